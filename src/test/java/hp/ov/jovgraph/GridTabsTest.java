/*
 * Checks the Series Config and Statistics tabs against a live chart view. setUp builds the config,
 * series, chart and view, puts both tabs in a ControlPanel inside a shown frame and makes the
 * panel control the view on the event thread. The tests post mouse, action and item events to the
 * system queue, then run an empty invokeAndWait so each assertion sees the event already handled.
 * rows and chartOrder turn the tables and the chart into strings for comparison.
 */
package hp.ov.jovgraph;

import static org.junit.Assert.*;

import hp.ov.jovgraph.chart.Chart;
import hp.ov.jovgraph.chart.ChartManager;
import hp.ov.jovgraph.chart.ChartView;
import hp.ov.jovgraph.chart.ChartViewEvent;
import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesManager;
import hp.ov.jovgraph.util.ConfigManager;
import hp.ov.jovgraph.util.ConfigProvider;
import hp.ov.jovgraph.util.ControlPanel;
import hp.ov.jovgraph.util.DelayedCaller;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.GridTable;
import unnamed.SelectionHelper;
import unnamed.SeriesSwatch;

/**
 * The Series Config and Statistics tabs in a control panel on a chart view built as the applet
 * builds it (run under Xvfb): series s1, s2, s3, all on the chart.
 */
public class GridTabsTest {
	ConfigManager config;
	Chart chart;
	ChartView view;
	DataSeries s1, s2, s3;
	ControlPanel cp;
	SeriesConfigControlTab sc;
	StatsControlTab st;
	Frame frame;

	@Before
	public void setUp() throws Exception {
		config = new ConfigManager(new ConfigProvider() {
			public Object provideProperty(String name) {
				return null;
			}
			public Object provideProperty(String name, int index) {
				// Answers s1, s2 and s3 for source indexes 1 to 3, so the series manager builds
				// those three series.
				return (name.equals("source") && index <= 3) ? "s" + index : null;
			}
			public String[][] providePropertyInfo() {
				return null;
			}
		});
		DelayedCaller caller = new DelayedCaller("test caller");
		caller.start();
		config.put("!caller!", caller);
		Vector all = new SeriesManager(config).getSeriesList();
		new ChartManager(config).setupCharts();
		view = (ChartView) config.get("!currentChartView!").value();
		chart = view.getChart();
		s1 = (DataSeries) all.elementAt(0);
		s2 = (DataSeries) all.elementAt(1);
		s3 = (DataSeries) all.elementAt(2);
		cp = new ControlPanel();
		cp.addTab(sc = new SeriesConfigControlTab(), -1);
		cp.addTab(st = new StatsControlTab(), -1);
		frame = new Frame();
		frame.add(cp);
		frame.setSize(500, 400);
		frame.setVisible(true);
		// The panel must control the view on the event thread, and the table must be shown and
		// laid out before clicks can use its cell bounds.
		edt(() -> cp.control(view));
		waitFor(() -> sc.table.isShowing() && sc.table.getHeight() > 100);
	}

	@After
	public void tearDown() {
		// The Statistics tab's timer can be running after a test that shows that tab, so the tab
		// is deactivated before the frame goes.
		st.deactivate();
		frame.dispose();
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException {
		// Polls up to 200 times, 25 ms apart, about 5 seconds, then asserts once more so a timeout
		// fails the test.
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++)
			Thread.sleep(25);
		assertTrue(c.getAsBoolean());
	}

	/** Sends e through the AWT event queue and waits until it is handled. */
	static void post(AWTEvent e) throws Exception {
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
		// The empty task is queued behind the posted event, so returning means the event has been
		// dispatched.
		EventQueue.invokeAndWait(() -> { });
	}

	static void click(GridTable t, int row, int col) throws Exception {
		// Presses 4 pixels inside the cell's top-left corner; only a press is sent. Row -1 hits
		// the header row.
		Rectangle r = t.cellBounds(row, col);
		post(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 4, r.y + 4, 1, false, MouseEvent.BUTTON1));
	}

	static void press(Button b) throws Exception {
		// Stands in for a click by sending the button's own action command.
		post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	}

	/** Runs r on the AWT event thread, as the program changes the chart and the tables. */
	static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	void show(boolean showing) throws Exception {
		// Checkbox.setState fires no item event, so the state is set and the matching event is
		// posted by hand.
		edt(() -> sc.showingCheckbox.setState(showing));
		post(new ItemEvent(sc.showingCheckbox, ItemEvent.ITEM_STATE_CHANGED, sc.showingCheckbox,
				showing ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/** The rows of a table, its swatch cells shown by their label. */
	static String rows(GridTable t) {
		Vector v = new Vector();
		for (int r = 0; r < t.getNumRows(); r++) {
			// Column 0 holds a SeriesSwatch component, shown here by its series label.
			String s = ((SeriesSwatch) t.getCell(r, 0)).info.label();
			for (int c = 1; c < t.getNumColumns(); c++)
				s += " " + t.getCell(r, c);
			v.addElement(s);
		}
		return v.toString();
	}

	String chartOrder() {
		Vector v = new Vector();
		for (int i = 0; i < chart.getNumSeries(); i++)
			v.addElement(chart.getRawSeries(i).getSeriesInfo().label());
		return v.toString();
	}

	@Test
	public void seriesConfigListsChartThenOtherSeriesAndClickLoadsRow() throws Exception {
		// s2 is made active and taken off the chart, so its row moves below the chart's series and
		// reads Yes No.
		s2.getSeriesInfo().setIsActive(true);
		edt(() -> chart.removeSeries(s2));
		assertEquals("[s1 No Yes, s3 No Yes, s2 Yes No]", rows(sc.table));

		// Clicking s2's swatch loads it. It is not on the chart, so Showing is off and Up is
		// disabled, and row 2 is selected.
		click(sc.table, 2, 0);
		assertEquals("s2", sc.labelField.getText());
		assertFalse(sc.showingCheckbox.getState());
		assertFalse(sc.orderUpButton.isEnabled());
		assertTrue(SelectionHelper.hitTest(sc.table, 2, 1));

		click(sc.table, 1, 2);
		assertEquals("s3", sc.labelField.getText());
		assertTrue(sc.showingCheckbox.getState());
		assertTrue(sc.orderDnButton.isEnabled());
		assertFalse(SelectionHelper.hitTest(sc.table, 2, 1));

		// A header click keeps s3 loaded and leaves the selection in row 1.
		click(sc.table, -1, 1);
		assertEquals("s3", sc.labelField.getText());
		assertTrue(SelectionHelper.hitTest(sc.table, 1, 0));
	}

	@Test
	public void seriesConfigMovesRenamesAndAppliesShowingSeriesInOrder() throws Exception {
		click(sc.table, 2, 1);
		press(sc.orderUpButton);
		press(sc.orderUpButton);
		// s3 starts at row 2; the third press at row 0 changes nothing.
		press(sc.orderUpButton);
		assertEquals("[s3 No Yes, s1 No Yes, s2 No Yes]", rows(sc.table));
		assertTrue(SelectionHelper.hitTest(sc.table, 0, 1));
		click(sc.table, 2, 1);
		press(sc.orderUpButton);
		assertTrue(SelectionHelper.hitTest(sc.table, 1, 1));
		edt(() -> cp.applyChanges());
		// Apply puts the showing series on the chart in table order.
		assertEquals("[s3, s2, s1]", chartOrder());

		click(sc.table, 0, 1);
		show(false);
		// Hiding s3 moves its row below the showing series, and the selection follows it to row 2.
		assertEquals("[s2 No Yes, s1 No Yes, s3 No No]", rows(sc.table));
		assertTrue(SelectionHelper.hitTest(sc.table, 2, 1));
		press(sc.orderDnButton);
		click(sc.table, 0, 1);
		// s2 goes from row 0 to row 1; the next press keeps it there, above the hidden s3.
		press(sc.orderDnButton);
		press(sc.orderDnButton);
		assertEquals("[s1 No Yes, s2 No Yes, s3 No No]", rows(sc.table));
		click(sc.table, 0, 2);
		assertEquals("s1", sc.labelField.getText());
		edt(() -> sc.labelField.setText("one"));
		// The rename takes effect on the action event, before any apply.
		post(new ActionEvent(sc.labelField, ActionEvent.ACTION_PERFORMED, "one"));
		assertEquals("one", s1.getSeriesInfo().label());
		assertEquals("[one No Yes, s2 No Yes, s3 No No]", rows(sc.table));
		edt(() -> cp.applyChanges());
		// Only the showing series stay on the chart after apply.
		assertEquals("[one, s2]", chartOrder());

		click(sc.table, 2, 0);
		show(true);
		assertEquals("[one No Yes, s2 No Yes, s3 No Yes]", rows(sc.table));
		edt(() -> cp.applyChanges());
		assertEquals("[one, s2, s3]", chartOrder());
	}

	@Test
	public void statisticsShowStatsEachTickAndCursorValuesWhileCursorOn() throws Exception {
		s1.addPoint(960, 1);
		s1.addPoint(1020, 3);
		s1.addPoint(1080, 2);
		// A null action stands in for one tick of the update timer.
		edt(() -> st.actionPerformed(null));
		// s1 holds 1, 3, 2: mean 2, min 1, max 3 and last 2; series without points show 0 and
		// dashes.
		assertEquals("[s1 2 1 3 2, s2 0 -- -- --, s3 0 -- -- --]", rows(st.grid));

		edt(() -> view.fireChartViewEvent(new ChartViewEvent(view, 40, null)));
		// After a view event of type 40 the last column's header reads Cursor.
		assertEquals("Cursor", st.grid.getCell(-1, 4));
		edt(() -> view.fireChartViewEvent(new ChartViewEvent(view, 41, Double.valueOf(1020))));
		s1.addPoint(1140, 5);
		edt(() -> st.actionPerformed(null));
		// With 1, 3, 2, 5 the mean is 11 / 4 = 2.75, and the last column gives 3, the value at
		// cursor position 1020. The substring skips the opening bracket.
		assertEquals("s1 2.75 1 5 3", rows(st.grid).substring(1, 14));
		edt(() -> view.fireChartViewEvent(new ChartViewEvent(view, 42, null)));
		assertEquals("Last", st.grid.getCell(-1, 4));
		edt(() -> st.actionPerformed(null));
		// After type 42 the header is Last again and the column shows the newest value, 5.
		assertEquals("s1 2.75 1 5 5", rows(st.grid).substring(1, 14));
	}

	@Test
	public void statisticsTimerRunsOnlyWhileTabIsSelected() throws Exception {
		// The timer exists only after the tab is first shown.
		assertNull(st.updateTimer);
		edt(() -> cp.showTab(1));
		assertTrue(st.updateTimer.timer.isRunning());
		Component swatch = (Component) st.grid.getCell(1, 0);
		waitFor(() -> swatch.isVisible() && swatch.getBounds().equals(st.grid.cellBounds(1, 0)));
		s2.addPoint(960, 7);
		// No manual tick here: the running timer brings s2's new value into row 1.
		waitFor(() -> "7".equals(st.grid.getCell(1, 4)));

		edt(() -> cp.showTab(0));
		assertFalse(st.updateTimer.timer.isRunning());
		edt(() -> chart.removeSeries(s1));
		// A chart change while the tab is hidden does not restart the timer.
		assertFalse(st.updateTimer.timer.isRunning());
		edt(() -> cp.showTab(1));
		edt(() -> chart.addSeries(s1));
		assertTrue(st.updateTimer.timer.isRunning());
	}

	@Test
	public void chartEventsRebuildBothTables() throws Exception {
		edt(() -> chart.removeSeries(s1));
		// Series Config keeps the removed s1 as a last row with No in its chart column; Statistics
		// lists only the chart's series.
		assertEquals("[s2 No Yes, s3 No Yes, s1 No No]", rows(sc.table));
		assertEquals("[s2 0 -- -- --, s3 0 -- -- --]", rows(st.grid));
		edt(() -> chart.moveSeries(s3, 0));
		assertEquals("[s3 No Yes, s2 No Yes, s1 No No]", rows(sc.table));
		assertEquals("[s3 0 -- -- --, s2 0 -- -- --]", rows(st.grid));
		edt(() -> chart.addSeries(s1));
		assertEquals("[s3 No Yes, s2 No Yes, s1 No Yes]", rows(sc.table));
		assertEquals(3, st.grid.getNumRows());
		// Each rebuild must leave one component per row plus two, with no swatches left over from
		// earlier builds.
		assertEquals(3 + 2, st.grid.getComponentCount());
		assertEquals(3 + 2, sc.table.getComponentCount());
	}
}
