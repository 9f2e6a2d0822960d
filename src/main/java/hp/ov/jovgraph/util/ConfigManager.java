package hp.ov.jovgraph.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The applet's configuration: a PropertyList that answers names it does not hold from its
 * ConfigProvider. get never returns null; an unknown name gives a Property whose value is null.
 */
public class ConfigManager extends PropertyList
{
	public static final String rcsId = "$Revision: /main/1 $";

	public ConfigProvider provider;

	public ConfigManager(ConfigProvider provider)
	{
		super(null);
		this.provider = provider;
	}

	public synchronized Property get(String name)
	{
		Property p = super.get(name);
		if (p == null)
			p = new Property(name,
				(provider == null) ? null : provider.provideProperty(name));
		return p;
	}

	/** Reads "name.index"; the provider lets plain "name" stand for index 1. */
	public synchronized Property get(String name, int index)
	{
		Property p = super.get(name, index);
		if (p == null)
			p = new Property(name,
				(provider == null) ? null : provider.provideProperty(name, index));
		return p;
	}

	/** The provider's rows, if any, then a {name, value} row per property held here;
	 * slot N of an indexed property is listed as name.N. */
	public synchronized String[][] getPropertyInfo()
	{
		Vector rows = new Vector();
		String[][] given = (provider == null) ? null : provider.providePropertyInfo();
		if (given != null)
			for (int i = 0; i < given.length; i++)
				rows.addElement(given[i]);
		for (Enumeration e = propertyTable.keys(); e.hasMoreElements(); )
		{
			String name = (String) e.nextElement();
			Object held = propertyTable.get(name);
			int slots = (held instanceof Vector) ? ((Vector) held).size() : 1;
			for (int i = 0; i < slots; i++)
			{
				Property p = getLocal(name, i);
				if (p != null)
					rows.addElement(new String[] { (i == 0) ? name : name + "." + i,
						String.valueOf(p.value()) });
			}
		}
		String[][] info = new String[rows.size()][];
		rows.copyInto(info);
		return info;
	}
}
