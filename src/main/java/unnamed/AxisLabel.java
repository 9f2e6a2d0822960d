package unnamed;

import java.io.Serializable;

import jclass.chart.JCChart;
import jclass.util.JCString;

/**
 * A single axis label with its numerical value and its text.
 */
public class AxisLabel implements Serializable
{
    /**
     * value holds the label's text object and label its numeric axis position; getLabel returns
     * the first, getValue the second.
     */
    public Label2 value = new Label2();
    public double label;

    public Label2 getLabel()
    {
        return value;
    }

    public double getValue()
    {
        return label;
    }

    public String getText()
    {
        return value.getText();
    }

    /**
     * Creates an empty label at value 0.
     */
    public AxisLabel()
    {
        label = 0;
    }

    public AxisLabel(double vl, String labelStr, boolean html, ChartContext context)
    {
        label = vl;
        value = new Label2(null, labelStr, html, context);
    }

    public AxisLabel(double vl, String labelStr)
    {
        label = vl;
        // autoUpdate is off while the text is set, and is left true afterwards whatever it held
        // before.
        value.autoUpdate = false;
        value.setText(labelStr, true);
        value.autoUpdate = true;
    }

    public void setup(ChartContext context)
    {
        // A chart already set on the label is kept; the context's chart is used only when none is
        // set and there is a context.
        if (value.chart == null && context != null)
            value.setChart(context.getChart());

        value.setContext(context);

        // An alignment of 0 counts as unset. Only then is the default applied and the label
        // refreshed, so an alignment set earlier survives.
        if (value.getAlignment() == 0)
        {
            value.setAlignment(true, 2, false);
            value.refresh();
        }
    }

    /**
     * Convenience constructor.
     */
    public AxisLabel(ChartContext context, double axisVl, int index)
    {
        label = axisVl;
        JCChart chart = ((context == null) ? null : context.getChart());

        // Without a label source the text comes from LabelFormat, and the context's style is
        // applied while autoUpdate is off.
        if (context == null || context.labelSource == null)
        {
            String labelName = 
                LabelFormat.formatValue(axisVl, index);

            value = new Label2(chart, labelName, false, context);
                         
            value.autoUpdate = false;
            if (context != null)
                value.applyStyle(context.labelStyle);
            value.autoUpdate = true;
        }
        else
        {
            initFromSource(chart, axisVl, index, context.labelSource, context);
        }

        setup(context);
    }

    public AxisLabel(ChartContext context, int pos, int months)
    {
        label = LabelFormat.positionValue(pos);

        JCChart chart = ((context == null) ? null : context.getChart());

        if (context == null || context.labelSource == null)
        {
            String labelName = LabelFormat.positionLabel(pos);

            value = new Label2(chart, labelName, false, context);
                         
            value.autoUpdate = false;
            if (context != null)
                value.applyStyle(context.labelStyle);
            value.autoUpdate = true;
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
            value = new Label2(null, (JCString)o);
            value.setChart(chart);
        }
        else if (o instanceof Label2)
        {
            // The source's own Label2 is kept rather than a copy, so setChart also changes the
            // object the source holds.
            value = (Label2)o;
            value.setChart(chart);
        }
        else
        {
            // Other text from a source is built with the html flag true, unlike the formatted
            // labels above.
            String labelName = (o instanceof String) ?
                (String)o : o.toString();
            value = new Label2(chart, labelName, true, context);
        }
    }

    /**
     * Returns the label text, or an empty string if there is none.
     */
    public String toString()
    {
        if (value.content == null)
        {
            return "";
        }
        return value.content.getText();
    }
}
