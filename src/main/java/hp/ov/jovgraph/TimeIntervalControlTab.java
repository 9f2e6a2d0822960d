/*
 * Lets the user choose whether the chart uses a user-set time resolution, and edit that interval
 * as text. reset must run first: it stores the view's chart and loads its flag and resolution into
 * the choice and field, and apply writes them back. Choice index 0 means resolution by data and
 * index 1 user defined. Switching the choice reloads the field from the chart, and any edit or
 * switch marks the tab changed.
 */
package hp.ov.jovgraph;

import hp.ov.jovgraph.chart.Chart;
import hp.ov.jovgraph.chart.ChartView;
import hp.ov.jovgraph.util.ControlTab;
import hp.ov.jovgraph.util.Controllable;
import hp.ov.jovgraph.util.TimeUtil;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.ParseException;

/**
 * The control tab for the chart's time resolution.
 */
public final class TimeIntervalControlTab extends ControlTab 
{
    public Choice resChoice;
    public TextField resField;

    public Chart chart;
    
    /**
     * The Constructor
     */
    public TimeIntervalControlTab ()
    {
	super("Time Interval");
	setLayout(new GridBagLayout());
	setVisible(false);
	GridBagConstraints gbc; 

	Label l = new Label("Time resolution policy");
	l.setAlignment(Label.RIGHT);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 4;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.ipadx = 4;
	((GridBagLayout) getLayout()).setConstraints(l, gbc);
	add(l);

	resChoice = new Choice();
	resChoice.add("Resolution by data");
	resChoice.add("Resolution user defined");
	
	resChoice.addItemListener(new ItemListener(){
	    public void itemStateChanged(ItemEvent e){
		resChoiceChanged();
	    }
	});

	gbc = new GridBagConstraints();
	// RELATIVE places the control right after the label on the same row.
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 0;
	gbc.gridwidth = 4;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.ipadx = 4;
	((GridBagLayout) getLayout()).setConstraints(resChoice, gbc);
	add(resChoice);

	l = new Label("Time resolution interval");
	l.setAlignment(Label.RIGHT);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.gridwidth = 4;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.ipadx = 4;
	((GridBagLayout) getLayout()).setConstraints(l, gbc);
	add(l);
	
	resField = new TextField();
	resField.addTextListener(new TextListener(){
	    public void textValueChanged(TextEvent e){
		resFieldChanged();
	    }
	});
	gbc = new GridBagConstraints();
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 1;
	gbc.gridwidth = 4;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.ipadx = 4;
	((GridBagLayout) getLayout()).setConstraints(resField, gbc);
	add(resField);
    }

    /**
     * Applies the changes.
     */
    public void apply(Controllable c) {
	if (c == null)
	    return;

	// A disabled field means resolution by data, so the stored resolution is kept. Text that fails
	// to parse also leaves it unchanged, yet the use-resolution flag below is still written.
	if (resField.isEnabled()) {
	    try {
		TimeUtil.Interval interval = 
		    new TimeUtil.Interval(resField.getText());
		chart.setResolution(interval.secs());
	    } catch (ParseException e) {
	    }
	}
	chart.setUseResolution((resChoice.getSelectedIndex() == 1));
    }

    /**
     * Loads the chart's resolution settings into the controls.
     */
    public void reset(Controllable c) {
	if (c == null)
	    return;
	ChartView chartView = (ChartView)c;
	chart = chartView.getChart();

	// The choice and field follow the chart's current flag, discarding unapplied edits.
	if (chart.getUseResolution()) {
	    resChoice.select(1);
	    loadResField( true);
	} else {
	    resChoice.select(0);
	    loadResField( false);
	}
    }

    public void resChoiceChanged() {
	// Switching back to user defined reloads the chart's stored resolution, replacing any text
	// typed before.
	loadResField((resChoice.getSelectedIndex() == 1));
	setChanged();
    }

    /**
     * When userDefined is false, the field is cleared and disabled, and apply then skips the resolution.
     */
    public void loadResField( boolean userDefined) {
	if (userDefined) {
	    TimeUtil.Interval interval = 
		new TimeUtil.Interval(chart.getResolution(), TimeUtil.Interval.SEC);
	    resField.setText( interval.toString());
	    resField.setEnabled( true);
	} else {
	    resField.setText( "");
	    resField.setEnabled( false);
	}
    }

    public void resFieldChanged() {
	// Each text change marks the tab changed; the text is parsed only in apply.
	setChanged();
    }

}
