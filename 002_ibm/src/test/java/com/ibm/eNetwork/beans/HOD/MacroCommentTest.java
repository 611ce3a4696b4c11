/*
 * Sets a macro whose screen has a multi-line comment containing an escaped ampersand, then checks
 * that getMacro writes the comment back. A second Macro parsed from that output must produce the
 * identical text.
 */
package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** A screen's &lt;comment&gt; is read with the macro and written back with it. */
@Timeout(20)
class MacroCommentTest {
	@Test
	void commentReadAndWrittenBack() throws Exception {
		String xml = "<HAScript name=\"c\" timeout=\"5000\">\n"
				+ "  <screen name=\"one\" entryscreen=\"true\" exitscreen=\"true\" transient=\"false\">\n"
				+ "    <comment>\n"
				+ "      Sign on &amp; go\n"
				+ "      to the menu\n"
				+ "    </comment>\n"
				+ "    <description>\n"
				+ "      <string value=\"Sign On\" row=\"1\" col=\"36\" />\n"
				+ "    </description>\n"
				+ "  </screen>\n"
				+ "</HAScript>\n";
		Macro macro = new Macro();
		macro.setMacro(xml);
		String out = macro.getMacro();
		// The "(?s)" flag lets ".*" span lines; "\s*" allows re-indentation but still needs a
		// newline between the two comment lines and the entity still escaped.
		assertTrue(out.matches("(?s).*<comment>\\s*Sign on &amp; go\\s*\\n\\s*to the menu\\s*</comment>.*"), out);

		Macro again = new Macro();
		again.setMacro(out);
		assertEquals(out, again.getMacro());
	}
}
