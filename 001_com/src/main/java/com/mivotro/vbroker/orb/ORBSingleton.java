/*
 * Serves the ORB calls that need no network. It builds TypeCodes by passing each request to the
 * static factories of the vbroker TypeCode class, and it creates Anys and CDR streams bound to
 * itself. Every operation that needs references, adapters, DII objects or initial services throws
 * NO_IMPLEMENT through one helper, so a subclass must override such an operation to supply it.
 * Init parameters are ignored, and no state is kept between calls.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.TypeCode;
import java.util.Properties;
import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TCKind;

/**
 * The ORB returned by org.omg.CORBA.ORB.init(): it makes TypeCodes, Anys and CDR streams. The full
 * ORB (com.mivotro.vbroker.orb.ORB) extends it.
 */
public class ORBSingleton extends com.mivotro.vbroker.CORBA.ORB {

    /**
     * Builds a new exception on each call so callers can write throw singleton(); every
     * unsupported method carries the same message.
     */
    private static NO_IMPLEMENT singleton() {
        return new NO_IMPLEMENT("not available on the singleton ORB");
    }

    /**
     * The singleton takes no configuration: both set_parameters forms ignore the arguments and
     * properties they receive.
     */
    protected void set_parameters(String[] args, Properties props) {
    }

    protected void set_parameters(java.applet.Applet app, Properties props) {
    }

    /**
     * Each call makes a fresh Any tied to this ORB.
     */
    public Any create_any() {
        return new AnyImpl(this);
    }

    /**
     * Both output stream factories return a new CDROutputStream; this one and the next differ only
     * in their declared return type.
     */
    public org.omg.CORBA.portable.OutputStream create_output_stream() {
        return new CDROutputStream(this);
    }

    public com.mivotro.vbroker.CORBA.portable.OutputStream create_cdr_output_stream() {
        return new CDROutputStream(this);
    }

    /**
     * The stream reads from the given bytes; both input factories build the same kind of stream.
     */
    public com.mivotro.vbroker.CORBA.portable.InputStream create_input_stream(byte[] buf) {
        return new CDRInputStream(this, buf);
    }

    public CDRInputStream create_cdr_input_stream(byte[] buf) {
        return new CDRInputStream(this, buf);
    }

    /**
     * Splits kinds three ways: string kinds get unbounded TypeCodes, kinds that need ids, members
     * or content raise BAD_PARAM, and every other kind goes to create_primitive.
     */
    public org.omg.CORBA.TypeCode get_primitive_tc(TCKind kind) {
        switch (kind.value()) {
            // A bound of 0 means unbounded, so asking for tk_string gives the same TypeCode as
            // create_string_tc(0).
            case TCKind._tk_string:
                return create_string_tc(0);
            case TCKind._tk_wstring:
                return create_wstring_tc(0);
            // tk_fixed is rejected as well; its TypeCode is made by create_fixed_tc from digits
            // and scale.
            case TCKind._tk_fixed:
            case TCKind._tk_objref: case TCKind._tk_struct: case TCKind._tk_union: case TCKind._tk_enum:
            case TCKind._tk_sequence: case TCKind._tk_array: case TCKind._tk_alias: case TCKind._tk_except:
            case TCKind._tk_value: case TCKind._tk_value_box: case TCKind._tk_native:
            case TCKind._tk_abstract_interface: case TCKind._tk_local_interface:
                throw new org.omg.CORBA.BAD_PARAM("Not a primitive kind: " + kind.value());
            // Any kind value not listed above is passed unchanged to create_primitive.
            default:
                return TypeCode.create_primitive(kind.value());
        }
    }

    /**
     * Structs and exceptions share one factory; only the kind passed first tells them apart.
     */
    public org.omg.CORBA.TypeCode create_struct_tc(String id, String name, org.omg.CORBA.StructMember[] members) {
        return TypeCode.create_struct(TCKind._tk_struct, id, name, members);
    }

    public org.omg.CORBA.TypeCode create_exception_tc(String id, String name, org.omg.CORBA.StructMember[] members) {
        return TypeCode.create_struct(TCKind._tk_except, id, name, members);
    }

    public org.omg.CORBA.TypeCode create_union_tc(String id, String name, org.omg.CORBA.TypeCode disc,
                                                  org.omg.CORBA.UnionMember[] members) {
        return TypeCode.create_union(id, name, disc, members);
    }

    public org.omg.CORBA.TypeCode create_enum_tc(String id, String name, String[] members) {
        return TypeCode.create_enum(id, name, members);
    }

    /**
     * Alias and value box use the content form with bound 0, and the wrapped type as the content.
     */
    public org.omg.CORBA.TypeCode create_alias_tc(String id, String name, org.omg.CORBA.TypeCode original) {
        return TypeCode.create_content(TCKind._tk_alias, id, name, 0, original);
    }

    public org.omg.CORBA.TypeCode create_value_box_tc(String id, String name, org.omg.CORBA.TypeCode boxed) {
        return TypeCode.create_content(TCKind._tk_value_box, id, name, 0, boxed);
    }

    /**
     * The interface-like kinds and native carry only an id and a name, so they go through
     * create_named.
     */
    public org.omg.CORBA.TypeCode create_interface_tc(String id, String name) {
        return TypeCode.create_named(TCKind._tk_objref, id, name);
    }

    public org.omg.CORBA.TypeCode create_abstract_interface_tc(String id, String name) {
        return TypeCode.create_named(TCKind._tk_abstract_interface, id, name);
    }

    public org.omg.CORBA.TypeCode create_local_interface_tc(String id, String name) {
        return TypeCode.create_named(TCKind._tk_local_interface, id, name);
    }

    public org.omg.CORBA.TypeCode create_native_tc(String id, String name) {
        return TypeCode.create_named(TCKind._tk_native, id, name);
    }

    /**
     * String, wstring, sequence and array all use create_content with null id and name; the int is
     * the bound, where 0 means unbounded, or for arrays the fixed length.
     */
    public org.omg.CORBA.TypeCode create_string_tc(int bound) {
        return TypeCode.create_content(TCKind._tk_string, null, null, bound, null);
    }

    public org.omg.CORBA.TypeCode create_wstring_tc(int bound) {
        return TypeCode.create_content(TCKind._tk_wstring, null, null, bound, null);
    }

    public org.omg.CORBA.TypeCode create_fixed_tc(short digits, short scale) {
        return TypeCode.create_fixed(digits, scale);
    }

    public org.omg.CORBA.TypeCode create_sequence_tc(int bound, org.omg.CORBA.TypeCode element) {
        return TypeCode.create_content(TCKind._tk_sequence, null, null, bound, element);
    }

    public org.omg.CORBA.TypeCode create_array_tc(int length, org.omg.CORBA.TypeCode element) {
        return TypeCode.create_content(TCKind._tk_array, null, null, length, element);
    }

    /**
     * Always throws NO_IMPLEMENT; recursive types are made through create_recursive_tc.
     */
    public org.omg.CORBA.TypeCode create_recursive_sequence_tc(int bound, int offset) {
        throw new NO_IMPLEMENT("deprecated: use create_recursive_tc");
    }

    /** a placeholder for the enclosing type with this id; it answers once that type is known */
    public org.omg.CORBA.TypeCode create_recursive_tc(String id) {
        return new RecursiveTypeCode(id, null);
    }

    /**
     * The modifier and base type are passed through unchanged, with kind tk_value.
     */
    public org.omg.CORBA.TypeCode create_value_tc(String id, String name, short modifier,
                                                  org.omg.CORBA.TypeCode base, org.omg.CORBA.ValueMember[] members) {
        return TypeCode.create_value(id, name, modifier, base, members, TCKind._tk_value);
    }

    // what only a full ORB does

    public org.omg.CORBA.Object bind(String repository_id, String object_name, String host, BindOptions options) {
        // Both bind forms, by object name and by POA name, throw NO_IMPLEMENT here.
        throw singleton();
    }

    public org.omg.CORBA.Object bind(String repository_id, byte[] poa_name, String host, BindOptions options) {
        throw singleton();
    }

    /**
     * BOA_init and both default_bind_options methods throw in the same way, so this ORB never
     * returns default bind options.
     */
    public BOA BOA_init() {
        throw singleton();
    }

    public BOA BOA_init(String oaId, Properties props) {
        throw singleton();
    }

    public BindOptions default_bind_options() {
        throw singleton();
    }

    public void default_bind_options(BindOptions options) {
        throw singleton();
    }

    /**
     * Stringified references, DII helper objects, multiple and deferred requests, and the list of
     * initial services all fail the same way.
     */
    public org.omg.CORBA.Object string_to_object(String str) { throw singleton(); }
    public String object_to_string(org.omg.CORBA.Object obj) { throw singleton(); }
    public org.omg.CORBA.NVList create_list(int count) { throw singleton(); }
    public org.omg.CORBA.NamedValue create_named_value(String s, Any any, int flags) { throw singleton(); }
    public org.omg.CORBA.ExceptionList create_exception_list() { throw singleton(); }
    public org.omg.CORBA.ContextList create_context_list() { throw singleton(); }
    public org.omg.CORBA.Context get_default_context() { throw singleton(); }
    public org.omg.CORBA.Environment create_environment() { throw singleton(); }
    public void send_multiple_requests_oneway(org.omg.CORBA.Request[] req) { throw singleton(); }
    public void send_multiple_requests_deferred(org.omg.CORBA.Request[] req) { throw singleton(); }
    public boolean poll_next_response() { throw singleton(); }
    public org.omg.CORBA.Request get_next_response() throws org.omg.CORBA.WrongTransaction { throw singleton(); }
    public String[] list_initial_services() { throw singleton(); }

    /**
     * Throws NO_IMPLEMENT, not InvalidName, whatever id is asked for.
     */
    public org.omg.CORBA.Object resolve_initial_references(String id)
        throws org.omg.CORBA.ORBPackage.InvalidName {
        throw singleton();
    }
}
