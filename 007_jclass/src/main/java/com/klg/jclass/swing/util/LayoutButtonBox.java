/*
 * A strip with no layout manager that places close, minimize and iconify buttons for one maximized
 * internal frame; all three buttons share one ActionListener. setMaximizedFrame must run first,
 * because it adds the buttons the frame allows. doLayout then positions them right to left from
 * the right edge and removes any button the frame does not allow. Under Motif the close button is
 * never shown.
 */
package com.klg.jclass.swing.util;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

public class LayoutButtonBox extends JComponent {
    protected JInternalFrame maximized_frame = null;
    protected JButton        minButton;
    protected JButton        closeButton;
    protected JButton        iconButton;
    protected boolean        isMotif = false;

    public LayoutButtonBox(  ActionListener ali) {
        super();
        setLayout(null);

        // Only three buttons are created; the minimize one appears when the frame is maximizable.
        iconButton = new LayoutButton(LayoutButton.ICONIFY);
        iconButton.addActionListener(ali);
        minButton = new LayoutButton(LayoutButton.MINIMIZE);
        minButton.addActionListener(ali);
        closeButton = new LayoutButton(LayoutButton.CLOSE);
        closeButton.addActionListener(ali);
        if (UIManager.getLookAndFeel().getClass().getName()
            .indexOf("MotifLookAndFeel") != -1) {
            isMotif = true;        
        }
    }
    
    public void  doLayout() {
        super.doLayout();
        if (maximized_frame == null) {
            return;
        }

        // Example: a box 200 wide gives x = 182. Close goes at 182, minimize at 164 and iconify at
        // 148, each 16 by 14 and 2 pixels below the top.
        int x = getSize().width - 16 - 2;
        int y = 2;

        if (!isMotif && maximized_frame.isClosable()) {
            closeButton.setBounds(x, y, 16, 14);
            x = x - 16;
        } else {
            // The button is removed through its own parent, so a button added for an earlier frame
            // disappears when the new frame lacks that capability.
            if (closeButton.getParent() != null) {
                closeButton.getParent().remove(closeButton);
            }
        }
        if (maximized_frame.isMaximizable()) {      
            minButton.setBounds(x - 2, y, 16, 14);
            x = x - 18;
        } else {
            if (minButton.getParent() != null) {
                minButton.getParent().remove(minButton);
            }
        }
        if (maximized_frame.isIconifiable()) {
            iconButton.setBounds(x, y, 16, 14);
        } else {
            if (iconButton.getParent() != null) {
                iconButton.getParent().remove(iconButton);
            }        
        }
    }

    public JInternalFrame    getMaximizedFrame() { return maximized_frame; }

    public Dimension         getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }

    /**
     * frame must not be null, because its flags are read at once. A button is added only when it
     * has no parent, so repeated calls never add it twice; removal is left to doLayout.
     */
    public void setMaximizedFrame(JInternalFrame frame) {
        maximized_frame = frame;
        if (maximized_frame.isClosable() && closeButton.getParent() == null
            && !isMotif) {               
            add(closeButton);
        } 
        if (maximized_frame.isMaximizable()  && minButton.getParent() == null) {      
            add(minButton);
        } 
        if (maximized_frame.isIconifiable()  && iconButton.getParent() == null) {      
            add(iconButton);
        }
    }    
}
