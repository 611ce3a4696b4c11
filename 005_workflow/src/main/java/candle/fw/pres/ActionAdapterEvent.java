/*
 * Carries the action number of the pressed ActionAdapter, which is the event's source.
 */
package candle.fw.pres;

import java.util.EventObject;

/**	ActionAdapterEvent tells which action was performed.
*/
public class ActionAdapterEvent extends EventObject {
	private int action;

	public ActionAdapterEvent(Object source, int action) {
		super(source);
		this.action = action;
	}
	public int getAction() {
		return action;
	}
}
