// Stand-in for the midrange host's printer writer that a 5250 printer session connects to: a plain
// TN5250 printer server on 127.0.0.1 (port from the setting tn5250host.printPort, or the first
// argument; 0 picks a free one). It asks for the terminal type; a printer (IBM-3812-*, IBM-5553-*)
// gets the startup response I902 with its device name PRT01 and then one SCS print job, one print
// record at a time, each sent once the printer has answered the one before. Any other terminal
// type gets the refusal 8903 and is closed.
package tn5250host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Tn5250PrintHost extends Tn5250Host {
	/** The print job: two pages of a spooled report. */
	public static final String JOB = "QSYSPRT  Stand-in host print job\n\n"
			+ "  Item      Quantity\n  Bolts          120\n  Nuts           250\n"
			+ "\fQSYSPRT  Page 2\n\n  End of report\n";

	public Tn5250PrintHost(int port) throws IOException {
		super(port);
	}

	@Override
	void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			out.write(NEGOTIATION);
			out.flush();
			String type = terminalType(in);
			if (type == null)
				return;
			boolean printer = type.startsWith("IBM-3812") || type.startsWith("IBM-5553");
			// The device name is always PRT01, since no device name is negotiated with the
			// printer, unlike a real host, which answers with the session's own device.
			out.write(startupResponse(printer ? "I902" : "8903", "PRT01"));
			out.flush();
			if (!printer)
				return;
			for (byte[] rec : printRecords(JOB, 64)) {
				out.write(rec);
				out.flush();
				if (readRecord(in) == null) // the printer's answer
					return;
			}
			while (readRecord(in) != null)
				;
		} catch (IOException e) {
			// printer went away
		}
	}

	/** Reads the client's telnet answers up to its TERMINAL-TYPE IS; null if it closes first. */
	static String terminalType(InputStream in) throws IOException {
		int c;
		while ((c = in.read()) >= 0) {
			if (c != IAC)
				continue;
			c = in.read();
			if (c == SB) {
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				while ((c = in.read()) >= 0 && c != IAC)
					sb.write(c);
				in.read(); // SE
				byte[] b = sb.toByteArray();
				if (b.length > 2 && b[0] == 24 && b[1] == 0)
					return new String(b, 2, b.length - 2, "US-ASCII");
			} else if (c >= WILL) {
				in.read();
			}
		}
		return null;
	}

	/** The startup response record: reserved field 9000, the response code and the device name. */
	public static byte[] startupResponse(String code, String device) {
		return record(0x90, 0x00, (code + device).getBytes(EBCDIC));
	}

	/** The job as SCS (text in code page 037, NL, FF), cut into print records of up to max bytes. */
	public static List<byte[]> printRecords(String job, int max) {
		ByteArrayOutputStream scs = new ByteArrayOutputStream();
		scs.writeBytes(new byte[] { 0x2B, (byte) 0xC1, 0x02, 80 }); // set horizontal format: 80 columns
		for (char c : job.toCharArray()) {
			if (c == '\n')
				scs.write(0x15);
			else if (c == '\f')
				scs.write(0x0C);
			else
				scs.writeBytes(String.valueOf(c).getBytes(EBCDIC));
		}
		byte[] all = scs.toByteArray();
		List<byte[]> records = new ArrayList<>();
		for (int i = 0; i < all.length; i += max)
			records.add(record(0, 0x01, java.util.Arrays.copyOfRange(all, i, Math.min(all.length, i + max))));
		return records;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("tn5250host.printPort", "2324"));
		Tn5250PrintHost host = new Tn5250PrintHost(port);
		System.out.println("TN5250 printer stand-in host on 127.0.0.1:" + host.getPort());
		host.run();
	}
}
