package com.ibm.eNetwork.ECL.trace;

class ECLTraceComp implements ECLTraceProducer
{
	String component;
	String function;


	/**
	 * Both arguments are dropped, so GetComponent and GetFunction always return null.
	 */
	public ECLTraceComp(String component, String function)
	{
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
