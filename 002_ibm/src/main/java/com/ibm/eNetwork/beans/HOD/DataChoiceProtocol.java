/*
 * Offers connection security as one sorted choice: plain ("0", worded for FTP or telnet), TLS
 * ("1"), SSL ("2") and SSH ("3"). It maps that value to and from the SSL and SecurityProtocol
 * properties and their admin flags. setProperties derives the value from the flags, and
 * getProperties writes the flags back from the selected value through the static isSSL and
 * getSecurityProtocol.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.Environment;

public class DataChoiceProtocol extends DataChoice
{
    private static java.util.Properties choices;
    static String propertyName;
    private boolean ftp;
    
    static
    {
        choices = new java.util.Properties();
        choices.put("", "0");
        propertyName = "protocol";
    }
    
    public DataChoiceProtocol(String sessionType, String name, Environment baseDialog)
    {
        super(name, propertyName, choices, true, false, baseDialog);
        // Decides both the entry wording and the plain fallback in getSecurityProtocol.
        ftp = ECLSession.SESSION_TYPE_FTP_STR.equals(sessionType);
	java.util.Properties props = new java.util.Properties();
	if (ftp)
	{
	    props.put(baseDialog.nls("KEY_FTP"), "0");
	    props.put(baseDialog.nls("KEY_PROTOCOL_FTP_SSL"), "2");
	    props.put(baseDialog.nls("KEY_PROTOCOL_FTP_TLS"), "1");
	    props.put(baseDialog.nls("KEY_SSH"), "3");
	}
	else
	{
	    props.put(baseDialog.nls("KEY_PROTOCOL_TELNET"), "0");
	    props.put(baseDialog.nls("KEY_PROTOCOL_TELNET_SSL"), "2");
	    props.put(baseDialog.nls("KEY_PROTOCOL_TELNET_TLS"), "1");
	    // Only FTP and VT sessions get the SSH entry; for other types a stored SSH setting finds
	    // no matching value, so setValue falls back to the first entry.
	    if(ECLSession.SESSION_TYPE_VT_STR.equals(sessionType))
	    {
		props.put(baseDialog.nls("KEY_SSH"), "3");
	    }
	}
	// Numeric sorting puts the entries in value order: plain, TLS, SSL, SSH.
	loadList(props);
    }

    public void setProperties(java.util.Properties prop)
    {
        boolean sslAdmin = (new Boolean(prop.getProperty("SSLAdmin"))).booleanValue();
        boolean securityProtocolAdmin = (new Boolean(prop.getProperty("SecurityProtocolAdmin"))).booleanValue();
        
        if (sslAdmin || securityProtocolAdmin)
           prop.put(propertyName + "Admin", new Boolean(true).toString());

        super.setProperties(prop);

	boolean pSsl = (Boolean.valueOf(prop.getProperty("SSL"))).booleanValue();
	String pSecurityProtocol = prop.getProperty("SecurityProtocol");
	String pSecurityProtocolValue;
	// With SSL true, TLS is chosen only when SecurityProtocol names it, otherwise SSL; e.g. SSL
	// "true" with SESSION_PROTOCOL_SSH gives "2". With SSL false, SSH is chosen only when named,
	// otherwise plain.
	if(pSsl)
	{
	    pSecurityProtocolValue = ("SESSION_PROTOCOL_TLS".equals(pSecurityProtocol)) ? "1"  : "2";
	}
	else
	{
	    pSecurityProtocolValue = ("SESSION_PROTOCOL_SSH".equals(pSecurityProtocol)) ? "3"  : "0";
	}

        setValue(pSecurityProtocolValue);
    }

    public java.util.Properties getProperties()
    {
        java.util.Properties prop = super.getProperties();
	String secProtocol = prop.getProperty(propertyName);	

        prop.remove(propertyName);

        boolean admin = (new Boolean(prop.getProperty(propertyName + "Admin"))).booleanValue();

        prop.remove(propertyName + "Admin");
        if (admin)
        {
            prop.put("SSLAdmin", new Boolean(true).toString());
            prop.put("SecurityProtocolAdmin", new Boolean(true).toString());
        }
        else
        {
            // Without admin, both flags are written as "false" rather than removed.
            prop.put("SSLAdmin", "false");
            prop.put("SecurityProtocolAdmin", "false");
        }
        
	// SSL is true for both "1" and "2", so TLS is stored as SSL true plus SESSION_PROTOCOL_TLS.
	prop.put("SSL", String.valueOf(isSSL(secProtocol)));   
	prop.put("SecurityProtocol", getSecurityProtocol(secProtocol));
        return prop;
    }
    
    public boolean isSSL()
    {
	return isSSL(getValue());
    }
    static boolean isSSL(String secProtocol)
    {
	boolean SSL = "2".equals(secProtocol);
	boolean TLS = "1".equals(secProtocol);
	return SSL || TLS;
    }

    public boolean isSSH()
    {
	return isSSH(getValue());
    }
    static boolean isSSH(String secProtocol)
    {
	return "3".equals(secProtocol);
    }
    private String getSecurityProtocol()
    {
	return getSecurityProtocol(getValue());
    }
    String getSecurityProtocol(String secProtocol)
    {
	// Any other value, including null, maps to the plain FTP or telnet protocol, chosen by the
	// session type.
	return ("2".equals(secProtocol) ? "SESSION_PROTOCOL_SSL" :
		"1".equals(secProtocol) ? "SESSION_PROTOCOL_TLS" :
		"3".equals(secProtocol) ? "SESSION_PROTOCOL_SSH" :
		 ftp ? "SESSION_PROTOCOL_FTP" : "SESSION_PROTOCOL_TELNET");
    }
    
} //class DataChoiceProtocol Ends...
