/*
 * Declares the vendor operations beyond the standard CORBA 2.3 ORB: binding to an object by
 * repository id with an object name or a POA name, creating vendor CDR streams, getting a BOA, and
 * reading or setting the default bind options.
 */
package com.mivotro.vbroker.CORBA;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

/**
 * The vendor ORB API: binding by repository id, CDR streams, the basic object adapter.
 */
public abstract class ORB extends org.omg.CORBA_2_3.ORB {

    public abstract org.omg.CORBA.Object bind(String repository_id, String object_name, String host,
                                              BindOptions options);

    public abstract org.omg.CORBA.Object bind(String repository_id, byte[] poa_name, String host,
                                              BindOptions options);

    public abstract InputStream create_input_stream(byte[] buf);

    public abstract OutputStream create_cdr_output_stream();

    public abstract BOA BOA_init();

    public abstract BOA BOA_init(String oaId, java.util.Properties props);

    public abstract BindOptions default_bind_options();

    public abstract void default_bind_options(BindOptions options);

    public org.omg.CORBA.TypeCode create_local_interface_tc(String id, String name) {
        // The only member with a body; it throws NO_IMPLEMENT unless a subclass overrides it.
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }
}
