package unnamed;

/**
 * Gives an axis its label texts: a String, a jclass.util.JCString or a ChartLabel for each value.
 */
public interface LabelSource
{
    Object getLabel(double value, int index);
}
