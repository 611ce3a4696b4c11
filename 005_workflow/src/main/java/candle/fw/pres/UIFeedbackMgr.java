/*
 * Switches a component between the wait cursor and the default cursor; the splash and refresh
 * forms pass through to the first method, where the all and modal arguments have no effect and a
 * null component is skipped.
 */
package candle.fw.pres;

import java.awt.Component;
import java.awt.Cursor;

/**	UIFeedbackMgr shows that a window is busy with the wait cursor.
*/
public class UIFeedbackMgr {
	public static void setForegroundBusy(Component c, boolean busy, boolean all, boolean modal) {
		if ( c != null )
			c.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}
	public static void setForegroundBusy(Splash splash, boolean busy) {
		if ( splash != null )
			setForegroundBusy(splash.getWindow(), busy, true, false);
	}
	public static void refreshForegroundBusy(Component c, boolean busy) {
		setForegroundBusy(c, busy, true, false);
	}
}
