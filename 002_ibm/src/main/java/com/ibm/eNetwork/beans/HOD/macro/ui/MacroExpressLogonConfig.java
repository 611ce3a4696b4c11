package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.Macro;
import com.ibm.eNetwork.beans.HOD.intf.MacroManagerIntf;

import java.awt.Frame;

/**
 * Express Logon for a macro being recorded: the application ID the host's credentials are
 * mapped under, and where on the screen the user ID and the password go. OK records the
 * application ID action and the two inputs as placeholders the logon fills in at play time.
 */
public class MacroExpressLogonConfig
{
   /** The Express Logon dialog while it shows. */
   public HDialog dlgELFMain;

   private NCoDMsgLoader nls;
   private Macro macro;
   private Frame frame;
   private boolean help = true;

   public MacroExpressLogonConfig(MacroManagerIntf manager, NCoDMsgLoader nls, Macro macro)
   {
      this.nls = nls;
      this.macro = macro;
   }

   public void enableHelpButtons(boolean enable)
   {
      // This is read only when a dialog is built, so it does not change a dialog already showing.
      help = enable;
   }

   public void setFrame(Frame frame)
   {
      // This frame owns the next dialog built.
      this.frame = frame;
   }

   public void showApplicationIDPanel()
   {
      showApplicationIDPanel(false);
   }

   /** Shows the dialog; for single sign-on no application ID is asked for. */
   public void showApplicationIDPanel(boolean singleSignon)
   {
      final MacroDialogPanel p = new MacroDialogPanel(nls) { };
      final HTextField appID = new HTextField(20), userRow = new HTextField(4), userCol = new HTextField(4),
                       pwRow = new HTextField(4), pwCol = new HTextField(4);
      if (!singleSignon)
         p.addRow(nls.get("KEY_MACRO_APPL_ID"), appID);
      p.addRow(nls.get("KEY_MACRO_USERID_ROW"), userRow);
      p.addRow(nls.get("KEY_MACRO_USERID_COL"), userCol);
      p.addRow(nls.get("KEY_MACRO_PASSWORD_ROW"), pwRow);
      p.addRow(nls.get("KEY_MACRO_PASSWORD_COL"), pwCol);
      p.showHelp(help);
      dlgELFMain = new HDialog(frame, nls.get("KEY_MACRO_EXPRESS_LOGON"), false);
      dlgELFMain.add("Center", p);
      p.btnOK.addActionListener(e -> {
         try
         {
            // All four positions are parsed before anything is inserted, so a field that is not a
            // whole number leaves the macro untouched and the dialog open.
            int uRow = Integer.parseInt(userRow.getText().trim()), uCol = Integer.parseInt(userCol.getText().trim());
            int pRow = Integer.parseInt(pwRow.getText().trim()), pCol = Integer.parseInt(pwCol.getText().trim());
            // The application ID action goes in ahead of the two inputs, and only when the dialog
            // asked for it.
            if (!singleSignon)
               macro.insertCustomAction(Macro.APPLICATION_ID, appID.getText());
            macro.insertInput(Macro.ELFUSERID, uRow, uCol, true, false);
            macro.insertInput(Macro.ELFPASSWORD, pRow, pCol, true, false);
            // The dialog closes only after all three inserts succeed.
            dlgELFMain.dispose();
         }
         catch (Exception x)
         {
            // A failure is logged in the record-error state and the dialog stays up so the user
            // can correct a field.
            macro.logExceptionEntry("MacroExpressLogonConfig: " + x, null, Macro.STATE_RECORD_ERROR);
         }
      });
      p.btnCancel.addActionListener(e -> dlgELFMain.dispose());
      dlgELFMain.pack();
      dlgELFMain.setVisible(true);
   }
}
