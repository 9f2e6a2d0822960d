/*
 * Shows one component at a time under a row of tab buttons. The components and their buttons sit
 * in two parallel vectors, and the header holds the buttons in the same order, so one index names
 * a tab in all three. insertTab and removeTabAt keep selected pointing at the same tab as indexes
 * shift. setSelectedIndex swaps the content, bolds the chosen button and calls the owner's
 * deactivateTabPanel and then activateTabPanel with the new index. A button click reaches
 * actionPerformed, which selects that button's index.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import hp.ov.jovgraph.util.ControlPanel;

/**
 * A row of tab buttons over the selected tab's component. Selecting a tab shows it and tells the
 * owning ControlPanel to deactivate the old tab and activate the new one.
 */
public class TabbedPanel extends Panel implements ActionListener
{
    /**
     * Called on every selection change and when the selected tab is removed, so it must be set
     * before tabs are selected.
     */
    public ControlPanel owner;
    /**
     * Parallel to buttons: the component and the button at one index belong to the same tab.
     */
    public Vector components = new Vector();
    public Vector buttons = new Vector();
    /**
     * -1 while nothing is selected, that is before the first insert and between removing the
     * selected tab and choosing the next one.
     */
    public int selected = -1;
    public Panel header = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    public Panel content = new Panel(new BorderLayout());

    public TabbedPanel(ControlPanel owner)
    {
        this.owner = owner;
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }

    /**
     * Inserts a tab at index, or appends it when index is negative or past the end. The first
     * tab inserted is selected. Returns the tab's index.
     */
    public int insertTab(String label, boolean enabled, Component comp, int index)
    {
        // Out-of-range indexes append: with 2 tabs, an index of -1 or 5 becomes 2.
        if (index < 0 || index > components.size())
            index = components.size();
        Button b = new Button(label);
        b.setEnabled(enabled);
        b.addActionListener(this);
        components.insertElementAt(comp, index);
        buttons.insertElementAt(b, index);
        // Inserting the button at the same index keeps the header order equal to the vectors'
        // order.
        header.add(b, index);
        header.validate();
        // Keeps the selection on the same tab: if tab 1 is selected and a tab goes in at 0 or 1,
        // selected becomes 2. A -1 is never at or above a non-negative index, so no selection
        // stays -1.
        if (selected >= index)
            selected++;
        // Only a panel with no selection gets here, so the first tab inserted becomes selected.
        if (selected == -1)
            setSelectedIndex(index);
        return index;
    }

    public void removeTabAt(int index)
    {
        if (index < 0 || index >= components.size())
            return;
        // Removing the shown tab tells the owner first and empties the content while the component
        // is still at its old index.
        if (index == selected)
        {
            owner.deactivateTabPanel();
            content.removeAll();
            selected = -1;
        }
        else if (index < selected)
            selected--;
        components.removeElementAt(index);
        // The button is taken from the header before leaving the vector, since elementAt(index)
        // still needs it.
        header.remove((Button)buttons.elementAt(index));
        buttons.removeElementAt(index);
        header.validate();
        // After the selected tab is removed, the first remaining tab is selected, not its
        // neighbour: removing selected tab 2 of 0..3 selects 0.
        if (selected == -1 && components.size() > 0)
            setSelectedIndex(0);
    }

    public Component getTabComponent(int index)
    {
        // Out-of-range indexes give null rather than an exception.
        if (index < 0 || index >= components.size())
            return null;
        return (Component)components.elementAt(index);
    }

    public int getTabCount()
    {
        return components.size();
    }

    public int indexOfTab(Component comp)
    {
        return components.indexOf(comp);
    }

    public String[] getTabNames()
    {
        // Button labels in tab order, so names[i] is the label of tab i.
        String[] names = new String[buttons.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((Button)buttons.elementAt(i)).getLabel();
        return names;
    }

    public int getSelectedIndex()
    {
        return selected;
    }

    public void setSelectedIndex(int index)
    {
        // Reselecting the current tab or giving -1 does nothing, so the owner gets no deactivate
        // and activate pair for it.
        if (index < 0 || index >= components.size() || index == selected)
            return;
        // The owner is told before selected changes, while the old tab is still current.
        owner.deactivateTabPanel();
        if (selected >= 0)
            ((Button)buttons.elementAt(selected)).setFont(null);
        selected = index;
        Component comp = getTabComponent(index);
        content.removeAll();
        content.add(comp, BorderLayout.CENTER);
        comp.setVisible(true);
        Button b = (Button)buttons.elementAt(index);
        b.setFont(new Font("Dialog", Font.BOLD, 12));
        // Called after selected and the content are updated, so the owner sees the new tab in
        // place.
        owner.activateTabPanel(index);
        // Validating the panel and then the content lays out the newly added component.
        validate();
        content.validate();
    }

    public void actionPerformed(ActionEvent e)
    {
        // A source not among the buttons gives -1, which setSelectedIndex ignores.
        setSelectedIndex(buttons.indexOf(e.getSource()));
    }
}
