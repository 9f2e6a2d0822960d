/*
 * Checks ControlPanel's ordering rules and PropertyList's parent lookup. Tabs and targets in the
 * tests record each callback into the shared log, and each test compares the log's text with the
 * expected call order. The last test checks which parent puts reach a child list's listeners and
 * which lookups fall back to the parent.
 */
package hp.ov.jovgraph;

import static org.junit.Assert.*;

import hp.ov.jovgraph.util.ControlPanel;
import hp.ov.jovgraph.util.ControlTab;
import hp.ov.jovgraph.util.Controllable;
import hp.ov.jovgraph.util.Property;
import hp.ov.jovgraph.util.PropertyEvent;
import hp.ov.jovgraph.util.PropertyList;
import hp.ov.jovgraph.util.PropertyListener;

import java.util.Vector;

import org.junit.Test;

/** The rules under the control dialog and the config: panel order, property events. */
public class ControlPanelTest
{
	/**
	 * Shared by Tab, Target and the property listener; the tests clear it between steps so each
	 * assertion sees only its own calls.
	 */
	final Vector log = new Vector();

	class Tab extends ControlTab
	{
		Tab(String name) { super(name); }
		public void apply(Controllable c) { log.addElement("apply " + getName()); }
		public void reset(Controllable c) { log.addElement("reset " + getName()); }
		public void activate() { log.addElement("activate " + getName()); }
		public void deactivate() { log.addElement("deactivate " + getName()); }
	}

	class Target implements Controllable
	{
		String name;
		Target(String name) { this.name = name; }
		public void controlStarting(ControlPanel p) { log.addElement("start " + name); }
		public void controlStopping(ControlPanel p) { log.addElement("stop " + name); }
	}

	@Test
	public void applyTakesChangedTabsInMarkedOrderAndCancelResetsAll()
	{
		ControlPanel cp = new ControlPanel();
		Tab a = new Tab("A"), b = new Tab("B");
		cp.addTab(a, -1);
		cp.addTab(b, -1);
		log.removeAllElements();
		b.setChanged();
		a.setChanged();
		b.setChanged();
		// No target is controlled yet, so changed tabs are not applied.
		cp.applyChanges();
		assertTrue(log.isEmpty());

		cp.control(new Target("one"));
		log.removeAllElements();
		b.setChanged();
		a.setChanged();
		cp.applyChanges();
		// With a target, changed tabs apply in the order they were first marked: B was marked
		// before A.
		assertEquals("[apply B, apply A]", log.toString());
		log.removeAllElements();
		// The first apply cleared the marks, so a second apply calls nothing.
		cp.applyChanges();
		assertTrue(log.isEmpty());

		a.setChanged();
		cp.cancelChanges();
		// Cancel resets every tab in tab order, even unmarked B, and clears A's mark.
		assertEquals("[reset A, reset B]", log.toString());
		assertFalse(cp.isTabChanged(a));
	}

	@Test
	public void controlStopsTheOldStartsTheNewAndSelectingSwapsActiveTabs()
	{
		ControlPanel cp = new ControlPanel();
		Tab a = new Tab("A"), b = new Tab("B");
		cp.addTab(a, -1);
		cp.addTab(b, -1);
		Target one = new Target("one");
		cp.control(one);
		cp.control(new Target("two"));
		// Controlling the current target again adds nothing to the log below.
		cp.control(cp.controlled());
		// Adding the first tab activates A. Each new target is started and then every tab is
		// reset, and the old target is stopped before the new one starts.
		assertEquals("[activate A, start one, reset A, reset B, stop one, start two, reset A, reset B]",
			log.toString());
		log.removeAllElements();
		cp.showTab("B");
		// B is already shown, so showing it again by index logs nothing.
		cp.showTab(1);
		assertEquals("[deactivate A, activate B]", log.toString());
		log.removeAllElements();
		// Removing the active tab deactivates it, activates A and clears the tab's controlPanel.
		cp.removeTab(b);
		assertEquals("[deactivate B, activate A]", log.toString());
		assertNull(b.controlPanel);
		log.removeAllElements();
		// A null target stops the current one and starts nothing.
		cp.control(null);
		assertEquals("[stop two]", log.toString());
		assertNull(cp.controlled());
	}

	@Test
	public void childListShadowsAndForwardsItsParentsProperties()
	{
		PropertyList parent = new PropertyList();
		PropertyList child = new PropertyList(parent);
		child.addPropertyListener(new PropertyListener() {
			public void propertyChanged(PropertyEvent e)
			{
				// Tags each event with the list it came from, so forwarded parent events can be
				// told apart.
				log.addElement(e.property().name() + "=" + e.property().value()
					+ (e.propertyList() == child ? " child" : " parent"));
			}
		});
		parent.put("x", "1");
		child.put("y", "2");
		// The child's own y shadows the parent's, so this put raises no event and child.get("y")
		// stays 2.
		parent.put("y", "3");
		parent.put("z", 4, "5");
		// All three events name the child as their list, including those for the parent's puts of
		// x and z.
		assertEquals("[x=1 child, y=2 child, z=5 child]", log.toString());
		assertEquals("2", child.get("y").value());
		assertEquals("1", child.get("x").value());
		assertEquals("5", child.get("z", 4).value());
		// After detaching, parent puts no longer reach the child's listener and inherited names
		// give null.
		child.setParent(null);
		parent.put("w", "6");
		assertEquals(3, log.size());
		assertNull(child.get("x"));
	}
}
