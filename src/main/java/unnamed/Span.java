package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * The content of a cell that shows a component. components, in step with rows and cols, are
 * further components the cell draws in other cells; a table with one component per cell leaves
 * them empty.
 */
public class Span {
	public Component component;
	public Component[] components = new Component[0];
	public int[] rows = new int[0];
	public int[] cols = new int[0];

	public Span(Component component) {
		this.component = component;
	}

	/** Takes the components off the table. */
	public void dispose() {
		remove(component);
		for (int i = 0; i < components.length; i++)
			remove(components[i]);
	}

	static void remove(Component c) {
		Container p = c.getParent();
		if (p != null)
			p.remove(c);
	}
}
