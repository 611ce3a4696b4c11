/*
 * A modal OK/Cancel dialog listing the attributes of several groups in one scrollable list;
 * setGroupList fills it, editOK keeps the selected Attributes and ends the dialog, and
 * getSelectedAttributes returns them afterwards.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.Attribute;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;

import com.objectspace.jgl.Array;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**	AttributeSelectionDialog lists the attributes of the given groups (by
	their display name, -1022) and returns those selected when OK is pressed.
*/
public class AttributeSelectionDialog extends DialogAdapter {
	private DefaultListModel model = new DefaultListModel();
	private JList list = new JList(model);
	/**
	 * Null until OK is pressed, so after Cancel or closing the window getSelectedAttributes
	 * returns null, while OK with nothing selected gives an empty Vector.
	 */
	private Vector selected;

	public AttributeSelectionDialog(Frame parent, String title, Object context) {
		super(parent, true, OK | CANCEL, false);
		getClientPane().add(new JScrollPane(list));
		setTitle(title);
	}
	public void setGroupList(Array groups) {
		model.clear();
		for ( Enumeration g = groups.elements(); g.hasMoreElements(); ) {
			// Each group's toString is used as its name; a group giving a null attribute array
			// adds nothing and the loop goes on to the next group.
			Array attributes = Attribute.getAttributesInGroup(null, g.nextElement().toString());
			for ( Enumeration a = attributes == null ? null : attributes.elements(); a != null && a.hasMoreElements(); )
				model.addElement(new Entry((Attribute) a.nextElement()));
		}
	}
	public void setModal(boolean modal) {
		dialog.setModal(modal);
	}
	public void editOK(EditEvent event) {
		selected = new Vector();
		Object[] sel = list.getSelectedValuesList().toArray();
		for ( int i = 0; i < sel.length; i++ )
			selected.addElement(((Entry) sel[i]).attribute);
		end();
	}
	public Vector getSelectedAttributes() {
		return selected;
	}

	/**	A list entry showing an attribute's display name. */
	static class Entry {
		Attribute attribute;

		Entry(Attribute attribute) {
			this.attribute = attribute;
		}
		public String toString() {
			return String.valueOf(attribute.getProperty("-1022"));
		}
	}
}
