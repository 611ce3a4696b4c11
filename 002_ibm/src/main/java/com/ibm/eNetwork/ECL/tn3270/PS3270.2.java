package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSGraphicsServices;
import com.ibm.eNetwork.HOD.common.CodePage;

import java.lang.reflect.Method;
import java.util.Vector;

public class PS3270 extends ECLPS {
	private boolean entryAssistEnabled;
	protected boolean fieldAttributePresent;
	private boolean fieldStateFlag = false;
	private boolean graphics;
	ECLPSGraphicsServices graphicsServices;
	Class graphicsClass;
	private boolean graphicsCursorPending = false;
	private int     graphicsCursorMode    = 0;
	public boolean entryAssist_DOCmode;
	public int entryAssist_startColumn;
	public int entryAssist_endColumn;
	public Vector tabstop = new Vector<>();
	public boolean entryAssist_generatedNewLine;

	// Checks whether the key fits into the entry assist area at the given location
	private boolean checkEntryAssist(char key, int location, int count)
	{
		boolean sufficientSpace = false;
		if (entryAssistCount(location, entryAssist_startColumn, entryAssist_endColumn) >= 1)
		{
			if (CodePage.IsDBCSChar(key))
				count = 2;
			else
				count = 1;
			if (entryAssist_DOCmode == true)
			{
				// room is also needed for the SO/SI pair around a new DBCS character
				if( count == 2 && !CodePage.IsDBCSChar( TextPlane[location] ) &&
					HostPlane[location] != '\u000e' && HostPlane[location] != '\u000f' )
					count += 2;
				sufficientSpace = fitsInEntryAssist(location, count,
					entryAssist_startColumn, entryAssist_endColumn );
			}
			else
			{
				sufficientSpace = canFitInLine(location,count,Columns);
			}
		}
		return (sufficientSpace);
	}

	protected boolean processTabKey()
	{
		boolean refresh = false;
		if(fieldAttributePresent)
		{
			boolean anotherLap = true;
			int cpos=cursorSBA;
			int startPos=getFieldPos(cursorSBA);
			int unprotectFieldUpperBound = nextUnprotectedField(cpos);

			if(!IsFA(cpos) || IsProtected(cpos))
				do
				{
					cpos = nextUnprotectedField(cpos);
					if(cpos == -1)
					{
						cpos=startPos;
						break;
					}
					if(cpos==unprotectFieldUpperBound)
						if(anotherLap)
							anotherLap = false;
						else
						{
							cpos=Size-1;
							break;
						}
				} while(IsFA((cpos+1)%Size));

			cursorSBA = cpos;

			cursorSBA=(cursorSBA+1)%Size;
			setCursorPosition(cursorSBA);
			refresh = true;
		}
		else if(cursorSBA != 0)
		{
			setCursorPosition(cursorSBA=0);
			refresh = true;
		}
		return refresh;
	}

	public boolean processDocTab()
	{
		boolean refresh = false;
		int curRow = 0, curCol = 0;
		boolean done = false;
		boolean moveCursor = false;
		// get current logical position
		curRow = cursorSBA / Columns + 1;
		curCol = cursorSBA % Columns + 1;
		if (isInEntryField(cursorSBA) == false)
		{
			moveCursor = true;
		}
		else
		{
			int curTabStop = getNextTabStop(curCol, curRow);
			// do not stop in the middle of a DBCS character
			if (DBCSsession && (curCol == curTabStop-1) && DBCSPlane[cursorSBA] == '\u00c0')
			{
				cursorSBA++;
				curRow = cursorSBA / Columns + 1;
				curCol = cursorSBA % Columns + 1;
				curTabStop = getNextTabStop(curCol, curRow);
			}
			if (curTabStop != -1)
			{
				int curEndField = -1;
				int endOfField;
				if (curCol >= entryAssist_startColumn &&
						curTabStop == entryAssist_startColumn)
				{
					endOfField = curRow * Columns + curTabStop - 1;
				}
				else if (curCol < entryAssist_startColumn)
				{
					endOfField = (curRow - 1) * Columns + (entryAssist_startColumn - 1);
				}
				else
				{
					endOfField = (curRow - 1) * Columns + (curTabStop - 1);
				}
				if (isInEntryField(endOfField) == false)
				{
					moveCursor = true;
					done = true;
				}
				// fill with spaces up to the tab stop
				while (done == false)
				{
					if (locked == false)
					{
						if (cursorSBA < endOfField)
						{
							if (DBCSsession && (cursorSBA >= endOfField ||
								(cursorSBA == endOfField-1 &&
								DBCSPlane[cursorSBA] == '\u00c0')))
								break;
							if (IsFA(cursorSBA) == false &&
								(HostPlane[cursorSBA] == '\0'))
							{
								refresh = inputSpace();
								entryAssist_generatedNewLine = false;
							}
							else
							{
								cursorSBA = moveCursorDecision(cursorSBA);
								refresh = true;
							}
						}
						else
							done = true;
					}
					curCol = cursorSBA % Columns + 1;
					curRow = cursorSBA / Columns + 1;
				}
			} //endif
			else
				moveCursor = true;
		}
		if (moveCursor == true)
			refresh = processTabKey();
		return (refresh);
	}

	public int getNextTabStop(int col, int row)
	{
		int returnTabStop = -1;
		int curCol = col;
		int curRow = row;

		// check to see if there are any tab stops
		int max = tabstop.size();
		if (max == 0)
		{
			return (returnTabStop);
		}

		// take the first tab stop after the given column
		for (int i = 0; i < max; i++)
		{
			int curTabStop = ((Integer)tabstop.elementAt(i)).intValue();

			if (col < curTabStop)
			{
				returnTabStop = curTabStop;
				break;
			}
		}

		// no tab stop after the column: wrap to the entry assist start column
		if (returnTabStop == -1)
		{
			returnTabStop = entryAssist_startColumn;
		}
		return (returnTabStop);
	}

	public boolean inputSpace()
	{
		int usekey = 0x20;
		boolean refresh;
		if (DBCSsession)
			refresh = DBCSCharKeyStrokes(usekey);
		else
			refresh = CharKeyStrokes(usekey);
		return refresh;
	}

	protected boolean processBackspaceKey()
	{
		boolean refresh = false;
		int pos = cursorSBA;
		if (DBCSsession)
		{
			if (pos > 0)
			{
				if (IsSOSIChar(pos) && IsSOSIChar(pos-1))
				{
					pos -= 1;
				}
				else if (IsDBCSChar(pos - 1))
				{
					pos -= 2;
				}
				else if (IsSOSIChar(pos-1))
				{
					if ((pos-1 > 0) && (IsSOSIChar(pos-2)))
					{
						pos -= 2;
					}
					else
					{
						errorBeep();
						return (refresh);
					}
				}
				else
				{
					pos -= 1;
				}
			}
			else
			{
				if (IsDBCSChar(Size -1))
				{
					pos = Size - 2;
				}
				else if (IsSOSIChar(Size-1))
				{
					if (IsSOSIChar(Size -2))
					{
						pos = Size - 2;
					}
					else
					{
						errorBeep();
						return (refresh);
					}
				}
				else
				{
					pos = Size -1;
				}
			}
		}
		else
		{
			pos = (pos - 1 + Size) % Size;
		}

		int row = 0;
		int col =0;
		try
		{
			row = ConvertPosToRow(pos+1);
		}
		catch (Exception err)
		{
		}
		try
		{
			col = ConvertPosToCol(pos+1);
		}
		catch (Exception err)
		{
		}
		if (DeleteChar(pos,row,col))
		{
			setCursorPosition(pos);
			refresh = true;
		}
		return (refresh);
	}

	protected boolean processHOMEKey()
	{
		boolean refresh = false;
		int pos = findFieldByFlag(8192);
		if (pos != -1)
		{
			pos++;
			setCursorPosition(pos);
			refresh = true;
		}
		else
			if (cursorSBA != 0)
			{
				setCursorPosition(cursorSBA=0);
				refresh = true;
			}
		return (refresh);
	}

	protected boolean processBacktabKey()
	{
		boolean refresh = false;
		if(fieldAttributePresent)
		{
			int startPos=getFieldPos(cursorSBA);
			int endOfField=getFieldEndPos(cursorSBA);

			if(startPos+1<cursorSBA && endOfField>cursorSBA && !IsProtected(startPos))
			{
				//Move to beginning of current field
				cursorSBA = (startPos+1)%Size;
			}
			else
			{
				cursorSBA = getPreviousUnprotectedFieldPos(--cursorSBA);
				int curpos = (cursorSBA+1) % Size;
				int endpos = curpos;

				//Limit search to length of 1 lap around the screen
				while(FieldPlane[curpos] != 0x00)
				{
					cursorSBA = getPreviousUnprotectedFieldPos(--cursorSBA);
					curpos = (cursorSBA + 1) % Size;
					if(curpos == endpos)
					{
						curpos = 0;
						break;
					}
				}
				cursorSBA = curpos;
			}

			setCursorPosition(cursorSBA);
			refresh = true;
		}
		else
		{
			if (cursorSBA != 0)
			{
				setCursorPosition(cursorSBA=0);
				refresh = true;
			}
		}
		return (refresh);
	}

	protected boolean processNewlineKey(int row, int col)
	{
		boolean refresh = true;
		boolean anotherLap = true;
		if(fieldAttributePresent)
		{
			// start of the next row
			cursorSBA = (row + 1) % Rows * Columns;
			int fieldPos = getFieldPos(cursorSBA);
			int startPos = fieldPos;
			int unprotectFieldUpperBound = nextUnprotectedField(fieldPos);
			if(IsProtected(fieldPos))
			{
				do
				{
					fieldPos = nextUnprotectedField(fieldPos);
					if(fieldPos == -1)
					{
						fieldPos = startPos;
						break;
					}
					if(fieldPos == unprotectFieldUpperBound)
						if(anotherLap)
							anotherLap = false;
						else
						{
							fieldPos = Size-1;
							break;
						}
				} while(IsFA((fieldPos+1)%Size));
				cursorSBA = fieldPos;
				cursorSBA = (cursorSBA+1)%Size;
			}
			else if(cursorSBA == fieldPos)
			{
				cursorSBA++;
			}
		}
		else
		{
			cursorSBA = (row + 1) % Rows * Columns;
		}
		if(DBCSsession && IsDBCS2ndChar(cursorSBA))
			cursorSBA = (cursorSBA+1)%Size;
		return refresh;
	}

	protected void setCursorPosition(int pos)
	{
		if(!locked)
			super.setCursorPosition(pos);
	}

	protected boolean processCurSelKey()
	{
		DS3270 ds = (DS3270)this.aDS;
		boolean refresh = false;
		try
		{
			int fieldPos = getFieldPos(cursorSBA);
			if(IsDisplay(fieldPos) && isFieldModifiable(fieldPos))
			{
				int pos = (fieldPos+1)%Size;
				char c = TextPlane[pos];
				switch(c)
				{
					case '\0':
					case ' ':
					case '\u3000':
						setMDT(fieldPos);
						ds.sendAid((short)126, cursorSBA);
						break;
					case '&':
					case '\uff06':
						setMDT(fieldPos);
						ds.sendAid((short)125, cursorSBA);
						break;
					case '>':
					case '\uff1e':
					{
						boolean wasProtected = IsProtected(fieldPos);
						setProtectedState(fieldPos, false);
						if(c == '>')
							putChar('?', pos);
						else
							putWideChar('\uff1f', pos);
						setProtectedState(fieldPos, wasProtected);
						resetMDT(fieldPos);
						refresh = true;
						break;
					}
					case '?':
					case '\uff1f':
					{
						boolean wasProtected = IsProtected(fieldPos);
						setProtectedState(fieldPos, false);
						if(c == '?')
							putChar('>', pos);
						else
							putWideChar('\uff1e', pos);
						setProtectedState(fieldPos, wasProtected);
						setMDT(fieldPos);
						refresh = true;
						break;
					}
					default:
						errorBeep();
						break;
				}
			}
			else
				errorBeep();
		}
		catch(NullPointerException e)
		{
		}
		return refresh;
	}

	protected void processGrCursor()
	{
		if(graphics && graphicsServices != null)
		{
			if(bGraphicsCursor)
				graphicsCursorPending = true;
			if(graphicsCursorPending)
			{
				try
				{
					if(bGraphicsCursor && graphicsCursorMode == 1)
					{
						Class[] shapeTypes = {int.class};
						Method shapeMethod = graphicsClass.getMethod("setGCursorShape", shapeTypes);
						Object[] shapeArgs = {new Integer(2)};
						shapeMethod.invoke(graphicsServices, shapeArgs);
						Class[] cursorTypes = {boolean.class};
						Method cursorMethod = graphicsClass.getMethod("setGCursor", cursorTypes);
						Object[] cursorArgs = {new Boolean(bGraphicsCursor)};
						cursorMethod.invoke(graphicsServices, cursorArgs);
					}
					else if(bGraphicsCursor && graphicsCursorMode == 2)
					{
						Class[] shapeTypes = {int.class};
						Method shapeMethod = graphicsClass.getMethod("setGCursorShape", shapeTypes);
						Object[] shapeArgs = {new Integer(2)};
						shapeMethod.invoke(graphicsServices, shapeArgs);
						Class[] cursorTypes = {boolean.class};
						Method cursorMethod = graphicsClass.getMethod("setGCursor", cursorTypes);
						Object[] cursorArgs = {new Boolean(false)};
						cursorMethod.invoke(graphicsServices, cursorArgs);
					}
					else
					{
						Class[] shapeTypes = {int.class};
						Method shapeMethod = graphicsClass.getMethod("setGCursorShape", shapeTypes);
						Object[] shapeArgs = {new Integer(1)};
						shapeMethod.invoke(graphicsServices, shapeArgs);
						Class[] cursorTypes = {boolean.class};
						Method cursorMethod = graphicsClass.getMethod("setGCursor", cursorTypes);
						Object[] cursorArgs = {new Boolean(true)};
						cursorMethod.invoke(graphicsServices, cursorArgs);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
