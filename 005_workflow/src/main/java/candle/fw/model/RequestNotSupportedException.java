package candle.fw.model;

/**	RequestNotSupportedException reports a request that cannot be made.
*/
public class RequestNotSupportedException extends Exception {
	/**
	 * This is a checked exception, so every maker of a request must catch or declare it.
	 */
	public RequestNotSupportedException(String message) {
		super(message);
	}
}
