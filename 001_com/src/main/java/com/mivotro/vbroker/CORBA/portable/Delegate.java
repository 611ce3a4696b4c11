/*
 * Adds IOR access, explicit binding and a codebase to the CORBA 2.3 delegate.
 */
package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;

/**
 * Delegate of a vendor object reference: its IOR and binding.
 */
public abstract class Delegate extends org.omg.CORBA_2_3.portable.Delegate {

    public abstract IOR ior(org.omg.CORBA.Object self);

    public abstract IORValue ior_value(org.omg.CORBA.Object self);

    public abstract void bind(org.omg.CORBA.Object self);

    public abstract void set_codebase(String codebase);

    public org.omg.CORBA.InterfaceDef get_interface(org.omg.CORBA.Object self) {
        // Fetches the definition through get_interface_def and narrows it, so a result of another
        // type raises BAD_PARAM.
        return org.omg.CORBA.InterfaceDefHelper.narrow(get_interface_def(self));
    }
}
