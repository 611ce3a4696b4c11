/*
 * Keeps a registry of ECLTraceListener objects keyed by trace string and fans out ECLTraceEvent
 * objects to them; ECLLog, made by CreateLog, builds the events and calls processEvent. A listener
 * registered under the shared all-events key receives every event. One registered under a
 * component name receives only events whose producer reports that component. Registration, removal
 * and dispatch are synchronized on the class, so the listener table cannot change while another
 * thread is delivering an event.
 */
package com.ibm.eNetwork.ECL.trace;

public class ECLTrace
{
	/**
	 * Listeners registered without a trace string are kept under this key and get every event.
	 * Trace levels are not kept.
	 */
	private static String allListener = "allListener";  
	/**
	 * Maps a trace string to a Vector of listeners; the Vector is created the first time its key
	 * is registered and stays in place, possibly empty, after removals.
	 */
	private static java.util.Hashtable listeners = new java.util.Hashtable();

	//TRACE LEVELS:
	public static final int TRACE_NONE = 0; 
	public static final int TRACE_MINIMUM = 1;
	public static final int TRACE_NORMAL  = 2;
	public static final int TRACE_MAXIMUM = 3; 

	public static final String ECL_RAS_FUNC_NAME = "Host Access Class Library"; 

	public static String SESSION_TRACE_SESSION;
	public static String SESSION_TRACE_PS;
	public static String SESSION_TRACE_FIELD;
	public static String SESSION_TRACE_FIELDLIST;
	public static String SESSION_TRACE_OIA;
	public static String SESSION_TRACE_ERR;
	public static String SESSION_TRACE_XFER;
	public static String SESSION_TRACE_DS;
	public static String SESSION_TRACE_TRANSPORT;
	public static String SESSION_TRACE_OIA_EVENT;
	public static String SESSION_TRACE_PS_EVENT;
	public static String SESSION_TRACE_COMM_EVENT;
	public static String SESSION_TRACE_SCREENRECO_EVENT;
	public static String SESSION_TRACE_SCREENRECODBG_EVENT;
	public static String SESSION_TRACE_SD;
	public static String SESSION_TRACE_SCRN_RECO;
	public static String SESSION_TRACE_PRINTER;

	/**
	 * Built once during class initialization from the fields' values at that moment, so assigning
	 * one of the fields later leaves the array's element unchanged.
	 */
	public static String []SESSION_TRACE_ARRAY =
	{
		SESSION_TRACE_SESSION,
		SESSION_TRACE_PS,
		SESSION_TRACE_FIELD,
		SESSION_TRACE_FIELDLIST,
		SESSION_TRACE_OIA,
		SESSION_TRACE_ERR,
		SESSION_TRACE_XFER,
		SESSION_TRACE_DS,
		SESSION_TRACE_TRANSPORT,
		SESSION_TRACE_OIA_EVENT,
		SESSION_TRACE_PS_EVENT,
		SESSION_TRACE_COMM_EVENT,
		SESSION_TRACE_SCREENRECO_EVENT,
		SESSION_TRACE_SCREENRECODBG_EVENT,
		SESSION_TRACE_SD,
		SESSION_TRACE_SCRN_RECO,
		SESSION_TRACE_PRINTER
	};

	private static boolean traceFlag0 = false; 
	private static boolean traceFlag1 = false; 
	private static boolean traceFlag2 = false; 
	private static boolean traceFlag3 = false; 
	private static boolean traceFlag4 = false; 
	private static boolean traceFlag5 = false; 
	private static boolean traceFlag6 = false; 
	private static boolean traceFlag7 = false; 
	private static boolean traceFlag8 = false; 

	public static boolean RegisterTraceEvent(ECLTraceListener listener)
	{
		return RegisterTraceEvent(listener, allListener); 
	}

	/**
	 * A listener already in the key's Vector (by equals) is not added again, so repeated
	 * registration still gives one notification per key; a null trace string makes Hashtable throw
	 * NullPointerException.
	 */
	public static synchronized boolean RegisterTraceEvent(ECLTraceListener listener, String traceString)
	{
		java.util.Vector v = (java.util.Vector) listeners.get(traceString);
		if (v == null)
			listeners.put(traceString, v = new java.util.Vector());
		if (!v.contains(listener))
			v.addElement(listener);
		return true; 
	}

	public static boolean UnregisterTraceEvent(ECLTraceListener listener)
	{
		return UnregisterTraceEvent(listener, allListener); 
	}

	public static synchronized boolean UnregisterTraceEvent(ECLTraceListener listener, String traceString)
	{
		java.util.Vector v = (java.util.Vector) listeners.get(traceString);
		if (v != null)
			v.removeElement(listener);
		return true; 
	}

	/**
	 * Hands the event to the listeners of all events and to those registered for its component.
	 */
	protected static synchronized boolean processEvent(ECLTraceEvent event)
	{
		// The lists are copied into a fresh Vector, so a listener that registers or unregisters
		// from inside TraceNotifyEvent changes the stored lists without disturbing this loop.
		java.util.Vector all = new java.util.Vector();
		String component = event.GetTraceProducer() == null ? null : event.GetTraceProducer().GetComponent();
		// All-events listeners come first, then the component's. A listener registered under both
		// keys is notified twice. A null producer or component limits delivery to the all-events
		// list.
		for (Object key : new Object[] { allListener, component })
			if (key != null && listeners.get(key) != null)
				all.addAll((java.util.Vector) listeners.get(key));
		for (int i = 0; i < all.size(); i++)
			((ECLTraceListener) all.elementAt(i)).TraceNotifyEvent(event);
		return true; 
	}

	public static boolean SetTraceLevel(String traceString, int traceLvl)
	{
		return true;
	}


	public static int GetTraceLevel(String traceString)
	{
		return 0; 
	}


	/**
	 * A log whose events carry the correlator and name the component log and function port.
	 */
	public static ECLLogInterface CreateLog(String correlator, String log, String port)
	{
		return new ECLLog(correlator, new ECLTraceComp(log, port));
	}
}
