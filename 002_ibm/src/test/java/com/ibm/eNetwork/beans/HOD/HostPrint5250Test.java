/*
 * Tests the HostPrintSession bean as a 5250 printer session that prints into a file. The first
 * test starts a Tn5250PrintHost, connects the bean to it and checks the sequence of print-job
 * events and the file's contents. The second test never connects. It feeds host records straight
 * into transportHandler and watches the bytes the bean sends back, through a transport listener.
 * Both tests build the bean through bean(), which also makes it the field that close() disposes
 * after each test, and both read the shared events list that bean() subscribes.
 */
package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.ECLHostPrintSession;
import com.ibm.eNetwork.ECL.event.ECLPrintJobEvent;
import com.ibm.eNetwork.beans.HOD.event.PrintJobEvent;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import tn5250host.Tn5250PrintHost;

/** A 5250 printer session (HostPrintSession bean) prints the host's job into a file. */
@Timeout(20)
class HostPrint5250Test {
	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards, so print files
	 * never carry over between tests.
	 */
	@TempDir
	Path dir;
	HostPrintSession bean;
	/**
	 * The list is copy-on-write so the test thread can read it while listeners append to it.
	 */
	final List<PrintJobEvent> events = new CopyOnWriteArrayList<>();
	final List<byte[]> sent = new CopyOnWriteArrayList<>();

	/**
	 * Builds a 5250 printer bean whose output goes to printFile, with PRINT_DESTINATION "false".
	 * It then subscribes a listener that records every print-job event in order; the lambda adds
	 * the event and returns false.
	 */
	HostPrintSession bean(String printFile, String intervTime, int port) {
		Properties p = new Properties();
		p.put(Session.SESSION_TYPE, ECLHostPrintSession.SESSION_TYPE_5250_PRT_STR);
		p.put(Session.HOST, "127.0.0.1");
		p.put(Session.PORT, String.valueOf(port));
		p.put(HostPrintSession.PRINT_DESTINATION, "false");
		p.put(HostPrintSession.PRINT_FILE_NAME, printFile);
		p.put(HostPrintSession.INTERV_TIME, intervTime);
		bean = new HostPrintSession(null, p);
		bean.addPrintJobListener(e -> events.add(e) && false);
		return bean;
	}

	/**
	 * Disposes the bean only if bean() ran. The field holds the latest bean for the next test's
	 * cleanup.
	 */
	@AfterEach
	void close() {
		if (bean != null)
			bean.dispose();
	}

	/**
	 * Flattens the recorded events into their type values, in arrival order, for array comparison.
	 */
	int[] types() {
		return events.stream().mapToInt(PrintJobEvent::getEvent).toArray();
	}

	@Test
	void printJobFromTheHostLandsInTheFile() throws Exception {
		// The host is built with port 0; getPort is read after start so the bean connects to
		// whatever port it listens on.
		Tn5250PrintHost host = new Tn5250PrintHost(0);
		host.start();
		try {
			Path file = dir.resolve("job.txt");
			bean(file.toString(), "1", host.getPort()).startCommunication();
			// Polls up to 500 times at 20 ms, about 10 s, which is well inside the 20 s class
			// timeout. It stops early once a COMPLETED event arrives.
			for (int i = 0; i < 500 && !contains(ECLPrintJobEvent.EHPE_PRINT_JOB_COMPLETED); i++)
				Thread.sleep(20);
			// Event types are bit flags, so the expected busy update is the OR of PRINTER_BUSY and
			// STATUS_UPDATE. The started event carries STARTED together with those same bits.
			int busy = ECLPrintJobEvent.EHPE_PRINT_JOB_PRINTER_BUSY | ECLPrintJobEvent.EHPE_PRINT_JOB_STATUS_UPDATE;
			assertArrayEquals(new int[] { ECLPrintJobEvent.EHPE_PRINT_JOB_PRINTER_READY,
					ECLPrintJobEvent.EHPE_PRINT_JOB_STARTED | busy, busy, ECLPrintJobEvent.EHPE_PRINT_JOB_COMPLETED }, types());
			assertEquals(2, events.get(2).getEventCode()); // page 2
			assertEquals(file.toString(), events.get(2).getEventExtraInformation());
			assertEquals("PRT01", bean.getDeviceName());
			// The file holds the job text with each "\n" turned into "\r\n".
			assertEquals(Tn5250PrintHost.JOB.replace("\n", "\r\n"), Files.readString(file));
		} finally {
			host.close();
		}
	}

	/** Printer types only; a refused device; a record the file can't take is held, then retried or dropped; a job cancelled. */
	@Test
	void refusedDeviceHeldRecordRetryAndCancel() throws Exception {
		// The print file is the temp folder itself, which cannot be opened as a file. Port 23 is
		// never contacted because startCommunication is not called. The listener keeps a copy of
		// the first getLength bytes of each outgoing buffer.
		bean(dir.toString(), "0", 23).addTransportListener(e -> { // a folder: not a file to print into
			if (e.getBuffer() != null)
				sent.add(java.util.Arrays.copyOf(e.getBuffer(), e.getLength()));
		});
		// Setting the printer type again is accepted; switching to a 5250 display type is vetoed.
		bean.setSessionType(ECLHostPrintSession.SESSION_TYPE_5250_PRT_STR);
		assertThrows(java.beans.PropertyVetoException.class, () -> bean.setSessionType(ECLHostPrintSession.SESSION_TYPE_5250_STR));
		// A startup response carrying "8903" produces an ERROR event with that code as extra
		// information, and it leaves the device name not ready.
		host(Tn5250PrintHost.startupResponse("8903", "PRT01"));
		assertEquals(ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR, events.get(0).getEvent());
		assertEquals("8903", events.get(0).getEventExtraInformation());
		assertFalse(bean.isDeviceNameReady());

		// Only the first record of the job split by printRecords is used.
		byte[] page = Tn5250PrintHost.printRecords(Tn5250PrintHost.JOB, 512).get(0);
		// With the folder as target, the record cannot be written. This gives an ERROR event with
		// code ERROR_INTERV_FILE, and no reply is sent while the record is held.
		host(page);
		assertEquals(ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR, events.get(1).getEvent());
		assertEquals(ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR_INTERV_FILE, events.get(1).getEventCode());
		assertTrue(sent.isEmpty()); // held: the host waits

		Path file = dir.resolve("retried.txt");
		// Points PRINT_FILE_NAME at a writable file before sending "[retryprint]". The retry then
		// prints the held record into it, answers the host once and raises an event with the
		// STARTED bit.
		Properties p = bean.getECLSession().getProperties();
		p.put(HostPrintSession.PRINT_FILE_NAME, file.toString());
		bean.getECLSession().GetPS().SendKeys("[retryprint]");
		// The event is masked with STARTED, because other bits may be set alongside it.
		assertEquals(ECLPrintJobEvent.EHPE_PRINT_JOB_STARTED, events.get(2).getEvent() & ECLPrintJobEvent.EHPE_PRINT_JOB_STARTED);
		assertEquals(1, sent.size());
		assertEquals(0, sent.get(0)[7]); // printed
		assertTrue(Files.readString(file).startsWith("QSYSPRT  Stand-in host print job\r\n"));
		((ECLHostPrintSession) bean.getECLSession()).cancelPrintJob();
		assertEquals(ECLPrintJobEvent.EHPE_PRINT_JOB_PRINTER_CANCELING, events.get(events.size() - 1).getEvent());

		// Switching back to the folder makes the next record fail again. Cancelling then drops it,
		// and this sends the second reply, whose byte 7 differs from the printed case.
		p.put(HostPrintSession.PRINT_FILE_NAME, dir.toString());
		host(page);
		assertEquals(ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR, events.get(events.size() - 1).getEvent());
		((ECLHostPrintSession) bean.getECLSession()).cancelPrintJob();
		assertEquals(ECLPrintJobEvent.EHPE_PRINT_JOB_PRINTER_CANCELING, events.get(events.size() - 1).getEvent());
		assertEquals(2, sent.size());
		assertEquals((byte) 0x80, sent.get(1)[7]); // dropped: the host is told
	}

	/**
	 * Linear scan of the recorded types for an exact match, so an event with extra bits set does
	 * not count.
	 */
	boolean contains(int type) {
		return java.util.Arrays.stream(types()).anyMatch(t -> t == type);
	}

	/**
	 * Hands a record to the bean as if the transport had received it. The length passed leaves out
	 * the record's last two bytes.
	 */
	void host(byte[] record) {
		bean.transportHandler(new TransportEvent(this, "data", record, record.length - 2));
	}
}
