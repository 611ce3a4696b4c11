package com.ibm.eNetwork.HOD.common;

/**
 *	Version and build information for Host On-Demand, the
 *	Host Access Class Library and the Host Access JavaBeans.
 */
public class HODVersionBase
{
	protected static final String BUILD_LEVEL				= "B20030813";
	protected static final String HOD_VERSION_LEVEL			= "8.0";
	protected static final String VERSION_ENTRY				= "ENTRY";
	protected static final String ECL_VERSION_LEVEL			= "8.0";
	protected static final String BEANS_VERSION_LEVEL		= "8.0";
	protected static final String HOD_CSD_LEVEL				= "0";
	protected static final String ECL_CSD_LEVEL				= "0";
	protected static final String BEANS_CSD_LEVEL			= "0";
	/**
	 * These version strings are literals, not built from the level and build constants above, so
	 * changing a level means editing the matching string as well.
	 */
	protected static final String HOD_VERSION_STRING		= "8.0.0-B20030813";
	protected static final String HOD_VERSION_ENTRY_STRING	= "ENTRY-B20030813";
	protected static final String ECL_VERSION_STRING		= "8.0.0-B20030813";
	protected static final String BEANS_VERSION_STRING		= "8.0.0-B20030813";
	protected static final String HOD_VERSION_STRING_NO_JAVA	= "8.0.0-B20030813";

	public static String getHODVersion2()
	{
		StringBuffer buffer = new StringBuffer("Acme Host On-Demand\nVersion:  ");
		buffer.append(HOD_VERSION_STRING);
		buffer.append(" Java 2");
		buffer.append("\nCopyright Acme 1997, 2003. All rights reserved.\n");
		return buffer.toString();
	}

	public static String getHODVersion()
	{
		// capability 22 selects the full (non-entry) package
		if (PkgCapability.hasSupport(22))
			return getHODVersion2();
		return "Acme Host On-Demand - " + BUILD_LEVEL + "\nCopyright Acme 1997, 2003. All rights reserved.\n";
	}

	/**
	 * Without capability 22, the class library reports the entry string instead of its own version
	 * string.
	 */
	public static String getECLVersion()
	{
		if (PkgCapability.hasSupport(22))
			return "Acme Host Access Class Library\nVersion:  " + ECL_VERSION_STRING + "\nCopyright Acme 1997, 2003. All rights reserved.\n";
		return "Acme Host Access Class Library " + HOD_VERSION_ENTRY_STRING + "\nCopyright Acme 1997, 2003. All rights reserved.\n";
	}

	public static String getBeansVersion()
	{
		return "Acme Host Access JavaBeans\nVersion:  " + BEANS_VERSION_STRING + "\nCopyright Acme 1998, 2003. All rights reserved.\n";
	}

	public static void systemOutHODVersion()
	{
		System.out.println("\n" + getHODVersion());
	}

	public static void systemOutECLVersion()
	{
		System.out.println("\n" + getECLVersion());
	}

	public static void systemOutBeansVersion()
	{
		System.out.println("\n" + getBeansVersion());
	}

	protected static String getVersionString()
	{
		if (PkgCapability.hasSupport(22))
			return HOD_VERSION_STRING + " Java 2";
		return HOD_VERSION_ENTRY_STRING;
	}

	/**
	 * Skips the capability check, so entry packages also receive the full version string here.
	 */
	public static String getVersionStringWithOutJava()
	{
		return HOD_VERSION_STRING_NO_JAVA;
	}
}
