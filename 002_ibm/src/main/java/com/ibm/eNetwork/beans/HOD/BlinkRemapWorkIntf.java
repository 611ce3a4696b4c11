package com.ibm.eNetwork.beans.HOD;

import java.awt.Frame;

/**
 * Operations that BlinkRemap forwards to its work object, which it creates by reflection and then
 * initializes with myInit.
 */
public interface BlinkRemapWorkIntf {
  public void setFrame(Frame frame);
  
  public void myInit();

    public int getBlinkState();

    public long getBlinkColor();

    public boolean getCursorState();
    
    public void accept();
    public void cancel();
    public void reset();
    public void resetFocus();

}
