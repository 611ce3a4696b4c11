package com.ibm.eNetwork.ECL;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import com.ibm.eNetwork.beans.HOD.event.TransportListener;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import tn5250host.Tn5250Host;

/**
 * A 5250 display session whose transport the caller hands in (P_TRANSPORT): the host's records
 * (the stand-in host's screens) go into the data stream as the telnet transport gives them, and
 * what the session sends comes out through the listener.
 */
@Timeout(20)
class Session5250Test {
	ECLSession session;
	ECLPS ps;
	final List<byte[]> sent = new CopyOnWriteArrayList<>();

	@BeforeEach
	void open() throws Exception {
		Properties p = new Properties();
		p.put("SESSION_TYPE", "2");
		p.put("SESSION_HOST", "127.0.0.1");
		p.put("SESSION_NAME", "A");
		p.put("P_TRANSPORT", (TransportListener) (TransportEvent e) -> {
			if (e.getBuffer() != null)
				sent.add(java.util.Arrays.copyOf(e.getBuffer(), e.getLength()));
		});
		session = new ECLSession(p);
		ps = session.GetPS();
	}

	@AfterEach
	void close() {
		session.dispose();
	}

	/** One record as the telnet transport hands it on: without its IAC EOR. */
	void host(byte[] record) {
		short[] data = new short[record.length - 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (short) (record[i] & 0xff);
		ps.GetDS().receive(data, 0, data.length);
		ps.GetDS().endOfData();
	}

	String row(int r) throws ECLErr {
		char[] line = new char[81];
		ps.GetString(line, line.length, r, 1, 80);
		return new String(line, 0, 80).replace('\0', ' ');
	}

	/** The sign-on screen, its fields, typing and Enter, the reply, the OIA, the next screen. */
	@Test
	void signOnScreenFieldsKeysAndNextScreen() throws Exception {
		host(Tn5250Host.signOnScreen());
		assertTrue(row(1).contains("Sign On"));
		assertTrue(row(6).startsWith("                User  . . ."));
		assertEquals(0, session.GetOIA().InputInhibited());
		assertEquals(5 * 80 + 53, ps.GetCursorPos());

		ECLFieldList fields = ps.GetFieldList();
		int unprotected = 0;
		for (ECLField f = fields.GetFirstField(); f != null; f = fields.GetNextField(f))
			if (!f.IsProtected())
				unprotected++;
		assertEquals(2, unprotected);
		assertTrue(fields.GetFieldCount() > unprotected);

		ps.SendKeys("QUSER[tab]secret[enter]");
		assertEquals(1, sent.size());
		byte[] reply = sent.get(0);
		assertEquals((byte) 0xF1, reply[12]); // AID Enter
		java.io.ByteArrayOutputStream fieldsSent = new java.io.ByteArrayOutputStream();
		fieldsSent.writeBytes(new byte[] { 0x11, 6, 53 });
		fieldsSent.writeBytes("QUSER".getBytes("IBM037"));
		fieldsSent.writeBytes(new byte[] { 0x11, 7, 53 });
		fieldsSent.writeBytes("secret".getBytes("IBM037"));
		assertArrayEquals(fieldsSent.toByteArray(), java.util.Arrays.copyOfRange(reply, 13, reply.length - 2));
		assertNotEquals(0, session.GetOIA().InputInhibited());

		host(Tn5250Host.menuScreen("QUSER", 6));
		assertTrue(row(3).contains("Welcome, QUSER."));
		assertEquals(0, session.GetOIA().InputInhibited());
	}

	/** The sign-on as a program runs it: a session given host and port connects, negotiates telnet and signs on by itself. */
	@Test
	void signsOnThroughTheLibrarysOwnTelnet() throws Exception {
		Tn5250Host host = new Tn5250Host(0);
		host.start();
		Properties p = new Properties();
		p.put("SESSION_TYPE", "2");
		p.put("SESSION_HOST", "127.0.0.1");
		p.put("SESSION_HOST_PORT", String.valueOf(host.getPort()));
		ECLSession own = new ECLSession(p);
		try {
			ECLScreenDesc menu = new ECLScreenDesc();
			menu.AddString("Main Menu", 1, 36);
			ECLScreenDesc signOn = new ECLScreenDesc();
			signOn.AddString("Sign On", 1, 36);
			signOn.AddCursorPos(6, 53);
			own.StartCommunication();
			assertTrue(own.GetPS().WaitForScreen(signOn, 10000));
			assertTrue(own.IsCommStarted());
			own.GetPS().SendKeys("QUSER[tab]secret[enter]");
			assertTrue(own.GetPS().WaitForScreen(menu, 10000));
			char[] line = new char[81];
			own.GetPS().GetString(line, line.length, 3, 1, 80);
			assertTrue(new String(line).contains("Welcome, QUSER."), new String(line));
		} finally {
			own.dispose();
			host.close();
		}
	}

	/** A session whose host can't be reached (nothing listens on the port) ends not connected, its absent backup hosts skipped. */
	@Test
	void unreachableHostEndsNotConnected() throws Exception {
		int port;
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Properties p = new Properties();
		p.put("SESSION_TYPE", "2");
		p.put("SESSION_HOST", "127.0.0.1");
		p.put("SESSION_HOST_PORT", String.valueOf(port));
		ECLSession own = new ECLSession(p);
		try {
			assertDoesNotThrow(own::StartCommunication);
			assertFalse(own.isConnected());
		} finally {
			own.dispose();
		}
	}

	/** A VT session's presentation space (vt.PSVT) can't be built: the session has none, as for any PS that can't be loaded. */
	@Test
	void vtSessionHasNoPresentationSpace() throws Exception {
		Properties p = new Properties();
		p.put("SESSION_TYPE", "3");
		p.put("SESSION_HOST", "127.0.0.1");
		assertNull(new ECLSession(p).GetPS());
	}

	/** A record the transport hands on in pieces is shown once whole; Enter with nothing typed sends no fields. */
	@Test
	void recordInPiecesAndEnterWithoutInput() throws Exception {
		byte[] r = Tn5250Host.signOnScreen();
		short[] data = new short[r.length - 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (short) (r[i] & 0xff);
		ps.GetDS().receive(java.util.Arrays.copyOfRange(data, 0, 40), 0, 40);
		assertFalse(row(6).contains("User"));
		ps.GetDS().receive(java.util.Arrays.copyOfRange(data, 40, data.length), 0, data.length - 40);
		ps.GetDS().endOfData();
		assertTrue(row(7).contains("Password"));

		ps.SendKeys("[enter]");
		assertEquals(1, sent.size());
		assertEquals(13 + 2, sent.get(0).length); // header, cursor, AID, IAC EOR
	}

	/** A description of the sign-on screen matches it once; one of another screen does not. */
	@Test
	void screenDescriptionMatchesTheSignOnScreen() throws Exception {
		ECLScreenDesc signOn = new ECLScreenDesc();
		signOn.AddString("Sign On", 1, 36);
		signOn.AddCursorPos(6, 53);
		signOn.AddOIAInhibitStatus(ECLScreenDesc.NOTINHIBITED);
		ECLScreenDesc xml = new ECLScreenDesc("<description>"
				+ "<string value=\"Sign On\" row=\"1\" col=\"36\" /><cursor row=\"6\" col=\"53\" />"
				+ "<numinputfields number=\"2\" /><oia status=\"NOTINHIBITED\" /></description>");
		ECLScreenDesc menu = new ECLScreenDesc();
		menu.AddString("Main Menu", 1, 36);
		AtomicInteger hits = new AtomicInteger(), xmlHits = new AtomicInteger(), menuHits = new AtomicInteger();
		// one recognizer notifies only the first description a screen matches
		ECLScreenReco reco = new ECLScreenReco(), xmlReco = new ECLScreenReco();
		reco.AddPS(ps);
		xmlReco.AddPS(ps);
		reco.RegisterScreen(signOn, notify(hits));
		reco.RegisterScreen(menu, notify(menuHits));
		xmlReco.RegisterScreen(xml, notify(xmlHits));

		host(Tn5250Host.signOnScreen());
		long end = System.currentTimeMillis() + 5000;
		while ((hits.get() == 0 || xmlHits.get() == 0) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		Thread.sleep(200);
		assertEquals(1, hits.get());
		assertEquals(1, xmlHits.get());
		assertEquals(0, menuHits.get());
		assertTrue(ps.WaitForScreen(signOn, 1000));
		assertFalse(ps.WaitForScreen(menu, 200));
		reco.dispose();
		xmlReco.dispose();
	}

	/** A wait that also checks the OIA ends once input is allowed again, not when the text appears while input is inhibited. */
	@Test
	void waitWithOiaCheckEndsWhenInputIsAllowed() throws Exception {
		host(Tn5250Host.signOnScreen());
		ps.SendKeys("QUSER[tab]secret[enter]");
		assertNotEquals(0, session.GetOIA().InputInhibited());
		java.util.concurrent.atomic.AtomicReference<Boolean> result = new java.util.concurrent.atomic.AtomicReference<>();
		AtomicInteger inhibitedAtEnd = new AtomicInteger(-1);
		Thread waiter = new Thread(() -> {
			try {
				boolean r = ps.WaitForString("Main Menu", 1, 36, 8000, true, true);
				inhibitedAtEnd.set(session.GetOIA().InputInhibited());
				result.set(r);
			} catch (InterruptedException e) {
			}
		});
		waiter.start();
		Thread.sleep(300); // the wait is registered
		// the host writes the title with a Write To Display that leaves the keyboard locked
		java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
		data.writeBytes(new byte[] { 0, 0, 0x12, (byte) 0xA0, 0, 0, 0x04, 0, 0, 0x03, 0x04, 0x11, 0x00, 0x00, 0x11, 1, 35, 0x22 });
		data.writeBytes("Main Menu".getBytes("IBM037"));
		data.writeBytes(new byte[] { 0x20, (byte) 0xff, (byte) 0xef });
		byte[] title = data.toByteArray();
		title[1] = (byte) (title.length - 2);
		host(title);
		Thread.sleep(1500); // the wait looks at its condition at least once a second
		assertTrue(row(1).contains("Main Menu"));
		assertNotEquals(0, session.GetOIA().InputInhibited());
		assertNull(result.get(), "the wait ended while input was inhibited");
		host(Tn5250Host.menuScreen("QUSER", 6));
		waiter.join(8000);
		assertEquals(Boolean.TRUE, result.get());
		assertEquals(0, inhibitedAtEnd.get());
	}

	/** Two events dispatched at once on the presentation space each carry their own update range. */
	@Test
	void eventsDispatchedAtOnceKeepTheirUpdateRanges() throws Exception {
		java.util.Arrays.fill(ps.UpdatePlane, (char) 0);
		java.util.concurrent.CountDownLatch inFirst = new java.util.concurrent.CountDownLatch(1);
		java.util.concurrent.CountDownLatch secondDone = new java.util.concurrent.CountDownLatch(1);
		com.ibm.eNetwork.ECL.event.ECLPSEvent first = new com.ibm.eNetwork.ECL.event.ECLPSEvent(ps) {
			public void SetStart(int start) {
				super.SetStart(start);
				inFirst.countDown();
				try {
					secondDone.await(1, java.util.concurrent.TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		};
		com.ibm.eNetwork.ECL.event.ECLPSEvent second = new com.ibm.eNetwork.ECL.event.ECLPSEvent(ps);
		ps.UpdatePlane[10] = 1;
		Thread host = new Thread(() -> ps.dispatcher.dispatchEvent(first));
		host.start();
		inFirst.await();
		ps.UpdatePlane[100] = 1;
		ps.dispatcher.dispatchEvent(second);
		secondDone.countDown();
		host.join();
		assertEquals(11, first.GetStart());
		assertEquals(11, first.GetEnd());
		assertEquals(101, second.GetStart());
		assertEquals(101, second.GetEnd());
	}

	static ECLRecoNotify notify(AtomicInteger count) {
		return new ECLRecoNotify() {
			public void NotifyEvent(ECLPS ps, ECLScreenDesc desc) { count.incrementAndGet(); }
			public void NotifyError(ECLPS ps, ECLScreenDesc desc, ECLErr error) { }
			public void NotifyStop(ECLScreenDesc desc, int reason) { }
		};
	}
}
