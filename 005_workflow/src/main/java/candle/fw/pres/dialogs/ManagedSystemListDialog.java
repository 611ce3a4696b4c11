/*
 * Lists, in an OK-only dialog, the names of the managed system lists the server returns; init()
 * must be called to fill it, and each call appends to what is already shown.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.Workspace;

import com.objectspace.jgl.Sequence;

import java.awt.Container;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**	ManagedSystemListDialog shows the managed system lists the server knows.
*/
public class ManagedSystemListDialog extends DialogAdapter {
	private DefaultListModel model = new DefaultListModel();

	private ManagedSystemListDialog(Container parent, boolean modal) {
		super(parent, modal, OK, false);
		getClientPane().add(new JScrollPane(new JList(model)));
	}
	public static ManagedSystemListDialog make(Container parent, Workspace ws, boolean modal) {
		return new ManagedSystemListDialog(parent, modal);
	}
	public void init() {
		// A failed request gives null, as does a result without NODELIST; either way the list
		// stays empty, and each list shows its -1020 name.
		PBased lists = ManagedSystemListHelper.GetManagedSystemLists("-16600", null);
		Sequence nodes = lists == null ? null : (Sequence) lists.getProperty("NODELIST");
		for ( Enumeration e = nodes == null ? null : nodes.elements(); e != null && e.hasMoreElements(); )
			model.addElement(((PBased) e.nextElement()).getProperty("-1020"));
	}
}
