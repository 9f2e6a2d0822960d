/*
 * Serves configuration from a hashtable filled with alternating name and value arguments. An
 * indexed lookup joins name and index with a dot, so ("source", 1) reads "source.1".
 */
package hp.ov.jovgraph.series;

import hp.ov.jovgraph.util.ConfigProvider;

import java.util.Hashtable;

/**
 * Applet parameters for tests, given as name, value pairs ("source.1", "a.dat", ...).
**/
public class Params implements ConfigProvider
{
	public Hashtable values = new Hashtable();

	public Params(String... pairs) {
		for (int i = 0; i < pairs.length; i += 2)
			values.put(pairs[i], pairs[i+1]);
	}

	public Object provideProperty(String name) { return values.get(name); }
	public Object provideProperty(String name, int index) { return values.get(name + "." + index); }
	public String[][] providePropertyInfo() { return null; }
}
