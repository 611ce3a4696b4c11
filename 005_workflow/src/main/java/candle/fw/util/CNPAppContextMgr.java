package candle.fw.util;

import candle.kjr.JR_AppContext;

import java.applet.Applet;

/**	CNPAppContextMgr gives the applet of a browser client.
*/
public class CNPAppContextMgr {
	/**
	 * Delegates to JR_AppContext; this class adds no checks of its own.
	 */
	public static Applet getSafeApplet() {
		return JR_AppContext.getApplet();
	}
}
