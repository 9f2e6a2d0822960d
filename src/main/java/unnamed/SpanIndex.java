package unnamed;

/**
 * The spanned cells of a table: each range is drawn as one cell, anchored at its top left cell.
 * The table's two halves reach the index as spanIndex, mergedCells and (in GridView) selection,
 * and its one list as ranges, spans and regions. The ranges are CellRanges, read here through
 * their Range corners; a start row of -999 marks a range whose rows were removed.
 */
public class SpanIndex {
	public SpanList ranges = new SpanList();
	public SpanList spans = ranges;
	public SpanList regions = ranges;

	/** Drops the ranges marked removed. */
	public void rebuild() {
		for (int i = ranges.size() - 1; i >= 0; i--) {
			if (((Range) ranges.elementAt(i)).startRow == -999)
				ranges.removeElementAt(i);
		}
	}

	/** Whether a range is marked removed and awaits flush. */
	public boolean isPending() {
		for (int i = 0; i < ranges.size(); i++) {
			if (((Range) ranges.elementAt(i)).startRow == -999)
				return true;
		}
		return false;
	}

	public void flush() {
		rebuild();
	}

	/** Puts the anchor of the range holding the cell into pt and returns its index; -999 if none. */
	public int findSpan(int row, int col, GridPoint pt) {
		for (int i = 0; i < ranges.size(); i++) {
			Range r = (Range) ranges.elementAt(i);
			if (r.startRow != -999 && r.coversRow(row) && r.coversColumn(col)) {
				pt.setPosition(Math.min(r.startRow, r.endRow), Math.min(r.startCol, r.endCol));
				return i;
			}
		}
		return -999;
	}

	public int findAnchor(int row, int col, GridPoint anchor) {
		return findSpan(row, col, anchor);
	}

	/** findSpan for the GridView half, column first. */
	public int lookup(int col, int row, CellPoint p) {
		GridPoint pt = new GridPoint();
		int i = findSpan(row, col, pt);
		p.row = pt.row;
		p.col = pt.col;
		return i;
	}

	/** Puts the range holding the cell into region, and its anchor into anchor when given. */
	public void getRegion(int row, int col, Range region, GridPoint anchor) {
		int i = findSpan(row, col, anchor != null ? anchor : new GridPoint());
		if (i != -999) {
			Range r = (Range) ranges.elementAt(i);
			region.set(r.startRow, r.startCol, r.endRow, r.endCol);
		}
	}
}
