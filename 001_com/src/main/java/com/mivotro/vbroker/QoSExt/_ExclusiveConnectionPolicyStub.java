/*
 * Proxy that lets a client read the boolean value attribute of a policy object, whether remote or
 * colocated. value() loops until it gets a result. When _is_local() holds, it borrows the servant
 * from _servant_preinvoke and calls it, reports how the call ended to a ServantObjectExt, and
 * hands the servant back in finally. Otherwise it sends "_get_value" through the ORB and decodes a
 * boolean. The operations class and id list set in the static block are class-level, shared by all
 * instances.
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ExclusiveConnectionPolicyStub extends _PolicyStub implements ExclusiveConnectionPolicy {
    public static final Class _opsClass;

    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

    private static String[] __ids;
    /**
     * A cache slot for the looked-up operations class; _opsClass is taken from it after the static
     * block fills it.
     */
    static Class exclusiveConnectionPolicyOperationsClass;

    public String[] _ids() {
        return _ExclusiveConnectionPolicyStub.__ids;
    }

    public boolean value() {
        while (true) {
            if (this._is_local()) {
                // A non-null result must be passed to _servant_postinvoke whatever happens next,
                // which the finally block below does.
                final ServantObject so = this._servant_preinvoke("_get_value", _ExclusiveConnectionPolicyStub._opsClass);
                // no local servant available: check locality again
                if (so == null) {
                    continue;
                }
                final ExclusiveConnectionPolicyOperations self = (ExclusiveConnectionPolicyOperations) so.servant;
                try {
                    // Success is reported before the return, and postinvoke then runs in finally,
                    // so the ServantObjectExt hears of completion before the servant is released.
                    final boolean result = self.value();
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt) so).normalCompletion();
                    }
                    return result;
                }
                catch (RuntimeException ex) {
                    // A runtime failure from the servant is reported and then rethrown unchanged
                    // to the caller; postinvoke still runs afterwards.
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    }
                    throw ex;
                }
                catch (Error er) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt) so).exceptionalCompletion(er);
                    }
                    throw er;
                }
                finally {
                    this._servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                final OutputStream out = this._request("_get_value", true);
                in = this._invoke(out);
                return in.read_boolean();
            }
            catch (ApplicationException ex2) {
                // The reply stream is fetched and then dropped. Because the getter declares no
                // user exceptions, an id such as IDL:x/Y:1.0 becomes UNKNOWN with the message
                // "Unexpected User Exception: IDL:x/Y:1.0".
                ex2.getInputStream();
                final String _id = ex2.getId();
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            catch (RemarshalException ex3) {
                // reply is released before the request is sent again
                continue;
            }
            finally {
                // Runs on every exit from the attempt, including the remarshal retry, and passes
                // this attempt's reply, which may be null, to _releaseReply.
                this._releaseReply(in);
            }
        }
    }

    static {
        _opsClass = ((_ExclusiveConnectionPolicyStub.exclusiveConnectionPolicyOperationsClass != null) ? _ExclusiveConnectionPolicyStub.exclusiveConnectionPolicyOperationsClass : (_ExclusiveConnectionPolicyStub.exclusiveConnectionPolicyOperationsClass = classForName("com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicyOperations")));
        // The order is the derived id first and Policy last; _ids() hands this array out as is.
        _ExclusiveConnectionPolicyStub.__ids = new String[] { "IDL:mivotro.com/QoSExt/ExclusiveConnectionPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };
    }
}
