/*
 * Provides the CORBA helper operations for the local ServerQoPPolicy interface: narrowing, Any
 * insertion and extraction, the repository id and a lazily built TypeCode. Because the interface
 * is local, every stream read or write, static or instance, throws MARSHAL with minor code 4
 * instead of touching the stream. type() builds its TypeCode once through the ORB's
 * local-interface factory, using double-checked locking on the TypeCode class object, and insert()
 * relies on it.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServerQoPPolicyHelper
{
    private static TypeCode _type = null;
    private static boolean _initializing = false;
    static Class typeCodeClass;

    /**
     * A null object maps to null, and any object that is not already a ServerQoPPolicy is rejected
     * with BAD_PARAM.
     */
    public static ServerQoPPolicy narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        if ((obj instanceof ServerQoPPolicy))
            return (ServerQoPPolicy)obj;

        throw new BAD_PARAM();
    }

    public java.lang.Object read_Object(InputStream in)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream out, Object obj)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public String get_id()
    {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    /**
     * ORB.init() with no arguments returns the singleton ORB, which type() casts to the ORB
     * implementation class to reach its local-interface TypeCode factory.
     */
    private static ORB _orb()
    {
        return ORB.init();
    }

    public static ServerQoPPolicy read(InputStream in)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream out, ServerQoPPolicy r)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any a, ServerQoPPolicy r)
    {
        a.insert_Object(r, type());
    }

    /**
     * The extracted object goes through narrow, so a null yields null and a non-ServerQoPPolicy
     * yields BAD_PARAM.
     */
    public static ServerQoPPolicy extract(Any a)
    {
        return narrow(a.extract_Object());
    }

    public static TypeCode type()
    {
        // The check runs once outside the lock and again inside it, so two threads that both saw
        // null do not each create a TypeCode.
        if (_type == null)
        {
            synchronized ($TypeCodeLock())
            {
                if (_type == null)
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "ServerQoPPolicy");
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:borland.com/csiv2/ServerQoPPolicy:1.0";
    }

    /**
     * Caches the TypeCode Class to serve as the monitor for type(); a race here only repeats the
     * lookup, which resolves to the same Class object.
     */
    static Class $TypeCodeLock() { if (typeCodeClass == null)
            typeCodeClass = classForName("org.omg.CORBA.TypeCode"); return typeCodeClass; }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
     * need no throws clause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage()); } 
    }
}
