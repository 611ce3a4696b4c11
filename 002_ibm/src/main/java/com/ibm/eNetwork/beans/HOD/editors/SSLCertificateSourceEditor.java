package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLSession;

/** Where the client certificate comes from: a URL or the keyring. */
public class SSLCertificateSourceEditor extends TagListEditor
{
	public SSLCertificateSourceEditor()
	{
		// Exactly these two sources pass setAsText.
		super(new String[] {ECLSession.SESSION_SSL_CERTIFICATE_IN_URL, ECLSession.SESSION_SSL_CERTIFICATE_IN_CSP});
	}
}
