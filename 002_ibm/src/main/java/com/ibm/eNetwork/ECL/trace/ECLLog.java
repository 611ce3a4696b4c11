/*
 * Turns trace and log calls into ECLTraceEvent objects stamped with this log's correlator and
 * producer, and hands each one to ECLTrace.processEvent, which delivers it to registered
 * listeners. The traceEntry overloads join their parameters' toString values with " , " and all go
 * through processTraceEntry. Exit, message, log-message and exception calls each build their own
 * event kind. Every boolean method here returns true.
 */
package com.ibm.eNetwork.ECL.trace;

class ECLLog implements ECLLogInterface
{
  private String correlator; 
  /**
   * Its GetComponent value is the key ECLTrace uses to find component-specific listeners for this
   * log's events.
   */
  private ECLTraceProducer producer; 

  protected ECLLog(String correlator, ECLTraceProducer producer)
  {
    this.correlator = correlator; 
    this.producer = producer; 
  }

  public void traceEntry(String className, String methodName, String traceString)
  {
    processTraceEntry(className, methodName, traceString); 
  }


  public void traceEntry(String className, String methodName, Object param)
  { 
    // A null param throws NullPointerException here before any event is made, and the same holds
    // for every param of the overloads below.
    processTraceEntry(className, methodName, param.toString()); 
  }

  public void traceEntry(String className, String methodName, Object param1, Object param2)
  {
    // For example, "a" and Integer 5 give the trace string "a , 5".
    processTraceEntry(className, methodName, param1.toString() + " , " + param2.toString()); 
  } 

  public void traceEntry(String className, String methodName, Object param1, Object param2, Object param3)
  {
    processTraceEntry(className, methodName, param1.toString() + " , " + param2.toString()
                                             + " , " + param3.toString()); 
  }

  public void traceEntry(String className, String methodName, Object param1, Object param2, Object param3, 
                         Object param4)
  {
    processTraceEntry(className, methodName, param1.toString() + " , " + param2.toString()
                                             + " , " + param3.toString() + " , " + param4.toString()); 
  }

  private void processTraceEntry(String className, String methodName, String traceString)
  {
    ECLTrace.processEvent(new ECLTraceEvent(ECLTraceEvent.TRACEENTRY, producer,
                                             correlator, className, methodName, traceString));
  }

  public void traceExit(String className, String methodName, String traceString)
  {
		ECLTrace.processEvent(new ECLTraceEvent(ECLTraceEvent.TRACEEXIT, producer,
														 correlator, className, methodName, traceString));
  }


  public boolean traceMessage(String traceString)
  {
    ECLTrace.processEvent(new ECLTraceEvent(ECLTraceEvent.TRACEMESSAGE, producer,
                                             correlator, traceString)); 
    return true; 
  }


  public boolean traceMessage(String methodName, String traceString)
  {
    // Emits two separate TRACEMESSAGE events, the first carrying the method name and the second
    // the text, so listeners see them as two messages.
    traceMessage(methodName); 
    traceMessage(traceString); 
    return true; 
  }


  /**
   * The message type and ID travel in the event, and codeLoc lands in the event's class name
   * field.
   */
  public synchronized boolean logMessage(String codeLoc, int msgType, String messageID)
  {
		ECLTrace.processEvent(new ECLTraceEvent(ECLTraceEvent.LOGMESSAGE, producer,
														 correlator, codeLoc, msgType, messageID));
		return true;
  }

	public boolean logException(String codeLoc, Exception ex)
  {
		ECLTrace.processEvent(new ECLTraceEvent(ECLTraceEvent.LOGEXCEPTION, producer,
														 correlator, codeLoc, ex));
		return true; 
	}

}
