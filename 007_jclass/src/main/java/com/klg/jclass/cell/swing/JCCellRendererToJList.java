package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellRenderer;

/** This class defines the interface between the JClass cell rendering classes
 *  and the swing components.
 */
public class JCCellRendererToJList extends JCCellRendererToJComboBox
{
    /**
     * Adds nothing: ListCellRenderer is already handed a JList, so the combo box adapter serves
     * plain lists as is.
     */
    public JCCellRendererToJList(JCCellRenderer renderer) {
        super(renderer);
    }
}
