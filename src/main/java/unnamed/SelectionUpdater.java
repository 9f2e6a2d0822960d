/*
 * Repaints the cells and headers that a selection range touches, limited to the visible range plus
 * the frozen rows and columns. applySelection returns early when the grid is hidden or has no
 * visible range. It then handles the whole-column, whole-row and header-only cases, the body
 * cells, the frozen regions, and finally the top-left cell of each stored selection range. Every
 * repaint goes through selectCellAt. applySelection is static synchronized, so calls for all grids
 * are serialised on one class lock.
 */
package unnamed;

/**
 * Selection update helper for the GridView.
 *
 * Repaints the visible cells and headers covered by a selection range.
 */
public class SelectionUpdater {

	/**
	 * With no selection ranges the cell is repainted directly; otherwise, when lookup does not
	 * return -999, the point it wrote into p is repainted instead of (col, row).
	 */
	public static void selectCellAt(GridView gv, int col, int row) {
		if (gv.selection.ranges.size() == 0) {
			gv.repaintCell(col, row);
			return;
		}

		CellPoint p = new CellPoint();
		if (gv.selection.lookup(col, row, p) != -999) {
			gv.repaintCell(p.col, p.row);
		} else {
			gv.repaintCell(col, row);
		}
	}

	public static synchronized void applySelection(GridView gv, CellRange p) {
		CellRange range = new CellRange();

		if (!gv.isVisible()) {
			return;
		}

		CellRange vrange = gv.getVisibleRange();
		if (vrange == null) {
			return;
		}
		
		int firstCol = vrange.col1;
		int lastCol = vrange.col2;
		int firstRow = vrange.row1;
		int lastRow = vrange.row2;

		// A row2 of Integer.MAX_VALUE marks p as spanning every row, so the column header (row -1)
		// of each frozen and visible column in p is repainted.
		if (p.row2 == Integer.MAX_VALUE) {
			// Handle selections in the frozen columns
			if (gv.frozenColumnCount > 0) {
				for (int x = 0; x < gv.frozenColumnCount; x++) {
					if (p.containsColumn(x)) {
						selectCellAt(gv, x, -1);
					}
				}
			}

			// Handle selections in the main (non-frozen) region
			for (int x = firstCol; x <= lastCol; x++) {
				if (p.containsColumn(x)) {
					selectCellAt(gv, x, -1);
				}
			}
		}

		// Likewise, a col2 of Integer.MAX_VALUE repaints the row header (column -1) of each row in
		// p.
		if (p.col2 == Integer.MAX_VALUE) {
			// Handle selections in the frozen rows
			if (gv.frozenRowCount > 0) {
				for (int y = 0; y <= gv.frozenRowCount; y++) {
					if (p.containsRow(y)) {
						selectCellAt(gv, -1, y);
					}
				}
			}

			// Handle selections in the main (non-frozen) region
			for (int y = firstRow; y <= lastRow; y++) {
				if (p.containsRow(y)) {
					selectCellAt(gv, -1, y);
				}
			}
		}

		// A range whose columns are both -1 covers only the row-header column.
		if (p.col1 == -1 && p.col2 == -1) {
			for (int y = firstRow; y <= lastRow; y++) {
				if (p.contains(-1, y)) {
					selectCellAt(gv, -1, y);
				}
			}
			if (gv.frozenRowCount > 0) {
				for (int y = 0; y <= gv.frozenRowCount; y++) {
					if (p.contains(-1, y)) {
						selectCellAt(gv, -1, y);
					}
				}
			}
		}

		// A range whose rows are both -1 covers only the column-header row.
		if (p.row1 == -1 && p.row2 == -1) {
			for (int x = firstCol; x <= lastCol; x++) {
				if (p.contains(x, -1)) {
					selectCellAt(gv, x, -1);
				}
			}
			if (gv.frozenColumnCount > 0) {
				for (int x = 0; x <= gv.frozenColumnCount; x++) {
					if (p.contains(x, -1)) {
						selectCellAt(gv, x, -1);
					}
				}
			}
		}

		// Visible cells: per-cell checks when selection ranges exist.
		if (gv.selection.ranges.size() != 0) {
			// Each visible cell is tested one by one here; the other branch orders p's corners
			// first, so col1 5 and col2 2 become 2..5, before clipping p to the visible range.
			for (int x = firstCol; x <= lastCol; x++) {
				for (int y = firstRow; y <= lastRow; y++) {
					if (p.contains(x, y)) {
						selectCellAt(gv, x, y);
					}
				}
			}
		} else {
			// When no individual selections exist, use intersection algorithm
			range.col1 = Math.min(p.col1, p.col2);
			range.col2 = Math.max(p.col1, p.col2);
			range.row1 = Math.min(p.row1, p.row2);
			range.row2 = Math.max(p.row1, p.row2);

			if (range.intersects(vrange)) {
				CellRange crange = range.intersection(vrange);
				RangeOutliner o = RangeOutliner.outlineAt(gv, crange.col1, crange.row1);
				if (o != null) {
					o.apply(crange);
				}
			}
		}

		// Handle frozen regions
		for (int x = firstCol; x <= lastCol; x++) {
			// Rows 0 through frozenRowCount are tested for every visible column, whatever firstRow
			// is.
			for (int y = 0; y <= gv.frozenRowCount; y++) {
				if (p.contains(x, y)) {
					selectCellAt(gv, x, y);
				}
			}
		}

		if (gv.frozenColumnCount > 0) {
			for (int x = 0; x < gv.frozenColumnCount; x++) {
				for (int y = firstRow; y <= lastRow; y++) {
					if (p.contains(x, y)) {
						selectCellAt(gv, x, y);
					}
				}
				for (int y = 0; y <= gv.frozenRowCount; y++) {
					if (p.contains(x, y)) {
						selectCellAt(gv, x, y);
					}
				}
			}
		}

		// Only ranges wholly inside p count, and a corner cell already queued is not repainted
		// again.
		for (int i = 0; i < gv.selection.ranges.size(); i++) {
			CellRange r2 = (CellRange) gv.selection.ranges.elementAt(i);
			if (!p.contains(r2)) {
				continue;
			}
			if (gv.isCellQueued(r2.col1, r2.row1)) {
				continue;
			}
			selectCellAt(gv, r2.col1, r2.row1);
		}
	}
}
