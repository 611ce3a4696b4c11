/*
 * Enables a toggle button's companion text field only while the toggle is selected, updating on
 * every change event from the toggle.
 */
package candle.fw.pres.dialogs.workflow;

import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WorkflowEditorWebServicesPanelHandlerToggleTextFieldEnabler implements ChangeListener {

  private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

  WorkflowEditorWebServicesPanelHandlerToggleTextFieldEnabler(WorkflowEditorWebServicesPanelHandler.Parameter parameter) {
    this.parameter = parameter;
  }


   public void stateChanged(ChangeEvent e) {
                            JToggleButton theToggle = (JToggleButton) e.getSource();
                            // Each toggle this listens to must carry a JTextField under its
                            // "TextField" client property.
                            JTextField theTextField = (JTextField)theToggle.getClientProperty("TextField");
                            theTextField.setEnabled(theToggle.isSelected());
  }
}
