/*
 * Listener contract with one callback, onViewEvent, taking a ViewEvent.
 */
package unnamed;

import java.util.EventListener;

//
// view editing
//
public interface EditEventListener extends EventListener
{
    void onViewEvent(ViewEvent evt);
}
