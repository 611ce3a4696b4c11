/*
 * Answers the servant-side calls of the portable Servant API from the ORB given at construction
 * and from the ActivationRecord held in ar. Calls that need the servant's identity go through
 * ar(), which throws OBJ_ADAPTER while no record is set. The calls orb, default_POA,
 * get_component, non_existent and is_a work without a record, while get_interface and
 * get_interface_def always throw NO_IMPLEMENT.
 */
package com.mivotro.vbroker.poa;

/**
 * Delegate of an active POA servant: its ORB, POA, object id and reference.
 */
public class ServantDelegate implements org.omg.PortableServer.portable.Delegate {

    private final org.omg.CORBA.ORB _orb;
    /**
     * It is package-private and not final; null means the servant is not active, and ar() turns
     * that into OBJ_ADAPTER.
     */
    ActivationRecord ar;

    public ServantDelegate(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    private ActivationRecord ar() {
        if (ar == null) throw new org.omg.CORBA.OBJ_ADAPTER("Servant is not active");
        return ar;
    }

    public org.omg.CORBA.ORB orb(org.omg.PortableServer.Servant self) { return _orb; }
    /**
     * The reference is built by the servant's own POA from the record on each call.
     */
    public org.omg.CORBA.Object this_object(org.omg.PortableServer.Servant self) { return ar().poa.reference(ar()); }
    public org.omg.PortableServer.POA poa(org.omg.PortableServer.Servant self) { return ar().poa; }
    public byte[] object_id(org.omg.PortableServer.Servant self) { return ar().object_id; }

    public org.omg.PortableServer.POA default_POA(org.omg.PortableServer.Servant self) {
        // Assumes the ORB given at construction is this package's ORB; any other ORB fails here
        // with ClassCastException.
        return ((com.mivotro.vbroker.orb.ORB) _orb).adapterManager().rootPOA();
    }

    public org.omg.CORBA.InterfaceDef get_interface(org.omg.PortableServer.Servant self) {
        throw new org.omg.CORBA.NO_IMPLEMENT("interface repository");
    }

    public org.omg.CORBA.Object get_component(org.omg.PortableServer.Servant self) { return null; }

    public String repository_id(org.omg.PortableServer.Servant self) {
        // Takes the first entry of _all_interfaces, which CORBA servants list most derived first.
        return self._all_interfaces(ar().poa, ar().object_id)[0];
    }

    public boolean is_a(org.omg.PortableServer.Servant self, String repId) {
        // Every object is a CORBA::Object, so this id matches without asking the servant, even
        // while it is inactive.
        if (repId.equals("IDL:omg.org/CORBA/Object:1.0")) return true;
        // Unlike repository_id, an inactive servant passes a null POA and a null id here instead
        // of failing, so _all_interfaces must accept nulls.
        String[] ids = self._all_interfaces(ar == null ? null : ar.poa, ar == null ? null : ar.object_id);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(repId)) return true;
        }
        return false;
    }

    public boolean non_existent(org.omg.PortableServer.Servant self) { return false; }

    public org.omg.CORBA.Object get_interface_def(org.omg.PortableServer.Servant self) {
        throw new org.omg.CORBA.NO_IMPLEMENT("interface repository");
    }
}
