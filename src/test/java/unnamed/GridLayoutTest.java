/*
 * Checks GridLayout.measure. It lays out a list of lists of CellLabels, each with a left and a
 * right size, either one inner list per column (true) or transposed (false). It records column
 * widths, row heights, right-label heights, and each cell's bounds and part positions. A column's
 * width is its largest left width plus its largest right width plus 2. Under true that gives
 * 30+40+2 = 72 for a and b, and 10+10+2 = 22 for d.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class GridLayoutTest {
	static CellLabel cell(Object label, Dimension left, Dimension right) {
		CellLabel c = new CellLabel();
		c.label = label;
		c.leftSize = left;
		c.rightSize = right;
		return c;
	}

	static SpanList lists(CellLabel[][] cols) {
		SpanList axes = new SpanList(cols.length);
		for (int i = 0; i < cols.length; i++) {
			SpanList l = new SpanList(cols[i].length);
			for (int j = 0; j < cols[i].length; j++)
				l.addElement(cols[i][j]);
			axes.addElement(l);
		}
		return axes;
	}

	CellLabel a = cell("a", new Dimension(30, 24), new Dimension(40, 12));
	CellLabel b = cell(Integer.valueOf(5), new Dimension(20, 6), new Dimension(10, 8));
	CellLabel d = cell("d", new Dimension(10, 10), new Dimension(10, 10));
	SpanList axes = lists(new CellLabel[][] { { a, b }, { d } });

	@Test
	public void measuresColumnsOfCells() {
		GridLayout g = new GridLayout();
		assertEquals(new Dimension(103, 38), g.measure(axes, true, null));
		assertArrayEquals(new int[] { 72, 22 }, g.columnWidths);
		assertArrayEquals(new int[] { 24, 8 }, g.rowHeights);
		assertArrayEquals(new int[] { 12, 8 }, g.rowLabelHeights);
		// These rectangles pin the layout arithmetic as it stands.
		assertEquals(new Rectangle(2, 2, 77, 26), a.bounds);
		assertEquals(new Rectangle(2, 28, 77, 8), b.bounds);
		assertEquals(new Rectangle(79, 2, 22, 24), d.bounds);
		assertEquals(new Point(0, 0), a.leftPosition);
		// The right part starts 2 past the column's widest left part: 30+2 = 32 for a, and 10+2 =
		// 12 for d.
		assertEquals(new Point(32, 0), a.rightPosition);
		assertEquals(new Point(0, 1), b.leftPosition);
		assertEquals(new Point(0, 1), d.leftPosition);
		assertEquals(new Point(12, 1), d.rightPosition);
	}

	@Test
	public void transposesWhenAsked() {
		GridLayout g = new GridLayout();
		// Transposed, a and d share column 0, giving 30+40+2 = 72, and b alone gives 20+10+2 = 32.
		// Row heights are the tallest part in each row: 24 for a and b, and 10 for d.
		assertEquals(new Dimension(110, 43), g.measure(axes, false, null));
		assertArrayEquals(new int[] { 72, 32 }, g.columnWidths);
		assertArrayEquals(new int[] { 24, 10 }, g.rowHeights);
		assertEquals(new Rectangle(2, 2, 74, 29), a.bounds);
		assertEquals(new Rectangle(76, 2, 32, 29), b.bounds);
		assertEquals(new Rectangle(2, 31, 72, 10), d.bounds);
		assertEquals(new Point(32, 6), a.rightPosition);
		assertEquals(new Point(0, 9), b.leftPosition);
		assertEquals(new Point(22, 8), b.rightPosition);
	}

	@Test
	public void spanningCellSetsOnlyColumnWidth() {
		// A cell with no left size spans the column, setting only its width, here 100. The left
		// and right label widths come from d alone, 10 each, and the cell gets no left position.
		CellLabel c = cell("wide", null, new Dimension(100, 14));
		GridLayout g = new GridLayout();
		g.measure(lists(new CellLabel[][] { { a }, { c, d } }), true, null);
		assertArrayEquals(new int[] { 72, 100 }, g.columnWidths);
		assertEquals(10, g.leftLabelWidths[1]);
		assertEquals(10, g.rightLabelWidths[1]);
		assertNull(c.leftPosition);
		assertEquals(new Point(0, 5), c.rightPosition);
	}
}
