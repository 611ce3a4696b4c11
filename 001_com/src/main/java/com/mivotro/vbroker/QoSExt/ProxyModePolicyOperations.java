package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.PolicyOperations;

/******************************************************************
 * IDL: interface ProxyModePolicy { CORBA.Short proxy_mode (); };
 * 
 * Proxy mode policy.
 ******************************************************************/

public interface ProxyModePolicyOperations extends PolicyOperations {

	/**
	 * IDL Short maps to a Java short, so the mode lies in -32768..32767.
	 */
	short proxy_mode();
}
