package unnamed;

import java.awt.Panel;
import java.awt.Point;
import java.util.Vector;

/**
 * The editing half of a table: selection, cursor and cell tests, as SelectionHelper, RangeShifter
 * and MouseHandler use them. Rows and columns count from 0; -1 is the label row or column. GridView
 * adds the view half, GridTable makes the whole.
 */
public abstract class EditorModel extends Panel {
	/** The selected ranges, as Ranges. */
	public SpanList selection = new SpanList();
	public SpanIndex spanIndex = new SpanIndex();
	public SpanIndex mergedCells = spanIndex;
	/** The CellLists of the cells' content and attributes. */
	public Vector entryLists = new Vector();
	public int rowCount;
	public int colCount;
	/** Rows and columns that do not scroll: none here. */
	public int fixedRows;
	public int fixedColumns;
	/** Mode 0 selects nothing, 1 one range; type 1 makes each range whole rows. */
	public int selectionMode = 1;
	public int selectionType;
	/** Whether the table is displayable; selectionDirty marks a selection change made while not. */
	public boolean showing;
	public boolean selectionDirty;
	/** The cursor cell; -999 for none. */
	public int cursorRow = -999;
	public int cursorCol = -999;
	/** Where the mouse was last pressed. */
	public Point pressInfo = new Point();
	/** BlockEventListeners and EditEventListeners; null for none. */
	public Vector moveListeners;
	public Vector eventListeners;

	public abstract Range getVisibleRange();

	public abstract int toRow(int y);

	public abstract int toCol(int x);

	public abstract boolean isHiddenCell(int row, int col);

	public static boolean isRowHeader(int row, int col) {
		return col == -1 && row >= 0;
	}

	public static boolean isColumnHeader(int row, int col) {
		return row == -1 && col >= 0;
	}

	public static boolean isDataCell(int row, int col) {
		return row >= 0 && col >= 0;
	}

	public boolean isInBounds(int row, int col) {
		return row >= -1 && row < rowCount && col >= -1 && col < colCount;
	}

	public boolean isValidCell(int row, int col) {
		return isInBounds(row, col) && !isHiddenCell(row, col);
	}

	/** Whether cells show the selection rather than a cursor mark. */
	public boolean isSelectable() {
		return selectionMode != 0;
	}

	public boolean isCellVisible(int row, int col) {
		Range v = getVisibleRange();
		return v != null && v.containsRow(row) && v.containsColumn(col);
	}

	public boolean isSpanned(int row, int col) {
		return spanIndex.findSpan(row, col, new GridPoint()) != -999;
	}

	public Range getSelectedRange() {
		return selection.size() == 0 ? null : (Range) selection.lastElement();
	}

	/** The cells drawn as one with (row, col). */
	public Range getCellRange(int row, int col) {
		Range r = new Range(row, col, row, col);
		mergedCells.getRegion(row, col, r, null);
		return r;
	}

	public Range getActiveRange() {
		return getCellRange(cursorRow, cursorCol);
	}

	/** The table repaints whole. */
	public void repaintCell(int row, int col) {
		repaint();
	}

	public void invalidateCell(int row, int col) {
		repaint();
	}

	public void fireEvent(PositionEvent e) {
		for (int i = 0; moveListeners != null && i < moveListeners.size(); i++)
			((BlockEventListener) moveListeners.elementAt(i)).onMove(e);
	}

	public void fireEvent(ViewEvent e) {
		for (int i = 0; eventListeners != null && i < eventListeners.size(); i++)
			((EditEventListener) eventListeners.elementAt(i)).onViewEvent(e);
	}

	/** Java 17 has no Component.getPeer(): this answers the table once displayable, else null. */
	public Object getPeer() {
		return isDisplayable() ? this : null;
	}

	public void addNotify() {
		super.addNotify();
		showing = true;
	}

	public void removeNotify() {
		showing = false;
		super.removeNotify();
	}
}
