/*
 * Asks the user to confirm replacing one code value with another and setting a third, mapped value
 * to null, then reports the answer to the owning UDCMappingEditor. The type code chooses
 * hexadecimal or decimal text for each number. The current and mapped values are hex for types 0,
 * 1, 6 and 7, and the new value is hex for types 0, 2, 5 and 7. The constructor builds the text
 * from UDC messages, while setParam refills the same two labels for new values with fixed English
 * text. OK calls confirmChange with the three stored values, and Cancel hides the dialog.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class ConfirmDialog extends HDialog implements ActionListener {
  HButton yes;
  HButton no;
  UDCMappingEditor parent;
  int currentValue;
  int changeValue;
  int mapValue;
  HLabel label;
  String msg;
  HLabel label1;
  String msg1;
  Environment env;
  String okstring;
  String castring;
  NCoDMsgLoader msgLoader = new NCoDMsgLoader("UDC");

  ConfirmDialog(HFrame parent, String title, int current, int change, int map, int type) {
    super(parent, title, true);
    this.parent = (UDCMappingEditor) parent;
    env = UDCMappingEditor.env;
    // Replaces the title passed to the constructor with the loaded message.
    setTitle(msgLoader.get("CONFIRM_DLG_TITLE"));

    currentValue = current;
    changeValue = change;
    mapValue = map;

    // Three rows, in the order they are added: the change question, the null question and the
    // button row.
    setLayout(new GridLayout(3, 1));
    if (type == 0 || type == 1 || type == 7 || type == 6) {
      // For example, type 0 with current 255 and change 16 gives "FF" and "10", while type 3 gives
      // "255" and "16". A negative value prints as eight hex digits, so -1 becomes FFFFFFFF.
      // toUpperCase only affects the hex letters.
      msg = msgLoader.get("CONFIRM_DLG_MSG1") + Integer.toHexString(currentValue).toUpperCase();
    }
    else
      msg = msgLoader.get("CONFIRM_DLG_MSG1") + Integer.toString(currentValue).toUpperCase();

    if (type == 0 || type == 2 || type == 5 || type == 7) {
      msg = msg + msgLoader.get("CONFIRM_DLG_MSG1_1") + Integer.toHexString(changeValue).toUpperCase() + " ?";
    }
    else
      msg = msg + msgLoader.get("CONFIRM_DLG_MSG1_1") + Integer.toString(changeValue).toUpperCase() + " ?";

    label = new HLabel(msg);
    add(label);

    if (type == 0 || type == 1 || type == 7 || type == 6) {
      msg1 = msgLoader.get("CONFIRM_DLG_MSG2") +
          Integer.toHexString(mapValue).toUpperCase() + msgLoader.get("CONFIRM_DLG_MSG2_1") + " NULL ?";
    }
    else
      msg1 = msgLoader.get("CONFIRM_DLG_MSG2") +
          Integer.toString(mapValue).toUpperCase() + msgLoader.get("CONFIRM_DLG_MSG2_1") + " NULL ?";

    label1 = new HLabel(msg1);
    add(label1);

    Container button_row = new HPanel();
    okstring = msgLoader.get("DLG_BUTTON_OK");
    AbstractButton ok = new HButton(okstring);
    ok.addActionListener(this);
    button_row.add(ok);
    castring = msgLoader.get("DLG_BUTTON_CANCEL");
    AbstractButton cancel = new HButton(castring);
    cancel.addActionListener(this);
    button_row.add(cancel);
    add(button_row);

    pack();
    Dimension windowSize = getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screenSize.width - windowSize.width) / 2, (screenSize.height - windowSize.height) / 2);

  }

  /**
   * Takes no title and relies on the labels the constructor always creates, so it only refreshes
   * an already built dialog.
   */
  public void setParam(int current, int change, int map, int type) {
    currentValue = current;
    changeValue = change;
    if (type == 0 || type == 1 || type == 7 || type == 6) {
      msg = "Change " + Integer.toHexString(currentValue).toUpperCase();
    }
    else
      msg = "Change " + Integer.toString(currentValue).toUpperCase();

    if (type == 0 || type == 2 || type == 5 || type == 7) {
      msg = msg + " to new " + Integer.toHexString(changeValue).toUpperCase() + " ?";
    }
    else
      msg = msg + " to new " + Integer.toString(changeValue).toUpperCase() + " ?";

    label.setText(msg);

    mapValue = map;
    if (type == 0 || type == 1 || type == 7 || type == 6) {
      msg1 = "And change " + Integer.toHexString(mapValue).toUpperCase() + " to null ?";
    }
    else
      msg1 = "And change " + Integer.toString(mapValue).toUpperCase() + " to null ?";

    label1.setText(msg1);
  }

  public void actionPerformed(ActionEvent e) {
    Object w = e.getActionCommand();
    // OK does not hide the dialog here. The two checks are separate, so a command equal to both
    // labels would run both.
    if (w.equals(okstring))
      ((UDCMappingEditor) this.getParent()).confirmChange(currentValue, changeValue, mapValue);
    if (w.equals(castring))
      this.setVisible(false);
  }
}
