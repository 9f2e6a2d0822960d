package unnamed;

import java.util.Vector;

/**
 * One attribute (the content, the background, ...) of the cells of a table: the Cells set, and a
 * value for every cell not set. setAt and getAt take the column first.
 */
public class CellList extends Vector {
	/** Key of a cached lookup, -999 for none; the helpers reset it whenever cells move. */
	public int cacheKey = -999;
	public Object defaultValue;

	public CellList(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** Gives every cell the value. */
	public void fill(Object value) {
		removeAllElements();
		defaultValue = value;
		cacheKey = -999;
	}

	/** Sets the value of a cell, or of a whole line for a -998 or -997 index; true if it changed. */
	public boolean setAt(int column, int row, Object value) {
		for (int i = 0; i < size(); i++) {
			Cell c = (Cell) elementAt(i);
			if (c.row == column && c.col == row) {
				if (value == null ? c.content == null : value.equals(c.content))
					return false;
				removeElementAt(i);
				break;
			}
		}
		// The latest entry comes last, so it wins over older ones covering the same cell.
		addElement(new Cell(column, row, value));
		return true;
	}

	/** The value of a cell: that of the latest entry covering it, else the list's value. */
	public Object getAt(int column, int row) {
		for (int i = size() - 1; i >= 0; i--) {
			Cell c = (Cell) elementAt(i);
			if (covers(c.row, column) && covers(c.col, row))
				return c.content;
		}
		return defaultValue;
	}

	static boolean covers(int key, int index) {
		return key == index || key == -998 || key == -997 && index >= 0;
	}

	/** The Span held by the i-th entry, or null. */
	public Span spanAt(int i) {
		Object c = ((Cell) elementAt(i)).content;
		return c instanceof Span ? (Span) c : null;
	}
}
