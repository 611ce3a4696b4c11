package candle.fw.model;

/**	RequestException reports a request the server refused; the request may
	still hold a result.
*/
public class RequestException extends OperationException {
	/**
	 * Only the message is kept here; any result stays with the request.
	 */
	public RequestException(String message) {
		super(message);
	}
}
