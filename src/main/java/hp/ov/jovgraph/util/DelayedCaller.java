package hp.ov.jovgraph.util;

import java.lang.reflect.InvocationTargetException;

/**
 * This class does delayed method calls on a daemon thread. The methods
 * that can be called take either no parameters or exactly one parameter.
 *
 * @see java.lang.reflect.Method
 */

public class DelayedCaller extends Thread
{
    /**
     * Calls form a singly linked list sorted by due time, with head due first. curr is the call
     * the worker has taken off the list and is waiting on or running.
     */
    public ScheduledCall head = null, tail = null;
    public ScheduledCall curr = null;
    public boolean paused = false;

    /**
     * Just call the superclass' constructor and make ourselves
     * a daemon thread (automatically die on exit.)
     */
    public DelayedCaller()
    {
	this("");
    }

    /**
     * Just call the superclass' constructor and make ourselves
     * a daemon thread (automatically die on exit.)
     *
     * @param name	the name to use for this thread
     */
    public DelayedCaller(String name)
    {
	super(name);
        // Daemon status has to be set before the thread starts.
        this.setDaemon(true);
    }

    /**
     * Specify the target object, the method to be called on the
     * target object, and the number of milliseconds to wait until
     * invoking the method. Note that the method is called with an
     * empty list of parameters.
     *
     * @param obj	the target object for this call
     * @param meth	the method name we want to call
     * @param ms	the number of milliseconds before calling method
     *
     * @exception NoSuchMethodException
     *	The specified method name does not properly identify a method name.
     *
     * @see callback(Object, String, Object, long)
     * @see java.lang.reflect.Method
     */
    public synchronized void callback(Object obj, String meth, long ms)
	    				throws NoSuchMethodException
    {
	// The method is resolved while the call is built, so an unknown method throws here and nothing
	// is queued.
	ScheduledCall c = new ScheduledCall(this, obj, meth, ms);
	scheduleCallback(c, true);
    }

    /**
     * Specify the target object, the method to be called on the
     * target object, a parameter to the method, and the number of
     * milliseconds to wait until invoking the method. The method
     * should have only one parameter, whose type matches the class of
     * <code>param</code>, <code>Object</code>, a superclass of
     * <code>param</code> or one of its interfaces.
     *
     * @param obj	the target object for this call
     * @param meth	the method name we want to call
     * @param param	the parameter to pass to <code>meth</code>
     * @param ms	the number of milliseconds before calling method
     *
     * @exception NoSuchMethodException
     *	The specified method name does not properly identify a method name.
     *
     * @see callback(Object, String, long)
     * @see java.lang.reflect.Method
     */
    public synchronized void callback(Object obj, String meth, Object param,
				     long ms) throws NoSuchMethodException
    {
	ScheduledCall c = new ScheduledCall(this, obj, meth, param, ms);
	scheduleCallback(c, true);
    }

    /**
     * Insert the callback request into the queue, keeping the queue
     * ordered by the times at which the callbacks are to occur.
     * Requires head and tail pointers to be correct.
     */
    synchronized private void scheduleCallback(ScheduledCall c,
    					       boolean interrupt)
    {
	// Ordering rule: a call due at the same time as queued ones goes after them, so calls with
	// equal times run first in, first out.
	if (head == null)
	    head = tail = c;
	else if (c.time < head.time)
	{ // beginning
	    c.next = head;
	    head = c;
	}
	else if (c.time >= tail.time)
	{ // end
	    tail.next = c;
	    tail = c;
	}
	else
	{
	    ScheduledCall x = null;
	    // break list at the correct point.
	    for (x = head;(x.next != null) && (x.next.time <= c.time);x = x.next);
	    // The scan stops at the last node due no later than c, so c goes before the first node due
	    // strictly later.
	    c.next = x.next;
	    x.next = c;
	}

	// Wake us up if we're waiting on something.
	if ((curr != null) && (interrupt == true)) interrupt();
	// The interrupt above fires only when the worker holds a call, so it can requeue that call and
	// take an earlier one. notifyAll wakes an idle worker and any flush waiters.
	notifyAll();
    }

    /**
     * Purge all delayed callback requests.
     */
    synchronized public void purge() {
	// A taken call that is due is being invoked, or about to be: it still completes and flush waits
	// for it. The queued calls and a taken call still waiting out its delay are dropped.
	head = tail = null;
	if ((curr != null) && (curr.time > System.currentTimeMillis())) curr = null;
	// Someone may be waiting for us to return from an empty
	// list, so wake 'em up so they can make progress.
	notifyAll();
    }

    /**
     * Waits until the list of callbacks waiting to be executed
     * has been emptied and no callback is being executed.
     */
    public void flush() {
	boolean done = false;
	while (!done)
	{
	    // Waits while calls are queued. notifyAll after each call or a purge wakes it to re-check.
	    synchronized(this) {
		if (head != null) {
		    // there are unprocessed callbacks, therefore wait
		    // for all scheduled callbacks to get processed.
		    try { wait(); }
		    catch (InterruptedException e) {}
		}
	    }

	    // Done only when nothing is queued and nothing is running.
	    synchronized(this) {
		// The callback list may be exhausted while the last
		// callback is still running, so check that too.
		done = curr == null && head == null;
	    }
	}
    }

    /**
     * Posts a request to pause the calling of items in the
     * callback queue. This call takes place immediately.
     */
    synchronized public void pause() {
	if (paused) return;
	paused = true;
	// Wake us up, just in case we're waiting on something.
	notifyAll();
    }

    /**
     * Posts a request to unpause the delayed calling of items in the
     * list of callbacks.
     */
    synchronized public void unpause() {
	if (!paused) return;
	paused = false;
	// Wake us up, just in case we're waiting on something,
	// so that a callback we just requested gets done.
	notifyAll();
    }

    /**
     * Takes callbacks from the front of the queue, waits until each
     * one is due and then invokes it.
     */
    public void run()
      {
        long ms;
        ScheduledCall c = null;

        for (;;) {
          synchronized(this) {
            // While paused, queued calls stay queued, and a taken call still waiting out its delay
            // goes back to the queue.
            if ((head != null) && (paused == false)) {
              curr = head;
              c = curr;
              // Advance the list pointer to the new front of the list, and cut the taken call
              // loose so that requeueing it links no stale successor.
              head = head.next;
              c.next = null;
            } else {
              try {
                wait();
              } catch (InterruptedException e) {
                // An interrupt while idle just restarts the loop.
                continue;
              }
            }
          }

          // c is still null after a wake-up that took no call.
          if (c == null)
            continue;

          // Wait for the remainder of the requested delay.
          ms = c.time - System.currentTimeMillis();
          // Waits out the remaining delay. For example, a due time of 1000 with the clock at 400
          // waits 600 ms. An overdue call runs at once.
          if (ms > 0) {
            synchronized(this) {
              // An interrupt means an earlier call may have been queued; pause, unpause and purge
              // wake the wait too. Unless the call is due, unpaused and not purged, it is put back
              // (not if purged) without interrupting, and the loop starts over.
              try { wait(ms); ms = c.time - System.currentTimeMillis(); }
              catch (InterruptedException e) {}
              if ((ms > 0) || paused || (curr != c)) {
                if (curr == c) scheduleCallback(c, false);
                curr = c = null;
                continue;
              }
            }
          }

          try {
            // Errors from the call are printed and the worker keeps running. For a thrown target
            // exception, the cause is printed.
            c.method.invoke(c.target, c.args);
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
          }

          synchronized(this) {
            c = null;
            // Clearing curr with notifyAll lets flush see that the worker is idle.
            curr = null;
	    // notify any waiters that the last callback just completed, so
	    // that any operation that want to know when there is no more
	    // processing going on can proceed.
            notifyAll();
          }
        }
    }
}
