/*
 * Collects where a recording is saved. The user either types a name for a new macro or picks an
 * existing one, and also sets description, author, date, an overwrite option, a storage location
 * and two logon options. The location choice holds the session entry at index 0 and, only with
 * local support, a local entry at index 1, so the index doubles as the location number. Changing
 * the location reloads the existing names from the session list or the local provider.
 */
package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HCheckbox;
import com.ibm.eNetwork.HOD.common.gui.HChoice;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.MacroIOProvider;

import java.util.Properties;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * What a recording goes into: a new macro (name, description, author, date) or an existing one
 * (overwritten or appended to), kept in the session (0) or the local library (1), optionally
 * recorded for Express Logon or single sign-on. OK is enabled once a name is given.
 */
public class MacroRecordPanel extends MacroDialogPanel
{
   private JRadioButton newMacro, existing;
   private HTextField name = new HTextField(30), description = new HTextField(30);
   private HTextField author = new HTextField(30), date = new HTextField(30);
   private HChoice existingNames = new HChoice();
   private HChoice location = new HChoice();
   private HCheckbox overwrite, expressLogon, singleSignon;
   private boolean localSupport;
   private Vector sessionMacros = new Vector();
   private MacroIOProvider localProvider;

   public MacroRecordPanel(NCoDMsgLoader nls, boolean localSupport, String localPath)
   {
      super(nls);
      this.localSupport = localSupport;
      ButtonGroup g = new ButtonGroup();
      g.add(newMacro = new JRadioButton(nls.get("KEY_MACRO_NEW"), true));
      g.add(existing = new JRadioButton(nls.get("KEY_MACRO_EXISTING")));
      addRow(null, newMacro);
      addRow(nls.get("KEY_MACRO_NAME"), name);
      addRow(null, existing);
      addRow(nls.get("KEY_MACRO_NAME"), existingNames);
      addRow(null, overwrite = new HCheckbox(nls.get("KEY_MACRO_OVERWRITE")));
      addRow(nls.get("KEY_DESCRIPTION"), description);
      addRow(nls.get("KEY_MACRO_AUTHOR"), author);
      addRow(nls.get("KEY_MACRO_DATE"), date);
      location.addItem(nls.get("KEY_MACRO_SESSION"));
      if (localSupport)
         location.addItem(nls.get("KEY_MACRO_LOCAL") + " (" + localPath + ")");
      addRow(nls.get("KEY_MACRO_LOCATION"), location);
      addRow(null, expressLogon = new HCheckbox(nls.get("KEY_MACRO_EXPRESS_LOGON")));
      addRow(null, singleSignon = new HCheckbox(nls.get("KEY_MACRO_SSO")));
      name.getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate(DocumentEvent e)  { enableOK(); }
         public void removeUpdate(DocumentEvent e)  { enableOK(); }
         public void changedUpdate(DocumentEvent e) { enableOK(); }
      });
      newMacro.addActionListener(e -> enableOK());
      existing.addActionListener(e -> enableOK());
      location.addActionListener(e -> initMacroNamesNList());
   }

   private void enableOK()
   {
      // In new mode the name must be non-empty after trimming. In existing mode an empty list
      // gives a null selection, which also leaves OK disabled.
      btnOK.setEnabled(getName() != null && getName().length() > 0);
   }

   /** The name typed for a new macro, or the existing macro picked. */
   public String getName()
   {
      // newMacro is assigned only in this constructor, after the superclass constructor has run. A
      // call made before then falls back to the inherited component name instead of failing.
      if (newMacro == null)
         return super.getName();
      return isNew() ? name.getText().trim() : (String) existingNames.getSelectedItem();
   }

   public void setName(String s)
   {
      // Same guard here: the name field's initializer runs only after the superclass constructor,
      // so until then the inherited setter is used.
      if (name == null)
         super.setName(s);
      else
         name.setText(s);
   }

   public void setDescription(String s)           { description.setText(s); }
   public String getDescription()                 { return description.getText(); }
   public void setAuthor(String s)                { author.setText(s); }
   public String getAuthor()                      { return author.getText(); }
   public void setDate(String s)                  { date.setText(s); }
   public String getDate()                        { return date.getText(); }
   public void setNew(boolean b)                  { newMacro.setSelected(b); existing.setSelected(!b); }
   public boolean isNew()                         { return newMacro.isSelected(); }
   public boolean isOverwrite()                   { return overwrite.isSelected(); }
   public boolean isExpressLogon()                { return expressLogon.isSelected(); }
   public boolean isSingleSignon()                { return singleSignon.isSelected(); }
   /**
    * An index past the end falls back to the session entry. For example, asking for 1 without
    * local support, where only one item exists, selects 0.
    */
   public void setSaveToLocation(int where)       { location.setSelectedIndex(where < location.getItemCount() ? where : 0); }
   public int getMacroLocation()                  { return location.getSelectedIndex(); }
   public void setSessionMacroProps(Vector props) { sessionMacros = props; }
   public void setLocalIOProvider(MacroIOProvider p) { localProvider = p; }

   public void enableExpressLogon(boolean b)
   {
      expressLogon.setEnabled(b);
      singleSignon.setEnabled(b);
      // Disabling also clears both options, so isExpressLogon and isSingleSignon report false
      // while they are disabled.
      if (!b)
      {
         expressLogon.setSelected(false);
         singleSignon.setSelected(false);
      }
   }

   public void removeAllExisting()
   {
      existingNames.removeAll();
   }

   /** Lists the macros already kept where the recording is to be saved. */
   public void initMacroNamesNList()
   {
      existingNames.removeAll();
      // The local provider is used only when the local entry is chosen and a provider was set;
      // otherwise the session list is shown. A null list leaves the choice empty.
      Vector v = getMacroLocation() == 1 && localProvider != null ? localProvider.listMacros() : sessionMacros;
      for (int i = 0; v != null && i < v.size(); ++i)
         existingNames.addItem((String) ((Properties) v.elementAt(i)).get("macroName"));
   }

   /** A new macro is given the name of one already kept there. */
   public boolean newNameExists()
   {
      // Compares against the names currently in the existing-name choice, so initMacroNamesNList
      // must have run for the current location first.
      for (int i = 0; i < existingNames.getItemCount(); ++i)
      {
         String n = existingNames.getItem(i);
         // Case is ignored and a .mac suffix is allowed, so typing logon matches an entry
         // LOGON.MAC.
         if (n.equalsIgnoreCase(getName()) || n.equalsIgnoreCase(getName() + ".mac"))
            return true;
      }
      return false;
   }
}
