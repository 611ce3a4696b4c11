/*
 * Rebuilds one Java object's state from a CDR input stream, in the same field order and encodings
 * that FieldWriter produces. init either creates the target or adopts an existing one: strings and
 * arrays are finished in that call, and other classes get a bare instance registered at its stream
 * offset. The caller then drives defaultReadObject, callReadObject or callReadExternal, which
 * share _desc, _instance and _stream with the inner ObjectInputStream. For this reason init must
 * come first, and clear detaches everything before pool reuse.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.TypeDescriptor;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.SendingContext.CodeBase;

/**
 * Reads the state of one Java object (for one class of its hierarchy) from a CDR stream, as
 * FieldWriter wrote it.
 */
public class FieldReader {

    /**
     * Class being read: its serializable fields in stream order, its flags and its hooks. It is
     * set by init and is null after clear.
     */
    public TypeDescriptor _desc;
    /**
     * Object being filled; for strings and arrays it is already complete when init returns.
     */
    public Serializable _instance;
    /**
     * Source of every read, including reads made by the In stream handed to user hooks.
     */
    public InputStream _stream;

    /** Makes the instance as Java serialization does; arrays and strings are read here in full. */
    public void init(TypeDescriptor desc, int offset, InputStream stream, CodeBase codeBase, boolean useFVD,
                     FullValueDescription fvd) throws IOException, ClassNotFoundException {
        _desc = desc;
        _stream = stream;
        // Without a description the class and its field list are unknown, so reading stops with
        // MARSHAL instead of skipping the value.
        if (desc == null) {
            throw new MARSHAL("No description of the value (skipping by value description is not supported)");
        }
        if (desc._string) {
            _instance = stream.read_wstring();
        } else if (desc._array) {
            // An array is a long count followed by that many elements, each decoded by the
            // component type; an int[] of 3 reads long 3, then three longs.
            int n = stream.read_long();
            Class c = desc._class.getComponentType();
            Object a = Array.newInstance(c, n);
            for (int i = 0; i < n; i++) {
                Array.set(a, i, readField(c));
            }
            _instance = (Serializable) a;
        } else {
            // Other classes get a bare instance here, and its fields are filled later by whichever
            // read path the caller picks.
            _instance = newInstance(desc);
            // The instance is handed to ValueTypeReader with its offset before any of its fields
            // is decoded.
            com.mivotro.vbroker.orb.ValueTypeReader.remember(stream, offset, _instance);
        }
    }

    public void init(TypeDescriptor desc, Serializable instance, InputStream stream, CodeBase codeBase,
                     boolean useFVD, FullValueDescription fvd) {
        _desc = desc;
        _instance = instance;
        _stream = stream;
    }

    /**
     * Drops all three references so a pooled reader keeps no object or stream alive.
     */
    void clear() {
        _desc = null;
        _instance = null;
        _stream = null;
    }

    /**
     * Externalizable classes are built with their own no-argument constructor, even a private one.
     * Serializable classes follow Java serialization and run only the constructor of the nearest
     * non-serializable superclass. For B extends A extends Object with A serializable, the loop
     * moves from B to A to Object, so only Object's constructor runs.
     */
    private static Serializable newInstance(TypeDescriptor desc) throws IOException {
        try {
            Class c = desc._class;
            if (desc._external) {
                Constructor k = c.getDeclaredConstructor(new Class[0]);
                k.setAccessible(true);
                return (Serializable) k.newInstance(new Object[0]);
            }
            Class base = c;
            while (base != null && Serializable.class.isAssignableFrom(base)) base = base.getSuperclass();
            Constructor k = sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(c, base.getDeclaredConstructor(new Class[0]));
            return (Serializable) k.newInstance(new Object[0]);
        } catch (Exception e) {
            throw new IOException("Cannot make an instance of " + desc._fullName + ": " + e);
        }
    }

    /**
     * Reads every serializable field in descriptor order, which must match FieldWriter.writeFields
     * exactly; a mismatch in order or type throws every later read off its place in the stream.
     */
    public void defaultReadObject() throws IOException {
        for (int i = 0; i < _desc._fields.length; i++) {
            ObjectStreamField f = _desc._fields[i];
            set(f, readField(f.getType()));
        }
    }

    public void privateReadFields() throws IOException {
        defaultReadObject();
    }

    /**
     * Looks the field up on the described class only, not on its superclasses, because each reader
     * covers one class of the hierarchy.
     */
    private void set(ObjectStreamField f, Object value) throws IOException {
        try {
            Field field = _desc._class.getDeclaredField(f.getName());
            field.setAccessible(true);
            field.set(_instance, value);
        } catch (Exception e) {
            throw new IOException("Cannot set field " + f.getName() + ": " + e);
        }
    }

    /**
     * Mirrors FieldWriter.writeField. Primitives map one to one to CDR reads: int to long, long to
     * longlong, char to wchar. CORBA references are read as references, and every other type,
     * String and arrays included, goes through read_abstract_interface.
     */
    Object readField(Class type) {
        if (type == Integer.TYPE) return Integer.valueOf(_stream.read_long());
        if (type == Long.TYPE) return Long.valueOf(_stream.read_longlong());
        if (type == Short.TYPE) return Short.valueOf(_stream.read_short());
        if (type == Byte.TYPE) return Byte.valueOf(_stream.read_octet());
        if (type == Boolean.TYPE) return Boolean.valueOf(_stream.read_boolean());
        if (type == Character.TYPE) return Character.valueOf(_stream.read_wchar());
        if (type == Float.TYPE) return Float.valueOf(_stream.read_float());
        if (type == Double.TYPE) return Double.valueOf(_stream.read_double());
        if (org.omg.CORBA.Object.class.isAssignableFrom(type)) return _stream.read_Object();
        return _stream.read_abstract_interface();
    }

    /** the serializable field of this name and type (null: any type), as ObjectStreamClass would check it */
    static ObjectStreamField field(TypeDescriptor desc, String name, Class type) {
        for (int i = 0; i < desc._fields.length; i++) {
            Class t = desc._fields[i].getType();
            if (desc._fields[i].getName().equals(name)
                && (type == null || (type.isPrimitive() ? t == type : !t.isPrimitive()))) return desc._fields[i];
        }
        throw new IllegalArgumentException("no serializable field " + name + (type == null ? "" : " of type " + type));
    }

    /**
     * Runs the class's readObject with a fresh In bound to this reader. IOException,
     * ClassNotFoundException and unchecked exceptions from the hook are rethrown unwrapped; any
     * other throwable, such as an Error, becomes MARSHAL.
     */
    public void callReadObject() throws IOException, ClassNotFoundException {
        try {
            Method m = _desc._readObject;
            m.setAccessible(true);
            m.invoke(_instance, new Object[] { new In() });
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof IOException) throw (IOException) t;
            if (t instanceof ClassNotFoundException) throw (ClassNotFoundException) t;
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            throw new MARSHAL(t.toString());
        } catch (IllegalAccessException e) {
            throw new MARSHAL(e.toString());
        }
    }

    /**
     * The instance must be Externalizable, or the cast throws ClassCastException.
     */
    public void callReadExternal() throws IOException, ClassNotFoundException {
        ((Externalizable) _instance).readExternal(new In());
    }

    public void cleanIndirectionTable(int offset) {
    }

    /** what readResolve of the value gives, or the value itself */
    public static Object resolveObject(Serializable value) throws IOException {
        if (value == null) return null;
        // serialMethod stops at the first class, walking upward, that declares readResolve; if
        // that method does not return Object, the value is returned unresolved even when a
        // superclass declares a suitable one.
        Method m = FieldWriter.serialMethod(value.getClass(), "readResolve");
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

    /** the ObjectInputStream handed to readObject/readExternal */
    private final class In extends ObjectInputStream {

        /**
         * The no-argument ObjectInputStream constructor makes readObject route to
         * readObjectOverride, and it reads no Java serialization header.
         */
        In() throws IOException {
            super();
        }

        /**
         * Nested objects that a hook reads come from read_abstract_interface, the form
         * Out.writeObjectOverride writes.
         */
        protected Object readObjectOverride() {
            return _stream.read_abstract_interface();
        }

        public void defaultReadObject() throws IOException {
            FieldReader.this.defaultReadObject();
        }

        /** all serializable fields, read as defaultReadObject would, handed out by name */
        public GetField readFields() {
            // All fields are read at once in descriptor order, whatever the hook later asks for,
            // so the stream ends where defaultReadObject would leave it.
            final java.util.HashMap values = new java.util.HashMap();
            for (int i = 0; i < _desc._fields.length; i++) {
                values.put(_desc._fields[i].getName(), readField(_desc._fields[i].getType()));
            }
            return new GetField() {
                // Each typed getter first checks the name and type with field, which throws
                // IllegalArgumentException on a bad name or a primitive mismatch, and then returns
                // the value already read.
                private Object get(String n, Class t) {
                    field(_desc, n, t);
                    return values.get(n);
                }
                public java.io.ObjectStreamClass getObjectStreamClass() { return java.io.ObjectStreamClass.lookup(_desc._class); }
                // Always false because every field was read from the stream, though an unknown
                // name still throws.
                public boolean defaulted(String n) { get(n, null); return false; }
                public boolean get(String n, boolean v) { return ((Boolean) get(n, Boolean.TYPE)).booleanValue(); }
                public byte get(String n, byte v) { return ((Byte) get(n, Byte.TYPE)).byteValue(); }
                public char get(String n, char v) { return ((Character) get(n, Character.TYPE)).charValue(); }
                public short get(String n, short v) { return ((Short) get(n, Short.TYPE)).shortValue(); }
                public int get(String n, int v) { return ((Integer) get(n, Integer.TYPE)).intValue(); }
                public long get(String n, long v) { return ((Long) get(n, Long.TYPE)).longValue(); }
                public float get(String n, float v) { return ((Float) get(n, Float.TYPE)).floatValue(); }
                public double get(String n, double v) { return ((Double) get(n, Double.TYPE)).doubleValue(); }
                public Object get(String n, Object v) { return get(n, Object.class); }
            };
        }

        public int read() { return _stream.read_octet() & 0xff; }
        /**
         * Mirrors Out.write: a long length precedes the octets, and that stored length, not len,
         * decides how many are copied and what is returned. Writing 4 bytes and then reading with
         * len 10 copies 4 and returns 4.
         */
        public int read(byte[] b, int off, int len) {
            int n = _stream.read_long();
            _stream.read_octet_array(b, off, n);
            return n;
        }
        public void readFully(byte[] b) { read(b, 0, b.length); }
        public void readFully(byte[] b, int off, int len) { read(b, off, len); }
        public boolean readBoolean() { return _stream.read_boolean(); }
        public byte readByte() { return _stream.read_octet(); }
        /**
         * Masking makes octet 0xFF read as 255 here, while readByte gives -1.
         */
        public int readUnsignedByte() { return _stream.read_octet() & 0xff; }
        public short readShort() { return _stream.read_short(); }
        public int readUnsignedShort() { return _stream.read_short() & 0xffff; }
        /**
         * Characters and UTF strings use the CDR wide forms, matching Out.writeChar and writeUTF.
         */
        public char readChar() { return _stream.read_wchar(); }
        public int readInt() { return _stream.read_long(); }
        public long readLong() { return _stream.read_longlong(); }
        public float readFloat() { return _stream.read_float(); }
        public double readDouble() { return _stream.read_double(); }
        public String readUTF() { return _stream.read_wstring(); }
        public void close() { }
    }
}
