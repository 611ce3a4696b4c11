package com.ibm.eNetwork.ECL.tn5250;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.CodePage;
import java.util.Vector;

/**
 * Presentation space input for 5250 fields. In a DBCS session a field can mix SBCS cells, two-cell
 * DBCS characters and SO/SI shift cells, and both entry methods below keep SO before and SI after
 * every DBCS run.
 */
public class PS5250 extends ECLPS {
    protected FFT5250 fft;
    protected boolean DBCSsession = false;

    /**
     * Overwrites the cell at cursorSBA with ch. Returns the number of cells the cursor should
     * advance, 0 when nothing was written, or a negative error code.
     */
    protected int inputChar(Field5250 fld, char ch) {
        int  endFPos;
        int  startFPos;
        int  numSBCSPos = 0;
        int  numDBCSPos = 0;
        int numBytes = 0;
        int contCharPos = 0;
        boolean isDBCS = false;

        startFPos = fld.getStartPos();
        endFPos = fld.getEndPos();

        isDBCS = (DBCSsession && CodePage.IsDBCSChar(ch, isUnicodeField()));

        if (DBCSsession) {
            // Byte 2 of the Field Attribute byte must
            // allow the entry of DBCS data
            int val = checkDBCSInput(fld,startFPos,endFPos,isDBCS);
            // A nonzero value is returned as is. Zero also comes back after an Either field was
            // switched between SBCS and DBCS; cursorSBA has then been moved to the field start and
            // the character is written from there.
            if (val != 0) return val;

            if (!codepage.isValidChar(ch)) {
                setErrorCode((short) 39);
                // An invalid character is reported only through the error code. Returning 0 keeps
                // the cursor in place and leaves MDT unset.
                return 0;
            }
            ch=codepage.toUpper(ch);
        }

        // Also the type of data must match the field
        int val = checkSBCSField(fld, ch);
        if (val != 0) return val;

        // Monocase upper-casing is never applied to DBCS characters.
        if (fld.isMonocaseField() && !isDBCS) {
            ch = Character.toUpperCase(ch);
        }

        // --------------------------------------------------
        //  Begin processing for SBCS Session
        // --------------------------------------------------
        if (!DBCSsession) {
            putSBChar(cursorSBA, ch);
            numSBCSPos=1;
        }
        else {
            // --------------------------------------------------
            //  Begin processing for DBCS Session
            // --------------------------------------------------
            if (isDBCS) {
                // retrieve the end of the continued field chain
                if (fld.isContField()) {
                    // This is the end of the chain's last segment. It stays 0 for a field that is
                    // not continued, so the overflow tests below fail and return the error code.
                    Vector chain = fft.getContFieldChain(fld);
                    contCharPos = ((Field5250)chain.lastElement()).getEndPos();
                }

                // A pure field takes the character only onto a DBCS cell. Otherwise both counts
                // stay 0 and the method returns 0 without setting MDT.
                if (fld.isDBCSPureField()) {
                    if (IsDBCSChar(cursorSBA)) {
                        putDBChar(cursorSBA, ch);
                        numDBCSPos=2;
                    }
                }
                else if (fld.isUnicodeField()) {
                    // A two-cell character cannot start on the last cell of a Unicode field.
                    if (cursorSBA == endFPos) {
                        return -2147483643;
                    }
                    if (IsSBCSChar(cursorSBA) && IsDBCS1stChar(cursorSBA+1)) {
                        // Writing two cells from here would leave the second half of the DBCS
                        // character at +1 alone, so that half at +2 is blanked.
                        putDBChar(cursorSBA, ch);
                        putSBChar(cursorSBA+2, (char)0x20);
                        numDBCSPos=2;
                    } else {
                        putDBChar(cursorSBA, ch);
                        numDBCSPos=2;
                    }
                }
                else {
                    if (IsSBCSChar(cursorSBA)) {
                        if (IsSBCSChar(cursorSBA+1)) {
                            if (IsSBCSChar(cursorSBA+2)) {
                                if (IsSBCSChar(cursorSBA+3)) {
                                    // Four SBCS cells become SO, the two-cell character and SI.
                                    // Returning 3 leaves the cursor on the new SI, so the next
                                    // DBCS character takes the SI branch below and extends this
                                    // run instead of opening another.
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    numDBCSPos=3;
                                }
                                else if (IsSOChar(cursorSBA+3)) {
                                    // An empty SO/SI pair at +3 and +4 is absorbed: its SO becomes
                                    // the new SI and its SI a blank.
                                    if (IsSIChar(cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        numDBCSPos=3;
                                    }
                                    else if (canFitDBCS(fld, cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        putSO(cursorSBA+5);
                                        numDBCSPos=3;
                                    }
                                }
                                else if ( (endFPos+1) == (cursorSBA+3) ) {
                                    if (contCharPos > endFPos)  {
                                        Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                        int newSBA = fld2.getStartPos();
                                        cursorSBA = newSBA;
                                        numDBCSPos= inputChar(fld2, ch);
                                    }
                                    else {
                                        return -2147483643;
                                    }
                                }
                            }
                            else if (IsSOChar(cursorSBA+2)) {
                                putSO(cursorSBA);
                                putDBChar(cursorSBA+1, ch);
                                numDBCSPos=3;
                            }
                            else if ( (endFPos+1) == (cursorSBA+2) ) {
                                if (contCharPos > endFPos)  {
                                    Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                    int newSBA = fld2.getStartPos();
                                    cursorSBA = newSBA;
                                    numDBCSPos= inputChar(fld2,ch);
                                }
                                else {
                                    return -2147483643;
                                }
                            }
                        }
                        else if (IsSOChar(cursorSBA+1)) {
                            if (IsSIChar(cursorSBA+2)) {
                                if (IsSBCSChar(cursorSBA+3)) {
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    numDBCSPos=3;
                                }
                                else if (IsSOChar(cursorSBA+3)) {
                                    if (IsSIChar(cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        numDBCSPos=3;
                                    }
                                    else if (canFitDBCS(fld, cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        putSO(cursorSBA+5);
                                        numDBCSPos=3;
                                    }
                                }
                                else if ( (endFPos+1) == (cursorSBA+3) ) {
                                    if (contCharPos > endFPos)  {
                                        Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                        int newSBA = fld2.getStartPos();
                                        cursorSBA = newSBA;
                                        numDBCSPos= inputChar(fld2, ch);
                                    }
                                    else {
                                        return -2147483643;
                                    }
                                }
                            }
                            else if (canFitDBCS(fld, cursorSBA+2)) {
                                if (IsSIChar(cursorSBA+4)) {
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    putSBChar(cursorSBA+4, (char)0x20);
                                    numDBCSPos=3;
                                }
                                else if (canFitDBCS(fld, cursorSBA+4)) {
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    putSBChar(cursorSBA+4, (char)0x20);
                                    putSO(cursorSBA+5);
                                    numDBCSPos=3;
                                }
                            }
                        }
                        else if ( (endFPos+1) == (cursorSBA+1) ) {
                            if (contCharPos > endFPos)  {
                                Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                int newSBA = fld2.getStartPos();
                                cursorSBA = newSBA;
                                numDBCSPos= inputChar(fld2, ch);
                            }
                            else {
                                return -2147483643;
                            }
                        }
                    }
                    else if (IsSOChar(cursorSBA)) {
                        if (IsSIChar(cursorSBA+1)) {
                            if (IsSBCSChar(cursorSBA+2)) {
                                if (IsSBCSChar(cursorSBA+3)) {
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    numDBCSPos=3;
                                }
                                else if (IsSOChar(cursorSBA+3)) {
                                    if (IsSIChar(cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        numDBCSPos=3;
                                    }
                                    else if (canFitDBCS(fld, cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        putSO(cursorSBA+5);
                                        numDBCSPos=3;
                                    }
                                }
                                else if( (endFPos+1) == (cursorSBA+3) ) {
                                    if (contCharPos > endFPos)  {
                                        Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                        int newSBA = fld2.getStartPos();
                                        cursorSBA = newSBA;
                                        numDBCSPos= inputChar(fld2, ch);
                                    }
                                    else {
                                        return -2147483643;
                                    }
                                }
                            }
                            else if (IsSOChar(cursorSBA+2)) {
                                putSO(cursorSBA);
                                putDBChar(cursorSBA+1, ch);
                                numDBCSPos=3;
                            }
                            else if( (endFPos+1) == (cursorSBA+2) ) {
                                if (contCharPos > endFPos)  {
                                    Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                    int newSBA = fld2.getStartPos();
                                    cursorSBA = newSBA;
                                    numDBCSPos= inputChar(fld2, ch);
                                }
                                else {
                                    return -2147483643;
                                }
                            }
                        }
                        else if (canFitDBCS(fld, cursorSBA+1)) {
                            putSO(cursorSBA);
                            putDBChar(cursorSBA+1, ch);
                            numDBCSPos=3;
                        }
                    }
                    else if (IsSIChar(cursorSBA)) {
                        // On an SI, the character covers the SI and the next cell, and the SI
                        // moves two cells right. Returning 2 leaves the cursor on the moved SI
                        // again.
                        if (IsSBCSChar(cursorSBA+1)) {
                            if (IsSBCSChar(cursorSBA+2)) {
                                putDBChar(cursorSBA, ch);
                                putSI(cursorSBA+2);
                                numDBCSPos=2;
                            }
                            else if (IsSOChar(cursorSBA+2)) {
                                if (IsSIChar(cursorSBA+3)) {
                                    putDBChar(cursorSBA, ch);
                                    putSI(cursorSBA+2);
                                    putSBChar(cursorSBA+3, (char)0x20);
                                    numDBCSPos=2;
                                }
                                else if (canFitDBCS(fld, cursorSBA+3)) {
                                    putDBChar(cursorSBA, ch);
                                    putSI(cursorSBA+2);
                                    putSBChar(cursorSBA+3, (char)0x20);
                                    putSO(cursorSBA+4);
                                    numDBCSPos=2;
                                }
                            }
                            else if ( (endFPos+1) == (cursorSBA+2) ) {
                                if (contCharPos > endFPos)  {
                                    Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                    int newSBA = fld2.getStartPos();
                                    cursorSBA = newSBA;
                                    numDBCSPos= inputChar(fld2, ch);
                                }
                                else {
                                    return -2147483643;
                                }
                            }
                        }
                        else if (IsSOChar(cursorSBA+1)) {
                            // An SI directly followed by an SO: the character covers both, merging
                            // two DBCS runs into one.
                            putDBChar(cursorSBA, ch);
                            numDBCSPos=2;
                        }
                        else if ( (endFPos+1) == (cursorSBA+1) ) {
                            if (contCharPos > endFPos)  {
                                Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                int newSBA = fld2.getStartPos();
                                cursorSBA = newSBA;
                                numDBCSPos= inputChar(fld2, ch);
                            }
                            else {
                                return -2147483643;
                            }
                        }
                    }
                    else if (canFitDBCS(fld, cursorSBA)) {
                        putDBChar(cursorSBA, ch);
                        numDBCSPos=2;
                    }
                }
            }  // EIF DBCSChar(ch)
            else {
                if (IsSBCSChar(cursorSBA)) {
                    putSBChar(cursorSBA, ch);
                    numSBCSPos=1;
                }
                else if (IsSOChar(cursorSBA)) {
                    // An empty SO/SI pair under the cursor becomes the character and a blank.
                    if (IsSIChar(cursorSBA+1)) {
                        putSBChar(cursorSBA, ch);
                        putSBChar(cursorSBA+1, (char)0x20);
                        numSBCSPos=1;
                    }
                    else if (canFitDBCS(fld, cursorSBA+1)) {
                        putSBChar(cursorSBA, ch);
                        putSBChar(cursorSBA+1, (char)0x20);
                        putSO(cursorSBA+2);
                        numSBCSPos=1;
                    }
                }
                else if (IsSIChar(cursorSBA)) {
                    // The SI closing the run before the cursor is kept and the character goes
                    // after it. Returning 2 steps over both.
                    if (IsSBCSChar(cursorSBA+1)) {
                        putSI(cursorSBA);
                        putSBChar(cursorSBA+1, ch);
                        numSBCSPos=2;
                    }
                    else if (IsSOChar(cursorSBA+1)) {
                        if (IsSIChar(cursorSBA+2)) {
                            putSI(cursorSBA);
                            putSBChar(cursorSBA+1, ch);
                            putSBChar(cursorSBA+2, (char)0x20);
                            numSBCSPos=2;
                        }
                        else if (canFitDBCS(fld, cursorSBA+2)) {
                            putSI(cursorSBA);
                            putSBChar(cursorSBA+1, ch);
                            putSBChar(cursorSBA+2, (char)0x20);
                            putSO(cursorSBA+3);
                            numSBCSPos=2;
                        }
                    }
                    else if ( (endFPos+1) == (cursorSBA+1) )  {
                        if (contCharPos > endFPos)  {
                            Field5250 fld2 = fft.getNextContFieldSegment(fld);
                            int newSBA = fld2.getStartPos();
                            cursorSBA = newSBA;
                            numSBCSPos= inputChar(fld2, ch);
                        }
                        else {
                            return -2147483547;
                        }
                    }
                }
                else {
                    // Inside DBCS data, an SBCS character needs an SI before it. Unless an SI
                    // already follows at +2, it also needs a new SO at +3 to reopen the rest of
                    // the run.
                    if (canFitDBCS(fld, cursorSBA)) {
                        if (IsSIChar(cursorSBA+2)) {
                            putSI(cursorSBA);
                            putSBChar(cursorSBA+1, ch);
                            putSBChar(cursorSBA+2, (char)0x20);
                            numSBCSPos=2;
                        }
                        else if (canFitDBCS(fld, cursorSBA+2)) {
                            putSI(cursorSBA);
                            putSBChar(cursorSBA+1, ch);
                            putSBChar(cursorSBA+2, (char)0x20);
                            putSO(cursorSBA+3);
                            numSBCSPos=2;
                        }
                    }
                    else if (isUnicodeField()) {
                        // The character plus a blank cover both cells of the DBCS character under
                        // the cursor.
                        if (IsDBCSChar(cursorSBA)) {
                            putSBChar(cursorSBA, ch);
                            putSBChar(cursorSBA+1, (char)0x20);
                            numSBCSPos=1;
                        }
                    }
                    else if (FieldPlane[cursorSBA] != 0x00) {
                        putSBChar(cursorSBA, ch);
                        numSBCSPos=1;
                    }
                }
            }  // ELSE !DBCSChar(ch)
        }  // ELSE SBCS/DBCS session

        // only one of the two counts is ever set; it may also be an error code
        numBytes = (numSBCSPos != 0) ? numSBCSPos : numDBCSPos;

        // The count may be a negative code from a recursive call, so only a positive count marks
        // the field modified.
        if (numBytes > 0)
            setMDT(fld);

        // also step over an SI that sits right before the next field attribute
        if (numBytes > 0 && IsSIChar(cursorSBA+numBytes) && IsFA(cursorSBA+numBytes+1))
            numBytes++;

        return numBytes;

    }

    /**
     * Inserts ch at cursorSBA, shifting the rest of the field right. Return values follow
     * inputChar.
     */
    protected int insertChar(Field5250 fld, char ch) {
        // This keeps the error code unless a branch picks a steps array, so the check below
        // catches every case that matched nothing.
        int numToMove = -2147483630;
        int numSpaceMoved = 0;
        int endFPos;
        int startFPos;
        int numBytes = 0;
        Vector saveChain = null;
        // Each steps array reads {cells the cursor advances, cells opened, write opcodes...}.
        // Example {3, 4, 5, 1, 4}: four cells are opened and filled with SO, the character and SI,
        // and the cursor moves three cells, onto the SI.
        int[] AlgorithmType = new int[2];

        startFPos = fld.getStartPos();
        endFPos = fld.getEndPos();

        AlgorithmType[0] = 0;
        AlgorithmType[1] = 0;
        // Unlike in inputChar, this is not limited to DBCS sessions. In an SBCS session a DBCS
        // character therefore still skips monocase upper-casing.
        boolean isDBCS = CodePage.IsDBCSChar(ch, isUnicodeField());

        if (DBCSsession) {
            // Byte 2 of the Field Attribute byte must
            // allow the entry of DBCS data

            int val =  checkDBCSInput(fld,startFPos,endFPos,isDBCS);
            if (val != 0) return val;

            if (!codepage.isValidChar(ch)) {
                setErrorCode((short) 39);
                return 0;
            }

            ch=codepage.toUpper(ch);
        }

        // Also the type of data must match the field
        int val = checkSBCSField(fld, ch);
        if (val != 0) return val;

        // if the field is SND, decrement endFPos by 1, because the
        // last position of the field is reserved for the sign
        if (fld.isSignedNumericField())
            endFPos--;

        if (fld.isMonocaseField() && !isDBCS) {
            ch = Character.toUpperCase(ch);
        }

        if (!DBCSsession) {
            {
                // An SBCS session inserts one cell, the same steps as SBCS data in a mixed field.
                int steps[] = {1, 1, 2};
                AlgorithmType = steps;
                numToMove= steps[0];
            }

            // same as SBCS inserting in a field that allows DBCS
        }
        else {
            if (fld.isDBCSOnlyField() || (fld.isDBCSEitherField() && fld.isEitherFieldDBCSOn()) ) {
                // a ST will be in the last position
                // of the field
                endFPos--;
            }
            if (isDBCS) {
                // inserting DBCS data in a DBCS field
                if (fld.isDBCSPureField()) {
                    // Without a DBCS cell under the cursor, no steps are set and the insert fails
                    // below.
                    if (IsDBCSChar(cursorSBA)) {
                        {int steps[] = {2, 2, 1};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                }
                else if (fld.isUnicodeField()) {
                    {int steps[] = {2, 2, 1};
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else {
                    // From an SBCS cell the layout matches inputChar: SO, character, SI, with the
                    // cursor left on the SI.
                    if (IsSBCSChar(cursorSBA)) {
                        {int steps[] = {3, 4, 5, 1, 4};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                    else if (IsSOChar(cursorSBA)) {
                        {int steps[] = {3, 2, 5, 1};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                    else if (IsSIChar(cursorSBA)) {
                        {int steps[] = {2, 2, 1};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                    else if (canFitDBCS(fld, cursorSBA)) {
                        {int steps[] = {2, 2, 1};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                }
            }
            else {
                //inserting SBCS data in a DBCS-Open or -Either
                // or an SBCS field
                if (IsSBCSChar(cursorSBA)) {
                    {int steps[] = {1, 1, 2};
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else if (IsSOChar(cursorSBA)) {
                    {int steps[] = {1, 1, 2};
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else if (IsSIChar(cursorSBA)) {
                    {int steps[] = {2, 1, 4, 2};
                    // Opening one cell is enough here because the SI is rewritten at the cursor
                    // and the character placed after it.
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else if (canFitDBCS(fld, cursorSBA)) {
                    {int steps[] = {2, 3, 4, 2, 5};
                    // Three cells are opened for SI, the character and SO, keeping the remaining
                    // run shifted out.
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else if (isUnicodeField() && IsDBCSChar(cursorSBA)) {
                    {int steps[] = {1, 1, 2};
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
            }
        }

        if (numToMove <= 0) { // no insert step applies here
            return -2147483630;
        }

        numBytes = numToMove;
        // The cells opened can be fewer than the cells written when an SO or SI at the cursor is
        // rewritten in place. For example, {3, 2, 5, 1} opens two cells and writes three.
        numSpaceMoved = AlgorithmType[1];
        if (DBCSsession) {
            // The host cells of every segment are saved before shifting, because the shift can
            // change segments other than this one.
            if (fld.isContField() && fld.isDBCSOpenField()) {
                saveChain = new Vector(20);
                Vector chain = fft.getContFieldChain(fld);
                for (int i=0; i<chain.size(); i++) {
                    Field5250 fld2 = (Field5250)chain.elementAt(i);
                    short length = fld2.getLength();
                    short[] saveFld = new short[length];
                    int sba = fld2.getStartPos();
                    for (int j=0; j<length; j++) {
                        saveFld[j]= (short)HostPlane[sba+j];
                    }
                    saveChain.addElement(saveFld);
                }
            }
        }

        // Nothing has been written yet, so failing here leaves the screen and MDT as they were.
        if (!makeRoomForInsert(fld, endFPos, numSpaceMoved, cursorSBA))
            return -2147483630;

        // i walks the written cells; cursorSBA is not moved by the insert itself.
        int i = cursorSBA;

        // Opcodes: 1 writes the DBCS character over two cells, 2 the SBCS character, 3 a blank, 4
        // an SI, 5 an SO.
        for (int j=2; j<AlgorithmType.length; j++) {
            switch (AlgorithmType[j]) {
            case 1:
                putDBChar(i, ch);
                i += 2;
                break;
            case 2:
                putSBChar(i, ch);
                i++;
                break;
            case 3:
                putSBChar(i, (char)0x20);
                i++;
                break;
            case 4:
                putSI(i);
                i++;
                break;
            case 5:
                putSO(i);
                i++;
                break;
            }
        }

        if (DBCSsession) {
            if (fld.isContField() && fld.isDBCSOpenField()) {
                // Segments are written back from the snapshot by index. This relies on the chain
                // having the same order and lengths as when it was saved.
                if (!isContChainIntact(fld)) {
                    // restore the chain
                    Field5250 fld2;
                    Vector chain = getFieldFormatTable().getContFieldChain(fld);
                    for (int j=0; j<chain.size(); j++) {
                        fld2 = (Field5250)chain.elementAt(j);
                        short length = fld2.getLength();
                        short[] saveFld = (short[])saveChain.elementAt(j);
                        addChar(fld2.getStartPos(), saveFld, length);
                    }
                    processTranslate();
                    return -2147483630;
                }
            }
        }

        setMDT(fld);

        // also step over an SI that sits right before the next field attribute
        if (numBytes > 0 && IsSIChar(cursorSBA+numBytes) && IsFA(cursorSBA+numBytes+1))
            numBytes++;

        return numBytes;

    }

    /**
     * Rejects ch if the field's DBCS type forbids it. As a side effect, it switches an Either
     * field between SBCS and DBCS content; returns 0 to continue.
     */
    private int checkDBCSInput(Field5250 fld, int startFPos, int endFPos, boolean isDBCS) {
        int i;

        if (fld.isDBCSOnlyField()) {
            if (!isDBCS)
                return -2147483552;
        }
        else if (fld.isDBCSPureField()) {
            if (!isDBCS) {
                return -2147483552;
            }
        }
        else if (fld.isDBCSOpenField()) {
            // any data is allowed
        }
        else if (fld.isDBCSEitherField()) {
            if (fld.isEitherFieldDBCSOn()) {
                if (!isDBCS) {
                    // The cursor must be right after the SO;
                    // then clear the field and turn off the
                    // Either field DBCS indicator.
                    if (cursorSBA != (startFPos+1)) {
                        return -2147483552;
                    }
                    // The clear runs through endFPos, so it also removes the SO and SI placed when
                    // DBCS was turned on.
                    for (i=startFPos; i!=(endFPos+1); i++) {
                        putSBChar(i, (char)0x00);
                    }
                    cursorSBA = startFPos;
                    fld.setEitherFieldDBCSOn(false);
                    setMDT(fld);
                    return 0;
                }
            }
            else {  /* SBCS is on */
                if (isDBCS) {
                    // The cursor MUST be located at the BEGINNING
                    // of the field - then we put SO and SI around
                    // DBCS nulls and turn on the EitherDBCS indicator
                    if (cursorSBA != startFPos) {
                        return -2147483551;
                    } else {
                        putSO(startFPos);
                        // The loop stops only when i lands exactly on endFPos, so the cells
                        // between SO and SI must be even in number. Example: start 10, end 17
                        // gives SO at 10, nulls at 11, 13 and 15, and SI at 17.
                        for (i=(startFPos+1); i!=endFPos; i+=2) {
                            putDBChar(i, (char)0x00);
                        }
                        putSI(endFPos);
                        cursorSBA = startFPos;
                        fld.setEitherFieldDBCSOn(true);
                        setMDT(fld);
                        return 0;
                    }
                }
            }
        }
        else { // it's SBCS field
            // An SBCS field refuses DBCS characters unless it is a Unicode field.
            if (!fld.isUnicodeField()) {
                if (isDBCS) {
                    return -2147483551;
                }
            }
        }
        return 0;
    }

    /**
     * Returns 0 if ch may be entered at cursorSBA, otherwise a negative error code. The first
     * matching field type decides.
     */
    protected int checkSBCSField(Field5250 fld, char ch) {
        int endFld=0;

        if (fld.isByPassField()) {
            return -2147483643;
        }
        else if (fld.isAlphaOnlyField()) {
            if (!fld.checkAlphaOnlyChar(ch))
                return -2147483640;
        }
        else if (fld.isIOFieldField()) {
            return -2147483644;
        }
        else if (fld.isKanaShiftField()) {
            if (!fld.checkKanaShiftChar(ch))
                return -2147483643;
        }
        else if (fld.isDigitsOnlyField()) {
            if (!fld.checkDigitsOnlyChar(ch))
                return -2147483612;
        }
        else if (fld.isNumericOnlyField()) {
            if (!fld.checkNumericOnlyChar(ch))
                return -2147483639;
        }
        else if (fld.isSignedNumericField()) {
            endFld = fld.getEndPos();
            // A null character is accepted alongside digits.
            if ( !Character.isDigit(ch) && ch != 0) {
                return -2147483632;
            }
            // The last cell holds the sign, so only a null may be typed there. insertChar also
            // ends this field one cell early.
            if (cursorSBA == endFld && ch != 0) {
                return -2147483631;
            }
            // A sign already in the last cell cannot be shifted by an insert.
            if (cursorSBA == endFld &&
                (TextPlane[cursorSBA] == '+' || TextPlane[cursorSBA] == '-')) {
                if (insertMode)
                    return -2147483630;
            }
        }
        return 0;
    }

}
