/*
 * Serves as the RMI-IIOP utility delegate: it maps exceptions to RemoteException, marshals Any,
 * remote and abstract values, tracks ties, loads classes and copies objects through an ORB stream.
 * The debug and marshaling flags come from system properties when the class loads, and every
 * instance shares one value handler.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.rmi.RemoteException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.UtilDelegate;
import javax.rmi.CORBA.ValueHandler;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * javax.rmi.CORBA.Util for this ORB (system property javax.rmi.CORBA.UtilClass).
 */
public class UtilImpl implements UtilDelegate {

    /** vbroker.rmi.debug */
    public static boolean _debug = Boolean.getBoolean("vbroker.rmi.debug");
    /** vbroker.rmi.warnLevel: trace output of the value handler */
    public static int _warnLevel = Integer.getInteger("vbroker.rmi.warnLevel", 0).intValue();
    /** vbroker.rmi.alternativeMarshall: throwables as Java-serialized bytes */
    public static boolean _alternativeMarshall = Boolean.getBoolean("vbroker.rmi.alternativeMarshall");

    private static final ValueHandler _handler = new ValueHandlerImpl();
    /**
     * Maps each registered target to its tie; Hashtable synchronizes concurrent register, lookup
     * and unexport calls, and keys follow the target's equals and hashCode.
     */
    private final java.util.Hashtable _ties = new java.util.Hashtable();

    public RemoteException mapSystemException(SystemException ex) {
        return new RemoteException(ex.toString(), ex);
    }

    public void writeAny(OutputStream out, Object obj) {
        org.omg.CORBA.Any any = out.orb().create_any();
        // A null goes in as a null value and CORBA objects as references; anything else is cast to
        // Serializable, so a non-serializable argument throws ClassCastException.
        if (obj == null) {
            any.insert_Value(null);
        } else if (obj instanceof org.omg.CORBA.Object) {
            any.insert_Object((org.omg.CORBA.Object) obj);
        } else {
            any.insert_Value((java.io.Serializable) obj);
        }
        out.write_any(any);
    }

    public Object readAny(InputStream in) {
        org.omg.CORBA.Any any = in.read_any();
        int k = any.type().kind().value();
        return k == org.omg.CORBA.TCKind._tk_objref ? (Object) any.extract_Object() : any.extract_Value();
    }

    public void writeRemoteObject(OutputStream out, Object obj) {
        out.write_Object((org.omg.CORBA.Object) obj);
    }

    public void writeAbstractObject(OutputStream out, Object obj) {
        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_abstract_interface(obj);
    }

    public void registerTarget(Tie tie, java.rmi.Remote target) {
        tie.setTarget(target);
        // Registering a target again replaces its earlier tie in the map without deactivating that
        // tie.
        _ties.put(target, tie);
    }

    public void unexportObject(java.rmi.Remote target) {
        // Removing first makes a repeated unexport find nothing and do nothing; exceptions from
        // deactivate are swallowed.
        Tie tie = (Tie) _ties.remove(target);
        if (tie != null) {
            try {
                tie.deactivate();
            } catch (Exception e) {
                // already inactive
            }
        }
    }

    public Tie getTie(java.rmi.Remote target) {
        return (Tie) _ties.get(target);
    }

    public ValueHandler createValueHandler() {
        return _handler;
    }

    public String getCodebase(Class clz) {
        return System.getProperty("java.rmi.server.codebase");
    }

    public Class loadClass(String className, String remoteCodebase, ClassLoader loader)
        throws ClassNotFoundException {
        // Loads without initializing the class, using the given loader or else the thread's
        // context loader, and falls back to this class's own loader.
        ClassLoader cl = loader != null ? loader : Thread.currentThread().getContextClassLoader();
        try {
            return Class.forName(className, false, cl);
        } catch (ClassNotFoundException e) {
            return Class.forName(className, false, UtilImpl.class.getClassLoader());
        }
    }

    public boolean isLocal(Stub stub) throws RemoteException {
        return stub._is_local();
    }

    public RemoteException wrapException(Throwable obj) {
        return obj instanceof RemoteException ? (RemoteException) obj : new RemoteException(obj.toString(), obj);
    }

    public Object copyObject(Object obj, ORB orb) throws RemoteException {
        return copyObjects(new Object[] { obj }, orb)[0];
    }

    public Object[] copyObjects(Object[] obj, ORB orb) throws RemoteException {
        // Copies by marshaling: the whole array is written as one value and read back from the
        // same buffer, and the result is whatever read_value rebuilds.
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) orb.create_output_stream();
        out.write_value(obj);
        return (Object[]) ((org.omg.CORBA_2_3.portable.InputStream) out.create_input_stream()).read_value();
    }
}
