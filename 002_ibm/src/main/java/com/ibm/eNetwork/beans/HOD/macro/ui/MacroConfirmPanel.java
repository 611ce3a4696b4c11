package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

/**
 * Asks the user to confirm an action (delete, rename) named in its header.
 */
public class MacroConfirmPanel extends MacroDialogPanel
{
   private HLabel header = new HLabel("");

   public MacroConfirmPanel(NCoDMsgLoader nls)
   {
      super(nls);
      // No label, so the row holds only the header text.
      addRow(null, header);
      // Help is hidden here; showHelp can show it again.
      btnHelp.setVisible(false);
   }

   public void setHeader(String text)
   {
      header.setText(text);
   }
}
