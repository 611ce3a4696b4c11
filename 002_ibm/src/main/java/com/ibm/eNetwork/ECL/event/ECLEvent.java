package com.ibm.eNetwork.ECL.event;

/**
 * Base for the ECL events; holds the object that fired the event, which may be null, but toString
 * then fails with a NullPointerException.
 */
public class ECLEvent
{
private Object source;

public ECLEvent(Object source)
	{
	this.source = source;
	}
/**
* The GetSource() function retrieves the source object which contains this event.
*/
public Object GetSource()
	{
	return source;
	}

public String toString()
	{
	return super.toString() + ":  " + source.toString();
	}
}
