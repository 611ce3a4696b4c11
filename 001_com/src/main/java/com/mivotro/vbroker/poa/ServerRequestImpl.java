/*
 * Bridges a skeleton-style InvokeHandler call to a DynamicImplementation. _invoke hands the
 * servant a ServerRequest whose callbacks store the argument list, the result and the exception in
 * one-element arrays, then builds the reply from them once invoke returns. Arguments are read from
 * the input stream only when the servant calls arguments, and the out and inout values are written
 * back from that same list.
 */
package com.mivotro.vbroker.poa;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;

/**
 * Calls a dynamic (DSI) servant: the servant reads its arguments through arguments(), and the
 * result, out arguments or user exception it sets are written as the reply.
 */
public class ServerRequestImpl implements org.omg.CORBA.portable.InvokeHandler {

    private final org.omg.PortableServer.DynamicImplementation _servant;

    public ServerRequestImpl(org.omg.PortableServer.DynamicImplementation servant) {
        _servant = servant;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(final String method, final org.omg.CORBA.portable.InputStream in,
                                                       org.omg.CORBA.portable.ResponseHandler rh) {
        // One-element arrays let the anonymous ServerRequest store values through locals that must
        // be final.
        final NVList[] args = new NVList[1];
        final Any[] result = new Any[1];
        final Any[] exception = new Any[1];
        _servant.invoke(new org.omg.CORBA.ServerRequest() {
            public String operation() {
                return method;
            }

            public void arguments(NVList list) {
                // A second call would read past the arguments already consumed from the stream.
                if (args[0] != null) throw new org.omg.CORBA.BAD_INV_ORDER("arguments already read");
                args[0] = list;
                try {
                    for (int i = 0; i < list.count(); i++) {
                        NamedValue nv = list.item(i);
                        // Only in and inout values are read, each with the TypeCode the servant
                        // gave it. For flags in, out, inout, only the first and third values are
                        // read, in that order.
                        if (nv.flags() != ARG_OUT.value) nv.value().read_value(in, nv.value().type());
                    }
                } catch (org.omg.CORBA.Bounds e) {
                    throw new org.omg.CORBA.BAD_PARAM(e.toString());
                }
            }

            public void set_result(Any any) {
                result[0] = any;
            }

            public void set_exception(Any any) {
                exception[0] = any;
            }

            public org.omg.CORBA.Context ctx() {
                throw new org.omg.CORBA.NO_IMPLEMENT("request contexts");
            }
        });
        // An exception set by the servant wins over any result, and no out arguments are written
        // after it.
        if (exception[0] != null) {
            org.omg.CORBA.portable.OutputStream out = rh.createExceptionReply();
            exception[0].write_value(out);
            return out;
        }
        org.omg.CORBA.portable.OutputStream out = rh.createReply();
        // The reply body is the result, then each out and inout value in list order; if no result
        // was set, only the arguments are written.
        if (result[0] != null) result[0].write_value(out);
        try {
            // If the servant never called arguments, args[0] stays null and the loop writes
            // nothing.
            for (int i = 0; args[0] != null && i < args[0].count(); i++) {
                NamedValue nv = args[0].item(i);
                if (nv.flags() != ARG_IN.value) nv.value().write_value(out);
            }
        } catch (org.omg.CORBA.Bounds e) {
            throw new org.omg.CORBA.BAD_PARAM(e.toString());
        }
        return out;
    }
}
