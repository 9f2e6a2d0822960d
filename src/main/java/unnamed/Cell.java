package unnamed;

/**
 * One entry of a CellList. The lists are kept by column, as EntryOps and RangeShifter read them:
 * row holds the cell's column and col its row. -998 in either stands for every index, -997 for
 * every index from 0 on.
 */
public class Cell {
	public int row;
	public int col;
	public Object content;

	public Cell(int row, int col, Object content) {
		this.row = row;
		this.col = col;
		this.content = content;
	}
}
