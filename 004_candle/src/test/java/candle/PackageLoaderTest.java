/*
 * Runs the package loader as a command-line tool on a temporary directory and checks what it
 * writes there. One package file is loaded into a stored package definition, which holds its
 * initializers, types, action references, permissions and menus, and the package is added to the
 * installed-packages list. The other tests cover the failure paths: an installed list that cannot
 * be read is left as it was, while a missing version, XML that is not well formed or no argument
 * at all store nothing.
 */
package candle;

import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackageLoaderTest {
	/**
	 * One package with one element of each kind; the other tests build their variants from it by
	 * removing an attribute with replace.
	 */
	static final String PKG = "<?xml version=\"1.0\"?>\n"
		+ "<Package id=\"pkg\" pkgVersion=\"1.0\" dtdVersion=\"1\">\n"
		+ " <Initializers><Initializer class=\"a.B\" method=\"init\"><Arguments><Argument value=\"x\"/></Arguments></Initializer></Initializers>\n"
		+ " <Types><Type id=\"Doc\" name=\"Document\" image=\"doc.gif\" extends=\"Base\">"
		+ "<ActionReferences><ActionReference id=\"Open\"/><MenuSeparator/></ActionReferences></Type></Types>\n"
		+ " <Actions><Action id=\"Open\" handler=\"a.OpenHandler\"><Permissions>"
		+ "<Permission realm=\"R\" type=\"T\" instance=\"I\" name=\"N\"/></Permissions></Action></Actions>\n"
		+ " <Menus><Menu id=\"Main\"/></Menus>\n"
		+ "</Package>\n";

	@TempDir
	Path dir;

	@Test
	void storesPackageAndAddsItToInstalledList() throws Exception {
		// Seeds the installed list with a package "old", so the last assertions can show that the
		// new entry is added next to it rather than replacing the list.
		Tool.store(dir, "OBJECT_TYPES/OBJECT_TYPES/PACKAGES", Tool.set("old", Tool.set("-1024", "0.9")));
		Tool.write(dir.resolve("pkg.xml"), PKG);
		Tool t = Tool.run(dir, PackageLoader.class, "pkg.xml");
		assertEquals(0, t.exitCode, t.out);
		assertTrue(t.out.contains("Package pkg saved; errors[0], warnings[0]"), t.out);

		PropertySet def = (PropertySet) Tool.read(dir, "OBJECT_TYPES", "OBJECT_TYPES", "pkg");
		assertEquals("1.0", def.getProperty("-1024"));
		// Each initializer is stored as an array: element 0 holds the class and element 2 holds
		// the arguments.
		Object[] init = (Object[]) ((Array) def.getProperty("-18003")).at(0);
		assertEquals("a.B", init[0]);
		assertArrayEquals(new Object[]{"x"}, (Object[]) init[2]);
		PropertySet doc = (PropertySet) ((PropertySet) def.getProperty("OBJECT_TYPES")).getProperty("pkg.Doc");
		// Ids are qualified by the package id, so "Base" is stored as "pkg.Base" and the action
		// reference "Open" as "pkg.Open".
		assertEquals("pkg.Base", doc.getProperty("extends"));
		Array refs = (Array) doc.getProperty("-18004");
		assertEquals("pkg.Open", ((Object[]) refs.at(0))[0]);
		// The MenuSeparator comes second, after the action reference, so reference order is kept.
		assertEquals("-14010", ((Object[]) refs.at(1))[0]);
		PropertySet open = (PropertySet) ((PropertySet) def.getProperty("-18004")).getProperty("pkg.Open");
		// A permission is stored as five strings: realm, type, instance, and then the name twice.
		assertArrayEquals(new String[]{"R", "T", "I", "N", "N"}, (String[]) ((Array) open.getProperty("-2012")).at(0));
		assertNotNull(((PropertySet) def.getProperty("-14005")).getProperty("pkg.Main"));

		PropertySet packages = (PropertySet) Tool.read(dir, "OBJECT_TYPES", "OBJECT_TYPES", "PACKAGES");
		assertEquals("1.0", ((PropertySet) packages.getProperty("pkg")).getProperty("-1024"));
		assertNotNull(packages.getProperty("old"));
	}

	@Test
	void keepsInstalledListThatCannotBeRead() throws Exception {
		Path list = dir.resolve("store/OBJECT_TYPES/OBJECT_TYPES/PACKAGES.xml");
		// Opens the XMLDecoder document but never closes it, so reading the list must fail.
		String halfWritten = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<java class=\"java.beans.XMLDecoder\">\n"
			+ Tool.set("old", Tool.set("-1024", "0.9"));
		Tool.write(list, halfWritten);
		Tool.write(dir.resolve("pkg.xml"), PKG);
		Tool t = Tool.run(dir, PackageLoader.class, "pkg.xml");
		assertTrue(t.out.contains("[Error] Exception during package list read"), t.out);
		// The failed list read counts as one error, and the package itself is still saved.
		assertTrue(t.out.contains("Package pkg saved; errors[1], warnings[0]"), t.out);
		// The list file is left byte for byte as it was instead of being overwritten with a list
		// that lost the "old" entry.
		assertEquals(halfWritten, Files.readString(list));
		assertNotNull(Tool.read(dir, "OBJECT_TYPES", "OBJECT_TYPES", "pkg"));
	}

	@Test
	void storesPermissionWithoutInstance() throws Exception {
		Tool.write(dir.resolve("pkg.xml"), PKG.replace(" instance=\"I\"", ""));
		Tool t = Tool.run(dir, PackageLoader.class, "pkg.xml");
		assertTrue(t.out.contains("Package pkg saved; errors[0], warnings[0]"), t.out);
		PropertySet def = (PropertySet) Tool.read(dir, "OBJECT_TYPES", "OBJECT_TYPES", "pkg");
		PropertySet open = (PropertySet) ((PropertySet) def.getProperty("-18004")).getProperty("pkg.Open");
		// Without an instance attribute, the third slot of the permission is null.
		assertArrayEquals(new String[]{"R", "T", null, "N", "N"}, (String[]) ((Array) open.getProperty("-2012")).at(0));
	}

	@Test
	void badDefinitionsAndArgumentCountStoreNothing() throws Exception {
		Tool.write(dir.resolve("noversion.xml"), PKG.replace(" pkgVersion=\"1.0\"", ""));
		Tool t = Tool.run(dir, PackageLoader.class, "noversion.xml");
		assertTrue(t.out.contains("EXCEPTION: loading package definition file"), t.out);

		// The tag is cut off, so the parser reports a fatal error naming the file.
		Tool.write(dir.resolve("broken.xml"), "<Package id=\"pkg\"");
		t = Tool.run(dir, PackageLoader.class, "broken.xml");
		assertTrue(t.out.contains("[Fatal Error] broken.xml:"), t.out);

		t = Tool.run(dir, PackageLoader.class);
		// With no arguments the loader prints its usage and still exits with 0.
		assertEquals(0, t.exitCode);
		assertTrue(t.out.contains("Usage:  PackageLoader packageFilename.xml"), t.out);

		// None of the three runs created the store's OBJECT_TYPES directory.
		assertFalse(Files.exists(dir.resolve("store/OBJECT_TYPES")));
	}
}
