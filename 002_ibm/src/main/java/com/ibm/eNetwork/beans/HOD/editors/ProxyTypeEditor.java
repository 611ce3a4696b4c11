/*
 * Lets a bean property pick one of six proxy types, each an ECLSession constant.
 */
package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLSession;

/** The proxy type: the ECLSession proxy kinds. */
public class ProxyTypeEditor extends TagListEditor
{
	public ProxyTypeEditor()
	{
		// The choices run from no proxy and the browser default through three SOCKS kinds to HTTP.
		super(new String[] {ECLSession.SESSION_PROXY_NONE, ECLSession.SESSION_PROXY_BROWSER_DEFAULT,
			ECLSession.SESSION_PROXY_SOCKS_V5_THEN_V4, ECLSession.SESSION_PROXY_SOCKS_V4,
			ECLSession.SESSION_PROXY_SOCKS_V5, ECLSession.SESSION_PROXY_HTTP});
	}
}
