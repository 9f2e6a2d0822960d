package unnamed;

import java.util.EventListener;

/**
 * Hears of a tap on a table's cell: selectBegin before the selection changes, selectEnd after.
 * The event's start row is the row, -1 for the label row.
 */
public interface SelectListener extends EventListener {
	void selectBegin(StatusEvent event);

	void selectEnd(StatusEvent event);
}
