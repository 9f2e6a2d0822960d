package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * One cell of a ChartLayout: a label (a JCString, a String or another object) with the sizes of
 * its left and right parts, and the place the layout gives it.
 */
public class CellLabel
{
    public Object label;
    /** Left part's size; a cell without one spans its column. */
    public Dimension leftSize;
    public Dimension rightSize;

    // set by the layout
    public Point origin;
    public Dimension size;
    /** Label positions, relative to origin. */
    public Point leftPosition;
    public Point rightPosition;
    /** The cell's area, including the gaps after it. */
    public Rectangle bounds;
}
