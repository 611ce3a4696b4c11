/*
 * Client-side proxy for the round-trip timeout policy, whose single attribute relative_expiry is
 * fetched by a remote call or, when the object is colocated, straight from the servant. An endless
 * loop wraps both paths: RemarshalException and a null ServantObject send control back to the
 * _is_local test, while a result or an exception leaves it.
 */
package org.omg.Messaging;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _RelativeRoundtripTimeoutPolicyStub extends _PolicyStub implements RelativeRoundtripTimeoutPolicy {

	/**
	 * Loads the operations interface by name during class initialization; _servant_preinvoke
	 * receives it as the type the local servant must implement.
	 */
	public static final Class _opsClass = _RelativeRoundtripTimeoutPolicyStub.relativeRoundtripTimeoutPolicyOperationsClass == null
			? (relativeRoundtripTimeoutPolicyOperationsClass = loadClass("org.omg.Messaging.RelativeRoundtripTimeoutPolicyOperations"))
			: _RelativeRoundtripTimeoutPolicyStub.relativeRoundtripTimeoutPolicyOperationsClass;
	private static String[] repositoryIds = { "IDL:omg.org/Messaging/RelativeRoundtripTimeoutPolicy:1.0",
			"IDL:omg.org/CORBA/Policy:1.0" };

	public String[] _ids() {
		return repositoryIds;
	}

	public long relative_expiry() {
		while (true) {
			if (!_is_local()) {
				InputStream $in = null;
				org.omg.CORBA.portable.OutputStream $out = null;
				long $result = 0L;

				try {
					// The second argument requests a reply, since the attribute value travels back
					// in it.
					$out = _request("_get_relative_expiry", true);
					$in = _invoke($out);
					$result = $in.read_ulonglong();
					return $result;
				} catch (ApplicationException e) {
					e.getInputStream();
					String $id = e.getId();
					throw new UNKNOWN("Unexpected User Exception: " + $id);
				} catch (RemarshalException $rm) {
					// the request has to be sent again
					continue;
				} finally {
					_releaseReply($in);
				}
			} else {
				// Null means the servant cannot be used for this call right now, so the loop
				// retries from the locality check.
				ServantObject $so = _servant_preinvoke("_get_relative_expiry", _opsClass);
				// no local servant available, try again
				if ($so == null)
					continue;

				RelativeRoundtripTimeoutPolicyOperations $self = (RelativeRoundtripTimeoutPolicyOperations) $so.servant;

				RuntimeException $ex;

				long $result;
				try {
					$result = $self.relative_expiry();
					// ServantObjectExt hears of normal or exceptional completion before
					// _servant_postinvoke closes the local call in the finally block.
					if ($so instanceof ServantObjectExt) {
						((ServantObjectExt) $so).normalCompletion();
					}
					return $result;
				} catch (RuntimeException e) {
					$ex = e;
					if ($so instanceof ServantObjectExt) {
						((ServantObjectExt) $so).exceptionalCompletion($ex);
					}
					throw $ex;
				} catch (Error e) {
					if ($so instanceof ServantObjectExt) {
						((ServantObjectExt) $so).exceptionalCompletion(e);
					}
					throw e;
				} finally {
					_servant_postinvoke($so);
				}
			}
		}
	}

	static Class relativeRoundtripTimeoutPolicyOperationsClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
