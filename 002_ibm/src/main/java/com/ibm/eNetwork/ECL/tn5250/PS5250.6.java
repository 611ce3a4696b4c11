package com.ibm.eNetwork.ECL.tn5250;
import com.ibm.eNetwork.ECL.ECLPS;
import java.util.Vector;

public class PS5250 extends ECLPS {
	protected boolean error_help_mode = false;

	private boolean hiaidOutstanding = false;

	private char row1Col0Attr = 2;
	private char row1Col0Mode = 0;
	private char row1Col0Flags = 8;

	protected boolean fieldExited = false;

	/* DBCS */
	protected boolean DBCSsession = false;
	protected boolean keyProcessed = false;
	protected boolean screenRLTopBottom = false;
	  
	protected FFT5250 fft;

	// range of positions still to be translated by processTranslate
	private int dbcsStartPos = -1;
	private int dbcsEndPos = 0;

	private boolean extensionInstalled = false;
	private Extension5250Interface extension = null;
	
	/**
	 * Processes the Dup and Field Mark keys.
	 *
	 * @param	key	the pressed key.
	 */
	protected void processDupFM (int key) {

		int cursor = cursorSBA;
		Field5250 field;
		boolean moreChars = false;

		field = fft.getField(cursorSBA);
		int pos = cursorSBA;

		if (field != null) {
			int startPos = field.getStartPos();
			int endPos = field.getEndPos();

			// if open field then use start position
			if (field.isDBCSOpenField()) {
				pos = startPos;

				// if start position is SO then
				// the DBCS start position follows it
				if (IsSOChar (startPos)) {
					startPos += 1;
				}
			}

			if (!field.isDupFieldMarkEnableField()) {
				setErrorCode((short) 25);
			}
			else {
				if (field.isDBCSOpenField() &&
					(cursorSBA != startPos)) {
					setErrorCode((short) 25);
				}
				else {
					if (field.isDBCSOnlyField() ||
						field.isDBCSPureField()	||
						field.isEitherFieldDBCSOn ()) {
						int dup = 0;

						if (key == 63698) {
							dup = inputChar (field, '\u271e');
							cursorSBA += dup;
							if (cursorSBA > endPos)
								moreChars = true;
						}
						else {
							if (field.isContField()) {
								Field5250 tmpField = field;
								Vector contChain = fft.getContFieldChain (field);
								int index = contChain.indexOf (field);

								for (;;) {
									while (!tmpField.isOutOfField(cursorSBA)) {
										dup = inputChar (field, '\u271c');
										cursorSBA += dup;
									}

									index ++;
									if (index == contChain.size())
										break;

									tmpField = (Field5250) contChain.elementAt(index);
								}
							} else {
								while (!field.isOutOfField(cursorSBA)) {
									dup = inputChar (field, '\u271c');
									cursorSBA += dup;
								}
							}
							moreChars = true;
						}
					}
					else {
						if (key == 63698) {
							putSBChar (pos, '\u001e');
							cursorSBA ++;
							if (cursorSBA > endPos)
								moreChars = true;
						}
						else if (field.isContField()) {
							int start = pos;
							int end = field.getEndPos();
							Vector contChain = fft.getContFieldChain (field);
							int index = contChain.indexOf (field);
							Field5250 tmpField;

							for (;;) {
								for (int i = start;
									 i < (end + 1);
									 i++) {
									putSBChar (i, '\u001c');
								}
								index ++;
								if (index == contChain.size())
									break;
								tmpField = (Field5250) contChain.elementAt(index);
								start = tmpField.getStartPos();
								end = tmpField.getEndPos();
							}

							moreChars = true;
						} else {
							while (!field.isOutOfField(pos)) {
								putSBChar (pos++, '\u001c');
							}
							moreChars = true;
						}
					}

					setMDT(field);
					if (moreChars)
						cursorSBA = fft.nextNonByPassInputFieldPos(cursorSBA);

					// if the cursor moved, and is now at a field which is
					// mand_fill, error and reset cursor to beginning of that field
					if (!moveCursorWithMandFillCheck (cursor, cursorSBA, true) && field.isAutoEnterField()) {
						// Make Enter key appended to return control to the presentation space
						processAID (10);
					}
					keyProcessed = true;
				}
			}
		}
		else {
			setErrorCode((short) 5);
		}
	}

	// Processes the field exit keys; key 63695 also negates a numeric field
	protected void processFieldPlusMinusAndExit (int key) {
		int cursor;
		int nextPos;
		boolean retCC = false;
		Field5250 field;
		int endCur;

		field = fft.getField (cursorSBA);
		if(field == null) {
			// Cursor not in input field
			setErrorCode((short) 5);
			retCC = true;
		} else if((field.isMandatoryEntryField() && (cursorSBA == field.getStartPos())) || (field.isMandatoryEntryField() && !(field.isMDTField()))) {
			setErrorCode((short) 33);
			retCC = true;
		} else if(!field.checkMandatoryFillField(cursorSBA,true)) {
			// error and reset cursor to beginning of that field
			cursorSBA = field.getStartPos();
			if(DBCSsession && DBCSPlane[cursorSBA] == ' ') cursorSBA++;
			setErrorCode((short) 20);
			retCC = true;

		} else if(key == 63695) {
			if(!(field.isSignedNumericField() || field.isNumericOnlyField()) || field.isContField()) {
				// Numeric field not signed
				setErrorCode((short) 22);
				retCC = true;
			}
		}

		if(!retCC) {
			endCur = field.getEndPos();
			if(fieldExited || eraseToEOF(cursorSBA)) {
				// Set Field Exit Required Byte

				if(!field.isFieldExitReqFlag()) {
					performRightAdjustFill(cursorSBA);
					if(field.isFieldExitRequired()) {
						field.setFieldExitReqFlag(true);
					}
					fieldExited = true;
				}
				// Process Minus
				if(field.isSignedNumericField()) {
					if(key == 63695) {
					        putSBChar (endCur, (char)0x2d); // 0x2D - Minus char
					}
				} else if(field.isNumericOnlyField()) {
					if(key == 63695) {
					        short s = (short)(0xd0 | (((short)HostPlane[endCur]) & 0x000f));
						TextPlane[endCur] = (char)codepage.sb2uni(s);
						HostPlane[endCur] = (char)s;
						UpdatePlane[endCur] = (char)0x1;
					}
				}
			} else {
				setErrorCode((short) 5);
				retCC = true;
			}
		}

		if(!retCC) {
			if (field.isAutoEnterField ()) {
			// Make Enter key appended to return control to the presentation space
				processAID (10);
			} else { // Move cursor to the next field
				cursor = cursorSBA;
				nextPos = fft.nextNonByPassInputFieldPos (cursor);
                        	if (nextPos != -1) {
			        	cursorSBA = nextPos;
				}
			}
		}
		if(!retCC) keyProcessed = true;
		return;
	}

	protected boolean processDeleteChar (int key, int charGTlen, int charLTlen) {
		return processDeleteChar (key, false);
	}

	protected boolean processDeleteChar (int key, boolean copyUp) {
		boolean singleByte = false;
		Field5250 field = fft.getField(key);
		int errorCode = -2147483643;
		if(field != null) {
			int numDel = 0;
			int from = field.getStartPos();
			int to = field.getEndPos();
			int fieldError = 0;
			boolean mixedField = true;
			if(field.isByPassField()) {
				fieldError = -2147483643;
			} else if(DBCSsession) {
				if(field.isDBCSOnlyField()) {
					from++;
					to--;
					mixedField = false;
				} else if(field.isDBCSEitherField()) {
					if(field.isEitherFieldDBCSOn()) {
						from++;
						to--;
						mixedField = false;
					}
				} else if(field.isDBCSPureField()) {
					mixedField = false;
				}
				if(key < from && key > to) {
					fieldError = -2147483547;
				} else if(DBCSPlane[key] == ' ') {
					if(DBCSPlane[key + 1] == '\u0010') numDel = 2;
				} else if(DBCSPlane[key] == '\u0010') {
					if(DBCSPlane[key + 1] == ' ') numDel = 2;
				} else if(DBCSPlane[key] > 0) numDel = 2;
				else {
					numDel = 1;
					singleByte = true;
				}
			} else {
				numDel = 1;
				mixedField = false;
				singleByte = true;
			}

			if(numDel == 0) fieldError = -2147483547;
			if(fieldError == 0) {
				if(copyUp && singleByte) numDel = getDeleteCharacters(key, to, numDel);
				if(!field.isContField()) {
					for(int i = key; i != to; i++) {
						TextPlane[i] = TextPlane[i + numDel];
						HostPlane[i] = HostPlane[i + numDel];
						UpdatePlane[i] = (char)0x1;
						if(mixedField) DBCSPlane[i] = DBCSPlane[i + numDel];
					}
					for(int i = 0; i < numDel ; i++) {
						int tmp = to - i;
						TextPlane[tmp] = (char)0x0;
						HostPlane[tmp] = (char)0x0;
						UpdatePlane[tmp] = (char)0x1;
						if(mixedField) DBCSPlane[tmp] = (char)0x0;
					}
				} else {
					if(copyUp && singleByte) shiftContCharsFill(field, key, to, numDel, mixedField);
					else shiftContChars(field, key, to, numDel, mixedField);
				}
				setMDT(field);
				keyProcessed = true;
				errorCode = 0;
			} else {
				errorCode = fieldError;
			}
		}
		if(DBCSsession && field != null && field.isContField() && field.isDBCSOpenField()) {
			fixDbcsContField(field);
		}
		if(errorCode != 0) {
			setErrorCode((short)errorCode);
		} else {
			if(field.isWordWrapField()) {
				processWordWrap(field,key,true,false);
				processTranslate();
			}
		}
		return errorCode == 0;
	}
	
	/**
	 * Perform an Erase EOF operation from the cursor position to the end of
	 * the field.
	 */
	protected void processEraseEOF() {
		int cursor = cursorSBA;
		Field5250 field = fft.getField (cursor);

		boolean retCC = true;

		if (field == null) {
			retCC = true;
		}
		else if (eraseToEOF (cursor)) {
			retCC = false;
		}

		if (retCC) {
			// either cursor wasn't in field, or field was bypass field
			setErrorCode((short) 5);
		}
		else {
			keyProcessed = true;
		}
	}

	protected boolean eraseToEOF(int charLoc) {
		boolean retCC = true;
		Field5250 field = fft.getField(charLoc);
		int end = field.getEndPos();
		boolean mbcs = true;
		boolean setSI = false;
		int bytePos = 0;
		int endCur = 0;

		if(!field.isByPassField()) {
			if(DBCSsession) {
				// Check dbcs field, and dbcstype
				if(field.isDBCSOnlyField()) {
					// DBCS Only Field
					bytePos = 1;
					mbcs = false;
				} else if(field.isDBCSEitherField()) {
					// DBCS Either Field
					if(field.isEitherFieldDBCSOn()) {
						bytePos = 1;
						mbcs = false;
					}
				} else if(field.isDBCSPureField()) {
					// DBCS Pure Field
					mbcs = false;
				}
			} else mbcs = false;

			endCur = end + 1 - bytePos;

			// Check if start character is MBCS
			if(mbcs && (IsSIChar(charLoc) || isDbcsLeadAt(field,charLoc))) {
				setSI = true;
			}

			for(int i = charLoc; i != endCur; i++) {
				TextPlane[i] = (char)0x0;
				HostPlane[i] = (char)0x0;
				UpdatePlane[i] = (char)0x1;

				// Set DBCS Plane
				if(mbcs) DBCSPlane[i] = (char)0x0;
			}

			if(field.isContField()) {
				Field5250 tmpField = field;
				int tmpStart;
				int tmpEnd;
				while(tmpField != null) {
					tmpField = fft.getNextContFieldSegment(tmpField);
					if(tmpField != null) {
						tmpStart = tmpField.getStartPos();
						tmpEnd = tmpField.getEndPos();
						for(int i = tmpStart + bytePos;
						    i <= tmpEnd - bytePos;
						    i++) {
							TextPlane[i] = (char)0x0;
							HostPlane[i] = (char)0x0;
							UpdatePlane[i] = (char)0x1;

							// Set DBCS Plane
							if(mbcs) DBCSPlane[i] = (char)0x0;
						}
					}
				}
			}

			// if start character was mbcs, set SI
			if(setSI) putSI(charLoc);

			// Reset MDT
			setMDT(field);
			retCC = true;
		} else retCC = false;
		return retCC;
	}

	protected void processEraseField(int atRow, int atCol) {
		int cursor = (atRow * Columns) + atCol;
		boolean retCC = true;
		Field5250 field = fft.getField(cursor);

		if(field == null) {
			retCC = true;
		} else if(eraseField(field)) {
			retCC = false;
		}

		if(retCC) {
			// either cursor wasn't in field, or field was bypass field
			setErrorCode((short) 5);
		}
		keyProcessed = true;
		return;
	}
	
	/**
	 * Called to Process the End Field key.
	 *
	 * @param	atRow	the row the cursor is on
	 */
	protected void processEndField (int atRow) {
		int lastPos;

		int cursor = cursorSBA;
		Field5250 field = fft.getField (cursor);

		if ((field == null) || (cursorSBA == 0 && IsSIChar (cursorSBA) &&
            (field.isDBCSOnlyField() || field.isDBCSEitherField()))) {

			cursor = fft.nextNonByPassInputFieldPos(cursor);
			if (cursor < 0) {
				// there is no input field to move to
				return;
			}

			field = fft.getField (cursor);
			atRow = (cursor / Columns);
		}

		// move the cursor to the last valid character of the field
		if (field.isContField()) {
			lastPos = fft.getContFieldEndPos ((atRow * Columns), field);
		} else {
			lastPos = field.getEndPosition ((atRow * Columns), ((atRow + 1) * Columns)-1);
		}

		if (DBCSsession) {
			if (IsSIChar (lastPos) &&
				(lastPos != field.getEndPos ()) &&
				(lastPos % Columns != (Columns - 1))) {
				lastPos ++;
			}
			else if (IsDBCS2ndChar (lastPos)) {
				lastPos --;
			}
		}

		cursorSBA = lastPos;
		keyProcessed = true;
		return;
	}
	
	protected void processTranslate() {
		if(DBCSsession) {
			translatePlane(dbcsStartPos, dbcsEndPos);
			dbcsStartPos = -1;
			dbcsEndPos = 0;
		}
		propagateAttribute();
	}
	
	protected void translatePlane(int startPos, int endPos) {
		boolean extDbcs = false;
		boolean shiftedOut = false;
		boolean atLeadByte = false;
		boolean endExtDbcs = false;
		byte[] dbcs = new byte[2];

		if((startPos == -1) || (startPos > endPos)) return;

		for(int i = startPos; i < endPos ; i++) {
			// DBCS lead byte marked in the NLS or Unicode plane
			if ((NLSPlane[i] == (char)0x81) || (UnicodePlane[i] == (char)0x91)) {
			    if(!shiftedOut && !extDbcs) atLeadByte = true;
			    extDbcs = true;
			}
			// DBCS trail byte marked in the NLS or Unicode plane
			else if ((NLSPlane[i] == (char)0x80) || (UnicodePlane[i] == (char)0x92)) {
			    extDbcs = false;
			    if(DBCSPlane[i-1] == (char)0xc0) {
				extDbcs = true;
				endExtDbcs = true;
			    }
			}
			  
			if(FieldPlane[i] != 0) {
				// a field attribute ends a pending lead byte
				if(!atLeadByte && (shiftedOut || extDbcs)) {
					try {
						TextPlane[i-1] = (char)codepage.sb2uni((short)dbcs[0]);
					} catch(Exception e) {
					}
					DBCSPlane[i-1] = (char)0x8;
				}
				shiftedOut = false;
				atLeadByte = true;
			} else {
				switch(HostPlane[i]) {
					case '\u000e': // SO
					    if(!atLeadByte && (shiftedOut || extDbcs)) {
							short tmp1 = (short)((short)dbcs[0] & 0x00ff);
							TextPlane[i-1] = (char)codepage.sb2uni(tmp1);
						  	DBCSPlane[i-1] = (char)0x8;
					    }
					    atLeadByte = true;
					    shiftedOut = true;
					    TextPlane[i] = (char)codepage.sb2uni((short)0x0e);
					    DBCSPlane[i] = (char)0x20;
					    break;
					case '\u000f': // SI
					    if(!atLeadByte && (shiftedOut || extDbcs)) {
							short tmp1 = (short)((short)dbcs[0] & 0x00ff);
							TextPlane[i-1] = (char)codepage.sb2uni(tmp1);
						  	DBCSPlane[i-1] = (char)0x8;
					    }
					    atLeadByte = true;
					    shiftedOut = false;
					    TextPlane[i] = (char)codepage.sb2uni((short)0x0f);
					    DBCSPlane[i] = (char)0x10;
					    break;
					default:
					    if(atLeadByte && (extDbcs || shiftedOut)) {
						atLeadByte = false;
						dbcs[0] = (byte)HostPlane[i];
						DBCSPlane[i] = (char)0xC0;
					    } else if(!atLeadByte && (extDbcs || shiftedOut)) {
						atLeadByte = true;
						dbcs[1] = (byte)HostPlane[i];
						if(dbcs[0] == (byte)0x1c && dbcs[1] == (byte)0x1c) {
							TextPlane[i - 1] = (char)0xff0a;
						  	TextPlane[i] = TextPlane[i - 1];
						} else if(dbcs[0] == (byte)0x1e && dbcs[1] == (byte)0x1e) {
							TextPlane[i - 1] = (char)0xff1b;
						  	TextPlane[i] = TextPlane[i - 1];
						} else if((UnicodePlane[i-1] != (char)0x91) && (UnicodePlane[i] != (char)0x92)) {
							TextPlane[i-1] = (char)codepage.db2uni(dbcs);
							TextPlane[i] = TextPlane[i - 1];
						}
						DBCSPlane[i] = (char)0x80;
					    }
					    else {
						if(HostPlane[i] == 0x001c) TextPlane[i] = 42;
						else if(HostPlane[i] == 0x001e) TextPlane[i] = 59;
						else if(UnicodePlane[i] != (char)0x90)
							TextPlane[i] = (char)codepage.sb2uni((short)((short)HostPlane[i] & 0x00ff));
						DBCSPlane[i] = (char)0x0;
					    }
					    break;
				}
				if(endExtDbcs) {
					endExtDbcs = false;
					extDbcs = false;
				}
			}
		}
	}

	private void extendDirtyRange(int pos, int len)
	{
		if (dbcsStartPos == -1)
			dbcsStartPos = pos;
		else if (dbcsStartPos > pos)
			dbcsStartPos = pos;

		if (dbcsEndPos < (pos + len))
			dbcsEndPos = pos + len;
	}
	
	/**
	 * Sets whether the Right-To-Left screen is inverted from
	 * top-to-bottom.
	 *
	 * @param	flag	the new setting
	 */
	protected void setBidiRLTopBottom(boolean flag)
	{
		screenRLTopBottom = flag;
		return;
	}

	protected void processBase() {
	}
	
	protected void processFieldReverse() {
	}

	public int bdGetInsertCursor(int cursorLocation) {
		return cursorLocation;
	}

	protected void processClose() {
	}
	
	protected void processDispSOSI () {
		if (!DBCSsession)
			return;

		super.processDispSOSI();

		translatePlane (0, Size);
		keyProcessed = true;
		return;

	}
	
	protected void processAltView () {
		if (!DBCSsession)
			return;

		super.processAltView ();
		translatePlane (0, Size);
		keyProcessed = true;
		return;

	}
	
	protected void resetRow1Col0Attr() {
		row1Col0Attr = 2;
		row1Col0Mode = 0;
		row1Col0Flags = 8;
	}
	
	public void setCursorPosition(int pos) {
		if(DBCSsession) {
			Field5250 field = fft.getField(pos);
			if(field != null) {
				if(field.isDBCSOnlyField()
				    || field.isDBCSEitherField() && field.isEitherFieldDBCSOn()) {
					if(IsSOChar(pos)) {
						pos++;
					}
				}
			}
		}
		super.setCursorPosition(pos);
	}
	
	static void debugPrint (String str) {
		System.out.println(str);
	}

	protected void setHiaid_outstanding(boolean flag)
	{
		hiaidOutstanding = flag;
		return;
	}
	
	protected boolean getErrorHelpMode()
	{
		return error_help_mode;
	}
	
	protected boolean IsNumericField (int key) {
		int attr = getFA(key) & 0x000E;
		return (attr == 0x0004) || (attr == 0x0006) || (attr == 0x000A) || (attr == 0x000E);
	}
	
	protected boolean IsAlphanumericField (int key) {
		return (getFA(key) & 0x000E) == 0x0000;
	}
	
	protected void processHostPrintKeys(int k)
	{
		return;
	}

	// a space typed in DBCS mode becomes an ideographic space
    private int adjustSpaceChar(Field5250 field, int key, int chars) {
         boolean mbcs = false;
         if(!field.isDBCSOnlyField() && !field.isEitherFieldDBCSOn() && !field.isDBCSPureField()) {
                 if(field.isDBCSOpenField()) {
                         if(isDbcsLeadAt(field,key)) mbcs = true;
                 }
         } else mbcs = true;

         if(mbcs) {
                if(chars == (int)0x20) chars = 0x3000;
         }
         return chars;
    }

	void setExtension(Extension5250Interface ext) {
		this.extension = ext;
		fft.setExtension(ext);
		extensionInstalled = true;
	}

	void restoreExtension(Extension5250Interface ext) {
		this.extension = ext;
		extensionInstalled = true;
		fft.restoreExtension(ext);
		this.extension.restorePS(this);
		this.extension.clearProgrammableMouseButton();
	}
}
