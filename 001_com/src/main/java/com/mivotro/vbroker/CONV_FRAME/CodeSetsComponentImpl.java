/*
 * Wraps a CodeSetComponentInfo as component tag 1, decoding it from a tagged component's bytes or
 * encoding it back. Both directions use an encapsulation made of a byte-order flag, then the char
 * component, then the wchar one.
 */
package com.mivotro.vbroker.CONV_FRAME;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.TaggedComponent;

/**
 * The code sets component (tag 1, TAG_CODE_SETS) of an IIOP profile.
 */
public class CodeSetsComponentImpl implements ComponentValue {

    private final CodeSetComponentInfo _info;

    public CodeSetsComponentImpl(CodeSetComponentInfo info) {
        _info = info;
    }

    public CodeSetsComponentImpl(org.omg.CORBA.ORB orb, TaggedComponent tc) {
        // The cast requires the vendor ORB, which can create an input stream over a byte array.
        com.mivotro.vbroker.CORBA.portable.InputStream in =
            ((com.mivotro.vbroker.CORBA.ORB) orb).create_input_stream(tc.component_data);
        in.byteOrder(in.read_boolean());
        // Left-to-right argument evaluation reads the char component before the wchar one.
        _info = new CodeSetComponentInfo(CodeSetComponent.read(in), CodeSetComponent.read(in));
    }

    public CodeSetComponentInfo value() {
        return _info;
    }

    public int tag() {
        return 1;
    }

    public ComponentValue copy() {
        // The copy shares the same info object.
        return new CodeSetsComponentImpl(_info);
    }

    public TaggedComponent toTaggedComponent() {
        com.mivotro.vbroker.CORBA.portable.OutputStream out =
            (com.mivotro.vbroker.CORBA.portable.OutputStream) org.omg.CORBA.ORB.init().create_output_stream();
        // False is big-endian, matching the flag that the decoding constructor reads first.
        out.write_boolean(false);
        _info.ForCharData.write(out);
        _info.ForWcharData.write(out);
        return new TaggedComponent(1, out.toByteArray());
    }

    public boolean matchesTemplate(ComponentValue template) {
        // Any code sets component matches, whatever code sets it carries.
        return template.tag() == 1;
    }

    public String prettyPrint() {
        return "CodeSets {char=" + _info.ForCharData + ", wchar=" + _info.ForWcharData + "}";
    }
}
