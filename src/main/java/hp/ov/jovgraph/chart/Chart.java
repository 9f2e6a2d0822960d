package hp.ov.jovgraph.chart;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesEvent;
import hp.ov.jovgraph.series.SeriesListener;
import hp.ov.jovgraph.transform.TimeQuantizedTransform;
import hp.ov.jovgraph.transform.TransformPipeline;
import hp.ov.jovgraph.util.EventMulticaster;

import java.util.Vector;

/**
 * The chart model: an ordered list of series. Each series added is shown through its own
 * TransformPipeline, whose stage 0 quantizes it in time while the resolution is in use. Chart
 * events (10 added, 11 removed, 12 moved; data: the series) and the pipelines' series events go
 * to the chart listeners.
 */
public class Chart implements SeriesListener {
	public static final String rcsId = "$Revision: /main/1 $";

	/** The series added, and at the same index the pipeline that shows each. */
	public Vector raw = new Vector();
	public Vector pipes = new Vector();
	public boolean useResolution = false;
	/** The time resolution in seconds. */
	public int resolution = 60;
	public EventMulticaster chartMC = null;
	public EventMulticaster seriesMC = null;


	public Chart() {
		try {
			chartMC = new EventMulticaster("hp.ov.jovgraph.chart.Chart");
			chartMC.setMethod("chartEvent");
			seriesMC = new EventMulticaster("hp.ov.jovgraph.series.Series");
			seriesMC.setMethod("seriesEvent");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Add a series at the end. A series already on the chart is left where it is.
	**/
	public void addSeries(DataSeries series) {
		synchronized (this) {
			if (getSeriesIndex(series) >= 0)
				return;
			TransformPipeline p = new TransformPipeline();
			p.setInput(series);
			p.setSeriesInfo(series.getSeriesInfo());
			setStage(p);
			p.addSeriesListener(this);
			raw.addElement(series);
			pipes.addElement(p);
		}
		fireChartEvent(new ChartEvent(this, 10, series));
	}


	public void removeSeries(DataSeries series) {
		Object s;
		synchronized (this) {
			int i = getSeriesIndex(series);
			if (i < 0)
				return;
			s = raw.elementAt(i);
			TransformPipeline p = (TransformPipeline)pipes.elementAt(i);
			raw.removeElementAt(i);
			pipes.removeElementAt(i);
			// Let go of the raw series: no transform, no input, no info, no listener.
			p.removeSeriesListener(this);
			p.removeAllInStage(0);
			p.setInput(null);
			p.setSeriesInfo(null);
			p.recalc();
		}
		fireChartEvent(new ChartEvent(this, 11, s));
	}


	/**
	 * Move a series to the given index.
	**/
	public void moveSeries(DataSeries series, int index) {
		Object s;
		synchronized (this) {
			int i = getSeriesIndex(series);
			if (i < 0)
				return;
			s = raw.elementAt(i);
			Object p = pipes.elementAt(i);
			raw.removeElementAt(i);
			pipes.removeElementAt(i);
			raw.insertElementAt(s, index);
			pipes.insertElementAt(p, index);
		}
		fireChartEvent(new ChartEvent(this, 12, s));
	}


	/**
	 * The index of a series, given either as added or as its pipeline; -1 if absent.
	**/
	public synchronized int getSeriesIndex(DataSeries series) {
		int i = raw.indexOf(series);
		return (i >= 0) ? i : pipes.indexOf(series);
	}

	public synchronized int getNumSeries() {
		return raw.size();
	}

	/** The series as added. **/
	public synchronized DataSeries getRawSeries(int i) {
		return (DataSeries)raw.elementAt(i);
	}

	/** The series as shown: its TransformPipeline. **/
	public synchronized DataSeries getSeries(int i) {
		return (DataSeries)pipes.elementAt(i);
	}


	public synchronized boolean getUseResolution() {
		return useResolution;
	}

	public synchronized void setUseResolution(boolean b) {
		useResolution = b;
		restage();
	}

	public synchronized int getResolution() {
		return resolution;
	}

	public synchronized void setResolution(int secs) {
		resolution = secs;
		if (useResolution)
			restage();
	}


	/**
	 * Rebuild every pipeline's stage 0 from the resolution settings.
	**/
	public synchronized void restage() {
		for (int i = 0; i < pipes.size(); i++)
			setStage((TransformPipeline)pipes.elementAt(i));
	}

	/**
	 * Stage 0 holds a time quantizer while the resolution is in use and nothing otherwise. The
	 * rebuild also makes the pipeline listen to its new tail and fire event 1.
	**/
	public void setStage(TransformPipeline p) {
		p.removeAllInStage(0);
		if (useResolution)
			p.addToStage(new TimeQuantizedTransform(resolution), 0);
		p.recalc();
	}


	//
	// EVENTS
	//
	public void addChartListener(ChartListener l) {
		chartMC.addListener(l);
		seriesMC.addListener(l);
	}

	public void removeChartListener(ChartListener l) {
		chartMC.removeListener(l);
		seriesMC.removeListener(l);
	}

	public void fireChartEvent(ChartEvent e) {
		chartMC.fireEvent(e);
	}

	/**
	 * Relay the pipelines' events to the chart listeners.
	**/
	public void seriesEvent(SeriesEvent e) {
		seriesMC.fireEvent(e);
	}
}
