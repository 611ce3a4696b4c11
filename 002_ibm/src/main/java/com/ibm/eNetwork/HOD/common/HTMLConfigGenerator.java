package com.ibm.eNetwork.HOD.common;

import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.beans.HOD.Screen;
import com.ibm.eNetwork.beans.HOD.Session;
import com.ibm.eNetwork.beans.HOD.SessionProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The purpose of this class it to separate the parsing of HTML parameters
 * from other classes. Given an _Environment_ object, this class builds one
 * _Config_ per targeted session, filled with information from HTML parameters.
 */
public class HTMLConfigGenerator {
	/**
	 * Comma-separated names in this parameter define which sessions get a Config; values for any
	 * other session name are reported and dropped.
	 */
	public static final String SESSION_LIST = "TargetedSessionList";
	public static final String LIST_DELIM = ",";
	public static final String PAIR_DELIM = "=";
	
	public static final String LAUNCH = "Launch";
	public static final String ROWS = "Rows";
	public static final String COLUMNS = "Columns";
	
    public static final String TOOLBAR = "Toolbar";
    public static final String TOOLBAR_TEXT = "ToolbarText";
    public static final String KEYPAD = "Keypad";
    public static final String STATUSBAR = "Statusbar";
    public static final String MACRO_MANAGER = "MacroManager";
    public static final String BUTTON_TEXT = "ButtonText";
	
	public static final String SAVE = "Save";
	public static final String CONFIG_DEFAULT = "ConfigDefault";
	public static final String CONFIG = "Config";
	public static final String CONFIG_OVERWRITE = "ConfigOverWrite";
	
    private Environment environment;
    private Vector targetedSessions;
    private static HTMLConfigGenerator instance = null;
    private Hashtable sessionConfigs = null;
    private boolean trace;
    private Hashtable ignoredParameters;
    
    private HTMLConfigGenerator() {
        targetedSessions = null;
        ignoredParameters = null;
        trace = false;
    }

    /**
     * Lazy singleton with no synchronization; concurrent first calls can create two instances.
     */
    public static HTMLConfigGenerator getInstance() {
        if (instance == null) {
            instance = new HTMLConfigGenerator();
        }
        return instance;
    }
    
    /**
     * Resets all cached state so the next getConfigs rebuilds from env; debug flag 1024 turns
     * tracing on, but tracing is never turned back off here.
     */
    public void init(Environment env) {
        environment = env;
		targetedSessions = null;
		sessionConfigs = null;
		ignoredParameters = null;
        if(environment.isDebug(1024L)) trace = true;
    }

    /**
     * Gets the per-session override configs built from the HTML parameters
     *
     * @return The configs value
     */
    public Hashtable getConfigs() {
    	return getConfigs(environment);
    }
    
    public Hashtable getConfigs(Environment env) {
        environment = env;
        Object multisessionpair=null;
        
		// The tables are built once and cached until init clears sessionConfigs; later calls
		// return the cached table even when a different Environment is passed.
		if (sessionConfigs == null) {
		    Hashtable configs = new Hashtable();
			// The cache is assigned before the tables are filled, so a nested call during building
			// would see a partial table.
			sessionConfigs = configs;
	        // Get targeted session list and create cache
	        targetedSessions = listTargetedSessions();
	        for (int i = 0; i < targetedSessions.size(); i++) {
				Config conf = new Config();
	            // Every targeted session starts with an Icon entry carrying its true name, so
	            // sessions with no overrides still appear in the result.
	            conf.putProperty("Icon","truename",(String)targetedSessions.elementAt(i));
	            conf.putProperty("Icon","truenameAdmin","true");
				configs.put(targetedSessions.elementAt(i), conf);
	        }

			//This session parameter is not supported (sessionType overriding).
			//If we see it, before we ignore it, tell customer that it is NOT supported
			//and has been ignored.
            ignoredParameters = new Hashtable(5);
            Boolean yes = new Boolean(true);
            ignoredParameters.put("sessionType", yes);         
            if(environment.getParameter("sessionType")!=null){
                System.out.println("Error: SessionType override parameter is not supported. Ignoring...");
            }
	        
			String[] keys = new String[] {
				"sessionName", BUTTON_TEXT, "sessionID",
				"Embedded", LAUNCH, ROWS, COLUMNS
			};
			
			Hashtable apply = buildSessionTable(keys);
			//make the key we use in our processing consistent w/internal use ("RequestedID");
			renameParameter( "sessionID", "RequestedID", apply );
			renameParameter( "sessionName", "name", apply );
			applyToConfigs(configs, apply, "Icon"); 
			
            Hashtable spApply = buildSessionTable(
		            Session.SessionProperties);
			//Admin mode forces the session name admin flag for every targeted session.
            for(int i=0; i<targetedSessions.size(); i++){
                // This creates a property list for every targeted session, so each one gets a
                // Terminal, HostPrintTerminal and FTPTerminal entry even when no session parameter
                // was given.
                Properties temp = getSessionProperties(spApply,  (String)targetedSessions.elementAt(i), true);
                temp.put("sessionNameAdmin", "true");
            }
            applyToConfigs(configs, spApply,"Terminal");
            applyToConfigs(configs, spApply,"HostPrintTerminal");
            applyToConfigs(configs, spApply,"FTPTerminal");

            // Session properties are excluded because spApply has already applied them; passing
            // them again would apply the same values a second time.
            Hashtable terminalsp = buildSessionTable(excluding(SessionProperties.HostPrintTerminalProperties,
                    Session.SessionProperties));
	            // Type-specific values go in after the shared session values; applyToConfigs then
	            // copies the earlier values back over matching keys.
	            applyToConfigs(configs, terminalsp, "HostPrintTerminal");

            terminalsp = buildSessionTable(excluding(Screen.ScreenProperties,
                    Session.SessionProperties));
            applyToConfigs(configs, terminalsp,"Terminal");
			keys = new String[] {
				TOOLBAR,TOOLBAR_TEXT,KEYPAD,MACRO_MANAGER,"startupApplet", STATUSBAR 
			};
			apply = buildSessionTable(keys);
			renameParameter( TOOLBAR, "buttonBarVisible", apply );
			renameParameter( TOOLBAR_TEXT, "buttonTextVisible", apply );
			renameParameter( KEYPAD, "keypadVisible", apply );
			renameParameter( MACRO_MANAGER, "macroManagerVisible", apply );
			renameParameter( STATUSBAR, "statusBarVisible", apply );
			applyToConfigs(configs, apply, "Icon");
			
	        Hashtable FTPsp = buildSessionTable(excluding(SessionProperties.FTPSessionProperties,
	                    Session.SessionProperties));
	            applyToConfigs(configs, FTPsp, "FTPTerminal");
            
			trace("HTML Override Configs:");
			trace(configs);
			return configs;
		}
		return sessionConfigs;
    }
    

    /**
     * Query _Environment_ and return list of target sessions
     *
     * @return Vector of each target in turn
     */
	private Vector listTargetedSessions() {
        trace("Listing Targeted Sessions");
        Vector ret = new Vector();
        String val = environment.getParameter(SESSION_LIST);
        if (val != null) {
            StringTokenizer st = new StringTokenizer(val, LIST_DELIM);
            while (st.hasMoreTokens()) {
                String name = st.nextToken().trim();
                trace(name);
                ret.addElement(name);
            }
        }
        trace("End List of Targeted Sessions");
        return ret;
    }
    
    /**
     * Place parameter name:value for _all_ sessions
     *
     * @param configs 		Hashtable of sessionName:properties pairs
     * @param name the parameter name
     * @param value the parameter value
     */
    private void putForAllSessions(Hashtable configs, String name, String value) {
        trace("addToAll Parameter Name='" + name + "' Value='" + value + "'");
        for (int i = 0; i < targetedSessions.size(); i++) {
            Properties properties = getSessionProperties(
            	configs, (String) targetedSessions.elementAt(i), true);
            properties.put(name, value);
			// Every stored value gets a matching "<name>Admin"="true" flag; renameParameter moves
			// both together.
			properties.put(name + "Admin", "true");
        }
    }
    
    /**
     * Take some parameter name and load its HTML values into _configs_
     *
     * @param configs 		Hashtable of sessionName:properties pairs
     * @param name the parameter name
     */
    private void loadParameter(Hashtable configs, String name) {
        // Parse parameter and get required sessions
        if (ignoredParameters.get(name) != null) {
            trace("Ignoring Parameter Name='" + name + "'");
            return;
        }
        String all = environment.getParameter(name);
        if (all != null) {
            StringTokenizer sessionList;
            String session;
            String value;
            // A value with no "=" applies to every targeted session, e.g. Rows=30; otherwise it is
            // parsed as session=value pairs, e.g. "A=24,B=32" or "ALL=24".
            if (all.indexOf(PAIR_DELIM) == -1) {
                putForAllSessions(configs, name, all);
            } else {
                sessionList = new StringTokenizer(all, LIST_DELIM);
                while (sessionList.hasMoreTokens()) {
                    String pairStr = sessionList.nextToken().trim();
                    StringTokenizer st = new StringTokenizer(pairStr, PAIR_DELIM);
                    // A blank token or a lone "=" has no session name and is reported and skipped.
                    if (!st.hasMoreTokens()) {
                        System.out.println("Error: Badly Formatted Parameter Name='"+name+"' Value='"+all+"'");
                        continue;
                    }
                    session = st.nextToken().trim();
                    // A pair with no value such as "A" or "A=" is reported and skipped, while the
                    // remaining pairs are still applied.
                    if (!st.hasMoreTokens()) {
                        System.out.println("Error: Badly Formatted Parameter Name='"+name+"' Value='"+all+"'");
                        continue;
                    }
                    // Only the part up to a second "=" is kept, so "A=x=y" stores "x".
                    value = st.nextToken().trim();

                    // Set parameter
                    if (session.equals("ALL")) {
                        putForAllSessions(configs, name, value);
                    } else {
                        trace("getMultiSessionParameter Session='" + session + "' Parameter Name='" + name
                                + "' Value='" + value + "'");
                        Properties properties = getSessionProperties(configs, session, true);
                        properties.put(name, value);
						properties.put(name + "Admin", "true");
                    }
                }
            }
        }
	}

    /**
     * Construct a session-specific table for various parameter attributes which
     * can be queried and placed in a _Config_ object
     *
     * @param names		names of some parameter keys that MAY need to be searched if
     * 					they have been set in the _Environment_
     * @return 			the key => <Properties> table
     */
    private Hashtable buildSessionTable(String[] names) {
        Hashtable ret = new Hashtable();
        for (int i = 0; i < names.length; i++) {
            // Get Parameter Values from HTML
            loadParameter(ret, names[i]);
        }
        return ret;
    }

    /**
     * Return a cached, session-specific property list, optionally creating it if it
     * does not already exist
     */
    private Properties getSessionProperties(Hashtable configs, String session, boolean allowCreate) {
        Properties ret = (Properties) configs.get(session);
        if (ret == null && allowCreate) {
            ret = new Properties();
            configs.put(session, ret);
        }
        return ret;
    }
    
    /**
     * Apply to configs based on session type
     */
    private void applyByType(Hashtable configs, Hashtable properties, String key, Hashtable sessionProps,
            boolean[] typeEnabled)
    {
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
          String name = (String) keys.nextElement();

          Properties p = (Properties) sessionProps.get(name);
          if (p == null) {
              System.out.println("Session Type not specified for " + name);
              continue;
          }
          String sStr = p.getProperty("sessionType");
          if (sStr == null) {
              System.out.println("Session Type not specified for " + name);
              continue;
          }

          Integer sT = null;
          try { sT = new Integer(sStr); } 
          catch (NumberFormatException e) {
              System.out.println("Session Type invalid for " + name);
              continue;
          }
          int sessionType = sT.intValue() - 1;

          // Session types are 1-based; only 1..7 are valid
          if(sessionType > 6 || sessionType < 0) {
              System.out.println("Session Type invalid for " + name);
              continue;
          }

          // typeEnabled needs at least seven entries, indexed by sessionType minus one.
          if (typeEnabled[sessionType]) {
              Config conf = (Config) configs.get(name);
              if (conf == null) {
                  System.out.println("Error: Session "+name+" not in TargetedSessionList");
                  continue;
              }
              Properties old = conf.getNoCreate(key);
              Properties ne = (Properties) properties.get(name);
              // Values already in the Config replace same-named new values, so the first table
              // applied for a key wins on conflicts.
              if (old != null && ne != null) {
                  Enumeration e=old.propertyNames();
                  while (e.hasMoreElements()){
                      String ename=(String)e.nextElement();
                      ne.put(ename,old.getProperty(ename));
                  }
              }
              // When a session has no new properties, ne is null and is passed to conf.put as it
              // is.
              conf.put(key, ne);
          }
        }
    }
    
    /**
     * Apply to configs
     */
    private void applyToConfigs(Hashtable configs, Hashtable properties, String key) {
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String name = (String) keys.nextElement();
            Config conf = (Config) configs.get(name);
            if (conf == null) {
                System.out.println("Error: Session "+name+" not in TargetedSessionList");
                continue;
            }
            Properties old = conf.getNoCreate(key);
            Properties ne = (Properties) properties.get(name);
            // Existing entries override new ones for the same name, so the earlier applied table
            // takes precedence, as in applyByType.
            if (old != null && ne != null) {
                Enumeration e=old.propertyNames();
                while (e.hasMoreElements()){
                    String ename=(String)e.nextElement();
                    ne.put(ename,old.getProperty(ename));
                }
            }
            // A missing new table leaves ne null, and it is passed to put without a check.
            conf.put(key, ne);
        }
    }

    /**
     * Swap key names for a Property sub-key
     */
    private void renameParameter(String from, String to, Hashtable properties) {
        Enumeration e = properties.keys();
        while ( e.hasMoreElements() ) {
            Object key = e.nextElement();
            Hashtable p = (Properties)properties.get(key);
            // Casting to Properties assumes every value in the table is a Properties, as
            // buildSessionTable creates them.
            String removal = (String)p.remove(from);
            String removalAdmin = (String)p.remove(from + "Admin");
            if (removal != null) {
                p.put(to, removal);
                // When the value moves, its Admin flag moves with it, and the old keys are always
                // removed.
                p.put(to + "Admin", removalAdmin);
            }
        }
    }

    /**
     * Return union of two arrays
     *
     * @param a first array
     * @param b string array whose elements not already in the first array will be appended
     * @return a union array
     */
    private String[] union(String[] a, String[] b) {
        // Order is kept: all of a, duplicates included, then the items of b not already present.
        Vector v = new Vector(a.length + b.length);
        for (int i = 0; i < a.length; i++) {
            v.addElement(a[i]);
        }
        for (int i = 0; i < b.length; i++) {
            String compare = b[i];
            if (!v.contains(compare)) {
                v.addElement(compare);
            }
        }
        String[] ret = new String[v.size()];
        v.copyInto(ret);
        return ret;
    }

    /**
     * Return difference between two arrays
     *
     * @param a first array ('minuend')
     * @param b string array whose elements will be subtracted from the first array
     * @return a difference array
     */
    private String[] excluding(String[] a, String[] b) {
        Vector v = new Vector(b.length);
        for (int i = 0; i < b.length; i++) {
            v.addElement(b[i]);
        }
        Vector ret = new Vector(a.length);
        // Order and duplicates of a are kept; b only filters, and the lookup is linear per item.
        for (int i = 0; i < a.length; i++) {
            String compare = a[i];
            if (!v.contains(compare)) {
                ret.addElement(compare);
            }
        }
        String[] arr = new String[ret.size()];
        ret.copyInto(arr);
        return arr;
    }

    private void trace(Object o) {
        if(trace) System.out.println("SessionParameters Trace = " + o);
    }
}
