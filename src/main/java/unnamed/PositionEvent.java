package unnamed;

import java.util.EventObject;

/**
 * A cursor move from (fromRow, fromCol), -999 when not known, to (row, col), for the
 * BlockEventListeners; they may change row and col to send the cursor elsewhere.
 */
public class PositionEvent extends EventObject {
	public int fromRow;
	public int fromCol;
	public int row;
	public int col;
	public String action;

	public PositionEvent(EditorModel editor, int fromRow, int fromCol, int row, int col, String action) {
		super(editor);
		this.fromRow = fromRow;
		this.fromCol = fromCol;
		this.row = row;
		this.col = col;
		this.action = action;
	}
}
