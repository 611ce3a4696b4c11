package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.HOD.common.CodePage;

import java.io.Serializable;

/**
 * A 5250 input field and its attributes.
 */
public class Field5250 implements Serializable
{
	private int startPos = 0;
	private int endPos = 0;
	private short length = 0;
	private short ffw = 0;
	private transient char[] screenChars;
	private transient char[] unicodeChars;

	private boolean fieldExitReqFlag = false;
	private boolean Modulus10Field = false;
	private boolean Modulus11Field = false;
	private boolean transparentField = false;
	private short nextResequence = 0;

	private boolean DBCSOnlyField = false;
	private boolean DBCSPureField = false;
	private boolean DBCSEitherField = false;
	private boolean DBCSOpenField = false;
	private boolean EitherFieldDBCSOn = false;
	private boolean ContField = false;
	private int ContFieldSegment = 0;
	private Field5250 ContField1st = null;
	private boolean WrapField = false;
	private boolean CursorProgField = false;
	private boolean HiLightField = false;
	private boolean PointerField = false;
	private int nextField2Progress = 0;
	private short attr4HiLight = 0x20;
	private short orgAttr4Hi = 0x20;
	private int orgCursorPos = 0;
	private boolean cursorInvisible = false;
	private short aidForPointer = 0;

	//UNICODE 5250
	private short ccsid_1stByte = 0;
	private short ccsid_2ndByte = 0;
	private short maxReturnDataLength_1stByte = 0;
	private short maxReturnDataLength_2ndByte = 0;
	private int cols = 80;

	private boolean EnptuiSelectionField = false;
	private boolean EnptuiScrollBarField = false;
	private int enptuiindex = -1;

	transient private Extension5250Interface extension = null;


/**
 * Field5250 constructor comment.
 * @param start int
 * @param ffw short
 * @param ffcs short[]
 * @param ffcsCount int
 * @param length short
 */
protected Field5250(int start, short ffw, short[] ffcs, int ffcsCount, short length, char[] scrnChars, char uniChars[])
{
	startPos = start + 1;
	endPos = startPos + length - 1;
	this.length = length;
	this.ffw = ffw;
	screenChars = scrnChars;
	unicodeChars = uniChars;

	for (int index = 0; index < ffcsCount; ++index) {
		switch (ffcs[index] & 0xFF00) {
			// field resequence
			case 0x8000:
				nextResequence = (short) (ffcs[index] & 0x00FF);
				break;

			// DBCS field types
			case 0x8200:
				switch (ffcs[index]) {
					case (short) 0x8200:
						DBCSOnlyField = true;
						break;
					case (short) 0x8220:
						DBCSPureField = true;
						break;
					case (short) 0x8240:
						DBCSEitherField = true;
						break;
					case (short) 0x8280:
						DBCSOpenField = true;
						break;
				}
				break;

			// transparent field
			case 0x8400:
				transparentField = true;
				break;

			// word wrap or continued field
			case 0x8600:
				int temp = ffcs[index] & 0x00FF;
				if (temp == 0x80)
					WrapField = true;
				else {
					ContField = true;
					ContFieldSegment = temp;
				}
				break;

			// progressive cursor movement
			case 0x8800:
				nextField2Progress = ffcs[index] & 0x00FF;
				CursorProgField = true;
				break;

			// highlighted entry field
			case 0x8900: {
				int expandfield = ffcs[index] & 0x00FF;
				if ((expandfield & 0xC0) == 0 || (expandfield & 0xC0) == 0x20) {
					if ((expandfield & 0x20) == 0x20) {
						cursorInvisible = true;
					}
					attr4HiLight = (short) (expandfield & 0x001F);
					attr4HiLight |= 0x20;
					HiLightField = true;
				}
			}
			break;

			// pointer device selection field with its AID
			case 0x8A00:
				if ((ffcs[index] & 0x00FF) != (short) 0x00) {
					PointerField = true;
					aidForPointer = (short) (ffcs[index] & 0x00FF);
				}
				break;

			case 0x9000:
				ccsid_1stByte = (short) (ffcs[index] & 0x00FF);
				break;
			
			case 0x9100:
				ccsid_2ndByte = (short) (ffcs[index] & 0x00FF);
				break;
			
			case 0x9200:
				maxReturnDataLength_1stByte = (short) (ffcs[index] & 0x00FF);
				break;
			
			case 0x9300:
				maxReturnDataLength_2ndByte = (short) (ffcs[index] & 0x00FF);
				break;
				                
			// modulus check fields
			case 0xB100:
				switch (ffcs[index]) {
					case (short) 0xB140:
						Modulus11Field = true;
						break;
					case (short) 0xB1A0:
						Modulus10Field = true;
						break;
					default:
						break;
				}
				break;
				
			default:
				break;
		}
	}
}
public void setENPTUIInfo(int controltype, int enptuiIndex1, int end, Extension5250Interface ext5250)
{
	endPos = end;
	enptuiindex = enptuiIndex1;
	// control type 5 is a scroll bar
	if (controltype == 5)
		EnptuiScrollBarField = true;
	else
		EnptuiSelectionField = true;
	extension = ext5250;
}


boolean isLengthValid()
{
	boolean lengthOk = false;
	if (length > 1)
	{
		if (DBCSOnlyField || DBCSEitherField)
			if (length >= 4 && (length % 2) == 0)
				lengthOk = true;
			else
				;
		else
		if (DBCSPureField)
			if (length >= 2 && (length % 2) == 0)
				lengthOk = true;
			else
				;
		else
		if (Modulus10Field || Modulus11Field)
			if (length <= 33)
				lengthOk = true;
			else
				;
		else
			lengthOk = true;
	}
	else
	if (length != 0 && !(isSignedNumericField() || (DBCSOnlyField || DBCSEitherField || DBCSPureField)))
		lengthOk = true;
	return lengthOk;
}
/**
 * Returns the startPos.
 * @return int
 */
public int getStartPos()
{
	return startPos;
}
/**
 * Returns the endPos.
 * @return int
 */
public int getEndPos()
{
	return endPos;
}
/**
 * Returns the length, or the maximum return data length if one is set.
 * @return short
 */
public short getLength()
{
	int maxretdatalen = getMaxReturnDataLength();
	if (maxretdatalen != 0)
		return (short) maxretdatalen;
	else
		return length;
}

/**
 * Returns the length.
 * @return short
 */
public short getDisplayLength()
{
	return  length;
}

/**
 * Returns the unicode field content
 * @return char[]
 */
public char[] getFieldContentsByUnicode()
{
	int length = getLength() / 2;
	char [] result = new char[length];
	int j=0;
    for(int i=0;i<length;i++)
    {
		char c = unicodeChars[startPos+j];
		if (c != (char) (0xFFFF))
		{
			result[i] = c;
			if (CodePage.IsDBCSChar(c, true))
			    ++j;
		}
		else
			i--;
		j++;
	}
	return result;
}
/**
 * Returns the field content
 * @return short[]
 */
public short[] getFieldContents()
{
	short[] result = new short[length];
	if ((EnptuiSelectionField == true) || (EnptuiScrollBarField == true))
	{
		if ((extension != null) && (enptuiindex != -1))
			result = extension.getENPTUIFieldContents(enptuiindex);
		else
			  result = null;
	}
	else
	{
		for (int i = 0; i < length; ++i) {
			result[i] = (short) screenChars[startPos + i];
		}
	}
	return result;
}

/**
 * Returns the position just past the last character of the field
 * that is neither blank nor null, scanning back towards scanTill.
 * @param scanTill int
 * @param len int
 * @return int
 */
public int getEndPosition(int scanTill, int len)
{
	int endcol = endPos;
	int sp, cp;
	if (isDBCSOnlyField()
		|| (isDBCSEitherField()
			&& isEitherFieldDBCSOn())) {
			sp = startPos + 1;
			cp = endPos - 1;
	}
	else
	{
		sp = startPos;
		cp = endPos;
	}

	// keep the scan range inside the field
	if (sp > cp && endcol < sp && endcol > cp)
		endcol = cp;
	else
		if (sp <= cp && (endcol < sp || endcol > cp))
			endcol = cp;

	if (sp > cp && scanTill < sp && scanTill > cp)
		scanTill = sp;
	else
		if (sp <= cp && (scanTill < sp || scanTill > cp))
			scanTill = sp;

	int i;
	for (i = endcol; i != scanTill; i--)
		if (screenChars[i] != (short) 0x40
			&& screenChars[i] != 0) // 'NULL
			return ((i != endcol) ? i + 1 : i);
	return i;
}
/**
 * Sets the ffw.
 * @param ffw short
 */
void setFfw(short ffw) {
	this.ffw = ffw;
}
/**
 * Returns the ffw.
 * @return short
 */
short getFfw() {
	return ffw;
}
/**
 * Returns the next field in the resequence list.
 * @return short
 */
short getNextResequence() {
	return nextResequence;
}
/**
 * set MDT ON
 */
public void setMDT()
{
	ffw |= 0x800;
}
/**
 * set MDT OFF. namely, normal MDT
 */
void clearMDT()
{
	if (isMDTField())
		ffw &= 0xf7ff;
}

public boolean isOutOfField(int pos) {
	boolean result = false;
	if (pos < startPos || pos > endPos)
		result = true;
	return result;
}

public boolean isByPassField()
{
	boolean Field = false;
	if ((ffw & 0x2000) == 0x2000)
		Field = true;
	if (EnptuiScrollBarField)
		Field = true;
	return Field;
}
public boolean isDupFieldMarkEnableField()
{
	boolean Field = false;
	if ((ffw & 0x1000) == 0x1000)
		Field = true;
	return Field;
}
public boolean isMDTField()
{
	boolean Field = false;
	if ((ffw & 0x800) == 0x800)
		Field = true;
	return Field;
}
public boolean isAlphaOnlyField()
{
	boolean Field = false;
	if ((ffw & 0x400) == 0 && (ffw & 0x200) == 0 && (ffw & 0x100) == 0x100)
		Field = true;
	return Field;
}
public boolean isNumericOnlyField()
{
	boolean Field = false;
	if ((ffw & 0x400) == 0 && (ffw & 0x200) == 0x200 && (ffw & 0x100) == 0x100)
		Field = true;
	return Field;
}
public boolean isKanaShiftField()
{
	boolean Field = false;
	if ((ffw & 0x400) == 0x400 && (ffw & 0x200) == 0 && (ffw & 0x100) == 0)
		Field = true;
	return Field;
}
public boolean isBidiRightToLeftField()
{
	boolean Field = false;
	if ((ffw & 0x400) == 0x400 && (ffw & 0x200) == 0 && (ffw & 0x100) == 0)
		Field = true;
	return Field;
}
public boolean isDigitsOnlyField()
{
	boolean Field = false;
	if ((ffw & 0x400) == 0x400 && (ffw & 0x200) == 0 && (ffw & 0x100) == 0x100)
		Field = true;
	return Field;
}
public boolean isIOFieldField()
{
	boolean Field = false;
	if ((ffw & 0x400) == 0x400 && (ffw & 0x200) == 0x200 && (ffw & 0x100) == 0)
		Field = true;
	return Field;
}
public boolean isSignedNumericField()
{
	boolean Field = false;
	if ((ffw & 0x400) == 0x400 && (ffw & 0x200) == 0x200 && (ffw & 0x100) == 0x100)
		Field = true;
	return Field;
}
public boolean isAutoEnterField()
{
	boolean Field = false;
	if ((ffw & 0x80) == 0x80)
		Field = true;
	return Field;
}

public boolean isFieldExitRequiredField()
{
	boolean Field = false;
	if ((ffw & 0x40) == 0x40)
		Field = true;
	return Field;
}

public boolean isFieldExitRequired()
{
	boolean Field = false;
	if (isFieldExitRequiredField()
		|| isRightAdjustBlankFillField()
		|| isRightAdjustZeroFillField()
		|| isSignedNumericField())
		Field = true;
	return Field;
}

public boolean isMonocaseField()
{
	boolean Field = false;
	if ((ffw & 0x20) == 0x20)
		Field = true;
	return Field;
}
public boolean isMandatoryEntryField()
{
	boolean Field = false;
	if ((ffw & 0x8) == 0x8)
		Field = true;
	return Field;
}
public boolean isRightAdjustZeroFillField()
{
	boolean Field = false;
	if ((ffw & 0x4) == 0x4 && (ffw & 0x2) == 0 && (ffw & 0x1) == 0x1)
		Field = true;
	return Field;
}
public boolean isRightAdjustBlankFillField()
{
	boolean Field = false;
	if ((ffw & 0x4) == 0x4 && (ffw & 0x2) == 0x2 && (ffw & 0x1) == 0)
		Field = true;
	return Field;
}
boolean isRightAdjustMixedFill()
{
	boolean Field = false;
	if ((ffw & 0x4) == 0x4 && (ffw & 0x2) == 0x2 && (ffw & 0x1) == 0x1)
		Field = true;
	return Field;
}
public boolean isDBCSOnlyField()
{
	return DBCSOnlyField;
}
public boolean isDBCSEitherField()
{
	return DBCSEitherField;
}
void setEitherFieldDBCSOn(boolean d)
{
	EitherFieldDBCSOn = d;
}
public boolean isDBCSOpenField()
{
	return DBCSOpenField;
}
public boolean isDBCSPureField()
{
	return DBCSPureField;
}
public boolean isEitherFieldDBCSOn()
{
	return EitherFieldDBCSOn;
}
boolean isTransparentField()
{
	return transparentField;
}
public boolean checkMandatoryFillField(int fieldAddr)
{
	return 	checkMandatoryFillField(fieldAddr, false);
}

public boolean checkMandatoryFillField(int fieldAddr, boolean isRootField)
{
	boolean result = true;
	boolean isRootField1st = true;

	if (isRightAdjustMixedFill() && isMDTField()) {

		if (((startPos != fieldAddr) && isRootField) || !isRootField) {
			isRootField1st = false;
		}

		// a partly filled field is only accepted when it is entirely null
		if (!isRootField1st && !hasNoNulls()) {
			result = isAllNull() ? true : false;
		}
	}
	return result;
}
boolean isAllNull()
{
	int sp = startPos;
	int cp = endPos;
	if (isSignedNumericField())
		cp--;
	int i;
	for (i = sp; i <= cp; i++)
	{
		if (screenChars[i] != (short) 0x00)
			break;
	}
	if (i <= cp)
		return false;
	else
		return true;
}
boolean hasNoNulls()
{
	int sp = startPos;
	int cp = endPos;
	if (isSignedNumericField())
		cp--;
	int i;
	for (i = sp; i <= cp; i++)
	{
		if (screenChars[i] == (short) 0x00)
			break;
	}
	if (i <= cp)
		return false;
	else
		return true;
}
public boolean isFieldExitReqFlag()
{
	return fieldExitReqFlag;
}
public boolean checkAlphaOnlyChar(char code)
{
	boolean allowed = true;
	if ( !( Character.isUpperCase(code) ||
			Character.isLowerCase(code) ||
			code == ' ' ||
			code == ','	||
			code == '-'	||
			code == '.'	) )
		allowed = false;
	return allowed;
}
public boolean checkNumericOnlyChar(char code)
{
	boolean allowed = true;
	if ( !( Character.isDigit(code) ||
			code == ' ' ||
			code == ','	||
			code == '-'	||
			code == '.'	||
			code == '+'	) )
		allowed = false;
	return allowed;
}
public boolean checkKanaShiftChar(char code)
{
	boolean allowed = true;
	return allowed;
}
public boolean checkDigitsOnlyChar(char code)
{
	boolean allowed = true;
	if ( !( Character.isDigit(code) ||
			code == (short) 0x00	) )
		allowed = false;
	return allowed;
}
public boolean checkBidiChar(char code)
{
	boolean allowed = true;
	if ( !( (code >= '\u0621' && code <= '\u0652') ||  //arabic and number
			(code >= '\ufe70' && code <= '\ufefc' ) ||
			code == '\u060c'	||  //comma
			(code >= '\u05d0' && code <= '\u05ea' ) ) ) //hebrew
		allowed = false;
	return allowed;
}

public boolean checkArabicNum(char code)
{
	boolean allowed = true;
	if ( ! (code >= '\u0660' && code <= '\u0669' ))
		allowed = false;
	return allowed;
}

public boolean checkModulusField(char[] system0)
{
	boolean allowed = true;
	if (Modulus10Field == false && Modulus11Field == false)
		return allowed;

	int calLength;
	calLength = length;

	if (isSignedNumericField())
		calLength--;

	int cp = isSignedNumericField() ? endPos - 1 : endPos;

	char code = system0[cp];
	char checkBit = 0;
	if (calLength > 1) {
		checkBit = (char) (code & 0x000F);
		if (checkBit > '\u0009')
			checkBit = '\u0000';

		calLength--;
		allowed = checkModulusSum(system0, calLength, checkBit);
	}

	return allowed;
}

boolean checkModulusSum(char[] system0, int calLength, char checkBit)
{
	boolean allowed = true;
	char code, calc;
	int sp = startPos;
	int calcweight = 0;
	int modulus = Modulus10Field? 10: 11;

	int sum = 0;
	short weight = 1;
	char sumcheck = checkBit;

	while (calLength != 0) {
		sumcheck |= system0[sp + calLength - 1];
		code = system0[sp + calLength - 1];
		calc = (char) (code & 0x000F);
		if (calc > '\u0009')
			calc = '\u0000';
		//Modulus10
		if (Modulus10Field) {
			if (weight == 1) {
				weight = 2;
				calcweight = calc;
				if (calcweight > 4)
					sum -= 9;
			}
			else
				weight = 1;
		}
		//Modulus 11
		else {
			if (weight == 7)
				weight = 2;
			else
				weight++;
		}
		sum += weight * calc;

		calLength--;
	}

	if ((sumcheck & 0x000F) == 0)
		return true;

	int remainder;
	remainder = sum % modulus;
	if (remainder == 0) {
		if (checkBit != 0x00)
			allowed = false;
	}
	else {
		if (remainder + checkBit != modulus)
			allowed = false;
	}

	return allowed;
}
void setScreenChars(char[] system0)
{
	screenChars = system0;
}
/*------------------------------------------------------------------
 *  restore fieldExitReqFlag
 *------------------------------------------------------------------
 */        
public void setFieldExitReqFlag(boolean restore) {
	fieldExitReqFlag = restore;
}
boolean validateAttributes() {
	boolean result = true;
	if (ContField == true) {
		if (ContFieldSegment < 1 && ContFieldSegment > 3) 
			result = false;
		else
		if (isRightAdjustMixedFill() || Modulus10Field || Modulus11Field
			|| isSignedNumericField() || isRightAdjustBlankFillField()
			|| isRightAdjustZeroFillField() || nextResequence != 0
			|| (startPos / cols)
				< (endPos / cols))
			result = false;
	} else
	if (WrapField == true) {
		if (isRightAdjustMixedFill() || Modulus10Field || Modulus11Field
			|| isSignedNumericField() || isRightAdjustBlankFillField()
			|| isRightAdjustZeroFillField()
			|| isIOFieldField() || isNumericOnlyField() || isDigitsOnlyField()
			|| isDupFieldMarkEnableField())
			result = false;
		else {
			// a 1920 character screen is 24 x 80
			if (screenChars.length == 1920)
				cols = 80;
			else
				cols = 132;
			if (startPos % cols + length <= cols)
				WrapField = false;
		}
					
	} else
	if (HiLightField == true) {
		if ((cursorInvisible == true && !isIOFieldField()) || isByPassField()
			|| startPos == 0) {
			HiLightField = false;
		}
	}
					
	return result;
}
/**
 * Returns the ContField.
 * @return boolean
 */
public boolean isContField()
{
	return ContField;
}
/**
 * Returns the WrapField.
 * @return boolean
 */
public boolean isWordWrapField()
{
	return WrapField;
}
/**
 * Returns the CursorProgField.
 * @return boolean
 */
boolean isCursorProgField() {
	return CursorProgField;
}
/**
 * Checks if this field, or the first field of its continued field, is highlighted.
 * @return boolean
 */
boolean isHighlighted() {
	boolean result = false;
	if (HiLightField)
		result = true;
	else
	if (ContField1st != null && ContField1st != this && ContField1st.isHighlighted())
		result = true;
	return result;
}
/**
 * check if the filed is a pointing device field
 * @return boolean
 *
 */
public boolean isPointerDeviceField() {
	return PointerField;
}
/**
 * Returns the cursorInvisible.
 * @return boolean
 */
boolean isCursorInvisible() {
	return cursorInvisible;
}
/**
 * Sets the orgCursorPos.
 * @param orgCursorPos int
 */
void setOrgCursorPos(int orgCursorPos) {
	this.orgCursorPos = orgCursorPos;
}
/**
 * Returns the orgCursorPos.
 * @return int
 */
int getOrgCursorPos() {
	return orgCursorPos;
}
/**
 * Returns the attr4HiLight.
 * @return short
 */
public short getAttributeForHiLight() {
	return attr4HiLight;
}
/**
 * Saves the original attribute.
 * @param orgAttr4Hi short
 */
public void saveAttributeForHiLight(short orgAttr4Hi) {
	this.orgAttr4Hi = orgAttr4Hi;
}
/**
 * Returns the saved original attribute.
 * @return short
 */
public short restoreAttributeForHiLight() {
	return orgAttr4Hi;
}
/**
 * Returns the aidForPointer.
 * @return short
 */
public short getAIDCodeForPointer() {
	return aidForPointer;
}
/**
 * Returns the nextField2Progress.
 * @return int
 */
public int getNextFieldToProgress() {
	return nextField2Progress;
}
/**
 * Returns the ContFieldSegment.
 * @return int
 */
int getContFieldSegment() {
	return ContFieldSegment;
}
/**
 * Copies the attributes of the first field of a continued field.
 * @param f Field5250
 */
void inheritFrom(Field5250 f) {
	ContField1st = f;

	ffw = f.getFfw();
	transparentField = f.isTransparentField();
	DBCSOnlyField = f.isDBCSOnlyField();
	DBCSPureField = f.isDBCSPureField();
	DBCSEitherField = f.isDBCSEitherField();
	DBCSOpenField = f.isDBCSOpenField();
	EitherFieldDBCSOn = f.isEitherFieldDBCSOn();

	WrapField = f.isWordWrapField();
	CursorProgField = f.isCursorProgField();
	HiLightField = f.isHighlighted();
	PointerField = f.isPointerDeviceField();

	nextField2Progress = f.getNextFieldToProgress();
	attr4HiLight = f.getAttributeForHiLight();
	orgAttr4Hi = f.restoreAttributeForHiLight();
	orgCursorPos = f.getOrgCursorPos();
	cursorInvisible = f.isCursorInvisible();
	aidForPointer = f.getAIDCodeForPointer();
}
/**
 * Returns the ContField1st.
 * @return Field5250
 */
public Field5250 get1stContField() {
	return ContField1st;
}
public int getENPTUIConstructIndex()
{
	return enptuiindex;
}
public void setENPTUIConstructIndex(int enptuiIndex1)
{
	enptuiindex = enptuiIndex1;
}
public boolean isENPTUISelectionField()
{
	return EnptuiSelectionField;
}
public boolean isENPTUIScrollBarField()
{
	return EnptuiScrollBarField;
}
boolean isInField(int cursorPosition)
{
	boolean inField = false;
	if ((EnptuiScrollBarField == true) || (EnptuiSelectionField == true))
	{
		if ((extension != null) && (enptuiindex != -1))
			inField = extension.checkInBounds(enptuiindex, cursorPosition);
	}
	else
	{
		if (cursorPosition >= startPos && cursorPosition <= endPos)
			inField = true;
	}
	return inField;
}
/**
 * Keyboard input goes into the field: it is no ENPTUI selection or scroll bar field.
 */
boolean isInputField()
{
	return !EnptuiSelectionField && !EnptuiScrollBarField;
}
void setExtension(Extension5250Interface ext5250)
{
	extension = ext5250;
}

	public boolean isUnicodeField(){
		if(ccsid_1stByte == 0 && ccsid_2ndByte == 0){
			return false;
		}
		return true;
	}

	public int getCCSID(){
		return (ccsid_1stByte<<8 | ccsid_2ndByte );
	}

	public int getMaxReturnDataLength(){
		return (maxReturnDataLength_1stByte <<8 | maxReturnDataLength_2ndByte );
	}

}
