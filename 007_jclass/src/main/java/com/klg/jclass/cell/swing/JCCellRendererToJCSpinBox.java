package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.util.swing.AbstractSpinBox;
import com.klg.jclass.util.swing.JCSpinBoxRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
* Adapter for spin boxes renderers.
*/
public class JCCellRendererToJCSpinBox extends AbstractRendererToComponent
    implements JCSpinBoxRenderer
{
    public JCCellRendererToJCSpinBox(JCCellRenderer renderer) {
        super(renderer);
    }

    /**
    * @return The component's background color
    */
    public Color getBackground() {
        // Plain colors come from the combo box UI defaults, not from the spin box itself.
        return UIManager.getColor("ComboBox.background");
    }

    /**
    * @return The component used to paint the cell defined by the parameters.
    * @param spinbox The spin box being rendered
    * @param value The value to render
    */
    public Component getComponent(AbstractSpinBox spinbox, Object value) {
        setParentComponent(spinbox);
        setValue(value);
        // The spin box's focus stands in for the selected flag. getValue() returns the value just
        // stored by setValue.
        Component renderedComponent = renderer.getRendererComponent(this, getValue(), spinbox.hasFocus());
        // Only JComponent results are made opaque and recorded; other components are returned
        // untouched.
        if(renderedComponent instanceof JComponent) {
            ((JComponent)renderedComponent).setOpaque(true);
            setRendererComponent((JComponent)renderedComponent);
        }
        return renderedComponent;
    }

    /**
    * @return The component's foreground color
    */
    public Color getForeground() {
        return UIManager.getColor("ComboBox.foreground");
    }

    /**
    * @return The component's selected background color
    */
    public Color getSelectedBackground() {
        String presentLookAndFeel = UIManager.getLookAndFeel().getID();
        Color color = UIManager.getColor("ComboBox.background");

        // Under the Metal and Motif look-and-feels a selected cell keeps the normal combo box
        // background; every other look-and-feel uses the combo box selection color.
        if(!presentLookAndFeel.equals("Metal") && 
                !presentLookAndFeel.equals("Motif"))
            color = UIManager.getColor("ComboBox.selectionBackground");
        return color;
    }

    /**
    * @return The component's selected foreground color
    */
    public Color    getSelectedForeground() {
        String presentLookAndFeel = UIManager.getLookAndFeel().getID();
        Color foreground = UIManager.getColor("ComboBox.foreground");
        if(!presentLookAndFeel.equals("Metal") && 
                !presentLookAndFeel.equals("Motif"))
            foreground = UIManager.getColor("ComboBox.selectionForeground");

        return foreground;
    }

}
