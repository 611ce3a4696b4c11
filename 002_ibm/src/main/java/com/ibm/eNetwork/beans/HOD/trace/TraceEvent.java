/*
 * Defines a trace event raised by a source object, with a type code and read accessors for its
 * trace details and producer. The ECL constructor converts an ECL event: it passes the ECL
 * producer through the per-producer wrapper cache and forwards the event's type and correlator.
 * Every other constructor chains to the four-argument one, which hands the source to HODEvent.
 */
package com.ibm.eNetwork.beans.HOD.trace;

import com.ibm.eNetwork.ECL.trace.ECLTraceEvent;
import com.ibm.eNetwork.beans.HOD.event.HODEvent;

public class TraceEvent extends HODEvent
{
    /**
     * Action codes for the event type, numbered 0 to 8: registration, entry and exit, messages,
     * logged exceptions and logged messages, and show and hide.
     */
    public static final int REGISTER=0;
    public static final int UNREGISTER=1;
    public static final int TRACEENTRY=2;
    public static final int TRACEEXIT=3;
    public static final int TRACEMESSAGE=4;
    public static final int LOGEXCEPTION=5;
    public static final int LOGMESSAGE=6;
    public static final int SHOW=7;
    public static final int HIDE=8;

    /**
     * Severity and level codes take 9 to 12, so none of them matches an action code above.
     */
    public static final int INFORMATIONAL=9;
    public static final int WARNING=10;
    public static final int ERROR=11;
    public static final int LEVEL=12;
    
    private String traceName;
    private String traceString;
    private int type;
    private String threadID;
    private String correlator;
    private String className;
    private String method;
    private Exception ex;
    private int msgType;
    
    private TraceProducer traceProducer;


    public TraceEvent( Object source, ECLTraceEvent e )
    {
	// Each conversion reuses the cached wrapper for the ECL event's producer, so all events from
	// one producer share a single wrapper.
	this( source, ECLTraceWrapper.getECLTraceWrapper( e.GetTraceProducer() ),
	      e.GetType(), e.GetCorrelator() );
    }
    
    public TraceEvent( Object source, TraceProducer producer, int type, String correlator )
    {
	super( source );
    }
    
    public TraceEvent( Object source, TraceProducer producer, int type,
		       String correlator, String className, String method, String msg )
    {
	this( source, producer, type, correlator );
    }
    
    public TraceEvent( Object source, TraceProducer producer, int type,
		       String correlator, String msg )
    {
	this( source, producer, type, correlator );
    }

    public TraceEvent( Object source, TraceProducer producer, int type,
		       String correlator, String msg, Exception ex )
    {
	this( source, producer, type, correlator );
    }
    
    public TraceEvent( Object source, TraceProducer producer, int type,
		       String correlator, String aStr, int msgType, String threadID )
    {
	this( source, producer, type, correlator );
    }
    
    public String getTraceName()
    {
	return traceName;
    }
    
    public String getTraceString()
    {
	return traceString;
    }
    
    public String getProduct()
    {
	// The product label is a fixed string, the same for every event whatever its source.
	return "HOD V4.0";
    }
    
    public String getThreadID()
    {
	return threadID;
    }

    public Exception getException()
    {
	return ex;
    }
    
    public int getType()
    {
	return type;
    }

    public String getCorrelator()
    {
	return correlator;
    }
	
    public String getClassName()
    {
	return className;
    }

    public String getMethod()
    {
	return method;
    }
	
    public int getMsgType()
    {
	return msgType;
    }
	
    public TraceProducer getTraceProducer() {
	return traceProducer;
    }
};
