package unnamed;

import java.io.Serializable;

import jclass.chart.JCChart;
import jclass.util.JCString;

/**
 * A single axis label with its numerical value and its text.
 */
public class AxisLabel implements Serializable
{
    public ChartLabel label = new ChartLabel();
    public double value;

    public ChartLabel getLabel()
    {
        return label;
    }

    public double getValue()
    {
        return value;
    }

    public String getText()
    {
        return label.getText();
    }

    /**
     * Creates an empty label at value 0.
     */
    public AxisLabel()
    {
        value = 0;
    }

    public AxisLabel(double vl, String labelStr, boolean html, ChartContext context)
    {
        value = vl;
        label = new ChartLabel(null, labelStr, html, context);
    }

    public AxisLabel(double vl, String labelStr)
    {
        value = vl;
        // autoUpdate is off while the text is set, and is left true afterwards whatever it held
        // before.
        label.autoUpdate = false;
        label.setText(labelStr, true);
        label.autoUpdate = true;
    }

    public void setup(ChartContext context)
    {
        // A chart already set on the label is kept; the context's chart is used only when none is
        // set and there is a context.
        if (label.chart == null && context != null)
            label.setChart(context.getChart());

        label.setContext(context);

        // An alignment of 0 counts as unset. Only then is the default applied and the label
        // refreshed, so an alignment set earlier survives.
        if (label.getAlignment() == 0)
        {
            label.setAlignment(true, 2, false);
            label.refresh();
        }
    }

    /**
     * Convenience constructor.
     */
    public AxisLabel(ChartContext context, double axisVl, int index)
    {
        value = axisVl;
        JCChart chart = ((context == null) ? null : context.getChart());

        // Without a label source the text comes from LabelFormat, and the context's style is
        // applied while autoUpdate is off.
        if (context == null || context.labelSource == null)
        {
            String labelName = 
                LabelFormat.formatValue(axisVl, index);

            label = new ChartLabel(chart, labelName, false, context);
                         
            label.autoUpdate = false;
            if (context != null)
                label.applyStyle(context.labelStyle);
            label.autoUpdate = true;
        }
        else
        {
            initFromSource(chart, axisVl, index, context.labelSource, context);
        }

        setup(context);
    }

    public AxisLabel(ChartContext context, int pos, int months)
    {
        value = LabelFormat.positionValue(pos);

        JCChart chart = ((context == null) ? null : context.getChart());

        if (context == null || context.labelSource == null)
        {
            String labelName = LabelFormat.positionLabel(pos);

            label = new ChartLabel(chart, labelName, false, context);
                         
            label.autoUpdate = false;
            if (context != null)
                label.applyStyle(context.labelStyle);
            label.autoUpdate = true;
        }  
        else
        {
            // pos and months reach the source as its value and index.
            initFromSource(chart, pos, months, context.labelSource, context);
        }

        setup(context);
    }

    private void initFromSource(JCChart chart, double axisVl, int index, 
                                LabelSource src, ChartContext context)
    {
        if (src == null)
            return;

        Object o = src.getLabel(axisVl, index);
        if (o instanceof JCString)
        {
            label = new ChartLabel(null, (JCString)o);
            label.setChart(chart);
        }
        else if (o instanceof ChartLabel)
        {
            // The source's own ChartLabel is kept rather than a copy, so setChart also changes the
            // object the source holds.
            label = (ChartLabel)o;
            label.setChart(chart);
        }
        else
        {
            // Other text from a source is built with the html flag true, unlike the formatted
            // labels above.
            String labelName = (o instanceof String) ?
                (String)o : o.toString();
            label = new ChartLabel(chart, labelName, true, context);
        }
    }

    /**
     * Returns the label text, or an empty string if there is none.
     */
    public String toString()
    {
        if (label.content == null)
        {
            return "";
        }
        return label.content.getText();
    }
}
