/*
 * Declares a debug window for a session's presentation space that registers as a PS listener and
 * routes newer AWT action and item events into the older Event-based handleEvent and action
 * methods.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.ECL.event.ECLPSListener;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HFrame;

import java.awt.AWTEvent;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

public class PSDebug extends HFrame
  implements ECLPSListener, ActionListener, ItemListener
{
  static final String LICENSE =
    "Licensed Materials - Property of Example Corp\n5648-D70\n" +
    "(C)Copyright Example Corp. 1996, 2002. All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication\n" +
    "or disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Corp.\n\n";

  /**
   * Ten selector codes, numbered 1 to 10.
   */
  public final static int TEXT = 1;
  public final static int COLOR = 2;
  public final static int FIELD = 3;
  public final static int XFIELD = 4;
  public final static int DBCS = 5;
  public final static int GRID = 6;
  public final static int UPDATE = 7;
  public final static int HEX = 8;
  public final static int NLS = 9;
  public final static int HOST = 10;

  private boolean enabled = true;
  private boolean disabled = false;
  private boolean debug = false;
  private boolean listener = false;

  /**
   * Static, so timeout and interval are shared by every PSDebug instance.
   */
  private static int timeout = 25000;
  private static int interval = 2500;
  private int pending, size, counter = 0;

  private ECLSession session;
  private ECLPS ps;

  private HButton button;

  public PSDebug (ECLSession session, int mode)
  {

  }

  public void actionPerformed (ActionEvent event)
  {
    // Wraps the action as an old-style ACTION_EVENT with a null argument.
    handleEvent (new Event (event.getSource(), Event.ACTION_EVENT, null));
  }

  public void itemStateChanged (ItemEvent event)
  {
    // Only selections are forwarded, as LIST_SELECT events; deselections are ignored.
    if  (event.getStateChange() == ItemEvent.SELECTED)
      action (new Event (event.getSource(), Event.LIST_SELECT, null), null);
  }

  public void processEvent (AWTEvent event)
  {
    switch (event.getID())
    {
      // Window closing disposes the frame; no other event ID is acted on here.
      case WindowEvent.WINDOW_CLOSING:
        dispose();
        break;
    }


  }

  public void showWindow ()
  {

  }

  public boolean action (Event event, Object what)
  {
    return true;
  }

  public boolean handleEvent (Event event)
  {
    return true;
  }

  public void PSNotifyEvent (ECLPSEvent event)
  {
  }

  public void PSNotifyStop (ECLPS eclps, int reason)
  {
  }

  public void PSNotifyError (ECLPS ps, ECLErr error)
  {
  }

  /**
   * Called from PSDebugUpdate.run with begin, end and a level value passed as length.
   */
  synchronized void update (int begin, int end, int length)
  {
  }

  public void println (String text)
  {
  }
}
