/*
 * Shows a dialog for choosing a host code page from a fixed table of message keys and code page
 * numbers, and passes the choice to the owning UDCMappingEditor. The constructor fills the table
 * and sorts the numbers with QuickSorter and an IntegerComparator. It labels each entry with its
 * number plus the loaded message, preselects an entry for the default locale, and centres the
 * dialog. OK hides the dialog and calls processCodePageID with the selected text and the table.
 * Cancel and closing the window end the whole program with System.exit.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.IntegerComparator;
import com.ibm.eNetwork.HOD.common.QuickSorter;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HChoice;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;

class CodepageSelectDialog extends HDialog implements ActionListener {
  HChoice choice;
  UDCMappingEditor parent;
  Environment env;
  static String MRIFile = "hod";
  static String MRIFile2 = "UDC";
  Properties property;
  String okstring;
  String castring;
  String helpstr;
  UDCMappingEditorHelp helpDialog;
  NCoDMsgLoader msgLoader = new NCoDMsgLoader(MRIFile);
  NCoDMsgLoader msgLoader2 = new NCoDMsgLoader(MRIFile2);

  CodepageSelectDialog(HFrame parent, String title) {
    super(parent, title, false);

    this.parent = (UDCMappingEditor) parent;
    env = UDCMappingEditor.env;

    // Each key is both the message key for a list label and the lookup key for its number; two
    // keys map to 930, so that number appears twice in the list.
    property = new Properties();

    property.put("KEY_JAPAN_ENGLISH_EX", "939");
    property.put("KEY_JAPAN_KATAKANA", "930");
    property.put("KEY_JAPAN_KATAKANA_EX", "930");
    property.put("KEY_KOREA_EX", "933");
    property.put("KEY_PRC_EX_GBK", "1388");
    property.put("KEY_ROC_EX", "937");
    property.put("KEY_JAPAN_ENGLISH_EX_EURO", "1399");
    property.put("KEY_KOREA_EURO", "1364");
    property.put("KEY_ROC_EURO", "1371");
    property.put("KEY_JAPAN_KATAKANA_EX_EURO", "1390");



    setLayout(new BorderLayout());
    Container container = new HPanel();

    String msg = msgLoader.get("KEY_HOST_CODE_PAGE");
    container.add(new HLabel(msg));

    String str;
    Vector keys = new Vector();
    Vector values = new Vector();
    // keys and values are filled in the same enumeration order, so position n in one matches
    // position n in the other; that order comes from the Properties enumeration and is not sorted.
    Enumeration names = property.propertyNames();

    while (names.hasMoreElements()) {
      str = (String) names.nextElement();
      String value = property.getProperty(str);
      keys.addElement(str);
      values.addElement(value);
    }
    String[] stringArray = new String[values.size()];
    values.copyInto(stringArray);
    QuickSorter sorter = new QuickSorter();
    sorter.setComparator(new IntegerComparator());
    int[] indexArray = sorter.sort(stringArray);
    choice = new HChoice();
    for (int i = 0; i < stringArray.length; i++) {
      // Each label is the number followed by its message, for example "937 " plus the text loaded
      // for KEY_ROC_EX. The key is found through indexArray[i] rather than i because keys stays in
      // enumeration order.
      choice.addItem(stringArray[i] + " " + msgLoader.get((String) keys.elementAt(indexArray[i])));
    }
    Locale current = Locale.getDefault();
    String value = "";

    // Locale.equals needs language and country to match, so zh_TW, zh_CN, ko_KR and ja_JP each
    // pick a code page. Plain "ja", for example, falls through to the printed message and leaves
    // value empty.
    if(current.equals(Locale.TAIWAN )) {
      value = property.getProperty("KEY_ROC_EX");
    }
    else if(current.equals(Locale.CHINA )) {
      value = property.getProperty("KEY_PRC_EX_GBK");
    }
    else if(current.equals(Locale.KOREA )) {
      value = property.getProperty("KEY_KOREA_EX");
    }
    else if(current.equals(Locale.JAPAN )) {
      value = property.getProperty("KEY_JAPAN_KATAKANA");
    }
    else {
      System.out.println("CodepageSelectDialog: This is not a DBCS locale : " + current);
    }

    int j = 0;
    // Finds the first list position holding the chosen number; for ja_JP that is the first "930"
    // entry. With an empty value no position matches, j ends at the length and nothing is
    // selected.
    for (j = 0; j < stringArray.length; j++) {
      if (stringArray[j].equals(value)) break;
    }
    if (j != stringArray.length)choice.select(j);
    container.add(choice);
    add("Center", container);

     Container button_col = new HPanel();
    okstring = msgLoader2.get("DLG_BUTTON_OK");
    AbstractButton ok = new HButton(okstring);
    ok.addActionListener(this);
    castring = msgLoader2.get("DLG_BUTTON_CANCEL");
    AbstractButton cancel = new HButton(castring);
    cancel.addActionListener(this);
    helpstr = msgLoader2.get("UDC_HELP");
    AbstractButton help = new HButton(helpstr);
    help.addActionListener(this);
    button_col.add(ok);
    button_col.add(cancel);
    button_col.add(help);
    add("South", button_col);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
        System.exit(0);
      }
    });

    pack();
    Dimension windowSize = getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // pack has set the real size first; for example, a 1024x768 screen and a 300x150 dialog put
    // the corner at (362, 309).
    setLocation((screenSize.width - windowSize.width) / 2, (screenSize.height - windowSize.height) / 2);
    toFront();

  }

  public void actionPerformed(ActionEvent e) {
    // The event's action command is compared with the three loaded button labels, and a command
    // matching none of them does nothing.
    Object w = e.getActionCommand();
    if (w.equals(okstring)) {
      this.setVisible(false);
      ((UDCMappingEditor) this.getParent()).processCodePageID(choice.getHSelectedItem(), property);
    }
    else if (w.equals(castring)) {
      System.exit(0);
    }
    else if (w.equals(helpstr)) {
      // The help dialog is created and centred over this one on the first press, and is only made
      // visible again on later presses.
      if (helpDialog == null) {

        helpDialog = new UDCMappingEditorHelp(parent, "", true);
        AWTUtil.center(helpDialog, this);
        helpDialog.show();
      }
      else {
        helpDialog.setVisible(true);
      }
    }
  }


}
