/*
 * Lets the user choose which series a chart shows, in what order, and edit the active series'
 * label. The tab keeps a list whose first numShowing entries are the chart's series in display
 * order, followed by the series manager's other series. The table's rows mirror that list index
 * for index. Selecting a row makes its series active and loads it into the label field and Showing
 * checkbox; the Up, Down and checkbox handlers reorder list and table together and mark the tab
 * changed. Nothing reaches the chart until apply pushes the list through applyListChanges, and
 * chart events of types 10, 11 and 12 rebuild the list from the chart.
 */
package hp.ov.jovgraph;

import hp.ov.jovgraph.chart.Chart;
import hp.ov.jovgraph.chart.ChartEvent;
import hp.ov.jovgraph.chart.ChartListener;
import hp.ov.jovgraph.chart.ChartView;
import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesEvent;
import hp.ov.jovgraph.series.SeriesManager;
import hp.ov.jovgraph.util.ControlTab;
import hp.ov.jovgraph.util.Controllable;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import unnamed.Messages;
import unnamed.CellRange;
import unnamed.SelectListener;
import unnamed.GridTable;
import unnamed.StatusEvent;
import unnamed.SeriesSwatch;

/**
 * The control tab for configuring the active series.
 */
public final class SeriesConfigControlTab extends ControlTab 
				   implements ActionListener, ItemListener, ChartListener, SelectListener
{
  /**
   * Looked up by the first reload from the chart view's config manager and kept for every later
   * reload.
   */
  public SeriesManager seriesMgr;

  public ChartView chartView;
  /**
   * Series whose label and showing state the config controls edit; set by configureSeries when a
   * row is selected.
   */
  public DataSeries activeSeries;
  public boolean activeSeriesChanged;
  
  /**
   * Holds DataSeries in row order: entries before numShowing are shown on the chart, the rest are
   * hidden.
   */
  public Vector list;
  public Panel listPanel;
  /**
   * Count of leading list entries shown on the chart; rows at or past this index display No in the
   * Showing column.
   */
  public int numShowing;

  public GridTable table;
  public Button orderUpButton;
  public Button orderDnButton;
  
  public Panel configPanel;
  public TextField labelField;
  public Checkbox showingCheckbox;
  
  /**
   * The Constructor
   */
  public SeriesConfigControlTab()
  {
    super(Messages.get(26, "Series Config"));
    setLayout(new BorderLayout(5, 5));

    listPanel = new Panel();
    add(listPanel, "Center");
    listPanel.setLayout(new BorderLayout(5, 5));
    
    // Three columns hold the swatch, the active flag and the showing flag; cells are read-only and
    // selections reach selectEnd through the listener added below.
    table = new GridTable();
    table.setNumColumns(3);
    table.setNumRows(0);
    table.configureCells(-998, -999);
    table.setCellEditable(-998, -998, false);
    table.setCellBackground(-998, -998, Color.white);
    table.setCellForeground(-998, -998, Color.black);
    table.setFrameBorder(1);
    table.setAutoScroll(1);
    table.setHorizontalScrollbar(1);
    table.setSelectionPolicy(0);
    table.setRowLabelDisplay(0);
    table.setVerticalScrollbar(1);
    table.setColumnLabelDisplay(1);
    table.addSelectListener(this);

    String headers[] = new String[] { Messages.get(28, "Series"), 
                                      Messages.get(29, "Active"), 
		                      Messages.get(30, "Showing") }; 
    int headerWidths[] = new int[] { 15, 8, 8 };  
    table.setColumnLabels(headers);
    // Widths are set per column in header order, so both arrays must match the three columns set
    // above.
    for (int j = 0; j < headerWidths.length; j++)
      table.setColumnWidth(j, headerWidths[j]);
    table.setCellBackground(-1, -998, table.getBackground()); 
    table.setCellForeground(-1, -998, table.getForeground()); 
    table.setCellBorderType(-1, -998, 15);
    table.setCellAlignment(-1, -998, 2);
    table.setRepaintMode(1);

    listPanel.add(table, "Center");
    
    Panel s = new Panel();
    s.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
    listPanel.add(s, "South");

    orderUpButton = new Button(Messages.get(31, "Up"));
    orderUpButton.addActionListener(this);
    orderUpButton.setActionCommand("orderUp");
    s.add(orderUpButton);
    orderDnButton = new Button(Messages.get(32, "Down"));
    orderDnButton.addActionListener(this);
    orderDnButton.setActionCommand("orderDown");
    s.add(orderDnButton);
    
    configPanel = new Panel();
    add(configPanel, "South");

    GridBagLayout gbl = new GridBagLayout();
    configPanel.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    
    Panel labelp = new Panel();		// guts for label entry
    labelp.setLayout(new BorderLayout(5, 0));
    labelp.add(new Label(Messages.get(33, "Label"), Label.RIGHT), "West");
    labelField = new TextField();
    // The label is committed when Enter fires an ActionEvent, straight to the series and not
    // through apply.
    labelField.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){ 
        labelFieldChanged();
      }	
    });
    labelp.add(labelField, "Center");
    
    gbc.gridx = 0;			// add label entry panel
    gbc.gridy = 0;
    gbc.gridwidth = 4;
    gbc.gridheight = 1;
    gbc.weightx = 100.0;
    gbc.weighty = 25.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbl.setConstraints(labelp, gbc);
    configPanel.add(labelp);
    
    Panel showingp = new Panel();
    showingp.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
    showingp.add(new Label(Messages.get(30, "Showing"), Label.RIGHT));
    showingCheckbox = new Checkbox();
    showingCheckbox.addItemListener(this);
    showingp.add(showingCheckbox);
    
    gbc.gridx = 0;			// add showing panel
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 50.0;
    gbc.weighty = 25.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbl.setConstraints(showingp, gbc);
    configPanel.add(showingp);
    
    list = new Vector();
    activeSeries = null;
    activeSeriesChanged = false;
    
    seriesMgr = null;
  }
  
  /**
   * Applies the changes.
   */
  public void apply(Controllable control)
  {
    if (control == null)
      return;
    // Config changes go first, then the list is pushed to the chart.
    applyConfigChanges();
    applyListChanges();
  }

  /**
   * Apply changes to list of series.
   */
  public void applyListChanges()
  {
    // Without a chart view there is no chart to change, so pending list edits stay in the tab.
    if (chartView == null) 
      return;

    Chart chart = chartView.getChart();
    // Each chart change reloads the list at once, so the loops work on a copy.
    Vector list = (Vector)this.list.clone();
    int numShowing = this.numShowing;

    // Hidden series are taken off the chart first, then each showing one is added and moved to its
    // list slot; e.g. list [A,B,C] with numShowing 2 removes C, then places A at 0 and B at 1.
    for (int i = numShowing; i < list.size(); i++) {
      DataSeries series = (DataSeries)list.elementAt(i);
      chart.removeSeries(series); 
    }
    
    for (int i = 0; i < numShowing; i++) {
      DataSeries series = (DataSeries)list.elementAt(i);
      chart.addSeries(series);
      if (chart.getSeriesIndex(series) != i)
        chart.moveSeries(series, i);
    }
  }

  /**
   * Apply changes to configuration of active series.
   */
  public void applyConfigChanges()
  {
    // the label is applied as soon as it is entered
    if (activeSeries == null)
      return;
  }
  
  /**
   * Resets the tab
   */
  public void reset(Controllable control)
  {
    // Listeners move from the old chart to the new one only when a different view is given;
    // resetting with the same view skips the reload.
    if (chartView != control) {
      if (chartView != null) 
        chartView.getChart().removeChartListener(this);
      chartView = (ChartView)control;
      if (chartView == null)
        return;
      chartView.getChart().addChartListener(this);
      reload();
    }
    // After a reset no row counts as selected, so the order buttons stay disabled until selectEnd
    // enables them.
    orderUpButton.setEnabled(false);
    orderDnButton.setEnabled(false);
  }  
    
  /**
   * Reload tab.
   */
  public void reload()
  {
    // The table is hidden while its rows are rebuilt and shown again at the end.
    table.setVisible(false);
    table.deleteRows(0, table.getNumRows());
    list.removeAllElements();
    if (chartView == null)
      return;
    Chart chart = chartView.getChart();
    // Chart series come first, in chart order, and set numShowing; series known only to the
    // manager follow, with those already listed skipped by the indexOf check.
    numShowing = chart.getNumSeries();
    for (int i = 0; i < numShowing; i++)
      addSeriesToList(chart.getRawSeries(i));
    if (seriesMgr == null)
      seriesMgr = (SeriesManager)chartView.configMgr.get("!seriesMgr!").value();
    Vector v = seriesMgr.getSeriesList();
    for (int i = 0; i < v.size(); i++) {
      DataSeries series = (DataSeries)v.elementAt(i);
      if (list.indexOf(series) == -1)
        addSeriesToList(series);
    }
    table.setVisible(true);
  }

  /**
   * Add a series to the end of the list.
   */
  public void addSeriesToList(DataSeries series)
  {
    list.addElement(series);
    // The new row is treated as the last one, so its index equals the list index of the series
    // just appended.
    table.addRow(Integer.MAX_VALUE, null, null);
    updateSeriesInList(series, table.getNumRows() - 1);
  }
  
  /**
   * Update this series in the list table.
   */
  public void updateSeriesInList(DataSeries series, int rowIndex)
  {
    SeriesSwatch swatch = new SeriesSwatch(series.getSeriesInfo());
    // The swatch is given the background of the row's column 1 cell.
    swatch.setBackground(table.getCellBackground(rowIndex, 1));
    table.setCell(rowIndex, 0, swatch);
    
    String active = series.getSeriesInfo().getIsActive() ? Messages.get(34, "Yes") : Messages.get(35, "No"); 
    table.setCell(rowIndex, 1, active);

    // Showing depends only on position: with numShowing 2, rows 0 and 1 say Yes and row 2 says No.
    String showing = (rowIndex < numShowing) ? Messages.get(34, "Yes") : Messages.get(35, "No");
    table.setCell(rowIndex, 2, showing);
  }
  
  /**
   * Makes the series the active one and loads it into the
   * config controls.
   */
  public void configureSeries(DataSeries series, int rowIndex)
  {
    if (activeSeries != null) {
    }
    
    activeSeries = series;
    updateSeriesInConfig();
  }
  
  /**
   * Update series info & controls.
   */
  public void updateSeriesInConfig()
  {
    if (activeSeries == null) {
      labelField.setText("");
      showingCheckbox.setState(false);
    }
    else {
      labelField.setText(activeSeries.getSeriesInfo().label());
      // The checkbox reflects the series' position in the list, not the chart's current contents,
      // so unapplied edits show.
      showingCheckbox.setState(list.indexOf(activeSeries) < numShowing);
    }
    activeSeriesChanged = false;
  }

  /**
   * Order the active series up one slot in the list.
   */
  public void orderUp()
  {
    if (activeSeries == null) 
      return;
    int idx = list.indexOf(activeSeries);
    if (idx == -1) 
      return;
    // Only showing series move, and never above row 0; with numShowing 3, idx 2 moves to 1 while a
    // hidden row at idx 4 stays put. List, table and selection change together so row indices stay
    // aligned.
    if (idx > 0 && idx < numShowing) {
      list.removeElement(activeSeries);
      list.insertElementAt(activeSeries, idx - 1);
      table.moveRow(idx, idx - 1);
      CellRange r = new CellRange(idx - 1, 0, idx - 1, table.getNumColumns() - 1);
      table.setSelection(r);
      setChanged();
    }
  }

  /**
   * Order the active series down one slot in the list.
   */
  public void orderDown()
  {
    if (activeSeries == null) 
      return;
    int idx = list.indexOf(activeSeries);
    if (idx == -1) 
      return;
    // Stops at the last showing slot so a series cannot cross into the hidden part; with
    // numShowing 3 only idx 0 and 1 move down.
    if (idx < numShowing - 1) {
      list.removeElement(activeSeries);
      list.insertElementAt(activeSeries, idx + 1);
      table.moveRow(idx, idx + 1);
      CellRange r = new CellRange(idx + 1, 0, idx + 1, table.getNumColumns() - 1);
      table.setSelection(r);
      setChanged();
    }
  }
  
  /**
   * ActionListener implemented
   */
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    if (cmd == "orderUp")
      orderUp();
    else if (cmd == "orderDown")
      orderDown();
  }
    
  /**
   * Triggered on change in the label field.
   */
  public void labelFieldChanged()
  {
    if (activeSeries == null)
      return;
    // The label is set on the series at once, then its row is rebuilt and reselected so the swatch
    // is created from the updated series info.
    activeSeries.getSeriesInfo().setLabel(labelField.getText());
    int idx = list.indexOf(activeSeries);
    updateSeriesInList(activeSeries, idx);
    CellRange r = new CellRange(idx, 0, idx, table.getNumColumns() - 1);
    table.setSelection(r);
  }

  /* 
   * ItemListener implemented
   */
  public void itemStateChanged(ItemEvent e)
  {
    if (e.getItemSelectable() == showingCheckbox) {
      if (activeSeries == null)
        return;
      
      int idx = list.indexOf(activeSeries);
      table.deleteRows(idx, 1);
      list.removeElement(activeSeries);
      // The series is moved to the boundary between shown and hidden. Showing at idx 1 with
      // numShowing 3: numShowing drops to 2 and it lands at 2, the first hidden slot. Hidden at
      // idx 4 with numShowing 3: it lands at 3 and numShowing becomes 4, making it the last shown.
      int nxt = (idx < numShowing) ? --numShowing : numShowing++;
      list.insertElementAt(activeSeries, nxt);
      table.addRow(nxt, null, null);
      updateSeriesInList(activeSeries, nxt);
      
      CellRange r = new CellRange(nxt, 0, nxt, table.getNumColumns() - 1);
      table.setSelection(r);
      // The chart is not touched here; the new order takes effect when apply runs.
      setChanged();
    }
  }
  
  /**
   * From the SelectListener interface
   */
  public void selectBegin(StatusEvent event)
  {
    ;
  }

  /**
   * From the SelectListener interface
   */
  public void selectEnd(StatusEvent event)
  {
    // The selection's start row picks the series; negative start rows are ignored.
    int r = event.getStartRow();
    if (r < 0)
      return;
    configureSeries((DataSeries)list.elementAt(r), r);
    // Order buttons are enabled only for showing rows, matching the limits orderUp and orderDown
    // enforce.
    if (r < numShowing) {
      orderUpButton.setEnabled(true);
      orderDnButton.setEnabled(true);
    }
    else {
      orderUpButton.setEnabled(false);
      orderDnButton.setEnabled(false);
    }
  }
  
  /**
   * Are we interested in a chart event?
   */
  public void chartEvent(ChartEvent event)
  {
    // Any other chart event type leaves the list as it is.
    if (event.type() == 10 ||
        event.type() == 11 || 
        event.type() == 12) { 
        reload();
    }
  }

  /** 
   * We don't deal with these.
   */
  public void seriesEvent(SeriesEvent event)
  {
    // do nothing
  }
}
