/*
 * Client-side proxy for a policy object whose one read-only attribute is a boolean, read through
 * value(). Each call first asks the ObjectImpl base whether the target lives in this process. If
 * so, it calls the servant directly between _servant_preinvoke and _servant_postinvoke; otherwise
 * it marshals a "_get_value" request, invokes it and reads one boolean from the reply. Both paths
 * sit in a loop that restarts when no local servant is handed out or the ORB asks for
 * remarshalling. The static block sets the operations class and the repository id list before any
 * instance can be used.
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

public class _DeferBindPolicyStub extends _PolicyStub implements DeferBindPolicy {
    /**
     * The operations interface given to _servant_preinvoke so the ORB can check the local
     * servant's type; it is assigned once, in the static block.
     */
    public static final Class _opsClass;

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so the static block needs no
     * try; a failed lookup leaves the stub class uninitialized.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

    private static String[] __ids;
    static Class deferBindPolicyOperationsClass;

    public String[] _ids() {
        // Returns the shared static array itself, not a copy, so every caller sees the same two
        // entries.
        return _DeferBindPolicyStub.__ids;
    }

    public boolean value() {
        while (true) {
            if (this._is_local()) {
                final ServantObject so = this._servant_preinvoke("_get_value", _DeferBindPolicyStub._opsClass);
                // no local servant available: check locality again
                if (so == null) {
                    continue;
                }
                final DeferBindPolicyOperations self = (DeferBindPolicyOperations) so.servant;
                try {
                    final boolean result = self.value();
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt) so).normalCompletion();
                    }
                    return result;
                }
                catch (RuntimeException ex) {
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
                // The second argument true asks the ORB for a reply; no arguments follow, because
                // the getter takes none.
                final OutputStream out = this._request("_get_value", true);
                in = this._invoke(out);
                return in.read_boolean();
            }
            catch (ApplicationException ex2) {
                ex2.getInputStream();
                final String _id = ex2.getId();
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            catch (RemarshalException ex3) {
                // reply is released before the request is sent again
                continue;
            }
            finally {
                this._releaseReply(in);
            }
        }
    }

    static {
        // The cache field has no initializer and is still null when this block runs, so the class
        // lookup happens here, once per class load.
        _opsClass = ((_DeferBindPolicyStub.deferBindPolicyOperationsClass != null) ? _DeferBindPolicyStub.deferBindPolicyOperationsClass : (_DeferBindPolicyStub.deferBindPolicyOperationsClass = classForName("com.mivotro.vbroker.QoSExt.DeferBindPolicyOperations")));
        // The most-derived id comes first, followed by the base CORBA Policy id.
        _DeferBindPolicyStub.__ids = new String[] { "IDL:mivotro.com/QoSExt/DeferBindPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };
    }
}
