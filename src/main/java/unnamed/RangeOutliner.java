package unnamed;

/**
 * Outlines selected blocks of a view. x and y are the view's first row and column in view, kept
 * in step with scrollLeft and scrollTop.
 */
public class RangeOutliner {
	public GridView view;
	public int x;
	public int y;

	public RangeOutliner(GridView view) {
		this.view = view;
	}

	/** The outliner of the block at (col, row). */
	public static RangeOutliner outlineAt(GridView gv, int col, int row) {
		return gv.outliner;
	}

	/** Redraws the block; the view repaints whole. */
	public void apply(CellRange range) {
		view.repaint();
	}
}
