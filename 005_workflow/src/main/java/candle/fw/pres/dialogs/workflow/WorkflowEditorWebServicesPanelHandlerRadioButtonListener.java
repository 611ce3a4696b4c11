/*
 * Sets the parameter's new value when a radio button is chosen. The value is the button's "Value"
 * client property, else the text of the JTextField under its "TextField" client property, else the
 * button's label. The value is stored in _newValue without calling _fireValueChanged.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

class WorkflowEditorWebServicesPanelHandlerRadioButtonListener implements ActionListener {

  private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

  WorkflowEditorWebServicesPanelHandlerRadioButtonListener (WorkflowEditorWebServicesPanelHandler.Parameter parameter) {
    this.parameter = parameter;
  }



  public void actionPerformed(ActionEvent e) {
                                JRadioButton theRB =
                                    (JRadioButton) e.getSource();

                                // Only a selected button updates the value; an action on an
                                // unselected one leaves _newValue as it was.
                                if (theRB.isSelected()) {

                                    parameter._newValue = (String)theRB.getClientProperty("Value");

                                    // A button without a fixed value takes its field's text at the
                                    // moment of selection.
                                    if (parameter._newValue == null) {

                                        JTextField theTextField =
                                            (JTextField) theRB.getClientProperty("TextField");

                                        if (theTextField != null)
                                            parameter._newValue = theTextField.getText();
                                        else
                                            parameter._newValue = theRB.getText();
                                    }

                                    System.out.println("new value is <"+parameter._newValue+">");
                                }
  }
}
