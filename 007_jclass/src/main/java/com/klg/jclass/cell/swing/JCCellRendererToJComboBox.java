package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/** This class adapts the swing combo box renderer
 *  to the JClass cell renderer.
 */
public class JCCellRendererToJComboBox extends AbstractRendererToComponent
    implements ListCellRenderer
{
    public JCCellRendererToJComboBox(JCCellRenderer renderer) {
        super(renderer);
    }

    /**
     * Gets the component to render for a list cell.
     * @param list The JList being rendered
     * @param value The Object stored in the data model at the
     *                     indicated cell 
     * @param index The cell's row position within the list.
     * @param isSelected True if the cell is selected.
     * @param cellHasFocus True if the cell has focus.
     * @return The component used to paint the cell defined by the parameters.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        setParentComponent(list);
        setValue(value);
        // Only isSelected reaches the renderer; index and cellHasFocus are not used.
        Component renderedComponent = renderer.getRendererComponent(this, value, isSelected);
        // Results that are not JComponents are passed back without being made opaque or recorded.
        if(renderedComponent instanceof JComponent) {
            ((JComponent)renderedComponent).setOpaque(true);
            setRendererComponent((JComponent)renderedComponent);
        }
        return renderedComponent;
    }

    /**
    * @return The component's selected background color
    */
    public Color getSelectedBackground() {
        Color color = null;
        // Before any list has been rendered, parentComponent is null and the UI default selection
        // color is used. Otherwise it must be a JList, as passed in by
        // getListCellRendererComponent.
        if(parentComponent == null)
            color = UIManager.getColor("ComboBox.selectionBackground");
        else color = ((JList)parentComponent).getSelectionBackground();
        return color;
    }

    /**
    * @return The component's selected foreground color
    */
    public Color    getSelectedForeground() {
        Color color = null;
        if(parentComponent == null)
            color = UIManager.getColor("ComboBox.selectionForeground");
        else color = ((JList)parentComponent).getSelectionForeground();
        return color;
    }

}
