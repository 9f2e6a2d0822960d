package hp.ov.jovgraph.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

/**
 * <p>EventMulticaster is a simple implementation of an event multicaster for a
 * given class of object.  Define an interface xxxListener and an xxxEvent
 * in order to use EventMulticaster.  Methods from receivers of the
 * event must take one and only one argument: the xxxEvent.
 *
 * <p>EventMulticasting may be synchronous (default) or asynchronous (delayed).
 * All events are floated through the xxMulticast class eventually, which will
 * synchronously deliver the callback to the receiving xxxListener.  EventMulticaster
 * may be setDispatcher()'d with an EventDispatcher.  If a dispatcher
 * is specified, events will be passed to the dispatcher (which must be started and
 * running) for delivery to the xxListener in a separate thread.
 */
public
class EventMulticaster
{
	/**
	 * A new EventMulticaster needs just the prefix of the two classes
	 * needed to create it in order to use java's reflection mechanism.
	 */
	public
	EventMulticaster(
		String className)
	throws ClassNotFoundException
	{
		// For "a.b.Foo" this loads a.b.FooEvent and a.b.FooListener; if either is missing,
		// ClassNotFoundException is thrown.
		this.className = className;
		this.methodName = "";
		eventClass = Class.forName(className + "Event");
		listenerInterface = Class.forName(className + "Listener");
		method = null;
		listeners = new Vector();
		dispatcher = null;
	}

	/** Associate the EventDispatcher */
	public
	synchronized
	void setDispatcher(
		EventDispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}

	/** Get the associated EventDispatcher (may be null) */
	public
	synchronized
	EventDispatcher getDispatcher()
	{
		return dispatcher;
	}

	/*
	 * test against duplicate listeners
	 */
	public
	synchronized
	boolean addListener(
		Object l)
	throws java.lang.IllegalArgumentException
	{
		if (!listenerInterface.isInstance(l))
			throw new IllegalArgumentException(
				"Invalid listener object " + l.getClass() + ", doesn't implement interface " + listenerInterface);

		// Duplicates are found with equals(). A second add returns false and leaves the list
		// unchanged.
		if (listeners.indexOf(l) == -1) {
			listeners.addElement(l);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Remove a listener for this event call
	 */
	public
	synchronized
	boolean removeListener(
		Object l)
	{
		return listeners.removeElement(l);
	}

	/**
	 * Set the method in the listener interface to be called for
	 * notification.
	 *
	 * throws an exception if the listener interface has no such method
	 */
	public
	synchronized
	void setMethod(
		String meth)
	throws	java.lang.NoSuchMethodException
	{
		// getMethod finds only a public method whose single parameter is exactly the event class.
		Class params[] = new Class[1];
		params[0] = eventClass;
		method = listenerInterface.getMethod(meth, params);
	}

	/**
	 * Set the method and notify all the listeners that the
	 * event happened.  The method takes one parameter, the
	 * class of the event for the given callback.
	 */
	public
	synchronized
	void fireEvent(
		String meth,
		EventObject event)
	throws java.lang.NoSuchMethodException
	{
		// The method stays set for later fireEvent(event) calls.
		setMethod(meth);
		fireEvent(event);
	}

	/**
	 * Notify all the listeners that the event happened
	 */
	public
	synchronized
	void fireEvent(
		EventObject event)
	{
		if (method == null)
			throw new IllegalArgumentException("no method set");

		// The snapshot is taken under the lock. Listeners added or removed during delivery, or
		// while the event waits in the dispatcher queue, don't change who receives it.
		Vector vectorCopy = (Vector) listeners.clone();

		// if the dispatcher is not null, have it deliver the
		// event asynchronously, otherwise deliver synchronously
		if (dispatcher == null) {
			// call each listener
			Object arglist[] = new Object[1];
			arglist[0] = event;

			Enumeration e = vectorCopy.elements();
			while (e.hasMoreElements()) {
				Object receiver = e.nextElement();
				try {
					// Delivery runs on the caller's thread while holding this lock. Listener
					// exceptions are printed and the remaining listeners are still called.
					method.invoke(receiver, arglist);
				}
				catch (IllegalAccessException exception) {
					exception.printStackTrace();
				}
				catch (java.lang.IllegalArgumentException exception) {
					exception.printStackTrace();
				}
				catch (InvocationTargetException exception) {
					// print stack trace for exception that gets thrown
					// by invoked method
					Throwable t = exception.getTargetException();
					t.printStackTrace();
				}
			}
		}
		else {
			// The method is captured now, so a later setMethod doesn't change events already
			// queued.
			dispatcher.dispatchEvent(method, event, vectorCopy);
		}
	}

	public String className;
	public Class eventClass;
	public Class listenerInterface;
	public Vector listeners;
	public String methodName;
	public Method method;
	public EventDispatcher dispatcher;
}
