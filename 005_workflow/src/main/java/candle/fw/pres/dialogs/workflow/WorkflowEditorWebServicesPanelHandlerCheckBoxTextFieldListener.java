/*
 * Keeps the selected-values set current when the text of a check box's companion field is edited.
 * focusGained records the field's text under an "oldValue" client property, and focusLost swaps
 * that recorded value in the set for the new text. A focusGained must come before each focusLost,
 * because the lost handler reads the recorded value.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class WorkflowEditorWebServicesPanelHandlerCheckBoxTextFieldListener extends FocusAdapter {

  private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

  private static final String OLDVALUEKEY = "oldValue";

  WorkflowEditorWebServicesPanelHandlerCheckBoxTextFieldListener(WorkflowEditorWebServicesPanelHandler.Parameter parameter) {
    this.parameter = parameter;
  }



  public void focusLost(FocusEvent e) {


    // Temporary focus losses, such as switching windows, are ignored, so the swap happens only
    // when focus really moves.
    if (e.isTemporary())
      return;

    JTextField theField = (JTextField)e.getSource();
    String oldValue = (String)theField.getClientProperty(OLDVALUEKEY);
    // Unchanged text does nothing. Example: editing "a" to "b" removes "a" from the set and adds
    // "b".
    if (!oldValue.equals(theField.getText())) {
      parameter._selectedValues.remove(oldValue);
      parameter._selectedValues.add(theField.getText());
    }
  }

  public void focusGained(FocusEvent e) 
  {
    if (e.isTemporary())
       return;
    JTextField theField = (JTextField)e.getSource();
    theField.putClientProperty(OLDVALUEKEY,theField.getText());
  }
    
}
