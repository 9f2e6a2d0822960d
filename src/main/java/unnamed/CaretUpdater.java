package unnamed;

import java.awt.Component;

/**
 * Redraws the cursor mark of a table.
 */
public class CaretUpdater {
	/**
	 * Redraws the mark at (row, col), which covers area (the cell's span or the selection), and the
	 * cell's editor when given. The table repaints whole, so the cell is enough.
	 */
	public static void update(EditorModel t, Component editor, int row, int col, Range area) {
		if (editor != null)
			editor.repaint();
		t.repaintCell(row, col);
	}
}
