package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.PanelDataPool;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;

/**	DistributionPanelHandler is the handler of the distribution panel: the
	managed systems (MS_LIST) and lists (MSL_LIST) not yet assigned are
	offered in AvailableList, the assigned ones (ASSIGNED_LIST, Pairs of a
	name and 1 for a managed system or 0 for a list) are in AssignedList, and
	AddButton and RemoveButton move the selected entries across.
*/
public class DistributionPanelHandler extends CPanelBaseHandler {
	private PanelDataPool pool;
	private DefaultListModel available = new DefaultListModel();
	private DefaultListModel assigned = new DefaultListModel();

	/**	Adds to target the names (-1020) of the source entries not in assigned;
		an entry of target is a Pair of the name and 1 for managed systems, 0 for lists.
	*/
	public static void populateAvailableList(Array target, Sequence source, Array assigned, boolean managedSystems) {
		// target is cleared first, even when source is null.
		target.clear();
		if ( source == null )
			return;
		for ( Enumeration e = source.elements(); e.hasMoreElements(); ) {
			// Names are trimmed before comparing, but assigned names are compared as they are;
			// each -1020 must be a non-null String.
			String name = ((String) ((PBased) e.nextElement()).getProperty("-1020")).trim();
			boolean taken = false;
			// assigned must not be null, and every pair is checked even after a match.
			for ( Enumeration a = assigned.elements(); a.hasMoreElements(); )
				taken |= name.equals(((Pair) a.nextElement()).first);
			if ( !taken )
				target.add(new Pair(name, new Integer(managedSystems ? 1 : 0)));
		}
	}
	public void afterPanelBuilt() {
		// Each named component must exist with this type.
		final JList availableList = (JList) tPanel.getComponent("AvailableList");
		final JList assignedList = (JList) tPanel.getComponent("AssignedList");
		availableList.setModel(available);
		assignedList.setModel(assigned);
		((JButton) tPanel.getComponent("AddButton")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(availableList, available, assigned);
			}
		});
		((JButton) tPanel.getComponent("RemoveButton")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(assignedList, assigned, available);
			}
		});
	}
	private void move(JList list, DefaultListModel from, DefaultListModel to) {
		// The selection is copied before anything moves, since removing entries changes it.
		Object[] selected = list.getSelectedValuesList().toArray();
		for ( int i = 0; i < selected.length; i++ ) {
			// Entry does not override equals, so the very object selected is removed and its pair
			// moves with it.
			from.removeElement(selected[i]);
			to.addElement(selected[i]);
		}
	}
	public void setData(Object data) {
		super.setData(data);
		// data must be a PanelDataPool, and it is kept for getData.
		pool = (PanelDataPool) data;
		available.clear();
		assigned.clear();
		// Managed systems come before lists, and a missing value adds nothing.
		fill(available, (Array) pool.getInitialValue("MS_LIST"));
		fill(available, (Array) pool.getInitialValue("MSL_LIST"));
		fill(assigned, (Array) pool.getInitialValue("ASSIGNED_LIST"));
	}
	private void fill(DefaultListModel model, Array pairs) {
		for ( Enumeration e = pairs == null ? null : pairs.elements(); e != null && e.hasMoreElements(); )
			model.addElement(new Entry((Pair) e.nextElement()));
	}
	/**
	 * Only the assigned entries are written back, in list order, as the current value; initial
	 * values stay.
	 */
	public void getData() {
		Array result = new Array();
		for ( int i = 0; i < assigned.size(); i++ )
			result.add(((Entry) assigned.get(i)).pair);
		pool.setCurrentValue("ASSIGNED_LIST", result);
	}

	/**	A list entry showing the name of its pair. */
	static class Entry {
		Pair pair;

		Entry(Pair pair) {
			this.pair = pair;
		}
		public String toString() {
			// pair.first is the name, so two entries with the same name look alike.
			return String.valueOf(pair.first);
		}
	}
}
