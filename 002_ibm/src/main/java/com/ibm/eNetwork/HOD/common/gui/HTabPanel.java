package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The HTabPanel is a JTabbedPane whose cards are addressed by tab name.
*  Selecting a tab fires an action event carrying the tab's name to the registered action listeners.
*/
public class HTabPanel extends JTabbedPane implements ChangeListener {
  // A vector to hold the array of action listeners registered
  Vector actionListeners = new Vector();

  /** Create a new tab panel
  */
	public HTabPanel() {
    super();
    super.addChangeListener(this);
  }

  /** Fires an action event to the listeners
  */
	private void fireActionEvent(ActionEvent e){
     // Listeners are notified in the order they were added. One registered twice is called twice.
     for (int i = 0; i < actionListeners.size(); i++) {
      ( (ActionListener)actionListeners.elementAt(i)).actionPerformed(e);
    }  
  }

  /*** The stateChanged() method is called every time a different tab is
  *    is selected, and is also called for the currently
  *    selected tab when a single tab is added or removed.
   	*/
	public void stateChanged(ChangeEvent ce){
    int selected = super.getSelectedIndex();
    // no tab is selected once the last one has been removed
    if (selected < 0)
      return;
     // issue an ActionEvent with the name of the tab
    String cardName = super.getTitleAt(selected);
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cardName); 
    fireActionEvent(ae);
  }
  
  /** Does nothing.
  */
	public void addKeyListener(KeyListener kl) { }

  /** Does nothing.
  */
	public void removeKeyListener(KeyListener kl) { }

  /** Does nothing.
  */
	public void hideTabs() { }
  
  /** Does nothing.
  */
	public void showTabs() { }

  /** Adds a component to this HTabPanel. This component is added as a single tab.
  */
	public void addCard(String cardName, Component comp){ super.add(cardName, comp); }

  /** Removes a component from the HTabPanel
  */
	public void removeCard(Component comp) { super.remove(comp); }

  /** Remove a single tab panel that has the name associated with the given tab name
  */
	public void removeCard(String cardName) {
    // check to see if the tab exists
    int numTabs = super.getTabCount();
    // Linear scan for the first tab whose title equals cardName exactly. When the search reaches
    // numTabs, there was no match.
    int tabIdx = 0;
    for (tabIdx = 0 ; (tabIdx < numTabs) && !super.getTitleAt(tabIdx).equals(cardName); tabIdx++)
      ;
    if (tabIdx == numTabs){
      System.out.println("HTabPanel.removeCard - " + cardName + " not a valid tab");
      return;
    }
    // Removing the selected tab changes the selection, which can fire an action event for the
    // newly selected tab.
    super.remove((super.getComponentAt(tabIdx)));
  }

  /** Shows the tabbed panel associated with the specifed tab name
  */
	public void setSelectedTab(String cardName) {
    // check to see if the tab exists
    int numTabs = super.getTabCount();
    int tabIdx = 0;
    for (tabIdx = 0 ; (tabIdx < numTabs) && !super.getTitleAt(tabIdx).equals(cardName); tabIdx++)
     ;
    if (tabIdx == numTabs){
      System.out.println("HTabPanel.setSelectedTab - " + cardName + " not a valid tab");
      return;
    }
    // Selecting a tab that is already selected fires no change event, so no action event is sent.
    super.setSelectedComponent(super.getComponentAt(tabIdx));
  }

  /** Adds an action listener that is notified with the tab name whenever the selected tab changes.
   */
	public void addActionListener(ActionListener al) { actionListeners.addElement(al); }

	/** Removes a previously added action listener.
  */
	public void removeActionListener(ActionListener al) { actionListeners.removeElement(al); }

  /** Set the accesible tab name for this particular HTabPanel
  */
	public void setAccessName(String aname){ super.getAccessibleContext().setAccessibleName(aname); }
  
  /** Sets the description of the accessible. This is the RI text that is spoken to the user
  */
	public void setAccessDesc(String adesc){ super.getAccessibleContext().setAccessibleDescription(adesc); }
  
}
