package unnamed;

import java.awt.AWTEvent;

/**
 * An AWT event that a table sends about work done (StatusEvent); id is its AWT event id.
 */
public class TaskEvent extends AWTEvent {
	public TaskEvent(Object source, int id) {
		super(source, id);
	}
}
