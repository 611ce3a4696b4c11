/*
 * Value factory that rebuilds a VisiObjectReferenceTemplate from a stream by handing the stream an
 * empty VisiObjectReferenceTemplateImpl, bound to the ORB given at construction, to fill.
 */
package com.mivotro.vbroker.PortableInterceptor;

public class VisiObjectReferenceTemplateDefaultFactory implements org.omg.CORBA.portable.ValueFactory {

    private org.omg.CORBA.ORB _orb;

    public VisiObjectReferenceTemplateDefaultFactory(org.omg.CORBA.ORB orb) {
        this._orb = orb;
    }

    public java.io.Serializable read_value(org.omg.CORBA_2_3.portable.InputStream is)
    {
        return is.read_value(new VisiObjectReferenceTemplateImpl(_orb));
    }

}
