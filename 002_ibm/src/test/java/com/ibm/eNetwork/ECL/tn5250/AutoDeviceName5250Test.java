package com.ibm.eNetwork.ECL.tn5250;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.ECLSession;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class AutoDeviceName5250Test {

	/** Device names through a 5250 session (not connected), as NVT5250 builds the generator. */
	@Test
	void namesComeFromThePatternAndABadKeywordIsReported() throws Exception {
		Properties p = new Properties();
		p.put("SESSION_TYPE", "2");
		p.put("SESSION_HOST", "127.0.0.1");
		p.put("SESSION_NAME", "B");
		// Never connected: the generator only builds names and sets the session's device name.
		ECLSession session = new ECLSession(p);
		try {
			AutoDeviceName5250 names = new AutoDeviceName5250(session);
			// '%' is S for a display, '*' the session name's last letter, '=' the next index
			assertEquals("DEVSB0", names.getAutoDeviceName("DEV%*="));
			// The generated name becomes the session's device name.
			assertEquals("DEVSB0", session.GetDeviceName());
			// The index advances on each call of the same generator: 0, then 1.
			assertEquals("DEVSB1", names.getAutoDeviceName("DEV%*="));
			// A pattern without keyword characters comes back unchanged.
			assertEquals("PLAIN", names.getAutoDeviceName("PLAIN"));

			new AutoDeviceName5250(session).getAutoDeviceName("AB&NOKEY");
			// A bad keyword is reported through the session's comm status, 9 here, not thrown.
			assertEquals(9, session.GetCommStatus());
		} finally {
			session.dispose();
		}
	}
}
