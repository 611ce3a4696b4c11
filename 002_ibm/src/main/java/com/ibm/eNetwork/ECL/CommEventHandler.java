/*
 * Routes events to a listener that must implement ECLCommNotify, casting each event's source to
 * ECLConnection. Connection-state, error and stop events each map to one notify call, and any
 * other event type is ignored.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

public class CommEventHandler extends EventHandler {

  public CommEventHandler(Object listener, EventDispatcher dispatcher) {
    super(listener, dispatcher);
  }

  protected boolean processEvent(ECLEvent evt) {
    boolean send_to_team_list = false;
    ECLCommNotify list = (ECLCommNotify) listener;

    if (evt instanceof ECLCommEvent) {
      ECLCommEvent ce = (ECLCommEvent)evt;
      list.NotifyEvent((ECLConnection)ce.GetSource(), ce.connected());
    }
    else
    if (evt instanceof ECLErrorEvent) {
      ECLErrorEvent ee = (ECLErrorEvent)evt;
      list.NotifyError((ECLConnection)ee.GetSource(), ee.errorEvent());
    } 
    else
    if (evt instanceof ECLStopEvent) {
      ECLStopEvent se = (ECLStopEvent)evt;
      list.NotifyStop((ECLConnection)se.GetSource(), se.getReasonCode());
    } 

    // The flag is never set, so this always returns false for every event.
    return send_to_team_list;
  }
}
