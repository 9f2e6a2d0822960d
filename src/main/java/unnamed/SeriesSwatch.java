package unnamed;

import hp.ov.jovgraph.chart.SeriesLabelPainter;
import hp.ov.jovgraph.series.SeriesInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Shows a series' symbol and label, drawn by SeriesLabelPainter as they are at each paint. It
 * draws no background, so the table cell's shows through.
 */
public class SeriesSwatch extends Component {
	public SeriesInfo info;

	public SeriesSwatch(SeriesInfo info) {
		this.info = info;
	}

	public void paint(Graphics g) {
		SeriesLabelPainter p = new SeriesLabelPainter(info);
		g.setColor(getForeground());
		Dimension d = p.getSize(g);
		g.translate(3, (getHeight() - d.height) / 2);
		p.paint(g);
	}
}
