package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.ibm.eNetwork.ECL.ECLOIA;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import tn5250host.Tn5250Host;

/** The Terminal bean in a frame (needs a display; CI runs under Xvfb). */
@Timeout(60)
class TerminalTest {
	Terminal terminal;
	Frame frame;
	Tn5250Host host;

	@BeforeEach
	void open() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		host = new Tn5250Host(0);
		host.start();
		terminal = new Terminal(MacroPlayTest.session5250(host.getPort()));
		frame = new Frame("5250");
		frame.add(terminal);
		frame.setSize(800, 520);
	}

	@AfterEach
	void close() throws Exception {
		if (frame != null) frame.dispose();
		if (terminal != null) terminal.dispose();
		if (host != null) host.close();
	}

	/** The host's sign-on screen shows; keys typed on the keyboard fill the fields; Enter shows the host's reply. */
	@Test
	void signOnThroughTheKeyboard() throws Exception {
		ECLPS ps = connect();
		Robot robot = focus();
		type(robot, KeyEvent.VK_Q, KeyEvent.VK_U, KeyEvent.VK_S, KeyEvent.VK_E, KeyEvent.VK_R, KeyEvent.VK_TAB,
				KeyEvent.VK_P, KeyEvent.VK_W);
		waitFor(() -> row(ps, 6).contains("quser") && ps.GetCursorRow() == 7 && ps.GetCursorCol() == 55);
		type(robot, KeyEvent.VK_ENTER);
		waitFor(() -> row(ps, 1).contains("Main Menu"));
		assertTrue(row(ps, 3).contains("Welcome, quser."), row(ps, 3));
		assertTrue(row(ps, 4).contains("Password of 2 characters"), row(ps, 4));
		assertEquals(ECLOIA.INHIBIT_NOTINHIBITED, terminal.getECLSession().GetOIA().InputInhibited());
	}

	/**
	 * A key typed where there is no input field is an operator error that stays local: the OIA shows
	 * the input error (code 5), keys are dropped, nothing goes to the host (it would answer with its
	 * menu) until Reset (Ctrl); then typing works again.
	 */
	@Test
	void keyOutsideAFieldIsALocalOperatorErrorUntilReset() throws Exception {
		ECLPS ps = connect();
		ECLOIA oia = terminal.getECLSession().GetOIA();
		Robot robot = focus();
		type(robot, KeyEvent.VK_UP, KeyEvent.VK_X);
		waitFor(() -> (oia.GetStatusFlags() & ECLOIA.STATE_INPUT_ERROR) != 0);
		assertEquals(5, oia.getCommCheckCode());
		type(robot, KeyEvent.VK_A, KeyEvent.VK_ENTER);
		Thread.sleep(500);
		assertTrue(row(ps, 1).contains("Sign On"), row(ps, 1));
		assertEquals(ECLOIA.INHIBIT_OTHERINHIBIT, oia.InputInhibited());
		type(robot, KeyEvent.VK_CONTROL);
		waitFor(() -> oia.InputInhibited() == ECLOIA.INHIBIT_NOTINHIBITED);
		type(robot, KeyEvent.VK_DOWN, KeyEvent.VK_Q, KeyEvent.VK_ENTER);
		waitFor(() -> row(ps, 1).contains("Main Menu"));
		assertTrue(row(ps, 3).contains("Welcome, q."), row(ps, 3));
	}

	/** Print screen goes to a print-to-file (PostScript) service: the first print asks, later ones don't when told to skip. */
	@Test
	void printScreenToFile(@TempDir Path dir) throws Exception {
		showSignOn();
		Path out = dir.resolve("screen.ps");
		try (OutputStream file = printTo(out)) {
			terminal.setSkipPrintDialog(true);
			terminal.printScreen();
			press("Print");
			waitFor(() -> pages(out) == 1);
			terminal.printScreen();                      // no dialog this time
			waitFor(() -> pages(out) == 2);
		}
		String ps = Files.readString(out, java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(ps.startsWith("%!PS-Adobe"));
		String text = printedText(ps);
		assertEquals(2 * 24 * 80, text.length());
		assertTrue(text.substring(0, 80).contains("Sign On"), text.substring(0, 80));
		assertTrue(text.substring(5 * 80, 6 * 80).contains("User  . . ."));
	}

	/** Print screen with custom margins (the nine-argument PrintScreen, as ScreenText starts it) prints as well. */
	@Test
	void printScreenWithMarginsToFile(@TempDir Path dir) throws Exception {
		showSignOn();
		ScreenText text = MacroManagerTest.find(terminal, Screen.class).getScreenText();
		Path out = dir.resolve("screen.ps");
		try (OutputStream file = Files.newOutputStream(out)) {
			PrintScreen print = new PrintScreen(text, text.ps, "Monospaced", Font.PLAIN, false, 36, 36, 36, 36);
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(StreamPrintServiceFactory
					.lookupStreamPrintServiceFactories(null, "application/postscript")[0].getPrintService(file));
			java.lang.reflect.Field printerJob = PrintScreen.class.getDeclaredField("printerJob");
			printerJob.setAccessible(true);
			printerJob.set(print, job);                  // the job the dialog offers: print to the file
			new Thread(print).start();
			press("Print");
			waitFor(() -> pages(out) == 1);
		}
		String printed = printedText(Files.readString(out, java.nio.charset.StandardCharsets.ISO_8859_1));
		assertTrue(printed.substring(0, 80).contains("Sign On"), printed.substring(0, 80));
	}

	/** The print screen options dialog (a DataPanel) sets the header the printed page carries. */
	@Test
	void optionsDialogSetsThePrintedHeader(@TempDir Path dir) throws Exception {
		showSignOn();
		Config config = new Config();
		Thread options = new Thread(() -> terminal.printScreenSetupOptions(config, Environment.createEnvironment()));
		options.start();
		waitFor(() -> field() != null);
		SwingUtilities.invokeAndWait(() -> field().setText("Accounts"));
		press(Environment.createEnvironment().getMessage("hod", "KEY_OK"));
		options.join(10000);
		assertEquals("Accounts", config.get("Terminal").getProperty(Screen.PRT_SCRN_HEADER_TEXT));
		assertEquals("Accounts", terminal.getHeaderText());

		Path out = dir.resolve("screen.ps");
		try (OutputStream file = printTo(out)) {
			terminal.printScreen();
			press("Print");
			waitFor(() -> pages(out) == 1);
		}
		String text = printedText(Files.readString(out, java.nio.charset.StandardCharsets.ISO_8859_1));
		assertEquals("Accounts", text.substring(0, text.length() - 24 * 80));   // the header, then the screen
	}

	static javax.swing.JTextField field() {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing()) {
				javax.swing.JTextField f = MacroManagerTest.find(w, javax.swing.JTextField.class);
				if (f != null) return f;
			}
		return null;
	}

	/** Cancelling the print dialog prints nothing. */
	@Test
	void cancelledPrintDialogPrintsNothing(@TempDir Path dir) throws Exception {
		showSignOn();
		Path out = dir.resolve("screen.ps");
		try (OutputStream file = printTo(out)) {
			terminal.printScreen();
			press("Cancel");
			Thread.sleep(1000);
		}
		assertEquals(0, Files.size(out));
	}

	/** The host takes the status line and gives it back before any screen came: the OIA shows what it showed before. */
	@Test
	void statusLineTakenAndGivenBackBeforeAnyScreen() throws Exception {
		frame.setVisible(true);
		ScreenOIA oia = MacroManagerTest.find(terminal, ScreenOIA.class);
		String before = oia.getStatus();
		oia.update(ECLOIA.STATE_HOST_CONTROL, 0, null);       // as the session's OIA hands them on
		oia.update(ECLOIA.STATE_HOD_CONTROL, 0, null);
		assertEquals(before, oia.getStatus());
	}

	/** A native dialog that ends at once, before the caller shows its dummy dialog: the caller's show still comes back. */
	@Test
	void nativeDialogEndingBeforeTheDummyShowsLetsShowReturn() throws Exception {
		frame.setVisible(true);
		NativeDialog dialog = new NativeDialog() {
			void showNativeDialog() { }
			void traceOut(int level, String s) {         // the caller waits between creating the dummy dialog and showing it
				if (s.endsWith("dlg.show() to show the dummy dialog"))
					try { Thread.sleep(1500); } catch (InterruptedException e) { }
			}
		};
		Thread caller = new Thread(() -> dialog.show(terminal));
		caller.start();
		caller.join(10000);
		assertFalse(caller.isAlive());
	}

	/** After a native dialog, show lets the helper finish giving the focus back to the component. */
	@Test
	void nativeDialogGivesTheFocusBackWhole() throws Exception {
		java.util.concurrent.atomic.AtomicBoolean focused = new java.util.concurrent.atomic.AtomicBoolean();
		Canvas field = new Canvas() {
			public void requestFocus() {                 // a focus request that takes a moment
				for (long end = System.nanoTime() + 500_000_000L; System.nanoTime() < end;) Thread.onSpinWait();
				focused.set(true);
			}
		};
		frame.add(field, BorderLayout.SOUTH);
		frame.setVisible(true);
		NativeDialog dialog = new NativeDialog() {
			void showNativeDialog() { }
			void traceOut(int level, String s) { }
		};
		dialog.show(field);
		dialog.join(5000);
		assertTrue(focused.get());
	}

	// ---- helpers ----

	/** Connects to the stand-in host through the library's telnet. Returns the PS once the sign-on screen shows. */
	ECLPS connect() throws Exception {
		frame.setVisible(true);
		terminal.startCommunication();
		ECLPS ps = terminal.getECLSession().GetPS();
		waitFor(() -> row(ps, 1).contains("Sign On"));
		return ps;
	}

	/** The terminal prints to a print-to-file (PostScript) service that writes into the file; returns the file's stream. */
	OutputStream printTo(Path out) throws Exception {
		OutputStream file = Files.newOutputStream(out);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintService(StreamPrintServiceFactory
				.lookupStreamPrintServiceFactories(null, "application/postscript")[0].getPrintService(file));
		terminal.setPrinterJob(job);
		return file;
	}

	/** The host's sign-on screen, handed in as the transport would (no host: what the terminal sends goes nowhere). */
	void showSignOn() throws Exception {
		terminal.addTransportListener(e -> { });
		frame.setVisible(true);
		byte[] record = Tn5250Host.signOnScreen();
		java.util.concurrent.CountDownLatch shown = new java.util.concurrent.CountDownLatch(1);
		terminal.addPSListener(e -> shown.countDown());
		terminal.transportHandler(new TransportEvent(this, "data", record, record.length - 2));
		assertTrue(shown.await(10, java.util.concurrent.TimeUnit.SECONDS));
		ScreenText text = MacroManagerTest.find(terminal, Screen.class).getScreenText();
		waitFor(() -> text.ps != null);                  // the screen takes the PS on its own PS event
	}

	/** Keyboard focus on the terminal: the pointer over it (no window manager under Xvfb) and a focus request. */
	Robot focus() throws Exception {
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		Point at = terminal.getLocationOnScreen();
		robot.mouseMove(at.x + terminal.getWidth() / 2, at.y + terminal.getHeight() / 2);
		SwingUtilities.invokeAndWait(() -> { frame.toFront(); terminal.requestFocus(); });
		robot.waitForIdle();
		return robot;
	}

	static void type(Robot robot, int... keys) {
		for (int k : keys) {
			robot.keyPress(k);
			robot.keyRelease(k);
		}
		robot.waitForIdle();
	}

	/** Clicks the named button of the showing dialog once it is up. */
	static void press(String label) throws Exception {
		waitFor(() -> button(label) != null);
		JButton b = button(label);
		SwingUtilities.invokeAndWait(b::doClick);
	}

	static JButton button(String label) {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing()) {
				JButton b = find(w, label);
				if (b != null) return b;
			}
		return null;
	}

	static JButton find(Container c, String label) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && label.equals(((JButton) k).getText())) return (JButton) k;
			if (k instanceof Container) {
				JButton b = find((Container) k, label);
				if (b != null) return b;
			}
		}
		return null;
	}

	static int pages(Path ps) {
		try {
			String s = Files.readString(ps, java.nio.charset.StandardCharsets.ISO_8859_1);
			return s.split("\nshowpage", -1).length - 1;
		} catch (IOException e) {
			return -1;
		}
	}

	/** The characters the PostScript draws, one <hex> string per cell, in drawing order. */
	static String printedText(String ps) {
		StringBuilder b = new StringBuilder();
		Matcher m = Pattern.compile("\n<([0-9a-fA-F]{2})> [-0-9.]+ [-0-9.]+ [-0-9.]+ S\n").matcher(ps);
		while (m.find()) b.append((char) Integer.parseInt(m.group(1), 16));
		return b.toString();
	}

	static String row(ECLPS ps, int r) {
		char[] line = new char[81];
		try {
			ps.GetString(line, line.length, r, 1, 80);
		} catch (Exception e) {
			return "";
		}
		return new String(line, 0, 80).replace('\0', ' ');
	}

	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}
}
