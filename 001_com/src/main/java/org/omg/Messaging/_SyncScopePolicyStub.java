/*
 * Stub for a policy exposing one short attribute, synchronization, read over the ORB when the
 * target is remote and by a direct servant call when it is local. Retries happen inside an
 * unbounded loop: a RemarshalException resends the request and a null ServantObject repeats the
 * locality check.
 */
package org.omg.Messaging;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _SyncScopePolicyStub extends _PolicyStub implements SyncScopePolicy {

	public static final Class _opsClass = _SyncScopePolicyStub.syncScopePolicyOperationsClass == null
			? (syncScopePolicyOperationsClass = loadClass("org.omg.Messaging.SyncScopePolicyOperations"))
			: _SyncScopePolicyStub.syncScopePolicyOperationsClass;
	/**
	 * Ids run from most derived to the base Policy interface; _ids returns this same array
	 * instance each time.
	 */
	private static String[] repositoryIds = { "IDL:omg.org/Messaging/SyncScopePolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };

	public String[] _ids() {
		return repositoryIds;
	}

	public short synchronization() {
		while (true) {
			if (!_is_local()) {
				InputStream $in = null;
				org.omg.CORBA.portable.OutputStream $out = null;
				short $result = 0;

				try {
					$out = _request("_get_synchronization", true);
					$in = _invoke($out);
					// Reads a CORBA short, the same width as the Java return type.
					$result = $in.read_short();
					return $result;
				} catch (ApplicationException e) {
					e.getInputStream();
					String $id = e.getId();
					// No user exceptions belong to this getter, so any ApplicationException
					// becomes UNKNOWN naming the received id.
					throw new UNKNOWN("Unexpected User Exception: " + $id);
				} catch (RemarshalException $rm) {
					// the request has to be sent again
					continue;
				} finally {
					_releaseReply($in);
				}
			} else {
				ServantObject $so = _servant_preinvoke("_get_synchronization", _opsClass);
				// no local servant available, try again
				if ($so == null)
					continue;

				SyncScopePolicyOperations $self = (SyncScopePolicyOperations) $so.servant;

				RuntimeException $ex;

				short $result;
				try {
					$result = $self.synchronization();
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

	static Class syncScopePolicyOperationsClass;

	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked Error, so the static initializer
	 * needs no checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
