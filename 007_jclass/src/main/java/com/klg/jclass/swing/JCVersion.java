package com.klg.jclass.swing;

/**
 * This class contains version information for the JClass Swing
 * components.
 **/
public final class JCVersion extends Version {
	/**
	 * Gets the version number of the JClass Swing components.
	 * @return The version number.
	 */
	static public String getVersionNumber() {
		// This returns the same string as getVersionString(), both using the package name.
		return getVersionString("com.klg.jclass.swing");
	}

	/**
	 * Gets the full version string of the JClass Swing components.
	 * @return The full version string.
	 */
	static public String getVersionString() {
		return getVersionString("com.klg.jclass.swing");
	}

	/**
	 * Prints the version when the class is run directly.
	 */
	static public final void main(String args[]) {
		System.out.println(getVersionString("com.klg.jclass.swing"));
	}
}
