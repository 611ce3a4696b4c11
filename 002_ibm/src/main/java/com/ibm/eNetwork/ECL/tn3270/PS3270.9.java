package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.CodePage;

public class PS3270 extends ECLPS {

	  private boolean ą;
    protected boolean fieldAttributePresent;
    /**
     * The entry assist fields keep state between calls. Case 2 sets the new-line values and the
     * next call's case 3 reads and clears them.
     */
    public boolean entryAssist_DOCmode;
    public boolean entryAssist_wordWrap;
    public int entryAssist_startColumn;
    public int entryAssist_endColumn;
    public boolean entryAssist_generatedCursorMove;
    public int entryAssist_generatedCursorLocation;
    public boolean entryAssist_generatedNewLine;
    public int entryAssist_generatedNewLineOriginalCursorLocation;
    public int entryAssist_generatedNewLineNewCursorLocation;
    public boolean entryAssist_generatedDBCSSOSI;

  /**
   * Called to insert one character into the presentation space.
   * Updates information only in the local presentation space.
   * Presentation space is shifted to the right, data is lost at the end of field.
   * @param ch - a character to be inserted
   * @param pos - a position to insert into
   * @return number of cells taken by the insert; a negative number is returned if an error occurred,
   * 0 is returned if character was discarded
   */
   private int Į(char ch, int pos) {
      int startingPosition = 0;
      int numberOfCells = 0;
      int shiftFactor = 0;
      int overFluff = 0;
      boolean isFieldProtected= false;

      // retrieve information about field, find out if char is DBCS
      int fieldPos = getFieldPos(pos);
      int endField = getFieldEndPos(pos);
      // A blank typed into a DBCS context becomes the ideographic space U+3000 so it fills a
      // double-byte cell.
      if ( (fieldPos != -1) && (ch == ' ') ) {
        if (ĺ(fieldPos)) {
          ch = 0x3000;
        } else if (Ļ(fieldPos) && IsInDBCSSubfield(pos)) {
          ch = 0x3000;
        } else if (IsDBCS1stChar(pos)) {
          ch = 0x3000;
        }
      }
      boolean DBCSChar  = CodePage.IsDBCSChar(ch);

      // fieldAttributePresent can be FALSE in case there are no FA's on the presentation
      // space
      if (fieldAttributePresent) {
        isFieldProtected =  IsProtected(fieldPos);
      } else {
        // if no FA's, obtain first position and end position from entire presentation space
        fieldPos = 0;
        // Without field attributes the whole presentation space is treated as a single field.
        endField = Size - 1;
      }

      // if field is protected, character is discarded
      // if field is a field attribute, it can only be modified via field attribute modification
      if ( isFieldProtected ||
           (fieldAttributePresent && (pos == fieldPos)) ){
        return 0;
      }

      if(IsNumFieldCheckMode() && IsNumericField(pos) && !IsNumericChar(ch)){
        return 0;
      }

      /* If character has no representation in the current code page
       return 0 */
      if (!codepage.isValidChar(ch)) {
        return 0;
      }

      int examineSpace = Ħ(pos,
                           entryAssist_startColumn,
                           entryAssist_endColumn);

      boolean forceTruncation = false;
      int insertionPoint = pos;

      if (entryAssist_DOCmode) {
        if (DBCSChar && IsSBCSChar(pos) && TextPlane[pos] != ' ') {
          // Four recursive blank inserts open room. The DBCS char then goes at pos+1 between the ķ
          // and ĸ calls, and the three cells used are returned.
          for(int x = 0; x < 4; x++) Į(' ', pos);
          ķ(pos);
          ĸ(pos + 3);
          Ķ(pos + 1, ch);
          return 3;
        }

        // Row and column are 1-based. Example with 80 columns: offset 165 is row 3, column 6.
        int colNumber = (insertionPoint % Columns) + 1;
        int rowNumber = (insertionPoint/Columns) + 1;

        /* see where the insertion point is within the variable
         bounds of the Entry Area. */
        int insertionStatus;
        // The lower bound admits one column before entryAssist_startColumn.
        if ((colNumber >= (entryAssist_startColumn - 1)) && (entryAssist_endColumn >= colNumber)) {
          // Inside the bounds: when the end (or next to end) column is reached,
          // the character is moved on to the next line.
          if (!DBCSChar && ((colNumber == entryAssist_endColumn) ||
              ((colNumber == (entryAssist_endColumn - 1)) && IsSIChar(insertionPoint)) )) {
                if ((colNumber == (entryAssist_endColumn - 1)) && IsSIChar(insertionPoint)) {
                  // An SI one column before the end takes a cell back from the returned count.
                  overFluff = -1;
                }
                insertionStatus = 2;
          } else if (DBCSChar && (colNumber == entryAssist_endColumn)) {
            // Moves to the start column of the next row. Example with Columns 80, start 10, end
            // 70: the step is 80 - 70 + 10 = 20. Row offset 69 (column 70) becomes 89, which is
            // column 10 of the next row. overFluff counts the 10 skipped trailing cells.
            startingPosition = (Columns - entryAssist_endColumn) + entryAssist_startColumn;
            insertionPoint += startingPosition;
            overFluff = Columns - entryAssist_endColumn;
            insertionStatus = 2;
          } else if (DBCSChar && (colNumber == entryAssist_endColumn - 1)) {
            // One column earlier, so the step is one larger. In the same example offset 68 + 21 =
            // 89, and overFluff is 11.
            startingPosition = Columns - entryAssist_endColumn + entryAssist_startColumn + 1;
            insertionPoint += startingPosition;
            overFluff = Columns - entryAssist_endColumn + 1;
            insertionStatus = 2;
          } else if (DBCSChar && (colNumber == entryAssist_endColumn - 2) &&
                    !CodePage.IsDBCSChar(TextPlane[insertionPoint]) &&
                    HostPlane[insertionPoint] != 0x0E && HostPlane[insertionPoint] != 0x0F) {
            if (!CodePage.IsDBCSChar(TextPlane[insertionPoint]) &&
                      HostPlane[insertionPoint] != 0x0E && HostPlane[insertionPoint] != 0x0F) {
              // Two columns before the end the step is 22, so offset 67 + 22 again reaches column
              // 10 of the next row.
              startingPosition = Columns - entryAssist_endColumn + entryAssist_startColumn + 2;
              insertionPoint += startingPosition;
              overFluff = Columns - entryAssist_endColumn + 2;
              insertionStatus = 2;
            } else {
              overFluff = Columns - entryAssist_endColumn;
              entryAssist_generatedDBCSSOSI = true;
              insertionStatus = 2;
            }
          } else {
            insertionStatus = 3;
            if (getFieldEndPos(insertionPoint) == insertionPoint) {
              // tempPos is this row's end column. An insertion at the field end whose next
              // unprotected field starts at or past it is treated as a row end.
              int tempPos = (rowNumber - 1) * Columns + entryAssist_endColumn - 1 ;
              int pos2 = getNextUnprotectedFieldPos(insertionPoint);
              if ((pos2 + 1) >= tempPos) {
                insertionStatus = 2;
              }
            }
          }
        } else { // if not inserting into the bounds of the Entry Area, use default 1
          insertionStatus = 1;
          forceTruncation = true;
        }

        // If there is NO more space, then we reject the char... UNLESS
        // the insertion point lies outside the Entry Area.
        if ((examineSpace < (DBCSChar?3:1)) && !forceTruncation) {
          return 0;
        }

        int nReturnVal = 0;

        if (!DBCSChar && IsDBCSChar(insertionPoint) && ((insertionStatus != 3) ||
            !entryAssist_generatedNewLine || !entryAssist_wordWrap)) {

          //----------------------------------------------------
          // If the SBCS char is being inserted in a position
          // which contains one byte of a dbcs sequence, then
          // we need to open the three bytes which surround it.
          //------------------------------------------------------

          entryAssist_generatedNewLine = false;

          // If the cell is not marked 0xC0, insertion moves one cell right and that cell counts in
          // the result.
          if (DBCSPlane[insertionPoint] != 0xC0) {
            insertionPoint++;
            nReturnVal++;
          }

          // Three cells are opened: ĸ, the character, then ķ.
          Ĵ(insertionPoint,3,
                             entryAssist_startColumn, entryAssist_endColumn);

          ĸ(insertionPoint);
          ķ(insertionPoint + 2);
          ĵ(insertionPoint + 1, ch);
          return nReturnVal + 2;
        } else if (DBCSChar && IsDBCSChar(insertionPoint) &&
                   DBCSPlane[insertionPoint] != 0xC0) {
          // Retries one cell to the right and adds that cell and overFluff to the count.
          return Į(ch, insertionPoint + 1) + overFluff + 1;
        }

        switch (insertionStatus) {
          case 1:
            {
              boolean oldDocMode = entryAssist_DOCmode;
              entryAssist_DOCmode = false;
              entryAssist_DOCmode = oldDocMode;
              entryAssist_generatedNewLine = false;
              break;
            }
          case 2:
            // outside an entry field the new position is chosen by moveCursorDecision
            if (!isInEntryField(insertionPoint)) {
              entryAssist_generatedNewLine = true;
              int tempPtr = insertionPoint;
              insertionPoint = moveCursorDecision(insertionPoint);
              // Keeps startingPosition in step with the cursor move so curPos stays at the keyed
              // position.
              startingPosition += insertionPoint - tempPtr;
            }
            // Only an SBCS character arms the new-line flag. The next keystroke, handled by case
            // 3, uses it to carry the word over.
            entryAssist_generatedNewLine = !DBCSChar;
            entryAssist_generatedNewLineOriginalCursorLocation = insertionPoint;
            if (!DBCSChar && IsSIChar(insertionPoint)) {
              entryAssist_generatedNewLineOriginalCursorLocation++;
            }
            if (entryAssist_wordWrap & DBCSChar) {
              ą(ch, insertionPoint, entryAssist_endColumn);
            }
            break;

          case 3:  // if there is a new line and word wrap is true place the char on the new line if applicable
              // The word moves only when the very next character is typed at the new line's cursor
              // location. Line 291 clears the flag so this happens once.
              if (entryAssist_generatedNewLine && entryAssist_wordWrap) {
                if (insertionPoint == entryAssist_generatedNewLineNewCursorLocation) {
                  if (ch != ' ') {
                    /* place the entire word that was stuck at the end
                     of the entry field at this location and take that word
                     out of its previous place, unless there is not enough room
                     on this newline to fit the entire word.  Place the word
                     if there is enough room.  NOTE: if at this point room is
                     determined, no additional checks are needed for space. */
                    int tempActual = Ħ(insertionPoint,
                                       entryAssist_startColumn, entryAssist_endColumn);
                    int tempEntArea = entryAssist_generatedNewLineOriginalCursorLocation;
                    int spacesCounter = getWordLengthFromEnd(tempEntArea);
                    int firstHalfOfDBCS = 0;
                    // startingPos is the first cell of the word that ends at the stored location.
                    // Example: end 150 and length 5 give 146.
                    int startingPos = tempEntArea - spacesCounter + 1;
                    if (TextPlane[insertionPoint] != ' ') {
                      firstHalfOfDBCS++;
                    }

                    int tempActualNeeded = spacesCounter + firstHalfOfDBCS;
                    // The word moves only if it fits the room left and is shorter than the entry
                    // area width. Otherwise the character is placed normally.
                    if ((tempActualNeeded <= tempActual) &&
                        (tempActualNeeded < (entryAssist_endColumn - entryAssist_startColumn + 1))) {
                      startingPosition = spacesCounter;
                      if (CodePage.IsDBCSChar(TextPlane[insertionPoint])) {
                        tempActualNeeded += 2;
                        if(DBCSPlane[insertionPoint] != 0xC0) {
                          insertionPoint ++;
                        }
                      }
                      boolean bDoubleByteLeadingChar
                            = CodePage.IsDBCSChar(TextPlane[insertionPoint]);
                      Ĵ(insertionPoint,tempActualNeeded,
                             entryAssist_startColumn, entryAssist_endColumn);

                      if (!CodePage.IsDBCSChar(TextPlane[startingPos]) &&
                          bDoubleByteLeadingChar) {
                        ĸ(insertionPoint);
                        ķ(insertionPoint + tempActualNeeded - 1);
                        insertionPoint++;
                      }

                      int isField = getFieldPos(startingPos);
                      for (int a = 0; a < spacesCounter; a++) {
                        // A DBCS character takes two cells, so a is advanced twice.
                        if (CodePage.IsDBCSChar(TextPlane[startingPos + a])) {
                          ĭ(TextPlane[startingPos + a - 1],insertionPoint + a - 1);
                          a++;

                        } else if (HostPlane[startingPos + a] == 0x0E) {
                          ķ(insertionPoint + a);
                          ĵ(startingPos + a, ' ');
                        } else if (HostPlane[startingPos + a] == 0x0F) {
                          ĸ(insertionPoint + a);
                          ĵ(startingPos + a, ' ');
                        } else {
                          ġ(TextPlane[startingPos + a], insertionPoint + a,isField,false);
                          ġ(' ', startingPos + a, isField,false);
                        }
                      }
                      /* With the word shifted to this line, we now place the cursor
                       at the end of the word. */

                      entryAssist_generatedCursorMove = true;
                      // The cursor goes one cell past the end of the moved word.
                      entryAssist_generatedCursorLocation = insertionPoint +
                                                                   spacesCounter + 1;
                      insertionPoint += spacesCounter;
                    }
                  } else {
                    if (TextPlane[insertionPoint] != ' ') {
                      ą(ch,insertionPoint, entryAssist_endColumn);
                    }
                    entryAssist_generatedCursorMove = true;
                    entryAssist_generatedCursorLocation = insertionPoint;
                  }
                } else {
                  ą(ch,insertionPoint, entryAssist_endColumn);
                }
              } else {
                ą(ch,insertionPoint, entryAssist_endColumn);
              }
              entryAssist_generatedNewLine = false;
              break;
          default:
              break;
      }

      if (DBCSChar && IsSBCSChar(insertionPoint)) {
        Ķ(insertionPoint, ch);
      }
      if (HostPlane[insertionPoint] == 0x0E) { // position holds an SO control
        inputCharInsert(' ', insertionPoint);
        insertionPoint--;
      }
      }

      // Characters are stored in the code page's upper case.
      char toUpperCharacter = codepage.toUpper(ch);
      int[] editORemovePlaceLongs;
      // if inserted char comes to the field attribute or within the field...
      if(ĺ(fieldPos)) {
        if(DBCSChar) {
          if (Ĺ(insertionPoint)) {    //previous char is field attribute
            editORemovePlaceLongs = new int[] {-2, 0};
            }
            else
            editORemovePlaceLongs = new int[] {2, 2, 1};
        } else {
          if (Ĺ(insertionPoint)) {    //previous char is field attribute
            editORemovePlaceLongs = new int[] {-2, 0};
          } else
            editORemovePlaceLongs = new int[] {0,0};
        }
      } else if (Ļ(fieldPos)) {
        if (DBCSChar) {
          if (IsSBCSChar(insertionPoint) || Ľ(insertionPoint)) {   //on top of SBCS or second byte of double byte
            editORemovePlaceLongs = new int[] {3, 4, 5, 1, 4};
          } else if (IsSOChar(insertionPoint)) {                  //SO case
            editORemovePlaceLongs = new int[] {3, 2, 5, 1};
          } else if (IsSIChar(insertionPoint)) {                  //SI case
            editORemovePlaceLongs = new int[] {2, 2, 1, 4};
          } else if(ļ(insertionPoint)) {
            editORemovePlaceLongs = new int[] {2, 2, 1};
          } else {
            editORemovePlaceLongs = new int[] {0,0};
          }
        } else {
          if (IsSBCSChar(insertionPoint) || Ľ(insertionPoint) || IsSOChar(insertionPoint)) {   //on top of SBCS, second byte of double byte or SO
            editORemovePlaceLongs = new int[] {1, 1,2};
          } else if (IsSIChar(insertionPoint)) {                  //SI case
            editORemovePlaceLongs = new int[] {2, 1, 4, 2};
          } else if (ļ(insertionPoint)) {
            editORemovePlaceLongs = new int[] {2, 3, 4, 2, 5};
          } else {
            editORemovePlaceLongs = new int[] {0,0};
          }
        }
      } else {
        if (DBCSChar) {
          if (IsSBCSChar(insertionPoint) || Ľ(insertionPoint) || IsSOChar(insertionPoint)) { // error conditions
            editORemovePlaceLongs = new int[] {0,0};
          } else if (IsSIChar(insertionPoint) || ļ(insertionPoint)) {
            editORemovePlaceLongs = new int[] {2, 2, 1};
          } else
            editORemovePlaceLongs = new int[] {0,0};
        } else {
          if (IsSBCSChar(insertionPoint) || Ľ(insertionPoint) || IsSOChar(insertionPoint)) {   //on top of SBCS, second byte of double byte or SO
            editORemovePlaceLongs = new int[] {1, 1, 2};
          } else if (IsSIChar(insertionPoint) || ļ(insertionPoint)) {
            editORemovePlaceLongs = new int[] {0,0};
          } else {
            editORemovePlaceLongs = new int[] {0,0};
          }
        }
      }

      // generic error: couldn't generate editORemovePlaceLongs
      if(editORemovePlaceLongs[0] <= 0){ return editORemovePlaceLongs[0]; }

      numberOfCells = editORemovePlaceLongs[0];
      shiftFactor = editORemovePlaceLongs[1];

      // In DOC mode the presentation space is not shifted here.
      if(!entryAssist_DOCmode) {
        // code deals with case when we need to shift the presentation space to make room;
        // the room comes from filler (null) positions after the insertion point and from
        // blanks at the end of the field, otherwise the character is rejected
        int fillerSpaceNeeded = 0;
        int moveIterator = insertionPoint;
        int locatedPos = insertionPoint;
        int limit = endField;
        int rightMoveLength;

        // count the filler positions that follow the insertion point
        if(insertionPoint > endField) {
          limit += Size;
        }
        // Counts the first run of null host cells at or after the insertion point. The scan stops
        // at the first non-null cell after that run.
        while(moveIterator <= limit) {
          locatedPos = (moveIterator % Size);
          if(HostPlane[locatedPos] == 0) {
            fillerSpaceNeeded++;
            moveIterator ++;
          } else if ((fillerSpaceNeeded != 0) && (HostPlane[locatedPos] != 0) ) {
            break;
          } else {
            moveIterator ++;
          }
        }

        // last position that is shifted when the filler space is used
        if(moveIterator > limit) {
          rightMoveLength = locatedPos;
        } else {
          rightMoveLength = ((locatedPos + (Size - 1)) % Size);
        }

        // count the blanks at the end of the field
        int spaceBeforeEndOnLine = 0;
        int currentLeft = endField;
        int newEndField = endField;
        // Counts blanks backwards from the field end and stops at the cell before the insertion
        // point. Blanks whose DBCSPlane value is ' ' or 0x10 do not count.
        while (currentLeft != ((insertionPoint + (Size - 1)) % Size)) {
          if ( (TextPlane[currentLeft] == ' ') && (DBCSPlane[currentLeft] != ' ') &&
               (DBCSPlane[currentLeft] != 0x10) ) {
            spaceBeforeEndOnLine++;
            currentLeft = (currentLeft + (Size - 1)) % Size;
          } else {
            break;
          }
        }

        // Filler cells and trailing blanks together must cover shiftFactor, otherwise -1 is
        // returned without shifting.
        if ((fillerSpaceNeeded + spaceBeforeEndOnLine) >= shiftFactor) {
          if (shiftFactor <= fillerSpaceNeeded) {
            int numToBeShifted = shiftFactor;
            int tempOldCursor = rightMoveLength;
            // Copies run from right to left so each source cell is read before it is overwritten.
            // (x + Size - n) % Size is x - n wrapped: with Size 1920 and n 2, cell 5 takes cell 3,
            // and cell 1 takes cell 1919.
            while (tempOldCursor != insertionPoint) {
              TextPlane[tempOldCursor] = TextPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              HostPlane[tempOldCursor] = HostPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              CharAttrHostPlane[tempOldCursor] = CharAttrHostPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              ColorPlane[(tempOldCursor)] = ColorPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              ColorAttributesPlane[(tempOldCursor)] = ColorAttributesPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              UpdatePlane[(tempOldCursor)] =  UpdatePlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              UpdatePlane[(tempOldCursor)] |= 1; // set real update flag
              FieldPlane[tempOldCursor] = 0;
              ExfieldPlane[tempOldCursor] = ExfieldPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              DBCSPlane[tempOldCursor] = DBCSPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              tempOldCursor = (tempOldCursor + (Size - 1)) % Size;
            }
          } else if (shiftFactor <= spaceBeforeEndOnLine) {
            int numToBeShifted = shiftFactor;
            int tempOldCursor = newEndField;
            while (tempOldCursor != insertionPoint) {
              TextPlane[tempOldCursor] = TextPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              HostPlane[tempOldCursor] = HostPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              CharAttrHostPlane[tempOldCursor] = CharAttrHostPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              ColorPlane[(tempOldCursor)] = ColorPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              ColorAttributesPlane[(tempOldCursor)] = ColorAttributesPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              UpdatePlane[(tempOldCursor)] =  UpdatePlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              UpdatePlane[(tempOldCursor)] |= 1; // set real update flag
              FieldPlane[tempOldCursor] = 0;
              ExfieldPlane[tempOldCursor] = ExfieldPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              DBCSPlane[tempOldCursor] = DBCSPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              tempOldCursor = (tempOldCursor + (Size - 1)) % Size;
            }
          } else {
            // shift the field end by the part not covered by the filler space
            int numberEmpty = shiftFactor - fillerSpaceNeeded;
            int tempOldCursor = newEndField;
            while (tempOldCursor != insertionPoint) {
              TextPlane[tempOldCursor] = TextPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              HostPlane[tempOldCursor] = HostPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              CharAttrHostPlane[tempOldCursor] = CharAttrHostPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              ColorPlane[(tempOldCursor)] = ColorPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              ColorAttributesPlane[(tempOldCursor)] = ColorAttributesPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              UpdatePlane[(tempOldCursor)] =  UpdatePlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              UpdatePlane[(tempOldCursor)] |= 1; // set real update flag
              FieldPlane[tempOldCursor] = 0;
              ExfieldPlane[tempOldCursor] = ExfieldPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              DBCSPlane[tempOldCursor] = DBCSPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              tempOldCursor = (tempOldCursor + (Size - 1)) % Size;
            }
            // The step Size - shiftFactor + numberEmpty equals Size - fillerSpaceNeeded. Each cell
            // here takes the value fillerSpaceNeeded cells to its left.
            for (int a = rightMoveLength + numberEmpty; a != insertionPoint; a= (a + 1) % Size) {
              TextPlane[a] = TextPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              HostPlane[a] = HostPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              CharAttrHostPlane[a] = CharAttrHostPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              ColorPlane[(a)] = ColorPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              ColorAttributesPlane[(a)] = ColorAttributesPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              UpdatePlane[(a)] =  UpdatePlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              UpdatePlane[(a)] |= 1; // set real update flag
              FieldPlane[a] = 0;
              ExfieldPlane[a] = ExfieldPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              DBCSPlane[a] = DBCSPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
            }
          }
        } else {
          return -1;
        }
      } // if(!entryAssist_DOCmode)

      // store placement offset
      int startingOffset = insertionPoint;

      // place the character together with its SO/SI controls
      for(int g = 2; g < editORemovePlaceLongs.length; g++) {
        int AAA = editORemovePlaceLongs[g];
        switch(AAA) {
        case 1:
          Ķ(startingOffset,toUpperCharacter);
          startingOffset+= 2;
          break;
        case 2:
          ĵ(startingOffset, toUpperCharacter);
          startingOffset++;
          break;
        case 3:
          ĵ(startingOffset, ' ');
          startingOffset++;
          break;
        case 4:
          if (!CodePage.IsDBCSChar(TextPlane[startingOffset])) {   //special case for a DBCS
            ĸ(startingOffset);
          }
          startingOffset++;
          break;
        case 5:
          ķ(startingOffset);
          startingOffset++;
          break;
        default:
          break;
        }
      }

      // Mark the field as modified.
      int curPos = insertionPoint - startingPosition;
      if (numberOfCells > 0) {
        setMDT(fieldPos);
      }

      // count the SI that ends the DBCS when a field attribute follows it
      if ((numberOfCells > 0) &&
          (IsSIChar(curPos + numberOfCells)) && (IsFA(curPos + numberOfCells + 1))) {
        numberOfCells ++;
      }

      if (DBCSChar) {
        // After a DBCS insert inside the entry area, at least 2 cells must remain past it,
        // otherwise 0 is returned.
        examineSpace = Ħ(curPos + (DBCSChar?2:1),
                         entryAssist_startColumn, entryAssist_endColumn);
        if (examineSpace < 2 && !forceTruncation) {
          return 0;
        }
      }
     // overFluff adds cells skipped at a row end, or removes one for the SI case.
     return numberOfCells + (overFluff);
   }

}
