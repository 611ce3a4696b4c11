package com.klg.jclass.util.swing;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * An action with a name, a mnemonic and an icon that makes its own menu items.
 */
public abstract class JCAction extends AbstractAction {

    public JCAction(String name, int mnemonic, Icon icon) {
        super(name, icon);
        // A mnemonic of 0 means none, and no MNEMONIC_KEY is stored.
        if (mnemonic != 0) putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
    }

    /** Returns a new menu item showing this action's name, mnemonic and icon, and firing it. */
    public JMenuItem createMenuItem() {
        // Each call makes a new item, but all share this action, so they follow its enabled state
        // and name.
        return new JMenuItem(this);
    }
}
