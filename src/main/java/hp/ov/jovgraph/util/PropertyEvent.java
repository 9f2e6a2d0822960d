package hp.ov.jovgraph.util;

import java.util.EventObject;

/**
 * Tells that a property was put on a PropertyList. The index is -1 for a plain property, else
 * the slot of a property vector.
 */
public class PropertyEvent extends EventObject
{
	public Property property;
	public int index;

	public PropertyEvent(PropertyList list, Property property)
	{
		this(list, property, -1);
	}

	public PropertyEvent(PropertyList list, Property property, int index)
	{
		super(list);
		this.property = property;
		this.index = index;
	}

	public Property property()
	{
		return property;
	}

	public PropertyList propertyList()
	{
		return (PropertyList) getSource();
	}

	public int index()
	{
		return index;
	}
}
