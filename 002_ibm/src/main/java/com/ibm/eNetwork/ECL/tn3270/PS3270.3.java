package com.ibm.eNetwork.ECL.tn3270;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSGraphicsServices;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.HOD.common.CodePage;

import java.lang.reflect.Method;

public class PS3270 extends ECLPS
{

	//----------------------------------------------------
	// Local variables
	//----------------------------------------------------
	private boolean dbcsAttrBit1;
	private boolean dbcsAttrBit2;
 	private char pendingChar = (char) 0x00;

	private short fieldCount; // index of the last entry in fieldPositions
	private short[] fieldPositions;	// list of field positions
	protected boolean fieldAttributePresent; // boolean for any field attribute?
    private boolean extendedCharSet;
    
    private boolean graphics;
    ECLPSGraphicsServices graphicsServices;
	Class graphicsServicesClass;

	private boolean paintPending = false;
	private boolean paintDeferred = false; 

	private boolean mouseDragging = false;
    private int pendingCount = 0;
    public int entryAssist_startColumn;
	public boolean stopPasting = false;
	public boolean entryAssist_generatedNewLine;
	public boolean entryAssist_generatedDBCSSOSI;
	
	
	
	//=====================================================================
	//=====================================================================
	// Paste Support
	//

	//===========================================
	protected int pasteRect(String str, int startRow, int startCol, int endRow, int endCol)
		throws ECLErr
	{
		int n = 0;
		int i = 0;
		int row = startRow - 1;
		int col = startCol - 1;
		int errCount = 0;

		if (locked)
			return 0;

		boolean overOE = false;

		boolean fieldWrap = 
			Boolean.valueOf(session.getProperties().getProperty("pasteFieldWrap")).booleanValue();

		boolean lineWrap =
			Boolean.valueOf(session.getProperties().getProperty("pasteLineWrap")).booleanValue();

		boolean stopAtProtected = 
			Boolean.valueOf(session.getProperties().getProperty("pasteStopAtProtectedLine")).booleanValue();
		
		boolean toTrimmed = 
			Boolean.valueOf(session.getProperties().getProperty("pasteToTrimmedArea")).booleanValue();

		String tabOption = session.getProperties().getProperty("pasteTabOptions");

		str.length();

		str = super.handleTabs(str, tabOption);

		int nchar = row * Columns + col;

		if(IsDBCS2ndChar(nchar))
		 	nchar++;

		// room: length of the word being placed, -1 when none is pending
		int room = -1;
		int pasteRow = startRow;
		boolean spaceFlag = true;

		outer:
		while ((i < str.length()) && (!overOE)) 
		{
			if (nchar > ((endRow - 1) * Columns + endCol - 1)) 
			{
				if (fieldWrap && (i = str.indexOf('\n', i) + 1) <= 0)
					i = str.length();
				break;
			}

			int fieldPos;
			if(fieldAttributePresent)
				fieldPos = getFieldPos(nchar);
			else  
				fieldPos = (nchar == 0) ? GetSize()-1 : nchar-1;
			boolean newlineflag = false;

			// skip over field attribute positions
			while (nchar == fieldPos) 
			{
				if (fieldWrap) 
				{
					nchar++;
					fieldPos = getFieldPos(nchar);
					continue;
				} 		
				if (!lineWrap && str.charAt(i) == '\n') 
				{
					newlineflag = true;
					spaceFlag = true;
					break;
				} 

				int j = nchar;
				if(col == 0) j++;
				if (ConvertPosToCol(j) != endCol) 
				{
					nchar++;
					fieldPos = getFieldPos(nchar);
					i++;    
				} 
				else 
				{
					if(!lineWrap && str.indexOf('\n', i) + 1 > 0) 						
					{  
						newlineflag = true;
						break;
					} 
					i = str.length();				
				}
				if (i == str.length()) {							
					break;
				}
			}

			if (i == str.length()) continue; 

			if ((newlineflag) || ((fieldWrap) &&
				(ConvertPosToRow(nchar + 1) == pasteRow + 1)))
			{
				if (lineWrap) 
					i = str.length();
				else 
				{
					row++;
					nchar = row * Columns + col;
					spaceFlag = true;

					if(IsDBCS2ndChar(nchar))
				 		nchar++;

					if ((i = str.indexOf('\n', i) + 1) <= 0)
						i = str.length();
					room = -1;
					pasteRow++;
				}
			} 	
			else
			{		
				if ((fieldWrap)&&(IsProtected(fieldPos)))
				{ 
                    if(!lineWrap)
                    {
                        int nextFieldPos = nextUnprotectedField(nchar, true);
                    
						if ((nextFieldPos == -1) || (nextFieldPos > ((endRow - 1) * Columns + endCol - 1))) 
						{
							break;
						}

						int j = nchar;
						if (col == 0) j++;
						if ((nextFieldPos+1) % Columns == 0) nextFieldPos++;

						if (ConvertPosToRow(j) != ConvertPosToRow(nextFieldPos+1)) 
						{
							row = ConvertPosToRow(nextFieldPos+1) - 1;
							nchar = row * Columns + col;

							if(IsDBCS2ndChar(nchar))
							 	nchar++;

							room = -1;
							i = str.indexOf('\n', i);						
							if (i == -1) break;
							continue; 
						} 

						fieldPos = nextFieldPos;
						nchar = fieldPos + 1;
						if (nchar > ((endRow - 1) * Columns + endCol - 1))
						{
							if (fieldWrap && (i = str.indexOf('\n', i) + 1) <= 0)
								i = str.length();
							break;
						}
                    }
                    else if(lineWrap)
                    {
                        int nextFieldPos = nextUnprotectedField(nchar);
                        if ((nextFieldPos == -1) || (nextFieldPos > ((endRow - 1) * Columns + endCol - 1)))
                            break;
                            
    					int j = nchar;
    					if (col == 0) j++;
    					
                        if ((nextFieldPos+1) % Columns == 0)
                            nextFieldPos++;

                        if (ConvertPosToRow(j) != ConvertPosToRow(nextFieldPos+1))
                        {
                            row++;
                            nchar = row * Columns + col;
                            if(IsDBCS2ndChar(nchar))
                             	nchar++;

                            if((i = str.indexOf('\n', i) + 1) <= 0) 
                                i = str.length();
                               
                            room = -1;
                            continue; 
                        }
                        fieldPos = nextFieldPos;
                        nchar = fieldPos + 1;

                        if (nchar > ((endRow - 1) * Columns + endCol - 1))
                            break;
                    }
				}
				
				int fieldRoom;
				if(!fieldAttributePresent)
					fieldRoom = GetSize() - 1;
				else
					fieldRoom = getFieldEndPos(fieldPos) - nchar + 1; 
				
				overOE = false;

				while (true)
				{
					if ((fieldAttributePresent && isOutsideField(fieldPos, nchar)) || (i >= str.length()))
						continue outer;

					char c = str.charAt(i);
                
					if (spaceFlag) 
						spaceFlag = (c == (char)0x20);
					
					if (c == '\n') 
                    {
						i++;
                        n++;
                        if(i >= str.length())  // The last character
                            continue outer;

						row++;
						nchar = row * Columns + col;
						if(IsDBCS2ndChar(nchar))
						  nchar++;

						room = -1;
						pasteRow++;
						continue outer;
					}

					// a word starts: pad with blanks when it does not fit into the rest of the line
					if ((room == 0) && (c != 0x20))
					{
						int spacePos = str.indexOf(' ', i);
						int newlinePos = str.indexOf('\n', i);
						int wordEnd = spacePos;
						if (spacePos == -1)
						{
							wordEnd = newlinePos;
							if (wordEnd == -1)
								wordEnd = str.length();
						}
						else if (newlinePos != -1 && newlinePos < spacePos)
							wordEnd = newlinePos;

						room = wordEnd - i;

						if (fieldAttributePresent)
						{
							int fieldEndRow = ConvertPosToRow(getFieldEndPos(fieldPos));
							int curCol = ConvertPosToCol(nchar);
							if (fieldEndRow - 1 != row)
								fieldRoom = endCol - (curCol - 1);
						}

						if (fieldRoom < room)
						{
							while (fieldRoom-- > 0) 
								inputCharOverwrite(' ', nchar++, false);

							room = 0; 
							continue outer;
						}
					}

					i++;
                    n++;
					int DBCS_width;
					if (DBCSsession) 
					{
						DBCS_width = charWidthAt(c, nchar); 

						if(DBCS_width <= 0) 
						{
							if(Math.abs(ConvertPosToCol(nchar) - 80) < 4) 
							{
								if(lineWrap) {
									n--;								
									overOE = true;
								}
							}     
							else if(fieldWrap) 
							{
                                n--;	
								nchar++;
								i--;
                            }                                
							else if((CodePage.IsDBCSChar(c)) && (!fieldWrap))
							{
								nchar = nchar+2;
							}
						}
					} 
					else 
                    {
                        boolean written = inputCharOverwrite(c, nchar, false); 

						if (written) 
                        {
							fieldRoom--;
							if (room > 0)
								room--;
                        } 
						if ((!written)&&(stopAtProtected))
						{
							overOE = true; 
                            i--;
                            n--;
                            continue outer;
                        }						
						DBCS_width = 1;
					}

					if(DBCS_width <= 0)
					{
						errCount++;
                     	nchar++;
						if (IsDBCS2ndChar(nchar)) 
						{
     						if(i + 1 < str.length())
     						{
                                c = str.charAt(i + 1);
                            
                                if((c != '\n') &&  (! CodePage.IsDBCSChar(c)))
                                {
                                    i++; 
                                }
                            }
							nchar++;
						}
					}
					else
						nchar += DBCS_width;						

					if ((nchar > ( row*Columns + endCol - 1)) ||
						((nchar == (row*Columns + endCol - 1)) && (fieldAttributePresent) && 
						(fieldPos != getFieldPos(nchar))))
							break;		

					if ((fieldWrap) && (room == -1) && 
						(! spaceFlag) && (c == 0x20))
								room = 0;
					
				} //while

				row++;
				nchar = row * Columns + col; 
				if(IsDBCS2ndChar(nchar))
				   nchar++;

				if ((!lineWrap) && (!fieldWrap) &&  (n != 0)) 
                {
					int newlinePos = str.indexOf('\n', i);
					if(newlinePos == -1) 
                    {
						i = str.length();
                        n = str.length();
                    }
                    else
                    {
						i = newlinePos;
                        str.charAt(i);	
                        n = newlinePos + 1;	
                    }
                }
                
				if ((lineWrap)&&(! fieldWrap)) 
                {
					if ((str.length()-1 > 1) && (i != str.length())) 
                    {
                        n++;	
						i = str.length();						
					} 
                    else 
                    {
                        i = str.length();						
					}
				} 
                else 
                {
					if ((i = str.indexOf('\n', i)+1) <= 0 )
						i = str.length();
                }

				pasteRow++;
				room = -1;
			}
		}
        
        if(errCount > 0)
	        this.errorBeep();
     
        dispatcher.dispatchEvent(new ECLPSEvent(this));
        
		if (!stopAtProtected && !toTrimmed && !lineWrap
			&& nchar <= ((GetSizeRows() - 1) * Columns + GetSizeCols() - 1))
			n = i;

		return n;
	}

	//-------------------------------------------------------------------------------------
	public int pasteInDocMode(String str, int to_x, int to_y)	throws ECLErr
	{
		if (locked)
			return 0;

		boolean moveFlag = false;
		boolean follow = false;
		char c = 0;
	
		str.length();		
		int i = 0;

		while (((! follow) && (i < str.length())) && (!stopPasting))
		{
			c = str.charAt(i);
			int row = cursorSBA / Columns + 1;

         	if (c == '\n') 				
			{
				if(! entryAssist_generatedNewLine)
				{
                    cursorSBA = (row + 1 - 1) * Columns + (entryAssist_startColumn - 1);
				    c = str.charAt(++i);
                }
				else
					c = (char) 0x20;
    		} 

			if (DBCSsession) 
			{  
				int dbcsWidth = 0;
				boolean overFlow = false;

				if(insertMode)
				{
					if (IsFA(cursorSBA + 2) )
					{		
						for (int k = 0; k < 2; k++)
							cursorSBA = moveCursorDecision(cursorSBA);

						continue;
					} 				

					dbcsWidth = insertCharWidthAt(c, cursorSBA);

					
					if(dbcsWidth > 0) 
					{        
						while (dbcsWidth-- > 0) 
							cursorSBA = moveCursorDecision(cursorSBA); 
						
						if(entryAssist_generatedDBCSSOSI)
							emitSosiAt(cursorSBA);
							i++;
							moveFlag = true;
							overFlow = false;
					} 
					else if(dbcsWidth == 0) 
					{
						entryAssist_generatedDBCSSOSI = false;
						overFlow = true;
					}
					else
						cursorSBA = moveCursorDecision(cursorSBA);				
				}
				else   // Overwrite Mode
				{
					dbcsWidth = charWidthAt(c, cursorSBA);

					if(dbcsWidth > 0) 
					{
						while (dbcsWidth-- > 0) 
							cursorSBA = moveCursorDecision(cursorSBA); 
						if(entryAssist_generatedDBCSSOSI)
							emitSosiAt(cursorSBA);
						i++;
						moveFlag = true;
						overFlow = false;
					} 
					else if(dbcsWidth == 0) 
					{
						entryAssist_generatedDBCSSOSI = false;
						overFlow = true;
					}
					else
						cursorSBA = moveCursorDecision(cursorSBA);
				}

				if(overFlow) 
				{
					this.errorBeep();
					this.ringBell(true);
					locked = true;
					
					follow = true;
				}
			} 
			else 
			{ 	      //Single byte
				if (insertMode) 
				{
					if (inputCharInsert(c, cursorSBA)) 
					{	
						setCursorPosition(moveCursorDecision(cursorSBA));
						i++;
						moveFlag = true;
					} 
					else 
					{
						this.errorBeep();
						this.ringBell(true);
						locked = true;
                    
						follow = true;
					}
				}
				else 
				{
					if (inputCharOverwrite(c, cursorSBA)) 
					{	
						setCursorPosition(moveCursorDecision(cursorSBA));
						i++;
						moveFlag = true;
					} 
					else 
					{
						this.errorBeep();
						this.ringBell(true);
						locked = true;
						
						follow = true;
					}
				}
			} 
		} //while

		if(moveFlag)
			dispatcher.dispatchEvent(new ECLPSEvent(this));

		stopPasting = false;
		return i;
	}

	
	
	
	
	//=====================================================================
	//=====================================================================
	// Graphics Support
	//

    protected boolean GetGraphicsOnPS()
    {
		return bGraphicsCursor;
    }

	protected boolean mousePressed(int x, int y, int button) throws ECLErr
    {

    	if ( graphics && (graphicsServices != null) && (bGraphicsCursor || mouseDragging)) {
    	
		    try {
		    		Class[] pType = { int.class, int.class, int.class };
					Method method = graphicsServicesClass.getMethod( "mousePressed" , pType);
					Object[] pValues = { new Integer(x), new Integer(y), new Integer(button) };	
					method.invoke(graphicsServices, pValues);
		    	} catch (Exception e) { e.printStackTrace(); return false; }
  		}
		return true;
    }
 

	//=====================================================================
	//=====================================================================
	// *** Workstation Logical Support
	//

	//=====================================================================
	
	//=====================================================================
    private boolean isOutsideField(int fieldPos, int pos)  
    {
    	int f_end;
    	boolean isOutside;
    	
    	f_end = getFieldEndPos(fieldPos);

    	if(fieldPos == -1) 	return false; 

    	if(IsWrapped(fieldPos, f_end) )
        {
			if ((pos < fieldPos) && (pos > f_end)) 
				isOutside = true;
			else 
				isOutside = false;
        }
    	else
		{
			if ((pos < fieldPos) || (pos > f_end)) 
				isOutside = true;
			else 
				isOutside = false;
        }
    	return isOutside;
    }
	
	//=====================================================================
	protected void setTextDBCS(String text, int pos)
	{
	
	    int w_pos = pos;
	    int i = 0;
	    
	    if(IsDBCS2ndChar(w_pos)) 
	    	w_pos++;

		while (i < text.length()) 
		{	
			char c = text.charAt(i++);  
			int dbcsWidth = charWidthAt(c, w_pos); 
		
			if (dbcsWidth <= 0)
			{
				w_pos++; 
				
				if(CodePage.IsDBCSChar(c))
					w_pos++;	
    		}
			else  
				w_pos += dbcsWidth;  		
		}
	}

    protected void clearRect(int y1, int x1, int y2, int x2)
    {
		char c;
        int i, j, k; 
		int f_pos;

        i = (y1-1);
        j = x1 - 1;
        
        if(locked) return;
        
        f_pos = getFieldPos((y1-1) * Columns + x1 - 1);
        // can improve this by checking only fields that are within the rectangle
        while (i<y2) 
        {
            for (k=j; k<x2 ; k++) 
            {
                int idx = i * Columns + k;
				if(isOutsideField(f_pos, idx)) 
					f_pos = getFieldPos(idx);
		 
				if(f_pos != -1 && IsProtected(f_pos))
					continue;
                    
               	c = TextPlane[idx];
                
                if (DBCSsession) 
                {   
                    switch(HostPlane[idx])
                    {						
						case '\0':
						case '\u000e':
						case '\u000f':
						case '@':
							continue;

						default: 
							if (CodePage.IsDBCSChar(c))
                    		{
                                if(IsDBCS2ndChar(idx))
                                {
                					if(k == x1-1)
                						continue;
	                                else
	                                {    
										setIdeographicSpace(idx, (char) 0x3000); 
	                               	}
		                        }
		                        else
		                        {
		                            if(k== x2-1)
		    	                		continue;
		    	                	else
		                			{	
										setIdeographicSpace(idx, (char) 0x3000); 
								 	}
		                        }
								continue;
		                    }
							HostPlane[idx] = (char) 0x40;
							CharAttrHostPlane[idx] = (char) 0x00;

							TextPlane[idx] = (char) 0x20;
							UpdatePlane[idx] = 0x01;
							
                        	if(f_pos != -1)	setMDT(f_pos);
					}
				}
                else 
                {
                    switch(HostPlane[idx])
                    {						
						case '\0':
						case '@':
							continue;

						default:
								HostPlane[idx] = (char) 0x40;
                   				CharAttrHostPlane[idx] = (char) 0x00;						
			
								TextPlane[idx] = (char) 0x20;
                           		UpdatePlane[idx] = 0x01;
                  
				            	if(f_pos != -1) setMDT(f_pos);
                    }
                }
				
            }
            
            i++;
        }
		
		dispatcher.dispatchEvent(new ECLPSEvent(this));
		
		return;
    }

    //=====================================================================
    public void setPosition(int pos)
    {
		super.setPosition(pos);

		int f_pos = getFieldPos(pos);

		if (f_pos != -1) 
		{
	    	if (extendedCharSet || ((ExfieldPlane[f_pos] & 0x07) == 1)) 
				currCharSet = 0xF1; 
	      	else 
				currCharSet = 0; 
		}

    	return;
    }
    
    //=====================================================================
    protected synchronized void setDefaultSBA()
    {
		currSBA = cursorSBA;
		
    	return;

    }
    
	//=====================================================================
    protected synchronized void writeAttribute(short attr, short eattr)
    {
    	startField(currSBA, attr, eattr);
    	currSBA = (currSBA+1) % Size;
    	return;
    }
    
	//=====================================================================
    protected synchronized void writeAttribute()
    {
    	startField(currSBA, currFA, currEFA);
    	currFA = 0x40;
        currEFA = 0;
        if (DBCSsession)
        {
        	if (! dbcsAttrBit1) DBCSPlane[currSBA] &= 0xfdff;  // set bit off
        	if (! dbcsAttrBit2) DBCSPlane[currSBA] &= 0xfffb; // set bit off
        }
    	currSBA = (currSBA+1) % Size;
    	return;
    }
    
    //=====================================================================
    protected synchronized void writeAttribute(boolean stripMDT)
    {
		if (rejectModifiedField) return;

		if (stripMDT) startField(currSBA, currFA, currEFA, stripMDT);

    	currSBA = (currSBA+1) % Size;
    	currFA = 0x40;
        currEFA = 0;
		workingModifiedField = false;

    	return;
    }
    
    
    //=====================================================================
    protected synchronized void writeString(short[] s, int len)
    {
    	writeShorts(currSBA, s, len);
    	currSBA = (currSBA+len) % Size;
    	return;
    }
    
    
	//=====================================================================
    protected void checkGoElsewhere()
    {
		if (goElsewhere) 
		{
	   		session.GetOIA().clearDoNotEnter();
			goElsewhere = false;
		}
    	return;
    }
    
    //=====================================================================
    protected synchronized void repeatTo(byte[] d, short attr1, int endPos, boolean force)
    {
		repeatBytes(currSBA, endPos, d, attr1, force);

		currSBA = endPos;

    	return;
    }
    
    
	//=====================================================================
    protected synchronized void eraseUnprotectedTo(int endPos)
    {
		int startPos;

		startPos = currSBA; 

		if (endPos == 0) 
			endPos = Size;
		
		if(fieldAttributePresent)
		{
			fieldCount = -1;

			for (int i = 0; i < Size; i++) 
			{
				if (FieldPlane[i] != 0) 
				{
					fieldCount++;
					fieldPositions[fieldCount] = (short) i;
				}
			}

			int i = 0;

			while (i <= fieldCount) 
			{
				if (!  IsProtected(fieldPositions[i]))		
				{ 
					if (startPos < endPos)
						clearFieldRange(fieldPositions[i], startPos, endPos);

					if (startPos >= endPos) 
						clearFieldTail(fieldPositions[i], startPos, endPos);

					if (startPos == endPos) 
						clearFieldAt(fieldPositions[i]);
				}
				i++;
			}		    
			fieldCount = -1;
		} 
		else 
		{
			if(startPos < endPos) 
				clearFieldRange(currSBA, startPos, endPos);

			if(startPos >= endPos) 
				clearFieldTail(currSBA, startPos, endPos);

			if(startPos == endPos) 
				clearFieldAt(currSBA);
		}
		currSBA = endPos % Size;
		return; 
    }

   
	//=====================================================================
    protected boolean programTab(boolean erase)
    {
    	int w_field;
    	int w_endPos; 
    	
		if(fieldAttributePresent)
    		fieldCount = -1;

		// get the field boundary
    	w_field = getFieldPos(currSBA);
		w_endPos = getFieldEndPos(currSBA);
    
		if(w_field == -1) 
			w_endPos = Size - 1;
		
    	if((currSBA > w_endPos)) 
		{
			w_endPos = Size - 1;	
		}

    	if (erase) 
    	{
			if((currSBA == w_field) && ((fieldAttributePresent == false) || currSBA == w_field))
				erase = false;
			else 
				setToNull(currSBA, w_endPos);
		}

    	if(w_field != currSBA || IsProtected(w_field)) 
    	{
			w_field = nextUnprotectedField(currSBA);
			
			if((w_field != -1) && ((w_field + 1) % Size > currSBA)) 
			{
				currSBA = (w_field+1) % Size;
			}
			else
				currSBA = 0;  
		} 
		else 
			currSBA = (currSBA + 1) % Size;

		return erase;
    }
    
}
