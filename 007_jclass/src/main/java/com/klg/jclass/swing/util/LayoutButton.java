/*
 * A small title-bar button that follows the current look and feel. Its type, one of the four
 * constants, picks an icon and an action command; under Motif it paints its own bevelled box
 * instead. inferLookAndFeel sets this state at construction and again whenever the UI is replaced
 * through setUI or updateUI. A look-and-feel switch therefore refreshes the icon, the border and
 * the isMotif flag that paint and the size methods read.
 */
package com.klg.jclass.swing.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

public class LayoutButton extends JButton {
    /**
     * -1 means no type, and inferLookAndFeel does nothing while it holds. Valid types index the
     * three name arrays below, so they must lie in 0 to 3.
     */
    protected int controlType = -1;

    public static final int MAXIMIZE = 0;
    public static final int MINIMIZE = 1;
    public static final int ICONIFY  = 2;
    public static final int CLOSE    = 3;

    public boolean isMotif = false;

    public static final int                       MOTIF_BUTTON_SIZE   = 19;
    public static final Dimension               motifButtonDimension
                                            = new Dimension(MOTIF_BUTTON_SIZE,
                                                            MOTIF_BUTTON_SIZE);    

    /**
     * Indexed by control type; under Metal these keys are also the fallback when a Metal key
     * yields no icon.
     */
    protected static final String[] basic_icon_names = {
        "InternalFrame.maximizeIcon",
        "InternalFrame.minimizeIcon",
        "InternalFrame.iconifyIcon",
        "InternalFrame.closeIcon"
    };

    /**
     * Differs from the basic names only in the ICONIFY slot; under Metal these keys are tried
     * first.
     */
    protected static final String[] metal_icon_names = {
        "InternalFrame.maximizeIcon",
        "InternalFrame.minimizeIcon",
        "InternalFrame.iconizeIcon",
        "InternalFrame.closeIcon"
    };

    /**
     * Used as the action command, so one shared listener can tell the four buttons apart by
     * string.
     */
    protected static final String[] action_commands = {
        "Maximize",
        "Minimize",
        "Iconify",
        "Close"
    };

    /**
     * Colours used only by the Motif painting, taken from the background when Motif is detected;
     * highlight draws raised edges and shadow draws sunken ones.
     */
    protected Color   motifColor;
    protected Color   motifHighlight;
    protected Color   motifShadow;

    private static final Border handyEmptyBorder
                                    = new EmptyBorder(0,0,0,0);


    /**
     * inferLookAndFeel runs again after the type is stored, because the call made through updateUI
     * during super() runs before the type is assigned.
     */
    public LayoutButton(int type) {
        super();
        this.controlType = type;
        inferLookAndFeel();
    }

    /*
     *  Public Methods
     */

    public int getControlType() {
        return this.controlType;
    }

    /**
     * Under Motif the minimum and preferred sizes are both fixed at 19 by 19, the box that the
     * paint glyphs are drawn in.
     */
    public Dimension  getMinimumSize() { 
        if (isMotif) {
            return motifButtonDimension;
        } else {
            return super.getMinimumSize();
        }
    }    
    
    public Dimension  getPreferredSize() {
        if (isMotif) {
            return motifButtonDimension;
        } else {
            return super.getPreferredSize();
        }
    }

    /*
     *  Protected Methods
     */
    
    protected void    inferLookAndFeel() {
        if (controlType == -1) return;

        String  glf =
            UIManager.getLookAndFeel().getClass().getName();

        setFocusPainted(false);
        // The look and feel is recognised by a substring of its class name, so any class whose
        // name contains these words also matches.
        if (glf.indexOf("MetalLookAndFeel") != -1) {
            Icon    icon = UIManager.getIcon(metal_icon_names[this.controlType]);

            // Falls back to the basic key; this matters for ICONIFY, the only slot where the two
            // key arrays differ.
            if (icon == null) {
                icon = UIManager.getIcon(basic_icon_names[this.controlType]);
            }                    
            setIcon(icon);
            setBorder(handyEmptyBorder);
            isMotif = false;
            setOpaque(false);
        } else if (glf.indexOf("MotifLookAndFeel") != -1) {
            // Shadow is two darker() steps below the background and highlight is one brighter()
            // step above it.
            motifColor = getBackground();
            motifShadow     = motifColor.darker().darker();
            motifHighlight  = motifColor.brighter();
            isMotif = true;
            // The standard border is not drawn because paint draws its own bevel.
            this.setBorderPainted(false);
        } else {
            setIcon(UIManager.getIcon(basic_icon_names[this.controlType]));        
            isMotif = false;
        }

        setActionCommand(action_commands[this.controlType]);    
    }

    /**
     * With requestFocus empty as well, the button is skipped in focus traversal and ignores focus
     * requests.
     */
    public boolean    isFocusTraversable() { return false; }

    /**
     * Reports opaque regardless of the setOpaque(false) call made under Metal.
     */
    public boolean    isOpaque() { return true; }

    /**
     * Honour Motif in a general fashion
     */
    public  void paint(Graphics g) {
        if (!isMotif) {
            super.paint(g);
            return;
        }
        Dimension   size    = getSize();
        int         width   = size.width - 1;
        int         height  = size.height - 1;

        g.setColor(motifColor);
        g.fillRect(1,1,size.width, size.height);
        boolean is_pressed = getModel().isPressed();
        // When idle the top and left edges are light and the bottom and right are dark, so the box
        // looks raised; pressing swaps the colours so it looks sunken. For a 19 by 19 button,
        // width and height are 18, so the edges lie on rows and columns 0 and 18.
        g.setColor(is_pressed ? motifShadow : motifHighlight);
        g.drawLine(0,0,width,0);
        g.drawLine(0,0,0,height);       
        g.setColor(is_pressed ? motifHighlight  : motifShadow);
        g.drawLine(1,height,width,height);
        g.drawLine(width,1,width,height);
        // The iconify glyph is a small raised square spanning 7 to 11 on each axis.
        if (controlType == ICONIFY) {
            g.setColor(motifHighlight);
            g.drawLine(7,8,7,11);
            g.drawLine(7,8,10,8);
            g.setColor(motifShadow);
            g.drawLine(8,11,10,11);
            g.drawLine(11,9,11,11);   
        } else if (controlType == MAXIMIZE ||
                   controlType == MINIMIZE) {
            boolean is_minimize = controlType == MINIMIZE;
            // offset is 14, which gives a square from (4,4) to (14,14); swapping the colours draws
            // maximize raised and minimize sunken.
            int     offset      = MOTIF_BUTTON_SIZE - 5;
            g.setColor(is_minimize ? motifShadow : motifHighlight);
            g.drawLine(4, 4, 4, offset);
            g.drawLine(4, 4, offset, 4);
            g.setColor(is_minimize ? motifHighlight  : motifShadow);
            g.drawLine(5, offset, offset, offset);
            g.drawLine(offset, 5, offset, offset);
        }
    }

    public void requestFocus() { }
    
    /**
     * Re-derives the icon, border and Motif state whenever the UI delegate changes.
     */
    protected void setUI(ComponentUI ui) {
        super.setUI(ui);
        inferLookAndFeel();
    }

    public void updateUI() {
        super.updateUI();
        inferLookAndFeel();
    }
}
