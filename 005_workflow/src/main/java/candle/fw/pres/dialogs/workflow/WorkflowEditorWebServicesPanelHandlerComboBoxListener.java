/*
 * Turns a combo box selection into the parameter's new value and notifies through
 * _fireValueChanged. Only SELECTED events count, so the DESELECTED half of a change is ignored.
 * Nothing happens while _ignoreStateChanges is set.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class WorkflowEditorWebServicesPanelHandlerComboBoxListener implements ItemListener {

    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;

    WorkflowEditorWebServicesPanelHandlerComboBoxListener (WorkflowEditorWebServicesPanelHandler.Parameter parameter) {
        this.parameter = parameter;                     
    }
 
    

    public void itemStateChanged(ItemEvent e) {

      if (e.getStateChange() == ItemEvent.SELECTED &&
         !parameter._ignoreStateChanges) {

        // The combo box is read from the parameter's _component rather than the event source, so
        // this listener must be attached to that same component.
        JComboBox comboBox = (JComboBox)parameter._component;

        System.out.println("Selected index <"+comboBox.getSelectedIndex()+">");

        System.out.println("Number of items <"+comboBox.getItemCount()+">");

        Object selectedObject = comboBox.getSelectedItem();

        if (selectedObject != null) {

          String newItem = null;

          // When _CTApplications is set, the value is the second field of an ApplAffinPair item,
          // cast to String. Any other item type leaves newItem null, which is still stored and
          // fired.
          if (parameter._CTApplications) {

            if (selectedObject instanceof WorkflowEditorWebServicesPanelHandler.ApplAffinPair)
              newItem = (String)((WorkflowEditorWebServicesPanelHandler.ApplAffinPair)selectedObject).second;

          }
          else
            newItem = selectedObject.toString();

          System.out.println("newItem <"+newItem+"> _newValue <"+parameter._newValue+")");

          parameter._newValue = newItem;
          parameter._fireValueChanged();
        }
        
      }
    }
}
