package unnamed;

import java.awt.Color;

/**
 * The symbol drawn at a series' points: a shape from 0 (none) to 10, a size (-1 for the default)
 * and a color (null for the series' line color).
 */
public class SeriesSymbol
{
    public int shape;
    public int size;
    public Color color;

    public SeriesSymbol(int shape, int size, Color color)
    {
        this.shape = shape;
        this.size = size;
        this.color = color;
    }

    public int getShape() { return shape; }
    public int getSize() { return size; }
    public Color getColor() { return color; }
}
