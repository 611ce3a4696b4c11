/*
 * Gathers how a recorded screen is to be recognised. It shows a keyword text field, four
 * checkboxes choosing which screen features count toward a match (cursor, field count, input field
 * count, OIA) and a timeout field, each on its own labelled row. Setters pre-fill the choices and
 * getters read them back once the user is done.
 */
package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HCheckbox;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

/**
 * What a recorded screen is recognised by (the smart wait): a keyword on the screen, the cursor
 * position, the field counts, the OIA, and how long to wait for it.
 */
public class MacroInsScreenDescPanel extends MacroDialogPanel
{
   private HTextField keyword = new HTextField(30);
   private HCheckbox cursor, numFields, numInputFields, oia;
   private HTextField timeout = new HTextField(8);

   public MacroInsScreenDescPanel(NCoDMsgLoader nls)
   {
      super(nls);
      addRow(nls.get("KEY_MACRO_KEYWORD"), keyword);
      addRow(null, cursor = new HCheckbox(nls.get("KEY_MACRO_CURSOR")));
      addRow(null, numFields = new HCheckbox(nls.get("KEY_MACRO_NUMFIELDS")));
      addRow(null, numInputFields = new HCheckbox(nls.get("KEY_MACRO_NUMINPUTFIELDS")));
      addRow(null, oia = new HCheckbox(nls.get("KEY_MACRO_OIA")));
      addRow(nls.get("KEY_MACRO_TIMEOUT"), timeout);
   }

   public void setKeyword(String s)              { keyword.setText(s); }
   public String getKeyword()                    { return keyword.getText(); }
   public void setUseCursor(boolean b)           { cursor.setSelected(b); }
   public boolean isUseCursor()                  { return cursor.isSelected(); }
   public void setUseNumFields(boolean b)        { numFields.setSelected(b); }
   public boolean isUseNumFields()               { return numFields.isSelected(); }
   public void setUseNumInputFields(boolean b)   { numInputFields.setSelected(b); }
   public boolean isUseNumInputFields()          { return numInputFields.isSelected(); }
   public void setUseOIA(boolean b)              { oia.setSelected(b); }
   public boolean isUseOIA()                     { return oia.isSelected(); }
   /**
    * The timeout can only be read, not preset, and comes back as trimmed text. It is not parsed
    * here, so an empty or non-numeric value reaches the caller unchanged.
    */
   public String getTimeout()                    { return timeout.getText().trim(); }
}
