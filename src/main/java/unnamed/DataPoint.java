package unnamed;

/**
 * A point in data units: x is the position (seconds since the epoch on a time axis), y the value.
 */
public class DataPoint
{
    public double x, y;

    public DataPoint(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double x() { return x; }
    public double y() { return y; }
}
