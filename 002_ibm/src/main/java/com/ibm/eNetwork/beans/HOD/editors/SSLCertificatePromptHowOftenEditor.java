package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLSession;

/** When to prompt for the client certificate: the ECLSession choices. */
public class SSLCertificatePromptHowOftenEditor extends TagListEditor
{
	public SSLCertificatePromptHowOftenEditor()
	{
		// Four choices, offered in this order; other strings throw IllegalArgumentException in
		// setAsText.
		super(new String[] {ECLSession.SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT,
			ECLSession.SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT, ECLSession.SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE,
			ECLSession.SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CERTIFICATE});
	}
}
