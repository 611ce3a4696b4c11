package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.CodePage;

public class PS3270 extends ECLPS {

    private char lastChar = 0;

    /** The index of the last entry in the fieldPositions array */
    private short lastFieldIndex;

    /** sorted field positions used by getFieldPos and getNextFieldPos */
    private short[] fieldPositions;

    /** the colors for the fields at a given index */
    private char[] fieldColors;

    /** the color attributes for the fields at a given index */
    private char[] fieldColorAttributes;

    /** the color attribute for the field at the given position */
    private char colorAttribute = 0;

    /** if FieldPlane contains field attributes */
    protected boolean fieldAttributePresent;

    /** If the field attributes have changed. */
    protected boolean fieldChanged;

    /** if GridPlane contains subfield information */
    private boolean hasDbcsGrid = false;

    /** word wrap for entry assist */
    public boolean entryAssist_wordWrap;

    public boolean stopPasting = false;

    public boolean entryAssist_remainSpotIncludeDBCS_SI;

    public char currInputChar;

    /**
     * Place text at a given position, wrapping to the following rows. The characters are taken from the end of the array.
     */
    private boolean insertWrappedText(char[] arrayOfChar, int num, int pos, int cols_begin, int cols_end) {
        boolean retval = true;

        for (int l = 0; l < arrayOfChar.length; l++) {
            if (CodePage.IsDBCSChar(arrayOfChar[l])) {
                l++;
                arrayOfChar[l] = ' ';
                num--;
            }
        }

        int L_ROW = pos / Columns + 1;
        int EndPos = (L_ROW - 1) * Columns + cols_end - 1;
        int count = 0;

        while (count < num && pos <= EndPos) {
            while (isInEntryField(pos) == false && pos <= EndPos) {
                pos++;
            }

            if (pos <= EndPos) {
                if (CodePage.IsDBCSChar(arrayOfChar[num - count - 1])) {
                    // skip a shift out
                    if (HostPlane[pos] == '\u000e') {
                        pos++;
                    }
                    if (CodePage.IsDBCSChar(TextPlane[pos + 1]) || HostPlane[pos + 1] == '\u000f'
                            || (TextPlane[pos] == ' ' && CodePage.IsDBCSChar(TextPlane[pos - 1]))) {
                        putDbcsChar(pos, arrayOfChar[num - count - 1]);
                    } else {
                        if (IsSBCSChar(pos + 3)) {
                            putCharAt(' ', pos + 3);
                        }
                        putWrappedDbcs(arrayOfChar[num - count - 1], pos);
                    }
                    count++;
                    pos++;
                } else {
                    retval = putSbcsChar(arrayOfChar[num - count - 1], pos);
                    count++;
                    pos++;
                }
            } else {
                L_ROW++;
                if (L_ROW <= Rows) {
                    pos = (L_ROW - 1) * Columns + cols_begin - 1;
                    EndPos = (L_ROW - 1) * Columns + cols_end - 1;
                } else {
                    retval = false;
                }
            }
        }

        return retval;
    }

    /**
     * Shifts the text between start and endPos right by num positions.
     */
    private boolean shiftTextRight(int start, int endPos, int num) {
        if (num == 0) {
            return true;
        }
        int lastChar = endPos;
        int i = lastChar - start - num + 1;
        int maxpos, newpos;
        for (int count = 0; count < i; count++) {
            maxpos = lastChar - num - count;
            newpos = lastChar - count;

            if (count == i - 1 && HostPlane[maxpos] == '\u000f') {
                break;
            }

            if (CodePage.IsDBCSChar(TextPlane[maxpos])) {
                if (!CodePage.IsDBCSChar(TextPlane[newpos + 1]) && HostPlane[newpos + 1] != '\u000f') {
                    putWrappedDbcs(TextPlane[maxpos - 1], newpos - 1);
                } else {
                    char tempChar = TextPlane[maxpos - 1];
                    putChar(maxpos, ' ');
                    putChar(maxpos - 1, ' ');
                    putDbcsChar(newpos - 1, tempChar);
                }
                count++;
            } else if (HostPlane[maxpos] == '\u000e') {
                putShiftOut(newpos);
                putChar(maxpos, ' ');
            } else if (HostPlane[maxpos] == '\u000f') {
                putShiftIn(newpos);
                putChar(maxpos, ' ');
            } else {
                putSbcsChar(TextPlane[maxpos], newpos);
                if (maxpos <= start + num) {
                    putSbcsChar(' ', maxpos);
                }
            }
        }
        return true;
    }

    /**
     * Makes room for len characters at pos if the field has enough trailing blanks.
     */
    private boolean makeRoomInField(int pos, int len, int cols_end) {
        if (len == 0) {
            return true;
        }
        boolean result = false;
        int fieldEnd = getFieldEndPos(pos);
        int FieldJ = fieldEnd % Columns + 1;

        int L_ROW = pos / Columns + 1;
        int EndPos = L_ROW * Columns;

        if (FieldJ > cols_end || fieldEnd > EndPos) {
            fieldEnd = (L_ROW - 1) * Columns + cols_end - 1;
        }

        if (len > fieldEnd - pos + 1) {
            return false;
        }
        int space = 0;
        int EndChar = fieldEnd;
        int start = pos;
        int startChar = start;
        for (int i = EndChar; (TextPlane[i] == ' ' || TextPlane[i] == 0) && i >= startChar && HostPlane[i] != '\u000e'
                && HostPlane[i] != '\u000f'; i--) {
            space++;
        }
        if (len <= space) {
            result = shiftTextRight(start, EndChar, len);
        }
        return result;
    }

    /**
     * Place text at a given position, not wrapping.
     */
    private boolean insertTextInField(int pos, int num, int cols_begin, int cols_end) {
        if (num == 0) {
            return true;
        }

        int L_ROW = pos / Columns + 1;
        int EndPos = L_ROW * Columns;
        int R_MARGIN = (L_ROW - 1) * Columns + cols_end - 1;
        if (R_MARGIN < EndPos) {
            EndPos = R_MARGIN;
        }

        int subtext = 0;
        int j = pos;
        int overflow = num;
        int limit = EndPos;

        // check to see if the text will fit
        int space = getAvailableFieldLengthRemaining(j, limit);
        int spaceNeeded;
        if (overflow <= space) {
            spaceNeeded = overflow;
        } else {
            spaceNeeded = space;
        }

        if (entryAssist_remainSpotIncludeDBCS_SI && CodePage.IsDBCSChar(currInputChar) && overflow > space) {
            spaceNeeded++;
        }

        // make room for the text that fits
        makeRoomInField(j, spaceNeeded, cols_end);
        subtext += spaceNeeded;
        overflow -= spaceNeeded;

        if (subtext < num) {
            // make sure there is another field to place the overflow
            int wL = getNextUnprotectedFieldPos(j, true);
            if (++wL < limit) {
                // check to see if the wrapped overflow fits
                // call recursively to force the overflow to the next field

                if (insertTextInField(wL, overflow, cols_begin, cols_end)) {
                    int fieldEnd = getFieldEndPos(pos);
                    int fieldStart = getFieldPos(pos) + 1;

                    // if the field extends beyond the columns boundries
                    // move the field start to the column start
                    int x = (L_ROW - 1) * Columns + cols_begin - 1;
                    if (x > fieldStart) {
                        fieldStart = x;
                    }

                    // space equals how much room is left in line
                    space = fieldEnd - fieldStart + 1;

                    // fit equals what will fit on line
                    int fit = overflow;

                    if (space < fit) {
                        fit = space;
                    }
                    char textToInsert[] = new char[overflow];

                    // place the the text that will fit into a char array and
                    // erase the field
                    for (int i = 0; i < fit; i++) {
                        textToInsert[i] = TextPlane[fieldEnd - i];
                        putSbcsChar(' ', fieldEnd - i);
                    }
                    for (int i = fit; i < overflow; i++) {
                        textToInsert[i] = ' ';
                    }

                    // place the saved text in the next field
                    writeBufferText(textToInsert, overflow, wL, cols_begin, cols_end);

                    // make room to place the text
                    makeRoomInField(pos, overflow, cols_end);
                }
            }
        }

        return num <= subtext;
    }

    /**
     * Scans backwards over blanks from pos.
     *
     * @param pos position ending subfield
     * @return true if a DBCS character or a shift in is found before any other non-blank character
     */
    private boolean endsWithDbcsOrShift(int pos) {
        int i = pos;
        boolean flag = false;
        while (true) {
            if (CodePage.IsDBCSChar(TextPlane[i]) || HostPlane[i] == '\u000f') {
                flag = true;
                break;
            } else {
                if (TextPlane[i] == ' ') {
                    i--;
                } else {
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Place text at a given position, wrapping.
     */
    private boolean insertTextWithWrap(int pos, int num, int cols_begin, int cols_end) {
        if (num == 0) {
            return true;
        }

        int L_ROW = pos / Columns + 1;
        int EndPos = L_ROW * Columns - 1;
        int R_MARGIN = (L_ROW - 1) * Columns + cols_end - 1;
        if (R_MARGIN < EndPos) {
            EndPos = R_MARGIN;
        }
        // placed will equal the number of characters actually written to the
        // screen
        int placed = 0;

        // find out how much room in field to place text
        int space = getFieldSpace(pos, EndPos);

        // need2place equals smaller of space and num
        int need2place;
        if (num <= space) {
            need2place = num;
        } else {
            need2place = space;
        }

        // if field is large enough to fit text there is no overflow
        int overflow = num - need2place;
        if (overflow == 0) {
            insertTextInField(pos, need2place, cols_begin, cols_end);
            placed += need2place;
        } else {
            if (entryAssist_remainSpotIncludeDBCS_SI && CodePage.IsDBCSChar(currInputChar)) {
                overflow++;
            }
            int wS = 0;
            int WrappedTextReal = overflow;
            boolean found_DBCS = endsWithDbcsOrShift(EndPos);
            if (entryAssist_wordWrap || found_DBCS) {
                overflow = adjustWrapCount(overflow, pos, EndPos, need2place);
            }

            // make sure there is another line to place the overflow
            int nextRow = L_ROW + 1;
            if (nextRow <= Rows) {
                // find next unprotected field
                int wL = findNextEntryPosition((nextRow - 1) * Columns + cols_begin - 1, cols_end);
                if (wL > (nextRow - 1) * Columns + cols_end - 1) {
                    int next = (wL / Columns + 1 - 1) * Columns + cols_begin - 1;
                }
                if ((entryAssist_wordWrap) && TextPlane[wL] != ' ' && !CodePage.IsDBCSChar(TextPlane[wL])
                        && HostPlane[wL] != '\u000e' && HostPlane[wL] != '\u000f') {
                    wS++;
                }
                if (CodePage.IsDBCSChar(TextPlane[wL]) && DBCSPlane[wL] != (char) (0x0c0)) {
                    wL++;
                }

                // place the overflow on the next line recursively
                if (insertTextWithWrap(wL, overflow + wS, cols_begin, cols_end)) {
                    char tempText[] = new char[Columns + 1];

                    if (!(entryAssist_wordWrap) && !(found_DBCS)) {
                        copyTextToBuffer(WrappedTextReal, pos, EndPos - need2place, true, tempText);
                    } else {
                        copyWrappedText(WrappedTextReal, pos, EndPos, need2place, true, tempText);
                    }
                    insertWrappedText(tempText, overflow, wL, cols_begin, cols_end);
                    insertTextInField(pos, num, cols_begin, cols_end);
                    placed = num;
                }
            }
        }
        return num <= placed;
    }

    /**
     * Writes a character and its attributes into the presentation space at the given position.
     *
     * @param c
     *            The character to add.
     */
    private void putChar(int pos, char c) {
        int temp_x = pos % Size;

        int fieldPos = 0;
        boolean visible = true;
        if (fieldAttributePresent) {
            fieldPos = getFieldPos(pos);
            visible = IsDisplay(fieldPos);
        }
        char colorInfo = getColorInfo(fieldPos);

        TextPlane[temp_x] = c;

        if (c == 0) {
            HostPlane[temp_x] = 0;
        } else {
            if (c == '\u000e') {
                HostPlane[temp_x] = '\u000e';
                CharAttrHostPlane[temp_x] = 0;
                TextPlane[pos] = (char) codepage.sb2uni((short) c);
            } else if (c == '\u000f') {
                HostPlane[temp_x] = '\u000f';
                CharAttrHostPlane[temp_x] = 0;
                TextPlane[pos] = (char) codepage.sb2uni((short) c);
            } else if (c == '\u001c') {
                HostPlane[temp_x] = c;
                CharAttrHostPlane[temp_x] = 0;
                TextPlane[pos] = (char) Dup_Function_value;
            } else if (c == '\u001e') {
                HostPlane[temp_x] = c;
                CharAttrHostPlane[temp_x] = 0;
                TextPlane[pos] = (char) FieldMark_Function_value;
            } else if (CodePage.IsDBCSChar(c)) {
                if (c == (char) 0x271c) {
                    HostPlane[temp_x] = 0;
                    CharAttrHostPlane[temp_x] = 0;
                    HostPlane[temp_x + 1] = '\u001c';
                    CharAttrHostPlane[temp_x + 1] = 0;

                    TextPlane[temp_x] = (char) 0xff0a;
                    TextPlane[temp_x + 1] = (char) 0xff0a;

                } else if (c == (char) 0x271e) {
                    HostPlane[temp_x] = 0;
                    CharAttrHostPlane[temp_x] = 0;
                    HostPlane[temp_x + 1] = '\u001e';
                    CharAttrHostPlane[temp_x + 1] = 0;

                    TextPlane[temp_x] = (char) 0xff1b;
                    TextPlane[temp_x + 1] = (char) 0xff1b;

                } else {
                    // convert unicode to host code
                    byte hostcode[] = new byte[2];
                    if (c == (char) 0x20AC && codepage.IsTaiwan1371()) {
                        hostcode[0] = 0x47;
                        hostcode[1] = (byte) 0xA2;
                    } else if (c == (char) 0x20AC && codepage.IsJapanUnicodePage()) {
                        hostcode[0] = 0x42;
                        hostcode[1] = (byte) 0xE1;
                    } else {
                        hostcode = codepage.uni2db((short) c);
                    }
                    HostPlane[temp_x] = (char) (0xFF & hostcode[0]);
                    CharAttrHostPlane[temp_x] = 0;

                    TextPlane[temp_x + 1] = c;

                    HostPlane[temp_x + 1] = (char) (0xFF & hostcode[1]);
                    CharAttrHostPlane[temp_x + 1] = 0;
                }

                ColorPlane[temp_x + 1] = colorInfo;
                ColorAttributesPlane[temp_x + 1] = colorAttribute;
                UpdatePlane[temp_x + 1] = 1;
                FieldPlane[temp_x + 1] = 0;
                if (visible) {
                    ExfieldPlane[temp_x + 1] = ((char) (ExfieldPlane[fieldPos] | 8));
                } else {
                    ExfieldPlane[temp_x + 1] = ExfieldPlane[fieldPos];
                }

            } else {
                HostPlane[temp_x] = (char) (codepage.uni2sb((short) c));
            }
        }

        CharAttrHostPlane[temp_x] = 0;
        ColorPlane[temp_x] = colorInfo;
        ColorAttributesPlane[temp_x] = colorAttribute;
        UpdatePlane[temp_x] = 1;

        setMDT(fieldPos);
        FieldPlane[temp_x] = 0;
        if (visible) {
            ExfieldPlane[temp_x] = ((char) (ExfieldPlane[fieldPos] | 8));
        } else {
            ExfieldPlane[temp_x] = ExfieldPlane[fieldPos];
        }

        if (DBCSsession) {
            DBCSPlane[temp_x] = 0;
        }
    }

    /**
     * Helper method to put a DBCS character at a given coordinate.
     *
     * @param pos
     *            The location to put the character.
     * @param c
     *            The DBCS character we are putting.
     */
    private void putDbcsChar(int pos, char c) {
        putChar(pos, c);

        // mark the left and right halves of the DBCS character
        DBCSPlane[pos % Size] = (char) 0xc0;
        DBCSPlane[(pos + 1) % Size] = (char) 0x80;
    }

    /**
     * Helper method to put a Shift Out character at a given coordinate.
     *
     * @param pos
     *            The location to put the character.
     */
    private void putShiftOut(int pos) {
        putChar(pos, '\u000e');
        // 0x20 marks a shift out character
        DBCSPlane[pos % Size] = ' ';
    }

    /**
     * Helper method to put a Shift In character at a given coordinate.
     *
     * @param pos
     *            The location to put the character.
     */
    private void putShiftIn(int pos) {
        putChar(pos, '\u000f');
        // 0x10 marks a shift in character
        DBCSPlane[pos % Size] = (char) 0x10;
    }

    private boolean hasDbcsFlag8(int pos) {
        return DBCSPlane[pos % Size] == 8;
    }

    protected boolean IsInDBCSSubfield(int pos) {
        if (DBCSsession == false) {
            return false;
        }

        int i = pos % Size;
        int fieldStart, fieldEnd;

        if (fieldAttributePresent) {
            fieldStart = getFieldPos(i);
            fieldEnd = getFieldEndPos(i);
        } else {
            fieldStart = 0;
            fieldEnd = Size - 1;
        }

        if (IsWrapped(fieldStart, fieldEnd) && i <= fieldStart && i > fieldEnd) {
            return false;
        }

        // setup for loop search through for fieldending
        if (IsWrapped(fieldStart, fieldEnd) == false && (i <= fieldStart || i > fieldEnd)) {
            return false;
        }

        // a shift in/out itself is not inside a subfield
        if (IsSOChar(i) || IsSIChar(i)) {
            return false;
        }

        int startPos = (i + 1) % Size;
        int endPos = (fieldEnd + 1) % Size;
        for (int id = startPos; id != endPos; id = (id + 1) % Size) {
            if (DBCSPlane[id % Size] == 0x20) {
                return false;
            }
            if (DBCSPlane[id % Size] == 0x10) {
                return true;
            }
        }

        return false;
    }

    private boolean hasDbcsFlag512(int pos) {
        if ((DBCSPlane[pos % Size] & 512) > 0) {
            return true;
        }
        return false;
    }

    private boolean hasDbcsFlag4(int pos) {
        if ((DBCSPlane[pos % Size] & 4) > 0) {
            return true;
        }
        return false;
    }

    private boolean isSubfieldDbcsChar(int pos) {
        return (IsInDBCSSubfield(pos) && IsDBCSChar(pos)) ? true : false;
    }

    private boolean isNonSubfieldDbcsChar(int pos) {
        return (!IsInDBCSSubfield(pos) && IsDBCSChar(pos)) ? true : false;
    }

    /**
     * Gets the position of the first field on the screen.
     *
     * @return The position of the first field on the screen if fields are available, else -1.
     */
    private final int getFirstFieldPos() {
        return getFieldPos(0);
    }

    /**
     * Finds the start of the field at pos.
     */
    private int findFieldStartAt(int pos) {
        return findFieldStart(pos, 0);
    }

    /**
     *
     * pos>= 0, must be less than Size method tries to maintain a list of the fields in the presentation space. The fields are sorted in the fieldPositions array from smallest to
     * largest. The fields use zero index positions, therefore Size is not in fieldPos array. fieldPositions = {2,5,80}, lastFieldIndex = 2. pos = 3, fieldpos = 2. pos = 7, fieldpos = 5.
     * pos = 91, fieldpos = 80.
     */
    protected int getFieldPos(int pos) {
        int fieldpos = -1;

        if (!fieldAttributePresent) {
        } else {
            if (fieldChanged) {
                lastFieldIndex = -1;
                hasDbcsGrid = false;
                fieldChanged = false;
                for (int i = 0; i < Size; i++) {
                    if (FieldPlane[i] != 0) {
                        lastFieldIndex += 1;
                        fieldPositions[lastFieldIndex] = (short) i;
                        fieldColors[lastFieldIndex] = ColorPlane[i];
                        fieldColorAttributes[lastFieldIndex] = ColorAttributesPlane[i];
                        /** erase the attribute */
                        TextPlane[i] = 0;
                        HostPlane[i] = 0;
                        CharAttrHostPlane[i] = 0;
                    }

                    if (DBCSsession) {
                        GridPlane[i] = (char) (GridPlane[i] & 0xf0); // turn off low 4 bits
                        if ((GridPlane[i] & 0xf0) > 0) {
                            hasDbcsGrid = true;
                        }
                    }
                }
            }

            if (lastFieldIndex == 0) {
                fieldpos = fieldPositions[0];
            } else if (lastFieldIndex > 0) {
                fieldpos = fieldPositions[lastFieldIndex];
                for (int i = 0; i <= lastFieldIndex; i++) {
                    if (pos < fieldPositions[i]) {
                        fieldpos = fieldPositions[(i + lastFieldIndex) % (lastFieldIndex + 1)];
                        break;
                    }
                }
            }

            if (lastFieldIndex == -1 || (fieldpos != -1 && FieldPlane[fieldpos] == (char) 0)) {
                // the field list is empty or stale: scan backwards from pos,
                // then from the end of the screen down to pos
                fieldpos = -1;
                for (int i = pos; i >= 0; i--) {
                    if (FieldPlane[i] != 0) {
                        return i;
                    }
                }

                for (int i = Size - 1; i >= pos; i--) {
                    if (FieldPlane[i] != 0) {
                        return i;
                    }
                }
                return fieldpos;
            }
        }
        return fieldpos;
    }

    /**
     * Use at initialization to create the set of fields.
     */
    protected void setFieldList() {
        lastFieldIndex = -1;
        hasDbcsGrid = false;
        fieldChanged = false;

        for (int i = 0; i < Size; i++) {
            if (FieldPlane[i] != 0) {
                lastFieldIndex += 1;
                fieldPositions[lastFieldIndex] = (short) i;
                fieldColors[lastFieldIndex] = ColorPlane[i];
                fieldColorAttributes[lastFieldIndex] = ColorAttributesPlane[i];

                /** erase the attribute */
                TextPlane[i] = 0;
                HostPlane[i] = 0;
                CharAttrHostPlane[i] = 0;
            }
        }
    }

    /**
     * Gets the last position of the field at, or previous to, 'pos'.
     *
     * @param pos
     *            A position in the field
     * @return The last position of the field at, or previous to, 'pos' if fields are available, else -1.
     */
    protected int getFieldEndPos(int pos) {
        int fieldEnd = -1;

        if (fieldAttributePresent) {
            int nextFieldStart = getNextFieldPos(pos);

            if (nextFieldStart == -1) {
                if (lastFieldIndex == 0) {
                    nextFieldStart = getFieldPos(pos);
                } else {
                    if (FieldPlane[0] != 0) {
                        nextFieldStart = Size;
                    } else {
                        nextFieldStart = getNextFieldPos(0);
                    }
                }
            }
            fieldEnd = (nextFieldStart - 1 + Size) % Size;
        }

        return fieldEnd;
    }

    /**
     * Gets the position of the field after the one at, or previous to, 'pos'.
     *
     * @param pos
     *            A position in the field
     * @return The position of the field after the one at, or previous to, 'pos' if fields are available, else -1.
     */
    public int getNextFieldPos(int pos) {
        int fieldpos = -1;
        if (!fieldAttributePresent) {
        } else {
            if (lastFieldIndex == 0) {
                if (pos != fieldPositions[0]) {
                    fieldpos = fieldPositions[0];
                }
            } else if (lastFieldIndex > 0) {
                for (int i = 0; i <= lastFieldIndex; i++) {
                    if (pos < fieldPositions[i]) {
                        fieldpos = fieldPositions[i];
                        break;
                    }
                }
            }
            if ((lastFieldIndex == -1) || (fieldpos != -1 && FieldPlane[fieldpos] == (char) 0)) {
                // the field list is empty or stale: scan forwards from pos,
                // then from the start of the screen up to pos
                fieldpos = -1;
                for (int i = pos + 1; i < Size; i++) {
                    if (FieldPlane[i] != 0) {
                        return i;
                    }
                }
                for (int i = 0; i < pos; i++) {
                    if (FieldPlane[i] != 0) {
                        return i;
                    }
                }
                return fieldpos;
            }
        }
        return fieldpos;
    }

    /**
     * Gets the next unprotected field on the screen.
     *
     * @return The next unprotected field on the screen if fields are available, else -1.
     */
    public int getNextUnprotectedFieldPos(int pos) {
        return getNextUnprotectedFieldPos(pos, false);
    }

    /**
     * Gets the next unprotected field on the screen.
     *
     * @return Next Unprotected Field position if the Unprotected Field is available, else -1.
     */
    public int getNextUnprotectedFieldPos(int pos, boolean flag) {
        if (!fieldAttributePresent) {
            return -1;
        }
        // Get next unprotected field after position 'pos'.
        for (int i = pos + 1; i < Size; i++) {
            if (FieldPlane[i] != 0 && !IsProtected(i)) {
                return i;
            }
        }
        // If no additional unprotected position(s) are found,
        // wrap around presentation space, and Get the first unprotected
        // field from beginning.
        if (!flag) {
            for (int i = 0; i < pos; i++) {
                if (FieldPlane[i] != 0 && !IsProtected(i)) {
                    return i;
                }
            }
        }
        // No unprotected field is available.
        return -1;
    }

    /**
     * Gets the next unprotected field on the screen.
     *
     * @return The position after the attribute of the next unprotected field on the screen if fields are available, else 0.
     */
    protected int getActualNextUnprotectedFieldPos(int currentPos) {
        int iNextFieldPos = 0;

        if (fieldAttributePresent) {
            boolean firstTry = true;
            int iCurrentPos = currentPos;
            int iFirstFieldPos = getFieldPos(currentPos);
            int iStartPos = nextUnprotectedField(iCurrentPos);

            if (!IsFA(iCurrentPos) || IsProtected(iCurrentPos)) {
                do {
                    iCurrentPos = nextUnprotectedField(iCurrentPos);
                    if (iCurrentPos == -1) {
                        iCurrentPos = iFirstFieldPos;
                        break;
                    }
                    if (iCurrentPos == iStartPos) {
                        if (firstTry == false) {
                            iCurrentPos = Size - 1;
                            break;
                        }
                        firstTry = false;
                    }
                } while (IsFA((iCurrentPos + 1) % Size));
            }

            iNextFieldPos = iCurrentPos + 1;
        }

        return iNextFieldPos;
    }

    /**
     * Gets the previous unprotected field on the screen, searching backwards from the position before 'pos' and then from the bottom of the screen.
     *
     * @return The position of the attribute of the previous unprotected field on the screen if fields are available, else -1.
     */
    public int getPreviousUnprotectedFieldPos(int pos) {
        if (!fieldAttributePresent) {
            return -1;
        }
        for (int i = pos - 1; i >= 0; i--) {
            try {
                if (FieldPlane[i] != 0 && !IsProtected(i)) {
                    return i;
                }
            } catch (ArrayIndexOutOfBoundsException exc) {
                i = FieldPlane.length;
                stopPasting = true;
            }
        }

        // Go to the bottom of the screen
        for (int i = Size - 1; i > getnewX(pos); i--) {
            if (FieldPlane[i] != 0 && !IsProtected(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds next suitable entry position.
     *
     * @param basePos
     *            starting entry position.
     * @param rightMargin
     *            right margin.
     * @return position of next possible entry position.
     */
    private int findNextEntryPosition(int basePos, int rightMargin) {
        int entryPos;

        if (isInEntryField(basePos)) {
            entryPos = basePos;
        } else {
            int pos = (basePos / Columns + 1 - 1) * Columns + rightMargin - 1;
            entryPos = getNextUnprotectedFieldPos(basePos, true);
            if (entryPos == -1) {
                entryPos = basePos;
            } else {
                entryPos++;
                if (entryPos > pos) {
                    int nextLine = basePos + Columns;
                    if (nextLine < Columns * Rows) {
                        entryPos = findNextEntryPosition(nextLine, rightMargin);
                    } else {
                        entryPos = basePos;
                    }
                }
            }
        }
        return entryPos;
    }

    /**
     * Subclasses can override this method for their own behaviour.
     */
    protected int getnewX(int pos) {
        return pos;
    }

    /**
     * Gets the color information for the field at, or previous to, 'pos', and sets colorAttribute accordingly.
     *
     * @param pos
     *            A position in the field
     * @return The color information. If no color is found, then default color C2.
     */
    protected char getColorInfo(int pos) {
        char colorInfo = 2;
        colorAttribute = 0;
        if (!fieldAttributePresent) {
            for (int i = pos; i >= 0; i--) {
                if (FieldPlane[i] != 0) {
                    colorInfo = ColorPlane[i];
                    colorAttribute = ColorAttributesPlane[i];
                    return colorInfo;
                }
            }

            for (int i = Size - 1; i >= pos; i--) {
                if (FieldPlane[i] != 0) {
                    colorInfo = ColorPlane[i];
                    colorAttribute = ColorAttributesPlane[i];
                    return colorInfo;
                }
            }
        } else {
            if (lastFieldIndex == 0) {
                colorInfo = fieldColors[0];
                colorAttribute = fieldColorAttributes[0];
            } else if (lastFieldIndex > 0) {
                for (int i = 0; i <= lastFieldIndex + 1; i++) {
                    if (pos < fieldPositions[i] || i == lastFieldIndex + 1) {
                        colorInfo = fieldColors[(i + lastFieldIndex) % (lastFieldIndex + 1)];
                        colorAttribute = fieldColorAttributes[(i + lastFieldIndex) % (lastFieldIndex + 1)];
                        break;
                    }
                }
            }
        }

        if (colorInfo == 0) {
            colorInfo = 2;
            colorAttribute = 0;
        }
        return colorInfo;
    }

}
