/*
 * A portable policy factory that turns a string Any into a PeerAuthenticationPolicy carrying that
 * mode.
 */
package com.mivotro.security.CORBAsec;

/**
 * Makes the peer-authentication policy (type 1447646096) from a mode name.
 */
public class PeerAuthenticationPolicyFactory extends org.omg.CORBA.LocalObject
    implements org.omg.PortableInterceptor.PolicyFactory {

    public org.omg.CORBA.Policy create_policy(final int type, org.omg.CORBA.Any value)
        throws org.omg.CORBA.PolicyError {
        // Any other policy type is refused with PolicyError reason 0 (BAD_POLICY).
        if (type != 1447646096) throw new org.omg.CORBA.PolicyError((short) 0);
        // extract_string throws BAD_OPERATION when the Any holds no string; the mode is not
        // checked against any list of names.
        final String mode = value.extract_string();
        return new PeerAuthenticationPolicy(mode);
    }

    /** the peer-authentication mode, e.g. "none" or "require" */
    public static final class PeerAuthenticationPolicy extends org.omg.CORBA.LocalObject implements org.omg.CORBA.Policy {
        private final String _mode;

        PeerAuthenticationPolicy(String mode) {
            _mode = mode;
        }

        public String mode() {
            return _mode;
        }

        public int policy_type() {
            return 1447646096;
        }

        public org.omg.CORBA.Policy copy() {
            // The mode is final, so copy can share this instance.
            return this;
        }

        public void destroy() {
        }
    }
}
