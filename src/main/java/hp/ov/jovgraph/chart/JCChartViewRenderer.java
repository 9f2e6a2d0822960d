package hp.ov.jovgraph.chart;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesEvent;
import hp.ov.jovgraph.util.DelayedCaller;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import unnamed.DataView;

/**
 * Draws a chart view's chart on a ZoomJCChart. Chart and series events schedule one redraw on
 * the "!caller!" DelayedCaller, so a burst of points gives a single redraw.
 */
public class JCChartViewRenderer implements ChartListener {
	public static final String rcsId = "$Revision: /main/1 $";

	public ChartView view = null;
	public Chart chart = null;
	public ZoomJCChart jc = null;
	public DelayedCaller caller = null;
	public boolean redrawPending = false;


	public JCChartViewRenderer(ChartView view) {
		this.view = view;
		chart = view.getChart();
		caller = (DelayedCaller)view.configMgr.get("!caller!").value();
		jc = new ZoomJCChart(this);
		jc.getDataView(0).getXContext().time = true;
		chart.addChartListener(this);
		redraw();
	}


	public void chartEvent(ChartEvent e) {
		scheduleRedraw();
	}

	public void seriesEvent(SeriesEvent e) {
		scheduleRedraw();
	}


	/**
	 * Ask for a redraw in 100 ms unless one is already asked for.
	**/
	public synchronized void scheduleRedraw() {
		if (redrawPending)
			return;
		redrawPending = true;
		try {
			caller.callback(this, "redraw", 100);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Hand the chart's series, in their line colors, to the data view and redraw.
	**/
	public void redraw() {
		synchronized (this) {
			redrawPending = false;
		}
		Vector series = new Vector(), colors = new Vector();
		synchronized (chart) {
			for (int i = 0; i < chart.getNumSeries(); i++) {
				DataSeries s = chart.getSeries(i);
				series.addElement(s);
				colors.addElement(s.getSeriesInfo().lineColor());
			}
		}
		jc.getDataView(0).setSeries(series, colors);
		jc.update();
	}


	/**
	 * After a zoom the axes keep the span ZoomJCChart set; the chart is drawn again.
	**/
	public void doZoomOrPageAction(String action) {
		redraw();
	}


	/**
	 * Draw the overlays: the view's cursor line.
	**/
	public void finishPaintComponent(Graphics g) {
		if (!view.cursorOn)
			return;
		DataView dv = jc.getDataView(0);
		Rectangle a = jc.getChartArea();
		Point p = dv.toPoint(view.cursorX, dv.getYContext().getMin());
		g.setColor(jc.getForeground());
		g.drawLine(p.x, a.y, p.x, a.y + a.height);
	}


	/**
	 * Stop listening to the chart.
	**/
	public void destroy() {
		chart.removeChartListener(this);
	}
}
