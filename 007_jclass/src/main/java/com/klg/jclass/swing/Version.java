/*
 * Builds a version string from the package manifest's specification title and implementation
 * version, falls back to the package name plus a fixed number, and caches the result in one static
 * field.
 */
package com.klg.jclass.swing;

/**
 * The revision number for com.klg.jclass.swing.
 */
public class Version {

    /**
     * Cache shared by both overloads; after the first call, either one returns this value
     * unchanged.
     */
    protected static String versionString = null;

    public static final String PACKAGE = "com.klg.jclass.swing";

    public static String getVersionString() {
	if (versionString == null) {
	    Package p = Package.getPackage(PACKAGE);
	    if (p == null || p.getImplementationVersion() == null) {
		versionString = PACKAGE + " 5.0.0";
            } else {
		versionString = p.getSpecificationTitle() + " " + p.getImplementationVersion();
	    }
	}
	return versionString;
    }

    public static String getVersionString(String packageName) {
	if (versionString == null) {
	    Package p = Package.getPackage(packageName);
	    if (p == null || p.getImplementationVersion() == null) {
		versionString = packageName + " 5.0.0";
	    } else {
		versionString = p.getSpecificationTitle() + " " + p.getImplementationVersion();
	    }
	}
	return versionString;
    }
}
