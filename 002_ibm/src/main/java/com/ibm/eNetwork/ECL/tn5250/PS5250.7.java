package com.ibm.eNetwork.ECL.tn5250;
import com.ibm.eNetwork.ECL.ECLPS;
import java.util.Vector;

public class PS5250 extends ECLPS
 {
 protected	boolean		DBCSsession = false;
	 protected	FFT5250		fft;
	// continuation field chain of the field being word wrapped, and its size
	private	 Vector		Œ = null;
		private int		œ = 0;
	// first and last position of the field being word wrapped
		private	int		Ŕ = 0;
		private int		ŕ = 0;
	// cursor offset within a segment and index of that segment
		private int[]		Ŗ =  {0,0};


/**
 Shift the characters from pushToPos up to sourceEnd right by numberToPush
 positions, if enough trailing blanks are available in the field
*/
private boolean Ŧ(Field5250 eolField, int sourceEnd,
			int numberToPush, int pushToPos)
 {
 int spaceFound = 0;

	if (eolField.isContField())
 		return  (ŧ(eolField, sourceEnd, numberToPush, pushToPos));

 	// Nothing can be pushed when the insertion point is already the last position of the field.
 	if (pushToPos == eolField.getEndPos())
 		return  (false);

 	int i = sourceEnd;
 	// Counts blanks backwards from sourceEnd toward pushToPos. Counting stops at the first
 	// non-blank after a blank run, or at a non-blank right at sourceEnd. In a DBCS session, a
 	// blank whose DBCS cell is 0x20 or 0x10 ends the count instead.
 	while (i != (pushToPos-1))
 {
 		if ((TextPlane[i] == 0) ||
		(TextPlane[i] == 0x20) || (TextPlane[i] == 0x3000))
			if  (!DBCSsession || ((DBCSPlane[i] != 0x20) && (DBCSPlane[i] != 0x10)))
 	 		spaceFound++;
		 else
 			break;
		else if (spaceFound != 0)
 		break;
 	 else if ((TextPlane[i] != 0) && (TextPlane[i] != 0x20) &&
								(TextPlane[i] != 0x3000))
 		break;
 	 i--;
 }
 if (spaceFound < numberToPush)
 	return  (false);
 // Copies right to left so no source cell is overwritten before it moves. For example, sourceEnd
 // 9, numberToPush 2 and pushToPos 5 fill cells 9, 8 and 7 from 7, 6 and 5, and leave 5 and 6 as
 // they were.
 for (i = sourceEnd; (i-numberToPush) > (pushToPos-1);i--)
 {
 	TextPlane[i]              = TextPlane[i-numberToPush];
 	HostPlane[i]              = HostPlane[i-numberToPush];
 	ColorPlane[i]             = ColorPlane[i-numberToPush];
 	ColorAttributesPlane[i]   = ColorAttributesPlane[i-numberToPush];
 	UpdatePlane[i]            = 1;
 	if (DBCSsession)
 		DBCSPlane[i] = DBCSPlane[i-numberToPush];
 }
	return  (true);
}
/**
Shift right by numberToPush positions across a chain of continuation fields,
for both SBCS and DBCS sessions
*/
private boolean ŧ(Field5250 eolField, int sourceEnd,
					int numberToPush, int pushToPos)
 {
 int spaceFound = 0;
 eolField.isWordWrapField();
 boolean endField = false;
 boolean leaveField = false;

 	Vector v = fft.getContFieldChain(eolField);

 	// Same rule for a chain: pushing at the end of the last segment fails.
 	if (pushToPos == ((Field5250)v.lastElement()).getEndPos())
	return  (false);
 	// Walks the chain from the last segment to the first, counting blanks back from each segment
 	// end. It stops at pushToPos or at the first non-blank.
 	for (int j = v.size(); j != 0; j--)
 {
 	Field5250 field = (Field5250)v.elementAt(j-1);

 	int start = field.getStartPos();
 	int end = field.getEndPos();
 	if (DBCSsession)
 		if ((field.isDBCSEitherField() && field.isEitherFieldDBCSOn()) ||
 												(field.isDBCSOnlyField()))
 {
 		 // In a DBCS-on either field or a DBCS-only field, the first and last position of the
 		 // segment take no part in the shift.
 		 start++;
 		 end--;
 }
 	for (int i = end; i != (start-1); i--)
 {
 		if ((TextPlane[i] == 0) || (TextPlane[i] == 0x20) ||
 												(TextPlane[i] == 0x3000))
 {
 			spaceFound++;
 			if (i == pushToPos)
 {
 				endField = true;
 				break;    
 }
 }
 		else     
 {
 			leaveField = true;
 			break;
 }
 }
 	if (endField || leaveField)
 		break;
 }
 if (spaceFound < numberToPush)
 	return  (false);
 endField = false;
 for (int j = v.size(); j != 0; j--)
 {
 	int pushLocation = -1;
 	int sourceLocation = -1;
 	Field5250 field = (Field5250)v.elementAt(j-1);
 	int start = field.getStartPos();
 	int end = field.getEndPos();
 	if (DBCSsession)
 		if ((field.isDBCSEitherField() && field.isEitherFieldDBCSOn())||
 												(field.isDBCSOnlyField()))
 {
 		 start++;
 		 end--;
 }
 	for (int i = end; (i-numberToPush) > (start-1); i--)
 {
 		// Once the source would come from before pushToPos, the shift is complete and later
 		// segments stay untouched.
 		if ((i-numberToPush) < pushToPos)
 {
 			endField = true;
 			break;
 }
 		TextPlane[i]          = TextPlane[i-numberToPush];
 		HostPlane[i]          = HostPlane[i-numberToPush];
 		ColorPlane[i]         = ColorPlane[i-numberToPush];
 		ColorAttributesPlane[i] = ColorAttributesPlane[i-numberToPush];
 		UpdatePlane[i] = 1;
 		if (DBCSsession)
 			DBCSPlane[i] = DBCSPlane[i-numberToPush];
 }
 	if (endField)
 		break;
 	if (j > 1)
 	{
 // carry the end of the previous segment over only when pushToPos
 // lies outside this segment
 		if (fft.getField(pushToPos) != field)
 {
 			int sourceFrom = ((Field5250)v.elementAt(j-2)).getEndPos();
 			if (DBCSsession)
 				if ((field.isDBCSEitherField() &&
 							field.isEitherFieldDBCSOn()) ||
 							(field.isDBCSOnlyField()))
 				sourceFrom--;
 	// Moves the last numberToPush cells of the previous segment to the start of this one. For
 	// example, with numberToPush 2 and sourceFrom 79, start gets cell 78 and start+1 gets cell 79.
 	for (int i = 0; i < numberToPush; i++)
 			{
 				TextPlane[start+i]  =
 				TextPlane[sourceFrom-(numberToPush-(i+1))];
 				HostPlane[start+i]   =
 				HostPlane[sourceFrom-(numberToPush-(i+1))];
 				ColorPlane[start+i] =
 				ColorPlane[sourceFrom-(numberToPush-(i+1))];
 				ColorAttributesPlane[start+i] =
 				ColorAttributesPlane[sourceFrom-(numberToPush-(i+1))];
 				UpdatePlane[start+i] = 1;
 				if (DBCSsession)
 					DBCSPlane[start+i]  =
 					DBCSPlane[sourceFrom-(numberToPush-(i+1))];
 }
 }
 }
 }
 return  (true);
}
/**
Shift the chain content left by count positions and clear the freed end
*/
private void Ũ(Field5250 eolField, int start, int pushToPos,
int count, boolean isDBCSField)
 {
 	Vector v = fft.getContFieldChain(eolField);
 	int x = v.indexOf(eolField);
 	int size = v.size();
 	Field5250 field = eolField;
 	while (true)
 	{
 		if (DBCSsession)
 			if ((field.isDBCSEitherField() &&
					field.isEitherFieldDBCSOn()) || (field.isDBCSOnlyField()))
 		 pushToPos--;
 		// The loop stops on equality, so pushToPos must not be below start.
 		for (int i = start; i != pushToPos; i++)
 {
 			TextPlane[i]          = TextPlane[i+count];
 			HostPlane[i]          = HostPlane[i+count];
 		            ColorPlane[i] = ColorPlane[i+count];
 			ColorAttributesPlane[i] = ColorAttributesPlane[i+count];
 			UpdatePlane[i] = 1;
 			if (isDBCSField)
 				DBCSPlane[i]  = DBCSPlane[i+count];
 }
 		x++;
 		if (x == size)
 			break;
 		int nextStartPosition = pushToPos;
 		field = (Field5250)v.elementAt(x);
 		start = field.getStartPos();
 		pushToPos = field.getEndPos();
 		if (DBCSsession)
 			if ((field.isDBCSEitherField() && field.isEitherFieldDBCSOn()) ||
										(field.isDBCSOnlyField()))
 		 start++;
 		// Fills the last count cells of the segment just shifted from the first count cells of the
 		// next segment. With count 2 and an end of 79, cells 78 and 79 get the next start and
 		// start+1.
 		for (int i = 0; i < count; i++)
 {
 			TextPlane[nextStartPosition-(count-(i+1))]  = TextPlane[start+i];
 			HostPlane[nextStartPosition-(count-(i+1))]   = HostPlane[start+i];
 			ColorPlane[nextStartPosition-(count-(i+1))] = ColorPlane[start+i];
 			ColorAttributesPlane[nextStartPosition-(count-(i+1))] =
 			ColorAttributesPlane[start+i];
 			UpdatePlane[nextStartPosition-(count-(i+1))] = 1;
 			if (DBCSsession)
 				DBCSPlane[nextStartPosition-(count-(i+1))]  =
 				DBCSPlane[start+i];
 }
 }
 	// The final count cells of the last segment become nulls, since their content moved left.
 	for (int i = 0; i < count; i++)
 {
 		TextPlane[pushToPos-i] = 0x00;
 		HostPlane[pushToPos-i] = 0x00;
 		UpdatePlane[pushToPos-i] = 1;
 		if (isDBCSField)
 			DBCSPlane[pushToPos-i] = 0x00;
 	}
}
/**
Refill the chain from the source positions given by ŵ, clearing positions
without a source
*/
private void ũ(Field5250 eolField, int start, int pushToPos,
							int length, boolean isDBCSField)
 {
 	Vector v = fft.getContFieldChain(eolField);
 	int x = v.indexOf(eolField);
 	int size = v.size();
 	Field5250 field = eolField;
 	while (true)
 	{
 		if (DBCSsession)
 			if ((field.isDBCSEitherField() && field.isEitherFieldDBCSOn()) ||
 (field.isDBCSOnlyField()))
 				pushToPos--;
 		for (int pos = start; pos <= pushToPos; pos++)
 {
 			int sourcePosition;
 			if ((sourcePosition = ŵ(pos,length)) != -1)
 			{
 				TextPlane[pos] = TextPlane[sourcePosition];
 				HostPlane[pos] = HostPlane[sourcePosition];
 ColorPlane[pos]= ColorPlane[sourcePosition];
 ColorAttributesPlane[pos] = ColorAttributesPlane[sourcePosition];
 				UpdatePlane[pos] = 1;
 				if (isDBCSField)
 					DBCSPlane[pos] = DBCSPlane[sourcePosition];
 			}
 			else
 			{
 				TextPlane[pos] = 0x00;
 				HostPlane[pos] = 0x00;
 				UpdatePlane[pos] = 1;
 				if (isDBCSField)
 					DBCSPlane[pos] = 0x00;
 			}
 }
 		x++;
 		if (x == size)
 			break;
 		field = (Field5250)v.elementAt(x);
 		start = field.getStartPos();
 		pushToPos = field.getEndPos();
 		if (DBCSsession)
 if ((field.isDBCSEitherField() && field.isEitherFieldDBCSOn()) ||
 (field.isDBCSOnlyField()))
 				start++;
 	   }
}
/**
WordWrap of fields implementation
*/
public void processWordWrap(Field5250 startingField, int startingPositionOfEOL,
									 boolean isDBCSField, boolean CSRassign)
{
 					   // Caches the chain and its size before Ū runs, because Ū reads the chain's
 					   // last segment to find the wrap end.
 					   if (startingField.isContField())    
 										{
 		Œ = fft.getContFieldChain(startingField);
 		œ = Œ.size();
 	  }
// In a DBCS session, DBCS either, only and pure fields are never wrapped. The DBCS branch below
// handles only the other fields.
if (DBCSsession)
if ((startingField.isDBCSEitherField()) ||
(startingField.isDBCSOnlyField()) || (startingField.isDBCSPureField()))
return;     
if (DBCSsession)
{
// Ū must run before eraseToEOF. It sets Ŕ and ŕ, and it reads HostPlane before that content is
// erased.
Vector wrapSegments = Ū(startingField,
										  startingPositionOfEOL, isDBCSField, CSRassign);
if (wrapSegments.size() > 0)
{
// The first pass only checks that every segment fits. The field is erased and rewritten only when
// it does, so a failing wrap leaves the screen unchanged.
if (Ŭ(startingField, wrapSegments, false, false))
{
eraseToEOF(Ŕ);  
Ŭ(startingField, wrapSegments, true, CSRassign);
}
}
}
else
{
Vector wrapSegments = Ū(startingField,
										  startingPositionOfEOL, isDBCSField, CSRassign);
if (wrapSegments.size() > 0)
{
if (Ŭ(startingField, wrapSegments, false, false))
{
eraseToEOF(Ŕ);  
Ŭ(startingField, wrapSegments, true,
CSRassign);
}
}
}
}
/**
	Break content in segments at NULLs or attr's.
*/
private Vector Ū(Field5250 startField,
		int startingPositionOfEOL, boolean isDBCSField, boolean CSRassign)
{
 Vector wrapSegments = new Vector(50);
 boolean isContinuedField = startField.isContField();
 Field5250 nextField = startField;
 if (isContinuedField)   
 nextField = startField.get1stContField();
 short[] previousSegment = null;
 int numChar = 0;
 int segmentEnd = 0;
 int previousnumChar = 0;
 boolean cursorFound = false;
// The last position to wrap is the field end, or the end of the chain's last segment for a
// continued field.
ŕ = startField.getEndPos();
if (isContinuedField)
ŕ = ((Field5250)Œ.lastElement()).getEndPos();
int startPos = startField.getStartPos();
if (isContinuedField)
startPos = startField.get1stContField().getStartPos();
Ŕ = startPos;
int pos = startPos;
// The first line ends at the row end clamped to the field end, or at the segment end for a
// continued field.
int bottomLine = ū(nextField,Ŕ);
boolean SOseen = false;
				while (pos <= ŕ)
 						{
 	// shift-out closes the pending single byte characters
 	if (DBCSsession && (HostPlane[pos] == 0x0e))
{
SOseen = true;
if (numChar > 0)    
{
int sizeOfPrevious = 0;
					if (previousSegment != null)
					sizeOfPrevious = previousSegment.length - 1;
				short[] segment = new short[numChar+sizeOfPrevious];
				if (DBCSsession && (HostPlane[pos] == 0x0f))
				{
					segment = new short[numChar+sizeOfPrevious+1];
					segment[numChar+sizeOfPrevious] = 0x0f;
				}
				if (previousSegment != null)
				{
 					for (int i = 0; i < sizeOfPrevious; i++)
 						segment[i] = previousSegment[i];
					previousSegment = null;
				}
				for (int i = 0; i < numChar; i++)
					segment[i+sizeOfPrevious] =
				(short)HostPlane[startPos + i];
				wrapSegments.addElement(segment);
				previousnumChar = numChar;
				segmentEnd = pos;
				startPos = pos;
				numChar = 0;
			   }
		            }
// nulls, blanks and the shift-in ending a DBCS run end a segment
if ((!DBCSsession && ((HostPlane[pos] == 0x00) || (HostPlane[pos] == 0x40)))
|| (DBCSsession && SOseen && HostPlane[pos] == 0x0f) ||
(DBCSsession && !SOseen && ((HostPlane[pos] == 0x00) ||
(HostPlane[pos] == 0x40)))) 
{
int field_attribute = 0;
// Each blank becomes its own one-element segment, so spacing survives the rewrap. Nulls produce no
// segment.
if (HostPlane[pos] == 0x40)
field_attribute = 1;
if (numChar > 0)
{
					int  previousSegmentLength = 0;
					if (previousSegment != null)
					previousSegmentLength = previousSegment.length - 1;
					short[] currentSegment = new short[numChar+previousSegmentLength];
					if (DBCSsession && (HostPlane[pos] == 0x0f))
					{
					currentSegment = new short[numChar+previousSegmentLength+1];
					currentSegment[numChar+previousSegmentLength] = 0x0f;
					}
					if (previousSegment != null)
					{
					for (int i = 0; i < previousSegmentLength; i++)
					   currentSegment[i] = previousSegment[i];
					previousSegment = null;
					}
					for (int i = 0; i < numChar; i++)
					currentSegment[i+previousSegmentLength] =
					 (short)HostPlane[startPos + i];
					if (DBCSsession && (HostPlane[pos] == 0x0f))
                        numChar++;
					wrapSegments.addElement(currentSegment);
					previousnumChar = numChar;
					segmentEnd = pos;
				}
				else if (previousSegment != null)
				{
					wrapSegments.addElement(previousSegment);
					previousSegment = null;
				}
				if (field_attribute > 0)
				{
					short[] fieldAttrByte = new short[field_attribute];
					for (int i = 0; i < field_attribute; i++)
						fieldAttrByte[i] = 0x40;
					wrapSegments.addElement(fieldAttrByte);
					previousnumChar = field_attribute;
					segmentEnd = pos + 1;
}
startPos = pos + 1;
numChar = 0;
SOseen = false;
}
else
	numChar++;
							
				if (pos == bottomLine)
				{
					// characters pending at the end of a line get a trailing blank
					if (numChar > 0)
					{
					// Characters pending at a line end get a trailing 0x40. In a DBCS field they
					// are held back and merged into the next segment, which keeps a word split
					// across lines together.
					previousSegment = new short[numChar+1];
				for (int i = 0; i < numChar; i++)
previousSegment[i] =
										(short)HostPlane[startPos + i];
								previousSegment[numChar] = 0x40;
						if (!isDBCSField)
						{
							wrapSegments.addElement(previousSegment);
							previousSegment = null;
							previousnumChar = numChar;
							segmentEnd = pos + 1;
						}
						numChar = 0;
					}
					
					if (pos != ŕ)
{
// means we are on some continuation field and reached the bottom
									if (isContinuedField)
									{
						nextField =
						 fft.getNextContFieldSegment(nextField); 
startPos = nextField.getStartPos();
bottomLine = nextField.getEndPos();
}
else
{   
int fieldEndPos = startField.getEndPos();
startPos = pos + 1;
// With Columns 80 and startPos 160, the line ends at 239, clamped to the field end.
bottomLine = (startPos/Columns + 1)*Columns  - 1;
if (bottomLine >= fieldEndPos)
bottomLine = fieldEndPos;
}
pos = startPos;
								}
								else
									pos++;
							}
							else
								pos++;
							// remember the segment holding the cursor
							if (previousnumChar != 0 && CSRassign && !cursorFound
									&& startingPositionOfEOL < segmentEnd)
							{
								// The distance equals segmentEnd minus the cursor position. For
								// example, previousnumChar 5, segmentEnd 20 and a cursor at 18
								// give an offset of 4 within the segment.
								int distance = 0;
								for (int i = segmentEnd; i > startingPositionOfEOL; i--)
									distance++;
								Ŗ[0] = previousnumChar - distance + 1;
								if (DBCSsession && HostPlane[startingPositionOfEOL] == 0x0e)
									Ŗ[0]++;
								if (DBCSsession && HostPlane[startingPositionOfEOL] == 0x0f)
									Ŗ[0]++;
								Ŗ[1] = wrapSegments.size() - 1;
								cursorFound = true;
							}
						}
							// SBCS sessions use the raw segments.
							if (!DBCSsession)
								return wrapSegments;
							// join DBCS runs split by shift-out/shift-in and drop empty ones
							Vector finalSegments = new Vector(50);
								for (int i = 0; i < wrapSegments.size(); i++)
								{
									short[] segment = (short[])wrapSegments.elementAt(i);
									// A segment holding only 0x0e and 0x0f carries no characters
									// and is dropped. The cursor segment index moves back one.
									if (segment.length >= 2 && segment[0] == 0x0e && segment[1] == 0x0f)
									{
										if (Ŗ[1] == i)
											Ŗ[1]--;
									}
									else if (segment[0] == 0x0e && segment[segment.length-1] == 0x0f)
									{
										if (finalSegments.size() > 0)
										{
											short[] last = (short[])finalSegments.lastElement();
											if (last[0] == 0x0e && last[last.length-1] == 0x0f)
											{
												if (Ŗ[1] == i && cursorFound)
												{
													Ŗ[1]--;
													Ŗ[0] += last.length;
												}
												// Two adjacent framed runs are joined by dropping
												// the first's 0x0f and the second's 0x0e. For
												// example, lengths 4 and 6 give 8.
												short[] joined = new short[last.length + segment.length - 2];
												for (int j = 0; j < last.length-1; j++)
													joined[j] = last[j];
												for (int j = 1; j < segment.length; j++)
													joined[j + last.length - 2] = segment[j];
												finalSegments.setElementAt(joined, finalSegments.size()-1);
												continue;
											}
											finalSegments.addElement(segment);
										}
										else
											finalSegments.addElement(segment);
									}
									else if (segment[0] != 0x0e && segment[segment.length-1] == 0x0f)
									{
										if (finalSegments.size() > 0)
										{
											short[] last = (short[])finalSegments.lastElement();
											if (last[0] == 0x0e && last[last.length-1] != 0x0f)
											{
												// A run ending in 0x0f without a 0x0e is appended to
												// the previous open run, dropping that run's last
												// element.
												short[] joined = new short[last.length + segment.length - 1];
												if (Ŗ[1] == i)
												{
													Ŗ[1]--;
													Ŗ[0] += last.length;
												}
												for (int j = 0; j < last.length-1; j++)
													joined[j] = last[j];
												for (int j = 0; j < segment.length; j++)
													joined[j + last.length - 1] = segment[j];
												finalSegments.setElementAt(joined, finalSegments.size()-1);
											}
										}
									}
									else
									{
										// A trailing 0x40 is dropped from a word segment that
										// neither starts with 0x0e nor is a blank.
										if (segment[0] != 0x0e && segment[0] != 0x40
												&& segment[segment.length-1] == 0x40)
										{
											short[] trimmed = new short[segment.length-1];
											for (int j = 0; j < segment.length-1; j++)
												trimmed[j] = segment[j];
											finalSegments.addElement(trimmed);
											continue;
										}
										finalSegments.addElement(segment);
									}
								}
								return finalSegments;
				   }
private int ū(Field5250 currentField, int pos) {
int bottomLine = currentField.getEndPos();
if (!currentField.isContField()) {
// The line end for pos 85 with Columns 80 is 159, clamped to the field end.
int lineEnd = (pos/Columns + 1)*Columns  - 1;
if (lineEnd < bottomLine)
bottomLine = lineEnd;
}
return bottomLine;
}
/**
 * Lays out the segments from Ŕ, line by line. When write is false it only reports whether they fit
 * before ŕ.
 */
private boolean Ŭ(Field5250 startingField, Vector wrapSegments,
								boolean write, boolean CSRassign)
{
boolean retValue = true; 
int pos = Ŕ;
int previous_position = pos;
int count = 0;
boolean isContinuedField = startingField.isContField();
Field5250 nextField = startingField;
if (isContinuedField)
 nextField = startingField.get1stContField();
int bottomLine = ū(nextField,pos);
while (pos <= ŕ)
{
short[] segment = (short[])wrapSegments.elementAt(count);
int length = segment.length;
// A segment that does not fit moves to the next line, or to the next segment of the chain. A DBCS
// run is split across lines instead.
if ((pos+length) > bottomLine) 
{
if (DBCSsession)
{
if (segment[0] == 14)    
{
// split the DBCS run into pieces framed by shift-out and shift-in
int size = 0;
for (int i = 1; i < segment.length-1; i++)
{
// Each piece takes the space left on the line, capped to what remains of the run.
size = bottomLine-pos +1;
int k = 0;
if (size > (segment.length - i) + 1)       
									size = (segment.length - i) + 1;
								short[] newSegment = new short[size];
for (int j = 1; j < newSegment.length-1; j++)
{    
if ( i >= (segment.length-1))
{
                                                                                  newSegment[j] = 15;
break;
}
newSegment[j] = segment[i+k];
k++;
}
												
												i += (k-1);
newSegment[0] = 14;
				// An even-length piece ends in 0x0f. An odd-length piece puts 0x0f one cell
				// earlier and a null last, and the unplaced byte is read again. This keeps an even
				// number of bytes between 0x0e and 0x0f.
				if ((newSegment.length%2) == 0)
								newSegment[newSegment.length-1] = 15;
				else
					{
					 newSegment[newSegment.length-2] = 15;
					 newSegment[newSegment.length-1] = 0;
					 i--;
					}
												if (write)
												{
													addChar(pos, newSegment, newSegment.length);
													if (CSRassign)
														if (count == Ŗ[1])
															cursorSBA = pos + newSegment.length - 1;  
												}
												if (i == (segment.length)-2)
												{
previous_position = pos;
													pos += newSegment.length;
													count++;
													if ((pos <= ŕ) && count <= (wrapSegments.size()))
													{
														retValue = true;
														break;
													}
													retValue = false;
												break;
												}
												else
												{    
													previous_position = pos;
													pos =  ŭ(nextField, previous_position);
													if (isContinuedField)
														nextField = fft.getNextContFieldSegment(nextField);
													retValue = false;
													// A next position of 0 means there is no further
													// line or segment, so layout stops and the result is
													// false.
													if (pos == 0)
														break;
 													bottomLine = ū(nextField,pos);
													continue;
												}
											}
										}
										else
										{
											pos =  ŭ(nextField, previous_position);
											if (isContinuedField)
												nextField = fft.getNextContFieldSegment(nextField);
											retValue = false;
											if (pos == 0)
												break;
 											bottomLine = ū(nextField,pos);
											continue;
										}
									}
									else
									{
										pos =  ŭ(nextField, previous_position);
										if (isContinuedField)
											nextField = fft.getNextContFieldSegment(nextField);
										retValue = false;
										if (pos == 0)
											break;
 										bottomLine = ū(nextField,pos);
										continue;
									}
								}
							else  
							{
								if (write)
								{
									addChar(pos, segment, segment.length);
									if (CSRassign)
										if (count == Ŗ[1])
											cursorSBA = pos + Ŗ[0] ;  
								}
								previous_position = pos;
								pos += length;
								count++;
								// The result is false once placement runs past ŕ.
								if (pos > ŕ || (count > wrapSegments.size()))
									retValue = false;
								else
									retValue = true;
							}
		 				if (count == wrapSegments.size())
		 					break;
						} 
						return  (retValue);
				}

				private	int		ŭ(Field5250 nextField, int pos)
				{
					int nextStartPos = 0;
					// For a continued field, the next position is the start of the next segment,
					// or 0 when there is none.
					if (nextField.isContField())
					{
						Field5250 f = null;
						f = fft.getNextContFieldSegment(nextField);
						if (f != null)
							nextStartPos = f.getStartPos(); 
					}
else
{
// Start of the next row: pos 95 with Columns 80 gives 160.
nextStartPos  = (pos/Columns + 1)*Columns ;
}
return nextStartPos;
}
}
