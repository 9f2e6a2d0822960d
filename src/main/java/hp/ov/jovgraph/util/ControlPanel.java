package hp.ov.jovgraph.util;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.util.Vector;

import unnamed.TabbedPanel;

/**
 * A class for managing multiple ControlTabs.  A ControlPanel allows
 * a client, such as a user interface container, to manage a group of
 * independently defined ControlTabs as a group.
 * <P>
 * In addition to managing a list of ControlTabs, this class also
 * controls which ControlTab is active.  Only one ControlTab can be active
 * at a time.  Modifications to a Controllable object can be applied
 * via the applyChanges method, or taken back via cancelChanges.
 * <P>
 * Changes are only applied once the ControlPanel is associated with a
 * Controllable object.  Use the control() and controlled() methods.
 *
 * @see ControlTab
 * @see Controllable
 */
public final class ControlPanel
    extends Panel
{
    /** The tab portion of the panel. */
    public TabbedPanel tabs;

    /**
     * The object that this ControlPanel is controlling at the moment.
     */
    public Controllable controlled;

    /**
     * The list of tabs that have been changed since their values were
     * applied to the controllee.   This list is replaced with each
     * apply operation and cleared with each cancel operation.
     */
    public Vector changedList;

    /**
     * The tab panel that is active at any instant.  Only one active
     * panel is allowed at any given time.
     */
    public ControlTab activeTab;

    /** ControlPanel constructor. */
    public ControlPanel()
    {
	setLayout(new BorderLayout(0, 0));

	// All state in this panel, including changedList and controlled, is guarded by locking tabs
	// rather than this.
	this.tabs = new TabbedPanel(this);
	add(tabs, BorderLayout.CENTER);
	controlled = null;
	activeTab = null;
	changedList = new Vector();
    }

    /**
     * Add a ControlTab to the ControlPanel at the given index of the
     * tab list.
     *
     * @param tab the ControlTab to add
     * @param id the index at which the tab is to be added
     *
     * @return the result of adding the tab to the tab list
     *
     * @see ControlTab
     */
    public int addTab(ControlTab tab, int id)
    {
	synchronized (tabs)
	{
	    // The tab's back-reference is set before insertion, so the tab can already reach this
	    // panel while it is being inserted.
	    tab.controlPanel = this;
	    return tabs.insertTab(tab.getName(), true,
			  tab, id);
	}
    }

    /**
     * Add a PlaceHolderTab built from the given strings to the
     * ControlPanel.
     *
     * @param label the tab's label
     * @param className the name of the ControlTab class made on first activation
     * @param id the index at which the tab is to be added
     *
     * @return the result of adding the tab to the tab list
     *
     * @see ControlTab
     * @see PlaceHolderTab
     */
    public int addTab(String label, String className, int id)
    {
	return (addTab(new PlaceHolderTab(label, className), id));
    }

    /**
     * Remove the given ControlTab from the ControlPanel.
     *
     * @param tab the ControlTab to remove
     */
    public void removeTab(ControlTab tab)
    {
      synchronized(tabs)
	{
	  // The index is looked up inside the same lock, so it cannot shift before the removal.
	  tabs.removeTabAt(getTabIndex(tab));
	  tab.controlPanel = null;
	}
    }

    /**
     * Remove the given ControlTab from the ControlPanel.
     *
     * @param id the ID of the ControlTab to remove
     */
    public void removeTab(int id)
    {
      synchronized(tabs) {
	// The tab is fetched before removal because afterwards the index no longer refers to it.
	ControlTab tab = getTab(id);
	tabs.removeTabAt(id);
	tab.controlPanel = null;
      }
    }

    /**
     * Query to get a ControlTab from a given ControlTab name. <br>
     * If the tab name does not exist, return a null.
     *
     * @param name the name of a ControlTab
     *
     * @return the ControlTab that is associated with this name in
     * this ControlPanel
     *
     * @see ControlTab
     */
    public ControlTab getTab(String name)
    {
      String[] names = null;
      synchronized(tabs) {
	// A null name list gives null. Null entries are skipped, and the first tab with a matching
	// name wins.
	if ((names = getTabNames()) == null)
	  return (null);
	for (int i = 0; i < names.length; i++)
        {
	  if ((names[i] != null) && names[i].equals(name))
	    return (getTab(i));
	}
      }
	return (null);
    }

    /**
     * Query to get the ControlTab at a given index.
     *
     * @param id the index of a ControlTab in this ControlPanel
     *
     * @return the ControlTab that is represented by this
     *    ID in this ControlPanel
     *
     * @see ControlTab
     */
    public ControlTab getTab(int id) {
      synchronized(tabs) {
	return ((ControlTab)tabs.getTabComponent(id));
      }
    }

    /**
     * Return the number of ControlTabs contained in this ControlPanel.
     *
     * @return the number of ControlTabs contained in this ControlPanel.
     */
    public int getTabCount()
    {
      synchronized(tabs) {
	return (tabs.getTabCount());
      }
    }

    /**
     * Get the index of this ControlTab within the ControlPanel.
     *
     * @param tab a ControlTab instance
     * @return the index of the ControlTab
     */
    public int getTabIndex(ControlTab tab)
    {
      synchronized(tabs) {
	return (tabs.indexOfTab(tab));
      }
    }

    /**
     * Query for all tab names.
     *
     * @return an array of all tab names for this ControlPanel.
     * @see ControlTab
     */
    public String[] getTabNames() {
      synchronized(tabs) {
	return (tabs.getTabNames());
      }
    }

    /**
     * Change the active tab view to the given tab name.
     */
    public void showTab(String name) 
    {
	// Resolves the name to an index before selecting.
	showTab(getTabIndex(getTab(name)));
    }
    /**
     * Change the active tab view to the given tab index.
     * @param id the index of a ControlTab
     * @see ControlTab
     */
    public void showTab(int id)
    {
      synchronized(tabs) {
	// Selecting the tab that is already selected does nothing.
	if (id == tabs.getSelectedIndex())
	  return;
	tabs.setSelectedIndex(id);
      }
    }

    /**
     * Set the given tab to the "changed" state.<br> Changed tabs are those
     * who need to be delivered to the controllee via its next
     * applyChanges call.
     *
     * @param tab a ControlTab instance
     * @see ControlTab
     */
    public void setTabChanged(ControlTab tab)
    {
      synchronized(tabs) {
	//set the tab changed only when it is not already in the list
	if (changedList.indexOf(tab) == -1)
	  changedList.addElement(tab);
      }
    }

    /**
     * Is the given tab in the "changed" state?
     */
    public boolean isTabChanged(ControlTab tab)
    {
      synchronized(tabs) {
	return (changedList.indexOf(tab) != -1);
      }
    }

    /** Activate a particular tab panel if not already activated. */
    public void activateTabPanel(int id)
    {
	activateTabPanel(getTab(id));
    }

    /**
     * Activate a particular tab panel, ignoring nulls or attempts to
     * activate an already-active panel.
     *
     * @param tab the ControlTab to make active
     */
    public void activateTabPanel(ControlTab tab)
    {
	// A null tab or the current active tab is ignored. The previous active tab is not deactivated
	// here.
	if ((tab == null) || (tab == activeTab))
	    return;
	// tell the newly-activated tab to activate
	tab.activate();
	// activeTab is updated only after activate() returns.
	activeTab = tab;
    } // activateTabPanel()

    /**
     * Deactivate the currently active ControlTab, if one has
     * been activated.
     *
     */
    public void deactivateTabPanel()
    {
	if(activeTab == null) return;
	activeTab.deactivate();
	activeTab = null;
    }

    /**
     * Apply the changes made to the ControlTabs at the
     * ControlPanel level to the Controllable.
     *
     */
    public void applyChanges()
    {
	synchronized(tabs) {
	  // The list is swapped out before the controllee check, so pending changes are discarded when
	  // nothing is controlled. Tabs are applied in the order they were first marked.
	  Vector list = this.changedList;
	  this.changedList = new Vector();	// clear it.
	  if (controlled == null)
	    return;

	  ControlTab tab;
	  for (int i = 0; i < list.size(); i++) {
	    tab = (ControlTab)list.elementAt(i);
	    tab.apply(controlled);
	  }
	}
    }

    /**
     * Cancel the changes made to the ControlTabs at the
     * ControlPanel level.
     *
     */
    public void cancelChanges()
    {
	synchronized(tabs) {
	  // Pending changes are dropped even without a controllee. With one, every tab is reset from
	  // it, not only the changed tabs.
	  changedList.removeAllElements();
	  if (controlled == null) return;
	  for (int idx = 0; idx < tabs.getTabCount(); idx++) {
                ControlTab  t = getTab(idx);
                t.reset(controlled);
	  }
	}
    }

    /**
     * Control an object using this ControlPanel as
     * the controller.
     * <P>
     * When a new Controllable is assigned, the previous one is told
     * that control is stopping, the new one is told that control is
     * starting, and all ControlTabs are reset from it.
     */
    public void control(Controllable controlled) {
      synchronized(tabs) {
	// Re-assigning the same object does nothing: no stop, no start and no reset.
	if (controlled == this.controlled)
	  return;

	// The old object is told control is stopping before the field switches to the new one.
	if (this.controlled != null)
	  this.controlled.controlStopping(this);
	this.controlled = controlled;
	if (this.controlled != null)
	  this.controlled.controlStarting(this);

	// Resets every tab from the new controllee and drops changes made against the old one.
	cancelChanges();	// theoretically, nothing to cancel at this
				// point, but let's remove any residual state.
      }
    }

    /** Recover the control that has been previously set. */
    public Controllable controlled() {
      synchronized(tabs) {
	return (controlled);
      }
    }
}
