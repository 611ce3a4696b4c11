package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSGraphicsServices;

import java.lang.reflect.Method;

public class PS3270 extends ECLPS {

    public static final short[] dsColorMap = {
        0xf0, 0xf1, 0xf4, 0xf5, 0xf2, 0xf3, 0x00, 0xf7, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0xf6 };

    private boolean ą;

    private boolean ć;

    private boolean Ĉ;

    private char ĉ = 0x00;

    private char Ċ = 0x00;

    private char ċ = 0x00;

    private short č;

    private short Ď [];

    private char ď [];

    private char đ = 0x00;

    protected boolean fieldAttributePresent;

    private boolean ē;

    protected boolean fieldChanged;

    private boolean Ĕ;

    private boolean ĕ = false;

    private boolean ė = false;

    private boolean graphics;

    ECLPSGraphicsServices Ě;

    Class ě;

    private boolean Ĝ = false;

    private boolean ĝ = false;

    private boolean Ğ = false;

    /**
     * @param attr is the bit-mapped attributes
     * @param type is the type of attribute (character or field)
     */

    protected synchronized void setAttribute (
        short type,
        short attr)
    {
        // Only the highlight default and the 0x00 reset reach ĉ with true. The three highlight
        // values return early with false.
        boolean clearwhitespace = false;

        switch (type) {

            // currCA bit layout: 0x30 is highlight (0x10, 0x20 and 0x30 for the three values
            // below). 0x08 is set by 0x46, 0x07 is color, and 0xC0 is the character set (0x40 for
            // 0xF8, 0x80 for 0xF1).
            case 0x41:	// extended highlight
                switch (attr) {

                    case 0xf1:	// blink
                        // Clearing 0x30 before OR-ing keeps an old highlight from combining with
                        // the new one. For example, 0x20 | 0x10 would read as 0x30.
                        currCA &= ~0x30;
                        currCA |= 0x10;
                        ĉ(currCA, clearwhitespace);
                        return;

                    case 0xf2:	// reverse video
                        currCA &= ~0x30;
                        currCA |= 0x20;
                        ĉ(currCA, clearwhitespace);
                        return;

                    case 0xf4:	// underscore
                        currCA &= ~0x30;
                        currCA |= 0x30;
                        ĉ(currCA, clearwhitespace);
                        return;
                    default:
                        currCA &= ~0x30;
                }
                // Any other highlight value, including 0x00, removes highlighting.
                clearwhitespace = true;
                break;

            case 0x42:	// extended color
                currCA &= ~0x07;
                // Only the low three bits of the color value are kept. For example, 0xF2 stores
                // 0x02.
                currCA |= attr & 0x07;
                setExtendedColorExist();
                break;

            case 0x43:    // extended character set control
                if ( DBCSsession )
                {
                    if ( attr == 0xf8 )
                    {
                        // Enable DBCS support
                        // Set DBCS flag on at the current address.
                        č(currSBA, true, true );
                        // In DBCS sessions currCharSet follows the order directly. Ĕ is true only
                        // while 0xF1 is selected.
                        currCharSet = (short)0xf8;
                        currCA &= ~0xc0;
                        currCA |= 0x40;
                        Ĕ = false;
                        break;
                    }
                    else if ( attr == 0xf1 )
                    {
                        currCharSet = (short)0xf1;
                        currCA &= ~0xc0;
                        currCA |= 0x80;
                        Ĕ = true;
                        break;
                    }
                    else
                    {
                        //clear dbcs plane here.
                        č(currSBA, false, false);
                        currCharSet = 0x0;
                        currCA &= ~0xc0;
                        currCA |= 0x0;
                        Ĕ = false;
                        break;
                    }
                }
                else
                {
                    if ( attr == 0xf1 )
                    {
                        currCharSet = (short)0xf1;
                        currCA &= ~0xc0;
                        currCA |= 0x80;
                        Ĕ = true;
                        break;
                    }
                    else
                    {
                        currCharSet = 0x0;
                        currCA  &= ~0xc0;
                        currCA  |=  0x0;
                        // Outside DBCS, a return to the default set keeps 0xF1 when the enclosing
                        // field is APL, so later text stays in the field's set.
                        if(fieldAttributePresent)
                        {
                            int fieldAddr = getFieldPos(currSBA);
                            if (fieldAddr != -1)
                            {
                                if(isAPL(fieldAddr))
                                    currCharSet = (short)0xf1;
                            }
                        }
                        Ĕ = false;
                        break;
                    }
                }

            // This case is reached only by its own label, because every 0x43 branch above ends in
            // break.
            case 0x46: // highlighting
                if (attr == 0xff)
				{
					currCA &= ~0x08;
					currCA |= 0x08;
					Ĝ = true;
				}
				else
				{
					currCA &= ~0x08;
					currCA |= 0x00;
					Ĝ = false;
				}
                break;

            case 0x00: // character attribute

                // Resets all character attributes at once. In non-DBCS sessions the enclosing
                // field's APL set is kept, as for 0x43.
                currCA = 0x00;
                currCharSet = 0x0;

                if (DBCSsession)
                {
                    č(currSBA, false, false );

                    Ď(currSBA, false );
                }
                else
                {
                    if(fieldAttributePresent)
                    {
                        if (isAPL(getFieldPos(currSBA)))
                            currCharSet = (short)0xf1;
                    }
                }
                Ĕ = false;
                clearwhitespace = true;
                break;

            case 0xFE: // DBCS flag
                if ( DBCSsession )
                {
                    if ( attr == 0x01 )
                    {
                        // DBCS untagged field, SI ?
                        // set DBCS flag at currAddr
                        Ď(currSBA, true );
                    }
                    else
                    {
                        // DBCS untagged field, SO ?
                        // clear DBCS flag at currAddr
                        Ď(currSBA, false );
                    }
                }
                break;
        }
        ĉ(currCA, clearwhitespace);
    }


    /**
     * @param attr is the bit-mapped attributes
     * @param type is the type of attribute (character or field)
     * @param bSuppressNotify is a suppression flag for change notification
     */

    protected synchronized void setExtendedAttribute (
        short type,
        short attr,
        boolean bSuppressNotify)
    {
        // The APL state is sampled before any change, so the checks after the update can detect a
        // switch in either direction.
        int exFieldAttrAddr = getFieldPos(currSBA);
        boolean wasAPL = false;
        if ( exFieldAttrAddr != -1 )
        {
            if ( isAPL( exFieldAttrAddr ) )
                wasAPL =  true;
            else
                wasAPL = false;
        }

        // workingModifiedField latches on the first order for a field. Later orders reuse currFA
        // and currEFA until a call with bSuppressNotify resets the latch.
        if(!workingModifiedField)
        {
            workingModifiedField = true;
            short fieldAttr = getFieldAttribute(currSBA);
            // A 0 attribute means currSBA holds no field attribute. rejectModifiedField then drops
            // every following order for this field until the latch is reset.
            if (fieldAttr == 0)         // not field attribute, reject ES/EX
            {
                rejectModifiedField = true;
                return;
            }
            if (type == 0xc0)
                currFA = attr;
            else
                currFA = fieldAttr;
            // currEFA starts from the highlight already stored at this position, so orders that do
            // not touch highlight keep it.
            currEFA = ć(currSBA);
            rejectModifiedField = false;
        }
        if (!rejectModifiedField)
        {
            if (type == 0xc0)
            {
                // The 0x1000 flag is stored above the attribute byte. getFieldAttribute strips it
                // with the 0xFF mask.
                FieldPlane[currSBA] = (char)attr;
                currFA = attr;
                UpdatePlane[currSBA] = 0x01;
                FieldPlane[currSBA] |= 0x1000;
                // Only a field without the 0x100 explicit-color flag gets its color from ŀ and đ.
                if (256 != (ExfieldPlane[currSBA] & 0x100))
                {
                    ColorPlane[currSBA] = ŀ(currSBA);
                    ColorAttributesPlane[currSBA] = đ;
                }
            }
            else
                setExtendedAttribute(type, attr);
        }

		// Update alpnumeric -> APL
		if ( isAPL( exFieldAttrAddr ) == false && wasAPL == true ){
			updateAPLcharset( exFieldAttrAddr, false );
		}

		// If alpha -> APL
		if ( isAPL( exFieldAttrAddr ) == true && wasAPL == false ){
			updateAPLcharset( exFieldAttrAddr, true );
		}

        // SF, SFE always write to next pos
        if ( bSuppressNotify )
        {
            // The attribute occupies currSBA, so the next write starts one past it, wrapping at
            // Size. currFA and currEFA go back to 0x40 and 0x00, and both latches are cleared for
            // the next field.
            currSBA = (currSBA+1) % Size;
            currFA = 0x40;
            currEFA = 0x00;
            workingModifiedField = false;
            rejectModifiedField = false;
        }
    }


    /**
     * @param attr is the bit-mapped attributes
     * @param type is the type of attribute (character or field)
     */

    protected synchronized void setExtendedAttribute (
        short type,
        short attr)
    {
        // cleartoeow reaches Ń as true only for the highlight default and the 0x00 reset.
        // underline is true only for 0x46 with 0xFF.
        boolean cleartoeow = false;
        boolean underline = false;

        switch (type) {

            case 0xc0: // field attribute
                currFA = attr;
                break;

            case 0x41: // extended highlight
                switch (attr) {
                    case 0xf1:
                        currEFA &= ~0x30;
                        currEFA |= 0x10;
                        Ń(currSBA, currEFA, underline, cleartoeow);
                        return;
                    case 0xf2:
                        currEFA &= ~0x30;
                        currEFA |= 0x20;
                        Ń(currSBA, currEFA, underline, cleartoeow);
                        return;
                    case 0xf4:
                        currEFA &= ~0x30;
                        currEFA |= 0x30;
                        Ń(currSBA, currEFA, underline, cleartoeow);
                        return;
                    default:
                        currEFA &= ~0x30;
                }
                cleartoeow = true;
                break;

            case 0x42: // extended color
                currEFA &= ~0x07;
                currEFA |= attr & 0x07;
                // 0x100 records that the field has explicit color. A color of 0 clears it, so the
                // field falls back to derived color when its attribute is stored.
                if (attr != 0)
                    currEFA |= 0x100;      // Initial flag which has extended color
                else
                    currEFA &= ~0x100;
                setExtendedColorExist();
                ł(currSBA,currEFA);
                break;

            case 0x43: // extended character set control
                if ( DBCSsession )
                {
                    // attr is tested first, then the current set. For any other attr, 0x00 clears
                    // the DBCS plane and 0xF1 drops to 0x00. Any other set becomes 0xF8 when ą is
                    // true, and 0x00 otherwise.
                    if ( attr == 0xf8 )
                    {
                        č( currSBA, true, false );
                        currCharSet = (short)0xf8;
                    }
                    else if ( attr == 0xf1 )
                    {
                        currCharSet = (short)0xf1;
                    }
                    else if ( currCharSet == 0x0 )
                    {
                        // single byte char set == 0x00
                        // Clear DBCS plane at current addr,
                       č( currSBA, false, false );
                    }
                    else if ( currCharSet == 0xf1 )
                    {
                       currCharSet = 0x00;
                    }
                    else if ( ą == true )
                    {
                        // Workstation is enabled to use DBCS
                       currCharSet = (short)0xf8;
                    }
                    else
                    {
                        currCharSet = 0x00;
                    }
                }
                else
                {
                    if ( attr == 0xf1 )
                    {
                        currCharSet = (short)0xf1;
                        // 0x200 in currEFA records the 0xF1 character set for the field.
                        currEFA |= 0x200;
                    }
                    else
                    {
                        // When Ĕ was set by a 0xF1 character-attribute order, currCharSet is not
                        // reset here.
                        if(!Ĕ)
                            currCharSet = 0x0;
                        currEFA &= ~0x200;
                    }
                }
                break;

            // Field outline is stored only in DBCS sessions; elsewhere the order is ignored.
            case 0xC2:  // Field Outline control
                if ( DBCSsession )
                {
                    ď(currSBA, attr);
                }
                break;

            case 0x46:  // highlighting
               if (attr == 0xff)
                   underline = true;
               break;

            case 0x00: // character attribute
                currEFA = 0x00;
                cleartoeow = true;
                if (DBCSsession)
                {
                    č(currSBA, false,  false);
                    Ď(currSBA, false );

                    if(!Ĕ)
                         currCharSet = 0x0;
                }
                else
                {
                    if(!Ĕ)
                         currCharSet = 0x0;
                }
                break;

            case 0xFE: // DBCS flag
                if ( DBCSsession )
                {
                    if ( attr == 0x01 )
                    {
                        // DBCS untagged field, SI ?
                        // set DBCS flag at currAddr
                        Ď(currSBA, true );
                    }
                    else
                    {
                        // DBCS untagged field, SO ?
                        // clear DBCS flag at currAddr
                        Ď(currSBA, false );
                    }
                    // When the set is single byte after the flag change, the DBCS plane is also
                    // cleared at this address.
                    if ( currCharSet == 0x0 )
                    {
                        // single byte char set == 0x00
                        // Clear DBCS plane at current addr,
                        č( currSBA, false, false );
                    }
                }
        }
        // Every path except the three highlight values ends here, so Ń receives the final currEFA.
        Ń(currSBA, currEFA, underline, cleartoeow);
    }

    // ------------------------------------------------------------------------
    //  hasUnformattedField
    //
    //  Returns whether field attributes are present in the PS.
    // ------------------------------------------------------------------------

    protected boolean hasUnformattedField()
    {
        if (fieldAttributePresent)
            return true;
        else
            return false;
    }

    /**
     * Erase unprotected fields
     * @return true
     */

    protected boolean processEraseInputFields()
    {
        boolean erased = true;
        int i,j;
        int lastCoord;

        if (fieldAttributePresent)
        {
            // č is the last valid index into Ď, inclusive. Each erase starts one past the
            // attribute position, and the last buffer position wraps to 0.
            for (j=0; j <= č; j++)
            {

                i = eraseFld ((Ď[j]+1) % Size);
                if (i>=0)
                    erased = true;
            }
        }
        else
            clearScreen();

        // The search starts from the last buffer position. i+1 places the cursor one past the
        // returned position, and -1 sends it to 0.
        lastCoord = Rows * Columns-1;

        i = nextUnprotectedField(lastCoord);
        if ( i == -1 )
            setCursorPosition( 0 );
        else
            setCursorPosition(i+1);
        return(erased);
    }


    protected int nextField(int position)
    {
        return getNextFieldPos(position);
    }

    protected int nextUnprotectedField( int position )
    {
        return getNextUnprotectedFieldPos( position );
    }

    protected int nextUnprotectedField( int position, boolean bAttr )
    {
        return getNextUnprotectedFieldPos(position, bAttr);
    }

    protected int previousUnprotectedField( int position )
    {
        return getPreviousUnprotectedFieldPos( position );
    }

    protected short getFieldAttribute( int i )
    {
        // Only the low byte is the attribute; flags above it, such as 0x1000, are masked off.
        // Without fields every position reads as 0.
        if (fieldAttributePresent)
            return (short)(FieldPlane[i] & 255);
        else
            return (short)0x00;
    }

    //Caculate for Extend attribute.
    short ć(int addr)
    {
        // Converts ExfieldPlane highlight bits to the 0x30 encoding: 128 gives 0x20, 64 gives
        // 0x10, and 32 gives 0x30. When several bits are set, later tests win. For example, 0xC0
        // gives 0x10 and 0xE0 gives 0x30.
        short tmpExAttr=(short)0;

        if ( 128 == ( ExfieldPlane[addr] & 128 ) )
            tmpExAttr = (short)(( tmpExAttr & ~0x30 ) | ( 0x20 ));

        if ( 64 == ( ExfieldPlane[addr] & 64 ) )
            tmpExAttr = (short)(( tmpExAttr & ~0x30 ) | ( 0x10 ));

        if ( 32 == ( ExfieldPlane[addr] & 32 ) )
            tmpExAttr = (short)(( tmpExAttr & ~0x30 ) | ( 0x30 ));

        return (short)tmpExAttr;
    }

    protected boolean DeleteChar(int position, int row, int col)
    {
        boolean deleted = false;

        if (Ĭ (position))
        {
            deleted = true;
        }
        else
            errorBeep(); //Delete key

        return deleted;
    }

    protected boolean processEraseToEof(int row, int col)
    {
        boolean erased = false;

        if (eraseToEOF(row * Columns + col))
            erased = true;
        else
            errorBeep();

        return erased;
    }


    /**
     * Process Erase
     * Erases the field containing the cursor.
     * Cursor remains its current displacement.
     * @return true if successful; else false.
     */

    protected boolean processEraseField(int row, int col)
    {
        boolean erased = false;
        int i, attrLoc;

        attrLoc = getFieldPos( row * Columns + col );

        int start;
        if ( attrLoc == -1 )
            start = 0;
        else
            start = (attrLoc+1) % Size;

        i = eraseFld(start);

        if (i > 0)
        {
            setCursorPosition(i);
            erased = true;
        }
        else
            errorBeep();	// Delete key

        return(erased);
    }

    /**
     * Erase field from 'pos' to the end of field.
     *
     * @param pos is the starting position to erase from
     * @return pos on success, else -1
     */

    protected int eraseFld (int pos)
    {
        if (eraseToEOF(pos))
            return pos;
        else
            return -1;
    }

    /**
     * End Field
     *
     */

    protected boolean processEndField(int row, int col)
    {
        int i;
        boolean endfld = false;

        if (fieldAttributePresent)
        {
            i = ĕ (row * Columns + col);
            // The cursor wraps at Size. For example, a field ending at 1919 in a 1920-position
            // buffer puts the cursor at 0.
            i = (i + 1) % Size;		// cursor one beyond end field
            setCursorPosition(i);
            endfld = true;
        }

        return endfld;
    }

    /**
     * Begin Field
     *
     * Cursor displacement will be the byte following the field position.
     */

    protected boolean processBeginField(int row, int col)
    {
        int j;
        boolean begfld = false;

        j = getFieldPos( row * Columns + col );

        // -1 means the screen has no field, so the cursor stays where it is and false is returned.
        if ( j != -1 )
        {
            j = (j+1) % Size;		// cursor one beyond beg fld
            setCursorPosition(j);
            begfld = true;
        }

        return begfld;
    }

    /**
     * Dup Field or Field Mark key
     *
     * Cursor displacement will be automatically advanced if possible.
     */

    protected boolean processDupFMKey (int operation)
    {
        boolean bDBCSfield = false;
        boolean done = false;

        int keycode;
        int position;

        position = getFieldPos(cursorSBA);

        // A field counts as DBCS if ĺ holds for its attribute, if Ļ holds and the cursor is in a
        // DBCS subfield, or if the cursor is on the first byte of a DBCS character. DBCS key codes
        // carry 0x27 in the high byte.
        if ( DBCSsession )
        {
            if (position != -1) {
                if ( ĺ( position ))
                {
                    bDBCSfield = true;
                }
                else if ( Ļ( position ) && (IsInDBCSSubfield(cursorSBA)))
                {
                    bDBCSfield = true;
                }
                else if ( IsDBCS1stChar(cursorSBA) )
                {
                    bDBCSfield = true;
                }
            }
            // 63699 selects 0x1C; any other operation selects 0x1E.
            if ( bDBCSfield )
                if (operation == 63699)
                    keycode = 0x271c;
                else
                    keycode = 0x271e;
            else
                if (operation == 63699)
                    keycode = 0x1c;
                else
                    keycode = 0x1e;

            done = DBCSCharKeyStrokes(keycode);
            if (done) {
                // Only the single-byte 0x1C is followed by a tab; 0x271C is not.
                if (keycode == 0x1c)
                    processTabKey();
                done = true;
            }
        }
        else
        {
            if ( operation == 63699 )
                keycode =  (int) 0x1c;
            else
                keycode = (int) 0x1e;

            done = CharKeyStrokes(keycode);

            if (done) {
                if (keycode == 0x1c)
                    processTabKey();
                done = true;
            }
        }
        return done;
    }

    public boolean IsNumericField( int position )
    {
        boolean numericField = false;

        int i = getFieldPos(position);
        if (i != -1)
            numericField = IsNumeric(i);
        return numericField;
    }

    /**
         * Tests if a position is in an alphanumeric field. <p>
         *
         * @param position position to be tested
         * @return Boolean value indicates whether 'position' is in alphanumeric
         * field.
         */
        protected boolean IsAlphanumericField(int position) {
    	return !IsNumericField(position);
        }

    public void SetNumFieldCheckMode( boolean bNumField )
    {
        this.bNumField = bNumField;
    }

    protected boolean IsNumFieldCheckMode()
    {
        return (bNumField);
    }

    public void setInsertOffOnAIDKEY( boolean bInsertOffOnAIDKEY )
    {
        this.bInsertOffOnAIDKEY = bInsertOffOnAIDKEY;
    }

    protected boolean isInsertOffOnAIDKEY()
    {
        return (bInsertOffOnAIDKEY);
    }

    public void setAPLKeyboard(boolean bAPLKeyboard)
    {
        this.bAPLKeyboard = bAPLKeyboard;
            session.GetOIA().setMode(19, this.bAPLKeyboard);
    }

    public boolean isAPLKeyboard()
    {
        return (bAPLKeyboard);
    }

    /**
     * Check to see if AID key being searched for is
     * included in the custom AID list.
     *
     * @param  aid = current AID key being searched for
     *
     * @return boolean with value of true;
     *         or false if aid not found or empty AID list.
     */

    private boolean Ĉ(short aid)
    {
        // Maps the AID byte to a bracketed token and searches the session's custom list for it.
        // The closing bracket keeps [PF1] from matching inside [PF10]. Unknown codes become
        // [AID_NONE], which matches only if the list contains that token. A null list gives false.
        String whichAID = null;
        int fromIndex = 0;
        boolean result;           //initialize to false below

        // PF codes are not contiguous: F1 to F9, 7A to 7C, C1 to C9 and 4A to 4C.
        switch(aid)
        {
            case 0xF1 :
                whichAID = "[PF1]";
                break;
            case 0xF2 :
                whichAID = "[PF2]";
                break;
            case 0xF3 :
                whichAID = "[PF3]";
                break;
            case 0xF4 :
                whichAID = "[PF4]";
                break;
            case 0xF5 :
                whichAID = "[PF5]";
                break;
            case 0xF6 :
                whichAID = "[PF6]";
                break;
            case 0xF7 :
                whichAID = "[PF7]";
                break;
            case 0xF8 :
                whichAID = "[PF8]";
                break;
            case 0xF9 :
                whichAID = "[PF9]";
                break;
            case 0x7A :
                whichAID = "[PF10]";
                break;
            case 0x7B :
                whichAID = "[PF11]";
                break;
            case 0x7C :
                whichAID = "[PF12]";
                break;
            case 0xC1 :
                whichAID = "[PF13]";
                break;
            case 0xC2 :
                whichAID = "[PF14]";
                break;
            case 0xC3 :
                whichAID = "[PF15]";
                break;
            case 0xC4 :
                whichAID = "[PF16]";
                break;
            case 0xC5 :
                whichAID = "[PF17]";
                break;
            case 0xC6 :
                whichAID = "[PF18]";
                break;
            case 0xC7 :
                whichAID = "[PF19]";
                break;
            case 0xC8 :
                whichAID = "[PF20]";
                break;
            case 0xC9 :
                whichAID = "[PF21]";
                break;
            case 0x4A :
                whichAID = "[PF22]";
                break;
            case 0x4B :
                whichAID = "[PF23]";
                break;
            case 0x4C :
                whichAID = "[PF24]";
                break;

            case 0x6C :
                whichAID = "[PA1]";
                break;
            case 0x6E :
                whichAID = "[PA2]";
                break;
            case 0x6B :
                whichAID = "[PA3]";
                break;

            case 0x6D :
                whichAID = "[CLEAR]";
                break;

            case 0x7D :
                whichAID = "[ENTER]";
                break;

            default :
                whichAID = "[AID_NONE]";
                break;
        }

        String customAIDlist = session.customAIDHandlingList();

        if(customAIDlist == null)
        {
            result = false;
        }
        else
        {
            fromIndex = customAIDlist.indexOf(whichAID);

            // IndexOf returns -1 if there is no match
            if(fromIndex == -1)
            result = false;
            else
                result = true;
        }

        return result;
    }

    /**
     * Obtain list of unique AID keys returned as a string.
     * @return String containing unique AID keys supported in list
     */

    protected String  ObtainListofUniqueAIDs()
    {
        return(uniqueHandlingAidList);
    }


    /**
     * @param attridx is the record index to an associated character attribute
     * @param code is the character to be written
     */

    protected synchronized void writeChar (
        short attridx,
        short code)
    {
        Ĕ(currSBA, attridx, code);
        currSBA = (currSBA + 1) % Size;
        // The DBCS flag is cleared at the next position, the one about to be written, not at the
        // one just written.
        if (DBCSsession) DBCSPlane[currSBA] = 0x00;
    }

    /**
     * Write char up to at pos. If pos is less than current position,
     * it will wrap onto the next line.
     */

    protected synchronized void writeChar(
        short attridx,
        short code,
        int pos)
    {
        int i;

        // Example: Size 1920, currSBA 1900, pos 20 makes pos 1940, so 40 characters are written
        // and currSBA ends at 20. When currSBA equals pos, Size characters are written and the
        // whole buffer is covered.
        if (currSBA >= pos)
            pos = pos+Size;

        i = currSBA;

        while (i < pos)
        {
            writeChar (attridx, code);
            i++;
        }
    }

    /**
     * Reset mdt in all fields.
     */

    protected synchronized void reset_mdt()
    {
        if (fieldAttributePresent)
        {
            for (int j=0; j<=č; j++)
                Ğ(Ď[j]);
        }
    }

    /**
     * Clears the entire screen (clear unformatted), sets the cursor
     * to position 0 (home position) and sets the screen to the blank
     * character.
     */
    public synchronized void clearScreen()
    {
        super.clearScreen();

        // Field tracking is reset here. č = -1 marks an empty field list for the loops that run to
        // č inclusive.
        ĉ = 0;
        Ċ = 0;
        ċ = 0;
        currFA = 0x40;
        currEFA = 0x00;
        currCA = 0x00;
        fieldAttributePresent = false;
        fieldChanged = true;
        č = -1;
        ē = false;
        Ĝ = false;

        // clear the graphics buffer here.
        if (graphics && Ě != null && !ĝ )
        {
            // The graphics services are reached by reflection through ě. Any failure is printed
            // and swallowed, so the text screen is still cleared. getMethod with null finds the
            // no-argument clearGraphics.
            try
            {
                Method m = ě.getMethod( "clearGraphics", null );
                m.invoke( Ě, null );
                if ( bGraphicsCursor )
                {
                    Class[] args = new Class[1];
                    args[0] = boolean.class;  // set to boolean object class
                    m = ě.getMethod("setGCursor", args);
                    Object[] args2 = new Object[1];
                    args2[0] = new Boolean(false);  // default as false
                    m.invoke(Ě, args2 );
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Ğ is reset only when graphics were cleared here.
            Ğ = false;
        }
    }

    /**
     *  Processes the end of record command from the host.
     *  The clear event is skipped once when the data stream
     *  asked for it to be suppressed.
     */

    public void endOfRecord()
    {
        processTranslate();
        DS3270 tn3270ds = (DS3270)aDS;
        // suppressClearEvent is one-shot: it is consumed here, and super.endOfRecord is skipped
        // for this record only. processTranslate runs first in both cases.
        if (tn3270ds.suppressClearEvent)
            tn3270ds.suppressClearEvent = false;
        else
            super.endOfRecord();
		Thread.yield();
    }

    /**
     * Create and return the characterAttribute buffer stored by the PS.
     *
     * @return the characterAttribute buffer
     */

    protected short[] getCharAttrBuffer()
    {
        // A new copy is made on each call, so callers may change it without affecting
        // CharAttrHostPlane.
        int buffsize = Size;
        short[] charAttrBuffer = new short[buffsize];

        for (int i = 0; i < buffsize; i++)
            charAttrBuffer[i] = (short)CharAttrHostPlane[i];

        return charAttrBuffer;
    }

    /**
     * The source and targets may range from the start of the field to the end of
     * the field.
     *
     * foreground = x0
     * background = 0x 0
     * outline    = 00
     *
     * @param source SA character attribute byte.
     * @param		target SA character attribute byte.
     *
     * @return		the SA order bytes to achieve the target from the source.
     */
    protected byte [] generateInboundSA(
        short source,
        short target,
        boolean charSetSupported,
        boolean graphicsSupported)
    {
        short highlightS, highlightT;
        short colorS, colorT;
        int dataLength = 0;

        highlightS = (short)(target & 0x30);
        highlightT = (short)(source & 0x30);
        colorS = (short)(target & 0x07);
        colorT = (short)(source & 0x07);

        // determine length of order
        if ( graphicsSupported && (source & 0x30) != (target & 0x30) )
        {
            // Each SA order is three bytes: 0x28, the type, then the value. The length uses the
            // same tests as the encoding, so the array is filled exactly, and it is empty when
            // nothing differs.
            dataLength+=3;
        }
        if ( charSetSupported && (source & 0x07) != (target & 0x07) )
        {
            dataLength+=3;
        }

        byte [] saOrder = new byte[dataLength];

        int bytePos = 0;
        // encode bytes
        if ( graphicsSupported && (source & 0x30) != (target & 0x30) )
        {
            saOrder[bytePos++] = 0x28;
            saOrder[bytePos++] = 0x41;
            if ( (target & 0x30) == 0x10 )
                saOrder[bytePos++] = (byte)0xf1;
            if ( (target & 0x30) == 0x20 )
                saOrder[bytePos++] = (byte)0xf2;
            if ( (target & 0x30) == 0x30 )
                saOrder[bytePos++] = (byte)0xf4;
            if ( (target & 0x30) == 0x00 )
                saOrder[bytePos++] = (byte)0x00;
        }
        if ( charSetSupported && (source & 0x07) != (target & 0x07) )
        {
            saOrder[bytePos++] = 0x28;
            saOrder[bytePos++] = 0x42;
            // Color 0 is sent as 0x00; any other color as 0xF0 plus the color, so 0x02 becomes
            // 0xF2.
            if ( (target & 0x07) == 0x00 )
                saOrder[bytePos++] = (byte)0x00;
            else
                saOrder[bytePos++] = (byte)(0xf0|(target & 0x07));
        }
        return ( saOrder );
    }

    /**
     * @return the host buffer plane
     */
    protected short[] getBuffer() {
    	int buffsize = Size;
    	short[] buffer = new short[buffsize];
    	for (int i = 0; i < buffsize; i++)
    		buffer[i] = (short)HostPlane[i];

    	// Field attribute positions take their value from FieldPlane, including flag bits above
    	// the low byte such as 0x1000.
    	for (int j=0; j<=č; j++) {
    		buffer[Ď[j]] = (short)FieldPlane[Ď[j]];
    	}
    	return buffer;
    }

    /**
     * Returns the position of the first field.
     * <p>
     * @return position if successful; else -1.
     */
    protected int firstField() {
    	int rc;
    	if (č >= 0) {
    		rc = Ď[0];
    		return rc;	    // field found
    	} else
    		return -1;		// no field found
    }

    /**
     * Find first modified field.
     */

    protected int firstModifiedField()
    {
        int j = -1;

        for (int i=0; i<=č; i++)
            if (ė(Ď[i]))
            {
                j = Ď[i];
                break;
            }
        return(j);
    }

    /**
     *	@return field position
     */

    protected int nextModifiedField( int index )
    {
        int j = -1;
        // Returns the first listed field past index that ė accepts. This is the nearest one only
        // if Ď is kept in ascending order. Fields before index are never returned.
        for (int i=0; i<=č; i++)
            if (Ď[i] > index && ė(Ď[i]))
            {
                j = Ď[i];
                break;
            }
        return(j);
    }

    protected short [] getFieldContents( int position )
    {
        // retrieve the contents of the field in the HostPlane
        int fieldStartAddr = getFieldPos( position );
        int endAddr        = getFieldEndPos( position );

        // this means the unformatted plane has data,
        if (fieldStartAddr == -1)
            fieldStartAddr = position;
        if (endAddr == -1)
            endAddr = Size-1;

        // An end equal to the start leaves no data positions, so the result is null rather than an
        // empty array.
        if ( endAddr == fieldStartAddr ) // there isn't a field,
            return ( null );             // there isn't data

        // determine the length of the field - without protection
        int length;
        // The length excludes the attribute byte. Example: Size 1920, start 1900, end 10 gives (10
        // + 1920) - 1900 = 30, copying positions 1901 to 1919 and then 0 to 10.
        if ( endAddr > fieldStartAddr )  // endAdd is beyond fldStart
            length = endAddr - fieldStartAddr;
        else
            length = (endAddr + Size) -
                fieldStartAddr;

        short field[] = new short[length];

        int i;
        int addr;
        if ( endAddr > fieldStartAddr )  // endAdd is beyond fldStart,
            // (no wrap) then copy directly
        {
            for( i = 0, addr = fieldStartAddr+1; i < length; i++ )
                field[i] = (short)HostPlane[addr+i];
        }
        else // field wraps.
        {
            addr = (fieldStartAddr+1) % Size;
            for( i = 0; i < length; i++ )
            {
                field[i] = (short)HostPlane[addr];
                addr = (addr +1) % Size;
            }
        }
        return field;
    }

    /**
     * Obtain the extended field attribute data stored by the currpos
     * @param currpos field position from which to pick up attributes
     * @return the attribute pairs, preceded by their count
     */

    protected byte [] getExtFieldAttrs(int currpos )
    {
        int     bytePos = 0;
        byte    codeByte;
        byte    dataByte;
        // The array holds a count byte followed by up to six pairs. Unused bytes stay 0, so
        // callers must read the count in eString[0], not the array length.
        byte [] eString = new byte[17];
        int     numPairs = 0;

        // check field attribute, save if non-zero.

        dataByte = (byte)getFieldAttribute( currpos );
        // The field attribute is included only when one of its low six bits is set.
        codeByte = (byte)(dataByte & 0x3F);
        if (codeByte != 0)
        {
            // The pre-increment leaves index 0 free for the count.
            eString[++bytePos] = (byte)0xC0;
            eString[++bytePos] = dataByte;
            numPairs++;
        }

        dataByte = (byte)ć( currpos );
        codeByte = dataByte;
        if (codeByte != 0)
        {
            // found extended field highlight attribute, save it.
            eString[++bytePos] = 0x41;
            switch( (int)dataByte )
            {
                case 0x10:
                    dataByte = (byte)0xf1;
                    break;
                case 0x20:
                    dataByte = (byte)0xf2;
                    break;
                case 0x30:
                    dataByte = (byte)0xf4;
                    break;
                // ć returns only 0x10, 0x20 or 0x30 when non-zero, so this default is not reached.
                default:
                    dataByte = (byte)0x00;
                    break;
            }
            eString[++bytePos] = dataByte;
            numPairs++;
        }// end highlight attribute found

        if ((int)(ExfieldPlane[currpos] & 0x100) == 0x100)
        {
            // found Express Color attr, save it.
            dataByte = (byte)(ColorPlane[currpos]);
            eString[++bytePos] = 0x42;
            // ColorPlane must hold a value from 0 to 14 here, or the lookup throws.
            eString[++bytePos] = (byte)(dsColorMap[dataByte]);
            numPairs++;
        } //end express color

        int extendedColor = 0;

        // ExfieldPlane bits 0 and 1 both set give 0xF8, and bit 0 alone gives 0xF1. Bit 1 alone
        // writes nothing.
        if (( ExfieldPlane[currpos] & 3 ) == 3)
            extendedColor = 0xF8;
        else if (( ExfieldPlane[currpos] & 1 ) == 1)
            extendedColor = 0xF1;

        if (extendedColor != 0)
        {
            eString[++bytePos] = 0x43;
            eString[++bytePos] = (byte)(extendedColor);
            numPairs++;
        }

        // DBCS added here
        if ( DBCSsession )
        {
          int colorcodeval = GridPlane[currpos] & 0xF0;
          if (colorcodeval != 0) {
            // The outline value is the high nibble of GridPlane shifted down. For example, 0x30
            // gives 0x03.
            codeByte = (byte) (colorcodeval >> 4);
            eString[++bytePos] = (byte)0xC2;
            eString[++bytePos] = (byte)(codeByte);
            numPairs++;
          }
        }


        if (( ExfieldPlane[currpos] & 4 ) == 4)
        {
            eString[++bytePos] = 0x46;
            eString[++bytePos] = (byte)(0xFF);  //default value.
            numPairs++;
        }

        // first byte holds the number of pairs
        eString[0] = (byte)(numPairs);
        return(eString);
    }


    /**
     * Check for APL in extended attribute plane based on position.
     * Only the low order 3 bits are used to indicate APL.
     *
     * @param  currpos = field position
     *
     * @return value of true
     *         value of false
     */

    protected boolean isAPL(int currpos)
    {

        boolean bAPL = false;   // default for second test

        // The low three bits must equal exactly 1. So 0x01 and 0x101 count as APL, but 0x03 and
        // 0x05 do not.
        if (1 == (ExfieldPlane [currpos] & 0x07))
        {
            bAPL = true;
        }
        return(bAPL);
    }

}
