package candle.kjr;

/**	JR_Utility holds runtime helpers.
*/
public class JR_Utility {
	public static void gc() {
		// Only a request: the JVM may ignore it or collect later.
		System.gc();
	}
}
