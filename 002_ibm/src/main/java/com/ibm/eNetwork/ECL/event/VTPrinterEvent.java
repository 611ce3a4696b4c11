package com.ibm.eNetwork.ECL.event;

/**
 * Printer event carrying a name and a status, which should be one of STARTED, STOPPED, READY or
 * ERROR.
 */
public class VTPrinterEvent extends ECLEvent
	{
	private String name;
	private int status;

	public static final int STARTED = 1;
	public static final int STOPPED = 2;
	public static final int READY = 3;
	public static final int ERROR = 4;

	/**
	* Creates a printer event.
	*
	* @param source The source of the event.
	* @param name The name of the printer event.
	* @param status The status of the event. Use the STARTED, STOPPED,
	* READY and ERROR public fields.
	*/
	public VTPrinterEvent(Object source, String name, int status)
		{
		super(source);
		this.status = status;
		this.name = name;
		}

	/**
	* Returns the status for this printer event. Fields are READY,ERROR,STARTED, STOPPED.
	*/
	public int status()
		{
		return status;
		}

	/**
	* Returns the name of this printer event.
	*/
	public String name()
		{
		return name;
		}
	}
