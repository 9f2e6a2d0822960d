package unnamed;

/**
 * Finds the cell a move along a row leads to.
 */
public class NavigationHelper {
	/**
	 * The first valid cell after (row, col) along the row, to the right, or to the left for
	 * "LEFT"; null when the row ends first.
	 */
	public static GridPoint navigate(EditorModel t, String direction, int row, int col) {
		int step = direction.equals("LEFT") ? -1 : 1;
		for (col += step; t.isInBounds(row, col); col += step) {
			if (t.isValidCell(row, col))
				return new GridPoint(row, col);
		}
		return null;
	}
}
