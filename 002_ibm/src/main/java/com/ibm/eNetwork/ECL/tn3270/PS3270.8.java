package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.CodePage;

public class PS3270 extends ECLPS {
    protected boolean fieldAttributePresent;

    //
    // Added for entry assist.  When this is in Document mode, we need to allow entering data in
    // a left and right margin.
    //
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
     * Enter a typed character at the given position, honouring the entry assist margins
     * and DBCS subfields.
     * @return the number of positions the cursor advances, 0 if the character is rejected,
     *         a negative value for special cases
     */
    private int ĭ(char wch, int pos) {
        int fieldPos = getFieldPos(pos);
        int result = 0;
        // A blank typed into a DBCS context becomes an ideographic space
        if (fieldPos != -1 && wch == ' ') {
            if (ĺ(fieldPos)) {
                wch = '\u3000';
            } else if (Ļ(fieldPos) && IsInDBCSSubfield(pos)) {
                wch = '\u3000';
            } else if (IsDBCS1stChar(pos)) {
                wch = '\u3000';
            }
        }
        boolean isDBCS = CodePage.IsDBCSChar(wch);
        boolean isProtected = false;
        if (fieldAttributePresent) {
            isProtected = IsProtected(fieldPos);
        } else {
            fieldPos = 0;
        }
        if (!isProtected && (!fieldAttributePresent || pos != fieldPos)) {
            if (IsNumFieldCheckMode() && IsNumericField(pos)
                    && !IsNumericChar(wch)) {
                return 0;
            }
            if (!codepage.isValidChar(wch)) {
                return 0;
            }
            int room = Ħ(pos, entryAssist_startColumn,
                    entryAssist_endColumn);
            int outsideMargin = 0;
            int shift = 0;
            int adjust = 0;
            if (entryAssist_DOCmode) {
                int col = pos % Columns + 1;
                int row = pos / Columns + 1;
                int action;
                if (col >= entryAssist_startColumn - 1 && entryAssist_endColumn >= col) {
                    if (!isDBCS && (col == entryAssist_endColumn || col == entryAssist_endColumn - 1
                            && IsSIChar(pos))) {
                        if (col == entryAssist_endColumn - 1
                                && IsSIChar(pos)) {
                            adjust = -1;
                        }
                        action = 2;
                    } else if (isDBCS && col == entryAssist_endColumn) {
                        shift = Columns - entryAssist_endColumn + entryAssist_startColumn;
                        pos += shift;
                        adjust = Columns - entryAssist_endColumn;
                        action = 2;
                    } else if (isDBCS && col == entryAssist_endColumn - 1) {
                        shift = Columns - entryAssist_endColumn + entryAssist_startColumn + 1;
                        pos += shift;
                        adjust = Columns - entryAssist_endColumn + 1;
                        action = 2;
                    } else if (isDBCS && col == entryAssist_endColumn - 2
                            && !CodePage.IsDBCSChar(TextPlane[pos])
                            && HostPlane[pos] != '\u000e'
                            && HostPlane[pos] != '\u000f') {
                        if (!CodePage.IsDBCSChar(TextPlane[pos])
                                && HostPlane[pos] != '\u000e'
                                && HostPlane[pos] != '\u000f') {
                            shift = Columns - entryAssist_endColumn + entryAssist_startColumn + 2;
                            pos += shift;
                            adjust = Columns - entryAssist_endColumn + 2;
                            action = 2;
                        } else {
                            adjust = Columns - entryAssist_endColumn;
                            entryAssist_generatedDBCSSOSI = true;
                            action = 2;
                        }
                    } else {
                        action = 3;
                        if (getFieldEndPos(pos) == pos) {
                            int lineEndPos = (row - 1) * Columns + entryAssist_endColumn - 1;
                            int nextUnprotectedFieldPos = getNextUnprotectedFieldPos(pos);
                            if (++nextUnprotectedFieldPos >= lineEndPos) {
                                action = 2;
                            }
                        }
                    }
                } else {
                    action = 1;
                    outsideMargin = 1;
                }
                if (room < (isDBCS ? 3 : 1) && outsideMargin == 0) {
                    return 0;
                }
                switch (action) {
                    case 1:
                        entryAssist_generatedNewLine = false;
                        break;
                    case 2:
                        if (!isInEntryField(pos)) {
                            entryAssist_generatedNewLine = true;
                            int newPos = moveCursorDecision(pos);
                            shift = shift + newPos - pos;
                            pos = newPos;
                        }
                        entryAssist_generatedNewLine = !isDBCS;
                        entryAssist_generatedNewLineOriginalCursorLocation = pos;
                        if (!isDBCS && IsSIChar(pos)) {
                            entryAssist_generatedNewLineOriginalCursorLocation++;
                        }
                        break;
                    case 3:
                        // Word wrap: move the last word of the previous line to the new line
                        if (entryAssist_generatedNewLine && entryAssist_wordWrap
                                && pos == entryAssist_generatedNewLineNewCursorLocation) {
                            if (wch != ' ') {
                                int availableFieldLengthRemaining = getAvailableFieldLengthRemaining(pos,
                                        (row - 1) * Columns + entryAssist_endColumn - 1);
                                int originalLocation = entryAssist_generatedNewLineOriginalCursorLocation;
                                int wordLengthFromEnd = getWordLengthFromEnd(originalLocation);
                                int wordStart = originalLocation - wordLengthFromEnd + 1;
                                if (wordLengthFromEnd + 1 <= availableFieldLengthRemaining) {
                                    getFieldPos(wordStart);
                                    shift = wordLengthFromEnd;
                                    for (int k = 0; k < wordLengthFromEnd; k++) {
                                        if (CodePage.IsDBCSChar(TextPlane[wordStart + k])) {
                                            Ķ(pos + k, TextPlane[wordStart + k]);
                                        } else {
                                            if (!IsSOChar(pos + k) && !IsSIChar(pos + k)) {
                                                if (CodePage.IsDBCSChar(TextPlane[pos + k])) {
                                                    if (DBCSPlane[pos + k] != '\u00c0') {
                                                        pos--;
                                                    }
                                                    ĸ(pos + k);
                                                    pos++;
                                                    ĵ(pos + k, TextPlane[wordStart + k]);
                                                    ĵ(pos + k + 1, ' ');
                                                    ķ(pos + k + 2);
                                                } else {
                                                    ĵ(pos + k, TextPlane[wordStart + k]);
                                                }
                                            } else {
                                                ĭ(TextPlane[wordStart + k], pos + k);
                                            }
                                            ĵ(pos + k, TextPlane[wordStart + k]);
                                        }
                                        ĵ(wordStart + k, ' ');
                                    }
                                    entryAssist_generatedCursorMove = true;
                                    entryAssist_generatedCursorLocation = pos + wordLengthFromEnd + 1;
                                    pos += shift;
                                }
                            } else {
                                entryAssist_generatedCursorMove = true;
                                entryAssist_generatedCursorLocation = pos;
                            }
                        }
                        entryAssist_generatedNewLine = false;
                        break;
                    default:
                        break;
                }
                if (IsDBCSChar(pos) && DBCSPlane[pos] != '\u00c0') {
                    if (isDBCS) {
                        pos++;
                        adjust++;
                    } else {
                        ĸ(pos - 1);
                        if (IsDBCSChar(pos + 1)) {
                            ĵ(pos + 1, ' ');
                            ķ(pos + 2);
                        } else {
                            ĵ(pos + 1, ' ');
                        }
                    }
                }
            }
            char toUpper = codepage.toUpper(wch);
            if (ĺ(fieldPos)) {
                if (isDBCS) {
                    if (Ĺ(pos)) {
                        result = -2;
                    } else {
                        Ķ(pos, toUpper);
                        result = 2;
                    }
                } else if (Ĺ(pos)) {
                    result = -2;
                } else {
                    result = 0;
                }
            } else if (Ļ(fieldPos)) {
                if (isDBCS) {
                    if (IsSBCSChar(pos)) {
                        if (IsSBCSChar(pos + 1)) {
                            if (IsSBCSChar(pos + 2)) {
                                if (IsSBCSChar(pos + 3)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    result = 3;
                                } else if (Ľ(pos + 3)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    result = 3;
                                } else if (IsSOChar(pos + 3)) {
                                    if (IsSIChar(pos + 4)) {
                                        ķ(pos);
                                        Ķ(pos + 1, toUpper);
                                        ĸ(pos + 3);
                                        ĵ(pos + 4, ' ');
                                        result = 3;
                                    } else if (ļ(pos + 4)) {
                                        ķ(pos);
                                        Ķ(pos + 1, toUpper);
                                        ĸ(pos + 3);
                                        ĵ(pos + 4, ' ');
                                        ķ(pos + 5);
                                        result = 3;
                                    } else {
                                        result = 0;
                                    }
                                } else if (IsFA(pos + 3)) {
                                    result = -1;
                                } else {
                                    result = 0;
                                }
                            } else if (Ľ(pos + 2)) {
                                ķ(pos);
                                Ķ(pos + 1, toUpper);
                                ĸ(pos + 3);
                                result = 3;
                            } else if (IsSOChar(pos + 2)) {
                                ķ(pos);
                                Ķ(pos + 1, toUpper);
                                result = 3;
                            } else if (IsFA(pos + 2)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (Ľ(pos + 1)) {
                            if (IsSBCSChar(pos + 3)) {
                                ķ(pos);
                                Ķ(pos + 1, toUpper);
                                ĸ(pos + 3);
                                result = 3;
                            } else if (Ľ(pos + 3)) {
                                ķ(pos);
                                Ķ(pos + 1, toUpper);
                                ĸ(pos + 3);
                                ĵ(pos + 4, ' ');
                                result = 3;
                            } else if (IsSOChar(pos + 3)) {
                                if (IsSIChar(pos + 4)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    result = 3;
                                } else if (ļ(pos + 4)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    ķ(pos + 5);
                                    result = 3;
                                } else {
                                    result = 0;
                                }
                            } else if (IsFA(pos + 3)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (IsSOChar(pos + 1)) {
                            if (IsSIChar(pos + 2)) {
                                if (IsSBCSChar(pos + 3)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    result = 3;
                                } else if (Ľ(pos + 3)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    result = 3;
                                } else if (IsSOChar(pos + 3)) {
                                    if (IsSIChar(pos + 4)) {
                                        ķ(pos);
                                        Ķ(pos + 1, toUpper);
                                        ĸ(pos + 3);
                                        ĵ(pos + 4, ' ');
                                        result = 3;
                                    } else if (ļ(pos + 4)) {
                                        ķ(pos);
                                        Ķ(pos + 1, toUpper);
                                        ĸ(pos + 3);
                                        ĵ(pos + 4, ' ');
                                        ķ(pos + 5);
                                        result = 3;
                                    } else {
                                        result = 0;
                                    }
                                } else if (IsFA(pos + 3)) {
                                    result = -1;
                                }
                            } else if (ļ(pos + 2)) {
                                if (IsSIChar(pos + 4)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    result = 3;
                                } else if (ļ(pos + 4)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    ķ(pos + 5);
                                    result = 3;
                                } else {
                                    result = 0;
                                }
                            } else {
                                result = 0;
                            }
                        } else if (IsFA(pos + 1)) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (Ľ(pos)) {
                        if (IsSBCSChar(pos + 2)) {
                            if (IsSBCSChar(pos + 3)) {
                                ķ(pos);
                                Ķ(pos + 1, toUpper);
                                ĸ(pos + 3);
                                result = 3;
                            } else if (Ľ(pos + 3)) {
                                ķ(pos);
                                Ķ(pos + 1, toUpper);
                                ĸ(pos + 3);
                                ĵ(pos + 4, ' ');
                                result = 3;
                            } else if (IsSOChar(pos + 3)) {
                                if (IsSIChar(pos + 4)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    result = 3;
                                } else if (ļ(pos + 4)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    ķ(pos + 5);
                                    result = 3;
                                } else {
                                    result = 0;
                                }
                            } else if (IsFA(pos + 3)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (Ľ(pos + 2)) {
                            ķ(pos);
                            Ķ(pos + 1, toUpper);
                            ĸ(pos + 3);
                            result = 3;
                        } else if (IsSOChar(pos + 2)) {
                            ķ(pos);
                            Ķ(pos + 1, toUpper);
                            result = 3;
                        } else if (IsFA(pos + 2)) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (IsSOChar(pos)) {
                        if (IsSIChar(pos + 1)) {
                            if (IsSBCSChar(pos + 2)) {
                                if (IsSBCSChar(pos + 3)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    result = 3;
                                } else if (Ľ(pos + 3)) {
                                    ķ(pos);
                                    Ķ(pos + 1, toUpper);
                                    ĸ(pos + 3);
                                    ĵ(pos + 4, ' ');
                                    result = 3;
                                } else if (IsSOChar(pos + 3)) {
                                    if (IsSIChar(pos + 4)) {
                                        ķ(pos);
                                        Ķ(pos + 1, toUpper);
                                        ĸ(pos + 3);
                                        ĵ(pos + 4, ' ');
                                        result = 3;
                                    } else if (ļ(pos + 4)) {
                                        ķ(pos);
                                        Ķ(pos + 1, toUpper);
                                        ĸ(pos + 3);
                                        ĵ(pos + 4, ' ');
                                        ķ(pos + 5);
                                        result = 3;
                                    } else {
                                        result = 0;
                                    }
                                } else if (IsFA(pos + 3)) {
                                    result = -1;
                                } else {
                                    result = 0;
                                }
                            } else if (Ľ(pos + 2)) {
                                ķ(pos);
                                Ķ(pos + 1, toUpper);
                                ĸ(pos + 3);
                                result = 3;
                            } else if (IsSOChar(pos + 2)) {
                                ķ(pos);
                                Ķ(pos + 1, toUpper);
                                result = 3;
                            } else if (IsFA(pos + 2)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (ļ(pos + 1)) {
                            Ķ(pos + 1, toUpper);
                            result = 3;
                        } else {
                            result = 0;
                        }
                    } else if (IsSIChar(pos)) {
                        if (IsSBCSChar(pos + 1)) {
                            if (IsSBCSChar(pos + 2)) {
                                Ķ(pos, toUpper);
                                ĸ(pos + 2);
                                result = 2;
                            } else if (Ľ(pos + 2)) {
                                Ķ(pos, toUpper);
                                ĸ(pos + 2);
                                ĵ(pos + 3, ' ');
                                result = 2;
                            } else if (IsSOChar(pos + 2)) {
                                if (IsSIChar(pos + 3)) {
                                    Ķ(pos, toUpper);
                                    ĸ(pos + 2);
                                    ĵ(pos + 3, ' ');
                                    result = 2;
                                } else if (ļ(pos + 3)) {
                                    Ķ(pos, toUpper);
                                    ĸ(pos + 2);
                                    ĵ(pos + 3, ' ');
                                    ķ(pos + 4);
                                    result = 2;
                                } else {
                                    result = 0;
                                }
                            } else if (IsFA(pos + 2)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (Ľ(pos + 1)) {
                            Ķ(pos, toUpper);
                            ĸ(pos + 2);
                            result = 2;
                        } else if (IsSOChar(pos + 1)) {
                            Ķ(pos, toUpper);
                            result = 2;
                        } else if (IsFA(pos + 1)) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (ļ(pos)) {
                        Ķ(pos, toUpper);
                        result = 2;
                    } else {
                        result = 0;
                    }
                } else if (IsSBCSChar(pos)) {
                    ĵ(pos, toUpper);
                    result = 1;
                } else if (Ľ(pos)) {
                    ĵ(pos, toUpper);
                    ĵ(pos + 1, ' ');
                    result = 1;
                } else if (IsSOChar(pos)) {
                    if (IsSIChar(pos + 1)) {
                        ĵ(pos, toUpper);
                        ĵ(pos + 1, ' ');
                        result = 1;
                    } else if (ļ(pos + 1)) {
                        ĵ(pos, toUpper);
                        ĵ(pos + 1, ' ');
                        ķ(pos + 2);
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else if (IsSIChar(pos)) {
                    if (IsSBCSChar(pos + 1)) {
                        ĵ(pos + 1, toUpper);
                        result = 2;
                    } else if (Ľ(pos + 1)) {
                        ĵ(pos + 1, toUpper);
                        ĵ(pos + 2, ' ');
                        result = 2;
                    } else if (IsSOChar(pos + 1)) {
                        if (IsSIChar(pos + 2)) {
                            ĵ(pos + 1, toUpper);
                            ĵ(pos + 2, ' ');
                            result = 2;
                        } else if (ļ(pos + 2)) {
                            ĵ(pos + 1, toUpper);
                            ĵ(pos + 2, ' ');
                            ķ(pos + 3);
                            result = 2;
                        } else {
                            result = 0;
                        }
                    } else if (IsFA(pos + 1)) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                } else if (ļ(pos)) {
                    if (IsSIChar(pos + 2)) {
                        ĸ(pos);
                        ĵ(pos + 1, toUpper);
                        ĵ(pos + 2, ' ');
                        result = 2;
                    } else if (ļ(pos + 2)) {
                        ĸ(pos);
                        ĵ(pos + 1, toUpper);
                        ĵ(pos + 2, ' ');
                        ķ(pos + 3);
                        result = 2;
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
            } else if (isDBCS) {
                if (IsSIChar(pos)) {
                    if (IsSBCSChar(pos + 1)) {
                        if (IsSBCSChar(pos + 2)) {
                            Ķ(pos, toUpper);
                            ĸ(pos + 2);
                            result = 2;
                        } else if (Ľ(pos + 2)) {
                            Ķ(pos, toUpper);
                            ĸ(pos + 2);
                            ĵ(pos + 3, ' ');
                            result = 2;
                        } else if (IsSOChar(pos + 2)) {
                            if (IsSIChar(pos + 3)) {
                                Ķ(pos, toUpper);
                                ĸ(pos + 2);
                                ĵ(pos + 3, ' ');
                                result = 2;
                            } else if (ļ(pos + 3)) {
                                Ķ(pos, toUpper);
                                ĸ(pos + 2);
                                ĵ(pos + 3, ' ');
                                ķ(pos + 4);
                                result = 2;
                            } else {
                                result = 0;
                            }
                        } else if (IsFA(pos + 2)) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (IsSOChar(pos + 1)) {
                        Ķ(pos, toUpper);
                        result = 2;
                    } else if (Ľ(pos + 1)) {
                        Ķ(pos, toUpper);
                        ĸ(pos + 2);
                        result = 2;
                    } else {
                        if (!IsFA(pos + 1)) {
                            return 0;
                        }
                        result = -1;
                    }
                } else if (ļ(pos)) {
                    Ķ(pos, toUpper);
                    result = 2;
                } else if (!IsSBCSChar(pos)
                        && !IsSOChar(pos)
                        && !Ľ(pos)) {
                    result = 0;
                } else {
                    result = 0;
                }
            } else if (IsSBCSChar(pos)) {
                ĵ(pos, toUpper);
                result = 1;
            } else if (IsSOChar(pos)
                    && IsSIChar(pos + 1)) {
                ĵ(pos, toUpper);
                ĵ(pos + 1, ' ');
                result = 1;
            } else if (IsSOChar(pos)
                    && ļ(pos + 1)) {
                ĵ(pos, toUpper);
                ĵ(pos + 1, ' ');
                ķ(pos);
                result = 1;
            } else if (Ľ(pos)) {
                ĵ(pos, toUpper);
                ĵ(pos + 1, ' ');
                result = 1;
            } else if (IsSIChar(pos)) {
                result = 0;
            } else if (ļ(pos)) {
                result = 0;
            } else {
                result = 0;
            }
            if (result > 0) {
                setMDT(fieldPos);
            }
            if (result > 0 && IsSIChar(pos + result)
                    && IsFA(pos + result + 1)) {
                result++;
            }
            if (isDBCS && Ħ(pos - shift + (isDBCS ? 2 : 1), entryAssist_startColumn,
                    entryAssist_endColumn) < 2 && outsideMargin == 0) {
                return 0;
            }
            return result + adjust;
        }
        return 0;
    }
}
