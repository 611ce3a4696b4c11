package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HList;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.Insets;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * An extract to record: its name, the marked screen rectangle (top and left row and column,
 * bottom and right row and column) and the planes to extract.
 */
public class MacroInsExtractPanel extends MacroDialogPanel
{
   private HTextField name = new HTextField(30);
   private HTextField top = new HTextField(4), left = new HTextField(4), bottom = new HTextField(4), right = new HTextField(4);
   private JList planes = new JList();

   public MacroInsExtractPanel(NCoDMsgLoader nls)
   {
      super(nls);
      addRow(nls.get("KEY_MACRO_EXTRACT_NAME"), name);
      addRow(nls.get("KEY_MACRO_START_ROW"), top);
      addRow(nls.get("KEY_MACRO_START_COL"), left);
      addRow(nls.get("KEY_MACRO_END_ROW"), bottom);
      addRow(nls.get("KEY_MACRO_END_COL"), right);
      planes.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      addRow(nls.get("KEY_MACRO_PLANES"), planes);
      populatePlaneList(false);
   }

   /** The planes of the session's screen; the DBCS plane only for a DBCS session. */
   public void populatePlaneList(boolean dbcs)
   {
      planes.setListData(dbcs ? new String[] {"TEXT_PLANE", "FIELD_PLANE", "EXFIELD_PLANE", "COLOR_PLANE", "DBCS_PLANE", "GRID_PLANE"}
                              : new String[] {"TEXT_PLANE", "FIELD_PLANE", "EXFIELD_PLANE", "COLOR_PLANE", "GRID_PLANE"});
   }

   public void setExtractName(String s)   { name.setText(s); }
   public String getExtractName()         { return name.getText(); }

   public void setPlanes(int[] selected)
   {
      planes.setSelectedIndices(selected);
   }

   public String[] getPlanes()
   {
      return (String[]) planes.getSelectedValuesList().toArray(new String[0]);
   }

   public void setInsets(Insets i)
   {
      top.setText(String.valueOf(i.top));
      left.setText(String.valueOf(i.left));
      bottom.setText(String.valueOf(i.bottom));
      right.setText(String.valueOf(i.right));
   }

   public Insets getExtractInsets()
   {
      return new Insets(Integer.parseInt(top.getText().trim()), Integer.parseInt(left.getText().trim()),
                        Integer.parseInt(bottom.getText().trim()), Integer.parseInt(right.getText().trim()));
   }

   /** A name, at least one plane, and a rectangle of whole numbers that is not upside down. */
   public boolean checkData()
   {
      try
      {
         Insets i = getExtractInsets();
         return name.getText().trim().length() > 0 && getPlanes().length > 0 && i.top <= i.bottom && i.left <= i.right;
      }
      catch (NumberFormatException e)
      {
         return false;
      }
   }
}
