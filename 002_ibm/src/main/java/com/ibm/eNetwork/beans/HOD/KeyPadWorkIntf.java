/*
 * Declares what KeyPad needs from its keypad work object: setters that choose the session type,
 * code page, shape and pad, and which buttons to drop; font and sizing calls; registration of
 * send-key listeners; and a property-change entry point that KeyPad passes events into.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;

import java.awt.Font;
import java.beans.PropertyChangeEvent;

/** The keypad's buttons and their work, loaded by KeyPad by name (keypad.KeyPadWork). */
public interface KeyPadWorkIntf
{
   public void setSessionType(String sessionType);
   public void setCodePage(String codePage);
   public void setShape(String shape);
   public void setPad(String padNo);
   public void removeButtons(String buttons[]);
   public void resetFont();
   public void setRadioButtonsVisible(boolean visible);
   public void setFont(int width, int height);
   public void setFont(Font f);
   public void sizeToFont();
   public void addSendKeyListener(SendKeyListener sl);
   public void removeSendKeyListener(SendKeyListener sl);
   public void propertyChange(PropertyChangeEvent event);
   public int getPreferredHeight(int width);
   public Font getLargeFont();
   public Font getMediumFont();
}
