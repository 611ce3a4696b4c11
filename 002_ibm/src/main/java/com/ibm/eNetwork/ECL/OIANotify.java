package com.ibm.eNetwork.ECL;

import java.util.Date;

/**
 * class OIANotify
 * This class sends OIA events to ECLScreenReco via NotifyEvent.
 * @see com.ibm.eNetwork.ECL.ECLScreenReco
 */
class OIANotify implements ECLOIANotifyEx
{
  private Object lock = new Object();
  private ECLScreenReco screenReco;
  public int id;

  OIANotify(ECLScreenReco screenReco)  // Constructor.
  {
    this.screenReco = screenReco;
  }
  public void setID(int id)
  {
    this.id = id;
  }
  /*________________________________________________________
    |
    | NotifyEvent
    |
    | Call analyzeEvent via the ScreenReco object.
    |_________________________________________________________*/
  public void NotifyEvent(ECLOIA eventOIA, long state, long changedStatus,
                        String inputData)
  {

    // Get the PS the current call is mapped to .
    synchronized(screenReco.lock)
    {
      if (id != -1)
      {
       ECLSession.macroTracer.macroTracerMessage(MacroTracer.LEVEL2,
            id,
            (new Date()).toString()," OIANotify.NotifyEvent"," calling analyzeEvent: State: "+state+" mask: "+changedStatus+" data: "+inputData);
      }

      screenReco.analyzeEvent(eventOIA.GetParent().GetPS());
    }

  }
  public void NotifyEvent(ECLOIA eventOIA, int state, int changedStatus,
                        String inputData)
  {
    
    NotifyEvent(eventOIA, (long)state, (long) changedStatus, inputData);
  }

  public void NotifyStop(ECLOIA eventOIA, int reason)
  {
  }
  	
  public void NotifyError(ECLOIA errorOIA, ECLErr he)
  {
    screenReco.generateErrors(errorOIA.GetParent().GetPS(), he);
  }

}
