package hp.ov.jovgraph.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

/**
 * EventDispatcher delivers events to listeners. It is a un-
 * dispensable helper class for the EventMulticaster class.
 * EventDispatcher may be instantiated and attached to an
 * EventMulticaster to create a thread that will deliver
 * delayed events to listeners in a separate thread.
 */
public
class EventDispatcher
extends Thread
{
	/**
	 * Create a named dispatcher thread.
	 * The thread is not a daemon by default, so you should stop
	 * it manually when you are done with it.
	 */
	public EventDispatcher(
		String name)
	{
		super(name);
	}

	/**
	 * Appends to a FIFO list and wakes run() and flush(). While ignore is set, events are dropped,
	 * not queued.
	 */
	public
	synchronized
	void dispatchEvent(
		Method method,
		EventObject event,
		Vector listeners)
	{
		if (ignore)
			return;
		Node node = new Node(event, method, listeners);

		if (head == null) {
			head = node;
			tail = node;
		}
		else {
			tail.next = node;
			tail = node;
		}

		notifyAll();
	}

	public
	synchronized
	void purge()
	{
		head = null;
		tail = null;
		// wake up flush(), which may be waiting for the dropped events
		notifyAll();
	}

	/**
	 * Returns once run() has taken the last node, whose listeners may still be running. Only run()
	 * empties the queue, so this must not be called on the dispatcher thread while events are
	 * queued.
	 */
	public
	void flush()
	{
		boolean empty = false;

		while (!empty) {
			synchronized (this) {
				if (head != null) {
					try {
						wait();
					}
					catch (InterruptedException ignore) {
					}
				}

				empty = head == null;
			}
		}
	}

	public
	synchronized
	void setIgnore(
		boolean value)
	{
		ignore = value;
	}

	public
	synchronized
	boolean getIgnore()
	{
		return ignore;
	}

	public
	synchronized
	void pause()
	{
		if (paused)
			return;
		paused = true;
		notifyAll();
	}

	public
	synchronized
	void unpause()
	{
		if (!paused)
			return;
		paused = false;
		notifyAll();
	}

	public
	void run()
	{
		while (true) {
			Node node = null;

			synchronized (this) {
				if (head == null || (paused == true)) {
					try {
						wait();
					}
					catch (InterruptedException ignore) {
					}
				}
				else {
					// tail keeps pointing at the taken node once the queue empties; dispatchEvent
					// tests head, not tail, so that stale link is never followed.
					node = head;
					head = head.next;
					// wake up flush() once the queue has drained
					if (head == null)
						notifyAll();
				}
			}

			// Listeners run outside the lock so events can be queued meanwhile. A failing listener
			// is printed and the rest still get the event.
			if (node != null) {
				Object arglist[] = new Object[1];
				arglist[0] = node.event;

				Enumeration e = node.listeners.elements();
				while (e.hasMoreElements()) {
					Object listener = e.nextElement();

					try {
						node.method.invoke(listener, arglist);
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
		}
	}

	private
	class Node {
		public EventObject event;
		public Method method;
		public Vector listeners;
		public Node next;

		Node(EventObject e, Method meth, Vector v)
		{
			this.event = e;
			this.method = meth;
			this.listeners = v;
			this.next = null;
		}

	}

	public Node head = null;
	public Node tail = null;
	public boolean ignore = false;
	public boolean paused = false;			// pause control

}
