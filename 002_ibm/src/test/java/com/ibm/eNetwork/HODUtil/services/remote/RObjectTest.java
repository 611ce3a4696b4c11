/*
 * A ConfigServer is started on a system-chosen port before each test and closed after it. RObject
 * creates a Directory on that server by class name and calls its methods by name, both through one
 * RObject and in a single oneShot call. An exception thrown by a server object arrives as the same
 * type with the same message. An unknown class and an unreachable port each fail in their own way.
 */
package com.ibm.eNetwork.HODUtil.services.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.eNetwork.HODUtil.services.config.client.DirectoryException;
import com.ibm.eNetwork.HODUtil.services.config.client.OperationFailedException;

import configserver.ConfigServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Remote objects on the configuration server stand-in (stubs configserver). */
@Timeout(20)
class RObjectTest {
	/** An object the server makes on request. */
	public static class Directory {
		/**
		 * Holds the argument of the latest lookup, "" before any; reading it back shows that two
		 * calls reached the same server object.
		 */
		private String last = "";

		public String lookup(String user) {
			last = user;
			return "cn=" + user;
		}

		public String last() {
			return last;
		}

		public void fail() throws DirectoryException {
			throw new DirectoryException("EX_NO_ENTRY");
		}
	}

	private ConfigServer server;

	@BeforeEach
	void start() throws IOException {
		// Port 0 lets the system choose; getPort reports the port actually bound.
		server = new ConfigServer(0);
		server.start();
	}

	@AfterEach
	void stop() throws IOException {
		server.close();
	}

	@Test
	void invokesMethodsOnOneServerObject() throws Exception {
		RObject r = new RObject("127.0.0.1", server.getPort(), Directory.class.getName());
		assertEquals("cn=ann", r.invokeMethod("lookup", new Object[] { "ann" }));
		assertEquals("ann", r.invokeMethod("last"));
		DirectoryException e = assertThrows(DirectoryException.class, () -> r.invokeMethod("fail"));
		assertEquals("EX_NO_ENTRY", e.getMessage());
		r.close();
	}

	@Test
	void oneShotCreatesAndInvokes() throws Exception {
		assertEquals("cn=bob", RObject.oneShot("127.0.0.1", server.getPort(), Directory.class.getName(),
				"lookup", new Object[] { "bob" }));
	}

	@Test
	void unknownObjectOrNoServerFails() throws Exception {
		// A class name the server cannot create is refused with OperationFailedException.
		assertThrows(OperationFailedException.class,
				() -> new RObject("127.0.0.1", server.getPort(), "no.such.Object"));
		int free;
		// The port is bound and released at once, so connecting to it is expected to fail.
		try (ServerSocket s = new ServerSocket(0)) {
			free = s.getLocalPort();
		}
		// The constructor reports the failed connection as IOException, whereas oneShot wraps it
		// as a DirectoryException with the EX_NETWORK_FAILURE message.
		assertThrows(IOException.class, () -> new RObject("127.0.0.1", free, Directory.class.getName()));
		DirectoryException e = assertThrows(DirectoryException.class,
				() -> RObject.oneShot("127.0.0.1", free, Directory.class.getName(), "last", null));
		assertEquals(RObject.EX_NETWORK_FAILURE, e.getMessage());
	}
}
