package unnamed;

import java.util.EventObject;

/**
 * An event of a table for its EditEventListeners: a type code and the cell it concerns.
 */
public class ViewEvent extends EventObject {
	public int type;
	public int row;
	public int col;

	public ViewEvent(Object source, int type, int row, int col) {
		super(source);
		this.type = type;
		this.row = row;
		this.col = col;
	}
}
