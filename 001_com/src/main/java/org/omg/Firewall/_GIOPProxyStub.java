/*
 * Client stub that sends new_target to a remote GIOPProxy and returns the reference the proxy
 * answers with.
 */
package org.omg.Firewall;

/**
 * Client stub of GIOPProxy.
 */
public class _GIOPProxyStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements GIOPProxy {

    private static final String[] __ids = { "IDL:omg.org/Firewall/GIOPProxy:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public org.omg.CORBA.Object new_target(org.omg.CORBA.Object reference, ProxyMode mode) {
        // Loops only so that a RemarshalException can send the request again; every other path
        // returns or throws.
        while (true) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("new_target", true);
                out.write_Object(reference);
                out.write_long(mode.value());
                in = _invoke(out);
                return in.read_Object();
            } catch (org.omg.CORBA.portable.ApplicationException e) {
                // new_target declares no user exceptions, so any application exception becomes
                // UNKNOWN carrying its repository id.
                throw new org.omg.CORBA.UNKNOWN(e.getId());
            } catch (org.omg.CORBA.portable.RemarshalException e) {
            } finally {
                // Runs on every pass, so each reply is released before a retry.
                _releaseReply(in);
            }
        }
    }
}
