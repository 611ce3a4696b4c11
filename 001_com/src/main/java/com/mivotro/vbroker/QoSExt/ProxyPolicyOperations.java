/*
 * Declares ProxyPolicy's operations: the inherited Policy operations plus a proxy_mode accessor
 * that returns a short.
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.PolicyOperations;

/******************************************************************
 * IDL: interface ProxyPolicy { CORBA.Short proxy_mode (); };
 ******************************************************************/

public interface ProxyPolicyOperations extends PolicyOperations {

	short proxy_mode();
}
