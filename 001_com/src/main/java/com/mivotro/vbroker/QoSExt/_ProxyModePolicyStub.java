/*
 * Client proxy for a policy whose one attribute, proxy_mode, is an unsigned 16-bit value carried
 * in a Java short. proxy_mode() retries in a loop. A colocated target is called directly through
 * the servant obtained from _servant_preinvoke, with completion reported and the servant released
 * afterwards. A remote target gets a "_get_proxy_mode" request whose reply holds one ushort. The
 * static block sets the operations class used for the colocation check and the two repository ids
 * returned by _ids().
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

public class _ProxyModePolicyStub extends _PolicyStub implements ProxyModePolicy {
    public static final Class _opsClass;

    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

    /**
     * The most-derived id comes first, then the base CORBA Policy id; the static block fills it
     * and nothing here reassigns it.
     */
    private static String[] __ids;
    static Class proxyModePolicyOperationsClass;

    public String[] _ids() {
        return _ProxyModePolicyStub.__ids;
    }

    /**
     * Wire values above 32767 come back negative: a ushort of 65535 is read as the short -1, so a
     * caller needing the unsigned number can mask it with 0xFFFF.
     */
    public short proxy_mode() {
        while (true) {
            if (this._is_local()) {
                final ServantObject so = this._servant_preinvoke("_get_proxy_mode", _ProxyModePolicyStub._opsClass);
                // no local servant available: check locality again
                if (so == null) {
                    continue;
                }
                final ProxyModePolicyOperations self = (ProxyModePolicyOperations) so.servant;
                try {
                    final short result = self.proxy_mode();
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
                    // An Error gets the same handling as a runtime exception: the ServantObjectExt
                    // learns of the failure before the Error propagates.
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt) so).exceptionalCompletion(er);
                    }
                    throw er;
                }
                finally {
                    this._servant_postinvoke(so);
                }
            }
            // It is declared inside the loop, so each retry starts with no reply held.
            InputStream in = null;
            try {
                final OutputStream out = this._request("_get_proxy_mode", true);
                in = this._invoke(out);
                return in.read_ushort();
            }
            catch (ApplicationException ex2) {
                ex2.getInputStream();
                final String _id = ex2.getId();
                // This getter declares no user exception, so any ApplicationException is mapped to
                // the system exception UNKNOWN, which carries the reported id.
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
        // It resolves once while the class initializes; if the lookup fails, the
        // NoClassDefFoundError stops initialization and no stub of this type can be used.
        _opsClass = ((_ProxyModePolicyStub.proxyModePolicyOperationsClass != null) ? _ProxyModePolicyStub.proxyModePolicyOperationsClass : (_ProxyModePolicyStub.proxyModePolicyOperationsClass = classForName("com.mivotro.vbroker.QoSExt.ProxyModePolicyOperations")));
        _ProxyModePolicyStub.__ids = new String[] { "IDL:mivotro.com/QoSExt/ProxyModePolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };
    }
}
