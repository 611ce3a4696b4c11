/*
 * Builds a 5250 device name from a pattern by replacing special characters: '%' becomes a
 * session-type letter, '*' the last character of the session name, '=' a base-36 digit of a
 * per-instance counter, and '&COMPN' or '&USERN' the local host or user name. The constructor
 * captures the session details. Each getAutoDeviceName call then produces the next name, stores it
 * on the session and reports failures through the session's comm-status codes. The counter starts
 * at a random value on the first call, and later calls stop once it comes back to that start.
 */
package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * class AutoDeviceName5250
 */
public class AutoDeviceName5250
{
	/**
	 * Keywords accepted after '&', matched case-insensitively; getClientID maps each one to a
	 * local value.
	 */
	static final String [] keywords = {"COMPN", "USERN"};

	/**
	 * Set from the session in the constructor; 6 makes '%' expand to 'P', and any other value
	 * makes it 'S'.
	 */
	int sessionType = 2;
	char lastNameChar = 'A';
	/**
	 * Counter written out by the '=' characters; -1 marks a name without a counter as already
	 * used.
	 */
	int nameIndex = 0;
	/**
	 * Random start recorded on the first call; reaching it again on a later call ends generation.
	 */
	int maxIndex = 0;
	int digit = 0;

	/**
	 * Drawn once per instance, so seed1 lies in 0..1294 and seed2 in 0..46654; these are the
	 * starts for two '=', and for three or more.
	 */
	double random = Math.random();
  	int seed1 = new Double(random * 1295).intValue();
  	int seed2 = new Double(random * 46655).intValue();

	private String sessionName = "";
	private String pendingName = "";

	private ECLSession session;
	private boolean firstCall = true;

	private static String cachedName = null;


	/**
	 * AutoDeviceName5250
	 */
	public AutoDeviceName5250()
	{
	}

	/**
	 * AutoDeviceName5250
	 * @param session com.ibm.eNetwork.ECL.ECLSession
	 */
	public AutoDeviceName5250(ECLSession session)
	{
		super();

		this.session = session;
		this.sessionType = session.getSessionType();
		this.sessionName = session.getSessionName();
		// A null or empty session name leaves lastNameChar at 'A'.
		if(sessionName != null) 
{
			int length = sessionName.length();
			if(length > 0)
				lastNameChar = sessionName.charAt(length - 1);
		}
	}

	/**
	 * getAutoDeviceName
	 * @param rawDeviceName String
	 * @return String
	 */
	public String getAutoDeviceName(String rawDeviceName)
	{
		StringBuffer parsedName = new StringBuffer();
		int deviceNameLength = 0;
		int numberOfSeparators = 0;
		boolean hasAmp = false;
		boolean elementBegan = false;

		// The raw pattern is stored first, so every early return below leaves it as the session's
		// device name.
		this.session.SetDeviceName(rawDeviceName);

		StringTokenizer st =
			new StringTokenizer(rawDeviceName, "*%=+",true);

		// Delimiters come back as single-character tokens, so this counts every '*', '%', '=' and
		// '+', and counts '=' separately to choose the counter range.
		while(st.hasMoreTokens())
		{
			String s = st.nextToken();

			if(s.charAt(0) == '=')
				numberOfSeparators++;

			if("*%=+".indexOf(s) != -1)
				deviceNameLength++;
		}

		//look for an ampersand
		if(rawDeviceName.indexOf('&') != -1)
			hasAmp = true;

		//no elements for automatic device name
		if(deviceNameLength == 0 && !hasAmp)
		{
			return rawDeviceName;
		}
		else
		{
			//first call so calculate the first name index
			if(firstCall)
			{
				// Fewer than two '=' start at 0 with no recorded start; exactly two use seed1, and
				// more use seed2.
				if(numberOfSeparators < 2)
				{
					nameIndex = 0;
				}
				else if(numberOfSeparators < 3)
				{
					nameIndex = seed1;
					maxIndex = seed1;
				}
				else
				{
					nameIndex = seed2;
					maxIndex = seed2;
				}

				firstCall = false;
			}
			else
			{
				//look if all the names have been used
				if(maxIndex == nameIndex)
				{
					// Later calls give up once nameIndex has come round again to the start stored
					// in maxIndex.
					this.session.SetCommStatus(ECLConnection.CONNECTION_AUTOMATIC_INCREMENT_FAILED, false);
					return rawDeviceName;
				}
			}

			//some elements in the device name need to be replaced
			int temp = nameIndex;
			// Once one '=' has taken the whole remaining counter, each later '=' writes digit 0.
			int nameIndexOverflow = 0;
			int deviceNameIndex = 0;

			// Output stops at 10 characters; pattern characters past that point are not read.
			for (int i = 0;
					i < rawDeviceName.length() && deviceNameIndex < 10; ++i)
			{
				if (rawDeviceName.charAt(i) == '%')
				{
					--deviceNameLength;

					//put 'S' for a 3270 sesssion and 'P' for a 3270P session
					if(this.sessionType == 6)
						parsedName.append('P');
					else
						parsedName.append('S');

					deviceNameIndex++;
				}
				else if (rawDeviceName.charAt(i) == '*')
				{
					--deviceNameLength;
					parsedName.append(lastNameChar);
					deviceNameIndex++;
				}
				else if (rawDeviceName.charAt(i) == '=')
				{
					--deviceNameLength;

					if(nameIndexOverflow != 0)
					{
						digit = 0;
					}
					else
					{
						if ( temp < 36)
						{
							++nameIndex;
							digit = temp;
							nameIndexOverflow = 1;
						}
						else
						{
							if(deviceNameLength == 0)
							{
								// When the last '=' still cannot hold temp, the counter wraps:
								// digit 35 ('Z') is written and nameIndex restarts at 1, unless
								// maxIndex is 1 or less, in which case the call fails.
								if(maxIndex <= 1)
								{
									this.session.SetCommStatus(ECLConnection.CONNECTION_AUTOMATIC_INCREMENT_FAILED, false);
									return rawDeviceName;
								}
								else
								{
									digit = 35;
									nameIndex = 1;
								}
							}
							else
							{
								// Example: with nameIndex 100 and pattern "AB==", the first '='
								// writes 100 % 36 = 28 ('S') and leaves temp 2; the second writes
								// '2' and raises nameIndex to 101, giving "ABS2", so the lowest
								// digit comes first.
								digit = temp - (temp/36)*36;
								temp = temp / 36;
							}
						}
					}

					// Digits 0-9 map to '0'-'9' and 10-35 map to 'A'-'Z'.
					if( digit < 10)
						parsedName.append((char)(0x31 + digit - 1));
					else
						parsedName.append((char)(0x41 + digit - 10));

					deviceNameIndex++;
				}
				else if (rawDeviceName.charAt(i) == '+')
				{
					--deviceNameLength;
					elementBegan = true;
				}
				else if (rawDeviceName.charAt(i) == '&')
				{
					//there are few keywords which can be part of the device name
					boolean keywordFound = false;

					for (int j = 0;
							(j < keywords.length && !keywordFound); ++j)
					{
						int keywordLength = keywords[j].length();
						String keyword = null;
						if(i+1+keywordLength <= rawDeviceName.length())
							keyword = rawDeviceName.substring(i+1,i+1+keywordLength);

						if(keyword != null)
							keywordFound = keyword.equalsIgnoreCase(keywords[j]);

						if(keywordFound)
						{
							//keyword found so get the value from Java
							//so find the number of characters to be copied
							int numberOfCharsToBeCopied = 0;
							String stringToBeCopied = null;

							// Example: "&COMPN" with host "WORKSTATION01" allows 10 characters and
							// keeps the rightmost, "KSTATION01"; "+&COMPN" allows 10-1-0+1 = 10
							// and keeps the leftmost, "WORKSTATIO".
							numberOfCharsToBeCopied = 10 - i - deviceNameLength;
							if(elementBegan)
								++numberOfCharsToBeCopied;

							//get the string to copied
							stringToBeCopied = getClientID(keywords[j]);
							if(stringToBeCopied == null)
							{
								this.session.SetCommStatus(ECLConnection.CONNECTION_LOCAL_CLIENT_NOT_FOUND, false);
								return rawDeviceName;
							}
							else
							{
								if((stringToBeCopied.length() > numberOfCharsToBeCopied) &&
										(!elementBegan))
								{
									stringToBeCopied = stringToBeCopied.substring(
													stringToBeCopied.length() - numberOfCharsToBeCopied);
								}

								if(stringToBeCopied.length() < numberOfCharsToBeCopied)
									numberOfCharsToBeCopied = stringToBeCopied.length();

								//copy the string
								parsedName.append(stringToBeCopied.substring(0,numberOfCharsToBeCopied));
								i += keywordLength;
								deviceNameIndex += numberOfCharsToBeCopied;
							}
						}
					}

					//the keyword does not match so give a
					//parsing error
					if(!keywordFound)
					{
						this.session.SetCommStatus(ECLConnection.CONNECTION_LOCAL_CLIENT_NOT_FOUND, false);
					}
				}
				else
				{
					// Literal characters are kept only when the pattern contains no '&'.
					if(!hasAmp)
					{
						parsedName.append(rawDeviceName.charAt(i));
						deviceNameIndex++;
					}
				}
			}
		}

		//store the generated device name
		this.session.SetDeviceName(parsedName.toString());
		
		//auto device name generation failed
		if(nameIndex == -1)
		{
			// nameIndex is -1 here only when an earlier call marked it and no '=' advanced it this
			// time; a counter still at 0 receives that mark, so the next call reports the name as
			// in use.
			this.session.SetCommStatus(ECLConnection.CONNECTION_DEVNAME_IN_USE, false);
		}
		else if (nameIndex == 0)//mark the name index as used
			nameIndex = -1;

		return parsedName.toString();
	}

	/**
	 * getClientID
	 * @param keyword String
	 * @return String
	 */
	public String getClientID(String keyword)
	{
		String clientID = null;

		// The host name is cut at its first dot unless the dot is at the start; an unknown host
		// gives null, which the caller reports as client not found. Any other keyword also gives
		// null.
		if (keyword.equalsIgnoreCase("COMPN"))
		{
			try
			{
				// get computer name
				InetAddress inetaddr = InetAddress.getLocalHost();
				String hostname = inetaddr.getHostName();

				// remove domain name and return
				int i = hostname.indexOf(".");
				if (i > 0)
				{
					hostname = hostname.substring(0, i);
				}
				clientID = hostname;
			}
			catch(UnknownHostException ue)
			{
			}
		}
		else if (keyword.equalsIgnoreCase("USERN"))
		{
			boolean withPrivilege = true;
			// A setting equal to the empty string selects the plain property read; any other value
			// takes the privileged path.
			String temp = BaseEnvironment.getUseSecurityManager();
			if(temp.equals(""))
				withPrivilege = false;

			if(withPrivilege)
				clientID = getUserNameWithPrivilege();
			else
				clientID = getSystemUserName();
		}

		return clientID;
	}

	/**
	 * getSystemUserName
	 * @return java.String
	 */
	private String getSystemUserName()
	{
		String systemUserName = "";

		try
		{
			// Any exception, including a refused permission assertion, leaves the initial value.
			PolicyEngine.assertPermission(PermissionID.PROPERTY);
			systemUserName = System.getProperty("user.name");
		}
		catch(Exception e)
		{
		}

		return systemUserName;
	}

	/**
	 * getUserNameWithPrivilege
	 * @return java.String
	 */
	private String getUserNameWithPrivilege()
	{
		String userName = "";

		try
		{
			String securityManager = BaseEnvironment.getUseSecurityManager();
			if(securityManager.equals(""))
			{
				// PrivilegeManager.enablePrivilege().
				Class pmClass = Class.forName ("netscape.security.PrivilegeManager");
				Class[] enablePrivilegeParamTypes = new Class[1];
				enablePrivilegeParamTypes[0] = "".getClass();
				Method enableMethod = pmClass.getMethod ("enablePrivilege",
						 enablePrivilegeParamTypes);
				Object[] enablePrivilegeParam = new Object[1];
				enablePrivilegeParam[0] = "UniversalPropertyRead";
				enableMethod.invoke (pmClass,
							    enablePrivilegeParam);
			
			}

			userName = System.getProperty("user.name");
		}
		catch(Exception e)
		{
		}

		return userName;
	}

	/**
	 * Expands the pattern given in argv[0] and prints the result.
	 */
	public static void main(String argv[])
	{
		AutoDeviceName5250 devName = new AutoDeviceName5250();

		System.out.println("Generated autoDevice name "+ devName.getAutoDeviceName(argv[0]));
	}
}
