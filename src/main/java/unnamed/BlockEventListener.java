/*
 * Listener contract with one callback, onMove, taking a PositionEvent.
 */
package unnamed;

import java.util.EventListener;

// event listeners
//
public interface BlockEventListener extends EventListener
{
    void onMove(PositionEvent evt);
}
