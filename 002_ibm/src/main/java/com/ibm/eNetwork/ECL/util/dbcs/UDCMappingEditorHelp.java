/*
 * Builds a dialog whose title always comes from the UDC_HELP message, replacing the title
 * argument. The help text becomes HTML with each newline turned into a line break, so the label
 * shows it on several lines.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The editor's help text (UDC message UDC_HELP_TEXT) with a button that hides it.
 */
public class UDCMappingEditorHelp extends HDialog implements ActionListener {
  NCoDMsgLoader msgLoader = new NCoDMsgLoader("UDC");

  UDCMappingEditorHelp(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    setTitle(msgLoader.get("UDC_HELP"));
    setLayout(new BorderLayout());
    add(new HLabel("<html>" + msgLoader.get("UDC_HELP_TEXT").replace("\n", "<br>") + "</html>"), BorderLayout.CENTER);
    HPanel button_row = new HPanel();
    HButton ok = new HButton(msgLoader.get("DLG_BUTTON_OK"));
    ok.addActionListener(this);
    button_row.add(ok);
    add(button_row, BorderLayout.SOUTH);
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    // Any action event, not only OK, hides the dialog. It is hidden rather than disposed, so the
    // same dialog can be shown again.
    setVisible(false);
  }
}
