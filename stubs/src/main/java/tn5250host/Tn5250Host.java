// Stand-in for the midrange host a 5250 display session signs on to: a plain TN5250 server on
// 127.0.0.1 (port from the setting tn5250host.port, or the first argument; 0 picks a free one).
// It negotiates terminal type, EOR and binary, sends a sign-on screen with two input fields, and
// answers Enter with a menu screen made from what was typed; F3 signs off and closes.
package tn5250host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class Tn5250Host implements Runnable {
	static final int IAC = 255, SB = 250, SE = 240, WILL = 251, DO = 253, EOR = 239;
	static final Charset EBCDIC = Charset.forName("IBM037");
	/** DO TERMINAL-TYPE and SEND it, DO/WILL EOR, DO/WILL BINARY. */
	static final byte[] NEGOTIATION = { (byte) IAC, (byte) DO, 24, (byte) IAC, (byte) SB, 24, 1, (byte) IAC, (byte) SE,
			(byte) IAC, (byte) DO, 25, (byte) IAC, (byte) WILL, 25,
			(byte) IAC, (byte) DO, 0, (byte) IAC, (byte) WILL, 0 };

	private final ServerSocket server;

	public Tn5250Host(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void start() {
		Thread t = new Thread(this, "tn5250host");
		t.setDaemon(true);
		t.start();
	}

	public void close() throws IOException {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "tn5250host-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			out.write(NEGOTIATION);
			out.write(signOnScreen());
			out.flush();
			byte[] rec;
			while ((rec = readRecord(in)) != null) {
				if (rec.length < 13)
					continue;
				int aid = rec[12] & 0xff;
				if (aid == 0x33) // F3: sign off
					return;
				// Every AID other than F3 is handled as Enter, and any user and password are
				// accepted, unlike a real sign-on, which checks them.
				String[] typed = fields(rec);
				out.write(menuScreen(typed.length > 0 ? typed[0].trim() : "",
						typed.length > 1 ? typed[1].trim().length() : 0));
				out.flush();
			}
		} catch (IOException e) {
			// client went away
		}
	}

	/** One inbound record up to IAC EOR, with telnet commands and subnegotiations left out. */
	static byte[] readRecord(InputStream in) throws IOException {
		ByteArrayOutputStream rec = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			if (c != IAC) {
				rec.write(c);
				continue;
			}
			c = in.read();
			if (c == IAC)
				rec.write(c);
			else if (c == EOR)
				return rec.toByteArray();
			else if (c == SB)
				while ((c = in.read()) >= 0 && !(c == IAC && in.read() == SE))
					;
			else if (c >= WILL)
				in.read();
		}
		return null;
	}

	/** The field data of a read reply: after the header, cursor and AID, each field is SBA row col data. */
	static String[] fields(byte[] rec) {
		java.util.List<String> list = new java.util.ArrayList<>();
		int i = 13;
		while (i + 2 < rec.length && rec[i] == 0x11) {
			int start = i + 3;
			i = start;
			while (i < rec.length && rec[i] != 0x11)
				i++;
			list.add(new String(rec, start, i - start, EBCDIC).replace('\0', ' '));
		}
		return list.toArray(new String[0]);
	}

	public static byte[] signOnScreen() {
		Screen s = new Screen();
		s.text(1, 36, 0x22, "Sign On");
		s.text(6, 17, 0x20, "User  . . . . . . . . . . . . .");
		s.input(6, 53, 10, 0x24);
		s.text(7, 17, 0x20, "Password  . . . . . . . . . . .");
		s.input(7, 53, 10, 0x27);
		s.cursor(6, 53);
		return s.record();
	}

	public static byte[] menuScreen(String user, int pwLength) {
		Screen s = new Screen();
		s.text(1, 36, 0x22, "Main Menu");
		s.text(3, 2, 0x20, "Welcome, " + user + ".");
		s.text(4, 2, 0x20, "Password of " + pwLength + " characters accepted.");
		s.text(20, 2, 0x20, "Selection or command");
		s.input(21, 2, 20, 0x24);
		s.text(23, 2, 0x20, "F3=Exit");
		s.cursor(21, 2);
		return s.record();
	}

	/** A Clear Unit, one Write To Display and a Read MDT Fields, as one record ending in IAC EOR. */
	static class Screen {
		final ByteArrayOutputStream wtd = new ByteArrayOutputStream();
		int curRow = 1, curCol = 1;

		void text(int row, int col, int attr, String text) {
			sba(row, col - 1);
			wtd.write(attr);
			wtd.writeBytes(text.getBytes(EBCDIC));
			wtd.write(0x20);
		}

		/** SF order: FFW (input, MDT off), the field's screen attribute, its length. */
		void input(int row, int col, int len, int attr) {
			sba(row, col - 1);
			wtd.writeBytes(new byte[] { 0x1D, 0x40, 0x00, (byte) attr, 0, (byte) len });
			sba(row, col + len);
			wtd.write(0x20);
		}

		void cursor(int row, int col) {
			curRow = row;
			curCol = col;
		}

		private void sba(int row, int col) {
			wtd.writeBytes(new byte[] { 0x11, (byte) row, (byte) col });
		}

		byte[] record() {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.writeBytes(new byte[] { 0x04, 0x40, 0x04, 0x11, 0x00, 0x08 });
			data.writeBytes(wtd.toByteArray());
			data.writeBytes(new byte[] { 0x13, (byte) curRow, (byte) curCol, 0x04, 0x52, 0x00, 0x00 });
			return Tn5250Host.record(0, 0x03, data.toByteArray());
		}
	}

	/** A 5250 record: length, record type 12A0, reserved, header length 4, flags, opcode; IAC EOR. */
	static byte[] record(int reserved, int opcode, byte[] data) {
		int len = data.length + 10;
		ByteArrayOutputStream rec = new ByteArrayOutputStream();
		rec.writeBytes(new byte[] { (byte) (len >> 8), (byte) len, 0x12, (byte) 0xA0, (byte) reserved, 0, 0x04, 0, 0,
				(byte) opcode });
		for (byte b : data) {
			rec.write(b);
			if (b == (byte) IAC)
				rec.write(b);
		}
		rec.write(IAC);
		rec.write(EOR);
		return rec.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("tn5250host.port", "2323"));
		Tn5250Host host = new Tn5250Host(port);
		System.out.println("TN5250 stand-in host on 127.0.0.1:" + host.getPort());
		host.run();
	}
}
