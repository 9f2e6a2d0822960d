package hp.ov.jovgraph.series;

import java.util.EventObject;

/**
 * An event about a series. Types: 1 pipeline rebuilt, 20 point added (data: its index), 21
 * points added (data: their count), 23 output recomputed by a transform, 32 pipeline error
 * (data: the exception), 110 label, 111 active, 112 color or symbol changed (data: the new
 * value).
 */
public class SeriesEvent extends EventObject
{
	public int type;
	public Object data;

	public SeriesEvent(Object source, int type)
	{
		this(source, type, null);
	}

	public SeriesEvent(Object source, int type, Object data)
	{
		super(source);
		this.type = type;
		this.data = data;
	}

	public int type()
	{
		return type;
	}

	public Object data()
	{
		return data;
	}

	/** The series that sent the event. */
	public DataSeries series()
	{
		return (DataSeries) getSource();
	}
}
