/*
 * Receives a chart view's cursor events, types 40, 41 and 42.
 */
package hp.ov.jovgraph.chart;

import java.util.EventListener;

public interface ChartViewListener extends EventListener
{
	void chartViewEvent(ChartViewEvent e);
}
