package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.PkgCapability;

/**
 * This class holds a snapshot of the planes of the presentation space (PS).
 **/
public class ECLPSUpdate implements ECLConstants {
	/**
	 * Text constant kept in the class; nothing in this class reads it.
	 */
	static final String COPYRIGHT =
        "Licensed Materials - Property of Example Corp.\n" +
        "5648-D70\n" +
        "(C)Copyright Example Corp. 1996, 2002. All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication\n" +
        "or disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Example Corp.\n\n";

	private boolean unused = false;

/**
 * Field for storing an array of text characters.
 */
	protected char[] TextUpdate = null;
/**
 * Field for storing an array of color information.
 */
     protected char[] ColorUpdate = null;
/**
 * Field for storing an array of color attributes information.
 */
	protected char[] ColorAttributesUpdate = null;
/**
 * Field for storing an array of field attribute characters.
 */
   protected char[] FieldUpdate = null;
/**
* Field for storing an array of extended field attribute characters.
*/
   protected char[] ExfieldUpdate = null;
 /**
 * Field for storing an array of DBCS information.
 */
     protected char[] DBCSUpdate = null;

/**
 * Field for storing an array of grid definitions.
 */
 
 	protected char[] GridUpdate = null; 
	/**
	 * ThaiUpdate and HindiUpdate are never filled by init, so getThai and getHindi return null
	 * unless a subclass sets them.
	 */
	protected int[] ThaiUpdate = null; 
	protected int[] HindiUpdate = null; 

/**
 * Range and length of the snapshot, filled in by the constructors.
 */
	protected int begin,end,Length;

	/**
	 * Cursor values are captured once in init and are not refreshed when the PS changes later.
	 */
	protected int cursorRow,cursorColumn;
	protected int cursorLinear;
	protected int sessiontype;

/**
 * Constructor that create update planes. Only those planes specified in the  <code>planes</code>
 * input parameter will be created.
 *
 * @param planes a short that contains the bitpatterns of the planes, logically ORed
 * together to create a mask.
 * @param fullScreen a boolean value indicating the update should be full or not
 * @param ps a reference to the <code>ECLPS</code> instance that needs create the planes.
 */
	protected ECLPSUpdate (short planes, boolean fullScreen, ECLPS ps)
	 {
		// Delegates with ECLPS_thread false; the ps_thread flag passed on to init is true, so the
		// update bits of the copied range are cleared.
		this(planes, fullScreen, ps, false);
	 }
	
	protected ECLPSUpdate (short planes, boolean fullScreen, ECLPS ps, boolean ECLPS_thread)
	 {
		// Only this constructor passes ps_thread true; the others leave UpdatePlane untouched.
		init(planes,fullScreen,ps, true, ECLPS_thread);
	 }

/**
 * Constructor that accepts the planes that need to be created as input. Only those planes
 * specified as part of the planes input are created and returned.
 *
 * @param start - The starting position to use in calculating the plane data from the PS
 * @param end - The ending position to use in calculating the plane data from the PS
 * @param planes - a short that contains the bitpatterns of the planes, logically ORed
 * together to create a mask.
 * @param ps - a reference to the <code>ECLPS</code> instance that needs create the planes.
 */
	protected ECLPSUpdate(int start, int end, short planes, ECLPS ps)
	 {
		this(start, end, planes, ps, false);
	 }
	
	protected ECLPSUpdate(int start, int end, short planes, ECLPS ps, boolean ECLPS_thread)
	 {
		// Callers give one-based positions; they are stored zero-based, and GetStart/GetEnd add
		// the 1 back. Example: start 1, end 80 gives begin 0, end 79, Length 80.
		this.begin = start-1;
		this.end = end-1;
		

		// A negative history view position means the view is scrolled back, so the caller's range
		// is dropped and the whole screen is taken.
		if (ps.getHistoryViewPos() < 0)  // in history view - do full updates
		{
			init(planes, true, ps, false, ECLPS_thread);
		}
		else
		{
			init(planes, false, ps, false, ECLPS_thread);
		}
	 }

/**
 * Constructor that takes in as input the PS planes that it should obtain the update data from.
 * A full update is done when the session is in history view.
 *
 * @param int planes - a short that contains the bitpatterns of the planes, logically ORed
 * together to create a mask.
 * @param ps a reference to the <code>ECLPS</code> instance that needs create the planes.
 */
	protected ECLPSUpdate(short planes, ECLPS ps)
	 {
		this(planes, ps, false);
	 }
	
	protected ECLPSUpdate(short planes, ECLPS ps, boolean ECLPS_thread)
	 {
		// Without a range, begin and end stay 0 unless fullScreen is chosen, so a live-view
		// snapshot here covers one position (Length 1).
		if (ps.getHistoryViewPos() < 0)
		{
			// session is in scrollBack mode so do full updates
			init(planes,true,ps, false, ECLPS_thread); 
		}else
		{
			init(planes,false, ps, false, ECLPS_thread); 
		}
	 }

/**
 * Initializes the plane data from the PS.
**/
	protected void init(short planes, boolean fullScreen, ECLPS ps, boolean ps_thread)
	{
		init(planes,fullScreen,ps,ps_thread, false);
	}

	protected void init (short planes, boolean fullScreen, ECLPS ps, boolean ps_thread,
			     boolean ECLPS_thread)
	{
		// chArrCnt is the index into the update arrays; it runs from 0 while i runs from begin to
		// end.
		int chArrCnt = 0;
		char[] TextPlane = ps.TextPlane;
		char[] HostPlane = ps.HostPlane;
		char[] CharAttrHostPlane = ps.CharAttrHostPlane;
		char[] ColorPlane = ps.ColorPlane;
		char[] ColorAttributesPlane = ps.ColorAttributesPlane;
		char[] FieldPlane = ps.FieldPlane;
		char[] ExfieldPlane = ps.ExfieldPlane;
		char[] DBCSPlane = ps.DBCSPlane;
		char[] GridPlane = ps.GridPlane;
		char[] UpdatePlane = ps.UpdatePlane;
		cursorRow = ps.GetCursorRow();
		cursorColumn = ps.GetCursorCol();
		cursorLinear = ps.GetCursorPos();
		sessiontype = ps.getSessionType();

		// history planes, used when in history view
		char[] historyTextPlane = null;
		char[] historyHostPlane = null;
		char[] historyCharAttrHostPlane = null;
		char[] historyColorPlane = null;
		char[] historyColorAttributesPlane = null;
		char[] historyExfieldPlane = null;
		char[] historyFieldPlane  = null;
		char[] historyDBCSPlane = null;
		char[] historyGridPlane  = null;
		char[] historyUpdatePlane  = null;

		historyTextPlane = ps.historyTextPlane;
		historyHostPlane = ps.historyHostPlane;
		historyCharAttrHostPlane = ps.historyCharAttrHostPlane;
		historyColorPlane = ps.historyColorPlane;
		historyColorAttributesPlane = ps.historyColorAttributesPlane;
		historyExfieldPlane = ps.historyExfieldPlane;
		historyFieldPlane = ps.historyFieldPlane;
		historyDBCSPlane = ps.historyDBCSPlane;
		historyGridPlane = ps.historyGridPlane;
		historyUpdatePlane = ps.historyUpdatePlane;

			boolean viewinghistory = false;
			// History planes are used only when history is enabled and the view is scrolled back;
			// otherwise the live planes are read directly.
			if (ps.isHistoryEnabled() && ps.getHistoryViewPos() < 0)
				viewinghistory = true;
			// determine outgoing data size
			if (fullScreen)
			{
				// Full screen covers positions 0 to GetSize()-1, so Length equals the PS size.
				this.begin = 0;
				this.end = ps.GetSize()-1;
			}

			Length = end - this.begin +1;
			
			// With Length 0 or less no plane is allocated, every getter returns null, and the
			// update bits are left set.
			if(Length > 0)
			{
				// Each plane mask bit is tested separately; planes not asked for stay null.
				if ((planes & 0x0001) == 0x0001)
				{
					TextUpdate=new char[Length];
					if (viewinghistory) // in history view mode
						copyHistoryPlane(ps, TextUpdate,TextPlane,historyTextPlane);
					else
							System.arraycopy(TextPlane,this.begin,TextUpdate,0,Length);
				}
				if ((planes & 0x0002) == 0x0002)
				{
					ColorUpdate=new char[Length];
					if (viewinghistory) // in history view mode
						copyHistoryPlane(ps, ColorUpdate,ColorPlane,historyColorPlane);
					else
							System.arraycopy(ColorPlane,this.begin,ColorUpdate,0,Length);
				}
				if ((planes & 0x0200) == 0x0200)
				{
					ColorAttributesUpdate=new char[Length];
					if (viewinghistory) // in history view mode
						copyHistoryPlane(ps, ColorAttributesUpdate,ColorAttributesPlane,historyColorAttributesPlane);
					else
							System.arraycopy(ColorAttributesPlane,this.begin,ColorAttributesUpdate,0,Length);
				}
				if ((planes & 0x0010) == 0x0010)
				{
					FieldUpdate=new char[Length];
					if (viewinghistory) // in history view mode
						copyHistoryPlane(ps, FieldUpdate,FieldPlane,historyFieldPlane);
					else
							System.arraycopy(FieldPlane,this.begin,FieldUpdate,0,Length);
				}
				if ((planes & 0x0020) == 0x0020)
				{
					ExfieldUpdate=new char[Length];
					if (viewinghistory) // in history view mode
						copyHistoryPlane(ps, ExfieldUpdate,ExfieldPlane,historyExfieldPlane);
					else
							System.arraycopy(ExfieldPlane,this.begin,ExfieldUpdate,0,Length); 
				}
				// The DBCS and grid planes can be null in the PS; then their updates stay null
				// even when the mask asks for them.
				if (((planes & 0x0004) == 0x0004) && (DBCSPlane != null))
				{
					DBCSUpdate=new char[Length];
					if (viewinghistory) // in history view mode
						copyHistoryPlane(ps, DBCSUpdate,DBCSPlane,historyDBCSPlane);
					else
							System.arraycopy(DBCSPlane,this.begin,DBCSUpdate,0,Length);
				}
				if (((planes & 0x0008) == 0x0008) && (GridPlane != null))
				{
					GridUpdate=new char[Length];
					if (viewinghistory) // in history view mode
						copyHistoryPlane(ps, GridUpdate,GridPlane,historyGridPlane);
					else if (Length > GridPlane.length)
						System.arraycopy(GridPlane,this.begin,GridUpdate,0,GridPlane.length);
					else
						System.arraycopy(GridPlane,this.begin,GridUpdate,0,Length);
				}

					for (int i=begin; i<=end; i++)
					{	
						// blank out null characters and positions whose exfield bit 0x08 is off
						if (sessiontype != 3)
						{
							// On the ECLPS thread only positions whose live text is 0 are blanked;
							// elsewhere every position is checked.
							if((TextUpdate != null) && (!ECLPS_thread || TextPlane[i] == 0))
							{
								// A position becomes a blank when its character is 0 or bit 0x08
								// of its extended field byte is clear.
								if (((getCharFromPlane(ps, TextPlane, historyTextPlane, i, viewinghistory)) == 0)
									||((getCharFromPlane(ps, ExfieldPlane, historyExfieldPlane,i, viewinghistory) & 0x08) == 0))

								{
									TextUpdate[chArrCnt] = ' ';
									if(DBCSUpdate != null)
									if((getCharFromPlane(ps, DBCSPlane, historyDBCSPlane,i,viewinghistory) & 0x80) == 0x80) // DBCS position gets an ideographic space
									{  
										TextUpdate[chArrCnt] = '\u3000';
									} 
								}
							}
						}
						else
						{
							// For session type 3 the ECLPS_thread test is skipped, so every
							// position is checked.
							if(TextUpdate != null)
							{
								if (((getCharFromPlane(ps, TextPlane, historyTextPlane,i,viewinghistory)) == 0)
									||((getCharFromPlane(ps, ExfieldPlane, historyExfieldPlane,i,viewinghistory) & 0x08) == 0))

								{
									TextUpdate[chArrCnt] = ' ';
						
									if(DBCSUpdate != null) // DBCS position gets an ideographic space
									if((getCharFromPlane(ps, DBCSPlane, historyDBCSPlane,i,viewinghistory) & 0x80) == 0x80)
									{                                     
										TextUpdate[chArrCnt] = '\u3000';
									}
								}
							}
						}
				
						int index = i;
						// A non-zero field plane value marks a field attribute position: its color
						// is zeroed and only the low five bits of its extended field byte are
						// kept.
						if(   (getCharFromPlane(ps, FieldPlane, historyFieldPlane,index,viewinghistory) != 0)   ) {
							if(ColorUpdate != null)								
								ColorUpdate[chArrCnt] = 0;
		
							if(ExfieldUpdate != null)								
								ExfieldUpdate[chArrCnt] = (char)(ExfieldUpdate[chArrCnt] & 0x001F); // turn off color bits in exfield                                        
						}
	
						// language-specific handling of the host characters
						if (PkgCapability.hasSupport(18)) {					 
							// Applies only with package capability 18 and when the low three bits
							// of the extended field byte equal 1; text is then taken from the host
							// plane.
							if(TextUpdate != null && ((getCharFromPlane(ps, ExfieldPlane, historyExfieldPlane,i, viewinghistory) & 0x07) == 1))
							{	    
								switch(sessiontype)
								{  
									case 1:
									case 4:
										// For session types 1 and 4, host codes 0x6A-0x6F,
										// 0x79-0x7F and 0x86 become blanks; other codes are copied
										// as they are.
										if (((getCharFromPlane(ps, HostPlane, historyHostPlane,i, viewinghistory) >= 0x6A
																&& (getCharFromPlane(ps, HostPlane, historyHostPlane,i, viewinghistory) <= 0x6F))
												  || (getCharFromPlane(ps, HostPlane, historyHostPlane,i, viewinghistory) >= 0x79
													  && (getCharFromPlane(ps, HostPlane, historyHostPlane,i, viewinghistory) <= 0x7F)) ||
												(getCharFromPlane(ps, HostPlane, historyHostPlane,i, viewinghistory) == 0x86) 
										)) 
										TextUpdate[chArrCnt] = ' ';
										else
										TextUpdate[chArrCnt] = getCharFromPlane(ps, HostPlane, historyHostPlane,i, viewinghistory);
										break;
									case 2:
										// For session type 2 the high byte of the host character
										// is used. Example: 0x4142 gives 0x41.
										TextUpdate[chArrCnt] = (char)(getCharFromPlane(ps, HostPlane, historyHostPlane,i, viewinghistory) >> 8);
										break;
								}	                           
							}							
						}

						// Advanced for every position so that the update arrays stay aligned with
						// i - begin.
						chArrCnt++;
					} 

				// the changes have been copied, so clear the update bit
				if (ps_thread)
				{
					for (int i = begin; i <= end; i++)
					{
						// Clears only bit 0 of each update-plane entry in the copied range,
						// marking those positions as delivered; other bits are kept.
						UpdatePlane[i] = (char)(UpdatePlane[i] & 0xfffe);
					}
				}
			}

	}// Protected method ENDS

/**
 * Returns a copy of the text plane.
 * @return an array with the text plane data, or <code>null</code> if none.
 */
	public char[] GetText(){return TextUpdate;}
/**
 * Returns a copy of the color plane for this update object.
 * @return an array with the ECL color plane data, or <code>null</code> if none.
 */
	public char[] GetColor(){return ColorUpdate;}
/**
 * Returns a copy of the color attribute plane for this update object.
 * @return an array with the ECL color attribute plane data, or <code>null</code> if none.
 */
	public char[] GetColorAttributes(){return ColorAttributesUpdate;}
/**
 * Returns a copy of the field plane for this update object.
 * @return an array with the ECL field plane data, or <code>null</code> if none.
 */
	public char[] GetField(){return FieldUpdate;}
/**
 * Returns a copy of the extended field plane for this update object.
 * @return an array with the ECL extended field plane data, or <code>null</code> if none.
 */
	public char[] GetExfield(){return ExfieldUpdate;}
/**
 * Returns a copy of the dbcs plane for this update object.
 * @return an array with the ECL dbcs plane data, or <code>null</code> if none.
 */
	public char[] GetDBCS(){return DBCSUpdate;}
/**
 * Returns a copy of the GridPlane  data of this update object.
 * @return an array with the GridPlane data, or <code>null</code> if none
 */
	public char[] GetGrid(){return GridUpdate;}
/**
 * Returns the length of the data set.
 * @return an integer, the length of the data set.
 */
	public int GetLength(){return Length;}
/**
 * Returns the starting position used to compute the data set
 * @return an integer, the starting position. 
 */
	public int GetStart(){return begin+1;}
/**
 * Returns the ending position used to compute the data set
 * @return an integer, the ending position. 
 */
	public int GetEnd(){return end+1;}
/**
 * Returns the row position of the cursor at the time the PS snapshot was taken.
 * @return an integer, the row value of the cursor.
 */
	public int GetCursorRow(){return cursorRow;}
/**
 * Returns the column position of the cursor at the time the PS snapshot was taken.
 * @return an integer, the column value of the cursor.
 */
	public int GetCursorCol(){return cursorColumn;}
/**
 * Returns the Thai update data for this update object.
 * @return an array with the Thai data, or <code>null</code> if none.
 */
	public int[] getThai(){return ThaiUpdate;}
/**
 * Returns the Hindi update data for this update object.
 * @return an array with the Hindi data, or <code>null</code> if none.
 */
	public int[] getHindi(){return HindiUpdate;}	
	/**
	 * Same value as GetLength.
	 */
	public int getUpdatedLength() { return Length; }


	/**
	* Copies the rows shown in history view from the history plane, and the
	* rest from the start of the live plane.
	* @param psRef
	* @param destArray
	* @param srcArray
	* @param histArray
	*/
	protected void copyHistoryPlane(ECLPS psRef, 
									char[] destArray,
									char[] srcArray,
									char[] histArray)
	{
		// number of rows the history view is offset from the live plane (view position is negative)
		int historyRows = (psRef.getHistoryViewPos() * -1);
		// Row and column math assumes begin lines up with rows of getColumns() width.
		int colWidth = psRef.getColumns();
		int destPos = 0;
		int remLength = Length;
		// rowCalc is the zero-based row of begin. Example: begin 160 with 80 columns gives row 2.
		int rowCalc = this.begin /colWidth; // zero based array
		int startPos = this.begin;
		int startIndex = 0;
		int ptr = 0;
		int extTxtLen = 0;

		int histPos = -1;
		// Rows from begin still inside the history view. Example: 5 history rows and rowCalc 2
		// gives 3 rows copied from history.
		int rowOffset = (historyRows - (rowCalc + 1 -1));
		if (rowOffset > 0)
		{
		// loop from the startRow to the last row of the history
			for (int i=0; i < rowOffset; i++)
			{
				histPos = psRef.getHistoryPosFromLogicalPos(startPos);
				startIndex = startPos - (colWidth * (startPos/colWidth));
				// Copies up to the end of the current row, capped by what is left, so a start
				// partway into a row fills only that row's remainder.
				extTxtLen = colWidth - startIndex;
				if (extTxtLen > remLength)
				{
				extTxtLen = remLength;
				}
				System.arraycopy(histArray,histPos,destArray,destPos,extTxtLen);
				startPos = startPos + extTxtLen;
				destPos = destPos + extTxtLen;
				remLength = remLength - extTxtLen;
			}
		}

		// if there's still data to be copied from the srcArray
		if (remLength > 0)
		{
			// Whatever is left after the history rows is copied from index 0 of the live plane,
			// not from begin.
			System.arraycopy(srcArray,0,destArray, destPos, remLength);
		}
	}

	protected char getCharFromPlane(ECLPS psRef, 
										char[] pArray,
										char[] histArray,
										int charOffset,
										boolean historyView)
	{
		char retVal;
		int currentlyViewingHistory = 0;

		if (historyView)
		{
			// non-negative positions index the history plane,
			// negative ones map back to the live plane
			currentlyViewingHistory = psRef.getHistoryPosFromLogicalPos(charOffset) ;
			if (currentlyViewingHistory >= 0)
			{
				retVal = histArray[currentlyViewingHistory];
			}
			else
			{
				currentlyViewingHistory = (currentlyViewingHistory + 1) * -1;
				retVal = pArray[currentlyViewingHistory];
			}
		}
		else
		{
			 retVal = pArray[charOffset];
		}
		return retVal;
	}

}
