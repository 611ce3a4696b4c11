/*
 * Exercises the Session bean on a 5250 session that never opens a socket. Host records are pushed
 * into transportHandler, and outgoing buffers are captured by the transport listener that open()
 * registers before each test. One test checks that a host screen reaches the PS listeners and that
 * keys go out with Enter's AID. The other checks that a property change is announced and rebuilds
 * the ECLSession, while a bad session type is vetoed without an announcement.
 */
package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.event.PSEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import tn5250host.Tn5250Host;

/** The Session bean over a 5250 session whose transport is the bean's transport listener. */
@Timeout(20)
class SessionTest {
	Session session;
	final List<byte[]> sent = new CopyOnWriteArrayList<>();

	@BeforeEach
	void open() {
		Properties p = new Properties();
		p.put(Session.SESSION_TYPE, ECLSession.SESSION_TYPE_5250_STR);
		p.put(Session.HOST, "127.0.0.1");
		p.put(Session.SESSION_NAME, "A");
		session = new Session(null, p);
		// Keeps a copy of only the first getLength bytes of each non-null buffer, in send order.
		session.addTransportListener(e -> {
			if (e.getBuffer() != null)
				sent.add(java.util.Arrays.copyOf(e.getBuffer(), e.getLength()));
		});
	}

	@AfterEach
	void close() {
		session.dispose();
	}

	/**
	 * The length passed leaves out the record's last two bytes.
	 */
	void host(byte[] record) {
		session.transportHandler(new TransportEvent(this, "data", record, record.length - 2));
	}

	/** The host's screen reaches the PS listeners; keys sent through the bean go to the host. */
	@Test
	void screenToListenersAndKeysToHost() throws Exception {
		List<PSEvent> events = new CopyOnWriteArrayList<>();
		session.addPSListener(events::add);
		host(Tn5250Host.signOnScreen());
		// Up to 100 rounds: each round drains the Swing event queue with an empty invokeAndWait
		// and then sleeps 20 ms, so any PS events queued there are delivered before checking.
		for (int i = 0; i < 100 && events.isEmpty(); i++) {
			SwingUtilities.invokeAndWait(() -> { });
			Thread.sleep(20);
		}
		assertFalse(events.isEmpty());
		char[] row = new char[81];
		session.getECLSession().GetPS().GetString(row, row.length, 1, 1, 80);
		assertTrue(new String(row).contains("Sign On"));

		// The key string sends one record to the host, and its byte 12 carries the AID.
		session.sendKeys(new SendKeyEvent(this, "QUSER[enter]", null));
		assertEquals(1, sent.size());
		assertEquals((byte) 0xF1, sent.get(0)[12]); // AID Enter
	}

	/** A changed property is announced and drops the session built with the old one; a bad session type is refused. */
	@Test
	void propertyChangeRebuildsAndBadTypeIsVetoed() throws Exception {
		List<PropertyChangeEvent> changes = new CopyOnWriteArrayList<>();
		session.addPropertyChangeListener(changes::add);
		// The ECLSession is captured before the change so the test can check that a new one
		// replaces it.
		ECLSession first = session.getECLSession();
		session.setWorkstationID("WS1");
		assertEquals("WS1", changes.get(0).getNewValue());
		ECLSession second = session.getECLSession();
		assertNotSame(first, second);
		assertEquals("WS1", second.getProperties().getProperty(ECLSession.SESSION_WORKSTATION_ID));

		// Session type "9" is vetoed, so the type stays 5250 and the change list still holds only
		// the workstation change.
		assertThrows(PropertyVetoException.class, () -> session.setSessionType("9"));
		assertEquals(ECLSession.SESSION_TYPE_5250_STR, session.getSessionType());
		assertEquals(1, changes.size());
	}
}
