package hp.ov.jovgraph.chart;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesManager;
import hp.ov.jovgraph.util.ConfigManager;
import hp.ov.jovgraph.util.TimeUtil;

import java.util.Vector;

/**
 * Builds the chart and its view in the main view container, and fills the chart with the series
 * manager's series. The "resolution" parameter (like "5m", default 60 seconds) is the chart's
 * starting time resolution.
 */
public class ChartManager {
	public static final String rcsId = "$Revision: /main/1 $";

	public ConfigManager configMgr = null;
	public Chart chart = null;
	public ChartView view = null;
	public ChartViewContainer mainContainer = null;


	public ChartManager(ConfigManager configMgr) {
		this.configMgr = configMgr;
		chart = new Chart();
		String res = configMgr.get("resolution").stringVal();
		if (res != null) {
			try {
				chart.setResolution(new TimeUtil.Interval(res).secs());
			} catch (Exception e) {
				// A bad value leaves the default.
				e.printStackTrace();
			}
		}
		mainContainer = new ChartViewContainer();
		view = new ChartView(configMgr, chart);
		mainContainer.add(view);
	}


	public ChartViewContainer getMainContainer() {
		return mainContainer;
	}


	/**
	 * Put every series of the series manager on the chart, and make its view the current one.
	**/
	public void setupCharts() {
		SeriesManager seriesMgr = (SeriesManager)configMgr.get("!seriesMgr!").value();
		Vector v = seriesMgr.getSeriesList();
		for (int i = 0; i < v.size(); i++)
			chart.addSeries((DataSeries)v.elementAt(i));
		configMgr.put("!currentChartView!", view);
		// The chart plots times, so the time interval tab applies.
		configMgr.put("@timeIntervalControlTab@", Boolean.TRUE);
	}


	public void hideChartFrames() {
		view.setVisible(false);
	}


	public void showChartFrames() {
		view.setVisible(true);
		mainContainer.validate();
	}


	/**
	 * Drop the view's listeners and take the series off the chart.
	**/
	public void destroy() {
		view.destroy();
		while (chart.getNumSeries() > 0)
			chart.removeSeries(chart.getRawSeries(0));
	}
}
