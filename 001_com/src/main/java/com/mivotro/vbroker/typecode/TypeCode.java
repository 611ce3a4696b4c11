/*
 * One class represents TypeCodes of every kind, and type() maps each kind to the shape of its
 * body. read, write, compare and all the accessors branch on that shape. The factory methods fill
 * the fields a shape needs, and create_tc makes an empty instance for read to fill from a CDR
 * encapsulation. write emits the fields in the same order read consumes them, so a written body
 * reads back into the same shape. convertToMivotro rebuilds a foreign TypeCode as this class,
 * converting nested TypeCodes recursively.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.util.UnGuardedStack;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

/**
 * The ORB's TypeCode. One class for all kinds; type() groups the kinds by the shape of their CDR
 * body: 0 no parameters, 1 recursive, 2 bounded string, 3 fixed, 4 id and name, 5 enum,
 * 6 struct/exception, 7 sequence/array, 8 alias/value box, 9 union, 10 value/event.
 */
public class TypeCode extends org.omg.CORBA.TypeCode {

    /**
     * Integer value of the TCKind; type() derives the body shape from it, so every branch below
     * depends on it.
     */
    protected int _kind;
    /**
     * Id and name start empty, and create_named turns null arguments into empty strings, so
     * compare can call equals and length on them.
     */
    protected String _id = "";
    protected String _name = "";
    /**
     * Member names; their length is the member count for enum, struct, union and value shapes.
     */
    protected String[] _memberNames;
    /**
     * Member types, left null for enums, which member_type and compare test for.
     */
    protected org.omg.CORBA.TypeCode[] _memberTypes;
    /**
     * Union case labels, parallel to the member arrays; the default member's label holds an octet.
     */
    protected Any[] _labels;
    protected short[] _visibilities;
    protected org.omg.CORBA.TypeCode _discriminator;
    /**
     * Index of the union's default member, or -1 when it has none.
     */
    protected int _defaultIndex = -1;
    /**
     * Bound of a string or sequence, or the length of an array.
     */
    protected int _length;
    /**
     * Content type of sequences, arrays, aliases and value boxes, or the concrete base of a value,
     * null when there is none.
     */
    protected org.omg.CORBA.TypeCode _content;
    protected short _digits;
    protected short _scale;
    protected short _modifier;

    protected TypeCode() {
    }

    protected TypeCode(int kind) {
        _kind = kind;
    }

    /** an empty TypeCode of the given kind, filled by read */
    public static TypeCode create_tc(int kind) {
        // Kinds below zero or above tk_event are rejected with MARSHAL, so a bad kind fails before
        // read is called on the result.
        if (kind < 0 || kind > TCKind._tk_event) {
            throw new org.omg.CORBA.MARSHAL("Invalid TypeCode kind " + kind);
        }
        return new TypeCode(kind);
    }

    /**
     * Makes a kind with no body such as a basic type; unlike create_tc the kind is not range
     * checked.
     */
    public static TypeCode create_primitive(int kind) {
        return new TypeCode(kind);
    }

    public static TypeCode create_named(int kind, String id, String name) {
        TypeCode tc = new TypeCode(kind);
        tc._id = id == null ? "" : id;
        tc._name = name == null ? "" : name;
        return tc;
    }

    /**
     * Copies names and types out of the members into parallel arrays; the kind argument chooses
     * struct or exception.
     */
    public static TypeCode create_struct(int kind, String id, String name, org.omg.CORBA.StructMember[] members) {
        TypeCode tc = create_named(kind, id, name);
        tc._memberNames = new String[members.length];
        tc._memberTypes = new org.omg.CORBA.TypeCode[members.length];
        for (int i = 0; i < members.length; i++) {
            tc._memberNames[i] = members[i].name;
            tc._memberTypes[i] = members[i].type;
        }
        return tc;
    }

    public static TypeCode create_union(String id, String name, org.omg.CORBA.TypeCode disc, org.omg.CORBA.UnionMember[] members) {
        TypeCode tc = create_named(TCKind._tk_union, id, name);
        tc._discriminator = disc;
        tc._memberNames = new String[members.length];
        tc._memberTypes = new org.omg.CORBA.TypeCode[members.length];
        tc._labels = new Any[members.length];
        for (int i = 0; i < members.length; i++) {
            tc._memberNames[i] = members[i].name;
            tc._memberTypes[i] = members[i].type;
            tc._labels[i] = members[i].label;
            // A member whose label Any holds an octet becomes the default; with several such
            // members the last wins, and with none _defaultIndex stays -1. Example: labels long 1,
            // octet 0, long 2 give default index 1.
            if (members[i].label.type().kind().value() == TCKind._tk_octet) {
                tc._defaultIndex = i;
            }
        }
        return tc;
    }

    public static TypeCode create_enum(String id, String name, String[] members) {
        TypeCode tc = create_named(TCKind._tk_enum, id, name);
        // Keeps the caller's array itself, so later changes to it show in this TypeCode.
        tc._memberNames = members;
        return tc;
    }

    /**
     * Serves sequences, arrays, aliases and value boxes; for sequence and array shapes, write
     * sends only content and length, not id or name.
     */
    public static TypeCode create_content(int kind, String id, String name, int length, org.omg.CORBA.TypeCode content) {
        TypeCode tc = create_named(kind, id, name);
        tc._length = length;
        tc._content = content;
        return tc;
    }

    public static TypeCode create_fixed(short digits, short scale) {
        TypeCode tc = new TypeCode(TCKind._tk_fixed);
        tc._digits = digits;
        tc._scale = scale;
        return tc;
    }

    /**
     * The base goes into _content, where concrete_base_type reads it, and each member's access
     * field becomes its visibility.
     */
    public static TypeCode create_value(String id, String name, short modifier, org.omg.CORBA.TypeCode base,
                                        org.omg.CORBA.ValueMember[] members, int kind) {
        TypeCode tc = create_named(kind, id, name);
        tc._modifier = modifier;
        tc._content = base;
        tc._memberNames = new String[members.length];
        tc._memberTypes = new org.omg.CORBA.TypeCode[members.length];
        tc._visibilities = new short[members.length];
        for (int i = 0; i < members.length; i++) {
            tc._memberNames[i] = members[i].name;
            tc._memberTypes[i] = members[i].type;
            tc._visibilities[i] = members[i].access;
        }
        return tc;
    }

    /** a TypeCode of another ORB rebuilt as one of this class */
    public static TypeCode convertToMivotro(org.omg.CORBA.TypeCode tc) throws BadKind, Bounds {
        // Instances of this class, RecursiveTypeCode included, come back unchanged; any other
        // TypeCode is copied field by field through the standard accessors.
        if (tc instanceof TypeCode) return (TypeCode) tc;
        TypeCode r = new TypeCode(tc.kind().value());
        // Scalar parts come first, by shape; shapes 0 and 7 take nothing here, and 7 gets its
        // content and length below.
        switch (r.type()) {
            case 2: r._length = tc.length(); break;
            case 3: r._digits = tc.fixed_digits(); r._scale = tc.fixed_scale(); break;
            case 4: case 5: case 6: case 8: case 9: case 10:
                r._id = tc.id(); r._name = tc.name();
                break;
            default:
        }
        if (r.type() == 7 || r.type() == 8) {
            // Nested TypeCodes are converted recursively, so the result is of this class at every
            // level.
            r._content = convertToMivotro(tc.content_type());
            if (r.type() == 7) r._length = tc.length();
        }
        if (r.type() == 5 || r.type() == 6 || r.type() == 9 || r.type() == 10) {
            int n = tc.member_count();
            r._memberNames = new String[n];
            // Enums carry names only, so their type array stays null, which member_type relies on.
            if (r.type() != 5) r._memberTypes = new org.omg.CORBA.TypeCode[n];
            if (r.type() == 9) {
                r._labels = new Any[n];
                r._discriminator = convertToMivotro(tc.discriminator_type());
                r._defaultIndex = tc.default_index();
            }
            if (r.type() == 10) {
                r._visibilities = new short[n];
                r._modifier = tc.type_modifier();
                org.omg.CORBA.TypeCode base = tc.concrete_base_type();
                r._content = base == null ? null : convertToMivotro(base);
            }
            for (int i = 0; i < n; i++) {
                r._memberNames[i] = tc.member_name(i);
                if (r._memberTypes != null) r._memberTypes[i] = convertToMivotro(tc.member_type(i));
                // The label Any objects are stored as the foreign TypeCode returns them.
                if (r._labels != null) r._labels[i] = tc.member_label(i);
                if (r._visibilities != null) r._visibilities[i] = tc.member_visibility(i);
            }
        }
        return r;
    }

    public int type() {
        // Kinds not listed, such as the basic types, null, void, any and TypeCode, give 0, a body
        // with no parameters.
        switch (_kind) {
            case TCKind._tk_string: case TCKind._tk_wstring: return 2;
            case TCKind._tk_fixed: return 3;
            case TCKind._tk_objref: case TCKind._tk_native: case TCKind._tk_abstract_interface:
            case TCKind._tk_local_interface: case TCKind._tk_component: case TCKind._tk_home: return 4;
            case TCKind._tk_enum: return 5;
            case TCKind._tk_struct: case TCKind._tk_except: return 6;
            case TCKind._tk_sequence: case TCKind._tk_array: return 7;
            case TCKind._tk_alias: case TCKind._tk_value_box: return 8;
            case TCKind._tk_union: return 9;
            case TCKind._tk_value: case TCKind._tk_event: return 10;
            default: return 0;
        }
    }

    /** reads the body (after the kind, inside the encapsulation) */
    public void read(CDRInputStream in, UnGuardedStack stack) {
        // Shapes 2, 3 and 7 have no id or name and return early; every other shape with a body
        // starts with id, then name.
        int t = type();
        if (t == 2) { _length = in.read_ulong(); return; }
        if (t == 3) { _digits = in.read_ushort(); _scale = in.read_short(); return; }
        // Nested TypeCodes are read through ReadTypeCodeInternal with the same stack, so a single
        // stack is shared across the nested reads.
        if (t == 7) { _content = in.ReadTypeCodeInternal(stack); _length = in.read_ulong(); return; }
        if (t == 0) return;
        _id = in.read_string();
        _name = in.read_string();
        switch (t) {
            case 5:
                _memberNames = new String[in.read_ulong()];
                for (int i = 0; i < _memberNames.length; i++) _memberNames[i] = in.read_string();
                break;
            case 6:
                readMembers(in, stack, in.read_ulong());
                break;
            case 8:
                _content = in.ReadTypeCodeInternal(stack);
                break;
            case 9: {
                _discriminator = in.ReadTypeCodeInternal(stack);
                // Read as a signed long, so -1 on the wire means no default member, the value
                // create_union leaves.
                _defaultIndex = in.read_long();
                int n = in.read_ulong();
                _memberNames = new String[n];
                _memberTypes = new org.omg.CORBA.TypeCode[n];
                _labels = new Any[n];
                for (int i = 0; i < n; i++) {
                    Any label = in.orb().create_any();
                    // Each label is decoded with the discriminator TypeCode, which is why the
                    // discriminator is read before the members.
                    label.read_value(in, _discriminator);
                    // The default member's label is still read, to move past it on the wire, then
                    // replaced by an octet zero, the form create_union uses to mark the default.
                    if (i == _defaultIndex) label.insert_octet((byte) 0);
                    _labels[i] = label;
                    _memberNames[i] = in.read_string();
                    _memberTypes[i] = in.ReadTypeCodeInternal(stack);
                }
                break;
            }
            case 10: {
                _modifier = in.read_short();
                _content = in.ReadTypeCodeInternal(stack);
                // A tk_null base on the wire becomes null, so concrete_base_type returns null for
                // a value with no base; write reverses this.
                if (_content.kind().value() == TCKind._tk_null) _content = null;
                int n = in.read_ulong();
                _memberNames = new String[n];
                _memberTypes = new org.omg.CORBA.TypeCode[n];
                _visibilities = new short[n];
                for (int i = 0; i < n; i++) {
                    _memberNames[i] = in.read_string();
                    _memberTypes[i] = in.ReadTypeCodeInternal(stack);
                    _visibilities[i] = in.read_short();
                }
                break;
            }
            default:
        }
    }

    /**
     * Reads n pairs of name and TypeCode, in that order, for struct and exception bodies.
     */
    private void readMembers(CDRInputStream in, UnGuardedStack stack, int n) {
        _memberNames = new String[n];
        _memberTypes = new org.omg.CORBA.TypeCode[n];
        for (int i = 0; i < n; i++) {
            _memberNames[i] = in.read_string();
            _memberTypes[i] = in.ReadTypeCodeInternal(stack);
        }
    }

    /** writes the body (after the kind, inside the encapsulation) */
    public void write(CDROutputStream out) {
        // Fields go out in the order read takes them in, so a written body reads back into the
        // same shape.
        int t = type();
        if (t == 2) { out.write_ulong(_length); return; }
        if (t == 3) { out.write_ushort(_digits); out.write_short(_scale); return; }
        if (t == 7) { out.write_TypeCode(_content); out.write_ulong(_length); return; }
        if (t == 0) return;
        out.write_string(_id);
        out.write_string(_name);
        switch (t) {
            case 5:
                // Enum, struct, union and value bodies need _memberNames set, as the factories and
                // read do.
                out.write_ulong(_memberNames.length);
                for (int i = 0; i < _memberNames.length; i++) out.write_string(_memberNames[i]);
                break;
            case 6:
                out.write_ulong(_memberNames.length);
                for (int i = 0; i < _memberNames.length; i++) {
                    out.write_string(_memberNames[i]);
                    out.write_TypeCode(_memberTypes[i]);
                }
                break;
            case 8:
                out.write_TypeCode(_content);
                break;
            case 9:
                out.write_TypeCode(_discriminator);
                out.write_long(_defaultIndex);
                out.write_ulong(_memberNames.length);
                for (int i = 0; i < _memberNames.length; i++) {
                    if (i == _defaultIndex) {
                        // The stored label at the default index is an octet, not a discriminator
                        // value, so a zero of the discriminator type is written in its place.
                        writeZero(out, _discriminator);
                    } else {
                        _labels[i].write_value(out);
                    }
                    out.write_string(_memberNames[i]);
                    out.write_TypeCode(_memberTypes[i]);
                }
                break;
            case 10:
                out.write_short(_modifier);
                // A null base is sent as a tk_null TypeCode, which read turns back into null.
                out.write_TypeCode(_content != null ? _content : create_primitive(TCKind._tk_null));
                out.write_ulong(_memberNames.length);
                for (int i = 0; i < _memberNames.length; i++) {
                    out.write_string(_memberNames[i]);
                    out.write_TypeCode(_memberTypes[i]);
                    out.write_short(_visibilities[i]);
                }
                break;
            default:
        }
    }

    /** the default label: a zero of the discriminator type */
    private static void writeZero(CDROutputStream out, org.omg.CORBA.TypeCode disc) {
        // Aliases are unwound so the zero has the size of the underlying discriminator; a BadKind
        // from content_type surfaces as BAD_PARAM.
        try {
            while (disc.kind().value() == TCKind._tk_alias) disc = disc.content_type();
        } catch (BadKind e) {
            throw new BAD_PARAM();
        }
        // Short kinds take two bytes, long long kinds eight, boolean and char their own encodings;
        // anything else, such as long, unsigned long or enum, takes a four-byte zero. Example: an
        // alias of short unwinds to short and writes a two-byte 0.
        switch (disc.kind().value()) {
            case TCKind._tk_short: case TCKind._tk_ushort: out.write_short((short) 0); break;
            case TCKind._tk_longlong: case TCKind._tk_ulonglong: out.write_longlong(0); break;
            case TCKind._tk_boolean: out.write_boolean(false); break;
            case TCKind._tk_char: out.write_char((char) 0); break;
            case TCKind._tk_wchar: out.write_wchar((char) 0); break;
            default: out.write_long(0);
        }
    }

    private static boolean sameType(org.omg.CORBA.TypeCode a, org.omg.CORBA.TypeCode b, boolean alias) {
        // The same reference matches at once, and null matches only null; otherwise equivalent or
        // equal is used, depending on alias.
        return a == b || (a == null ? b == null : (alias ? a.equivalent(b) : a.equal(b)));
    }

    /**
     * One walk serves both equal and equivalent; equiv turns on alias unwinding and matching by id
     * alone.
     */
    private boolean compare(org.omg.CORBA.TypeCode tc, boolean equiv) {
        try {
            if (equiv) {
                while (tc.kind().value() == TCKind._tk_alias) tc = tc.content_type();
                // The loop above has unwound tc's aliases; if this TypeCode is itself an alias,
                // its content decides, so an alias of long is equivalent to long.
                if (_kind == TCKind._tk_alias) return _content.equivalent(tc);
            }
            if (tc.kind().value() != _kind) return false;
            int t = type();
            // Bounded strings match on bound, fixed on digits and scale, and shapes with no body
            // on kind alone.
            if (t == 2) return tc.length() == _length;
            if (t == 3) return tc.fixed_digits() == _digits && tc.fixed_scale() == _scale;
            if (t == 0) return true;
            if (t == 7) return tc.length() == _length && sameType(_content, tc.content_type(), equiv);
            // In equivalent mode two non-empty ids settle it alone. Example: two structs with id
            // IDL:A:1.0 are equivalent even if their member names differ. If either id is empty,
            // the structure is compared.
            if (equiv && _id.length() > 0 && tc.id().length() > 0) return _id.equals(tc.id());
            // In equal mode, id and name must both match before the members are checked.
            if (!equiv && (!_id.equals(tc.id()) || !_name.equals(tc.name()))) return false;
            if (t == 4) return true;
            if (t == 8) return sameType(_content, tc.content_type(), equiv);
            // Member counts must agree; names are compared only in equal mode and member types in
            // both, so enums, which have no types, match on count and, in equal mode, on names.
            if (tc.member_count() != _memberNames.length) return false;
            for (int i = 0; i < _memberNames.length; i++) {
                if (!equiv && !_memberNames[i].equals(tc.member_name(i))) return false;
                if (_memberTypes != null && !sameType(_memberTypes[i], tc.member_type(i), equiv)) return false;
            }
            return true;
        } catch (org.omg.CORBA.UserException e) {
            return false;
        }
    }

    public boolean equal(org.omg.CORBA.TypeCode tc) {
        return compare(tc, false);
    }

    public boolean equivalent(org.omg.CORBA.TypeCode tc) {
        return compare(tc, true);
    }

    public org.omg.CORBA.TypeCode get_compact_typecode() {
        // Returns this as is; names are not stripped.
        return this;
    }

    public TCKind kind() {
        return TCKind.from_int(_kind);
    }

    private void need(boolean ok) throws BadKind {
        // Guard used by every accessor: throws BadKind when the shape lacks the requested part.
        if (!ok) throw new BadKind();
    }

    public String id() throws BadKind {
        int t = type();
        // Shapes 4, 5, 6, 8, 9 and 10 carry an id; basic kinds, strings, fixed, sequences and
        // arrays raise BadKind.
        need(t >= 4 && t != 7);
        return _id;
    }

    public String name() throws BadKind {
        int t = type();
        need(t >= 4 && t != 7);
        return _name;
    }

    public int member_count() throws BadKind {
        int t = type();
        need(t == 5 || t == 6 || t == 9 || t == 10);
        return _memberNames.length;
    }

    public String member_name(int index) throws BadKind, Bounds {
        // Called for its shape check only, so shapes without members raise BadKind before the
        // index is tested.
        member_count();
        if (index < 0 || index >= _memberNames.length) throw new Bounds();
        return _memberNames[index];
    }

    public org.omg.CORBA.TypeCode member_type(int index) throws BadKind, Bounds {
        // Tests the type array, not the kind, so an enum raises BadKind here.
        need(_memberTypes != null);
        if (index < 0 || index >= _memberTypes.length) throw new Bounds();
        return _memberTypes[index];
    }

    public Any member_label(int index) throws BadKind, Bounds {
        need(_kind == TCKind._tk_union);
        if (index < 0 || index >= _labels.length) throw new Bounds();
        return _labels[index];
    }

    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind {
        need(_kind == TCKind._tk_union);
        return _discriminator;
    }

    public int default_index() throws BadKind {
        need(_kind == TCKind._tk_union);
        return _defaultIndex;
    }

    public int length() throws BadKind {
        // Strings, sequences and arrays have a length; for a string it is the bound.
        need(type() == 2 || type() == 7);
        return _length;
    }

    public org.omg.CORBA.TypeCode content_type() throws BadKind {
        // Values also keep their base in _content, but expose it only through concrete_base_type.
        need(type() == 7 || type() == 8);
        return _content;
    }

    public short fixed_digits() throws BadKind {
        need(_kind == TCKind._tk_fixed);
        return _digits;
    }

    public short fixed_scale() throws BadKind {
        need(_kind == TCKind._tk_fixed);
        return _scale;
    }

    public short member_visibility(int index) throws BadKind, Bounds {
        need(type() == 10);
        if (index < 0 || index >= _visibilities.length) throw new Bounds();
        return _visibilities[index];
    }

    public short type_modifier() throws BadKind {
        need(type() == 10);
        return _modifier;
    }

    public org.omg.CORBA.TypeCode concrete_base_type() throws BadKind {
        need(type() == 10);
        return _content;
    }

    public String toString() {
        // Adds the id only for shapes that carry one, the same test id() applies.
        return "TypeCode{kind=" + _kind + (type() >= 4 && type() != 7 ? ", id=" + _id : "") + "}";
    }
}
