package com.ibm.eNetwork.HOD.msg;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.HODLocaleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Properties;

/**
 * Get the Hashtable that holds key/value pair
 * for retrieving runtime messages.
 */
public class MessageTable {

    /**
     * Messages are cached per resource bundle.
     */
    private static Hashtable cache = null;

    /**
     * Initialize the cache table hash table.
     */
    public
    MessageTable ()
    {
        // The cache is static and shared by every instance, so it is created only once.
        if (cache == null) {	
            cache = new Hashtable();
        }
    }
    
    /**
     * Returns a hash table full of keys an values.
     */
    public synchronized Hashtable loadMessages(String resource, URL codeBase)
    {
        boolean localeResource = false;		//English fallback was used.
        Hashtable messages = null;

        // check the cache for the resource.
        messages = (Hashtable) cache.get(resource);
        
        // A cached table is returned as is, so callers share and can alter the same Hashtable.
        if (messages != null) {
            return messages;
        }

        //use default locale
        messages = loadBundle (resource, HODLocaleInfo.getHODLocaleString());
        
        //if no bundle class found, try the .properties file
        if (messages == null) {
            messages = loadProperties (resource, HODLocaleInfo.getHODLocaleString(), codeBase);
        }
        
        //if none found try for english
        if (messages == null && !HODLocaleInfo.getHODLocaleString().equals("en") ) {
            messages = loadBundle (resource, "en");

            //if no bundle class found, try the .properties file
            if (messages == null) {
                messages = loadProperties (resource, "en", codeBase);
            }

            if (messages != null) {
                localeResource = true;
            }
        }
        //now if localResource false, then we are using default locale.
        if (localeResource == true) {
            HODLocaleInfo.setCurrentLocale(new Locale("en", "US"));
        }

        //load the messages of an empty hashtable if no resource found.
        if (messages != null) {	//stuff table into hash table
            // Only found tables are cached, so a missing resource is looked up again on every call
            // and each caller gets its own empty table.
            cache.put(resource, messages);
        } else {
            messages = new Hashtable();
        }
        
        return messages;
    }
	
    /**
     * Loads the messages from the ListResourceBundle class;
     * returns null if it can't be loaded.
     */
    private Hashtable loadBundle (String resource, String locale) {
        Hashtable messages = null;
        // Bundle classes are looked up by name, e.g. resource "hod" with locale "de" gives
        // com.ibm.eNetwork.msgs.hod_de.
        String className = "com.ibm.eNetwork.msgs." + resource + "_" +
            locale;
            
        try {
            Class messageClass = Class.forName(className);
            ListResourceBundle lrb =
                (ListResourceBundle) messageClass.newInstance();

            Enumeration keys = lrb.getKeys();
                
            messages = new Hashtable();
                
            while (keys.hasMoreElements()) { // stuff each object into hashtable
                String key = (String) keys.nextElement();
                messages.put(key, (String) lrb.handleGetObject(key));
            }
        } catch (Exception e) {}
        
        return messages;
    }

    /**
     * Go out and grab the .properties message file.
     */
    private Hashtable loadProperties (String resource, String locale, URL codeBase)
    {
        InputStream in;
        Properties properties;

        try {
            // Under the "NS" security manager, network privilege is asked for through reflection;
            // any failure is ignored and loading goes on.
            if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
                Class pm = Class.forName("netscape.security.PrivilegeManager");
                Method m = pm.getMethod("enablePrivilege", new Class[] {"".getClass()});
                m.invoke(pm, new Object[] {"UniversalConnect"});
            }
        } catch (Exception e) {}
    
        properties = new Properties();

        if (codeBase != null) {
            String codeBasePath = codeBase.toString();

            // A codebase naming an HTML page is cut back to its directory, e.g.
            // ".../app/index.html" becomes ".../app/".
            if (codeBasePath.endsWith(".htm") ||
                codeBasePath.endsWith(".html")) {
                codeBasePath = codeBasePath.substring(0, codeBasePath.lastIndexOf('/')+1);
            }
			
            String resourceString = codeBasePath+"msgs"+"/"+resource+
                "_"+locale+".properties";
	
            try {
                URL url = new URL( resourceString );
                in = url.openStream();
            } catch (Exception e) {
                return null;
            }
        } else {
            // Without a codebase the file is read from a msgs directory relative to the working
            // directory.
            String resourceString = "msgs" + File.separator
                + resource + "_" + locale + ".properties";
            try {
                in = new FileInputStream (resourceString);
            } catch (Exception e) {
                return null;
            }
        }
        
        // If load throws, the stream is not closed.
        try {
            properties.load(in);
            in.close();
        } catch (Exception e) {
            return null;
        }

        // Properties is a Hashtable, so it can be returned and cached directly.
        return properties;
    }
}
