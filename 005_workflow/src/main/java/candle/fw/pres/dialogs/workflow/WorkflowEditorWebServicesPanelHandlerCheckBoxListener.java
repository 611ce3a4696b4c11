/*
 * Keeps the shared set of selected values in step with a check box: ticking adds the box's value
 * and unticking removes it. The value is taken from the box's "Value" client property. If that is
 * absent, it comes from the text of a JTextField stored under the "TextField" client property, and
 * failing that from the box's own label.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

class WorkflowEditorWebServicesPanelHandlerCheckBoxListener implements ActionListener {

  private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

  WorkflowEditorWebServicesPanelHandlerCheckBoxListener(WorkflowEditorWebServicesPanelHandler.Parameter parameter) {
    this.parameter = parameter;
  }

          public void actionPerformed(ActionEvent e) {

                                // While the shared _ignoreStateChanges flag is set, events leave
                                // the selection set untouched.
                                if (this.parameter._ignoreStateChanges)
                                    return;

                                JCheckBox theCB = (JCheckBox)e.getSource();
                                String theValue = (String)theCB.getClientProperty("Value");

                                if (theValue == null) {
                                    JTextField theTextField =
                                        (JTextField) theCB.getClientProperty("TextField");
                                    if (theTextField != null)
                                        theValue = theTextField.getText();
                                    else
                                        theValue = theCB.getText();
                                }

                                // Empty values are never added or removed. Example: a ticked box
                                // whose field holds "abc" adds "abc", and a box whose field is
                                // blank changes nothing.
                                if (theValue.length() > 0) {
                                    if (theCB.isSelected())
                                        parameter._selectedValues.add(theValue);
                                    else
                                        parameter._selectedValues.remove(theValue);
                                }
      }
       
   }
