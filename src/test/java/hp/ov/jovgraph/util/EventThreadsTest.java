package hp.ov.jovgraph.util;

import static org.junit.Assert.*;

import java.util.EventObject;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The delayed caller, the event dispatcher and a child property list, each on its own thread. */
public class EventThreadsTest
{
	public static class Target
	{
		public final Vector hits = new Vector();
		public final CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);

		public void hit(String name) { hits.addElement(name); }

		public void block() throws InterruptedException
		{
			started.countDown();
			release.await(2, TimeUnit.SECONDS);
		}
	}

	DelayedCaller caller;
	Target t = new Target();

	@Before
	public void startCaller() { caller = new DelayedCaller("test"); caller.start(); }

	@After
	public void purgeCaller() { caller.purge(); }

	void awaitTaken() throws InterruptedException
	{
		for (;;) {
			synchronized (caller) { if (caller.curr != null) return; }
			Thread.sleep(5);
		}
	}

	@Test(timeout = 3000)
	public void aWaitingCallRunsOnlyWhenDueUnpausedAndNotPurged() throws Exception
	{
		caller.callback(t, "hit", "A", 200);
		awaitTaken();
		caller.pause();
		Thread.sleep(400);
		assertEquals("[]", t.hits.toString());
		caller.unpause();
		caller.flush();
		assertEquals("[A]", t.hits.toString());

		caller.callback(t, "hit", "B", 200);
		awaitTaken();
		caller.purge();
		Thread.sleep(400);
		assertEquals("[A]", t.hits.toString());
	}

	@Test(timeout = 3000)
	public void aRequeuedCallRunsOnce() throws Exception
	{
		// A new call wakes the worker while it waits on A, and the caller is paused before it loops.
		caller.callback(t, "hit", "A", 200);
		awaitTaken();
		synchronized (caller) {
			caller.callback(t, "hit", "B", 300);
			caller.pause();
		}
		Thread.sleep(100);
		caller.unpause();
		caller.flush();
		assertEquals("[A, B]", t.hits.toString());

		// Two calls due at the same time, then an earlier one while the worker waits on the first.
		t.hits.removeAllElements();
		synchronized (caller) {
			caller.callback(t, "hit", "C", 200);
			caller.callback(t, "hit", "D", 200);
			caller.head.next.time = caller.head.time;
		}
		awaitTaken();
		caller.callback(t, "hit", "E", 0);
		Thread.sleep(400);
		// The requeued C may go back before or after D, which is due at the same time.
		assertEquals(3, t.hits.size());
		assertEquals("E", t.hits.firstElement());
		assertTrue(t.hits.contains("C") && t.hits.contains("D"));
	}

	@Test(timeout = 3000)
	public void flushAfterPurgeWaitsForTheRunningCall() throws Exception
	{
		caller.callback(t, "block", 0);
		t.started.await();
		caller.purge();
		Thread flusher = new Thread(caller::flush);
		flusher.setDaemon(true);
		flusher.start();
		flusher.join(200);
		assertTrue(flusher.isAlive());
		t.release.countDown();
		flusher.join(1000);
		assertFalse(flusher.isAlive());
	}

	@Test(timeout = 3000)
	public void purgeWakesFlush() throws Exception
	{
		EventDispatcher d = new EventDispatcher("test");
		d.setDaemon(true);
		d.start();
		d.pause();
		d.dispatchEvent(Object.class.getMethod("toString"), new EventObject(this), new Vector());
		Thread flusher = new Thread(d::flush);
		flusher.setDaemon(true);
		flusher.start();
		while (flusher.getState() != Thread.State.WAITING)
			Thread.sleep(5);
		d.purge();
		flusher.join(1000);
		assertFalse(flusher.isAlive());
	}

	@Test(timeout = 3000)
	public void childGetDoesNotDeadlockWithParentPut() throws Exception
	{
		PropertyList parent = new PropertyList();
		CountDownLatch firing = new CountDownLatch(1);
		parent.addPropertyListener(e -> firing.countDown());
		PropertyList child = new PropertyList(parent);
		Thread putter = new Thread(() -> parent.put("a", "1"));
		putter.setDaemon(true);
		// The child's lock is held as its get holds it while asking the parent.
		synchronized (child) {
			putter.start();
			assertTrue(firing.await(1, TimeUnit.SECONDS));
			assertEquals("1", child.get("a").value());
		}
		putter.join(1000);
		assertFalse(putter.isAlive());
	}
}
