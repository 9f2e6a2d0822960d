package hp.ov.jovgraph.chart;

import java.util.EventObject;

/**
 * An event about a chart's series list. Types: 10 series added, 11 removed, 12 moved; the data
 * is the series.
 */
public class ChartEvent extends EventObject
{
	public int type;
	public Object data;

	public ChartEvent(Object source, int type, Object data)
	{
		super(source);
		this.type = type;
		this.data = data;
	}

	public int type() { return type; }
	public Object data() { return data; }
}
