package hp.ov.jovgraph.util;

import java.awt.Panel;

/**
 * One tab of a ControlPanel. The tab's name is its label. A tab applies its settings to the
 * controlled object and is reset from it; setChanged marks it for the next apply.
 */
public abstract class ControlTab extends Panel
{
	/** The panel holding this tab, set by ControlPanel.addTab. */
	public ControlPanel controlPanel;

	public ControlTab(String name)
	{
		setName(name);
	}

	/** Apply the tab's settings to the controlled object. */
	public abstract void apply(Controllable c);

	/** Load the tab's settings from the controlled object. */
	public abstract void reset(Controllable c);

	/** The tab is selected. */
	public void activate()
	{
	}

	/** Another tab is selected. */
	public void deactivate()
	{
	}

	/** Marks this tab changed, so the panel applies it next time. */
	public void setChanged()
	{
		if (controlPanel != null)
			controlPanel.setTabChanged(this);
	}
}
