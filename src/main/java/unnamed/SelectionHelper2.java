package unnamed;

/**
 * Second-pass helper for selection application.
 *
 * Same pattern as SelectionUpdater: range walks that repaint
 * individual cells and headers.
 */
public class SelectionHelper2 {

	/**
	 * Same lookup rule as SelectionUpdater.selectCellAt. The caller's p is reused and overwritten
	 * by each lookup.
	 */
	private static void selectCell(GridView gv, int x, int y, CellPoint p) {
		if (gv.selection.ranges.size() == 0) {
			gv.repaintCell(x, y);
			return;
		}

		if (gv.selection.lookup(x, y, p) != -999) {
			gv.repaintCell(p.col, p.row);
		} else {
			gv.repaintCell(x, y);
		}
	}

	public static void applyHeaderSelection(GridView gv, int index) {
		CellRange range = new CellRange();
		int y1, y2;

		if (!gv.isVisible()) {
			return;
		}

		// For -998 and -997 the rows come from resolveRows. Any other index is used as a single
		// row after a check against the row count, and the method stops if that check fails.
		if (index == -998 || index == -997) {
			if (!gv.resolveRows(range)) {
				return;
			}
			y1 = range.row1;
			y2 = range.row2;
		} else {
			if (index < 0 || index >= gv.getRowCount()) {
				return;
			}
			y1 = y2 = index;
		}

		CellPoint p = new CellPoint();

		// Repaint the row headers unless the index is -997.
		if (index != -997) {
			for (int i = y1; i <= y2; i++) {
				selectCell(gv, -1, i, p);
			}
			if (index == -998) {
				for (int i = 0; i < gv.frozenRowCount; i++) {
					selectCell(gv, -1, i, p);
				}
			}
		}

		// Stops here when resolveColumns fails, after the row headers may already have been
		// repainted.
		if (!gv.resolveColumns(range)) {
			return;
		}
		int x1 = range.col1;
		int x2 = range.col2;

		for (int i = x1; i <= x2; i++) {
			selectCell(gv, i, -1, p);
		}
		for (int i = 0; i < gv.frozenColumnCount; i++) {
			selectCell(gv, i, -1, p);
		}

		// Handle all cells
		for (int i = y1; i <= y2; i++) {
			for (int j = x1; j <= x2; j++) {
				selectCell(gv, j, i, p);
			}
		}

		// Handle cells in the frozen columns, or else in the frozen rows
		if (gv.frozenColumnCount > 0) {
			for (int i = y1; i <= y2; i++) {
				for (int j = 0; j < gv.frozenColumnCount; j++) {
					selectCell(gv, j, i, p);
				}
			}
		} else if (gv.frozenRowCount > 0) {
			if (index == -998 || index == -997) {
				for (int i = 0; i < gv.frozenRowCount; i++) {
					for (int j = x1; j <= x2; j++) {
						selectCell(gv, j, i, p);
					}
				}
			}
		}
	}
}
