/*
 * Holds one trace or log record as ECLLog creates it: a kind code from the constants below, the
 * producer and the correlator. Depending on the constructor, it also holds class and method names,
 * text, a message type, an exception and the name of the creating thread. Each richer constructor
 * chains to a simpler one and only adds its own fields, so fields a constructor does not set stay
 * null or 0.
 */
package com.ibm.eNetwork.ECL.trace;

import com.ibm.eNetwork.ECL.event.ECLEvent;

public class ECLTraceEvent extends ECLEvent
{
	public static final int REGISTER 			= 0;
	public static final int UNREGISTER 			= 1;
	public static final int TRACEENTRY 			= 2;
	public static final int TRACEEXIT 			= 3;
	public static final int TRACEMESSAGE 		= 4;
	public static final int LOGEXCEPTION 		= 5;
	public static final int LOGMESSAGE  		= 6;
	public static final int SHOW					= 7;
	public static final int HIDE					= 8;
	public static final int INFORMATIONAL		= 9;
	public static final int WARNING				= 10;
	public static final int ERROR					= 11;
	public static final int LEVEL					= 12;


	private String traceName;
	private String traceString;
	private int type;
	private String threadID;
	private String correlator;
	private String className;
	private String method;
	private Exception ex;
	private int msgType;

	private ECLTraceProducer producer;

	/**
	 * Sets no thread name, so events built only through this constructor report null from
	 * GetThreadID.
	 */
	public ECLTraceEvent(int type, ECLTraceProducer producer, String correlator)
	{
		super(producer);

		this.producer = producer;
		this.type = type;
		this.correlator = correlator;
	}


	public ECLTraceEvent(int type, ECLTraceProducer producer, String correlator, String trace)
	{
		this(type, producer, correlator);
		traceString = trace;

		try
		{
			// Captures the name of the thread constructing the event, which is the thread that
			// called the ECLLog method.
			threadID = Thread.currentThread().getName();
		}
		catch( Exception e )
		{
			threadID = "";
		}
	}


	public ECLTraceEvent(int type, ECLTraceProducer producer, String correlator, String className, String method, String trace)
	{
		this(type, producer, correlator, trace);

		this.className = className;
		this.method = method;
	}


	public ECLTraceEvent(int type, ECLTraceProducer producer, String correlator, String codeLoc, int msgType, String trace)
	{
		this(type, producer, correlator, trace);

		// Log messages reuse the class name field for the code location, so GetClassName returns
		// codeLoc for them.
		className = codeLoc;
		this.msgType = msgType;
	}


	public ECLTraceEvent(int type, ECLTraceProducer producer, String correlator, String codeLoc, Exception ex)
	{
		// Chains to the three-argument constructor because there is no trace text, so the thread
		// name has to be set here instead.
		this(type, producer, correlator);

		className = codeLoc;
		this.ex = ex;

		try
		{
			threadID = Thread.currentThread().getName();
		}
		catch( Exception e )
		{
			threadID = "";
		}
	}


	public String GetTraceName()
	{
		return traceName;
	}


	public String GetTraceString()
	{
		return traceString;
	}


	public String GetProduct()
	{
		return "HOD V4.0";
	}


	public String GetThreadID()
	{
		return threadID;
	}


	public Exception GetException()
	{
		return ex;
	}


	public int GetType()
	{
		return type;
	}


	public String GetCorrelator()
	{
		return correlator;
	}


	public String GetClassName()
	{
		return className;
	}


	public String GetMethod()
	{
		return method;
	}


	public int GetMsgType()
	{
		return msgType;
	}


	public ECLTraceProducer GetTraceProducer()
	{
		return producer;
	}
}
