/*
 * Deletes every selected row of a table when the delete button fires. It then repacks the owning
 * dialog to fit the remaining rows.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class WorkflowEditorWebServicesPanelHandlerDeleteRowAction implements ActionListener {
    private final JTable table;
    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

      WorkflowEditorWebServicesPanelHandlerDeleteRowAction(WorkflowEditorWebServicesPanelHandler.Parameter parameter, JTable table) {
        this.parameter = parameter;
        this.table = table;
     

      }



                public void actionPerformed(ActionEvent ae) {

                    // Any edit in progress is committed before rows are removed.
                    if (table.isEditing())
                        table.getCellEditor().stopCellEditing();

                    int[] selectedRows = table.getSelectedRows();

                    // The cast requires the table to use a DefaultTableModel.
                    DefaultTableModel theTableModel =
                        (DefaultTableModel) table.getModel();

                    // Rows are removed from last to first, so a removal never shifts an index
                    // still waiting to go. Example: selected rows {1,3} remove row 3, then row 1.
                    for (int i=selectedRows.length-1; i >= 0; i--) {
                        theTableModel.removeRow(selectedRows[i]);
                    }
                   
                    this.parameter.panelHandler._theDialog.repack();
                }
              }
