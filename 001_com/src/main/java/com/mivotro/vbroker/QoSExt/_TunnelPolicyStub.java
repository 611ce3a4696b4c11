/*
 * Returns tunnel_mode as a short. A local reference calls its servant inside a
 * preinvoke/postinvoke pair; a remote one sends _get_tunnel_mode and reads the short from the
 * reply.
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for the TunnelPolicy interface: a local servant is called directly, otherwise the
 * tunnel_mode attribute is read over a remote request.
 */
public class _TunnelPolicyStub extends org.omg.CORBA._PolicyStub implements TunnelPolicy {

    public static final Class _opsClass = TunnelPolicyOperations.class;

    private static final String[] __ids = { "IDL:mivotro.com/QoSExt/TunnelPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public short tunnel_mode() {
        // Loops until a value is returned or an exception other than RemarshalException escapes.
        while (true) {
            if (_is_local()) {
                ServantObject so = _servant_preinvoke("_get_tunnel_mode", _opsClass);
                if (so == null) {
                    // A null ServantObject sends control back to the top of the loop.
                    continue;
                }
                try {
                    return ((TunnelPolicyOperations) so.servant).tunnel_mode();
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                in = _invoke(_request("_get_tunnel_mode", true));
                return in.read_short();
            } catch (ApplicationException e) {
                throw new UNKNOWN("Unexpected User Exception: " + e.getId());
            } catch (RemarshalException e) {
                // A remarshal retries the whole read.
                continue;
            } finally {
                // Runs whether or not _invoke succeeded; in may still be null.
                _releaseReply(in);
            }
        }
    }
}
