/*
 * Reads the forward_count attribute as a short. It calls an in-process servant directly when the
 * reference is local and sends a _get_forward_count request otherwise. The loop starts over
 * whenever no servant is available or the ORB asks for a remarshal.
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for the RebindForwardPolicy interface: a local servant is called directly, otherwise the
 * forward_count attribute is read over a remote request.
 */
public class _RebindForwardPolicyStub extends org.omg.CORBA._PolicyStub implements RebindForwardPolicy {

    public static final Class _opsClass = RebindForwardPolicyOperations.class;

    private static final String[] __ids = { "IDL:mivotro.com/QoSExt/RebindForwardPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public short forward_count() {
        while (true) {
            if (_is_local()) {
                ServantObject so = _servant_preinvoke("_get_forward_count", _opsClass);
                if (so == null) {
                    // No servant right now, so ask again from the top of the loop.
                    continue;
                }
                try {
                    return ((RebindForwardPolicyOperations) so.servant).forward_count();
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                in = _invoke(_request("_get_forward_count", true));
                return in.read_short();
            } catch (ApplicationException e) {
                // A user exception is not expected from an attribute read, so it surfaces as
                // UNKNOWN with its id.
                throw new UNKNOWN("Unexpected User Exception: " + e.getId());
            } catch (RemarshalException e) {
                continue;
            } finally {
                // Frees the reply on every exit; in stays null if _invoke threw.
                _releaseReply(in);
            }
        }
    }
}
