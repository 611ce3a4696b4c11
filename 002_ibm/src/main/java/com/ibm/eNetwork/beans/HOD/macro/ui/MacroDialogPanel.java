/*
 * Base panel for the macro manager's dialogs: subclasses call addRow to stack label and component
 * rows in a grid-bag body, and callers attach listeners to the public OK, Cancel and Help buttons
 * on the right-aligned bar below it.
 */
package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The layout the macro manager's dialog panels share: labelled rows over OK, Cancel and Help.
 */
abstract class MacroDialogPanel extends HPanel
{
   public HButton btnOK;
   public HButton btnCancel;
   public HButton btnHelp;

   protected NCoDMsgLoader nls;
   protected HPanel body = new HPanel(new GridBagLayout());
   protected HPanel buttons = new HPanel(new FlowLayout(FlowLayout.RIGHT));
   /**
    * The next free grid row; addRow increments it, so rows appear in call order.
    */
   private int rows = 0;

   MacroDialogPanel(NCoDMsgLoader nls)
   {
      super(new BorderLayout());
      this.nls = nls;
      btnOK = new HButton(nls.get("KEY_OK"));
      btnCancel = new HButton(nls.get("KEY_CANCEL"));
      btnHelp = new HButton(nls.get("KEY_HELP"));
      buttons.add(btnOK);
      buttons.add(btnCancel);
      buttons.add(btnHelp);
      add("Center", body);
      add("South", buttons);
   }

   public void showHelp(boolean show)
   {
      btnHelp.setVisible(show);
   }

   /** A row of the panel: the label (none when null) and the component beside it. */
   protected Component addRow(String label, Component c)
   {
      GridBagConstraints g = new GridBagConstraints();
      g.gridy = rows++;
      g.insets = new Insets(3, 6, 3, 6);
      g.anchor = GridBagConstraints.WEST;
      // With a null label column 0 stays empty, and the component still goes to column 1, in line
      // with labelled rows.
      if (label != null)
         body.add(new HLabel(label), g);
      g.gridx = 1;
      // The component fills its cell across, and weight 1 gives column 1 the panel's extra width.
      g.fill = GridBagConstraints.HORIZONTAL;
      g.weightx = 1;
      body.add(c, g);
      return c;
   }
}
