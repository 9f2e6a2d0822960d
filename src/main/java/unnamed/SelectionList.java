package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Vector;

/**
 * A list of items, one a row, with a selection state each. Its mouse and key events go to
 * SelectionController, which keeps the states and fields below; a double click activates an item
 * by posting an ACTION_EVENT whose argument is the item.
 */
public class SelectionList extends Canvas implements ParentView {
	public Vector items = new Vector();
	public boolean[] selected = new boolean[0];
	/** States that a shrinking shift range restores. */
	public boolean[] saved = new boolean[0];
	public int anchor, cursor, prevCursor, prevAnchor, lead, focus, clicked, modifiers;
	public boolean multiple, keepOthers, activating, focusSelected;
	/** Whether the gesture's change was reported; true while nothing is pending. */
	public boolean notified = true;
	/** SelectionListeners and SelectionGuards. */
	public Vector listeners = new Vector();
	/** A ParentView named as the source of events in place of this list, or null. */
	public Component parentView;
	/** First item shown, and the item drawn with the focus frame (-1 for none). */
	public int top, focusShown = -1;
	public int itemHeight = 16;

	public SelectionList(boolean multiple) {
		this.multiple = multiple;
	}

	public void addItem(Object item) {
		items.addElement(item);
		resizeStates();
		repaint();
	}

	public Object getItem(int index) {
		return items.elementAt(index);
	}

	public int itemCount() {
		return items.size();
	}

	/** Grows the state arrays to the item count, keeping their states. */
	public synchronized void resizeStates() {
		int n = items.size();
		boolean[] s = new boolean[n];
		boolean[] v = new boolean[n];
		System.arraycopy(selected, 0, s, 0, Math.min(n, selected.length));
		System.arraycopy(saved, 0, v, 0, Math.min(n, saved.length));
		selected = s;
		saved = v;
	}

	/**
	 * The item under the event's point. Off the items, exact gives -999 and otherwise the nearest
	 * item (-1 on an empty list).
	 */
	public int indexAt(Event e, boolean exact) {
		int i = e.y < 0 ? -1 : top + e.y / itemHeight;
		if (i >= 0 && i < itemCount())
			return i;
		if (exact)
			return -999;
		return i < 0 ? Math.min(0, itemCount() - 1) : itemCount() - 1;
	}

	/** An item's row, in component coordinates when shown, else from the first item. */
	public Rectangle getItemBounds(int index, boolean shown) {
		return new Rectangle(0, (index - (shown ? top : 0)) * itemHeight,
				getSize().width, itemHeight);
	}

	public void repaintItem(int index) {
		Rectangle r = getItemBounds(index, true);
		repaint(r.x, r.y, r.width, r.height);
	}

	public void setFocusPaint(int index, boolean on) {
		if (on)
			focusShown = index;
		else if (focusShown == index)
			focusShown = -1;
		repaintItem(index);
	}

	/** Scrolls so that the item is shown. */
	public void scrollTo(int index) {
		int rows = Math.max(1, getSize().height / itemHeight);
		int t = index < top ? index : index >= top + rows ? index - rows + 1 : top;
		if (t != top) {
			top = t;
			repaint();
		}
	}

	public void activateItem(Event e, int index) {
		postEvent(new Event(parentView != null ? parentView : this,
				Event.ACTION_EVENT, getItem(index)));
	}

	public void addNotify() {
		super.addNotify();
		itemHeight = getFontMetrics(getFont()).getHeight() + 2;
	}

	public Dimension getPreferredSize() {
		return new Dimension(120, itemHeight * Math.max(1, Math.min(8, itemCount())));
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		for (int i = top; i < itemCount(); i++) {
			Rectangle r = getItemBounds(i, true);
			boolean on = i < selected.length && selected[i];
			g.setColor(on ? SystemColor.textHighlight : getBackground());
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(on ? SystemColor.textHighlightText : getForeground());
			g.drawString(String.valueOf(getItem(i)), r.x + 2, r.y + r.height - fm.getDescent() - 1);
			if (i == focusShown && hasFocus())
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		}
	}

	public boolean handleEvent(Event e) {
		boolean s = e.shiftDown(), c = e.controlDown();
		switch (e.id) {
		case Event.MOUSE_DOWN:
			requestFocus();
			if (multiple && s)
				return SelectionController.shiftMouseDown(this, e);
			if (multiple && c)
				return SelectionController.controlMouseDown(this, e);
			return SelectionController.mouseDown(this, e);
		case Event.MOUSE_UP:
			return SelectionController.mouseUp(this, e);
		case Event.MOUSE_DRAG:
			return SelectionController.mouseDrag(this, e);
		case Event.KEY_ACTION:
			if (e.key == Event.DOWN)
				return s && c ? SelectionController.shiftControlKeyDown(this, e)
						: s ? SelectionController.shiftKeyDown(this, e)
						: c ? SelectionController.controlKeyDown(this, e)
						: SelectionController.keyDown(this, e);
			if (e.key == Event.UP)
				return s && c ? SelectionController.shiftControlKeyUp(this, e)
						: s ? SelectionController.shiftKeyUp(this, e)
						: c ? SelectionController.controlKeyUp(this, e)
						: SelectionController.keyUp(this, e);
			break;
		case Event.KEY_PRESS:
			if (e.key == ' ')
				return SelectionController.activateFocus(this, e);
			break;
		case Event.GOT_FOCUS:
		case Event.LOST_FOCUS:
			repaintItem(focus);
			break;
		}
		return super.handleEvent(e);
	}
}
