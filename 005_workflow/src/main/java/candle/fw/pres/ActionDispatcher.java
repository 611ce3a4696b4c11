/*
 * Maps action numbers to their ActionAdapters and passes each fired event to every registered
 * listener, in the order they were added.
 */
package candle.fw.pres;

import java.util.Hashtable;
import java.util.Vector;

/**	ActionDispatcher keeps numbered actions and tells its listeners when one
	is performed.
*/
public class ActionDispatcher {
	private Hashtable actions = new Hashtable();
	private Vector listeners = new Vector();

	public void addAction(ActionAdapter action) {
		// An adapter with a number already present replaces the earlier one.
		actions.put(new Integer(action.getAction()), action);
	}
	public ActionAdapter getAction(int action) {
		return (ActionAdapter) actions.get(new Integer(action));
	}
	public void addListener(ActionAdapterListener listener) {
		listeners.addElement(listener);
	}
	void dispatch(ActionAdapterEvent event) {
		for ( int i = 0; i < listeners.size(); i++ )
			((ActionAdapterListener) listeners.elementAt(i)).actionPerformed(event);
	}
}
