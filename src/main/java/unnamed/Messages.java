package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The message catalog. Each text has an index and a default; a resource bundle named
 * "unnamed.messages" may hold a text for the index (key: the index as a number).
 */
public final class Messages
{
    public static ResourceBundle bundle;
    public static boolean looked = false;

    public static synchronized String get(int index, String defaultText)
    {
        if (!looked)
        {
            looked = true;
            try { bundle = ResourceBundle.getBundle("unnamed.messages"); }
            catch (MissingResourceException e) { bundle = null; }
        }
        if (bundle != null)
        {
            try { return bundle.getString(Integer.toString(index)); }
            catch (MissingResourceException e) { }
        }
        return defaultText;
    }
}
