/*
 * Value factory that rebuilds a VisiTransientObjectReferenceTemplate from a stream by handing it
 * an empty VisiTransientObjectReferenceTemplateImpl, created with the ORB given at construction,
 * to fill.
 */
package com.mivotro.vbroker.PortableInterceptor;

public class VisiTransientObjectReferenceTemplateDefaultFactory implements org.omg.CORBA.portable.ValueFactory {

    private org.omg.CORBA.ORB _orb;

    public VisiTransientObjectReferenceTemplateDefaultFactory(org.omg.CORBA.ORB orb) {
        this._orb = orb;
    }

    public java.io.Serializable read_value(org.omg.CORBA_2_3.portable.InputStream is)
    {
        return is.read_value(new VisiTransientObjectReferenceTemplateImpl(_orb));
    }

}
