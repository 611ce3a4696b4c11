package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.beans.HOD.keyremap.Data;
import com.ibm.eNetwork.beans.HOD.keyremap.KeyFilter;

import java.awt.event.KeyEvent;

/**
 * A <CODE>KeyFilter</CODE> extension which is a simple filter whose
 * purpose is to pass along all user input as a key mapping and label
 * forming changing the display label accordingly.
 *
 */
class InputLabelFilter extends KeyFilter
{

  //the <CODE>InputLabel</CODE> for which this object filters
  private final InputLabel label;

  /**
   * Constructs an instance of this object which will be coupled
   * together with the <CODE>inputLabel</CODE> passed as parameter.
   * 
   * @param inputLabel the <CODE>InputLabel</CODE> for which this
   * object will be filtering key events
   */
  InputLabelFilter(InputLabel inputLabel)
  {
    label = inputLabel;
  }

  /**
   * Consumes the <CODE>evt</CODE> and passes it up the filter
   * stack.
   * 
   * @param evt the event passed into the filter
   */
  public void processKeyEvent(KeyEvent evt)
  {
    //consume this evt
    evt.consume();

    super.processKeyEvent(evt);
  }

  /**
   * Overrides super class to label the <CODE>InputLabel</CODE> with
   * the text identifying the <CODE>Data</CODE> key refered to in
   * <CODE>evt</CODE>. Passes this event up the filter stack via a
   * method call into the processKeyEvent() method of this object.
   * 
   * @param evt the event passed into the filter
   */
  public void keyPressed(KeyEvent evt)
  {
    //label the input field to be the same as the shortcut key typed
    label.setText(Data.getText(evt, InputLabel.getEnvironment(label)));
    processKeyEvent(evt);
  }

}
