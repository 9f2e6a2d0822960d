/*
 * Receives the reader messages that SourceManager fires through its multicaster.
 */
package hp.ov.jovgraph.source;

import java.util.EventListener;

public interface DataSourceListener extends EventListener
{
	void dataSourceEvent(DataSourceEvent e);
}
