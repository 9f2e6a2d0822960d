package unnamed;

import java.util.Vector;

/**
 * A list of ranges (in GridLayout, a list of such lists).
 */
public class SpanList extends Vector {
	public SpanList() {
	}

	public SpanList(int capacity) {
		super(capacity);
	}

	public Object[] getElements() {
		return toArray();
	}
}
