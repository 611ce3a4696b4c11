package com.ibm.eNetwork.HOD.awt;

import com.ibm.eNetwork.HOD.common.gui.HChoice;
import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.awt.BorderLayout;

/**
 * Holds the choice list of a data item where the platform needs it wrapped in a panel of its own.
 */
public class ChoiceSelector extends HPanel
{
    private HChoice choice;

    public ChoiceSelector(Object owner, HChoice choice)
    {
        super(new BorderLayout());
        this.choice = choice;
        add(choice, BorderLayout.CENTER);
    }

    public HChoice getChoice()
    {
        return choice;
    }

    public void setEnabled(boolean enabled)
    {
        // An AWT container does not pass its enabled state to its children, so the choice is set
        // as well.
        super.setEnabled(enabled);
        choice.setEnabled(enabled);
    }

    public void setAccessDesc(String desc)
    {
        // The description is set on the choice itself, not on this panel.
        choice.setAccessDesc(desc);
    }
}
