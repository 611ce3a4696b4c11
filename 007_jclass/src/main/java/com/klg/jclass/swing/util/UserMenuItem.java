/*
 * A menu item that carries an arbitrary caller-chosen object. Every constructor takes this object
 * alongside the usual text, mnemonic or icon arguments, and getUserData reads it back, for example
 * in a listener handling the item's action.
 */
package com.klg.jclass.swing.util;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class UserMenuItem extends JMenuItem {
    /**
     * May be null, since no constructor checks it.
     */
    protected Object user_data = null;

    public UserMenuItem(Object user_data) {
        super();
        this.user_data = user_data;
    }

    public UserMenuItem(String text, int mnemonic,Object user_data) {
        super(text, mnemonic);
        this.user_data = user_data;
    }
    public UserMenuItem(String text, Object user_data) {
        super(text);
        this.user_data = user_data;
    }

    public UserMenuItem(String text, Icon icon,Object user_data) {
        super(text, icon);
        this.user_data = user_data;
    }

    public UserMenuItem(Icon icon,Object user_data) {
        super(icon);
        this.user_data = user_data;
    }

    public Object     getUserData() { return user_data; }
    
}
