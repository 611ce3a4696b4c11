package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.HOD.common.Environment;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The local macro library in the configured folder. */
class MacroLibraryTest {

	@Test
	void savesListsLoadsAndKeepsNamesInside(@TempDir Path dir) {
		String old = System.getProperty("configObjectDir");
		System.setProperty("configObjectDir", dir.toString());
		try {
			MacroLibrary lib = new MacroLibrary(Environment.createEnvironment());
			String macro = "<HAScript name=\"a\"></HAScript>";
			assertTrue(lib.saveMacro("a.mac", macro));
			assertTrue(lib.list().contains("a.mac"));
			assertEquals(macro, lib.loadMacro("a.mac").trim());
			assertFalse(lib.saveMacro("../b.mac", macro));
			assertNull(lib.loadMacro("none.mac"));
		} finally {
			if (old == null) System.clearProperty("configObjectDir"); else System.setProperty("configObjectDir", old);
		}
	}

	/** A macro cut and then pasted: the clipboard still tells where it was cut from, so the original can be removed. */
	@Test
	void pasteKeepsTheCutLocation() {
		java.util.Properties macro = new java.util.Properties();
		macro.put("macroName", "a");
		MacroClipboard.clear();
		MacroClipboard.cut(macro, 3);
		assertEquals(macro, MacroClipboard.paste().lastElement());
		assertEquals(3, MacroClipboard.getCutLocation());
		MacroClipboard.clear();
	}
}
