package candle.fw.pres.dialogs.workflow;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class WorkflowEditorXMLTagPanelHandlerClosure5 extends KeyAdapter {
     
    private final WorkflowEditorXMLTagPanelHandler handler;

    WorkflowEditorXMLTagPanelHandlerClosure5(WorkflowEditorXMLTagPanelHandler handler) {
     this.handler = handler;
    }
  

        public void keyReleased(KeyEvent keyEvent) {

            // The value check box is enabled only when the filter name has non-blank text, and its
            // panel is enabled only while the check box is both enabled and selected.
            if (keyEvent.getSource() == handler._attrFilterName) {

                handler._attrFilterValueCB.setEnabled(handler._attrFilterName.getText().trim().length() > 0);
                handler._enablePanel(handler._attrFilterValuePanel, handler._attrFilterValueCB.isEnabled() && handler._attrFilterValueCB.isSelected());
            }

        // Enter in any field this listener is on rebuilds the tag immediately.
        if (keyEvent.getKeyChar() == KeyEvent.VK_ENTER)
            handler._buildTag();
          }
         }
