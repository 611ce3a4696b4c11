package candle.fw.model;

import candle.fw.util.FailedOperationException;

import java.awt.Component;
import java.net.ConnectException;

/**	Authorizer checks a user's logon to a host; the host is a PBased holding
	the host id (-1020), the user id (-12100) and the password (-12103).
*/
public interface Authorizer {
	/**
	 * A failure is thrown, not returned: a refused logon, a failed operation and an unreachable
	 * host each has its own exception.
	 */
	public Object authorize(Object host)
		throws SecurityException, FailedOperationException, ConnectException;
	public Object authorize(Object host, Component parent)
		throws SecurityException, FailedOperationException, ConnectException;
}
