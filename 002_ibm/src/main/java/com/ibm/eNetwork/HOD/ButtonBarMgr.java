package com.ibm.eNetwork.HOD;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * The host program's manager of a session's tool bar, handed to ButtonBar.setMgr; the bar tells it
 * which button the keyboard pressed.
 */
public interface ButtonBarMgr
{
   /**
    * c is the tool bar button that the keyboard pressed.
    */
   public void setCurrComp(Component c);

   public void mouseReleased(MouseEvent e);
}
