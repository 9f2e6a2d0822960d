/*
 * Checks TimeQuantizedTransform. It groups the points of its single operand into buckets as wide
 * as its resolution. Each bucket is placed at its starting position and carries the average of its
 * non-hole values. The transform recomputes when the operand gains points, is replaced or is
 * cleared, or when the resolution changes. The helper points() prints positions, then values, for
 * comparison as text.
 */
package hp.ov.jovgraph.transform;

import static org.junit.Assert.*;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.TooManyOperandsException;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class TimeQuantizedTransformTest {

    static final double HOLE = DataSeries.HOLE_VALUE;

    static DataSeries series(double... posVal) {
	DataSeries s = new DataSeries();
	for (int i = 0; i < posVal.length; i += 2)
	    s.addPoint(posVal[i], posVal[i + 1]);
	return s;
    }

    static String points(DataSeries s) {
	return s.getPositions() + " " + s.getValues();
    }

    @Before
    public void noDispatcher() {
	DataSeries.defaultDispatcher = null;
    }

    @Test(expected = TooManyOperandsException.class)
    public void takesOneOperand() throws TooManyOperandsException {
	// Only operand index 0 exists, so index 1 throws TooManyOperandsException.
	new TimeQuantizedTransform(60).setOperandByIndex(1, series());
    }

    @Test
    public void followsItsOperandAndRecomputes() throws TooManyOperandsException {
	DataSeries in = series(0, 1, 30, 3);
	TimeQuantizedTransform q = new TimeQuantizedTransform(60);
	final Vector events = new Vector();
	q.addSeriesListener(e -> events.addElement(e.type()));
	q.setOperandByIndex(0, in);
	// Positions 0 and 30 fall in bucket [0,60), so its value is (1+3)/2 = 2.
	assertEquals("[0.0] [2.0]", points(q));

	// The point at 90 opens bucket 60 with value 10. The listener sees type 23 twice: once for the
	// operand being set and once for this point.
	in.addPoint(90, 10);
	assertEquals("[0.0, 60.0] [2.0, 10.0]", points(q));
	assertEquals("[23, 23]", events.toString());

	DataSeries other = series(600, 5);
	q.setOperandByIndex(0, other);
	// After the operand is replaced, points added to the old series no longer reach the transform.
	in.addPoint(150, 7);
	assertSame(other, q.getOperandByIndex(0));
	assertEquals("[600.0] [5.0]", points(q));
    }

    @Test
    public void bucketsSplitAtTheirEdgesAndLeaveHolesOut() throws TooManyOperandsException {
	DataSeries in = series(59, 1, 60, 2, 90, HOLE, 119.5, 4, 120, HOLE, 185, 8);
	TimeQuantizedTransform q = new TimeQuantizedTransform(60);
	q.setOperandByIndex(0, in);
	// Position 59 goes to bucket 0, and 60 and 119.5 go to bucket 60 with the hole at 90 skipped,
	// giving (2+4)/2 = 3. Bucket 120 holds only a hole and stays HOLE, and 185 goes to bucket 180.
	// The statistics skip the hole bucket: the minimum is 1 and the average (1+3+8)/3 = 4.
	assertEquals("[0.0, 60.0, 120.0, 180.0] [1.0, 3.0, " + HOLE + ", 8.0]", points(q));
	assertEquals(1.0, q.minValue().doubleValue(), 0);
	assertEquals(4.0, q.avgValue().doubleValue(), 0);

	q.setResolution(120);
	// At resolution 120, bucket 0 holds 1, 2 and 4, giving 7/3. Bucket 120 holds a hole and 8,
	// giving 8.
	assertEquals("[0.0, 120.0] [" + (7 / 3.0) + ", 8.0]", points(q));
	assertEquals(7 / 3.0, q.minValue().doubleValue(), 0);
	assertEquals(8.0, q.maxValue().doubleValue(), 0);

	q.setOperandByIndex(0, null);
	assertEquals(0, q.size());
    }
}
