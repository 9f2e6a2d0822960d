/*
 * Runs the applet in AppletHost with a source parameter and a help URL parameter. showDocument is
 * overridden to record URLs instead of opening them. The tests drive the control dialog, the Misc
 * tab, the message dialog and the config through the applet's fields. Steps that a click or key
 * would run go through edt so they happen on the AWT event thread.
 */
package hp.ov.jovgraph;

import static org.junit.Assert.*;

import hp.ov.jovgraph.chart.ChartView;
import hp.ov.jovgraph.util.ControlPanel;
import hp.ov.jovgraph.util.ControlTab;
import hp.ov.jovgraph.util.Controllable;
import hp.ov.jovgraph.util.PlaceHolderTab;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import browser.AppletHost;

/** The applet's config, messages and control dialog, run in the applet host. */
public class JovgraphAppletTest
{
	AppletHost host;
	JovgraphApplet applet;
	Vector shown = new Vector();

	@Before
	public void open() throws Exception
	{
		URL base = getClass().getResource("one.dat");
		// The document base is the directory that holds the test resource one.dat.
		host = new AppletHost(new URL(base, "."),
			new String[] { "source=one.dat", "helpURL=/help/grapher" })
		{
			public void showDocument(URL url) { shown.addElement(url.toString()); }
		};
		host.open();
		applet = (JovgraphApplet) host.applet;
	}

	@After
	public void close() throws Exception
	{
		host.close();
	}

	/** Runs a step that stands in for a click or a key on the AWT event thread, as a click runs. */
	static void edt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}

	String messages()
	{
		return applet.msgDlg.messageText.getText();
	}

	@Test
	public void controlsShowTheTabsAndMakeTabsOnFirstSelection() throws Exception
	{
		// Putting the @showControls@ property opens the control dialog.
		edt(() -> applet.configMgr.put("@showControls@", Boolean.TRUE));
		assertTrue(applet.controlDlg.isVisible());
		assertEquals("Grapher Controls", applet.controlDlg.getTitle());
		ControlPanel cp = applet.controlPanel();
		assertArrayEquals(new String[] { "Misc", "Series Config", "Statistics", "Time Interval" },
			cp.getTabNames());
		PlaceHolderTab stats = (PlaceHolderTab) cp.getTab(2);
		// Statistics starts as a placeholder whose real tab is made on first selection.
		assertNull(stats.tab);
		edt(() -> cp.showTab("Statistics"));
		// activeTab stays the placeholder itself, which now holds the StatsControlTab.
		assertSame(stats, cp.activeTab);
		assertTrue(stats.tab instanceof StatsControlTab);
		edt(() -> cp.showTab(0));
		assertSame(cp.getTab(0), cp.activeTab);
	}

	@Test
	public void okAppliesChangedTabsCancelResetsAndHelpShowsTheHelpPage() throws Exception
	{
		edt(() -> applet.showControls());
		ControlPanel cp = applet.controlPanel();
		TimeIntervalControlTab ti = applet.timeIntervalControlTab;
		ChartView view = (ChartView) cp.controlled();
		// Empty text does not parse: OK keeps the resolution, applies the policy and closes.
		edt(() -> {
			ti.resChoice.select(1);
			// Choice.select fires no item event, so the change handler is called by hand.
			ti.resChoiceChanged();
			ti.resField.setText("");
			applet.controlDlg.doOkay();
		});
		assertFalse(applet.controlDlg.isVisible());
		assertTrue(view.getChart().getUseResolution());
		assertEquals(60, view.getChart().getResolution());

		edt(() -> {
			applet.showControls();
			ti.resField.setText("5m");
			// 5m is parsed as 5 × 60 = 300 seconds, the resolution checked after OK.
			ti.resFieldChanged();
			applet.controlDlg.doOkay();
		});
		assertEquals(300, view.getChart().getResolution());

		edt(() -> {
			applet.showControls();
			ti.resField.setText("9m");
			// The edit to 9m is dropped: cancel restores the field to 5m and leaves the resolution
			// at 300.
			applet.controlDlg.doCancel();
		});
		assertEquals("5m", ti.resField.getText());
		assertEquals(300, view.getChart().getResolution());

		edt(() -> applet.controlDlg.doHelp());
		assertEquals(1, shown.size());
		// The help URL is the helpURL parameter with the Grapher context and an empty topic added.
		assertTrue(shown.elementAt(0).toString().endsWith("/help/grapher?Context=Grapher&Topic="));
	}

	@Test
	public void miscTabButtonsReachTheApplet() throws Exception
	{
		GeneralControlTab misc = (GeneralControlTab) applet.controlPanel().getTab(0);
		// With no data source information, the Sources button shows a message and opens the
		// dialog.
		edt(() -> misc.actionPerformed(new ActionEvent(misc.srcsButton, ActionEvent.ACTION_PERFORMED, "")));
		assertTrue(messages().contains("Data source information not available!"));
		assertTrue(applet.msgDlg.isVisible());
		edt(() -> misc.actionPerformed(new ActionEvent(misc.aboutButton, ActionEvent.ACTION_PERFORMED, "")));
		// The About text names the legend class, an unknown entry and the applet's rcsId.
		assertTrue(messages().contains("hp.ov.jovgraph.chart.ChartLegend"));
		assertTrue(messages().contains("< unknown >"));
		assertTrue(messages().contains(JovgraphApplet.rcsId));
	}

	@Test
	public void messagesDialogLogsFreezesClearsAndShowsAtNextStart() throws Exception
	{
		applet.configMgr.put("@addMessage@", "first line");
		assertTrue(messages().contains("first line"));
		assertFalse(applet.msgDlg.isVisible());
		edt(() -> applet.msgDlg.freezeButton_Action(null));
		applet.configMgr.put("@addMessage@", "held line");
		// While frozen, new lines are held back from the text.
		assertFalse(messages().contains("held line"));
		edt(() -> {
			applet.msgDlg.clearButton_Action(null);
			applet.msgDlg.freezeButton_Action(null);
		});
		// Clearing while frozen does not drop held lines; they appear when the freeze is toggled
		// off.
		assertTrue(messages().contains("held line"));
		edt(() -> applet.msgDlg.clearButton_Action(null));
		assertEquals("", messages());

		// While the host is inactive and the applet stopped, addMessageAndShow only queues the
		// dialog; start shows it.
		host.active = false;
		applet.stop();
		applet.configMgr.put("@addMessageAndShow@", "while stopped");
		assertFalse(applet.msgDlg.isVisible());
		host.active = true;
		applet.start();
		assertTrue(applet.msgDlg.isVisible());
		edt(() -> applet.msgDlg.closeButton_Action(null));
		assertFalse(applet.msgDlg.isVisible());
	}

	@Test
	public void tabsAreAddedRemovedAndControlFollowsTheCurrentView() throws Exception
	{
		ControlPanel cp = applet.controlPanel();
		ControlTab extra = new ControlTab("Extra") {
			public void apply(Controllable c) { }
			public void reset(Controllable c) { }
		};
		applet.configMgr.put("@addControlTab@", extra);
		// An added tab goes after the four built-in tabs, at index 4.
		assertEquals(4, cp.getTabIndex(extra));

		applet.configMgr.put("@timeIntervalControlTab@", Boolean.FALSE);
		assertEquals(-1, cp.getTabIndex(applet.timeIntervalControlTab));

		ChartView view = (ChartView) cp.controlled();
		assertNotNull(view);
		cp.control(new Controllable() {
			public void controlStarting(ControlPanel p) { }
			public void controlStopping(ControlPanel p) { }
		});
		applet.configMgr.put("!currentChartView!", view);
		assertSame(view, cp.controlled());

		applet.configMgr.put("@timeIntervalControlTab@", Boolean.TRUE);
		applet.configMgr.put("@timeIntervalControlTab@", Boolean.TRUE);
		// The second TRUE adds no second time interval tab: four tabs plus it gives 5.
		assertEquals(5, cp.getTabCount());
	}

	@Test
	public void configAnswersFromItselfThenTheParameters()
	{
		// An unknown name yields a property whose value is null.
		assertNull(applet.configMgr.get("no such name").value());
		assertEquals("/help/grapher", applet.configMgr.get("helpURL").value());
		assertEquals("Grapher", applet.configMgr.get("helpContext").value());
		// Index 1 falls back to the unindexed source parameter; index 2 has none.
		assertEquals("one.dat", applet.configMgr.get("source", 1).value());
		assertNull(applet.configMgr.get("source", 2).value());
		applet.configMgr.put("helpContext", "Mine");
		// A local put overrides the default.
		assertEquals("Mine", applet.configMgr.get("helpContext").value());
		applet.configMgr.put("label", 1, "local1");
		applet.configMgr.put("label", 2, "local2");
		String[][] info = applet.getPropertyInfo();
		Vector rows = new Vector();
		for (int i = 0; i < info.length; i++)
			rows.addElement(info[i][0] + "=" + info[i][1]);
		assertTrue(rows.contains("helpContext=Mine"));
		assertTrue(rows.contains("label.1=local1"));
		assertTrue(rows.contains("label.2=local2"));
		// Indexed puts are listed as name.index, with no row for the unindexed label.
		assertFalse(rows.contains("label=null"));
	}
}
