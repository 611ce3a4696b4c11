package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.CodePage;

/**
 * This class simulates a 3270 Screen.
 */
public class PS3270 extends ECLPS {

	private char defaultColorAttribute = (char)0x00; // -> default

	/** This variable is true if a field attribute is fesent in PS otherwise false. */
	protected boolean fieldAttributePresent;

	// Control variables for entry assist
	/** True if word wrap */
	public boolean entryAssist_wordWrap;
	/** True if the returned cursor location is previously set. */
	public boolean entryAssist_generatedCursorMove;
	/** Entry assist generated cursor location */
	public int entryAssist_generatedCursorLocation;
	/** True if remaining spot includes DBCS shift in character. */
	public boolean entryAssist_remainSpotIncludeDBCS_SI;


	/**
	 * Sets a character at the specified position.
	 * @param c unicode
	 * @param pos position in absolute position.
	 */
	private boolean putChar(char c,int pos) {

		int fldpos;
		if(fieldAttributePresent) {
			fldpos = getFieldPos(pos);
		}else {
			fldpos = 0;
		}

		return putChar(c, pos, fldpos, true);
	}
	/**
	 * Sets a character at the specified position.
	 * @param c unicode
	 * @param pos position in absolute posision
	 * @param fldpos field position.
	 * @param setAttr true if expanded foreground/background color and expanded character attributes will changed too. false if no change.
	 */
	private boolean putChar(char c,int pos,int fldpos, boolean setAttr) {

		boolean isDisplayFld;

		if (fieldAttributePresent) {
			isDisplayFld = IsDisplay(fldpos);
		} else {
			isDisplayFld = true;
		}

		char defColor = getColorInfo(fldpos);

		TextPlane[pos] = c;

		if(c == '\u001c') {
			TextPlane[pos] = (char)Dup_Function_value;
		}
		if(c == '\u001e') {
			TextPlane[pos] = (char)FieldMark_Function_value;
		}

		boolean aplFlag = false;
		if (c != 0x00 && c != '\u001c' && c != '\u001e') {
			HostPlane[pos]=(char)codepage.uni2sb((short)c);
			if (HostPlane[pos]=='o') {
				HostPlane[pos] = map_to_apl(c);
				if (HostPlane[pos]!='o')
					aplFlag=true;
			}
			else if ( APLBracket && (c=='['||c==']') ) {
				HostPlane[pos] = map_to_apl(c);
				aplFlag=true;
			}
		}
		else {
			HostPlane[pos] = c;
		}

		CharAttrHostPlane[pos] = 0x00;
		FieldPlane[pos] = 0x00;
		ColorPlane[pos] = defColor;
		// follows field color attribute
		if(setAttr)
			ColorAttributesPlane[pos] = defaultColorAttribute;//0x00;

		if (isDisplayFld) {
			ExfieldPlane[pos] = (char)(ExfieldPlane[fldpos] | 0x08);
		} else {
			ExfieldPlane[pos] = ExfieldPlane[fldpos];
		}

		// mark the character as mapped to the APL character set
		if (aplFlag==true)
			ExfieldPlane[pos] = (char)( ExfieldPlane[pos] | 0x01 );
		UpdatePlane[pos] = (char)0x01;
		setMDT(fldpos);
		return(true);
	}

	/**
 	 * Returns the length of the word that ends at the specified position.
 	 * @param pos position to check for in absolute coordinate.
 	 * @return Length of the word ending at the position.
 	 */
	public int getWordLengthFromEnd(int pos) {

		int last_col = getPreviousUnprotectedFieldPos(pos) + 1;
		boolean skip_check = false;
		int j;
		for (j=pos;(TextPlane[j]!=' ' || (DBCSsession && HostPlane[j]=='\u000f' && j==pos)) && j>=last_col;j--) {
	        	if ( DBCSsession && CodePage.IsDBCSChar(TextPlane[j]) ) {
				j = j - 2;
	            		break;
	        	} else if(DBCSsession && HostPlane[j]=='\u000f') {
	            		skip_check = true;
	        	}
		}
		int ret = pos - j;
		if(DBCSsession && skip_check == true) 
			ret--;
           	return ret;
	}

	/**
	 * Set space to the current specified position, and fetch
	 * the preceding word of the specified length, and return
	 * the length of the fetched word.
	 * @param len length of the word to be fetched.
	 * @param first lowest position the backward search may reach.
	 * @param last position where the backward search starts.
	 * @param words_skip_at_head number of words counted from the last
	 *                 word to be skipped.
	 * @return length of the fetched word.
	 */
	private int collectWords(int len, int first, int last, int words_skip_at_head) {
		return collectWordsInto(len, first, last, words_skip_at_head, false, new char[ Columns + 1]);
	}

	/**
	 * Set space to the current specified position, and fetch
	 * the preceding word of the specified length, and return
	 * the length of the fetched characters.
	 */
	private int collectWordsInto(int len, int first, int last, int words_skip_at_head, boolean clear, char[] out) {

	    int word_len = 0;
	    
	    int c_pos=0;
	    int total_len=0;
	    boolean spaceLimit = false;
	    int countWords = 0;
	    int search_pos = last;
	    if (words_skip_at_head==0)
	        spaceLimit = true;

	    boolean found;
	    int start, end;
	    do {
	        start = getPreviousUnprotectedFieldPos(search_pos) + 1;
	        end = getFieldEndPos(start);
		if(search_pos > end) {
	        	search_pos = end;
		}
	        if (search_pos>=first) {
	            if (countWords<words_skip_at_head) {
	                countWords++;
	                word_len = 0;
	            }
	            else {
			spaceLimit = true;
	                word_len = getWordLengthFromEnd( search_pos );
	                total_len += word_len;
	    		for (int i=0; i<word_len && c_pos<out.length; i++) {
				if(DBCSsession && HostPlane[search_pos-i]=='\u000f') 
					search_pos = search_pos - 1;

		                out[c_pos++] = TextPlane[search_pos-i];

	                if( clear ) {
				if(DBCSsession && HostPlane[search_pos-i+1]=='\u000f') {
					clearDbcsPair(search_pos-i);
					putSingleChar(search_pos-i+1, ' ');
				} else
			            putChar(' ',search_pos-i);
			    }
	    		}
	            }
	        }

	        found = false;
	        if (total_len>0) {
			if(search_pos!=start) 
	            		found = (total_len+1 >= len);
			else
	            		found = (total_len >= len);

	        }

	        if ( !found && search_pos>first) {
	            if (spaceLimit && search_pos != start) {
	                total_len++;
	    		if(c_pos < out.length)
	                out[c_pos++]=' ';
	            }
	            search_pos = search_pos - (word_len+1);
	        }
		else
			break;
	    } while (true);
	
	    if ( !found  ) { // no valid word found
	        for (int i = total_len; i<len; i++) {
	            total_len++;
		    if(c_pos < out.length)
	            out[c_pos++]=' ';
	        }       
	    }
	    return total_len;
	}

	/**
	 * Fetch preceding characters of the specified length into the specified buffer.
	 * @param len length of the word to be fetched.
	 * @param first lowest position the backward search may reach.
	 * @param last position where the backward search starts.
	 * @param clear true if clear text after copied to internal string.  false if no clear after copied.
	 * @param out buffer the fetched characters are written into
	 * @return length of the fetched word.
	 */
	private int collectChars(int len, int first, int last, boolean clear, char[] out){
		
		int c_pos = 0;
		int total_len = 0;
		int countWords = 0;
		int search_pos = last;
		int end;

		do {
			end = getFieldEndPos(getPreviousUnprotectedFieldPos(search_pos) + 1);
			if((search_pos > end)) {
				search_pos = end;
			}
			
			if (search_pos >= first) {
				out[c_pos++] = TextPlane[search_pos];
				total_len++;

				if ( clear )
					putChar(' ', search_pos);	// clear char

				if ( (total_len>=len) ) // word length fetched
					break;
			}
				
			if ( !(total_len>=len) && search_pos > first){				
				search_pos--;
			} else {
				break;
			}
			
		} while ( true );
		
		if ( !(total_len >= len)  ) { // no valid word found
			for (int i = total_len; i < len; i++) {
				if(c_pos < out.length) {
					total_len++;
					out[c_pos++]=' ';
				}
			}
		}

		return total_len;
	}
	
	private boolean writeCharsToFields( char[] chars, int len, int last, int first, int row_last) {

		boolean success = true;
		int curr_row = last/Columns + 1;
		int endOfRow = (curr_row-1) * Columns + row_last-1;
		int pos = last;
		
		int i = 0;
		while (i<len && pos <= endOfRow) {
		
			// search next unprotected field
			while ( (!isInEntryField(pos)) && pos <= endOfRow )
				pos++;

			if (pos<=endOfRow) {
				success = putChar(chars[len - i -1], pos);
				i++;
				pos++;
			} else {
				curr_row++;
				if(curr_row <= Rows){
					pos = (curr_row-1) * Columns + first - 1;
					endOfRow = (curr_row-1) * Columns + row_last - 1;				
				} else{
					success = false;
					break;
				}
			}
		}
		return success;
	}
	

	/**
	 * Returns total character length from specified position to the end of the screen.
	 * @param pos position in absoute coordinate.
	 * @param first first column of the area on each row
	 * @param row_last last column of the area on each row
	 * @return Remainig length from specified position to the end of the screen.
	 */
	private	int getTotalAvailableLength( int pos,  int first, int row_last ) {
	
		int row;
		int total=0;
		int endOfRow;
		
		row = pos/Columns + 1;
		int curr_pos = pos;
		
		for ( ; row<=Rows; row++ ) {
			
			endOfRow = row * Columns -1 ;
			int rowLastPos = (row-1) * Columns + row_last - 1;
			if (rowLastPos < endOfRow) endOfRow = rowLastPos;
			total += getAvailableLength(curr_pos, endOfRow);
			curr_pos = row * Columns + first - 1;
		}
		
		return total;
	}

	private int getAvailableLength(int pos, int last) {
		
		// search unprotected fields up to the last position
		int searchPos = pos;
		boolean done = true;
		int available_len = 0;

		while (done) {
			if(this.isInEntryField(searchPos)) {
				available_len = available_len + getAvailableFieldLengthRemaining(searchPos, last);
			}
			// next field
			searchPos = this.getNextUnprotectedFieldPos(searchPos, true);
			if(searchPos < 0){
				done = false;
				continue;
			}
			
			searchPos++;
			if(searchPos >= last)
				done = false;
		}

		// word wrap option check, except for last row
		if(DBCSsession && isDbcsBoundary(last)) {
			// no need for word wrap in CJK
		} else if (! entryAssist_wordWrap && available_len>0 && pos/Columns + 1 < Rows) {
			available_len--;
		}
		
		return available_len;
	}

	public int getAvailableFieldLengthRemaining(int pos, int last) {

		int available_len = 0;

		int end = getFieldEndPos(pos);
		end = end>last ? last : end;
		int field_len = end - pos + 1;

		if(!insertMode) {
			available_len = field_len;
		}else {
			int startPos = pos;
			int startScanPos = pos + field_len -1;
			entryAssist_remainSpotIncludeDBCS_SI = false;

			if(startScanPos >= 0) {
				for(; (TextPlane[startScanPos] == ' ' || TextPlane[startScanPos] == 0x00) && startScanPos >= startPos ; startScanPos--) {
					if(DBCSsession && HostPlane[startScanPos]=='\u000f') {
						// remain spot found and put SI in the terminal buffer at the end.
						entryAssist_remainSpotIncludeDBCS_SI = true;
						break;
					}
					available_len++;
				}
			}
		}

		return available_len;
	}

	private boolean insertWrapped( int pos, int len, int first, int row_last){

		if ( len == 0 )
			return true;

		int searchPos = pos;
		int nPrevRow = searchPos/Columns + 1;
		int end = nPrevRow * Columns - 1;
		int row_end = ((nPrevRow - 1) * Columns) + row_last - 1;
		end = row_end < end ? row_end :  end;
		int inserted_len = 0;
		int avail_len = getAvailableLength(pos, end);

		int update_len = len <= avail_len ? len:avail_len;
		int rest_len = len - update_len;
		if(rest_len == 0) { 
			insertChars(pos, update_len, first, row_last);
			inserted_len = update_len;
		} else {
			boolean wraplocation = false;
			int orgRestlen = rest_len;
			int wrapOffset = 0;

			if(this.entryAssist_wordWrap) {
				rest_len = collectWords(rest_len, searchPos, end, update_len);
				if( rest_len > end - searchPos + 1) {
					// needs more wrap location
					wraplocation = true;
					wrapOffset = searchPos - (end - rest_len + 1);
				}
			}
			int extraLength = 0;
			int nextRowNo = nPrevRow + 1;
			if(nextRowNo <= Rows) {
				int start_col_of_next_row = (nextRowNo-1) * Columns + first - 1;
				int nextRowsEntry = findEntryPosInRow(start_col_of_next_row, row_last);
				if(nextRowsEntry > (nextRowNo-1) * Columns + row_last - 1) {
					int nextRowStart = (((nextRowsEntry/Columns + 1) - 1) * Columns) + first - 1;
				}
				if(this.entryAssist_wordWrap && TextPlane[nextRowsEntry] != ' ')
					extraLength = 1;

				if(insertWrapped(nextRowsEntry, rest_len + extraLength, first, row_last)) {
					char[] chars = new char[Columns + 1];
					if(!wraplocation) {
						if(this.entryAssist_wordWrap)
							collectWordsInto(orgRestlen, searchPos, end, update_len, true, chars);
						else
							collectChars(orgRestlen, searchPos, end - update_len, true, chars);
						writeCharsToFields( chars, rest_len,  nextRowsEntry, first, row_last);
						insertChars(pos, len, first, row_last);
						inserted_len = len;
					} else {
						collectWordsInto(rest_len, searchPos - wrapOffset, end, update_len, true, chars);
						writeCharsToFields( chars, rest_len,  nextRowsEntry, first, row_last);
						insertChars(nextRowsEntry + wrapOffset, len, first, row_last);
						inserted_len = len;
						this.entryAssist_generatedCursorMove = true;
						this.entryAssist_generatedCursorLocation = nextRowsEntry + wrapOffset + 1;
					}
				}
			} 
		}
		return len <= inserted_len;
	}

	private boolean insertChars(int pos, int len, int first, int row_last) {

		if ( len == 0 )
			return true;
			
			int searchPos = pos;
			int nPrevRow = searchPos/Columns + 1;
			int end = nPrevRow * Columns  ;
			int row_end = ((nPrevRow - 1) * Columns) + row_last - 1;
			end = row_end < end ? row_end :  end;
			int inserted_len = 0;
			int avail_len = getAvailableFieldLengthRemaining( searchPos, end );

			int update_len = len <= avail_len ? len:avail_len;
			makeRoom( searchPos, update_len, row_last);
			inserted_len += update_len;
	
			if (inserted_len < len) { // there are remaining chars to set
				searchPos = getNextUnprotectedFieldPos(searchPos, true);
				if((searchPos + 1) < end) {
					searchPos++;
					int rest_len = len - inserted_len;
					if(insertChars(searchPos, rest_len, first, row_last)) { // success
						int field_end = getFieldEndPos(pos);
						int start_col_of_next_row = (nPrevRow-1) * Columns + first - 1;
						int field_pos = getFieldPos(pos) + 1;
						int fieldPosInRow = field_pos > start_col_of_next_row ? field_pos : start_col_of_next_row;
						int field_len = field_end - fieldPosInRow + 1;
						field_len = rest_len < field_len ? rest_len : field_len;
						char[] chars = new char[rest_len];
						int i = 0;
						for ( ; i < field_len ; i++) {
							chars[i] = TextPlane[field_end - i];
							putChar(' ', field_end - i);
						}
						for ( ; i < rest_len ; i++) {
							chars[i] = ' ';
						}
						writeCharsToFields( chars, rest_len, searchPos, first, row_last);
						makeRoom(pos, rest_len,row_last);
	    			}
				}
			}
			return len <= inserted_len;				
	}

	/**
	 * shift characters content when in the insert mode.
	 * @param row_last last position on specified row
	 */
	private boolean makeRoom(int pos, int len, int row_last) {
		
		if ( len == 0 )
			return true;

		int endPos = getFieldEndPos(pos);
		int startPos = pos;
		int col = endPos % Columns + 1;
		// for next row
		int row =  startPos/Columns + 1;
		int eor = row*Columns;
		if(col > row_last || endPos > eor) {
			endPos = (row-1)*Columns + row_last-1;
		}

		if ( len>endPos - pos + 1 ) {// larger then field length
			return false;
		}

		int start = startPos;
		int end = endPos;
		int remaing_len = 0;
		for ( int i=end; (TextPlane[i] == ' ' || TextPlane[i] == 0x00) && i>=start; i--)
			remaing_len++;

		boolean ret = false;
		if (len<=remaing_len) {
			ret = shiftRight(startPos, end, len);
		}
		return ret;
	}

	private boolean shiftRight(int pos, int endPos, int len) {

		if(len == 0 )
			return true;

		// needs to inlude from the pos to endPos
		int endFld = endPos;
		endPos++; // now exclusive for both startPos and endPos
        int maxCond = endPos - pos - len;
        int startPos = pos;
        
        for(int i = 0; i < maxCond; i++) {
	       	int orgPos = endFld - len - i;
			// copy the character together with the field's attributes
	       	putChar(TextPlane[orgPos], endFld-i);
	       	// erase its original character after it copied to the right side.
	       	if(orgPos <= startPos + len)
	                putChar(' ', orgPos);
        }

        return true;
	}
	
	private boolean deleteChar(int pos) {
		// If an entry assist function doesn't type anything, don't compact.
		return deleteChar(pos, false);
	}
	/**
	 * Deletes character at the specified position.
	 * @param pos position in absolute coordinate.
	 */
	private boolean deleteChar(int pos, boolean compact) {
	
		int char_len=0;
		if(DBCSsession && IsDBCS2ndChar(pos)){
			return false;
		}

		int fldpos = getFieldPos(pos);
		int fldendpos = getFieldEndPos(pos);
		boolean isDisplayFld = true;

		if(fldpos == -1){
			fldpos = 0;
			fldendpos = Size - 1;
		} else {
			if(IsProtected(fldpos)) return(false);
			if(pos == fldpos) return(false);
			if(pos > fldendpos && fldendpos > fldpos)
				return(false);
			if(pos > fldendpos && pos < fldpos) 	// Wrap around.
				return(false);

			isDisplayFld = IsDisplay(fldpos);
		}

		char defColor = getColorInfo(fldpos);

		if( DBCSsession ){
			if( IsSOChar(pos) ) {
				if( (pos+1)%Size <= fldendpos && IsSIChar((pos+1)%Size) ) {
					char_len = 2;
				}
			}
			else if( IsSIChar(pos) ) {
				if( (pos+1)%Size <= fldendpos && IsSOChar((pos+1)%Size) ) {
					char_len = 2;
				}
			}
			else if( IsDBCSChar(pos) || IsSOSIChar(pos) ) {
				char_len = 2;
			}
			else {
				char_len = 1;
			}
		} else {
			char_len = 1;
		}

		if(char_len == 0) 
			return false;
	
		if( compact && char_len==1 ) {
			char_len = getDeleteCharacters(pos, fldendpos, char_len);
		}


		int i, j;
		for(i = pos; i != fldendpos; i = (i+1) % Size ) {
				TextPlane[i] =TextPlane[(i+char_len) % Size];
				HostPlane[i] = HostPlane[(i+char_len) % Size];
				CharAttrHostPlane[i] = CharAttrHostPlane[(i+char_len) % Size];
				ColorPlane[i] = ColorPlane[(i+char_len) % Size];
				ColorAttributesPlane[i] = ColorAttributesPlane[(i+char_len) % Size];
				UpdatePlane[i] = UpdatePlane[(i+char_len) % Size];
				UpdatePlane[i] |= 0x01;
				FieldPlane[i] = 0;
				ExfieldPlane[i] = ExfieldPlane[(i+char_len) % Size];
				if( DBCSsession && !isSbcsField(fldpos) ){
					DBCSPlane[i] = DBCSPlane[(i+char_len) % Size];
				}
			}
		
		for(j = 0; j < char_len; j++) {
			i = fldendpos - j;
			TextPlane[i] = 0;
			HostPlane[i] = 0;
			CharAttrHostPlane[i] = 0;
			ColorPlane[i] = defColor;
			ColorAttributesPlane[i] = defaultColorAttribute;//0x00;
			UpdatePlane[i] = (char)0x01;
			FieldPlane[i] = 0;
			
			if (isDisplayFld) {
				ExfieldPlane[i] = (char)(ExfieldPlane[fldpos] | 0x08);
			} else {
				ExfieldPlane[i] = ExfieldPlane[fldpos];
			}
			if( DBCSsession && !isSbcsField(fldpos) ){
				DBCSPlane[i] = 0;
			}
		}

		setMDT(fldpos);
		return(true);
	}
	
	/**
	 * Update the Host Plane to reflect an erase to EOF field.
	 * @param pos position in absolute coordinate.
	 */
	protected boolean eraseToEOF(int pos) {
	
		int i;
	
		if(!fieldAttributePresent) {
			setToNull(pos, Size-1);
			return true;
	    	}
	
    		int field_pos, field_end;
	   	field_pos = getFieldPos(pos);
		field_end = getFieldEndPos(pos);
	
		if(IsProtected(field_pos))
			return(false);
	
		if(IsWrapped(field_pos, field_end)) {
		    	if(pos <= field_pos && pos > field_end)
		        	return(false);
	    	} else {
		    	if(pos <= field_pos || pos > field_end) 
				return(false);
		}

		// DBCS field support
		int end_pos = (field_end + 1) % Size;
		if( DBCSsession && (IsSIChar(pos)||IsInDBCSSubfield(pos)) ){
			for(i=pos; i!=end_pos; i = (i+1) % Size){

		    		TextPlane[i] = 0;
		    		HostPlane[i] = 0;
		    		CharAttrHostPlane[i] = 0;
				ColorPlane[i] = ColorPlane[field_pos];
				ColorAttributesPlane[i] = ColorAttributesPlane[field_pos];
		    		UpdatePlane[i] = 0x01;
		    		FieldPlane[i] = 0;
				ExfieldPlane[i] = (char)(ExfieldPlane[field_pos] | 0x08);
				if( !isSbcsField(field_pos) ){
					DBCSPlane[i] = 0;
				}
			}
			clearDbcsPair(pos);
		}
		else{
			for(i=pos; i!=end_pos; i = (i+1) % Size){

		    		TextPlane[i] = 0;
		    		HostPlane[i] = 0;
		    		CharAttrHostPlane[i] = 0;
				ColorPlane[i] = ColorPlane[field_pos];
				ColorAttributesPlane[i] = ColorAttributesPlane[field_pos];
		    		UpdatePlane[i] = 0x01;
		    		FieldPlane[i] = 0;
				ExfieldPlane[i] = (char)(ExfieldPlane[field_pos] | 0x08);
				if( DBCSsession && !isSbcsField(field_pos) ){
					DBCSPlane[i] = 0;
				}
			}
		}

	    	setMDT(field_pos);
	    	return(true);
	}
	
	/**
	 * Returns true if the specified character is numeric.
	 * @param c character to be checked.
	 * @return true if the character is numeric. false if character isn't numeric.
	 */
	protected boolean IsNumericChar(char c) {
	    	boolean is_numeric = false;
	
	    	if (Character.isDigit(c) || c==',' || c=='-' || c=='.' || c=='+')
	        	is_numeric = true;
	
	    	return(is_numeric);
	}

}
