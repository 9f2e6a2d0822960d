package unnamed;

/**
 * Rows or columns inserted or deleted (TableOps): type 3 rows inserted, 4 columns inserted,
 * 1 rows deleted, 2 columns deleted; colAmount columns at col and rowAmount rows at row (-998
 * for none), in a table of numColumns by numRows.
 */
public class MoveEvent extends ViewEvent {
	public int numColumns;
	public int numRows;
	public int colAmount;
	public int rowAmount;

	public MoveEvent(GridView gv, int type, int numColumns, int numRows, int col, int colAmount,
			int row, int rowAmount) {
		super(gv, type, row, col);
		this.numColumns = numColumns;
		this.numRows = numRows;
		this.colAmount = colAmount;
		this.rowAmount = rowAmount;
	}

	/** Sends such an event to the view's EditEventListeners when notify is true. */
	public static void fire(GridView gv, int type, int numColumns, int numRows, int col, int colAmount,
			int row, int rowAmount, boolean notify) {
		if (notify)
			gv.fireEvent(new MoveEvent(gv, type, numColumns, numRows, col, colAmount, row, rowAmount));
	}
}
