/*
 * Keeps configuration as a two-level map in which each main key holds a Properties table of
 * sub-key strings, with every accessor synchronized on the instance. Changes made through put,
 * putProperty, remove and removeProperty can notify registered PropertyChangeListeners. Each event
 * carries the main key as property name, the sub-key (or null) as old value and ADD, MOD or DEL as
 * new value, and events go out only when the caller passes a non-null source. Only the table is
 * serialized. clone, merge and copy are built from the same accessors, and makeUniqueName renames
 * the Icon "name" entry against a set of other configs.
 */
package com.ibm.eNetwork.HOD;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Config implements Serializable
{
	public static final String SYSTEM = "System";
	public static final String REDIRECTOR = "Redirector";
	public static final String USER = "User";
	public static final String ICON = "Icon";
	public static final String HOST_PRINT_TERMINAL = "HostPrintTerminal";
	public static final String TERMINAL = "Terminal";
	public static final String FTPTERMINAL = "FTPTerminal";
	public static final String ICON_HOST_PRINT_TERMINAL=Config.ICON+"."+Config.HOST_PRINT_TERMINAL;
	public static final String KEYPAD = "Keypad";
	public static final String KEY_REMAP = "KeyRemap";
	public static final String KEY_REMAP_FILE = "KeyRemapFile";
	public static final String KEY_REMAP_ADMIN_DEFAULT = KEY_REMAP + "AdminDefault";
	public static final String COLOR_REMAP = "ColorRemap";
	public static final String BLINK_REMAP = "BlinkRemap";
	public static final String FILE_TRANSFER = "FileTransfer";
	public static final String HOST_PRINT = "HostPrint";
   public static final String VOLATILE = "Volatile";
	public static final String MIGRATOR = "RuntimeMigrator";

	/**
	 * Main key whose hdr and orig sub-keys are stripped from every copy made by clone().
	 */
	public static final String ugStr = "%usergroup%";
	public static final String ugStrKeyHdr = "hdr";
	public static final String ugStrKeyOrig = "orig";

	public static final String CUSTOM = "Custom";
	public static final String APPLET_MANAGER = "AppletManager";

   public static final String TOOLBAR = "Toolbar";
   public static final String TOOLBAR_FILE = "ToolbarFile";
   public static final String TOOLBAR_ADMIN_DEFAULT = "ToolbarAdminDefault";

	public static final String MACRO_LIBRARY = "MacroLibrary";

	public static final String SERVER = "Server";
	public static final String SSLPresent = "SSLPresent";

	public static final String userSelfDefn = "userSelfDefn";

	public static final String userFilter = "userFilter";
	public static final String osfourProxy = "OS400Proxy";

	public static final String HODLogger = "HODLogger";
	public static final String LoggerLog = "LoggerLog";
	public static final String LoggerTrace = "LoggerTrace";
	
	public static final String BATCH_MODE = "Batch";

	//propertychangeevent rc's
	public static final String ADD = "ADD";
	public static final String DEL = "DEL";
	public static final String MOD = "MOD";
	public static final String ZIPPRINT = "ZipPrint";

	/**
	 * Main key to Properties table, and the only state written by serialization.
	 */
	private Hashtable hashtable = new Hashtable();
	/**
	 * Listeners are left out of the serialized form, so readObject must rebuild this.
	 */
	private Vector changeListeners = new Vector();

   	static final long serialVersionUID = 6553571918900457551L;


	/**
	 * Writes just the table, so readObject has to read back exactly one object in the same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(hashtable);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		hashtable = (Hashtable) in.readObject();
		// Field initializers do not run when this Serializable class is deserialized, so without
		// this line the listener vector would be null and later add or fire calls would fail.
		changeListeners = new Vector();
	}

	public synchronized void put(String key, Properties value) {
		// A null source means no change event is fired.
		put(null, key, value);
	}

	public synchronized void put(Object source, String key, Properties value) {
		Properties oldValue = (Properties)hashtable.get(key);
		hashtable.put(key, value);
		// MOD or ADD depends only on whether a table was already stored under the key, and the
		// event's sub-key is null.
		fireChangeEvent(source, key, null, oldValue != null ? MOD : ADD);
	}

	/**
	 * Reading an unknown main key stores a new empty table under it, with no event because put
	 * goes through the null-source overload. Callers who edit the returned table directly bypass
	 * events entirely.
	 */
	public synchronized Properties get(String key) {
		Properties properties = (Properties)hashtable.get(key);
		if (properties == null) {
			properties = new Properties();
			put(key, properties);
		}
		return properties;
	}

	/**
	 * Unlike get, this returns null for an absent key and inserts nothing.
	 */
	public synchronized Properties getNoCreate (String key)
	{
		return (Properties)hashtable.get(key);
	}

	public synchronized String getNoCreateProperty (String mainKey, String subKey)
	{
		String retStr = null;
		Properties props = (Properties)hashtable.get(mainKey);
		if(props!=null)
			retStr = props.getProperty(subKey);
		return retStr;
	}

	public synchronized Properties remove(String key) {
		return remove(null, key);
	}

	public synchronized Properties remove(Object source, String key) {
		Properties value = (Properties)hashtable.remove(key);
		// DEL is fired even when nothing was stored under the key.
		fireChangeEvent(source, key, null, DEL);
		return value;
	}

	public synchronized void putProperty(String mainKey, String subKey, String value) {
		putProperty(null, mainKey, subKey, value);
	}

	public synchronized void putProperty(Object source, String mainKey, String subKey, String value) {
		// get creates the main table when it is absent, and Properties rejects a null value with
		// NullPointerException. An old value of "blue" replaced by "blue" fires nothing, while
		// "blue" replaced by "red" fires MOD.
		Object oldValue = get(mainKey).put(subKey, value);
		if (oldValue == null)
			fireChangeEvent(source, mainKey, subKey, ADD);
		else if (!oldValue.equals(value))
			fireChangeEvent(source, mainKey, subKey, MOD);
	}

	public synchronized String getProperty(String mainKey, String subKey) {
		return get(mainKey).getProperty(subKey);
	}

	//This method returns the default value if mainKey subKey is not found in the config
	public synchronized String getProperty (String mainKey, String subKey, String dflt)
	{
		String rc = getProperty(mainKey, subKey);
		if (rc==null)
		{
			// The default is written back, so later lookups find it without a default. dflt must
			// not be null, because Properties rejects null values.
			putProperty(mainKey, subKey, dflt);
			rc = dflt;
		}
		return rc;
	}

	public synchronized String removeProperty(String mainKey, String subKey) {
		return removeProperty(null, mainKey, subKey);
	}

	public synchronized String removeProperty(Object source, String mainKey, String subKey) {
		// This goes through get, so removing from an unknown main key creates an empty table for
		// it. DEL is fired whether or not the sub-key existed.
		String value = (String)get(mainKey).remove(subKey);
		fireChangeEvent(source, mainKey, subKey, DEL);
		return value;
	}

	public synchronized Properties clone(String key) {
		// Shallow copy: a new table holding the same String objects.
		return (Properties)get(key).clone();
	}

	public synchronized Enumeration elements() {
		// The enumeration walks the live table after the lock is released.
		return hashtable.elements();
	}

	public synchronized Enumeration keys() {
		return hashtable.keys();
	}

	public synchronized void clear() {
		hashtable.clear();
	}

	public synchronized boolean isEmpty() {
		return hashtable.isEmpty();
	}

	//Clone the config object such that
	//the Properties are not shared... although the strings are
	//Also removes "hdr" and "orig" properties
	public Object clone() {
		// Each table is cloned, so editing the copy does not touch this config. removeProperty
		// goes through get, so the copy always ends up with a ugStr entry, empty if this config
		// had none.
		Config conf = new Config();
		Enumeration e = keys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();				
			conf.put(key, clone(key));
		}
		// we actually want to strip out these properties
		conf.removeProperty(Config.ugStr,Config.ugStrKeyHdr);
		conf.removeProperty(Config.ugStr,Config.ugStrKeyOrig);
		return conf;
	}

	public String toString() {
		return hashtable.toString();
	}

	/**
	 * With keepOldValue true, only sub-keys missing here are filled in; with false, every incoming
	 * value overwrites. No events are fired because the calls use the null-source overloads.
	 */
	public void merge(Config newConfig, boolean keepOldValue) {

		Enumeration e = newConfig.keys();
		while (e.hasMoreElements()) {
			// get the MainKeys from newConfig
			String mainKey = (String)e.nextElement();
			Properties properties = newConfig.get(mainKey);

			// iterate through the SubKeys for this MainKey
			Enumeration f = properties.keys();
			while (f.hasMoreElements()) {
				String subKey = (String)f.nextElement();
				// if we are keeping old values, then just fill in the new
				// stuff that we haven't seen before.
				if ( (getProperty(mainKey, subKey) == null) || (keepOldValue == false) )
					putProperty(mainKey, subKey, properties.getProperty(subKey));
			}
		}
	}

	/**
	 * The tables are shared rather than cloned, since oldFrom.get returns its own stored
	 * Properties, so later edits made through either config show in both. No events fire.
	 */
	public void copy(Config oldFrom) {
       //first, clear the current config
	      hashtable.clear();
        Enumeration e = oldFrom.keys();			
		  //copy the old config to current	
        while (e.hasMoreElements()) {
	         String key = (String)e.nextElement();				
	         this.put(key, oldFrom.get(key));
		  }
	}
	//add property change listener
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		changeListeners.addElement(listener);
	}

	//remove property change listener
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listener != null)
			changeListeners.removeElement(listener);
	}

	//fire the property change
	private void fireChangeEvent(Object source, 
								 String mainKey,
									String subKey, 
									String rc) {
		// Events exist only for calls that name a source.
		if (source == null) return;

		Vector clone;
		synchronized (this) {
			// Listeners are snapshotted so they may add or remove listeners during dispatch.
			// Callers already hold this lock, so listeners run while it is held.
			clone = (Vector)changeListeners.clone();
		}

		PropertyChangeEvent event = new PropertyChangeEvent(source, mainKey, subKey, rc);

		// Listeners are called newest first, and the source itself is skipped so the object that
		// made the change is not told about it.
		for (int i = clone.size()-1; i >= 0; i--) {
			PropertyChangeListener pcl = (PropertyChangeListener)clone.elementAt(i);
			if (pcl == source) continue;
			pcl.propertyChange(event);
		}
	}

    /**
     * Ensure that the session name is unique among the given configs,
     * prefixing it with "n:" where needed.
    */
    public void makeUniqueName( Vector destConfigs )
    {
        // Each config in destConfigs must have an Icon name, because nameUsed calls equals on it.
        // If "3:Host" is taken, "Host" is tried first, then "1:Host", "2:Host" and so on.
        // "abc:Host" keeps its prefix and becomes "1:abc:Host".
        String sessionName = this.getProperty(Config.ICON, "name"); 
        if(nameUsed(sessionName, destConfigs))
        {
            String                thisName = null, prefix = null;
            int                    count = 0;
    
            //
            // See if the name is already prefixed with a number
            //
            thisName = sessionName;
            int             colon = sessionName.indexOf(":");
            if(colon != -1)
            {
                prefix = new StringTokenizer(sessionName, ":").nextToken();
                try
                {
                    //
                    // Verify the string is really a number
                    //
                    Integer.valueOf(prefix);
    
                    //
                    // If not at the end of the string, get subname
                    //
                    if(++colon < sessionName.length())
                        thisName = sessionName.substring(colon);
                    else
                        thisName = "";
                }
                catch(NumberFormatException nfe)
                {
                    //
                    // It isn't a number
                    //
                }
            }
    
            sessionName = thisName;
            while(nameUsed(sessionName, destConfigs))
            {
                ++count;
                prefix = String.valueOf(count);
                sessionName = prefix;
                sessionName += ":" + thisName;
            }
    
            this.putProperty(Config.ICON, "name", sessionName);

        }
    }
    
    private boolean nameUsed(String name, Vector configs)
    {
        for(int index = 0; index < configs.size(); index++)
        {
            Config      conf = (Config)configs.elementAt(index);
            if(conf.getProperty(Config.ICON, "name").equals(name))
                return true;
        }

        return false;
    }

	
}
