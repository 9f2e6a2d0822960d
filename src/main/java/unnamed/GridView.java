package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

/**
 * The view half of a table, as TableOps, EntryOps and the selection updaters use it. This half
 * names some things its own way: selection is the spanned cells (EditorModel.spanIndex),
 * entries the cell lists (entryLists), columnCount the column count (colCount), and it keeps rows
 * along x as the cell lists do, so scrollLeft is the first row in view and scrollTop the first
 * column. Rows are as many lines high, and columns as many characters wide, as rowMap and
 * columnMap say.
 */
public abstract class GridView extends EditorModel {
	public SpanIndex selection = spanIndex;
	public Vector entries = entryLists;
	/** The cells' content: text, or a Span holding a component. */
	public CellList cells = new CellList(null);
	public CellList editable = new CellList(Boolean.TRUE);
	/** Selected blocks kept by the view; TableOps moves them with rows and columns. */
	public Vector spans = new Vector();
	public int columnCount;
	public int frozenRowCount;
	public int frozenColumnCount;
	/** Whether cells may be set beyond the row and column counts. */
	public boolean unbounded;
	public IndexMap rowMap = new IndexMap();
	public IndexMap columnMap = new IndexMap();
	public int scrollLeft;
	public int scrollTop;
	public RangeOutliner outliner = new RangeOutliner(this);
	public boolean layoutReady;
	public boolean pendingLayout;
	/** RepaintTasks posted and not yet run. */
	public Vector queued = new Vector();
	public Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
	public Scrollbar hbar = new Scrollbar(Scrollbar.HORIZONTAL);
	/** Scrollbar policies (0 never, else when needed), frame width, label row shown when not 0. */
	public int verticalScrollbar;
	public int horizontalScrollbar;
	public int frameBorder;
	public int columnLabelDisplay = 1;

	public GridView() {
		setLayout(null);
		setFont(new Font("Dialog", Font.PLAIN, 12));
		entries.addElement(cells);
		entries.addElement(editable);
		AdjustmentListener scroller = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				scrollLeft = vbar.getValue();
				scrollTop = hbar.getValue();
				LayoutUpdater.update(GridView.this);
			}
		};
		vbar.addAdjustmentListener(scroller);
		hbar.addAdjustmentListener(scroller);
		vbar.setVisible(false);
		hbar.setVisible(false);
		add(vbar);
		add(hbar);
	}

	/** A body cell. */
	public static boolean isVisibleCell(int row, int col) {
		return isDataCell(row, col);
	}

	/** A label cell. */
	public static boolean isCellInView(int row, int col) {
		return isColumnHeader(row, col) || isRowHeader(row, col);
	}

	public void doLayout() {
		LayoutUpdater.update(this);
	}

	public int lineHeight() {
		return getFontMetrics(getFont()).getHeight() + 4;
	}

	public int charWidth() {
		return getFontMetrics(getFont()).charWidth('M');
	}

	public int labelHeight() {
		return columnLabelDisplay != 0 ? lineHeight() : 0;
	}

	/** Where the body cells are drawn. */
	public Rectangle dataArea() {
		int b = frameBorder, top = b + labelHeight();
		return new Rectangle(b, top, getWidth() - 2 * b - (vbar.isVisible() ? LayoutUpdater.BAR : 0),
				getHeight() - top - b - (hbar.isVisible() ? LayoutUpdater.BAR : 0));
	}

	public Rectangle cellBounds(int row, int col) {
		Rectangle a = dataArea();
		int lh = lineHeight(), cw = charWidth();
		int x = a.x + (columnMap.start(col) - columnMap.start(scrollTop)) * cw;
		if (row == -1)
			return new Rectangle(x, a.y - lh, columnMap.get(col) * cw, lh);
		return new Rectangle(x, a.y + (rowMap.start(row) - rowMap.start(scrollLeft)) * lh,
				columnMap.get(col) * cw, rowMap.get(row) * lh);
	}

	public int toRow(int y) {
		Rectangle a = dataArea();
		return y < a.y ? -1 : rowMap.indexAt(rowMap.start(scrollLeft) + (y - a.y) / lineHeight());
	}

	public int toCol(int x) {
		Rectangle a = dataArea();
		return x < a.x ? -1 : columnMap.indexAt(columnMap.start(scrollTop) + (x - a.x) / charWidth());
	}

	/** The rows and columns in view, the last ones maybe in part; null without columns. */
	public CellRange getVisibleRange() {
		if (columnCount == 0)
			return null;
		Rectangle a = dataArea();
		int row2 = rowMap.indexAt(rowMap.start(scrollLeft) + (a.height - 1) / lineHeight());
		int col2 = columnMap.indexAt(columnMap.start(scrollTop) + (a.width - 1) / charWidth());
		return new CellRange(scrollLeft, scrollTop, Math.min(row2, rowCount - 1), Math.min(col2, columnCount - 1));
	}

	/** Puts the rows in view into range; false if there are none. */
	public boolean resolveRows(CellRange range) {
		CellRange v = getVisibleRange();
		if (v == null || v.row2 < v.row1)
			return false;
		range.row1 = v.row1;
		range.row2 = v.row2;
		return true;
	}

	/** Puts the columns in view into range; false if there are none. */
	public boolean resolveColumns(CellRange range) {
		CellRange v = getVisibleRange();
		if (v == null)
			return false;
		range.col1 = v.col1;
		range.col2 = v.col2;
		return true;
	}

	public boolean isValidColumn(int index) {
		return index >= 0 && index < columnCount;
	}

	/** The label column is never drawn, the label row only when columnLabelDisplay is not 0. */
	public boolean isHiddenCell(int row, int col) {
		return col == -1 || row == -1 && columnLabelDisplay == 0;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int rowEntry(int i) {
		return rowMap.get(i);
	}

	public int columnEntry(int i) {
		return columnMap.get(i);
	}

	public void setSpans(Vector spans) {
		this.spans = spans;
	}

	/** Runs t later on the AWT event thread. */
	public void post(RepaintTask t) {
		queued.addElement(t);
		EventQueue.invokeLater(t);
	}

	public boolean isCellQueued(int col, int row) {
		synchronized (queued) {
			for (int i = 0; i < queued.size(); i++) {
				RepaintTask t = (RepaintTask) queued.elementAt(i);
				if (t.col == col && t.row == row)
					return true;
			}
		}
		return false;
	}
}
