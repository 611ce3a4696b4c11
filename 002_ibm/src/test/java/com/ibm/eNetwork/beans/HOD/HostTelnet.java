package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import java.io.*;
import java.net.Socket;
import java.util.Properties;
import java.util.function.Consumer;

/** The tests' side of a telnet connection to a stand-in 5250 host, as the library's transports do it. */
class HostTelnet {
	static final String DISPLAY = "IBM-3179-2", PRINTER = "IBM-3812-1";

	/** A 5250 display session named A on this machine. */
	static Properties session5250() {
		Properties p = new Properties();
		p.put(Session.SESSION_TYPE, ECLSession.SESSION_TYPE_5250_STR);
		p.put(Session.HOST, "127.0.0.1");
		p.put(Session.SESSION_NAME, "A");
		return p;
	}

	/** Agrees to the options, answers the terminal type, hands each record on (without its IAC EOR); returns when the connection ends. */
	static void records(Socket socket, String terminalType, Consumer<TransportEvent> to) {
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			ByteArrayOutputStream rec = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) >= 0) {
				if (c != 255) { rec.write(c); continue; }
				c = in.read();
				if (c == 255) rec.write(255);
				else if (c == 239) {
					to.accept(new TransportEvent(socket, "data", rec.toByteArray(), rec.size()));
					rec.reset();
				} else if (c == 251 || c == 253) out.write(new byte[] { (byte) 255, (byte) (c == 251 ? 253 : 251), (byte) in.read() });
				else if (c == 250) {
					while (in.read() != 240) ;
					ByteArrayOutputStream sb = new ByteArrayOutputStream();
					sb.writeBytes(new byte[] { (byte) 255, (byte) 250, 24, 0 });
					sb.writeBytes(terminalType.getBytes("US-ASCII"));
					sb.writeBytes(new byte[] { (byte) 255, (byte) 240 });
					out.write(sb.toByteArray());
				}
			}
		} catch (IOException e) { }
	}

	/** The same in a daemon thread, started. */
	static Thread start(Socket socket, String terminalType, Consumer<TransportEvent> to) {
		Thread reader = new Thread(() -> records(socket, terminalType, to));
		reader.setDaemon(true);
		reader.start();
		return reader;
	}
}
