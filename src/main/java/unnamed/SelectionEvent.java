package unnamed;

import java.util.EventObject;

/**
 * A selection change in a ParentView.
 */
public class SelectionEvent extends EventObject {
	/** Event.LIST_SELECT. */
	public int id;
	public Object item;
	/** 1 selected, 2 deselected (the values of ItemEvent.SELECTED and DESELECTED). */
	public int state;

	public SelectionEvent(ParentView source, int id, Object item, int state) {
		super(source);
		this.id = id;
		this.item = item;
		this.state = state;
	}
}
