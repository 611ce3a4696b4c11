package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.trace.ECLTraceEvent;
import com.ibm.eNetwork.ECL.trace.ECLTraceListener;

import java.util.Vector;

/**
 * Receives trace events but forwards none; the source and listeners arguments are not stored.
 */
class SessionTraceNotifyHandler  implements ECLTraceListener
{

Object eventSrc;

/**
 * This is the only state kept. No listener list is held, so nothing can be forwarded.
 */
private final Session session;

/**
 * @param session
 * @param source
 * @param listeners
 */
SessionTraceNotifyHandler(Session session,
                      Object source, Vector listeners)
  {
    // Only the session is kept, and eventSrc stays null.
    this.session = session;
  }

  /**
   *
   *  Receive the TraceNotifyEvent; it is not passed on
   *
   */
  public void TraceNotifyEvent(ECLTraceEvent evt)
  {
  }
}
