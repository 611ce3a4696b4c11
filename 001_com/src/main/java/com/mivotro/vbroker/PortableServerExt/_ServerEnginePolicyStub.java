/*
 * Reads the value attribute, a string sequence, either from an in-process servant or through a
 * remote _get_value request. The outer loop restarts whenever the local path yields no servant or
 * the ORB signals a remarshal, so each attempt chooses local or remote afresh.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for ServerEnginePolicy: a local servant is called directly, otherwise the value
 * attribute is read over a remote request.
 */
public class _ServerEnginePolicyStub extends org.omg.CORBA._PolicyStub implements ServerEnginePolicy {

    public static final Class _opsClass = ServerEnginePolicyOperations.class;

    private static final String[] __ids = { "IDL:mivotro.com/PortableServerExt/ServerEnginePolicy:1.0",
        "IDL:omg.org/CORBA/Policy:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public String[] value() {
        while (true) {
            if (_is_local()) {
                ServantObject so = _servant_preinvoke("_get_value", _opsClass);
                // A null servant means the local call cannot proceed now; looping asks again and
                // may then take the remote path.
                if (so == null) {
                    continue;
                }
                try {
                    return ((ServerEnginePolicyOperations) so.servant).value();
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                in = _invoke(_request("_get_value", true));
                // The sequence length comes first, e.g. 2 followed by two strings.
                String[] r = new String[in.read_ulong()];
                for (int i = 0; i < r.length; i++) {
                    r[i] = in.read_string();
                }
                return r;
            } catch (ApplicationException e) {
                // No user exception is expected for this attribute read, so one is mapped to
                // UNKNOWN carrying its id.
                throw new UNKNOWN("Unexpected User Exception: " + e.getId());
            } catch (RemarshalException e) {
                continue;
            } finally {
                // Runs on every exit; in is still null when _invoke itself threw.
                _releaseReply(in);
            }
        }
    }
}
