package candle.fw.pres;

import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;

import java.awt.Image;

/**	ResourceGroup is the text, tool tip and icon of an action: the strings
	<id>_S_TEXT and <id>_TEXT and the image <id>_ICON.
*/
public class ResourceGroup {
	private String id;

	/**
	 * id is the prefix: id A gives A_S_TEXT, A_TEXT and A_ICON.
	 */
	public ResourceGroup(String id) {
		this.id = id;
	}
	public String getText() {
		// The short text is the button label when there is no icon; _TEXT is the tool tip.
		return KfwBundle.getBundle().getString(id + "_S_TEXT");
	}
	public String getToolTip() {
		return KfwBundle.getBundle().getString(id + "_TEXT");
	}
	public Image getIcon() {
		return KfwBundle.getBundle().getImage(id + "_ICON");
	}
}
