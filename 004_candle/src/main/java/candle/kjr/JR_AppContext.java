package candle.kjr;

import java.applet.Applet;

/**	JR_AppContext records the applet the runtime runs in; null for an
	application.
*/
public class JR_AppContext {
	private static Applet applet;

	public static Applet getApplet() {
		return applet;
	}
	public static void setApplet(Applet applet) {
		// Passing null makes getApplet report that the runtime is an application.
		JR_AppContext.applet = applet;
	}
}
