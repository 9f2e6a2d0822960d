package hp.ov.jovgraph.series;

import unnamed.Range;

/**
 * A series computed from other series, its operands.  The subclass sets the
 * number of operands and fills the output in compute(); the output is rebuilt
 * whenever an operand changes or is replaced, and series event 23 then tells
 * the listeners.
**/
public abstract class DataTransform extends DataSeries
	implements SeriesListener
{
	public static final String rcsId = "$Revision: /main/1 $";
	public DataSeries operands[];


	/**
	 * Create a transform taking the given number of operands.
	**/
	public DataTransform(int numOperands) {
		super();
		operands = new DataSeries[numOperands];
	}


	/**
	 * Set operand i (null detaches it); this transform listens to the new
	 * operand instead of the old one and recomputes.
	**/
	public synchronized void setOperandByIndex(int i, DataSeries operand)
		throws TooManyOperandsException
	{
		if (i < 0 || i >= operands.length)
			throw new TooManyOperandsException(getClass().getName() + " takes "
				+ operands.length + " operand(s), not operand " + i);
		if (operands[i] != null)
			operands[i].removeSeriesListener(this);
		operands[i] = operand;
		if (operand != null)
			operand.addSeriesListener(this);
		update();
	}


	public synchronized DataSeries getOperandByIndex(int i) {
		return operands[i];
	}


	/**
	 * Rebuild the output from the operands: the points are refilled with events
	 * blocked, then one event 23 is fired.
	**/
	public synchronized void update() {
		blockEvents();
		try {
			pos.removeAllElements();
			val.removeAllElements();
			label.removeAllElements();
			posRange = new Range();
			valRange = new Range();
			compute();
		} finally {
			unblockEvents();
		}
		fireEvent(new SeriesEvent(this, 23));
	}


	/**
	 * Fill the output with addPoint() from the operands (any of them may be null).
	**/
	public abstract void compute();


	/**
	 * An operand changed: recompute.
	**/
	public void seriesEvent(SeriesEvent e) {
		update();
	}
}
