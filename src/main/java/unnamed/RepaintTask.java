package unnamed;

import java.awt.Component;

/**
 * A queued repaint of the component shown in a cell (GridView.post).
 */
public class RepaintTask implements Runnable {
	public GridView view;
	public int row;
	public int col;
	public Component component;

	public RepaintTask(GridView view, int row, int col, Component component) {
		this.view = view;
		this.row = row;
		this.col = col;
		this.component = component;
	}

	public void run() {
		view.queued.removeElement(this);
		component.repaint();
	}
}
