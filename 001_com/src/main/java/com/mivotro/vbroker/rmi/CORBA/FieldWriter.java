/*
 * Encodes one Java object's state, for one class of its hierarchy, onto a CDR output stream in the
 * order and encodings that FieldReader reads back. init binds the descriptor, instance and stream,
 * and it writes strings and arrays completely. For other classes the caller then picks
 * writeFields, callWriteObject or callWriteExternal. The inner Out stream handed to hooks writes
 * through the same _stream, and clear detaches everything for pool reuse.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.TypeDescriptor;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Writes the state of one Java object (for one class of its hierarchy) to a CDR stream: the
 * serializable fields, or what its writeObject/writeExternal writes.
 */
public class FieldWriter {

    public TypeDescriptor _desc;
    public Serializable _instance;
    public OutputStream _stream;

    /** Arrays and strings are written here in full. */
    public void init(TypeDescriptor desc, Serializable instance, OutputStream stream) throws IOException {
        _desc = desc;
        _instance = instance;
        _stream = stream;
        // A String is one wide string. An array is a long length followed by each element, encoded
        // by its runtime component type; a two-element double[] writes long 2, then two doubles.
        if (desc._string) {
            stream.write_wstring((String) instance);
        } else if (desc._array) {
            int n = Array.getLength(instance);
            stream.write_long(n);
            Class c = instance.getClass().getComponentType();
            for (int i = 0; i < n; i++) {
                writeField(c, Array.get(instance, i));
            }
        }
    }

    void clear() {
        _desc = null;
        _instance = null;
        _stream = null;
    }

    /**
     * Writes every serializable field in descriptor order, the same order
     * FieldReader.defaultReadObject reads, so a change to the descriptor's field list changes the
     * wire form on both sides.
     */
    public void writeFields() throws IOException {
        for (int i = 0; i < _desc._fields.length; i++) {
            ObjectStreamField f = _desc._fields[i];
            writeField(f.getType(), get(f));
        }
    }

    /**
     * Reads the field declared on the described class only, bypassing access checks; any
     * reflection failure becomes an IOException naming the field.
     */
    private Object get(ObjectStreamField f) throws IOException {
        try {
            Field field = _desc._class.getDeclaredField(f.getName());
            field.setAccessible(true);
            return field.get(_instance);
        } catch (Exception e) {
            throw new IOException("Cannot read field " + f.getName() + ": " + e);
        }
    }

    /**
     * For primitives, value must be the matching boxed type, because a null or a wrongly boxed
     * value throws NullPointerException or ClassCastException. CORBA references go out as object
     * references, and everything else goes out as an abstract interface.
     */
    void writeField(Class type, Object value) {
        if (type == Integer.TYPE) _stream.write_long(((Integer) value).intValue());
        else if (type == Long.TYPE) _stream.write_longlong(((Long) value).longValue());
        else if (type == Short.TYPE) _stream.write_short(((Short) value).shortValue());
        else if (type == Byte.TYPE) _stream.write_octet(((Byte) value).byteValue());
        else if (type == Boolean.TYPE) _stream.write_boolean(((Boolean) value).booleanValue());
        else if (type == Character.TYPE) _stream.write_wchar(((Character) value).charValue());
        else if (type == Float.TYPE) _stream.write_float(((Float) value).floatValue());
        else if (type == Double.TYPE) _stream.write_double(((Double) value).doubleValue());
        else if (org.omg.CORBA.Object.class.isAssignableFrom(type)) _stream.write_Object((org.omg.CORBA.Object) value);
        else _stream.write_abstract_interface(value);
    }

    public void callWriteObject() throws IOException {
        invoke(_desc._writeObject, new Out());
    }

    public void callWriteExternal() throws IOException {
        ((Externalizable) _instance).writeExternal(new Out());
    }

    /**
     * IOException and unchecked exceptions from the hook are rethrown as they are; any other
     * throwable, and any access failure, becomes MARSHAL.
     */
    private void invoke(Method m, Object arg) throws IOException {
        try {
            m.setAccessible(true);
            m.invoke(_instance, new Object[] { arg });
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof IOException) throw (IOException) t;
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            throw new MARSHAL(t.toString());
        } catch (IllegalAccessException e) {
            throw new MARSHAL(e.toString());
        }
    }

    /** what writeReplace of the value gives, or the value itself */
    public static Object replaceObject(Serializable value) throws IOException {
        // value must be non-null because getClass is called on it; a failure inside writeReplace
        // becomes an IOException carrying only its text.
        Method m = serialMethod(value.getClass(), "writeReplace");
        if (m == null) return value;
        try {
            m.setAccessible(true);
            return m.invoke(value, new Object[0]);
        } catch (InvocationTargetException e) {
            throw new IOException(e.getTargetException().toString());
        } catch (IllegalAccessException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Shared with FieldReader.resolveObject. It walks from c upward and stops at the first class
     * declaring a no-argument method of that name, private ones included. It returns that method
     * only if it returns Object. For example, a writeReplace returning String gives null, even
     * when a superclass declares one returning Object.
     */
    static Method serialMethod(Class c, String name) {
        for (Class k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, new Class[0]);
                return m.getReturnType() == Object.class ? m : null;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** the ObjectOutputStream handed to writeObject/writeExternal */
    private final class Out extends ObjectOutputStream {

        /**
         * The no-argument ObjectOutputStream constructor makes writeObject route to
         * writeObjectOverride, and it writes no stream header.
         */
        Out() throws IOException {
            super();
        }

        protected void writeObjectOverride(Object obj) {
            _stream.write_abstract_interface(obj);
        }

        /**
         * Out declares its own writeFields, so the outer one must be named explicitly to run the
         * normal field write.
         */
        public void defaultWriteObject() throws IOException {
            FieldWriter.this.writeFields();
        }

        /**
         * PutField values of the current hook. It stays null until putFields is called, and
         * Out.writeFields requires that call.
         */
        private java.util.HashMap _put;

        /** the values writeFields writes, by field name; fields not put are written as 0/false/null */
        public PutField putFields() {
            final java.util.HashMap values = _put = new java.util.HashMap();
            return new PutField() {
                // field rejects unknown names and primitive mismatches before storing, and a later
                // put of the same name overwrites the earlier value.
                private void set(String n, Object v, Class t) {
                    FieldReader.field(_desc, n, t);
                    values.put(n, v);
                }
                public void put(String n, boolean v) { set(n, Boolean.valueOf(v), Boolean.TYPE); }
                public void put(String n, byte v) { set(n, Byte.valueOf(v), Byte.TYPE); }
                public void put(String n, char v) { set(n, Character.valueOf(v), Character.TYPE); }
                public void put(String n, short v) { set(n, Short.valueOf(v), Short.TYPE); }
                public void put(String n, int v) { set(n, Integer.valueOf(v), Integer.TYPE); }
                public void put(String n, long v) { set(n, Long.valueOf(v), Long.TYPE); }
                public void put(String n, float v) { set(n, Float.valueOf(v), Float.TYPE); }
                public void put(String n, double v) { set(n, Double.valueOf(v), Double.TYPE); }
                public void put(String n, Object v) { set(n, v, Object.class); }
                public void write(java.io.ObjectOutput out) throws IOException { writeFields(); }
            };
        }

        public void writeFields() throws IOException {
            // Calling this before putFields throws NotActiveException.
            if (_put == null) throw new java.io.NotActiveException("no current PutField object");
            for (int i = 0; i < _desc._fields.length; i++) {
                Class t = _desc._fields[i].getType();
                Object v = _put.get(_desc._fields[i].getName());
                // A primitive field that was never put takes an array's default element; a long
                // field reads from a fresh long[1], so 0 is written.
                writeField(t, v != null || !t.isPrimitive() ? v : Array.get(Array.newInstance(t, 1), 0));
            }
        }

        public void write(int b) { _stream.write_octet((byte) b); }
        /**
         * A byte block is a long length followed by the octets, the form In.read expects; writing
         * 3 bytes emits long 3 and then three octets.
         */
        public void write(byte[] b, int off, int len) { _stream.write_long(len); _stream.write_octet_array(b, off, len); }
        public void write(byte[] b) { write(b, 0, b.length); }
        public void writeBoolean(boolean v) { _stream.write_boolean(v); }
        public void writeByte(int v) { _stream.write_octet((byte) v); }
        public void writeShort(int v) { _stream.write_short((short) v); }
        public void writeChar(int v) { _stream.write_wchar((char) v); }
        public void writeInt(int v) { _stream.write_long(v); }
        public void writeLong(long v) { _stream.write_longlong(v); }
        public void writeFloat(float v) { _stream.write_float(v); }
        public void writeDouble(double v) { _stream.write_double(v); }
        /**
         * writeBytes uses a narrow CDR string, while writeChars and writeUTF use wide strings;
         * only the wide form matches In.readUTF.
         */
        public void writeBytes(String s) { _stream.write_string(s); }
        public void writeChars(String s) { _stream.write_wstring(s); }
        public void writeUTF(String s) { _stream.write_wstring(s); }
        public void flush() { }
        public void close() { }
    }
}
