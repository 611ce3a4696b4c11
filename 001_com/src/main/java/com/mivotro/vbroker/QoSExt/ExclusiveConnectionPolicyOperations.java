package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.PolicyOperations;

/******************************************************************
 * IDL: interface ExclusiveConnectionPolicy { CORBA.Boolean value(); };
 * 
 * Policy controlling exclusive connections.
 ******************************************************************/

public interface ExclusiveConnectionPolicyOperations extends
		PolicyOperations {

	/**
	 * Read-only: the IDL gives this policy a single boolean accessor and no setter.
	 */
	boolean value();
}
