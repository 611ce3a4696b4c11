package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;
import com.ibm.eNetwork.ECL.trace.ECLLogInterface;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Fans events out to handlers built for one event type. Sync handlers get each event directly on
 * the caller's thread. Async handlers get it queued for the manager's threads.
 */
public class EventDispatcher
{
    // Async Handlers do not wait for the listening object to complete processing
    // of the event before returning.
    protected Vector asyncHandlers;

    // SyncHandlers wait for the listening object to complete processing
    // of the event before returning.

    // This mode of operation should be used with great care.
    private Vector syncHandlers;
    protected Object owner;
    protected ECLSession session;
    protected String eventType;
    protected boolean disposed = false;
    protected ECLLogInterface logRASObj = null;
    protected String className = this.getClass().getName();

    // Delay in milliseconds handed to OIAEventHandlers before they deliver
    // their events.
    protected long delayIfNotInContentionResolutionMode = 0;

    /**
     * Static, so the setting is shared by every dispatcher.
     */
    protected static boolean PStrace=false;


    /**
     * This sets the number of milliseconds that an OIA event will be delayed before
     * being delivered.
     * @param millisecondDelay a positive, non-zero value to set the delay to.  A value
     *        of zero indicates that no delay will be introduced.
     */
    public void setOIAEventDelay(
        long millisecondDelay)
    {
        // Newly created OIA handlers read this stored value in createListener. The loops below
        // update the handlers that already exist.
        delayIfNotInContentionResolutionMode = millisecondDelay;

        // now traverse the synchronous OIA event handlers and set their delay value
        Enumeration elements = syncHandlers.elements();
        EventHandler current = null;
        while (elements.hasMoreElements())
        {
            // if this is not an OIAEventHandler, skip it
            current = (EventHandler) elements.nextElement();
            if (current instanceof OIAEventHandler)
                ((OIAEventHandler)current).setDelay(millisecondDelay);
        }

        // now traverse the asynchronous OIA event handlers and set their delay value
        elements = asyncHandlers.elements();
        while (elements.hasMoreElements())
        {
            current = (EventHandler) elements.nextElement();
            if (current instanceof OIAEventHandler)
                ((OIAEventHandler)current).setDelay(millisecondDelay);
        }
    }

    // constructor

    /**
     * The Default Constructor for EventDispatcher. An object needs to call
     * the addListener method to receive events.
     * @param owner the owner of this event
     */
    public EventDispatcher(Object owner, String typeString,ECLSession session)
    {
        eventType = typeString;
        this.session = session;
        this.owner = owner;
        asyncHandlers = new Vector(12);
        syncHandlers = new Vector(6);
    }

    /**
     * Disposes the dispatcher and all of its listeners. This is the same
     * as sending a stop event.
     */
    public synchronized void dispose()
    {
        // A second call has no effect. After this, the vectors and owner are nulled, and the
        // public entry points check disposed before touching them.
        if (disposed)
            return;
        // first handle the synchronous handlers
        Enumeration enum_txt = syncHandlers.elements();
        EventHandler thisHandler;
        while (enum_txt.hasMoreElements())
        {
            thisHandler = (EventHandler) enum_txt.nextElement();
            // Each handler gets its own stop event. A sync handler ignores dispose, because its
            // dispose acts only when syncHandler is false.
            thisHandler.dispose(new ECLStopEvent(owner, ECLStopEvent.NORMAL));
        }

        // now handle the async handlers
        enum_txt = asyncHandlers.elements();
        while (enum_txt.hasMoreElements())
        {
            thisHandler = (EventHandler) enum_txt.nextElement();
            thisHandler.dispose(new ECLStopEvent(owner, ECLStopEvent.NORMAL));
        }

        // now everything is cleared
        asyncHandlers.removeAllElements();
        syncHandlers.removeAllElements();

        // now get rid of references to the vectors so the garbage collector can get
        // the objects
        asyncHandlers = null;
        syncHandlers = null;
        owner = null;
        disposed = true;
    }

    /**
     * This makes the listener listen to this event dispatcher.
     * @param listening The object that will receive events
     * @return true if listening was successful. False otherwise
     */
    public synchronized boolean addListener(Object listening)
    {
        if (disposed)
            return false;

        // Matching is by identity, so registering the same listener twice keeps a single handler
        // and still reports success.
        if (locateHandler(listening) != null)
            return true;
        boolean didIt = true;

        // createListener returns null for an event type it does not recognize, and addListener
        // then returns false.
        EventHandler newHandler = createListener(listening);
        if (newHandler != null)
        {
            // now, check to see if the handler is sync or async
            if (newHandler.isSyncHandler())
                syncHandlers.addElement(newHandler);
            else
                asyncHandlers.addElement(newHandler);
        }
        else
            didIt = false;
        return didIt;
    }


    /**
     * Sends a stop event to the listeningHandler and wakes up the listening object
     * @param listeningObject The one who is to be stopped
     */
    public synchronized void removeListener(Object listeningObject)
    {
        if (disposed)
            return;
        // The event is built with the current owner, before the handler lookup.
        ECLStopEvent stopEvent = new ECLStopEvent(owner, ECLStopEvent.NORMAL);

        // now let's get the actual handler
        EventHandler evHandler = locateHandler(listeningObject);

        if (evHandler != null)
        {
            // A sync handler is stopped and removed at once. An async handler only gets the stop
            // queued, and it removes itself through handlerStopped once that event is processed.
            if (evHandler.isSyncHandler())
            {
                // now pass the event to the handler
                evHandler.processEvent(stopEvent);

                // now remove it from our list
                syncHandlers.removeElement(evHandler);
            }
            else
                // now pass the event
                dispatchEvent(stopEvent, evHandler);
        }
    }

    /**
     * This method is called by a handlerObject cleanly shutting itself
     * down. The class needs to call this to ensure that this dispatcher
     * does not try to dispatch more events to it While the handler is
     * shutting down.
     * <<<INTERNAL>>>
     * @param evh the handler that is stopping itself
     */
    public synchronized void handlerStopped(EventHandler evh)
    {
        // Guarded because dispose may already have nulled the vector.
        if (asyncHandlers != null)
            asyncHandlers.removeElement(evh);
    }

    /**
     * This method creates special listeners depending on the eventType of this
     * dispatcher. Override this in your subclasses to create your own.
     * @return EventHandler an instance that handles the events for this class.
     */
    protected EventHandler createListener(Object listening)
    {
        // Only the five type strings below produce a handler. They must match the typeString given
        // to the constructor exactly.
        EventHandler newListener = null;

        if (eventType.equals("ECLCommEvent"))
            newListener = new CommEventHandler(listening, this);
        else if (eventType.equals("ECLOIAEvent")){
            newListener = new OIAEventHandler(listening, this);
            // hand the current OIA delay to the new handler
            ((OIAEventHandler)newListener).setDelay(
                        delayIfNotInContentionResolutionMode);
        }
        else if (eventType.equals("ECLPSEvent"))
        {
            newListener = new PSEventHandler(listening, this);
        }
        else if (eventType.equals("ECLScreenRecoEvent"))
        {
            newListener = new RecoEventHandler(listening, this);
        }
        else if (eventType.equals("ECLRecoDebugEvent"))
        {
            newListener = new RecoDebugEventHandler(listening, this);
        }

        return newListener;
    }


    /**
     * Dispatches an event to all the currently registered listeners
     * @param e The event to dispatch
     */
    public synchronized void dispatchEvent(ECLEvent e)
    {
        if (disposed)
            return;

        // Sync handlers run before the async queues are filled, so for each event they see it
        // first.
        if (!syncHandlers.isEmpty())
            processSyncEvent(e);

        // now, async event processing
        if (!asyncHandlers.isEmpty())
        {
            EventHandler evh = null;
            Enumeration enum_txt = asyncHandlers.elements();
            while (enum_txt.hasMoreElements())
            {
                evh = (EventHandler) enum_txt.nextElement();
                // addEvent queues the event and wakes a pooled thread; it does not run the
                // listener here.
                evh.addEvent(e);
            }
        }
    }

    /* This method delivers the event to the handlers that specified that they
       wanted synchronous event processing.  This is done by passing each handler
       the event directly through the processEvent() method on the handler object
    */

    private synchronized void processSyncEvent(ECLEvent evt)
    {
        Enumeration enum_txt = syncHandlers.elements();
        EventHandler evh = null;

        while (enum_txt.hasMoreElements())
        {
            evh = (EventHandler) enum_txt.nextElement();

            // now, process the event directly
            evh.processEvent(evt);
        }
    }

    /**
     * Dispatches an event to all the specified listener
     * @param e The event to dispatch
     * @param evh the only EventHandler that should get this event. This should
     *            be obtained by calling locateHandler or using one that
     *            you already have.
     */
    protected synchronized void dispatchEvent
        (ECLEvent e, EventHandler evh)
    {
        // Skips the disposed check, so the caller must pass a handler obtained from this
        // dispatcher.
        evh.addEvent(e);
    }


    /**
     * This method locates and returns an EventHandler for a particular listening
     * object. If the listener Object is found, it returns its EventHandler. Otherwise
     * it returns null.
     * @param listening the object to locate
     */
    protected synchronized EventHandler locateHandler(Object listening)
    {
        // evh is reset to null on every mismatch, so null is returned when no handler's listener
        // is the same object.
        EventHandler evh = null;
        boolean found = false;
        Enumeration enum_txt = syncHandlers.elements();

        // first, search through the synchronous handlers
        while ((!found) && (enum_txt.hasMoreElements()))
        {
            evh = (EventHandler) enum_txt.nextElement();
            if (evh.listeningObject() == listening){
                found = true;
            }else
                evh = null;
        }

        // now search through asynchronous handlers if it was not found
        enum_txt = asyncHandlers.elements();
        while ((!found) && (enum_txt.hasMoreElements()))
        {
            evh = (EventHandler) enum_txt.nextElement();
            if (evh.listeningObject() == listening)
                found = true;
            else
                evh = null;
        }
        return evh;
    }

    // tracing stuff

    public static void setTraceLevel(String className, int level){
    }
    /**
     * Tracing levels are not stored. The setter does nothing and the getter always returns 0.
     */
    public static int getTraceLevel(String className){
        return 0;
    }
}
