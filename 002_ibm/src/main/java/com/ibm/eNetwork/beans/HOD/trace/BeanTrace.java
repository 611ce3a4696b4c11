/*
 * Static registry point for trace listeners; getTraceListeners returns the shared Vector itself,
 * which starts out null.
 */
package com.ibm.eNetwork.beans.HOD.trace;

import java.util.Vector;

public class BeanTrace
{
    private static Vector traceListeners = null;


    public static Vector getTraceListeners()
    {
        return traceListeners;
    }

    public static void addTraceListener(TraceListener l)
    { }

    public static void removeTraceListener(TraceListener l)
    {
    }
}
