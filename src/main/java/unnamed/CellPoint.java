package unnamed;

/**
 * A cell position of the GridView half, which names the column first. Both are -999 until set.
 */
public class CellPoint {
	public int col = -999;
	public int row = -999;
}
