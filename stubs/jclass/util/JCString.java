package jclass.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.Serializable;

/**
 * Stand-in for the chart library's rich string (jclass.util.JCString), with the members the
 * grapher calls: a text of one or more lines that measures itself.
 */
public class JCString implements Serializable
{
    public String text;

    public JCString(String text)
    {
        this.text = text;
    }

    /**
     * Reads rich text: "<br>" breaks the line and other tags are dropped.
     */
    public static JCString parse(String s)
    {
        return new JCString(s.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", ""));
    }

    public String getText()
    {
        return text;
    }

    /**
     * Measures the text into d: the widest line, and the lines' height with spacing pixels between
     * lines. The font defaults to the component's, the metrics to the toolkit's.
     */
    public void a(Component c, Font f, int spacing, Dimension d)
    {
        if (f == null && c != null)
            f = c.getFont();
        if (f == null)
            f = new Font("Dialog", Font.PLAIN, 12);
        FontMetrics fm = c != null ? c.getFontMetrics(f) : Toolkit.getDefaultToolkit().getFontMetrics(f);
        String[] lines = text.split("\n", -1);
        d.width = 0;
        for (int i = 0; i < lines.length; i++)
            d.width = Math.max(d.width, fm.stringWidth(lines[i]));
        d.height = lines.length * fm.getHeight() + (lines.length - 1) * spacing;
    }
}
