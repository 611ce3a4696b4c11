/*
 * Builds a modal three-row dialog (prompt label, eight-column field, OK/Cancel row). On OK it
 * parses the field in the radix picked by operation and forwards the number to the owning editor.
 * setParam sets mode, label and field together, so it must run before each showing; the
 * constructor calls it once. Cancel only hides the dialog, and OK itself does not hide it.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for a target code. In change mode OK hands (code, entered, shown value) to
 * processChangeValue; in search mode it hands (entered, operation) to processSearchValue.
 * operation: 0 host, 1 host hankaku, 2 PC, 3 JIS; host and PC codes are hex, the others decimal.
 */
public class UDCChangeDialog extends HDialog implements ActionListener {
  UDCMappingEditor parent;
  int code;
  int listValue;
  int operation;
  boolean change;
  HLabel label;
  HTextField field;
  String okstring;
  String castring;
  NCoDMsgLoader msgLoader = new NCoDMsgLoader("UDC");

  UDCChangeDialog(HFrame parent, String title, int code, int value, int mapped, int operation) {
    this(parent, title, code, value, mapped, operation, true);
  }

  UDCChangeDialog(HFrame parent, String title, int code, int value, int mapped, int operation, boolean change) {
    super(parent, title, true);
    // The frame must really be a UDCMappingEditor, or this cast throws ClassCastException.
    this.parent = (UDCMappingEditor) parent;
    setLayout(new GridLayout(3, 1));
    label = new HLabel("");
    add(label);
    field = new HTextField(8);
    add(field);
    Container button_row = new HPanel();
    okstring = msgLoader.get("DLG_BUTTON_OK");
    HButton ok = new HButton(okstring);
    ok.addActionListener(this);
    button_row.add(ok);
    castring = msgLoader.get("DLG_BUTTON_CANCEL");
    HButton cancel = new HButton(castring);
    cancel.addActionListener(this);
    button_row.add(cancel);
    add(button_row);
    setParam(code, value, mapped, operation, change);
    pack();
  }

  public void setParam(int code, int value, int mapped, int operation) {
    setParam(code, value, mapped, operation, true);
  }

  public void setParam(int code, int value, int mapped, int operation, boolean change) {
    this.code = code;
    this.operation = operation;
    this.change = change;
    // The code in the prompt is always hex, whatever the operation; for example, code 0xD041 shows
    // "Change D041 to:".
    label.setText(change ? "Change " + Integer.toHexString(code).toUpperCase() + " to:" : "Search:");
    setChangeValue(value);
  }

  public void setChangeValue(int value) {
    // The shown value is kept so that OK can hand it back as the third argument of
    // processChangeValue.
    listValue = value;
    // For example, 0xFA40 shows as "FA40" for operation 2 (PC), but as "64064" for operation 3
    // (JIS).
    field.setText(hex() ? Integer.toHexString(value).toUpperCase() : Integer.toString(value));
  }

  boolean hex() {
    return operation == 0 || operation == 2;
  }

  public void actionPerformed(ActionEvent e) {
    // The buttons are told apart by comparing the action command with their captions; if both
    // captions were equal, both branches below would run.
    Object w = e.getActionCommand();
    if (w.equals(okstring)) {
      int entered;
      try {
        // With radix 16, "fa40" and "FA40" both give 64064, but a "0x" prefix does not parse.
        // Surrounding blanks are trimmed first.
        entered = Integer.parseInt(field.getText().trim(), hex() ? 16 : 10);
      } catch (NumberFormatException ex) {
        entered = 0;   // no valid code is 0, so the editor gives its notice
      }
      if (change)
        parent.processChangeValue(code, entered, listValue);
      else
        parent.processSearchValue(entered, operation);
    }
    if (w.equals(castring))
      this.setVisible(false);
  }
}
