package com.klg.jclass.beans;

import java.io.Serializable;

/**
 * The description of one event set of a bean, kept as names until JCBeanInfo turns it into a
 * java.beans.EventSetDescriptor: the listener interface is listenerPackage.listenerClass, added
 * and removed by add/remove + listenerClass.
 */
public class JCEventSetDescriptor implements Serializable {
    protected String name;
    protected String listenerPackage;
    protected String listenerClass;
    protected String displayName;
    protected String[] listenerMethods;

    /** An event set "name" with the listener interface listenerPackage.nameListener. */
    public JCEventSetDescriptor(String name, String listenerPackage, String[] listenerMethods) {
        // The short form takes listenerPackage for the event package too and has no display name;
        // e.g. name "Action" gives listener class "ActionListener".
        this(name, listenerPackage, listenerPackage, name + "Listener", null, listenerMethods);
    }

    public JCEventSetDescriptor(String name, String eventPackage, String listenerPackage,
                                String listenerClass, String displayName, String[] listenerMethods) {
        this.name = name;
        this.listenerPackage = listenerPackage;
        this.listenerClass = listenerClass;
        this.displayName = displayName;
        this.listenerMethods = listenerMethods;
    }

    public String getName() { return name; }

    public String getDisplayName() { return displayName; }

    /**
     * E.g. package "java.awt.event" and class "ActionListener" give
     * "java.awt.event.ActionListener".
     */
    public String getListenerClassName() { return listenerPackage + "." + listenerClass; }

    /**
     * E.g. listener class "ActionListener" gives "addActionListener"; the remove name follows the
     * same rule.
     */
    public String getAddMethodName() { return "add" + listenerClass; }

    public String getRemoveMethodName() { return "remove" + listenerClass; }

    /**
     * The array given to the constructor, not a copy, so changes to it show through here.
     */
    public String[] getListenerMethods() { return listenerMethods; }
}
