/*
 * A menu item whose user data is an internal frame and whose displayed text is the item's own text
 * followed by that frame's title. The title is read on every getText call, so the label follows
 * title changes.
 */
package com.klg.jclass.swing.util;

import javax.swing.Icon;
import javax.swing.JInternalFrame;

public class WindowMenuItem extends UserMenuItem {
    public WindowMenuItem(Object user_data) {
        super(user_data);
    }

    public WindowMenuItem(String text, int mnemonic,Object user_data) {
        super(text, mnemonic, user_data);
    }
    public WindowMenuItem(String text, Object user_data) {
        super(text, user_data);
    }

    public WindowMenuItem(String text, Icon icon,Object user_data) {
        super(text, icon, user_data);
    }

    public WindowMenuItem(Icon icon,Object user_data) {
        super(icon, user_data);
    }

    /**
     * The cast throws ClassCastException if the user data is not a frame. Example: text "1 " with
     * title "Report" gives "1 Report"; null text gives only the title; a null frame gives only the
     * text; both null give null.
     */
    public String getText() {
        JInternalFrame  frame = (JInternalFrame)user_data;
        String          text  = super.getText();
        String          ans   = null;
        if (text != null) {
            if (frame != null) {
                ans = new StringBuffer(text).append(frame.getTitle())    
                    .toString();
            } else {
                ans = text;
            }
        } else {
            if (frame != null) {
                ans = frame.getTitle();
            }
        }
        return ans;
    }
}
