/*
 * Passes screen-recognition debug events to the listener's Compared method; other event types are
 * ignored. Any exception, including a failed listener cast, is printed and swallowed, and
 * processEvent always returns false.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;
import com.ibm.eNetwork.ECL.screenreco.event.ECLRecoDebugEvent;
import com.ibm.eNetwork.ECL.screenreco.event.ECLRecoDebugListener;

class RecoDebugEventHandler extends EventHandler
{
  public RecoDebugEventHandler(Object l, EventDispatcher ed)
  {
    super(l, ed);
  }

  protected boolean processEvent(ECLEvent event) 
    {
      try {
        if (event instanceof ECLRecoDebugEvent)
          {
            ECLRecoDebugEvent e = (ECLRecoDebugEvent)event;
            ((ECLRecoDebugListener)listener).Compared(e);
          }
      } catch(Exception ex) {ex.printStackTrace();};
      return false;
  }
}
