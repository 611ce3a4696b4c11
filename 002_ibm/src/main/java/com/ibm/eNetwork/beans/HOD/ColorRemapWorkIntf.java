/*
 * Declares what a color remap editor offers its callers: switching the ColorRemapModel, setting a
 * parent Frame, reading element values and the mapped type, handling screen mouse events and
 * registering ColorRemapListeners. It also declares init, accept, cancel, reset, undo and focus
 * actions, plus isModified.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.event.ColorRemapListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseEvent;

import java.awt.Frame;

public abstract interface ColorRemapWorkIntf
{
  public abstract void changeModel(ColorRemapModel paramColorRemapModel);
  
  public abstract void setFrame(Frame paramFrame);

  public abstract long getElementValue(int paramInt1, int paramInt2);
  
  public abstract long getMappedType();
  
  public abstract void mouseEvent(ScreenMouseEvent paramScreenMouseEvent);
  
  public abstract void addColorRemapListener(ColorRemapListener paramColorRemapListener);
  
  public abstract void removeColorRemapListener(ColorRemapListener paramColorRemapListener);

  public abstract void myInit();
  
  public abstract void accept();
  
  public abstract void cancel();
  
  public abstract void reset();
  
  public abstract void undo();
  
  public abstract boolean isModified();

  public abstract void resetFocus();
}
