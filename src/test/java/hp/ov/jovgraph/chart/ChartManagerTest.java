/*
 * Drives the chart through the managers, view and renderer as the applet builds them. setUp wires
 * a config with two sources and a 5m resolution to a dispatcher and a delayed caller, then builds
 * the series and the charts and shows the main container in a frame. The tests add points, post
 * mouse events to the chart component, paint into an image and read the contexts of its data view.
 * Posting flushes the queue each time so assertions see the event handled.
 */
package hp.ov.jovgraph.chart;

import static org.junit.Assert.*;

import hp.ov.jovgraph.StatsControlTab;
import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesEvent;
import hp.ov.jovgraph.series.SeriesManager;
import hp.ov.jovgraph.transform.TransformPipeline;
import hp.ov.jovgraph.util.ConfigManager;
import hp.ov.jovgraph.util.ConfigProvider;
import hp.ov.jovgraph.util.DelayedCaller;
import hp.ov.jovgraph.util.EventDispatcher;
import hp.ov.jovgraph.util.PropertyEvent;
import hp.ov.jovgraph.util.PropertyListener;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.ChartContext;
import unnamed.DataView;

/**
 * The chart jobs, through the managers, view and renderer as the applet builds them (run under
 * Xvfb): two series from source.1 and source.2, resolution "5m".
 */
public class ChartManagerTest {
	static final double T0 = 999999900; // a multiple of 300 seconds
	ConfigManager config;
	EventDispatcher dispatcher;
	SeriesManager seriesMgr;
	ChartManager mgr;
	Chart chart;
	ChartView view;
	ZoomJCChart jc;
	DataView dv;
	DataSeries s1, s2;
	Frame frame;
	Vector puts = new Vector();

	@Before
	public void setUp() throws Exception {
		config = new ConfigManager(new ConfigProvider() {
			public Object provideProperty(String name) {
				// The chart reads this as a resolution of 300 seconds.
				return name.equals("resolution") ? "5m" : null;
			}
			public Object provideProperty(String name, int index) {
				return (name.equals("source") && index <= 2) ? "s" + index : null;
			}
			public String[][] providePropertyInfo() { return null; }
		});
		dispatcher = new EventDispatcher("test dispatcher");
		// As a daemon, the dispatcher thread does not keep the JVM alive after the tests.
		dispatcher.setDaemon(true);
		dispatcher.start();
		config.put("!dispatcher!", dispatcher);
		DelayedCaller caller = new DelayedCaller("test caller");
		caller.start();
		config.put("!caller!", caller);
		config.addPropertyListener(new PropertyListener() {
			public void propertyChanged(PropertyEvent e) {
				// Records the names of properties put, for the popup test.
				puts.addElement(e.property().name());
			}
		});
		seriesMgr = new SeriesManager(config);
		mgr = new ChartManager(config);
		mgr.setupCharts();
		chart = mgr.chart;
		view = mgr.view;
		jc = view.renderer.jc;
		dv = jc.getDataView(0);
		s1 = (DataSeries)seriesMgr.getSeriesList().elementAt(0);
		s2 = (DataSeries)seriesMgr.getSeriesList().elementAt(1);
		frame = new Frame();
		frame.add(mgr.getMainContainer());
		frame.setSize(500, 300);
		frame.setVisible(true);
		// Chart area and data-to-pixel mapping are only real once the component is shown and
		// sized.
		waitFor(() -> jc.isShowing() && jc.getWidth() > 100);
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++)
			Thread.sleep(25);
		assertTrue(c.getAsBoolean());
	}

	void post(int id, int mods, int x, int y) throws Exception {
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
			new MouseEvent(jc, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
		EventQueue.invokeAndWait(() -> { });
	}

	void addPoints(double[] vals) {
		for (int i = 0; i < vals.length; i++)
			s1.addPoint(T0 + 60 * i, vals[i]);
	}

	/** Whether some pixel of column x in the plot area has the color. */
	boolean columnHas(BufferedImage img, int x, java.awt.Color c) {
		Rectangle a = jc.getChartArea();
		// Scans from just below the area's top edge to its bottom.
		for (int y = a.y + 1; y < a.y + a.height; y++)
			if (img.getRGB(x, y) == c.getRGB())
				return true;
		return false;
	}

	@Test
	public void drawsSeriesScaledAndFollowsPointsWithHolesBreakingTheLine() throws Exception {
		addPoints(new double[] { 1, 5, DataSeries.HOLE_VALUE, 3, 3 });
		ChartContext xc = dv.getXContext(), yc = dv.getYContext();
		waitFor(() -> xc.getMax() == T0 + 240);
		assertEquals(T0, xc.getMin(), 0);
		// Values 1 to 5 span 4; 5% of that, 0.2, pads each end: 0.8 to 5.2.
		assertEquals(0.8, yc.getMin(), 1e-9);
		assertEquals(5.2, yc.getMax(), 1e-9);

		BufferedImage img = new BufferedImage(jc.getWidth(), jc.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		jc.paintComponent(img.getGraphics());
		java.awt.Color blue = s1.getSeriesInfo().lineColor();
		assertTrue(columnHas(img, dv.toPoint(T0 + 30, 0).x, blue));
		assertTrue(columnHas(img, dv.toPoint(T0 + 210, 0).x, blue));
		// The hole at T0 + 120 leaves no line in its column, while the segments 1 to 5 and 3 to 3
		// are drawn.
		assertFalse(columnHas(img, dv.toPoint(T0 + 120, 0).x, blue));

		s1.addPoint(T0 + 300, 9);
		// A new point at T0 + 300 widens x and lifts y's max above 9.
		waitFor(() -> xc.getMax() == T0 + 300 && yc.getMax() > 9);
	}

	@Test
	public void shiftDragZoomsXInEitherDirectionKeepsSpanAndShortDragCancels() throws Exception {
		addPoints(new double[] { 1, 2, 3, 4, 5 });
		ChartContext xc = dv.getXContext();
		waitFor(() -> xc.getMax() == T0 + 240);
		Rectangle a = jc.getChartArea();
		int y = a.y + 20, mods = InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK;

		post(MouseEvent.MOUSE_PRESSED, mods, a.x + 100, y);
		// A 4-pixel drag counts as too short and leaves x unchanged.
		post(MouseEvent.MOUSE_RELEASED, mods, a.x + 104, y);
		assertEquals(T0, xc.getMin(), 0);
		assertEquals(T0 + 240, xc.getMax(), 0);

		double lo = dv.dataPoint(a.x + 100, y).x(), hi = dv.dataPoint(a.x + 200, y).x();
		post(MouseEvent.MOUSE_PRESSED, mods, a.x + 200, y);
		post(MouseEvent.MOUSE_DRAGGED, mods, a.x + 150, y);
		// Dragging right to left zooms to the same range as left to right.
		post(MouseEvent.MOUSE_RELEASED, mods, a.x + 100, y);
		assertEquals(lo, xc.getMin(), 1e-6);
		assertEquals(hi, xc.getMax(), 1e-6);

		s1.addPoint(T0 + 600, 50);
		waitFor(() -> dv.getYContext().getMax() > 50);
		// Once zoomed, new data rescales y but keeps the x range.
		assertEquals(lo, xc.getMin(), 1e-6);
		assertEquals(hi, xc.getMax(), 1e-6);
	}

	@Test
	public void plainDragInPlotAreaSendsCursorEvents() throws Exception {
		addPoints(new double[] { 1, 2, 3 });
		waitFor(() -> dv.getXContext().getMax() == T0 + 120);
		final Vector got = new Vector();
		view.addChartViewListener(new ChartViewListener() {
			public void chartViewEvent(ChartViewEvent e) {
				got.addElement(e.type() == 41 ? e.data() : (Object)new Integer(e.type()));
			}
		});
		StatsControlTab stats = new StatsControlTab();
		stats.reset(view);
		Rectangle a = jc.getChartArea();
		int y = a.y + 20, b1 = InputEvent.BUTTON1_MASK;

		post(MouseEvent.MOUSE_PRESSED, b1, a.x - 20, y);
		post(MouseEvent.MOUSE_RELEASED, b1, a.x - 20, y);
		post(MouseEvent.MOUSE_PRESSED, b1 | InputEvent.SHIFT_MASK, a.x + 50, y);
		post(MouseEvent.MOUSE_RELEASED, b1 | InputEvent.SHIFT_MASK, a.x + 50, y);
		// Presses left of the plot area and shift presses send no cursor events.
		assertEquals(0, got.size());

		post(MouseEvent.MOUSE_PRESSED, b1, a.x + 50, y);
		post(MouseEvent.MOUSE_DRAGGED, b1, a.x + 80, y);
		assertTrue(view.cursorOn);
		assertTrue(stats.updateCursorOn);
		// During the drag the stats tab, reset on this view, gets the cursor's current x.
		assertEquals(dv.dataPoint(a.x + 80, y).x(), stats.updateCursorX, 1e-6);
		post(MouseEvent.MOUSE_RELEASED, b1, a.x + 80, y);
		assertEquals(4, got.size());
		assertEquals(new Integer(40), got.elementAt(0));
		assertEquals(dv.dataPoint(a.x + 50, y).x(), ((Double)got.elementAt(1)).doubleValue(), 1e-6);
		assertEquals(dv.dataPoint(a.x + 80, y).x(), ((Double)got.elementAt(2)).doubleValue(), 1e-6);
		// The events run 40 on press, the press and drag x values, then 42 on release.
		assertEquals(new Integer(42), got.elementAt(3));
		assertFalse(view.cursorOn);
		assertFalse(stats.updateCursorOn);
	}

	@Test
	public void popupItemsAskForControlsAndMessagesAndPressMakesViewCurrent() throws Exception {
		config.put("!currentChartView!", (Object)null);
		post(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 5, 5);
		// A press anywhere on the chart makes its view current again.
		assertSame(view, config.get("!currentChartView!").value());

		assertEquals("Controls...", view.popup.getItem(0).getLabel());
		assertEquals("Messages...", view.popup.getItem(1).getLabel());
		puts.removeAllElements();
		EventQueue.invokeAndWait(() -> {
			for (int i = 0; i < 2; i++)
				view.popup.getItem(i).dispatchEvent(
					new ActionEvent(view.popup.getItem(i), ActionEvent.ACTION_PERFORMED, ""));
		});
		// The popup items put @showControls@ and @showMessages@, in item order.
		assertEquals("[@showControls@, @showMessages@]", puts.toString());
	}

	@Test
	public void addRemoveMoveFireChartEventsAndDrawingFollows() throws Exception {
		final Vector got = new Vector();
		chart.addChartListener(new ChartListener() {
			public void chartEvent(ChartEvent e) { got.addElement(new Integer(e.type())); }
			public void seriesEvent(SeriesEvent e) { }
		});
		TransformPipeline p1 = (TransformPipeline)chart.getSeries(0);
		// getSeries gives the transform pipeline, getRawSeries the series it wraps; both share one
		// SeriesInfo.
		assertSame(s1, chart.getRawSeries(0));
		assertSame(s1, p1.getInput());
		assertSame(s1.getSeriesInfo(), p1.getSeriesInfo());
		assertEquals(0, chart.getSeriesIndex(p1));

		chart.moveSeries(s2, 0);
		// s1 is already on the chart, so this add fires no event and s1 stays at index 1.
		chart.addSeries(s1);
		assertEquals(1, chart.getSeriesIndex(s1));
		chart.removeSeries(s1);
		waitFor(() -> dv.getNumSeries() == 1);
		assertEquals(-1, chart.getSeriesIndex(p1));
		chart.addSeries(s1);
		// One event each: move 12, remove 11, add 10.
		assertEquals("[12, 11, 10]", got.toString());
		assertSame(s2, chart.getRawSeries(0));
		assertSame(s1, chart.getRawSeries(1));
		waitFor(() -> dv.getNumSeries() == 2);
	}

	@Test
	public void resolutionSwitchQuantizesSeriesAndBack() throws Exception {
		assertEquals(300, chart.getResolution());
		assertFalse(chart.getUseResolution());
		s1.addPoint(T0, 1);
		s1.addPoint(T0 + 100, 3);
		s1.addPoint(T0 + 300, 10);

		chart.setUseResolution(true);
		DataSeries shown = chart.getSeries(0);
		// At 300 seconds, T0 and T0 + 100 share a bucket averaging 1 and 3 to 2, and T0 + 300 gets
		// its own.
		assertEquals(2, shown.size());
		assertEquals(2, shown.getVal(0).doubleValue(), 0);
		assertEquals(T0 + 300, shown.getPos(1).doubleValue(), 0);
		chart.setResolution(60);
		assertEquals(3, shown.size());
		// At 60 seconds, T0 + 100 falls in the T0 + 60 bucket, giving three points.
		assertEquals(T0 + 60, shown.getPos(1).doubleValue(), 0);

		chart.setUseResolution(false);
		assertEquals(3, shown.size());
		// The same series object now shows the raw positions again.
		assertEquals(T0 + 100, shown.getPos(1).doubleValue(), 0);
	}

	@Test
	public void managerSetsUpShowsHidesAndDestroys() throws Exception {
		assertSame(view, mgr.getMainContainer().getComponent(0));
		assertSame(view, config.get("!currentChartView!").value());
		// Setting up the charts turns on the time interval tab property.
		assertEquals(Boolean.TRUE, config.get("@timeIntervalControlTab@").value());
		assertEquals(2, chart.getNumSeries());
		assertSame(s2, chart.getRawSeries(1));

		mgr.hideChartFrames();
		assertFalse(view.isVisible());
		mgr.showChartFrames();
		assertTrue(view.isVisible());

		mgr.destroy();
		assertEquals(0, chart.getNumSeries());
		assertFalse(chart.chartMC.listeners.contains(view.renderer));
		// destroy empties the chart and unhooks the renderer from both listener lists.
		assertFalse(chart.seriesMC.listeners.contains(view.renderer));
	}
}
