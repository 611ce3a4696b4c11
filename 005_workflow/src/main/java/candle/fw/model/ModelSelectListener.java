package candle.fw.model;

/**	ModelSelectListener hears when a model is opened or selected, such as
	after a successful logon.
*/
public interface ModelSelectListener {
	/**
	 * Opened and selected are told apart by which method is called, not by the event.
	 */
	public void modelOpened(ModelEvent event);
	public void modelSelected(ModelEvent event);
}
