/*
 * A button row whose label is given as plain text, not looked up as a message key. It passes an
 * empty key to Data for its label field.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;

import java.awt.Component;

/**
 * A push button row of a DataPanel; it has no value of its own.
 */
public class DataButton extends Data
{
    private HButton button;

    public DataButton(String label, Environment env)
    {
        this(label, "", env);
    }

    public DataButton(String label, String name, Environment env)
    {
        super("", name, env);
        button = new HButton(label);
    }

    public HButton getButton()
    {
        return button;
    }

    public Component getDataField()
    {
        return button;
    }

    public String getValue()
    {
        // There is always an empty value, and setValue ignores its input.
        return "";
    }

    public void setValue(String value)
    {
    }

    /**
     * The description goes on the button rather than on the label.
     */
    public void setAccessDesc(String desc)
    {
        button.setAccessDesc(desc);
    }
}
