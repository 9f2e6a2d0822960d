package hp.ov.jovgraph.source;

import java.util.EventObject;

/**
 * A message from a data source reader. Types: 10 message to log, 11 message to log and show;
 * the data is the message text.
 */
public class DataSourceEvent extends EventObject
{
	public int type;
	public Object data;

	public DataSourceEvent(Object source, int type, Object data)
	{
		super(source);
		this.type = type;
		this.data = data;
	}

	public int getType() { return type; }
	public Object getData() { return data; }
}
