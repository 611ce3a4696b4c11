package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The PSEventDispatcher class is responsible for managing the handlers
 * which receive and process ECLPSEvent objects.
 */
public class PSEventDispatcher extends EventDispatcher
{
  // These Vectors contain EventHandlers.
  protected Vector asyncHostHandlers;		// Asynchronous handlers for host events
  protected Vector asyncUserHandlers;		// Asynchronous handlers for user events

  protected boolean trackDirtyPlane = true; // If true track dirty plane.

  protected int	start;			// Start position of update.
  protected int	end;	   		// End position of update.
  protected boolean notifyPSEventsOnOIAUnlockOnlySetting;

	/**
	 * Constructor for the Event dispatcher.  Sets up the host and user
	 * handler lists.
	 *
	 */
  public PSEventDispatcher(Object owner, String eventDispatcherName, ECLSession session)
  {  // Constructor for Events.
    super(owner, eventDispatcherName, session);
    // Allocate memory:
    asyncHostHandlers = new Vector(4);
    asyncUserHandlers = new Vector(4);
  }

  synchronized void setNotifyPSEventsOnOIAUnlockOnly(boolean setting)
  {
    this.notifyPSEventsOnOIAUnlockOnlySetting = setting;
  }

  public synchronized void dispose()
  {
    Enumeration e;
    e = asyncHostHandlers.elements();
    while(e.hasMoreElements())
      ((EventHandler)e.nextElement()).dispose(new ECLStopEvent(owner, 1));
    e = asyncUserHandlers.elements();
    while(e.hasMoreElements())
      ((EventHandler)e.nextElement()).dispose(new ECLStopEvent(owner, 1));
    asyncHostHandlers.removeAllElements();
    asyncUserHandlers.removeAllElements();
    asyncHostHandlers = null;
    asyncUserHandlers = null;
    super.dispose();
  }


  /**
	 * Adds the listener to the user (0) or host (1) handler list, or to the
	 * base dispatcher otherwise.
	 *
	 *  @return a boolean, true if the listener is registered
	 */
  public synchronized boolean addListener(Object obj, int forHost)
  {
    if (disposed)
      return false;
    if (forHost == 0)
      return (addListener(obj, asyncUserHandlers));
    else if (forHost == 1)
      return (addListener(obj, asyncHostHandlers));
    else
      return super.addListener(obj);
  }

  /**
   * Removes the listener from the user (0) or host (1) handler list, or from
   * the base dispatcher otherwise, and sends it a stop event.
   */
  public synchronized void removeListener(Object obj, int forHost)
  {
    if (disposed)
      return;
    ECLStopEvent event = new ECLStopEvent(owner, 1);
    EventHandler handler;
    if (forHost == 0)
      handler = locateHandler(obj, asyncUserHandlers);
    else if (forHost == 1)
      handler = locateHandler(obj, asyncHostHandlers);
    else
      handler = super.locateHandler(obj);
    if (handler != null)
    {
      if (forHost == 0)
        asyncUserHandlers.removeElement(handler);
      else if (forHost == 1)
        asyncHostHandlers.removeElement(handler);
      else
        asyncHandlers.removeElement(handler);
      dispatchEvent(event, handler);
    }
  }


  /**
   * Adds a <code>EventHandler</code> for the listener to the list passed.
   * @param listener <code>Object</code>
   * @param listList <code>Vector</code>
   * @return <code>boolean</code>
   * @see EventDispatcher#addListener
   */
  boolean addListener(Object listener, Vector listList)
  {
    EventHandler eh;

    if ((eh = locateHandler(listener, listList))==null)
    {
      eh = createListener(listener);
      if (eh == null) 
      	return false;
      listList.addElement(eh);
    }
    return true;
  }


  public void dispatchEvent(ECLEvent e)
  {
    dispatchEvent(e, false);
  }

  public void dispatchCursorEvent(ECLEvent e)
  {
    dispatchEvent(e, true);
  }

  /**
	 * Dispatches synchronous and asynchronous event handlers.
	 *
	 */
  public void dispatchEvent(ECLEvent event, boolean dispatchCursor)
  {
    ECLPSEvent e = (ECLPSEvent) event;

    if (disposed)
      return;

    ECLPS eps = e.GetPS();
    ECLSession session = eps.GetParent();   
    if(notifyPSEventsOnOIAUnlockOnlySetting && ((e.GetType() == 1) && session.getContentionResolution() && ((session.GetOIA().GetStatusFlags() & 0x20) == 0x20)))
      return;
    
    // Maintain the update plane. Do not track the update plane
    // if we are dispatching a cursor change event.
    if((! trackDirtyPlane ) || ( dispatchCursor ) ){
      if ( dispatchCursor ) {
        e.SetStart(eps.GetSize());
        e.SetEnd(eps.GetSize()-1);
      }
    }
    else
    {
      synchronized (eps)
      { 
        // Find the dirty range.
        int last = (eps.GetSize() - 1);
        start = 0;
        while (start < last && (eps.UpdatePlane[start]&1) == 0) // Expand from begin
          ++start;
        end = last;
        while (end >= start && (eps.UpdatePlane[end]&1) == 0) // Expand from end
          --end;
        for (int i=start; i <= end; ++i) // Mark all as clean
        {
          eps.UpdatePlane[i] &= 0xFFFE;
        }

        // be 1 based
        ++start;
        ++end;
        e.SetStart(start);
        e.SetEnd(end);
      }
    } 
    synchronized (this)
    {
      if ( disposed )
        return;

      if (e.GetType() == 1)
      {
        dispatchToHandlers(asyncHostHandlers, e);
      }
      else
      	if (e.GetType() == 0)
      	{
          dispatchToHandlers(asyncUserHandlers, e);
      	}
      super.dispatchEvent(event);
    }
  }

  final void dispatchToHandlers(Vector handlerList, ECLPSEvent e)
  {
    Enumeration e3 = handlerList.elements();

    while (e3.hasMoreElements())
      ((EventHandler)e3.nextElement()).addEvent(e);
  }

  /**
   * Find and return the EventHandler for the Listener if listening.
   * @return EventHandler, null if Listener not in Vector
   * @param forA <code>Object</code>
   * @param list <code>Vector</code>
   */
  protected static synchronized EventHandler locateHandler(Object forA, Vector list)
  {
    EventHandler eh;
    Enumeration e = list.elements();
    while (e.hasMoreElements())
    {
      eh = (EventHandler)e.nextElement();
      if (eh.listeningObject() == forA)
        return eh;
    }
    return null;
  }


}
