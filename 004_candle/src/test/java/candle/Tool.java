package candle;

import candle.fw.model.PBasedRequest;
import candle.fw.model.QueryModelMgr;

import cnpserver.ObjectStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a tool in a child JVM (the tools end with System.exit) on a store laid out by hand. */
class Tool {
	final int exitCode;
	final String out;

	private Tool(int exitCode, String out) {
		this.exitCode = exitCode;
		this.out = out;
	}

	/** Runs main of the class in folder dir, with the store dir/store. */
	static Tool run(Path dir, Class<?> main, String... args) throws Exception {
		String cp = codeSource(main) + File.pathSeparator + codeSource(ObjectStore.class);
		// The child's classpath is the code source of the tool plus that of the store, both taken
		// from loaded classes.
		List<String> cmd = new ArrayList<>(Arrays.asList(
			Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", cp, "-D" + ObjectStore.SETTING + "=" + dir.resolve("store"), main.getName()));
		cmd.addAll(Arrays.asList(args));
		// The store folder must exist before the child opens it, as QueryModelMgr.make requires.
		Files.createDirectories(dir.resolve("store"));
		// Merging stderr into the output lets tests match parser errors and usage text in a single
		// string.
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		// A hung tool is killed after 60 seconds instead of blocking the test run.
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("timed out: " + cmd);
		}
		// The output is decoded as UTF-8, whatever the platform default is.
		return new Tool(p.exitValue(), new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static String codeSource(Class<?> c) throws Exception {
		return Path.of(c.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}

	/** Reads an object through the framework's request, as the tools do. */
	static Object read(Path dir, String requestType, String objectType, String objectId) throws Exception {
		// QueryModelMgr.make opens the store named by this property, so it must be set before make
		// runs.
		System.setProperty(ObjectStore.SETTING, dir.resolve("store").toString());
		try {
			PBasedRequest r = new PBasedRequest(requestType, 0, objectType, objectId, QueryModelMgr.make());
			r.execute();
			return r.getResult();
		} finally {
			// The property is cleared again so later tests do not see this folder.
			System.clearProperty(ObjectStore.SETTING);
		}
	}

	static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	/** Lays out store object requestType/objectType/objectId as XMLEncoder XML. */
	static void store(Path dir, String key, String object) throws IOException {
		// The key is a path, requestType/objectType/objectId, stored as a .xml file under store.
		write(dir.resolve("store").resolve(key + ".xml"),
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<java class=\"java.beans.XMLDecoder\">\n" + object + "</java>\n");
	}

	/** A PropertySet of name/value pairs; a value starting with '<' is XML, others are strings. */
	static String set(String... nameValues) {
		StringBuilder b = new StringBuilder("<object class=\"candle.fw.model.PropertySet\">\n");
		// nameValues must have an even length; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < nameValues.length; i += 2) {
			String v = nameValues[i + 1];
			// Names and plain values go in unescaped, so they must not hold < or &. For example,
			// "WS1" becomes <string>WS1</string>, while "<boolean>true</boolean>" goes in as it
			// is.
			b.append(" <void method=\"putProperty\"><string>").append(nameValues[i]).append("</string>")
				.append(v.startsWith("<") ? v : "<string>" + v + "</string>").append("</void>\n");
		}
		return b.append("</object>\n").toString();
	}

	/** A PBasedSequence of the given XML objects. */
	static String seq(String... objects) {
		StringBuilder b = new StringBuilder("<object class=\"candle.fw.model.PBasedSequence\">\n");
		// Each object goes in as an add call, the same call PBasedDelegate writes for sequences.
		for (String o : objects)
			b.append(" <void method=\"add\">").append(o).append("</void>\n");
		return b.append("</object>\n").toString();
	}
}
