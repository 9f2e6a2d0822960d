package unnamed;

/**
 * A view whose items are selected; selection events name it as their source.
 */
public interface ParentView {
	Object getItem(int index);
}
