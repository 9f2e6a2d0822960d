package hp.ov.jovgraph.transform;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.DataTransform;

import java.util.Vector;

/**
 * TimeQuantizedTransform quantizes its one operand in time: the positions
 * (seconds) are grouped into buckets of the resolution, and each bucket
 * gives one point, at the bucket's start, with the mean of the bucket's
 * values.  Holes are left out of the mean; a bucket of holes alone gives
 * a hole.
 *
 * @see TransformPipeline
 */
public class TimeQuantizedTransform extends DataTransform {

    public static final String rcsId = "$Revision: /main/1 $";

    /** The bucket size in seconds. */
    public int resolution;

    /**
     * Create a transform with the given resolution.
     *
     * @param resolutionSecs	the bucket size in seconds
     */
    public TimeQuantizedTransform(int resolutionSecs) {
	super(1);
	resolution = resolutionSecs;
    }

    /** Set the bucket size in seconds and recompute. */
    public synchronized void setResolution(int resolutionSecs) {
	resolution = resolutionSecs;
	update();
    }

    /** Get the bucket size in seconds. */
    public synchronized int getResolution() {
	return resolution;
    }

    /** One point per bucket of operand 0, in position order. */
    public void compute() {
	DataSeries in = operands[0];
	if (in == null)
	    return;
	Vector p, v;
	synchronized (in) {
	    p = (Vector)in.getPositions().clone();
	    v = (Vector)in.getValues().clone();
	}
	double bucket = 0, sum = 0;
	int count = 0;
	for (int i = 0; i < p.size(); i++)
	{
	    double start = Math.floor(((Number)p.elementAt(i)).doubleValue() / resolution) * resolution;
	    if (i > 0 && start != bucket)
	    {
		addBucket(bucket, sum, count);
		sum = 0;
		count = 0;
	    }
	    bucket = start;
	    double d = ((Number)v.elementAt(i)).doubleValue();
	    if (d != DataSeries.HOLE_VALUE)
	    {
		sum += d;
		count++;
	    }
	}
	if (p.size() > 0)
	    addBucket(bucket, sum, count);
    }

    /** Add the point of one bucket. */
    public void addBucket(double start, double sum, int count) {
	addPoint(start, (count > 0) ? sum / count : DataSeries.HOLE_VALUE);
    }
}
