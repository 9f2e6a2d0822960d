package hp.ov.jovgraph.transform;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.DataTransform;
import hp.ov.jovgraph.series.SeriesEvent;
import hp.ov.jovgraph.series.SeriesListener;
import hp.ov.jovgraph.series.TooManyOperandsException;

import java.util.Vector;

/**
 * TransformPipeline is a DataSeries that serves as a pipeline of
 * DataTransforms. The input DataSeries of the TransformPipeline is piped
 * through each of the DataTransforms contained in the pipeline, and the
 * last one provides the output of the pipeline.
 * <p>
 * The transforms are grouped into stages. The number of stages is fixed
 * at construction; the default constructor creates a single stage.
 * <p>
 * Transforms are added with the addToStage() method, which appends the
 * transform to the end of the given stage, or with insertInStage(), which
 * inserts it at an index within the given stage.
 * <p>
 * It is possible to get the head of the pipeline (the transform whose
 * operand is the input DataSeries) and the tail of the pipeline (the last
 * transform), as well as the head and tail of any given stage.
 *
 * @see DataTransform
 * @see DataSeries
 */
public class TransformPipeline extends DataSeries implements SeriesListener {

    /** Each stageStart[n] is the index in xforms where stage n starts. */
    public int stageStart[];

    /** Each stageEnd[n] is the index in xforms where stage n ends. */
    public int stageEnd[];

    /**
     * All the DataTransforms currently in the
     * pipeline, ordered by stage.  The DataTransforms
     * are organized in the same order as they would be invoked.
     */
    public Vector xforms;

    /** The head DataTransform in the pipeline. */
    public DataTransform head;

    /** The tail end DataSeries in the pipeline. */
    public DataSeries tail;

    /** The input of the pipeline to the head. */
    public DataSeries input;

    /** Set recalcing to avoid recursive recalc loops. */
    public boolean recalcing;

    //
    // Constructors.
    //

    /** Default constructor. Creates a pipeline with one stage. */
    public TransformPipeline() {
	// A pipeline always has at least one stage, so stage 0 can be used without checking the stage
	// count.
	this(1);
    }

    /**
     * Create a TransformPipeline of the given number of stages.
     * At least one stage is always created.
     *
     * @param nStages	the number of stages in the pipeline
     */
    public TransformPipeline(int nStages) {
	super();

	// A count below one is raised to one, so the stage arrays are never empty and stage 0 always
	// exists.
	if (nStages < 1)
	    nStages = 1;
	stageStart = new int[nStages];
	stageEnd = new int[nStages];
	// -1 in both stageStart and stageEnd marks an empty stage. The two are always set to -1
	// together and only become valid together.
	for (int n = 0; n < nStages; n++)
	    stageStart[n] = stageEnd[n] = -1;
	xforms = new Vector();

	head = null;
	tail = null;
	input = null;
	// The first read of the output then wires the chain and picks a tail, even if no transform is
	// ever added.
	needsRecalc = true;
	recalcing = false;
    }

    /**
     * Set the data source for the first stage DataTransforms.
     *
     * @param in	the data source for first level transforms
     */
    public synchronized void setInput(DataSeries in) {
	input = in;
	// The head is not rewired here. It takes the new input at the next recalc, which any getter
	// triggers through needsRecalc.
	needsRecalc = true;
    }

    /**
     * Get the data source for the first level transforms.
     *
     * @return the data source for the first stage
     */
    public synchronized DataSeries getInput() {
	return input;
    }

    /**
     * Get the number of stages in the pipeline.
     *
     * @return the number of stages
     *
     * @see addToStage
     * @see insertInStage
     */
    public synchronized int numStages() {
	// The stage count is fixed when the pipeline is built and equals the length of the stage
	// arrays.
	return stageStart.length;
    }

    /**
     * Get the first transform connected to the pipeline. This
     * is the head (beginning) of the pipeline. This will contain
     * the input operand as part of its operand list.
     *
     * @return the head of the pipeline
     *
     * @see getHead(int)
     * @see getTail()
     * @see getTail(int)
     */
    public synchronized DataTransform getHead()
    {
	if (needsRecalc == true)
	    recalc();
	// elementAt(0) on an empty Vector throws ArrayIndexOutOfBoundsException, which is turned into
	// a null return.
	try { return (DataTransform)xforms.elementAt(0); }
	catch (ArrayIndexOutOfBoundsException e) { }
	return null;
    }

    /**
     * Get the first transform contained in the pipeline at
     * the given stage.
     *
     * @param stage	the stage num for the desired head
     * @return the head of this particular stage number
     *
     * @see addToStage
     * @see insertInStage
     */
    public synchronized DataTransform getHead(int stage)
    {
	if (needsRecalc == true)
	    recalc();
	// An empty stage has stageStart -1, and elementAt(-1) throws. That case, and a stage number
	// outside the array, both end in a null return.
	try { return (DataTransform)xforms.elementAt(stageStart[stage]); }
	catch (ArrayIndexOutOfBoundsException e) { }
	return null;
    }

    /**
     * Get the last transform connected to the pipeline. This
     * is the tail (end) of the pipeline.
     *
     * @return the tail of the pipeline
     *
     * @see addToStage
     * @see insertInStage
     */
    public synchronized DataTransform getTail()
    {
	if (needsRecalc == true)
	    recalc();
	// With no transforms the index is size() - 1 = -1, which throws, so null is returned.
	try { return (DataTransform)xforms.elementAt(xforms.size() - 1); }
	catch (ArrayIndexOutOfBoundsException e) { }
	return null;
    }

    /**
     * Get the last transform contained in the pipeline at
     * the given stage.
     *
     * @param stage	the index of the desired tail
     * @return the tail of this particular stage
     *
     * @see addToStage
     * @see insertInStage
     */
    public synchronized DataTransform getTail(int stage)
    {
	if (needsRecalc == true)
	    recalc();
	// An empty stage has stageEnd -1, so this also returns null.
	try { return (DataTransform)xforms.elementAt(stageEnd[stage]); }
	catch (ArrayIndexOutOfBoundsException e) { }
	return null;
    }

    /**
     * Add a transform to the end of the given stage of the pipeline.
     *
     * @param x		the DataTransform to add
     * @param stage	  the stageNum of the pipeline to add to
     *
     * @see insertInStage
     */
    public synchronized void addToStage(DataTransform x, int stage)
    {
	// Passes the stage's current count as the index, so the transform lands after the stage's last
	// one. For example, start 3 and end 5 give 3. For an empty stage the result is 1, but the
	// empty-stage branch ignores the index.
	insertInStage(x, stage, (stageEnd[stage] - stageStart[stage] + 1));
    }

    /**
     * Insert a transform into the pipeline at the specified
     * stage and index. An index beyond the number of transforms
     * at the given stage appends the transform to the stage.
     * The number of transforms at a given stage can be
     * obtained by subtracting the stageStart[stage] from
     * stageEnd[stage] and adding one.
     *
     * @param x		the DataTransform to add
     * @param stage	  the stage num to insert the transform in
     * @param index	  the index within the stage to insert into
     *
     * @see addToStage
     * @see TransformPipeline
     *
     * @exception	IllegalArgumentException
     *	The transform must not be null and the index must not be negative.
     */
    public synchronized void insertInStage(DataTransform x,
					   int stage, int index) {
	// A null transform and a negative index are rejected before any index is changed.
	if ((x == null) || (stage >= stageStart.length) || (index < 0))
	    throw new IllegalArgumentException();

	int nx = 0;
	if (stageStart[stage] == -1)
	{ // Stage empty.
	    // An empty stage is placed right after the last index of the nearest earlier stage that is
	    // not empty, or at 0 when there is none. Start and end both point at the new slot.
	    for (int n = stage - 1; n >= 0 && nx == 0; n--)
		nx = stageEnd[n] + 1;
	    stageEnd[stage] = stageStart[stage] = nx;
	}
	else
	{
	    // nx is first the stage's count. An index past that count appends: the end moves up one
	    // and the transform goes into the new end slot. For example, start 2 and end 4 give a
	    // count of 3, so index 7 puts it at 5.
	    nx = stageEnd[stage] - stageStart[stage] + 1;
	    if (index > nx)
		nx = ++stageEnd[stage];
	    else
	    {
		// Any other index maps to start + index. An index equal to the count also lands at end +
		// 1.
		nx = stageStart[stage] + index;
		stageEnd[stage]++;
	    }
	}
	// insertElementAt shifts every later element up by one, so the indices of later stages must
	// follow.
	xforms.insertElementAt(x, nx);

	// Update the upper stage indices.
	for (int n = stage + 1; n < stageStart.length; n++)
	    if (stageStart[n] >= 0)
	    {
		// Only non-empty later stages move. Empty ones keep their -1 markers.
		stageStart[n]++;
		stageEnd[n]++;
	    }

	// Operands are not rewired here. The next read rebuilds the chain through recalc.
	needsRecalc = true;
    }

    /**
     * Remove the specified DataTransform from the pipeline.
     * If the transform is
     * not currently in the pipeline, do nothing. Throws an
     * IllegalArgumentException if the transform is null. 
     * Note that the process of removing the transform is
     * not atomic and requires multiple steps. For this
     * reason, most methods in this class are
     * kept synchronized on the 'this' object. 
     *
     * @param x		the DataTransform to remove
     *
     * @see removeAllInStage
     * @see removeAll
     *
     * @exception	IllegalArgumentException
     *	The transform must not be null.
     */
    public synchronized void removeTransform(DataTransform x)
    {
	if (x == null)
	    throw new IllegalArgumentException();
	// The lookup uses indexOf, which matches by equals. A transform that is not present leaves the
	// pipeline untouched.
	int n = xforms.indexOf(x);
	if (n == -1) return;
	// dis-own the transform x from pipeline sources
	xforms.removeElement(x);
	try
	{
	    // Detaches x from the element before it. The operand setter can throw
	    // TooManyOperandsException, so the calls are wrapped; a failure is printed and reported to
	    // listeners as event type 32.
	    x.setOperandByIndex(0, null);

	    // The next transform in the chain, now at index n, must have
	    // the input reset.
	    if (n < xforms.size())
	    {
		// After the removal, the element that followed x sits at index n but still holds x as its
		// operand. It is cleared here, and the next recalc gives it its new predecessor.
		DataTransform next = (DataTransform)xforms.elementAt(n);
		if (next != null)
		    next.setOperandByIndex(0, null);
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    fireEvent(new SeriesEvent(this, 32, e));
	}


	// update the stage indices.
	for(int i = 0; i < stageStart.length; i++)
	    if (stageStart[i] > n)
	    {
		// Stages lying wholly after the removed slot move down by one.
		stageStart[i]--;
		stageEnd[i]--;
	    }
	    else if (stageEnd[i] >= n)
	    {
		// A stage whose only transform was removed becomes empty (-1,-1). Otherwise the stage
		// shrinks by one. For example, stages [0,1] [2,2] [3,4] become [0,1] [-1,-1] [2,3] after
		// removing index 2.
		if ((stageEnd[i] - stageStart[i]) == 0)
		{
		    stageStart[i] = -1;
		    stageEnd[i] = -1;
		}
		else
		    stageEnd[i]--;
	    }

	needsRecalc = true;
    }

    /**
     * Remove all the DataTransforms from the given stage of the
     * pipeline.
     *
     * @param stage	  the stage num to remove all transforms from
     *
     * @see removeTransform
     * @see removeAll
     *
     * @exception	IllegalArgumentException
     *    The stage number must be a valid stage index.
     */
    public synchronized void removeAllInStage(int stage)
    {
	if (stage >= stageStart.length)
	    throw new IllegalArgumentException();
	// Each pass removes the stage's first transform. The loop ends once removeTransform marks the
	// stage empty.
	while (stageStart[stage] != -1)
	    removeTransform(getHead(stage));
    }

    /** Remove all the transforms from this pipeline. */
    public synchronized void removeAll() {
	// Drops every transform and resets all stages to empty. The stage count is kept.
	xforms.removeAllElements();
	for (int n = 0; n < stageStart.length; n++)
	    stageStart[n] = stageEnd[n] = -1;
	needsRecalc = true;
    }

    /**
     * Returns the DataTransform at that stage and that index.
     * Returns null if the stage is empty; an index beyond the end
     * of the stage returns the last transform of the stage.
     *
     * @param stage	  the stage to get the item from
     * @param index	  the item index within that stage
     * @see addToStage
     * @see insertInStage
     *
     * @exception	IllegalArgumentException
     *    The stage index must be within the correct range.
     */
    public synchronized DataTransform getFromStage(int stage, int index) {
	if (stage >= stageStart.length)
	    throw new IllegalArgumentException();
	if (stageStart[stage] == -1) // Stage is empty
	    return null;
	// An index past the stage end is clamped to the last transform. For example, start 4, end 6
	// and index 10 give 14, which is clamped to 6.
	int nx = stageStart[stage] + index;
	if (nx > stageEnd[stage]) nx = stageEnd[stage];
	return (DataTransform)xforms.elementAt(nx);
    }

    //
    // DataSeries interface
    //

    /**
     * Get all Number instances at all positions in the pipeline.
     * If the pipeline has just been modified or if the
     * input DataSeries was modified, then recalculate the
     * pipeline first. The pipeline output will come from
     * its tail - the final stage of the pipeline.
     *
     * @return a Vector of all positions as Number instances
     *
     * @see getValues
     * @see getLabels
     */
    public synchronized Vector getPositions() {
	// tail is null only when there are no transforms and no input. The resulting
	// NullPointerException falls back to the inherited pos.
	if (needsRecalc) recalc();
	try { return tail.getPositions(); }
	catch (NullPointerException e) { }
	return pos;
    }

    /**
     * Get all Number instances at all values in the pipeline.
     * If the pipeline has just been modified or if the
     * input DataSeries was modified, then recalculate the
     * pipeline first. The pipeline output will come from
     * its tail - the final stage of the pipeline.
     *
     * @return a Vector of all values as Number instances.
     *
     * @see getPositions
     * @see getLabels
     */
    public synchronized Vector getValues() {
	if (needsRecalc) recalc();
	try { return tail.getValues(); }
	catch (NullPointerException e) { }
	return val;
    }

    /**
     * Get all Objects used to label each position/value pair
     * in the pipeline.  If the pipeline has just been modified
     * or if the input DataSeries was modified, then recalculate
     * the pipeline first. The pipeline output will come from
     * its tail - the final stage of the pipeline.
     *
     * @return a Vector of all labels as Objects.
     *
     * @see getPositions
     * @see getValues
     */
    public synchronized Vector getLabels() {
	if (needsRecalc) recalc();
	try { return tail.getLabels(); }
	catch (NullPointerException e) { }
	return label;
    }

    /**
     * Get the i'th Number instance in the pipeline.
     * If the pipeline has just been modified or if the
     * input DataSeries was modified, then recalculate the
     * pipeline first. The pipeline output will come from
     * its tail - the final stage of the pipeline.
     *
     * @return the position at index i
     *
     */
    public synchronized Number getPos(int i) {
	if (needsRecalc) recalc();
	try { return tail.getPos(i); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Get the last Number instance in the pipeline.
     * If the pipeline has just been modified or if the
     * input DataSeries was modified, then recalculate the
     * pipeline first. The pipeline output will come from
     * its tail - the final stage of the pipeline.
     *
     * @return the last position
     *
     * @see getPos
     */
    public synchronized Number getLastPos() {
	if (needsRecalc) recalc();
	try { return tail.getLastPos(); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Get the i'th Number instance in the pipeline.
     * If the pipeline has just been modified or if the
     * input DataSeries was modified, then recalculate the
     * pipeline first. The pipeline output will come from
     * its tail - the final stage of the pipeline.
     *
     * @return the value at index i
     *
     * @see getValues
     */
    public synchronized Number getVal(int i) {
	if (needsRecalc) recalc();
	try { return tail.getVal(i); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Get the last Number instance in the pipeline.
     * If the pipeline has just been modified or if the
     * input DataSeries was modified, then recalculate the
     * pipeline first. The pipeline output will come from
     * its tail - the final stage of the pipeline.
     *
     * @return the last value
     *
     * @see getVal
     */
    public synchronized Number getLastVal() {
	if (needsRecalc) recalc();
	try { return tail.getLastVal(); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Get the Object used to label the i'th value/position
     * in the pipeline. If the pipeline has just been modified
     * or if the input DataSeries was modified, then recalculate
     * the pipeline first. The pipeline output will come from
     * its tail - the final stage of the pipeline.
     *
     * @return the label at index i
     *
     * @see getLabels
     */
    public synchronized Object getLabel(int i) {
	if (needsRecalc) recalc();
	try { return tail.getLabel(i); }
	catch (NullPointerException e) { }
	return null;
    }

    /** 
     * Get the size of this DataSeries.  This comes from the
     * tail of the pipeline, or is 0 if there is no tail.
     *
     * @return the size of this DataSeries
     */
    public synchronized int size() {
	if (needsRecalc) recalc();
	// With no tail the size is 0 rather than an exception.
	try { return tail.size(); }
	catch (NullPointerException e) { return 0; }
    }

    /**
     * Average of all the pipeline output values. This method requires
     * that the pipeline output is created by its tail.
     *
     * @return the average of all values
     */
    public synchronized Number avgValue() {
	if (needsRecalc) recalc();
	try { return tail.avgValue(); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Max of all the pipeline output values. This method requires
     * that the pipeline output is created by its tail.
     *
     * @return the max of all values
     */
    public synchronized Number maxValue() {
	if (needsRecalc) recalc();
	try { return tail.maxValue(); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Min of all the pipeline output values. This method requires
     * that the pipeline output is created by its tail.
     *
     * @return the min of all values
     */
    public synchronized Number minValue() {
	if (needsRecalc) recalc();
	try { return tail.minValue(); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Value range of all the pipeline output. This method requires
     * that the pipeline output is created by its tail.
     *
     * @return the value range of tail
     */
    public synchronized double valueRange() {
	if (needsRecalc) recalc();
	try { return tail.valueRange(); }
	catch (NullPointerException e) { }
	// -1.0 is returned as the range when there is no tail.
	return -1.0;
    }

    /**
     * Min of all the pipeline output positions. This method requires
     * that the pipeline output is created by its tail.
     *
     * @return the min of all positions
     */
    public synchronized Number minPosition() {
	if (needsRecalc) recalc();
	try { return tail.minPosition(); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Max of all the pipeline output positions. This method requires
     * that the pipeline output is created by its tail.
     *
     * @return the max of all positions
     */
    public synchronized Number maxPosition() {
	if (needsRecalc) recalc();
	try { return tail.maxPosition(); }
	catch (NullPointerException e) { }
	return null;
    }

    /**
     * Position range of all the pipeline output. This method requires
     * that the pipeline output is created by its tail.
     *
     * @return the position range of tail
     */
    public synchronized double positionRange() {
	if (needsRecalc) recalc();
	try { return tail.positionRange(); }
	catch (NullPointerException e) { }
	// -1.0 is returned as the range when there is no tail.
	return -1.0;
    }

    /**
     * Rebuild the pipeline. Set the input of each transform to the
     * output of the previous transform, and the input of the head to
     * the input DataSeries. Also update the tail from which the
     * pipeline gets its results and fire an update event.
     */
    public synchronized void recalc() {
	// The flag is cleared before the guard, so a nested call made during a rebuild neither repeats
	// the rebuild nor leaves it pending.
	needsRecalc = false;
	if (recalcing) return;
	// While recalcing is true, nested recalc calls return at once and seriesEvent drops incoming
	// events.
	recalcing = true;
	try { head = (DataTransform)xforms.elementAt(0); }
	catch (ArrayIndexOutOfBoundsException e) { head = null; }

	// Reset the pipeline sources and rebuild them.
	if (head != null)
	{
	    // The head is detached first and receives the input only after every later transform has
	    // been pointed at its predecessor.
	    try { head.setOperandByIndex(0, null); }
	    catch (TooManyOperandsException e) {}
	    for (int n = 1; n < xforms.size(); n++)
	    {
		// Each transform takes the previous transform as operand 0. A TooManyOperandsException is
		// ignored, and that transform keeps its old operand.
		try
		{ ((DataTransform)xforms.elementAt(n)).setOperandByIndex(0,
				       (DataTransform)xforms.elementAt(n - 1)); }
		catch (TooManyOperandsException e) {}
	    }
	    try { head.setOperandByIndex(0, input); }
	    catch (TooManyOperandsException e) {}
	}

	// Get the tail: the last transform, or the input if there are
	// no transforms. Listen to the new tail instead of the old one.
	try
	{
	    // The tail is the last transform, or the input itself when there are no transforms, so the
	    // input's output then passes straight through.
	    DataSeries newTail = null;
	    if (xforms.size() > 0)
		newTail = ((DataTransform)xforms.elementAt(xforms.size() - 1));
	    else
		newTail = input;
	    // The listener moves only when the tail changes, so this pipeline listens to its current
	    // tail alone and is never registered twice.
	    if (newTail != tail)
	    {
		if (tail != null)
		    tail.removeSeriesListener(this);
		tail = newTail;
		if (tail != null)
		    tail.addSeriesListener(this);
	    }
	}
	catch (ArrayIndexOutOfBoundsException e)
	{
	    tail = null;
	}

	// The inherited recalc runs only when there is an input.
	if (input != null)
	    super.recalc();
	// Event type 1 is fired after every rebuild, even with no input. recalcing is still true here,
	// so the pipeline's own relay in seriesEvent ignores any echo.
	fireEvent(new SeriesEvent(this, 1));
	recalcing = false;
    }

    //
    // SeriesListener implementation
    //

    /** When an event comes in, just notify listeners that events occurred. */
    public synchronized void seriesEvent(SeriesEvent evt) {
	// Events from the tail that arrive during a rebuild are dropped. Others are re-fired with this
	// pipeline as the source, keeping their type and data.
	if (recalcing) return;
	if (evt != null)
	    fireEvent(new SeriesEvent(this, evt.type(), evt.data()));
    }

    /** Convert the TransformPipeline into a string. */
    public String toString()
    {
	// Produces the transform class names followed by each stage's [start,end] pair, for example "<
	// A B ( [0,1] [-1,-1] ) >".
	StringBuffer s = new StringBuffer("< ");
	DataTransform t = null;
	int n;
	for (n = 0; n < xforms.size(); n++)
	{
	    t = (DataTransform)xforms.elementAt(n);
	    s.append(t.getClass().getName() + " ");
	}
	s.append("( ");
	for (n = 0; n < stageStart.length; n++)
	    s.append("[" + stageStart[n] + "," + stageEnd[n] + "] ");
	s.append(") >");
	return s.toString();
    }
}
