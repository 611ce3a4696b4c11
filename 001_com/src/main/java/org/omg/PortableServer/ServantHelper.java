package org.omg.PortableServer;

import org.omg.CORBA.portable.OutputStream;

/**
 * A servant goes on the wire as the reference of its object.
 */
public abstract class ServantHelper {

    /**
     * A null servant is written as a null object reference, so it is never dereferenced.
     */
    public static void write(OutputStream out, Servant value) {
        out.write_Object(value == null ? null : value._this_object());
    }
}
