/*
 * Static helpers that turn mouse and keyboard events into selection changes on a SelectionList,
 * keeping all state in the list's fields (selected, saved, anchor, cursor, lead, focus, modifiers,
 * keepOthers, notified, activating). A typical press sets list.modifiers and keepOthers, asks
 * guards through notifyListeners in state 0, edits the selected and saved arrays, moves anchor,
 * cursor, lead and focus, and then reports through fireChange in state 1. The notified flag stops
 * mouseUp and selectIndex from reporting a change twice. The keyboard wrappers set keepOthers only
 * around moveDown or moveUp. controlMouseDown copies selected into saved before mouseDown so that
 * restoreRange can bring those states back later. The drag position in lastX and lastY is shared
 * by all lists.
 */
package unnamed;

import java.awt.Event;
import java.awt.Rectangle;

public class SelectionController {
	// last drag position, used to ignore small mouse movements
	public static int lastX = -999;
	public static int lastY;

	// guardState 0 asks the guards for approval, 1 notifies listeners of a
	// completed change
	private static boolean notifyListeners(SelectionList list, int guardState,
			Event event, int index) {
		// Events go to the parent view when there is one, or to the list itself; event.target is
		// only rewritten when a parent exists.
		ParentView target = (ParentView) list.parentView;
		if (target == null)
			target = list;
		if (list.parentView != null && event != null)
			event.target = target;
		int oldId = 0;
		if (event != null)
			oldId = event.id;
		// An index past the end of the selected array counts as unselected instead of throwing.
		boolean selected = index < list.selected.length ? list.selected[index]
				: false;
		// State 2 means the item is now selected and 1 means it is not, so a guard checking a
		// click on a selected item sees 2; a completed change (guardState 1) always uses 1.
		int changeState = selected ? 2 : 1;
		if (guardState == 1)
			changeState = 1;
		if (guardState == 1 && event != null)
			event.id = selected ? Event.LIST_SELECT
					: Event.LIST_DESELECT;
		// With no listeners this returns at once, and in state 1 the event keeps the LIST_SELECT
		// or LIST_DESELECT id set just above.
		if (list.listeners.size() == 0)
			return true;
		// After a deselect, each listener gets a plain SelectionEvent with state 2 instead of a
		// SelectionChange, and guards get no changeApplied.
		if (guardState == 1 && !selected) {
			SelectionEvent e = new SelectionEvent(target,
					Event.LIST_SELECT, list.getItem(index), 2);
			for (int i = 0; i < list.listeners.size(); i++) {
				SelectionListener sl = (SelectionListener) list.listeners
						.elementAt(i);
				sl.selectionChanged(e);
			}
			return true;
		}
		// Puts back the caller's id so the SelectionChange carries the original event id.
		if (event != null)
			event.id = oldId;
		SelectionChange sc = new SelectionChange(target, event, index,
				list.modifiers, changeState);
		for (int i = 0; i < list.listeners.size(); i++) {
			SelectionListener st = (SelectionListener) list.listeners
					.elementAt(i);
			if (guardState == 1) {
				st.selectionChanged(sc);
			}
			// In state 1 a guard, being a listener too, first gets selectionChanged and then
			// changeApplied; in state 0 only guards are consulted.
			if (st instanceof SelectionGuard) {
				if (guardState == 0) {
					((SelectionGuard) st).checkChange(sc);
					// The first veto ends the loop, so later guards are never asked. All guards
					// share one SelectionChange object.
					if (!sc.accepted)
						return false;
				} else
					((SelectionGuard) st).changeApplied(sc);
			}
		}
		return true;
	}

	private static void setRangeSelected(SelectionList list, int i1, int i2,
			boolean selected) {
		// Sets every index from min to max inclusive, so the argument order does not matter (5,2
		// covers 2..5 and sizes marks to 4); indices must lie inside selected.
		int[] marks = new int[Math.abs(i2 - i1) + 1];
		int count = 0;
		synchronized (list) {
			int min = Math.min(i1, i2);
			int max = Math.max(i1, i2);
			for (int i = min; i <= max; i++) {
				if (list.selected[i] != selected) {
					list.selected[i] = selected;
					marks[count] = i;
					count++;
				}
			}
		}
		// Only the items that actually changed are repainted, and only after the lock is released.
		for (int i = 0; i < count; i++)
			list.repaintItem(marks[i]);
	}

	/**
	 * Copies saved back into selected over an inclusive range, optionally skipping the anchor, and
	 * repaints every copied index even when its state did not change.
	 */
	private static void restoreRange(SelectionList list, int i1, int i2,
			boolean restoreAnchor) {
		int min = Math.min(i1, i2);
		int max = Math.max(i1, i2);
		int a = list.anchor;
		int count = 0;
		int[] marks = new int[max - min + 1];
		synchronized (list) {
			for (int i = min; i <= max; i++) {
				if (i == a && !restoreAnchor)
					continue;
				list.selected[i] = list.saved[i];
				marks[count] = i;
				count++;
			}
		}
		for (int i = 0; i < count; i++)
			list.repaintItem(marks[i]);
	}

	/**
	 * Moves the lead from list.cursor to newLead, using the anchor's state to decide whether the
	 * covered items get selected or cleared; callers must update cursor afterwards, because it is
	 * read here as the old lead.
	 */
	private static void extendSelection(SelectionList list, int newLead) {
		int anchor = list.anchor;
		int oldLead = list.cursor;
		boolean selecting = list.selected[anchor];
		// With anchor 2 and old lead 5, a selected anchor gives: newLead 7 sets 5..7, newLead 3
		// clears 4..5, and newLead 0 clears 2..5 and then sets 0..2.
		if (anchor < oldLead) {
			if (newLead > oldLead) {
				setRangeSelected(list, oldLead, newLead, selecting);
			} else if (newLead < oldLead && newLead >= anchor) {
				// When the anchor is unselected, shrinking brings back each item's saved state
				// instead of forcing it off.
				if (!selecting) {
					restoreRange(list, newLead + 1, oldLead, false);
				} else {
					setRangeSelected(list, newLead + 1, oldLead, false);
				}
			} else if (newLead <= anchor) {
				if (!selecting) {
					restoreRange(list, anchor, oldLead, false);
				} else {
					setRangeSelected(list, anchor, oldLead, false);
				}
				setRangeSelected(list, newLead, anchor, selecting);
			}
		} else if (anchor > oldLead) {
			if (newLead <= oldLead) {
				setRangeSelected(list, newLead, oldLead, selecting);
			} else if (newLead > oldLead && newLead <= anchor) {
				if (!selecting) {
					restoreRange(list, oldLead, newLead - 1, false);
				} else {
					setRangeSelected(list, oldLead, newLead - 1, false);
				}
			} else if (newLead >= anchor) {
				if (!selecting) {
					restoreRange(list, oldLead, anchor, false);
				} else {
					setRangeSelected(list, oldLead, anchor, false);
				}
				setRangeSelected(list, anchor, newLead, selecting);
			}
		} else {
			setRangeSelected(list, anchor, newLead, selecting);
		}
	}

	public static boolean mouseDown(SelectionList list, Event event) {
		// Double clicks are left to mouseUp, which activates the item.
		if (event.clickCount > 1)
			return false;
		if (list.itemCount() == 0)
			return false;
		int idx = list.indexAt(event, true);
		list.clicked = idx;
		// -999 marks a press that hit no item.
		if (idx == -999)
			return false;
		// Clicking the focused item when it is already selected and focusSelected is set changes
		// nothing but still counts as handled.
		if (list.focusSelected == true && list.selected[idx]
				&& idx == list.focus)
			return true;
		list.modifiers = 0;
		if (list.multiple) {
			if (event.shiftDown()) {
				list.modifiers = 1;
			} else if (event.controlDown()) {
				list.modifiers = 2;
			}
		}
		// Guards are asked before anything changes, so a veto leaves the selection as it was.
		if (!notifyListeners(list, 0, event, idx))
			return false;
		list.notified = false;
		// This captures the clicked item's state before other items are cleared.
		boolean selecting = idx < list.selected.length ? list.selected[idx]
				: false;
		// Without keepOthers, every visible item and its saved state are cleared.
		if (!list.keepOthers)
			for (int i = 0; i < list.selected.length; i++) {
				if (i >= list.itemCount())
					break;
				list.saved[i] = false;
				if (list.selected[i]) {
					list.selected[i] = false;
					list.repaintItem(i);
				}
			}
		if (list.multiple) {
			if (event.shiftDown()) {
				// A shift press takes its direction from the anchor's current state, after any
				// clearing above.
				selecting = list.selected[list.anchor];
			} else if (event.controlDown()) {
				list.selected[idx] = !list.selected[idx];
			} else {
				list.saved[idx] = list.selected[idx];
				list.selected[idx] = !list.selected[idx];
			}
		} else {
			// In single mode the item becomes the opposite of its earlier state, so clicking a
			// selected item leaves it unselected.
			if (idx < list.selected.length) {
				list.selected[idx] = !selecting;
			}
		}
		list.repaintItem(idx);
		list.lead = idx;
		list.prevCursor = list.cursor;
		list.cursor = idx;
		// Extends the range from the anchor past prevCursor; with anchor 2, prevCursor 5 and a
		// selected anchor, clicking 8 sets 6..8.
		if (list.multiple && event.shiftDown()) {
			int anchor = list.anchor;
			int lead = list.cursor;
			int prevCursor = list.prevCursor;
			if (anchor < prevCursor) {
				if (lead > prevCursor) {
					setRangeSelected(list, prevCursor + 1, lead, selecting);
				} else if (lead < prevCursor && lead >= anchor) {
					restoreRange(list, lead + 1, prevCursor, false);
				} else if (lead < anchor) {
					if (!selecting) {
						restoreRange(list, anchor + 1, prevCursor, false);
					} else {
						setRangeSelected(list, anchor + 1, prevCursor, false);
					}
					setRangeSelected(list, lead, anchor, selecting);
				}
			} else if (anchor > prevCursor) {
				if (lead < prevCursor) {
					setRangeSelected(list, lead, prevCursor + 1, selecting);
				} else if (lead > prevCursor && lead <= anchor) {
					restoreRange(list, prevCursor, lead - 1, false);
				} else if (lead > anchor) {
					if (!selecting) {
						restoreRange(list, prevCursor, anchor - 1, false);
					} else {
						setRangeSelected(list, prevCursor, anchor - 1, false);
					}
					setRangeSelected(list, anchor, lead, selecting);
				}
			} else if (anchor == prevCursor) {
				setRangeSelected(list, anchor, lead, selecting);
			}
			// activateFocus sets activating and fires once itself after this returns.
			if (!list.activating)
				fireChange(list, event);
		} else {
			// A click without shift makes the clicked item the new anchor, keeping the old one in
			// prevAnchor.
			list.prevAnchor = list.anchor;
			list.anchor = idx;
			// Single-select lists skip this, and mouseUp reports the change; a plain multi-select
			// click sets notified here, so mouseUp does not report it again.
			if (list.multiple & !list.activating)
				fireChange(list, event);
		}
		return true;
	}

	public static boolean mouseUp(SelectionList list, Event event) {
		if (list.itemCount() == 0)
			return false;
		int idx = list.indexAt(event, false);
		list.clicked = idx;
		list.prevAnchor = list.anchor;
		list.prevCursor = list.cursor;
		// In multi-select the focus follows the clicked index, while in single-select it follows
		// the lead. Without keyboard focus only the index is stored.
		if (list.hasFocus()) {
			if (list.multiple) {
				list.setFocusPaint(list.focus, false);
				list.focus = idx;
				list.setFocusPaint(list.focus, true);
			} else {
				list.setFocusPaint(list.focus, false);
				list.focus = list.lead;
				list.setFocusPaint(list.focus, true);
			}
		} else
			list.focus = idx;
		// Plain clicks, and any click in a single list, are reported here unless already notified;
		// clicks with a modifier only handle double-click activation.
		if (((!event.shiftDown() && !event.controlDown()) || !list.multiple)
				&& !list.notified) {
			if (event.clickCount > 1)
				list.activateItem(event, idx);
			else
				fireChange(list, event);
		} else if (event.clickCount > 1) {
			list.activateItem(event, idx);
		}
		list.setFocusPaint(list.focus, true);
		// This ends the keepOthers that the shift or control press entry points set.
		list.keepOthers = false;
		return true;
	}

	public static boolean mouseDrag(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		int minMove = 20;
		// Uses Manhattan distance: from (100,50), a move to (110,55) scores 15 and is ignored,
		// while (112,60) scores 22 and becomes the new reference.
		if (Math.abs(event.x - lastX) + Math.abs(event.y - lastY) < minMove)
			return false;
		else {
			lastX = event.x;
			lastY = event.y;
		}
		int idx;
		list.notified = false;
		idx = list.indexAt(event, false);
		list.clicked = idx;
		if (idx < 0)
			return false;
		list.scrollTo(idx);
		// Dragging always counts as a shift-style range change.
		list.modifiers = 1;
		if (!notifyListeners(list, 0, event, idx))
			return false;
		selectIndex(list, idx, event);
		return true;
	}

	private static void fireChange(SelectionList list, Event event) {
		int leadIndex = list.lead;
		// Setting notified before notifying lets callers that check it skip a second report.
		list.notified = true;
		notifyListeners(list, 1, event, leadIndex);
	}

	private static void selectIndex(SelectionList list, int toIndex,
			Event event) {
		if (list.lead == toIndex)
			return;
		if (!list.multiple)
			return;
		// A pending change is reported with the old lead before the range is extended, and the
		// extension with the new lead after it.
		if (!list.notified)
			fireChange(list, event);
		list.notified = false;
		extendSelection(list, toIndex);
		// Cursor and lead are updated only after extendSelection, which reads the old lead from
		// cursor.
		list.cursor = toIndex;
		list.lead = toIndex;
		if (!list.notified)
			fireChange(list, event);
	}

	private static void shiftSelect(SelectionList list, int idx, Event event) {
		if (list.lead == idx)
			return;
		// Without shift, keyboard movement in multi-select moves focus only; with shift, the
		// change is always reported.
		if (event.shiftDown()) {
			extendSelection(list, idx);
			list.lead = idx;
			list.cursor = idx;
			fireChange(list, event);
		}
	}

	public static void selectCurrent(SelectionList list, Event event) {
		// Forcing single mode makes selectOnly clear other items and reset modifiers; the flag is
		// then restored.
		boolean saved = list.multiple;
		list.multiple = false;
		selectOnly(list, list.focus, true, event);
		list.multiple = saved;
	}

	private static boolean moveUp(SelectionList list, Event event) {
		if (list.itemCount() == 0)
			return false;
		int newIdx = list.focus - 1;
		// With focus at 0 there is nothing above, so the move fails.
		if (newIdx < 0)
			return false;
		if (!notifyListeners(list, 0, event, newIdx))
			return false;
		list.scrollTo(newIdx);
		list.setFocusPaint(list.focus, false);
		list.focus = newIdx;
		list.setFocusPaint(list.focus, true);
		// With focusSelected the focused item becomes the only selection; otherwise only a shift
		// move extends the range.
		if (list.focusSelected)
			selectCurrent(list, event);
		else if (list.multiple) {
			shiftSelect(list, newIdx, event);
		}
		return true;
	}

	private static boolean moveDown(SelectionList list, Event event) {
		int newIdx = list.focus + 1;
		// This also covers an empty list: focus -1 gives 0, and 0 >= 0 fails.
		if (newIdx >= list.itemCount())
			return false;
		// Unlike moveUp, this scrolls before asking guards, so a vetoed move still scrolls.
		list.scrollTo(newIdx);
		if (!notifyListeners(list, 0, event, newIdx))
			return false;
		list.setFocusPaint(list.focus, false);
		list.focus = newIdx;
		list.setFocusPaint(list.focus, true);
		if (list.focusSelected)
			selectCurrent(list, event);
		else if (list.multiple) {
			shiftSelect(list, newIdx, event);
		}
		return true;
	}

	public static boolean keyDown(SelectionList list, Event event) {
		if (!list.hasFocus())
			return false;
		// Unlike keyUp, event.modifiers are left unchanged, so a shift already on the event still
		// extends the selection.
		list.keepOthers = false;
		list.modifiers = 0;
		return moveDown(list, event);
	}

	public static boolean shiftKeyDown(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		if (!list.hasFocus())
			return false;
		list.keepOthers = true;
		// Adding SHIFT_MASK makes shiftSelect extend the range; keepOthers holds only during the
		// move.
		event.modifiers = event.modifiers | Event.SHIFT_MASK;
		list.modifiers = 1;
		boolean retVal = moveDown(list, event);
		list.keepOthers = false;
		return retVal;
	}

	public static boolean controlKeyDown(SelectionList list, Event event) {
		if (!list.hasFocus())
			return false;
		list.keepOthers = true;
		event.modifiers = event.modifiers | Event.CTRL_MASK;
		// There is no multiple check here, and modifiers 2 marks a control change.
		list.modifiers = 2;
		boolean retVal = moveDown(list, event);
		list.keepOthers = false;
		return retVal;
	}

	public static boolean shiftControlKeyDown(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		if (!list.hasFocus())
			return false;
		list.keepOthers = true;
		event.modifiers = event.modifiers | Event.CTRL_MASK | Event.SHIFT_MASK;
		// When shift and control are combined, the range mode (1) wins.
		list.modifiers = 1;
		boolean retVal = moveDown(list, event);
		list.keepOthers = false;
		return retVal;
	}

	public static boolean keyUp(SelectionList list, Event event) {
		if (!list.hasFocus())
			return false;
		list.keepOthers = false;
		// Shift, alt and control are removed so that shiftSelect does not extend the range.
		event.modifiers = event.modifiers
				& ~(Event.SHIFT_MASK | Event.ALT_MASK | Event.CTRL_MASK);
		list.modifiers = 0;
		return moveUp(list, event);
	}

	public static boolean shiftKeyUp(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		if (!list.hasFocus())
			return false;
		list.keepOthers = true;
		event.modifiers = event.modifiers | Event.SHIFT_MASK;
		list.modifiers = 1;
		boolean retVal = moveUp(list, event);
		list.keepOthers = false;
		return retVal;
	}

	public static boolean controlKeyUp(SelectionList list, Event event) {
		if (!list.hasFocus())
			return false;
		list.keepOthers = true;
		event.modifiers = event.modifiers | Event.CTRL_MASK;
		list.modifiers = 2;
		boolean retVal = moveUp(list, event);
		list.keepOthers = false;
		return retVal;
	}

	public static boolean shiftControlKeyUp(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		if (!list.hasFocus())
			return false;
		list.keepOthers = true;
		event.modifiers = event.modifiers | Event.CTRL_MASK | Event.SHIFT_MASK;
		list.modifiers = 1;
		boolean retVal = moveUp(list, event);
		list.keepOthers = false;
		return retVal;
	}

	public static boolean shiftMouseDown(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		// keepOthers stays set through mouseDown, so nothing is cleared and the anchor's state
		// decides the range; mouseUp clears it.
		list.keepOthers = true;
		event.modifiers = event.modifiers | Event.SHIFT_MASK;
		return mouseDown(list, event);
	}

	public static boolean mouseUpPlain(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		// Clears keepOthers before mouseUp.
		list.keepOthers = false;
		return mouseUp(list, event);
	}

	public static boolean controlMouseDown(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		list.keepOthers = true;
		event.modifiers = event.modifiers | Event.CTRL_MASK;
		list.prevAnchor = list.anchor;
		list.prevCursor = list.cursor;
		int start = Math.min(list.prevAnchor, list.prevCursor);
		int end = Math.max(list.prevAnchor, list.prevCursor);
		// The range between the previous anchor and cursor is saved so that a later shift
		// extension can restore it; when both are 0 the copy is skipped.
		if (start != 0 || end != 0)
			for (int i = start; i <= end; i++) {
				list.saved[i] = list.selected[i];
			}
		return mouseDown(list, event);
	}

	public static boolean mouseUpAlternate(SelectionList list, Event event) {
		if (!list.multiple)
			return false;
		list.keepOthers = false;
		return mouseUp(list, event);
	}

	public static boolean activateFocus(SelectionList list, Event event) {
		if (list.focus < 0)
			return false;
		// Builds a click one pixel inside the focused item's bounds and sends it through
		// mouseDown.
		Rectangle rect = list.getItemBounds(list.focus, true);
		event.x = rect.x + 1;
		event.y = rect.y + 1;
		if (list.multiple && (event.shiftDown() || event.controlDown())) {
			list.keepOthers = true;
		}
		list.activating = true;
		boolean result = mouseDown(list, event);
		// Reported once here, because activating stopped mouseDown from firing.
		if (result)
			fireChange(list, event);
		list.activating = false;
		return result;
	}

	public static void selectOnly(SelectionList list, int idx, boolean notify,
			Event event) {
		int count = 0;
		int[] marks = {};
		synchronized (list) {
			// The state arrays are grown first so that every item index can be used.
			if (list.selected.length < list.itemCount()) {
				list.resizeStates();
			}
			if (!list.multiple) {
				list.modifiers = 0;
				marks = new int[list.selected.length];
				for (int i = 0; i < list.itemCount(); i++) {
					if (list.selected[i]) {
						list.saved[i] = list.selected[i] = false;
						marks[count] = i;
						count++;
					}
				}
			} else {
				// In multi-select, other items stay selected and the change counts as a range
				// change.
				list.modifiers = 1;
			}
		}
		for (int i = 0; i < count; i++)
			list.repaintItem(marks[i]);
		synchronized (list) {
			// Both the live and saved state are set, so a later restoreRange keeps this item
			// selected.
			list.saved[idx] = list.selected[idx] = true;
			list.lead = idx;
		}
		list.repaintItem(idx);
		if (notify)
			fireChange(list, event);
		int oldFocus = 0;
		int newFocus = 0;
		boolean setCursor = false;
		synchronized (list) {
			// walk the selected runs from the end; the lowest run wins
			for (int i = list.itemCount() - 1; i >= 0; i--) {
				if (list.selected[i]) {
					int lastIdx = i;
					while (i != 0 && list.selected[i])
						i--;
					int firstIdx;
					// The inner loop stops at index 0, so a run that reaches it starts at 0; a run
					// of 1..2 stops at an unselected 0 and starts at 1.
					if (i == 0 && list.selected[i])
						firstIdx = i;
					else
						firstIdx = i + 1;
					list.prevCursor = list.cursor;
					list.cursor = lastIdx;
					list.prevAnchor = list.anchor;
					list.anchor = firstIdx;
					list.lead = lastIdx;
					// oldFocus is taken only from the first run, so the focus painted off is the
					// one from before the scan.
					if (!setCursor)
						oldFocus = list.focus;
					list.focus = lastIdx;
					newFocus = list.focus;
					setCursor = true;
				}
			}
			// When nothing is selected, anchor, cursor and lead all fall back to 0.
			if (!setCursor) {
				list.prevCursor = list.cursor;
				list.cursor = 0;
				list.prevAnchor = list.anchor;
				list.anchor = 0;
				list.lead = 0;
			}
		}
		if (setCursor) {
			list.setFocusPaint(oldFocus, false);
			list.setFocusPaint(newFocus, true);
		}
	}
}
