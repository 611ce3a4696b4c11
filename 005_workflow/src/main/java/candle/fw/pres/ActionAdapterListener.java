package candle.fw.pres;

/**	ActionAdapterListener is told when an action is performed.
*/
public interface ActionAdapterListener {
	/**
	 * This is called once per press, with the action's number in the event.
	 */
	public void actionPerformed(ActionAdapterEvent event);
}
