package com.borland.security.csiv2;

import org.omg.PortableInterceptor.IORInfo;

/**
 * Adds the CSIv2 security components to IORs (CSIv2 is not part of this build).
 */
public class CSIV2IORInterceptor extends org.omg.CORBA.LocalObject implements org.omg.PortableInterceptor.IORInterceptor {

    public CSIV2IORInterceptor(org.omg.PortableInterceptor.ORBInitInfo info, org.omg.IOP.CodecFactory cf,
                               com.borland.security.shared.SecurityServiceProvider provider) {
    }

    public void post_init(com.borland.security.shared.SecurityServiceProvider provider) {
    }

    /**
     * Adds no components, so IORs carry no CSIv2 security tag.
     */
    public void establish_components(IORInfo info) {
    }

    /**
     * Non-empty, so registering a second interceptor under this name raises DuplicateName.
     */
    public String name() {
        return "CSIV2IORInterceptor";
    }

    public void destroy() {
    }
}
