package unnamed;

import java.awt.Component;

/**
 * Finds the components that edit a table's cells: an editable cell that holds a component is
 * edited by it.
 */
public class CellEditorFactory {
	public EditorModel model;

	public CellEditorFactory(EditorModel model) {
		this.model = model;
	}

	/** The factory for the table's editors of the given kind (0: all); null while it is not on screen. */
	public static CellEditorFactory forModel(EditorModel t, int kind) {
		return t.showing ? new CellEditorFactory(t) : null;
	}

	/** Redraws the editors from (row1, col1) to (row2, col2); the table repaints whole. */
	public void invalidate(int row1, int col1, int row2, int col2) {
		model.repaint();
	}

	/** The component that edits the cell, or null. */
	public static Component getEditor(EditorModel t, int row, int col) {
		GridView gv = (GridView) t;
		Object o = gv.cells.getAt(col, row);
		if (o instanceof Span && Boolean.TRUE.equals(gv.editable.getAt(col, row)))
			return ((Span) o).component;
		return null;
	}
}
