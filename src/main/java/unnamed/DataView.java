package unnamed;

import hp.ov.jovgraph.series.DataSeries;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import jclass.chart.JCChart;

/**
 * The series a chart draws against one pair of axes, each in its color, and the mapping between
 * pixels in the chart's plot area and data units.
 */
public class DataView
{
    public JCChart chart;
    public ChartContext xContext, yContext;
    /** The series drawn and, at the same index, the color of each. */
    public Vector series = new Vector();
    public Vector colors = new Vector();

    public DataView(JCChart chart)
    {
        this.chart = chart;
        xContext = new ChartContext(chart);
        yContext = new ChartContext(chart);
    }

    public ChartContext getXContext() { return xContext; }
    public ChartContext getYContext() { return yContext; }

    /**
     * Replaces the series drawn. Readers lock this view while they walk the lists.
     */
    public synchronized void setSeries(Vector series, Vector colors)
    {
        this.series = series;
        this.colors = colors;
    }

    public synchronized int getNumSeries() { return series.size(); }
    public synchronized Color getColor(int i) { return (Color) colors.elementAt(i); }

    /**
     * The positions (row 0) and values (row 1) of series i. A hole's value is NaN.
     */
    public synchronized double[][] getPoints(int i)
    {
        DataSeries s = (DataSeries) series.elementAt(i);
        int n = s.size();
        double[][] p = new double[2][n];
        for (int j = 0; j < n; j++)
        {
            // A series rebuilt meanwhile may have shrunk; its missing points read as NaN.
            Number x = s.getPos(j), y = s.getVal(j);
            p[0][j] = (x == null) ? Double.NaN : x.doubleValue();
            p[1][j] = (y == null || y.doubleValue() == DataSeries.HOLE_VALUE) ?
                Double.NaN : y.doubleValue();
        }
        return p;
    }

    /**
     * The data point at a pixel of the chart.
     */
    public DataPoint dataPoint(int x, int y)
    {
        Rectangle a = chart.getChartArea();
        return new DataPoint(
            xContext.min + (x - a.x) * (xContext.max - xContext.min) / a.width,
            yContext.max - (y - a.y) * (yContext.max - yContext.min) / a.height);
    }

    /**
     * The pixel of the chart at a data point.
     */
    public Point toPoint(double x, double y)
    {
        Rectangle a = chart.getChartArea();
        return new Point(
            a.x + (int) Math.round((x - xContext.min) * a.width / (xContext.max - xContext.min)),
            a.y + (int) Math.round((yContext.max - y) * a.height / (yContext.max - yContext.min)));
    }
}
