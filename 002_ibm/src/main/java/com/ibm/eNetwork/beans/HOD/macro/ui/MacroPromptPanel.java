package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPasswordField;
import com.ibm.eNetwork.HOD.common.gui.HRestrictedTextField;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.util.Vector;
import javax.swing.text.JTextComponent;

/**
 * The prompts of a playing macro: under a header, one entry field per prompt (echoing a
 * character in place of what is typed for passwords), each holding at most the prompt's length.
 */
public class MacroPromptPanel extends MacroDialogPanel
{
   private HLabel header = new HLabel("");
   private Vector fields = new Vector();

   public MacroPromptPanel(Object owner, NCoDMsgLoader nls)
   {
      super(nls);
      add("North", header);
   }

   public void setHeader(String text)
   {
      header.setText(text);
   }

   public void showCancel(boolean show)
   {
      btnCancel.setVisible(show);
   }

   public void addPrompt(String name, String defaultValue, int length)
   {
      // The visible width is held to 1..40 columns while up to the full length can be typed:
      // length 80 shows 40 columns and takes 80 characters, and length 0 shows 1 column.
      HRestrictedTextField f = new HRestrictedTextField(Math.max(1, Math.min(length, 40)));
      f.setMaxLength(length);
      f.setText(defaultValue == null ? "" : defaultValue);
      add(name, f);
   }

   public void addPrompt(String name, String defaultValue, int length, char echo)
   {
      // The password field gets the same width rule, and only a width is set on it.
      HPasswordField f = new HPasswordField(defaultValue == null ? "" : defaultValue, Math.max(1, Math.min(length, 40)));
      f.setEchoChar(echo);
      add(name, f);
   }

   private void add(String name, JTextComponent f)
   {
      // The order fields are added in is the index getPromptValue takes.
      fields.addElement(f);
      addRow(name, f);
   }

   /** The text typed for prompt i, in the order the prompts were added. */
   public String getPromptValue(int i)
   {
      // An index past the last prompt throws ArrayIndexOutOfBoundsException.
      return ((JTextComponent) fields.elementAt(i)).getText();
   }
}
