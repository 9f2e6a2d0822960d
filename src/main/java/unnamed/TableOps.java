package unnamed;

import java.awt.Component;
import java.util.Vector;

/**
 * Bulk table operation helpers for the GridView.
 *
 * The rowsInserted, columnsInserted, rowsDeleted and columnsDeleted methods translate the
 * row/column bookkeeping for insert/delete operations and fire the matching move event.
 */
public class TableOps {

	/**
	 * Bookkeeping is shifted before the peer and layout checks, so it is always done. Without a
	 * peer nothing else happens. Before layout only pendingLayout is set, and the move event,
	 * scroll update and repaint are skipped.
	 */
	public static void rowsInserted(GridView gv, int entry, int amt, int numColumns, int numRows) {
		// The shift only runs for entries below numRows - amt; with numRows 10 and amt 3 that is
		// entries 0 to 6.
		if (entry < numRows - amt) {
			RangeShifter.shiftRows(gv, entry, amt, 3);
		}

		if (gv.getPeer() == null) {
			return;
		}

		if (!gv.layoutReady) {
			gv.pendingLayout = true;
			return;
		}

		MoveEvent.fire(gv, 3, numColumns, numRows - amt, -998, 0, entry, amt, true);

		updateScrollState(gv);

		if (gv.isShowing()) {
			gv.repaint();
		}

		refreshCellComponents(gv);
	}

	/**
	 * Same pattern as rowsInserted, but the event carries the entry/amt pair and no repaint is
	 * requested here.
	 */
	public static void columnsInserted(GridView gv, int entry, int amt, int numColumns, int numRows) {
		if (entry < numColumns - amt) {
			RangeShifter.shiftCols(gv, entry, amt, 4);
		}

		if (gv.getPeer() == null) {
			return;
		}

		if (gv.layoutReady == false) {
			gv.pendingLayout = true;
			return;
		}

		MoveEvent.fire(gv, 4, numColumns - amt, numRows, entry, amt, -998, 0, true);

		updateScrollState(gv);
		refreshCellComponents(gv);
	}

	public static void rowsDeleted(GridView gv, int entry, int amt, int numColumns, int numRows) {
		// Unlike the two methods above, the bookkeeping shift here runs unconditionally.
		RangeShifter.shiftRows(gv, entry, amt, 1);

		if (gv.getPeer() == null) {
			return;
		}

		if (!gv.layoutReady) {
			gv.pendingLayout = true;
			return;
		}

		MoveEvent.fire(gv, 1, numColumns, numRows + amt, -998, 0, entry, amt, true);
		// Once the scroll offset reaches numRows, the outliner x and scrollLeft are both reset to 0
		// so the two stay in step.
		if (gv.scrollLeft >= numRows) {
			gv.outliner.x = 0;
			gv.scrollLeft = 0;
		}

		updateScrollState(gv);
		refreshCellComponents(gv);
	}

	public static void columnsDeleted(GridView gv, int entry, int amt, int numColumns, int numRows) {
		RangeShifter.shiftCols(gv, entry, amt, 2);

		if (gv.getPeer() == null) {
			return;
		}

		if (!gv.layoutReady) {
			gv.pendingLayout = true;
			return;
		}

		MoveEvent.fire(gv, 2, numColumns + amt, numRows, entry, amt, -998, 0, true);
		// Same reset as in rowsDeleted, for scrollTop measured against numColumns.
		if (gv.scrollTop >= numColumns) {
			gv.outliner.y = 0;
			gv.scrollTop = 0;
		}

		updateScrollState(gv);
		refreshCellComponents(gv);
	}

	/**
	 * Rearrange a range of rows. I.e., move a series of rows to another
	 * location in the grid.
	 * @param start The index of the first row in the range to be moved.
	 * @param size The number of rows in the range to be exchanged.
	 * @param topRow The new index for the range.
	 * @return True if the range was moved or is already in place, false
	 * if the move is not allowed.
	 */
	public static boolean moveRowBlock(GridView gv, int start, int size, int topRow) {
		if (!canMoveRows(gv, start, size, topRow))
			return false;

		// A block already sitting just before topRow is a no-op that still reports success, e.g.
		// start 2, size 3, topRow 5.
		if (start + size == topRow)
			return true;

		// The ranges and the row map are moved with the same start, size and target, so cell data
		// and mapping agree.
		shiftRowRanges(gv, start, size, topRow);
		gv.rowMap.move(start, size, topRow);

		updateScrollState(gv);

		if (gv.isVisible())
			gv.repaint();

		refreshCellComponents(gv);

		return true;
	}

	/**
	 * Move a row in the data store. The row is placed <em>before</em> the row
	 * that used to occupy
	 * the row number specified by topRow.
	 */
	public static boolean moveRow(GridView gv, int start, int topRow) {
		return moveRowBlock(gv, start, 1, topRow);
	}

	/**
	 * Exchange the positions of one or more columns in the GridView.
	 * @param start The index of the first column to be moved.
	 * @param size The number of columns involved in the operation.
	 * @param index The target index for the range of columns.
	 * @return True if the columns are moved or already in place, false if not.
	 */
	public static boolean moveColumnBlock(GridView gv, int start, int size, int index) {
		if (!canMoveColumns(gv, start, size, index))
			return false;

		if (start + size == index)
			return true;

		shiftColumnRanges(gv, start, size, index);
		gv.columnMap.move(start, size, index);

		updateScrollState(gv);

		if (gv.isShowing())
			gv.repaint();

		refreshCellComponents(gv);

		return true;
	}

	public static boolean moveColumn(GridView gv, int start, int index) {
		return moveColumnBlock(gv, start, 1, index);
	}

	/**
	 * Applies one move to every cell list, then to the span list, then to the selection spans, all
	 * with the same arguments.
	 */
	public static void shiftRowRanges(GridView gv, int entry, int amt, int axis) {
		for (int i = 0; i < gv.entries.size(); i++) {
			EntryOps.translateColumnEntries((CellList) gv.entries.elementAt(i), entry, amt, axis);
		}

		shiftRowSpans(gv, entry, amt, axis);
		shiftRowSpanEntries(gv, entry, amt, axis);
	}

	public static void shiftColumnRanges(GridView gv, int entry, int amt, int axis) {
		for (int i = 0; i < gv.entries.size(); i++) {
			EntryOps.translateRowEntries((CellList) gv.entries.elementAt(i), entry, amt, axis);
		}

		shiftColumnSpans(gv, entry, amt, axis);
		shiftColumnSpanEntries(gv, entry, amt, axis);
	}

	/**
	 * Swap the order of two columns by exchanging their index mappings.
	 */
	public static boolean swapColumns(GridView gv, int x1, int x2) {
		int ix1, ix2;

		// Swap the indices of the cells in the entry store and drop all
		// spans.
		clearColumnRanges(gv, x1, x2);

		// Get the current mapping for the two columns.
		ix1 = gv.columnMap.get(x1);
		ix2 = gv.columnMap.get(x2);

		// Exchange mapping entries for the two columns.
		gv.columnMap.set(x1, x1, ix2);
		// ix1 was read before the line above overwrote the entry for x1, so no temporary is
		// needed.
		gv.columnMap.set(x2, x2, ix1);

		updateScrollState(gv);

		if (gv.isVisible())
			gv.repaint();

		refreshCellComponents(gv);

		return true;
	}

	public static void clearColumnRanges(GridView gv, int index1, int index2) {
		for (int i = 0; i < gv.entries.size(); i++) {
			EntryOps.translateRows((CellList) gv.entries.elementAt(i), index1, index2);
		}

		// All spans are dropped rather than translated.
		if (gv.spans.size() != 0) {
			gv.spans.removeAllElements();
		}

		shiftColumnSpanEntries(gv, index1, 1, index2);
	}

	/**
	 * Transform the rows in the table according to the specified permutation
	 * vectors. A permutation vector represents rearrangement of a series of
	 * index values.
	 *
	 * The array <b>from</b> represents the order of the rows or columns
	 * <em>before</em> the permutation, and the array <b>to</b> represents
	 * the order of the rows or columns <em>after</em> the permutation.
	 * Both arrays are expected to hold the same set of indices.
	 */
	public static boolean permuteRows(GridView gv, int[] from, int[] to) {
		// Each index in 0..to.length-1 must appear exactly once in to and in the first to.length
		// entries of from. Otherwise the inverse tables throw ArrayIndexOutOfBoundsException or
		// keep stale zeros. Example: from {0,1,2} and to {2,0,1} give toInv {1,2,0} and rmap
		// {1,2,0}, so old row 0 lands at position 1.
		int[] fromInv, toInv, rmap;

		// Build the inverses of the permutation vectors, and use those to
		// build a map from each old position to its new position.

		fromInv = new int[to.length];
		toInv = new int[to.length];
		rmap = new int[to.length];

		for (int i = 0; i < to.length; i++) {
			fromInv[from[i]] = i;
		}

		for (int i = 0; i < to.length; i++) {
			toInv[to[i]] = i;
		}

		for (int i = 0; i < to.length; i++) {
			rmap[i] = toInv[from[i]];
		}

		for (int i = 0; i < gv.entries.size(); i++) {
			EntryOps.remapRows((CellList) gv.entries.elementAt(i), rmap);
		}

		// Now do the same thing for the index map
		IndexMap newMap = new IndexMap();
		for (int i = 0; i < gv.columnCount; i++) {
			// Positions beyond the permutation keep their own entry.
			if (i < to.length) {
				newMap.add(gv.columnEntry(fromInv[to[i]]));
			} else {
				newMap.add(gv.columnEntry(i));
			}
		}

		newMap.rebuild(0);
		gv.columnMap = newMap;

		updateScrollState(gv);

		if (gv.isVisible())
			gv.repaint();

		refreshCellComponents(gv);

		// If there are spans and the selection mode and type allow it, move
		// the spans as well; otherwise delete them.
		if (gv.spans.size() != 0) {
			// Spans are rebuilt only when selectionMode is 1 and selectionType is 3; every other
			// case clears them.
			if (gv.selectionMode == 1) {
				if (gv.selectionType == 3) {
					Vector nspans = new Vector();
					for (int i = 0; i < gv.spans.size(); i++) {
						CellRange span = (CellRange) gv.spans.elementAt(i);
						int cstart = Math.min(span.col1, span.col2);
						int cend = Math.max(span.col1, span.col2);
						// Integer.MAX_VALUE marks a span open to the end; it is clamped to the
						// last column so the loop below ends.
						if (cend == Integer.MAX_VALUE) {
							cend = gv.getColumnCount() - 1;
						}

						// Each covered position becomes its own one-wide span, since a permutation
						// can scatter a contiguous range. Positions outside the permutation are
						// dropped.
						for (int j = cstart; j <= cend; j++) {
							if (from.length > j && toInv.length > from[j]) {
								nspans.addElement(new CellRange(span.row1, toInv[from[j]], span.row2, toInv[from[j]]));
							}
						}
					}

					gv.setSpans(nspans);
					return true;
				}
			}

			// In all other cases, just delete the spans.
			gv.spans.removeAllElements();
		}

		return true;
	}

	/**
	 * Transform the columns in the table according to the specified
	 * permutation vectors. See the documentation for permuteRows().
	 */
	public static boolean permuteColumns(GridView gv, int[] from, int[] to) {
		int[] fromInv, toInv, cmap;

		// Build the inverses of the permutation vectors, and use those to
		// build a map from each old position to its new position.

		fromInv = new int[to.length];
		toInv = new int[to.length];
		cmap = new int[to.length];

		for (int i = 0; i < to.length; i++) {
			fromInv[from[i]] = i;
		}

		for (int i = 0; i < to.length; i++) {
			toInv[to[i]] = i;
		}

		for (int i = 0; i < to.length; i++) {
			cmap[i] = toInv[from[i]];
		}

		for (int i = 0; i < gv.entries.size(); i++) {
			EntryOps.remapColumns((CellList) gv.entries.elementAt(i), cmap);
		}

		// Now do the same thing for the row map
		IndexMap newMap = new IndexMap();
		for (int i = 0; i < gv.rowCount; i++) {
			if (i < to.length) {
				newMap.add(gv.rowEntry(fromInv[to[i]]));
			} else {
				newMap.add(gv.rowEntry(i));
			}
		}

		newMap.rebuild(0);
		gv.rowMap = newMap;

		// If there are spans and the selection mode and type allow it, move
		// the spans as well; otherwise delete them.
		if (gv.spans.size() != 0) {
			if (gv.selectionMode == 1) {
				if (gv.selectionType == 3) {
					Vector nspans = new Vector();
					for (int i = 0; i < gv.spans.size(); i++) {
						CellRange span = (CellRange) gv.spans.elementAt(i);
						int cstart = Math.min(span.row1, span.row2);
						int cend = Math.max(span.row1, span.row2);
						// Same clamping and dropping as in permuteRows, against the row count.
						if (cend == Integer.MAX_VALUE) {
							cend = gv.getRowCount() - 1;
						}

						for (int j = cstart; j <= cend; j++) {
							if (from.length > j && toInv.length > from[j]) {
								nspans.addElement(new CellRange(toInv[from[j]], span.col1, toInv[from[j]], span.col2));
							}
						}
					}

					gv.setSpans(nspans);
				} else {
					gv.spans.removeAllElements();
				}
			} else {
				// In all other cases, just delete the spans.
				gv.spans.removeAllElements();
			}
		}

		updateScrollState(gv);

		if (gv.isVisible())
			gv.repaint();

		refreshCellComponents(gv);

		return true;
	}

	/**
	 * Example: rowCount 10 and frozenRowCount 2 allow a size of at most 7. topRow may equal
	 * rowCount, which moves the block to the end.
	 */
	public static boolean canMoveRows(GridView gv, int start, int size, int topRow) {
		if (size <= 0)
			return false;

		if (start < 0 || start + size > gv.rowCount)
			return false;

		// Check the target row index. The target row must be between zero and
		// the total number of rows in the GridView, inclusive. Also, the target
		// row must reference a row position outside the set of contiguous
		// rows being moved.

		if (topRow < 0 || topRow > gv.rowCount)
			return false;

		// A target inside the moved block, including topRow == start, is rejected.
		if (start <= topRow && topRow < start + size)
			return false;

		// The moved range must be smaller than the number of non-frozen rows.

		if (size >= gv.rowCount - gv.frozenRowCount)
			return false;

		// If we get here, we know that all of the index values are valid.

		return true;
	}

	/**
	 * Same rules as canMoveRows, checked against columnCount and frozenColumnCount.
	 */
	public static boolean canMoveColumns(GridView gv, int start, int size, int index) {
		if (size <= 0)
			return false;

		if (start < 0 || start + size > gv.columnCount)
			return false;

		// Check the target column index. The target column must be between
		// zero and the total number of columns in the GridView, inclusive.
		// Also, the target column must reference a column position outside
		// the set of contiguous columns being moved.

		if (index < 0 || index > gv.columnCount)
			return false;

		if (start <= index && index < start + size)
			return false;

		// The moved range must be smaller than the number of non-frozen columns.

		if (size >= gv.columnCount - gv.frozenColumnCount)
			return false;

		// If we get here, we know that all of the index values are valid.

		return true;
	}

	/**
	 * Given an index value, a starting point, a size, and a destination point,
	 * calculate the new location of the index value that results from moving
	 * a range of values.
	 * @param index The index value to translate.
	 * @param start The start point of the range of values moved.
	 * @param amt The size of the range of values moved.
	 * @param point The end point, where range of values is positioned after
	 * movement.
	 */
	public static int translateIndex(int index, int start, int amt, int point) {
		// Depending on the relative positions of start and end,
		// different actions need to be taken.

		if (start > point) {
			// Moving up: indexes from point up to the block shift by amt and the block starts at
			// point. Example: start 5, amt 2, point 1 turns 1..4 into 3..6 and 5..6 into 1..2.
			if (index >= point && index < start) {
				index += amt;
			} else if (index >= start && index < start + amt) {
				index -= start - point;
			}
		}
		else {
			// Moving down: the block ends just before point. Example: start 2, amt 3, point 7
			// turns 5..6 into 2..3 and 2..4 into 4..6. Indexes outside 2..6 are unchanged.
			if (index >= start + amt && index < point) {
				index -= amt;
			} else if (index >= start && index < start + amt) {
				index += point - start - amt;
			}
		}

		return index;
	}

	/**
	 * Only cells that are visible or in view, and whose component is showing, get a queued
	 * RepaintTask plus an immediate repaint.
	 */
	private static void queueCellRepaint(GridView gv, Component comp, int row, int col) {
		boolean visible;

		if (GridView.isVisibleCell(row, col) || GridView.isCellInView(row, col))
			visible = true;
		else
			visible = false;

		if (visible && comp.isShowing()) {
			gv.post(new RepaintTask(gv, row, col, comp));
			gv.repaintCell(row, col);
		}
	}

	/**
	 * Entries without a Span are skipped. sp.rows and sp.cols are indexed in step with
	 * sp.components, so they must be at least as long.
	 */
	public static void refreshCellComponents(GridView gv) {
		CellList entries = gv.cells;

		for (int i = 0; i < entries.size(); i++) {
			Span sp = entries.spanAt(i);
			if (sp != null) {
				int row = ((Cell)entries.elementAt(i)).row;
				int col = ((Cell)entries.elementAt(i)).col;
				queueCellRepaint(gv, sp.component, row, col);
				for (int j = 0; j < sp.components.length; j++) {
					queueCellRepaint(gv, sp.components[j], sp.rows[j], sp.cols[j]);
				}
			}
		}
	}

	public static void updateScrollState(GridView gv) {
		LayoutUpdater.update(gv);

		if (gv.selection.isPending()) {
			gv.selection.flush();
		}
	}

	public static void shiftRowSpans(GridView gv, int start, int amt, int end) {
		// Nothing to do without spans.

		if (gv.spans.size() == 0)
			return;

		CellRange span;
		// Walks backward so removeElementAt does not skip the following span.
		for (int i = gv.spans.size() - 1; i >= 0; i--) {
			span = (CellRange) gv.spans.elementAt(i);
			// Spans whose row2 is Integer.MAX_VALUE are left unchanged.
			if (span.row2 != Integer.MAX_VALUE) {
				// If the span overlaps the moved range or straddles the
				// target point, remove it.

				int startRow = Math.min(span.row1, span.row2);
				int endRow = Math.max(span.row1, span.row2);

				// Example: start 2, amt 3, point 8. A span 6..9 straddles 8 and is removed, while
				// 6..7 becomes 3..4.
				if (endRow >= start && startRow <= start + amt - 1
					|| startRow < end && end <= endRow) {
					gv.spans.removeElementAt(i);
				} else {
					// Otherwise, shift the start and end rows.
					span.row1 = translateIndex(span.row1, start, amt, end);
					span.row2 = translateIndex(span.row2, start, amt, end);
				}
			}
		}
	}

	public static void shiftColumnSpans(GridView gv, int start, int amt, int end) {
		// Nothing to do without spans.

		if (gv.spans.size() == 0)
			return;

		// Now we can begin reading the spans list. We walk the spans list in
		// reverse order, in order to simplify the process of removing spans
		// that should be deleted.

		CellRange span;
		for (int i = gv.spans.size() - 1; i >= 0; i--) {
			span = (CellRange) gv.spans.elementAt(i);

			// Open-ended spans are skipped, as in shiftRowSpans.
			if (span.col2 == Integer.MAX_VALUE)
				continue;

			// If the span overlaps the moved range or straddles the target
			// point, remove it.

			int startCol = Math.min(span.col1, span.col2);
			int endCol = Math.max(span.col1, span.col2);

			if (endCol >= start && startCol <= start + amt - 1
				|| startCol < end && end <= endCol) {
				gv.spans.removeElementAt(i);
			} else {
				// Otherwise, shift the start and end columns.
				span.col1 = translateIndex(span.col1, start, amt, end);
				span.col2 = translateIndex(span.col2, start, amt, end);
			}
		}
	}

	/**
	 * Only row1 goes through translateIndex; row2 is rebuilt from the old difference, so a span
	 * keeps its height even when only partly inside the moved range. Entries using -998, -997 or
	 * an open end are untouched.
	 */
	public static void shiftRowSpanEntries(GridView gv, int start, int amt, int end) {
		// Move the selection span entries, keeping the size of each span.

		if (gv.selection.spans == null || gv.selection.spans.size() == 0) {
			return;
		}

		for (int i = 0; i < gv.selection.spans.size(); i++) {
			CellRange span = (CellRange) gv.selection.spans.elementAt(i);
			int startRow = span.row1;
			int endRow = span.row2;

			if (startRow != -998 && startRow != -997 && endRow != -998 && endRow != -997 && endRow != Integer.MAX_VALUE) {
				span.row1 = translateIndex(span.row1, start, amt, end);
				span.row2 = span.row1 + endRow - startRow;
			}
		}
	}

	/**
	 * Same rules as shiftRowSpanEntries, applied to columns.
	 */
	public static void shiftColumnSpanEntries(GridView gv, int start, int amt, int end) {
		// Move the selection span entries, keeping the size of each span.

		if (gv.selection.spans == null || gv.selection.spans.size() == 0) {
			return;
		}

		for (int i = 0; i < gv.selection.spans.size(); i++) {
			CellRange span = (CellRange) gv.selection.spans.elementAt(i);
			int startCol = span.col1;
			int endCol = span.col2;

			if (startCol != -998 && startCol != -997 && endCol != -998 && endCol != -997 && endCol != Integer.MAX_VALUE) {
				span.col1 = translateIndex(span.col1, start, amt, end);
				span.col2 = span.col1 + endCol - startCol;
			}
		}
	}
}
