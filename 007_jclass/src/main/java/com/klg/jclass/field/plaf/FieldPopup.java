/*
 * Pops up one editor component under a JCPopupField combo, in place of a list. setPopupFieldEditor
 * installs the editor's component and a listener whose commit hides the popup. show copies the
 * field's value into the editor and sizes the component to its preferred size. It then lets
 * computePopupBounds move the popup left, or above the combo, when the screen, measured in combo
 * coordinates, cannot hold it.
 */
package com.klg.jclass.field.plaf;

import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCPopupEvent;
import com.klg.jclass.field.validate.JCPopupListener;
import com.klg.jclass.field.validate.PopupFieldEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

public class FieldPopup extends BasicComboPopup implements Serializable {
    PopupFieldEditor               popup         = null;
    JCPopupField                   pf;

    PopupListener       popupListener = null;


    public FieldPopup(JComboBox combo, PopupFieldEditor pe) {
        super(combo);
        // The combo must be a JCPopupField or this cast throws ClassCastException; show reads the
        // field value from it.
        pf = (JCPopupField)combo;
        setPopupFieldEditor(pe);
    }

    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        Insets      insets = getInsets();
        Rectangle   rect;
        Rectangle   wrect = new Rectangle();
        Point       pt = new Point(0, 0);
        Dimension   d = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle   scr = null;

        rect = new Rectangle(px, py, pw, ph);

        // Mapping the screen origin into combo coordinates turns scr into the whole screen
        // measured from the combo, so it can be compared directly with the combo-relative rect.
        SwingUtilities.convertPointFromScreen(pt, comboBox);
        wrect.x = pt.x;
        wrect.y = pt.y;
        wrect.width = d.width;
        wrect.height = d.height;

        // scr contains screen size and scr point shifted to combo
        scr = wrect;

        if (isRectangleContainingRectangle(scr, rect) == false) {
            if (isRectangleContainingRectangleFitRight(scr, rect) ==
                false) {
                // Shifts the popup left so its right edge plus insets meets the screen's right
                // edge. Example: combo at screen x 900, screen width 1024, width 200, insets 1 and
                // 1 gives x = 0 - 900 + 1024 - 202 = -78.
                rect.x += scr.x + scr.width - (rect.width + insets.left +
                                               insets.right);
            }
            // The left test is only scr.x < 0, so when the combo sits at or left of the screen
            // origin, x snaps to the screen's left edge.
            if (isRectangleContainingRectangleFitLeft(scr, rect) == false) {
                rect.x = scr.x;
            }
            if (isRectangleContainingRectangleFitDown(scr, rect) == false) {
                // When it does not fit vertically, the popup goes above the combo, its height plus
                // insets up from the combo's top.
                rect.y = -(rect.height + insets.top + insets.bottom);
            }
        }

        return rect;
    }

    protected void configurePopup() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorderPainted(true);
        setBorder(BorderFactory.createLineBorder(Color.black));
        setOpaque(false);
        setDoubleBuffered(true);
        setRequestFocusEnabled(false);
    }

    public void hide() {
        super.hide();
    }


    public final boolean isRectangleContainingRectangle(Rectangle mainRect,
        Rectangle childRect) {
        return ((childRect.x >= mainRect.x) &&
                ((childRect.x + childRect.width) <= mainRect.x + mainRect.width) &&
                (childRect.y >= mainRect.y) &&
                ((childRect.y + childRect.height) <= mainRect.y +
                 mainRect.height));
    }

    public final boolean isRectangleContainingRectangleFitDown(Rectangle mainRect,
        Rectangle childRect) {
        return ((childRect.y >= mainRect.y) &&
                ((childRect.y + childRect.height) <= mainRect.y +
                 mainRect.height));
    }

    public final boolean isRectangleContainingRectangleFitLeft(Rectangle mainRect,
        Rectangle childRect) {
        return ((mainRect.x < 0));
    }

    public final boolean isRectangleContainingRectangleFitRight(Rectangle mainRect,
        Rectangle childRect) {
        return (childRect.x + childRect.width < mainRect.x + mainRect.width);
    }


    /**
     * A null editor is ignored and the current one is kept. The old editor's component is removed
     * before the new one is added, so the popup holds one editor component at a time.
     */
    public void  setPopupFieldEditor(PopupFieldEditor pe) {
        if (pe == null)
            return;
        if (popup != null)
            remove( popup.getEditorComponent());
        this.add(pe.getEditorComponent());

        popup = pe;

        popup.removePopupListener(popupListener);
        popupListener = new PopupListener();
        // A commit from the editor now hides the popup through PopupListener.
        popup.addPopupListener(popupListener);

        setRequestFocusEnabledOnTree( popup.getEditorComponent(), false);
    }

    /**
     * Walks the tree depth first: each JComponent gets the flag and each Container's children are
     * visited, so the whole editor tree stops requesting focus.
     */
    protected void setRequestFocusEnabledOnTree( Component c, boolean enable) {
        if (c == null)
            return;
        if (c instanceof JComponent)
            ((JComponent)c).setRequestFocusEnabled(enable);
        if (c instanceof Container) {
            Component[] comps = ((Container)c).getComponents();

            for(int i = 0; i < comps.length; i++) {
                setRequestFocusEnabledOnTree(comps[i], enable);
            }
        } else {
            return;
        }
    }

    public void show() {
        if (popup == null) {
            return;
        }

        // the editor may have no component; nothing to show then
        if ( popup.getEditorComponent() == null )
        {
           return;
        }

        Object value = pf.getValue();
        // A null field value leaves the editor showing what it held before.
        if (value != null)
            popup.setValue(value);


        Dimension   cpref = comboBox.getSize();
        cpref.setSize(cpref.width, 200);

        // size the editor to its preferred size before computing the bounds
        popup.getEditorComponent().setSize(popup.getEditorComponent().getPreferredSize());

        // Starts at x 0 and y equal to the combo's height, directly under it, with width and
        // height taken from the editor component just sized.
        Rectangle   rect = computePopupBounds(0, comboBox.getBounds().height,
                                              popup.getEditorComponent().getWidth(),
                                              popup.getEditorComponent().getHeight());
        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
        show(comboBox, rect.x, rect.y);
    }


    class PopupListener implements JCPopupListener, Serializable {
            public void commit(JCPopupEvent e) {
                hide();
            }
    }

}
