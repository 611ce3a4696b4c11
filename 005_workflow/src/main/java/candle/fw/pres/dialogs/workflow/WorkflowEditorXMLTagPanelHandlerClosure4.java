package candle.fw.pres.dialogs.workflow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class WorkflowEditorXMLTagPanelHandlerClosure4 extends FocusAdapter {
        
     private final WorkflowEditorXMLTagPanelHandler handler;

  WorkflowEditorXMLTagPanelHandlerClosure4(WorkflowEditorXMLTagPanelHandler handler)
  {
    this.handler = handler;
  }

         /**
          * A permanent focus loss rebuilds the tag; temporary losses are ignored.
          */
         public void focusLost(FocusEvent event) {
            if (event.isTemporary())
               return;
            handler._buildTag();
         }
 }
