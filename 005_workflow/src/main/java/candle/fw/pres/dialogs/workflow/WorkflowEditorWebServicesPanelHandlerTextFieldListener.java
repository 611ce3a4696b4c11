/*
 * Publishes a text field's content as the parameter's new value when the field permanently loses
 * focus. _fireValueChanged is called only if the text differs.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class WorkflowEditorWebServicesPanelHandlerTextFieldListener extends FocusAdapter {
  private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

  WorkflowEditorWebServicesPanelHandlerTextFieldListener(WorkflowEditorWebServicesPanelHandler.Parameter parameter) {
      this.parameter = parameter;
  }


  public void focusLost(FocusEvent e) {
    if (e.isTemporary())
      return;
    JTextField theTextField = (JTextField)parameter._component;
    // _newValue must be non-null before the first focus loss, since equals is called on it, and
    // equal text fires nothing.
    if (!parameter._newValue.equals(theTextField.getText())) {
      parameter._newValue = theTextField.getText();
      parameter._fireValueChanged();
    }
  }
}
