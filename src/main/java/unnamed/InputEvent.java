package unnamed;

/**
 * Input at a cell (MouseHandler): type 1 the cursor is about to move there, 2 a tap ended there.
 * action names the key or press that caused it, or is null.
 */
public class InputEvent extends ViewEvent {
	public String action;

	public InputEvent(EditorModel editor, int type, int row, int col, String action) {
		super(editor, type, row, col);
		this.action = action;
	}
}
