package candle.fw.util;

import java.util.Hashtable;

/**	CNPGlobalAppContext holds the properties shared by the whole
	application, such as the current USER.
*/
public class CNPGlobalAppContext {
	private static boolean isApplet;
	private static Object applet;
	private static Hashtable properties = new Hashtable();

	/**	Sets up the context for an applet, or for an application when
		isApplet is false.
	*/
	public static void make(boolean isApplet, Object applet) {
		CNPGlobalAppContext.isApplet = isApplet;
		CNPGlobalAppContext.applet = applet;
		// make starts a fresh table, so any properties put before it are lost.
		properties = new Hashtable();
	}
	public static Object getProperty(String name) {
		return properties.get(name);
	}
	public static boolean isBrowserClient() {
		return isApplet;
	}
	public static void putProperty(String name, Object value) {
		// Hashtable takes no null name or value; putting either throws NullPointerException.
		properties.put(name, value);
	}
}
