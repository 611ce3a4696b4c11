package ice.net;

import java.io.Serializable;
import java.util.EventObject;

public class HttpURLConnectionEvent extends EventObject 
implements Serializable {
    
    /**
     * Event phases in the order a request passes through them; the constructor rejects every other
     * value, so a new phase must also be added to its check.
     */
    public static final int REQUEST_PREPARED = 1;
    public static final int REQUEST_SENT = 2;
    public static final int RESPONSE_RECEIVED = 3;
    
    protected boolean consumed;
    
    private HttpRequest request;
    private HttpResponse response;
    private int eventType;
    
    /**
     * Convenience form for phases that have no response yet; the response is left null.
     */
    public HttpURLConnectionEvent(Object source, int eventType,
        HttpRequest request) throws IllegalArgumentException {
    
        this(source, eventType, request, null);
    }
    public HttpURLConnectionEvent(Object source, int eventType,
        HttpRequest request, HttpResponse response) 
        throws IllegalArgumentException {
    
        super(source);
        
        // Only the three phase constants are accepted, so getEventType never returns anything
        // else.
        if ((eventType != REQUEST_PREPARED)
        && (eventType != REQUEST_SENT)
        && (eventType != RESPONSE_RECEIVED)) {
        
            throw new IllegalArgumentException(
            "unknown evenType: " + eventType);
        }
        
        // Every event carries a request, so getRequest never returns null; only the response may
        // be absent.
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        
        this.eventType = eventType;
        this.request = request;        
        this.response = response;
    }
    
    /**
     * Consumes this event. Callers may check by using
     * <code>isConsumed</code> if further processing is necessary.
     */    
    public void consume() {
        // The flag is only ever set, never cleared, so once consumed an event stays consumed.
        consumed = true;
    }
    
    /**
     * Returns an identifier that describes the event type.
     * @return an identifier defining the event type
     */    
    public int getEventType() {
        return eventType;
    }
    
    /**
     * Returns the request that is associated with the event.
     * @return the request that is associated with the event
     */    
    public HttpRequest getRequest() {
        return request;
    }
    
    /**
     * Returns the response that is associated with the event or <b>null</b>.
     * @return the response that is associated with the event or <b>null</b>
     */    
    public HttpResponse getResponse() {
        return response;
    }
    
    /**
     * Checks whether this event is consumed.
     *
     * @return <b>true</b> if this event is consumed
     */    
    public boolean isConsumed() {
        return consumed;
    }
}
