/*
 * Collects the settings of one prompt to insert into a recorded macro. It shows a name, a default
 * value, a screen row and column as text fields, plus two checkboxes, each on its own row labelled
 * from the message loader. Callers fill the fields through the setters before showing the panel
 * and read them back through the getters afterwards.
 */
package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HCheckbox;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

/**
 * A prompt to record: its name, default value, the screen position its answer goes to, whether it
 * is a password and whether the field is cleared first.
 */
public class MacroInsPromptPanel extends MacroDialogPanel
{
   /** Set by the macro manager while the dialog shows. */
   public boolean nowShowing = false;

   private HTextField name = new HTextField(30), value = new HTextField(30);
   private HTextField row = new HTextField(4), col = new HTextField(4);
   private HCheckbox password, clearField;

   public MacroInsPromptPanel(NCoDMsgLoader nls)
   {
      super(nls);
      addRow(nls.get("KEY_MACRO_PROMPT_NAME"), name);
      addRow(nls.get("KEY_MACRO_PROMPT_DEFAULT"), value);
      addRow(nls.get("KEY_ROW"), row);
      addRow(nls.get("KEY_COLUMN"), col);
      addRow(null, password = new HCheckbox(nls.get("KEY_MACRO_PROMPT_PASSWORD")));
      addRow(null, clearField = new HCheckbox(nls.get("KEY_MACRO_PROMPT_CLEAR")));
   }

   public void setPromptName(String s)        { name.setText(s); }
   public String getPromptName()              { return name.getText(); }
   public void setPromptValue(String s)       { value.setText(s); }
   public String getPromptValue()             { return value.getText(); }
   public void setRow(String s)               { row.setText(s); }
   /**
    * Row and column come back trimmed of surrounding blanks but are not checked as numbers, so a
    * caller that parses them must handle empty or non-numeric text. Name and value are returned
    * exactly as typed.
    */
   public String getRow()                     { return row.getText().trim(); }
   public void setCol(String s)               { col.setText(s); }
   public String getCol()                     { return col.getText().trim(); }
   public void setUsePassword(boolean b)      { password.setSelected(b); }
   public boolean isUsePassword()             { return password.isSelected(); }
   public void setUseClearField(boolean b)    { clearField.setSelected(b); }
   public boolean isUseClearField()           { return clearField.isSelected(); }
}
