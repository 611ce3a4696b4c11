package com.ibm.eNetwork.ECL.event;

/**
* This class provides the ECL Progress Interface specifications.
*
* Progress values are long values.
*/
public class ECLProgressEvent extends ECLEvent
	{
	/**
	 * START, PROGRESS and END are worked out from the counts; CANCEL is only set through the typed
	 * constructor.
	 */
	public static final int START = 0;
	public static final int PROGRESS = 1;
	public static final int END = 2;
	public static final int CANCEL = 3;

	private int type;
	private long unitsDone;
	private long unitsToDo;

	public ECLProgressEvent(Object source, long unitsDone, long unitsToDo)
		{
		super(source);
		this.unitsDone = unitsDone;
		this.unitsToDo = unitsToDo;
		// The END check comes first, so unitsDone and unitsToDo both 0 give END rather than START;
		// for example, 5 of 5 is END, 0 of 5 is START and 3 of 5 is PROGRESS.
		if (unitsDone == unitsToDo)
			type = END;
		else if (unitsDone == 0)
			type = START;
		else
			type = PROGRESS;
		}

	public ECLProgressEvent(Object source, long unitsDone, long unitsToDo, int type)
		{
		this(source, unitsDone, unitsToDo);
		// An explicit type overrides the one worked out from the counts.
		this.type = type;
		}

	/**
	* The GetType function retrieves the type of this event - which may be START,
	* PROGRESS, END, or CANCEL.
	*/
	public int GetType()
		{
		return type;
		}

	/**
	* The GetUnitsDone function retrieves the most current number of units completed
	* for this progress event.
	*/
	public long GetUnitsDone()
		{
		return unitsDone;
		}

	/**
	* The GetUnitsToDo function retrieves the number of units that must be completed
	* for this progress event.
	*/
	public long GetUnitsToDo()
		{
		return unitsToDo;
		}
	}
