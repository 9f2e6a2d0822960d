package hp.ov.jovgraph.series;

import hp.ov.jovgraph.util.ConfigManager;
import hp.ov.jovgraph.util.EventDispatcher;

import java.awt.Color;
import java.util.Vector;

import unnamed.SeriesSymbol;

/**
 * Makes the applet's series from its parameters: series N for each N from 1
 * up while source.N is given, with label.N, color.N and symbol.N.  The manager
 * puts itself in the config as "!seriesMgr!".
**/
public class SeriesManager
{
	public static final String rcsId = "$Revision: /main/1 $";

	/**
	 * Line colors of series without color.N, by N.
	**/
	public static final Color palette[] = {
		Color.blue, Color.red, new Color(0, 128, 0), Color.magenta,
		Color.orange, Color.cyan, Color.darkGray, Color.pink
	};

	public ConfigManager configMgr;
	public Vector seriesList = new Vector();


	public SeriesManager(ConfigManager configMgr) {
		this.configMgr = configMgr;
		configMgr.put("!seriesMgr!", this);
		DataSeries.defaultDispatcher =
			(EventDispatcher)configMgr.get("!dispatcher!").value();

		for (int n = 1; configMgr.get("source", n).value() != null; n++) {
			String label = configMgr.get("label", n).stringVal();
			if (label == null)
				label = configMgr.get("source", n).stringVal();

			Color color = palette[(n-1) % palette.length];
			String s = configMgr.get("color", n).stringVal();
			try {
				if (s != null)
					color = Color.decode(s);
			} catch (NumberFormatException e) {
			}

			SeriesSymbol symbol = null;
			s = configMgr.get("symbol", n).stringVal();
			try {
				if (s != null)
					symbol = new SeriesSymbol(Integer.parseInt(s.trim()), -1, null);
			} catch (NumberFormatException e) {
			}

			DataSeries series = new DataSeries();
			series.setSeriesInfo(new SeriesInfo(label, color, symbol));
			seriesList.addElement(series);
		}
	}


	/**
	 * The series made, in order of N.
	**/
	public synchronized Vector getSeriesList() {
		return seriesList;
	}


	/**
	 * Let the series go.
	**/
	public synchronized void destroy() {
		seriesList.removeAllElements();
	}
}
