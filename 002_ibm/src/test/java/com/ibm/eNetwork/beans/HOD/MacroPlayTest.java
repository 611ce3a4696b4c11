/*
 * Plays XML macros with the Macro bean on a Session bean connected to a Tn5250Host started on a
 * free port for each test. connect() wires the macro as the session's comm listener and collects
 * states, extracts, messages and errors into lists the tests assert on. close() disposes them in
 * reverse order. Tests fill the SIGN_ON template, call setMacro then play, and poll with waitFor
 * until a PLAYING state has been seen and the state is back to STOPPED. The recording test closes
 * and reconnects mid-test to play the result on a new connection.
 */
package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.event.*;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import tn5250host.Tn5250Host;

/** Macros in their XML form played by the Macro bean on a Session bean connected to the stand-in 5250 host. */
@Timeout(60)
class MacroPlayTest {
	/**
	 * Template slots, in order: usevars, a vars block, the sign-on screen's actions, the
	 * nextscreens timeout and the next screen's name. The sign-on screen matches on "Sign On" at
	 * row 1 col 36 and the cursor at 6,53. The menu exit screen extracts rows 3-4, cols 2-40, as
	 * "welcome".
	 */
	static final String SIGN_ON = "<HAScript name=\"signon\" timeout=\"10000\" pausetime=\"0\" usevars=\"%s\">\n"
			+ "%s"
			+ "  <screen name=\"signon\" entryscreen=\"true\" exitscreen=\"false\" transient=\"false\">\n"
			+ "    <description>\n"
			+ "      <string value=\"Sign On\" row=\"1\" col=\"36\" />\n"
			+ "      <cursor row=\"6\" col=\"53\" />\n"
			+ "    </description>\n"
			+ "    <actions>\n%s    </actions>\n"
			+ "    <nextscreens timeout=\"%s\">\n"
			+ "      <nextscreen name=\"%s\" />\n"
			+ "    </nextscreens>\n"
			+ "  </screen>\n"
			+ "  <screen name=\"menu\" entryscreen=\"false\" exitscreen=\"true\" transient=\"false\">\n"
			+ "    <description>\n"
			+ "      <string value=\"Main Menu\" row=\"1\" col=\"36\" />\n"
			+ "    </description>\n"
			+ "    <actions>\n"
			+ "      <extract name=\"welcome\" planetype=\"TEXT_PLANE\" srow=\"3\" scol=\"2\" erow=\"4\" ecol=\"40\" />\n"
			+ "    </actions>\n"
			+ "  </screen>\n"
			+ "</HAScript>\n";

	Tn5250Host host;
	Session session;
	Macro macro;
	/**
	 * Copy-on-write lists, because the macro's listener appends while the test thread polls and
	 * reads.
	 */
	final List<Integer> states = new CopyOnWriteArrayList<>();
	final List<MacroExtractEvent> extracts = new CopyOnWriteArrayList<>();
	final List<String> errors = new CopyOnWriteArrayList<>();
	final List<String> messages = new CopyOnWriteArrayList<>();

	/**
	 * The macro is subscribed and its listener registered before startCommunication, so the first
	 * screens and states reach it. The method then waits for STATE_EMPTY before a test sets a
	 * macro.
	 */
	@BeforeEach
	void connect() throws Exception {
		host = new Tn5250Host(0);
		host.start();
		session = new Session(null, session5250(host.getPort()));
		macro = new Macro();
		session.addCommListener(macro);
		macro.addMacroRuntimeListener(new MacroRuntimeListener() {
			public void macroStateEvent(MacroStateEvent e) { states.add(e.getState()); }
			public void macroPromptEvent(MacroPromptEvent e) { }
			public void macroExtractEvent(MacroExtractEvent e) { extracts.add(e); }
			public void macroMessageEvent(MacroMessageEvent e) { messages.add(e.getMessage()); }
			public void macroTraceEvent(MacroTraceEvent e) { }
			public void macroErrorEvent(MacroErrorEvent e) { errors.add(e.getMessage()); }
		});
		session.startCommunication();
		waitFor(() -> macro.getState() == Macro.STATE_EMPTY);
	}

	/** A 5250 display session named A on the stand-in host at this port. */
	static Properties session5250(int port) {
		Properties p = new Properties();
		p.put(Session.SESSION_TYPE, ECLSession.SESSION_TYPE_5250_STR);
		p.put(Session.HOST, "127.0.0.1");
		p.put(Session.PORT, String.valueOf(port));
		p.put(Session.SESSION_NAME, "A");
		return p;
	}

	/**
	 * Reused mid-test by recordedMacroPlaysBack, so it must leave the fields ready for connect()
	 * to overwrite.
	 */
	@AfterEach
	void close() throws Exception {
		macro.dispose();
		session.dispose();
		host.close();
	}

	/**
	 * Up to 500 polls of 20 ms, about 10 s. The final assert re-checks the condition so that a
	 * timeout fails the test instead of passing silently.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	/** The sign-on screen is recognised by its text, user and password are typed with Enter, the menu screen's text is extracted, the macro ends. */
	@Test
	void signOnMacroPlaysToItsEnd() throws Exception {
		// The slots are: no variables, one input action, a 10 s nextscreens timeout, and next
		// screen "menu".
		macro.setMacro(String.format(SIGN_ON, "false", "",
				"      <input value=\"QUSER[tab]secret[enter]\" row=\"0\" col=\"0\" movecursor=\"true\" xlatehostkeys=\"true\" />\n",
				"10000", "menu"));
		assertEquals(Macro.STATE_STOPPED, macro.getState());
		macro.play();
		// The state is STOPPED before play too, so the wait also needs a PLAYING state to have
		// been seen.
		waitFor(() -> states.contains(Macro.STATE_PLAYING) && macro.getState() == Macro.STATE_STOPPED);
		assertEquals(List.of(), errors);
		assertEquals(1, extracts.size());
		assertEquals("welcome", extracts.get(0).getExtractName());
		String[] text = extracts.get(0).getStrings();
		assertTrue(text[0].contains("Welcome, QUSER."), text[0]);
		// "secret" has 6 characters, which the host reports back on the menu screen.
		assertTrue(text[1].contains("Password of 6 characters accepted."), text[1]);
	}

	/** $var$ variables of each type, arithmetic and string expressions, an extract into a variable and an if/else on a condition. */
	@Test
	void variablesAndExpressions() throws Exception {
		String vars = "  <vars>\n"
				+ "    <create name=\"$user$\" type=\"string\" value=\"QUSER\" />\n"
				+ "    <create name=\"$n$\" type=\"integer\" value=\"2\" />\n"
				+ "    <create name=\"$ok$\" type=\"boolean\" value=\"false\" />\n"
				+ "    <create name=\"$welcome$\" type=\"string\" value=\"\" />\n"
				+ "  </vars>\n";
		// With usevars "true", values are expressions, so the descriptor strings are re-quoted as
		// literals. $n$ becomes 2 * 3 + 1 = 7, so the password typed is "pw7". The extract takes
		// row 3, cols 2-16, which is the 15 characters of "Welcome, QUSER.". The if sees a
		// matching welcome and 7 > 5, so $ok$ is true, and 7 % 4 gives 3.
		String code = String.format(SIGN_ON, "true", vars,
				"      <varupdate name=\"$n$\" value=\"$n$ * 3 + 1\" />\n"
				+ "      <input value=\"$user$ + '[tab]pw' + $n$ + '[enter]'\" row=\"0\" col=\"0\" />\n",
				"10000", "menu")
				.replace("value=\"Sign On\"", "value=\"'Sign On'\"").replace("value=\"Main Menu\"", "value=\"'Main Menu'\"")
				.replace("name=\"welcome\" planetype=\"TEXT_PLANE\" srow=\"3\" scol=\"2\" erow=\"4\" ecol=\"40\" />",
						"name=\"'welcome'\" planetype=\"TEXT_PLANE\" srow=\"3\" scol=\"2\" erow=\"3\" ecol=\"16\" assigntovar=\"$welcome$\" />\n"
						+ "      <if condition=\"$welcome$ == 'Welcome, QUSER.' &amp;&amp; $n$ &gt; 5\">\n"
						+ "        <varupdate name=\"$ok$\" value=\"true\" />\n"
						+ "      </if>\n"
						+ "      <else>\n"
						+ "        <varupdate name=\"$ok$\" value=\"false\" />\n"
						+ "      </else>\n"
						+ "      <message title=\"'result'\" value=\"'ok=' + $ok$ + ' n%4=' + ($n$ % 4) + ' ' + $welcome$\" />");
		macro.setMacro(code);
		macro.play();
		waitFor(() -> states.contains(Macro.STATE_PLAYING) && macro.getState() == Macro.STATE_STOPPED);
		assertEquals(List.of(), errors);
		assertEquals(List.of("ok=true n%4=3 Welcome, QUSER."), messages);
		assertTrue(extracts.get(0).getStrings()[0].startsWith("Welcome, QUSER."));
		// Row 4 confirms that "pw7", three characters, was what the host received.
		char[] row = new char[81];
		session.getECLSession().GetPS().GetString(row, row.length, 4, 1, 80);
		assertTrue(new String(row).contains("Password of 3 characters accepted."), new String(row));
	}

	/**
	 * Returns the 80 characters of screen row r, read into an 81-char buffer, or "" if the PS
	 * refuses the read.
	 */
	static String row(com.ibm.eNetwork.ECL.ECLPS ps, int r) {
		char[] line = new char[81];
		try {
			ps.GetString(line, line.length, r, 1, 80);
		} catch (com.ibm.eNetwork.ECL.ECLErr e) {
			return "";
		}
		return new String(line, 0, 80);
	}

	/** A macro recorded while the user signs on (keys sent as the terminal sends them, a text descriptor and an extract added on the menu) plays back on a new connection. */
	@Test
	void recordedMacroPlaysBack() throws Exception {
		com.ibm.eNetwork.ECL.ECLPS ps = session.getECLSession().GetPS();
		waitFor(() -> row(ps, 1).contains("Sign On"));
		// Recording starts only once the sign-on screen shows.
		macro.record();
		assertEquals(Macro.STATE_RECORDING, macro.getState());
		SendKeyEvent keys = new SendKeyEvent(this, "QUSER[tab]secret[enter]", null);
		// The keys go to the macro so they are recorded, and to the session so the host receives
		// them and moves to the menu.
		macro.sendKeys(keys);
		session.sendKeys(keys);
		waitFor(() -> row(ps, 1).contains("Main Menu"));
		// The menu descriptor and extract are inserted while recording, so the playback can
		// recognise the menu and extract from it.
		macro.insertSDString("Main Menu", 1, 36, true, true, false);
		macro.insertDataExtract("welcome", 3, 2, 3, 40, "TEXT_PLANE");
		macro.stop();
		String code = macro.getMacro();
		assertTrue(code.contains("<input value=\"QUSER[tab]secret[enter]\""), code);

		// The states list is cleared on reconnect so the PLAYING wait refers to this playback
		// only.
		close();
		states.clear();
		connect();
		macro.setMacro(code);
		macro.play();
		waitFor(() -> states.contains(Macro.STATE_PLAYING) && macro.getState() == Macro.STATE_STOPPED);
		assertEquals(List.of(), errors);
		assertEquals(1, extracts.size());
		assertTrue(extracts.get(0).getStrings()[0].startsWith("Welcome, QUSER."));
	}

	/** A next screen that never comes: after the next-screens timeout (timed in whole seconds) the macro stops with a timed-out error naming the screen it waited after. */
	@Test
	void screenThatNeverComesTimesOut() throws Exception {
		// The menu descriptor is changed to text the host never shows, and the nextscreens timeout
		// is 2000 ms, so play waits after "signon" until it times out.
		macro.setMacro(String.format(SIGN_ON, "false", "",
				"      <input value=\"QUSER[tab]secret[enter]\" row=\"0\" col=\"0\" />\n", "2000", "menu")
				.replace("Main Menu", "Never Shown"));
		long start = System.currentTimeMillis();
		macro.play();
		waitFor(() -> !errors.isEmpty() && macro.getState() == Macro.STATE_STOPPED);
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertTrue(states.contains(Macro.STATE_PLAY_ERROR), states.toString());
		assertEquals(1, errors.size(), errors.toString());
		// The single error names the timeout key and the screen "signon"; since the menu never
		// matched, no extract happened.
		assertTrue(errors.get(0).contains("KEY_M_TIMED_OUT") && errors.get(0).contains("Screen=signon"), errors.get(0));
		assertEquals(0, extracts.size());
	}
}
