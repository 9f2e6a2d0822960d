/*
 * AdjustmentEvent subclass built either from raw fields or by copying source, id, type and value
 * from another AdjustmentEvent.
 */
package unnamed;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;

public class ScrollEvent extends AdjustmentEvent
{
    public ScrollEvent(Adjustable source, int id,
                               int type, int value)
    { super(source, id, type, value); }

    public ScrollEvent(AdjustmentEvent ev)
    {
        super(ev.getAdjustable(),
              ev.getID(), ev.getAdjustmentType(),
              ev.getValue());
    }
}
