/*
 * Builds bare ECLSession objects with a transport listener that ignores every event, and checks
 * that SSOMacro fails in two ways. The constructor throws KEY_SSO_NOT_ENABLED when the session has
 * no ssoEnabled property. With it "true", getUserID throws KEY_NEL_FAILED and getPassword also
 * throws.
 */
package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import com.ibm.eNetwork.beans.HOD.event.TransportListener;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** SSOMacro's error paths: SSO off for the session; a credential request the mapper refuses. */
@Timeout(20)
class SSOMacroTest {
	/**
	 * The "ssoEnabled" property is only set when an argument is given; null leaves it out
	 * entirely.
	 */
	ECLSession session(String ssoEnabled) throws Exception {
		Properties p = new Properties();
		p.put("SESSION_TYPE", "2");
		p.put("SESSION_HOST", "127.0.0.1");
		p.put("P_TRANSPORT", (TransportListener) (TransportEvent e) -> { });
		if (ssoEnabled != null)
			p.put("ssoEnabled", ssoEnabled);
		return new ECLSession(p);
	}

	@Test
	void disabledThenRefused() throws Exception {
		ECLSession off = session(null);
		RuntimeException e = assertThrows(RuntimeException.class, () -> new SSOMacro(name -> off));
		assertTrue(e.getMessage().contains("KEY_SSO_NOT_ENABLED"), e.getMessage());
		off.dispose();

		ECLSession on = session("true");
		// The lookup answers only "$_ECLSession_$" with the session and returns null for any other
		// name.
		SSOMacro sso = new SSOMacro(name -> "$_ECLSession_$".equals(name) ? on : null);
		sso.setHostApplication("PAYROLL");
		e = assertThrows(RuntimeException.class, sso::getUserID);
		assertTrue(e.getMessage().contains("KEY_NEL_FAILED"), e.getMessage());
		assertThrows(RuntimeException.class, sso::getPassword);
		on.dispose();
	}
}
