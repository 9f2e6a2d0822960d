package unnamed;

/**
 * What a chart found under a point: the area hit, which is the chart's plot area when the point
 * lies in it.
 */
public class PickResult
{
    public Object area;

    public PickResult(Object area)
    {
        this.area = area;
    }

    public Object getArea() { return area; }
}
