package hp.ov.jovgraph.series;

/**
 * Thrown when an operand is set past the number of operands a DataTransform takes.
 */
public class TooManyOperandsException extends Exception
{
	public TooManyOperandsException(String msg)
	{
		super(msg);
	}
}
