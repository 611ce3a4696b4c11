/*
 * Popup menu that re-broadcasts clicks on its items as ActionEvents whose source is the menu, and
 * hands focus back to the invoking component when it closes. Items join the shared adapter only
 * through add or insert here. show records the invoker, and whichever close callback comes first
 * returns focus to it and clears the record.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class
HPopupMenu extends JPopupMenu implements PopupMenuListener {
Component sourceObject = null;
ActionListenerAdapter actionListenerAdapter = new ActionListenerAdapter();

	public 
	HPopupMenu() {
		this("");
	}

	public 
	HPopupMenu(String name) {
		super(name);
		super.addPopupMenuListener(this);
	}

	public JMenuItem add(JMenuItem item)
	{
		item.addActionListener(actionListenerAdapter);
		return super.add(item);
	}

	public JMenuItem add(String string)
	{
		HMenuItem i = new HMenuItem(string);
		return add(i);
	}

	public int 
	getItemCount() {
		// Counts only children that are menu elements, so separators take no index in getItemCount
		// or getItem.
		return super.getSubElements().length;
	}

	public HMenuItem 
	getItem(int index) {
		// Throws ClassCastException when the element at that index is a plain JMenuItem or a
		// submenu rather than an HMenuItem.
		return (HMenuItem)super.getSubElements()[index];
	}

	public void 
	addActionListener(ActionListener l) {
		actionListenerAdapter.addActionListener(l);
	} 

	public void 
	removeActionListener(ActionListener l) {
		actionListenerAdapter.removeActionListener(l);
	} 

	public void 
	show(Component c, int x, int y) {
		sourceObject = c;
		super.show(c, x, y);
		// Requests focus for the popup after showing it; the saved component gets focus back on
		// close.
		requestFocus();
	} 

	public void
	popupMenuCanceled(PopupMenuEvent p) {
		if (sourceObject == null) return;
		// Clearing the field makes the later of the two close callbacks a no-op, so focus is
		// restored once.
		sourceObject.requestFocus();sourceObject = null;
	} 

	public void
	popupMenuWillBecomeInvisible(PopupMenuEvent p) {
		if (sourceObject == null) return;
		sourceObject.requestFocus();sourceObject = null;
	} 

	public void
	popupMenuWillBecomeVisible(PopupMenuEvent p) {
	} 

	public void
	insert(Component c, int index)
	{
		if (c instanceof AbstractButton)
		{
			AbstractButton b = (AbstractButton)c;
			b.addActionListener(actionListenerAdapter);
		}
		super.insert(c, index);
	}


	// Helper class to attach an ActionListener to
	// all submenu items
	class
	ActionListenerAdapter implements ActionListener {
		Vector listeners = new Vector();

		public void
		actionPerformed(ActionEvent e) {
			// Id, command and modifiers are copied; the command defaults to the item's label, so
			// listeners tell items apart by it.
			ActionEvent newEvent = new ActionEvent(HPopupMenu.this, 			e.getID(), e.getActionCommand(), e.getModifiers());
			for (int i = 0; i < listeners.size(); i++)
				((ActionListener)listeners.elementAt(i)).actionPerformed(newEvent);
		}

		void 
		addActionListener(ActionListener l) {
			listeners.addElement(l);
		}

		void 
		removeActionListener(ActionListener l) {
			listeners.removeElement(l);
		}
	} // end of class

} // end of class
