package com.ibm.eNetwork.ECL.event;

import com.ibm.eNetwork.ECL.ECLPS;

/**
*
* ECLPSEvent contains information about the presentation space that has changed.
* The start and end indexes describe the affected part of the presentation space;
* an event created with a type covers the entire presentation space.
*
*/

public class ECLPSEvent extends ECLEvent
	{
	private int type;
	private int start = 0; // deal with the presentation space, not the string.
	private int end = 0; // deal with the presentation space, not the string.

	public ECLPSEvent(Object source)
		{
		super(source);
		// An untyped event starts with start and end at 0 until SetStart and SetEnd are called.
		type = 0;
		}

	public ECLPSEvent(Object source, int type)
		{
		super(source);
		this.type = type;
		start = 1;
		// A typed event covers the whole presentation space, from position 1 to its size, so the
		// source must already be an ECLPS here.
		end = GetPS().GetSize();
		}

	/**
	* The GetType function retrieves the type of this event.
	*/
	public int GetType()
		{
		return type;
		}

	/**
	* The GetPS function retrieves the presentation space causing this event.
	*/
	public ECLPS GetPS()
		{
		// Throws ClassCastException if the event was built with a source that is not an ECLPS.
		return (ECLPS)GetSource();
		}

	/**
	* The SetStart function sets the start index of ECLPS event.
	* 
	* @param start - the start index of this ECLPS event.
	*/
	
	public void SetStart(int start)
		{
		this.start = start;
		}
	/**
	* The GetStart() function retrieves the start index of the affected part of the
	* presentation space.
	*
	 * @see #GetEnd()
	 * @see #SetStart(int)
	 * @see #SetEnd(int)
	*/
	public int GetStart()
		{
		return start;
		}
	/**
	* The GetStartRow() function retrieves the row affected by this event.
	*
	 * @see #GetStart()
	 * @see #GetEndRow()
	*/
	public int GetStartRow()
		{
		// Positions are 1-based and row-major: with 80 columns, position 80 gives row 1 and
		// position 81 gives row 2, so the row is rounded up.
		int row = start / GetPS().GetSizeCols();
		if ((start % GetPS().GetSizeCols()) != 0)
			row++;
		return row;
		}
	/**
	* The GetStartCol() function retrieves the column affected by this event.
	*
	 * @see #GetStart()
	 * @see #GetEndCol()
	*/
	public int GetStartCol()
		{
		// Also 1-based: with 80 columns, position 80 gives column 80 and position 81 gives column
		// 1.
		return (start-1) % GetPS().GetSizeCols() + 1;
		}
	
	/**
	* The SetEnd function sets the end index of ECLPS event.
	* 
	* @param end - the end index of this ECLPS event.
	*/
	public void SetEnd(int end) {this.end = end;}
	
	/**
	* The GetEnd() function retrieves the end index of the affected part of the
	* presentation space.
	*
	 * @see #GetStart()
	 * @see #SetStart(int)
	 * @see #SetEnd(int)
	*/
	public int GetEnd()
		{
		return end;
		}
	/**
	* The GetEndRow() function retrieves the row affected by this event.
	*
	 * @see #GetEnd()
	 * @see #GetStartRow()
	*/
	public int GetEndRow()
		{
		// Same rounding as GetStartRow, applied to the end position.
		int row = end / GetPS().GetSizeCols();
		if ((end % GetPS().GetSizeCols()) != 0)
			row++;
		return row;
		}
	/**
	* The GetEndCol() function retrieves the column affected by this event.
	*
	 * @see #GetEnd()
	 * @see #GetStartCol()
	*/
	public int GetEndCol()
		{
		return (end-1) % GetPS().GetSizeCols() + 1;
		}
	/**
	* The GetCursorVisible() method returns a boolean value that indicates whether the cursor
	* is visible or not. It is true when the cursor is visible; it is false 
	* when the cursor is not visible.
	*
	 * @see ECLPS#GetCursorVisible()
	*/
   public boolean GetCursorVisible()
      {
	  return (GetPS().GetCursorVisible());
      }
	}
