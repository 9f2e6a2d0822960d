package hp.ov.jovgraph.util;

import java.awt.BorderLayout;

/**
 * Stands for a tab that is made only when it is first activated. The named ControlTab class is
 * then created, reset from the panel's controlled object, and handed apply, reset, activate and
 * deactivate from then on.
 */
public class PlaceHolderTab extends ControlTab
{
	public String className;
	public ControlTab tab;

	public PlaceHolderTab(String label, String className)
	{
		super(label);
		this.className = className;
		setLayout(new BorderLayout());
	}

	public void activate()
	{
		if (tab == null)
		{
			try
			{
				tab = (ControlTab) Class.forName(className)
					.getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
			tab.controlPanel = controlPanel;
			add(tab, BorderLayout.CENTER);
			tab.setVisible(true);
			validate();
			if (controlPanel != null)
				tab.reset(controlPanel.controlled());
		}
		tab.activate();
	}

	public void deactivate()
	{
		if (tab != null)
			tab.deactivate();
	}

	public void apply(Controllable c)
	{
		if (tab != null)
			tab.apply(c);
	}

	public void reset(Controllable c)
	{
		if (tab != null)
			tab.reset(c);
	}
}
