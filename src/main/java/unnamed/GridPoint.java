/*
 * Serializable, mutable row and column pair, compared by value through isSameAs rather than
 * equals.
 */
package unnamed;

import java.io.Serializable;

public class GridPoint implements Serializable
{
    /**
     * Both coordinates stay -999 when the no-argument constructor is used.
     */
    public int row = -999;
    public int col = -999;

    public GridPoint()
    {}
    public GridPoint(int r, int c)
    {
        row = r;
        col = c;
    }

    /**
     * Compares coordinates only; a null pt throws NullPointerException.
     */
    public boolean isSameAs(GridPoint pt)
    {
        if (pt.row == row && pt.col == col)
        { return (true); }
        return (false);
    }

    public void setPosition(int r, int c)
    {
        row = r;
        col = c;
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        // The default Object text, class name and hash, comes before the bracketed coordinates.
        out.append(super.toString());
        out.append(" [");
        out.append(row);
        out.append(",");
        out.append(col);
        out.append("]");
        return (out.toString());
    }
}
