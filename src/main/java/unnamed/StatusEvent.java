/*
 * Task event carrying an editor status message together with its start cell, type, timestamp,
 * repeat value and end index, all held in public mutable fields.
 */
package unnamed;

public class StatusEvent extends TaskEvent
{
    public int                eventType;
    public int startRow, startCol;
    public String message;
    /**
     * enabled starts true and retries starts at 0; the constructor never sets priority.
     */
    public boolean enabled = true;
    public int priority;
    public long timestamp;
    public int repeat;
    public int endIndex;
    public int retries = 0;

    public int getStartRow()
    { return (startRow); }
    public int getEventType()
    { return (eventType); }

    public StatusEvent(EditorModel editor, int type, int row,
                               int col, String msg, long msTimestamp,
                               int repeatms, int endix)
    {
        // Every StatusEvent passes the fixed id 5007 to TaskEvent.
        super(editor, 5007);
        eventType = type;
        startRow = row;
        startCol = col;
        message = msg;
        timestamp = msTimestamp;
        repeat = repeatms;
        endIndex = endix;
    }
}
