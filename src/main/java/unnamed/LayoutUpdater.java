package unnamed;

import java.awt.Dimension;

/**
 * Lays out a view: shows the scrollbars it needs, keeps the scroll position in range and places
 * the components of the cells in view.
 */
public class LayoutUpdater {
	public static final int BAR = 16;

	public static void update(GridView gv) {
		Dimension d = gv.getSize();
		int b = gv.frameBorder;
		int lh = gv.lineHeight();
		int w = d.width - 2 * b;
		int h = d.height - 2 * b - gv.labelHeight();
		int rowsHeight = gv.rowMap.start(gv.rowCount) * lh;
		int colsWidth = gv.columnMap.start(gv.columnCount) * gv.charWidth();
		boolean v = false, hz = false;
		// Twice, as each bar takes room from the other direction.
		for (int pass = 0; pass < 2; pass++) {
			v = gv.verticalScrollbar != 0 && rowsHeight > h - (hz ? BAR : 0);
			hz = gv.horizontalScrollbar != 0 && colsWidth > w - (v ? BAR : 0);
		}
		int fit = Math.max(1, (h - (hz ? BAR : 0)) / lh);
		gv.scrollLeft = gv.outliner.x = v ? Math.max(0, Math.min(gv.scrollLeft, gv.rowCount - fit)) : 0;
		gv.scrollTop = gv.outliner.y = hz ? Math.max(0, Math.min(gv.scrollTop, gv.columnCount - 1)) : 0;
		gv.vbar.setValues(gv.scrollLeft, fit, 0, Math.max(fit, gv.rowCount));
		gv.vbar.setBounds(d.width - b - BAR, b, BAR, d.height - 2 * b - (hz ? BAR : 0));
		gv.vbar.setVisible(v);
		gv.hbar.setValues(gv.scrollTop, 1, 0, gv.columnCount);
		gv.hbar.setBounds(b, d.height - b - BAR, d.width - 2 * b - (v ? BAR : 0), BAR);
		gv.hbar.setVisible(hz);

		CellRange in = gv.getVisibleRange();
		for (int i = 0; i < gv.cells.size(); i++) {
			Span sp = gv.cells.spanAt(i);
			if (sp != null) {
				// The lists keep the row in col.
				Cell c = (Cell) gv.cells.elementAt(i);
				boolean shown = in != null && in.containsRow(c.col) && in.containsColumn(c.row);
				if (shown)
					sp.component.setBounds(gv.cellBounds(c.col, c.row));
				sp.component.setVisible(shown);
			}
		}
		gv.layoutReady = true;
		gv.pendingLayout = false;
		gv.repaint();
	}
}
