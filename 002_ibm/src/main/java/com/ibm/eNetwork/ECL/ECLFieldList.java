package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.trace.ECLLogInterface;
import com.ibm.eNetwork.HOD.common.CodePage;

import java.util.Vector;

import org.ohio.iOhioField;
import org.ohio.iOhioFields;
import org.ohio.iOhioPosition;

/**
 * The ECLFieldList class represents the field list.
 * <p>
 * The field list is a snapshot of the fields of the presentation space taken
 * at the last call to Refresh. Changes to the presentation space are not
 * reflected in the list until it is refreshed again.
 * </p>
 */
public class ECLFieldList extends Vector implements ECLConstants, iOhioFields {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5648-D70"
			+ "\n"
			+ "(C)Copyright IBM Corp. 1996, 2002.  All Rights Reserved"
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication"
			+ "\n"
			+ "or disclosure restricted by GSA ADP Schedule Contract with"
			+ "\n" + "IBM Corp." + "\n\n";

	// cols bound
	private int Columns;

	// rows bound
	private int Rows;

	// total size of ps
	private int Size;

	// connection type of the parent session
	private int connType;

	// session to which ps is attached
	private ECLSession session;

	// ps to which fields are drawn from
	private ECLPS ps;

	// codepage object
	private CodePage codepage;

	// internal boolean to indicate we are in a DBCS session
	private boolean DBCSsession = false;

	// field filter for the fieldList
	private int filter = 0;

	// Hold onto all the ps information shared by the fields
	protected char[] TextPlane = null;

	protected char[] RawTextPlane = null;

	protected char[] ColorPlane = null;

	protected char[] FieldPlane = null;

	protected char[] ExfieldPlane = null;

	protected char[] DBCSPlane = null;

	protected char[] GridPlane = null;

	protected String className = this.getClass().getName();

	// =======================================================================
	// variables for Trace and Log
	// =======================================================================
	protected static boolean trace = false;

	protected ECLLogInterface logRASObj = null;

	/** Trace level. */
	private static int traceLevel = 0;

	// ============================================================
	// Constructors
	// ============================================================
	protected ECLFieldList(int planeflags, ECLSession session, int filter)
			throws ECLErr {

		// The initial capacity of 3 * rows and the increment of 10 are only sizing guesses.
		// Refresh still calls ensureCapacity with the real count.
		super(3 * session.GetPS().GetRows(), 10);

		this.session = session;

		// have to grab the ps before we estimate field count
		ps = this.session.GetPS();

		// set the codePage object
		codepage = this.session.getCodePage();

		// determine if we have a DBCS Session and act accordingly
		DBCSsession = codepage.IsDBCSsession();

		// get the connType
		connType = session.GetConnType();

		// indicate we have no planes allocated YET
		Size = 0;

		// we store our filter for evaluation
		this.filter = filter;

		// create the model that all the ECLFields share, call Refresh
		// with the passed in plane flags
		Refresh(planeflags);
	}

	/**
	 * Private helper method for Refresh() and constructor. Don't get any more
	 * planes than you need!!
	 * 
	 * @param planeflags
	 *            plane flags.
	 */
	private void allocatePlanes(int planeflags) {
		// save size before we refresh with new size
		int ps_size = Size;

		// update ps object values
		synchronized (ps) {
			// Rows, Columns and Size are read under the ps lock so that the three stay consistent
			// with each other.
			Columns = ps.GetCols();
			Rows = ps.GetRows();
			Size = ps.GetSize();
		}

		// resize the planes if the current ps size is > than the
		// old size; otherwise the planes are reused
		if (Size > ps_size) {
			// the TextPlane needs the ps size plus one because positions
			// are 1 up rather than 0 up
			TextPlane = new char[Size + 1];

			// we will need the + 1 size here too
			FieldPlane = new char[Size + 1];

			// Optional planes are created only when their flag is set. loadPlanes still creates a
			// missing one later when a later refresh asks for it.
			if ((planeflags & 0x02) == 0x02)
				ColorPlane = new char[Size];

			// do the exField plane
			if ((planeflags & 0x20) == 0x20)
				ExfieldPlane = new char[Size];

			// now the raw textPlane
			if ((planeflags & 0x100) == 0x100)
				RawTextPlane = new char[Size];

			// DBCS sessions also need the DBCS and grid planes
			if (DBCSsession) {
				// These two planes are created only for DBCS sessions. ECLField reads them only
				// when DBCSsession is true.
				DBCSPlane = new char[Size];
				GridPlane = new char[Size];
			}
		}
	} // END of allocatePlanes

	/**
	 * Purpose: public refresh - default flag is text plane only.
	 */
	public void Refresh() throws ECLErr {
		Refresh(1);
	}

	/**
	 * Purpose: re-creates the field list from the current screen. The list is
	 * cleared and rebuilt one field at a time; fields of length zero are kept
	 * only when no filter was given.
	 * 
	 * @param planeflags
	 *            bit field containing flags to indicate which additional planes
	 *            to retrieve during Refresh. Must be non-zero and not greater
	 *            than 319.
	 */
	public void Refresh(int planeflags) throws ECLErr {

		int startPos = 0;
		int tFieldCount = 0;
		ECLField pField = null;

		// Validate our incoming bitSet
		if (planeflags == 0 || planeflags > 319) {
			// 319 is 0x13F, which is bits 0x01, 0x02, 0x04, 0x08, 0x10, 0x20 and 0x100 set
			// together. Any larger value is rejected. Zero is rejected as well.
			throw new ECLErr(className + ":0", "ECL0010", String.valueOf(1),
					String.valueOf(planeflags));
		}

		// clear out list in prep for the new data
		super.removeAllElements();

		// Loading the planes and building the fields happen under the ps lock. This way every
		// field in one refresh is taken from the same screen state.
		synchronized (ps) {

			// this fills out TextPlane, ColorPlane, et.al.
			loadPlanes(planeflags);

			// count the field attribute positions
			for (int i = 1; i <= Size; i++) {
				// Only the non-zero entries at positions 1..Size count as attribute bytes. Slot 0
				// is handled separately by the bootstrap below.
				if (FieldPlane[i] != 0)
					tFieldCount++;
			}

			// Boot strap the field count
			if (FieldPlane[1] == 0) {
				// Scan back from the end for the last attribute byte. The field it starts
				// continues through position 1, so its attribute is copied to slot 0 and a field
				// starting there is created first.
				int i = Size;
				while (i > 0 && FieldPlane[i] == 0) {
					i--;
				}
				// check to see if we are completely empty - if so use a
				// default attribute byte
				if (FieldPlane[i] == 0)
					FieldPlane[0] = '\u00c0';
				else
					// the field wrapping around the screen end starts at
					// position 0
					FieldPlane[0] = FieldPlane[i];

				// account for the extra field at position 0
				tFieldCount++;

				// we start real field evaluation at 0 due to the above fix
				startPos = 0;
			} else {
				// all is consistent, good StartingPoint
				startPos = 1;
			}

			// This is only a capacity hint. Fields of length zero that the filter drops still add
			// to tFieldCount.
			super.ensureCapacity(tFieldCount);

			// process the FieldPlane and create the list - single loop
			while (startPos <= Size) {
				int tStart = startPos;
				int tNext = 0;

				// the field is not valid at this start point
				if (FieldPlane[tStart] == 0) {
					startPos++;
					continue;
				}

				// get the end of the current field
				tNext = startPos + 1;
				// tNext stops at the next attribute or at Size + 1. For the last field this makes
				// EndPos equal Size, so it never wraps past the screen end.
				while (tNext <= Size && FieldPlane[tNext] == 0) {
					tNext++;
				}

				// Created our temp structure
				pField = new ECLField(ps, TextPlane, RawTextPlane, ColorPlane,
						ExfieldPlane, DBCSPlane, GridPlane);

				// set the environment for the field
				pField.SesType = connType;
				pField.setFieldAttribute(FieldPlane[tStart]);

				// When the next attribute byte sits right after this one, the field has no data
				// positions. It is then recorded at its attribute position with length 0, and
				// getStartFieldPos returns StartPos unchanged for it.
				if (tNext == (tStart + 1)) {
					// we have an empty field in the buffer
					pField.StartPos = tStart;
					pField.EndPos = tStart;
					pField.FieldLen = 0;
				} else {
					// Data starts one past the attribute byte. For example, attributes at 10 and
					// 15 give StartPos 11, EndPos 14 and FieldLen 4.
					pField.StartPos = tStart + 1;
					pField.EndPos = tNext - 1;
					pField.FieldLen = (pField.EndPos - pField.StartPos) + 1;
				}

				pField.StartRow = ps.ConvertPosToRow(pField.StartPos);
				pField.StartCol = ps.ConvertPosToCol(pField.StartPos);

				pField.EndRow = ps.ConvertPosToRow(pField.EndPos);
				pField.EndCol = ps.ConvertPosToCol(pField.EndPos);

				// Add the field unless it is empty and a filter is set
				if (pField.FieldLen != 0 || filter == 0)
					super.addElement(pField);

				// update the main loop
				startPos = tNext;
			} // End of main while
		} // End of synchronized
	} // End of Refresh

	/**
	 * Purpose: returns the number of fields in the List.
	 */
	public int GetFieldCount() {
		return elementCount;
	}

	/**
	 * Purpose: returns the first field in the field list satisfying the
	 * filterflag. A value of 0 will get you the first field in the field list,
	 * given any filterflag values will be the first field fulfilling those
	 * conditions
	 * 
	 * @param filterflag
	 *            filter for field list
	 * @return first field with filter based upon filterflag
	 */
	public ECLField GetFirstField(int filterflag) {
		return findFrom(filterflag, null);
	}

	/**
	 * Purpose: get first field, no filtering.
	 * 
	 * @return first field
	 */
	public ECLField GetFirstField() {
		return GetFirstField(0);
	}

	/**
	 * Purpose: returns the next field in the field list satisfying the
	 * filterflag. A value of 0 will get you the next field in the field list,
	 * given any filterflag values will be the next field fulfilling those
	 * conditions
	 * 
	 * @param pField
	 *            current field.
	 * @param filterflag
	 *            filter for field list
	 * @return next field with filter based upon filterflag
	 */
	public ECLField GetNextField(ECLField pField, int filterflag) {
		return findFrom(filterflag, pField);
	}

	/**
	 * Purpose: returns next field, no filtering.
	 * 
	 * @param pField
	 *            current field.
	 * @return next field
	 */
	public ECLField GetNextField(ECLField pField) {
		return GetNextField(pField, 0);
	}

	/**
	 * Purpose: returns the field at the given position.
	 * 
	 * @param position
	 *            position of desired field (1-up)
	 * @return ECLField at input position
	 */
	public ECLField FindField(int position) throws ECLErr {
		ECLField retVal = null;

		// Positions are 1-up, so 0 and anything past the screen size throw ECL0010.
		if (position < 1 || position > ps.GetSize()) {
			throw new ECLErr(className + ":1", "ECL0010", String.valueOf(1),
					String.valueOf(position));
		}

		retVal = getField(position);

		return retVal;
	}

	/**
	 * Purpose: returns the field at the given row and column position.
	 * 
	 * @param row
	 *            row
	 * @param col
	 *            column
	 * @return ECLField at input position
	 */
	public ECLField FindField(int row, int col) throws ECLErr {
		int pos = ps.ConvertRowColToPos(row, col);

		return FindField(pos);
	}

	/**
	 * Purpose: Find field based upon the input string and direction.
	 * 
	 * @param str
	 *            string to search for
	 * @param direction
	 *            1 searches from the start of the screen, any other value
	 *            from the end
	 * @return ECLField at input position
	 */
	public ECLField FindField(String str, int direction) throws ECLErr {
		ECLField retval = null;

		if (direction == 1) {
			retval = FindField(str, 1, direction);
		} else {
			// Any direction other than 1 starts the search from the last screen position.
			retval = FindField(str, ps.GetSize(), direction);
		}

		return retval;
	}

	/**
	 * Purpose: Find field based upon the input string and direction.
	 * 
	 * @param str
	 *            string to search for
	 * @param pos
	 *            position in screen.
	 * @param direction
	 *            search direction
	 * @return ECLField at input position
	 */
	public ECLField FindField(String str, int pos, int direction)
			throws ECLErr {
		ECLField retVal = null;
		int oPos = 0;

		// search starts from the integer location on the screen.
		oPos = ps.searchPlane(TextPlane, str, pos, direction, 0, false);

		// searchPlane returns 0 when there is no match, so in that case null is returned without
		// calling FindField.
		if (oPos != 0)
			retVal = FindField(oPos);

		return retVal;
	}

	/**
	 * Purpose: Find Field based upon a string, starting row and column position
	 * on the screen and its search direction.
	 * 
	 * @param str
	 *            String to search for
	 * @param row
	 *            row
	 * @param col
	 *            column
	 * @param direction
	 *            search direction
	 * @return ECLField at input position
	 */
	public ECLField FindField(String str, int row, int col, int direction)
			throws ECLErr {

		int pos = ps.ConvertRowColToPos(row, col);

		return FindField(str, pos, direction);
	}

	// =============================================================
	// Private Helper Methods
	// =============================================================

	/**
	 * Purpose: determine the field that contains the given position; a
	 * position before the first field belongs to the last field.
	 * 
	 * @param position
	 *            ps position of desired field
	 */
	protected ECLField getField(int position) {
		ECLField retVal = null;
		int i;

		if (isEmpty() || position > ps.GetSize())
			return retVal;

		for (i = 0; i < elementCount; i++) {
			retVal = (ECLField) super.elementAt(i);
			// A position before the first field's attribute byte wraps back to the last field,
			// because that field runs past the screen end. When i is 0, (0 - 1 + elementCount) %
			// elementCount picks index elementCount - 1. If no field starts after the position,
			// the loop ends with retVal holding the last element.
			if (position < retVal.getStartFieldPos()) {
				retVal = (ECLField) super.elementAt((i - 1 + elementCount)
						% elementCount);
				break;
			}
		}

		return retVal;
	} // End of getField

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

	/**
	 * Purpose: wrapper method for fetching planes off of the PS.
	 * 
	 * @param planeflags
	 *            plane flags.
	 */
	private void loadPlanes(int planeflags) {
		try {
			// Planes are reallocated only when the screen size changes. Otherwise the existing
			// arrays, which the fields of the last refresh still hold, are overwritten in place.
			if (Size != ps.GetSize()) {
				allocatePlanes(planeflags);
			}

			if ((planeflags & 0x02) == 0x02) {
				// allocatePlanes skips planes whose flag was not set and does nothing when the
				// size is unchanged. So a plane first asked for in a later refresh is created
				// here, and made anew when the screen has grown since it was made.
				if (ColorPlane == null || ColorPlane.length < Size)
					ColorPlane = new char[Size];

				ps.GetScreen(ColorPlane, Size, 1, Size, 2);
			}

			if ((planeflags & 0x20) == 0x20) {
				if (ExfieldPlane == null || ExfieldPlane.length < Size)
					ExfieldPlane = new char[Size];

				ps.GetScreen(ExfieldPlane, Size, 1, Size, 32);
			}

			if ((planeflags & 0x100) == 0x100) {
				if (RawTextPlane == null || RawTextPlane.length < Size)
					RawTextPlane = new char[Size];

				ps.GetScreen(RawTextPlane, Size, 1, Size, 256);
			}

			// the TextPlane is one longer than the screen
			ps.GetScreen(TextPlane, Size + 1, 1, Size, 1);

			// get the field plane
			char[] tPlane = new char[Size];

			ps.GetScreen(tPlane, Size, 1, Size, 16);

			// FieldPlane is shifted one slot right, so FieldPlane[p] matches 1-up screen position
			// p. Slot 0 is cleared here so that Refresh can set it to the wrapping field's
			// attribute.
			System.arraycopy(tPlane, 0, FieldPlane, 1, Size);
			FieldPlane[0] = 0x00;

			// DBCS sessions also load the DBCS and grid planes
			if (DBCSsession) {
				ps.GetScreen(DBCSPlane, Size, 1, Size, 4);
				ps.GetScreen(GridPlane, Size, 1, Size, 8);
			}
		} catch (Throwable t) {
			// pass screen errors on unchanged
			throw rethrow(t);
		}
	} // END of loadPlanes

	/**
	 * Purpose: Finds fields based upon the input flags and the current field
	 * reference.
	 * 
	 * @param filter
	 *            filter for field list
	 * @param pField
	 *            current field.
	 */
	private ECLField findFrom(int filter, ECLField pField) {
		ECLField retVal = null;
		boolean done = false;
		ECLField pTmp = null;
		int index = 0;

		if (pField != null) {
			index = indexOf(pField);
			// A field that is not in the list, or that is its last element, has no successor, so
			// the result is null.
			if (index == -1 || index + 1 >= elementCount)
				return retVal;

			index++;
		}

		while (!done) {
			try {
				// Starting with an empty list, elementAt throws. The catch then ends the search
				// with null.
				pTmp = (ECLField) elementAt(index);
				if (matches(pTmp, filter)) {
					retVal = pTmp;
					done = true;
				} else {
					if (index + 1 >= elementCount)
						done = true;
					else
						index++;
				}
			} catch (Exception e) {
				// Assume they hit the end of the list
				done = true;
			}
		}

		return retVal;
	} // End of findFrom

	/**
	 * Purpose: returns true if the field evaluates true else returns false
	 * 
	 * @param pTmp
	 *            field to be evaluated
	 * @param filter
	 *            filter.
	 */
	private boolean matches(ECLField pTmp, int filter) {
		// Assume sucess until its shot down
		boolean retValue = true;

		if (filter == 0) {
			// Any filter is acceptable
			return retValue;
		}

		// Check the modified flag
		if ((filter & 0x01) == 0x01)
			retValue &= pTmp.IsModified();
		else if ((filter & 0x100) == 0x100)
			retValue &= !pTmp.IsModified();

		// Checked the numeric flag
		if ((filter & 0x02) == 0x02)
			retValue &= !pTmp.IsNumeric();
		else if ((filter & 0x200) == 0x200)
			retValue &= pTmp.IsNumeric();

		// check the bold flag
		if ((filter & 0x10) == 0x10)
			retValue &= pTmp.IsHighIntensity();
		else if ((filter & 0x1000) == 0x1000)
			retValue &= !pTmp.IsHighIntensity();

		// Checked protected flag
		if ((filter & 0x20) == 0x20)
			retValue &= pTmp.IsProtected();
		else if ((filter & 0x2000) == 0x2000)
			retValue &= !pTmp.IsProtected();

		// Checked display flag
		if ((filter & 0x40) == 0x40)
			retValue &= pTmp.IsDisplay();
		else if ((filter & 0x4000) == 0x4000)
			retValue &= !pTmp.IsDisplay();

		// check Pen Detectable Flag
		if ((filter & 0x80) == 0x80)
			retValue &= pTmp.IsPenDetectable();
		else if ((filter & 0x8000) == 0x8000)
			retValue &= !pTmp.IsPenDetectable();

		return retValue;
	} // End of Matches

	// ======================================================================
	// Methods required to satisfy the iOhioFields interface
	// ======================================================================

	public int getCount() {
		return GetFieldCount();
	}

	public iOhioField item(int index) {
		ECLField retVal = null;

		// OHIO indices are 1-up, so index 1 maps to element 0. An index above the count makes
		// elementAt throw.
		if (isEmpty() || index <= 0)
			return retVal;

		retVal = (ECLField) super.elementAt(index - 1);

		return retVal;
	}

	public void refresh() {
		try {
			// The OHIO refresh asks for every plane bit (319) and swallows any ECLErr.
			Refresh(319);
		} catch (ECLErr e) {
		}
	}

	public iOhioField findByString(String str, iOhioPosition position,
			int matchNum, int direction, boolean caseSensitive) {
		iOhioField field = null;
		int searchDirection = 0;

		// remap the direction
		if (direction == 0) {
			// OHIO direction 0 maps to searchDirection 1 and OHIO direction 1 maps to 2. Every
			// other value is rejected with IllegalArgumentException.
			searchDirection = 1;
		} else if (direction == 1) {
			searchDirection = 2;
		} else {
			throw new IllegalArgumentException(ECLConnection.msgLoader.getRASMsg(
					"ECL0010", "OHIO_DIRECTION", String.valueOf(direction)));
		}

		try {
			int posInScreen = ps
					.searchPlane(TextPlane, str, ps.ConvertRowColToPos(
							position.getRow(), position.getColumn()),
							searchDirection, matchNum, caseSensitive);

			if (posInScreen != 0)
				field = (iOhioField) FindField(posInScreen);
		} catch (ECLErr e) {
		}

		return field;
	}

	public iOhioField findByPosition(iOhioPosition position) {
		iOhioField field = null;

		try {
			field = (iOhioField) FindField(position.getRow(), position
					.getColumn());
		} catch (ECLErr e) {
		}

		return field;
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

	// throws the given exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at compile time, so the original throwable, including a checked
		// ECLErr, propagates unchanged. The declared return type only lets callers write "throw
		// rethrow(t)".
		throw (T) thrown;
	}
}
