package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.PolicyOperations;

/******************************************************************
 * IDL: interface DeferBindPolicy { CORBA.Boolean value(); };
 * 
 * Policy controlling deferred binding.
 ******************************************************************/

public interface DeferBindPolicyOperations extends PolicyOperations {

	/**
	 * Read-only: the IDL declares only this accessor, returning the policy's boolean setting.
	 */
	boolean value();
}
