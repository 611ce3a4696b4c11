package com.ibm.eNetwork.ECL.tn5250;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.CodePage;
import java.util.Vector;

public class PS5250 extends ECLPS
{

    private boolean ń = false;
    private int Ņ = -1;
    private int ņ = -1;
    private char ŉ='\b';
    private Save5250 Ŋ[] = new Save5250[10];
    protected int homePos = 0;
    protected FFT5250 fft;
    private Extension5250Interface ó = null;
    protected boolean fieldExited = false;
    protected boolean DBCSsession = false;
    protected boolean keyProcessed = false;
    private short ŋ = 0;
    private boolean ô = false;
    private int ŕ = 0;

    protected void putSBChar(int pos, char c)
    {
	boolean dbcsField = false;


	TextPlane[pos] = c;
	UpdatePlane[pos] = (1 << 0);

       if (isUnicodeField(pos))
       {
	   // marks an SB unicode character
	   UnicodePlane[pos] = (char)(0x90);
       }


	if (DBCSsession)
	    DBCSPlane[pos] = 0;
	if (c != 0)
	{
	    if (DBCSsession)
	    {

		 if (c == '\u000e')
		     {
		         HostPlane[pos] = c;
			 TextPlane[pos] =(char) codepage.sb2uni((short) c);

		     }

		else if (c == '\u000f')
		     {
		         HostPlane[pos] = c;
			 TextPlane[pos] =(char) codepage.sb2uni((short) c);

		     }

		else if (c == '\u001c')
		     {
			 HostPlane[pos] = c;
			 TextPlane[pos] = '*';
		     }

 		else if (c == '\u001e')
		     {
                HostPlane[pos] = c;
 			TextPlane[pos] = ';';
		     }

		else if (CodePage.IsDBCSChar(c,isUnicodeField(pos)) == false )
		{
		    HostPlane[pos] = (char)codepage.uni2sb((short) c);
		}
		else
		{
		    dbcsField = true;

		    if (c == '\u271c')
		    {
			HostPlane[pos] = '\u001c';
			HostPlane[pos + 1] = '\u001c';
        		TextPlane[pos] = '\uff0a';
			TextPlane[pos + 1] = '\uff0a';
		    }
		    else if (c == '\u271e')
		    {
			HostPlane[pos] = '\u001e';
			HostPlane[pos + 1] = '\u001e';
            		TextPlane[pos] = '\uff1b';
			TextPlane[pos + 1] = '\uff1b';
		    }
		    else
		    {

			byte[] tmpByte = new byte[2];
			tmpByte = codepage.uni2db((short) c);
			HostPlane[pos]     = (char)(0xFF&tmpByte[0]);
            		TextPlane[pos + 1] = c;
			HostPlane[pos + 1] = (char)(0xFF&tmpByte[1]);

		    }
		    UpdatePlane[pos + 1] = (1 << 0);
		}
	    }

	    else
		HostPlane[pos] = (char)(codepage.uni2sb((short) c));

	}
	else
	{
	    HostPlane[pos] = 0;
	}

	if (FieldPlane[pos] != 0)
	{
	    FieldPlane[pos] = 0;
	    if (dbcsField == true)
	        if (FieldPlane[pos + 1] != 0)
	            FieldPlane[pos + 1] = 0;
	    propagateAttribute();
            // flag the first and last positions as updated
            UpdatePlane[0] = (1 << 0);
            UpdatePlane[GetSize() - 1] = (1 << 0);
	}
    }


    protected void putDBChar(int pos,
			     char c)
    {
	putSBChar(pos, c);
	DBCSPlane[pos] = (1 << 7 | 1 << 6);
	if (c == 0)
	    putSBChar(pos + 1, c);
	DBCSPlane[pos + 1] = (1 << 7);
	if (isUnicodeField(pos))
	{   // marks an MB unicode character pair
	    UnicodePlane[pos] = (char)(0x91);
	    UnicodePlane[pos+1] = (char)(0x92);
	}

    }

    protected void putSO(int pos)
    {
	putSBChar(pos, '\u000E');
	DBCSPlane[pos] = (1 << 5);
    }

    protected void putSI(int pos)
    {
	putSBChar(pos, '\u000F');
	DBCSPlane[pos] = (1 << 4);
    }


    private boolean ś(Field5250 field,
				    int pos)
    {
	return (Ŝ(field, pos) && IsDBCSChar(pos));
    }


    private boolean Ŝ(Field5250 field,
				      int pos)
    {

	if (!DBCSsession)
	    return false;

	int startPos = field.getStartPos();
	int endPos = field.getEndPos();


	if (IsSOChar(pos) || IsSIChar(pos)) {
	    return false;
	}


	for (int i = pos; i <= endPos; i ++) {
	    if (DBCSPlane[i] == (1 << 5))
		return false;
	    if (DBCSPlane[i] == (1 << 4))
		return true;
	}

    	return false;
    }


    public void setMDT(Field5250 field) {

	ń = true;

    	int startPos = field.getStartPos();

	if (startPos != 0)
	{
        startPos--;
    	if (field.isMDTField() == false)
    	{
    	    FieldPlane[startPos] = (char) (FieldPlane[startPos] | (char) 0x01);
    	    field.setMDT();
    	}
    	}
    	else
    	{

        field.setMDT();

	}

	if (field.isFieldExitRequired())
	{

	    if (field.isFieldExitReqFlag())
	    {
		field.setFieldExitReqFlag(false);
	    }
	}
	if (field.isContField()) {
	    Vector contFieldChain = fft.getContFieldChain(field);
	    for (int i=0; i< contFieldChain.size(); i++) {
		Field5250 tmpField = (Field5250)contFieldChain.elementAt(i);
		if (tmpField != field) {
		    tmpField.setMDT();
		    if (i == 0) {
			FieldPlane[tmpField.getStartPos()-1] = (char)(FieldPlane[tmpField.getStartPos()-1] | (char)(0x01));
		    }
		}
	    }

	    return;
	}
    }



    protected short[] getBuffer() {
	short[] buffer = new short[Size];
	for (int i=0; i<Size; i++)
		buffer[i] = (short)HostPlane[i];

	return buffer;
    }



    boolean addFieldToFFT(short fieldAttr,
			                     short[] fieldText,
			                     int currSba,
			                     short fieldColor,
			                     short flags)
    {

    	boolean retVal = false;

    	Field5250 tmpField =
	    fft.addFieldToFFT(currSBA,
			      fieldAttr,
			      fieldText,
			      currSba,
				      flags);

    	if (tmpField != null)
    	{
    		setAttributeToPlanes(fieldColor, currSBA);
    		if (currSBA != -1)
    		{
    		    char attribute = (char)(tmpField.getAttributeBits() >> 7 & 0xE);
    		    FieldPlane[currSBA] = (char) (FieldPlane[currSBA] | attribute);
                FieldPlane[currSBA] &= 0xDF;

		if (tmpField.isMDTField())
		{
		    if (tmpField.isFieldExitRequired())
		    {
			tmpField.setFieldExitReqFlag(true);
		    }
		    ŗ(true);
		    FieldPlane[currSBA] = (char) (FieldPlane[currSBA] | (char) 0x01);
		}
		if (tmpField.isByPassField())
		    FieldPlane[currSBA] = (char)(FieldPlane[currSBA] | (char)(0x20));
    		}
    		else if (IsFA(currSBA + 1))
    		{
    		    FieldPlane[0] = 0;
    		}


	    if (DBCSsession)
	    {

	        int startPos = tmpField.getStartPos();
	        int endPos = tmpField.getEndPos();


		if (tmpField.isDBCSOnlyField()) {
		    // DBCS only: shift characters at both ends
		    if (currSBA != -1)
		        DBCSPlane[currSBA] |= (1 << 3);
		    putSO(startPos);
		    putSI(endPos);
		    startPos++;
		    endPos--;
		   ŝ(startPos, endPos);
		} else if (tmpField.isDBCSPureField()) {
		    if (currSBA != -1)
		        DBCSPlane[currSBA] |= 0x09;
		    NLSPlane[startPos] = (char) 0x81;
		    NLSPlane[endPos] = (char) 0x80;
		    ŝ(startPos, endPos);
		} else if (tmpField.isDBCSEitherField()) {
		    if (currSBA != -1)
		        DBCSPlane[currSBA] |= (1 << 4);
		} else if (tmpField.isDBCSOpenField() && currSBA != -1) {
		    DBCSPlane[currSBA] |= (1 << 4 | 1 << 3);
		}
	    }

            currSBA++;
			int fieldEnd = currSBA + tmpField.getDisplayLength();
			if (fieldEnd < Size)
			{
					if (( FieldPlane[fieldEnd] == (char)0) ||
					    ( isPositionAtBorderAttributes(fieldEnd) == false)) //if the position is not occupied by an attribute
					 {
						setAttributeToPlanes((short)0x20, fieldEnd);
					 }
		    }
		    retVal = true;
       }

        return retVal;

    }



        void ŝ(int s, int e)
        {

            //If DBCS, mark each DBCS character pair with appropriate
            //DBCSPlane bits.

            int i;
            boolean flip = true;

            for (i=s; i<=e; i++) {
                if (flip) {
                    DBCSPlane[i] = ((1 << 7) | (1 << 6));
                    flip = false;
                }
                else {
                    DBCSPlane[i] = (1 << 7);
                    flip = true;
                }
            }
            if (!flip)
                DBCSPlane[i-1] = (1 << 3); // odd length: mark the unpaired last position
        }


    public FFT5250 getFieldFormatTable()
    {
	return fft;
    }


    void Ş(int startRow,
			  int endRow,
			  boolean saveAttributes)
    {

    	Ņ = startRow;
    	currSBA = startRow;
        int j = currSBA;

    	ņ = ş((short)0, (short)0, saveAttributes ? 3 : 2);

        //remove the contents of the area
        for(; j < endRow; j++)
    	{
    	    HostPlane[j] = 0;
    	    TextPlane[j] = 0;
    	    FieldPlane[j] = 0;
    	    ExfieldPlane[j] = 0;
    	    ColorPlane[j] = 0;
			ColorAttributesPlane[j] = 0;
    	    UpdatePlane[j] = (1 << 0);

    	    if (DBCSsession)
    	    {
    	    	DBCSPlane[j] = 0;
    	    	NLSPlane[j] = 0;
    	    }

    	    if (GridPlane != null)
    	    	GridPlane[j] = 0;
    	}

    }


    int ş(short screenPos, short attribute, int savetype)
    {
        int i = 0;

        while (i < 10 && Ŋ[i] != null)
           i++;

        if (i < 10)
        {
            if (savetype != 1 && savetype != 3)
                Ŋ[i] = new Save5250(this, homePos, Ņ, Columns);
            else
            {
                Ŋ[i] = new Save5250(this, fft, cursorSBA, homePos, insertMode, isKeyboardLocked(), screenPos, attribute);
                fft = new FFT5250(this);
            }
        }
        else
        i = -1;

        return i;
    }



    void Š(boolean notifyEndOfChange)
    {

        if (Ņ != -1)
        {
            š(ņ,
                notifyEndOfChange ? 3 : 2);

            Ņ = -1;
            ņ = -1;
            ((DS5250)aDS).resetDisplay();
        }


    }


    //
    // Restores the given save slot and frees it.
    //
     void š(int slot, int removeState)
    {
      	int currentLength = 0;
        int off = Size;
        DS5250 dsTmp = (DS5250)aDS;

        if (slot < 10 && slot != -1)
        {

        if (removeState == 2)
        {
        currentLength = Ņ;
        off = Columns;
        }

        Ŋ[slot].restoreTo(this, currentLength, off);
        homePos = Ŋ[slot].getHomePos();

        if (removeState == 3 || removeState == 1)
        {
            fft = Ŋ[slot].getFft();
            cursorSBA = Ŋ[slot].getCursorSba();
            insertMode = Ŋ[slot].getInsertMode();
            if (Ŋ[slot].isKeyboardLocked())
              lockKeyboard(8);
            else
              unlockKeyboard();

            session.GetOIA().setMode(18,insertMode);
            if (removeState == 1)
            {
                short settings = Ŋ[slot].getAttribute();
                     dsTmp.setDisplayState(Ŋ[slot].getScreenPos(), settings);
            }
        }

        Ŋ[slot] = null;
        }
        else
        {
        System.out.println("restoreMsgLinePosition : fatal error");
        }

    }


    int Ţ()
    {
        return Ņ;
    }




    public int processCursorMoveEx(int keycode)
    {
    processCursorMove(keycode);
    return cursorSBA;
    }

    protected void processCursorMove(int keycode)
    {

	int prevCursorSBA = cursorSBA;

    	Field5250 field = fft.getField(cursorSBA);
	Field5250 activeHiLightField = null;


	if ((keycode == 1006) && (field != null) && (fieldExited))
	{
	    fieldExited = false;
	}

	else if ((activeHiLightField = fft.getActiveHiLightField())
		  != null && (activeHiLightField.isHiLightActive()))
	{
	    int tmpPos;
	    if (keycode == 1006)
	    {
		cursorSBA = activeHiLightField.getStartPos() - 2;
		if (cursorSBA < 0)
		    cursorSBA = (Size - 1) + cursorSBA;
	     } else if (keycode == 1007)
	    {
    		cursorSBA = activeHiLightField.getEndPos()  + 2;
		if (cursorSBA > (Size - 1))
		    cursorSBA -= (Size -1);
    	     } else {
		tmpPos = activeHiLightField.getCursorPos();
		if (keycode == 1004)
		    tmpPos -= Columns;
    		else
		    tmpPos += Columns;

		cursorSBA = tmpPos;
	    }

	    keyProcessed = true;
	}
    	else
    	{
	    if (moveCursor(keycode))
	    {

    		if ((field != null) && ((keycode == 1004) || (keycode == 1005)))
		{
		    field.setFieldExitReqFlag(true);
		}
    		else if ((field != null) && (keycode == 1006) && (prevCursorSBA==field.getStartPos()))
		{


		    field.setFieldExitReqFlag(true);
		}
    		else if ((field!= null) && (keycode == 1007) && (prevCursorSBA==field.getEndPos()))
		{
		    field.setFieldExitReqFlag(true);
		}

	       if (moveCursorWithMandFillCheck(prevCursorSBA, cursorSBA, true))
	           keyProcessed = true;

		}
	    }

    }

    public int processTabEx()
    {
    processTab();
    return cursorSBA;
    }

    protected void processTab()
    {

	int prevCursorSBA = cursorSBA;
	Field5250 field = fft.getField(cursorSBA);


    	int tmpPos = fft.nextNonByPassInputFieldPos(cursorSBA);

    	if (tmpPos != -1)
	    cursorSBA = tmpPos;


    	Field5250 fieldNext = fft.getField(cursorSBA);
    	if ((fieldNext != null) && (fieldNext.isENPTUISelectionField()) && (ó != null))
	    cursorSBA = ó.tabToChoiceText(fieldNext, cursorSBA);

	moveCursorWithMandFillCheck(prevCursorSBA, cursorSBA, true);

    	keyProcessed = true;

	if (field != null)
	    field.setFieldExitReqFlag(true);
    }


    protected void processBackspace()
    {

    int newCursorPos = cursorSBA;

    int row = 0;
    int col = 0;

    boolean errorDetected = false;

    if (cursorSBA > 0)
    {
        if (DBCSsession)
        {
            if (IsSOSIChar(cursorSBA) && IsSOSIChar(cursorSBA - 1))
            {
                newCursorPos--;
            }
            else if (IsDBCSChar(cursorSBA - 1))
            {
                newCursorPos -= 2;
            }
            else if (IsSOSIChar(cursorSBA - 1))
            {
                if (((cursorSBA - 1) > 0) && (IsSOSIChar(cursorSBA - 2)))
                    newCursorPos -= 2;
                else
                {
                    // register error..
                    errorDetected = true;
                    setErrorCode((short) 101);
                }
            }
            else
                newCursorPos--;
        }
        else
        {
            newCursorPos--;
        }
    }
    else
    {
        errorDetected = true;
        setErrorCode((short) 5);
    }

    if (!errorDetected)
    {
        Field5250 field = fft.getField(cursorSBA);

        if (field != null && field.isContField() && field.getStartPos()== cursorSBA)
        {
            Field5250 tmpField = fft.getPreviousContFieldSegment(field);
            if (tmpField != null)
            	newCursorPos =tmpField.getEndPos();
        }
        try

        { row = ConvertPosToRow(newCursorPos+1); }

        catch( Exception e ) {}

        try

        { col = ConvertPosToCol(newCursorPos+1); }

        catch( Exception e ) { }

        if (processDeleteChar(newCursorPos, row, col))
        {
    	    cursorSBA = newCursorPos;
        keyProcessed = true;
        }
    }
    }

    protected void processSysreq()
    {
        int 	  row = 0;
        int 	  len=0;
        int 	  start = 0;
        short 	  attribute = 0;
        short[]  afld= new short[1] ;

        afld[0]=0;

        if( (! sysreq_mode) )
        {
            sysreq_mode = true;
            Ŋ();


            // Save the contents and attributes of the current row.

            len = Columns;
            row = ((DS5250)aDS).getCurrentRow()-1;
            start = row * Columns;
    	    Ş(start,start+len,true);


            attribute = (short) 48;

            addFieldToFFT((short) 16384,afld,0,attribute,(short) (Columns-2));
            propagateAttribute();
            unlockKeyboard();
    	    homePos = cursorSBA = fft.nextNonByPassInputFieldPos(0);
            ŋ();
            keyProcessed = true;
        }
    }

    protected void processHome()
      {


    int moveFrom = cursorSBA;


    Field5250 field = fft.getField(cursorSBA);

    if (cursorSBA == Ņ())
    	processAID(1000);
    else
    	{
    	    cursorSBA = Ņ();

            if (DBCSsession)
            {
                if (IsSOChar(cursorSBA))
                    cursorSBA++;
            }

            moveCursorWithMandFillCheck(moveFrom,cursorSBA, true);
            keyProcessed = true;
            if (field != null)
                field.setFieldExitReqFlag(true);
    	}
      }

    protected void processEraseInput()
    {

    ŕ(true);

    if ((ô) && (fft.isEraseInputEnabled())
			             && (ó != null))
    {
    	ó.processEraseInputKey(this, cursorSBA);
    }
    cursorSBA = Ņ();

    if (DBCSsession)
    {
    	if (IsSOChar(cursorSBA))
    	    cursorSBA++;
    }
    keyProcessed = true;
    }
    public int processBacktabEx()
    {
    processBacktab();
    return cursorSBA;
    }

    protected void processBacktab()
    {
	int newCursorPos ;

    int currCursorPos = cursorSBA;
    Field5250 field = null;

	newCursorPos = cursorSBA;

    if (DBCSsession)
    {
        if (IsSOChar(currCursorPos - 1))
        {
            newCursorPos--;
        }
    }

	int tmpPos = fft.previousNonByPassInputFieldPos(newCursorPos);

	if (tmpPos != -1)
	    cursorSBA = tmpPos;

	field = fft.getField(cursorSBA);

	if (field!= null)
	{
	    if( (field.isENPTUISelectionField()) && (ó != null))
	       cursorSBA = ó.backtabToChoiceText(field, cursorSBA);
	}

	moveCursorWithMandFillCheck(currCursorPos, cursorSBA, true);
    keyProcessed = true;

    if (field != null)
        field.setFieldExitReqFlag(true);


    }

    protected void processNewline(int currRow)
    {
    int prevCursorSBA = cursorSBA;
    Field5250 field = null;
    // Go to start of next row.
    int newPos = Columns * (currRow + 1);

    while (true)
    {
    if (IsDBCS2ndChar(newPos) || IsSOChar(newPos))
     newPos ++;

    field = fft.getField(newPos);
    // stop on an input field unless the position is its trailing SI or DBCS character
    if ((field != null) && !(field.isByPassField()) &&
    ((newPos != field.getEndPos()) || (!IsSIChar(newPos) && !IsDBCSChar(newPos))))
    {
         break;
    }

    newPos = fft.nextNonByPassInputFieldPos(newPos,true);
    if (newPos < 0)
    {
         newPos = cursorSBA;
         break;
    }
    }
    cursorSBA = newPos;

    field = fft.getField(cursorSBA);

    if (field.isENPTUISelectionField() && (ó != null))
       cursorSBA = ó.newlineToChoiceText(field, cursorSBA);

    moveCursorWithMandFillCheck(prevCursorSBA,cursorSBA,true);
    keyProcessed = true;
    field.setFieldExitReqFlag(true);
       }

    protected void processReset()
    {
	super.reset();
        clearErrorMode();
        ŉ();
        keyProcessed = true;
    }



}
