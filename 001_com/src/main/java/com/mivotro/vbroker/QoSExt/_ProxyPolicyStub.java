/*
 * Reads the proxy_mode attribute of a policy object, either straight from a colocated servant or
 * by a remote "_get_proxy_mode" call. The loop in proxy_mode() restarts when _servant_preinvoke
 * yields no servant or _invoke throws RemarshalException. It returns only once one path produces a
 * value, or when an exception escapes. The static block must complete first, because it resolves
 * the operations interface handed to _servant_preinvoke and builds the id list served by _ids().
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

public class _ProxyPolicyStub extends _PolicyStub implements ProxyPolicy {
    /**
     * This is the class the local servant must implement for _servant_preinvoke to return it; the
     * cast further down relies on that.
     */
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
     * Holds the class once classForName resolves it; _opsClass copies it in the static block.
     */
    static Class proxyPolicyOperationsClass;

    public String[] _ids() {
        return _ProxyPolicyStub.__ids;
    }

    public short proxy_mode() {
        while (true) {
            if (this._is_local()) {
                // The operation name matches the one used on the remote path below.
                final ServantObject so = this._servant_preinvoke("_get_proxy_mode", _ProxyPolicyStub._opsClass);
                // no local servant available: check locality again
                if (so == null) {
                    continue;
                }
                final ProxyPolicyOperations self = (ProxyPolicyOperations) so.servant;
                try {
                    final short result = self.proxy_mode();
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt) so).normalCompletion();
                    }
                    // Reached only after normalCompletion has been reported; the finally block
                    // then releases the servant.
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
                    // Runs after the return, after the rethrow of a RuntimeException or an Error,
                    // and after any other throwable from the servant.
                    this._servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                final OutputStream out = this._request("_get_proxy_mode", true);
                in = this._invoke(out);
                // Reads a 16-bit unsigned value into a signed short; for example, 40000 on the
                // wire arrives as -25536.
                return in.read_ushort();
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
                // Runs on every exit from the attempt, including the remarshal retry, and passes
                // this attempt's reply, which may be null, to _releaseReply.
                this._releaseReply(in);
            }
        }
    }

    static {
        // The field is still null on entry, so classForName runs here, once per class load.
        _opsClass = ((_ProxyPolicyStub.proxyPolicyOperationsClass != null) ? _ProxyPolicyStub.proxyPolicyOperationsClass : (_ProxyPolicyStub.proxyPolicyOperationsClass = classForName("com.mivotro.vbroker.QoSExt.ProxyPolicyOperations")));
        _ProxyPolicyStub.__ids = new String[] { "IDL:mivotro.com/QoSExt/ProxyPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };
    }
}
