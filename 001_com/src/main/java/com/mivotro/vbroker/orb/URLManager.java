/*
 * Turns a URL string into an IOR by asking each registered resolver in turn. The first resolver
 * that returns a non-null object wins, and the ORB converts that object to an IOR.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.URLNaming.Resolver;
import java.util.ArrayList;
import org.omg.CORBA.BAD_PARAM;

/**
 * The URL resolvers, asked in the order they were added.
 */
public class URLManager extends org.omg.CORBA.LocalObject
    implements com.mivotro.vbroker.InterceptorExt.URLInterceptorManager {

    private final ORB _orb;
    private final ArrayList _resolvers = new ArrayList();

    public URLManager(ORB orb) {
        _orb = orb;
    }

    public synchronized void add(Resolver resolver) {
        _resolvers.add(resolver);
    }

    public IORValue resolve(String url) {
        // The list is copied under the lock, so resolvers can be added while a lookup runs, and
        // locate is called without holding the lock.
        Object[] all;
        synchronized (this) {
            all = _resolvers.toArray();
        }
        for (int i = 0; i < all.length; i++) {
            try {
                org.omg.CORBA.Object obj = ((Resolver) all[i]).locate(url);
                if (obj != null) return _orb.objectToIor(obj);
            } catch (org.omg.CORBA.UserException e) {
                throw new BAD_PARAM("Cannot resolve " + url + ": " + e);
            }
        }
        // Also reached when no resolver is registered.
        throw new BAD_PARAM("Unknown URL scheme: " + url);
    }
}
