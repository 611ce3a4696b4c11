/*
 * Shows a macro's XML in a monospaced text area. OK parses the text with a new MacroParser bound
 * to the macro: on success it keeps the screens, sets buttonPressed to 1 and closes; on failure it
 * shows the first error's line and text in the status line and stays open. Cancel closes with
 * buttonPressed still 0, and Help sends a HelpEvent to each registered HelpListener. mouseEvent
 * and boxSelected write screen positions to the status line.
 */
package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.Macro;
import com.ibm.eNetwork.beans.HOD.MacroScreens;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import com.ibm.eNetwork.beans.HOD.event.ScreenEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseEvent;
import com.ibm.eNetwork.beans.HOD.intf.MacroManagerIntf;
import com.ibm.eNetwork.beans.HOD.macro.parser.MacroParser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits a macro in its XML form. OK reads the text back (a parse error is shown with its line and
 * the dialog stays); the macro manager then takes getMacroScreens when getButtonPressed is 1.
 * Positions clicked or marked on the screen show in the status line.
 */
public class MacroEditor extends HDialog
{
   private Macro macro;
   private boolean newMacro;
   /**
    * Stays 0 unless accept succeeds, so Cancel or closing the window reads as not confirmed.
    */
   private int buttonPressed = 0;
   private MacroScreens screens;
   private JTextArea text = new JTextArea(24, 80);
   private HLabel status = new HLabel(" ");
   private Vector helpListeners = new Vector();

   public MacroEditor(Frame frame, Macro macro, String title, MacroManagerIntf manager, boolean isHOD)
   {
      super(frame, title, true);
      this.macro = macro;
      NCoDMsgLoader nls = macro.nls;
      String code = macro.getMacro();
      // A macro with null or empty code counts as new and starts from an empty HAScript element
      // named after the macro.
      newMacro = code == null || code.length() == 0;
      text.setText(newMacro ? "<HAScript name=\"" + macro.getMacroName() + "\">\n</HAScript>\n" : code);
      // Puts the caret at the start so the view opens at the top of the text.
      text.setCaretPosition(0);
      text.setFont(new Font("Monospaced", Font.PLAIN, 12));
      HButton ok = new HButton(nls.get("KEY_OK")), cancel = new HButton(nls.get("KEY_CANCEL")), help = new HButton(nls.get("KEY_HELP"));
      ok.addActionListener(e -> accept());
      cancel.addActionListener(e -> dispose());
      help.addActionListener(e -> {
         for (int i = 0; i < helpListeners.size(); ++i)
            ((HelpListener) helpListeners.elementAt(i)).helpRequest(new HelpEvent(this, 0));
      });
      HPanel buttons = new HPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(ok);
      buttons.add(cancel);
      buttons.add(help);
      HPanel south = new HPanel(new BorderLayout());
      south.add("Center", status);
      south.add("East", buttons);
      add("Center", new JScrollPane(text));
      add("South", south);
      pack();
   }

   /** Reads the text; closes with button 1 when it parses, else shows the first error. */
   private void accept()
   {
      MacroParser parser = new MacroParser();
      parser.setMacroBean(macro);
      parser.setMacro(text.getText(), true);
      if (parser.isError())
      {
         MacroParseEvent e = parser.getError();
         Enumeration en = e.parseStats();
         // isError means the parser created its event when adding a stat, so at least one element
         // is there.
         MacroParseStat s = (MacroParseStat) en.nextElement();
         status.setText(s.getLineNum() + ": " + s.getLineText());
         return;
      }
      screens = parser.getParsedMacro();
      // Set before dispose so the manager reads 1 once the dialog has closed.
      buttonPressed = 1;
      dispose();
   }

   public void display()
   {
      setVisible(true);
   }

   public int getButtonPressed()
   {
      return buttonPressed;
   }

   public boolean isNewMacro()
   {
      return newMacro;
   }

   public MacroScreens getMacroScreens()
   {
      return screens;
   }

   public void addHelpListener(HelpListener l)
   {
      helpListeners.addElement(l);
   }

   public void removeHelpListener(HelpListener l)
   {
      helpListeners.removeElement(l);
   }

   public void mouseEvent(ScreenMouseEvent e)
   {
      status.setText(e.getRow() + "," + e.getCol());
   }

   public void boxSelected(ScreenEvent e)
   {
      Insets i = e.getInsets();
      // Example: insets top 2, left 5, bottom 4, right 20 show as 2,5 - 4,20.
      status.setText(i.top + "," + i.left + " - " + i.bottom + "," + i.right);
   }
}
