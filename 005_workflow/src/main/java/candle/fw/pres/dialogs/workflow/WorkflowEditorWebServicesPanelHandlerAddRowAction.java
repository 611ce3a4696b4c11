/*
 * Handles an add-row press for a table in the web services panel. It first looks for a row whose
 * every cell holds an empty string and reuses the first one it finds. Only when there is no such
 * row does it add one through the shared parameter's _addNewTableRow. The chosen row is then
 * scrolled into view, selected and opened for editing in its first column.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class WorkflowEditorWebServicesPanelHandlerAddRowAction implements ActionListener {

  private final JTable table;
  private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

  WorkflowEditorWebServicesPanelHandlerAddRowAction(WorkflowEditorWebServicesPanelHandler.Parameter parameter, JTable table) {

    this.parameter = parameter;
    this.table = table;
  }


            public void actionPerformed(ActionEvent ae) {
               boolean emptyRowFound = false;

               table.clearSelection();

               // An edit in progress is committed first, so the value being typed is seen by
               // getValueAt in the scan below.
               if (table.isEditing())
                   table.getCellEditor().stopCellEditing();

               for (int row=0; row<table.getRowCount(); row++) {
                   emptyRowFound = true;
                   for (int col=0; col<table.getColumnCount(); col++) {
                       System.out.println("value at <"+row+","+col+"> is <"+table.getValueAt(row,col)+">");
                       // Each cell is cast to String, so the cells must be non-null Strings, and
                       // one non-empty cell marks the row as used. Example: a row holding "" and
                       // "" counts as empty, while "" and "x" does not.
                       if (((String)table.getValueAt(row,col)).length() > 0) {
                           emptyRowFound = false;
                           break;
                       }
                   }
                   // The first empty row wins and the method returns, so no row is added.
                   if (emptyRowFound) {
                       table.scrollRectToVisible(table.getCellRect(row, 0, false));
                       table.addRowSelectionInterval(row, row);
                       table.editCellAt(row, 0);
                       return;
                   }
               }

               this.parameter._addNewTableRow(table);
               // The code treats the last row as the one just added.
               table.scrollRectToVisible(table.getCellRect(table.getRowCount()-1, 0, false));
               table.addRowSelectionInterval(table.getRowCount()-1, table.getRowCount()-1);
               // Repacking lets the dialog grow to fit the extra row before the edit starts.
               this.parameter.panelHandler._theDialog.repack();
               table.editCellAt(table.getRowCount()-1, 0);
           }
        
}
