/*
 * Lets a bean property pick one proxy authentication method from a fixed list of ECLSession
 * constants.
 */
package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLSession;

/** The proxy authentication method: the ECLSession methods. */
public class ProxyAuthenticationMethodEditor extends TagListEditor
{
	public ProxyAuthenticationMethodEditor()
	{
		// The three choices are no authentication, clear text and basic.
		super(new String[] {ECLSession.SESSION_PROXY_AUTHEN_NONE, ECLSession.SESSION_PROXY_AUTHEN_CLEAR_TEXT,
			ECLSession.SESSION_PROXY_AUTHEN_BASIC});
	}
}
