package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Cell editor showing an edit "button"
 */
class EditJButtonCellEditor
extends AbstractCellEditor
{
  /**
   * Renderer
   */
  private EditJButtonCellRenderer renderer;


  /**
   * Constructor of class: creates renderer and add event listener
   */
  public EditJButtonCellEditor()
  {
    renderer = new EditJButtonCellRenderer();

    //Add mouse listener to the button: call stopCellEditing() of component when mouse is pressed
    renderer.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(final MouseEvent e)
      {
        // The modifiers are recorded before editing stops so the handler can tell, for example, a
        // shift-click from a plain click.
        WorkflowEditorPanelHandler.setEventModifiers(e.getModifiers());
        // Deferred so the press finishes being dispatched before the editor is removed from the
        // table.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            stopCellEditing();
          }
        });
      }
    });
  }

  /**
   * Implementation the method of interface "TableCellEditorComponent": returns cell editor
   */
  public Component getTableCellEditorComponent(JTable   table,
                                               Object   value,
                                               boolean  isSelected,
                                               int      row,
                                               int      column)
  {
    // The model column index is stored, so the editor stays correct when the user reorders
    // columns.
    setRowCol(row, table.convertColumnIndexToModel(column));
    setCellEditorValue(value);
    // The editor reuses the renderer's button, drawn as focused, so an edited cell looks like a
    // rendered one.
    return renderer.getTableCellRendererComponent(table, value, isSelected, true, row, column);
  }

}
