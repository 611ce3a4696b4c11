/*
 * Enables the delete-row button only while the table has at least one selected row, reacting to
 * selection-model events.
 */
package candle.fw.pres.dialogs.workflow;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WorkflowEditorWebServicesPanelHandlerDeleteRowEnabler implements ListSelectionListener {

    private final WorkflowEditorWebServicesPanelHandler.Parameter parameter;
    private final JButton delButton;

    WorkflowEditorWebServicesPanelHandlerDeleteRowEnabler(WorkflowEditorWebServicesPanelHandler.Parameter parameter, JButton delButton) {
      this.parameter = parameter;
      this.delButton = delButton;
    }


                public void valueChanged(ListSelectionEvent e) {
                            // Intermediate events during a drag are skipped, and only the settled
                            // selection updates the button.
                            if (e.getValueIsAdjusting() == false) {
                                // The event source is cast to ListSelectionModel, so this listener
                                // must be registered on the selection model rather than on the
                                // table.
                                ListSelectionModel lsm =
                                    (ListSelectionModel) e.getSource();               
                                this.delButton.setEnabled(!lsm.isSelectionEmpty());
                            }
                        }
                  }
