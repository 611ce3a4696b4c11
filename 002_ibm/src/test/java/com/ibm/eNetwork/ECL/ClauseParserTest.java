/*
 * Exercises the clause parser in three ways. It runs the parser's main in a child JVM over piped
 * input, evaluates parsed clauses against a chosen set of true IDs, and checks which inputs are
 * rejected and with what error.
 */
package com.ibm.eNetwork.ECL;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class ClauseParserTest {

	/** The main reads clauses from standard input and prints them; a bad clause ends it. */
	@Test
	void mainPrintsClausesAndReportsABadOne() throws Exception {
		// Starts the child with the same Java and class path as the test, and merges its error
		// output into standard output so one stream holds everything it prints.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), ClauseParser.class.getName()).redirectErrorStream(true).start();
		// Sends a valid clause, an empty line, then a clause missing its right operand; closing
		// the stream ends the input.
		p.getOutputStream().write("1 and (2 or !3)\n\n1 and\n".getBytes(StandardCharsets.US_ASCII));
		p.getOutputStream().close();
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.getInputStream().transferTo(out);
		String text = out.toString(StandardCharsets.US_ASCII);
		assertTrue(text.contains("1 and (2 or !3)\n"), text);
		assertTrue(text.contains("Bad clause"), text);
		assertTrue(text.contains("Exiting.") && text.contains("ParseException"), text);
	}

	private static boolean eval(String clause, Set<Integer> trueIds) throws ParseException {
		ClauseParser parser = ClauseParser.getClauseParser();
		parser.setClause(clause);
		// A descriptor counts as true exactly when its ID is in trueIds, so each clause is checked
		// against a chosen truth table.
		return parser.getClause().evaluate((d, useData) -> trueIds.contains(d.getID()), null);
	}

	@Test
	void andBindsTighterThanOrAndNotNegates() throws ParseException {
		// With only 3 true, this groups as (1 and 2) or 3 and is true, while the bracketed form
		// below is false.
		assertTrue(eval("1 and 2 or 3", Set.of(3)));
		assertFalse(eval("1 and (2 or 3)", Set.of(3)));
		assertTrue(eval("1 AND !2", Set.of(1)));
		assertFalse(eval("!(1 or 2)", Set.of(2)));
		ClauseParser parser = ClauseParser.getClauseParser();
		parser.setClause("4 or 1");
		assertEquals(4, parser.getBiggestID());
		Clause copy = (Clause) parser.getClause().clone();
		parser.setClause(copy.toString());
		assertEquals(copy.toString(), parser.toString());
	}

	@Test
	void badClausesAreRejected() throws ParseException {
		ClauseParser parser = ClauseParser.getClauseParser();
		assertThrows(ParseException.class, () -> parser.setClause("1 and"));
		assertThrows(ParseException.class, () -> parser.setClause("(1 or 2"));
		assertThrows(ParseException.class, () -> parser.setClause("0 or 1"));
		// The word not is refused by the tokenizer, not the parser; only ! negates.
		assertThrows(TokenMgrError.class, () -> parser.setClause("1 and not 2"));
		// After the rejected clauses, -1 is reported, and an empty clause parses to no clause at
		// all.
		assertEquals(-1, parser.getBiggestID());
		parser.setClause("");
		assertNull(parser.getClause());
	}
}
