package com.ibm.eNetwork.HOD.common;

/**
 * The environment of the running program: the active BaseEnvironment, created on first use.
 */
public class Environment extends BaseEnvironment {
	private static boolean hod = false;

	public Environment() {
		super();
	}

	/**
	 * Reuses the active environment when it is already an Environment; the cast below relies on a
	 * new instance becoming the active one.
	 */
	public static synchronized Environment createEnvironment() {
		if (!(environment instanceof Environment))
			new Environment();
		return (Environment) environment;
	}

	public static boolean isHOD() {
		return hod;
	}

	public static void setHOD(boolean b) {
		hod = b;
	}

	/** The password option a new session starts with: the "defaultPasswordOption" setting, if any. */
	public String getDefaultPasswordOption() {
		// Empty string, not null, when the setting is absent.
		return System.getProperty("defaultPasswordOption", "");
	}

	/** The folder of the user's saved objects (local macros): the "configObjectDir" setting, else the home folder; ends with a separator. */
	public String getConfigObjectDir() {
		String dir = System.getProperty("configObjectDir", System.getProperty("user.home"));
		// Adds a trailing separator so callers can append a file name directly.
		return dir.endsWith(java.io.File.separator) ? dir : dir + java.io.File.separator;
	}

	/** Whether the connection panels offer the connection time-out options: the "supportConnectionTimeoutFromGui" setting. */
	public boolean isSupportConnectionTimeoutFromGui() {
		// False unless the property is exactly "true", ignoring case.
		return Boolean.getBoolean("supportConnectionTimeoutFromGui");
	}

	/** Whether the user's settings are kept on this machine: they are, in the configObjectDir folder. */
	public boolean isLocalSave() {
		return true;
	}

	/** The user's profile is kept by the host program; this environment has none of its own to write. */
	public void writeProfile() {
	}
}
