/*
 * Holds the ORB's properties in one Properties table and tells registered owner objects when a
 * value they follow is set. Reads fall back to system properties for names not set here, and the
 * typed getters return the default when a value is absent or does not parse. addProperties and
 * addProperty only fill names not yet set, while setProperty overwrites. All of them store through
 * setProperty, so an owner registered for a name receives the value through a reflected setter,
 * and registerOwner pushes the current value at once.
 */
package com.mivotro.vbroker.properties;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The ORB's properties (resolved as "VBPropertyManager"). Values come from the ORB.init properties,
 * the command line and class-path defaults; earlier sources win. Owners registered for a property
 * get it through their bean setter, now and whenever it is set.
 */
public class PropertyManager extends org.omg.CORBA.LocalObject {

    private final Properties _props = new Properties();
    private final HashMap _owners = new HashMap();
    /**
     * Labels of the loaded property sets, in the order they were added.
     */
    private final List _sources = new ArrayList();
    private URL _codeBase;

    public PropertyManager(org.omg.CORBA.ORB orb) {
    }

    public synchronized String getString(String name) {
        String v = _props.getProperty(name);
        // A value set here hides a system property of the same name.
        return v != null ? v : System.getProperty(name);
    }

    public String getString(String name, String def) {
        String v = getString(name);
        return v != null ? v : def;
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean def) {
        String v = getString(name);
        // After trimming, only "true" in any case or "1" count as true; "yes" gives false, not the
        // default.
        return v == null ? def : ("true".equalsIgnoreCase(v.trim()) || "1".equals(v.trim()));
    }

    public int getInt(String name, int def) {
        String v = getString(name);
        try {
            // " 42 " parses to 42 after the trim; "4x" returns def.
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** adds what is not set yet; initial references set already (command line) come after these */
    public synchronized void addProperties(Properties props, String source) {
        for (Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            // The first source to set a name keeps it, so later calls only supply defaults.
            if (!_props.containsKey(name)) addProperty(name, props.getProperty(name));
            else if (name.equals(CommandLineProcessor.INIT_REF)) {
                // For init refs the existing value stays last: with "a=x" already set and "b=y"
                // added, the result is "b=y;a=x".
                setProperty(name, props.getProperty(name) + ";" + _props.getProperty(name));
            }
        }
        _sources.add(source);
    }

    public void addProperties(Class c, String resource) {
        addProperties(c, resource, resource);
    }

    /** the properties file next to class c, if there is one */
    public void addProperties(Class c, String resource, String source) {
        InputStream in = c.getResourceAsStream(resource);
        // A missing resource is not an error and records no source.
        if (in == null) return;
        try {
            Properties p = new Properties();
            p.load(in);
            addProperties(p, source);
        } catch (IOException e) {
            // unreadable defaults are left out
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    public synchronized void addProperty(String name, String value) {
        // Stores through setProperty so that a registered owner also hears the first value.
        if (!_props.containsKey(name)) setProperty(name, value);
    }

    public synchronized void setProperty(String name, String value) {
        _props.setProperty(name, value);
        Object owner = _owners.get(name);
        // The owner is told under the monitor after the table is updated, so if tell throws
        // BAD_PARAM the new value is already stored.
        if (owner != null) tell(owner, name, value);
    }

    /** the names that start with prefix, with the system properties' (as getString reads them) */
    public synchronized Enumeration propertyNames(String prefix) {
        Vector v = new Vector();
        for (Iterator it = _props.keySet().iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            if (name.startsWith(prefix)) v.addElement(name);
        }
        // Names set here are listed first, and a system property with the same name is not listed
        // twice.
        for (Iterator it = System.getProperties().stringPropertyNames().iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            if (name.startsWith(prefix) && !v.contains(name)) v.addElement(name);
        }
        return v.elements();
    }

    /** the owner's bean property named by the last part of name follows the value */
    public synchronized void registerOwner(Object owner, String name, short kind) {
        // Keeps one owner per name, so a later registration for the same name replaces the earlier
        // owner.
        _owners.put(name, owner);
        String value = getString(name);
        // The value may come from the system properties through getString.
        if (value != null) tell(owner, name, value);
    }

    private static void tell(Object owner, String name, String value) {
        // For example, "vbroker.orb.debug" maps to the setter setDebug; a name with no dot uses
        // the whole name.
        String bean = name.substring(name.lastIndexOf('.') + 1);
        String setter = "set" + Character.toUpperCase(bean.charAt(0)) + bean.substring(1);
        Method[] ms = owner.getClass().getMethods();
        for (int i = 0; i < ms.length; i++) {
            // The first one-argument method of that name that getMethods returns is the one
            // called.
            if (ms[i].getName().equals(setter) && ms[i].getParameterTypes().length == 1) {
                Class t = ms[i].getParameterTypes()[0];
                try {
                    // Primitive boolean, int, short and long parameters are parsed from the
                    // trimmed value; any other parameter type is passed the raw string.
                    // Boolean.valueOf gives true only for "true" in any case.
                    Object arg = t == Boolean.TYPE ? Boolean.valueOf(value.trim())
                        : t == Integer.TYPE ? Integer.valueOf(value.trim())
                        : t == Short.TYPE ? Short.valueOf(value.trim())
                        : t == Long.TYPE ? Long.valueOf(value.trim()) : (Object) value;
                    ms[i].invoke(owner, new Object[] { arg });
                } catch (Exception e) {
                    // Both a parse error and a failed reflective call become BAD_PARAM, naming the
                    // value and the property.
                    throw new org.omg.CORBA.BAD_PARAM("Invalid value " + value + " for " + name);
                }
                // Stops after the first matching setter; if no method matches, the value is not
                // delivered and no error is raised.
                return;
            }
        }
    }

    public void setCodeBase(URL codeBase) {
        _codeBase = codeBase;
    }

    public URL getCodeBase() {
        return _codeBase;
    }
}
