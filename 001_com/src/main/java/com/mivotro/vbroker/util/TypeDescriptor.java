/*
 * Works out, once per class, what RMI-IIOP marshalling uses: repository id, structural hash,
 * serial version UID, serialization flags, the private readObject and writeObject hooks, and the
 * sorted serializable fields. get looks the class up in a shared cache and, on a miss, runs init
 * under the cache lock. init handles String, Class, arrays, non-serializable classes and
 * serializable classes. For arrays and for serializable superclasses it calls get again, so the
 * component's or base's hash and id parts feed into this class's own.
 */
package com.mivotro.vbroker.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * What RMI-IIOP needs to know about a Java class: its repository id (with structural hash and
 * serial version UID), how it is serialized, and its serializable fields.
 */
public final class TypeDescriptor {

    public Class _class;
    public String _fullName;
    /**
     * Form RMI:name:hash, with :suid appended for serializable classes, or the fixed WStringValue
     * id for String.
     */
    public String _repId;
    public long _structuralHash;
    public String _hashHexStr;
    public long _suid;
    public boolean _serial;
    public boolean _custom;
    public boolean _external;
    public boolean _array;
    public boolean _string;
    public boolean _defaultReader;
    /**
     * Descriptor of the serializable superclass; its hash is the first input to this class's
     * structural hash.
     */
    public TypeDescriptor _basevalue;
    public Method _readObject;
    public Method _writeObject;
    /** the serializable fields declared by this class (not its superclasses), sorted by name */
    public ObjectStreamField[] _fields = new ObjectStreamField[0];

    /**
     * Keyed by Class; entries are never removed.
     */
    private static final HashMap _cache = new HashMap();

    private TypeDescriptor() { }

    /**
     * The descriptor of c, made once and cached. Descriptors are always complete, so the flag of
     * the callers makes no difference.
     */
    public static TypeDescriptor get(Class c, boolean full) {
        // The lock is held through init, and since Java monitors are reentrant, init's own calls
        // to get on this thread proceed.
        synchronized (_cache) {
            TypeDescriptor d = (TypeDescriptor) _cache.get(c);
            if (d == null) {
                d = new TypeDescriptor();
                d.init(c);
                // Stored only after init returns, so any descriptor in the cache is complete.
                _cache.put(c, d);
            }
            return d;
        }
    }

    private void init(Class c) {
        _class = c;
        _fullName = c.getName();
        if (c == String.class) {
            _string = true;
            _serial = true;
            _repId = "IDL:omg.org/CORBA/WStringValue:1.0";
            _suid = ObjectStreamClass.lookup(c).getSerialVersionUID();
            _structuralHash = structuralHash();
            _hashHexStr = toHex(_structuralHash);
            return;
        }
        // Fixed id, hash and suid values are used as they stand; _fields stays empty.
        if (c == Class.class) {
            _serial = true;
            _repId = "RMI:javax.rmi.CORBA.ClassDesc:2BABDA04587ADCCC:CFBF02CF5294176B";
            _hashHexStr = "2BABDA04587ADCCC";
            _structuralHash = Long.parseLong("2BABDA04587ADCCC", 16);
            _suid = 0xCFBF02CF5294176BL;
            return;
        }
        if (c.isArray()) {
            _array = true;
            _serial = true;
            Class comp = c;
            while (comp.isArray()) comp = comp.getComponentType();
            if (comp.isPrimitive()) {
                // Primitive arrays keep hash 0 and suid 0, giving for example
                // RMI:[I:0000000000000000.
                _hashHexStr = toHex(0);
                _repId = "RMI:" + _fullName + ":" + _hashHexStr;
            } else {
                TypeDescriptor cd = get(comp, true);
                _structuralHash = cd._structuralHash;
                _hashHexStr = cd._hashHexStr;
                _suid = cd._suid;
                // Keeps the brackets and the L. Example: String[][] has the name
                // [[Ljava.lang.String;, so the prefix is [[L and the id becomes
                // RMI:[[Ljava.lang.String;:hash:suid.
                String prefix = _fullName.substring(0, _fullName.indexOf('L') + 1);
                _repId = "RMI:" + prefix + escape(comp.getName()) + ";:" + _hashHexStr
                    + (cd._serial && !comp.isInterface() ? ":" + toHex(_suid) : "");
            }
            return;
        }
        // Interfaces count as not serializable even when they extend Serializable.
        _serial = Serializable.class.isAssignableFrom(c) && !c.isInterface();
        if (!_serial) {
            _hashHexStr = toHex(0);
            _repId = "RMI:" + escape(_fullName) + ":" + _hashHexStr;
            return;
        }
        Class sup = c.getSuperclass();
        if (sup != null && Serializable.class.isAssignableFrom(sup)) {
            _basevalue = get(sup, true);
        }
        _external = Externalizable.class.isAssignableFrom(c);
        _writeObject = privateMethod(c, "writeObject", ObjectOutputStream.class);
        _readObject = privateMethod(c, "readObject", ObjectInputStream.class);
        // Custom means Externalizable or having a private writeObject.
        _custom = _external || _writeObject != null;
        _defaultReader = !_external;
        ObjectStreamClass osc = ObjectStreamClass.lookup(c);
        _suid = osc.getSerialVersionUID();
        // Externalizable classes and enums keep an empty field list.
        if (!_external && !c.isEnum()) {
            _fields = osc.getFields().clone();
            // Sorted by name because the structural hash depends on field order.
            Arrays.sort(_fields, new Comparator() {
                public int compare(Object a, Object b) {
                    return ((ObjectStreamField) a).getName().compareTo(((ObjectStreamField) b).getName());
                }
            });
        }
        // Externalizable classes get hash 1 instead of a computed one.
        _structuralHash = _external ? 1 : structuralHash();
        _hashHexStr = toHex(_structuralHash);
        _repId = "RMI:" + escape(_fullName) + ":" + _hashHexStr + ":" + toHex(_suid);
    }

    /** The hash of the CORBA Java-to-IDL mapping: SHA-1 over base hash, custom flag and fields. */
    private long structuralHash() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(_basevalue == null ? 0 : _basevalue._structuralHash);
            // Writes 2 when a private writeObject exists, else 1, so adding one changes the hash.
            out.writeInt(_writeObject == null ? 1 : 2);
            for (int i = 0; i < _fields.length; i++) {
                out.writeUTF(_fields[i].getName());
                out.writeUTF(signature(_fields[i]));
            }
            out.flush();
            byte[] sha = MessageDigest.getInstance("SHA").digest(bytes.toByteArray());
            long h = 0;
            for (int i = 0; i < Math.min(8, sha.length); i++) {
                // The first digest byte is the least significant. Example: leading bytes 01 02 03
                // 04 05 06 07 08 give 0x0807060504030201.
                h += (long) (sha[i] & 0xff) << (i * 8);
            }
            return h;
        } catch (Exception e) {
            throw new InternalError(e.toString());
        }
    }

    private static String signature(ObjectStreamField f) {
        return f.isPrimitive() ? String.valueOf(f.getTypeCode()) : f.getTypeString();
    }

    private static Method privateMethod(Class c, String name, Class arg) {
        try {
            // Looks only at methods declared by c itself; a hook is kept only if it is private,
            // non-static and returns void.
            Method m = c.getDeclaredMethod(name, new Class[] { arg });
            int mods = m.getModifiers();
            if (m.getReturnType() != Void.TYPE || !Modifier.isPrivate(mods) || Modifier.isStatic(mods)) {
                return null;
            }
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String toHex(long l) {
        String s = Long.toHexString(l).toUpperCase();
        // Left-pads to 16 upper-case hex digits. Example: 31 gives 000000000000001F.
        return "0000000000000000".substring(s.length()) + s;
    }

    /** Characters beyond ISO Latin 1 as \\Uxxxx, as repository ids want them. */
    private static String escape(String name) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch > 0xff) {
                String h = Integer.toHexString(ch).toUpperCase();
                // Example: the character 0x100 becomes \U0100.
                sb.append("\\U").append("0000".substring(h.length())).append(h);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * A Java simple name as an IDL identifier: a leading '_' gets a 'J' in front, and characters
     * not allowed in IDL identifiers become 'U' and four hex digits.
     */
    public static String mangle(String name) {
        StringBuffer sb = new StringBuffer();
        // Example: _x becomes J_x.
        if (name.startsWith("_")) sb.append('J');
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '_') {
                sb.append(ch);
            } else {
                String h = Integer.toHexString(ch).toUpperCase();
                // Example: $ (0x24) becomes U0024, so a$b becomes aU0024b.
                sb.append('U').append("0000".substring(h.length())).append(h);
            }
        }
        return sb.toString();
    }

    public void debugPrint() {
        System.out.println("TypeDescriptor " + _fullName + " repId=" + _repId + " serial=" + _serial
                           + " custom=" + _custom + " external=" + _external + " fields=" + _fields.length
                           + " base=" + (_basevalue == null ? null : _basevalue._fullName));
    }
}
