/*
 * Wraps a Capabilities value as a tagged component: one constructor decodes it from component
 * bytes, toTaggedComponent encodes it back, and copy clones the value. Templates match by tag
 * alone.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.orb.Capabilities;

/**
 * The vendor capabilities component (tag 1447645955) of an IIOP profile.
 */
public class CapabilitiesComponentImpl implements ComponentValue {

    private final Capabilities _value;

    public CapabilitiesComponentImpl(Capabilities value) {
        _value = value;
    }

    public CapabilitiesComponentImpl(org.omg.CORBA.ORB orb, TaggedComponent tc) {
        com.mivotro.vbroker.CORBA.portable.InputStream in =
            ((com.mivotro.vbroker.CORBA.ORB) orb).create_input_stream(tc.component_data);
        // The first boolean is the byte-order flag; it must be applied before Capabilities.read
        // decodes the rest.
        in.byteOrder(in.read_boolean());
        _value = Capabilities.read(in);
    }

    public Capabilities value() {
        return _value;
    }

    public int tag() {
        return 1447645955;
    }

    public ComponentValue copy() {
        return new CapabilitiesComponentImpl((Capabilities) _value.clone());
    }

    public TaggedComponent toTaggedComponent() {
        // The stream comes from the default ORB.init(), not from the ORB given to the decoding
        // constructor.
        com.mivotro.vbroker.CORBA.portable.OutputStream out =
            (com.mivotro.vbroker.CORBA.portable.OutputStream) org.omg.CORBA.ORB.init().create_output_stream();
        // Writes false as the byte-order flag that the decoding constructor reads first.
        out.write_boolean(false);
        _value.write(out);
        return new TaggedComponent(tag(), out.toByteArray());
    }

    public boolean matchesTemplate(ComponentValue template) {
        return template.tag() == tag();
    }

    public String prettyPrint() {
        return "Capabilities {" + _value + "}";
    }
}
