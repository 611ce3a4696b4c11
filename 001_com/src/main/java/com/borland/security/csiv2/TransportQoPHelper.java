/*
 * Marshals the TransportQoP IDL alias, whose values are plain Java shorts: read and write pass
 * straight to the stream's short operations, and insert and extract move the value in and out of
 * an Any. type() lazily builds the alias TypeCode over the primitive short TypeCode, using the
 * same double-checked lock on the TypeCode class as the other helper here.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TransportQoPHelper
{
    private static TypeCode _type = null;
    private static boolean _initializing = false;
    static Class typeCodeClass;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static short read(InputStream in)
    {
        return in.read_short();
    }

    public static void write(OutputStream out, short value)
    {
        out.write_short(value);
    }

    public static void insert(Any a, short value)
    {
        // The Any's type is set from the alias TypeCode before the short is stored.
        a.type(type());
        a.insert_short(value);
    }

    public static short extract(Any a)
    {
        return a.extract_short();
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            synchronized ($TypeCodeLock())
            {
                if (_type == null)
                {
                    TypeCode tmp = null;
                    // The alias wraps tk_short, so a TransportQoP is a single short on the wire,
                    // which matches read and write.
                    tmp = _orb().get_primitive_tc(TCKind.tk_short);
                    _type = _orb().create_alias_tc(id(), "TransportQoP", tmp);
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:borland.com/csiv2/TransportQoP:1.0";
    }

    static Class $TypeCodeLock() { if (typeCodeClass == null)
            typeCodeClass = classForName("org.omg.CORBA.TypeCode"); return typeCodeClass; }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage()); } 
    }
}
