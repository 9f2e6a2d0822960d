package hp.ov.jovgraph.series;

import hp.ov.jovgraph.util.EventDispatcher;
import hp.ov.jovgraph.util.EventMulticaster;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import unnamed.IntObjectPair;
import unnamed.Range;

/**
 * Container for series data: positions, values and labels, together with
 * cached position and value ranges.  Series events are fired to listeners
 * when data is added or the series info changes.
**/
public class DataSeries 
	implements Observer
{
	public static final String rcsId = "$Revision: /main/2 $ $Date: 2000/03/24 18:50 UTC $";
	public SeriesInfo info = null;
	public EventMulticaster eventMC = null;
	public int blockEvents;
	/**
	 * pos, val and label are parallel: index i in each belongs to the same point. indexForPosition
	 * expects positions in ascending order.
	 */
	public Vector pos = new Vector();
	public Vector val = new Vector();
	public Vector label = new Vector();
	public Range valRange = new Range();
	public Range posRange = new Range();
	/**
	 * Starts true, so the first size() or range query rebuilds the cached ranges.
	 */
	public boolean needsRecalc = true;
	/**
	 * Values equal to this are stored and counted by size(), but left out of the value range and
	 * average.
	 */
	public static final double HOLE_VALUE = -9999.123456789; // Used to indicate a "hole" in data (i.e. missing data).

	/**
	 * Default dispatcher to use for all instances of the series object.
	 * Defaults to null.  The calling program can set this to a dispatcher
	 * so that all subsequent created instances use that dispatcher.  This
	 * default can be overridden by instance-specific calls to setDispatcher().
	**/
	public static EventDispatcher defaultDispatcher = null;

	
	
	//
	// CONSTRUCTORS
	//
	/**
	 * Create an empty data series.
	**/
	public DataSeries() {
		this(defaultDispatcher);
	}


	/**
	 * Create an empty data series using the specified dispatcher.
	**/
	public DataSeries(EventDispatcher dispatcher) {
		try {
			eventMC = new EventMulticaster("hp.ov.jovgraph.series.Series");
			eventMC.setMethod("seriesEvent");
		} catch (Exception e) {
			e.printStackTrace();
		}
		eventMC.setDispatcher(dispatcher);
		blockEvents = 0;
	}

	
	
	//
	// ACCESS
	//
	final public void addPoint(Number position, Number value) {
		addPoint(position, value, null);
	}
	final public void addPoint(double position, double value) {
		addPoint(new Double(position), new Double(value));
	}
	final synchronized public void addPoint(Number position, Number value, Object label) {
		if (position == null || value == null)
			throw new IllegalArgumentException("values cannot be null");
		pos.addElement(position);
		val.addElement(value);
		this.label.addElement(label);
		posRange.extendMin(position);
		posRange.extendMax(position);
		// A hole leaves the value range alone. Any other value clears the cached average, so
		// avgValue() recomputes it.
		if (value.doubleValue() != DataSeries.HOLE_VALUE) {
			valRange.extendMin(value);
			valRange.extendMax(value);
			valRange.setAverage(null);
		}
		// Event id 20 carries the index of the new point.
		fireEvent(new SeriesEvent(this, 20, new Integer(pos.size()-1)));
	}
	final synchronized public void addPoints(Vector pos, Vector val, Vector label) {
		// Lists of unequal length are rejected. label may be shorter or null; missing entries
		// become null labels.
		if (pos == null || val == null || pos.size() != val.size())
			throw new IllegalArgumentException("value lists cannot be null");

		int size = pos.size();
		Number p = null, v = null;
		Object l = null;
		// A null or non-Number entry ends the loop quietly. Points added before it stay.
		try {
			for (int i = 0; i < size; i++) {
				p = (Number)pos.elementAt(i);
				v = (Number)val.elementAt(i);
				if (p == null || v == null)
					break;
				try {
					l = label.elementAt(i);											
				} catch (RuntimeException e) {
					l = null;
				}
				this.pos.addElement(p);
				this.val.addElement(v);
				this.label.addElement(l);
				posRange.extendMin(p);
				posRange.extendMax(p);
				if (v.doubleValue() != DataSeries.HOLE_VALUE) {
					valRange.extendMin(v);
					valRange.extendMax(v);
					valRange.setAverage(null);
				}
			}
		} catch (ClassCastException e) {
		} catch (NullPointerException e) {
		}

		// Event id 21 carries the size of the passed position list, since the parameter shadows
		// the field here.
		fireEvent(new SeriesEvent(this, 21, new Integer(pos.size())));
	}


	/**
	 * WARNING: do not modify vectors returned by the following accessor functions.
	**/
	synchronized public Vector getPositions() { return pos; }
	synchronized public Vector getValues() { return val; }
	synchronized public Vector getLabels() { return label; }
	synchronized public Number getPos(int i) {
		Number n = null;
		int size = (pos != null) ? pos.size() : 0;
		// Indices at or past the end give null instead of throwing.
		if (size > i)
			n = (Number)pos.elementAt(i);
		return n;
	}
	synchronized public Number getLastPos() {
		Number n = null;
		int size = (pos != null) ? pos.size() : 0;
		if (size > 0)
			n = (Number)pos.elementAt(size-1);
		return n;
	}
	synchronized public Number getVal(int i) {
		Number n = null;
		int size = (val != null) ? val.size() : 0;
		if (size > i)
			n = (Number)val.elementAt(i);
		return n;
	}
	synchronized public Number getLastVal() {
		Number n = null;
		int size = (val != null) ? val.size() : 0;
		if (size > 0)
			n = (Number)val.elementAt(size-1);
		return n;
	}
	synchronized public Object getLabel(int i) {
		Object o = null;
		int size = (label != null) ? label.size() : 0;
		if (size > i)
			o = label.elementAt(i);
		return o;
	}
	synchronized public Number getValueAt(double x, boolean findClosest) {
		int index;
		Number n = null;

		// Find data point for position.
		index = indexForPosition(x, false);
		// An exact position match returns its value. Otherwise the value is interpolated when
		// findClosest is set, and null is returned when it is not.
		if (index != -1)
			n = getVal(index);
		else if (findClosest)
			n = interpolateValueAt(x);

		return n;
	}
	

	/**
	 * Perform linear interpolation on the data and return the inferred value for argument 'x'.
	 * Returns null if the series is empty; positions outside the series's position
	 * range give the first or last value.
	**/
	synchronized public Number interpolateValueAt(double x) {
		// With findClosest, indexForPosition gives the first point after x, so x lies between
		// index-1 and index.
		int index = indexForPosition(x, true);
		if (index == 0) {
			if (size() > 0)
				return getVal(0);
			else
				return null;
		} else if (index >= size())
			return getLastVal();
		else {
			// Gather values.
			double l0 = 0, l1 = 0;
			double v0 = 0, v1 = 0;
			try {
				v0 = getVal(index-1).doubleValue();
				l0 = getPos(index-1).doubleValue();
			} catch (NullPointerException e) {
				v0 = getVal(0).doubleValue();
				l0 = getPos(0).doubleValue();
			}
			try {
				v1 = getVal(index).doubleValue();
				l1 = getPos(index).doubleValue();
			} catch (NullPointerException e) {
				v1 = getLastVal().doubleValue();
				l1 = getLastPos().doubleValue();
			}
			
			// Positions 0 and 10 with values 2 and 6, at x = 5: slope 0.4, result 4. Equal
			// positions give the mean of the two values.
			if (l0 != l1) {
				double change, delta;
				change = (v1-v0) / (l1-l0);
				delta = (x-l0);
				return new Double(v0+change*delta);
			} else
				return new Double((v0+v1)/2.0);
		}
	}
	
	
	synchronized public int size() {
		if (needsRecalc) recalc();
		return (pos == null) ? 0 : pos.size();
	}
	
	
	/**
	 * Return the average value of this entire data series.
	**/
	synchronized public Number avgValue() {
		if (needsRecalc) recalc();
		// A null average means addPoint invalidated it, so it is rebuilt from the values.
		Double v = (Double)valRange.getAverage();
		if (v == null) {
			// Calculate it.
			int size = size();
			int i = 0, count = 0;
			double d = 0.0;
			for (i = 0; i < size; i++) {
				double val = getVal(i).doubleValue();
				if (val != DataSeries.HOLE_VALUE) {
					d += val;
					count++;
				}
			}
			// A series that is empty or holds only holes averages 0.
			if (count > 0)
				v = new Double(d/count);
			else
				v = new Double(0);
			valRange.setAverage(v);
			return v;
		} else {
			return v;
		}
	}
	
	
	/**
	 * Return the maximum value of this entire data series.
	**/
	synchronized public Number maxValue() {
		if (needsRecalc) recalc();
		Number m = null;
		try {
			m = valRange.getMax();
		} catch (NullPointerException e) {
			m = null;
		}
		return m;
	}
	
	
	/**
	 * Return the minimum value of this entire data series.
	**/
	synchronized public Number minValue() {
		if (needsRecalc) recalc();
		Number m;
		try {
			m = valRange.getMin();
		} catch (NullPointerException e) {
			m = null;
		}
		return m;
	}
	

	/**
	 * Return the value range.
	 * @return >= 0 if range was successfully found.
	 * @return < 0 to signal failure.
	**/
	synchronized public double valueRange() {
		double d;
		try {
			d = minValue().doubleValue();
			// For an empty series minValue() is null, so the resulting NullPointerException turns
			// into -1.
			d = Math.abs(maxValue().doubleValue() - d);
		} catch (NullPointerException e) {
			d = -1.0;
		}
		return d;
	}
	

	/**
	 * Create and return the value range for the specified position range.
	 * @return avg: 0 if there is no data for specified position range.
	**/
	synchronized public Range valueRange(double minPosition, double maxPosition) {
		if (needsRecalc) recalc();

		Range r = new Range();
		int minIndex = indexForPosition(minPosition, false);
		if (minIndex == -1)
			minIndex = indexForPosition(minPosition, true);
		int maxIndex = indexForPosition(maxPosition, false);
		if (maxIndex == -1)
			maxIndex = indexForPosition(maxPosition, true)-1;
		int i = 0, count = 0;
		Number val;
		double d = 0.0;
		// Both bounds are inclusive. getVal returns null past the end, so such indices are
		// skipped.
		for (i = minIndex; i <= maxIndex; i++) {
			val = getVal(i);
			if (val != null && val.doubleValue() != DataSeries.HOLE_VALUE) {
				if (i == minIndex) {
					r.setMin(val);
					r.setMax(val);
				} else {
					r.extendMin(val);
					r.extendMax(val);
				}
				d += val.doubleValue();
				count++;
			}
		}
		
		// With no non-hole value in range, the average is 0.
		if (count > 0)
			r.setAverage(new Double(d/count));
		else
			r.setAverage(new Double(0));
		return r;
	}
	

	synchronized public Number minPosition() {
		if (needsRecalc) recalc();
		Number m;
		try {
			m = posRange.getMin();
		} catch (NullPointerException e) {
			m = null;
		}
		return m;
	}
	
	
	synchronized public Number maxPosition() {
		if (needsRecalc) recalc();
		Number m;
		try {
			m = posRange.getMax();
		} catch (NullPointerException e) {
			m = null;
		}
		return m;
	}
	
	
	/**
	 * @return >= 0 if range was successfully found.
	 * @return < 0 to signal failure.
	**/
	synchronized public double positionRange() {
		double d;
		try {
			d = minPosition().doubleValue();
			d = Math.abs(maxPosition().doubleValue() - d);
		} catch (NullPointerException e) {
			d = -1.0;
		}
		return d;
	}
	
	
	/**
	 * Whether the cached ranges need to be recalculated.
	**/
	final synchronized public boolean needsRecalc() {
		return needsRecalc;
	}
	
	
	/**
	 * Recalculate the cached position range, value range and average value.
	**/
	synchronized public void recalc() {
		// Cleared first because size() below calls recalc() while the flag is set, which would
		// recurse endlessly.
		needsRecalc = false;

		int i = 0;
		Number pos, val;
		double d = 0.0;
		int size = size();
		int count = 0;
		if (size != 0) {
			for (i = 0; i < size; i++) {
				// Calculate position range.
				pos = getPos(i);
				if (i == 0) {
					posRange.setMin(pos);
					posRange.setMax(pos);
				} else {
					posRange.extendMin(pos);
					posRange.extendMax(pos);
				}

				// Calculate value range.
				val = getVal(i);
				if (val.doubleValue() != DataSeries.HOLE_VALUE) {
					if (count == 0) {
						valRange.setMin(val);
						valRange.setMax(val);
					} else {
						valRange.extendMin(val);
						valRange.extendMax(val);
					}
					d += val.doubleValue();
					count++;
				}
			}
		} else {
			// An empty series resets both ranges to null, so min and max queries return null.
			posRange.setMin(null);
			posRange.setMax(null);
			valRange.setMin(null);
			valRange.setMax(null);
		}
		Double v;
		if (count > 0)
			v = new Double(d/count);
		else
			v = new Double(0);
		valRange.setAverage(v);
	}
	

	/**
 	 * Scan using binary search the series for the specified 'position'; Return
 	 * the index to the matching data point if the position can be found;  If
 	 * the position is not found AND findClosest is true, return the index of
 	 * the first point after the specified position;  Otherwise return -1
 	 * to signal error.
	 */
	final synchronized public int indexForPosition(double target, boolean findClosest) {
		// Positions must be ascending. With positions 0, 10, 20: target 15 gives 2 with
		// findClosest and -1 without. Target 10 gives 2 or 1. Target 25 gives 3 or -1.
		int min, max;
		
		if (needsRecalc) recalc();
		
		if (size() == 0)
			return (findClosest) ? 0 : -1;
		
		double p = 0;
		p = getPos(size()-1).doubleValue();
		// No point follows the last position, so with findClosest an exact match on it returns
		// size() too.
		if (target > p)
			return (findClosest) ? size() : -1;
		else if (target == p)
			return (findClosest) ? size() : size()-1;
		
		p = getPos(0).doubleValue();
		if (target < p)
			return (findClosest) ? 0 : -1;
		else if (target == p)
			return (findClosest) ? 0 : 0;
		
		// Target lies strictly between the first and last positions;  Perform
		// binary search.
		min = 0;
		max = size()-1;
		while (max-min > 1) {
			int i = (max+min)/2;
			p = getPos(i).doubleValue();
			if (target == p)
				return (findClosest) ? i+1 : i;
			if (target < p)
				max = i;
			else
				min = i;
		}
		
		// The loop ends with min and max adjacent, so max is the first point after target.
		return (findClosest)  ?  max  :  -1;
	}

	
	public String toString() {
		if (needsRecalc())
			recalc();
		return getClass().getName() + "(" + getPositions() + "," + getValues() + ")";
	}



	
	//
	// INFO
	//
	final public synchronized void setSeriesInfo(SeriesInfo info) {
		// Detaches from the previous info so only the current one's changes are forwarded.
		if (this.info != null)
			this.info.deleteObserver(this);
		this.info = info;
		if (this.info != null)
			this.info.addObserver(this);
	}


	final public synchronized SeriesInfo getSeriesInfo() {
		return this.info;
	}


	
	//
	// EVENTS
	//
	/**
	 * Add series event listener.
	**/
	final public synchronized void addSeriesListener(SeriesListener l) {
		eventMC.addListener(l);
	}


	
	/**
	 * Remove series event listener.
	**/
	final public synchronized void removeSeriesListener(SeriesListener l) {
		eventMC.removeListener(l);
	}


	
	/**
	 * Generate/distribute a series event.
	**/
	final public synchronized void fireEvent(SeriesEvent e) {
		// Events fired while blocked are dropped, not queued.
		if (blockEvents != 0) return;
		
		try {
			eventMC.fireEvent(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Block all events.
	**/
	final public synchronized void blockEvents() {
		// Calls nest: events resume only after an equal number of unblockEvents() calls. Extra
		// unblocks clamp at 0.
		blockEvents++;
	}


	/**
	 * Unblock all events.
	**/
	final public synchronized void unblockEvents() {
		if (--blockEvents < 0) blockEvents = 0;
	}


	/**
	 * Determine if events are blocked.
	**/
	final public synchronized boolean eventsBlocked() {
		return (blockEvents > 0);
	}

	
	/**
	 * Set the event dispatcher.
	**/
	final public synchronized void setDispatcher(EventDispatcher dispatcher) {
		eventMC.setDispatcher(dispatcher);
	}

	
	/**
	 * Get the event dispatcher.
	**/
	final public synchronized EventDispatcher getDispatcher() {
		return eventMC.getDispatcher();
	}


	
	//
	// OBSERVER METHODS
	//
	/**
	 * Forward observable change events created by the SeriesInfo objects to the
	 * outer series object.
	**/
	synchronized public void update(Observable obj, Object arg) {
		try {
			// Only changes from the current info with an IntObjectPair argument are forwarded,
			// with its index as event id and its value as payload. Other arguments are ignored.
			if (obj != info || arg == null) return;
			IntObjectPair iop = (IntObjectPair)arg;
			fireEvent(new SeriesEvent(this, iop.index, iop.value));
		} catch (ClassCastException e) {
		} catch (NullPointerException e) {
		}
	}
}
