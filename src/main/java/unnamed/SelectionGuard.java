package unnamed;

/**
 * A selection listener that is asked before a change: clearing accepted in checkChange vetoes it.
 * changeApplied follows each completed change.
 */
public interface SelectionGuard extends SelectionListener {
	void checkChange(SelectionChange change);

	void changeApplied(SelectionChange change);
}
