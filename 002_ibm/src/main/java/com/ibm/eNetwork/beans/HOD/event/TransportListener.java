package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/**
 * Receives the transport events (start, stop, data) of a session's connection.
 */
public interface TransportListener extends EventListener
{
   /**
    * Every transport event, whatever its kind, arrives through this one method.
    */
   public void transportHandler(TransportEvent event);
}
