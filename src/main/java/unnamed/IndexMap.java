package unnamed;

import java.util.Vector;

/**
 * The size of each row or column of a table (in lines or characters), and where each starts.
 */
public class IndexMap {
	/** The sizes, as Integers. */
	public Vector sizes = new Vector();
	/** starts[i] is the sum of the sizes before index i, for i up to the count. */
	public int[] starts = { 0 };

	public void add(int size) {
		sizes.addElement(Integer.valueOf(size));
		rebuild(sizes.size() - 1);
	}

	public void insert(int index, int size) {
		sizes.insertElementAt(Integer.valueOf(size), index);
		rebuild(index);
	}

	public void remove(int index, int count) {
		for (int i = 0; i < count; i++)
			sizes.removeElementAt(index);
		rebuild(index);
	}

	public int get(int index) {
		return ((Integer) sizes.elementAt(index)).intValue();
	}

	/** Sets the size of the indexes from..to. */
	public void set(int from, int to, int size) {
		for (int i = from; i <= to; i++)
			sizes.setElementAt(Integer.valueOf(size), i);
		rebuild(from);
	}

	/** Moves the count entries from start to just before topRow, as TableOps moves rows. */
	public void move(int start, int count, int topRow) {
		Vector moved = (Vector) sizes.clone();
		for (int i = 0; i < sizes.size(); i++)
			moved.setElementAt(sizes.elementAt(i), TableOps.translateIndex(i, start, count, topRow));
		sizes = moved;
		rebuild(0);
	}

	/** Recomputes the starts from index from on. */
	public void rebuild(int from) {
		int n = sizes.size();
		if (starts.length != n + 1) {
			starts = new int[n + 1];
			from = 0;
		}
		for (int i = from; i < n; i++)
			starts[i + 1] = starts[i] + get(i);
	}

	public int start(int index) {
		return starts[index];
	}

	/** The index whose extent holds pos: -1 before the first, the count after the last. */
	public int indexAt(int pos) {
		if (pos < 0)
			return -1;
		int n = sizes.size();
		for (int i = 0; i < n; i++) {
			if (pos < starts[i + 1])
				return i;
		}
		return n;
	}
}
