package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.Tools;

import java.util.Properties;

/**
 * Telnet layer over Transport: strips IAC sequences from inbound bytes, answers option negotiation
 * from the optstate table, and passes plain data to the DataStream.
 */
public class Telnet extends Transport {

	static final String LICENSE_NOTICE = "Licensed Materials - Property of IBM\n5648-D70\n(C)Copyright IBM Corp. 1996, 2002. All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication\nor disclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n";

	/**
	 * Per-option negotiation state, indexed by option byte 0-255. Negative values mark options the
	 * server side starts, positive values ones the client side starts; 0 means refuse, and 9 is
	 * the settled state.
	 */
	protected int optstate[] = new int[256];

	/**
	 * Snapshot of optstate taken at the end of reset(); the state-9 branch uses it to know where
	 * an option goes back to when it is turned off.
	 */
	protected int initial_optstate[] = new int[256];

	/**
	 * Index is the option code; only codes 0 to 46 have entries, so higher option codes must not
	 * be looked up here.
	 */
	protected static String telopts[] = { "BINARY               ", // 0
			"ECHO                 ", // 1
			"RCP                  ", // 2
			"SUPPRESS GO AHEAD    ", // 3
			"NAME                 ", // 4
			"STATUS               ", // 5
			"TIMING MARK          ", // 6
			"RCTE                 ", // 7
			"NAOL                 ", // 8
			"NAOP                 ", // 9
			"NAOCRD               ", // 10
			"NAOHTS               ", // 11
			"NAOHTD               ", // 12
			"NAOFFD               ", // 13
			"NAOVTS               ", // 14
			"NAOVTD               ", // 15
			"NAOLFD               ", // 16
			"EXTEND ASCII         ", // 17
			"LOGOUT               ", // 18
			"BYTE MACRO           ", // 19
			"DATA ENTRY TERMINAL  ", // 20
			"SUPDUP               ", // 21
			"SUPDUP OUTPUT        ", // 22
			"SEND LOCATION        ", // 23
			"TERMINAL TYPE        ", // 24
			"END OF RECORD        ", // 25
			"UNSUPPORTED - 0x1A   ", // 26
			"UNSUPPORTED - 0x1B   ", // 27
			"UNSUPPORTED - 0x1C   ", // 28
			"UNSUPPORTED - 0x1D   ", // 29
			"UNSUPPORTED - 0x1E   ", // 30
			"NAWS                 ", // 31
			"UNSUPPORTED - 0x20   ", // 32
			"UNSUPPORTED - 0x21   ", // 33
			"UNSUPPORTED - 0x22   ", // 34
			"UNSUPPORTED - 0x23   ", // 35
			"UNSUPPORTED - 0x24   ", // 36
			"UNSUPPORTED - 0x25   ", // 37
			"UNSUPPORTED - 0x26   ", // 38
			"NEW-ENVIRON          ", // 39
			"TN3270-E             ", // 40
			"UNSUPPORTED - 0x29   ", // 41
			"UNSUPPORTED - 0x2A   ", // 42
			"UNSUPPORTED - 0x2B   ", // 43
			"UNSUPPORTED - 0x2C   ", // 44
			"UNSUPPORTED - 0x2D   ", // 45
			"STARTTLS             "							  // 0x2E

	};

	static String commandNames[] = { "EOR    ", "SE     ", "NOP    ", "DM     ",
			"BREAK  ", "IP     ", "AO     ", "AYT    ", "EC     ", "EL     ",
			"GA     ", "SB     ", "WILL   ", "WONT   ", "DO     ", "DONT   ",
			"IAC    " };

	protected String terminalType;

	protected boolean printer_session;

	protected boolean badNegotiation;

	protected ECLSession session;

	protected int sessionType;

	protected boolean connReadyEvt = false;

	/**
	 * Receive parser state: 0 data, 1 after IAC, 2 waiting for the option byte, 3 inside SB, 4 IAC
	 * inside SB, 5 option byte inside SB. It persists across receive() calls, so a sequence split
	 * between buffers still parses.
	 */
	private int state = 0;

	private int pendingCommand;

	/**
	 * Also set to 2 once the socket is secured after STARTTLS; reset() reads all three values.
	 */
	protected int tnNegState = 0; // 0 == not started, 1 == started

	/**
	 * Subnegotiation bytes past 64 are dropped, not stored, so a longer SB gets cut short.
	 */
	short subnegBuffer[] = new short[64];

	int subnegLength = 0;

	byte customAttnKey[] = null;

	// Environment variable stuff
	static final int[] envVarIds = { 0, 1, 2 };

	static final String[] envVarNames = { "IBMELF", "IBMAPPLID",
			"IBMCERTIFICATE" };

	private Properties newEnvProperties = null;

	private boolean expressLogon = false;

	private boolean applicationIdSent = false;

	private boolean certificateSent = false;

	public static final short FUNCTION_TRACE = 1;

	public static final short DEBUG_TRACE = 2;

	/**
	 * Constructor: Save the connection parameters and take the other actions
	 * needed to implement the superclass interface.
	 */

	public Telnet(String tt, ECLSession s, ECLPS p, DataStream t) {
		super(s, p, t);

		// Clears the whole table before reset() fills in the options this session type uses.
		for (int i = 0; i < 256; i++)
			optstate[i] = 0;

		session = s;
		terminalType = tt;
		sessionType = session.GetConnType();

		// Runs before reset(), which reads sessionType and the session's SSL settings.
		init_tpN(sessionType);

		String ATTNkey = session.customATTNkeyValue();
		if (ATTNkey != null)
			customAttnKey = hexToBytes(ATTNkey);
		reset();
	}

	/**
	 * reset
	 * 
	 * Negotiate terminal options.
	 */
	public void reset() {
		state = 0;
		// The VT data stream gets a VT option table; every other data stream is treated as 3270.
		if (Tools.isInstanceOf(aDS, "com.ibm.eNetwork.ECL.vt.DSVT")) {
			// State table for VT
			binary = false;
			printer_session = false;
			badNegotiation = false;
			connReadyEvt = false;

			/* Initial server -> client */
			optstate[24] = -1; // terminal type

			/* Initial client -> server */
			optstate[1] = -1; // echo
			optstate[3] = -1; // suppress go ahead
			optstate[31] = 1; // NAWS
		}

		else {
			// State table for 327x
			binary = true;
			printer_session = false;
			// Unlike the VT branch, this starts out set to true.
			badNegotiation = true;
			connReadyEvt = false;

			/* Initial server -> client */
			optstate[6] = 0;
			optstate[24] = -1; // terminal type
			optstate[0] = -1; // binary
			optstate[25] = -1; // EOR

			/* Initial client -> server */
			optstate[3] = 1; // suppress go ahead
			optstate[1] = -1; // echo
			// Session types 2 and 6 wait for the server to offer NEW-ENVIRON (-1), while type 1
			// agrees to it when asked (-3).
			if ((sessionType == 2)
					|| (sessionType == 6))
				optstate[39] = -1; // new environment vars
			else if (sessionType == 1)
				optstate[39] = -3; // new environment vars

			if (session.getSSL() && session.getNegotiateTLS()) {
				// tnNegState 2 means TLS is already running, so STARTTLS is armed again only after
				// a disconnect; otherwise a reset would start a second handshake.
				switch (tnNegState) {
				case 0:
					optstate[46] = -3;
					break;
				case 1:
					optstate[46] = -3;
					tnNegState = 0;
					break;
				case 2:
					if (!session.isConnected() || socketClosed) {
						// We have been disconnected; cleanup and try
						// again
						optstate[46] = -3;
						tnNegState = 0;
					}
					break;
				default: // unknown state
					break;
				}
			}
		}

		/* Initialize the initial_optstate table */
		for (int i = 0; i < 256; i++)
			initial_optstate[i] = optstate[i];
	}

	/**
	 * Converts an Hex String into a byte Array of hex values. An odd-length
	 * string is padded with a trailing "0".
	 * 
	 * @param hex
	 *            The Hex String to be converted.
	 * @return byte Array of hex bytes, or null if the string is empty or not
	 *         hex
	 */
	private byte[] hexToBytes(String hex) {
		if (hex.length() == 0)
			return null;
		// Odd length gets a trailing "0": "ABC" becomes "ABC0", giving bytes 0xAB, 0xC0.
		if (hex.length() % 2 != 0)
			hex = hex.concat("0");

		int hexLength = hex.length();
		byte[] byteBuf = new byte[hexLength / 2];
		String temp; // Use for value check in the substring
		Integer hexInt; // Use for valueOf method to get integer
		int subStart = 0;
		int byteBufIndex = 0;

		while (subStart < hexLength) {
			temp = hex.substring(subStart, subStart + 2);
			try {
				// Any pair that is not hex makes the whole value null, so no custom attention key
				// is used.
				hexInt = Integer.valueOf(temp, 16);
			} catch (NumberFormatException e) {
				return null;
			}
			byteBuf[byteBufIndex++] = (byte) hexInt.intValue();
			subStart += 2;
		}

		return byteBuf;
	}

	/**
	 * sendString
	 * <P>
	 * Converts a string into bytes and sends to the host.
	 */
	public void sendString(String txt) {
		byte b[] = new byte[txt.length()];
		for (int i = 0; i < txt.length(); i++)
			b[i] = (byte) txt.charAt(i);
		send(b, txt.length());
	}

	/**
	 * aidkey
	 * <P>
	 * Send AID key to server.
	 */
	public int aidkey(short AIDbyte) {
		// AID value 255 is the attention request; every other AID gives 0 and nothing is sent.
		if (AIDbyte == 255)
		{
			if (customAttnKey == null) {
				// default attention sequence: 0x6C, IAC EOR, IAC BREAK
				byte b[] = new byte[5];
				b[0] = (byte) 108;
				b[1] = (byte) 255;
				b[2] = (byte) 239;
				b[3] = (byte) 255;
				b[4] = (byte) 243;
				superSend(b, b.length);
			} else
				superSend(customAttnKey, customAttnKey.length);
			return 1;
		}
		return 0;
	}

	/**
	 * receive
	 * <P>
	 * Process the inbound buffer.
	 */
	public void receive(byte[] bIn, int length) {
		short outbound[] = new short[length];
		int oIndex = 0;

		session.GetOIA();

		// Once a TLS session is set up, the first receive call offers STARTTLS before reading any
		// data; tnNegState 1 stops it from being offered again.
		if (session.getSSL() && session.getNegotiateTLS() && tnNegState == 0) {
			/* Send WILL STARTTLS */
			sendCmd((short) 251, 46);
			tnNegState = 1;
		}

		for (int i = 0; i < length; i++) {
			// Masked so bytes 128-255 come out as 128-255 instead of going negative.
			short v = (short) (bIn[i] & 0xff);

			switch (state) {
				case 0: /* in-line data processing */
					if (v == 255) {
						state = 1;
					}
					else {
						outbound[oIndex++] = v;
					}
					break;

				case 1: /* 0xff has arrived */
					if (v == 255) {
						/* escaped 0xff data byte */
						outbound[oIndex++] = v;
						state = 0;
						break;
					}

					/* send accumulated data to DataStream */
					if (oIndex != 0) {
						process_outbound(outbound, 0, oIndex);
						oIndex = 0;
					}

					switch (v) {
						case 239: // EOR
							// The flag is true only when EOR is the last byte of this buffer;
							// process_EOR uses it to set a pending keyboard unlock.
							process_EOR(i == length - 1);
							state = 0;
							continue;
						case 240: // SE
						case 241: // NOP
							state = 0;
							continue;
						case 245: // AO
							Process_AO();
							state = 0;
							continue;
						case 250: /* SB: start of subnegotiation */
							state = 3;
							subnegLength = 0;
							continue;
						default:
							pendingCommand = v;
							state = 2;
					}
					break;

				case 2: /* processing 3-byte telnet command */
					processOption(pendingCommand, v);
					state = 0;
					break;

				case 3: /* in subnegotiation, normal mode */
					if (v == 255) {
						state = 4;
					}
					else if (subnegLength < subnegBuffer.length) {
						subnegBuffer[subnegLength++] = v;
					}
					break;

				case 4: /* in subnegotiation, IAC seen */
					switch (v) {
						case 239: // EOR
						case 241: // NOP
						// These are ignored inside a subnegotiation, and parsing goes back to
						// collecting bytes.
						case 250: /* SB within SB */
							state = 3;
							continue;
						case 240: /* SE: subnegotiation terminated */
							// An empty SB ... SE is dropped and never goes to process_SB.
							if (subnegLength != 0) {
								processSubnegotiation(subnegBuffer, subnegLength);
								subnegLength = 0;
							}
							state = 0;
							continue;
						case 245: // AO
							Process_AO();
							state = 0;
							continue;
						case 255: /* escaped 0xff data byte */
							if (subnegLength < subnegBuffer.length)
								subnegBuffer[subnegLength++] = v;
							state = 3;
							continue;
						default:
							pendingCommand = v;
							state = 5;
							continue;
					}

				case 5: /* option command inside subneg. */
					processOption(pendingCommand, v);
					state = 3;
					break;
			}
		}

		/* pass the remaining in-line data to the DataStream */
		if ((state == 0 || state == 1) && oIndex != 0) {
			process_outbound(outbound, 0, oIndex);
			oIndex = 0;
		}
	}

	protected void process_outbound(short[] outb, int start, int nb) {
		/* The first inbound data means the connection is ready. */
		if (connReadyEvt == false) {
			setReadyConnect();
			connReadyEvt = true;
		}

		if (sessionType == 1)
			aPS.lockKeyboard(7);
		aDS.receive(outb, start, nb);
	}

	protected void process_EOR(boolean eofFlag) {
		aDS.setToInitState();
		aPS.endOfRecord();
		// Sets the pending unlock only when EOR ended the buffer and no unlock is already pending.
		if (eofFlag && !aDS.unlockPending())
			aDS.unlock_pending = true;
		aDS.endOfRecord();
	}

	protected void Process_AO() {

	}

	private void processSubnegotiation(short buf[], int count) {
		short subnegState = 0;

		for (int i = 0; i < count; i++) {
			// Called once per byte and takes the state back; returning 0 ends the walk, so each
			// handler gets the remaining bytes and consumes them all.
			subnegState = process_SB(subnegState, buf, i, count);
			if (subnegState == 0)
				break;
		}
	}

	protected short process_SB(short subnegState, short[] buf, int index,
			int count) {
		short opt = buf[index];
		switch (subnegState) {
		case 0:
			switch (opt) {
			case 24: // TERMINAL TYPE
				return 1;

			case 39: // NEW-ENVIRON
				return 9;
			case 46: // STARTTLS
				Process_SB_STARTTLS_FOLLOWS();
				return 0;
			}
			return 0;

		case 1:
			switch (opt) {
			case 0: // IS
				Process_SB_TERMINAL_TYPE_IS(buf, index, count - index);
				return 0;
			case 1: // SEND
				Process_SB_TERMINAL_TYPE_SEND(buf, index, count - index);
				return 0;
			}
			return 0;

		case 9:
			switch (opt) {
			case 0: // IS
				Process_SB_NEW_ENVIRONMENT_IS(buf, index, count - index);
				return 0;
			case 1: // SEND
				Process_SB_NEW_ENVIRONMENT_SEND(buf, index, count - index);
				return 0;
			}
			return 0;

		default:
			return 0;
		}
	}

	protected void Process_SB_TERMINAL_TYPE_SEND(short[] inbuf, int start,
			int len) {
		int i = 0;
		// 4 bytes of header, the name, then IAC SE make 6 bytes plus the name length.
		byte outbuf[] = new byte[terminalType.length() + 6];
		int o = 0;

		outbuf[o++] = (byte) 255; // IAC
		outbuf[o++] = (byte) 250; // SB
		outbuf[o++] = (byte) 24; // TERMINAL TYPE
		outbuf[o++] = (byte) 0; // IS
		for (i = 0; i < terminalType.length(); i++)
			outbuf[o++] = (byte) terminalType.charAt(i);

		outbuf[o++] = (byte) 255; // IAC
		outbuf[o++] = (byte) 240; // SE

		superSend(outbuf, o);
	}

	protected void Process_SB_TERMINAL_TYPE_IS(short[] inbuf, int start, int len) {

	}

	/**
	 * STARTTLS FOLLOWS request received from the server.
	 */
	protected void Process_SB_STARTTLS_FOLLOWS() {
		// Answer with FOLLOWS unless already negotiating
		if (!negotiatingTLS) {
			sendFollows();
		}
		// A result of 0 means the socket is now secured. reset() then runs with tnNegState 2, so
		// STARTTLS is not armed again on the new socket.
		if (super.secureSocket() == 0) {
			tnNegState = 2;
			reset();
		}
	}

	/**
	 * Send IAC SB STARTTLS FOLLOWS IAC SE Request during TLS negotiations.
	 * 
	 */
	protected void sendFollows() {
		byte buf[] = new byte[6];
		int i = 0;

		buf[i++] = (byte) 255; // IAC
		buf[i++] = (byte) 250; // SB
		buf[i++] = (byte) 46; // STARTTLS
		buf[i++] = (byte) 1; // FOLLOWS
		buf[i++] = (byte) 255; // IAC
		buf[i++] = (byte) 240; // SE

		superSend(buf, i);
		// From here on superSend drops all output until this flag is cleared.
		negotiatingTLS = true;
		return;
	}

	protected void Process_SB_NEW_ENVIRONMENT_SEND(short[] inbuf, int start,
			int len) {
		int i = 0;
		int count = 0;
		// Fixed size. A certificate value or many echoed names larger than this buffer cause an
		// index error.
		byte outbuf[] = new byte[16390];
		int o = 0;

		outbuf[o++] = (byte) 255; // IAC
		outbuf[o++] = (byte) 250; // SB
		outbuf[o++] = (byte) 39; // NEW-ENVIRON
		outbuf[o++] = (byte) 0; // IS

		int[] uid = envVarIds;
		int uidLen = uid.length;

		// Starts at start+1 to skip the SEND byte. Each case leaves i on the last byte it used,
		// because the loop adds one more.
		for (i = start + 1; i < start + len; i++) {
			switch (inbuf[i]) {
			case 0: // VAR
				outbuf[o++] = (byte) 0;
				i += 1;
				if ((i < start + len) && (inbuf[i] != 0) && (inbuf[i] != 3)
						&& (inbuf[i] != 255)) {
					while ((i < start + len) && (inbuf[i] != 0) && (inbuf[i] != 1)
							&& (inbuf[i] != 3)
							&& (inbuf[i] != 255)) {
						outbuf[o++] = (byte) inbuf[i++];
					}
				}
				i -= 1;
				break;
			case 3: // USERVAR
				i += 1;
				if ((i < start + len) && (inbuf[i] != 0) && (inbuf[i] != 3)
						&& (inbuf[i] != 255)) {
					boolean fvFound = false;
					int k;
					for (k = 0; k < envVarIds.length; k++) {
						String s = envVarNames[k];
						int uLen = s.length();
						byte name[] = s.getBytes();
						boolean found = true;
						int j;
						for (j = 0; j < uLen; j++) {
							// A name matches when the request begins with it; the next byte is not
							// checked, so a longer name that starts with a known name also
							// matches.
							if ((i + j >= start + len) || (name[j] != inbuf[i + j])) {
								found = false;
								break;
							}
						}
						if (found) {
							for (int m = 0; m < uidLen; m++) {
								if (uid[m] == k) {
									o = writeEnvironmentVariable(k, outbuf, o);
									fvFound = true;
									// skip past the matched name
									i = i + j - 1;
									break;
								}
							}
							break;
						}
					}
					if (!fvFound) {
						// echo back an unknown user variable name
						outbuf[o++] = (byte) 3;
						while ((i < start + len) && (inbuf[i] != 0)
								&& (inbuf[i] != 1)
								&& (inbuf[i] != 3)
								&& (inbuf[i] != 255)) {
							outbuf[o++] = (byte) inbuf[i++];
						}
						i -= 1;
					}
					break;
				}
				// no name given: send all known user variables
				for (int j = 0; j < uidLen; j++) {
					o = writeEnvironmentVariable(uid[j], outbuf, o);
				}
				break;
			}
		}
		outbuf[o++] = (byte) 255; // IAC
		outbuf[o++] = (byte) 240; // SE

		superSend(outbuf, o);
	}

	protected void Process_SB_NEW_ENVIRONMENT_IS(short[] inbuf, int start,
			int len) {
		return;
	}

	private int writeEnvironmentVariable(int i, byte[] outbuf, int o) {
		int j = 0;
		outbuf[o++] = (byte) 3; // USERVAR
		for (j = 0; j < envVarNames[i].length(); j++) {
			outbuf[o++] = (byte) envVarNames[i].charAt(j);
		}
		outbuf[o++] = (byte) 1; // VALUE
		switch (i) {
		case 0:
			// Writing IBMELF=YES is what marks the session as express logon.
			for (j = 0; j < "YES".length(); j++)
				outbuf[o++] = (byte) "YES".charAt(j);
			expressLogon = true;
			break;
		case 1:
			String aId = null;
			if (newEnvProperties != null) {
				aId = newEnvProperties.getProperty("Application_ID");
				// An empty Application_ID writes the name with an empty value and does not set
				// applicationIdSent.
				if (aId != null && aId.length() > 0) {
					for (j = 0; j < aId.length(); j++)
						outbuf[o++] = (byte) aId.charAt(j);
					applicationIdSent = true;
				}
			}
			break;
		case 2:
			String cert = null;
			if (newEnvProperties != null) {
				cert = newEnvProperties.getProperty("Certificate");
				if (cert != null) {
					for (j = 0; j < cert.length(); j++)
						outbuf[o++] = (byte) cert.charAt(j);
					certificateSent = true;
				}
			}
			break;
		default:
			break;
		}
		return o;
	}

	/**
	 * isExpressLogon
	 * 
	 * Returns true once the IBMELF variable has been sent. Returns false
	 * otherwise.
	 */
	public boolean isExpressLogon() {
		return expressLogon;
	}

	/**
	 * sendNewEnvironmentVariables
	 * 
	 * @param p
	 *            Passes in Properties class containing the environment
	 *            variables. Application_ID is required; Certificate is sent
	 *            as well if present.
	 * 
	 * @exception ECLErr
	 *                if p is null or has no Application_ID
	 */
	public void sendNewEnvironmentVariables(Properties p) throws ECLErr {
		if (p == null)
			throw new ECLErr("Telnet.sendNewEnvironmentVariables(): ",
					"Null New-Environment properties.");
		// Kept so that a later NEW-ENVIRON SEND from the host can also reply with these values.
		newEnvProperties = p;
		byte outbuf[] = new byte[16384];
		int o = 0;
		int j = 0;

		outbuf[o++] = (byte) 255; // IAC
		outbuf[o++] = (byte) 250; // SB
		outbuf[o++] = (byte) 39; // NEW-ENVIRON
		outbuf[o++] = (byte) 2; // INFO

		if (newEnvProperties.containsKey("Application_ID")) {
			o = writeEnvironmentVariable(1, outbuf, o);
			if (newEnvProperties.containsKey("Certificate"))
				o = writeEnvironmentVariable(2, outbuf, o);
		} else
			throw new ECLErr("Telnet.sendNewEnvironmentVariables(): ",
					"Application_ID Properties not defined.");

		outbuf[o++] = (byte) 255; // IAC
		outbuf[o++] = (byte) 240; // SE
		superSend(outbuf, o);
	}

	private void processOption(int command, int option) {
		// Looks up the state by option, then the command; a command with no case in the current
		// state gets no reply and leaves the state unchanged.
		switch (optstate[option]) {
		case 0:
			switch (command) {
			case 251: // WILL
				sendCmd((short) 254, option); // DONT
				break;

			case 253: // DO
				sendCmd((short) 252, option); // WONT
				// The reply is WONT, but the host asking DO TN3270E still marks it as a TN3270E
				// partner.
				if (option == 40)
					TN3270E_partner = true;
				break;
			}
			break;

		case 1:
			switch (command) {
			case 251: // WILL
				sendCmd((short) 253, option); // DO
				optstate[option] = 3;
				break;
			case 253: // DO
				sendCmd((short) 251, option); // WILL
				switch (option) {
				case 31: // NAWS
					unsolicited_Subcommand((short) 31);
					break;
				}
				optstate[option] = 2;
				break;
			}
			break;

		case 2:
			switch (command) {
			case 251: // WILL
				sendCmd((short) 253, option); // DO
				optstate[option] = 9;
				break;
			case 254: // DONT
				sendCmd((short) 252, option); // WONT
				optstate[option] = 1;
				break;
			}
			break;

		case 3:
			switch (command) {
			case 252: // WONT
				sendCmd((short) 254, option); // DONT
				optstate[option] = 1;
				break;
			case 253: // DO
				sendCmd((short) 251, option); // WILL
				optstate[option] = 9;
				break;
			}
			break;

		case -1:
			switch (command) {
			case 251: // WILL
				// For session type 5, agreeing to EOR counts as connection ready, without waiting
				// for data.
				if (sessionType == 5 && option == 25 && !connReadyEvt) {
					setReadyConnect();
					oia.clearDoNotEnter();
					connReadyEvt = true;
				}
				sendCmd((short) 253, option); // DO
				optstate[option] = -3;
				break;
			case 253: // DO
				if (sessionType == 5 && option == 25 && !connReadyEvt) {
					setReadyConnect();
					oia.clearDoNotEnter();
					connReadyEvt = true;
				}
				sendCmd((short) 251, option); // WILL
				optstate[option] = -2;
				break;
			}
			break;

		case -2:
			switch (command) {
			case 251: // WILL
				sendCmd((short) 253, option); // DO
				optstate[option] = 9;
				break;
			case 254: // DONT
				sendCmd((short) 252, option); // WONT
				optstate[option] = -1;
				break;
			}
			break;

		case -3:
			switch (command) {
			case 252: // WONT
			case 254: // DONT
				// If TLS is required and the host refuses STARTTLS, the session ends instead of
				// going on unencrypted.
				if (option == 46 && session.getSSL() && session.getNegotiateTLS()) {
					// Security required by client: fail, no clear traffic
					if (oia != null) {
						oia.setDoNotEnter(9, 664);
					}
					isRestartable = false;
					session.SetCommError(new ECLErr("Telnet", "ECL0037", originalHost + ":" + Integer.toString(port)));

					this.terminate();
				}

				// DONT leaves the state at -3, so the option can still be agreed to later.
				if (command == 252) {
					sendCmd((short) 254, option); // DONT
					optstate[option] = -1;
				}
				break;
			case 253: // DO
				if (option == 46) {
					// If the host asked DO first, WILL is sent now, followed by FOLLOWS.
					if (tnNegState != 1) {
						// Client had not previously started
						// negotiation
						sendCmd((short) 251, option); // WILL
						tnNegState = 1;
					}
					sendFollows();
				} else
					sendCmd((short) 251, option); // WILL
				optstate[option] = 9;
				break;
			}
			break;

		case -9:
			switch (command) {
			case 251: // WILL
				sendCmd((short) 253, option); // DO
				optstate[option] = 9;
				break;
			case 252: // WONT
				sendCmd((short) 254, option); // DONT
				optstate[option] = -1;
				break;
			case 253: // DO
				sendCmd((short) 251, option); // WILL
				optstate[option] = 9;
				break;
			case 254: // DONT
				sendCmd((short) 252, option); // WONT
				optstate[option] = -1;
				break;
			}
			break;

		case 9:
			switch (command) {
			case 252: // WONT
				sendCmd((short) 254, option); // DONT
				// Option went off: go back to the matching "offered" state from the initial table,
				// so the option can be negotiated again.
				if ((initial_optstate[option] == -1)
						|| (initial_optstate[option] == -3)) {
					optstate[option] = -2;
				} else if (initial_optstate[option] == 1) {
					optstate[option] = 2;
				}
				break;
			case 254: // DONT
				sendCmd((short) 252, option); // WONT
				if (initial_optstate[option] == -1) {
					optstate[option] = -3;
				} else if (initial_optstate[option] == 1) {
					optstate[option] = 3;
				} else {
					optstate[option] = initial_optstate[option];
				}
				break;
			}
			break;
		}
	}

	protected void unsolicited_Subcommand(short option) {
		switch (option) {
		case 31: // NAWS
			send_IAC_SB_NAWS();
			break;
		}
	}

	/**
	 * setReadyConnect Set state in OIA.
	 */
	protected void setReadyConnect() {
		session.SetCommStatus(ECLConnection.CONNECTION_DEVICE_NAME_READY, true);
		session.SetCommStatus(ECLConnection.CONNECTION_READY, true);
		oia.setReadyConnect(4, "*");
	}

	/**
	 * sendCmd Send a 3-byte IAC command sequence.
	 * 
	 * @param command
	 *            telnet command byte
	 * @param option
	 *            telnet option byte
	 */

	protected void sendCmd(short command, int option) {
		// Build the telnet command to be sent.
		byte cmdbuf[] = new byte[4];
		int oIndex = 0;

		cmdbuf[oIndex++] = (byte) 255; // IAC
		cmdbuf[oIndex++] = (byte) command;
		cmdbuf[oIndex++] = (byte) option;
		superSend(cmdbuf, oIndex);
	}

	public void superSend(byte[] b, int l) {
		// Output is dropped while TLS is negotiating, so no plain-text bytes are sent during the
		// handshake.
		if (!negotiatingTLS) {
			super.send(b, l);
		}
	}

	protected void send_IAC_SB_NAWS() {
		// Send window dimensions
		int index = 0;
		byte[] buffer = new byte[10];
		buffer[index++] = (byte) 255; // IAC
		buffer[index++] = (byte) 250; // SB
		buffer[index++] = (byte) 31; // NAWS

		buffer[index++] = 0x00;
		// Each size is sent as two bytes, high byte 0. Values above 255 are cut to their low byte,
		// and IAC (255) is not doubled.
		buffer[index++] = (byte) aPS.GetSizeCols();
		buffer[index++] = 0x00;
		buffer[index++] = (byte) aPS.GetSizeRows();

		buffer[index++] = (byte) 255; // IAC
		buffer[index++] = (byte) 240; // SE

		// Transmit it to server.
		superSend(buffer, index);
	}

	/**
	 * Status display hook; does nothing here.
	 */
	public void StatusDisplay(int type, String msg) {
	}
}
