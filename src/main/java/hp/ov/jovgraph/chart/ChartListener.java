package hp.ov.jovgraph.chart;

import hp.ov.jovgraph.series.SeriesListener;

/**
 * Hears a chart's own events and, through seriesEvent, the events of the series it shows.
 */
public interface ChartListener extends SeriesListener
{
	void chartEvent(ChartEvent e);
}
