/*
 * Client stub that reads the relative_expiry attribute of a policy object, either by a remote
 * request or by a direct call on a colocated servant. Each call loops: _is_local picks the path, a
 * remarshal or an unavailable local servant restarts it, and only a returned value or a thrown
 * exception ends it.
 */
package org.omg.Messaging;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _RelativeRequestTimeoutPolicyStub extends _PolicyStub implements RelativeRequestTimeoutPolicy {

	/**
	 * The cache field is still null while this initializer runs, so the operations interface is
	 * loaded once, at class initialization, and stored in both fields.
	 */
	public static final Class _opsClass = _RelativeRequestTimeoutPolicyStub.relativeRequestTimeoutPolicyOperationsClass == null
			? (relativeRequestTimeoutPolicyOperationsClass = loadClass("org.omg.Messaging.RelativeRequestTimeoutPolicyOperations"))
			: _RelativeRequestTimeoutPolicyStub.relativeRequestTimeoutPolicyOperationsClass;
	private static String[] repositoryIds = { "IDL:omg.org/Messaging/RelativeRequestTimeoutPolicy:1.0",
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
					$out = _request("_get_relative_expiry", true);
					$in = _invoke($out);
					// The IDL unsigned 64-bit value lands in a signed long, so values above
					// Long.MAX_VALUE come back negative.
					$result = $in.read_ulonglong();
					return $result;
				} catch (ApplicationException e) {
					e.getInputStream();
					String $id = e.getId();
					// The getter declares no user exceptions, so any one received is reported as
					// UNKNOWN with its repository id.
					throw new UNKNOWN("Unexpected User Exception: " + $id);
				} catch (RemarshalException $rm) {
					// the request has to be sent again
					continue;
				} finally {
					// Runs on return and on the remarshal retry alike, so each reply is released
					// before the next attempt.
					_releaseReply($in);
				}
			} else {
				ServantObject $so = _servant_preinvoke("_get_relative_expiry", _opsClass);
				// no local servant available, try again
				if ($so == null)
					continue;

				RelativeRequestTimeoutPolicyOperations $self = (RelativeRequestTimeoutPolicyOperations) $so.servant;

				RuntimeException $ex;

				long $result;
				try {
					$result = $self.relative_expiry();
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

	static Class relativeRequestTimeoutPolicyOperationsClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
