package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import java.util.Vector;

public class PS5250 extends ECLPS
{
// Fields
   protected FFT5250 fft;                               // field format table
   protected boolean DBCSsession = false;               // dbcs/sbcs flag
   protected boolean keyProcessed = false; 

   private Extension5250Interface extension = null;
	public boolean[] PushButtonGridPlane;


   public int processENPTUISelectionCursor(int pos, FFT5250 f, int field_size)
   {

   	 Field5250 orgField = f.getField(pos);   // get field at position
	 int newPos = updateHiLightField(pos, f, orgField);   
	 
	 if (extension != null)
          newPos = extension.processENPTUISelectionCursor(newPos, f, field_size);

	 return newPos;

   }
   
   
   
   private int updateHiLightField(int pos, FFT5250 f, Field5250 orgField2)
   {

	Field5250 curField = null;
	Field5250 curField2 = null;
	
   	Field5250 orgField = orgField2;
   	
	Field5250 prevField = f.getActiveHiLightField();
	
	if (orgField == null)
	{
		if (pos>0)
   	    	 curField = f.getField(pos-1);
	
	    if (curField == null)
	    	curField = f.getField(pos+1); // another possibility
	    	 
	    if (curField != null)
	    	if (curField.Ĝ() && curField.ĝ())
	    		orgField = curField;
	}

    if (orgField == null || !orgField.Ĝ())
    {
    	if (prevField != null)
   		{
    		restoreHiLightField(f, prevField);
    		f.setActiveHiLightField(null);
			propagateAttribute();
		}
    
	    return pos;
    }
    
    if (prevField != null && prevField == orgField)
		return pos;
    else if (prevField != null)
    {
    	restoreHiLightField(f, prevField);
	}
	
    // turn on hi-lite
	
	int maxContFields = 1;
	Vector contFieldVector = null;

	if (orgField.isContField())   // get 1st field in chain and highlight all fields in chain
	{
		orgField = orgField.get1stContField();
		contFieldVector = f.getContFieldChain(orgField);
		maxContFields = contFieldVector.size(); // number of continued field segments
	}
	
	curField  = orgField;

	f.setActiveHiLightField(  curField );

	int startPos = curField.getStartPos()-1;
    curField.saveAttributeForHiLight( (short)HostPlane[startPos] );

    setAttributeToPlanes(curField.getAttributeForHiLight(), startPos );

	if (curField.isContField() )
	{
    	for (int i=1; i<maxContFields; i++)
    	{
    		curField2 =  (Field5250)contFieldVector.elementAt(i);
    		int pos2 =  curField2.getStartPos()-1 ;
			curField2.saveAttributeForHiLight( (short)HostPlane[pos2] );
    		setAttributeToPlanes(curField.getAttributeForHiLight(), pos2 );
	    }
	}
	
	// keep the cursor off this field and move it to the field's first position

	if (curField.ĝ())
	{
			SetCursorVisible(false);
			curField.Ğ(pos);
			pos = curField.getStartPos(); // force to 1st position
	}
	
	// propagate the new attributes
	
	propagateAttribute();

    return pos;
   }
   
   private void restoreHiLightField(FFT5250 f, Field5250 prevField5250)
   {
   
        Field5250 prevField = prevField5250;
    	Vector fieldVector = null;
    	
    	int p =  prevField.getStartPos()-1;
		setAttributeToPlanes(prevField.restoreAttributeForHiLight(), p);

    	if (prevField.isContField() )
		{
			fieldVector = f.getContFieldChain(prevField);
			int count = fieldVector.size(); // number of continued field segments
    		for (int i=1; i<count ; i++)
    		{
					prevField =  (Field5250)fieldVector.elementAt(i);
			    	p =  prevField.getStartPos()-1;
    				setAttributeToPlanes(prevField.restoreAttributeForHiLight(), p);
			}
		}
     	
   }   
   
   
   
   /**
    * Resets the slider through the extension, if any
    */   
   public void resetSlider() {
      if (extension != null){
         extension.resetSlider();
         return;
      }
   }

   /**
    *  Whether the mouse button programmable is on (true) or off(false)
    *  @return true if programmable mouse button on
    *  @return false if programmable mouse button off
    */
   public boolean programmableMouseButtonExists() {
      if (extension != null){
         return extension.programmableMouseButtonExists();
      }
      return false;
   }

   /**
    * Reset marker box
    */
   public void resetMarkerBox() {
      if (extension != null){
         extension.resetMarkerBox();
         return;
      }
   }

   public void sendQueuedProgrammableMouseAID() {
      if (extension != null){
         extension.sendQueuedProgrammableMouseAID();
         return;
      }
   }


   public boolean processMouseClicked(int row, int column, int clickCount, int modifiers) throws ECLErr
   {
      if (extension != null){
         return extension.processMouseClicked(row, column, clickCount, modifiers);
      }
      
      return false;
   }
   
   /**
    * Handled by the extension 
    * @param row mouse pointer's row
    * @param column mouse pointer's column
    * @param button which button the mouse button is pressed
    * @return true if the mouse event is acceptable
    *   false otherwise
    */
   public boolean processMousePressed(int row, int column, int button) throws ECLErr {
      if (extension != null){
         return extension.processMousePressed(row, column, button);
      }
      
      return false;
   }

   /**
    * Handled by the extension 
    * @param row mouse pointer's row
    * @param column mouse pointer's column
    * @param button which button the mouse button is pressed
    * @return true if the mouse event is acceptable
    *   false otherwise
    */

   public boolean processMouseDragged(int row, int column, int button, boolean xHasMoved, boolean yHasMoved) throws ECLErr {
      if (extension != null){
         return extension.processMouseDragged(row, column, button, xHasMoved, yHasMoved);
      }
      
      return false;
   }

   /**
    * Handled by the extension 
    * @param row mouse pointer's row
    * @param column mouse pointer's column
    * @param button which button the mouse button is pressed
    * @return true if the mouse event is acceptable
    *   false otherwise
    */
   public boolean processMouseReleased(int row, int column, int button) throws ECLErr {
      if (extension != null){
         return extension.processMouseReleased(row, column, button);
      }
      
      return false;
   }

   /**
    * process keys in selection field
    * @param startPosInScreenSize
    * @param is_enter_aid
    * @param keyPadPressed
    * @param field
    * @return the key as processed by the extension, or keyPadPressed if there is none
    */
   private int processKeysInSelectionField(int startPosInScreenSize, boolean is_enter_aid, int keyPadPressed, Field5250 field ) {
      if (extension != null){
         keyPadPressed = extension.processKeysInSelectionField(startPosInScreenSize, is_enter_aid, keyPadPressed, field);
      }

      return keyPadPressed;
   }

   private int processCursorMoveInWindow(int col, int row, boolean is_enter_aid ) {
      if (extension != null){
         return extension.processCursorMoveInWindow(col, row, is_enter_aid, this);
      }
      
      return row;    
  }

    public boolean isPositionAtBorderAttributes(int pos)
    {
        return fft.isPositionAtBorderAttributes(pos);
    } // END isPositionAtBorderAttributes()
    
    protected boolean GetGraphicsOnPS() {
        return fft.ĉ();
    }
    
   public void discardGridPlane()
   {
       GridPlane = new char[Size];
      PushButtonGridPlane = new boolean[Size];
   }
   

   public void setGridLine(short attr, int offset)
   {
      if (GridPlane == null)
          GridPlane = new char[Size]; 
		  
		  
      if (PushButtonGridPlane != null)
      {
      	if (PushButtonGridPlane[offset] && GridPlane!= null && GridPlane[offset] != 0x0)
        	PushButtonGridPlane[offset] = false;
      }	  
      
      GridPlane[offset] = (char) attr;
      UpdatePlane[offset] |= 1;

      if (offset >= Columns)   // adjust line above
          UpdatePlane[offset-Columns] |= 1;
   }

   public void setPushButtonGridLine(short attr, int offset)
   {
      if (PushButtonGridPlane == null)
		  PushButtonGridPlane = new boolean[Size];
		  
   	  if (GridPlane == null || GridPlane[offset] == 0x0)
          PushButtonGridPlane[offset] = true;
		  
      if (GridPlane == null)
          GridPlane = new char[Size]; 
      
          
      GridPlane[offset] = (char) attr;
      UpdatePlane[offset] |= 1;

      if (offset >= Columns)   // adjust line above
          UpdatePlane[offset-Columns] |= 1;
   }


   public void clearGridLines(int col, int length, int row)
   {
      if (GridPlane != null)   // clear grids in the area
      {
          for (int j=0; j<row; j++)
          {
              for (int i=0; i<length; i++)
              {
                	  int offset = col + j * Columns + i;
                      GridPlane[offset] = 0;
					  if (PushButtonGridPlane != null)
                      	PushButtonGridPlane[offset] = false;

                      UpdatePlane[offset] |= 1;
              }
          }
      }
   }
   public void clearPushButtonGridLines(int col, int length, int row)
   {
      if (PushButtonGridPlane != null && GridPlane != null)   // clear push button grids in the area
      {
          for (int j=0; j<row; j++)
          {
              for (int i=0; i<length; i++)
              {
              	  int offset = col + j * Columns + i;
                  if (PushButtonGridPlane[offset])
                  {
              		  
                      GridPlane[offset] = 0;
                      PushButtonGridPlane[offset] = false;

                      UpdatePlane[offset] |= 1;
              		  if ((i+1)==length && (offset+1)<Size)  // clear bit 8 of the grid right of the area
              		  {
              		  	GridPlane[offset+1] &= (~8);
              	      	UpdatePlane[offset+1] |= 1;
					  }
              	 }
              }
          }
      }
   }
   public void setUnderline(int offset)
   {
       ExfieldPlane[offset] |= 0x20;
       UpdatePlane[offset] = 0x201;
   }

   public void unlockKeyboard()
   {
       super.unlockKeyboard();
       sendQueuedProgrammableMouseAID();
    }


   // Return true if the high byte of the host plane at this pos marks a menu bar line
   public boolean isMenuBarLineDrawn(int pos)
   {
      boolean ret = false;
      if ((HostPlane[pos] & 0xFF00) == 0x1100) 
         ret = true;

      return ret;
   }

   // Get the field attribute for the specified position
   public short getFieldAttributeAt(int pos)
   {
      int startPos;
      short field_attr = 0x0020;

      if ((pos < 0) || (pos >= Size)) 
         startPos = -1;
      else if (pos == 0 && FieldPlane[0]!=0)
         startPos = 0;
      else if (pos == 0 && FieldPlane[0]==0)
         startPos = 0;
      else {
         startPos = pos;
         for (; startPos < Size && startPos>=0; startPos--) 
            if (FieldPlane[startPos]!=0)
               break;
         }
      if (startPos != -1) 
         field_attr = (short) (HostPlane[startPos]);
      return field_attr;
   }

   protected boolean mouseClicked(int x, int y, int clickCount, int modifiers) throws ECLErr 
   {
       boolean retVal = processMouseClicked(getRow(y), getColumn(x), clickCount, modifiers);
       if (retVal)
			dispatcher.dispatchEvent(new ECLPSEvent(this));
			
       return retVal;
   }
   
   protected boolean mousePressed(int x, int y, int button) throws ECLErr 
   {
       boolean retVal = processMousePressed(getRow(y), getColumn(x), button);
       if (retVal)
           dispatcher.dispatchEvent(new ECLPSEvent(this));
       return retVal;
   }

   protected boolean mouseDragged(int x, int y, int button, boolean xHasMoved, boolean yHasMoved) throws ECLErr 
   {
       boolean retVal = processMouseDragged(getRow(y), getColumn(x), button, xHasMoved, yHasMoved);
       if (retVal)
           dispatcher.dispatchEvent(new ECLPSEvent(this));
       return retVal;
   }

   protected boolean mouseReleased(int x, int y, int button) throws ECLErr 
   {
       boolean retVal = processMouseReleased(getRow(y), getColumn(x), button);
       if (retVal)
           dispatcher.dispatchEvent(new ECLPSEvent(this));
       return retVal;
   }


	private boolean shiftContinuedFieldData(Field5250 field)
	{
		int totalLength = 0;
		Field5250 currentField = null;
		FFT5250 f = getFieldFormatTable();
		Vector fieldVect = null;

		// Find all segments that are joined together. Save number of characters for each field segment.
		fieldVect = f.getContFieldChain(field);
		for (int x=0; x < fieldVect.size(); x++) 
	    {   
			currentField = (Field5250) fieldVect.elementAt(x);
			totalLength += currentField.getLength();
		}

		short[] mergedData = new short[totalLength]; // length of final joined field

		totalLength = 0;
		for (int x=0; x < fieldVect.size(); x++) 
	    { // get segment and length      
			currentField = (Field5250) fieldVect.elementAt(x);
    	    int segLen = currentField.getLength();

			// read in field segment, one character at a time, to a buffer
			int pos =  currentField.getStartPos();
			for (int i=0; i< segLen; i++)
			{
				mergedData[i+totalLength] = (short) (HostPlane[pos+i]);
			}
			totalLength += segLen;
		}

		compactSOSI(mergedData);

		int last = mergedData.length -1;
		while((last >=0) && (mergedData[last] == 0)) last--;
		int NewTotalLength = last+1;

		int writePos = 0;

		currentField =  (Field5250) fieldVect.elementAt(0);
       	writePos = currentField.getStartPos();

		// first try to see if entire field can be written into multiple fields
		if (writeFieldSegments (currentField, mergedData, NewTotalLength, false))
		{
			eraseToEOF(writePos);
			// now do the real writing
			writeFieldSegments (field, mergedData, NewTotalLength, true);
			return true;
		}

		return false; // old data does not fit into new size field
	}

	void compactSOSI(short [] mergedData)
	{
		int datalen = mergedData.length;
		int shiftSpots = 0;

		boolean found = true;
		int shiftSpot = -1;
		int start2 = -1;

		while(found)
		{
			found = false;

			shiftSpot = -1;
			start2 = -1;

			for( int i=0; i < datalen; i++ )
			{
				if( mergedData[i] == '\017' )
				{
					if( i+1 < datalen && mergedData[i+1] == '\016' )
					{
						found = true;
						shiftSpot = i;
						start2 = i+1;
						break;
					}
				}
				else if (mergedData[i] == 0) 
				{
					shiftSpot = i;
					while ((i<datalen) && (mergedData[i] == 0))
					{
						i++;
					}
					i--;
					start2 = i;
					if (start2 != (datalen -1))
					{
						found = true;
						break;
					}
					else // the nulls run up to the end of the data
					{
						start2 = -1;
						shiftSpot = -1;
					}
				}
			}

			if((shiftSpot > start2) || shiftSpot == -1 || start2 == -1)
				break;

			shiftSpots = start2 - shiftSpot+1; // inclusive of start2 position

			for(int i=shiftSpot; i< (datalen-shiftSpots); i++)
			{
				mergedData[i] = mergedData[i+shiftSpots];
			}

			for(int i=0; i<shiftSpots; i++) // fill with nulls
			{
				mergedData[datalen-1-i] = 0;
			}
		}	

	}

	private boolean writeFieldSegments (Field5250 field, short [] mergedData, int dataLength, boolean write)
	{
		int maxFitIn = 0;
		Vector fieldVect = null;
		Field5250 currentField = null;

		fieldVect = fft.getContFieldChain(field);
		for (int x=0; x < fieldVect.size(); x++) 
	    {   
			currentField = (Field5250) fieldVect.elementAt(x);
			maxFitIn += currentField.getLength();
		}

		// check to see if all the data will fit into these field segments
		if (maxFitIn < dataLength)
			return false;


		boolean SOPending = false;   // next segment has to start with an SO
		int totalWritten = 0;


		// Write data into the next segment until next exceeds max limit for that field
		for (int x=0; x < fieldVect.size(); x++) 
	    {    
			currentField =  (Field5250) fieldVect.elementAt(x);
           	int writePos = currentField.getStartPos();
	    	int fieldLength = currentField.getLength();

			int end = dataLength > fieldLength ? fieldLength : dataLength;
			short[] segment = new short[end]; 

			boolean SOFilling = false;
			boolean fillChar = false;   // false again after the second byte of a DBCS pair
			int writeLength = end;
			int offset = 0;

			// continue the DBCS data of the previous segment after a new SO
			if (SOPending)
			{
				SOFilling = true;
				SOPending = false;
				if (dataLength >= fieldLength)
					end--;
				else
				{
					segment = new short[end+1];
					writeLength++;
				}
				segment[0] = 0x0E;
				offset = 1;
			}

			// transfer data into segment and close an open SO sequence at its end if needed
			for (int pos = 0; pos < end; pos++) 
			{
				// check for SO (opening) and SI (ending)
				if (mergedData[totalWritten + pos] == '\016' )
				{
					SOFilling = true; 
					// no room left for the SO sequence in this segment
					if (end - pos <= 3)
					{
						end = pos;
						break;
					}
					segment[pos+offset] = mergedData[totalWritten + pos];
				}
				else if (mergedData[totalWritten + pos] == '\017' )
				{
					SOFilling = false; 
					SOPending = false;
					segment[pos+offset] = mergedData[totalWritten + pos];
				}
				else if (SOFilling) 
				{
					fillChar = !fillChar;

					segment[pos+offset] = mergedData[totalWritten + pos];

					// a DBCS pair is complete; close the SO sequence if the segment ends here
					if (fillChar == false)
					{
						if ((end - pos) == 3)
						{
							if (mergedData[totalWritten + pos+1] != '\017')
							{
								segment[pos+1+offset] = 0x0F; 
								segment[pos+2+offset] = 0x0;
								end -= 2;
								SOPending = true;
								break;
							}
						}
						else if ((end - pos) == 2 && mergedData[totalWritten + pos+1] != '\017') 
						{
							segment[pos+1+offset] = 0x0F;
							end--;
							SOPending = true;
							break;
						}
					}
				}
				else 	// SBCS case, just transfer data
					segment[pos+offset] = mergedData[totalWritten + pos];
			}

			if (write)
			{
           		addChar(writePos, segment, writeLength);
				processTranslate();
			}

			dataLength -= end;// decrease total data length
			totalWritten += end; // update end written to field segments
		}
		if (dataLength > 0) // if there is any data left over we have a problem
			return false;
		else
			return true;
	}

   /**
    *  Adjusts the SO/SI bytes before and after the given range of positions
    */
   public void adjustSOSI(int pos, int length)
    {
        if (length == 0)
            return;
        adjustDBCSBefore(pos);
        adjustDBCSAfter(pos+length-1);
    }

    private void adjustDBCSAfter(int pos)
    {
        boolean needAdjust = false;
        if (DBCSPlane[pos] == '\0' || DBCSPlane[pos] == '\u0010')
            return;

        if (DBCSsession)
        {
            for (int i=pos; i >= 0; i--)
            {
                if (DBCSPlane[i] == '\u000e')
                    break;
                else if (NLSPlane[i] == '\u0081')
                {
                    needAdjust = true;
                    break;
                }
            }
        }
        if (needAdjust)
        {
            if (DBCSPlane[pos] == '\u00c0')
            {
                if (NLSPlane[pos+2] != '\u0080')
                    NLSPlane[pos+2] = '\u0081';
                else
                    NLSPlane[pos+2] = 0;
                putSBChar(pos+1, ' ');
            }
            else
            {
                if (NLSPlane[pos+1] != '\u0080')
                    NLSPlane[pos+1] = '\u0081';
                else
                    NLSPlane[pos+1] = 0; 
                NLSPlane[pos] = 0;
            }
        }
        else
        {
            if (DBCSPlane[pos+1] == '\u0010')
                putSBChar(pos+1, ' ');
            else if (DBCSPlane[pos+1] == '\u00c0')
            {
                putSBChar(pos+1, ' ');
                putSO(pos+2);
            }
            else
                putSO(pos+1);
        }
    }

    private void adjustDBCSBefore(int pos)
    {
        boolean needAdjust = false;

        if (DBCSPlane[pos] == '\0' || DBCSPlane[pos] == ' ')
            return;

        if (DBCSsession)
        {
            for (int i=pos; i >= 0; i--)
            {
                if (DBCSPlane[i] == ' ')
                    break;
                else if (NLSPlane[i] == '\u0081')
                {
                    needAdjust = true;
                    break;
                }
            }
        }
        if (needAdjust)
        {
            if (DBCSPlane[pos] == '\u00c0')
            {
                if (NLSPlane[pos] == '\u0081')
                    NLSPlane[pos] = 0;
                else 
                    NLSPlane[pos] = '\u0080';
            }
            else
            {
                if (NLSPlane[pos-1] != '\u0081')
                {
                    putSBChar(pos-1, ' ');
                    NLSPlane[pos-1] = '\u0080';
                }
                else 
                    putSBChar(pos-1, ' ');

                NLSPlane[pos] = 0;
            }
        }
        else
        {
            if (DBCSPlane[pos-1] == ' ') 
                putSBChar(pos-1, ' ');
            else if (DBCSPlane[pos-1] == '\u00c0')
                putSI(pos-1); 
            else
            {
                putSBChar(pos-1, ' ');
                putSI(pos-2);
            }
        }
    }


    public void AutomaticScreenReverse()
    {
    }

    public void RestoreBeforeAutoRev()
    {
    }

	protected boolean processWordTab(boolean alsoProcessWordTab)
    {
		if (super.processWordTab(alsoProcessWordTab))
			keyProcessed = true;
     
        return keyProcessed;   
    } 

	protected boolean processDeleteWord(int tempCursorSBA, int key, int ret)
	{
		// Same as deleting a character
		return processDeleteChar(tempCursorSBA, true);
	}
	   
	// In a continued field the next position may be in the next field
	// segment; otherwise, or past the end of the chain, the superclass decides.
	
	protected int getNextPositionInField( int pos )
	{

		Field5250 aField = fft.getField(pos);
		
		if (aField == null)
            return super.getNextPositionInField(pos);
        else if (aField.isContField()== false)
            return super.getNextPositionInField(pos);

        int ret = getNextPositionInContinuedField(pos);
        if (ret == -1)
            return super.getNextPositionInField(pos);
        return ret;
	}

	protected int getNextPositionInContinuedField( int pos )
	{
		Field5250 aField = fft.getField(pos);
		Vector fieldVector = fft.getContFieldChain(aField);
		int fieldIndex = fieldVector.indexOf(aField);
		int numberOfFields = fieldVector.size();

			if (aField.getEndPos() != pos)
			{
				return pos + 1;
			}
			else
			{
				if (numberOfFields == (fieldIndex+1) )
				{
					return -1;
				}
				else
				{
					return ( fft.getNextContFieldSegment(aField) ).getStartPos();
				}
			}

	}

	private int getContinuedPositionAhead(int pos, int howMany) 
	{  
		int newPos = pos;   
		for (int i =0; i< howMany; i++) 
		{
			newPos =   getNextPositionInContinuedField(newPos);
			if (newPos == -1)
				return newPos;
		}

		return newPos;
	}


    protected int getDeleteCharacters(int txStartPos, int txEndPos, int nullAttrPos) 
	{
		Field5250 aField = fft.getField(txStartPos);
		if (aField.isContField()== false)
	  	   return  super.getDeleteCharacters(txStartPos,txEndPos,nullAttrPos); 

		Vector fieldVector = fft.getContFieldChain(aField);
		aField = (Field5250) fieldVector.lastElement();

	  	return  super.getDeleteCharacters(txStartPos,aField.getEndPos(),nullAttrPos); 
	}

   public boolean isSBCSKanaField()
   {   
      Field5250 field = fft.getField(cursorSBA);
      if (field == null)
         return false;
      else
          return field.isKanaShiftField();
   }

   public boolean isDBCSOpenField()
   {   
      Field5250 field = fft.getField(cursorSBA);
      if (field == null)
         return false;
      else
          return field.isDBCSOpenField();
   }

   public boolean isDBCSEitherField()
   {   
      Field5250 field = fft.getField(cursorSBA);
      if (field == null)
         return false;
      else
          return field.isDBCSEitherField();
   }
   
   public Field5250 getField()
   {   
      return fft.getField(cursorSBA);
   }

   public boolean isUnicodeField()
   {   
      Field5250 field = fft.getField(cursorSBA);
      if (field == null)
         return false;
      else
          return field.isUnicodeField();
   }

   public boolean isUnicodeField(int pos)
   {   
      Field5250 field = fft.getField(pos);
      if (field == null)
      {
      	if (UnicodePlane[pos] != '\u0090' && UnicodePlane[pos] != '\u0091' && UnicodePlane[pos] != '\u0092')
      		return false;
      	else
			return true;
      }
      else
          return field.isUnicodeField();
   }

   protected boolean canCursorMoveByMouse(int row, int col) 
   {
   	int newPos;
   	int origPos = cursorSBA;
	try
	{
		newPos = ConvertRowColToPos(row, col);
	}
	catch (Exception e)
    {
	  return false;		
	}	

	if (newPos > 0)
	{  
		boolean canMove = moveCursorWithMandFillCheck(cursorSBA, newPos-1, true);
		if (canMove)
			cursorSBA =  origPos;
		return canMove;
	}
	else
	{ 
		return false;
	}

  }

}
