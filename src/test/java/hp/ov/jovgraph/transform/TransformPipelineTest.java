/*
 * Checks TransformPipeline. It chains transforms by numbered stage: the input feeds the head, each
 * later transform takes the one before it as operand, and the tail's points are the pipeline's
 * own. The cases add, insert and remove transforms in various orders. They then check the operand
 * links and the per-stage index bounds that stages() cuts from toString(). Those bounds are
 * written "[first,last]" with [-1,-1] for an empty stage.
 */
package hp.ov.jovgraph.transform;

import static org.junit.Assert.*;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesEvent;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class TransformPipelineTest {

    @Before
    public void noDispatcher() {
	DataSeries.defaultDispatcher = null;
    }

    @Test
    public void pipesItsInputThroughItsStages() {
	DataSeries in = TimeQuantizedTransformTest.series(0, 1, 60, 3, 120, 5);
	// q2 is added to stage 1 before q1 goes to stage 0, yet the chain follows stage order, not the
	// order of adding.
	TransformPipeline p = new TransformPipeline(2);
	TimeQuantizedTransform q1 = new TimeQuantizedTransform(60);
	TimeQuantizedTransform q2 = new TimeQuantizedTransform(120);
	p.setInput(in);
	p.addToStage(q2, 1);
	p.addToStage(q1, 0);
	assertSame(q1, p.getHead());
	assertSame(q2, p.getTail());
	assertSame(q1, p.getTail(0));
	assertSame(q2, p.getHead(1));
	assertSame(in, q1.getOperandByIndex(0));
	assertSame(q1, q2.getOperandByIndex(0));
	// The input 1, 3, 5 at 0, 60 and 120 passes q1 unchanged. q2 then averages [0,120) to (1+3)/2
	// = 2 and leaves 5 at 120.
	assertEquals("[0.0, 120.0] [2.0, 5.0]", TimeQuantizedTransformTest.points(p));
	assertEquals(2, p.size());

	final Vector events = new Vector();
	p.addSeriesListener(e -> events.addElement(e));
	// The point (130,7) lands in bucket 120, giving (5+7)/2 = 6. It yields exactly one event, of
	// type 23, whose source is the pipeline.
	in.addPoint(130, 7);
	assertEquals(6.0, p.getLastVal().doubleValue(), 0);
	assertEquals(1, events.size());
	assertSame(p, ((SeriesEvent)events.elementAt(0)).getSource());
	assertEquals(23, ((SeriesEvent)events.elementAt(0)).type());
    }

    @Test
    public void removeKeepsStagesAndChainInStep() {
	DataSeries in = TimeQuantizedTransformTest.series(0, 1, 60, 3);
	TransformPipeline p = new TransformPipeline(3);
	TimeQuantizedTransform x[] = new TimeQuantizedTransform[5];
	for (int i = 0; i < 5; i++)
	    x[i] = new TimeQuantizedTransform(60 * (i + 1));
	p.setInput(in);
	p.addToStage(x[3], 2);
	p.addToStage(x[4], 2);
	p.addToStage(x[0], 0);
	p.addToStage(x[1], 0);
	p.insertInStage(x[2], 1, 0);
	assertEquals("[0,1] [2,2] [3,4] ", stages(p));

	// Removing x2 empties stage 1 and shifts the later bounds down by one. x3 now takes x1 as its
	// operand, and x2 is left without one.
	p.removeTransform(x[2]);
	assertEquals("[0,1] [-1,-1] [2,3] ", stages(p));
	assertNull(p.getHead(1));
	assertNull(x[2].getOperandByIndex(0));
	assertSame(x[1], x[3].getOperandByIndex(0));

	// Once the head x0 is removed, x1 is fed by the input. getFromStage with index 9, past the end
	// of stage 2, gives that stage's last transform, x4.
	p.removeTransform(x[0]);
	assertEquals("[0,0] [-1,-1] [1,2] ", stages(p));
	assertSame(x[1], p.getHead());
	assertSame(in, x[1].getOperandByIndex(0));
	assertSame(x[4], p.getFromStage(2, 9));

	p.removeAllInStage(2);
	assertEquals("[0,0] [-1,-1] [-1,-1] ", stages(p));
	assertSame(x[1], p.getTail());

	// With no transforms, the pipeline gives the input points unchanged.
	p.removeAll();
	assertNull(p.getTail());
	assertEquals("[0.0, 60.0] [1.0, 3.0]", TimeQuantizedTransformTest.points(p));
    }

    @Test
    public void insertKeepsStagesAndChainInStep() {
	TransformPipeline p = new TransformPipeline(3);
	TimeQuantizedTransform x[] = new TimeQuantizedTransform[3];
	for (int i = 0; i < 3; i++)
	    x[i] = new TimeQuantizedTransform(60 * (i + 1));
	p.setInput(TimeQuantizedTransformTest.series(0, 1, 60, 3));
	p.addToStage(x[0], 0);
	p.addToStage(x[1], 2);
	assertEquals("[0,0] [-1,-1] [1,1] ", stages(p));
	// Inserting at position 0 of stage 2 places x2 between x0 and x1, so x2 takes x0 as operand
	// and x1 stays the tail.
	p.insertInStage(x[2], 2, 0);
	assertEquals("[0,0] [-1,-1] [1,2] ", stages(p));
	assertSame(x[2], p.getHead(2));
	assertSame(x[0], x[2].getOperandByIndex(0));
	assertSame(x[1], p.getTail());
    }

    @Test
    public void recalcDropsTheOldValueRange() {
	TransformPipeline p = new TransformPipeline();
	p.setInput(TimeQuantizedTransformTest.series(0, 1, 60, 2));
	p.recalc();
	// The second input holds only a hole and 5. A minimum of 5 shows the range from the first
	// input, with values 1 and 2, is not kept.
	p.setInput(TimeQuantizedTransformTest.series(0, DataSeries.HOLE_VALUE, 60, 5));
	p.recalc();
	assertEquals(5.0, p.valRange.getMin().doubleValue(), 0);
    }

    static String stages(TransformPipeline p) {
	String s = p.toString();
	return s.substring(s.indexOf("( ") + 2, s.lastIndexOf(")"));
    }
}
