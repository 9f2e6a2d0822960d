/*
 * Builds a general control tab: a centred row of three buttons whose clicks are forwarded to the
 * single listener passed to the constructor. Each click goes out as a new action event with this
 * tab as its source. The listener receives the commands "messages", "sources" and "about".
 */
package hp.ov.jovgraph;

import hp.ov.jovgraph.util.ControlTab;
import hp.ov.jovgraph.util.Controllable;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.Messages;

public final class GeneralControlTab
	extends ControlTab
	implements ActionListener
{
	public Button msgsButton;
	public Button srcsButton;
	public Button aboutButton;

	/**
	 * Receiver of the forwarded button events; it may be null, in which case clicks are dropped.
	 */
	public ActionListener actionListener;

	//-------------------------------------------------------------------------
	public GeneralControlTab(ActionListener listener)
	{
		super(Messages.get(20,"Misc"));

		actionListener = listener;

		GridBagLayout gbLayout;
		GridBagConstraints gbConstraints;

		gbLayout = new GridBagLayout();
		setLayout(gbLayout);

		setVisible(false);

		Panel pCenter = new Panel();
		pCenter.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		gbConstraints = new GridBagConstraints();
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		// With weightx 1.0 and fill BOTH, the button panel takes all spare width, and its
		// FlowLayout then centres the buttons with 5-pixel gaps.
		gbConstraints.weightx = 1.0;
		gbConstraints.fill = GridBagConstraints.BOTH;
		gbConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		((GridBagLayout) getLayout()).setConstraints(pCenter,gbConstraints);
		add(pCenter);

		msgsButton = new java.awt.Button();
		msgsButton.setActionCommand("messages");
		msgsButton.setLabel(Messages.get(21,"Messages..."));
		// Each button reports to this tab rather than straight to the outer listener, so the
		// forwarded event can carry a fixed command and this tab as source.
		msgsButton.addActionListener(this);
		pCenter.add(msgsButton);

		srcsButton = new java.awt.Button();
		srcsButton.setActionCommand("sources");
		srcsButton.setLabel(Messages.get(22,"Data Sources..."));
		srcsButton.addActionListener(this);
		pCenter.add(srcsButton);

		aboutButton = new java.awt.Button();
		aboutButton.setActionCommand("sources");
		aboutButton.setLabel(Messages.get(23,"About..."));
		aboutButton.addActionListener(this);
		pCenter.add(aboutButton);
	}

	//-------------------------------------------------------------------------
	public void apply(Controllable c)
	{
	}

	//-------------------------------------------------------------------------
	public void reset(Controllable c)
	{
		if (c == null)
			return;
	}

	//-------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		if (actionListener == null)
			return;

		// The outgoing command is picked by which button fired, not by that button's own action
		// command, so each of the three buttons maps to its own command here.
		Object source = e.getSource();

		if (source == msgsButton)
		{
			actionListener.actionPerformed(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "messages"));
		}
		else if (source == srcsButton)
		{
			actionListener.actionPerformed(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "sources"));
		}
		else if (source == aboutButton)
		{
			actionListener.actionPerformed(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "about"));
		}
	}
}
