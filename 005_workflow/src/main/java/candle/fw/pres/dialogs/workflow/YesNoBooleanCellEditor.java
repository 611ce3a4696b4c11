/*
 * Edits a yes/no table cell in one click. The editor component is the renderer drawn with the
 * cell's value already inverted. A mouse press on it ends editing later on the event queue, and
 * the renderer's selected state becomes the new cell value.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Cell editor for YesNoBoolean values.
 */
class YesNoBooleanCellEditor extends AbstractCellEditor {
	private YesNoBooleanCellRenderer renderer = new YesNoBooleanCellRenderer();
	
	public YesNoBooleanCellEditor() {
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
        renderer.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                // Deferred so that stopping runs only after the current press event has been
                // dispatched.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        stopCellEditing();
                    }
                });
            };
        });
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The view column is converted so that reordered table columns still map to the model
        // column.
        setRowCol(row, table.convertColumnIndexToModel(column));
        setCellEditorValue(value);
        // Example: a cell holding true is shown unselected, so ending the edit stores false. A
        // null value throws here.
        return renderer.getTableCellRendererComponent(table, new YesNoBoolean(!((YesNoBoolean)value).isTrue()), true, true, row, column);
	}
	
    public boolean stopCellEditing(){
    	// A SaveResultsBoolean is replaced by a new one built from it, and only its value is then
    	// set from the renderer.
    	if (getCellEditorValue() instanceof SaveResultsBoolean) {
    		setCellEditorValue(new SaveResultsBoolean((SaveResultsBoolean)getCellEditorValue()));
    		((SaveResultsBoolean)getCellEditorValue()).setValue(renderer.isSelected());
    	} else {
    		setCellEditorValue(new YesNoBoolean(renderer.isSelected()));
    	}
        return super.stopCellEditing();
    }       	
	
	public boolean isTrue() {
		return renderer.isSelected();
	}
}
