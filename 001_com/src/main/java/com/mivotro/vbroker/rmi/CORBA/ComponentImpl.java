/*
 * Holds a code base string as a tagged profile component and converts it both ways. One
 * constructor decodes the component's encapsulated bytes, and toTaggedComponent encodes the string
 * behind a leading byte-order flag.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.IOP.TaggedComponent;

/**
 * The Java code base component (tag 25, TAG_JAVA_CODEBASE) of an IIOP profile.
 */
public class ComponentImpl implements com.mivotro.vbroker.IOP.ComponentValue {

    private final String _codebase;

    public ComponentImpl(String codebase) {
        _codebase = codebase;
    }

    public ComponentImpl(org.omg.CORBA.ORB orb, TaggedComponent tc) {
        org.omg.CORBA.portable.InputStream in =
            ((com.mivotro.vbroker.CORBA.ORB) orb).create_input_stream(tc.component_data);
        ((com.mivotro.vbroker.CORBA.portable.InputStream) in).byteOrder(in.read_boolean());
        _codebase = in.read_string();
    }

    public String codebase() {
        return _codebase;
    }

    public int tag() {
        return 25;
    }

    public com.mivotro.vbroker.IOP.ComponentValue copy() {
        return new ComponentImpl(_codebase);
    }

    public TaggedComponent toTaggedComponent() {
        com.mivotro.vbroker.CORBA.portable.OutputStream out =
            (com.mivotro.vbroker.CORBA.portable.OutputStream) org.omg.CORBA.ORB.init().create_output_stream();
        // false marks the encapsulation big-endian, which is the flag the decoding constructor
        // reads first.
        out.write_boolean(false);
        out.write_string(_codebase);
        return new TaggedComponent(25, out.toByteArray());
    }

    /**
     * Matches on tag alone, so any code base component fits whatever its string is.
     */
    public boolean matchesTemplate(com.mivotro.vbroker.IOP.ComponentValue template) {
        return template.tag() == 25;
    }

    public String prettyPrint() {
        return "JavaCodebase {" + _codebase + "}";
    }
}
