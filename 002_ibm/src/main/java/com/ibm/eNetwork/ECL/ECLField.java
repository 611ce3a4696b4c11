package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.trace.ECLLogInterface;
import com.ibm.eNetwork.HOD.common.CodePage;

import org.ohio.iOhioField;
import org.ohio.iOhioPosition;

/**
 * The ECLField class represents one field on a given ECL screen.
 * <p>
 * Here is a list of attributes:
 * <dl>
 * <dd> boolean modified - indicates whether the operator has entered data into
 * the field. <p>
 * <dd> boolean protectedField - Indicates whether the field is write protected. <p>
 * <dd> boolean numeric - indicates whether the contents of the field must be
 * numeric ( 0 through 9 ). <p>
 * <dd> boolean display - Indicates whether or not the field can be displayed.
 * If a field is not displayed, the operator cannot see any characters that are
 * entered in to it. <p>
 * <dd> boolean highIntensity - indicates whether the contents of the field are
 * displayed in high intensity mode. <p>
 * <dd> boolean penDetectable - Indicates whether the field is pen detectable. <p>
 * </dl>
 */

public class ECLField implements ECLConstants, iOhioField {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5648-D70"
			+ "\n"
			+ "(C)Copyright IBM Corp. 1996, 2002.  All Rights Reserved"
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication"
			+ "\n"
			+ "or disclosure restricted by GSA ADP Schedule Contract with"
			+ "\n" + "IBM Corp." + "\n\n";

	private ECLPS ps;

	private boolean numeric;

	private boolean display;

	private boolean modified;

	private boolean protectedField;

	private boolean highIntensity;

	private boolean penDetectable;

	protected int StartPos;

	protected int StartRow;

	protected int StartCol;

	protected int EndPos;

	protected int EndRow;

	protected int EndCol;

	protected int FieldLen;

	protected int SesType;

	private char fieldAttribute;

	private boolean DBCSsession;

	private CodePage codepage;

	private char[] TextPlane;

	private char[] RawTextPlane;

	private char[] ColorPlane;

	private char[] ExfieldPlane;

	private char[] DBCSPlane;

	private char[] GridPlane;

	protected String className = this.getClass().getName();

	// =======================================================================
	// variables for Trace and Log
	// =======================================================================
	protected static boolean registered = false;

	protected static boolean trace = false;

	protected ECLLogInterface logRASObj = null;

	/** Trace level. */
	private static int traceLevel = 0;

	/**
	 * Purpose: Constructor - the planes are shared with the owning field list.
	 * 
	 * @param ps
	 *            ps object containing screen which field will sit upon
	 * @param TextPlane
	 *            text plane
	 * @param RawTextPlane
	 *            raw text plane
	 * @param ColorPlane
	 *            color plane
	 * @param ExfieldPlane
	 *            ex-field plane
	 * @param DBCSPlane
	 *            DBCS plane
	 * @param GridPlane
	 *            grid plane
	 */
	protected ECLField(ECLPS ps, char[] TextPlane, char[] RawTextPlane,
			char[] ColorPlane, char[] ExfieldPlane, char[] DBCSPlane,
			char[] GridPlane) {

		if (!registered) {
			registered = true;
		}

		this.ps = ps;
		codepage = this.ps.getCodePage();
		DBCSsession = codepage.IsDBCSsession();

		// initialization
		StartPos = 0;
		StartRow = 0;
		StartCol = 0;
		EndPos = 0;
		EndRow = 0;
		EndCol = 0;
		FieldLen = 0;

		fieldAttribute = 0x00;

		SesType = 0;

		this.TextPlane = TextPlane;
		this.RawTextPlane = RawTextPlane;
		this.ColorPlane = ColorPlane;
		this.ExfieldPlane = ExfieldPlane;
		this.DBCSPlane = DBCSPlane;
		this.GridPlane = GridPlane;

	}

	/**
	 * Purpose: set field information based upon field attribute byte. Differs
	 * depending on whether VT or not.
	 * 
	 * @param Attribute
	 *            field attribute byte
	 */
	protected void setFieldAttribute(char Attribute) {
		short tempAttr = 0;

		this.fieldAttribute = Attribute;

		// session types 1 and 4 use the 3270 attribute byte
		if ((SesType == 1) || (SesType == 4)) {
			fieldAttribute = (char) (fieldAttribute & 0xFF);

			fieldAttribute = (char) (fieldAttribute | 0xc0);

			numeric = 0x10 == (fieldAttribute & 0x10);
			protectedField = 0x20 == (fieldAttribute & 0x20);

			boolean bDisplay = 0x08 == (fieldAttribute & 0x08);
			boolean bIntensify = 0x04 == (fieldAttribute & 0x04);

			display = !bDisplay || !bIntensify;
			highIntensity = bDisplay && !bIntensify;

			penDetectable = bDisplay ^ bIntensify;

			modified = 0x01 == (fieldAttribute & 0x01);

		} else if (SesType == 2) {
			// VT attribute byte: bits 1-3 encode numeric, 0x40 display,
			// 0x20 protected, 0x10 high intensity, 0x01 modified
			tempAttr = (short) (fieldAttribute);

			tempAttr &= 0x000E;
			numeric = tempAttr == 0x4 || tempAttr == 0x6 || tempAttr == 0xA
					|| tempAttr == 0xE ? true : false;

			protectedField = 0x20 == (fieldAttribute & 0x20);

			display = 0x40 == (fieldAttribute & 0x40);

			highIntensity = 0x10 == (fieldAttribute & 0x10);

			penDetectable = false;
			modified = 0x01 == (fieldAttribute & 0x01);
		}
	}

	/** Get raw start position of current field. */
	protected int getStartFieldPos() {
		return (FieldLen == 0) ? StartPos : StartPos - 1;
	}

	/** Get start position of current field (1-up). */
	public int GetStart() {
		return StartPos;
	}

	/** Get row where field starts (1-up). */
	public int GetStartRow() {
		return StartRow;
	}

	/** Get column where field starts (1-up). */
	public int GetStartCol() {
		return StartCol;
	}

	/** Get end position of current field (1-up). */
	public int GetEnd() {
		return EndPos;
	}

	/** Get row where field ends (1-up). */
	public int GetEndRow() {
		return EndRow;
	}

	/** Get column where field ends (1-up). */
	public int GetEndCol() {
		return EndCol;
	}

	/**
	 * Get length of field.
	 * 
	 * @return number of characters in field.
	 */
	public final int GetLength() {
		return FieldLen;
	}

	/**
	 * Get the screen data from the given plane trimmed for the size of the
	 * field. The field may be larger than the user's buffer size that is passed
	 * in as a parameter of this method.<BR>
	 * In this case the results are truncated and no errors are reported. The
	 * input buffer may <i>also</i> be larger than the field itself.
	 * 
	 * @param buffer
	 *            - the user specified buffer to hold the results.
	 * @param nbuf
	 *            - the size of the user's buffer.
	 * @param plane
	 *            - the screen plane to retrieve the data from { Text | Color |
	 *            RawText | Exfield | Grid | DBCS }. Note: If buffer is null,
	 *            ECLErr ECL0011 is thrown; if nbuf is not positive or the plane
	 *            value doesn't exist, ECLErr ECL0010 is thrown.
	 * @return On success, returns the minimum of the field size and the user's
	 *         buffer size.
	 * @exception ECLErr
	 *                See error code E0000 in @ECLErr table.
	 */
	public int GetScreen(char[] buffer, int nbuf, int plane) throws ECLErr {
		int startPlanePos = StartPos - 1;
		int maxcopy = 0;

		if (buffer == null) {
			throw new ECLErr(className + ":10", "ECL0011", String
					.valueOf(1));
		}

		if (nbuf <= 0) {
			throw new ECLErr(className + ":1", "ECL0010", String.valueOf(2),
					String.valueOf(nbuf));
		}

		maxcopy = Math.min(buffer.length, nbuf);
		maxcopy = Math.min(maxcopy, FieldLen);

		switch (plane) {
		case 1: // text
			copyPlane(TextPlane, startPlanePos, buffer, maxcopy);
			// NULL terminate the string
			buffer[Math.min(buffer.length - 1, maxcopy)] = '\u0000';
			break;
		case 2: // color
			copyPlane(ColorPlane, startPlanePos, buffer, maxcopy);
			break;
		case 32: // extended field
			copyPlane(ExfieldPlane, startPlanePos, buffer, maxcopy);
			break;
		case 256: // raw text
			copyPlane(RawTextPlane, startPlanePos, buffer, maxcopy);
			break;
		case 8: // grid
			if (DBCSsession) {
				copyPlane(GridPlane, startPlanePos, buffer, maxcopy);
			} else
				maxcopy = 0;
			break;
		case 4: // DBCS
			if (DBCSsession) {
				copyPlane(DBCSPlane, startPlanePos, buffer, maxcopy);
			} else
				maxcopy = 0;
			break;

		default:
			throw new ECLErr(className + ":1", "ECL0010", String.valueOf(3),
					String.valueOf(plane));
		} // END of switch

		return maxcopy;
	}

	/**
	 * Get the text of the field with DBCS characters compressed: a DBCS
	 * character occupies two screen positions but is copied only once.
	 * <p/>
	 * If the buffer is smaller than the field the result is truncated and no
	 * exception is thrown. Note: A call to this method on a non-DBCS session is
	 * the same as calling the method GetScreen(strBuffer, bufLen,
	 * ECLSession.Text)
	 * 
	 * @param strBuffer
	 *            - the user specified array to hold the results
	 * @param bufLen
	 *            - the size of the user's buffer
	 * @return The number of characters copied.
	 * @exception ECLErr
	 *                See error code E0000 in @ECLErr table.
	 */
	public synchronized int GetString(char[] strBuffer, int bufLen)
			throws ECLErr {
		int retval = 0;
		int k = 0;
		char[] textBuffer;

		if (strBuffer == null) {
			throw new ECLErr(className + ":10", "ECL0011", String
					.valueOf(1));
		}

		// Check for bufLen valid
		if (bufLen <= 0) {
			throw new ECLErr(className + ":1", "ECL0010", String.valueOf(2),
					String.valueOf(bufLen));
		}

		textBuffer = new char[strBuffer.length];

		if (DBCSsession) {
			int tlen = 0;
			// get the text of the field
			try {
				tlen = GetScreen(textBuffer, bufLen, 1);
			} catch (ECLErr e) {
			}

			for (int i = 0; i < tlen; i++, k++) {
				strBuffer[k] = textBuffer[i];
				if (CodePage.IsDBCSChar(textBuffer[i])) {
					i++;
				}
			}

			// NULL terminate the string
			strBuffer[Math.min(strBuffer.length - 1, k)] = '\u0000';

			retval = k;
		} else {
			// non-DBCS session, just return the text plane
			try {
				retval = GetScreen(strBuffer, bufLen, 1);
			} catch (ECLErr e) {
			}
		}

		return retval;
	}

	private void copyPlane(char[] plane, int startPlanePos, char[] buffer,
			int maxcopy) {
		int screensize = ps.GetSize() - 1;

		if ((startPlanePos + maxcopy) > screensize) {
			// we have to break this up into two pieces
			int part1 = (screensize - startPlanePos) + 1;
			int part2 = maxcopy - part1;
			System.arraycopy(plane, startPlanePos, buffer, 0, part1);
			System.arraycopy(plane, 0, buffer, part1, part2);
		} else {
			System.arraycopy(plane, startPlanePos, buffer, 0, maxcopy);
		}
	}

	/**
	 * Set the text string into the current field.
	 * <ul>
	 * <li> The field is cleared before the text is written.
	 * <li> If the length of <i> s </i> is greater than the field length, the
	 * string is truncated.
	 * <li> Throws ECLErr ECL0003 if the field is protected.
	 * </ul>
	 * 
	 * @param s
	 *            - user supplied string to be placed into the field on the host
	 *            screen.
	 * @exception ECLErr
	 *                See error code E0000 in @ECLErr table.
	 */
	public void SetText(String s) throws ECLErr {
		String text;

		if (IsProtected()) {
			throw new ECLErr(className + ":2", "ECL0003", String
					.valueOf(StartPos));
		}

		// first truncate the field if we have to.
		text = s.substring(0, Math.min(s.length(), FieldLen));

		try {
			// first we erase all the characters in the field
			ps.setToNull(StartPos - 1, EndPos - 1);
			// set the text into the ps
			ps.SetText(text, StartPos);
		} catch (ECLErr e) {
		}
	}

	/**
	 * Similar to SetText(String str). In a DBCS session every DBCS character
	 * of the string is doubled, because it occupies two screen positions,
	 * before the result is passed to SetText().
	 * <p/>
	 * Notes: If this API is invoked in a non-DBCS session, this API behaves the
	 * same as SetText()
	 * <p/>
	 * 
	 * @param str
	 *            user supplied string to be placed into the field on the host
	 *            screen.
	 * 
	 * @exception ECLErr
	 *                See error code E0000 in @ECLErr table. Throws ECLErr
	 *                ECL0003 if the field is protected.
	 */
	public void SetString(String str) throws ECLErr {
		int length;
		StringBuffer changeStr;

		if (ps.getCodePage().IsDBCSsession()) {
			length = str.length();
			changeStr = new StringBuffer();

			for (int i = 0; i < length; i++) {
				changeStr.append(str.charAt(i));
				// a DBCS char takes two positions, so repeat it
				if (ps.getCodePage().IsDBCSChar(str.charAt(i))) {
					changeStr.append(str.charAt(i));
				}

			}
			SetText(new String(changeStr));
		}
		// non DBCS str. Equivalent to SetText(str)
		else {
			SetText(str);
		}
	}

	/**
	 * Determine if any of the characters within the current field have changed
	 * from their original value.
	 * 
	 * @return boolean value
	 * <ul>
	 * <li> <b>true</b> - if any of the characters within the field have changed
	 * from the original field values.
	 * <li> <b>false</b> - if no characters within the field have changed from
	 * the original field values.
	 * </ul>
	 */
	public final boolean IsModified() {
		return modified;
	}

	/**
	 * Check to see if the field is protected ( non-input capable ).
	 * 
	 * @return boolean value - <b>true</b> if the field is protected.
	 */
	public final boolean IsProtected() {
		return protectedField;
	}

	/**
	 * Indicates whether the current field is numeric ( Possible contents = 0
	 * through 9 ).
	 */
	public boolean IsNumeric() {
		return numeric;
	}

	/**
	 * Indicates whether field is set to high intensity.
	 * 
	 * @return boolean value - <b>true</b> if the field is high intensity.
	 */
	public boolean IsHighIntensity() {
		return highIntensity;
	}

	/**
	 * Get whether field is "pen detectable." Only session type 1 reports pen
	 * detectability; all other sessions return "false."
	 * 
	 * @return boolean value - <b> true </b> if the field is "pen detectable."
	 */
	public final boolean IsPenDetectable() {
		if (SesType == 1)
			return penDetectable;
		else
			return false;
	}

	/**
	 * Get whether field is displayable - in other words whether field is not
	 * hidden.
	 * 
	 * @return boolean value - <b> true </b> if the field is displayable.
	 */
	public final boolean IsDisplay() {
		return display;
	}

	/**
	 * Return the raw attribute byte for the field.
	 * 
	 * @return byte value of field attribute.
	 */
	public final short GetAttribute() {
		return (short) fieldAttribute;
	}

	// Methods required to satisfy the iOhioField interface

	public iOhioPosition getStart() {
		return new iOhioPosition(GetStartRow(), GetStartCol());
	}

	public iOhioPosition getEnd() {
		return new iOhioPosition(GetEndRow(), GetEndCol());
	}

	public int getLength() {
		return GetLength();
	}

	public int getAttribute() {
		return (int) GetAttribute();
	}

	public boolean isModified() {
		return IsModified();
	}

	public boolean isProtected() {
		return IsProtected();
	}

	public boolean isNumeric() {
		return IsNumeric();
	}

	public boolean isHighIntensity() {
		return IsHighIntensity();
	}

	public boolean isPenSelectable() {
		return IsPenDetectable();
	}

	public boolean isHidden() {
		return !IsDisplay();
	}

	public String getString() {

		String retVal = null;
		char[] cstring = new char[FieldLen + 1];

		int ret = 0;

		try {
			ret = GetScreen(cstring, FieldLen, 1);
		} catch (ECLErr e) {
		}

		if (ret > 0) {
			// drop the NULL terminator
			char[] cstring2 = new char[FieldLen];
			System.arraycopy(cstring, 0, cstring2, 0, FieldLen);
			retVal = new String(cstring2);
		}

		return retVal;
	}

	public void setString(String string) {
		try {
			SetText(string);
		} catch (ECLErr e) {
		}
	}

	public char[] getData(int plane) {
		char[] retVal = null;

		// plane 8 is served from the extended field plane
		if (plane == 8)
			plane = 32;

		// if text we have to make room for it NULL terminate
		if (plane == 1) {
			retVal = new char[FieldLen + 1];
		} else {
			retVal = new char[FieldLen];
		}

		try {
			GetScreen(retVal, FieldLen, plane);
		} catch (ECLErr e) {
		}

		if (plane == 1) {
			char[] cstring2 = new char[FieldLen];
			System.arraycopy(retVal, 0, cstring2, 0, FieldLen);
			return cstring2;
		}

		return retVal;
	}

	public String getOhioVersion() {
		return "OHIO 1.0";
	}

	public String getVendorName() {
		return "IBM";
	}

	public String getVendorProductVersion() {
		return "Host On-Demand 4.0";
	}

	public Object getVendorObject() {
		return this;
	}

	/**
	 * Purpose: Set trace level. Has no effect.
	 * 
	 * @param level
	 *            trace level
	 */
	public static void setTraceLevel(Integer level) {
	}

	public static Integer getTraceLevel() {
		return new Integer(traceLevel);
	}
}
