/*
 * Shows average, minimum, maximum and last value for each chart series in a table, with the last
 * column switching to values at the cursor while the chart view reports one. Series and chart-view
 * events never write the stats directly: they set bits in updateFlags, one int per row, or store
 * the cursor position, all under a lock on updateFlags. A repeating 500 ms timer, started by
 * activate and stopped by deactivate, calls actionPerformed, which applies and clears those bits.
 * Chart events of types 10, 11 and 12 rebuild the rows and replace the flag array.
 */
package hp.ov.jovgraph;

import hp.ov.jovgraph.chart.Chart;
import hp.ov.jovgraph.chart.ChartEvent;
import hp.ov.jovgraph.chart.ChartListener;
import hp.ov.jovgraph.chart.ChartView;
import hp.ov.jovgraph.chart.ChartViewEvent;
import hp.ov.jovgraph.chart.ChartViewListener;
import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesEvent;
import hp.ov.jovgraph.util.ControlTab;
import hp.ov.jovgraph.util.Controllable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import unnamed.Messages;
import unnamed.ActionTimer;
import unnamed.GridTable;
import unnamed.SeriesSwatch;

/**
 * This tab presents a table of basic statistics for all series. 
 * It also listens to any chart view to determine if it is appropriate 
 * to display last or cursor values.
 */
public final class StatsControlTab extends ControlTab 
			    implements ChartListener, ChartViewListener, ActionListener
{
  public ChartView chartView;
  public Chart chart;
  
  public GridTable grid;
  
  public Panel subp;

  public NumberFormat nf;
  public ActionTimer updateTimer;
  /**
   * Per-row bitmask of UPDATE_ bits, indexed like the chart's series, and the lock shared by the
   * event handlers and the timer.
   */
  public int updateFlags[];

  /**
   * While true the last column holds cursor values, and updateSeriesStats leaves it alone.
   */
  public boolean updateCursorOn;
  /**
   * Set with updateCursorX when the cursor moves and cleared by the timer after updateCursorVal
   * runs.
   */
  public boolean updateCursor;
  public double updateCursorX;

  public static final int UPDATE_STATS  = 0x01;
  public static final int UPDATE_LABEL  = 0x02;
  public static final int UPDATE_CURSOR = 0x04;

  /** 
   * The Constructor
   */
  public StatsControlTab()
  {
    super(Messages.get(27, "Statistics"));
    setLayout(new BorderLayout(5, 5));
    
    grid = new GridTable();
    grid.setNumColumns(5);
    grid.setNumRows(0);
    grid.configureCells(-998, -999);
    grid.setCellEditable(-998, -998, false);
    grid.setCellBackground(-998, -998, Color.white);
    grid.setCellForeground(-998, -998, Color.black);
    grid.setFrameBorder(1);
    grid.setAutoScroll(1);
    grid.setHorizontalScrollbar(1);
    grid.setSelectionPolicy(0);
    grid.setRowLabelDisplay(0);
    grid.setVerticalScrollbar(1);
    grid.setColumnLabelDisplay(1);
    String headers[] = new String[] { Messages.get(28, "Series"), 
                                      Messages.get(36, "Avg"), // Avg
				      Messages.get(37, "Min"),  // Min
				      Messages.get(38, "Max"),  // Max
				      Messages.get(39, "Last")};// Last
    int headerWidths[] = new int[] { 15, 6, 6, 6, 6 };
    grid.setColumnLabels(headers);
    for (int j = 0; j < headerWidths.length; j++)
      grid.setColumnWidth(j, headerWidths[j]);
    grid.setCellBackground(-1, -998, grid.getBackground()); 
    grid.setCellForeground(-1, -998, grid.getForeground()); 
    grid.setCellBorderType(-1, -998, 15);
    grid.setCellAlignment(-1, -998, 2);
    grid.setRepaintMode(1);
    add(grid, "Center");
    
    chartView = null;
    chart = null;
    
    // Values use the default locale's number format with at most four fraction digits.
    nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(4);
    
    updateTimer = null;
    updateFlags = null;
    updateCursorOn = false;
  }
  
  /**
   * Applies the changes.
   */
  public void apply(Controllable control)
  {
    ;
  }
  
  /**
   * Resets the tab
   */
  public void reset(Controllable control)
  {
    // Both the chart and view listeners move to the new view only when it differs from the current
    // one.
    if (chartView != control) {
      if (chartView != null) {
        chartView.removeChartViewListener(this);
        chartView.getChart().removeChartListener(this);
      }
      chartView = (ChartView)control;
      if (chartView == null)
        return;
      chartView.getChart().addChartListener(this);
      chartView.addChartViewListener(this);
      reload();
    }
  }  

  /**
   * Reload the tab contents.
   */
  public void reload()
  {
    // The timer is paused so actionPerformed cannot run against half-built rows; it is resumed
    // only if it already exists.
    if (updateTimer != null)
      updateTimer.pauseTimer();
    grid.deleteRows(0, grid.getNumRows());
    if (chartView == null)
      return;
    chart = chartView.getChart();
    // A fresh array sized to the current series count replaces the old one, dropping any pending
    // updates.
    updateFlags = new int[chart.getNumSeries()];
    for (int i = 0; i < chart.getNumSeries(); i++) {
      grid.addRow(Integer.MAX_VALUE, null, null);
      DataSeries series = chart.getSeries(i);
      SeriesSwatch swatch = new SeriesSwatch(series.getSeriesInfo());
      swatch.setBackground(grid.getCellBackground(i, 1));
      grid.setCell(i, 0, swatch);
      updateSeriesStats(series, i);
      updateFlags[i] = 0;
    }
    if (updateTimer != null)
      updateTimer.resumeTimer();
  }
  
  /**
   * Set the stats for a series.
   */
  public void updateSeriesStats(DataSeries series, int rowIndex)
  {
    grid.setCell(rowIndex, 1, format(nf, series.avgValue()));
    grid.setCell(rowIndex, 2, format(nf, series.minValue()));
    grid.setCell(rowIndex, 3, format(nf, series.maxValue()));
    // In cursor mode the last column belongs to updateCursorVal, so it is not overwritten here.
    if (! updateCursorOn)
      grid.setCell(rowIndex, 4, format(nf, series.getLastVal()));
  }

  /**
   * Update series label.
   */
  public void updateSeriesLabel(DataSeries series, int rowIndex)
  {
    // Only the swatch is repainted; the row's stats cells are not rewritten.
    SeriesSwatch swatch = (SeriesSwatch)grid.getCell(rowIndex, 0);
    swatch.repaint();
  }

  /**
   * Updates cursor values.
   */
  public void updateCursorVal()
  {
    if (! updateCursorOn)
      return;
    for (int i = 0; i < chart.getNumSeries(); i++) {
      DataSeries series = chart.getSeries(i);
      // Each series is sampled at the stored cursor x, with rows matching chart series order.
      grid.setCell(i, 4, format(nf, series.getValueAt(updateCursorX, true)));
    }
  }

  /**
   * Returns the number formatted with the given format,
   * or "--" if formatting fails.
   */
  private String format(NumberFormat nf, Number n)
  {
    try {
      // A null value, or one the format rejects, is shown as --.
      return nf.format(n);
    }
    catch (Exception e) {
      return "--";
    }
  }
  
  /**
   * Are we interested in a chart event?
   */
  public void chartEvent(ChartEvent event)
  {
    if (event.type() == 10 ||
        event.type() == 11 || 
        event.type() == 12) {
        reload();
    }
  }

  /**
   * Event types 20, 21 and 23 change the stats;
   * 101, 110, 111 and 112 change the label.
   */
  public void seriesEvent(SeriesEvent event)
  {
    try {
      DataSeries series = event.series();
      int type = event.type();
      if (type == 20 ||
          type == 21 ||
	  type == 23) {
        synchronized (updateFlags) {
  	  // The index is looked up when the event arrives; a negative index is skipped. Bits are ORed
  	  // so a stats change and a label change on the same row both wait for the next tick.
  	  int idx = chart.getSeriesIndex(series);
	  if (idx >= 0)
            updateFlags[idx] |= UPDATE_STATS;
        } 
      }
      else if (type == 101 ||
               type == 110 ||
	       type == 111 ||
	       type == 112) {
        synchronized (updateFlags) {
  	  int idx = chart.getSeriesIndex(series);
	  if (idx >= 0)
            updateFlags[idx] |= UPDATE_LABEL;
        }
      }
    }
    catch (RuntimeException e) {
        e.printStackTrace();
    }
  }

  /**
   * Tracks the cursor position and whether the cursor is on.
   */
  public void chartViewEvent(ChartViewEvent event)
  {
    // Before the first reload updateFlags is null, so synchronizing on it throws a
    // NullPointerException, which the catch below absorbs.
    try {
      int type = event.type();
      // Type 41 stores the cursor x, type 40 turns cursor mode on and type 42 turns it off.
      if (type == 41) {
        synchronized (updateFlags) {
   	  updateCursorX = ((Double)event.data()).doubleValue();
  	  updateCursor = true;
        }
      }
      else if (type == 40) {
        synchronized (updateFlags) {
          grid.setColumnLabel(4, Messages.get(40, "Cursor")); 
  	  updateCursorOn = true;
        }
      }
      else if (type == 42) {
        synchronized (updateFlags) {
  	  grid.setColumnLabel(4, Messages.get(39, "Last")); 
	  updateCursorOn = false;
	  // Leaving cursor mode marks every row for a stats update so the last column is refilled with
	  // last values.
	  for (int i = 0; i < updateFlags.length; i++) {
	    updateFlags[i] |= UPDATE_STATS;
	  }
      }
      }
    }
    catch (RuntimeException e) {
        // do nothing
    }
  }
    
  /**
   * Activated every so often. 
   */
  public void actionPerformed(ActionEvent event)
  {
    try {
      synchronized (updateFlags) {
	for (int i = 0; i < updateFlags.length; i++) {
	  // Rows are refreshed from the current chart by index, so the flag array must match the
	  // chart's series count, which reload keeps true.
	  if ((updateFlags[i] & UPDATE_STATS) != 0) 
            updateSeriesStats(chart.getSeries(i), i);
	  if ((updateFlags[i] & UPDATE_LABEL) != 0)
	    updateSeriesLabel(chart.getSeries(i), i);
          // Flags are cleared even when no bit was set, so each update runs once per tick.
          updateFlags[i] = 0;
        }
        if (updateCursor) {
  	  updateCursorVal();
	  updateCursor = false;
        }
      } 
    }
    catch (RuntimeException e) {
        e.printStackTrace();
    }
  }

  /**
   * Tie the table to the tab.
   */
  public void doLayout()
  {
    super.doLayout();
    Rectangle r = grid.getBounds();
    // The grid is inset 2 pixels from the left and top and shrunk by 4 in width and 2 in height.
    grid.setLocation(r.x + 2, r.y + 2);
    grid.setSize(r.width - 4, r.height - 2);
  }
  
  /**
   * Start our update timer when the tab is activated.
   */
  public void activate()
  {
    if (updateTimer == null) {
      // The timer is created once and repeats every 500 ms, calling actionPerformed on this tab.
      updateTimer = new ActionTimer(this, "Stats Update Timer", 500L);
      updateTimer.setRepeats(true);
    }
    updateTimer.startTimer();
  }
  
  /**
   * Stop our update timer when the tab is deactivated.
   */
  public void deactivate()
  {
    // Stopping leaves flags set by later events pending until the tab is activated again.
    if (updateTimer != null)
      updateTimer.stopTimer();
  }
}
