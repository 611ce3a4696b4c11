package candle.kjr.util;

import java.awt.Color;

import javax.swing.UIManager;

/**	Colors gives the colors the framework's screens share.
*/
public class Colors {
	/**
	 * Read from the look and feel on each call, so it follows a change of look and feel.
	 */
	public static Color tableBackground() {
		return UIManager.getColor("Table.background");
	}
	public static Color tableGrid() {
		return UIManager.getColor("Table.gridColor");
	}
}
