package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.macrovariable.ConditionalClause;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseListener;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** A macro whose XML the parser refuses: the Macro bean reports each error with its line and cause and keeps its old macro. */
@Timeout(20)
class MacroParseTest {
	Macro macro;
	final List<MacroParseStat> stats = new ArrayList<>();

	@BeforeEach
	void listen() throws Exception {
		macro = new Macro();
		macro.addMacroParseListener(new MacroParseListener() {
			public void parsePassed() { }
			public void parseFailed(MacroParseEvent e) {
				for (Enumeration en = e.parseStats(); en.hasMoreElements();)
					stats.add((MacroParseStat) en.nextElement());
			}
		});
	}

	static final String GOOD = "<HAScript name=\"good\" timeout=\"5000\">\n"
			+ "  <screen name=\"one\" entryscreen=\"true\" exitscreen=\"true\" transient=\"false\">\n"
			+ "    <description>\n"
			+ "      <string value=\"Sign On\" row=\"1\" col=\"36\" />\n"
			+ "    </description>\n"
			+ "    <nextscreens timeout=\"%s\">\n"
			+ "      <nextscreen name=\"%s\" />\n"
			+ "    </nextscreens>\n"
			+ "  </screen>\n"
			+ "%s</HAScript>\n";

	@Test
	void parseErrorsReportLineAndCause() throws Exception {
		macro.setMacro(String.format(GOOD, "0", "one", ""));
		assertEquals("good", macro.getMacroName());

		// a value that is not a number (line 6) and a next screen no screen has (line 7)
		assertThrows(MacroException.class, () -> macro.setMacro(String.format(GOOD, "soon", "two", "")));
		assertEquals(2, stats.size());
		assertEquals(6, stats.get(0).getLineNum());
		assertTrue(stats.get(0).getLineText().contains("<nextscreens> -> timeout"), stats.get(0).getLineText());
		assertEquals(7, stats.get(1).getLineNum());
		assertTrue(stats.get(1).getLineText().contains("<nextscreen> -> name -> two"), stats.get(1).getLineText());
		assertFalse(stats.get(0).isSuccess());

		// XML that is not well formed: an element left open at line 10
		stats.clear();
		assertThrows(MacroException.class, () -> macro.setMacro(String.format(GOOD, "0", "one", "  <screen name=\"open\">\n")));
		assertEquals(1, stats.size());
		assertEquals(11, stats.get(0).getLineNum());
		assertTrue(stats.get(0).getLineText().contains("screen"), stats.get(0).getLineText());
		assertEquals("good", macro.getMacroName());
	}

	/** A macro read line by line keeps its line breaks: attributes on their own lines stay apart. */
	@Test
	void readerKeepsLineBreaks() throws Exception {
		String code = String.format(GOOD, "0", "one", "").replace("<HAScript name=\"good\" timeout=\"5000\">",
				"<HAScript name=\"split\"\ntimeout=\"5000\">");
		macro.setMacro(new BufferedReader(new StringReader(code)));
		assertEquals(List.of(), stats);
		assertEquals("split", macro.getMacroName());
	}

	/** An else after an if that holds another if belongs to the outer if. */
	@Test
	void elseAfterNestedIfBelongsToOuterIf() throws Exception {
		macro.setMacro(String.format(GOOD, "0", "one", "").replace("    <nextscreens",
				"    <actions>\n"
				+ "      <if condition=\"true\">\n"
				+ "        <if condition=\"false\">\n"
				+ "          <message title=\"'inner'\" value=\"'then'\" />\n"
				+ "        </if>\n"
				+ "      </if>\n"
				+ "      <else>\n"
				+ "        <message title=\"'outer'\" value=\"'else'\" />\n"
				+ "      </else>\n"
				+ "    </actions>\n"
				+ "    <nextscreens"));
		MacroActionIf outer = (MacroActionIf) macro.getParsedMacro().get(0).getActions().get(0);
		MacroActionIf inner = (MacroActionIf) outer.getIfMacroActions().get(0);
		assertEquals(1, outer.getElseMacroActions().size());
		assertEquals(0, inner.getElseMacroActions().size());
	}

	/** A condition's clone bound to other variables evaluates on them, and the condition keeps its own. */
	@Test
	void clonedConditionTakesItsOwnVariables() throws Exception {
		MacroVariables one = new MacroVariables(), five = new MacroVariables();
		one.createVariable("$n$", "integer", "1");
		five.createVariable("$n$", "integer", "5");
		ConditionalClause[] clause = new ConditionalClause[1];
		new MacroExpressionParser(one, "$n$ > 3", -1, null).setClause("$n$ > 3", clause);
		ConditionalClause copy = (ConditionalClause) clause[0].clone();
		copy.setVariables(five, null);
		assertTrue(copy.evaluate());
		assertFalse(clause[0].evaluate());
	}
}
