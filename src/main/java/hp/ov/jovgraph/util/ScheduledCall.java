package hp.ov.jovgraph.util;

import java.lang.reflect.Method;

/**
 * This class encapsulates various details about a method being called
 * at some later time than immediately: the target object, the method,
 * its arguments, the time of the call and the next call in the queue.
 * The method takes either no parameters or exactly one.
 *
 * @see DelayedCaller
 */

public class ScheduledCall {
    public Object target;
    public Method method;
    public Object[] args;
    public long time;

    /**
     * The link to the next call in the owner's time-ordered queue.
     */
    public ScheduledCall next;
    public final DelayedCaller owner;

    // Form the new ScheduledCall object.
    public ScheduledCall(DelayedCaller caller, Object ob, String meth,
                         Object param, long ms) throws NoSuchMethodException {
        Class[] paramList;

        owner = caller;
        // The delay becomes an absolute due time. A zero or negative delay makes the call due
        // immediately.
        time = System.currentTimeMillis() + ms;
        this.target = ob;
        this.args = new Object[1];
        this.args[0] = param;

        // First try a method whose parameter type is exactly the class
        // of the parameter.
        paramList = new Class[1];
        // param must not be null, since its class drives every lookup. getMethod finds only public
        // methods, inherited ones included.
        paramList[0] = param.getClass();
        try {
            this.method = target.getClass().getMethod(meth, paramList);
        } catch (NoSuchMethodException e) {
            this.method = null;
        }

        if (this.method == null) {
            // Try "java.lang.Object".
            try {
                // The second try is a method declared to take Object.
                paramList[0] = Class.forName("java.lang.Object");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                this.method = target.getClass().getMethod(meth, paramList);
            } catch (NoSuchMethodException e) {
                this.method = null;
            }
        }

        // If we got here and still don't know what to do, then we can
        // walk up the superclass tree that was the original param type
        // to see if any will match up with the target method.
        paramList[0] = param.getClass();
        // Walks param's superclasses, nearest first. The last step repeats Object.
        while ((this.method == null) && ((paramList[0] = paramList[0].getSuperclass()) != null)) {
            try {
                this.method = target.getClass().getMethod(meth, paramList);
            } catch (NoSuchMethodException e) {
                this.method = null;
            }
        }

        // And when that doesn't work, check out the interfaces.
        if (this.method == null)
        {
            // Only interfaces declared directly by param's class are tried, in declaration order,
            // and the first match wins.
            Class[] ifaces = param.getClass().getInterfaces();
            int k;

            for (k = 0; k < ifaces.length && this.method == null; k++)
            {
                paramList[0] = ifaces[k];
                try
                { this.method = target.getClass().getMethod(meth, paramList); }
                catch (NoSuchMethodException e) { this.method = null; }
            }
        }

        // No public one-argument method matched any of the types tried.
        if (this.method == null) {
            throw new NoSuchMethodException();
        }

        this.next  = null;
    }

    /**
     * Form the new ScheduledCall object. This one is special because no
     * parameters are passed with the callback.
     */
    public ScheduledCall(DelayedCaller caller, Object ob, String meth,
    					 long ms) throws NoSuchMethodException {
        Class[] paramList;

        owner = caller;
        time = System.currentTimeMillis() + ms;
        this.target = ob;
        this.args = new Object[0];

        // note that the target method is passed zero arguments!
        paramList = new Class[0];
        // Only a public method with no parameters matches. Otherwise getMethod throws
        // NoSuchMethodException to the caller.
        this.method = target.getClass().getMethod(meth, paramList);
        this.next  = null;
    }
}
