/*
 * Resizes a table's preferred scroll viewport whenever its model changes, so the enclosing scroll
 * area is sized for at most three rows.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class WorkflowEditorWebServicesPanelHandlerTableViewportSizer implements TableModelListener {
    private final JTable table;
    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;


    WorkflowEditorWebServicesPanelHandlerTableViewportSizer(WorkflowEditorWebServicesPanelHandler.Parameter parameter, JTable table) {
      this.parameter = parameter;
      this.table = table;
    }

 

    public void tableChanged(TableModelEvent e) 
    {
        System.out.println("Table changed <"+e+">");

        // Height is rowHeight times min(3, rowCount), and width follows the table's preferred
        // width. Example: with 16-pixel rows, 1 row gives 16, 5 rows give 48 and an empty table
        // gives 0.
        table.setPreferredScrollableViewportSize(
            new Dimension(table.getPreferredSize().width,
                          table.getRowHeight() * Math.min(3, table.getRowCount())));
    }
               
          }
