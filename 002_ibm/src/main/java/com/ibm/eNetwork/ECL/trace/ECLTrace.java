package com.ibm.eNetwork.ECL.trace;

public class ECLTrace
{
	/**
	 * Every trace call below ignores its arguments and returns a fixed value, so registration,
	 * levels and event dispatch have no effect.
	 */
	private static String allListener = "allListener";  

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
	 * The array is filled when the class initializes, while the SESSION_TRACE_ fields are still
	 * null, so every element stays null even if those fields are assigned later.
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
		return true; 
	}

	public static boolean RegisterTraceEvent(ECLTraceListener listener, String traceString)
	{
		return true; 
	}

	public static boolean UnregisterTraceEvent(ECLTraceListener listener)
	{
		return true; 
	}

	public static boolean UnregisterTraceEvent(ECLTraceListener listener, String traceString)
	{
		return true; 
	}

	protected static boolean processEvent(ECLTraceEvent event)
	{
		return true; 
	}

	public static boolean SetTraceLevel(String traceString, int traceLvl)
	{
		return true;
	}


	/**
	 * Always returns 0, the value of TRACE_NONE, whatever name is asked for.
	 */
	public static int GetTraceLevel(String traceString)
	{
		return 0; 
	}


	/**
	 * Always returns null, so callers must check the result before logging through it.
	 */
	public static ECLLogInterface CreateLog(String correlator, String log, String port)
	{
		return (ECLLogInterface)null;
	}
}
