package com.ibm.eNetwork.ECL.tn5250;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.CodePage;

/**
 * Emulator Presentation Space class
 *
 * <B>Description</B> :
 * <BLOCKQUOTE>
 *  The PS5250 Object provides common functionality for all
 *  the emulators and keeps track of the different planes of data
 *  with the presentation space.
 * </BLOCKQUOTE>
 */
public class PS5250 extends ECLPS
{
	/** mdt pending */
	private boolean ń = false;
	/** saved color */
	private char Ň = 0x02;
	/** saved color attribute */
	private char ň = 0x00;
	/** saved extended field */
	private char ŉ = 0x08;
	/** indicates DBCS session */
	protected boolean DBCSsession = false;
	/** indicates key update to presentation space should be disabled */
	protected boolean keyProcessed = false;
	/** field format table */
	protected FFT5250 fft;
	/** indicate pushbutton mode, if this is true, draw pushbutton */
	private boolean ô = false;
	private int œ = 0;
	private int Ŕ = 0;
	private int ŕ = 0;
	private int[] Ŗ = {0, 0};

	/**
	 * Sets attribute on each plane to given attribute
	 * @param attribute attribute
	 * @param pos position, -1 only saves the attribute values
	 */
	public void setAttributeToPlanes(short attribute, int pos)
	{
		char fieldToPlane = 0xE0;
		int color = 0;
		int colorAttributes = 0;
		char exfield = 0x00;
		boolean saveOnly = false;

		// Save-only still writes exfield, color, color attributes and update at index 0 below,
		// because pos becomes 0.
		if (pos == -1)
		{
			saveOnly = true;
			pos = 0;
		}

		// Attribute bit 0x02 adds 0x10 to the field plane value; for example 0x22 gives 0xF0.
		if ((attribute & 0x02) == 0x02)
			fieldToPlane |= 0x10;

		// Only 0x20 to 0x3F are mapped, and other values write exfield, color and color attributes
		// as zero. Most odd values add exfield bit 0x80.
		switch (attribute)
		{
		case 32:
			exfield = 0x08;
			color = 2;
			colorAttributes = 0;
			break;

		case 33:
			exfield = (char) (0x08|0x80);
			color = 2;
			colorAttributes = 0;
			break;

		case 34:
			exfield = 0x08;
			color = 7;
			colorAttributes = 1;
			break;

		case 35:
			exfield = (char) (0x08|0x80);
			color = 7;
			colorAttributes = 1;
			break;

		case 36:
			exfield = 0x28;
			color = 2;
			colorAttributes = 0;
			break;

		case 37:
			exfield = (char) (0x28|0x80);
			color = 2;
			colorAttributes = 0;
			break;

		case 38:
			exfield = 0x28;
			color = 7;
			colorAttributes = 1;
			break;

		case 39:
		case 47:
			exfield = 0x00;
			color = 2;
			colorAttributes = 0;
			// Bits 0x40 and 0x10 are cleared, so 0xE0 or 0xF0 becomes 0xA0.
			fieldToPlane = (char) (fieldToPlane & 0xFFBF);
			fieldToPlane = (char) (fieldToPlane & 0xFFEF);
			break;

		case 40:
		case 42:
			exfield = 0x08;
			color = 4;
			colorAttributes = 2;

			if (attribute == 0x2A)
				exfield |= 0x40;
			break;

		case 41:
		case 43:
			exfield = (char) (0x08|0x80);
			color = 4;
			colorAttributes = 2;

			if (attribute == 0x2B)
				exfield |= 0x40;
			break;

		case 44:
		case 46:
			exfield = 0x28;
			color = 4;
			colorAttributes = 2;

			if (attribute == 0x2E)
				exfield |= 0x40;
			break;

		case 45:
			exfield = 0x28 | 0x80;
			color = 4;
			colorAttributes = 2;
			break;

		case 48:
			exfield = 0x18;
			color = 3;
			colorAttributes = 3;
			break;

		case 49:
			exfield = 0x18 | 0x80;
			color = 3;
			colorAttributes = 3;
			break;

		case 50:
			exfield = 0x18;
			color = 6;
			colorAttributes = 4;
			break;

		case 51:
			exfield = (char) (0x18|0x80);
			color = 6;
			colorAttributes = 4;
			break;

		case 52:
			exfield = 0x38;
			color = 3;
			colorAttributes = 3;
			break;

		case 53:
			exfield = (char) (0x38|0x80);
			color = 3;
			colorAttributes = 3;
			break;

		case 54:
			exfield = 0x38;
			color = 6;
			colorAttributes = 4;
			break;

		case 55:
		case 63:
			exfield = 0x10;
			color = 2;
			colorAttributes = 0;
			fieldToPlane = (char) ((char) (fieldToPlane & 0xFFBF) & 0xffef);
			break;

		case 56:
			exfield = 0x08;
			color = 5;
			colorAttributes = 5;
			break;

		case 57:
			exfield = (char) (0x08|0x80);
			color = 5;
			colorAttributes = 5;
			break;

		case 58:
			exfield = 0x08;
			color = 1;
			colorAttributes = 6;
			break;

		case 59:
			exfield = (char) (0x08|0x80);
			color = 1;
			colorAttributes = 6;
			break;

		case 60:
			exfield = 0x28;
			color = 5;
			colorAttributes = 5;
			break;

		case 61:
			exfield = (char) (0x28|0x80);
			color = 5;
			colorAttributes = 5;
			break;

		case 62:
			exfield = 0x28;
			color = 1;
			colorAttributes = 6;
			break;

		default:
			break;
		}

		// Replacing a DBCS cell runs ţ over the whole space and marks the first and last cells.
		if (this.DBCSsession && this.DBCSPlane[pos] != (char) 0x00)
		{
			this.UpdatePlane[0] = 0x01;
			this.UpdatePlane[this.Size - 1] = 0x01;
			this.ţ(0, this.Size - 1);
		}

		if (!saveOnly)
		{
			this.HostPlane[pos] = (char) attribute;
			this.TextPlane[pos] = ' ';

			boolean useFft = false;
			
			// The field table is looked up at the cell after the attribute.
			if(fft != null &&fft.getField(pos + 1) != null)
				useFft = true;
			
			if (useFft)
			{
				// keep the existing low nibble of an already set field plane
				if (((this.FieldPlane[pos] & 0x20) != 0x20) && (this.FieldPlane[pos] != 0x00))
				{
					// Bit 0x20 is dropped when the existing plane is set but lacks it.
					fieldToPlane &= 0xFFDF;
				}
				this.FieldPlane[pos] &= 0x0f;
				this.FieldPlane[pos] |= fieldToPlane;
			}
			else
				this.FieldPlane[pos] = fieldToPlane;
		}
		else
		{ // pos == -1: only remember the values for later use
			this.ŉ = exfield;
			this.Ň = (char) color;
			this.ň = (char) colorAttributes;
		}

		this.ExfieldPlane[pos] = exfield;
		this.ColorPlane[pos] = (char) color;
		this.ColorAttributesPlane[pos] = (char) colorAttributes;

		UpdatePlane[pos] = 0x01;

		if (this.DBCSsession)
		{
			if ((this.FieldPlane[pos] & 0x20)== 0x20)
			{
				/* normal field clears DBCS state. */
				DBCSPlane[pos] = (char) 0x00;
			}
		}
	} /* setAttributeToPlanes() */

	/**
	 * This will propagate the attribute to fill the  field
	 */
	public void propagateAttribute()
	{
		int start = 0;
		int end = 0;

		while ((start = ř(end)) != -1)
		{
			if ((end = ř(start + 1)) == -1)
				end = Size;

			// Adjacent attributes leave nothing to fill.
			if (start < end - 1)
			{
				int pos = start + 1;
				while (pos <= end - 1)
				{
					char saveExFieldPlane = ExfieldPlane[pos];

					ExfieldPlane[pos] = ExfieldPlane[start];
					ColorPlane[pos] = ColorPlane[start];
					ColorAttributesPlane[pos] =
							ColorAttributesPlane[start];

					// the UpdatePlane bit checked here is 0x200, not 0x201
					if ((saveExFieldPlane & 0x01)== 0x01
							&& (UpdatePlane[pos] & 0x200) == 0x200)
					{
						// Bits 0x01 and 0x20 of the cell's previous exfield survive only where
						// addChar stored a value above 0xFF, since only that sets the 0x200 update
						// bit.
						ExfieldPlane[pos] |= 0x01;
					}
					if ((saveExFieldPlane & 0x20)== 0x20
							&& (UpdatePlane[pos] & 0x200)== 0x200)
					{
						ExfieldPlane[pos] |= 0x20;
					}

					// Cells are redrawn only when the exfield changed.
					if (saveExFieldPlane != ExfieldPlane[pos])
					{
						UpdatePlane[pos] |= 0x01;
					}

					// positions covered by grid lines need to be redrawn
					if ((!this.DBCSsession
							|| (this.DBCSsession && end < GridPlane.length))
							&& GridPlane != null && GridPlane[pos] != 0)
					{
						UpdatePlane[pos] |= 0x01;
					}

					pos += 1;
				}
			}
		} // End while
	}

	public int writeStringByUnicode(char[] unicode, int len)
	{
		int rc = 0;
		rc = addUnicodeChar(currSBA, unicode, len);
		// The cursor moves by the input count, not by cells written. Example: 24x80, currSBA 1910,
		// len 20 gives 10.
		currSBA =  (currSBA + len) % (Rows *  Columns);
		return rc;
	}
	
	/////////////////////////// unicode util /////////////////////////////////////
	/**
	 * Write specifed character array to presentation space. The length is gaven
	 * by 'len'
	 */
	public int addUnicodeChar(int pos, char[] unicode, int len)
	{
		int rc = 0;
		boolean isDBCSPlane = false;
		
		if (pos > this.Size)
		{
			return 1;
		}

		// change host char set and get uni Plane
		int newPosition = pos;
		char saveUnicode = 0;
		for(int i =0 ;i<len; i++ )
		{
			saveUnicode = unicode[i];
			
			short CharSet[] = new short[2];
			
			if(unicode[i] >= 0xd800 &&  unicode[i] <= 0xdfff)
			{
				CharSet[0] = (short)0x6F;
			}
			else if(unicode[i] == 14 ) // shift out
			{
				CharSet[0] = 14;
				CharSet[1] = 0;
			}
			else{
				byte[] charSet = new byte[2];
				charSet = codepage.uni2db((short) unicode[i]);
				CharSet[0] = (short) (charSet[0] &0xFF);
				CharSet[1] = (short) (charSet[1] &0xFF);
				
			}
			
			// Surrogates, and any conversion whose first byte is 0x6F, are written as the pair
			// 0x40 0x40.
			if (CharSet[0] == 0x6F)
			{
				CharSet[0] = 0x40;
				CharSet[1] = 0x40;
			}
	
			// In a DBCS session one DBCS character takes two cells. The leading cell holds the
			// character with DBCS 0xC0 and unicode 0x91; the trailing cell holds text 0xFFFF with
			// 0x80 and 0x92. Otherwise it takes one cell with zero host and text bytes.
			if (CodePage.IsDBCSChar(unicode[i], true))
			{
				if(this.DBCSsession)
				{
					this.HostPlane[newPosition] = (char)CharSet[0]; 
					this.TextPlane[newPosition] = unicode[i]; 
					
					this.FieldPlane[newPosition] = 0x00;
					
					if(this.DBCSsession)
						this.DBCSPlane[newPosition] = 0xC0;
					
					this.UnicodePlane[newPosition] = 0x91;
					this.UpdatePlane[newPosition] = 0x01;
					newPosition ++;
					
					this.HostPlane[newPosition] = (char)CharSet[1]; 
					this.TextPlane[newPosition] = (char)0xFFFF; 
					
					this.FieldPlane[newPosition] = 0x00;
					
					if(this.DBCSsession)
						this.DBCSPlane[newPosition] = 0x80;
					
					this.UnicodePlane[newPosition] = 0x92;
					this.UpdatePlane[newPosition] = 0x01;
					newPosition ++;
				}
				else // DBCS character in a non DBCS session
				{
					this.HostPlane[newPosition] = 0x00; 
					this.TextPlane[newPosition] = 0x00; 
					this.FieldPlane[newPosition] = 0x00;
					this.UnicodePlane[newPosition] = 0x90;
					this.UpdatePlane[newPosition] = 0x01;
					newPosition ++;
				}
				
			}
			else
			{
				this.HostPlane[newPosition] = (char)CharSet[0]; 
				this.TextPlane[newPosition] = unicode[i];
				this.FieldPlane[newPosition] = 0x00;
				this.UnicodePlane[newPosition] = 0x90;
				this.UpdatePlane[newPosition] = 0x01;
				newPosition ++;
			}
		}
		
		// From here len is the absolute position after the last cell written, not a count.
		len = newPosition;
		 
		// check isDBCS, or set isDBCS
		for (int i = 0; i < len; i++)
		{
			if (this.DBCSsession)
			{
				// wrap around the end of the presentation space
				int planePos = pos + i >= this.Size ? pos + i - this.Size : pos + i;
				// test DBCS mode
				if (this.DBCSPlane[planePos] != 0x00)
				{
					isDBCSPlane = true;
				}
				// test Host memory, if host memory has attribute. then set DBCSPlane
				if (this.FieldPlane[planePos] != 0x00)
					isDBCSPlane = true;
			}
		}

		if (this.DBCSsession && isDBCSPlane)
		{
			// Update DBCS planes
			ţ(0, this.Size - 1);
			this.UpdatePlane[0] = 0x01;
			this.UpdatePlane[this.Size - 1] = 0x01;
		}

		// At position 0 with no attribute, the values saved by setAttributeToPlanes(attribute, -1)
		// are applied to cell 0.
		if (pos == 0 && this.FieldPlane[pos] == 0)
		{
			this.ColorPlane[pos] = this.Ň;
			this.ColorAttributesPlane[pos] = this.ň;
			this.ExfieldPlane[pos] = this.ŉ;
		}
		return rc;
	} /* addUnicodeChar */

	/**
	 * Write specifed character array to presentation space. The length is gaven
	 * by 'len'
	 */
	public int writeString(short[] buffer, int len)
	{
		int rc = 0;
		StringBuffer textData = new StringBuffer();

		rc = addChar(currSBA, buffer, len);
		// The cursor wraps past the last cell. Example: 1920 cells, currSBA 1900, len 40 gives 20.
		currSBA = (currSBA + len) % (Rows * Columns);

		return rc;
	}

	/**
	 * When end of Record is encountered, translate the planes first
	 * 
	 * @see ECLPS
	 */
	public void endOfRecord()
	{
		processTranslate();
		super.endOfRecord();
	}

	/**
	 * This will scroll the region resulting from a 5250 roll down or roll up.
	 * 
	 * @param attribute direction and number of rows to shift
	 * @param startRow from where scroll is to start
	 * @param endRow where scroll is to end
	 */
	boolean Ð(short attribute, short startRow, short endRow)
	{
		boolean status = true;
		// Bit 0x80 selects downward movement; the low five bits give the row count, 0 to 31.
		short direction = (short) (attribute & 0x80);
		short shifts = (short) (attribute & 0x1F);
		int columns = this.Columns;

		// Scroll range and shift out of range for invalid stop row (to >= 256)
		//
		if (endRow >= 256)
		{
			status = false;
		}
		// --------- invalid scrollRowPos value (to <= startRow )
		//
		else if ((startRow == 0) || (endRow > this.Rows)
				|| endRow <= startRow)
		{
			status = false;
		}
		else if (shifts <= (endRow - startRow))
		{
			// A shift of zero succeeds without changing anything.
			if (shifts > 0)
			{
				// Rows are 1-based. Example: 80 columns, startRow 3, endRow 10, shifts 2 give
				// startPos 160, shiftStartPos 320 and smallLen (8-2)*80 = 480 cells. Offsets are
				// shorts, so the space must stay under 32768 cells.
				short startPos = (short) ((startRow - 1) * columns);
				short shiftStartPos = (short) ((startRow + shifts - 1)
						* columns);

				if (direction == 0x80)
				{ // shift rows toward the bottom, copying from the end backwards
					short smallLen = (short) (((endRow - startRow) + 1 - shifts) * columns);

					// Rows move down, so the copy runs from the last cell backwards; a forward
					// copy would overwrite source rows before reading them. The first shifts rows
					// keep their old contents.
					for (int i = shiftStartPos + smallLen - 1, j = startPos + smallLen - 1; i >= shiftStartPos; i--, j--)
					{
						this.HostPlane[i] = this.HostPlane[j];
						this.TextPlane[i] = this.TextPlane[j];
						this.ColorPlane[i] = this.ColorPlane[j];
						this.ColorAttributesPlane[i] =
								this.ColorAttributesPlane[j];
						this.FieldPlane[i] = this.FieldPlane[j];
						this.ExfieldPlane[i] = this.ExfieldPlane[j];
						this.UpdatePlane[i] = 0x01;
						if (this.DBCSsession)
						{
							this.DBCSPlane[i] = this.DBCSPlane[j];
							this.NLSPlane[i] = this.NLSPlane[j];
						}
					}
				}
				else
				{ // shift rows toward the top
					short smallLen = (short) (((endRow - startRow) + 1 - shifts) * columns);

					// Moving up, the source lies ahead of the destination, so a forward copy reads
					// each source cell before it is overwritten.
					for (int i = startPos, j = shiftStartPos; i < (startPos + smallLen); i++, j++)
					{
						this.HostPlane[i] = this.HostPlane[j];
						this.TextPlane[i] = this.TextPlane[j];
						this.ColorPlane[i] = this.ColorPlane[j];
						this.ColorAttributesPlane[i] =
								this.ColorAttributesPlane[j];
						this.FieldPlane[i] = this.FieldPlane[j];
						this.ExfieldPlane[i] = this.ExfieldPlane[j];
						this.UpdatePlane[i] = 0x01;
						if (this.DBCSsession)
						{
							this.DBCSPlane[i] = this.DBCSPlane[j];
							this.NLSPlane[i] = this.NLSPlane[j];
						}
					}
				}
			}
		}
		else
		{
			status = false;
		}
		return status;
	}

	/**
	 * Remove Host plane and Text plane contents
	 * 
	 * @see ECLPS
	 */
	int œ(int endPos, short attr)
	{
		int rc = 0;
		// Clears from currSBA through endPos inclusive. An end before the cursor returns 1 and
		// changes nothing.
		if (endPos < this.currSBA)
			return 1;
		switch (attr)
		{
		// 0x05 clears only the NLS plane and needs a DBCS session. 0x00 and 0xFF clear the other
		// planes, and 0xFF also clears the NLS plane in DBCS. Other values return 2.
		case 0x05:
			if (this.DBCSsession)
			{
				for (int i = currSBA; i <= endPos; i++)
				{
					this.NLSPlane[i] = 0x00;
					this.UpdatePlane[i] = 0x01;
				}
			}
			else
			{
				/* Not right meaning for single byte */
				return 2;
			}
			break;
		case 0x00:
		case 0xFF:
			for (int i = currSBA; i <= endPos; i++)
			{
				this.HostPlane[i] = 0x00;
				this.TextPlane[i] = 0x00;
				this.FieldPlane[i] = 0x00;
				this.ExfieldPlane[i] = 0x00;
				this.ColorPlane[i] = 0x00;
				this.ColorAttributesPlane[i] = 0x00;
				this.UpdatePlane[i] = 0x01;
			}
			if (attr == 0xFF && this.DBCSsession)
			{
				for (int i = currSBA; i <= endPos; i++)
				{
					this.NLSPlane[i] = 0x00;
					this.UpdatePlane[i] = 0x01;
				}
			}
			break;
		default:
			rc = 2;
			break;
		}

		// The cursor moves past endPos only on success.
		if (rc == 0)
			this.currSBA = endPos + 1;

		return rc;
	} /* œ() */

	/**
	 * Sets MDT flag for each field
	 */
	void Ŕ(boolean deviceChanged)
	{
		// check if fft is Empty
		if (this.fft.isEmpty())
			return;

		// An empty table returns earlier and leaves the pending flag as it was. Otherwise the flag
		// is rebuilt from the fields that still report MDT after this pass.
		this.ń = false;
		for (int i = 0; i < fft.size(); i++)
		{
			Field5250 field = (Field5250) fft.elementAt(i);

			// After a device change, bypass fields keep their MDT bit.
			if (!deviceChanged || (deviceChanged && !field.isByPassField()))
			{
				// The MDT bit 0x01 sits in the attribute cell before the field; a field starting
				// at 0 uses cell 0.
				int fieldPos = field.getStartPos();
				if (fieldPos != 0)
					fieldPos--;

				if ((this.FieldPlane[fieldPos] & 0x01)== 0x01)
				{
					this.FieldPlane[fieldPos] &= ~1;
					field.Ē();
				}
			}
			if (field.isMDTField())
				this.ń = true;
		}
	}

	/*
	 * For all cleared fields, set character position to null
	 */
	void ŕ(boolean qkErase)
	{
		Field5250 field = null;

		// check if fft is Empty
		if (fft.isEmpty())
		{
			return;
		}

		for (int i = 0; i < fft.size(); i++)
		{
			field = (Field5250) fft.elementAt(i);

			// Quick erase touches only MDT fields. Continued fields are erased through their first
			// segment, which also clears the later segments. Selection and scroll bar fields are
			// never erased here.
			if ((!qkErase || (qkErase && field.isMDTField()))
					&& (!field.isContField() || field == field.get1stContField())
					&& !field.isENPTUISelectionField()
					&& !field.isENPTUIScrollBarField())
				eraseField(field);
		}
	} /* ŕ() */

	/**
	 * Clears a field and sets MDT
	 * 
	 * @see ECLPS
	 */
	public boolean eraseField(Field5250 field)
	{
		return Ŗ(field, true);
	} /* eraseField() */

	public boolean eraseFieldNoMdt(Field5250 field)
	{
		return Ŗ(field, false);
	} 
	
	private boolean Ŗ(Field5250 field, boolean handleMDT)
	{
		int beginPos = field.getStartPos();
		int endPos = field.getEndPos();
		int i = 0;
		boolean clearDBCS = true;
		boolean isAttrDBCS = false;
		int itr;

		// Bypass fields are left untouched and return false, so no MDT is set.
		if (field.isByPassField())
			return false;

		// DBCS-only fields and either fields in DBCS state keep their DBCS plane and the shift
		// characters at both ends. Pure fields keep only the DBCS plane.
		if (!field.isDBCSOnlyField())
		{
			if (field.isDBCSEitherField())
			{
				if (field.isEitherFieldDBCSOn())
				{
					// keep the shift out and shift in characters
					isAttrDBCS = true;
					clearDBCS = false;
				}
			}
			else if (field.isDBCSPureField())
			{
				clearDBCS = false;
			}
		}
		else
		{
			isAttrDBCS = true;
			clearDBCS = false;
		}

		// endPos is made exclusive so the loop covers the field inclusively. With kept shift
		// characters, the first and last cells are skipped.
		endPos++;
		for (i = beginPos + (isAttrDBCS ? 1 : 0); i < endPos
				- (isAttrDBCS ? 1 : 0); i++)
		{
			this.TextPlane[i] = 0x00;
			this.HostPlane[i] = 0x00;
			this.FieldPlane[i] = 0x00;
			this.UpdatePlane[i] = 0x01;

			if (clearDBCS && this.DBCSsession)
			{
				this.DBCSPlane[i] = 0x00;
			}
		}

		// erase the continued segments as well
		if (field.isContField())
		{

			Field5250 savField = field;

			while (savField != null)
			{
				savField = this.fft.getNextContFieldSegment(savField);

				if (savField == null)
					break;

				beginPos = savField.getStartPos();
				endPos = savField.getEndPos();

				for (itr = beginPos + (isAttrDBCS ? 1 : 0); itr <= endPos
						- (isAttrDBCS ? 1 : 0); itr++)
				{
					this.TextPlane[itr] = 0x00;
					this.HostPlane[itr] = 0x00;
					this.UpdatePlane[itr] = 0x01;

					if (clearDBCS && this.DBCSsession)
					{
						this.DBCSPlane[itr] = 0x00;
					}
				}
			}
		}

		// MDT is set on the given field only, not on its continued segments.
		if (handleMDT)
			setMDT(field);

		return true;
	} /* Ŗ() */

	/**
	 * This will check for the mandatory enter fields. If any field status is found to
	 * be mandatory enter, the keyboard is locked and cursor moves to that field.
	 */
	protected boolean performMandatoryEnterFieldCheck()
	{
		int rc = 0;
		// A non-zero result is taken as the cursor position; keyProcessed then blocks key updates.
		if ((rc = this.fft.Ă()) != 0)
		{
			this.cursorSBA = rc;
			this.keyProcessed = true;
			return false;
		}

		return true;
	}

	/**
	 * Used to Set MDT pending
	 */
	void ŗ(boolean b)
	{
		ń = b;
	}

	/**
	 * Returns MDT pending
	 */
	boolean Ř()
	{
		return ń;
	}

	public int getCurrentSBA()
	{
		return currSBA;
	}

	public void setCurrentSBA(int pos)
	{
		setPosition(pos);
	}

	/**
	 * Finds start of a field position in host plane
	 * <p>
	 * 
	 * @param start
	 *                 The position where the search starts.
	 * 
	 * @return int The position of next start field. -1 indicates end of host plane has reached without finding any field.
	 */
	private int ř(int start)
	{
		// An out-of-range start gives -1. Cell 0 without an attribute is still reported as a field
		// start, so text before the first attribute takes cell 0's exfield and colors in
		// propagateAttribute.
		if (start < 0 || start >= Size)
			return -1;
		else if (start == 0 && this.FieldPlane[0] == 0)
			return 0;

		for (int i = start; i < this.Size; i++)
		{
			// An attribute cell has a non-zero field plane and a host byte from 0x20 to 0x3F,
			// which is the range addChar sends to setAttributeToPlanes.
			if (this.FieldPlane[i] != 0
					&& this.HostPlane[i] >= 0x20
					&& this.HostPlane[i] <= 0x3f)
			{
				return i;
			}
		}
		return -1;
	} /* ř() */

	/**
	 * Used for adding each character to presentation space
	 */
	public int addChar(int start, short[] buffer, int bufferLen)
	{
		return this.addChar(start, buffer, bufferLen, true);
	}

	/**
	 * Write specifec character array to presentation space. The length is gaven
	 * by 'len'
	 */
	public int addChar(int pos, short[] charArray, int len, boolean isupdateGridLines)
	{
		//skip clearing grid lines for pushbuttons if specified
		if(ô && isupdateGridLines)
		{
			this.clearPushButtonGridLines(pos, len, 1); //skip interior
		}
		boolean isDBCSPlane = false;

		int rc = 0;

		// A pos beyond Size returns 1 without writing.
		if (pos > this.Size)
		{
			return 1;
		}

		if (this.DBCSsession)
		{
			this.ţ(pos, len);
		}

		for (int i = 0; i < len; i++)
		{
			if (this.DBCSsession)
			{
				if (charArray[i] == (char) 0x0E /* shift out */
						|| charArray[i] == (char) 0x0F) /* shift in */
				{
					isDBCSPlane = true;
					Field5250 fd = fft.getField(pos + i);
					if (null != fd && fd.getStartPos() == pos + i &&  fd.isDBCSEitherField())
					{
						fd.Ĕ(true);
					}
				}
				// test DBCS mode
				if (this.DBCSPlane[pos + i] != 0x00)
					isDBCSPlane = true;

				// test Host memory, if host memory has attribute.
				// then set DBCSPlane
				if (this.FieldPlane[pos + i] != 0x00)
					isDBCSPlane = true;

			}
			
			if (charArray[i] >= 0x20 && charArray[i] <= 0x3f)
			{
				// we want to keep the field attribute byte whenever there is a border field
				boolean keepField = false;
				// In pushbutton mode an attribute on a border cell is kept, but the byte still
				// becomes a blank below.
				if(ô && this.FieldPlane[pos + i] != (char) 0x00)
				{
					if(isPositionAtBorderAttributes(pos + i))
					{
						keepField = true;
					}
				}
		        if(keepField == false)
		        	setAttributeToPlanes(charArray[i], pos + i);
				// The caller's buffer is changed here. The attribute byte becomes 0x20, so the
				// text pass below shows it as a blank.
				charArray[i] = 0x20;
			}
			else
			{
				// field attributes of a previous screen must not survive on new text
				this.HostPlane[pos + i] = (char) charArray[i];
				this.FieldPlane[pos + i] = 0x00;
				
				this.UnicodePlane[pos + i] = 0x00;
				
				// Values above 0xFF set exfield bit 0x01 and update value 0x0201. The 0x200 bit is
				// what lets propagateAttribute keep exfield bits 0x01 and 0x20 on these cells.
				if((charArray[i] & ~0xFF) == 0 )
				{
	            	this.ExfieldPlane[pos + i] = 0x00;
	            	this.UpdatePlane[pos + i] = 0x01;
	            }
				else
				{
					this.ExfieldPlane[pos + i] = 0x01;
					this.UpdatePlane[pos + i] = 0x0201; 
				}
            }
		}		

		if (this.DBCSsession == false)
		{
			for (int i = 0; i < len; i++)
			{
				// 0x1c and 0x1e are shown as '*' and ';' instead of going through the code page;
				// elsewhere only the low byte is converted.
				if (charArray[i] == 0x1c)
					this.TextPlane[pos + i] = '*';
				else if (charArray[i] == 0x1e)
					this.TextPlane[pos + i] = ';';
				else
					this.TextPlane[pos + i] =
							(char) this.codepage.sb2uni((short) (charArray[i] & 0xff));
			} // endif
		}
		else
		{ 

			// Any shift character, DBCS cell or attribute in the range reruns ţ over the whole
			// space.
			if (isDBCSPlane)
			{

				// Update DBCS planes

				ţ(0, this.Size - 1);
				this.UpdatePlane[0] = 0x1;
				this.UpdatePlane[this.Size - 1] = 0x1;
			}

		} // endif

		if (pos == 0 && this.FieldPlane[pos] == 0)
		{
			this.ColorPlane[pos] = this.Ň;
			this.ColorAttributesPlane[pos] = this.ň;
			this.ExfieldPlane[pos] = this.ŉ;
		}
		return rc;
	} /* addChar() */
	
}
