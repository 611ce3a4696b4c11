/*
 * Hosts the keyboard remapping editor as two tabs, key assignment and key repetition, both built
 * over the same Data instance and given this panel as their editor. The tabs pass this panel to
 * notifyChanged to mark changes they made themselves. KeyMapEditor also asks it for the KeyRemap
 * that supplies administrator defaults, and for the parent window used by the custom function
 * dialog.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HTabPanel;
import com.ibm.eNetwork.beans.HOD.KeyRemap;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;

import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JTabbedPane;

public class KeyboardRemapEditor extends HPanel
{
   private BaseEnvironment shell;
   private Window parentWindow;
   private HTabPanel tabPanel;
   private KeyMapEditor keyMapEditor;
   /**
    * Null until setKeyRemap is called; while null, KeyMapEditor's Default and Reset find no
    * administrator values to restore.
    */
   private KeyRemap keyRemap = null;

   public KeyboardRemapEditor( BaseEnvironment shell, Data data, Window parentWindow )
   {
      this.shell = shell;
      this.parentWindow = parentWindow;
      keyMapEditor = new KeyMapEditor( shell, data, this );
      TypematicFilterEditor tfe = new TypematicFilterEditor( shell, data, this );
      tabPanel = new HTabPanel();
      tabPanel.addCard( shell.getMessage(
            "keyremap", "KEY_KEY_ASSIGNMENT" ), keyMapEditor );
      tabPanel.addCard( shell.getMessage(
            "keyremap", "KEY_KEY_REPETITION" ), tfe );

      this.setLayout( new GridLayout( 1, 1 ));
      this.add( tabPanel );
   }

   public void setKeyRemap( KeyRemap keyRemap )
   {
      this.keyRemap = keyRemap;
   }

   public KeyRemap getKeyRemap()
   {
      return keyRemap;
   }

   /**
    * Returns the selected tab index, 0 for assignments and 1 for repetition.
    */
   public int getHelpContext()
   {
      // The cast requires the HTabPanel to be a JTabbedPane; otherwise it throws
      // ClassCastException.
      return ((JTabbedPane) tabPanel).getSelectedIndex();
   }

   public String getSelectedFunction()
   {
      return keyMapEditor.getSelectedFunction();
   }

   public String getCategory()
   {
      return keyMapEditor.getCategory();
   }

   public Window getParentWindow()
   {
      return parentWindow;
   }

   public KeyMapEditor getKeyMapEditor()
   {
      return keyMapEditor;
   }
}
