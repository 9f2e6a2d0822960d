package unnamed;

/**
 * Bulk cell entry operations used by TableOps.
 */
public class EntryOps {

	/**
	 * Returns whether any setAt reported a change. The whole-table fill shortcut always reports
	 * true.
	 */
	public static boolean setValueInRange(GridView gv, CellList entries, CellRange range, Object value) {
		boolean changed;
		int i, j;

		changed = false;

		// Check to see if the GridView rows/columns are unbounded. If not,
		// we can optimize a bit here by checking to see if the caller is
		// trying to set the value of the entire table.

		if (!gv.unbounded && range.col1 == -998 && range.row1 == -998) {
			// If it is, we can just fill the whole list with the new value.
			entries.fill(value);
			return true;
		}

		// Need to set up a range view for the work below.
		CellRange vrange = new CellRange();
		normalizeRange(gv, range, vrange);

		// Columns form the outer loop and setAt takes the column first. A special index such as
		// -998 left by normalizeRange gives a single pass with that value.
		for (i = vrange.col1; i <= vrange.col2; i++) {
			for (j = vrange.row1; j <= vrange.row2; j++) {
				if (entries.setAt(i, j, value)) {
					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Only col1 and row1 select the special branches; col2 and row2 are ignored there. Bounded
	 * grids clamp only the upper side: with columnCount 5, 3..9 becomes 3..4. The result is
	 * ordered so col1 <= col2 and row1 <= row2.
	 */
	public static void normalizeRange(GridView gv, CellRange from, CellRange into) {
		// The special selection indexes (-998, -997) are copied unchanged;
		// whole-row and whole-column ranges are mapped onto them, and bounded
		// grids clamp the range to the grid size.

		if (from.col1 == -998 || from.col1 == -997) {
			into.col1 = from.col1;
			into.col2 = from.col1;
		} else if (from.col1 == -1 && from.col2 == Integer.MAX_VALUE) {
			into.col2 = -998;
			into.col1 = -998;
		} else if (from.col1 == -1) {
			into.col2 = -1;
			into.col1 = -1;
		} else if (from.col1 == 0 && from.col2 == Integer.MAX_VALUE) {
			into.col2 = -997;
			into.col1 = -997;
		} else if (!gv.unbounded) {
			into.col1 = Math.min(gv.columnCount - 1, from.col1);
			into.col2 = Math.min(gv.columnCount - 1, from.col2);
		} else {
			into.col1 = from.col1;
			into.col2 = from.col2;
		}

		if (from.row1 == -998 || from.row1 == -997) {
			into.row1 = from.row1;
			into.row2 = from.row1;
		} else if (from.row1 == -1 && from.row2 == Integer.MAX_VALUE) {
			into.row2 = -998;
			into.row1 = -998;
		} else if (from.row1 == -1) {
			into.row2 = -1;
			into.row1 = -1;
		} else if (from.row1 == 0 && from.row2 == Integer.MAX_VALUE) {
			into.row2 = -997;
			into.row1 = -997;
		} else if (!gv.unbounded) {
			into.row1 = Math.min(gv.rowCount - 1, from.row1);
			into.row2 = Math.min(gv.rowCount - 1, from.row2);
		} else {
			into.row1 = from.row1;
			into.row2 = from.row2;
		}

		if (into.col1 > into.col2) {
			int temp = into.col1;
			into.col1 = into.col2;
			into.col2 = temp;
		}

		if (into.row1 > into.row2) {
			int temp = into.row1;
			into.row1 = into.row2;
			into.row2 = temp;
		}
	}

	/**
	 * Transposes all of the rows in this table above or below an index. This
	 * is used to insert or clear/remove rows from the table.
	 * @param insert Positive to shift the rows for an insertion; otherwise
	 * the cells in the range are removed
	 * @param amt The number of rows being removed or inserted
	 * @param start The index after which index transformations occur
	 */
	public static void shiftRowEntries(CellList entries, int start, int amt, int insert) {
		// Iterates backward so removals do not skip cells. Example with start 3, amt 2: removal
		// deletes rows 3 and 4, disposing any Span content, and row 5 becomes 3. Insertion moves
		// row 3 to 5.
		Cell e;

		// cacheKey is reset to -999 before any cell changes; every method here does this first.
		entries.cacheKey = -999;

		for (int i = entries.size() - 1; i >= 0; i--) {
			e = (Cell) entries.elementAt(i);
			if (insert > 0) {
				if (e.row >= start) {
					e.row += amt;
				}
			} else {
				if (e.row >= start && e.row < start + amt) {
					if (e.content instanceof Span) {
						((Span) e.content).dispose();
					}
					entries.removeElementAt(i);
				} else if (e.row >= start + amt) {
					e.row -= amt;
				}
			}
		}
	}

	/**
	 * Transposes all of the cells in this table above or below an index. This
	 * is used to insert or clear/remove columns from a matrix of cells.
	 * @param insert Positive to shift the columns for an insertion; otherwise
	 * the cells in the range are removed
	 * @param amt The number of columns being removed or inserted
	 * @param start the index after which index transformations occur
	 */
	public static void shiftColumnEntries(CellList entries, int start, int amt, int insert) {
		// Same rules as shiftRowEntries, applied to the col field.
		Cell e;

		entries.cacheKey = -999;

		for (int i = entries.size() - 1; i >= 0; i--) {
			e = (Cell) entries.elementAt(i);
			if (insert > 0) {
				if (e.col >= start) {
					e.col += amt;
				}
			} else {
				if (e.col >= start && e.col < start + amt) {
					if (e.content instanceof Span) {
						((Span) e.content).dispose();
					}
					entries.removeElementAt(i);
				} else if (e.col >= start + amt) {
					e.col -= amt;
				}
			}
		}
	}

	public static void translateColumnEntries(CellList entries, int start, int amt, int index) {
		entries.cacheKey = -999;

		for (int i = 0; i < entries.size(); i++) {
			Cell e = (Cell) entries.elementAt(i);
			e.col = RangeShifter.shiftIndex(e.col, start, amt, index);
		}
	}

	public static void translateRowEntries(CellList entries, int start, int amt, int index) {
		entries.cacheKey = -999;

		for (int i = 0; i < entries.size(); i++) {
			Cell e = (Cell) entries.elementAt(i);
			e.row = RangeShifter.shiftIndex(e.row, start, amt, index);
		}
	}

	public static void remapRows(CellList entries, int[] rmap) {
		entries.cacheKey = -999;

		for (int i = 0; i < entries.size(); i++) {
			Cell e = (Cell) entries.elementAt(i);
			// Cells outside the map, such as index -1 or past its end, keep their row.
			if (e.row >= 0 && e.row < rmap.length) {
				e.row = rmap[e.row];
			}
		}
	}

	public static void remapColumns(CellList entries, int[] cmap) {
		entries.cacheKey = -999;

		for (int i = 0; i < entries.size(); i++) {
			Cell e = (Cell) entries.elementAt(i);
			// Same bounds rule as remapRows, for columns.
			if (e.col >= 0 && e.col < cmap.length) {
				e.col = cmap[e.col];
			}
		}
	}

	public static void translateRows(CellList entries, int index1, int index2) {
		entries.cacheKey = -999;

		for (int i = 0; i < entries.size(); i++) {
			Cell e = (Cell) entries.elementAt(i);
			e.row = RangeShifter.swapIndex(e.row, index1, index2);
		}
	}
}
