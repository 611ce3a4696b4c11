package candle.kjr.panel;

/**	CPanelDialog is the definition a panel is being built from, as its
	handler sees it before the build: the panel id and its handler class.
*/
public class CPanelDialog {
	private String id;
	private String handlerClass;

	/**
	 * Bundle builds one only for a non-empty handler attribute.
	 */
	public CPanelDialog(String id, String handlerClass) {
		this.id = id;
		this.handlerClass = handlerClass;
	}
	public String getId() {
		return id;
	}
	public String getHandlerClass() {
		return handlerClass;
	}
}
