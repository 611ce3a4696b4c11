package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroInsExtractPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroPromptPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroRecordPanel;
import java.awt.*;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import tn5250host.Tn5250Host;

/**
 * The macro manager's player and recorder over a Terminal connected to the stand-in host (needs a
 * display; CI runs under Xvfb).
 */
@Timeout(60)
class MacroManagerTest {
	Tn5250Host host;
	Terminal terminal;
	HFrame frame;
	Macro macro;
	MacroManager manager;
	ECLPS ps;
	final java.util.Map<String, Properties> kept = new java.util.LinkedHashMap<>();

	@BeforeEach
	void open() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		host = new Tn5250Host(0);
		host.start();
		terminal = new Terminal(MacroPlayTest.session5250(host.getPort()));
		frame = new HFrame("macros");
		macro = new Macro();
		manager = new MacroManager(frame, macro);
		manager.setMacroIOProvider(new MacroIOProvider() {   // the session's macros, kept in memory
			public void putMacro(Properties props) { kept.put(props.getProperty("macroName"), props); }
			public Properties getMacro(String name) { return kept.get(name); }
			public void removeMacro(String name) { kept.remove(name); }
			public java.util.Vector listMacros() { return new java.util.Vector(kept.values()); }
		});
		terminal.addCommListener(manager);
		frame.getContentPane().add(manager, BorderLayout.NORTH);
		frame.getContentPane().add(terminal, BorderLayout.CENTER);
		frame.setSize(820, 600);
		frame.setVisible(true);
		ps = terminal.getECLSession().GetPS();
		terminal.startCommunication();
		waitFor(() -> macro.getState() == Macro.STATE_EMPTY && MacroPlayTest.row(ps, 1).contains("Sign On"));
	}

	@AfterEach
	void close() throws Exception {
		if (frame == null) return;
		for (Window w : Window.getWindows()) w.dispose();
		terminal.dispose();
		host.close();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		MacroPlayTest.waitFor(condition);
	}

	/** The panel of class k in a dialog that shows, once one does. */
	static <T extends Component> T dialogPanel(Class<T> k) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) {
					T t = find(w, k);
					if (t != null) return t;
				}
			Thread.sleep(50);
		}
		return fail("no dialog with " + k.getSimpleName());
	}

	static <T extends Component> T find(Container c, Class<T> k) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x)) return k.cast(x);
			if (x instanceof Container) {
				T t = find((Container) x, k);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The player: the selected macro of the session's list plays; its prompt asks for the user in the prompt panel, types the answer and signs on. */
	@Test
	void playerAsksThroughThePromptPanel() throws Exception {
		Properties props = new Properties();
		props.put("macroName", "signon");
		props.put("macroDescription", "");
		props.put("code", String.format(MacroPlayTest.SIGN_ON, "false", "",
				"      <prompt name=\"User\" row=\"6\" col=\"53\" len=\"10\" default=\"QUSER\" clearfield=\"false\" encrypted=\"false\" />\n"
				+ "      <input value=\"[tab]secret[enter]\" row=\"0\" col=\"0\" />\n", "10000", "menu"));
		kept.put("signon", props);
		manager.setSelectedMacro("signon");
		new Thread(manager::play).start();
		MacroPromptPanel panel = dialogPanel(MacroPromptPanel.class);
		EventQueue.invokeAndWait(() -> {
			JTextComponent field = find(panel, JTextComponent.class);
			assertEquals("QUSER", field.getText());
			field.setText("ANN");
			panel.btnOK.doClick();
		});
		waitFor(() -> MacroPlayTest.row(ps, 3).contains("Welcome, ANN.") && macro.getState() == Macro.STATE_STOPPED);
	}

	/** The recorder: the record panel names the macro, the keys sent to the terminal are recorded, stop keeps the macro with the session's macro provider. */
	@Test
	void recorderKeepsWhatWasTyped() throws Exception {
		new Thread(manager::record).start();
		MacroRecordPanel panel = dialogPanel(MacroRecordPanel.class);
		EventQueue.invokeAndWait(() -> {
			assertFalse(panel.btnOK.isEnabled());
			panel.setName("signon");
			panel.btnOK.doClick();
		});
		waitFor(() -> macro.getState() == Macro.STATE_RECORDING);
		SendKeyEvent keys = new SendKeyEvent(terminal, "QUSER[tab]secret[enter]", null);
		manager.sendKeys(keys);                 // as the terminal's screen hands typed keys to its listeners
		terminal.sendKeys(keys);
		waitFor(() -> MacroPlayTest.row(ps, 1).contains("Main Menu"));
		EventQueue.invokeAndWait(manager::stop);
		assertEquals(Macro.STATE_STOPPED, macro.getState());
		assertTrue(macro.getMacro().contains("<input value=\"QUSER[tab]secret[enter]\""), macro.getMacro());
		assertEquals(macro.getMacro(), kept.get("signon").getProperty("code"));
	}

	/** The extract panel lays out before its rectangle is filled in, and the marked rectangle is no margin of the panel. */
	@Test
	void extractPanelKeepsItsOwnMargins() throws Exception {
		EventQueue.invokeAndWait(() -> {
			MacroInsExtractPanel panel = new MacroInsExtractPanel(new NCoDMsgLoader("hod"));
			Dimension empty = panel.getPreferredSize();
			panel.setInsets(new Insets(3, 12, 5, 33));
			assertEquals(empty, panel.getPreferredSize());
		});
	}

	/** A web macro library whose list URL is malformed is not offered as the server library. */
	@Test
	void malformedServerLibraryUrlIsNotOffered() {
		Config config = new Config();
		config.putProperty(MacroManager.MACROLIBRARY, MacroManager.MACROLIBRARY_ENABLED, "true");
		config.putProperty(MacroManager.MACROLIBRARY, MacroManager.MACROLIBRARY_TYPE, "web");
		config.putProperty(MacroManager.MACROLIBRARY, MacroManager.MACROLIBRARY_LIST_URL, "host/macros/list");
		boolean hod = Environment.isHOD();
		Environment.setHOD(true);
		try {
			assertFalse(new MacroManager(frame, new Macro(), config).getMacroServerSupport());
		} finally {
			Environment.setHOD(hod);
		}
	}
}
