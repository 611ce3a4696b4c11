/*
 * Joins RebindForwardPolicyOperations with the CORBA Policy and IDLEntity interfaces.
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.IDLEntity;

public interface RebindForwardPolicy extends RebindForwardPolicyOperations, Policy, IDLEntity {
}
