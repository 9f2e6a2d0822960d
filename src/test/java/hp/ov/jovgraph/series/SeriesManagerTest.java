/*
 * Builds SeriesManager from a ConfigManager over Params and checks the result. There is one
 * DataSeries per numbered source, and labels, colors and symbols come from parameters or fall back
 * to defaults. Series events reach listeners either directly or on an EventDispatcher placed in
 * the config under "!dispatcher!". After each case, the static DataSeries.defaultDispatcher is
 * cleared.
 */
package hp.ov.jovgraph.series;

import static org.junit.Assert.*;

import hp.ov.jovgraph.util.ConfigManager;
import hp.ov.jovgraph.util.EventDispatcher;

import java.awt.Color;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import unnamed.SeriesSymbol;

public class SeriesManagerTest
{
	@After
	public void noDefaultDispatcher() {
		// The field is static and shared by every DataSeries, so a value left here would carry
		// into later cases.
		DataSeries.defaultDispatcher = null;
	}

	@Test
	public void makesOneSeriesPerSourceFromParameters() {
		// source.3 is absent, so source.4 is never read and two series result.
		ConfigManager config = new ConfigManager(new Params("source.1", "load", "label.1", "Load",
			"color.1", "#ff0000", "symbol.1", "3", "source.2", "memory", "source.4", "not read"));
		EventDispatcher dispatcher = new EventDispatcher("not started");
		// The dispatcher goes into the config before the manager is built, and the second series
		// ends up holding it. It is never started here.
		config.put("!dispatcher!", dispatcher);
		SeriesManager mgr = new SeriesManager(config);
		// The manager puts itself into the config under "!seriesMgr!".
		assertSame(mgr, config.get("!seriesMgr!").value());

		Vector list = mgr.getSeriesList();
		assertEquals(2, list.size());
		SeriesInfo one = ((DataSeries)list.elementAt(0)).getSeriesInfo();
		SeriesInfo two = ((DataSeries)list.elementAt(1)).getSeriesInfo();
		assertEquals("Load", one.label());
		assertEquals(Color.red, one.lineColor());
		assertEquals(3, one.symbol().getShape());
		assertEquals("memory", two.label());
		// Without a color parameter, a series takes the palette entry at its own index, here 1.
		// Without a symbol parameter it has none.
		assertEquals(SeriesManager.palette[1], two.lineColor());
		assertNull(two.symbol());
		assertSame(dispatcher, ((DataSeries)list.elementAt(1)).getDispatcher());

		mgr.destroy();
		assertEquals(0, mgr.getSeriesList().size());
	}

	@Test
	public void unreadableColorAndSymbolGiveDefaults() {
		// "reddish" is not a readable color and "star" not a readable symbol. The series falls
		// back to palette[0] and no symbol.
		ConfigManager config = new ConfigManager(new Params("source.1", "a",
			"color.1", "reddish", "symbol.1", "star"));
		SeriesInfo info = ((DataSeries)new SeriesManager(config).getSeriesList().elementAt(0)).getSeriesInfo();
		assertEquals(SeriesManager.palette[0], info.lineColor());
		assertNull(info.symbol());
	}

	@Test
	public void infoChangesAndPointsReachListeners() {
		ConfigManager config = new ConfigManager(new Params("source.1", "a"));
		DataSeries series = (DataSeries)new SeriesManager(config).getSeriesList().elementAt(0);
		final Vector events = new Vector();
		series.addSeriesListener(e -> events.addElement(e.type() + " " + e.data()));
		SeriesSymbol symbol = new SeriesSymbol(2, -1, null);
		series.getSeriesInfo().setLabel("Load");
		series.getSeriesInfo().setIsActive(true);
		series.getSeriesInfo().setLineColor(Color.blue);
		series.getSeriesInfo().setSymbol(symbol);
		series.addPoint(10, 1);
		Vector p = new Vector(), v = new Vector();
		p.addElement(20.0); p.addElement(30.0);
		v.addElement(2.0); v.addElement(3.0);
		series.addPoints(p, v, null);

		// The color and the symbol changes both arrive as type 112. There is one event of type 20
		// for the single point and one of type 21 for the batch of two, not one per point.
		assertEquals("[110 Load, 111 true, 112 " + Color.blue + ", 112 " + symbol + ", 20 0, 21 2]",
			events.toString());
		assertEquals(3, series.size());
	}

	@Test
	public void withDispatcherEventsArriveOnItsThread() throws InterruptedException {
		EventDispatcher dispatcher = new EventDispatcher("series events");
		dispatcher.setDaemon(true);
		dispatcher.start();
		ConfigManager config = new ConfigManager(new Params("source.1", "a"));
		config.put("!dispatcher!", dispatcher);
		DataSeries series = (DataSeries)new SeriesManager(config).getSeriesList().elementAt(0);
		final Thread[] on = new Thread[1];
		// The listener notes the thread it runs on and wakes the waiting test thread.
		series.addSeriesListener(e -> {
			synchronized (on) { on[0] = Thread.currentThread(); on.notifyAll(); }
		});
		series.getSeriesInfo().setLabel("Load");
		synchronized (on) {
			// The wait happens only if no thread is noted yet, so an event delivered before the
			// lock is taken is not missed. The wait is bounded at 5 seconds.
			if (on[0] == null)
				on.wait(5000);
		}
		assertSame(dispatcher, on[0]);
	}
}
