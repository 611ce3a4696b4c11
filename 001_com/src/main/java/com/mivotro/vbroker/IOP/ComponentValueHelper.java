package com.mivotro.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A ComponentValue on the wire is its tagged component; reading decodes it with the factory
 * registered for its tag, or keeps the raw component.
 */
public final class ComponentValueHelper {

    /**
     * The layout is tag, length, then bytes, the same order write uses. The stream's ORB chooses
     * the factory registry.
     */
    public static ComponentValue read(InputStream in) {
        TaggedComponent tc = new TaggedComponent();
        tc.tag = in.read_ulong();
        tc.component_data = new byte[in.read_ulong()];
        in.read_octet_array(tc.component_data, 0, tc.component_data.length);
        return EntityRegistryImpl.decode(in.orb(), tc);
    }

    /**
     * The component is re-encoded first, so decoded components go out in their current state.
     */
    public static void write(OutputStream out, ComponentValue value) {
        TaggedComponent tc = value.toTaggedComponent();
        out.write_ulong(tc.tag);
        out.write_ulong(tc.component_data.length);
        out.write_octet_array(tc.component_data, 0, tc.component_data.length);
    }
}
