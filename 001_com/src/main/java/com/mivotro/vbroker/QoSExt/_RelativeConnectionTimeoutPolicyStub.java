/*
 * Fetches relative_expiry from a local servant when possible, or else through a remote
 * _get_relative_expiry request. The whole choice is retried after a missing servant or a
 * remarshal.
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for the RelativeConnectionTimeoutPolicy interface: a local servant is called directly, otherwise the
 * relative_expiry attribute is read over a remote request.
 */
public class _RelativeConnectionTimeoutPolicyStub extends org.omg.CORBA._PolicyStub implements RelativeConnectionTimeoutPolicy {

    public static final Class _opsClass = RelativeConnectionTimeoutPolicyOperations.class;

    private static final String[] __ids = { "IDL:mivotro.com/QoSExt/RelativeConnectionTimeoutPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public long relative_expiry() {
        while (true) {
            if (_is_local()) {
                ServantObject so = _servant_preinvoke("_get_relative_expiry", _opsClass);
                if (so == null) {
                    continue;
                }
                try {
                    return ((RelativeConnectionTimeoutPolicyOperations) so.servant).relative_expiry();
                } finally {
                    // Ends the local call even when the servant throws.
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                in = _invoke(_request("_get_relative_expiry", true));
                // The unsigned 64-bit wire value lands in a signed long, so values above
                // Long.MAX_VALUE come back negative.
                return in.read_ulonglong();
            } catch (ApplicationException e) {
                throw new UNKNOWN("Unexpected User Exception: " + e.getId());
            } catch (RemarshalException e) {
                // A remarshal restarts the loop, which checks locality again before resending.
                continue;
            } finally {
                // in is null here when _invoke failed before returning.
                _releaseReply(in);
            }
        }
    }
}
