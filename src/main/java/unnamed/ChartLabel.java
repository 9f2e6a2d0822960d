package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.io.Serializable;

import jclass.chart.JCChart;
import jclass.util.JCString;

/**
 * A chart label: its text as a JCString, its font and alignment, and its size measured on its
 * chart. While autoUpdate is true each change refreshes the label.
 */
public class ChartLabel implements Serializable
{
    public JCString content;
    public transient JCChart chart;
    public transient ChartContext context;
    public Font font;
    /** Horizontal and vertical alignment; 0 is unset. */
    public int alignment;
    public int vAlignment;
    public boolean autoUpdate = true;
    /** Size of the text, set by refresh. */
    public Dimension size;

    public ChartLabel()
    {
    }

    /**
     * With html true the text is rich text (see JCString.parse).
     */
    public ChartLabel(JCChart chart, String text, boolean html, ChartContext context)
    {
        this.chart = chart;
        this.context = context;
        setText(text, html);
    }

    public ChartLabel(JCChart chart, JCString content)
    {
        this.chart = chart;
        this.content = content;
        changed();
    }

    public String getText()
    {
        return content == null ? null : content.getText();
    }

    public void setText(String text, boolean html)
    {
        content = text == null ? null : html ? JCString.parse(text) : new JCString(text);
        changed();
    }

    public void setChart(JCChart chart)
    {
        this.chart = chart;
        changed();
    }

    public void setContext(ChartContext context)
    {
        this.context = context;
    }

    public void applyStyle(Font font)
    {
        this.font = font;
        changed();
    }

    public int getAlignment()
    {
        return alignment;
    }

    public void setAlignment(boolean horizontal, int align, boolean update)
    {
        if (horizontal)
            alignment = align;
        else
            vAlignment = align;
        if (update)
            changed();
    }

    /**
     * Measures the text on the chart and has the chart repaint.
     */
    public void refresh()
    {
        size = new Dimension(0, 0);
        if (content != null)
            content.a(chart, font, 0, size);
        if (chart != null)
            chart.repaint();
    }

    private void changed()
    {
        if (autoUpdate)
            refresh();
    }
}
