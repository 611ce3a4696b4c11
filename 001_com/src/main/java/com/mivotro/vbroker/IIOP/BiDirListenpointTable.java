package com.mivotro.vbroker.IIOP;

import java.util.HashMap;

/**
 * Listen points for bidirectional GIOP: factories and converters by transport name.
 */
public class BiDirListenpointTable {

    /**
     * Keyed by transport name; a later registration for the same name replaces the earlier one.
     */
    private final HashMap _factories = new HashMap();
    private final HashMap _converters = new HashMap();

    public BiDirListenpointTable(org.omg.CORBA.ORB orb) {
    }

    public synchronized void registerFactory(String transport, Object factory) {
        _factories.put(transport, factory);
    }

    public synchronized void registerConverter(String transport, Object converter) {
        _converters.put(transport, converter);
    }

    /**
     * Returns null when nothing is registered for the transport.
     */
    public synchronized Object getFactory(String transport) {
        return _factories.get(transport);
    }

    public synchronized Object getConverter(String transport) {
        return _converters.get(transport);
    }

    /** the listen points of a transport to announce to servers (bidirectional GIOP) */
    public ListenPointUtil util(String transport) {
        // Returns a new util on each call, so nothing is shared between callers.
        return new ListenPointUtil();
    }

    /** announces this process's listen points over a client connection */
    public static class ListenPointUtil {

        private Object _connection;

        /**
         * Only stores the connection; a later call replaces it.
         */
        public void clientToSCM(Object connection) {
            _connection = connection;
        }

        /** the BI_DIR_IIOP service context, or null when nothing listens */
        public com.mivotro.vbroker.IOP.ServiceContext endPoints() {
            return null;
        }
    }
}
