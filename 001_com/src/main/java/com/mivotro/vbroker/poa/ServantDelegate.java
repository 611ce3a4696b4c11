package com.mivotro.vbroker.poa;

/**
 * Delegate of POA servants (the POA is not part of this build).
 */
public class ServantDelegate implements org.omg.PortableServer.portable.Delegate {

    private final org.omg.CORBA.ORB _orb;

    public ServantDelegate(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    private static org.omg.CORBA.NO_IMPLEMENT none() {
        return new org.omg.CORBA.NO_IMPLEMENT("object adapters");
    }

    public org.omg.CORBA.ORB orb(org.omg.PortableServer.Servant self) { return _orb; }
    public org.omg.CORBA.Object this_object(org.omg.PortableServer.Servant self) { throw none(); }
    public org.omg.PortableServer.POA poa(org.omg.PortableServer.Servant self) { throw none(); }
    public byte[] object_id(org.omg.PortableServer.Servant self) { throw none(); }
    public org.omg.PortableServer.POA default_POA(org.omg.PortableServer.Servant self) { throw none(); }
    public org.omg.CORBA.InterfaceDef get_interface(org.omg.PortableServer.Servant self) { throw none(); }
    public org.omg.CORBA.Object get_component(org.omg.PortableServer.Servant self) { throw none(); }
    public String repository_id(org.omg.PortableServer.Servant self) { throw none(); }
    public boolean is_a(org.omg.PortableServer.Servant self, String repId) { throw none(); }
    public boolean non_existent(org.omg.PortableServer.Servant self) { throw none(); }
    public org.omg.CORBA.Object get_interface_def(org.omg.PortableServer.Servant self) { throw none(); }
}
