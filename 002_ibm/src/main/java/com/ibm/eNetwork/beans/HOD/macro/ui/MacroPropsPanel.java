/*
 * Shows a macro's name, description, author and date as four labelled 30-column text fields. The
 * fields are public, so callers fill and read them directly.
 */
package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

/**
 * The properties of a macro: name, description, author and date.
 */
public class MacroPropsPanel extends MacroDialogPanel
{
   public HTextField name = new HTextField(30);
   public HTextField description = new HTextField(30);
   public HTextField author = new HTextField(30);
   public HTextField date = new HTextField(30);

   public MacroPropsPanel(NCoDMsgLoader nls)
   {
      super(nls);
      addRow(nls.get("KEY_MACRO_NAME"), name);
      addRow(nls.get("KEY_DESCRIPTION"), description);
      addRow(nls.get("KEY_MACRO_AUTHOR"), author);
      addRow(nls.get("KEY_MACRO_DATE"), date);
   }
}
