package unnamed;

/**
 * A range of two kinds. As a value range it holds a minimum, a maximum and an average, any of
 * them null when unknown. As a cell range it holds the corners startRow, startCol, endRow and
 * endCol, where Integer.MAX_VALUE as an end means "to the last row or column".
 */
public class Range
{
    public Number min, max, average;
    public int startRow, startCol, endRow, endCol;

    public Range()
    {
    }

    public Range(int startRow, int startCol, int endRow, int endCol)
    {
        set(startRow, startCol, endRow, endCol);
    }

    // value range

    public Number getMin() { return min; }
    public Number getMax() { return max; }
    public Number getAverage() { return average; }
    public void setMin(Number n) { min = n; }
    public void setMax(Number n) { max = n; }
    public void setAverage(Number n) { average = n; }

    /** Lowers the minimum to n when n is smaller, or sets it when there is none. */
    public void extendMin(Number n)
    {
        if (min == null || n.doubleValue() < min.doubleValue())
            min = n;
    }

    /** Raises the maximum to n when n is larger, or sets it when there is none. */
    public void extendMax(Number n)
    {
        if (max == null || n.doubleValue() > max.doubleValue())
            max = n;
    }

    // cell range

    public void set(int startRow, int startCol, int endRow, int endCol)
    {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    /** For a range whose corners are in order. */
    public boolean containsRow(int row) { return row >= startRow && row <= endRow; }
    public boolean containsColumn(int col) { return col >= startCol && col <= endCol; }

    /** For a range whose corners may come in either order. */
    public boolean contains(int row, int col) { return coversRow(row) && coversColumn(col); }
    public boolean coversRow(int row)
    { return row >= Math.min(startRow, endRow) && row <= Math.max(startRow, endRow); }
    public boolean coversColumn(int col)
    { return col >= Math.min(startCol, endCol) && col <= Math.max(startCol, endCol); }

    public boolean intersects(Range r)
    {
        return startRow <= r.endRow && r.startRow <= endRow
            && startCol <= r.endCol && r.startCol <= endCol;
    }

    /** Writes the common part of this range and r into out. */
    public void intersect(Range r, Range out)
    {
        out.set(Math.max(startRow, r.startRow), Math.max(startCol, r.startCol),
                Math.min(endRow, r.endRow), Math.min(endCol, r.endCol));
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Range))
            return false;
        Range r = (Range)o;
        return r.startRow == startRow && r.startCol == startCol
            && r.endRow == endRow && r.endCol == endCol;
    }

    public int hashCode()
    {
        return ((startRow * 31 + startCol) * 31 + endRow) * 31 + endCol;
    }
}
