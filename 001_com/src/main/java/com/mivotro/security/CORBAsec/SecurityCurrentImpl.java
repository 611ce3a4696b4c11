/*
 * The constructor ignores every argument and the three init phases do nothing, so creating it and
 * calling pre_init, post_init and complete_init in any order has no effect.
 */
package com.mivotro.security.CORBAsec;

/**
 * The security current of the security service (not part of this build).
 */
public class SecurityCurrentImpl {

    public SecurityCurrentImpl(org.omg.PortableInterceptor.ORBInitInfo info, com.borland.security.shared.Current current,
                               com.borland.security.core.ContextImpl context, com.mivotro.vbroker.Logging.SimpleLogger logger,
                               int logLevel, String configRoot) {
    }

    public void pre_init(org.omg.PortableInterceptor.ORBInitInfo info) {
    }

    public void post_init(org.omg.PortableInterceptor.ORBInitInfo info) {
    }

    public void complete_init(org.omg.PortableInterceptor.ORBInitInfo info) {
    }
}
