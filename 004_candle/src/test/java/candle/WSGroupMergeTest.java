/*
 * Checks the merge tool end to end by laying out store XML and text files in a temporary folder,
 * running the tool in a child JVM, and reading the outcome back from the output file, the exit
 * code, the console text or the store. The extract and merge tests pin the text record layout: a
 * key line in the form requestType"objectType"id, then one "name value" line per property. The
 * other tests pin exit codes for options, files and failed store requests.
 */
package candle;

import static candle.Tool.seq;
import static candle.Tool.set;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedList;
import candle.fw.model.PBasedSequence;
import candle.fw.model.PropertySet;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WSGroupMergeTest {
	/**
	 * XMLEncoder markup for a Boolean value. The set helper passes it through as XML because it
	 * starts with '<'.
	 */
	static final String TRUE = "<boolean>true</boolean>";

	@TempDir
	Path dir;

	@Test
	void extractWritesGroupsAsText() throws Exception {
		Tool.store(dir, "WSGROUP/WSGROUP/G1", seq(
			set("-1020", "WS1", "-1021", "-7", "-1027", "old", "-10101", TRUE),
			set("-1020", "WS2", "-1021", "WORKSPACE", "-2001", "old", "-10101", TRUE)));
		Tool.write(dir.resolve("k.txt"), "WSGROUP\"WSGROUP\"G1\n");
		Tool t = Tool.run(dir, WSGroupMerge.class, "-Extract", "-Keyfile=k.txt", "-Datafile=out.txt");
		assertEquals(0, t.exitCode, t.out);
		// The expected output shows a -1021 of -7 written out as WSGROUP. It also shows -1027 and
		// -2001 left out, and -10101 written only for WS1 and not for WS2.
		assertEquals("WSGROUP\"WSGROUP\"G1\n-1020 WS1\n-1021 WSGROUP\n-10101 true\n"
			+ "WSGROUP\"WSGROUP\"G1\n-1020 WS2\n-1021 WORKSPACE\n",
			Files.readString(dir.resolve("out.txt")));
	}

	@Test
	void mergeFixesUpFiltersAndWritesNewRecords() throws Exception {
		Tool.store(dir, "WSGROUP/WSGROUP/G1", seq(
			set("-1020", "WS1", "-1021", "WORKSPACE", "-1027", "old", "-10101", TRUE),
			set("-1020", "WS9", "-1021", "WORKSPACE")));
		Tool.store(dir, "WSGROUP/WSGROUP/EMPTY", seq());
		Tool.write(dir.resolve("k.txt"), "WSGROUP\"WSGROUP\"G1\nWSGROUP\"WSGROUP\"EMPTY\n");
		Tool.write(dir.resolve("ws.txt"), "WORKSPACE\"WORKSPACE\"WS1\nWORKSPACE\"WORKSPACE\"WS2\n");
		// The WS2 record carries a -1023 value that runs onto a second line, "line two". The WS9
		// record is not listed in ws.txt, and the G2 key is not in k.txt.
		Tool.write(dir.resolve("in.txt"), "WSGROUP\"WSGROUP\"G1\n-1020 WS1\n-1021 WORKSPACE\n-1022 Renamed\n"
			+ "WSGROUP\"WSGROUP\"G1\n-1020 WS2\n-1021 WORKSPACE\n-10101 true\n-1023 line one\nline two\n"
			+ "WSGROUP\"WSGROUP\"G1\n-1020 WS9\n-1021 WORKSPACE\n"
			+ "WSGROUP\"WSGROUP\"G2\n-1020 WS1\n-1021 WORKSPACE\n");
		Tool t = Tool.run(dir, WSGroupMerge.class, "-Merge", "-Keyfile=k.txt", "-Datafile=in.txt", "-WSKeyfile=ws.txt");
		assertEquals(0, t.exitCode, t.out);

		PBasedSequence g1 = (PBasedSequence) Tool.read(dir, "WSGROUP", "WSGROUP", "G1");
		// Only WS1 and WS2 are expected in G1. WS9 is in both the store and the data file, but it
		// is not listed in ws.txt.
		assertEquals(2, g1.size());
		PropertySet ws1 = (PropertySet) g1.at(0), ws2 = (PropertySet) g1.at(1);
		assertEquals("WS1", ws1.getProperty("-1020"));
		assertEquals("Renamed", ws1.getProperty("-1022"));
		// A record replaces the stored element. WS1's -1027 and -10101 from the store are expected
		// to be gone because the data file's WS1 record lacks them.
		assertFalse(ws1.containsProperty("-1027"));
		assertFalse(ws1.containsProperty("-10101"));
		assertEquals("WS2", ws2.getProperty("-1020"));
		assertEquals(Boolean.TRUE, ws2.getProperty("-10101"));
		// The continuation line is expected to join the value with a newline.
		assertEquals("line one\nline two", ws2.getProperty("-1023"));

		// EMPTY is listed in k.txt but has no records in the data file, so its stored file is
		// expected to be removed.
		assertFalse(Files.exists(dir.resolve("store/WSGROUP/WSGROUP/EMPTY.xml")));
		// A group that is only in the data file is expected to be created as a PBasedList whose
		// -1020 is the key's id, with no FullKey property.
		PBasedList g2 = (PBasedList) Tool.read(dir, "WSGROUP", "WSGROUP", "G2");
		assertEquals("G2", g2.getProperty("-1020"));
		assertNull(g2.getProperty("FullKey"));
		assertEquals("WS1", ((PropertySet) g2.at(0)).getProperty("-1020"));
	}

	@Test
	void optionsAndFilesEndWithDocumentedExitCodes() throws Exception {
		Tool.write(dir.resolve("k.txt"), "WSGROUP\"WSGROUP\"G1\n");
		Tool.write(dir.resolve("d.txt"), "WSGROUP\"WSGROUP\"G1\n-1020 WS1\n");
		Files.createDirectories(dir.resolve("folder"));
		assertEquals(0, Tool.run(dir, WSGroupMerge.class, "-?").exitCode);
		assertEquals(1, Tool.run(dir, WSGroupMerge.class).exitCode);
		// -E and -N are expected to act as the -Extract and -Merge prefixes. Asking for both
		// actions at once ends with code 1.
		assertEquals(1, Tool.run(dir, WSGroupMerge.class, "-E", "-N", "-K=k.txt", "-D=out.txt").exitCode);
		assertEquals(2, Tool.run(dir, WSGroupMerge.class, "-K=k.txt", "-D=out.txt").exitCode);
		assertEquals(3, Tool.run(dir, WSGroupMerge.class, "-Merge", "-K=k.txt").exitCode);
		assertEquals(4, Tool.run(dir, WSGroupMerge.class, "-E", "-K=missing.txt", "-D=out.txt").exitCode);
		assertEquals(5, Tool.run(dir, WSGroupMerge.class, "-E", "-K=k.txt", "-D=folder").exitCode);
		assertEquals(6, Tool.run(dir, WSGroupMerge.class, "-M", "-K=k.txt", "-D=d.txt").exitCode);
		assertEquals(7, Tool.run(dir, WSGroupMerge.class, "-M", "-K=k.txt", "-D=d.txt", "-WSK=missing.txt").exitCode);
		// Giving the group key file as the workspace key file is expected to end with code 8 and
		// the message "could not be read(1)".
		Tool t = Tool.run(dir, WSGroupMerge.class, "-M", "-K=k.txt", "-D=d.txt", "-W=k.txt");
		assertEquals(8, t.exitCode);
		assertTrue(t.out.contains("could not be read(1)"), t.out);
	}

	@Test
	void extractTakesLastKeyWithoutNewline() throws Exception {
		Tool.store(dir, "WSGROUP/WSGROUP/G1", seq(set("-1020", "WS1", "-1021", "WORKSPACE")));
		Tool.store(dir, "WSGROUP/WSGROUP/G2", seq(set("-1020", "WS2", "-1021", "WORKSPACE")));
		// The last key has no newline after it, and it is still expected to be extracted.
		Tool.write(dir.resolve("k.txt"), "WSGROUP\"WSGROUP\"G1\nWSGROUP\"WSGROUP\"G2");
		Tool t = Tool.run(dir, WSGroupMerge.class, "-Extract", "-Keyfile=k.txt", "-Datafile=out.txt");
		assertEquals(0, t.exitCode, t.out);
		assertEquals("WSGROUP\"WSGROUP\"G1\n-1020 WS1\n-1021 WORKSPACE\n"
			+ "WSGROUP\"WSGROUP\"G2\n-1020 WS2\n-1021 WORKSPACE\n",
			Files.readString(dir.resolve("out.txt")));
	}

	@Test
	void failedStoreRequestsEndWithFailureCodes() throws Exception {
		Tool.write(dir.resolve("k.txt"), "WSGROUP\"WSGROUP\"MISSING\n");
		Tool t = Tool.run(dir, WSGroupMerge.class, "-Extract", "-Keyfile=k.txt", "-Datafile=out.txt");
		// Reading a group that the store does not hold is expected to end with code 5.
		assertEquals(5, t.exitCode, t.out);

		// the new group cannot be written: its type folder is a file
		Tool.store(dir, "WSGROUP/WSGROUP/G1", seq(set("-1020", "WS1", "-1021", "WORKSPACE")));
		// write creates store/WSGROUP as a folder and BLOCKED as an empty file inside it.
		Tool.write(dir.resolve("store/WSGROUP/BLOCKED"), "");
		Tool.write(dir.resolve("k.txt"), "WSGROUP\"WSGROUP\"G1\n");
		Tool.write(dir.resolve("ws.txt"), "WORKSPACE\"WORKSPACE\"WS1\n");
		Tool.write(dir.resolve("in.txt"), "WSGROUP\"BLOCKED\"G3\n-1020 WS1\n-1021 WORKSPACE\n");
		t = Tool.run(dir, WSGroupMerge.class, "-Merge", "-Keyfile=k.txt", "-Datafile=in.txt", "-WSKeyfile=ws.txt");
		assertEquals(8, t.exitCode, t.out);
	}
}
