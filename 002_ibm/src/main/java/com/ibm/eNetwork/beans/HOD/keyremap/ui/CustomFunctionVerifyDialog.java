/*
 * Asks the user to confirm deleting a custom function, using a dialog with OK and Cancel buttons.
 * Both constructors store the environment and parent dialog before calling init, which builds the
 * localized title and buttons and centres the dialog on the parent dialog. actionPerformed records
 * whether OK was pressed, and the caller reads that afterwards through isOK.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Displays a prompt to the user regarding the deletion of a custom function.
 */

public class CustomFunctionVerifyDialog extends HODDialog
{

  private BaseEnvironment           environment;
  private HDialog                   parentDialog;
  private com.ibm.eNetwork.HOD.common.gui.HButton    okButton;
  private com.ibm.eNetwork.HOD.common.gui.HButton    cancelButton;
  /**
   * Becomes true only when the OK button fires an action, so any other way of closing the dialog
   * reads as not confirmed.
   */
  private boolean                   okSelected       = false;

  public CustomFunctionVerifyDialog(BaseEnvironment environment, String text, HDialog parentDialog)
  {
    super(text, parentDialog);
    this.environment = environment;
    this.parentDialog = parentDialog;
    // init reads environment and parentDialog, so both fields must be assigned before this call.
    init();
  }

  public CustomFunctionVerifyDialog(BaseEnvironment environment, String text, Frame parent, HDialog parentDialog)
  {
    super(text, parent);
    this.environment = environment;
    this.parentDialog = parentDialog;
    init();
  }

  public void init()
  {
    setTitle(environment.getMessage("keyremap", "KEY_CONFIRM_DELETION_TITLE"));

    okButton = new com.ibm.eNetwork.HOD.common.gui.HButton(environment.nls("KEY_OK"));
    okButton.setAccessDesc(environment.getMessage("hod", "KEY_OK_DESC"));

    cancelButton = new com.ibm.eNetwork.HOD.common.gui.HButton(environment.nls("KEY_CANCEL"));
    cancelButton.setAccessDesc(environment.getMessage("hod", "KEY_CANCEL_DESC"));

    addButton(okButton);
    addButton(cancelButton);

    pack();

    // The dialog is centred on parentDialog even when the Frame constructor supplied a different
    // owner.
    AWTUtil.center(this, parentDialog);
  }

  /**
   * Override of default method
   */
  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == okButton)
    {
      okSelected = true;
    }
    // The flag is set before the base class handles the event, so the choice is already recorded
    // by the time that handling runs.
    super.actionPerformed(evt);
  }

  public boolean isOK()
  {
    return okSelected;
  }
}
