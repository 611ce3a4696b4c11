package candle.kjr.panel;

import java.util.Hashtable;

/**	PanelDataPool holds the values a panel works on by key: the initial
	values it is given and the current values it leaves.
*/
public class PanelDataPool {
	private Hashtable initial = new Hashtable();
	private Hashtable current = new Hashtable();

	public Object getInitialValue(String key) {
		return initial.get(key);
	}
	/**
	 * A null value removes the key, since Hashtable refuses null values; a later get then returns
	 * null, as for a key never set.
	 */
	public void setInitialValue(String key, Object value) {
		if ( value == null )
			initial.remove(key);
		else
			initial.put(key, value);
	}
	public Object getCurrentValue(String key) {
		return current.get(key);
	}
	public void setCurrentValue(String key, Object value) {
		if ( value == null )
			current.remove(key);
		else
			current.put(key, value);
	}
}
