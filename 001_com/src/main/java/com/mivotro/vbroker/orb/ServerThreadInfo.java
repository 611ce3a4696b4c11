package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.poa.ActivationRecord;

/**
 * The server state of the calling thread: the activation record being served.
 */
public class ServerThreadInfo extends ThreadLocal {

    private ActivationRecord _ar;
    private Object _connection;
    private Object _protocolAdapter;
    private Object _serverInfo;
    public Object info;

    public ServerThreadInfo(ORB orb) {
        super(orb);
    }

    /**
     * One slot per thread, whatever the ORB; instance returns null until attach has run on that
     * thread.
     */
    private static final java.lang.ThreadLocal _current = new java.lang.ThreadLocal();

    /** the server state of this thread; null on a thread that serves no request */
    public static ServerThreadInfo instance(ORB orb) {
        return (ServerThreadInfo) _current.get();
    }

    /** makes the calling thread a server thread */
    public static ServerThreadInfo attach(ORB orb) {
        // Replaces any state the thread had before.
        ServerThreadInfo s = new ServerThreadInfo(orb);
        _current.set(s);
        return s;
    }

    private org.omg.CORBA.portable.OutputStream _out;

    /** the stream of the reply being written */
    public void setOutputStream(org.omg.CORBA.portable.OutputStream out) {
        _out = out;
    }

    public ActivationRecord getAR() {
        return _ar;
    }

    /**
     * ActivationRecord.postinvoke sets this back to null after each call.
     */
    public void setAR(ActivationRecord ar) {
        _ar = ar;
    }

    public void setConnection(Object c) {
        _connection = c;
    }

    public void setProtocolAdapter(Object p) {
        _protocolAdapter = p;
    }

    public void setVBIServerInfo(Object i) {
        _serverInfo = i;
    }
}
