/*
 * Makes object references for a transient adapter. It copies the stored IOR template and sets the
 * requested type id. Each GIOP profile then gets an object key built from the full POA name and
 * the given key.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.orb.ServiceId;

/**
 * Template of a transient adapter: references carry the adapter name and the key.
 */
public class VisiTransientObjectReferenceTemplateImpl extends VisiTransientObjectReferenceTemplate {

    private com.mivotro.vbroker.orb.ORB _orb;

    public VisiTransientObjectReferenceTemplateImpl(org.omg.CORBA.ORB orb) {
        // The ORB must be the vendor ORB; any other kind fails this cast.
        _orb = (com.mivotro.vbroker.orb.ORB) orb;
    }

    public String server_id() {
        return m_server_id;
    }

    public String orb_id() {
        return m_orb_id;
    }

    public String[] adapter_name() {
        return m_adapter_name;
    }

    public org.omg.CORBA.Object make_object(String type_id, byte[] key) {
        IORValue ior = new IORValueImpl(_orb, ior_template);
        ior.type_id = type_id;
        for (int i = 0; i < ior.profiles.length; i++) {
            // Only ProfileBodyValue profiles get the new key; other profiles stay as they are in
            // the template.
            if (ior.profiles[i] instanceof ProfileBodyValue) {
                ((ProfileBodyValue) ior.profiles[i]).object_key = new ServiceId(_orb, full_poa_name, key);
                ((ProfileBodyValue) ior.profiles[i]).dirty();
            }
        }
        return _orb.iorToObject(ior);
    }
}
