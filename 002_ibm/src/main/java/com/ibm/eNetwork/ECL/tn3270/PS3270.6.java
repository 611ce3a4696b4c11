package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.CodePage;
import java.util.Vector;

public class PS3270 extends ECLPS
{
    protected boolean fieldAttributePresent;

    private static final short tabSequence[] = {
        13, 4, 7, 6, 5, 8, 10, 9
    };
    protected boolean fieldChanged;
    private boolean attributeSeen = false;

    // Clears the part of the field at i that lies between j and k - 1.
    private boolean clearFieldSpan(int i, int j, int k)
    {
        int l = getFieldPos(i);
        int i1 = getFieldEndPos(i);
        int j1 = j;
        // The end bound k is exclusive and wraps, so k1 is the last cell to clear. For example, k
        // = 0 on a 1920-cell screen gives k1 = 1919.
        int k1 = (k - 1 + Size) % Size;
        int l1 = 0;
        int i2 = 0;
        // getFieldPos returns -1 when there is no field. The whole buffer is then treated as one
        // field from 0 to Size - 1.
        if(l == -1)
        {
            l = 0;
            i1 = Size - 1;
        }
        if(!IsWrapped(l, i1) && (i1 < j1 || l >= k1))
            return false;
        if(l == i1)
            return false;
        if(IsWrapped(l, i1) && i1 < j1 && l >= k1)
            return false;
        if(!IsWrapped(l, i1))
        {
            // With field attributes, the attribute byte at l is kept, so clearing starts one cell
            // after it.
            if(fieldAttributePresent)
                l1 = Math.max((l + 1) % Size, j1);
            else
                l1 = Math.max(l, j1);
            i2 = Math.min(i1, k1);
            if(l1 > i2)
                return false;
        } else
        {
            // In a wrapped field, a span that starts in the part after position 0 is cleared from
            // j itself.
            if(j1 <= i1)
                l1 = j1;
            else
            if(fieldAttributePresent)
                l1 = Math.max((l + 1) % Size, j1);
            else
                l1 = Math.max(l, j1);
            if(k1 > l)
                i2 = k1;
            else
                i2 = Math.min(i1, k1);
        }
        setToNull(l1, i2);
        return true;
    }

    // Like clearFieldSpan, but also clears around the wrap point of the screen buffer.
    private boolean clearFieldSpanWrap(int i, int j, int k)
    {
        int l = getFieldPos(i);
        int i1 = getFieldEndPos(i);
        int j1 = j;
        int k1 = (k - 1 + Size) % Size;
        if(l == -1)
        {
            l = 0;
            i1 = Size - 1;
        }
        if(i1 < j1 && l >= k1 && !IsWrapped(l, i1) || l == i1)
            return false;
        if(IsWrapped(l, i1))
        {
            setToNull(Math.max(j1, (l + 1) % Size), Math.min(i1, k1));
            if(k > l)
                setToNull((l + 1) % Size, (k - 1 + Size) % Size);
            return true;
        }
        if(l <= j1 && k1 <= i1)
        {
            if(fieldAttributePresent)
                i = (l + 1) % Size;
            else
                i = l;
            if(i <= k1)
                setToNull(i, k1);
            setToNull(j1, i1);
            return true;
        }
        int k2 = 0;
        int l2 = 0;
        if(i1 >= j1)
        {
            k2 = Math.max((l + 1) % Size, j1);
            l2 = i1;
        } else
        {
            k2 = (l + 1) % Size;
            l2 = Math.min(i1, k1);
        }
        if(k2 > l2)
            return false;
        setToNull(k2, l2);
        return true;
    }

    protected void setToNull(int i, int j)
    {
        int k = getFieldPos(i);
        int l = getFieldEndPos(i);
        if(k == -1)
        {
            k = 0;
            l = Size - 1;
        }
        // A range with j < i is cleared in two pieces, i to Size - 1 and then 0 to j, only when
        // the field containing i wraps. Otherwise the final loop runs zero times and nothing is
        // cleared.
        if(IsWrapped(k, l) && j < i)
        {
            for(int i1 = i; i1 < Size; i1++)
            {
                TextPlane[i1] = 0;
                HostPlane[i1] = 0;
                CharAttrHostPlane[i1] = 0;
                ColorPlane[i1] = 0;
                ColorAttributesPlane[i1] = 0;
                UpdatePlane[i1] = 1;
                // fieldChanged records that at least one attribute byte was erased.
                if(FieldPlane[i1] != 0)
                    fieldChanged = true;
                FieldPlane[i1] = 0;
                ExfieldPlane[i1] = 0;
                if(DBCSsession)
                {
                    DBCSPlane[i1] = 0;
                    GridPlane[i1] = 0;
                }
            }

            for(int j1 = 0; j1 <= j; j1++)
            {
                TextPlane[j1] = 0;
                HostPlane[j1] = 0;
                CharAttrHostPlane[j1] = 0;
                ColorPlane[j1] = 0;
                ColorAttributesPlane[j1] = 0;
                UpdatePlane[j1] = 1;
                if(FieldPlane[j1] != 0)
                    fieldChanged = true;
                FieldPlane[j1] = 0;
                ExfieldPlane[j1] = 0;
                if(DBCSsession)
                {
                    DBCSPlane[j1] = 0;
                    GridPlane[j1] = 0;
                }
            }

            return;
        }
        for(int k1 = i; k1 <= j; k1++)
        {
            TextPlane[k1] = 0;
            HostPlane[k1] = 0;
            CharAttrHostPlane[k1] = 0;
            ColorPlane[k1] = 0;
            ColorAttributesPlane[k1] = 0;
            UpdatePlane[k1] = 1;
            if(FieldPlane[k1] != 0)
                fieldChanged = true;
            FieldPlane[k1] = 0;
            ExfieldPlane[k1] = 0;
            if(DBCSsession)
            {
                DBCSPlane[k1] = 0;
                GridPlane[k1] = 0;
            }
        }

    }

    protected void updateAPLcharset(int i, boolean flag)
    {
        int j = getFieldPos(i);
        int k = getFieldEndPos(i);
        // Without a field nothing is converted. Each scan starts at j + 1 so that the attribute
        // byte is skipped.
        if(j == -1)
            return;
        if(IsWrapped(j, k))
        {
            for(int l = j + 1; l < Size; l++)
            {
                char c = HostPlane[l];
                // Only non-null cells whose APL state differs from flag are rewritten. Bit 0 of
                // ExfieldPlane is set when a cell is mapped through the ebc2ge tables and cleared
                // when it is mapped back.
                if(c != 0 && isAPL(l) != flag)
                    if(flag)
                    {
                        if(geUnicodeMode)
                            TextPlane[l] = (char)CodePage.ebc2geuni[c];
                        else
                            TextPlane[l] = (char)CodePage.ebc2ge[c];
                        ExfieldPlane[l] |= 1;
                    } else
                    if(CharAttrHostPlane[l] == 0)
                    {
                        TextPlane[l] = (char)codepage.sb2uni((short)c);
                        ExfieldPlane[l] &= ~1;
                    }
            }

            for(int i1 = 0; i1 <= k; i1++)
            {
                char c1 = HostPlane[i1];
                if(c1 != 0 && isAPL(i1) != flag)
                    if(flag)
                    {
                        if(geUnicodeMode)
                            TextPlane[i1] = (char)CodePage.ebc2geuni[c1];
                        else
                            TextPlane[i1] = (char)CodePage.ebc2ge[c1];
                        ExfieldPlane[i1] |= 1;
                    } else
                    if(CharAttrHostPlane[i1] == 0)
                    {
                        TextPlane[i1] = (char)codepage.sb2uni((short)c1);
                        ExfieldPlane[i1] &= ~1;
                    }
            }

            return;
        }
        for(int j1 = j + 1; j1 <= k; j1++)
        {
            char c2 = HostPlane[j1];
            if(c2 != 0 && isAPL(j1) != flag)
                if(flag)
                {
                    if(geUnicodeMode)
                        TextPlane[j1] = (char)CodePage.ebc2geuni[c2];
                    else
                        TextPlane[j1] = (char)CodePage.ebc2ge[c2];
                    ExfieldPlane[j1] |= 1;
                } else
                if(CharAttrHostPlane[j1] == 0)
                {
                    TextPlane[j1] = (char)codepage.sb2uni((short)c2);
                    ExfieldPlane[j1] &= ~1;
                }
        }

    }

    private final void clearModifiedBit(int i)
    {
        // & -2 clears only bit 0, the modified bit, of an attribute byte.
        if(isAttributeAt(i) && fieldAttributePresent)
            FieldPlane[i] &= -2;
    }

    protected final void setMDT(int i)
    {
        // setModifyPS(true) runs even when no bit was set, so every call flags the presentation
        // space as modified.
        if(!isAttributeAt(i) && fieldAttributePresent)
            FieldPlane[i] |= 1;
        setModifyPS(true);
    }

    public void setModifyPS(boolean flag)
    {
        modifyPending = flag;
    }

    public boolean isPSModified()
    {
        return modifyPending;
    }

    public void setEntryAssistDOCmode(boolean flag)
    {
        // Switching the mode drops any pending generated cursor move, new line and SO/SI state, so
        // none of it carries over.
        entryAssist_DOCmode = flag;
        entryAssist_generatedCursorMove = false;
        entryAssist_generatedNewLine = false;
        entryAssist_generatedDBCSSOSI = false;
    }

    public void setEntryAssistWordWrap(boolean flag)
    {
        entryAssist_wordWrap = flag;
    }

    public void setEntryAssistStartColumn(int i)
    {
        entryAssist_startColumn = i;
    }

    public void setEntryAssistEndColumn(int i)
    {
        entryAssist_endColumn = i;
    }

    public void setEntryAssistBellEnabled(boolean flag)
    {
        entryAssist_bellEnabled = flag;
    }

    public void setEntryAssistBellColumn(int i)
    {
        entryAssist_bellColumn = i;
    }

    public void setEntryAssistTabStop(int i)
    {
        entryAssist_tabstop = i;
    }

    public void setEntryAssistTabStops(String s)
    {
        entryAssist_tabstops = s;
        // tabstop is rebuilt on every call so that it always matches entryAssist_tabstops.
        tabstop = parseTabstops(entryAssist_tabstops);
    }

    private boolean inputChar(char c, int i)
    {
        return inputCharChecked(c, i, true);
    }

    private boolean inputCharChecked(char c, int i, boolean flag)
    {
        int j = 0;
        boolean flag1;
        if(fieldAttributePresent)
        {
            j = getFieldPos(i);
            flag1 = IsProtected(j);
        } else
        {
            flag1 = false;
        }
        // Writes into a protected field, or onto the attribute byte itself, are refused. Without
        // field attributes every position is writable.
        if(flag1 || fieldAttributePresent && i == j)
            return false;
        if(IsNumFieldCheckMode() && IsNumericField(i))
            if(!IsNumericChar(c))
                return false;
        if(!entryAssist_DOCmode)
            return putCharInField(c, i, j, flag);
        // These are the 1-based cursor column and row, taken from cursorSBA rather than i. With 80
        // columns, a cursorSBA of 85 gives column 6, row 2.
        int l = cursorSBA % Columns + 1;
        int i1 = cursorSBA / Columns + 1;
        boolean flag2 = true;
        byte byte0;
        // 1: outside the entry assist columns, 2: at the end column, 3: inside the columns
        if(l >= entryAssist_startColumn - 1 && entryAssist_endColumn >= l)
            if(l == entryAssist_endColumn)
                byte0 = 2;
            else
            if(getFieldEndPos(i) == i)
            {
                byte0 = 3;
                // This is the 0-based address of the end column on the cursor's row: row 2, end
                // column 72 and 80 columns give 151. If the field ends at i and the next
                // unprotected field starts at or past that address, the input is handled as the
                // end-column case.
                int j1 = (i1 - 1) * Columns + entryAssist_endColumn - 1;
                int k = getNextUnprotectedFieldPos(i) + 1;
                if(k >= j1)
                    byte0 = 2;
            } else
            {
                byte0 = 3;
            }
        else
            byte0 = 1;
        switch(byte0)
        {
        case 1: // '\001'
            flag2 = putCharInField(c, i, j, flag);
            entryAssist_generatedNewLine = false;
            break;

        case 2: // '\002'
            flag2 = putCharInField(c, i, j, flag);
            // A new line is marked as generated only for displayed fields. The cursor position is
            // remembered either way for a later word wrap.
            if(IsDisplay(j))
                entryAssist_generatedNewLine = true;
            else
                entryAssist_generatedNewLine = false;
            entryAssist_generatedNewLineOriginalCursorLocation = i;
            break;

        case 3: // '\003'
            if(entryAssist_generatedNewLine && entryAssist_wordWrap)
            {
                // The first non-blank typed at the cursor position left by a generated new line
                // pulls the last word of the previous line down.
                if(i == entryAssist_generatedNewLineNewCursorLocation)
                    if(c != ' ')
                    {
                        // The word moves only if it and the typed character both fit in the room
                        // left before the end column (i3 + 1 <= i2). i4 is the word's first cell:
                        // a 4-letter word ending at 150 starts at 147.
                        int k1 = (i1 - 1) * Columns + entryAssist_endColumn - 1;
                        int i2 = getAvailableFieldLengthRemaining(i, k1);
                        int k2 = entryAssist_generatedNewLineOriginalCursorLocation;
                        int i3 = getWordLengthFromEnd(k2);
                        int i4 = k2 - i3 + 1;
                        // move the last word of the previous line down to the new line
                        if(i3 + 1 <= i2)
                        {
                            int k4 = getFieldPos(i4);
                            for(int n = 0; n < i3; n++)
                            {
                                putCharInField(TextPlane[i4 + n], i + n, j, flag);
                                putCharInField(' ', i4 + n, k4, flag);
                            }

                            flag2 = putCharInField(c, i + i3, j, flag);
                            entryAssist_generatedCursorMove = true;
                            entryAssist_generatedCursorLocation = i + i3 + 1;
                        } else
                        {
                            flag2 = putCharInField(c, i, j, flag);
                        }
                    } else
                    {
                        // A space typed right after a generated new line is not stored; only the
                        // cursor is set to i.
                        entryAssist_generatedCursorMove = true;
                        entryAssist_generatedCursorLocation = i;
                    }
                else
                    flag2 = putCharInField(c, i, j, flag);
            } else
            {
                flag2 = putCharInField(c, i, j, flag);
            }
            // The generated new line state lasts for one keystroke only.
            entryAssist_generatedNewLine = false;
            break;
        }
        return flag2;
    }

    public boolean inputCharInsert(char c, int i)
    {
        int j = 0;
        boolean flag;
        if(fieldAttributePresent)
        {
            j = getFieldPos(i);
            flag = IsProtected(j);
        } else
        {
            flag = false;
        }
        if(flag || fieldAttributePresent && i == j)
            return false;
        if(IsNumFieldCheckMode() && IsNumericField(i))
            if(!IsNumericChar(c))
                return false;
        if(!entryAssist_DOCmode)
            return inputCharAtWithCols(c, i, Columns);
        int l = cursorSBA % Columns + 1;
        int i1 = cursorSBA / Columns + 1;
        boolean flag1 = true;
        byte byte0;
        // 1: outside the entry assist columns, 2: at the end column, 3: inside the columns
        if(l >= entryAssist_startColumn - 1 && entryAssist_endColumn >= l)
            if(l == entryAssist_endColumn)
                byte0 = 2;
            else
            if(getFieldEndPos(i) == i)
            {
                byte0 = 3;
                int j1 = (i1 - 1) * Columns + entryAssist_endColumn - 1;
                int k = getNextUnprotectedFieldPos(i) + 1;
                if(k >= j1)
                    byte0 = 2;
            } else
            {
                byte0 = 3;
            }
        else
            byte0 = 1;
        switch(byte0)
        {
        case 1: // '\001'
            // DOC mode is turned off around the call so that inputCharAtWithCols takes its non-DOC
            // path for characters outside the assist columns. It is then restored.
            boolean flag2 = entryAssist_DOCmode;
            entryAssist_DOCmode = false;
            flag1 = inputCharAtWithCols(c, i, Columns);
            entryAssist_DOCmode = flag2;
            entryAssist_generatedNewLine = false;
            break;

        case 2: // '\002'
            flag1 = inputCharAtWithCols(c, i, entryAssist_endColumn);
            // The new line counts as generated only if the insert succeeded.
            if(flag1)
            {
                entryAssist_generatedNewLine = true;
                entryAssist_generatedNewLineOriginalCursorLocation = i;
            } else
            {
                entryAssist_generatedNewLine = false;
            }
            break;

        case 3: // '\003'
            if(entryAssist_generatedNewLine && entryAssist_wordWrap)
            {
                if(i == entryAssist_generatedNewLineNewCursorLocation)
                    if(c != ' ')
                    {
                        int i2 = getFieldRoom(i, entryAssist_startColumn, entryAssist_endColumn);
                        int k2 = entryAssist_generatedNewLineOriginalCursorLocation;
                        int i3 = getWordLengthFromEnd(k2);
                        int i4 = k2 - i3 + 1;
                        int k4 = 0;
                        // k4 counts 1 for the typed character, plus 1 when the cell at i is not a
                        // blank. The shift is the word length plus k4, so a 4-letter word moved
                        // onto a non-blank cell shifts by 6.
                        k4++;
                        if(TextPlane[i] != ' ')
                            k4++;
                        int k5 = i3 + k4;
                        // This is the width of the assist columns; start 10 and end 72 give 63.
                        // The shift must be strictly smaller than this width.
                        int k6 = (entryAssist_endColumn - entryAssist_startColumn) + 1;
                        // make room and move the last word of the previous line down
                        if(k5 <= i2 && k5 < k6)
                        {
                            shiftRight(i, k5, entryAssist_startColumn, entryAssist_endColumn);
                            int l3 = getFieldPos(i4);
                            for(int n = 0; n < i3; n++)
                            {
                                putCharInField(TextPlane[i4 + n], i + n, l3, false);
                                putCharInField(' ', i4 + n, l3, false);
                            }

                            flag1 = putCharInField(c, i + i3, l3, false);
                            entryAssist_generatedCursorMove = true;
                            entryAssist_generatedCursorLocation = i + i3 + 1;
                        } else
                        {
                            flag1 = inputCharAtWithCols(c, i, entryAssist_endColumn);
                        }
                    } else
                    {
                        // A space is inserted only when the cell at i is not already a blank. The
                        // cursor goes to i in both cases.
                        if(TextPlane[i] != ' ')
                            flag1 = inputCharAtWithCols(c, i, entryAssist_endColumn);
                        entryAssist_generatedCursorMove = true;
                        entryAssist_generatedCursorLocation = i;
                    }
                else
                    flag1 = inputCharAtWithCols(c, i, entryAssist_endColumn);
            } else
            {
                flag1 = inputCharAtWithCols(c, i, entryAssist_endColumn);
            }
            entryAssist_generatedNewLine = false;
            break;
        }
        return flag1;
    }

    private boolean inputCharAt(char c, int i)
    {
        return inputCharAtWithCols(c, i, Columns);
    }

    private boolean inputCharAtWithCols(char c, int i, int j)
    {
        boolean flag;
        // At least one free cell must remain in the field; otherwise nothing is inserted and false
        // is returned.
        if(getFieldRoom(i, entryAssist_startColumn, entryAssist_endColumn) >= 1)
        {
            if(entryAssist_DOCmode)
            {
                flag = shiftRight(i, 1, entryAssist_startColumn, entryAssist_endColumn);
                if(flag)
                {
                    // After a generated cursor move, the character goes just before the generated
                    // cursor location rather than at i.
                    if(entryAssist_generatedCursorMove)
                        flag = putCharAt(c, entryAssist_generatedCursorLocation - 1);
                    else
                        flag = putCharAt(c, i);
                }
            } else
            {
                // Outside DOC mode, room is checked across the full screen width.
                flag = checkRoom(i, 1, Columns);
                if(flag)
                    flag = putCharAt(c, i);
            }
        } else
        {
            flag = false;
        }
        return flag;
    }

    private int cursorHold = 0;
    private boolean geUnicodeMode = false;
    public boolean entryAssist_DOCmode;
    public boolean entryAssist_wordWrap;
    public boolean entryAssist_bellEnabled;
    public int entryAssist_startColumn;
    public int entryAssist_endColumn;
    public int entryAssist_bellColumn;
    public int entryAssist_tabstop;
    public String entryAssist_tabstops;
    public Vector tabstop = new Vector();
    public boolean entryAssist_generatedCursorMove;
    public int entryAssist_generatedCursorLocation;
    public boolean entryAssist_generatedNewLine;
    public int entryAssist_generatedNewLineOriginalCursorLocation;
    public int entryAssist_generatedNewLineNewCursorLocation;
    public boolean entryAssist_generatedDBCSSOSI;
    private boolean modifyPending = false;
    private boolean wrapActive = false;
    private boolean wrapPending = false;
    private boolean protectCheck = false;
}
