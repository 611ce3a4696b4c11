import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.objectspace.jgl.OrderedSet;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs HelpMerge as its users do: java HelpMerge in the folder that holds fw/ and the agents. */
class HelpMergeTest
{
	private static final String HDR = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n";

	@TempDir
	Path root;

	private void write(String path, String text) throws Exception
	{
		Path file = root.resolve(path);
		Files.createDirectories(file.getParent());
		Files.writeString(file, HDR + text + "\n");
	}

	private String read(String path) throws Exception
	{
		return Files.readString(root.resolve(path));
	}

	private String runHelpMerge() throws Exception
	{
		String cp = new File(HelpMerge.class.getProtectionDomain().getCodeSource().getLocation().toURI())
			+ File.pathSeparator
			+ new File(OrderedSet.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Process p = new ProcessBuilder(
			Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp, "HelpMerge")
			.directory(root.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return out;
	}

	private void framework(String dir) throws Exception
	{
		write(dir + "/whtdata0.xml", "<tocdata>\n<book name=\"Framework\" url=\"fw.htm\"/>\n</tocdata>");
		write(dir + "/whidata0.xml", "<indexdata>\n<key name=\"zebra\">\n<topic name=\"Zebra\" url=\"zebra.htm\"/>\n</key>\n"
			+ "<key name=\"apple\">\n<topic name=\"Apple\" url=\"apple.htm\"/>\n</key>\n</indexdata>");
		write(dir + "/whidx.xml", "<index>\n<chunkinfo url=\"whidata0.xml\" first=\"x\" last=\"y\" num=\"0\" />\n</index>");
		write(dir + "/whftdata0.xml", "<ftstdata>\n<topic name=\"Fw one\" url=\"one.htm\"/>\n"
			+ "<topic name=\"Fw two\" url=\"two.htm\"/>\n</ftstdata>");
		write(dir + "/whfwdata0.xml", "<ftswdata>\n<key name=\"framework\"> 1,0,1,</key>\n<key name=\"shared\"> 1,</key>\n</ftswdata>");
		write(dir + "/whfts.xml", "<fts>\n<chunkinfo url=\"whfwdata0.xml\" first=\"framework\" last=\"shared\"/>\n"
			+ "<tchunkinfo first=\"0\" last=\"1\" url=\"whftdata0.xml\" />\n</fts>");
		write(dir + "/whgdata0.xml", "<glossarydata>\n<entry name=\"Zed\">last letter</entry>\n</glossarydata>");
		Files.createDirectories(root.resolve(dir).resolveSibling("whxdata"));
	}

	private void agent(String dir) throws Exception
	{
		write(dir + "/whtdata0.xml", "<tocdata>\n<book name=\"Agent A\" url=\"a.htm\"/>\n</tocdata>");
		write(dir + "/whidata0.xml", "<indexdata>\n<key name=\"monkey\">\n<topic name=\"Monkey\" url=\"monkey.htm\"/>\n</key>\n"
			+ "<key name=\"Banana\">\n<topic name=\"Banana\" url=\"banana.htm\"/>\n</key>\n</indexdata>");
		write(dir + "/whftdata0.xml", "<ftstdata>\n<topic name=\"Ag one\" url=\"aone.htm\"/>\n"
			+ "<topic name=\"Ag two\" url=\"atwo.htm\"/>\n<topic name=\"Ag three\" url=\"athree.htm\"/>\n</ftstdata>");
		write(dir + "/whfwdata0.xml", "<ftswdata>\n<key name=\"agent\"> 0,2,</key>\n<key name=\"shared\"> 1,</key>\n</ftswdata>");
		write(dir + "/whfts.xml", "<fts>\n<chunkinfo url=\"whfwdata0.xml\" first=\"agent\" last=\"shared\"/>\n"
			+ "<tchunkinfo first=\"0\" last=\"2\" url=\"whftdata0.xml\" />\n</fts>");
		write(dir + "/whgdata0.xml", "<glossarydata>\n<entry name=\"Apple\">a fruit</entry>\n</glossarydata>");
	}

	@Test
	void mergesAgentHelpIntoFrameworkForDefaultAndLocale() throws Exception
	{
		Files.writeString(root.resolve("PackageOrder.txt"), "agentA  Agent A\n");
		framework("fw/resources/help/xmlsource");
		framework("fw/resources/help/de/xmlsource");
		agent("agentA/resources/help/whxdata");
		agent("agentA/resources/help/de/whxdata");

		String out = runHelpMerge();
		assertFalse(out.contains("***"), out);
		assertTrue(out.trim().endsWith("### COMPLETED SUCCESSFULLY ###"), out);

		String dst = "fw/resources/help/whxdata/";
		assertTrue(read(dst + "whtdata0.xml").matches("(?s).*url=\"fw.htm\".*"
			+ "url=\"\\.\\./\\.\\./\\.\\./agentA/resources/help/a.htm\".*</tocdata>"));
		// keys sorted by collator, agent urls rewritten; index2 gets first/last/num
		assertTrue(read(dst + "whidata0.xml").matches("(?s).*\"apple\".*\"Banana\".*"
			+ "\"monkey\">\\s*<topic name=\"Monkey\" url=\"\\.\\./\\.\\./\\.\\./agentA/resources/help/monkey.htm\".*\"zebra\".*"));
		assertTrue(read(dst + "whidx.xml").contains("first=\"apple\" last=\"zebra\" num=\"4\""));
		assertTrue(read(dst + "whftdata0.xml").matches("(?s).*\"Fw two\".*\"Ag one\" url=\"\\.\\./\\.\\./\\.\\./agentA/resources/help/aone.htm\".*"));
		// agent topics shifted past the framework's two; topic lists sorted, each topic once
		String words = read(dst + "whfwdata0.xml");
		assertTrue(words.contains("<key name=\"agent\">2,4,</key>"), words);
		assertTrue(words.contains("<key name=\"framework\">0,1,</key>"), words);
		assertTrue(words.contains("<key name=\"shared\">1,3,</key>"), words);
		String fts = read(dst + "whfts.xml");
		assertTrue(fts.contains("first=\"agent\" last=\"shared\"") && fts.contains("<tchunkinfo first=\"0\" last=\"4\""), fts);
		assertTrue(read(dst + "whgdata0.xml").matches("(?s).*\"Apple\">a fruit</entry>\\s*<entry name=\"Zed\".*"));
		assertTrue(read(dst + "whglo.xml").contains("first=\"Apple\" last=\"Zed\" num=\"2\""));

		// the locale folder is merged the same way, one level deeper
		assertTrue(read("fw/resources/help/de/whxdata/whtdata0.xml")
			.contains("url=\"../../../../agentA/resources/help/de/a.htm\""));
		assertTrue(read("fw/resources/help/de/whxdata/whglo.xml").contains("num=\"2\""));
	}

	@Test
	void reportsFailureWithoutFrameworkSourceHelp() throws Exception
	{
		Files.writeString(root.resolve("PackageOrder.txt"), "");
		Files.createDirectories(root.resolve("fw/resources/help/whxdata"));

		String out = runHelpMerge();
		assertTrue(out.contains("*** Framework source xml directory does not exist ***"), out);
		assertTrue(out.trim().endsWith("### FAILED FOR ONE OR MORE LOCALES ###"), out);
		assertEquals(0, root.resolve("fw/resources/help/whxdata").toFile().list().length);
	}

	@Test
	void mergesHelpWithMultiByteCharactersWithoutJunk() throws Exception
	{
		Files.writeString(root.resolve("PackageOrder.txt"), "agentA  Agent A\n");
		framework("fw/resources/help/xmlsource");
		agent("agentA/resources/help/whxdata");
		write("fw/resources/help/xmlsource/whidx.xml",
			"<index>\n<!-- Schl\u00fcssel -->\n<chunkinfo url=\"whidata0.xml\" first=\"x\" last=\"y\" num=\"0\" />\n</index>");
		write("agentA/resources/help/whxdata/whgdata0.xml", "<glossarydata>\n<entry name=\"Apple\">a fruit, caf\u00e9</entry>\n</glossarydata>");

		String out = runHelpMerge();
		assertTrue(out.trim().endsWith("### COMPLETED SUCCESSFULLY ###"), out);
		for (File f : root.resolve("fw/resources/help/whxdata").toFile().listFiles())
			assertFalse(read("fw/resources/help/whxdata/" + f.getName()).contains("\u0000"), f.getName());
		assertTrue(read("fw/resources/help/whxdata/whidx.xml").contains("first=\"apple\" last=\"zebra\" num=\"4\""));
		assertTrue(read("fw/resources/help/whxdata/whgdata0.xml").contains("\"Apple\">a fruit, caf\u00e9</entry>"));
	}
}
