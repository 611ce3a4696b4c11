package candle.fw.util;

/**	FailedOperationException reports an operation that failed for a reason
	other than the ones the caller checks for.
*/
public class FailedOperationException extends RuntimeException {
	/**
	 * Unchecked, so it needs no throws clause; this form leaves getMessage() null.
	 */
	public FailedOperationException() {
	}
	public FailedOperationException(String message) {
		super(message);
	}
}
