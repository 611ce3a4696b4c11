package candle.fw.pres.dialogs.workflow;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class WorkflowEditorXMLTagPanelHandlerClosure3 extends KeyAdapter {
 
  private final WorkflowEditorXMLTagPanelHandler handler;

  WorkflowEditorXMLTagPanelHandlerClosure3(WorkflowEditorXMLTagPanelHandler handler) {
    this.handler = handler;
  }
  

         public void keyReleased(KeyEvent event) {
            // Redraws after each key that produced a character, except Enter.
            if (event.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
                event.getKeyChar() != KeyEvent.VK_ENTER) {
                handler._redrawGraphic();
                   }
         }

        
         public void keyTyped(KeyEvent event) {
         }
      }
