/*
 * Lets an object be told through a PropertyEvent when a property is put on a PropertyList.
 */
package hp.ov.jovgraph.util;

import java.util.EventListener;

public interface PropertyListener extends EventListener
{
	void propertyChanged(PropertyEvent e);
}
