package hp.ov.jovgraph.util;

/**
 * A named value held by a PropertyList. The name is interned, so listeners may compare it with
 * a string literal by identity.
 */
public class Property
{
	public String name;
	public Object value;

	public Property(String name, Object value)
	{
		this.name = name.intern();
		this.value = value;
	}

	public String name()
	{
		return name;
	}

	public Object value()
	{
		return value;
	}

	/** The value as text, or null when there is no value. */
	public String stringVal()
	{
		return (value == null) ? null : value.toString();
	}

	public String toString()
	{
		return name + "=" + value;
	}
}
