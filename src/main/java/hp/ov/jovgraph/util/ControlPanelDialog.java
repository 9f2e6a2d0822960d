package hp.ov.jovgraph.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import unnamed.Messages;

/**
 * A dialog box for controlling objects via ControlTabs.
 */
public final class ControlPanelDialog extends Dialog implements ActionListener
{
    /** The control button for saying okay. */
    public Button okButton;

    /** The control button for applying. */
    public Button applyButton;

    /** The control button for canceling. */
    public Button cancelButton;

    /** The control button for help. */
    public Button helpButton;

    /** The panel for controlling with. */
    public ControlPanel    cp;

    /** The listener for help requests. */
    public ActionListener  helpTarget;

    /** Construct a new ControlPanelDialog. */
    public ControlPanelDialog(Frame parent, String title)
    {
	// This form of the Dialog constructor creates a non-modal dialog.
	super(parent, title);
	setLayout(new BorderLayout(5, 5));

	/* Create the ControlPanel. */
	cp = new ControlPanel();
	add (cp, BorderLayout.CENTER);

	// create buttons for this dialog box.
	okButton = new Button(Messages.get(1, "OK"));
	// actionPerformed dispatches on these fixed commands. The button labels come from Messages and
	// may differ by locale.
	okButton.setActionCommand("okay");
	okButton.addActionListener(this);

	applyButton = new Button(Messages.get(2, "Apply"));
	applyButton.setActionCommand("apply");
	applyButton.addActionListener(this);

	cancelButton = new Button(Messages.get(3, "Cancel"));
	cancelButton.setActionCommand("cancel");
	cancelButton.addActionListener(this);

	helpButton = new Button(Messages.get(4, "Help"));
	helpButton.setActionCommand("help");
	helpButton.addActionListener(this);

	helpTarget = null;

	// Make the button panel.
	Panel buttonPanel = new Panel();
	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	buttonPanel.add(okButton);
	buttonPanel.add(applyButton);
	buttonPanel.add(cancelButton);
	buttonPanel.add(helpButton);

	// And add the button panel to the dialog.
	add (buttonPanel, BorderLayout.SOUTH);
	// getPreferredSize is overridden to a fixed 500x350, so this always sets that size.
	setSize(getPreferredSize());

	addWindowListener(new WindowListener()
	{
	    public void windowActivated (WindowEvent e) { }
	    public void windowDeactivated (WindowEvent e) { }
	    public void windowClosed (WindowEvent e) { }
	    public void windowIconified (WindowEvent e) { }
	    public void windowDeiconified (WindowEvent e) { }
	    public void windowOpened (WindowEvent e) { }
	    public void windowClosing (WindowEvent e) {
		// Closing the window acts as Cancel: pending changes are dropped and the tabs are reset.
		doCancel();
	    }
	});
    }

    /** Handle an ActionEvent. */
    public void actionPerformed(ActionEvent evt)
    {
	String cmd = evt.getActionCommand();
	// Unknown commands are ignored.
	if (cmd.equals("okay"))
	    doOkay();
	else if (cmd.equals("apply"))
	    doApply();
	else if (cmd.equals("cancel"))
	    doCancel();
	else if (cmd.equals("help"))
	    doHelp();
    } // actionPerformed()

    /** Carry out Okay operation. */
    public void doOkay()
    {
	// Changes are applied before the dialog is hidden.
	doApply();
	setModal(false);
	setVisible(false);
    }

    /** Carry out apply commands. */
    public void doApply()
    { cp.applyChanges(); }

    /** Carry out cancel commands. */
    public void doCancel()
    {
	cp.cancelChanges();
	setModal(false);
	setVisible(false);
    }

    /** Carry out help commands. */
    public void doHelp()
    {
	// With no help target the Help button does nothing. Otherwise the target gets an event from
	// this dialog with the command "controlPanel help".
	if (helpTarget != null)
	    helpTarget.actionPerformed(new ActionEvent(this,
						       ActionEvent.ACTION_PERFORMED,
						       "controlPanel help"));
    }

    /** Set the help target for this dialog. */
    public void setHelpTarget(ActionListener handler)
    { helpTarget = handler; }

    /** Get the action listener for help commands. */
    public ActionListener getHelpTarget()
    { return (helpTarget); }

    /** Get the contents of this dialog. */
    public ControlPanel getControls()
    { return (cp); }

    /** Return the preferred size for a dialog box. */
    public Dimension getPreferredSize()
    { return (new Dimension(500, 350)); }

    /** Return the minimum size for a dialog box. */
    public Dimension getMinimumSize()
    { return (new Dimension(200, 200)); }
}
