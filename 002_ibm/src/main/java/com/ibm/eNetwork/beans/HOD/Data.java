package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HCheckbox;
import com.ibm.eNetwork.HOD.common.gui.HLabel;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

/**
 * One item of a DataPanel: a label, a data field that shows and edits the value of one bean
 * property, and (for administrators) a lock check box. Value changes are fired to the property
 * change listeners under the property name.
 */
public abstract class Data
{
    protected Environment env;
    /**
     * Starts empty, so getAdminValue gives null rather than failing before setProperties is
     * called.
     */
    protected Properties properties = new Properties();
    protected PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private String propertyName;
    private HLabel labelField;
    private HCheckbox adminField;
    private boolean required;
    private boolean visible = true;

    public Data(String text, String propertyName, Environment env)
    {
        this(text, propertyName, false, env, "hod");
    }

    public Data(String text, String propertyName, Environment env, String bundle)
    {
        this(text, propertyName, false, env, bundle);
    }

    public Data(String text, String propertyName, boolean required, Environment env, String bundle)
    {
        this.env = env;
        // A null name is stored as "", so getPropertyName never returns null and name comparisons
        // cannot throw.
        this.propertyName = (propertyName == null) ? "" : propertyName;
        this.required = required;
        labelField = new HLabel(env.getMessage(bundle, text));
        // Every item gets a lock box; DataPanel adds it only on admin panels, and setVisible shows
        // it only there.
        adminField = new HCheckbox(env.getMessage("hod", "KEY_LOCK"));
    }

    /** The component that shows and edits the value. */
    public abstract Component getDataField();

    public abstract String getValue();

    public abstract void setValue(String value);

    public String getPropertyName()
    {
        return propertyName;
    }

    public boolean isRequired()
    {
        return required;
    }

    public HLabel getLabelField()
    {
        return labelField;
    }

    public HCheckbox getAdminField()
    {
        return adminField;
    }

    public Component getAdminFieldComponent()
    {
        return adminField;
    }

    public void setProperties(Properties properties)
    {
        // The object is kept, not copied. Subclasses such as DataBoolean write their value into
        // it.
        this.properties = properties;
    }

    public Properties getProperties()
    {
        return properties;
    }

    /** The value the loaded (administrator's) properties give this item, or null. */
    public String getAdminValue()
    {
        return properties.getProperty(propertyName);
    }

    public void setDataFieldEnabled(boolean enabled)
    {
        getDataField().setEnabled(enabled);
    }

    public void setEnabled(boolean enabled)
    {
        labelField.setEnabled(enabled);
        setDataFieldEnabled(enabled);
    }

    /** Enables or disables the item unless an administrator locked it. */
    public void setEnabledIfNotLocked(boolean enabled)
    {
        // A checked lock box keeps the item as it is, whichever way enabled asks.
        if (!adminField.getState())
            setEnabled(enabled);
    }

    public boolean isEnabled()
    {
        return getDataField().isEnabled();
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        labelField.setVisible(visible);
        getDataField().setVisible(visible);
        // The lock box stays hidden on non-admin panels even when the item is shown.
        adminField.setVisible(visible && DataPanel.isAdmin());
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setAccessDesc(String desc)
    {
        labelField.setAccessDesc(desc);
    }

    public void addKeyListener(KeyListener l)
    {
        // Only the lock box gets the listener here; subclasses also add it to their own fields.
        adminField.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l)
    {
        adminField.removeKeyListener(l);
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        changes.removePropertyChangeListener(l);
    }

    /**
     * Makes slave follow this item's value: actions maps a value to "enable", "disable", "show" or
     * "hide"; values not in it take defaultAction. The current value is applied at once.
     */
    public void addSlave(final Data slave, final Properties actions, final String defaultAction)
    {
        PropertyChangeListener l = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e)
            {
                // String.valueOf turns a null new value into "null", which takes defaultAction
                // unless actions has a "null" key.
                applySlave(slave, actions.getProperty(String.valueOf(e.getNewValue()), defaultAction));
            }
        };
        changes.addPropertyChangeListener(l);
        // Applies the current value now, so the slave matches this item before any change is
        // fired.
        applySlave(slave, actions.getProperty(String.valueOf(getValue()), defaultAction));
    }

    /** "hide" and "show" change only whether the slave is shown; "enable" shows and enables it; "disable" disables it. */
    private static void applySlave(Data slave, String action)
    {
        // Any action other than "hide", "show" or "enable", including null or a misspelling,
        // disables the slave. "show" leaves the enabled state as it is, and disabling leaves
        // visibility as it is.
        if ("hide".equals(action))
            slave.setVisible(false);
        else if ("show".equals(action))
            slave.setVisible(true);
        else if ("enable".equals(action))
        {
            slave.setVisible(true);
            // A locked slave is shown but keeps its enabled state.
            slave.setEnabledIfNotLocked(true);
        }
        else
            slave.setEnabledIfNotLocked(false);
    }
}
