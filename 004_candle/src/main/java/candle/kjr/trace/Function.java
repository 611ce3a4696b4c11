package candle.kjr.trace;

/**	Function is one traced entry into a function of a Unit.
*/
public class Function {
	/**	Marks the exit from the function; returns its result unchanged. */
	public Object exitFunction(Object result) {
		return result;
	}
	public void print(String line) {
		Trace.print(line);
	}
	/**	Ends tracing, writing out what is pending. */
	public static void terminate() {
		// This only flushes System.out, which is where Trace writes.
		System.out.flush();
	}
}
