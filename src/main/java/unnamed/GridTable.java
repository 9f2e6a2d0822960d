package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A table of text and component cells under a row of column labels, with scrollbars and row
 * selection. Rows are inserted, deleted and moved through TableOps, cell values set through
 * EntryOps.setValueInRange, the selection kept through SelectionHelper; a press goes through
 * MouseHandler.processTap and is reported to the SelectListeners. Cell setters take the row
 * first; -998 stands for every row or column, -1 for the label row.
 */
public class GridTable extends GridView {
	/** The background of selected cells. */
	public static final Color SELECTED = new Color(184, 207, 229);
	public CellList backgrounds = new CellList(null);
	public CellList foregrounds = new CellList(null);
	/** Bits of the sides drawn: 1 top, 2 left, 4 bottom, 8 right. */
	public CellList borderTypes = new CellList(Integer.valueOf(0));
	/** As for Label: 0 left, 1 center, 2 right. */
	public CellList alignments = new CellList(Integer.valueOf(Label.LEFT));
	public Vector selectListeners = new Vector();
	/** When not 0, a selection is scrolled into view. */
	public int autoScroll;
	/** When not 0, each change is shown at once. */
	public int repaintMode = 1;
	public MouseAdapter tapper = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			tap(e);
		}
	};

	public GridTable() {
		entries.addElement(backgrounds);
		entries.addElement(foregrounds);
		entries.addElement(borderTypes);
		entries.addElement(alignments);
		addMouseListener(tapper);
	}

	public void setNumColumns(int n) {
		columnCount = colCount = n;
		columnMap = new IndexMap();
		for (int i = 0; i < n; i++)
			columnMap.add(10);
	}

	public void setNumRows(int n) {
		rowCount = n;
		rowMap = new IndexMap();
		for (int i = 0; i < n; i++)
			rowMap.add(1);
	}

	public int getNumColumns() {
		return columnCount;
	}

	public int getNumRows() {
		return rowCount;
	}

	/** In characters. */
	public void setColumnWidth(int col, int width) {
		columnMap.set(col, col, width);
	}

	/** With -998 for both, cells may be set beyond the row and column counts; -999 keeps them within. */
	public void configureCells(int rowCells, int colCells) {
		unbounded = rowCells == -998 && colCells == -998;
	}

	public void setFrameBorder(int width) {
		frameBorder = width;
	}

	public void setAutoScroll(int mode) {
		autoScroll = mode;
	}

	public void setHorizontalScrollbar(int policy) {
		horizontalScrollbar = policy;
	}

	public void setVerticalScrollbar(int policy) {
		verticalScrollbar = policy;
	}

	/** Policy 0 selects one whole row at a time, any other one cell. */
	public void setSelectionPolicy(int policy) {
		selectionType = policy == 0 ? 1 : 0;
	}

	/** This table draws no row labels. */
	public void setRowLabelDisplay(int display) {
	}

	public void setColumnLabelDisplay(int display) {
		columnLabelDisplay = display;
	}

	public void setRepaintMode(int mode) {
		repaintMode = mode;
	}

	public void addSelectListener(SelectListener l) {
		selectListeners.addElement(l);
	}

	public void setColumnLabels(String[] labels) {
		for (int i = 0; i < labels.length; i++)
			setColumnLabel(i, labels[i]);
	}

	public void setColumnLabel(int col, String label) {
		set(cells, -1, col, label);
	}

	public void setCellEditable(int row, int col, boolean b) {
		set(editable, row, col, Boolean.valueOf(b));
	}

	public void setCellBackground(int row, int col, Color c) {
		set(backgrounds, row, col, c);
	}

	public void setCellForeground(int row, int col, Color c) {
		set(foregrounds, row, col, c);
	}

	public void setCellBorderType(int row, int col, int type) {
		set(borderTypes, row, col, Integer.valueOf(type));
	}

	public void setCellAlignment(int row, int col, int align) {
		set(alignments, row, col, Integer.valueOf(align));
	}

	public Color getCellBackground(int row, int col) {
		return (Color) backgrounds.getAt(col, row);
	}

	/** Text, or a component shown at the cell's bounds. */
	public void setCell(int row, int col, Object value) {
		Object old = cells.getAt(col, row);
		if (old instanceof Span && ((Span) old).component == value)
			return;
		if (old instanceof Span)
			((Span) old).dispose();
		if (value instanceof Component) {
			add((Component) value);
			((Component) value).addMouseListener(tapper);
			value = new Span((Component) value);
		}
		set(cells, row, col, value);
	}

	public Object getCell(int row, int col) {
		Object o = cells.getAt(col, row);
		return o instanceof Span ? ((Span) o).component : o;
	}

	void set(CellList list, int row, int col, Object value) {
		if (EntryOps.setValueInRange(this, list, new CellRange(row, col, row, col), value) && repaintMode != 0)
			LayoutUpdater.update(this);
	}

	/** Inserts an empty row at index (the end for a larger index) and fills it with values, if given; label is not shown. */
	public void addRow(int index, String label, Object[] values) {
		index = Math.min(index, rowCount);
		rowCount++;
		rowMap.insert(index, 1);
		TableOps.rowsInserted(this, index, 1, columnCount, rowCount);
		for (int i = 0; values != null && i < values.length; i++)
			setCell(index, i, values[i]);
	}

	public void deleteRows(int start, int count) {
		rowCount -= count;
		rowMap.remove(start, count);
		TableOps.rowsDeleted(this, start, count, columnCount, rowCount);
	}

	/** Moves row from so that it ends at index to. */
	public boolean moveRow(int from, int to) {
		return TableOps.moveRow(this, from, to > from ? to + 1 : to);
	}

	/** Makes r the selection (with the row policy, its rows) and scrolls it into view. */
	public void setSelection(CellRange r) {
		SelectionHelper.rebuildRanges(this);
		SelectionHelper.addRange(this, r.row1, r.col1);
		SelectionHelper.extendRange(this, r.row2, r.col2);
		SelectionHelper.normalizeRanges(this);
		int fit = Math.max(1, dataArea().height / lineHeight());
		if (autoScroll != 0 && r.row1 >= 0 && (r.row1 < scrollLeft || r.row1 >= scrollLeft + fit)) {
			scrollLeft = r.row1 < scrollLeft ? r.row1 : r.row1 - fit + 1;
			LayoutUpdater.update(this);
		}
	}

	/** A press: the cursor goes to the cell pressed, and a body row is selected. */
	void tap(MouseEvent e) {
		pressInfo = e.getPoint();
		if (e.getComponent() != this)
			pressInfo.translate(e.getComponent().getX(), e.getComponent().getY());
		cursorRow = -999;
		MouseHandler.processTap(this, false);
		if (cursorRow == -999)
			return;
		StatusEvent ev = new StatusEvent(this, e.getID(), cursorRow, cursorCol, null, e.getWhen(), 0, cursorRow);
		for (int i = 0; i < selectListeners.size(); i++)
			((SelectListener) selectListeners.elementAt(i)).selectBegin(ev);
		if (cursorRow >= 0)
			setSelection(new CellRange(cursorRow, cursorCol, cursorRow, cursorCol));
		for (int i = 0; i < selectListeners.size(); i++)
			((SelectListener) selectListeners.elementAt(i)).selectEnd(ev);
	}

	public void paint(Graphics g) {
		int b = frameBorder;
		g.setColor(getForeground());
		for (int i = 0; i < b; i++)
			g.drawRect(i, i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i);
		CellRange v = getVisibleRange();
		Rectangle a = dataArea();
		Graphics cg = g.create();
		cg.clipRect(a.x, a.y - labelHeight(), a.width, a.height + labelHeight());
		for (int c = v == null ? 0 : v.col1; v != null && c <= v.col2; c++) {
			if (columnLabelDisplay != 0)
				paintCell(cg, -1, c);
			for (int r = v.row1; r <= v.row2; r++)
				paintCell(cg, r, c);
		}
		cg.dispose();
		super.paint(g);
	}

	void paintCell(Graphics g, int row, int col) {
		Rectangle r = cellBounds(row, col);
		Graphics cg = g.create(r.x, r.y, r.width, r.height);
		boolean selected = SelectionHelper.hitTest(this, row, col);
		Color bg = (Color) backgrounds.getAt(col, row);
		Color fg = (Color) foregrounds.getAt(col, row);
		cg.setColor(selected ? SELECTED : bg != null ? bg : getBackground());
		cg.fillRect(0, 0, r.width, r.height);
		cg.setColor(fg != null ? fg : getForeground());
		Object o = cells.getAt(col, row);
		if (o instanceof String) {
			FontMetrics fm = cg.getFontMetrics();
			int align = ((Integer) alignments.getAt(col, row)).intValue();
			int w = fm.stringWidth((String) o);
			int x = align == Label.CENTER ? (r.width - w) / 2 : align == Label.RIGHT ? r.width - w - 3 : 3;
			cg.drawString((String) o, x, (r.height - fm.getHeight()) / 2 + fm.getAscent());
		}
		int sides = ((Integer) borderTypes.getAt(col, row)).intValue();
		cg.setColor(Color.gray);
		if ((sides & 1) != 0)
			cg.drawLine(0, 0, r.width - 1, 0);
		if ((sides & 2) != 0)
			cg.drawLine(0, 0, 0, r.height - 1);
		if ((sides & 4) != 0)
			cg.drawLine(0, r.height - 1, r.width - 1, r.height - 1);
		if ((sides & 8) != 0)
			cg.drawLine(r.width - 1, 0, r.width - 1, r.height - 1);
		cg.dispose();
	}
}
