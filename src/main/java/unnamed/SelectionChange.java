/*
 * Describes one list selection change: its AWT event, item index and modifier mode, plus an
 * accepted flag a SelectionGuard clears to veto it.
 */
package unnamed;

import java.awt.Event;

public class SelectionChange extends SelectionEvent {
	public Event event;
	public int index;
	public int mode;
	public boolean accepted = true;

	public SelectionChange(ParentView source, Event e, int ix, int mod, int state) {
		super(source, Event.LIST_SELECT, source.getItem(ix), state);
		event = e;
		index = ix;
		mode = mod;
	}
}
