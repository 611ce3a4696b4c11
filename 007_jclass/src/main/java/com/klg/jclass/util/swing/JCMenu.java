package com.klg.jclass.util.swing;

import javax.swing.JMenu;

/**
 * A menu of the library's menu bars.
 */
public class JCMenu extends JMenu {
    /**
     * A JMenu with the given title; it adds nothing.
     */
    public JCMenu(String text) {
        super(text);
    }
}
