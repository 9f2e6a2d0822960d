/*
 * A non-modal log window. Lines passed to append go into a read-only text area, or, while frozen,
 * into a buffer that is flushed in one piece on unfreezing. A button row offers clear, a freeze
 * toggle and close. Close and the window's close box only hide the dialog, so its text survives
 * until it is shown again. append, clear and setFrozen synchronize on the dialog, so a flush
 * cannot interleave with a new line.
 */
package hp.ov.jovgraph;

import java.awt.Frame;
import java.awt.event.ActionListener;

import unnamed.Messages;

public final class MessagesDialog
	extends java.awt.Dialog
{
	/**
	 * Makes addNotify's inset adjustment run only once, even if the peer is created again.
	 */
	public boolean fComponentsAdjusted = false;

	public java.awt.TextArea messageText;
	public java.awt.Panel buttons;
	public java.awt.Button clearButton, freezeButton, closeButton;

	public boolean isFrozen = false;
	/**
	 * Lines received while frozen, each ending in a newline; the buffer is emptied after its
	 * contents move into the text area.
	 */
	public StringBuffer pendingMessages = new StringBuffer();

	//-------------------------------------------------------------------------
	public MessagesDialog(Frame parent, String title)
	{
		super(parent, title, false);

		java.awt.GridBagLayout gbLayout;
		java.awt.GridBagConstraints gbConstraints;

		setLayout(new java.awt.BorderLayout(0, 0));

		setVisible(false);
		setSize(
			getInsets().left + getInsets().right + 500,
			getInsets().top + getInsets().bottom + 200);

		setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));

		messageText = new java.awt.TextArea();
		messageText.setEditable(false);
		messageText.setFont(new java.awt.Font("Courier",
			java.awt.Font.PLAIN, 12));
		add("Center", messageText);

		buttons = new java.awt.Panel();
		gbLayout = new java.awt.GridBagLayout();
		buttons.setLayout(gbLayout);
		add("South", buttons);

		clearButton = new java.awt.Button();
		// All three buttons share this action command, so the listener below tells them apart by
		// source.
		clearButton.setActionCommand("button");
		clearButton.setLabel(Messages.get(5,"Clear"));
		clearButton.setBounds(5, 5, 44, 23);

		gbConstraints = new java.awt.GridBagConstraints();
		// Each button has weightx 1.0, so spare width is split evenly. With anchors WEST, centre
		// and EAST, the buttons sit at the left, middle and right.
		gbConstraints.weightx = 1.0;
		gbConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gbConstraints.fill = java.awt.GridBagConstraints.NONE;
		gbConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		((java.awt.GridBagLayout) buttons.getLayout()).setConstraints(
			clearButton, gbConstraints);
		buttons.add(clearButton);

		freezeButton = new java.awt.Button();
		freezeButton.setActionCommand("button");
		freezeButton.setLabel(Messages.get(6,"Freeze"));
		freezeButton.setBounds(189, 5, 56, 23);
		freezeButton.setForeground(new java.awt.Color(-16777216));

		gbConstraints = new java.awt.GridBagConstraints();
		gbConstraints.weightx = 1.0;
		gbConstraints.fill = java.awt.GridBagConstraints.NONE;
		gbConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		// ipadx pads the freeze button's width beyond its preferred size; its label switches to
		// the longer Unfreeze text while frozen.
		gbConstraints.ipadx = 5;
		((java.awt.GridBagLayout) buttons.getLayout()).setConstraints(
			freezeButton, gbConstraints);
		buttons.add(freezeButton);

		closeButton = new java.awt.Button();
		closeButton.setActionCommand("button");
		closeButton.setLabel(Messages.get(7,"Close"));
		closeButton.setBounds(386, 5, 47, 23);

		gbConstraints = new java.awt.GridBagConstraints();
		gbConstraints.weightx = 1.0;
		gbConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gbConstraints.fill = java.awt.GridBagConstraints.NONE;
		gbConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		((java.awt.GridBagLayout) buttons.getLayout()).setConstraints(
			closeButton, gbConstraints);
		buttons.add(closeButton);

		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				if (e.getSource() == MessagesDialog.this)
					MessagesDialog.this.MessagesDialog_WindowClosing(e);
			}
		});

		ActionListener actionListener = new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				Object source = e.getSource();
				if (source == MessagesDialog.this.clearButton)
					MessagesDialog.this.clearButton_Action(e);
				else if (source == MessagesDialog.this.freezeButton)
					MessagesDialog.this.freezeButton_Action(e);
				else if (source == MessagesDialog.this.closeButton)
					MessagesDialog.this.closeButton_Action(e);
			}
		};

		clearButton.addActionListener(actionListener);
		freezeButton.addActionListener(actionListener);
		closeButton.addActionListener(actionListener);

		setTitle(title);
	}

	//-------------------------------------------------------------------------
	public synchronized void append(String msgLine)
	{
		if (isFrozen)
		{
			pendingMessages.append(msgLine + "\n");
		}
		else
		{
			messageText.append(msgLine + "\n");
		}
	}

	//-------------------------------------------------------------------------
	public synchronized void clear()
	{
		// Clearing is ignored while frozen, and buffered lines are untouched either way.
		if (!isFrozen)
			messageText.setText("");
	}

	//-------------------------------------------------------------------------
	public synchronized void setFrozen(boolean freeze)
	{
		isFrozen = freeze;

		// Unfreezing moves the buffer into the text area in order and empties it, so freezing
		// again starts a fresh buffer.
		if (!isFrozen && pendingMessages.length() > 0)
		{
			messageText.append(pendingMessages.toString());
			pendingMessages.setLength(0);
		}

		// The label names the action the next click will take.
		freezeButton.setLabel(isFrozen ? Messages.get(8,"Unfreeze") : Messages.get(6,"Freeze"));
	}

	//-------------------------------------------------------------------------
	public boolean getFrozen()
	{
		return isFrozen;
	}

	//-------------------------------------------------------------------------
	public void addNotify()
	{
		java.awt.Component[] components;
		java.awt.Dimension d;

		// The size is read before super.addNotify because the real insets are known only once the
		// peer exists. For example, 500 by 200 with left, right, top and bottom insets of 4, 4, 23
		// and 4 becomes 508 by 227.
		d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;

		setSize(getInsets().left + getInsets().right + d.width,
		        getInsets().top + getInsets().bottom + d.height);

		components = getComponents();
		// Every child is shifted right and down by the left and top insets so it sits inside the
		// window border.
		for (int i = 0; i < components.length; ++i)
		{
			java.awt.Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}

		fComponentsAdjusted = true;
	}

	//-------------------------------------------------------------------------
	public void MessagesDialog_WindowClosing(java.awt.event.WindowEvent e)
	{
		setVisible(false);
	}

	//-------------------------------------------------------------------------
	public void clearButton_Action(java.awt.event.ActionEvent e)
	{
		clear();
	}

	//-------------------------------------------------------------------------
	public void freezeButton_Action(java.awt.event.ActionEvent e)
	{
		// Toggles freezing; unfreezing flushes the buffered lines through setFrozen.
		setFrozen(!getFrozen());
	}

	//-------------------------------------------------------------------------
	public void closeButton_Action(java.awt.event.ActionEvent e)
	{
		setVisible(false);
	}
}
