package hp.ov.jovgraph.chart;

import java.awt.GridLayout;
import java.awt.Panel;

/**
 * Holds chart views, one above the other.
 */
public class ChartViewContainer extends Panel {
	public static final String rcsId = "$Revision: /main/1 $";

	public ChartViewContainer() {
		setLayout(new GridLayout(0, 1));
	}
}
