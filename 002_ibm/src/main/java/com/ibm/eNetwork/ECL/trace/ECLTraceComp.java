/*
 * Names the component and function a log reports for; ECLTrace.processEvent uses the component to
 * pick listeners registered under that trace string.
 */
package com.ibm.eNetwork.ECL.trace;

class ECLTraceComp implements ECLTraceProducer
{
	String component;
	String function;


	public ECLTraceComp(String component, String function)
	{
		this.component = component;
		this.function = function;
	}


	public int GetTraceLevel()
	{
		return 0; 
	}


	public void SetTraceLevel(int level)
	{
	}


	public String GetComponent()
	{
		return component;
	}


	public String GetFunction()
	{
		return function;
	}
}
