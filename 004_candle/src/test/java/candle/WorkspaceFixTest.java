/*
 * Checks the workspace fix tool in a child JVM against store objects and key files laid out in a
 * temporary folder. The tests cover extracting a workspace while removing an icon property from
 * its nested panes, and adding a report type to listed workspaces inside groups. They also pin the
 * exit codes for bad options, bad key files and a stored object of the wrong class, and check key
 * lists with CRLF line endings, a last key without a newline, and non-ASCII names.
 */
package candle;

import static candle.Tool.seq;
import static candle.Tool.set;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedSequence;
import candle.fw.model.PropertySet;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceFixTest {
	@TempDir
	Path dir;

	@Test
	void extractRemovesIconPropertiesAndLogsThem() throws Exception {
		// The icon property sits three levels down: in the first element of -13010, then in the
		// first element of its -1026, then inside that element's -1031 property set.
		Tool.store(dir, "WORKSPACE/WORKSPACE/WS1", set("-1020", "WS1",
			"-13010", seq(set("-1026", seq(set("-1031", set("FOO_ICON", "foo.gif", "TITLE", "Pane")))))));
		Tool.write(dir.resolve("keys.txt"), "WORKSPACE\"WORKSPACE\"WS1\n");
		Tool t = Tool.run(dir, WorkspaceFix.class, "-Extract", "-Keyfile=keys.txt", "-Datafile=data.txt");
		assertEquals(0, t.exitCode, t.out);
		// The console is expected to show the workspace id and a completion line. The log file is
		// expected to record each removed property with the key it was removed from.
		assertTrue(t.out.contains("ID: WS1") && t.out.contains("WorkspaceFix Complete"), t.out);
		assertEquals("ImageIcon:FOO_ICON removed from:WORKSPACE\"WORKSPACE\"WS1\n",
			Files.readString(dir.resolve("WorkspaceFix.log")));

		// Extract is expected to write the changed workspace back to the store, not only to the
		// data file.
		PropertySet ws = (PropertySet) Tool.read(dir, "WORKSPACE", "WORKSPACE", "WS1");
		PropertySet pane = (PropertySet) ((PBasedSequence) ((PropertySet) ((PBasedSequence)
			ws.getProperty("-13010")).at(0)).getProperty("-1026")).at(0);
		PropertySet props = (PropertySet) pane.getProperty("-1031");
		assertNull(props.getProperty("FOO_ICON"));
		assertEquals("Pane", props.getProperty("TITLE"));
	}

	@Test
	void fixUAWSAddsReportTypeToListedWorkspaces() throws Exception {
		// WS2 already has -2002 TABLE, and WS3 is not listed in ws.txt.
		Tool.store(dir, "WSGROUP/WSGROUP/G1", seq(set("-1020", "WS1"), set("-1020", "WS2", "-2002", "TABLE"),
			set("-1020", "WS3")));
		Tool.write(dir.resolve("groups.txt"), "WSGROUP\"WSGROUP\"G1\n");
		// The CRLF line endings must not stop the keys from matching WS1 and WS2.
		Tool.write(dir.resolve("ws.txt"), "WORKSPACE\"WORKSPACE\"WS1\r\nWORKSPACE\"WORKSPACE\"WS2\r\n");
		Tool t = Tool.run(dir, WorkspaceFix.class, "-FixUAWS", "-Keyfile=groups.txt", "-Datafile=d.txt", "-W=ws.txt");
		assertEquals(0, t.exitCode, t.out);

		PBasedSequence group = (PBasedSequence) Tool.read(dir, "WSGROUP", "WSGROUP", "G1");
		// Only listed workspaces without a -2002 are expected to get REPORT. WS2 keeps TABLE, and
		// WS3 stays without one.
		assertEquals("REPORT", ((PropertySet) group.at(0)).getProperty("-2002"));
		assertEquals("TABLE", ((PropertySet) group.at(1)).getProperty("-2002"));
		assertNull(((PropertySet) group.at(2)).getProperty("-2002"));
	}

	@Test
	void optionsAndKeyFilesEndWithDocumentedExitCodes() throws Exception {
		Tool.write(dir.resolve("keys.txt"), "WORKSPACE\"WORKSPACE\"WS1\n");
		Tool.write(dir.resolve("nonewline.txt"), "WORKSPACE\"WORKSPACE\"WS1");
		assertEquals(1, Tool.run(dir, WorkspaceFix.class).exitCode);
		// An unknown option is expected to end with code 1, the same as no options at all.
		assertEquals(1, Tool.run(dir, WorkspaceFix.class, "-Extract", "-Bogus").exitCode);
		assertEquals(2, Tool.run(dir, WorkspaceFix.class, "-K=keys.txt", "-D=d.txt").exitCode);
		assertEquals(3, Tool.run(dir, WorkspaceFix.class, "-E", "-K=keys.txt").exitCode);
		assertEquals(4, Tool.run(dir, WorkspaceFix.class, "-E", "-K=missing.txt", "-D=d.txt").exitCode);
		// A key file holding a single key with no newline is expected to be rejected with code 4.
		// A last key without a newline after earlier keys is still expected to be read, as the
		// later test shows.
		Tool t = Tool.run(dir, WorkspaceFix.class, "-E", "-K=nonewline.txt", "-D=d.txt");
		assertEquals(4, t.exitCode);
		assertTrue(t.out.contains("KEYFILE= does not have valid data"), t.out);

		// a stored workspace that is not a property set fails the action
		Tool.store(dir, "WORKSPACE/WORKSPACE/WS1", seq());
		t = Tool.run(dir, WorkspaceFix.class, "-E", "-K=keys.txt", "-D=d.txt");
		assertEquals(5, t.exitCode, t.out);
		// The exception's class name is expected to appear in the data file.
		assertTrue(Files.readString(dir.resolve("d.txt")).contains("ClassCastException"));
	}

	@Test
	void extractTakesLastKeyWithoutNewline() throws Exception {
		Tool.store(dir, "WORKSPACE/WORKSPACE/WS1", set("-1020", "WS1"));
		Tool.store(dir, "WORKSPACE/WORKSPACE/WS2", set("-1020", "WS2"));
		Tool.write(dir.resolve("keys.txt"), "WORKSPACE\"WORKSPACE\"WS1\nWORKSPACE\"WORKSPACE\"WS2");
		Tool t = Tool.run(dir, WorkspaceFix.class, "-Extract", "-Keyfile=keys.txt", "-Datafile=data.txt");
		assertEquals(0, t.exitCode, t.out);
		// Both workspaces are expected to be processed, which shows the final key without a
		// newline is taken.
		assertTrue(t.out.contains("ID: WS1") && t.out.contains("ID: WS2"), t.out);
	}

	@Test
	void fixUAWSReadsListWithMultiByteCharacters() throws Exception {
		Tool.store(dir, "WSGROUP/WSGROUP/G1", seq(set("-1020", "WS1")));
		Tool.write(dir.resolve("groups.txt"), "WSGROUP\"WSGROUP\"G1\n");
		// Files.writeString writes UTF-8, so the first workspace name has a two-byte character.
		// Reading it must not stop the WS1 key on the next line from matching.
		Tool.write(dir.resolve("ws.txt"), "WORKSPACE\"WORKSPACE\"Caf\u00e9\nWORKSPACE\"WORKSPACE\"WS1\n");
		Tool t = Tool.run(dir, WorkspaceFix.class, "-FixUAWS", "-Keyfile=groups.txt", "-Datafile=d.txt", "-W=ws.txt");
		assertEquals(0, t.exitCode, t.out);
		PBasedSequence group = (PBasedSequence) Tool.read(dir, "WSGROUP", "WSGROUP", "G1");
		assertEquals("REPORT", ((PropertySet) group.at(0)).getProperty("-2002"));
	}
}
