package unnamed;

import java.util.Locale;

/**
 * Label texts for axis values and positions.
 */
public class LabelFormat
{
    /**
     * The value with the given number of decimals, rounded half up.
     */
    public static String formatValue(double value, int decimals)
    {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    /**
     * The axis value of a position: positions are numbered along the axis from 0.
     */
    public static double positionValue(int pos)
    {
        return pos;
    }

    /**
     * The label of a position: its number.
     */
    public static String positionLabel(int pos)
    {
        return Integer.toString(pos);
    }
}
