package com.mivotro.vbroker.orb;

/**
 * The stub of references whose type has no generated stub.
 */
public class ObjectImpl extends com.mivotro.vbroker.CORBA.portable.ObjectImpl {

    private static final String[] _ids = { "IDL:omg.org/CORBA/Object:1.0" };

    public String[] _ids() {
        // Uses the reference's own type id when it has one; a missing or empty id falls back to
        // CORBA/Object.
        String id = _ior_value() == null ? null : _ior_value().type_id;
        return id == null || id.length() == 0 ? _ids : new String[] { id };
    }
}
