/*
 * Receives series events; Chart, DataTransform and JCChartViewRenderer implement it.
 */
package hp.ov.jovgraph.series;

import java.util.EventListener;

public interface SeriesListener extends EventListener
{
	void seriesEvent(SeriesEvent e);
}
