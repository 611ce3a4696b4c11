/*
 * Reads system properties once, when the class loads, to work out the host platform, the Java
 * version and the vendor, and caches them in static fields that the getters return. The platform
 * code comes from os.name. java.version is split at its last dot into major and minor strings,
 * which are mapped to the numeric constants. Any value that matches no listed case stays -1, the
 * matching unknown value.
 */
package com.ibm.eNetwork.HOD;

import java.io.File;

public class HODJVMProperties 
{   
	public static final int MAJOR_JVM_VERSION_UNKNOWN = -1;
	public static final int MAJOR_JVM_VERSION_1_1 = 11;
	public static final int MAJOR_JVM_VERSION_1_3 = 13;
	public static final int MAJOR_JVM_VERSION_1_4 = 14;

	public static final int MINOR_JVM_VERSION_UNKNOWN = -1;
	public static final int MINOR_JVM_VERSION_0 = 0;
	public static final int MINOR_JVM_VERSION_1 = 1;
	public static final int MINOR_JVM_VERSION_1_01 = 101;
	public static final int MINOR_JVM_VERSION_1_02 = 102;
	public static final int MINOR_JVM_VERSION_5 = 5;
	public static final int MINOR_JVM_VERSION_6 = 6;
	public static final int MINOR_JVM_VERSION_7 = 7;
	public static final int MINOR_JVM_VERSION_8 = 8;
 
	public static final int AIX_PLATFORM = 0;
	public static final int LINUX_PLATFORM = 1;
	public static final int OS390_PLATFORM = 2;
	public static final int OS400_PLATFORM = 3; 
	public static final int WIN_PLATFORM = 4;
	public static final int MAC_PLATFORM = 5;

	
	/**
	 * Stays -1 for operating system names that none of the tests in the static block match.
	 */
	private static int						platform=-1;
	private static String[]		versionStrings = new String[2];	
	private static int						majorVersion=-1;
	private static int  					minorVersion=-1;
	private static String					vendor;
	public static final boolean JVM13 = true;

	static
	{
		//find platform
		String osname = System.getProperty("os.name");
		if (osname !=null)
		{
			char os = osname.charAt(0);
			// Windows is recognized only when the name starts with 'W' and the file separator is a
			// backslash.
			if ( os == 'W' &&  File.separatorChar == '\\' )
				platform = WIN_PLATFORM;
			else if (osname.startsWith("Mac OS"))
				platform = MAC_PLATFORM;
			else if (osname.toLowerCase().trim().startsWith("os/390"))
				platform = OS390_PLATFORM;
			else if(osname.toLowerCase().trim().startsWith("z/os"))
				platform = OS390_PLATFORM;
			else if(osname.toLowerCase().trim().startsWith("os390"))
				platform = OS390_PLATFORM;
			else if(osname.toLowerCase().trim().startsWith("zos"))
				platform = OS390_PLATFORM;
			else if( (osname.toLowerCase().indexOf("os/400")) > -1 || 
				 (osname.toLowerCase().indexOf("os400")) > -1 )
				platform = OS400_PLATFORM;
		}			


		//find version of java
		int lastDot;
		String javaVersion = System.getProperty("java.version");
		// For example, "1.3.1_01" gives {"1.3","1_01"}, major 13 and minor 101. "1.4.2" gives
		// major 14 with minor left at -1, because "2" is not listed. "1.8.0_191" gives
		// {"1.8","0_191"}, and both codes stay -1.
		lastDot = javaVersion.lastIndexOf('.');
		if (lastDot == -1)
		{
			versionStrings[0] = javaVersion;
			// A version with no dot is taken whole as the major string, with minor "0".
			versionStrings[1] = "0";
		}
		else
		{
			versionStrings[0] = javaVersion.substring(0,lastDot);
			versionStrings[1] = javaVersion.substring(lastDot+1);
		}
		if (versionStrings[0].equals("1.3"))
			majorVersion = MAJOR_JVM_VERSION_1_3;
		else if (versionStrings[0].equals("1.4"))
			majorVersion = MAJOR_JVM_VERSION_1_4;
		if (versionStrings[1].equals("0"))			
			minorVersion = MINOR_JVM_VERSION_0;
		else if (versionStrings[1].equals("1"))			
			minorVersion = MINOR_JVM_VERSION_1;
		else if (versionStrings[1].equals("1_01"))
			minorVersion = MINOR_JVM_VERSION_1_01;
		else if (versionStrings[1].equals("1_02"))
			minorVersion = MINOR_JVM_VERSION_1_02;
		else if (versionStrings[1].equals("5"))
			minorVersion = MINOR_JVM_VERSION_5;
		else if (versionStrings[1].equals("6"))
			minorVersion = MINOR_JVM_VERSION_6;
		else if (versionStrings[1].equals("7"))
			minorVersion = MINOR_JVM_VERSION_7;
		else if (versionStrings[1].equals("8"))
			minorVersion = MINOR_JVM_VERSION_8;
		vendor = System.getProperty("java.vendor");
	}			


	// returns the platform
	public static int getPlatform()
	{
		return platform;
	}
	
	// returns the version in form {major,minor}
	public static String[] getVersionStrings()
	{
		// Returns the internal array itself, so a caller that changes an element changes what
		// every later caller sees.
		return versionStrings;
	}

	// return major java version
	public static int getMajorVersion()
	{
		return majorVersion;
	}
	
	// return minor java version
	public static int getMinorVersion()
	{
		return minorVersion;
	}
	
	// return the vendor
	public static String getVendor()
	{
		return vendor;
	}
}
