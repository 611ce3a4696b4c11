/*
 * Makes ProxyPolicy a CORBA Policy and IDL entity exposing the short proxy_mode().
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.IDLEntity;

public interface ProxyPolicy extends ProxyPolicyOperations, Policy, IDLEntity {
}
