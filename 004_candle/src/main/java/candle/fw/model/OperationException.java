package candle.fw.model;

/**	OperationException reports a request the server could not carry out.
*/
public class OperationException extends Exception {
	/**
	 * QueryModelMgr.execute wraps every store failure in this exception, keeping only the
	 * failure's toString text.
	 */
	public OperationException(String message) {
		super(message);
	}
}
