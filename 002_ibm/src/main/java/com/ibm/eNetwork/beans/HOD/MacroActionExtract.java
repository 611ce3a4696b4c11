package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLConstants;
import com.ibm.eNetwork.ECL.ECLField;
import com.ibm.eNetwork.ECL.ECLFieldList;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSBIDIServices;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueField;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroExtractCoordEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroExtractCoordListener;
import com.ibm.eNetwork.beans.HOD.event.MacroExtractEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRuntimeListener;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This object is responsible for executing the 'extract' macro action.
 */

public class MacroActionExtract extends MacroAction implements ECLConstants {

	private MacroEvaluableIntf sRow, sCol;
	private MacroEvaluableIntf eRow, eCol;
	private MacroEvaluableIntf mName;
	private boolean textPlane, colorPlane, fieldPlane, exfieldPlane, dbcsPlane, gridPlane = false;
    private MacroEvaluableIntf[] planeTypes;
    private MacroEvaluableIntf unwrap = new MacroValueBoolean(false);
    private MacroEvaluableIntf continuous = new MacroValueBoolean(false);
    private String assignToVar;
    private SmartMacroVariable smartVar;
	private boolean planeTypeInvalid;
	private boolean omitSosi;

	public MacroActionExtract() {
	    sRow = new MacroValueInteger(1);
	    sCol = new MacroValueInteger(1);
	    eRow = new MacroValueInteger(-1);
	    eCol = new MacroValueInteger(-1);
		mName = null;
		planeTypes = new MacroEvaluableIntf[1];
		planeTypes[0] = new MacroValueString("TEXT_PLANE");
		assignToVar = new String("");
	}

	public MacroActionExtract(int sRow, int sCol, int eRow, int eCol,
			String name) {
		this.sRow = new MacroValueInteger(sRow);
		this.sCol = new MacroValueInteger(sCol);
		this.eRow = new MacroValueInteger(eRow);
		this.eCol = new MacroValueInteger(eCol);
		if (name != null) {
			this.mName = createEvaluable(name, 0);
		} else {
		    this.mName = null;
		}
		planeTypes = new MacroEvaluableIntf[1];
		planeTypes[0] = new MacroValueString("TEXT_PLANE");
		assignToVar = new String("");
	}

	public MacroActionExtract(int sRow, int sCol, int eRow, int eCol,
			String name, String planeType) {
		this.sRow = new MacroValueInteger(sRow);
		this.sCol = new MacroValueInteger(sCol);
		this.eRow = new MacroValueInteger(eRow);
		this.eCol = new MacroValueInteger(eCol);
		if (name != null) {
			this.mName = createEvaluable(name, 0);
		} else {
		    this.mName = null;
		}
		setPlaneType(planeType);
		assignToVar = new String("");
	}

	private String cleanDbcsText(String localText) {
		StringBuffer cleaned = new StringBuffer();
		int length = localText.length();
		
		for (int i=0; i < length; i++) {
		    if (localText.charAt(i) == '\u001c') {
		        cleaned.append('*');
		    } else if (localText.charAt(i) == '\u001e') {
		        cleaned.append(';');
		    } else if (localText.charAt(i) == '\u000e' || localText.charAt(i) == '\u000f') { // SO or SI
		    	if (!omitSosi)
		    		cleaned.append(' ');
		    } else if (localText.charAt(i) == '\u0000') {
		        break;
		    }
		    else {
		        cleaned.append(localText.charAt(i));
		    }
		}
		return new String(cleaned);
	}
	
	private boolean isOmitSosi() {
		if (mECLSession == null)
			return false;
		
		return Boolean.valueOf(mECLSession.getProperties().getProperty("omitSOSI"));
	}

	public void execute() {
		try {
			int sRowInt;
			int sColInt;
			int eRowInt;
			int eColInt;
			boolean unwrap;
			boolean continuous;
			int numRows;
			int numCols;
			int size;
			char[] screenText;
			String name;
			String[] text = null;
			char[][] colorChar = null;
			char[][] fieldChar = null;
			char[][] exfieldChar = null;
			char[][] dbcsChar = null;
			char[][] gridChar = null;

			notifyCoordListeners();

			// If the session is DBCS, check the property to determine if it
			// should retain SOSI. If "omitSOSI" is not set or set to false,
			// then leave it unchanged. (default)
			if (mECLSession.getCodePage().IsDBCSsession())
			{
				omitSosi = isOmitSosi();
			}
			// if mName variable was added as an attribute
			if (mName != null) {
				name = mName.toStr();
			} else {
				name = "";
			}

			sRowInt = sRow.toInteger();
			sColInt = sCol.toInteger();
			eRowInt = eRow.toInteger();
			eColInt = eCol.toInteger();
			unwrap = this.unwrap.toBoolean();
			continuous = this.continuous.toBoolean();

			gridPlane = false;
			dbcsPlane = false;
			exfieldPlane = false;
			fieldPlane = false;
			colorPlane = false;
			textPlane = false;
			for(int loopx=0; loopx < planeTypes.length; loopx++) {
			    markPlane(planeTypes[loopx].toStr());
			}

			numRows = mPS.GetSizeRows();
			numCols = mPS.GetSizeCols();

			if (sRowInt < 0 || sColInt < 0 || eRowInt < 0 || eColInt < 0) {
				if (sRowInt < 0) {
					sRowInt = numRows + sRowInt + 1;
				}
				if (sColInt < 0) {
					sColInt = numCols + sColInt + 1;
				}
				if (eRowInt < 0) {
					eRowInt = numRows + eRowInt + 1;
				}
				if (eColInt < 0) {
					eColInt = numCols + eColInt + 1;
				}
			}

			int height = eRowInt - sRowInt + 1;
			int width = eColInt - sColInt + 1;

			if (continuous == false) {
			    size = height * width;
			} else {
			    size = mPS.ConvertRowColToPos(eRowInt, eColInt)
			    		- mPS.ConvertRowColToPos(sRowInt, sColInt) + 1;
			}
			screenText = new char[size];

			if (colorPlane == true) {
				if (unwrap == true) {
					ECLFieldList fList = mPS.GetFieldList(2);
					ECLField currField = fList.GetFirstField();
					Vector vec = new Vector(0);
					String strBuff = new String();
					int currRow = sRowInt;
					int maxSize = 0;
					int size2 = 0;

					while (currField != null && currField.GetStartRow() <= eRowInt) {
						int fieldRow = currField.GetStartRow();
						int fieldCol = currField.GetStartCol();
						if (fieldRow > currRow) {
							currRow++;
							strBuff = new String();
						}
						boolean continuousSel = false;
						if(continuous == true) {
							if((fieldRow != sRowInt) && (fieldRow != eRowInt)) {
								continuousSel = true;
							} else if( (fieldRow == sRowInt) && (fieldCol >= sColInt))
							{
								continuousSel = true;
							} else if( (fieldRow == eRowInt) && (fieldCol <= eColInt)){
								continuousSel = true;
							}
						}

						if ((fieldRow >= sRowInt) && (fieldRow <= eRowInt)
								&& ((fieldCol >= sColInt) && (fieldCol <= eColInt) || (continuousSel == true))) {
							size2 = currField.GetLength();
							if (size2 > maxSize) {
								maxSize = size2;
							}
							char[] temp = new char[size2 + 1];
							currField.GetScreen(temp, size2 + 1, 2);
							strBuff = new StringBuffer().append(strBuff).append(new String(temp, 0, size2)).toString();
							vec.addElement(strBuff);
						}
						currField = fList.GetNextField(currField);
					}

					size2 = vec.size();
					colorChar = new char[size2][maxSize];
					for (int loop = 0; loop < size2; loop++) {
						colorChar[loop] = ((String) vec.elementAt(loop)).toCharArray();
					}
					vec.removeAllElements();

				} else {
					if (continuous == false) {
						int size2 = mPS.GetScreenRect(screenText, size, sRowInt, sColInt, eRowInt, eColInt, 2);
						if (size2 > 0) {
							colorChar = new char[height][width];
							for (int row = 0; row < height; row++) {
								colorChar[row] = new String(screenText, row * width, width).toCharArray();
							}
						}
					} else {
						colorChar = new char[height][];
						mPS.GetScreen(screenText, size, sRowInt, sColInt, size, 2);
						if (height != 1) {
							colorChar[0] = new String(screenText, 0, numCols-sColInt+1).toCharArray();
							for (int row = 1; row < height-1; row++) {
								colorChar[row] = new String(screenText, (row-1)*numCols+numCols-sColInt+1, numCols).toCharArray();
							}
							colorChar[height-1] = new String(screenText, size-eColInt, eColInt).toCharArray();

						} else {
							colorChar[0] = screenText;
						}
						int row = 0;
						int clmn = 0;
						while (row < height) {
							while (clmn < colorChar[row].length) {
								clmn++;
							}
							clmn = 0;
							row++;
						}
					}
				}
			}
			if (fieldPlane == true) {
				if (unwrap == true) {
					ECLFieldList fList = mPS.GetFieldList(16);
					ECLField currField = fList.GetFirstField();
					Vector vec = new Vector(0);
					String strBuff = new String();
					int currRow = sRowInt;
					int maxSize = 0;
					int size2 = 0;

					while (currField != null && currField.GetStartRow() <= eRowInt) {
						int fieldRow = currField.GetStartRow();
						int fieldCol = currField.GetStartCol();
						if (fieldRow > currRow) {
							currRow++;
							strBuff = new String();
						}
						boolean continuousSel = false;
						if(continuous == true) {
							if((fieldRow != sRowInt) && (fieldRow != eRowInt)) {
								continuousSel = true;
							} else if( (fieldRow == sRowInt) && (fieldCol >= sColInt)) {
								continuousSel = true;
							} else if( (fieldRow == eRowInt) && (fieldCol <= eColInt)){
								continuousSel = true;
							}
						}
						if ((fieldRow >= sRowInt) && (fieldRow <= eRowInt)
								&& ((fieldCol >= sColInt) && (fieldCol <= eColInt) || (continuousSel == true))) {
							size2 = currField.GetLength();
							if (size2 > maxSize) {
								maxSize = size2;
							}
							char[] temp = new char[size2 + 1];
							mPS.GetScreen(temp, (size2+1), currField.GetStart(), (size2+1), 16);
							strBuff = new StringBuffer().append(strBuff).append(new String(temp, 0, size2)).toString();
							vec.addElement(strBuff);
						}
						currField = fList.GetNextField(currField);
					}

					size2 = vec.size();
					fieldChar = new char[size2][maxSize];
					for (int loop = 0; loop < size2; loop++) {
						fieldChar[loop] = ((String) vec.elementAt(loop)).toCharArray();
					}
					vec.removeAllElements();

				} else {
					if(continuous == false) {
						int size2 = mPS.GetScreenRect(screenText, size, sRowInt, sColInt, eRowInt, eColInt, 16);
						if (size2 > 0) {
							fieldChar = new char[height][width];
							for (int row = 0; row < height; row++) {
								fieldChar[row] = new String(screenText, (row * width), width).toCharArray();
							}
						}
					} else {
						fieldChar = new char[height][];
						mPS.GetScreen(screenText, size, sRowInt, sColInt, size, 16);
						if (height != 1) {
							fieldChar[0] = new String(screenText, 0, numCols-sColInt+1).toCharArray();
							for (int row = 1; row < height-1; row++) {
								fieldChar[row] = new String(screenText, (row-1)*numCols+numCols-sColInt+1, numCols).toCharArray();
							}
							fieldChar[height-1] = new String(screenText, size-eColInt, eColInt).toCharArray();

						} else {
							fieldChar[0] = screenText;
						}
						int row = 0;
						int clmn = 0;
						while (row < height) {
							while (clmn < fieldChar[row].length) {
								clmn++;
							}
							clmn = 0;
							row++;
						}
					}
				}
			}
			if (exfieldPlane == true) {
				if (unwrap == true) {
					ECLFieldList fList = mPS.GetFieldList(32);
					ECLField currField = fList.GetFirstField();
					Vector vec = new Vector(0);
					String strBuff = new String();
					int currRow = sRowInt;
					int maxSize = 0;
					int size2 = 0;

					while (currField != null && currField.GetStartRow() <= eRowInt) {
						int fieldRow = currField.GetStartRow();
						int fieldCol = currField.GetStartCol();
						if (fieldRow > currRow) {
							currRow++;
							strBuff = new String();
						}
						boolean continuousSel = false;
						if(continuous == true) {
							if((fieldRow != sRowInt) && (fieldRow != eRowInt)) {
								continuousSel = true;
							} else if( (fieldRow == sRowInt) && (fieldCol >= sColInt)) {
								continuousSel = true;
							} else if( (fieldRow == eRowInt) && (fieldCol <= eColInt)){
								continuousSel = true;
							}
						}
						if ((fieldRow >= sRowInt) && (fieldRow <= eRowInt)
								&& ((fieldCol >= sColInt) && (fieldCol <= eColInt) || (continuousSel == true))) {
							size2 = currField.GetLength();
							if (size2 > maxSize) {
								maxSize = size2;
							}
							char[] temp = new char[size2 + 1];
							currField.GetScreen(temp, size2 + 1, 32);
							strBuff = new StringBuffer().append(strBuff).append(new String(temp, 0, size2)).toString();
							vec.addElement(strBuff);
						}
						currField = fList.GetNextField(currField);
					}

					size2 = vec.size();
					exfieldChar = new char[size2][maxSize];
					for (int loop = 0; loop < size2; loop++) {
						exfieldChar[loop] = ((String) vec.elementAt(loop)).toCharArray();
					}
					vec.removeAllElements();

				} else {
					if (continuous == false) {
						int size2 = mPS.GetScreenRect(screenText, size, sRowInt, sColInt, eRowInt, eColInt, 32);
						if (size2 > 0) {
							exfieldChar = new char[height][width];
							for (int row = 0; row < height; row++) {
								exfieldChar[row] = new String(screenText, (row * width), width).toCharArray();
							}
						}
					} else {
						exfieldChar = new char[height][];
						mPS.GetScreen(screenText, size, sRowInt, sColInt, size, 32);
						if (height != 1) {
							exfieldChar[0] = new String(screenText, 0, numCols-sColInt+1).toCharArray();
							for (int row = 1; row < height-1; row++) {
								exfieldChar[row] = new String(screenText, (row-1)*numCols+numCols-sColInt+1, numCols).toCharArray();
							}
							exfieldChar[height-1] = new String(screenText, size-eColInt, eColInt).toCharArray();

						} else {
							exfieldChar[0] = screenText;
						}
						int row = 0;
						int clmn = 0;
						while (row < height) {
							while (clmn < exfieldChar[row].length) {
								clmn++;
							}
							clmn = 0;
							row++;
						}
					}
				}
			}
			if ((dbcsPlane == true) && ((mECLSession.getCodePage().IsDBCSsession()))) {
				if (unwrap == true) {
					ECLFieldList fList = mPS.GetFieldList(4);
					ECLField currField = fList.GetFirstField();
					Vector vec = new Vector(0);
					String strBuff = new String();
					int currRow = sRowInt;
					int maxSize = 0;
					int size2 = 0;

					while (currField != null && currField.GetStartRow() <= eRowInt) {
						int fieldRow = currField.GetStartRow();
						int fieldCol = currField.GetStartCol();
						if (fieldRow > currRow) {
							currRow++;
							strBuff = new String();
						}
						boolean continuousSel = false;
						if(continuous == true) {
							if((fieldRow != sRowInt) && (fieldRow != eRowInt)) {
								continuousSel = true;
							} else if( (fieldRow == sRowInt) && (fieldCol >= sColInt)) {
								continuousSel = true;
							} else if( (fieldRow == eRowInt) && (fieldCol <= eColInt)){
								continuousSel = true;
							}
						}
						if ((fieldRow >= sRowInt) && (fieldRow <= eRowInt)
								&& ((fieldCol >= sColInt) && (fieldCol <= eColInt) || (continuousSel == true))) {
							size2 = currField.GetLength();
							if (size2 > maxSize) {
								maxSize = size2;
							}
							char[] temp = new char[size2 + 1];
							currField.GetScreen(temp, size2 + 1, 4);
							strBuff = new StringBuffer().append(strBuff).append(new String(temp, 0, size2)).toString();
							vec.addElement(strBuff);
						}
						currField = fList.GetNextField(currField);
					}

					size2 = vec.size();
					dbcsChar = new char[size2][maxSize];
					for (int loop = 0; loop < size2; loop++) {
						dbcsChar[loop] = ((String) vec.elementAt(loop)).toCharArray();
					}
					vec.removeAllElements();

				} else {
					if (continuous == false) {
						int size2 = mPS.GetScreenRect(screenText, size, sRowInt, sColInt, eRowInt, eColInt, 4);
						if (size2 > 0) {
							dbcsChar = new char[height][width];
							for (int row = 0; row < height; row++) {
								dbcsChar[row] = new String(screenText, (row * width), width).toCharArray();
							}
						}
					} else {
						dbcsChar = new char[height][];
						mPS.GetScreen(screenText, size, sRowInt, sColInt, size, 4);
						if (height != 1) {
							dbcsChar[0] = new String(screenText, 0, numCols-sColInt+1).toCharArray();
							for (int row = 1; row < height-1; row++) {
								dbcsChar[row] = new String(screenText, (row-1)*numCols+numCols-sColInt+1, numCols).toCharArray();
							}
							dbcsChar[height-1] = new String(screenText, size-eColInt, eColInt).toCharArray();

						} else {
							dbcsChar[0] = screenText;
						}
						int row = 0;
						int clmn = 0;
						while (row < height) {
							while (clmn < dbcsChar[row].length) {
								clmn++;
							}
							clmn = 0;
							row++;
						}
					}
				}
			}

			if (gridPlane == true) {
				if (unwrap == true) {
					ECLFieldList fList = mPS.GetFieldList(8);
					ECLField currField = fList.GetFirstField();
					Vector vec = new Vector(0);
					String strBuff = new String();
					int currRow = sRowInt;
					int maxSize = 0;
					int size2 = 0;

					while (currField != null && currField.GetStartRow() <= eRowInt) {
						int fieldRow = currField.GetStartRow();
						int fieldCol = currField.GetStartCol();
						if (fieldRow > currRow) {
							currRow++;
							strBuff = new String();
						}
						boolean continuousSel = false;
						if(continuous == true) {
							if((fieldRow != sRowInt) && (fieldRow != eRowInt)) {
								continuousSel = true;
							} else if( (fieldRow == sRowInt) && (fieldCol >= sColInt))
							{
								continuousSel = true;
							} else if( (fieldRow == eRowInt) && (fieldCol <= eColInt)){
								continuousSel = true;
							}
						}

						if ((fieldRow >= sRowInt) && (fieldRow <= eRowInt)
								&& ((fieldCol >= sColInt) && (fieldCol <= eColInt) || (continuousSel == true))) {
							size2 = currField.GetLength();
							if (size2 > maxSize) {
								maxSize = size2;
							}
							char[] temp = new char[size2 + 1];
							currField.GetScreen(temp, size2 + 1, 8);
							strBuff = new StringBuffer().append(strBuff).append(new String(temp, 0, size2)).toString();
							vec.addElement(strBuff);
						}
						currField = fList.GetNextField(currField);
					}

					size2 = vec.size();
					gridChar = new char[size2][maxSize];
					for (int loop = 0; loop < size2; loop++) {
						gridChar[loop] = ((String) vec.elementAt(loop)).toCharArray();
					}
					vec.removeAllElements();

				} else {
					if (continuous == false) {
						int size2 = mPS.GetScreenRect(screenText, size, sRowInt, sColInt, eRowInt, eColInt, 8);
						if (size2 > 0) {
							gridChar = new char[height][width];
							for (int row = 0; row < height; row++) {
								gridChar[row] = new String(screenText, row * width, width).toCharArray();
							}
						}
					} else {
						gridChar = new char[height][];
						mPS.GetScreen(screenText, size, sRowInt, sColInt, size, 8);
						if (height != 1) {
							gridChar[0] = new String(screenText, 0, numCols-sColInt+1).toCharArray();
							for (int row = 1; row < height-1; row++) {
								gridChar[row] = new String(screenText, (row-1)*numCols+numCols-sColInt+1, numCols).toCharArray();
							}
							gridChar[height-1] = new String(screenText, size-eColInt, eColInt).toCharArray();

						} else {
							gridChar[0] = screenText;
						}
						int row = 0;
						int clmn = 0;
						while (row < height) {
							while (clmn < gridChar[row].length) {
								clmn++;
							}
							clmn = 0;
							row++;
						}
					}
				}
			}

			if ((textPlane == true) || (!assignToVar.equals(""))){
				if (unwrap == false) {
				    if(continuous == false) {
				        screenText = new char[width + 1];
				    } else {
				        screenText = new char[numCols+1];
				    }
					text = new String[height];
					for (int loop = 0; loop < height; loop++) {
					    if(continuous == false)
					    {
							mPS.GetString(screenText, width+1, sRowInt + loop, sColInt, width);
							text[loop] = new String(screenText, 0, width);
					    } else {
							if( loop == 0) {
								mPS.GetString(screenText, (numCols-sColInt+1)+1, sRowInt, sColInt, numCols-sColInt+1);
								text[loop] = new String(screenText, 0, numCols-sColInt+1);
						    } else if ( loop == (height-1)) {
						       	mPS.GetString(screenText, eColInt+1, sRowInt + loop, 1, eColInt);
						    	text[loop] = new String(screenText, 0, eColInt);
						    } else {
							   	mPS.GetString(screenText, numCols+1, sRowInt + loop, 1, numCols);
						    	text[loop] = new String(screenText, 0, numCols);
						    }
					    }
						if (mECLSession.getCodePage().IsDBCSsession())
						{
						    text[loop] = cleanDbcsText(text[loop]);
						}
					}

				} else {
					ECLFieldList fList = mPS.GetFieldList(1);
					ECLField currField = fList.GetFirstField();
					Vector vec = new Vector(0);
					String strBuff = new String();
					int currRow = sRowInt;
					int size2 = 0;

					while (currField != null && currField.GetStartRow() <= eRowInt) {
						int fieldRow = currField.GetStartRow();
						int fieldCol = currField.GetStartCol();
						if (fieldRow > currRow) {
							currRow++;
							strBuff = new String();
						}
						boolean continuousSel = false;
						if(continuous == true) {
							if((fieldRow != sRowInt) && (fieldRow != eRowInt)) {
								continuousSel = true;
							} else if( (fieldRow == sRowInt) && (fieldCol >= sColInt)) {
									continuousSel = true;
							} else if( (fieldRow == eRowInt) && (fieldCol <= eColInt)) {
									continuousSel = true;
							} 
						}

						if ((fieldRow >= sRowInt) && (fieldRow <= eRowInt)
								&& ((fieldCol >= sColInt) && (fieldCol <= eColInt) || (continuousSel == true))) {
							size2 = currField.GetLength();
							screenText = new char[size2 + 1];
							currField.GetString(screenText, size2 + 1);
							strBuff = new StringBuffer().append(strBuff).append(new String(screenText, 0, size2)).toString();
							vec.addElement(strBuff);
						}
						currField = fList.GetNextField(currField);
					}

					size2 = vec.size();
					text = new String[size2];

					for (int loop = 0; loop < size2; loop++) {
						text[loop] = (String) vec.elementAt(loop);
						if (mECLSession.getCodePage().IsDBCSsession())
						{
						    text[loop] = cleanDbcsText(text[loop]);
						}
					}
					vec.removeAllElements();
				}
			}

			applyBidi(text);

	        notifyExtractListeners(name, text, colorChar, fieldChar, exfieldChar, dbcsChar,
	                gridChar); // extract event
		} catch (Exception e) {
			mMacro.logExceptionEntry(new StringBuffer().append("MacroActionExtract.execute(): ").append(mMacro.nls.get("KEY_M_INTERAL_ERR")).toString(), e,
					8);
		}

	}
	public int getSRow() {
		return sRow.toInteger();
	}
	public String getSRowRaw() {
		return sRow.toRawString();
	}
	public void setSRow(int arg) {
		sRow = new MacroValueInteger(arg);
	}
	public void setSRow(String arg) {
		sRow = createEvaluable(arg, 1);
	}
	public void setSRow(MacroEvaluableIntf arg) {
		this.sRow = arg;
	}
	public int getSCol() {
		return sCol.toInteger();
	}
	public String getSColRaw() {
		return sCol.toRawString();
	}
	public void setSCol(int i) {
		sCol = new MacroValueInteger(i);
	}
	public void setSCol(String s) {
	    sCol = createEvaluable(s, 1);
	}
	public void setSCol(MacroEvaluableIntf arg) {
		this.sCol = arg;
	}
	public int getERow() {
	    return eRow.toInteger();
	}
	public String getERowRaw() {
	    return eRow.toRawString();
	}
	public void setERow(int i) {
		eRow = new MacroValueInteger(i);
	}
	public void setERow(String s) {
	    eRow = createEvaluable(s, 1);
	}
	public void setERow(MacroEvaluableIntf arg) {
		this.eRow = arg;
	}
	public int getECol() {
	    return eCol.toInteger();
	}
	public String getEColRaw() {
	    return eCol.toRawString();
	}
	public void setECol(int i) {
		eCol = new MacroValueInteger(i);
	}
	public void setECol(String s) {
	    eCol = createEvaluable(s, 1);
	}
	public void setECol(MacroEvaluableIntf arg) {
		this.eCol = arg;
	}
	public String getName() {
	    String ret = null;
	    if(mName != null)
	        ret = mName.toStr();
	    return ret;
	}
	public String getNameRaw() {
	    String ret = "";
	    if(mName != null)
	        ret = mName.toRawString();
	    return ret;
	}
	public void setName(String arg) {
	    mName = createEvaluable(arg, 0);
	}
	public void setName(MacroEvaluableIntf arg) {
		this.mName = arg;
	}
	public void setUnwrap(boolean unwrap) {
	    this.unwrap = new MacroValueBoolean(unwrap);
	}
	public void setUnwrap(String unwrap) {
	    this.unwrap = createEvaluable(unwrap, 3);
	}
	public void setUnwrap(MacroEvaluableIntf arg) {
		this.unwrap = arg;
	}
	public boolean isUnwrap() {
	    return unwrap.toBoolean();
	}
	public String isUnwrapRaw() {
	    return unwrap.toRawString();
	}
	public void setContinuous(boolean con) {
	    this.continuous = new MacroValueBoolean(con);
	}
	public void setContinuous(String con) {
	    this.continuous = createEvaluable(con, 3);
	}
	public void setContinuous(MacroEvaluableIntf arg) {
		this.continuous = arg;
	}
	public boolean isContinuous() {
	    return continuous.toBoolean();
	}
	public String isContinuousRaw() {
	    return continuous.toRawString();
	}
	public String getAssignToVar() {
	    return assignToVar;
	}
	public boolean isAssignToVar() {
	    if(!assignToVar.equals("")) {
	        return true;
	    } else {
	        return false;
	    }
	}
	public void setAssignToVar(String arg) {
	    assignToVar = new String(arg);
	    if( (!assignToVar.equals("")) && (MacroVariables.isValidName(assignToVar)) ) {
	        bindAssignVar();
	    }
	}

	private void bindAssignVar() { 
	    MacroValueIntf mvi;
	    boolean bound = false;

	    if(macVars != null) {
	        if(macVars.containsKey(assignToVar)) {
	            mvi = (MacroValueIntf) macVars.get(assignToVar);
	            smartVar = new SmartMacroVariable(mvi);
	            bound = true;
	        }
	    }
	    if(bound == false) {
	        if(chainedVars != null) {
	            int size = chainedVars.size();
	            for(int loopx=0; loopx < size; loopx++) {
	                MacroVariables vars = (MacroVariables)chainedVars.elementAt(loopx);
	                if(vars != null) {
	                    if(vars.containsKey(assignToVar)) {
	                        mvi = (MacroValueIntf)vars.get(assignToVar);
	                        smartVar = new SmartMacroVariable(mvi);
	                        bound = true;
	                        break;
	                    }
	                }
	            }
	        }
	    }

	    if(bound == false) {
	        smartVar = new SmartMacroVariable(assignToVar);
	    }

	    Vector vec = new Vector();
	    vec.addElement(smartVar);
	    updateSmartVars(vec);
	}
	private void setPlaneType(MacroEvaluableIntf [] planeArg)
	{
		planeTypes=planeArg;
	}
	
	public void setPlaneType(String[] planeArg) {
	    planeTypes = new MacroEvaluableIntf[planeArg.length];
		for(int loopx=0; loopx < planeArg.length; loopx++) {
			planeTypes[loopx] = createPlaneEvaluable(planeArg[loopx]);
		}
	}
	private void setPlaneType(String planeArg) {
		StringTokenizer st=new StringTokenizer(planeArg,",");
		int numPlanes = st.countTokens();
		planeTypes = new MacroEvaluableIntf[numPlanes];
		int i=0;
		while(st.hasMoreTokens())
		{
			String tmp = new String(st.nextToken());
			planeTypes[i]=createPlaneEvaluable(tmp.trim());
			i++;
		}
	}
	private MacroEvaluableIntf createPlaneEvaluable(String planeArg) {
        String mvName = null;
        MacroEvaluableIntf me = null;
		if(planeArg.equalsIgnoreCase("TEXT_PLANE")) {
		    me = new MacroValueString("TEXT_PLANE");
		} else if(planeArg.equalsIgnoreCase("COLOR_PLANE")) {
		    me = new MacroValueString("COLOR_PLANE");
		} else if(planeArg.equalsIgnoreCase("FIELD_PLANE")) {
		    me = new MacroValueString("FIELD_PLANE");
		} else if(planeArg.equalsIgnoreCase("EXFIELD_PLANE")) {
		    me = new MacroValueString("EXFIELD_PLANE");
		} else if(planeArg.equalsIgnoreCase("DBCS_PLANE")) {
		    me = new MacroValueString("DBCS_PLANE");
		} else if(planeArg.equalsIgnoreCase("GRID_PLANE")) {
		    me = new MacroValueString("GRID_PLANE");
		} else {
		    me = createEvaluable(planeArg, 0);
		    if(me.isDynamic() == false) {
		        // a static value must name a known plane
		        mvName = me.toStr();
		        if(markPlane(mvName) == false) {
		            planeTypeInvalid = true;
		        }
		    }
		}
		return me;
	}
	public String getPlaneType() {
		String pTypeString = "";

		for(int loopx=0; loopx < planeTypes.length-1; loopx++) {
	        pTypeString = new StringBuffer().append(pTypeString).append(planeTypes[loopx].toStr()).append(", ").toString();
		}
		// don't forget the last one and don't add a comma at the end!
        if(planeTypes.length >= 1)
            pTypeString = new StringBuffer().append(pTypeString).append(planeTypes[planeTypes.length-1].toStr()).toString();
		return pTypeString;
	}
	public String getPlaneTypeRaw() {
		String pTypeString = "";

		for(int loopx=0; loopx < planeTypes.length-1; loopx++) {
            pTypeString = new StringBuffer().append(pTypeString).append(planeTypes[loopx].toRawString()).append(", ").toString();
		}
		// don't forget the last one and don't add a comma at the end!
        if(planeTypes.length >= 1)
            pTypeString = new StringBuffer().append(pTypeString).append(planeTypes[planeTypes.length-1].toRawString()).toString();
		return pTypeString;
	}
	
	public String[] getPlaneTypeArray() {
        String[] strArray = new String[planeTypes.length];
        for (int i=0;i<planeTypes.length;i++)
            strArray[i]=planeTypes[i].toRawString();
        return strArray;
	}

	public void setPS(ECLPS p) {
		super.mPS = p;
	}

	private void notifyCoordListeners() {
		Vector vec;
		synchronized (this) {
			vec = (Vector) mMacro.extractCoordListeners.clone();
		}
		MacroExtractCoordEvent event = new MacroExtractCoordEvent(mMacro, mMacro.mCurrPlayScreen, this);
		for (int idx = vec.size() - 1; idx >= 0; --idx)
			((MacroExtractCoordListener) vec.elementAt(idx)).macroExtractCoordEvent(event);
	}

	private void notifyExtractListeners(String name, String[] text,
			char[][] colorChar, char[][] fieldChar, char[][] exfieldChar,
			char[][] dbcsChar, char[][] gridChar) {
		Vector v;
		synchronized (this) {
			v = (Vector) mRuntimeListeners.clone();
		}
		MacroExtractEvent mee = new MacroExtractEvent(mMacro, name, text,
				colorChar, fieldChar, exfieldChar, dbcsChar, gridChar);
		mee.setPS(mMacro.eclPS);
		for (int idx = v.size() - 1; idx >= 0; --idx) {
			((MacroRuntimeListener) v.elementAt(idx)).macroExtractEvent(mee);
		}
	}

	/**
	 * Returns a String representation of this MacroActionExtract. The attribute
	 * values returned are in their raw state so no fields need to be updated
	 * prior to calling this method.
	 * 
	 * @param indent not used
	 * @param testingVal if true, every attribute is written
	 */
	public String format(int indent, boolean testingVal) {
		String s = "<extract ";
		if ((mName != null && mName.toRawString().length() != 0) || testingVal) {
			s = new StringBuffer().append(s).append("name=\"").append(escapeChars(mName.toRawString())).append("\" ").toString();
		}
		if (planeTypes != null || testingVal) {
			s = new StringBuffer().append(s).append("planetype=\"").append(escapeChars(getPlaneTypeRaw())).append("\" ").toString();
		}
		if (!sRow.toRawString().equals("0") || testingVal) {
			s = new StringBuffer().append(s).append("srow=\"").append(sRow.toRawString()).append("\" ").toString();
		}
		if (!sCol.toRawString().equals("0") || testingVal) {
			s = new StringBuffer().append(s).append("scol=\"").append(sCol.toRawString()).append("\" ").toString();
		}
		if (!eRow.toRawString().equals("0") || testingVal) {
			s = new StringBuffer().append(s).append("erow=\"").append(eRow.toRawString()).append("\" ").toString();
		}
		if (!eCol.toRawString().equals("0") || testingVal) {
			s = new StringBuffer().append(s).append("ecol=\"").append(eCol.toRawString()).append("\" ").toString();
		}
		if (!unwrap.toRawString().equals("false") || testingVal) {
			s = new StringBuffer().append(s).append("unwrap=\"").append(unwrap.toRawString()).append("\" ").toString();
		}
		if (!continuous.toRawString().equals("false") || testingVal) {
			s = new StringBuffer().append(s).append("continuous=\"").append(continuous.toRawString()).append("\" ").toString();
		}
		if (!assignToVar.equals("") || testingVal) {
			s = new StringBuffer().append(s).append("assigntovar=\"").append(assignToVar).append("\" ").toString();
		}
		s = new StringBuffer().append(s).append("/>").toString();
		return s;
	}

	/**
	 * Parses parameters used specifically by MacroActionExtract represented in
	 * the passed in Hashtable. The values represented in the Hashtable may be
	 * of any number of different MacroEvaluableTypes.
	 * 
	 * @param t the Hashtable containing parameters for MacroActionExtract
	 * @return the representative MacroParseEvent
	 * @exception MacroException if an error occurs during parsing
	 */
	public MacroParseEvent setAttributes(Hashtable t) throws MacroException {
		String temp;

		/*
		 * 'name' is not a required parameter.
		 */
		temp = (String) t.get("name");
		if (temp == null) {
			mName = new MacroValueString("");
		} else {
			try {
				mName = createEvaluable(temp, 0);
			} catch (VariableException ve) {
				setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_EXPRESSION")).append(": <actions> -> <extract> -> name -> ").append(ve.getMessage()).toString());
			}
		}

		temp = (String) t.get("planetype");
		if ((temp != null) && !temp.equals("")) {
			try {
                planeTypeInvalid=false;
				setPlaneType(temp);
				if(planeTypeInvalid==true)
				{
				    String p[] = new String[]
						{nls.get("KEY_MP_TP"), nls.get("KEY_MP_FP"), nls.get("KEY_MP_EP"), nls.get("KEY_MP_CP"), nls.get("KEY_MP_DP"), nls.get("KEY_MP_GP")};
					setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_INVALID_PARM")).append(": <actions> -> <extract> -> planetype -> ").append(nls.get("KEY_MP_PLANETYPE_EXTRACT", p)).toString());
				}

			} catch (VariableException ve) {
				setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_EXPRESSION")).append(": <actions> -> <extract> -> plane ->").append(ve.getMessage()).toString());
			}
		} else {
			planeTypes = new MacroEvaluableIntf[1];
			planeTypes[0] = new MacroValueString("TEXT_PLANE");
		}

		temp = (String) t.get("srow");
		if (temp != null) {
			try {
				sRow = createEvaluable(temp, 1);
				if (sRow.isDynamic() == false) {
					try {
						sRow.toInteger();
					} catch (NumberFormatException nfe) {
						setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_INVALID_PARM")).append(": <actions> -> <extract> -> srow -> ").append(nls.get("KEY_MP_HOD_NFE")).toString());
					}
				}
			} catch (VariableException ve) {
				setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_EXPRESSION")).append(": <actions> -> <extract> -> srow -> ").append(ve.getMessage()).toString());
			}
		} else {
			setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_REQ_PARM")).append(": <actions> -> <extract> -> srow").toString());
		}

		temp = (String) t.get("scol");
		if (temp != null) {
			try {
				sCol = createEvaluable(temp, 1);
				if (sCol.isDynamic() == false) {
					try {
						sCol.toInteger();
					} catch (NumberFormatException nfe) {
						setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_INVALID_PARM")).append(": <actions> -> <extract> -> scol -> ").append(nls.get("KEY_MP_HOD_NFE")).toString());
					}
				}
			} catch (VariableException ve) {
				setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_EXPRESSION")).append(": <actions> -> <extract> -> scol -> ").append(ve.getMessage()).toString());
			}
		} else {
			setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_REQ_PARM")).append(": <actions> -> <extract> -> scol").toString());
		}

		temp = (String) t.get("erow");
		if (temp != null) {
			try {
				eRow = createEvaluable(temp, 1);
				if (eRow.isDynamic() == false) {
					try {
						eRow.toInteger();
					} catch (NumberFormatException nfe) {
						setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_INVALID_PARM")).append(": <actions> -> <extract> -> erow -> ").append(nls.get("KEY_MP_HOD_NFE")).toString());
					}
				}
			} catch (VariableException ve) {
				setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_EXPRESSION")).append(": <actions> -> <extract> -> erow -> ").append(ve.getMessage()).toString());
			}
		} else {
			setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_REQ_PARM")).append(": <actions> -> <extract> -> erow").toString());
		}

		temp = (String) t.get("ecol");
		if (temp != null) {
			try {
				eCol = createEvaluable(temp, 1);
				if (eCol.isDynamic() == false) {
					try {
						eCol.toInteger();
					} catch (NumberFormatException nfe) {
						setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_INVALID_PARM")).append(": <actions> -> <extract> -> ecol -> ").append(nls.get("KEY_MP_HOD_NFE")).toString());
					}
				}
			} catch (VariableException ve) {
				setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_EXPRESSION")).append(": <actions> -> <extract> -> ecol -> ").append(ve.getMessage()).toString());
			}
		} else {
			setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_REQ_PARM")).append(": <actions> -> <extract> -> ecol").toString());
		}

		temp = (String) t.get("unwrap");
		if (temp != null) {
			try {
				unwrap = createEvaluable(temp, 3);
				if (unwrap.isDynamic() == false) {
					String tmpStr = unwrap.toStr();
					if (!tmpStr.equalsIgnoreCase("true") && !tmpStr.equalsIgnoreCase("false")) {
						setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_INVALID_PARM")).append(": <actions> -> <extract> -> unwrap -> ").append(nls.get("KEY_MP_TFE")).toString());
					}
				}
			} catch (VariableException ve) {
				setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_EXPRESSION")).append(": <actions> -> <extract> -> unwrap -> ").append(ve.getMessage()).toString());
			}
		}

		temp = (String) t.get("continuous");
		if (temp != null) {
			try {
				continuous = createEvaluable(temp, 3);
				if (continuous.isDynamic() == false) {
					String tmpStr = continuous.toStr();
					if (!tmpStr.equalsIgnoreCase("true") && !tmpStr.equalsIgnoreCase("false")) {
						setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("KEY_INVALID_PARM")).append(": <actions> -> <extract> -> continuous -> ").append(nls.get("KEY_MP_TFE")).toString());
					}
				}
			} catch (VariableException ve) {
				setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_EXPRESSION")).append(": <actions> -> <extract> -> continuous -> ").append(ve.getMessage()).toString());
			}
		}

		temp = (String) t.get("assigntovar");
		if (temp == null) {
			assignToVar = new String("");
		} else {
		    assignToVar = new String(temp);
		    if (!assignToVar.equals("")) {
		        if (MacroVariables.isValidName(temp)) {
		            bindAssignVar();
		        } else {
			        setError(new StringBuffer().append(nls.get("KEY_ERROR")).append(" -- ").append(nls.get("MACRO_VAR_INVALID_NAME")).append(": <actions> -> <extract> -> assigntovar").toString());
		        }
		    }
		}

		return mPE;
	}
	
	private void applyBidi(String[] text){
		boolean unwrapSet = unwrap.toBoolean();
		
		if(text != null && mPS.GetPSBIDIServices() != null && unwrapSet){
			ECLPSBIDIServices bs = mPS.GetPSBIDIServices();
			
			for(int i = 0; i < text.length; i++){
				text[i] = bs.ConvertVisualToLogical(text[i], !bs.isRTLScreen(), true);
			}
		}
		
		if((!assignToVar.equals("")) && smartVar != null){
			String stringToConvert = "";
			for(int i = 0; text.length > i; i++){
				stringToConvert = new StringBuffer().append(stringToConvert).append(text[i]).toString();
			}
			
			if(mPS.GetPSBIDIServices() != null && !unwrapSet){
				ECLPSBIDIServices bs = mPS.GetPSBIDIServices();
				stringToConvert = bs.ConvertVisualToLogical(stringToConvert, !bs.isRTLScreen(), true);	
				
			}
			
			if(smartVar.getType() == 4){
				((MacroValueField)smartVar.getVariable()).setPS(mPS);
			}
    		MacroExpressionParser ecp = new MacroExpressionParser(macVars, stringToConvert, 0, chainedVars);
			MacroValueIntf value = ecp.createValue(stringToConvert);
			
			smartVar.update(value);
					
		}
	}

	boolean equals(MacroActionExtract mae, PrintWriter out) {
		return super.equals(mae, out);
	}
	
	boolean markPlane(String pln) {
		boolean planeTypeValid=true;
	    if(pln.equalsIgnoreCase("TEXT_PLANE")) {
	        textPlane = true;
	    } else if(pln.equalsIgnoreCase("COLOR_PLANE")) {
	        colorPlane = true;
	    } else if(pln.equalsIgnoreCase("FIELD_PLANE")) {
	        fieldPlane = true;
	    } else if(pln.equalsIgnoreCase("EXFIELD_PLANE")) {
	        exfieldPlane = true;
	    } else if(pln.equalsIgnoreCase("DBCS_PLANE")) {
	        dbcsPlane = true;
	    } else if(pln.equalsIgnoreCase("GRID_PLANE")){
	    	gridPlane = true;
	    } else {
	        planeTypeValid = false;
	    }
	    return(planeTypeValid);
	}

	public void associateAttributes() {
		setSRow(getSRowRaw());
		setSCol(getSColRaw());
		setERow(getERowRaw());
		setECol(getEColRaw());
		setName(getNameRaw());
		setUnwrap(isUnwrapRaw());
		setPlaneType(getPlaneTypeRaw());
		setAssignToVar(getAssignToVar());
	}

	public void convertForVariables() {
	    String name = mName.toStr();

	    name = MacroVariables.doConvertForVars(name);

	    mName = new MacroValueString(name);
	}

	public Object clone() {
	    MacroActionExtract ext = new MacroActionExtract();

	    ext.setLineNum(mLineNum);
	    ext.setRuntimeListeners(mRuntimeListeners);
	    ext.setECLSession(mECLSession);
	    ext.setOwner(mMacro);

	    // MacroComments is clone'able
	    if(macComments != null) {
	        ext.setComments( (MacroComments)macComments.clone() );
	    }

	    ext.setVariables(macVars, chainedVars);
	    ext.smartVars = smartVars;

	    // set the members
	    ext.setSRow(sRow);
	    ext.setSCol(sCol);
	    ext.setERow(eRow);
	    ext.setECol(eCol);
	    ext.setName(mName);
	    ext.setUnwrap(unwrap);
	    ext.setPlaneType(planeTypes);
	    ext.setAssignToVar(assignToVar);
	    ext.setContinuous(continuous);

	    return(ext);
	}

}
