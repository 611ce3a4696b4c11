/*
 * Adapts an ECL trace producer to the TraceProducer interface by forwarding level, component and
 * function calls to it. getECLTraceWrapper keeps one wrapper per producer in a shared static
 * Hashtable, so repeated lookups for the same producer return the same instance.
 */
package com.ibm.eNetwork.beans.HOD.trace;

import com.ibm.eNetwork.ECL.trace.ECLTraceProducer;

import java.util.Hashtable;

class ECLTraceWrapper implements TraceProducer
{

	static Hashtable wrappers;
	private ECLTraceProducer producer;

    protected ECLTraceWrapper( ECLTraceProducer producer ){
		this.producer = producer;
    }


    public static ECLTraceWrapper getECLTraceWrapper( ECLTraceProducer producer ){
		// The table is created on the first lookup. Hashtable rejects a null key, so passing a
		// null producer throws.
		if(wrappers == null)
			wrappers = new Hashtable(30);

		ECLTraceWrapper myWrapper = (ECLTraceWrapper)wrappers.get(producer);

		if(myWrapper == null){
			myWrapper = new ECLTraceWrapper( producer );
			wrappers.put(producer, myWrapper);
		}
		return myWrapper;
    }

	public int getTraceLevel()
	{
		return producer.GetTraceLevel();
	}


	public void setTraceLevel(int level)
	{
		producer.SetTraceLevel(level);
	}


    public java.lang.String getComponent(){
		return producer.GetComponent();
    }

    public java.lang.String getFunction(){
		return producer.GetFunction();
    }

}
