/*
 * Holds an ORB's interceptor managers in a name-keyed map, filled by ManagerImpls.install during
 * construction and read by get_manager, which returns null for an unknown name.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.InterceptorExt.ManagerImpls;
import java.util.HashMap;

/**
 * The interceptor managers of one ORB.
 */
public class InterceptorManagerImpl extends org.omg.CORBA.LocalObject implements InterceptorManagerControl {

    private final HashMap _managers = new HashMap();

    public InterceptorManagerImpl(com.mivotro.vbroker.orb.ORB orb) {
        ManagerImpls.install(orb, _managers);
    }

    public synchronized org.omg.CORBA.Object get_manager(String name) {
        return (org.omg.CORBA.Object) _managers.get(name);
    }
}
