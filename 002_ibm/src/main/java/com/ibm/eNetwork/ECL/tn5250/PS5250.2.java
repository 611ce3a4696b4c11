package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.HOD.common.CodePage;
import java.util.Vector;

public class PS5250 extends ECLPS
{
   private char backspaceChar = '\b';
   protected boolean DBCSsession = false;
   private short lastAid = 0;
   private short lastErrorCode = 0;
   protected FFT5250 fft;
   private int saveStackTop = -1;
   private int errorListCount = 0;
   private boolean selectionActive = false;
   private Vector paintRects = null;

   protected int pasteRect(String pasteString, int startRow, int startCol,
      int endRow, int endCol)
      throws ECLErr
   {
      int pasteStringPos = 0;
      int row = startRow - 1;
      int col = startCol - 1;
      int rc = 0;
      int errCount = 0;
      int processedHostCount = 0;
      char hostChar = 0;
      int pos;
      String tmpPasteString = null;
      int hostlen = 0;
      boolean stop = false;
      int fieldlen = 0;
      int save_null = 0;

      // Property that enables/disables the wrapping of a paste
      // line to the next field when the paste line is longer than 
      // the current field length
      boolean pasteFieldWrap =
         Boolean.valueOf(
            session.getProperties().getProperty(
               "pasteFieldWrap")).booleanValue();

      // Property that stops the paste process when it reaches a 
      // protected line
      boolean pasteStopAtProtectedLine =
         Boolean.valueOf(
            session.getProperties().getProperty(
               "pasteStopAtProtectedLine")).booleanValue();

      // Boolean.valueOf gives false for a missing property, so every paste option is off unless
      // set to "true".
      boolean pasteToTrimmedArea =
         Boolean.valueOf(
            session.getProperties().getProperty(
               "pasteToTrimmedArea")).booleanValue();
      boolean pasteLineWrap =
         Boolean.valueOf(
            session.getProperties().getProperty(
               "pasteLineWrap")).booleanValue();

      // paste tab options:
      //     3 - enter on field
      // default - skip over field
      String pasteTabOption =
         session.getProperties().getProperty(
            "pasteTabOptions");

      // process tabs according to the special tab properties
      pasteString = super.handleTabs(pasteString, pasteTabOption);

      // Positions are zero-based buffer offsets, e.g. row 2, column 5 on an 80-column screen gives
      // 84. Starting on the second half of a DBCS character moves one cell right.
      pos = ((startRow - 1) * Columns) + (startCol - 1);
      if (IsDBCS2ndChar(pos))
      {
         pos++;
      }
      int backTrailingSpaceCount = 0;
      String tmpStr = pasteString;
      int trailingSpaceCount = 0;

      while (pasteStringPos < pasteString.length()
         && stop == false
         && pos <= (((endRow - 1) * Columns) + (endCol - 1)))
      {
         // Spaces padded in by an earlier word break are accumulated here and subtracted from the
         // returned count, so the caller sees only characters taken from its own text.
         backTrailingSpaceCount = trailingSpaceCount + backTrailingSpaceCount;
         trailingSpaceCount = 0;
         Field5250 ftemp = fft.getField(pos);
         if ((ftemp != null)
            && (!selectionActive || !ftemp.isENPTUISelectionField()))
         {
            // Field Wrap
            // If pasteString is longer than field, wrap to the second field
            if (pasteFieldWrap)
            {
               // column length of field
               if (pos > ftemp.getStartPos())
               {
                  // Pasting from inside a field only has the cells from pos to the field end.
                  fieldlen = ftemp.getEndPos() - pos + 1;
               }
               else
               {
                  fieldlen = ftemp.getLength();
               }
               tmpStr = pasteString.substring(pasteStringPos);
               int cnt = -1;
               cnt = tmpStr.indexOf('\n', pasteStringPos);
               if (cnt == -1)
               {
                  cnt = tmpStr.length();
               }

               // length of copied text
               if (fieldlen <= cnt)
               {
                  if (pasteLineWrap == false)
                  {

                     // Takes fieldlen + 1 characters, one past the field, so a space right after
                     // the field's last cell can serve as the break. hostlen stays the field
                     // length.
                     if ((fieldlen < pasteString.length() - pasteStringPos
                        && fieldlen <= pasteString.length()))
                     {
                        tmpStr =
                           pasteString.substring(
                              pasteStringPos,
                              pasteStringPos + (fieldlen + 1));
                        hostlen = tmpStr.length() - 1;
                     }
                     else
                     {
                        tmpStr = pasteString.substring(pasteStringPos);
                     }

                  }
                  else
                  {
                     tmpStr =
                        pasteString.substring(
                           pasteStringPos,
                           pasteStringPos + (fieldlen));
                     hostlen = tmpStr.length();
                  }
                  // Word break: when the chunk has a space after index 0, it is cut at the last
                  // space, or at a later '\n', and padded with trailingSpaceCount spaces. The
                  // padding fills the rest of the field, so the next word starts in the next
                  // field. A space only at index 0 gives no break.
                  int b = 0;
                  if (tmpStr.lastIndexOf(' ') > 0)
                  {
                     b = tmpStr.lastIndexOf(' ');

                     int c = tmpStr.lastIndexOf('\n');
                     if (c != -1)
                     {
                        if (c > b)
                        {
                           tmpStr = tmpStr.substring(0, c);
                           b = c;
                           trailingSpaceCount = hostlen - b;
                        }
                     }
                     else
                     {
                        tmpStr = tmpStr.substring(0, b);
                        trailingSpaceCount = hostlen - b;
                     }
                     int x = tmpStr.length();

                     for (int y = 0; y < trailingSpaceCount; y++)
                        tmpStr = tmpStr + " ";

                     tmpPasteString = "";
                     if (pasteStringPos > 0)
                     {
                        tmpPasteString =
                           pasteString.substring(0, pasteStringPos)
                              + tmpStr
                              + pasteString.substring(pasteStringPos + x);
                     }
                     else
                     {
                        tmpPasteString = tmpStr + pasteString.substring(x);
                     }
                     pasteString = tmpPasteString;
                  }
               }
            }
            else
            {
               tmpStr =
                  pasteString; // For normal, Returns or Tab processing
            }

            // limit of paste based on size of rect

            int savePos = pos;
            for (int listPos = 0;
               !ftemp.isOutOfField(pos)
                  && pasteStringPos < pasteString.length()
                  && listPos < tmpStr.length()
                  && stop == false;
               )
            {
               // If up on EACH attempt to insert next char, check for tab
               hostChar = pasteString.charAt(pasteStringPos);
               processedHostCount++;
               // Option "3" makes each tab in the text move to the next non-bypass input field
               // instead of being typed.
               if (pasteTabOption != null && pasteTabOption.equals("3"))
               {
                  // If request tab, go to next field
                  while (hostChar == '\t')
                  {
                     save_null = 0;
                     savePos = pos;
                     pos = fft.nextNonByPassInputFieldPos(pos, false);
                     if (pos == -1)
                        break;
                     if (ftemp.isOutOfField(pos))
                     {
                        ftemp = fft.getField(pos);
                     }
                     // ConvertPosToRow takes a one-based position, hence pos + 1 and - 1. A tab
                     // that reaches a field on another row ends this row: without line wrap the
                     // source skips to its next '\n'. A field at an earlier position means the
                     // search wrapped to the top of the screen, so pasting stops.
                     if (ConvertPosToRow(pos + 1) - 1 != row)
                     {
                        if (pasteLineWrap == false
                           && processedHostCount != 0)
                        {
                           int curhost =
                              pasteString.indexOf('\n', pasteStringPos);
                           if (curhost == -1)
                           {
                              pasteStringPos = pasteString.length();
                              processedHostCount = pasteString.length();
                              stop = true;
                              break;
                           }
                           pasteStringPos = curhost;
                           hostChar = pasteString.charAt(pasteStringPos);
                           processedHostCount = curhost + 1;
                        }
                        if (savePos > pos)
                        {
                           stop = true;
                           break;
                        }
                        if (pasteLineWrap && hostChar == '\t')
                        {
                           stop = true;
                        }
                        break;
                     }

                     if ((pasteStringPos + 1) < pasteString.length()
                        && (save_null == 0))
                     {
                        pasteStringPos++;
                        hostChar = pasteString.charAt(pasteStringPos);
                        processedHostCount++;
                     }

                  }
               }

               // If next character is the host is an '\n', terminate here
               if (hostChar == '\n' && !pasteLineWrap)
               {
                  if (pasteStringPos < pasteString.length())
                  {
                     row++;
                     pos = col + (row * Columns);

                     if (IsDBCS2ndChar(pos))
                     {
                        pos++;
                     }
                     pasteStringPos++;
                     listPos++;
                  }
                  break;
               }

               if ((pasteStringPos < pasteString.length()) && stop == false)
               {

                  // Attempt to insert next char at current position,
                  // inputChar uses session.cursorSBA as pos for input to be
                  // inserted.
                  int savecursorSBA = this.cursorSBA;
                  this.cursorSBA = pos;
                  rc = inputChar(ftemp, hostChar);
                  this.cursorSBA = savecursorSBA;

                  // If inputChar detected an error
                  if (rc < 0)
                  {
                     // A rejected character is not consumed. It is retried at the next screen
                     // position. If that lands on a DBCS second half, one more cell is skipped,
                     // and a following non-newline SBCS character is consumed in its place.
                     errCount++;
                     pos++;
                     if (IsDBCS2ndChar(pos))
                     {
                        if ((pasteStringPos + 1) < pasteString.length())
                        {
                           hostChar = pasteString.charAt(pasteStringPos + 1);
                           if (hostChar != '\n' && !CodePage.IsDBCSChar(hostChar))
                           {
                              pasteStringPos++;
                              listPos++;
                           }
                        }
                        pos++;
                     }
                     if (pasteLineWrap)
                     {
                        // When wrapping, a rejected character is not counted
                        processedHostCount--;
                     }

                  }

                  // If inputChar was successful
                  else
                  {
                     // Adjust insertion position by length of the inserted charactor
                     pos += rc;
                     pasteStringPos++;
                     listPos++;
                  }

               }
               // Past the rectangle's right edge, the rest of the source line through its '\n' is
               // dropped and pasting resumes at the start column of the next row. With no later
               // '\n', indexOf gives -1, +1 gives 0, and the whole string counts as consumed.
               if (pos > (row * Columns) + (endCol - 1))
               {
                  row++;
                  pos = col + (row * Columns);
                  if (IsDBCS2ndChar(pos))
                  {
                     pos++;
                  }
                  pasteStringPos = pasteString.indexOf('\n', pasteStringPos);
                  pasteStringPos++;
                  if (pasteStringPos <= 0) // beyond end of string or not found
                     pasteStringPos = pasteString.length();
                  processedHostCount = pasteStringPos;
                  break;
               }
            }
            // Leaving a field that fails its mandatory-fill or modulus check ends the paste with
            // the cursor at that field's start. With setError false nothing else is changed.
            if (!moveCursorWithMandFillCheck(savePos, pos, false))
            {
               errCount++;
               this.cursorSBA = ftemp.getStartPos();
               break;
            }
            if (ftemp.isWordWrapField())
            {
               processWordWrap(ftemp, ftemp.getStartPos(), true, false);
               processTranslate();
            }
         }

         else
         {
            // pos is not in a usable input field here.
            if (pasteStopAtProtectedLine)
            {
               stop = true;
               continue;
            }
            // Non field chars
            // If request tab, go to next field
            if (hostChar != '\t' && !pasteFieldWrap)
            {
               // Outside a field, each cell passed consumes one source character, so text stays
               // aligned with screen columns.
               hostChar = pasteString.charAt(pasteStringPos++);
               processedHostCount++;
            }
            pos++;
            if (hostChar == '\n')
            {
               if (pasteStringPos >= pasteString.length())
               {
                  break;
               }
               if (!pasteFieldWrap
                  && (pasteTabOption == null
                     || !pasteTabOption.equals("3")))
               {
                  row++;

                  pos = col + (row * Columns);
                  if (IsDBCS2ndChar(pos))
                  {
                     pos++;
                  }
               }
               else
               {
                  pos = fft.nextNonByPassInputFieldPos(pos - 1, false);
                  if (ConvertPosToRow(pos + 1) - 1 != row)
                  {
                     row++;
                     pos = col + (row * Columns);
                     if (IsDBCS2ndChar(pos))
                     {
                        pos++;
                     }
                  }
                  else if (pos == -1
                     && pos
                        <= ((GetSizeRows() - 1) * Columns)
                           + (GetSizeCols() - 1))
                  {
                     row++;
                     pos = col + (row * Columns);
                     if (IsDBCS2ndChar(pos))
                     {
                        pos++;
                     }

                  }
               }
            }
            // discard the text that exceeds the right edge of the rectangle
            if (pos > (row * Columns) + (endCol - 1))
            {
               fft.getField(pos);
               if (pasteLineWrap == false && processedHostCount != 0)
               {
                  int curHost = pasteString.indexOf('\n', pasteStringPos);
                  if (curHost == -1)
                  {
                     pasteStringPos = pasteString.length();
                     processedHostCount = pasteString.length();
                  }
                  else
                  {
                     pasteStringPos = curHost;
                     hostChar = pasteString.charAt(pasteStringPos);
                     processedHostCount = curHost + 1;
                  }
               }
               row++;
               pos = col + (row * Columns);
               if (IsDBCS2ndChar(pos))
               {
                  pos++;
               }
               pasteStringPos = pasteString.indexOf('\n', pasteStringPos);
               pasteStringPos++;
               if (pasteStringPos <= 0) // beyond end of string or not found
                  pasteStringPos = pasteString.length();

            }
         }
      }

      dispatcher.dispatchEvent(new ECLPSEvent(this));
      // Returns how many source characters were consumed or skipped, less the padding spaces
      // inserted by field wrapping.
      return processedHostCount - backTrailingSpaceCount;
   }

   protected void clearRect(int startRow, int startCol, int endRow, int endCol)
   {
      int row = 0;
      int col = 0;
      int rc = 0;
      int pos = (startRow - 1) * Columns + (startCol - 1);
      Field5250 x = fft.getField(pos);
      for (row = startRow - 1; row <= endRow - 1; row++)
      {
         for (col = startCol - 1; col <= endCol - 1; col++)
         {
            if (x == null)
            {
               x = fft.getField(col + (row * Columns) + 1);
            }

            else
            {
               int prevPos = pos;
               pos = col + (row * Columns);
               // Entering a new field first checks the one being left. A failure stops the clear
               // with error 20 and the cursor at that field's start.
               if (x.isOutOfField(pos)) // find n verify destination is okay
               {
                  if (!moveCursorWithMandFillCheck(prevPos, pos, false))
                  {
                     this.cursorSBA = x.getStartPos();
                     setErrorCode((short)20);
                     return;
                  }
                  x = fft.getField(pos + 1);
                  if (x == null)
                     continue;
               }

               // Bypass fields are never cleared.
               if (x.isByPassField())
                  continue;

               int hostNull = 32; // erase inputable fields with spaces
               // Numeric fields are cleared to nulls, other fields to blanks, and DBCS characters
               // to the ideographic space 0x3000.
               if (x.isDigitsOnlyField() || x.isSignedNumericField())
                  hostNull = 0x00;
               char hostCurrentChar = TextPlane[pos];

               char hostCurrentPlane = HostPlane[pos];

               switch (hostCurrentPlane)
               {
               case 0x0: // SE or NULL
               case 0xe: // BER
               case 0x0f: // IC
               case 0x40: // SF
                  break;
               default:
                  // A DBCS character cut by the rectangle's left or right
                  // edge is left unchanged
                  if (CodePage.IsDBCSChar(hostCurrentChar)
                     && (IsDBCS2ndChar(pos)
                        ? col == startCol - 1
                        : col == endCol - 1))
                     break;

                  if (CodePage.IsDBCSChar(hostCurrentChar))
                     hostNull = 0x3000;

                  int savecursorSBA = this.cursorSBA;
                  this.cursorSBA = pos;
                  rc = inputChar(x, (char)hostNull);
                  this.cursorSBA = savecursorSBA;
                  break;
               }

            }
         }
      }
      dispatcher.dispatchEvent(new ECLPSEvent(this));

   }

   protected void setTextDBCS(String s, int pos)
   {
      int rc = 0;
      Field5250 ftemp = null;
      int stringIndex = 0;
      if (IsDBCS2ndChar(pos))
         pos++;

      while (stringIndex < s.length())
      {
         ftemp = fft.getField(pos);
         if (ftemp != null)
         {
            int fieldPos = pos;
            for (int fPos = fieldPos;
               !ftemp.isOutOfField(pos) && stringIndex < s.length();
               )
            {
               // Attempt to insert next char at current position,
               // inputChar uses session.cursorSBA as pos for input to be
               // inserted.
               char ch = s.charAt(stringIndex++);
               int savecursorSBA = this.cursorSBA;
               this.cursorSBA = pos;
               rc = inputChar(ftemp, ch);
               this.cursorSBA = savecursorSBA;

               // If inputChar detected an error
               if (rc < 0)
               {
                  // skip the position, two for a DBCS character
                  pos++;
                  // A rejected character is still consumed. Its position is skipped, two cells for
                  // a DBCS character.
                  if (CodePage.IsDBCSChar(ch))
                  {
                     pos++;

                  }

               }
               else
               {
                  // Adjust insertion position by length of the inserted charactor
                  pos += rc;

               }
            }
         }
         else
         {
            pos++;
            // The result is discarded. This only advances past one character per non-field cell.
            s.charAt(stringIndex++);
         }
      }
   }
   public boolean moveCursorWithMandFillCheck(
      int prevPos,
      int pos,
      boolean setError)
   {
      Field5250 f;
      f = fft.getField(prevPos);
      if (f != null)
      {
         // Checks run only when leaving a field for another position or none. Mandatory fill is
         // tested first (error 20), then modulus (error 21). With setError the cursor goes to pos
         // on success or to the field start on failure.
         if (f != fft.getField(pos))
         {
            if (!f.checkMandatoryFillField(prevPos))
            {
               if (setError)
               {
                  this.cursorSBA = f.getStartPos();
                  setErrorCode((short)20);
               }

               return false;
            }
            if (!f.checkModulusField(TextPlane))
            {
               if (setError)
               {
                  setErrorCode((short)21);
                  this.cursorSBA = f.getStartPos();
               }
               return false;
            }
         }
      }
      if (setError == true)
      {
         this.cursorSBA = pos;
      }
      return true;
   }

   protected int homePos = 0;

   void setHomePosition(int row, int col)
   {
      // row and col are zero-based, e.g. row 1, column 0 on an 80-column screen gives 80.
      homePos = col + (row * Columns);
   }

   protected void performRightAdjustFill(int fieldStartPos)
   {
      int pos;
      Field5250 f5250 = fft.getField(fieldStartPos);
      char fillChar = 0;
      int startPos = f5250.getStartPos();
      int endPos = f5250.getEndPos();
      int contentLen;

      // adjust for right adjust operation?
      if (f5250.isSignedNumericField() == true)
      {
         fillChar = ' '; // override
         endPos--;
      }
      if (f5250.isRightAdjustBlankFillField())
         fillChar = ' ';
      else if (f5250.isRightAdjustZeroFillField())
         fillChar = '0';
      if (fillChar == 0)
         return; // not a supported right adjust field
      if (DBCSsession)
         // get host target char in DBCS
         {
         // cannot handle dbcs open fields
         if (f5250.isDBCSOpenField())
            return;
         if (f5250.isDBCSPureField())
            fillChar = '\u3000';
         else if (
            f5250.isDBCSOnlyField()
               || (f5250.isDBCSEitherField() && f5250.isEitherFieldDBCSOn()))
         {
            fillChar = '\u3000';
            startPos++;
            endPos--;
         }
      }

      // determine real length of field contents
      contentLen = 0;
      // Counts empty (zero) cells from the field's end back to its last non-empty cell. contentLen
      // is the number of unused trailing positions, not the text length.
      for (pos = endPos; pos != startPos - 1; pos--)
      {
         if (TextPlane[pos] != 0)
            break;
         contentLen++;
      }
      if (contentLen == 0)
         return; // no shifting needed

      // shift rightmost unused positions to the right
      int destPos = endPos;
      int temp = contentLen;
      // Shifts the text right by contentLen. Example: field 10..17 with "AB" in 10-11 gives
      // contentLen 6: 11 moves to 17 and 10 to 16. Cells 10..15 are then filled, giving six fill
      // characters followed by AB.
      for (pos = endPos; pos - temp >= startPos; pos--)
      {
         TextPlane[destPos] = TextPlane[pos - temp];
         HostPlane[destPos] = HostPlane[pos - temp];
         UpdatePlane[destPos] = 0x01;
         if (DBCSsession == true)
         {
            DBCSPlane[destPos] = DBCSPlane[pos - temp];
         }
         destPos--;
      }

      int dpos = startPos;
      // fill destination
      if (fillChar != '\u3000')
      {
         while (contentLen > 0)
         {
            putSBChar(dpos++, fillChar);
            contentLen--;
         }
      }
      else
      {
         // DBCS fill writes one ideographic space per two cells.
         while (contentLen > 0)
         {
            putDBChar(dpos, fillChar);
            dpos += 2;
            contentLen -= 2;
         }
      }
   }

   short[] gridBuffer198 = new short[640];
   short[] gridBuffer194 = new short[640];
   private short aidCode = 0;

   //
   // loadGridBuffer
   // load appropriate grid plane
   //
   void loadGridBuffer(short[] line, int nextFreePos, int GRAPHENGAID, short BufAddr) //length 640
   {
      int i;
      if (GRAPHENGAID == 198)
      {
         // An arriving buffer of the kind the saved aid selects clears that aid.
         if (aidCode == 198)
            aidCode = 0;
         // 198 character cmd recvd
         for (i = 0; i < 640; i++)
         {
            // line must hold at least nextFreePos + 640 entries.
            gridBuffer198[i] = line[i + nextFreePos];
         }
      }
      else // 194 recvd
         {
         if (aidCode == 194)
            aidCode = 0;
         for (i = 0; i < 640; i++)
         {
            gridBuffer194[i] = line[i + nextFreePos];
         }
      }

      // the 198 buffer is drawn only in a DBCS session
      if ((short)GRAPHENGAID == 198 && DBCSsession)
         applyGridBuffer(gridBuffer198);
      else
         applyGridBuffer(gridBuffer194);

      return;
   }

   void setAidCode(short aid)
   {
      aidCode = aid;
      if (aid == 198)
         applyGridBuffer(gridBuffer198);
      else
         applyGridBuffer(gridBuffer194);
   }

   void clearGridBuffer(int GRAPHENGAID)
   {
      if (GRAPHENGAID == 198)
         for (int i = 0; i < 640; i++)
            gridBuffer198[i] = 0;
      else
         for (int i = 0; i < 640; i++)
            gridBuffer194[i] = 0;
      // Repaints through setAidCode, which reassigns aidCode, before aidCode is reset to 0.
      if (aidCode != 0)
         setAidCode(aidCode);
      aidCode = 0;
   }

   // this method is responsible for painting the SBA's using the contents of
   // the 640 byte buffer.  
   //
   void applyGridBuffer(short[] gridBuffer)
   {
      int i;
      int SBApos = 0;
      // set lines for 640 bytes
      for (i = 0; i < 640; i++)
      {

         // Each of the 640 entries gives two grid bits to each of three consecutive positions.
         // That is 1920 positions, so GridPlane and UpdatePlane need at least that many entries.
         // Example: entry 0x0C gives the second of its three positions 0x04 | 0x08.
         UpdatePlane[SBApos] = 0x01;
         GridPlane[SBApos] = (char)((gridBuffer[i] & 0x30) >> 3);
         GridPlane[SBApos++] |= (char)((gridBuffer[i] & 0x10) >> 1);

         UpdatePlane[SBApos] = 0x01;
         GridPlane[SBApos] = (char)((gridBuffer[i] & 0x08) >> 1);
         GridPlane[SBApos++] |= (char)((gridBuffer[i] & 0x04) << 1);

         UpdatePlane[SBApos] = 0x01;
         GridPlane[SBApos] = (char)((gridBuffer[i] & 0x02) << 1);
         GridPlane[SBApos++] |= (char)((gridBuffer[i] & 0x01) << 3);
      }

   }

   short getNlsValue(int pos)
   {
      // Always 0 outside a DBCS session.
      if (DBCSsession == true)
         return (short)NLSPlane[pos];
      else
         return 0;
   }
   private Save5250[] saveStack = new Save5250[10];

   void setAttributeAndAdvance(short AW_5250)
   {

      // Writes the attribute at currSBA, then advances exactly one position.
      setAttributeToPlanes(AW_5250, currSBA);
      currSBA++;

      return;
   }

   /**
    * Returns 0 on success, 1 when the order is ignored, 2 for an illegal order or value, and 3
    * when currSBA is past the buffer. Only order 0x05 in a DBCS session is acted on, and currSBA
    * is not advanced.
    */
   int handleDbcsOrder(int D_order, int spaceChar)
   {
      int rc = 0; // okay
      short NULL_NLSOrder = 0x1;
      short ILLEGAL_NLSOrder = 0x2;
      if (spaceChar < 0x0100)
      {
         // check position validity
         if (currSBA >= Size)
         {
            rc = 3;
         }

         else
            // pseudo command SOSI
            switch (D_order)
            {
            case 0x05 :
               if (DBCSsession == false)
               {
                  rc = NULL_NLSOrder;
                  break;
               }

               // otherwise continue
               char retVal = 0x00;
               switch (spaceChar)
               {
               case 0x00 :
                  retVal = 0x00;
                  break;
               case 0x80 :
                  retVal = 0x80;
                  break;
               case 0x81 :
                  retVal = 0x81;
                  break;
               default :
                  rc = ILLEGAL_NLSOrder;
                  return rc;
               }

               // perform the switch
               NLSPlane[currSBA] = (char)retVal;

               // reform rest of run
               resetAttributeRun(currSBA, Size - currSBA);

               // fields don't
               for (int i = currSBA; i < Size; i++)
                  UpdatePlane[i] = 0x01;
               break;
            default :
               rc = NULL_NLSOrder;
            }
      }
      else
         // illegal argument
         rc = ILLEGAL_NLSOrder;

      return rc;

   }

   void saveCursor()
   {
      // Single save slot: a second save overwrites the first.
      saveSBA = currSBA;
   }

   void restoreCursor()
   {
      currSBA = saveSBA;
   }

   private boolean sysreqFlag = false;

   protected boolean isSysreqMode()
   {
      return sysreq_mode;
   }

   void clearSysreqMode()
   {
      // The indicator update runs only on a real change, so repeated calls do nothing.
      if (sysreq_mode)
      {
         sysreq_mode = false;
         updateSysreq(true);
      }

   }

   protected boolean error_mode = false;
   protected boolean error_help_mode = false;

   protected void setErrorHelpMode(boolean flag)
   {
      error_help_mode = flag;
   }

   public boolean isErrorHelpMode()
   {
      return error_help_mode;
   }

   public void clearErrorMode()
   {
      // Leaving error mode also clears the do-not-enter indicator, once per change.
      if (error_mode)
      {
         error_mode = false;
         updateSysreq(false);
         session.GetOIA().clearDoNotEnter();
      }
   }

   public int getCursorPosition()
   {
      // Zero-based buffer offset, not row and column.
      return cursorSBA;
   }

}
