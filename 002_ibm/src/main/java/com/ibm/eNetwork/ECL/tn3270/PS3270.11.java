package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;

public class PS3270 extends ECLPS
{
        private static final short ă[] = {13, 4, 7, 6, 5, 8, 10, 9};
        private boolean Ą;
        private boolean Ć;
        private boolean ć;
        private boolean Ĉ;
        private short č;
        private short Ď[];
        private char ď[];
        private char Đ[];
        // Color attribute belonging to the color tag last returned by ŀ
        private char đ = '\0';
        protected boolean fieldAttributePresent;
        private boolean ē;
        protected boolean fieldChanged;
        private boolean Ė = false;
        private boolean ė = false;
        private boolean ę = false;

        /**
         * Derives a color tag from the attribute of position i and leaves the matching color
         * attribute in đ, so read đ right after the call. Bright needs bit 8 set and bit 4 clear.
         * For example, attribute 0x28 without ē gives tag 7 with đ 3, while 0x2C gives tag 3 with
         * đ 2.
         */
        private char ŀ(int i) {
                int fa9;
                int ffa7;
                int HighLight;
                int Bright;
                int colorTag = 0;
                char ch = (char) getFieldAttribute(i);
                if (32 == (ch & 32)) {
                        fa9 = 1;
                } else {
                        fa9 = 0;
                }
                if (8 == (ch & 8)) {
                        ffa7 = 1;
                } else {
                        ffa7 = 0;
                }
                if (4 == (ch & 4)) {
                        HighLight = 1;
                } else {
                        HighLight = 0;
                }
                if (ffa7 == 0 || HighLight != 0) {
                        Bright = 0;
                } else {
                        Bright = 1;
                }
                // With ē set, bit 32 no longer matters: only 2/12 or 7/11 are possible.
                if (ē) {
                        if (Bright == 0) {
                                colorTag = 2;
                                đ = (char) 12;
                        } else {
                                colorTag = 7;
                                đ = (char) 11;
                        }
                } else if (Bright == 0) {
                        if (fa9 != 0) {
                                colorTag = 3;
                                đ = (char) 2;
                        } else {
                                colorTag = 2;
                                đ = (char) 0;
                        }
                } else if (fa9 != 0) {
                        colorTag = 7;
                        đ = (char) 3;
                } else {
                        colorTag = 4;
                        đ = (char) 1;
                }
                return (char) colorTag;
        }

        /**
         * Same bit rules as ŀ without the ē case, written into the planes at i. Neither bright nor
         * bit 32 keeps the initial 2/0.
         */
        private void Ł(int i, short fa) {
                int fa9;
                int ffa7;
                int HighLight;
                char cAttrByte;
                int Bright;
                char cColorByte = 2;
                char cAttrByte2 = 0;
                char ch = (char) fa;
                if (32 == (ch & 32)) {
                        fa9 = 1;
                } else {
                        fa9 = 0;
                }
                if (8 == (ch & 8)) {
                        ffa7 = 1;
                } else {
                        ffa7 = 0;
                }
                if (4 == (ch & 4)) {
                        HighLight = 1;
                } else {
                        HighLight = 0;
                }
                if (ffa7 == 0 || HighLight != 0) {
                        Bright = 0;
                } else {
                        Bright = 1;
                }
                if (Bright == 0) {
                        if (fa9 != 0) {
                                cColorByte = 3;
                                cAttrByte2 = 2;
                        }
                } else if (fa9 != 0) {
                        cColorByte = 7;
                        cAttrByte2 = 3;
                } else {
                        cColorByte = 4;
                        cAttrByte2 = 1;
                }
                cAttrByte = cAttrByte2;
                ColorPlane[i] = (char) cColorByte;
                ColorAttributesPlane[i] = (char) cAttrByte;
        }

        /**
         * Colors from the low three bits of fa. A nonzero colorArray entry wins, and ă supplies
         * its attribute. fa & 7 keeps both indexes in 0..7.
         */
        private void ł(int i, short fa) {
                char clr = (char) ECLPS.colorArray[fa & 7];
                char attr = (char) ă[fa & 7];
                if (clr != 0) {
                        ColorPlane[i] = (char) clr;
                        ColorAttributesPlane[i] = (char) attr;
                        return;
                }
                if (ē) {
                        if (!ę(i)) {
                                ColorPlane[i] = (char)2;
                                ColorAttributesPlane[i] = (char)12;
                                return;
                        } else {
                                ColorPlane[i] = (char)7;
                                ColorAttributesPlane[i] = (char)11;
                                return;
                        }
                }
                // The fallback uses the same four color pairs as ŀ, chosen here by ę(i) and
                // IsProtected(i).
                if (!ę(i)) {
                        if ( IsProtected(i) ) {
                                ColorPlane[i] = (char)3;
                                ColorAttributesPlane[i] = (char)2;
                                return;
                        } else {
                                ColorPlane[i] = (char)2;
                                ColorAttributesPlane[i] = (char)0;
                                return;
                        }
                } else if ( IsProtected(i) ) {
                        ColorPlane[i] = (char)7;
                        ColorAttributesPlane[i] = (char)3;
                        return ;
                } else {
                        ColorPlane[i] = (char)4;
                        ColorAttributesPlane[i] = (char)1;
                        return ;
                }
        }

        /**
         * Rebuilds ExfieldPlane[i] from FA. The old low-three-bits value 4 is read first, because
         * the HighLight clear and the FA & 48 assignment overwrite the cell.
         */
        private void Ń(int i, short FA, boolean flag, boolean HighLight) {
                boolean flag2;
                int m = 0;
                int Bright = 0;
                int Protect = 0;
                boolean Protect1 = flag;
                if (!Protect1) {
                        if (4 == (ExfieldPlane[i] & 7)) {
                                flag2 = true;
                        } else {
                                flag2 = false;
                        }
                        Protect1 = flag2;
                }
                if (HighLight) {
                        ExfieldPlane[i] = (char)0;
                }
                // FA & 48 selects exactly one of 64, 128 or 32 and replaces the cell value. For
                // example, FA 0x230 gives 32, then 33 after bit 512 below, and 37 if Protect1
                // holds.
                if ((FA & 48) != 0) {
                        if (16 == (FA & 48)) {
                                m = 1;
                        }
                        if (32  == (FA & 48)) {
                                Bright = 1;
                        }
                        if (48 == (FA & 48)) {
                                Protect = 1;
                        }
                        char color = (char)0;
                        if (m != 0) {
                                color = (char)( color | 64);
                        }
                        if (Bright != 0) {
                                color = (char)( color | 128);
                        }
                        if (Protect != 0) {
                                color = (char)( color | 32);
                        }
                        ExfieldPlane[i] = (char)color;
                }
                if (Protect1) {
                        ExfieldPlane[i] = (char)(ExfieldPlane[i] | 4);
                }
                int value1 = (short)(FA & 256);
                if (256 == value1) {
                        ExfieldPlane[i] = (char)(ExfieldPlane[i] | 256);
                }
                // Bit 0 always follows FA bit 512: it is set when the bit is present and cleared
                // otherwise.
                int value = (short)(FA & 512);
                if (512 == value) {
                        ExfieldPlane[i] = (char)(ExfieldPlane[i] | 1);
                } else {
                        ExfieldPlane[i] = (char)(ExfieldPlane[i] & 65534);
                }
        }

        /**
         * Defaults are reapplied only on the first call, because ē is tested before it is set.
         */
        protected void setExtendedColorExist() {
                if (!ē) {
                        setExtendedDefaultColor();
                }
                ē = true;
        }

        /**
         * Walks the screen in order. Each attribute picks 7/11 or 2/12 by ę and sets the color for
         * the cells that follow it. Cells before the first attribute use the pair from
         * getFieldPos(0), where -1 means none.
         */
        protected void setExtendedDefaultColor() {
                char unproColor = (char)2;
                char unproAttr = (char)12;
                if ( fieldAttributePresent ) {
                        int tmpSBA = getFieldPos(0);
                        if ( tmpSBA != -1 && ę(tmpSBA) ) {
                                unproColor =(char) 7;
                                unproAttr =(char) 11;
                        }
                }
                for ( int i = 0; i < Size; i++ ) {
                        if (FieldPlane[i] != 0) {
                                if ( ę(i) ) {
                                        unproColor = (char)7;
                                        unproAttr = (char)11;
                                } else {
                                        unproColor = (char)2;
                                        unproAttr = (char)12;
                                }
                                ColorPlane[i] = unproColor;
                                ColorAttributesPlane[i] = unproAttr;
                        } else if ( HostPlane[i] != 0 ) {
                                // Cells with their own color (bit 256) keep it but are still
                                // marked updated. Cells with no host data are left alone.
                                if ( (UpdatePlane[i] & 256) == 0 ) {
                                        ColorPlane[i] = unproColor;
                                        ColorAttributesPlane[i] = unproAttr;
                                }
                                UpdatePlane[i] |= 1;
                        }
                }

        }

        /**
         * Rebuilds the text, color and field-option planes from the host data, one field at a
         * time. It is synchronized so that other synchronized methods on this object never see a
         * half-rebuilt screen.
         */
        protected synchronized void processTranslate() {
                // č counts from -1, so after the scan it is the index of the last filled slot in
                // Ď, ď and Đ. -1 means no attribute was found, 0 means exactly one. The three
                // arrays must have room for every attribute cell on the screen.
                č = -1;
                Ė = false;
                ė = false;
                fieldChanged = false;
                for ( int i = 0; i < Size; i++ ) {
                        if ( FieldPlane[i] != 0 ) {
                                č++;
                                Ď[č] = (short)i;
                                ď[č] = ColorPlane[i];
                                Đ[č] = ColorAttributesPlane[i];
                                // An attribute cell holds no character, so its text and host bytes
                                // are cleared.
                                TextPlane[i] = 0;
                                HostPlane[i] = 0;
                                CharAttrHostPlane[i] = 0;
                        }
                        if ( DBCSsession ) {
                                // Only the upper four bits of each grid cell survive. ė records
                                // whether any cell still has them, and decides whether ď() runs
                                // below.
                                GridPlane[i] = (char)(GridPlane[i] & 240);
                                if ( (GridPlane[i] & 240) > 0 ) ė = true;
                        }
                }
                // A single attribute forms one field that wraps all the way round to itself. (Ď[0]
                // + Size) % Size equals Ď[0], so ń and ņ get start == end and extend end by Size.
                // For example, an attribute at 100 on a 1920-cell screen covers cells 101..1919
                // and then 0..99.
                if ( č == 0 ) {
                        if ( DBCSsession ) Ņ(Ď[0],true);
                        // With the attribute at 0, end is passed as Size, so the field is cells
                        // 1..Size-1 and no wrap is needed.
                        if ( Ď[0] == 0 ) {
                                if ( DBCSsession ) ņ(0, Size, true);
                                ń(0, Size, true);
                        } else {
                                if ( DBCSsession ) ņ(Ď[0],  (Ď[0] + Size) % Size , true);
                                ń(Ď[0],  (Ď[0] + Size) % Size, true);
                        }
                } else if ( č > 0 ) {
                        // Each field runs from its attribute up to the next one. The last field
                        // wraps to the first through (i + 1) % (č + 1). For example, with
                        // attributes at 10 and 50 and Size 1920, the calls are (10,50) and then
                        // (50,10). The second covers 51..1929 modulo 1920.
                        for ( int i = 0; i <= č; i++ ) {
                                if ( DBCSsession ) {
                                        // Ņ must run before ņ for the same field, because it sets
                                        // the Ą, Ć, Ĉ, ć and Ė state that ņ reads. It also reads
                                        // attribute bits that the previous translation left
                                        // behind, before ņ clears them.
                                        Ņ(Ď[i],true);
                                        ņ(
                                                Ď[i],
                                                Ď[(i + 1) % (č + 1)] , true
                                                          );
                                }
                                ń(
                                        Ď[i],
                                        Ď[(i + 1) % (č + 1)] , true
                                                );
                        }
                } else {
                        // This is an unformatted screen: it is translated as one span with the
                        // fixed default color pair 2/12.
                        fieldAttributePresent = false;
                        if (DBCSsession) {
                                Ņ(0,false);
                                ņ(0, Size, false);
                        }
                        ń(0, Size, false);
                }
                if ( DBCSsession ) {
                        if ( ė ) ď();
                        // The cursor must not rest on the second byte of a double-byte character.
                        // It moves back one cell, or forward when it is at 0, where there is no
                        // previous cell.
                        if ( cursorSBA > 0 && IsDBCS2ndChar(cursorSBA) ) cursorSBA--;
                        if ( cursorSBA == 0 && IsDBCS2ndChar(cursorSBA) ) cursorSBA++;
                }
        }

        /**
         * Copies the field attribute's color, display flag and option bits onto every cell of the
         * field and marks each cell updated. Cells that carry their own color (UpdatePlane bit
         * 256) keep it.
         */
        private void ń(int start, int end, boolean fieldFlag) {
                boolean fieldDisplay = true;
                boolean optionModFlag = false;
                char fieldColor = '\000';
                char fieldColorAttr = '\000';
                char optionByte = 0;
                if (fieldFlag) {
                        // An attribute in the last cell followed by one at 0 leaves an empty
                        // field. In that case nothing is touched, not even the attribute cell.
                        if (start == Size - 1 && end == 0)
                                return;
                        else {
                                fieldDisplay = IsDisplay(start);
                                fieldColor = ColorPlane[start];
                                fieldColorAttr = ColorAttributesPlane[start];
                                // Bit 0 is dropped from the field-wide options. Each cell restores
                                // its own value below if its low three bits were 1.
                                optionByte = (char) (ExfieldPlane[start] & 65534);

                                if (4 == (ExfieldPlane[start] & 7))
                                        optionModFlag = true;

                                UpdatePlane[start] |= 1;
                                start += 1;
                                if (start > end)
                                        end += Size;
                        }
                } else {
                        fieldColor = (char) 2;
                        fieldColorAttr = (char) 12;
                }
                for (int sba = start; sba < end; sba++) {
                        int trueSBA = sba % Size;
                        if ((UpdatePlane[trueSBA] & 256) == 0) {
                                ColorPlane[trueSBA] = fieldColor;
                                ColorAttributesPlane[trueSBA] = fieldColorAttr;
                        }
                        boolean fieldModFlag = false;
                        if (1 == (ExfieldPlane[trueSBA] & 7))
                                fieldModFlag = true;
                        // Without UpdatePlane bit 512, the cell's options are replaced by the
                        // field's. With it, the existing options are kept and only bits 8, 1 and 4
                        // are adjusted.
                        if ((UpdatePlane[trueSBA] & 512) == 0) {
                                if (fieldDisplay)
                                        ExfieldPlane[trueSBA] = (char) (optionByte | 8);
                                else
                                        ExfieldPlane[trueSBA] = (char) (optionByte & 247);
                                if (fieldModFlag)
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 1);
                                if (optionModFlag) {
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 4);
                                }
                        } else {
                                if (fieldDisplay)
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 8);
                                else
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] & 247);
                                if (fieldModFlag)
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 1);
                                if (optionModFlag) {
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 4);
                                }
                        }
                        UpdatePlane[trueSBA] |= 1;
                }
                return;
        }

        /**
         * Sets the pair-tracking state for the next ņ call on a field that starts at start. When
         * fieldFlag is false, only Ė is left true.
         */
        private void Ņ(int start, boolean fieldFlag) {
                int mark1 = start;
                if (!fieldFlag) {
                        Ė = true;
                        Ą = false;
                        Ć = false;
                        Ĉ = false;
                        ć = false;
                } else {
                        // Attribute bit 512 starts the field already in pair mode, expecting a
                        // first byte, with Ė off. ExfieldPlane bits 1 and 2 are set on the
                        // attribute.
                        if ((DBCSPlane[mark1] & 512) > 0 || ĺ(mark1)) {
                                        ExfieldPlane[mark1] |=  3;
                                        Ė = false;
                                        Ć = false;
                                        Ą = true;
                                        Ĉ = false;
                                        ć = true;
                                        return;
                        }
                        if ( Ļ(mark1) ||
                                        (DBCSPlane[mark1] & 32) > 0 ) {
                                        Ė = true;
                                        Ć = true;
                                        Ą = false;
                                        Ĉ = false;
                                        ć = false;
                                        return;
                        }
                        // Bit 256 or bit 2 on the attribute leaves bit 2 set and the state
                        // otherwise at its defaults.
                        boolean prev_single = false;
                        if ((DBCSPlane[mark1] & 256) > 0) prev_single = true;
                        if ( prev_single || (DBCSPlane[mark1] & 2) > 0) {
                                DBCSPlane[mark1] |= 2;
                                Ė = true;
                                Ć = false;
                                Ą = false;
                                Ĉ = false;
                                ć = false;
                                return;
                        }
                        Ė = true;
                        Ć = false;
                        Ą = false;
                        Ĉ = false;
                        ć = false;
                }
        }

        /** Function to translate DBCS string */
        private void ņ(int start, int end, boolean fieldFlag) {
                // Fills TextPlane for one field, pairing double-byte host bytes between shift-out
                // (14) and shift-in (15). Rejected shift bytes are wiped from every plane.
                // Problems are reported on the OIA after the scan.
                char fa = FieldPlane[start];
                int fieldOrigin = start;
                int shiftCount = 0;
                int shiftError = 0;
                int invalidPair = 0;
                if (fieldFlag) {
                        if (start == Size - 1 && end == 0) return;
                        if (DBCSsession) {
                                // These attribute bits are cleared here and set again below only
                                // if this pass finds shift bytes (32) or starts a pair (2). That
                                // way they always describe the field's current content.
                                DBCSPlane[start] = (char) (DBCSPlane[start] & (~32));
                                DBCSPlane[start] = (char) (DBCSPlane[start] & (~2));
                                DBCSPlane[start] = (char) (DBCSPlane[start] & (~192));
                        }
                        start += 1;
                        // A field that wraps past the last cell gets end += Size. The loop then
                        // uses sba % Size, so the indexes stay in range.
                        if (start > end) end += Size;
                }

                for (int sba = start; sba < end; sba++) {
                        int trueSBA = sba % Size;
                        // prevSBA wraps too, so cell 0's previous cell is Size-1.
                        int prevSBA = (trueSBA - 1 + Size) % Size;
                        if ((UpdatePlane[trueSBA] & 1) > 0 || DBCSsession) {
                                UpdatePlane[trueSBA] |= 1;
                                boolean hidden = false;
                                if (1 == (ExfieldPlane[trueSBA] & 7))
                                        hidden = true;
                                if (!hidden) {
                                        if (DBCSsession) {
                                                if (HostPlane[trueSBA] == 14) {
                                                        // shift out
                                                        TextPlane[trueSBA] = (char) codepage.sb2uni((short) 14);
                                                        Ĉ = true;
                                                        ć = true;
                                                        DBCSPlane[trueSBA] = 32;
                                                        if (fa != '\000')
                                                                DBCSPlane[fieldOrigin] |= 32;
                                                        // shiftCount is shift-outs minus shift-ins. A second
                                                        // shift-out before a shift-in is erased and flagged.
                                                        if (++shiftCount != 1) {
                                                                Ĉ = false;
                                                                ć = false;
                                                                HostPlane[trueSBA] = (char) 0;
                                                                CharAttrHostPlane[trueSBA] = (char) 0;
                                                                TextPlane[trueSBA] = (char) 0;
                                                                DBCSPlane[trueSBA] = (char) 0;
                                                                shiftError = 1;
                                                        } else if (IsDBCS1stChar(prevSBA)) {
                                                                DBCSPlane[prevSBA] = 8;
                                                                TextPlane[prevSBA] = (char) 0;
                                                        }
                                                } else if (HostPlane[trueSBA] == 15) {
                                                        // shift in
                                                        TextPlane[trueSBA] = (char) codepage.sb2uni((short) 15);
                                                        Ĉ = false;
                                                        ć = false;
                                                        DBCSPlane[trueSBA] = 16;
                                                        if (fa != '\000')
                                                                DBCSPlane[fieldOrigin] |= 32;
                                                        // A shift-in with no open shift-out drives the count
                                                        // negative, so it is erased and flagged.
                                                        if (--shiftCount < 0) {
                                                                HostPlane[trueSBA] = (char) 0;
                                                                CharAttrHostPlane[trueSBA] = (char) 0;
                                                                TextPlane[trueSBA] = (char) 0;
                                                                DBCSPlane[trueSBA] = (char) 0;
                                                                shiftError = 1;
                                                        } else if (IsDBCS1stChar(prevSBA)) {
                                                                DBCSPlane[prevSBA] = 8;
                                                                TextPlane[prevSBA] = (char) 0;
                                                        }
                                                } else {
                                                        DBCSPlane[trueSBA] = (char) (DBCSPlane[trueSBA] & (~48));
                                                        if (Ĉ) {
                                                                if (ć) {
                                                                        ć = false;
                                                                        // ć alternates between first byte (DBCSPlane 192)
                                                                        // and second byte (128). The first byte waits in
                                                                        // bEBICDIC[0] across loop iterations until the next
                                                                        // cell supplies bEBICDIC[1].
                                                                        bEBICDIC[0] = (byte) HostPlane[trueSBA];
                                                                        DBCSPlane[trueSBA] = 192;
                                                                } else {
                                                                        bEBICDIC[1] = (byte) HostPlane[trueSBA];
                                                                        if (codepage.IsDBCSEBCDICChar(bEBICDIC)) {
                                                                                TextPlane[trueSBA] = (char) codepage.db2uni(bEBICDIC);
                                                                                // Both cells of a valid pair carry the same Unicode
                                                                                // character.
                                                                                TextPlane[prevSBA] = TextPlane[trueSBA];
                                                                        } else if ((bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x00) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x0C) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x0D) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x15) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x19)) {
                                                                                TextPlane[trueSBA] = (char) 0;
                                                                                TextPlane[prevSBA] = (char) 0;
                                                                        } else if (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x1C) {
                                                                                TextPlane[trueSBA] = (char) 0xff0a;
                                                                                TextPlane[prevSBA] = (char) 0xff0a;
                                                                        } else if (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x1E) {
                                                                                TextPlane[trueSBA] = (char) 0xff1b;
                                                                                TextPlane[prevSBA] = (char) 0xff1b;
                                                                        } else {
                                                                                TextPlane[prevSBA] = (char) 0;
                                                                                TextPlane[trueSBA] = (char) 0;
                                                                                short first = (short)(bEBICDIC[0] & 0xff);
                                                                                short second = (short)(bEBICDIC[1] & 0xff);
                                                                                // The pair counts as invalid only when neither byte
                                                                                // is 0x40 and at least one is below 0x41. For
                                                                                // example, 0x00,0x05 is flagged, while 0x40,0x30 is
                                                                                // not.
                                                                                if ((first != 0x40) && (second != 0x40) && (first < 0x41 || second < 0x41))
                                                                                        invalidPair = 1;
                                                                        }
                                                                        ć = true;
                                                                        DBCSPlane[trueSBA] = 128;
                                                                }
                                                        } else if (Ą) {
                                                                if (ć) {
                                                                        ć = false;
                                                                        bEBICDIC[0] = (byte) HostPlane[trueSBA];
                                                                        DBCSPlane[trueSBA] = 192;
                                                                } else {
                                                                        ć = true;
                                                                        DBCSPlane[trueSBA] = 128;
                                                                        bEBICDIC[1] = (byte) HostPlane[trueSBA];
                                                                        // Under Ė, a pair is accepted only once. A pair that
                                                                        // fails to convert falls back to two single-byte
                                                                        // characters, and both cells lose their double-byte
                                                                        // marking.
                                                                        if (Ė)
                                                                                DBCSPlane[trueSBA] |= 256;
                                                                        if (codepage.IsDBCSEBCDICChar(bEBICDIC)) {
                                                                                TextPlane[trueSBA] = (char) codepage.db2uni(bEBICDIC);
                                                                                TextPlane[prevSBA] = TextPlane[trueSBA];
                                                                        } else if ((bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x00) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x0C) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x0D) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x15) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x19)) {
                                                                                TextPlane[trueSBA] = (char) 0;
                                                                                TextPlane[prevSBA] = (char) 0;
                                                                        } else if (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x1C) {
                                                                                TextPlane[trueSBA] = (char) 0xff0a;
                                                                                TextPlane[prevSBA] = (char) 0xff0a;
                                                                        } else if (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x1E) {
                                                                                TextPlane[trueSBA] = (char) 0xff1b;
                                                                                TextPlane[prevSBA] = (char) 0xff1b;
                                                                        } else {
                                                                                TextPlane[prevSBA] =
                                                                                        (char) codepage.sb2uni((short) HostPlane[prevSBA]);
                                                                                TextPlane[trueSBA] = (char) codepage.sb2uni((short) HostPlane[trueSBA]);
                                                                                if (Ė) {
                                                                                        Ą = false;
                                                                                        ć = false;
                                                                                        DBCSPlane[trueSBA] = 0;
                                                                                        DBCSPlane[prevSBA] = 0;
                                                                                } else {
                                                                                        TextPlane[prevSBA] = (char) 0;
                                                                                        TextPlane[trueSBA] = (char) 0;
                                                                                        short first = (short)(bEBICDIC[0] & 0xff);
                                                                                        short second = (short)(bEBICDIC[1] & 0xff);
                                                                                        if ((first != 0x40) && (second != 0x40) && (first < 0x41 || second < 0x41))
                                                                                                invalidPair = 1;
                                                                                }
                                                                        }
                                                                        if (Ė) {
                                                                                Ą = false;
                                                                                ć = false;
                                                                        }
                                                                }
                                                        } else if (Ė) {
                                                                // A cell already marked 256 begins a pair: pair mode
                                                                // Ą is switched on and the attribute gets bit 2.
                                                                if ((DBCSPlane[trueSBA] & 256) > 0) {
                                                                        DBCSPlane[fieldOrigin] |= 2;
                                                                        Ą = true;
                                                                        ć = false;
                                                                        bEBICDIC[0] = (byte) HostPlane[trueSBA];
                                                                        DBCSPlane[trueSBA] |= 192;
                                                                } else {
                                                                        // Host bytes 28 and 30 are shown with the Dup and
                                                                        // FieldMark function values instead of code-page
                                                                        // text.
                                                                        if (HostPlane[trueSBA] == 28)
                                                                                TextPlane[trueSBA] = (char) Dup_Function_value;
                                                                        else if (HostPlane[trueSBA] == 30)
                                                                                TextPlane[trueSBA] = (char) FieldMark_Function_value;
                                                                        else
                                                                                TextPlane[trueSBA] = (char) codepage.sb2uni((short) HostPlane[trueSBA]);
                                                                        DBCSPlane[trueSBA] = (char) 0;
                                                                }
                                                        } else {
                                                                if (HostPlane[trueSBA] == 28)
                                                                        TextPlane[trueSBA] = (char) Dup_Function_value;
                                                                else if (HostPlane[trueSBA] == 30)
                                                                        TextPlane[trueSBA] = (char) FieldMark_Function_value;
                                                                else
                                                                        TextPlane[trueSBA] = (char) codepage.sb2uni((short) HostPlane[trueSBA]);
                                                                DBCSPlane[trueSBA] = 0;
                                                        }
                                                }
                                        } else {
                                                if (HostPlane[trueSBA] == 28)
                                                        TextPlane[trueSBA] = (char) Dup_Function_value;
                                                else if (HostPlane[trueSBA] == 30)
                                                        TextPlane[trueSBA] = (char) FieldMark_Function_value;
                                                else
                                                        TextPlane[trueSBA] =
                                                        (char) codepage.sb2uni((short) HostPlane[trueSBA]);
                                        }
                                } else {
                                        if (DBCSsession) {
                                                DBCSPlane[trueSBA] = 0;
                                                GridPlane[trueSBA] = 0;
                                        }
                                }
                        }
                }
                if (DBCSsession) {
                        // Any unbalanced or repeated shift reports 797. An invalid pair without
                        // shift problems reports 799.
                        if (shiftCount == 0 && shiftError == 0) {
                                if (invalidPair != 0)
                                        session.GetOIA().setDoNotEnter(10, 799);
                        } else {
                                session.GetOIA().setDoNotEnter(10, 797);
                        }
                        if (( DBCSPlane[fieldOrigin] & 512 ) > 0 ) {
                                if (( DBCSPlane[fieldOrigin] & 32 ) > 0 ) {
                                        session.GetOIA().setDoNotEnter(10, 798);
                                }
                                // A first half in the field's last cell has its second half beyond
                                // the field. ((end - 1) + Size) % Size finds that cell even after
                                // end was extended. For example, end 1930 with Size 1920 gives 9.
                                if( IsDBCS1stChar(((end - 1) + Size) % Size) ) {
                                        DBCSPlane[((end - 1) + Size) % Size] = 8;
                                        TextPlane[((end - 1) + Size) % Size] = (char) 0;
                                }
                        }
                        // Here that trailing first half is cleared from the host and attribute
                        // planes as well, not only from the text.
                        if( IsDBCS1stChar(((end - 1) + Size) % Size) ) {
                                DBCSPlane[((end - 1) + Size) % Size] = (char) 0;
                                TextPlane[((end - 1) + Size) % Size] = (char) 0;
                                HostPlane[((end - 1) + Size) % Size] = (char) 0;
                                CharAttrHostPlane[((end - 1) + Size) % Size] = (char) 0;
                        }
                }

        }

        protected void processFieldReverse() {}
        protected void processAutoReverse() {}
        protected void processPush() {}
        protected void processEndPush() {}
        protected void processAutoPush() {}
        protected void processCsd() {}
        protected void processFinal() {}
        protected void processInitial() {}
        protected void processMiddle() {}
        protected void processIsolated() {}
        protected void processFieldShape() {}
        protected void processFieldBase() {}

}
