/*
 * Exercises a selection list's mouse and keyboard handling. Each test builds a six-row list,
 * drives it with AWT mouse events through dispatchEvent and key events through handleEvent, and
 * compares the selected rows as a string of indices. The tests cover single and multiple mode,
 * ctrl toggling, shift ranges from an anchor, double-click actions, a guard that vetoes changes,
 * listeners, and dragging.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

public class SelectionControllerTest {
	static final int SHIFT = InputEvent.SHIFT_DOWN_MASK, CTRL = InputEvent.CTRL_DOWN_MASK;

	/** A list of six items that has the keyboard focus. */
	static SelectionList list(boolean multiple) {
		// hasFocus is forced to true, so the list acts as focused though it is never shown in a
		// window.
		SelectionList l = new SelectionList(multiple) {
			public boolean hasFocus() {
				return true;
			}
		};
		for (int i = 0; i < 6; i++)
			l.addItem("abcdef".substring(i, i + 1));
		// The height fits exactly six rows, so a click on row 9 lands below the last item.
		l.setSize(60, 6 * l.itemHeight);
		return l;
	}

	/** Presses and releases the mouse on row i, as AWT delivers it to the list. */
	static void click(SelectionList l, int i, int mods, int count) {
		// The point sits three pixels below the row's top; with itemHeight 16, row 2 gives y = 35.
		int y = i * l.itemHeight + 3;
		l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, 0, mods, 5, y, count, false));
		l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, 0, mods, 5, y, count, false));
	}

	static void key(SelectionList l, int key, int mods) {
		l.handleEvent(new Event(l, 0, Event.KEY_ACTION, 0, 0, key, mods));
	}

	static String selected(SelectionList l) {
		String s = "";
		// Rows 1, 3 and 4 selected give "134"; an empty string means nothing is selected.
		for (int i = 0; i < l.selected.length; i++)
			if (l.selected[i])
				s += i;
		return s;
	}

	@Test
	public void clickSelectsOneOrToggles() {
		SelectionList single = list(false);
		click(single, 1, 0, 1);
		click(single, 3, 0, 1);
		assertEquals("3", selected(single));
		click(single, 3, 0, 1);
		assertEquals("", selected(single));
		click(single, 2, 0, 1);
		// A click below the last row leaves the selection at row 2.
		click(single, 9, 0, 1);
		assertEquals("2", selected(single));

		SelectionList multi = list(true);
		click(multi, 1, 0, 1);
		click(multi, 3, CTRL, 1);
		click(multi, 4, CTRL, 1);
		// The ctrl click on row 1 turns it off again, so only rows 3 and 4 stay selected.
		click(multi, 1, CTRL, 1);
		assertEquals("34", selected(multi));
		click(multi, 0, 0, 1);
		assertEquals("0", selected(multi));
	}

	@Test
	public void shiftExtendsFromAnchorAndArrowsMoveFocus() {
		SelectionList l = list(true);
		click(l, 1, 0, 1);
		click(l, 4, SHIFT, 1);
		assertEquals("1234", selected(l));
		key(l, Event.DOWN, Event.SHIFT_MASK);
		assertEquals("12345", selected(l));
		key(l, Event.UP, 0);
		key(l, Event.UP, 0);
		assertEquals(3, l.focus);
		assertEquals("12345", selected(l));
		// The range runs from the anchor at row 1, set by the plain click, not from the focus the
		// arrow keys moved to row 3.
		click(l, 0, SHIFT, 1);
		assertEquals("01", selected(l));
	}

	@Test
	public void shiftShrinkRestoresSavedStates() throws Exception {
		SelectionList l = list(true);
		click(l, 4, CTRL, 1);
		click(l, 1, CTRL, 1);
		click(l, 5, SHIFT, 1);
		assertEquals("12345", selected(l));
		click(l, 2, SHIFT, 1);
		// Shrinking the range to rows 1 to 2 drops 3 and 5 but gives row 4 back its earlier
		// ctrl-selected state.
		assertEquals("124", selected(l));

		// A plain click clears the others, and a later shrink does not bring them back.
		EventQueue.invokeAndWait(() -> {
			click(l, 3, CTRL, 1);
			click(l, 0, 0, 1);
			click(l, 4, SHIFT, 1);
			click(l, 1, SHIFT, 1);
		});
		assertEquals("01", selected(l));
	}

	@Test
	public void doubleClickActivatesItem() {
		final Object[] got = new Object[1];
		Panel p = new Panel() {
			public boolean action(Event e, Object arg) {
				got[0] = arg;
				return true;
			}
		};
		SelectionList l = list(false);
		p.add(l);
		click(l, 2, 0, 1);
		assertNull(got[0]);
		// A click count of 2 sends an action whose argument is the row's text, "c".
		click(l, 2, 0, 2);
		assertEquals("c", got[0]);
	}

	@Test
	public void guardVetoesAndListenersHearChanges() {
		final Vector heard = new Vector();
		SelectionList l = list(true);
		l.listeners.addElement(new SelectionGuard() {
			public void selectionChanged(SelectionEvent e) {
				heard.addElement(e.item + "" + e.state);
			}

			public void checkChange(SelectionChange c) {
				// The guard accepts every change except one on row 2.
				c.accepted = c.index != 2;
			}

			public void changeApplied(SelectionChange c) {
			}
		});
		click(l, 9, 0, 1);
		click(l, 1, 0, 1);
		click(l, 3, CTRL, 1);
		click(l, 2, CTRL, 1);
		click(l, 4, SHIFT, 1);
		key(l, Event.UP, Event.SHIFT_MASK);
		key(l, Event.UP, Event.SHIFT_MASK);
		assertEquals(3, l.focus);
		assertEquals("13", selected(l));
		// Each entry is the item text followed by its state, as the listener builds it.
		assertEquals("[b1, d1, e1, d1]", heard.toString());

		SelectionList single = list(false);
		single.listeners.addElement(l.listeners.elementAt(0));
		heard.clear();
		click(single, 5, 0, 1);
		click(single, 5, 0, 1);
		assertEquals("[f1, f2]", heard.toString());
	}

	@Test
	public void dragExtendsAndListenersHearTheLastItem() throws Exception {
		final Vector heard = new Vector();
		SelectionList l = list(true);
		l.listeners.addElement(new SelectionListener() {
			public void selectionChanged(SelectionEvent e) {
				heard.addElement(e.item);
			}
		});
		int h = l.itemHeight;
		SelectionController.lastX = -999;
		EventQueue.invokeAndWait(() -> {
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, 0, 0, 5, h + 3, 1, false));
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 2 * h + 3, 1, false));
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 4 * h + 3, 1, false));
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 4 * h + 3, 1, false));
		});
		// Pressing on row 1 and dragging to row 4 selects rows 1 to 4; the last item heard is "e".
		assertEquals("1234", selected(l));
		assertEquals("e", heard.lastElement());
	}
}
