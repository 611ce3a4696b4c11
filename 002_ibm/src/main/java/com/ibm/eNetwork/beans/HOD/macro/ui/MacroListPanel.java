/*
 * Lets the user pick a macro from up to three storage locations. A choice lists the locations
 * registered by the init methods, and the list below shows the macro names of the chosen one.
 * Changing the choice rebuilds the list, and a double click on a name presses OK. Callers read
 * back the chosen name and location number and call removeListeners when finished.
 */
package com.ibm.eNetwork.beans.HOD.macro.ui;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HChoice;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.MacroIOProvider;
import com.ibm.eNetwork.beans.HOD.intf.MacroManagerIntf;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The macros to pick from, by where they are kept (the session, the local library, the server
 * library): a location choice over the list of its macros. A double click picks the macro.
 */
public class MacroListPanel extends HPanel
{
   public static final int SELECT_MODE = 0;

   public HButton btnOk;
   public HButton btnCancel;

   private MacroManagerIntf manager;
   private HChoice location = new HChoice();
   private JList names = new JList();
   /**
    * Macro lists indexed by location number (0 session, 1 local, 2 server). Each element is cast
    * to Properties and its macroName entry is shown.
    */
   private Vector[] macros = new Vector[3];
   /**
    * Maps a position in the location choice to its location number, because locations may be added
    * in any order or skipped. For example, adding session then server gives {0, 2}. Only three
    * locations fit.
    */
   private int[] locationOf = new int[3];
   private ActionListener locationListener = e -> showLocation();
   private MouseAdapter doubleClick = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) { if (e.getClickCount() == 2) btnOk.doClick(); }
   };

   public MacroListPanel(HDialog dialog, Frame frame, NCoDMsgLoader nls, int mode, MacroManagerIntf manager)
   {
      super(new BorderLayout(6, 6));
      this.manager = manager;
      btnOk = new HButton(nls.get("KEY_OK"));
      btnCancel = new HButton(nls.get("KEY_CANCEL"));
      add("North", location);
      add("Center", new JScrollPane(names));
      HPanel buttons = new HPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(btnOk);
      buttons.add(btnCancel);
      add("South", buttons);
      location.addActionListener(locationListener);
      names.addMouseListener(doubleClick);
      this.nls = nls;
   }

   private NCoDMsgLoader nls;

   public void initSessionMacroInfo(Vector info) { addLocation(0, nls.get("KEY_MACRO_SESSION"), info); }
   public void initLocalMacroInfo()              { addLocation(1, nls.get("KEY_MACRO_LOCAL"), list(1)); }
   public void initServerMacroInfo()             { addLocation(2, nls.get("KEY_MACRO_SERVER"), list(2)); }

   private Vector list(int where)
   {
      MacroIOProvider p = manager.getMacroIOProvider(where);
      return p == null ? null : p.listMacros();
   }

   private void addLocation(int where, String label, Vector info)
   {
      // The number is stored under the current item count before the label is added, which is
      // exactly the index the new item receives, so the two stay aligned.
      locationOf[location.getItemCount()] = where;
      // A null list, such as from a location with no IO provider, is stored as empty so
      // showLocation never meets null for a registered location.
      macros[where] = info == null ? new Vector() : info;
      location.addItem(label);
   }

   private void showLocation()
   {
      int i = location.getSelectedIndex();
      Vector v = i < 0 ? new Vector() : macros[locationOf[i]];
      String[] n = new String[v.size()];
      for (int j = 0; j < n.length; ++j)
         n[j] = (String) ((Properties) v.elementAt(j)).get("macroName");
      names.setListData(n);
   }

   public void setSelectedMacroLocation(int where)
   {
      for (int i = 0; i < location.getItemCount(); ++i)
         if (locationOf[i] == where)
            location.setSelectedIndex(i);
      // If several items carry the same number, the last one stays selected. The list is refreshed
      // whether or not a match was found.
      showLocation();
   }

   /** Fills the list of the selected location and selects name in it. */
   public void populateNpreselect(String name)
   {
      showLocation();
      names.setSelectedValue(name, true);
      // When the name is absent, the first macro is selected instead, so a non-empty list always
      // offers a selection.
      if (names.getSelectedIndex() < 0 && names.getModel().getSize() > 0)
         names.setSelectedIndex(0);
   }

   public String getSelectedMacroName()
   {
      return (String) names.getSelectedValue();
   }

   public int getSelectedMacroLocation()
   {
      int i = location.getSelectedIndex();
      return i < 0 ? 0 : locationOf[i];
   }

   public void removeListeners()
   {
      location.removeActionListener(locationListener);
      names.removeMouseListener(doubleClick);
   }
}
