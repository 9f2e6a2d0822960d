package unnamed;

/**
 * Hears each completed selection change of a SelectionList.
 */
public interface SelectionListener {
	void selectionChanged(SelectionEvent e);
}
