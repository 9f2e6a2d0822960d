package hp.ov.jovgraph.util;

/**
 * Supplies the values that a ConfigManager does not hold itself.
 */
public interface ConfigProvider
{
	/** The value for the name, or null when there is none. */
	Object provideProperty(String name);

	/** The value for the indexed name ("name.index"), or null when there is none. */
	Object provideProperty(String name, int index);

	/** Rows of {name, value} describing what the provider supplies, or null. */
	String[][] providePropertyInfo();
}
