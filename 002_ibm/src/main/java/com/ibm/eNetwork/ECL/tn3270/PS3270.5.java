package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSGraphicsServices;
import com.ibm.eNetwork.HOD.common.CodePage;

public class PS3270 extends ECLPS
{

   // color attribute values, indexed by the color bits of the current attribute
   private static final short[] colorAttrTable = { (short) 0x0d,
         (short) 0x04,
         (short) 0x07,
         (short) 0x06,
         (short) 0x05,
         (short) 0x08,
         (short) 0x0a,
         (short) 0x09 };

   private boolean pendingAttrFlag;
   private boolean attrSelect;
   private boolean graphicsFlag;
   private boolean pendingReset;

   private char colorChar = 0;
   private char colorAttrChar = 0;
   private char extAttrChar = 0;
   private short currentAttr = 0;
   private short lastFieldIndex;
   private short[] fieldIndexes;

   private char[] gridBuffer;
   private char[] scratchBuffer;
   private char scratchChar = 0;
   int scratchPos;

   protected boolean fieldAttributePresent;
   private boolean dbcsWrapped;
   protected boolean fieldChanged;
   private boolean preserveCharSet;
   private boolean stateFlag1 = false;
   private boolean stateFlag2 = false;
   private boolean stateFlag3 = false;
   private boolean attrPending = false;
   private boolean stateFlag4 = false;

   ECLPSGraphicsServices graphicsServices;
   Class graphicsServicesClass;

   private boolean extCharSetFlag = false;
   private boolean useGeUnicode = false;

   public boolean entryAssist_DOCmode;
   public boolean entryAssist_bellEnabled;
   public int entryAssist_startColumn;
   public int entryAssist_endColumn;
   public int entryAssist_bellColumn;
   public boolean entryAssist_generatedCursorMove;
   public int entryAssist_generatedCursorLocation;
   public boolean entryAssist_generatedNewLine;
   public int entryAssist_generatedNewLineNewCursorLocation;

   private void setCurrentAttr(short attr, boolean ignoreCextAttrs)
   {
      currentAttr = attr;

      if (0 == (currentAttr & 7))
      {
         // no color specified
         colorChar = 0;
         colorAttrChar = 0;
      }
      else
      {
         // store the color that has been set
         colorChar = (char) colorArray[currentAttr & 7];
         colorAttrChar = (char) colorAttrTable[currentAttr & 7];
      }

      // check if extended highlighting is to be applied
      extAttrChar = 0;
      if (!ignoreCextAttrs)
      {
         if (16 == (currentAttr & 48))
            extAttrChar += 64;
         if (32 == (currentAttr & 48))
            extAttrChar += 128;
         if (48 == (currentAttr & 48))
            extAttrChar += 32;
      }
   }

   protected void startField(int position, short attr)
   {
      FieldPlane[position] = (char) (attr);
      TextPlane[position] = 0;
      HostPlane[position] = 0;
      CharAttrHostPlane[position] = 0;
      ExfieldPlane[position] = 0;
      UpdatePlane[position] = 1; // set update planes

      FieldPlane[position] |= 0x1000;
      fieldAttributePresent = true;
      fieldChanged = true;

      if (!preserveCharSet)
      {
         currCharSet = 0;
      }
      applyFieldAttr(position, attr);
      if (DBCSsession && !attrPending)
         GridPlane[position] = 0;
   }

   private void startField(int position, short attr, short extAttr)
   {
      FieldPlane[position] = (char) (attr);
      FieldPlane[position] |= 0x1000;
      TextPlane[position] = 0;
      HostPlane[position] = 0;
      CharAttrHostPlane[position] = 0;

      if (extAttr == 192)
      {
         ExfieldPlane[position] = 0;
         if (!preserveCharSet)
         {
            currCharSet = 0;
         }
      }
      fieldAttributePresent = true;
      fieldChanged = true;
      UpdatePlane[position] = 1;
      applyFieldAttrFull(position, extAttr, false, true);
      applyFieldAttrEx(position, extAttr);
      if (DBCSsession && !attrPending)
         GridPlane[position] = 0;
   }

   private void startField(int position, short attr, short extAttr, boolean changeOnly)
   {
      int fieldPos = getFieldPos(position);
      if (fieldPos != -1)
      {
         FieldPlane[fieldPos] = (char) (attr);
         FieldPlane[position] |= 0x1000;
         applyFieldAttr(fieldPos, attr);
         UpdatePlane[fieldPos] = 1;
         updateFieldAttrs(fieldPos, attr, extAttr);
      }
   }

   /**
    * Writes a character run to the Text Plane
    * 
    * @param current
    *            Current position at which to save the text and attributes.
    * @param last
    *            Last position before attributes are to end.
    * @param value
    *            Host bytes of the character
    * @param plane
    *            Character to place into the <I>TextPlane</I>
    * @param dbcsMask
    *            Whether the character is a double-byte character
    *
    */
   private void storeChars(int current, int last, byte[] value, short plane, boolean dbcsMask)
   {
      boolean plane2 = false;
      boolean geFlag = false;
      char exfield = 0;
      char colorplane = 0;
      char colorAttrPlane = 0;

      if (DBCSsession && dbcsMask)
         plane2 = true;

      if (colorChar == 0)
      {
         colorplane = 0;
         colorAttrPlane = 0;
      }
      else
      {
         colorplane = colorChar;
         colorAttrPlane = colorAttrChar;
      }
      if (extAttrChar == 0)
         exfield = 0;
      else
         exfield = extAttrChar;

      if (current >= last)
         last += Size;

      if (currCharSet == 241) // Alternate Character set
      {
         short work = (short) (0xff & value[0]);
         plane = useGeUnicode ? CodePage.ebc2geuni[work] : CodePage.ebc2ge[work];
         geFlag = true;
         plane2 = false;
      }

      for (int i = current; i < last; )
      {
         TextPlane[i % Size] = (char) (plane);
         HostPlane[i % Size] = (char) (0xff & value[0]);

         CharAttrHostPlane[i % Size] = (char) currCA;

         if (FieldPlane[i % Size] != 0)
            fieldChanged = true;

         FieldPlane[i % Size] = 0;

         ExfieldPlane[i % Size] = exfield;
         ColorPlane[i % Size] = colorplane;
         ColorAttributesPlane[i % Size] = colorAttrPlane;
         UpdatePlane[i % Size] = 1;
         if (colorplane != 0)
            UpdatePlane[i % Size] |= 0x100;
         if (exfield != 0)
            UpdatePlane[i % Size] |= 0x200;
         if (geFlag)
            ExfieldPlane[i % Size] = (char) (exfield | 1);
         if (DBCSsession)
         {
            DBCSPlane[i % Size] = 0;
            GridPlane[i % Size] = 0;
         }
         if (plane2)
         {
            if (attrSelect)
            {
               DBCSPlane[i % Size] = 0x100;
               DBCSPlane[(i + 1) % Size] = 0x100;
            }
            else
            {
               DBCSPlane[i % Size] = 0;
               DBCSPlane[(i + 1) % Size] = 0;
            }
            // second byte of a double-byte character
            i++;
            TextPlane[i % Size] = (char) (plane);
            HostPlane[i % Size] = (char) (0xff & value[1]);

            CharAttrHostPlane[i % Size] = (char) currCA;

            if (FieldPlane[i % Size] != 0)
               fieldChanged = true;

            FieldPlane[i % Size] = 0;

            ExfieldPlane[i % Size] = exfield;
            ColorPlane[i % Size] = colorplane;
            ColorAttributesPlane[i % Size] = colorAttrPlane;

            GridPlane[i % Size] = 0;
            UpdatePlane[i % Size] = 1;

            if (colorplane != 0)
               UpdatePlane[i % Size] |= 0x100;
            if (exfield != 0)
               UpdatePlane[i % Size] |= 0x200;
         }
         i++;
      }
   }

   protected final int moveCursorDecision(int inputLoc)
   {
      boolean done = false;
      boolean currLineWrap = false;
      int loc = inputLoc;
      int currentRow = inputLoc / Columns + 1;
      int currentCol = inputLoc % Columns + 1;
      if (entryAssist_generatedNewLine)
      {
         ++currentRow;
         if (currentRow <= Rows)
            loc = (currentRow - 1) * Columns + (entryAssist_startColumn - 1);
         else
            currLineWrap = true;
      }
      else if (entryAssist_generatedCursorMove)
      {
         loc = entryAssist_generatedCursorLocation;
         entryAssist_generatedCursorMove = false;
      }
      else
         loc++;

      int effectiveStartCol;
      int effectiveEndCol;

      if (entryAssist_DOCmode)
      {
         effectiveStartCol = entryAssist_startColumn - 1;
         effectiveEndCol = entryAssist_endColumn;
      }
      else
      {
         effectiveStartCol = 0;
         effectiveEndCol = Columns;
      }

      if (!fieldAttributePresent)
         done = true;

      while (!done)
      {
         boolean posIsEntryField = false;
         if (currLineWrap)
            posIsEntryField = false;
         else
            posIsEntryField = isInEntryField(loc);

         if (posIsEntryField)
         {
            done = true;
         }
         else
         {
            int prevlocSBA;
            if (IsFA(loc))
               loc--;
            prevlocSBA = loc;
            loc = getNextUnprotectedFieldPos(loc, true);
            if (loc != -1)
            {
               loc++;
               currentCol = loc % Columns + 1;
               // make sure the location is still in the current row
               int lastLoc = currentRow * Columns;
               if ((effectiveStartCol <= currentCol) && (currentCol < effectiveEndCol) && (loc < lastLoc))
               {
                  // Okay, Located an unprotected field on a proper location
                  done = true;
               }
               if (currentCol < effectiveStartCol && loc < lastLoc)
               {
                  loc = (currentRow - 1) * Columns + effectiveStartCol;
                  boolean currentLocIsInField = isInEntryField(loc);
                  if (currentLocIsInField)
                  {
                     // Skip over double byte padding
                     if (DBCSsession && DBCSPlane[loc] == '\u0080')
                        loc++;
                     done = true;
                  }
               }
            }
            else
            {
               // Can not find any unprotected field, get the next
               // field position when not in insert mode.
               if (!insertMode)
               {
                  loc = getNextFieldPos(prevlocSBA);
                  if (loc >= 0)
                  {
                     // The field begins right after its attribute byte
                     loc++;
                     done = true;
                  }
               }
               else
                  loc = -1;

               if (loc == -1)
               {
                  // Okay, we have no more fields lets go back to current
                  // cursorlocation
                  loc = inputLoc;
                  done = true;
               }
            }
         }

         if (!done)
         {
            // We are not done yet, which means we have Not found the field
            // we wish to be.  Drop cursor down a line and try again.
            if (loc > effectiveEndCol)
            {
               currentRow = currentRow + 1;
               if (currentRow <= Rows)
                  loc = (currentRow - 1) * Columns + effectiveStartCol;
               else
               {
                  loc = inputLoc + 1;
                  done = true;
               }
            }
         }
      }

      loc = loc % Size;

      if (entryAssist_generatedNewLine)
         entryAssist_generatedNewLineNewCursorLocation = loc;

      if (entryAssist_DOCmode && entryAssist_bellEnabled)
      {
         if (loc % Columns + 1 == entryAssist_bellColumn)
            ringBell(true);
      }

      return loc;
   }

   /**
    * This method checks the current field, to see if it is an entry field.
    * 
    * @return boolean
    *         <ul>
    *         <li>True - if the location parameter is in a entry field.
    *         <li>False - otherwise.
    */
   public boolean isInEntryField(int location)
   {
      if (IsFA(location))
         return false;
      else
      {
         int curPos = getFieldPos(location);
         int prevPos = getPreviousUnprotectedFieldPos(location);
         return curPos == prevPos;
      }
   }

   /**
    *  Finds the next field position that matches the mask.  If mask == 0
    *  the next position of any field is located. If a class of bits is 
    *  missing.....they are treated as don't cares.
    *  @param field_mask	The fields attributes you are looking For
    *  @param beginPos     The position to begin the search
    *  @return  BufferIndex(the offset) Where the next field exists, or
    *           -1 if there is no field found.
    */
   private int findFieldMatching(int field_mask, int beginPos)
   {
      boolean done = false;
      int nextPos = -1;
      int matchLoc = -1;
      while (!done)
      {
         nextPos = getNextFieldPos(nextPos);
         if (nextPos == -1)
         {
            matchLoc = nextPos;
            done = true;
         }
         else if (nextPos < beginPos)
         {
            matchLoc = nextPos;
            done = true;
         }
         else if (matchesFieldMask(nextPos, field_mask))
         {
            matchLoc = nextPos;
            done = true;
         }
      }
      return matchLoc;
   }

   /**
    * Checks if a buffer offset matches the required mask.  If all the bits in the
    * mask have similar attributes values in the attribute array that are passed in
    * true is returned. A mask of 0 is always true.
    *
    * @param offset  The BufferIndex to test the match of
    * @param mask    The attributs of the field desired, note
    *                anything not in the mask is considered irrelevant
    *
    * @return  True if offset matches the attributes desired
    */
   private boolean matchesFieldMask(int offset, int mask)
   {
      boolean result = true;
      if (mask == 0)
         return true;

      // if you are looking for a modified field
      if ((mask & 0x1) == 0x1)
         result &= hasModifiedBit(offset);
      else if ((mask & 0x100) == 0x100)
         result &= !hasModifiedBit(offset);

      // if you are looking for a non-numeric field
      if ((mask & 0x2) == 0x2)
         result &= !IsNumeric(offset);
      else if ((mask & 0x200) == 0x200)
         result &= IsNumeric(offset);

      // if you are looking for a hi-intensity field
      if ((mask & 0x10) == 0x10)
         result &= isIntensified(offset);
      else if ((mask & 0x1000) == 0x1000)
         result &= !isIntensified(offset);

      // if you are looking for a protected field
      if ((mask & 0x20) == 0x20)
         result &= IsProtected(offset);
      else if ((mask & 0x2000) == 0x2000)
         result &= !IsProtected(offset);

      // if you are looking for a display field
      if ((mask & 0x40) == 0x40)
         result &= IsDisplay(offset);
      else if ((mask & 0x4000) == 0x4000)
         result &= !IsDisplay(offset);

      // if you are looking for a special field
      if ((mask & 0x80) == 0x80)
         result &= isSpecialField(offset);
      else if ((mask & 0x8000) == 0x8000)
         result &= !isSpecialField(offset);
      return result;
   }

   private void setDBCSFieldState(int position, boolean dbcsField, boolean select)
   {
      pendingAttrFlag = dbcsField;
      this.attrSelect = select;
      pendingReset = false;
      if (dbcsField)
      {
         if (!select)
            DBCSPlane[position % Size] |= 0x200;
         else
            DBCSPlane[position % Size] &= 0xfdff;
      }
      else if ((DBCSPlane[position % Size] & 0x200) > 0)
         DBCSPlane[position % Size] &= ~0x200;
   }

   private void setGraphics(int position, boolean graphics)
   {
      graphicsFlag = graphics;
      pendingReset = false;
      if (graphics)
         DBCSPlane[position % Size] |= 4;
      else
      {
         if ((DBCSPlane[position % Size] & 4) > 0)
            DBCSPlane[position % Size] &= ~4;
         if ((DBCSPlane[position % Size] & 0x20) > 0)
            DBCSPlane[position % Size] &= ~0x20;
      }
   }

   private void setGridAttr(int position, short attr)
   {
      // an existing grid attribute clears the grid lines of the field first
      if (GridPlane[position % Size] != 0)
         clearGridRun(getFieldPos(position), getFieldEndPos(position) + 1);
      GridPlane[position % Size] = (char) (attr << 4);
      UpdatePlane[position % Size] |= 1;
      attrPending = true;
   }

   void clearAttrPending()
   {
      attrPending = false;
   }

   /**
    * Expands the grid attributes held at each field start into grid lines
    * over the run up to the next field start.
    */
   private void applyGridAttrs()
   {
      for (int i = 0; i <= lastFieldIndex; i++)
      {
         short start = fieldIndexes[i];
         short end = fieldIndexes[(i + 1) % (lastFieldIndex + 1)];
         short gridAttr = (short) GridPlane[start];
         if ((gridAttr & 0xf0) > 0)
         {
            if ((gridAttr & 0x80) > 0)
            {
               GridPlane[start] |= 8;
               UpdatePlane[start] |= 1;
            }
            if ((gridAttr & 0x20) > 0)
            {
               GridPlane[end] |= 8;
               UpdatePlane[end] |= 1;
            }
            if ((gridAttr & 0x40) > 0)
            {
               if (start >= end)
               {
                  orGridAttr((short) 4, 0, end);
                  orGridAttr((short) 4, start, Size - start);
               }
               else
                  orGridAttr((short) 4, start, end - start);
            }
            if ((gridAttr & 0x10) > 0)
            {
               if (start >= end)
               {
                  orGridAttr((short) 1, 0, end);
                  orGridAttr((short) 1, start, Size - start);
               }
               else
                  orGridAttr((short) 1, start, end - start);
            }
         }
      }
   }

   private void clearGridRun(int start, int end)
   {
      if (start >= end)
      {
         for (int i = 0; i <= end; i++)
         {
            GridPlane[i % Size] &= 0xf0;
            UpdatePlane[i % Size] |= 1;
         }
         for (int i = start + 1; i < Size; i++)
         {
            GridPlane[i % Size] &= 0xf0;
            UpdatePlane[i % Size] |= 1;
         }
         return;
      }
      for (int i = start + 1; i <= end; i++)
      {
         GridPlane[i % Size] &= 0xf0;
         UpdatePlane[i % Size] |= 1;
      }
   }

   private void orGridAttr(short attr, int start, int length)
   {
      for (int i = start; i < start + length; i++)
      {
         GridPlane[i % Size] |= (char) attr;
         UpdatePlane[i % Size] |= 1;
      }
   }

   protected boolean IsDBCSfield()
   {
      // calculate field that we are in
      int fieldPos = getFieldPos(currSBA);

      if (attrSelect) // are we now parsing DBCS characters or not..
         return true;

      if (isInsideShift(fieldPos, currSBA))
         return true;

      if (fieldPos != -1)
      {
         if (fieldPos == currSBA)
            fieldPos = getFieldPos((fieldPos - 1 + Size) % Size);

         if (fieldPos != -1 && (DBCSPlane[fieldPos % Size] & 0x200) > 0)
            return true;
      }

      return false;
   }

   /**
    * Scan between 2 point to find out if we are inside a shift
    * sequence. True is we exited in an SO state, false if we exited
    * in the SI state (or outside shifts).
    * @param position		Where to begin the scan
    * @param nextPosition	Where to end the scan
    * @return a boolean telling where the scan ended in shift sequence
    */
   private boolean isInsideShift(int position, int nextPosition)
   {
      boolean insideShift = false;
      int nextlocSBA;

      if (position == -1)
         nextlocSBA = 0;
      else
         nextlocSBA = (position + 1) % Size;

      while (nextlocSBA != nextPosition)
      {
         if (HostPlane[nextlocSBA % Size] == '\u000e')
         {
            if (insideShift)
               insideShift = false;
            else
               insideShift = true;
         }
         else if (HostPlane[nextlocSBA % Size] == '\u000f')
         {
            if (insideShift)
               insideShift = false;
         }
         nextlocSBA = (nextlocSBA + 1) % Size;
      }
      return insideShift;
   }

   private void storeHostChar(int position, short hostChar, short textChar)
   {
      getFieldPos(position);
      if (FieldPlane[position] != 0)
         fieldChanged = true;
      FieldPlane[position] = 0;
      TextPlane[position] = (char) textChar;
      HostPlane[position] = (char) (0xff & hostChar);
      CharAttrHostPlane[position] = (char) currCA;
      if (colorChar == 0)
      {
         ColorPlane[position] = 0;
         ColorAttributesPlane[position] = 0;
      }
      else
      {
         ColorPlane[position] = colorChar;
         ColorAttributesPlane[position] = colorAttrChar;
      }
      if (extAttrChar == 0)
         ExfieldPlane[position] = 1;
      else
         ExfieldPlane[position] = (char) (extAttrChar | 1);
      if (DBCSsession)
         DBCSPlane[position] = 0;
      UpdatePlane[position] = 1;
      if (ColorPlane[position] != 0)
         UpdatePlane[position] |= 0x100;
      if (ExfieldPlane[position] != 1)
         UpdatePlane[position] |= 0x200;
   }

   private synchronized void storeHostChars(int position, short[] data, int length)
   {
      char colorplane;
      char colorAttrPlane;
      if (colorChar == 0)
      {
         colorplane = 0;
         colorAttrPlane = 0;
      }
      else
      {
         colorplane = colorChar;
         colorAttrPlane = colorAttrChar;
      }
      char exfield;
      if (extAttrChar == 0)
         exfield = 0;
      else
         exfield = extAttrChar;
      char extAttr;
      if (extCharSetFlag)
         extAttr = (char) (exfield | 4);
      else
         extAttr = (char) (exfield & ~4);

      for (int i = 0; i < length; i++)
      {
         int pos = (position + i) % Size;
         char hostChar = (char) (0xff & data[i]);
         HostPlane[pos] = hostChar;
         CharAttrHostPlane[pos] = (char) currCA;
         TextPlane[pos] = 0;
         UpdatePlane[pos] = 1;
         if (FieldPlane[pos] != 0)
            fieldChanged = true;
         FieldPlane[pos] = 0;
         ExfieldPlane[pos] = extAttr;
         ColorPlane[pos] = colorplane;
         ColorAttributesPlane[pos] = colorAttrPlane;
         if (DBCSsession)
         {
            if (currCharSet == 241)
            {
               if (useGeUnicode)
                  TextPlane[pos] = (char) CodePage.ebc2geuni[hostChar];
               else
                  TextPlane[pos] = (char) CodePage.ebc2ge[hostChar];
               ExfieldPlane[pos] = (char) (extAttr | 1);
            }
            if (attrSelect)
               DBCSPlane[pos] |= 0x100;
            else
               DBCSPlane[pos] &= 0xfeff;
         }
         else if (hostChar == '\u001c')
            TextPlane[pos] = (char) Dup_Function_value;
         else if (hostChar == '\u001e')
            TextPlane[pos] = (char) FieldMark_Function_value;
         else if (currCharSet == 0)
            TextPlane[pos] = (char) codepage.sb2uni((short) hostChar);
         else
         {
            if (useGeUnicode)
               TextPlane[pos] = (char) CodePage.ebc2geuni[hostChar];
            else
               TextPlane[pos] = (char) CodePage.ebc2ge[hostChar];
            ExfieldPlane[pos] = (char) (extAttr | 1);
         }
         if (colorplane != 0)
            UpdatePlane[pos] |= 0x100;
         if (extAttr != 0)
            UpdatePlane[pos] |= 0x200;
      }
   }

   /**
    * Finds the last position of the field holding text other than blanks or nulls.
    * @param position	Position inside the field
    * @return the last non-blank position, or the field attribute position if there is none
    */
   private int findLastNonBlank(int position)
   {
      int fieldPos = getFieldPos(position);
      int fieldEndPos = getFieldEndPos(position);
      if (fieldEndPos == fieldPos)
         return fieldPos;
      if (fieldEndPos > fieldPos)
      {
         for (int i = fieldEndPos; i > fieldPos; i--)
         {
            if (TextPlane[i] != ' ' && TextPlane[i] != 0)
               return i;
         }
         return fieldPos;
      }
      // the field wraps around the end of the buffer
      for (int i = fieldEndPos; i >= 0; i--)
      {
         if (TextPlane[i] != ' ' && TextPlane[i] != 0)
            return i;
      }
      for (int i = Size - 1; i > fieldPos; i--)
      {
         if (TextPlane[i] != ' ' && TextPlane[i] != 0)
            return i;
      }
      return fieldPos;
   }

   private void updateFieldAttrs(int position, short attr, short extAttr)
   {
      int fieldPos = getFieldPos(position);
      if (fieldPos != -1)
      {
         if (1 == (ExfieldPlane[fieldPos] & 7))
            extAttr &= ~1;
         if (DBCSsession && 3 == (ExfieldPlane[fieldPos] & 7))
            extAttr &= ~3;
         boolean charSet4 = 4 == (ExfieldPlane[fieldPos] & 7);
         if (charSet4)
            extAttr &= ~4;
         applyFieldAttrFull(fieldPos, extAttr, charSet4, true);
         applyFieldAttrEx(fieldPos, extAttr);
      }
   }

   protected final boolean IsWrapped(int start, int end)
   {
      return end < start;
   }

   protected final boolean IsReverseVideo(int position)
   {
      return 128 == (ExfieldPlane[position] & 0x80);
   }

   /**
    *  Determines if the given position has the underscore attribute.
    *  @param position		Position of text to test.
    *  @return true if the position is underscored
    */
   protected final boolean IsUnderscore(int position)
   {
      return 32 == (ExfieldPlane[position] & 0x20);
   }

   private final boolean hasModifiedBit(int position)
   {
      return 1 == (FieldPlane[position] & 1);
   }

   /**
    *  Returns the protected state of the position given.
    *  @param position    Position of text to test.
    *
    *  @return  Whether this position is inside a protected field.
    */
   protected final boolean IsProtected(int position)
   {
      return fieldAttributePresent && (32 == (FieldPlane[position] & 0x20));
   }

   /**
    *  Sets the protected bit in the FieldPlane at the
    *  given position.  This marks the field as begin protected or unprotected.
    *  If protectBit is true then true the fieldAttribute will be protected,
    *  otherwise it will be unprotected.
    *
    *  @param position   BufferIndex of the attribute bits to set.
    *  @param protectBit Boolean value to set protected bit to.
    */
   private final void setProtectedBit(int position, boolean protectBit)
   {
      if (protectBit)
         FieldPlane[position] |= 0x20;
      else
         FieldPlane[position] &= ~0x20;
   }

   protected boolean IsNumeric(int position)
   {
      return 16 == (FieldPlane[position] & 0x10);
   }

   private boolean isIntensified(int index)
   {
      boolean isdarkBit = 8 == (FieldPlane[index] & 8);
      boolean isdarkLowBit = 4 == (FieldPlane[index] & 4);

      // intensified fields have the dark bit set but not
      // the dark-low bit.
      if (isdarkBit && !isdarkLowBit)
         return true;
      else
         return false;
   }

   private final boolean isSpecialField(int index)
   {
      boolean isdarkBit = 8 == (FieldPlane[index] & 8);
      boolean isdarkLowBit = 4 == (FieldPlane[index] & 4);

      // 'special' fields have the dark and dark-low bits different.
      if (sessiontype == 1)
         return (isdarkBit ^ isdarkLowBit);
      else
         return false;
   }

   protected final boolean IsDisplay(int index)
   {
      boolean isdarkBit = 8 == (FieldPlane[index] & 8);
      boolean isdarkLowBit = 4 == (FieldPlane[index] & 4);

      // only fields with both the dark and dark-low bits set are not displayed
      if (!isdarkBit || !isdarkLowBit)
         return true;
      else
         return false;
   }

   // Does not clear the field attribute
   private void clearFieldRun(int index)
   {
      int startPos = getFieldPos(index);
      int endPos = getFieldEndPos(index);
      if (startPos == endPos)
      {
         return;
      }
      setToNull((startPos + 1) % Size, endPos);
   }

}
