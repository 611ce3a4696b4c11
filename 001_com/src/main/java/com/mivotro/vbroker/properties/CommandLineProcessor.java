/*
 * Static helpers that turn command-line arguments, applet parameters and old ORB-prefixed keys
 * into property entries. Option names are mapped by dropping "ORB" and lower-casing the next
 * letter under "vbroker.orb.", so -ORBInitRef becomes vbroker.orb.initRef. That key is INIT_REF,
 * whose values are joined with ';' both here and in PropertyManager.
 */
package com.mivotro.vbroker.properties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Command-line (-ORBxxx value, -Dname=value) and applet-parameter properties.
 */
public class CommandLineProcessor {

    private static final ArrayList _storages = new ArrayList();
    /**
     * Also read by PropertyManager.addProperties, which places later init-ref values before the
     * existing ones.
     */
    static final String INIT_REF = "vbroker.orb.initRef";

    private CommandLineProcessor() { }

    /** -ORBxxx value becomes vbroker.orb.xxx / ORBxxx (-ORBInitRef adds to them); -Dname=value becomes name */
    public static void process(PropertyManager pm, String[] args) {
        if (args == null) return;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a == null) continue;
            // A name is needed before '=', so "-D=x" and "-Dflag" are skipped; the value may be
            // empty.
            if (a.startsWith("-D") && a.indexOf('=') > 2) {
                pm.setProperty(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            } else if (a.startsWith("-ORB") && i + 1 < args.length) {
                String name = a.substring(1);
                String key = "vbroker.orb." + Character.toLowerCase(name.charAt(3)) + name.substring(4);
                String value = args[++i];
                // each -ORBInitRef adds to the list ("a=x;b=y")
                if (key.equals(INIT_REF) && pm.getString(key) != null) value = pm.getString(key) + ";" + value;
                // Both the old key (ORBInitRef) and the new one are set, so owners registered
                // under either name are told.
                pm.setProperty(name, value);
                pm.setProperty(key, value);
            }
        }
    }

    public static void process(PropertyManager pm, java.applet.Applet applet) {
        String[] names = { "ORBid", "ORBInitRef", "ORBDefaultInitRef" };
        for (int i = 0; i < names.length; i++) {
            String v = applet.getParameter(names[i]);
            // Only these three parameters are read, and they are stored under their old names
            // only.
            if (v != null) pm.setProperty(names[i], v);
        }
    }

    /** old "ORBxxx" keys also under "vbroker.orb.xxx" */
    public static void migrateList(Properties props) {
        Properties add = new Properties();
        for (Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            if (name.startsWith("ORB") && name.length() > 3) {
                String n = "vbroker.orb." + Character.toLowerCase(name.charAt(3)) + name.substring(4);
                // An existing vbroker.orb. value is kept; new keys are collected in add and merged
                // after the loop.
                if (props.getProperty(n) == null) add.setProperty(n, props.getProperty(name));
            }
        }
        props.putAll(add);
    }

    public static synchronized void addPropStorage(PropertyManager pm) {
        _storages.add(pm);
    }
}
