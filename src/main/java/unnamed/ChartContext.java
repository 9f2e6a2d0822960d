package unnamed;

import java.awt.Font;

import jclass.chart.JCChart;

/**
 * One axis of a chart: its range, its chart, and how its labels are made. The range follows the
 * data until setMin or setMax fixes that end.
 */
public class ChartContext
{
    public JCChart chart;
    public LabelSource labelSource;
    public Font labelStyle;
    public double min = 0, max = 1;
    public boolean minIsDefault = true, maxIsDefault = true;
    /** Positions are seconds since the epoch, labelled as times of day. */
    public boolean time;

    public ChartContext(JCChart chart)
    {
        this.chart = chart;
    }

    public JCChart getChart() { return chart; }
    public double getMin() { return min; }
    public double getMax() { return max; }

    public void setMin(double min)
    {
        this.min = min;
        minIsDefault = false;
    }

    public void setMax(double max)
    {
        this.max = max;
        maxIsDefault = false;
    }

    /**
     * Takes the data's range for the ends not fixed. An empty or flat range is widened by one
     * unit each way so it never has zero span.
     */
    public void scaleTo(double lo, double hi)
    {
        if (lo > hi)
        {
            lo = 0;
            hi = 1;
        }
        else if (lo == hi)
        {
            lo -= 1;
            hi += 1;
        }
        if (minIsDefault)
            min = lo;
        if (maxIsDefault)
            max = hi;
    }
}
