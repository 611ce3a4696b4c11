/*
 * Holds the fields behind an observer id and turns them into the id's bytes and back as a CDR
 * encapsulation. encode writes a byte-order flag, the two longs, the two scheme values, the proxy
 * and typed subject, then the object key as a length-prefixed octet array. decode reads them back
 * in exactly that order, so the two methods must change together.
 */
package com.borland.vbroker.notify;

import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;

/**
 * What an observer id stands for: subscription (0) or publication (1), when it was made, the
 * schemes, the channel proxy and (typed) the subject; encoded as the id's bytes.
 */
final class SubjectConnectDesc {

    int visDescType;
    int activation_date;
    SubjectInterfaceScheme interface_scheme;
    SubjectDeliveryScheme delivery_scheme;
    org.omg.CORBA.Object proxy;
    org.omg.CORBA.Object typed_subject;
    /**
     * Starts empty so that encode writes a zero length when no key was set.
     */
    byte[] object_key = new byte[0];

    SubjectConnectDesc() {
    }

    SubjectConnectDesc(int visDescType, int activation_date, SubjectInterfaceScheme interface_scheme,
                       SubjectDeliveryScheme delivery_scheme, org.omg.CORBA.Object proxy) {
        this.visDescType = visDescType;
        this.activation_date = activation_date;
        this.interface_scheme = interface_scheme;
        this.delivery_scheme = delivery_scheme;
        this.proxy = proxy;
    }

    byte[] encode(org.omg.CORBA.ORB orb) {
        org.omg.CORBA.portable.OutputStream out = orb.create_output_stream();
        // False marks the bytes as big-endian; decode hands this flag to byteOrder before it reads
        // anything else.
        out.write_boolean(false);
        out.write_long(visDescType);
        out.write_long(activation_date);
        // Both schemes must be set before encoding, because value() is called on each.
        out.write_ulong(interface_scheme.value());
        out.write_ulong(delivery_scheme.value());
        out.write_Object(proxy);
        out.write_Object(typed_subject);
        out.write_ulong(object_key.length);
        out.write_octet_array(object_key, 0, object_key.length);
        // The cast needs the ORB to create the vendor output stream, which offers toByteArray.
        return ((com.mivotro.vbroker.CORBA.portable.OutputStream) out).toByteArray();
    }

    /** BAD_PARAM when the bytes are no descriptor */
    void decode(org.omg.CORBA.ORB orb, byte[] id) {
        // Fields are assigned as they are read, so a failure partway through leaves the earlier
        // fields already overwritten.
        try {
            com.mivotro.vbroker.CORBA.portable.InputStream in = ((com.mivotro.vbroker.CORBA.ORB) orb).create_input_stream(id);
            // The first byte sets the byte order for everything that follows.
            in.byteOrder(in.read_boolean());
            visDescType = in.read_long();
            activation_date = in.read_long();
            interface_scheme = SubjectInterfaceScheme.from_int(in.read_ulong());
            delivery_scheme = SubjectDeliveryScheme.from_int(in.read_ulong());
            proxy = in.read_Object();
            typed_subject = in.read_Object();
            // The length comes from the bytes themselves: a value too big for an int reads as
            // negative, and the NegativeArraySizeException that follows ends up as BAD_PARAM.
            object_key = new byte[in.read_ulong()];
            in.read_octet_array(object_key, 0, object_key.length);
        } catch (RuntimeException e) {
            throw new org.omg.CORBA.BAD_PARAM("Invalid observer id: " + e);
        } catch (Error e) {
            throw new org.omg.CORBA.BAD_PARAM("Invalid observer id: " + e);
        }
    }
}
