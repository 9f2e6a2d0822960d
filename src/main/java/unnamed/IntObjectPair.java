/*
 * Mutable holder that pairs an int index with an arbitrary object value.
 */
package unnamed;

final public class IntObjectPair
{
    public Object value;
    public int index;

    public IntObjectPair(int ix, Object val)
    {
        index = ix;
        value = val;
    }
}
