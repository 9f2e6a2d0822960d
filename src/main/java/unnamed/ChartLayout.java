package unnamed;

import jclass.chart.JCChart;

/**
 * The base of the chart's label layouts: the chart they measure on and shared sizes.
 */
public class ChartLayout
{
    public JCChart chart;
    /** Pixels by which the measured height of a rich string is reduced. */
    public int labelInset = 0;
    /** Height of a line of plain text. */
    public int lineHeight = 12;

    public JCChart getChart()
    {
        return chart;
    }

    /**
     * A cell with no left part spans its whole column.
     */
    public boolean isSpanning(CellLabel cell)
    {
        return cell.leftSize == null;
    }
}
