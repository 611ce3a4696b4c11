/*
 * Joins the boolean value() operation with CORBA Policy and IDLEntity typing.
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.IDLEntity;

public interface DeferBindPolicy extends DeferBindPolicyOperations, Policy, IDLEntity {
}
