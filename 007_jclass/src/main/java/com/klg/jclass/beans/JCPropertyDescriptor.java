package com.klg.jclass.beans;

import java.io.Serializable;

/**
 * The description of one bean property, kept as names until JCBeanInfo turns it into a
 * java.beans.PropertyDescriptor for the bean class. Null display name or description: taken
 * from the bean's locale bundle. The flags are not read.
 */
public class JCPropertyDescriptor implements Serializable {
    protected String displayName;
    protected String description;
    protected String propertyName;
    protected boolean expert;
    protected boolean bound;
    protected String editorClassName;

    public JCPropertyDescriptor(String propertyName, String editorClassName) {
        // Display name and description stay null, so both come from the bean's locale bundle; not
        // expert and not bound.
        this(null, null, propertyName, false, 0, editorClassName);
    }

    /** bound: the bean fires a property change when the property changes. */
    public JCPropertyDescriptor(String propertyName, String editorClassName, boolean bound) {
        // Set after delegating because the six-argument constructor has no bound parameter and
        // leaves it false.
        this(null, null, propertyName, false, 0, editorClassName);
        this.bound = bound;
    }

    /**
     * This constructor never sets bound, so properties built through it are not bound.
     */
    public JCPropertyDescriptor(String displayName, String description, String propertyName,
                                boolean expert, int flags, String editorClassName) {
        this.displayName = displayName;
        this.description = description;
        this.propertyName = propertyName;
        this.expert = expert;
        this.editorClassName = editorClassName;
    }

    public String getDisplayName() { return displayName; }

    public String getDescription() { return description; }

    public String getPropertyName() { return propertyName; }

    public boolean isExpert() { return expert; }

    /**
     * False unless the three-argument constructor was given true.
     */
    public boolean isBound() { return bound; }

    public String getEditorClassName() { return editorClassName; }
}
