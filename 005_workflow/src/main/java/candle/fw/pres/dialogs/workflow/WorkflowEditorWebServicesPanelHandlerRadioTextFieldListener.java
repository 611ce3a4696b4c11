/*
 * Copies a radio button's companion text field into the parameter's new value whenever the field
 * loses focus.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class WorkflowEditorWebServicesPanelHandlerRadioTextFieldListener extends FocusAdapter {
  
  private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

  WorkflowEditorWebServicesPanelHandlerRadioTextFieldListener(WorkflowEditorWebServicesPanelHandler.Parameter parameter) {
    this.parameter = parameter;
  }



 public void focusLost(FocusEvent event) {


                JTextField theSource = (JTextField)event.getSource();

                // Temporary focus losses are not filtered out here, and no value-changed
                // notification is fired.
                parameter._newValue = theSource.getText();

                System.out.println("_newValue is <"+parameter._newValue+">");
 }
}
