/*
 * Checks DataSeries statistics, ranges, interpolation and index lookup against hand-worked
 * numbers. Each case builds its series with series(), which adds points from alternating position
 * and value arguments. Hole points (HOLE_VALUE) count toward size() but stay out of the minimum,
 * maximum and average. Where a series or a range holds no real value, the minimum is null and the
 * average is 0.
 */
package hp.ov.jovgraph.series;

import static org.junit.Assert.*;

import hp.ov.jovgraph.util.EventDispatcher;

import java.util.Vector;

import org.junit.Test;

import unnamed.Range;

public class DataSeriesTest
{
	static final double HOLE = DataSeries.HOLE_VALUE;

	/**
	 * Arguments are read in position, value pairs. With an odd count, posVal[i+1] lies past the
	 * array on the last pass and throws.
	 */
	static DataSeries series(double... posVal) {
		// The cast fixes which constructor receives the null dispatcher.
		DataSeries s = new DataSeries((EventDispatcher)null);
		for (int i = 0; i < posVal.length; i += 2)
			s.addPoint(posVal[i], posVal[i+1]);
		return s;
	}

	@Test
	public void rangesAndAverageLeaveHolesOut() {
		// Values are 5, hole, 1, so size is 3. The minimum is 1, the maximum 5 and the average
		// (5+1)/2 = 3. The value range is 5-1 = 4 and the position range 20-0 = 20.
		DataSeries s = series(0, 5, 10, HOLE, 20, 1);
		assertEquals(3, s.size());
		assertEquals(1.0, s.minValue().doubleValue(), 0);
		assertEquals(5.0, s.maxValue().doubleValue(), 0);
		assertEquals(3.0, s.avgValue().doubleValue(), 0);
		assertEquals(4.0, s.valueRange(), 0);
		assertEquals(20.0, s.positionRange(), 0);

		// Only the hole at position 10 lies in [10,10], so the range has a null minimum and an
		// average of 0.
		Range r = s.valueRange(10, 10);
		assertNull(r.getMin());
		assertEquals(0.0, r.getAverage().doubleValue(), 0);
		r = s.valueRange(0, 20);
		assertEquals(3.0, r.getAverage().doubleValue(), 0);

		DataSeries holes = series(0, HOLE, 10, HOLE);
		assertNull(holes.minValue());
		assertEquals(0.0, holes.avgValue().doubleValue(), 0);
	}

	@Test
	public void valueRangeTakesThePointsBetweenItsPositions() {
		// valueRange(5,30) takes the points at 10, 20 and 30, with values 2, 4 and 8, so the
		// average is 14/3. valueRange(0,25) takes 0, 10 and 20, with values 1, 2 and 4, so the
		// average is 7/3. Both ends are included.
		DataSeries s = series(0, 1, 10, 2, 20, 4, 30, 8);
		Range r = s.valueRange(5, 30);
		assertEquals(2.0, r.getMin().doubleValue(), 0);
		assertEquals(8.0, r.getMax().doubleValue(), 0);
		assertEquals(14.0 / 3, r.getAverage().doubleValue(), 1e-9);
		r = s.valueRange(0, 25);
		assertEquals(1.0, r.getMin().doubleValue(), 0);
		assertEquals(4.0, r.getMax().doubleValue(), 0);
		assertEquals(7.0 / 3, r.getAverage().doubleValue(), 1e-9);
		assertEquals(1.0, s.valueRange(-5, 5).getMax().doubleValue(), 0);
	}

	@Test
	public void addPointsStopsAtANullEntry() {
		// The first addPoints stops at the null position and adds only (10,3). The second adds
		// nothing because its only value is null. The average is then (1+3)/2 = 2, and at 15, past
		// the last point, the series gives the last value 3.
		DataSeries s = series(0, 1);
		Vector p = new Vector(), v = new Vector();
		p.addElement(10.0); p.addElement(null);
		v.addElement(3.0); v.addElement(5.0);
		s.addPoints(p, v, null);
		p.setSize(1); v.setSize(1); v.setElementAt(null, 0);
		s.addPoints(p, v, null);
		assertEquals(2, s.size());
		assertEquals(2.0, s.avgValue().doubleValue(), 0);
		assertEquals(3.0, s.interpolateValueAt(15).doubleValue(), 0);
	}

	@Test
	public void emptySeries() {
		DataSeries s = series();
		assertEquals(0, s.size());
		assertNull(s.maxValue());
		assertNull(s.minPosition());
		assertEquals(0.0, s.avgValue().doubleValue(), 0);
		// -1 from valueRange() and positionRange() marks a series with no points.
		assertEquals(-1.0, s.valueRange(), 0);
		assertEquals(-1.0, s.positionRange(), 0);
		assertNull(s.interpolateValueAt(5));
		assertEquals(0, s.indexForPosition(5, true));
		assertEquals(-1, s.indexForPosition(5, false));
	}

	@Test
	public void interpolationAndIndexRules() {
		DataSeries s = series(0, 2, 10, 6, 20, 10);
		// 5 lies halfway between (0,2) and (10,6), giving 4. Positions outside the series take the
		// end values, 2 and 10.
		assertEquals(4.0, s.interpolateValueAt(5).doubleValue(), 0);
		assertEquals(2.0, s.interpolateValueAt(-5).doubleValue(), 0);
		assertEquals(10.0, s.interpolateValueAt(25).doubleValue(), 0);
		assertEquals(10.0, s.interpolateValueAt(20).doubleValue(), 0);
		// getValueAt with false answers only at an existing position, so 5 gives null. With true
		// it interpolates, so 15 gives 8.
		assertNull(s.getValueAt(5, false));
		assertEquals(6.0, s.getValueAt(10, false).doubleValue(), 0);
		assertEquals(8.0, s.getValueAt(15, true).doubleValue(), 0);
		// Two points share position 10, with values 2 and 4, and the result is 3.
		assertEquals(3.0, series(0, 0, 10, 2, 10, 4, 20, 0).interpolateValueAt(10).doubleValue(), 0);

		// With true the index is that of the first point past the position: 15 and 10 give 2, and
		// 20 gives 3. With false it is the index of an exact match or -1: 10 gives 1, 0 gives 0,
		// and 15 and 25 give -1.
		assertEquals(2, s.indexForPosition(15, true));
		assertEquals(-1, s.indexForPosition(15, false));
		assertEquals(2, s.indexForPosition(10, true));
		assertEquals(1, s.indexForPosition(10, false));
		assertEquals(3, s.indexForPosition(20, true));
		assertEquals(2, s.indexForPosition(20, false));
		assertEquals(0, s.indexForPosition(0, false));
		assertEquals(-1, s.indexForPosition(25, false));
	}
}
