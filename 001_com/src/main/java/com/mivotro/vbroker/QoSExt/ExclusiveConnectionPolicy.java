/*
 * Types a CORBA Policy whose only own operation is the boolean value().
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.IDLEntity;

public interface ExclusiveConnectionPolicy extends
		ExclusiveConnectionPolicyOperations, Policy,
		IDLEntity {
}
