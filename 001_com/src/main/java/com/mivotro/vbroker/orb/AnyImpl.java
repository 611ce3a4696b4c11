/*
 * Holds one CORBA value either as marshalled CDR bytes in _stream or as a live Java object in
 * _object, with _type saying which applies. Kinds listed by keptAsObject, and any Streamable, are
 * held as objects; every other kind is copied into a fresh CDR stream by read_value or written
 * straight in by the insert methods through put. write_value, create_input_stream and equal all
 * work from whichever form is set, and the static copy walks a TypeCode recursively to move one
 * value between streams. Each setter clears the other form, so at most one is set at a time.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.typecode.TypeCode;
import java.io.Serializable;
import java.math.BigDecimal;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * The ORB's Any. Data values are kept marshalled in a CDR stream; object references, values and
 * Streamables are kept as the Java objects, so that local objects stay in an Any unchanged.
 */
public class AnyImpl extends Any {

    private final com.mivotro.vbroker.CORBA.ORB _orb;
    /**
     * Starts as the null kind, so write_value on a fresh Any writes nothing rather than throwing
     * BAD_OPERATION.
     */
    private org.omg.CORBA.TypeCode _type = TypeCode.create_primitive(TCKind._tk_null);
    /**
     * Marshalled bytes of a data-kind value; null while the value is held as an object or none is
     * set.
     */
    private CDROutputStream _stream;
    /**
     * Object references, Principals, values and Streamables; null while the value lives in
     * _stream.
     */
    private java.lang.Object _object;

    public AnyImpl(com.mivotro.vbroker.CORBA.ORB orb) {
        _orb = orb;
    }

    public org.omg.CORBA.TypeCode type() {
        return _type;
    }

    /**
     * Setting a type discards the held value; a later write_value then throws BAD_OPERATION unless
     * the new type resolves to the null or void kind.
     */
    public void type(org.omg.CORBA.TypeCode t) {
        _type = t;
        _stream = null;
        _object = null;
    }

    /**
     * Follows content_type through alias layers so a typedef reports its real kind: an alias of an
     * alias of long yields _tk_long. BadKind is turned into BAD_OPERATION.
     */
    private static int kind(org.omg.CORBA.TypeCode tc) {
        try {
            while (tc.kind().value() == TCKind._tk_alias) tc = tc.content_type();
            return tc.kind().value();
        } catch (BadKind e) {
            throw new BAD_OPERATION();
        }
    }

    /**
     * Same alias walk as kind, but returns the resolved TypeCode itself, for callers that need its
     * id, members or content type.
     */
    private static org.omg.CORBA.TypeCode unalias(org.omg.CORBA.TypeCode tc) {
        try {
            while (tc.kind().value() == TCKind._tk_alias) tc = tc.content_type();
            return tc;
        } catch (BadKind e) {
            throw new BAD_OPERATION();
        }
    }

    /**
     * Decides the storage form used by read_value, write_value and equal: true means the Java
     * object is held, false means CDR bytes.
     */
    private static boolean keptAsObject(int kind) {
        switch (kind) {
            case TCKind._tk_objref: case TCKind._tk_value: case TCKind._tk_value_box:
            case TCKind._tk_abstract_interface: case TCKind._tk_local_interface: case TCKind._tk_native:
            case TCKind._tk_event: case TCKind._tk_Principal:
                return true;
            default:
                return false;
        }
    }

    public boolean equal(Any other) {
        if (other == this) return true;
        // Differing TypeCodes end the comparison before any value is looked at.
        if (!_type.equal(other.type())) return false;
        // A held object is compared with equals against the other Any's object; an other Any of a
        // different class is never equal on this path.
        if (_object != null && keptAsObject(kind(_type))) {
            return other instanceof AnyImpl && _object.equals(((AnyImpl) other)._object);
        }
        // Otherwise both sides are marshalled and compared byte by byte, so a long 5 set by
        // insert_long equals a long 5 set by read_value.
        return java.util.Arrays.equals(bytes(this), bytes(other));
    }

    private static byte[] bytes(Any a) {
        // Uses the default ORB from ORB.init because this helper is static and may be given an Any
        // of another class.
        CDROutputStream out = new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) org.omg.CORBA.ORB.init());
        a.write_value(out);
        return out.toByteArray();
    }

    public void read_value(InputStream in, org.omg.CORBA.TypeCode t) {
        // Both forms are cleared before reading, so a read that throws leaves the new type with no
        // value.
        _type = t;
        _stream = null;
        _object = null;
        int k = kind(t);
        if (keptAsObject(k)) {
            _object = readObject(in, k, t);
        } else {
            // Data kinds are re-marshalled value by value into the Any's own stream, so the value
            // stays readable after in moves on.
            CDROutputStream out = newStream();
            copy(in, out, t);
            _stream = out;
        }
    }

    /**
     * Reads an object-form value; value, value box and event kinds are read by the repository id
     * of the unaliased TypeCode. Kinds with no case here, such as _tk_native, get MARSHAL.
     */
    private static java.lang.Object readObject(InputStream in, int k, org.omg.CORBA.TypeCode t) {
        switch (k) {
            case TCKind._tk_objref: return in.read_Object();
            case TCKind._tk_Principal: return in.read_Principal();
            case TCKind._tk_abstract_interface:
                return ((org.omg.CORBA_2_3.portable.InputStream) in).read_abstract_interface();
            case TCKind._tk_value: case TCKind._tk_value_box: case TCKind._tk_event:
                try {
                    return ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(unalias(t).id());
                } catch (BadKind e) {
                    throw new MARSHAL();
                }
            default:
                throw new MARSHAL("Cannot read a value of kind " + k);
        }
    }

    public void write_value(OutputStream out) {
        int k = kind(_type);
        // A Streamable holding a data-kind type, set by insert_Streamable, marshals itself; this
        // branch comes first because such an Any has no stream.
        if (_object instanceof Streamable && !keptAsObject(k)) {
            ((Streamable) _object)._write(out);
        } else if (keptAsObject(k)) {
            switch (k) {
                case TCKind._tk_objref:
                    out.write_Object((org.omg.CORBA.Object) _object);
                    break;
                case TCKind._tk_Principal:
                    out.write_Principal((Principal) _object);
                    break;
                case TCKind._tk_abstract_interface:
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_abstract_interface(_object);
                    break;
                case TCKind._tk_value: case TCKind._tk_value_box: case TCKind._tk_event:
                    // A value-kind Streamable writes itself; any other value goes through
                    // write_value as a Serializable.
                    if (_object instanceof Streamable) {
                        ((Streamable) _object)._write(out);
                    } else {
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value((Serializable) _object);
                    }
                    break;
                default:
                    throw new MARSHAL("Cannot marshal a value of kind " + k);
            }
        } else if (_stream != null) {
            // Stored bytes are replayed through copy, so each primitive is written by out's own
            // methods rather than copied as raw bytes.
            InputStream in = _stream.create_input_stream();
            copy(in, out, _type);
        } else if (k != TCKind._tk_null && k != TCKind._tk_void) {
            throw new BAD_OPERATION("Any holds no value");
        }
    }

    /** copies one value of type t from in to out */
    static void copy(InputStream in, OutputStream out, org.omg.CORBA.TypeCode t) {
        try {
            // Aliases are resolved once here so the switch and the member, content and length
            // calls see the real type.
            t = unalias(t);
            switch (t.kind().value()) {
                case TCKind._tk_null: case TCKind._tk_void: break;
                case TCKind._tk_short: out.write_short(in.read_short()); break;
                case TCKind._tk_ushort: out.write_ushort(in.read_ushort()); break;
                case TCKind._tk_long: out.write_long(in.read_long()); break;
                case TCKind._tk_ulong: out.write_ulong(in.read_ulong()); break;
                case TCKind._tk_longlong: out.write_longlong(in.read_longlong()); break;
                case TCKind._tk_ulonglong: out.write_ulonglong(in.read_ulonglong()); break;
                case TCKind._tk_float: out.write_float(in.read_float()); break;
                case TCKind._tk_double: out.write_double(in.read_double()); break;
                case TCKind._tk_boolean: out.write_boolean(in.read_boolean()); break;
                case TCKind._tk_char: out.write_char(in.read_char()); break;
                case TCKind._tk_wchar: out.write_wchar(in.read_wchar()); break;
                case TCKind._tk_octet: out.write_octet(in.read_octet()); break;
                case TCKind._tk_any: out.write_any(in.read_any()); break;
                case TCKind._tk_TypeCode: out.write_TypeCode(in.read_TypeCode()); break;
                case TCKind._tk_Principal: out.write_Principal(in.read_Principal()); break;
                case TCKind._tk_objref: out.write_Object(in.read_Object()); break;
                // An enum travels as its ulong ordinal.
                case TCKind._tk_enum: out.write_ulong(in.read_ulong()); break;
                case TCKind._tk_string: out.write_string(in.read_string()); break;
                case TCKind._tk_wstring: out.write_wstring(in.read_wstring()); break;
                case TCKind._tk_except:
                    // An exception body starts with its repository id string, then falls into the
                    // struct case for the members.
                    out.write_string(in.read_string());
                    // fall through: the members follow the repository id
                case TCKind._tk_struct:
                    // Members are copied in declaration order, each by a recursive copy.
                    for (int i = 0; i < t.member_count(); i++) copy(in, out, t.member_type(i));
                    break;
                case TCKind._tk_union: {
                    org.omg.CORBA.TypeCode disc = t.discriminator_type();
                    // The discriminator goes to a scratch stream first, because it must be both
                    // examined and forwarded and reading from in consumes it.
                    CDROutputStream d = new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) org.omg.CORBA.ORB.init());
                    copy(in, d, disc);
                    // It is decoded once to pick the member, then copied from a second reader over
                    // the scratch stream to out.
                    long value = discriminator(d.create_input_stream(), disc);
                    copy(d.create_input_stream(), out, disc);
                    // default_index is -1 when the union has no default, so an unmatched
                    // discriminator copies only the discriminator.
                    int member = t.default_index();
                    for (int i = 0; i < t.member_count(); i++) {
                        // The default member is skipped because its label is not a discriminator
                        // value. Example: a long discriminator 2 with labels 1 and 2 on members 0
                        // and 1 selects member 1.
                        if (i != t.default_index()
                            && discriminator(t.member_label(i).create_input_stream(), disc) == value) {
                            member = i;
                            break;
                        }
                    }
                    if (member >= 0) copy(in, out, t.member_type(member));
                    break;
                }
                case TCKind._tk_sequence: {
                    // A sequence carries its ulong length before the elements; the length is
                    // copied unchanged.
                    int n = in.read_ulong();
                    out.write_ulong(n);
                    copyElements(in, out, t.content_type(), n);
                    break;
                }
                case TCKind._tk_array:
                    // An array's length comes from the TypeCode, so nothing precedes the elements.
                    copyElements(in, out, t.content_type(), t.length());
                    break;
                // Values are read by repository id and written again through the CORBA_2_3 stream
                // classes, so both streams must be of those classes or the casts fail.
                case TCKind._tk_value: case TCKind._tk_value_box: case TCKind._tk_event:
                    ((org.omg.CORBA_2_3.portable.OutputStream) out)
                        .write_value(((org.omg.CORBA_2_3.portable.InputStream) in).read_value(t.id()));
                    break;
                case TCKind._tk_abstract_interface:
                    ((org.omg.CORBA_2_3.portable.OutputStream) out)
                        .write_abstract_interface(((org.omg.CORBA_2_3.portable.InputStream) in).read_abstract_interface());
                    break;
                default:
                    // Kinds with no case, such as fixed, cannot be copied.
                    throw new NO_IMPLEMENT("TypeCode kind " + t.kind().value());
            }
        } catch (org.omg.CORBA.UserException e) {
            // BadKind and Bounds from the TypeCode accessors surface as MARSHAL.
            throw new MARSHAL(e.toString());
        }
    }

    private static void copyElements(InputStream in, OutputStream out, org.omg.CORBA.TypeCode content, int n) {
        // Octet elements move as one array instead of one call per element; other element types go
        // through copy one at a time.
        if (kind(content) == TCKind._tk_octet) {
            byte[] b = new byte[n];
            in.read_octet_array(b, 0, n);
            out.write_octet_array(b, 0, n);
        } else {
            for (int i = 0; i < n; i++) copy(in, out, content);
        }
    }

    /**
     * Reads a discriminator as a long so the value and every label compare the same way. ushort is
     * read with read_short, but labels and value use the same read, so a ushort 40000 still equals
     * its own label. The default read_long covers long, ulong and enum.
     */
    private static long discriminator(InputStream in, org.omg.CORBA.TypeCode disc) {
        switch (kind(disc)) {
            case TCKind._tk_short: case TCKind._tk_ushort: return in.read_short();
            case TCKind._tk_longlong: case TCKind._tk_ulonglong: return in.read_longlong();
            case TCKind._tk_boolean: return in.read_boolean() ? 1 : 0;
            case TCKind._tk_char: return in.read_char();
            case TCKind._tk_wchar: return in.read_wchar();
            default: return in.read_long();
        }
    }

    /**
     * Instance streams use this Any's ORB, unlike the static helpers.
     */
    private CDROutputStream newStream() {
        return new CDROutputStream(_orb);
    }

    public OutputStream create_output_stream() {
        // Returns a new stream not attached to this Any; writing to it does not change the Any.
        return newStream();
    }

    public InputStream create_input_stream() {
        // Stored bytes are read directly; otherwise the current value is marshalled into a new
        // stream first, which throws BAD_OPERATION when a non-null, non-void type has no value.
        if (_stream != null && !(_object != null)) {
            return _stream.create_input_stream();
        }
        CDROutputStream out = newStream();
        write_value(out);
        return out.create_input_stream();
    }

    private InputStream value(int kind) {
        // Kinds are compared after alias resolution, so a value of an alias of long stored by
        // read_value can be taken out with extract_long. Each call opens a new reader, so
        // extracting twice gives the same value.
        if (kind(_type) != kind || _stream == null) {
            throw new BAD_OPERATION("Any does not hold a value of kind " + kind);
        }
        return _stream.create_input_stream();
    }

    private OutputStream put(int kind) {
        // Inserting replaces the type with the plain primitive TypeCode, dropping any alias, and
        // starts an empty stream that the caller writes into.
        _type = TypeCode.create_primitive(kind);
        _object = null;
        _stream = newStream();
        return _stream;
    }

    /**
     * Each pair stores through put and reads through value: after insert_short(7), extract_short
     * returns 7 and extract_long throws BAD_OPERATION.
     */
    public short extract_short() { return value(TCKind._tk_short).read_short(); }
    public void insert_short(short s) { put(TCKind._tk_short).write_short(s); }
    public int extract_long() { return value(TCKind._tk_long).read_long(); }
    public void insert_long(int i) { put(TCKind._tk_long).write_long(i); }
    public long extract_longlong() { return value(TCKind._tk_longlong).read_longlong(); }
    public void insert_longlong(long l) { put(TCKind._tk_longlong).write_longlong(l); }
    public short extract_ushort() { return value(TCKind._tk_ushort).read_ushort(); }
    public void insert_ushort(short s) { put(TCKind._tk_ushort).write_ushort(s); }
    public int extract_ulong() { return value(TCKind._tk_ulong).read_ulong(); }
    public void insert_ulong(int i) { put(TCKind._tk_ulong).write_ulong(i); }
    public long extract_ulonglong() { return value(TCKind._tk_ulonglong).read_ulonglong(); }
    public void insert_ulonglong(long l) { put(TCKind._tk_ulonglong).write_ulonglong(l); }
    public float extract_float() { return value(TCKind._tk_float).read_float(); }
    public void insert_float(float f) { put(TCKind._tk_float).write_float(f); }
    public double extract_double() { return value(TCKind._tk_double).read_double(); }
    public void insert_double(double d) { put(TCKind._tk_double).write_double(d); }
    public boolean extract_boolean() { return value(TCKind._tk_boolean).read_boolean(); }
    public void insert_boolean(boolean b) { put(TCKind._tk_boolean).write_boolean(b); }
    public char extract_char() { return value(TCKind._tk_char).read_char(); }
    public void insert_char(char c) { put(TCKind._tk_char).write_char(c); }
    public char extract_wchar() { return value(TCKind._tk_wchar).read_wchar(); }
    public void insert_wchar(char c) { put(TCKind._tk_wchar).write_wchar(c); }
    public byte extract_octet() { return value(TCKind._tk_octet).read_octet(); }
    public void insert_octet(byte b) { put(TCKind._tk_octet).write_octet(b); }
    public Any extract_any() { return value(TCKind._tk_any).read_any(); }
    public void insert_any(Any a) { put(TCKind._tk_any).write_any(a); }
    public org.omg.CORBA.TypeCode extract_TypeCode() { return value(TCKind._tk_TypeCode).read_TypeCode(); }
    public void insert_TypeCode(org.omg.CORBA.TypeCode t) { put(TCKind._tk_TypeCode).write_TypeCode(t); }
    public String extract_string() { return value(TCKind._tk_string).read_string(); }
    public void insert_string(String s) { put(TCKind._tk_string).write_string(s); }
    public String extract_wstring() { return value(TCKind._tk_wstring).read_wstring(); }
    public void insert_wstring(String s) { put(TCKind._tk_wstring).write_wstring(s); }

    public Principal extract_Principal() {
        // Returns whatever object is held, which read_value also fills for the Principal kind.
        if (kind(_type) != TCKind._tk_Principal) throw new BAD_OPERATION();
        return (Principal) _object;
    }

    public void insert_Principal(Principal p) {
        _type = TypeCode.create_primitive(TCKind._tk_Principal);
        _stream = null;
        _object = p;
    }

    public org.omg.CORBA.Object extract_Object() {
        // Local interface types are accepted as well, since insert_Object with such a TypeCode
        // also keeps the object.
        if (kind(_type) != TCKind._tk_objref && kind(_type) != TCKind._tk_local_interface) {
            throw new BAD_OPERATION("Any does not hold an object reference");
        }
        return (org.omg.CORBA.Object) _object;
    }

    public void insert_Object(org.omg.CORBA.Object o) {
        // Without a TypeCode the generic CORBA Object type is used.
        insert_Object(o, TypeCode.create_named(TCKind._tk_objref, "IDL:omg.org/CORBA/Object:1.0", "Object"));
    }

    public void insert_Object(org.omg.CORBA.Object o, org.omg.CORBA.TypeCode t) {
        _type = t;
        _stream = null;
        _object = o;
    }

    public Serializable extract_Value() {
        int k = kind(_type);
        // Value, value box and event kinds share the object form; other kinds throw BAD_OPERATION.
        if (k != TCKind._tk_value && k != TCKind._tk_value_box && k != TCKind._tk_event) {
            throw new BAD_OPERATION();
        }
        return (Serializable) _object;
    }

    public void insert_Value(Serializable v) {
        insert_Value(v, TypeCode.create_named(TCKind._tk_value, "", ""));
    }

    public void insert_Value(Serializable v, org.omg.CORBA.TypeCode t) {
        _type = t;
        _stream = null;
        _object = v;
    }

    public Streamable extract_Streamable() {
        // Checks only the held object, not _type.
        if (!(_object instanceof Streamable)) throw new BAD_OPERATION();
        return (Streamable) _object;
    }

    public void insert_Streamable(Streamable s) {
        // The type comes from the Streamable, and write_value later lets the Streamable marshal
        // itself.
        _type = s._type();
        _stream = null;
        _object = s;
    }

    public BigDecimal extract_fixed() {
        // Fixed values are not supported; copy throws NO_IMPLEMENT for the fixed kind as well.
        throw new NO_IMPLEMENT();
    }

    public void insert_fixed(BigDecimal value) {
        throw new NO_IMPLEMENT();
    }

    public void insert_fixed(BigDecimal value, org.omg.CORBA.TypeCode t) {
        throw new NO_IMPLEMENT();
    }
}
