/*
 * Checks the table rules carried by TableOps, EntryOps, SelectionHelper, RangeShifter and
 * MouseHandler, on a GridTable set up by table(). The table has three labeled columns, one row per
 * letter with the letter in column 0, and selection policy 0, which selects whole rows. The cases
 * cover row moves, index translation, range normalization and filling, row and column shifts, hit
 * testing, taps, insert events and header repaint. Most cases read the table back through
 * column0() and corners().
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Frame;
import java.util.Vector;

import org.junit.Test;

/**
 * The table rules that the helpers carry, on a GridTable as the tabs set it up.
 */
public class GridTableTest {
	/**
	 * MAX as an end row or column marks a range running to the table's end, as the whole-row
	 * selections here do.
	 */
	static final int MAX = Integer.MAX_VALUE;

	/** A table of rows a, b, ... in column 0, with column labels, one whole row selected at a time. */
	static GridTable table(String rows) {
		GridTable t = new GridTable();
		t.setNumColumns(3);
		t.setNumRows(0);
		t.configureCells(-998, -999);
		t.setSelectionPolicy(0);
		t.setColumnLabels(new String[] { "A", "B", "C" });
		t.setSize(600, 400);
		for (int i = 0; i < rows.length(); i++)
			t.addRow(MAX, null, new Object[] { rows.substring(i, i + 1) });
		return t;
	}

	static String column0(GridTable t) {
		String s = "";
		for (int r = 0; r < t.getNumRows(); r++)
			s += t.getCell(r, 0);
		// String concatenation writes a null cell as "null".
		return s;
	}

	static String corners(Range r) {
		return r.startRow + "," + r.startCol + "-" + r.endRow + "," + r.endCol;
	}

	@Test
	public void canMoveRowsChecksSizeTargetAndFrozenRows() {
		GridTable t = table("abcde");
		// canMoveRows takes a start, a count and a target. A target at the row count, 5, is
		// allowed. A zero count, a negative start, a block running past the last row, or a target
		// beyond 5 is refused. So is a target at or inside the block.
		assertTrue(TableOps.canMoveRows(t, 1, 2, 4));
		assertTrue(TableOps.canMoveRows(t, 1, 2, 5));
		assertFalse(TableOps.canMoveRows(t, 1, 0, 4));
		assertFalse(TableOps.canMoveRows(t, -1, 2, 4));
		assertFalse(TableOps.canMoveRows(t, 4, 2, 0));
		assertFalse(TableOps.canMoveRows(t, 1, 2, 6));
		assertFalse(TableOps.canMoveRows(t, 1, 2, 1));
		assertFalse(TableOps.canMoveRows(t, 1, 2, 2));
		// A block covering every movable row is refused: (0,5,5) covers the whole table. Once two
		// rows are frozen, (2,3,0) covers rows 2 to 4 and is refused, while (2,2,0) is allowed.
		assertFalse(TableOps.canMoveRows(t, 0, 5, 5));
		t.frozenRowCount = 2;
		assertTrue(TableOps.canMoveRows(t, 2, 2, 0));
		assertFalse(TableOps.canMoveRows(t, 2, 3, 0));
	}

	@Test
	public void translateIndexAndShiftIndexMoveABlockEitherWay() {
		// start 5, amt 2 to point 1; start 2, amt 3 to point 7
		int[] up = { 0, 3, 4, 5, 6, 1, 2, 7 };
		int[] down = { 0, 1, 4, 5, 6, 2, 3, 7, 8 };
		for (int i = 0; i < up.length; i++) {
			// Each position i of up and down is an old index, and the entry is where it ends up.
			// Moving rows 5 and 6 before 1 sends 5 to 1 and 6 to 2, and pushes 1 through 4 down by
			// two. Moving rows 2 to 4 before 7 sends them to 4, 5 and 6, and lifts 5 and 6 to 2
			// and 3. Both functions must agree.
			assertEquals(up[i], TableOps.translateIndex(i, 5, 2, 1));
			assertEquals(up[i], RangeShifter.shiftIndex(i, 5, 2, 1));
		}
		for (int i = 0; i < down.length; i++) {
			assertEquals(down[i], TableOps.translateIndex(i, 2, 3, 7));
			assertEquals(down[i], RangeShifter.shiftIndex(i, 2, 3, 7));
		}
	}

	@Test
	public void moveRowBlockMovesCellsAndRowSizesOrNothing() {
		GridTable t = table("abcde");
		t.rowMap.set(0, 0, 2);
		// Moving rows a and b before row 4 gives "cdabe", and row a's size 2 travels with it. Row
		// 3 then starts at 1+1+2 = 4, and the label in row -1 stays put.
		assertTrue(TableOps.moveRowBlock(t, 0, 2, 4));
		assertEquals("cdabe", column0(t));
		assertEquals("[1, 1, 2, 1, 1]", t.rowMap.sizes.toString());
		assertEquals(4, t.rowMap.start(3));
		assertEquals("A", t.getCell(-1, 0));

		// A target just past the block is allowed but changes nothing, while a target inside the
		// block is refused.
		assertTrue(TableOps.moveRowBlock(t, 1, 2, 3));
		assertFalse(TableOps.moveRowBlock(t, 1, 2, 2));
		assertEquals("cdabe", column0(t));
		t.moveRow(4, 1);
		// moveRow(4,1) turns "cdabe" into "cedab". moveRow(0,2) then takes c out and puts it back
		// at 2, giving "edcab".
		t.moveRow(0, 2);
		assertEquals("edcab", column0(t));
	}

	@Test
	public void normalizeRangeMapsWholeLinesClampsAndOrders() {
		GridTable t = table("abcde");
		CellRange into = new CellRange();
		EntryOps.normalizeRange(t, new CellRange(-1, 0, MAX, MAX), into);
		assertEquals("-998,-997,-998,-997", into.row1 + "," + into.col1 + "," + into.row2 + "," + into.col2);
		EntryOps.normalizeRange(t, new CellRange(-1, -998, 3, 0), into);
		assertEquals("-1,-998,-1,-998", into.row1 + "," + into.col1 + "," + into.row2 + "," + into.col2);
		// An end given before its start is swapped into order, and indexes past the table are
		// clamped to the last row, 4, and the last column, 2. An unbounded table keeps 7 and 9 as
		// given.
		EntryOps.normalizeRange(t, new CellRange(7, 9, 2, 1), into);
		assertEquals("2,1,4,2", into.row1 + "," + into.col1 + "," + into.row2 + "," + into.col2);
		t.unbounded = true;
		EntryOps.normalizeRange(t, new CellRange(7, 9, 2, 1), into);
		assertEquals("2,1,7,9", into.row1 + "," + into.col1 + "," + into.row2 + "," + into.col2);
	}

	@Test
	public void setValueInRangeFillsTheTableOrSetsEachCell() {
		GridTable t = table("ab");
		CellList l = new CellList(null);
		l.setAt(1, 1, "old");
		// A whole-table range drops every stored entry. Its value then answers for any cell with
		// no entry of its own.
		assertTrue(EntryOps.setValueInRange(t, l, new CellRange(-998, -998, 0, 0), "all"));
		assertEquals(0, l.size());
		assertEquals("all", l.getAt(2, 1));

		// An ordinary range stores one entry per cell, four here, while cells outside it still
		// give "all".
		assertTrue(EntryOps.setValueInRange(t, l, new CellRange(0, 1, 5, 2), "x"));
		assertEquals(4, l.size());
		assertEquals("x", l.getAt(2, 1));
		assertEquals("all", l.getAt(0, 1));
		// The call returns false because the previous call already set this cell to "x".
		assertFalse(EntryOps.setValueInRange(t, l, new CellRange(1, 2, 1, 2), "x"));
		assertTrue(EntryOps.setValueInRange(t, l, new CellRange(-1, -998, -1, 0), "label"));
		assertEquals("label", l.getAt(1, -1));
		assertEquals("x", l.getAt(1, 0));

		t.unbounded = true;
		// In an unbounded table, the whole-table value is stored beside the existing entries
		// instead of replacing them, so the list grows to 6.
		assertTrue(EntryOps.setValueInRange(t, l, new CellRange(-998, -998, 0, 0), "every"));
		assertEquals(6, l.size());
		assertEquals("every", l.getAt(2, 1));
	}

	@Test
	public void rowShiftsMoveCellsDisposeComponentsAndTheSelection() {
		GridTable t = table("abc");
		Button b = new Button();
		t.setCell(0, 1, b);
		t.spanIndex.ranges.addElement(new CellRange(0, 0, 0, 1));
		t.spanIndex.ranges.addElement(new CellRange(2, 1, 2, 2));
		t.setSelection(new CellRange(1, 0, 1, 0));
		assertTrue(SelectionHelper.hitTest(t, 1, 2));

		// Inserting an empty row at 1 moves later rows down. The selection moves from row 1 to row
		// 2, widened to the whole row, and the span on row 2 moves to row 3.
		t.addRow(1, null, null);
		assertEquals("anullbc", column0(t));
		assertFalse(SelectionHelper.hitTest(t, 1, 2));
		assertEquals("2,0-2," + MAX, corners(t.getSelectedRange()));
		assertEquals("3,1-3,2", corners((Range) t.spanIndex.ranges.elementAt(1)));

		// Deleting rows 0 and 1 disposes of the button held in a deleted cell and drops the span
		// on row 0. The remaining span moves from row 3 to row 1, and the selection follows "b" to
		// row 0.
		t.deleteRows(0, 2);
		assertEquals("bc", column0(t));
		assertEquals("0,0-0," + MAX, corners(t.getSelectedRange()));
		assertNull(b.getParent());
		assertEquals(1, t.spanIndex.ranges.size());
		assertEquals("1,1-1,2", corners((Range) t.spanIndex.ranges.firstElement()));
		assertEquals("A", t.getCell(-1, 0));
		// Deleting the only selected row leaves no selection.
		t.deleteRows(0, 1);
		assertNull(t.getSelectedRange());
	}

	@Test
	public void extendRangeStartsOrExtendsTheLastRange() {
		GridTable t = table("abcde");
		// With no selection, the call starts a one-cell range. Later calls move only its end
		// corner, and (-1,-1) is clamped to (0,0).
		SelectionHelper.extendRange(t, 2, 1);
		assertEquals("2,1-2,1", corners(t.getSelectedRange()));
		SelectionHelper.extendRange(t, 4, 0);
		assertEquals("2,1-4,0", corners(t.getSelectedRange()));
		SelectionHelper.extendRange(t, -1, -1);
		assertEquals("2,1-0,0", corners(t.getSelectedRange()));

		((EditorModel) t).selection.addElement(new Range(1, 0, 1, MAX));
		// The last range in the list is the one extended. A whole-row range keeps MAX as its end
		// column, and a whole-column range keeps MAX as its end row.
		SelectionHelper.extendRange(t, 3, 2);
		assertEquals("1,0-3," + MAX, corners(t.getSelectedRange()));
		((EditorModel) t).selection.addElement(new Range(0, 1, MAX, 1));
		SelectionHelper.extendRange(t, 3, 2);
		assertEquals("0,1-" + MAX + ",2", corners(t.getSelectedRange()));
	}

	@Test
	public void hitTestCoversCellsHeadersAndSpannedCells() {
		GridTable t = table("abcde");
		assertFalse(SelectionHelper.hitTest(t, 0, 0));
		// The range is given end first, yet it still covers (2,1), while row 0 lies outside it.
		t.setSelection(new CellRange(3, 2, 1, 0));
		assertTrue(SelectionHelper.hitTest(t, 2, 1));
		assertFalse(SelectionHelper.hitTest(t, 0, 1));
		Vector sel = ((EditorModel) t).selection;
		sel.removeAllElements();
		sel.addElement(new Range(1, 0, 2, MAX));
		assertTrue(SelectionHelper.hitTest(t, 2, 2));
		assertFalse(SelectionHelper.hitTest(t, 3, 0));
		// A row header (column -1) is hit when its row is wholly selected. A column header is hit
		// only once a whole-column range covers it.
		assertTrue(SelectionHelper.hitTest(t, 2, -1));
		assertFalse(SelectionHelper.hitTest(t, -1, 1));
		sel.addElement(new Range(0, 1, MAX, 1));
		assertTrue(SelectionHelper.hitTest(t, -1, 1));
		t.spanIndex.ranges.addElement(new CellRange(3, 1, 4, 2));
		// The span anchored at (3,1) lies in the selected column 1, so its cell (4,2) also counts
		// as hit.
		assertTrue(SelectionHelper.hitTest(t, 4, 2));
	}

	@Test
	public void normalizeRangesKeepsWhatModeAndTypeAllow() {
		GridTable t = table("abcde");
		EditorModel m = t;
		m.selection.addElement(new Range(1, 1, 2, 2));
		m.selection.addElement(new Range(3, 0, 3, 0));
		// Under policy 0, only one range survives, widened to whole rows: (1,1,2,2) becomes
		// 1,0-2,MAX and (3,0,3,0) is dropped.
		SelectionHelper.normalizeRanges(t);
		assertEquals(1, m.selection.size());
		assertEquals("1,0-2," + MAX, corners(m.getSelectedRange()));

		t.setSelectionPolicy(1);
		m.selection.insertElementAt(new Range(4, 2, 0, 0), 0);
		// Under policy 1, the reversed range shrinks to the single cell at its start corner. A
		// range starting at row -1 is dropped entirely.
		SelectionHelper.normalizeRanges(t);
		assertEquals("4,2-4,2", corners(m.getSelectedRange()));
		m.selection.setElementAt(new Range(-1, 2, 3, 2), 0);
		SelectionHelper.normalizeRanges(t);
		assertEquals(0, m.selection.size());

		m.selection.addElement(new Range(0, 0, 1, 1));
		m.selection.addElement(new Range(2, 2, 2, 2));
		// Mode 2 keeps only the first of two ranges, and mode 0 clears them all.
		m.selectionMode = 2;
		SelectionHelper.normalizeRanges(t);
		assertEquals("[0,0-1,1]", "[" + corners(m.getSelectedRange()) + "]");
		m.selectionMode = 0;
		SelectionHelper.normalizeRanges(t);
		assertEquals(0, m.selection.size());
	}

	@Test
	public void processTapOnAnInvalidCellMovesRightOrDoesNothing() {
		GridTable t = table("ab");
		final Vector got = new Vector();
		t.eventListeners = new Vector();
		t.eventListeners.addElement(new EditEventListener() {
			public void onViewEvent(ViewEvent e) {
				got.addElement(e.type + ":" + e.row + "," + e.col);
			}
		});
		// The taps at x 590 and below the last row hit no cell. The cursor keeps -999 and no event
		// is sent.
		int y1 = t.cellBounds(1, 0).y + 2;
		t.pressInfo.setLocation(590, y1);
		MouseHandler.processTap(t, false);
		t.pressInfo.setLocation(5, t.cellBounds(1, 0).y + 200);
		MouseHandler.processTap(t, false);
		assertEquals(-999, t.cursorRow);
		assertEquals(0, got.size());

		// With a frame border of 10, the tap is offset by 10 to hit row 1, column 0. That tap sets
		// the cursor and sends events of types 1 and 2 for that cell.
		t.setFrameBorder(10);
		t.pressInfo.setLocation(5, y1 + 10);
		MouseHandler.processTap(t, false);
		assertEquals("1,0", t.cursorRow + "," + t.cursorCol);
		assertEquals("[1:1,0, 2:1,0]", got.toString());
	}

	@Test
	public void deletingPartOfASelectionKeepsWhatRemainsSelected() {
		GridTable t = table("abcdef");
		t.setSelection(new CellRange(1, 0, 3, 0));
		// Deleting rows 2 to 4 leaves row 1 of the selection 1-3. In the second table, deleting
		// rows 1 and 2 of the selection 2-4 leaves old rows 3 and 4, now at 1 and 2.
		t.deleteRows(2, 3);
		assertEquals("1,0-1," + MAX, corners(t.getSelectedRange()));
		t = table("abcdef");
		t.setSelection(new CellRange(2, 0, 4, 0));
		t.deleteRows(1, 2);
		assertEquals("1,0-2," + MAX, corners(t.getSelectedRange()));

		Vector sel = ((EditorModel) t).selection;
		sel.removeAllElements();
		sel.addElement(new Range(0, 1, 0, 2));
		// The column range 0,1-0,2 comes out as 0,0-0,0.
		TableOps.columnsDeleted(t, 0, 2, 1, 4);
		assertEquals("0,0-0,0", corners(t.getSelectedRange()));
	}

	@Test
	public void permutationsMoveCellsSpansAndComponents() {
		GridTable t = table("abcde");
		Button b = new Button();
		t.setCell(0, 1, b);
		t.selectionType = 3;
		t.spans.addElement(new CellRange(3, 0, 3, 1));
		// The swap {0,1} to {1,0} moves the button from cell (0,1) to (0,0) and refits its bounds
		// to that cell. The span becomes 3,1-3,1.
		assertTrue(TableOps.permuteRows(t, new int[] { 0, 1 }, new int[] { 1, 0 }));
		assertSame(b, t.getCell(0, 0));
		assertEquals(t.cellBounds(0, 0), b.getBounds());
		assertEquals("3,1-3,1", corners((Range) t.spans.firstElement()));

		t = table("abcde");
		t.selectionType = 3;
		t.spans.addElement(new CellRange(0, 2, MAX, 2));
		// The swap exchanges a and b in column 0. The span over column 2 is split in two, the
		// first being 1,2-1,2.
		assertTrue(TableOps.permuteColumns(t, new int[] { 0, 1 }, new int[] { 1, 0 }));
		assertEquals("bacde", column0(t));
		assertEquals(2, t.spans.size());
		assertEquals("1,2-1,2", corners((Range) t.spans.firstElement()));
	}

	@Test
	public void insertEventsCountTheRowsAndColumnsInserted() {
		GridTable t = table("ab");
		final Vector got = new Vector();
		t.eventListeners = new Vector();
		t.eventListeners.addElement(new EditEventListener() {
			public void onViewEvent(ViewEvent e) {
				MoveEvent m = (MoveEvent) e;
				got.addElement(m.type + ":" + m.numColumns + "x" + m.numRows + "," + m.colAmount + "+" + m.rowAmount);
			}
		});
		Frame f = new Frame();
		// The table sits in a frame whose native resources are created for the calls. The frame is
		// disposed even if a call throws.
		f.add(t);
		f.addNotify();
		try {
			t.setNumRows(4);
			TableOps.rowsInserted(t, 0, 2, 3, 4);
			TableOps.columnsInserted(t, 1, 2, 5, 4);
		} finally {
			f.dispose();
		}
		// Each event reads type:columns x rows,column amount+row amount. The row insert gives type
		// 3 with 2 rows, and the column insert gives type 4 with 2 columns.
		assertEquals("[3:3x2,0+2, 4:3x4,2+0]", got.toString());
	}

	@Test
	public void headerSelectionRepaintsARowBeyondTheColumnCount() {
		final Vector painted = new Vector();
		GridTable t = new GridTable() {
			public void repaintCell(int row, int col) {
				painted.addElement(row + "," + col);
			}
		};
		t.setNumColumns(3);
		t.setNumRows(5);
		t.setSize(600, 400);
		// With 5 rows and 3 columns, index 5 repaints nothing. Index 4 repaints header cell
		// (-1,4), past the column count.
		SelectionHelper.applyHeaderSelection(t, 5);
		assertEquals(0, painted.size());
		SelectionHelper.applyHeaderSelection(t, 4);
		assertTrue(painted.contains("-1,4"));
	}

	@Test
	public void extendRangeKeepsAWholeTableRange() {
		GridTable t = table("abcde");
		((EditorModel) t).selection.addElement(new Range(0, 0, MAX, MAX));
		// A range already covering the whole table stays whole when extended.
		SelectionHelper.extendRange(t, 3, 2);
		assertEquals("0,0-" + MAX + "," + MAX, corners(t.getSelectedRange()));
	}
}
