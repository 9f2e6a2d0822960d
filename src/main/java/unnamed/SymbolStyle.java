package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A symbol shape, color and size, drawn around a center point. Shapes: 0 none (drawn as a short
 * line, the series' swatch), 1 dot, 2 box, 3 triangle, 4 diamond, 5 star, 6 vertical line,
 * 7 horizontal line, 8 cross, 9 circle, 10 square.
 */
public class SymbolStyle
{
    public int shape;
    public Color color;
    public int size;

    public SymbolStyle(int shape, Color color, int size)
    {
        this.shape = shape;
        this.color = color;
        this.size = size;
    }

    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public int getShape() { return shape; }
    public Color getColor() { return color; }

    /** Draws the symbol centered on (x, y), reaching size pixels to each side. */
    public void draw(Graphics g, int x, int y)
    {
        int s = size;
        if (color != null)
            g.setColor(color);
        switch (shape)
        {
            case 1: g.fillOval(x - s / 2, y - s / 2, s, s); break;
            case 2: g.fillRect(x - s / 2, y - s / 2, s, s); break;
            case 3: g.fillPolygon(new int[] { x - s / 2, x, x + s / 2 },
                                  new int[] { y + s / 2, y - s / 2, y + s / 2 }, 3); break;
            case 4: g.fillPolygon(new int[] { x - s / 2, x, x + s / 2, x },
                                  new int[] { y, y - s / 2, y, y + s / 2 }, 4); break;
            case 5: g.drawLine(x - s / 2, y - s / 2, x + s / 2, y + s / 2);
                    g.drawLine(x - s / 2, y + s / 2, x + s / 2, y - s / 2);
                    g.drawLine(x - s / 2, y, x + s / 2, y); break;
            case 6: g.drawLine(x, y - s / 2, x, y + s / 2); break;
            case 7: g.drawLine(x - s / 2, y, x + s / 2, y); break;
            case 8: g.drawLine(x - s / 2, y - s / 2, x + s / 2, y + s / 2);
                    g.drawLine(x - s / 2, y + s / 2, x + s / 2, y - s / 2); break;
            case 9: g.drawOval(x - s / 2, y - s / 2, s, s); break;
            case 10: g.drawRect(x - s / 2, y - s / 2, s, s); break;
            default: g.fillRect(x - s, y - 1, 2 * s, 3); break;
        }
    }
}
