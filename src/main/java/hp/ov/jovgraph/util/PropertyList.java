package hp.ov.jovgraph.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * PropertyList implements a named hash table of (key,value)
 * pairs useful for defining properties on an object in a
 * highly extensible way.
 *
 * Properties are also stackable, and multiple property vectors
 * may be defined.  When defined, a PropertyEvent is fired for
 * anyone listening for the new property.
 */
public
class PropertyList
implements PropertyListener
{
	/**
	 * Create a new property list with an optional parent
	 * list.
	 */
	public
	PropertyList(
		PropertyList parent)
	{
		// If the Property classes can't be loaded, the error is only printed and eventMC stays
		// null.
		try {
			eventMC = new EventMulticaster("hp.ov.jovgraph.util.Property");
			eventMC.setMethod("propertyChanged");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// passing null will start this list with
		// no parent
		this.parent = null;
		// Registers this list as a listener on the parent, so puts on the parent reach
		// propertyChanged.
		setParent(parent);
	}

	/**
	 * Create a new property list with no parent.
	 */
	public
	PropertyList()
	{
		this(null);
	}

	/**
	 * Get the named property.
	 *
	 * If not found, then look to parents for
	 * property.
	 *
	 * @param name	Name of property to find
	 *
	 * @return		The Property found, otherwise null
	 */
	public
	synchronized
	Property get(String name)
	{
		Property p;

		// first try to get ours
		p = getLocal(name);
		if (p == null) {
			if (parent != null)
				p = parent.get(name);
		}

		return p;
	}

	/**
	 * Get the named property from this list only,
	 * without looking to parents.
	 *
	 * @param name	Name of property to find
	 *
	 * @return		The Property found, otherwise null
	 */
	public
	synchronized
	Property getLocal(String name)
	{
		// For a vector-valued name this returns slot 0, which is null when slot 0 was only
		// padding.
		Object p = propertyTable.get(name);

		// check if this might be a vector
		if (p instanceof Vector)
			p = ((Vector) p).elementAt(0);

		return (Property) p;			// else, cast and return
	}

	/**
	 * Get the named property vector element.
	 *
	 * If not found, then look to parents for
	 * property.
	 *
	 * @param name	Name of property to find
	 * @param index	Index into vector
	 *
	 * @return		The Property found, otherwise null
	 */
	public
	synchronized
	Property get(
		String name,
		int index)
	{
		Property p;

		// first try to get ours
		p = getLocal(name, index);
		if (p == null) {
			if (parent != null)
				p = parent.get(name, index);
		}

		return p;
	}

	/**
	 * Get the named property vector element from this
	 * list only, without looking to parents.
	 *
	 * @param name	Name of property to find
	 * @param index	Index into vector
	 *
	 * @return		The Property found, otherwise null
	 */
	public
	synchronized
	Property getLocal(
		String name,
		int index)
	{
		Object p = propertyTable.get(name);

		// check if this might be a vector
		if (p instanceof Vector)
			if (((Vector) p).size() > index)
				p = ((Vector) p).elementAt(index);
			else
				p = null;

		// A single, non-vector property is returned whatever the index.
		return (Property) p;			// else, cast and return
	}

	/** Create and place the given named (key,value) pair into the list */
	public
	void put(
		String name,
		Object value)
	{
		Property p = new Property(name, value);
		put(name, p);
	}

	/**
	 * Add a defined property and notify any event listeners about the
	 * attached property.
	 *
	 * @param	name	The unique name of the property
	 * @param	value	The Property value
	 */
	public
	void put(
		String name,
		Property value)
	{
		if (value == null)
			throw new IllegalArgumentException("value cannot be null");
		// This replaces a whole vector stored under the same name. The event is fired after this
		// list's lock is let go, since a child list that holds its own lock in get waits for this one.
		synchronized (this) {
			propertyTable.put(name, value);
		}
		fireEvent(new PropertyEvent(this, value));
	}

	/** Create and place the given named (key,value) pair into the list */
	public
	void put(
		String name,
		int index,
		Object value)
	{
		Property p = new Property(name, value);
		put(name, index, p);
	}

	/**
	 * Add a defined property and notify any event listeners about the
	 * attached property.
	 *
	 * @param	name	The unique name of the property
	 * @param	index	Index into vector
	 * @param	p		The Property value
	 */
	public
	void put(
		String name,
		int index,
		Property p)
	{
		if (p == null)
			throw new IllegalArgumentException("value cannot be null");

		// add property to existing vector,
		// add new vector if needed; the event is fired after the lock is let go, as in put above
		synchronized (this) {
			Vector vec;
			Object propValue = propertyTable.get(name);
			// A single property already stored under the name moves to slot 0, unless index is 0 and
			// overwrites it. With nothing stored, slot 0 starts as null.
			if (propValue == null || ! (propValue instanceof Vector)) {
				vec = new Vector();
				// copy any original property into the new vector
				if (index != 0)
					vec.addElement(propValue);
			}
			else {
				vec = (Vector) propValue;
			}
			// bump up the capacity of the vector to hold the
			// new element if necessary (no auto-sizing for us!)
			if (vec.size() < index+1)
				vec.setSize(index+1);
			// Example: putting index 3 into [A] pads to [A, null, null] and gives [A, null, null, p].
			vec.setElementAt(p, index);

			// record new vector as property
			propertyTable.put(name, vec);
		}
		fireEvent(new PropertyEvent(this, p, index));
	}

	/**
	 * Test if the list contains a property explicitly
	 * as defined in this PropertyList, otherwise false
	 *
	 * @param	name	The unique name of the property
	 */
	public
	synchronized
	boolean contains(
		String name)
	{
		return getLocal(name) != null;
	}

	/**
	 * Test if this list contains a property vector
	 * element explicitly as defined in this PropertyList,
	 * otherwise false.
	 *
	 * @param	name	The unique name of the property
	 * @param	index	Index into vector
	*/
	public
	synchronized
	boolean hasProperty(
		String name,
		int index)
	{
		return (getLocal(name, index) != null);
	}

	/**
	 * Set the parent PropertyList.
	 *
	 * @param	parent	The parent PropertyList (may be null).
	 */
	public
	synchronized
	void setParent(
		PropertyList parent)
	{
		// detach from the parent we were bound to
		if (this.parent != null)
			this.parent.removePropertyListener(this);

		this.parent = parent;

		// attach to the parent we are now bound to
		if (parent != null)
			parent.addPropertyListener(this);
	}

	/**
	 * Called whenever the parent's PropertyList has a new property
	 *
	 * @param	e	The PropertyEvent received from the parent
	 */
	public
	synchronized
	void propertyChanged(
		PropertyEvent e)
	{
		// Events from a list other than the current parent, such as one detached by setParent, are
		// ignored.
		Property p;

		// ignore null events, or events not from our parent
		if (e == null || parent == null || e.propertyList() != parent)
			return;

		// see if the property change occurred in our own
		// list, then ignore this event
		if (e.index() == -1) {
			// A local property with the same name or slot shadows the parent's. The change is
			// forwarded to this list's listeners only when nothing local hides it.
			p = getLocal(e.property().name());
			// if no local copy is found, then fire event to listeners
			if (p == null)
				fireEvent(new PropertyEvent(this, e.property()));
		}
		else {
			p = getLocal(e.property().name(), e.index());
			// if no local copy is found, then fire event to listeners
			if (p == null)
				fireEvent(new PropertyEvent(this, e.property(), e.index()));
		}

		// there is no propogation of the event notification
		// here, only for immediate children
	}

	public void addPropertyListener(PropertyListener l) {
		eventMC.addListener(l);
	}

	public void removePropertyListener(PropertyListener l) {
		eventMC.removeListener(l);
	}

	/**
	 * Errors from the multicaster, including an unset method, are printed rather than thrown.
	 */
	public
	void fireEvent(PropertyEvent e) {
		try {
			eventMC.fireEvent(e);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * With initial capacity 100 and load factor 0.75, the table rehashes after 75 entries.
	 */
	public Hashtable propertyTable = new Hashtable(100, .75f);
	public PropertyList parent;
	public EventMulticaster eventMC;
}
