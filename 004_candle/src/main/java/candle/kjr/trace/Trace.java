package candle.kjr.trace;

/**	Trace writes trace lines to the console.
*/
public class Trace {
	public static void print(String line) {
		// Each call ends its line; Function.terminate flushes this same stream.
		System.out.println(line);
	}
}
