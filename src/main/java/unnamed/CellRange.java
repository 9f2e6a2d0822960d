package unnamed;

/**
 * A cell range of the GridView half: rows row1..row2, columns col1..col2. It is a Range, so a view
 * can return one where the EditorModel half reads a Range: the constructors set the Range corners
 * too, while the methods here read row1..col2 only. contains(x, y) takes the column first.
 */
public class CellRange extends Range {
	public int row1, col1, row2, col2;

	public CellRange() {
	}

	public CellRange(int row1, int col1, int row2, int col2) {
		super(row1, col1, row2, col2);
		this.row1 = row1;
		this.col1 = col1;
		this.row2 = row2;
		this.col2 = col2;
	}

	/** A CellRange with the corners of r. */
	public CellRange(Range r) {
		this(r.startRow, r.startCol, r.endRow, r.endCol);
	}

	public boolean containsRow(int y) {
		return y >= row1 && y <= row2;
	}

	public boolean containsColumn(int x) {
		return x >= col1 && x <= col2;
	}

	/** Column first. */
	public boolean contains(int x, int y) {
		return containsColumn(x) && containsRow(y);
	}

	/** Whether r lies wholly inside this range. */
	public boolean contains(CellRange r) {
		return contains(r.col1, r.row1) && contains(r.col2, r.row2);
	}

	public boolean intersects(CellRange r) {
		return row1 <= r.row2 && r.row1 <= row2 && col1 <= r.col2 && r.col1 <= col2;
	}

	/** The common part of this range and r. */
	public CellRange intersection(CellRange r) {
		return new CellRange(Math.max(row1, r.row1), Math.max(col1, r.col1),
				Math.min(row2, r.row2), Math.min(col2, r.col2));
	}
}
