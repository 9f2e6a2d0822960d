package hp.ov.jovgraph.chart;

import java.util.EventObject;

/**
 * An event from a chart view. Types: 40 cursor on, 41 cursor moved (data: the x position as a
 * Double), 42 cursor off.
 */
public class ChartViewEvent extends EventObject
{
	public int type;
	public Object data;

	public ChartViewEvent(Object source, int type, Object data)
	{
		super(source);
		this.type = type;
		this.data = data;
	}

	public int type() { return type; }
	public Object data() { return data; }
}
