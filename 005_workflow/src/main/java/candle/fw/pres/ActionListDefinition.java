package candle.fw.pres;

import java.util.Vector;

/**	ActionListDefinition is an ordered list of action numbers and separators
	(held as -1) from which a tool bar is made.
*/
public class ActionListDefinition {
	private Vector entries = new Vector();

	public void addAction(int action) {
		entries.addElement(new Integer(action));
	}
	public void addSeparator() {
		// -1 marks a separator, so action numbers must not be negative; ToolBarAdapter treats any
		// negative number as a separator.
		entries.addElement(new Integer(-1));
	}
	public int size() {
		return entries.size();
	}
	public int get(int i) {
		return ((Integer) entries.elementAt(i)).intValue();
	}
}
