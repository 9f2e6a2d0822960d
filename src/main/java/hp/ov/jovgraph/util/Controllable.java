package hp.ov.jovgraph.util;

/**
 * An object that a ControlPanel can control.
 *
 * @see ControlPanel#control
 */
public interface Controllable
{
	/** The panel starts controlling this object. */
	void controlStarting(ControlPanel panel);

	/** The panel stops controlling this object. */
	void controlStopping(ControlPanel panel);
}
