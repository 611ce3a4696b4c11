/*
 * previousValue is kept in step with the buttons so that each selection fires a change from the
 * old value to the new one. setValue and setProperties move the selection without user input and
 * bring previousValue up to date afterwards. getProperties writes the current selection into the
 * properties before returning them.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HCheckboxGroup;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HRadioButton;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.Properties;

/**
 * A two-way choice shown as two radio buttons. The property takes trueValue or falseValue
 * ("true" and "false" unless given).
 */
public class DataBoolean extends Data implements ItemListener
{
    private HPanel panel;
    private HRadioButton trueButton;
    private HRadioButton falseButton;
    private String trueValue;
    private String falseValue;
    /**
     * The value last set or reported; it becomes the old value of the next change event.
     */
    private String previousValue;

    public DataBoolean(String key, String propertyName, String trueKey, String falseKey,
                       Environment env, String trueDesc, String falseDesc)
    {
        // Every constructor ends in the full one, with required false unless it is given.
        this(key, propertyName, trueKey, "true", falseKey, "false", false, env, "hod", trueDesc, falseDesc);
    }

    public DataBoolean(String key, String propertyName, String trueKey, String falseKey,
                       Environment env, String bundle, String trueDesc, String falseDesc)
    {
        this(key, propertyName, trueKey, "true", falseKey, "false", false, env, bundle, trueDesc, falseDesc);
    }

    public DataBoolean(String key, String propertyName, String trueKey, String trueValue,
                       String falseKey, String falseValue, Environment env, String trueDesc, String falseDesc)
    {
        this(key, propertyName, trueKey, trueValue, falseKey, falseValue, false, env, "hod", trueDesc, falseDesc);
    }

    public DataBoolean(String key, String propertyName, String trueKey, String trueValue,
                       String falseKey, String falseValue, boolean required, Environment env, String bundle)
    {
        this(key, propertyName, trueKey, trueValue, falseKey, falseValue, required, env, bundle, null, null);
    }

    public DataBoolean(String key, String propertyName, String trueKey, String trueValue,
                       String falseKey, String falseValue, boolean required, Environment env, String bundle,
                       String trueDesc, String falseDesc)
    {
        super(key, propertyName, required, env, bundle);
        this.trueValue = trueValue;
        this.falseValue = falseValue;
        HCheckboxGroup group = new HCheckboxGroup();
        // The true button starts selected, so a new item reads trueValue, which matches
        // previousValue.
        trueButton = new HRadioButton(env.getMessage(bundle, trueKey), group, true);
        falseButton = new HRadioButton(env.getMessage(bundle, falseKey), group, false);
        if (trueDesc != null)
            trueButton.setAccessDesc(trueDesc);
        if (falseDesc != null)
            falseButton.setAccessDesc(falseDesc);
        trueButton.addItemListener(this);
        falseButton.addItemListener(this);
        panel = new HPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(trueButton);
        panel.add(falseButton);
        previousValue = trueValue;
    }

    public Component getDataField()
    {
        return panel;
    }

    public String getValue()
    {
        // Only the false button is checked, so trueValue is returned whenever it is not selected;
        // for example, with values "Y" and "N", selecting false gives "N".
        return falseButton.isSelected() ? falseValue : trueValue;
    }

    /** A value other than trueValue selects the false button. */
    public void setValue(String value)
    {
        // The match is exact and case-sensitive: with trueValue "true", a null value or "TRUE"
        // selects the false button.
        if (trueValue.equals(value))
            trueButton.setSelected(true);
        else
            falseButton.setSelected(true);
        previousValue = getValue();
    }

    public void setProperties(Properties properties)
    {
        // A missing key leaves the current selection, so the default survives properties that lack
        // it.
        if (properties.getProperty(getPropertyName()) != null)
            setValue(properties.getProperty(getPropertyName()));
        // The value is applied first, and only then are the properties stored.
        super.setProperties(properties);
    }

    public Properties getProperties()
    {
        // Writes the current value into the held properties object, so the returned properties
        // always match the buttons.
        properties.put(getPropertyName(), getValue());
        return super.getProperties();
    }

    public void setDataFieldEnabled(boolean enabled)
    {
        // The base would enable the whole panel; here both buttons are set.
        trueButton.setEnabled(enabled);
        falseButton.setEnabled(enabled);
    }

    public boolean isEnabled()
    {
        // The two buttons are enabled and disabled together, so the true button stands for both.
        return trueButton.isEnabled();
    }

    public void addKeyListener(KeyListener l)
    {
        // The base registers the listener on the lock check box; the buttons are added here.
        super.addKeyListener(l);
        trueButton.addKeyListener(l);
        falseButton.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l)
    {
        super.removeKeyListener(l);
        trueButton.removeKeyListener(l);
        falseButton.removeKeyListener(l);
    }

    public void itemStateChanged(ItemEvent e)
    {
        // DESELECTED events are ignored, so only the button being selected reports the change.
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;
        String value = getValue();
        // For example, with previous value "true", clicking the false button fires ("true",
        // "false") to the listeners, such as the panel's updater and any slaves.
        changes.firePropertyChange(getPropertyName(), previousValue, value);
        previousValue = value;
    }
}
