package candle.kjr.trace;

/**	Client connects a program to the trace. Trace lines go to the console,
	so there is nothing to set up.
*/
public class Client {
	/**
	 * This does nothing: the applet is ignored because Trace needs no connection.
	 */
	public static void initialize(Object applet) {
	}
}
