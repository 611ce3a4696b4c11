package com.borland.security.core;

import javax.security.auth.callback.CallbackHandler;
import org.omg.PortableInterceptor.ORBInitInfo;

/**
 * The security context of the process: identities, vault, ciphers (not part of this build; only
 * the disabled service is available).
 */
public class ContextImpl {

    private CallbackHandler _handler;

    public ContextImpl(ORBInitInfo info, com.borland.security.shared.SecurityServiceProvider provider) {
    }

    /**
     * Each operation that needs the service throws this CORBA system exception, which callers need
     * not declare.
     */
    private static org.omg.CORBA.NO_IMPLEMENT none() {
        return new org.omg.CORBA.NO_IMPLEMENT("security service");
    }

    public void setCallbackHandler(CallbackHandler handler) {
        _handler = handler;
    }

    public void login() {
        throw none();
    }

    public void loadVault(java.io.InputStream in, char[] password) {
        throw none();
    }

    public void enableCipherSuites(String[] suites) {
        throw none();
    }

    /**
     * The init hooks do nothing, so ORB start-up is not held up by this context.
     */
    public void post_init(ORBInitInfo info) {
    }

    public void complete_init(ORBInitInfo info) {
    }
}
