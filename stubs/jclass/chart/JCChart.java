/*
 * Stand-in for the chart library the grapher imports (package jclass.chart), which no registry
 * serves: a plain line-chart renderer with only the members the grapher calls.
 */
package jclass.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

import unnamed.ChartContext;
import unnamed.DataView;
import unnamed.PickResult;

/**
 * Draws each data view's series as lines in their colors inside a framed plot area, with a few
 * tick labels on each axis (times of day on a time axis). update() scales the axes to the data,
 * with a margin of 5% above and below the values.
 */
public class JCChart extends JComponent {
	/** Margins around the plot area, leaving room for the tick labels. */
	public static final int LEFT = 60, RIGHT = 35, TOP = 10, BOTTOM = 25;
	/** Tick steps of a time axis, in seconds. */
	public static final double[] TIME_STEPS = { 1, 2, 5, 10, 15, 30, 60, 120, 300, 600, 900,
		1800, 3600, 7200, 10800, 21600, 43200, 86400 };

	public int chartType;
	public Vector dataViews = new Vector();
	public Rectangle chartArea = new Rectangle();
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	public NumberFormat numberFormat = NumberFormat.getInstance();


	/**
	 * A chart of the given type with one data view; every type is drawn as lines.
	**/
	public JCChart(int chartType) {
		this.chartType = chartType;
		dataViews.addElement(new DataView(this));
		setBackground(Color.white);
		setForeground(Color.black);
		setOpaque(true);
	}


	public DataView getDataView(int i) {
		return (DataView)dataViews.elementAt(i);
	}


	/**
	 * The plot area: always the same object, its bounds set from the current size.
	**/
	public Rectangle getChartArea() {
		chartArea.setBounds(LEFT, TOP, Math.max(1, getWidth() - LEFT - RIGHT),
			Math.max(1, getHeight() - TOP - BOTTOM));
		return chartArea;
	}


	/**
	 * The area under p: the plot area, or else the chart itself.
	**/
	public PickResult pick(Point p, DataView dv) {
		Rectangle a = getChartArea();
		return new PickResult(a.contains(p) ? a : this);
	}


	/**
	 * Scale the axes of each data view to its data, then repaint.
	**/
	public void update() {
		for (int v = 0; v < dataViews.size(); v++) {
			DataView dv = getDataView(v);
			double xlo = Double.POSITIVE_INFINITY, xhi = Double.NEGATIVE_INFINITY;
			double ylo = xlo, yhi = xhi;
			synchronized (dv) {
				for (int i = 0; i < dv.getNumSeries(); i++) {
					double[][] p = dv.getPoints(i);
					for (int j = 0; j < p[0].length; j++) {
						if (Double.isNaN(p[0][j]))
							continue;
						xlo = Math.min(xlo, p[0][j]);
						xhi = Math.max(xhi, p[0][j]);
						if (Double.isNaN(p[1][j]))
							continue;
						ylo = Math.min(ylo, p[1][j]);
						yhi = Math.max(yhi, p[1][j]);
					}
				}
			}
			dv.getXContext().scaleTo(xlo, xhi);
			// Some room above and below, so no line runs along the frame.
			double pad = (yhi > ylo) ? (yhi - ylo) * .05 : 0;
			dv.getYContext().scaleTo(ylo - pad, yhi + pad);
		}
		repaint();
	}


	public void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Rectangle a = getChartArea();
		g.setColor(getForeground());
		g.drawRect(a.x, a.y, a.width, a.height);
		drawAxis(g, getDataView(0), true);
		drawAxis(g, getDataView(0), false);

		Graphics c = g.create();
		c.clipRect(a.x, a.y, a.width + 1, a.height + 1);
		for (int v = 0; v < dataViews.size(); v++)
			drawLines(c, getDataView(v));
		c.dispose();
	}


	/**
	 * Draw ticks and labels along the bottom (x) or left (y) edge of the plot area.
	**/
	public void drawAxis(Graphics g, DataView dv, boolean isX) {
		ChartContext c = isX ? dv.getXContext() : dv.getYContext();
		Rectangle a = getChartArea();
		// Read once: update() may rescale the axis meanwhile.
		double min = c.getMin(), max = c.getMax();
		if (!(max > min))
			return;
		// About one tick per 80 pixels across and 40 pixels up.
		double step = step((max - min) * (isX ? 80.0 / a.width : 40.0 / a.height), c.time);
		double first = Math.ceil(min / step) * step;
		FontMetrics fm = g.getFontMetrics();
		for (int n = 0; first + n * step <= max; n++) {
			double v = first + n * step;
			String s = c.time ? timeFormat.format(new Date((long)(v * 1000)))
				: numberFormat.format(v);
			if (isX) {
				int x = dv.toPoint(v, dv.getYContext().getMin()).x;
				int y = a.y + a.height;
				g.drawLine(x, y, x, y + 4);
				g.drawString(s, x - fm.stringWidth(s) / 2, y + 4 + fm.getAscent());
			} else {
				int y = dv.toPoint(dv.getXContext().getMin(), v).y;
				g.drawLine(a.x - 4, y, a.x, y);
				g.drawString(s, a.x - 6 - fm.stringWidth(s), y + fm.getAscent() / 2);
			}
		}
	}


	/**
	 * Draw each series as a line in its color. A hole (NaN) breaks the line.
	**/
	public void drawLines(Graphics g, DataView dv) {
		synchronized (dv) {
			for (int i = 0; i < dv.getNumSeries(); i++) {
				double[][] p = dv.getPoints(i);
				g.setColor(dv.getColor(i));
				Point last = null;
				for (int j = 0; j < p[0].length; j++) {
					if (Double.isNaN(p[0][j]) || Double.isNaN(p[1][j])) {
						last = null;
						continue;
					}
					Point q = dv.toPoint(p[0][j], p[1][j]);
					// A point after a hole starts a new line; alone it shows as a dot.
					if (last == null)
						last = q;
					g.drawLine(last.x, last.y, q.x, q.y);
					last = q;
				}
			}
		}
	}


	/**
	 * The tick step for a raw step: the next of TIME_STEPS on a time axis up to a day, else
	 * the next 1, 2 or 5 times a power of ten.
	**/
	public static double step(double raw, boolean time) {
		if (time && raw <= 86400) {
			int i = 0;
			while (TIME_STEPS[i] < raw)
				i++;
			return TIME_STEPS[i];
		}
		double p = Math.pow(10, Math.floor(Math.log10(raw)));
		return (raw <= p) ? p : (raw <= 2 * p) ? 2 * p : (raw <= 5 * p) ? 5 * p : 10 * p;
	}
}
