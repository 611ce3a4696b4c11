package com.ibm.eNetwork.ECL.cics;

import com.ibm.ctg.client.EPIRequest;
import com.ibm.ctg.client.JavaGateway;
import com.ibm.eNetwork.ECL.DataStream;
import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.Transport;
import com.ibm.eNetwork.ECL.tn3270.PS3270;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Transport for a 3270 session carried over CICS EPI through a JavaGateway. One EPIRequest object
 * carries every request and event once connected, so its fields (event, size, Cics_Rc, Transid)
 * always describe the most recent flow.
 */
public class CicsEpiTp extends Transport {

	public static final short AID_NONE = 0x2d;
	public static final short AID_CLEAR = 0x5f;
	public static final short AID_ENTER = 0x27;
	public static final short AID_SYSREQ = 0x30;
	public static final short AID_PA1 = 0x25;
	public static final short AID_PA2 = 0x3e;
	public static final short AID_PA3 = 0x2c;
	public static final short AID_PF1 = 0x31;
	public static final short AID_PF2 = 0x32;
	public static final short AID_PF3 = 0x33;
	public static final short AID_PF4 = 0x34;
	public static final short AID_PF5 = 0x35;
	public static final short AID_PF6 = 0x36;
	public static final short AID_PF7 = 0x37;
	public static final short AID_PF8 = 0x38;
	public static final short AID_PF9 = 0x39;
	public static final short AID_PF10 = 0x3a;
	public static final short AID_PF11 = 0x23;
	public static final short AID_PF12 = 0x40;
	public static final short AID_PF13 = 0x41;
	public static final short AID_PF14 = 0x42;
	public static final short AID_PF15 = 0x43;
	public static final short AID_PF16 = 0x44;
	public static final short AID_PF17 = 0x45;
	public static final short AID_PF18 = 0x46;
	public static final short AID_PF19 = 0x47;
	public static final short AID_PF20 = 0x48;
	public static final short AID_PF21 = 0x49;
	public static final short AID_PF22 = 0x5b;
	public static final short AID_PF23 = 0x2e;
	public static final short AID_PF24 = 0x3c;

	private JavaGateway gateway = null;
	private EPIRequest termRequest = null;
	private EPIRequest replyRequest = null;
	private EPIRequest delRequest = null;
	private EPIRequest eventRequest = null;

	private ECLSession eclSession = null;
	private String tpName = null;

	private String cicsServer = "";
	private String password = "";
	private String netName = "";
	private String initialTrans = "";
	private boolean conversePending = false;
	private boolean connected = false;
	private boolean closing = false;
	private String pseudoConvId = null;
	private boolean commStatusSet = false;
	private boolean commOk = true;
	private boolean initialTransEnabled = true;

	private String strRC, strEvent, traceText, strEndReason;

	private PS3270 ps = null;

	// This constructor gets called when a CicsEpiTP is built.
	// 
	public CicsEpiTp(String tpname, ECLSession s, ECLPS eclps, DataStream ds) {
		super(s, eclps, ds);
		eclSession = s;
		tpName = tpname;

		//Set Transport class name for RASMessage
		CLASS_NAME = "CicsEpiTP";

		cicsServer = eclSession.GetCICSServer();
		netName = eclSession.GetNetName();
		if (trace && logRASObj != null) {
			logRASObj.traceMessage("---TNCICS: <init> netname=" + netName);
		}

		/*
		 * Set flag initialTransEnabled, and set string initialTrans to the value pointed to by the "Initial Transaction" field on
		 * the display dialog.
		 */
		if (!eclSession.IsInitialTransEnabled()) {
			initialTransEnabled = false;
		} else {
			initialTrans = eclSession.GetInitialTransaction();
			if (trace && logRASObj != null) {
				logRASObj.traceMessage("---TNCICS: <init> initial transaction=" + initialTrans);
			}
			// The check is case-insensitive, so "no_cics_trans" also turns the initial transaction
			// off.
			if (initialTrans.equalsIgnoreCase("NO_CICS_TRANS")) {
				initialTransEnabled = false;
			}
		}

		// A single blank or "DEFAULT" is turned into an empty server name before it is passed to
		// addTerminal.
		if (cicsServer.equals(" ") || cicsServer.equals("DEFAULT")) {
			cicsServer = "";
		}

		/*
		 * for PS do turn off NVT mode
		 */
		eclps.setNVTmode(false);

		ps = (PS3270) ds.getPS();

		init_tpN(4); //Call init_tp in the transport class which uses our
		// initialize to actually connect.
	}

	/***********************************************************
	 * close()
	 * 
	 * try to get rid of terminal, clear PS
	 * 
	 ***********************************************************/
	public void close() {
		int rc = 1;
		int count = 20;
		// Only the first four bytes (size) are sent: the PF3 value and two 0x20 bytes.
		byte[] ByteData = new byte[7];
		ByteData[0] = AID_PF3;
		ByteData[1] = 0x20;
		ByteData[2] = 0x20;
		ByteData[3] = 0x00;
		ByteData[4] = 0x00;
		ByteData[5] = 0x00;
		ByteData[6] = 0x00;
		int size = 4;
		String pseudoConvId = "";

		// Set first so terminate() does not call close() again while this close is in progress.
		closing = true;
		if (gateway != null) {
			if (connected) {
				try {
					if (epiTransActive) {
						eventRequest.sendReply(ByteData, size);
						gateway.flow(eventRequest);
						// Sleep .5 seconds for reply to transaction
						Thread.sleep(500);
					}
					delRequest.delTerminal();
					gateway.flow(delRequest);
					// Wait for the EPI_EVENT_END_TERM on this
					// connection
					while (connected && count-- > 0) {
						Thread.sleep(100);
					}
				} catch (IOException e) {
					if (trace) {
						logRASObj.traceMessage("---TNCICS: close() encountered IOExeception(1). " + "CicsEpiTp::initializeEPI()");
					}
				} catch (java.lang.InterruptedException ie) {
				}

				if (connected) {
					System.out.println("---TNCICS: close() EPI_EVENT_END_TERM not complete.");
					if (trace) {
						logRASObj.traceMessage("---TNCICS: close() EPI_EVENT_END_TERM not complete. "
								+ "CicsEpiTp::initializeEPI()");
					}
				}
			}
			// The screen and keyboard are reset even if the terminal was never connected, as long
			// as a gateway exists.
			aDS.setToInitState();
			aPS.endOfRecord();
			aDS.unlock_pending = true;
			ps.unlockKeyboard(8);
			aDS.endOfRecord();

			try {
				gateway.close();
				gateway = null;
			} catch (java.io.IOException e) {
				if (trace) {
					logRASObj.traceMessage("---TNCICS: close() encountered IOExeception(2). "
							+ "CicsEpiTp::initializeEPI()");
				}
			}
		}
	}

	/***********************************************************
	 * initialize()
	 * 
	 * connect to CICS, return 0 on success, nonzero on failure
	 * 
	 ***********************************************************/

	public synchronized int initialize() {

		// Only "IE" takes the policy path. Every other value, including "NS", goes through
		// initializeWithNetscape, which asks for the privilege only for "NS".
		if (eclSession.getUseSecurityManager().equals("IE")) {
			return initializeWithPolicy();
		} else {
			return initializeWithNetscape();
		}
	}

	private synchronized int initializeWithPolicy() {
		try {
			//give the applet the permission to talk to the server
			com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.NETIO);

		} catch (Throwable e) {
			System.out.println("Caught Exception: " + e);
		}

		return (tryHosts());
	}

	private synchronized int initializeWithNetscape() {
		//Do the appropriate thing for signed applets.
		try {
			if (eclSession.getUseSecurityManager().equals("NS")) {
				Class pManager = Class.forName("netscape.security.PrivilegeManager");
				Class[] parameterTypes = { "".getClass() };

				Method enablePrivilege = pManager.getMethod("enablePrivilege", parameterTypes); //get the method

				Object[] arg = { "UniversalConnect" };
				// enablePrivilege is static, so the Class object passed as the receiver is ignored
				// by reflection.
				enablePrivilege.invoke(pManager, arg); //execute the method
			}
		} catch (Throwable e) {
			System.out.println("Caught Exception: " + e);
		}

		return (tryHosts());
	}

	/**
	 * Tries backup entries 0..2 in order and stops at the first one that connects. Blank host
	 * names are skipped. The host and port of each tried entry are stored in the session before
	 * the attempt.
	 */
	private synchronized int tryHosts() {
		int rc = -1;
		int i = 0, hostIndex = 0;
		//try each host in the list up to a maximum of 3
		for (hostIndex = 0; hostIndex < 3; hostIndex++) {
			i = hostIndex;

			//select this backup host entry
			eclSession.setBackupIndex(i);

			//retrieve the host for this entry
			host = eclSession.getHost(i);
			host = (host == null) ? "" : host.trim();

			//retrieve the current port
			port = eclSession.getPort(i);

			//set the host and port into the session
			eclSession.SetHost(host);
			eclSession.SetPort(port);

			//skip blank hosts
			if (host.length() != 0) {
				//save off the original hostname
				originalHost = host;

				//try to connect
				rc = initializeEPI();
				if (rc == 0)
					return rc;
			}

		}//end for

		return rc;
	}//end tryHosts

	private synchronized int initializeEPI() {
		int rc = 0;
		oia = eclSession.GetOIA();
		String pseudoConvId = "";
		String tranName = initialTrans;
		byte[] tranMode;
		tranMode = tranName.getBytes();
		// The buffer holds three leading bytes followed by one byte per character of the
		// transaction name. For example, "ABCD" gives 7 bytes: 0x27 (the AID_ENTER value), 0x20,
		// 0x20, then the 4 name bytes. This buffer is sent only when initialTransEnabled is true.
		int size = tranName.length() + 3;
		byte[] ByteData = new byte[size];
		ByteData[0] = 0x27;
		ByteData[1] = 0x20;
		ByteData[2] = 0x20;

		for (int i = 0; i < tranMode.length; i++) {
			ByteData[i + 3] = tranMode[i];
		}

		int sndSize = ByteData.length;

		// Reset all state so a retry on the next host in tryHosts starts clean.
		conversePending = false;
		epiTransActive = false;
		connected = false;
		closing = false;
		commOk = true;

		try {
			oia.setDoNotEnter(9, 657);
			oia.setReadyConnect(1, "M");
			oia.setReadyConnect(2, String.valueOf(eclSession.GetName()));
			oia.setReadyConnect(6, "?");

			if (trace) {
				logRASObj.traceMessage("ECLOIA stuff completed. CicsEpiTp::initializeEPI()");
			}

			//Try to connect to the server using this hostname and port.
			if (trace) {
				logRASObj.traceMessage("Waiting to establish CICS Gateway connection, host = " + host + ", port = "
						+ port + " CicsEpiTp::initializeEPI()");
			}

			gateway = new JavaGateway(host, port);

			if (trace) {
				logRASObj.traceMessage("Successfully created CICS Gateway connection. CicsEpiTp::initializeEPI()");
			}
		} //End try for opening the gateway
		catch (IOException e) {
			oia.setDoNotEnter(9, 659);
			if (trace) {
				logRASObj.traceMessage("---TNCICS: Failed to connect to gatewayt " + host
						+ ", CicsEpiTp::initialize()");
			}
			// Return codes: 0 connected, -1 gateway not opened, -2 initial transaction rejected
			// (the terminal is removed), -3 addTerminal rejected, -5 I/O failure, -6 null
			// pointer.
			rc = -1;
		}

		/*********
		 * If an error was not generated during creation of the JavaGateway class (above) then we will use it to send the
		 * addTerminal request.
		 *********/
		if (rc == 0) {
			oia.setReadyConnect(5, "p");
			try {
				//Try to add the terminal across the pipe
				oia.setDoNotEnter(9, 658);

				if (trace) {
					logRASObj.traceMessage("---TNCICS: Waiting to add terminal. ", "CicsEpiTp::initialize()");
				}

				termRequest = EPIRequest.addTerminal(cicsServer, netName, password);
				rc = gateway.flow(termRequest);

				if (trace) {
					strRC = EPIStrings.getStringRC(termRequest.Cics_Rc);
					logRASObj.traceMessage("---TNCICS: addTerminal() RC = " + strRC + ", termIndex = "
							+ termRequest.termIndex + ", " + "CicsEpiTp::initialize()");
				}

				// Both the flow result and the CICS return code must be zero before the terminal
				// counts as added.
				if (termRequest.Cics_Rc == 0 && rc == 0) {
					//Now we are connected
					oia.setDoNotEnter(9, 655);
					oia.setReadyConnect(4, "*");
					connected = true;
					if (trace) {
						logRASObj.traceMessage("---TNCICS: Connection to " + host + " set ready. "
								+ "CicsEpiTp::initialize()");
					}

					/****************************************************
					 * Process Initial transaction processing if required
					 ****************************************************/
					if (initialTransEnabled) {
						// We don't get a receive until there is data from the
						// host.
						// So do the startTran now which should cause the host to
						// send
						// data and cause a receive to be done.
						termRequest.startTran(pseudoConvId, ByteData, sndSize);
						gateway.flow(termRequest);
						if (trace) {
							strRC = EPIStrings.getStringRC(termRequest.Cics_Rc);
							logRASObj.traceMessage("---TNCICS: Initial Transaction, RC = " + strRC + ", "
									+ "CicsEpiTp::initialize()");
						}
						if (termRequest.Cics_Rc != 0) {
							// Log message
							oia.setDoNotEnter(9, 659);
							if (trace) {
								logRASObj.traceMessage("---TNCICS: Initial Transaction Failed. ",
										"CicsEpiTp::initialize()");
							}
							rc = -2;
						}
					}
				} else { // end if RC==0
					// Log message
					oia.setDoNotEnter(9, 659);
					System.out.println("---TNCICS: Failed to add terminal.");
					if (trace) {
						logRASObj.traceMessage("---TNCICS: Failed to add terminal. ", "CicsEpiTp::initialize()");
					}
					rc = -3;
				}
			} // end try for addTerminal request
			catch (IOException e) {
				oia.setDoNotEnter(9, 659);
				if (trace) {
					logRASObj.traceMessage("---TNCICS: Network I/O Exception. ", "CicsEpiTp::initialize()");
				}
				rc = -5;
			}

			catch (NullPointerException npe) {
				rc = -6;
			}

			// epiTransActive is true only when an initial transaction was started. Otherwise the
			// first send() does a startTran.
			if (rc == 0) {
				// Indicate that we are now in EPI transaction
				// mode
				if (initialTransEnabled) {
					epiTransActive = true;
				}

				// For Cics emulation simple set other EPI Requests to
				// this requet,
				// We shall leverage request for addTerminal for any
				// request to the net.
				replyRequest = delRequest = eventRequest = termRequest;
			}
		} // end if RC==0

		// Release the gateway (and any added terminal) so the next host starts clean.
		if (rc != 0 && gateway != null) {
			try {
				if (connected) {
					termRequest.delTerminal();
					gateway.flow(termRequest);
				}
				gateway.close();
			} catch (IOException e) {
			}
			gateway = null;
			connected = false;
		}

		return rc;
	}

	/***********************************************************
	 * terminate()
	 * 
	 * called when the transport shuts down
	 * 
	 ***********************************************************/
	protected synchronized void terminate() {
		if (trace) {
			logRASObj.traceMessage("---TNCICS: Begin session termination. " + "CicsEpiTp::terminate()");
		}

		// Cleanup runs only once per registration, because the flag is cleared after the job is
		// removed.
		if (registeredWithThreadManager) {

			if (gateway != null && closing == false) {
				close();
			}

			/*
			 * Clear screen & unlock keyboard
			 */
			aPS.clearScreen();
			aPS.endOfRecord();
			aPS.unlockKeyboard();
			ps.unlockKeyboard(8);

			/*
			 * Change in status for the connection
			 */
			if (oia != null) {
				oia.setDoNotEnter(9, 659);
				oia.setReadyConnect(6, "?");
			}

			/*
			 * Remove work as a job
			 */
			threadManager.removeJob(this);
			registeredWithThreadManager = false;
			if (trace) {
				logRASObj.traceMessage("---TNCICS: Read thread terminated. " + "CicsEpiTp::terminate()");
			}
		}

		// A forced disconnect is reported as a failed comm status, and the flag is cleared for the
		// next session.
		if (forceDisconnect) {
			commOk = false;
			setForceDisconnect(false);
		}

		eclSession.SetCommStatus(ECLConnection.CONNECTION_INACTIVE, commOk);
		commStatusSet = false;
	}

	/***********************************************************
	 * execute() - reads and processes EPI events until the connection ends.
	 *  
	 ***********************************************************/
	public void execute() {
		byte[] data = new byte[10000]; //Gateway Buffer Size
		int waitFlag = 1;

		int sz = 10000;

		// Runs until END_TERM clears connected, close() nulls the gateway, or a read fails.
		// terminate() runs in every case.
		while (gateway != null && connected) //end this thread at gateway = null and !connected
		{
			try {

				//wait for the next EPI event
				readInstream(gateway, termRequest);

				//Call the receive method to process the data from the read.
				receive(termRequest.data, termRequest.size);
			} catch (IOException e) {
				if (trace) {
					logRASObj.traceMessage("---TNCICS: read_instream() encountered IOExeception(1). "
							+ "CicsEpiTp::read_instream()");
				}
				System.out.println("---TNCICS: read_instream encountered IOExeception(1).");
				break;
			}
		} //end while

		terminate();
	}

	public boolean needToRun() throws Throwable {
		return true;
	}

	public void receive(byte data[], int ds) {
		short shData[] = new short[10000];
		// event 1 is EPI_EVENT_SEND, event 2 is EPI_EVENT_CONVERSE
		if (termRequest.event == 1 || termRequest.event == 2) {
			// Bytes are signed in Java, so negative values are shifted into 0..255. For example,
			// byte -61 (0xC3) becomes 195 before aDS.receive sees it. shData is the same size as
			// the 10000-byte buffer requested in readInstream.
			for (int i = 0; i < termRequest.size; i++) {
				shData[i] = (short) data[i];
				if (shData[i] < 0) {
					shData[i] += 256;
				}
			}
		}

		switch (termRequest.event) {
		case 1:
		if (trace) {
			logRASObj.traceMessage("---TNCICS: receive()-EPI_EVENT_SEND. " + "CicsEpiTp::receive()");
		}

		aPS.lockKeyboard(7);
		aDS.receive(shData, 0, termRequest.size);
		aDS.setToInitState();

		// Comm status 6 and 5 are reported only once per connection. terminate() clears
		// commStatusSet so the next connection reports them again.
		if (commStatusSet == false) {
			eclSession.SetCommStatus(ECLConnection.CONNECTION_DEVICE_NAME_READY, true);
			eclSession.SetCommStatus(ECLConnection.CONNECTION_READY, true);
			commStatusSet = true;
		}

		break;

		case 2:
		if (trace) {
			logRASObj.traceMessage("---TNCICS: receive()-EPI_EVENT_CONVERSE. " + "CicsEpiTp::receive()");
		}

		// A CONVERSE means the host now waits for input. The keyboard is unlocked below even when
		// Cics_Rc is nonzero, so the user can still answer.
		conversePending = true;
		if (termRequest.Cics_Rc != 0) {
			if (trace) {
				strRC = EPIStrings.getStringRC(termRequest.Cics_Rc);
				logRASObj.traceMessage("---TNCICS: receive() RC = " + strRC + ", termIndex = "
						+ termRequest.termIndex + ", " + "CicsEpiTp::receive()");
			}
		} else {
			//Process the data if there is some
			if (termRequest.size > 0) {
				if (trace) {
					logRASObj.traceMessage("---TNCICS: receive()-EPI_EVENT_CONVERSE with data. "
							+ "CicsEpiTp::receive()");
				}

				aDS.receive(shData, 0, termRequest.size);
			}
		} //end if for RC !=0

		aDS.setToInitState();
		aPS.endOfRecord();
		aDS.unlock_pending = true;
		ps.unlockKeyboard(8);
		aDS.endOfRecord();

		//Set the Event status for this
		if (commStatusSet == false) {
			eclSession.SetCommStatus(ECLConnection.CONNECTION_DEVICE_NAME_READY, true);
			eclSession.SetCommStatus(ECLConnection.CONNECTION_READY, true);
			commStatusSet = true;
		}
		break;

		case 3:
		if (trace) {
			logRASObj.traceMessage("---TNCICS: receive()-EPI_EVENT_END_TRAN. " + "CicsEpiTp::receive()" + "- ReturnCode="
					+ termRequest.endReturnCode + " PseudoConvID=" + termRequest.Transid);
		}
		// retrieve " PseudoConvID from the transId
		// If there is no PseuadoConvID then set pseudoConvId to null.
		pseudoConvId = termRequest.Transid;

		// A blank Transid means no pseudo-conversation follows. For example "    " trims to "" and
		// becomes null, so the next startTran in send() passes null.
		if (pseudoConvId != null) {
			pseudoConvId = pseudoConvId.trim();
			if (pseudoConvId.equals("")) {
				pseudoConvId = null;
			}
		}

		// Indicate that transaction is no longer active
		epiTransActive = false;
		aDS.setToInitState();
		aPS.endOfRecord();
		aDS.unlock_pending = true;
		ps.unlockKeyboard(8);
		aDS.endOfRecord();

		break;

		case 4:
		if (trace) {
			logRASObj.traceMessage("---TNCICS: receive()-EPI_EVENT_START_ATI. " + "CicsEpiTp::receive()");
		}

		break;

		case 5:
		if (trace) {
			logRASObj.traceMessage("---TNCICS: receive()-EPI_EVENT_END_TERM. " + "CicsEpiTp::receive()");
		}

		// This is the only place that clears connected. It ends the execute() loop and the wait
		// loop in close().
		connected = false;
		break;

		default:
		if (trace) {
			logRASObj.traceMessage("---TNCICS: receive()-Unexpected EPI event. " + "CicsEpiTp::receive()");
		}
		break;
		}
	}

	private void readInstream(JavaGateway gateway, EPIRequest termRequest) throws IOException {
		int waitMode = 1;
		//waitMode 0 EPI.EPI_NO_WAIT
		//waitMode 1 EPI.EPI_WAIT

		int bufferSize = 10000;
		try {
			// waitMode 1 blocks until an event arrives, so this thread sleeps inside flow().
			termRequest.getEvent(waitMode, bufferSize);
			gateway.flow(termRequest);

			int len = termRequest.size;

			if (trace) {
				strRC = EPIStrings.getStringRC(termRequest.Cics_Rc);
				strEvent = EPIStrings.getStringEvent(termRequest.event);
				strEndReason = EPIStrings.getStringEndReason(termRequest.endReason);

				if (termRequest.event == 1
						|| termRequest.event == 2) {
					traceText = "---TNCICS: getEvent() RC = " + strRC + ", Event = " + strEvent
							+ ", Size of datastream returned = " + termRequest.size;
					logRASObj.traceMessage(traceText + ", " + "CicsEpiTp::read_instream()");

					StringBuffer outLine = new StringBuffer();
					StringBuffer outHex1 = new StringBuffer();
					StringBuffer outHex2 = new StringBuffer();
					short C;
					short C1;
					short C2;
					char ch;
					int hx = 80;

					logRASObj.traceMessage(
							"-->TNCICS: Outbound Data Received: length = " + String.valueOf(termRequest.size)
									+ ", " + "CicsEpiTp::read_instream()");
					short i = 0;
					short j = 0;
					logRASObj.traceMessage("\n");

					// The trace prints 80 bytes per line in three rows: characters 0x20..0x7c
					// as-is and others as '.', then the high hex digit, then the low hex digit.
					// For example, 0xC3 (195) gives 195/16 = 12, shown as (char)(12+55) = 'C', and
					// 195%16 = 3.
					while (i < len) {
						outLine.append('<');
						while (i < len && j < hx) {
							C = (short) termRequest.data[i];
							if (C < 0)
								C += 256;
							ch = (char) C;
							if (ch >= 0x20 && ch <= 0x7c) {
								outLine.append(String.valueOf(ch));
							} else {
								outLine.append(String.valueOf('.'));
							}
							C1 = (short) (C / 16);
							C2 = (short) (C % 16);
							if (C1 < 10) {
								outHex1.append(String.valueOf(C1));
							} else {
								outHex1.append(String.valueOf((char) (C1 + 55)));
							}
							if (C2 < 10) {
								outHex2.append(String.valueOf(C2));
							} else {
								outHex2.append(String.valueOf((char) (C2 + 55)));
							}
							i++;
							j++;
						}
						outLine.append('>');
						logRASObj.traceMessage("-->TNCICS: " + outLine.toString());
						logRASObj.traceMessage("            " + outHex1.toString());
						logRASObj.traceMessage("            " + outHex2.toString() + "\n");
						outLine.setLength(0);
						outHex1.setLength(0);
						outHex2.setLength(0);
						j = 0;
					}
				} else {
					if (termRequest.event == 3) {
						traceText = "---TNCICS: getEvent() RC = " + strRC + ", Event = " + strEvent
								+ ", ReturnCode = " + termRequest.endReturnCode + ", Transid = "
								+ termRequest.Transid;
						logRASObj.traceMessage(traceText + ", " + "CicsEpiTp::read_instream()");
					} else {
						if (termRequest.event == 5) {
							traceText = "---TNCICS: getEvent() RC = " + strRC + ", Event = " + strEvent
									+ ", ReturnCode = " + termRequest.endReturnCode + ", EndReason = "
									+ strEndReason;
						} else {
							traceText = "---TNCICS: getEvent() RC = " + strRC + ", Event = " + strEvent;
							logRASObj.traceMessage(traceText + ", " + "CicsEpiTp::read_instream()");
						}
					}
				}
			}
		}
		catch (IOException e) {
			throw e;
		}
	} // end readInstream

	/****************************************************************************
	 * send()
	 * 
	 * sends outgoing data to the host. Returns void because the real reply will be asynchronous
	 * 
	 ***************************************************************************/

	public synchronized void send(byte data[], int ds) {
		int count = 40;

		if (trace) {
			logRASObj.traceMessage("---TNCICS: send(). " + "CicsEpiTp::receive()");
		}

		if (connected == false) {
			System.out.println("---TNCICS: SEND attempted to null connection.");

			aPS.clearScreen();
			aPS.endOfRecord();
			aPS.unlockKeyboard();
			ps.unlockKeyboard(8);
			return;
		}

		// The host takes input only after a CONVERSE event sets conversePending. While a
		// transaction is active and no converse is pending, the data is dropped instead of being
		// sent.
		if (conversePending == false && epiTransActive == true) {
			return;
		}

		//if tracing, dump the inbound data to the trace log
		if (trace) {
			StringBuffer outLine = new StringBuffer();
			StringBuffer outHex1 = new StringBuffer();
			StringBuffer outHex2 = new StringBuffer();
			short C;
			short C1;
			short C2;
			char ch;
			int hx = 80;

			String epiOrEpiStartTran;
			if (epiTransActive == false)
				epiOrEpiStartTran = "EpiStartTran";
			else
				epiOrEpiStartTran = "EpiReply";

			logRASObj.traceMessage(
					"<--TNCICS: Inbound Data Sent: length = " + String.valueOf(ds) + ", " + "CicsEpiTp::send(), "
							+ epiOrEpiStartTran);
			short i = 0;
			short j = 0;
			logRASObj.traceMessage("\n");

			// Same three-row, 80-bytes-per-line dump as readInstream, applied to the outgoing
			// data.
			while (i < ds) {
				outLine.append('<');
				while (i < ds && j < hx) {
					C = (short) data[i];
					if (C < 0)
						C += 256;
					ch = (char) C;
					if (ch >= 0x20 && ch <= 0x7c) {
						outLine.append(String.valueOf(ch));
					} else {
						outLine.append(String.valueOf('.'));
					}
					C1 = (short) (C / 16);
					C2 = (short) (C % 16);
					if (C1 < 10) {
						outHex1.append(String.valueOf(C1));
					} else {
						outHex1.append(String.valueOf((char) (C1 + 55)));
					}
					if (C2 < 10) {
						outHex2.append(String.valueOf(C2));
					} else {
						outHex2.append(String.valueOf((char) (C2 + 55)));
					}
					i++;
					j++;
				}
				outLine.append('>');
				logRASObj.traceMessage("<--TNCICS: " + outLine.toString());
				logRASObj.traceMessage("            " + outHex1.toString());
				logRASObj.traceMessage("            " + outHex2.toString() + "\n");
				outLine.setLength(0);
				outHex1.setLength(0);
				outHex2.setLength(0);
				j = 0;
			}
		}

		/*
		 * Either do send data request or a startTran depending on whether or not out EPI transaction is currently active.
		 */
		conversePending = false;
		try {
			if (epiTransActive) {
				replyRequest.sendReply(data, ds);
				gateway.flow(replyRequest);
			} else {
				if (trace) {
					logRASObj.traceMessage("---TNCICS: send() doing startTran. " + ", CicsEpiTp::send()"
							+ " - PseudoConvID=" + pseudoConvId);
				}
				// Set before the flow so that the CONVERSE events the new transaction raises find
				// it active. It is cleared again if CICS rejects the startTran.
				epiTransActive = true;
				replyRequest.startTran(pseudoConvId, data, ds);
				gateway.flow(replyRequest);
				if (replyRequest.Cics_Rc != 0) {
					epiTransActive = false;
					if (trace) {
						logRASObj.traceMessage("---TNCICS: send()startTran failed. " + "CicsEpiTp::receive()");
					}
				}
			}
		} // end try for replyRequest
		catch (IOException e) {
			System.out.println("---TNCICS: SEND encountered IOExeception with epiReqSnd.");
		}

	}

	/*******************************************************************************
	 * sendString()
	 * 
	 * handy function if you have a string to send
	 * 
	 *******************************************************************************/
	public void sendString(String what) {
		byte b[] = new byte[what.length()];
		for (int i = 0; i < what.length(); i++) {
			b[i] = (byte) what.charAt(i);
		}
		send(b, what.length());
	}

}
