package com.borland.security.shared;

import org.omg.PortableInterceptor.ORBInitInfo;

/**
 * The security provider plugged into the security service (vbroker.security.provider).
 */
public interface SecurityServiceProvider {

    /**
     * Implementations receive the ORB initializer info at each of the three init stages.
     */
    void pre_init(ORBInitInfo info);

    void post_init(ORBInitInfo info);

    void complete_init(ORBInitInfo info);
}
