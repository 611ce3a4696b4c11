package com.mivotro.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** An IORValue on the wire is its IOR. */
public final class IORValueHelper {

    public static IORValue read(InputStream in) {
        // IIOP profiles are decoded with the stream's ORB. write re-encodes every profile from its
        // decoded form.
        return new IORValueImpl(in.orb(), IORHelper.read(in));
    }

    public static void write(OutputStream out, IORValue value) {
        IORHelper.write(out, value.toIOR());
    }
}
