package candle.kjr.panel;

import java.awt.Component;

/**	CPanelBaseHandler is the controller of a built panel: the panel calls it
	before and after it is built, when data is set or taken, and on cleanup.
*/
public class CPanelBaseHandler {
	protected CPanel tPanel;
	private Object data;

	public CPanelBaseHandler() {
	}
	/**
	 * Package-private, so only CPanel's constructor sets it; tPanel stays null until a panel takes
	 * this handler.
	 */
	void setPanel(CPanel panel) {
		tPanel = panel;
	}
	public void beforePanelBuilt(CPanelDialog definition) {
	}
	public void afterPanelBuilt() {
	}
	public void afterDataLoaded() {
	}
	public void setData(Object data) {
		this.data = data;
	}
	public void getData() {
	}
	public Component getInitialFocusComponent() {
		return null;
	}
	/**
	 * Drops the object given to setData.
	 */
	public void cleanup() {
		data = null;
	}
}
