package com.ibm.eNetwork.ECL.tn5250;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;

import java.util.Hashtable;
import java.util.Vector;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.HOD.common.CodePage;

public class PS5250 extends ECLPS {

	/**************** Variabila Declaration *******************************/
	protected boolean error_help_mode = false;
	protected boolean error_mode = false;
	private boolean hiaidOutstanding = false;
	protected short error_code = 0;

	private boolean mandatoryCheckSkipped = false;
	private int pendingErrorPos = -1;
	private int lastErrorPos = -1;

	private char dbcsSpaceChar = '\u0002';
	private char nullChar = (char)0;
	private char backspaceChar = (char)8;
	private Save5250 savedStates[] = new Save5250[10];

	protected int homePos = 0;
	protected boolean fieldExited = false;
	protected boolean DBCSsession = false;

    protected boolean keyProcessed = false;
    protected boolean screenRLTopBottom = false;

	private short pendingAid = 0;
	private short lastAid = 0;
	private short lastKey = 0;
	short[] charBuffer = new short[80*8];
	short[] attrBuffer = new short[80*8];
	protected Hashtable AIDKeyTBL = new Hashtable(50);
	protected FFT5250 fft;
	private int lastFieldIndex = -1;
	private int selectionCount = 0;
    private boolean enptuiActive = false;
	private Extension5250Interface extensionInterface = null;
	protected String className = getClass().getName();

	//PushButtonGridPlane Support
	public boolean PushButtonGridPlane[];

    private Vector selectionFields = null;
    private int selectionIndex = 0;

    private int windowRow = 0;
    private int windowCol = 0;

    private int windowOrigin[] = { 0, 0 };
    protected static final short AID_NONE = (short)0x60;
	protected static final short AID_RP = (short)0x61;
	protected static final short AID_SYSREQ = (short)0x04;
	protected static final short AID_PAGEUP = (short)0xf4;
	protected static final short AID_PAGEDW = (short)0xf5;
	protected static final short AID_HOME = (short)0xf8;
	protected static final short AID_CLEAR = (short)0xbd;
	public static final short AID_ENTER = (short)0xf1;
	protected static final short AID_PA1 = (short)0x6c;
	protected static final short AID_PA2 = (short)0x6e;
	protected static final short AID_PA3 = (short)0x6b;
	protected static final short AID_PF1 = (short)0x31;
	protected static final short AID_PF2 = (short)0x32;
	protected static final short AID_PF3 = (short)0x33;
	protected static final short AID_PF4 = (short)0x34;
	protected static final short AID_PF5 = (short)0x35;
	protected static final short AID_PF6 = (short)0x36;
	protected static final short AID_PF7 = (short)0x37;
	protected static final short AID_PF8 = (short)0x38;
	protected static final short AID_PF9 = (short)0x39;
	protected static final short AID_PF10 = (short)0x3a;
	protected static final short AID_PF11 = (short)0x3b;
	protected static final short AID_PF12 = (short)0x3c;
	protected static final short AID_PF13 = (short)0xb1;
	protected static final short AID_PF14 = (short)0xb2;
	protected static final short AID_PF15 = (short)0xb3;
	protected static final short AID_PF16 = (short)0xb4;
	protected static final short AID_PF17 = (short)0xb5;
	protected static final short AID_PF18 = (short)0xb6;
	protected static final short AID_PF19 = (short)0xb7;
	protected static final short AID_PF20 = (short)0xb8;
	protected static final short AID_PF21 = (short)0xb9;
	protected static final short AID_PF22 = (short)0xba;
	protected static final short AID_PF23 = (short)0xbb;
	protected static final short AID_PF24 = (short)0xbc;

	protected static final short AID_ATTN = (short)0xf2;
	protected static final short AID_HELP = (short)0xf3;
	protected static final short AID_ERRHLP = (short)0xfb;
	protected static final short AID_TEST = (short)0x3d;
	protected static final short AID_PRINT = (short)0xf6;

	public static final short AID_PMBTWO = (short)0x80;
	protected static final short Err_5250_3 = (short)3;
	protected static final short Err_5250_4 = (short)4;
	protected static final short Err_5250_5 = (short)5;
	protected static final short Err_5250_6 = (short)6;
	protected static final short Err_5250_7 = (short)7;
	protected static final short Err_5250_8 = (short)8;
	protected static final short Err_5250_9 = (short)9;

	protected static final short Err_5250_10 = (short)16;
	protected static final short Err_5250_11 = (short)17;
	protected static final short Err_5250_12 = (short)18;
	protected static final short Err_5250_14 = (short)20;
	protected static final short Err_5250_15 = (short)21;
	protected static final short Err_5250_16 = (short)22;
	protected static final short Err_5250_17 = (short)23;
	protected static final short Err_5250_18 = (short)24;
	protected static final short Err_5250_19 = (short)25;
	protected static final short Err_5250_20 = (short)32;
	protected static final short Err_5250_21 = (short)33;
	protected static final short Err_5250_23 = (short)35;
	protected static final short Err_5250_24 = (short)36;

	protected static final short Err_5250_26 = (short)38;
	protected static final short Err_5250_27 = (short)39;
	protected static final short Err_5250_29 = (short)41;
	protected static final short Err_5250_36 = (short)54;
	protected static final short Err_5250_37 = (short)55;
	protected static final short Err_5250_38 = (short)56;

	protected static final short Err_5250_60 = (short)96;
	protected static final short Err_5250_61 = (short)97;
	protected static final short Err_5250_62 = (short)98;
	protected static final short Err_5250_63 = (short)99;
	protected static final short Err_5250_64 = (short)100;
	protected static final short Err_5250_65 = (short)101;
    public static final short Err_5250_82 = (short)130;
    public static final short Err_5250_83 = (short)131;
    public static final short Err_5250_84 = (short)132;
	protected static final short Err_5250_91 = (short)145;
	protected static final short Err_5250_92 = (short)146;
	protected static final short Err_5250_70 = (short)112;
	protected static final short Err_5250_71 = (short)113;
	protected static final short Err_5250_72 = (short)114;
	protected static final short Err_5250_73 = (short)115;
	protected static final short Err_5250_74 = (short)116;
	protected static final short Err_5250_75 = (short)117;
	protected static final short Err_5250_76 = (short)118;
	protected static final short Err_5250_77 = (short)119;
	protected static final short Err_5250_78 = (short)120;

	protected static final int KEY_ERR_MASK = 0x80000000;

	/**
	 * Unicode characters for:
	 * Inputs specifying SingleByte characters
	 * Inputs specifying high word of DBCS characters
	 * Inputs specifying low word of DBCS characters
	 */
	protected static final short UNI_SB     = (short)0x90;
	protected static final short UNI_DBHIGH = (short)0x91;
	protected static final short UNI_DBLOW  = (short)0x92;

    /** This return value is used if not a select field key */
    public static final int RC_POSITION_ERROR = -1;
	
	/** 
	 * This return value is used if it was a valid selection cursor
	 * It may not have ended up on a selection field.
	 */
	public static final int RC_CURSOR_NOT_MOVED = -2;

	public PS5250 (ECLSession session){
		super(session);
		initializeDataStream(session);
		this.session.setDS(aDS);

		//init AID Key table;
		initAIDKeyTable();

		if(codepage.IsDBCSsession())
			DBCSsession = true;

		fft = new FFT5250(this);

		for (int i = 0; i < 10; i++)
			savedStates[i] = null;
	}

	protected void initializeDataStream(ECLSession session) {
		aDS = new DS5250(session, this);
	}

	protected void sessionReset () {
		for (int i = 0; i < 10; i++)
			savedStates[i] = null;
	}

	protected boolean keyDown(int key, boolean charkey){
		DS5250 aDS = ((DS5250)this.aDS);

		int rx = 0, cx = 0;
		int savepos = cursorSBA;

        keyProcessed = false;

  		error_code = (short)0;

  		codepage = session.getCodePage();

		// While locked only reset (in error mode), sysreq, insert toggle, SO/SI display,
		// alternate view and attention are accepted
		if (locked && (key != Reset_Key || !error_mode) && key != SysReq_Key
					  && key != Insert_Key && key != DispSOSI_Key && key != AltView_Key && key != Attn_Key)
			return false;

		if(error_help_mode) {
			return true;
		}

		if((session.GetOIA().GetStatusFlagsEx() & 0x400L) == 1024L) {
            session.GetOIA().clearDoNotEnter();
		}

		// In error mode editing keys are swallowed, other keys clear the error first
		if(error_mode && key != Help_Key) {
			if(key == Backspace_Key
			       || key == ErEOF_Key
			       || key == ErInp_Key
			       || key == EraseField_Key
			       || key == Delete_Key
			       || key == FldExit_Key
			       || key == FldPlus_Key
			       || key == FldMinus_Key
			       || key == FldMark_Key
			       || key == Dup_Key
			       || charkey)
				return true;

			clearErrorMode();
		}

		if(error_mode && !charkey && key != Help_Key
				&& (key == Reset_Key || key == LEFT || key == RIGHT || key == UP || key == DOWN)) {
			clearErrorMode();
		}

		// Row / column of the cursor before the key is processed
		try {
			rx = ConvertPosToRow(cursorSBA + 1) - 1;
		}catch (Exception e) {
		}

		try {
			cx = ConvertPosToCol(cursorSBA + 1) - 1;
		}catch (Exception e) {
		}

    	resetSlider();

    	Field5250 field = fft.getField(cursorSBA);

    	if(enptuiActive && fft.isENPTUISelectionMode()) {
			// If we are on a selection field then we might want to process some keys.
			if(field != null && field.isENPTUISelectionField()) {
				int newCursorSBA = processKeysInSelectionField(key, charkey, cursorSBA, field);
				if (newCursorSBA != RC_POSITION_ERROR) {
					cursorSBA = newCursorSBA;
					keyProcessed = true;
				}
			}
			// If the window is on the PS then cursor moves are processed by the window.
			if(fft.isENPTUIWindowOnPS() && (key == LEFT || key == RIGHT || key == DOWN || key == UP)) {
				int newCursorSBA = processCursorMoveInWindow(key, cursorSBA, keyProcessed);
				if(newCursorSBA != RC_POSITION_ERROR) {
					cursorSBA = newCursorSBA;
					keyProcessed = true;
				}
			}
		}

		if(!keyProcessed) {
			if(charkey) {
				if(processCharKeyStroke(key)) {
					keyProcessed = true;
				}
			} else {
    		// Not char key
    			switch(key) {
    				case Backspace_Key:
    					processBackspace();
    					break;
    				case Tab_Key:
    					processTab();
    					break;
    				// keys mapped in AIDKeyTBL
    				case Enter_Key:
    				case Esc_Key:
    				case PGUP:
    				case PGDN:
    				case F1:
    				case F2:
    				case F3:
    				case F4:
    				case F5:
    				case F6:
    				case F7:
    				case F8:
    				case F9:
    				case F10:
    				case F11:
    				case F12:
    				case HostPrint_Key:
    				case Help_Key:
    				case TestReq_Key:
    				case F24:
    				case F23:
    				case F22:
    				case F21:
    				case F20:
    				case F19:
    				case F18:
    				case F17:
    				case F16:
    				case F15:
    				case F14:
    				case F13:
    				case Attn_Key:
    				case PA3_Key:
    				case PA2_Key:
    				case PA1_Key:
	    	   			processAID(key);
	    	   			break;
    				case Delete_Key:  {
    					processDeleteChar(cursorSBA, rx, cx);
						break;
					}
    				case HOME:
    					processHome();
    					break;
    				case END:
	    				processEndField(rx);
	    				break;
    				case UP:
    				case DOWN:
    				case LEFT:
    				case RIGHT:
    					processCursorMove(key);
    					break;
    	   			case RoundTripOFF_Key:
    	   			case RoundTripON_Key:
    	   				setRoundTrip(key);
    	   				break;
    	   			case LamAlefOff_Key:
    	   			case LamAlefOn_Key:
    	   				setLamAlef(key);
    	   				break;
    				case DeleteWord_Key: {
	   					processDeleteWord(cursorSBA, rx, cx);
    	   				break;
    				}
 	   	  			case RetryPrint_Key:
 	   	  			case FormFeed_Key:
 	   	  			case CancelPJob_Key:
 	   	  			case PrTestPage_Key:
 	   	  			    processHostPrintKeys(key);
	   	  				break;
    	   			case AltView_Key:
    					processAltView();
    					break;
    	   			case DispSOSI_Key:
    	   			    processDispSOSI();
    	   			    break;
	   				case NumContext_Key:
	   				case NumNational_Key:
	   				case NumNominal_Key:
	   					setNumeralShape(key);
	   					break;
	   				case TxtLogical_Key:
	   				case TxtVisual_Key:
	   					setTextType(key);
	   					break;
	   				case TxtOrR2L_Key:
	   				case TxtOrL2R_Key:
	   					setTextOrientation(key);
	   					break;
	   				case FldRev_Key:
	   					processFieldReverse();
	   					break;
	   				case Close_Key:
	   					processClose();
	   					break;
	   				case Base_Key:
	   					processBase();
	   					break;
	   				case BidiLayer_Key:
	   					switchToBidiLayer();
	   					break;
	   				case LatinLayer_Key:
	   					switchToLatinLayer();
	   					break;
	   				case ScreenRev_Key:
	   					screenReverse();
	   					break;
					case FldMinus_Key:
					case FldPlus_Key:
					case FldExit_Key:
						processFieldPlusMinusAndExit(key);
						break;
    				case FldMark_Key:
    				case Dup_Key:
	    				processDupFM(key);
	    				break;
					case PrevWord_Key: {
						processWordTab(false);
						break;
					}
					case NextWord_Key: {
                       processWordTab(true);
						break;
					}
	    			case Newline_Key:
	    				processNewline(rx);
	    				break;
    				case EraseField_Key:
	   					processEraseField(rx, cx);
    	   				break;
    				case Backtab_Key:
    					processBacktab();
    					break;
    				case Insert_Key:
   	  					insertMode = !insertMode;
   						session.GetOIA().setMode(18, insertMode);
 	  					break;
    				case SysReq_Key:
    					processSysreq();
    					break;
    				case ErInp_Key:
    					processEraseInput();
    					break;
    	   			case ErEOF_Key:
    	   				processEraseEOF();
    	   				break;
    				case Reset_Key:
    					processReset();
    					break;
	  	  		default:
	  	  			notSupported();
	  	  			break;
	  	  		}	// end switch
	  	  		fieldExited = false;
	  	  	}
		}

		if(keyProcessed) {
			// The PS for the 5250 will change the cursor position for some keys
			if(fft.isCursorMoveToInput()) {
	      		cursorSBA = fft.adjustCursorPosition(key, savepos, cursorSBA);
  			}
			if(enptuiActive && fft.isENPTUISelectionMode() && savepos != cursorSBA) {
  				SetCursorVisible(true);
				cursorSBA = processENPTUISelectionCursor(cursorSBA, fft, key);
			}
		    dispatcher.dispatchEvent(new ECLPSEvent(this));
		}

		return true;
	}	

	protected void processAID(int key) {
		processAIDCode((short) (((Integer) AIDKeyTBL.get(new Integer(key))).intValue()));
	}

	public void processAIDCode(short key) {
		DS5250 aDS = ((DS5250)this.aDS);
		if(sysreq_mode && key == PS5250.AID_ENTER) {
			key = PS5250.AID_SYSREQ;
		}
		if(error_help_mode) {
			return;
		}

		if(key == PS5250.AID_HELP && error_mode) {
			key = PS5250.AID_ERRHLP;
			clearErrorMode();
		}
		if(sysreq_mode && key != PS5250.AID_SYSREQ && key != PS5250.AID_ERRHLP) {
			setErrorCode(PS5250.Err_5250_6);
			return;
		}

		if(key != PS5250.AID_SYSREQ && key != PS5250.AID_ATTN && key != PS5250.AID_ERRHLP) {

			if(	key != PS5250.AID_TEST &&
				key != PS5250.AID_HOME &&
				key != PS5250.AID_HELP &&
				key != PS5250.AID_CLEAR)
			{
  	  			Field5250 field = fft.getField(cursorSBA);
   	  			if(field != null) {
   	  				if(!field.checkMandatoryFillField(cursorSBA)) {
						cursorSBA = field.getStartPos();
    	        		setErrorCode(PS5250.Err_5250_14);
    	        		return;
					}
    	        	if((field.isSignedNumericField() || field.isRightAdjustZeroFillField() || field.isRightAdjustBlankFillField()) &&
    	        	  field.isMDTField() &&  !(field.isFieldExitReqFlag()) && !fieldExited && !field.isAutoEnterField()) {
    	        		setErrorCode(PS5250.Err_5250_20);
    	        		return;
    	        	}
					if(!field.checkModulusField(TextPlane)) {
	    	        	setErrorCode(PS5250.Err_5250_15);
				 		cursorSBA = field.getStartPos();
    	        		return;
					}

				}
				if(performMandatoryEnterFieldCheck() || aDS.isSOH_PF(key)) {
 	     		    ; // nop
				}else {
    			    setErrorCode(PS5250.Err_5250_7);
    				return;
				}
    		}
     	} else { // SysReq, Attn and error help
 			if(key != PS5250.AID_SYSREQ) {
    			if(key == PS5250.AID_ERRHLP) {
					error_help_mode = true;
				}
    	  	}
    		 hiaidOutstanding = true;
     	}
    	aDS.sendAid(key, cursorSBA);
    	hiaidOutstanding = false;
    	resetMarkerBox();
    }
    protected boolean getHiaid_outstanding () { return hiaidOutstanding; }

	public void setErrorCode(short error_code) {
		DS5250 aDS = ((DS5250)this.aDS);
    	this.error_code = error_code;

    	error_mode = true;
    	processAID(Help_Key);    	// send the error key
    	this.error_code = 0;
 	}
    short getErrorCode() { return error_code; }

	// Maps key codes to AID codes
	private void initAIDKeyTable() {

		AIDKeyTBL.put(new Integer(F1), new Integer(PS5250.AID_PF1));
		AIDKeyTBL.put(new Integer(F2), new Integer(PS5250.AID_PF2));
		AIDKeyTBL.put(new Integer(F3), new Integer(PS5250.AID_PF3));
		AIDKeyTBL.put(new Integer(F4), new Integer(PS5250.AID_PF4));
		AIDKeyTBL.put(new Integer(F5), new Integer(PS5250.AID_PF5));
		AIDKeyTBL.put(new Integer(F6), new Integer(PS5250.AID_PF6));
		AIDKeyTBL.put(new Integer(F7), new Integer(PS5250.AID_PF7));
		AIDKeyTBL.put(new Integer(F8), new Integer(PS5250.AID_PF8));
		AIDKeyTBL.put(new Integer(F9), new Integer(PS5250.AID_PF9));
		AIDKeyTBL.put(new Integer(F10), new Integer(PS5250.AID_PF10));
		AIDKeyTBL.put(new Integer(F11), new Integer(PS5250.AID_PF11));
		AIDKeyTBL.put(new Integer(F12), new Integer(PS5250.AID_PF12));
		AIDKeyTBL.put(new Integer(F13), new Integer(PS5250.AID_PF13));
		AIDKeyTBL.put(new Integer(F14), new Integer(PS5250.AID_PF14));
		AIDKeyTBL.put(new Integer(F15), new Integer(PS5250.AID_PF15));
		AIDKeyTBL.put(new Integer(F16), new Integer(PS5250.AID_PF16));
		AIDKeyTBL.put(new Integer(F17), new Integer(PS5250.AID_PF17));
		AIDKeyTBL.put(new Integer(F18), new Integer(PS5250.AID_PF18));
		AIDKeyTBL.put(new Integer(F19), new Integer(PS5250.AID_PF19));
		AIDKeyTBL.put(new Integer(F20), new Integer(PS5250.AID_PF20));
		AIDKeyTBL.put(new Integer(F21), new Integer(PS5250.AID_PF21));
		AIDKeyTBL.put(new Integer(F22), new Integer(PS5250.AID_PF22));
		AIDKeyTBL.put(new Integer(F23), new Integer(PS5250.AID_PF23));
		AIDKeyTBL.put(new Integer(F24), new Integer(PS5250.AID_PF24));

		AIDKeyTBL.put(new Integer(PA1_Key), new Integer(PS5250.AID_PA1));
		AIDKeyTBL.put(new Integer(PA2_Key), new Integer(PS5250.AID_PA2));
		AIDKeyTBL.put(new Integer(PA3_Key), new Integer(PS5250.AID_PA3));
		AIDKeyTBL.put(new Integer(PGUP), new Integer(PS5250.AID_PAGEUP));
		AIDKeyTBL.put(new Integer(PGDN), new Integer(PS5250.AID_PAGEDW));
		AIDKeyTBL.put(new Integer(Enter_Key), new Integer(PS5250.AID_ENTER));
		AIDKeyTBL.put(new Integer(Esc_Key), new Integer(PS5250.AID_CLEAR));
		AIDKeyTBL.put(new Integer(Attn_Key), new Integer(PS5250.AID_ATTN));
		AIDKeyTBL.put(new Integer(SysReq_Key), new Integer(PS5250.AID_SYSREQ));
		AIDKeyTBL.put(new Integer(TestReq_Key), new Integer(PS5250.AID_TEST));
		AIDKeyTBL.put(new Integer(Help_Key), new Integer(PS5250.AID_HELP));
		AIDKeyTBL.put(new Integer(HOME), new Integer(PS5250.AID_HOME));
		AIDKeyTBL.put(new Integer(HostPrint_Key), new Integer(PS5250.AID_PRINT));
	}

   	protected boolean processCharKeyStroke(int key) {
  		int err = KEY_ERR_MASK | Err_5250_5;
  		boolean retstat = true;
		int startPos = cursorSBA;
		Field5250 fld = fft.getField(cursorSBA);
		int endFld = 0;


		boolean wordWrap = false;
		if(fld == null) {
			retstat = false;

		}
		else {
			endFld = fld.getEndPos();

			if(fld.isSignedNumericField())
				endFld--;
			else
			if (fld.isContField()){
                    // get to the end of the last cont field
                    endFld = ((Field5250)fft.getContFieldChain(fld).lastElement()).getEndPos();
            }

			if(DBCSsession && key == 0x20) {
				key = convertDbcsSpace(fld, cursorSBA, key);
			}

	   		if (insertMode==true)  // inbound characters are inserted
			{
				if(cursorSBA == endFld && fld.isFieldExitRequired() && fieldExited) {
					setErrorCode(Err_5250_18);
				}else {
					if((err = insertChar(fld, (char)key)) > -1)
					{
					    while(err-- > 0) {
							if(cursorSBA == endFld && fld.isAutoEnterField() && !fld.isFieldExitRequired() && !fieldExited) {
								fld.setFieldExitReqFlag(true);
								processAID(10);
								return(true);
							}
							if(cursorSBA == endFld && fld.isFieldExitRequired()) {
								fld.setFieldExitReqFlag(true);
								fieldExited = true;
							}
							if (fld.isContField() && cursorSBA == fld.getEndPos())
                            {
                                cursorSBA = fft.getNextContFieldSegment(fld).getStartPos();
                            }
                            else cursorSBA++;
						}
					} else {
						retstat = false;
					}
				}
			}else { // characters are overstruck
					if(cursorSBA == endFld && fld.isFieldExitRequired() && fieldExited) {
				    	setErrorCode(Err_5250_18);
				    } else {
					if((err = inputChar(fld, (char)key)) > -1) {
					    while(err-- > 0) {
						if(cursorSBA == endFld && fld.isAutoEnterField() && !fld.isFieldExitRequired()) {
							processAID(10);
							return(true);
						}
						if(cursorSBA == endFld && fld.isFieldExitRequired()) {
							if(cursorSBA == endFld && fld.isFieldExitRequired()) {
								fld.setFieldExitReqFlag(true);
								fieldExited = true;
							}
						}
						else if(cursorSBA == endFld)
				       	   	{
								// Moves the cursor to the next input field after the current field

								// go to the beginning of the cont field chain first
								if(fld.isContField())
								    cursorSBA = fld.get1stContField().getStartPos ();
								cursorSBA = fft.nextNonByPassInputFieldPos(cursorSBA);
								wordWrap = true;

						} else if (fld.isContField() && cursorSBA==fld.getEndPos()) cursorSBA=fft.getNextContFieldSegment(fld).getStartPos();
						else cursorSBA++;
					    }
					} else {
						retstat = false;
					}
			    }
			} // not insert mode section

			if(retstat) {
 				if(!moveCursorWithMandFillCheck(startPos, cursorSBA, true)) {
                	retstat = false;
                } else
                if(fld.isWordWrapField() && wordWrap == false) {
        			   boolean wrapComplete = true;
        			   if(insertMode) {
        				   boolean firstPass = false;
					   }
            		   processWordWrap(fld, startPos, false, true);
            		   processTranslate();
            	}
			  }
		}
		if(retstat) {
			;  // nop
		}else {
    		setErrorCode((short) err);
		}

		return retstat;
	}

	void setHomePos(int DSadr) {
		homePos = DSadr;
	}

	/**
	 * Sets the home position to the start of the first non-bypass field.
	 */
	protected void setDefaultInsertCursor() {
		int i, sz = fft.size();
		for(i= 0; i < sz; i++) {
			Field5250 fld = (Field5250) fft.elementAt(i);
			if(fld == null || fld.isByPassField())
				continue;
			else  {
				homePos = fld.getStartPos();
				return; // bail
			}
		}
		homePos = 0;
	}

	int getHomePos() {
		return homePos;
	}

	void clearInsertMode() {
		insertMode = false;
		session.GetOIA().setMode(18, insertMode);
	}

	boolean isInsertMode() { return insertMode; }

	void setErrorMode(boolean set5250) {
		error_mode = set5250;
	}
	public boolean isErrorMode() {
		return error_mode;
	}

   private short lastErrorCode = 0;
   private int saveStackTop = -1;
   private int errorListCount = 0;
   private boolean selectionActive = false;
   private Vector paintRects = null;

   protected int pasteRect(String pasteString, int startRow, int startCol,
      int endRow, int endCol)
      throws ECLErr
   {
      int pasteStringPos = 0;
      int row = startRow - 1;
      int col = startCol - 1;
      int rc = 0;
      int errCount = 0;
      int processedHostCount = 0;
      char hostChar = 0;
      int pos;
      String tmpPasteString = null;
      int hostlen = 0;
      boolean stop = false;
      int fieldlen = 0;
      int save_null = 0;

      // Property that enables/disables the wrapping of a paste
      // line to the next field when the paste line is longer than 
      // the current field length
      boolean pasteFieldWrap =
         Boolean.valueOf(
            session.getProperties().getProperty(
               "pasteFieldWrap")).booleanValue();

      // Property that stops the paste process when it reaches a 
      // protected line
      boolean pasteStopAtProtectedLine =
         Boolean.valueOf(
            session.getProperties().getProperty(
               "pasteStopAtProtectedLine")).booleanValue();

      // Boolean.valueOf gives false for a missing property, so every paste option is off unless
      // set to "true".
      boolean pasteToTrimmedArea =
         Boolean.valueOf(
            session.getProperties().getProperty(
               "pasteToTrimmedArea")).booleanValue();
      boolean pasteLineWrap =
         Boolean.valueOf(
            session.getProperties().getProperty(
               "pasteLineWrap")).booleanValue();

      // paste tab options:
      //     3 - enter on field
      // default - skip over field
      String pasteTabOption =
         session.getProperties().getProperty(
            "pasteTabOptions");

      // process tabs according to the special tab properties
      pasteString = super.handleTabs(pasteString, pasteTabOption);

      // Positions are zero-based buffer offsets, e.g. row 2, column 5 on an 80-column screen gives
      // 84. Starting on the second half of a DBCS character moves one cell right.
      pos = ((startRow - 1) * Columns) + (startCol - 1);
      if (IsDBCS2ndChar(pos))
      {
         pos++;
      }
      int backTrailingSpaceCount = 0;
      String tmpStr = pasteString;
      int trailingSpaceCount = 0;

      while (pasteStringPos < pasteString.length()
         && stop == false
         && pos <= (((endRow - 1) * Columns) + (endCol - 1)))
      {
         // Spaces padded in by an earlier word break are accumulated here and subtracted from the
         // returned count, so the caller sees only characters taken from its own text.
         backTrailingSpaceCount = trailingSpaceCount + backTrailingSpaceCount;
         trailingSpaceCount = 0;
         Field5250 ftemp = fft.getField(pos);
         if ((ftemp != null)
            && (!selectionActive || !ftemp.isENPTUISelectionField()))
         {
            // Field Wrap
            // If pasteString is longer than field, wrap to the second field
            if (pasteFieldWrap)
            {
               // column length of field
               if (pos > ftemp.getStartPos())
               {
                  // Pasting from inside a field only has the cells from pos to the field end.
                  fieldlen = ftemp.getEndPos() - pos + 1;
               }
               else
               {
                  fieldlen = ftemp.getLength();
               }
               tmpStr = pasteString.substring(pasteStringPos);
               int cnt = -1;
               cnt = tmpStr.indexOf('\n');
               if (cnt == -1)
               {
                  cnt = tmpStr.length();
               }

               // length of copied text
               if (fieldlen <= cnt)
               {
                  if (pasteLineWrap == false)
                  {

                     // Takes fieldlen + 1 characters, one past the field, so a space right after
                     // the field's last cell can serve as the break. hostlen stays the field
                     // length.
                     if ((fieldlen < pasteString.length() - pasteStringPos
                        && fieldlen <= pasteString.length()))
                     {
                        tmpStr =
                           pasteString.substring(
                              pasteStringPos,
                              pasteStringPos + (fieldlen + 1));
                        hostlen = tmpStr.length() - 1;
                     }
                     else
                     {
                        tmpStr = pasteString.substring(pasteStringPos);
                     }

                  }
                  else
                  {
                     tmpStr =
                        pasteString.substring(
                           pasteStringPos,
                           pasteStringPos + (fieldlen));
                     hostlen = tmpStr.length();
                  }
                  // Word break: when the chunk has a space after index 0, it is cut at the last
                  // space, or at a later '\n', and padded with trailingSpaceCount spaces. The
                  // padding fills the rest of the field, so the next word starts in the next
                  // field. A space only at index 0 gives no break.
                  int b = 0;
                  if (tmpStr.lastIndexOf(' ') > 0)
                  {
                     b = tmpStr.lastIndexOf(' ');

                     int c = tmpStr.lastIndexOf('\n');
                     if (c != -1)
                     {
                        if (c > b)
                        {
                           tmpStr = tmpStr.substring(0, c);
                           b = c;
                           trailingSpaceCount = hostlen - b;
                        }
                     }
                     else
                     {
                        tmpStr = tmpStr.substring(0, b);
                        trailingSpaceCount = hostlen - b;
                     }
                     int x = tmpStr.length();

                     for (int y = 0; y < trailingSpaceCount; y++)
                        tmpStr = tmpStr + " ";

                     tmpPasteString = "";
                     if (pasteStringPos > 0)
                     {
                        tmpPasteString =
                           pasteString.substring(0, pasteStringPos)
                              + tmpStr
                              + pasteString.substring(pasteStringPos + x);
                     }
                     else
                     {
                        tmpPasteString = tmpStr + pasteString.substring(x);
                     }
                     pasteString = tmpPasteString;
                  }
               }
            }
            else
            {
               tmpStr =
                  pasteString; // For normal, Returns or Tab processing
            }

            // limit of paste based on size of rect

            int savePos = pos;
            for (int listPos = 0;
               !ftemp.isOutOfField(pos)
                  && pasteStringPos < pasteString.length()
                  && listPos < tmpStr.length()
                  && stop == false;
               )
            {
               // If up on EACH attempt to insert next char, check for tab
               hostChar = pasteString.charAt(pasteStringPos);
               processedHostCount++;
               // Option "3" makes each tab in the text move to the next non-bypass input field
               // instead of being typed.
               if (pasteTabOption != null && pasteTabOption.equals("3"))
               {
                  // If request tab, go to next field
                  while (hostChar == '\t')
                  {
                     save_null = 0;
                     savePos = pos;
                     pos = fft.nextNonByPassInputFieldPos(pos, false);
                     if (pos == -1)
                        break;
                     if (ftemp.isOutOfField(pos))
                     {
                        ftemp = fft.getField(pos);
                     }
                     // ConvertPosToRow takes a one-based position, hence pos + 1 and - 1. A tab
                     // that reaches a field on another row ends this row: without line wrap the
                     // source skips to its next '\n'. A field at an earlier position means the
                     // search wrapped to the top of the screen, so pasting stops.
                     if (ConvertPosToRow(pos + 1) - 1 != row)
                     {
                        if (pasteLineWrap == false
                           && processedHostCount != 0)
                        {
                           int curhost =
                              pasteString.indexOf('\n', pasteStringPos);
                           if (curhost == -1)
                           {
                              pasteStringPos = pasteString.length();
                              processedHostCount = pasteString.length();
                              stop = true;
                              break;
                           }
                           pasteStringPos = curhost;
                           hostChar = pasteString.charAt(pasteStringPos);
                           processedHostCount = curhost + 1;
                        }
                        if (savePos > pos)
                        {
                           stop = true;
                           break;
                        }
                        if (pasteLineWrap && hostChar == '\t')
                        {
                           stop = true;
                        }
                        break;
                     }

                     if ((pasteStringPos + 1) < pasteString.length()
                        && (save_null == 0))
                     {
                        pasteStringPos++;
                        hostChar = pasteString.charAt(pasteStringPos);
                        processedHostCount++;
                     }

                  }
               }

               // If next character is the host is an '\n', terminate here
               if (hostChar == '\n' && !pasteLineWrap)
               {
                  if (pasteStringPos < pasteString.length())
                  {
                     row++;
                     pos = col + (row * Columns);

                     if (IsDBCS2ndChar(pos))
                     {
                        pos++;
                     }
                     pasteStringPos++;
                     listPos++;
                  }
                  break;
               }

               if ((pasteStringPos < pasteString.length()) && stop == false)
               {

                  // Attempt to insert next char at current position,
                  // inputChar uses session.cursorSBA as pos for input to be
                  // inserted.
                  int savecursorSBA = this.cursorSBA;
                  this.cursorSBA = pos;
                  rc = inputChar(ftemp, hostChar);
                  this.cursorSBA = savecursorSBA;

                  // If inputChar detected an error
                  if (rc < 0)
                  {
                     // A rejected character is not consumed. It is retried at the next screen
                     // position. If that lands on a DBCS second half, one more cell is skipped,
                     // and a following non-newline SBCS character is consumed in its place.
                     errCount++;
                     pos++;
                     if (IsDBCS2ndChar(pos))
                     {
                        if ((pasteStringPos + 1) < pasteString.length())
                        {
                           hostChar = pasteString.charAt(pasteStringPos + 1);
                           if (hostChar != '\n' && !CodePage.IsDBCSChar(hostChar))
                           {
                              pasteStringPos++;
                              listPos++;
                           }
                        }
                        pos++;
                     }
                     if (pasteLineWrap)
                     {
                        // When wrapping, a rejected character is not counted
                        processedHostCount--;
                     }

                  }

                  // If inputChar was successful
                  else
                  {
                     // Adjust insertion position by length of the inserted charactor
                     pos += rc;
                     pasteStringPos++;
                     listPos++;
                  }

               }
               // Past the rectangle's right edge, the rest of the source line through its '\n' is
               // dropped and pasting resumes at the start column of the next row. With no later
               // '\n', indexOf gives -1, +1 gives 0, and the whole string counts as consumed.
               if (pos > (row * Columns) + (endCol - 1))
               {
                  row++;
                  pos = col + (row * Columns);
                  if (IsDBCS2ndChar(pos))
                  {
                     pos++;
                  }
                  pasteStringPos = pasteString.indexOf('\n', pasteStringPos);
                  pasteStringPos++;
                  if (pasteStringPos <= 0) // beyond end of string or not found
                     pasteStringPos = pasteString.length();
                  processedHostCount = pasteStringPos;
                  break;
               }
            }
            // Leaving a field that fails its mandatory-fill or modulus check ends the paste with
            // the cursor at that field's start. With setError false nothing else is changed.
            if (!moveCursorWithMandFillCheck(savePos, pos, false))
            {
               errCount++;
               this.cursorSBA = ftemp.getStartPos();
               break;
            }
            if (ftemp.isWordWrapField())
            {
               processWordWrap(ftemp, ftemp.getStartPos(), true, false);
               processTranslate();
            }
         }

         else
         {
            // pos is not in a usable input field here.
            if (pasteStopAtProtectedLine)
            {
               stop = true;
               continue;
            }
            // Non field chars
            // If request tab, go to next field
            if (hostChar != '\t' && !pasteFieldWrap)
            {
               // Outside a field, each cell passed consumes one source character, so text stays
               // aligned with screen columns.
               hostChar = pasteString.charAt(pasteStringPos++);
               processedHostCount++;
            }
            pos++;
            if (hostChar == '\n')
            {
               if (pasteStringPos >= pasteString.length())
               {
                  break;
               }
               if (!pasteFieldWrap
                  && (pasteTabOption == null
                     || !pasteTabOption.equals("3")))
               {
                  row++;

                  pos = col + (row * Columns);
                  if (IsDBCS2ndChar(pos))
                  {
                     pos++;
                  }
               }
               else
               {
                  pos = fft.nextNonByPassInputFieldPos(pos - 1, false);
                  if (ConvertPosToRow(pos + 1) - 1 != row)
                  {
                     row++;
                     pos = col + (row * Columns);
                     if (IsDBCS2ndChar(pos))
                     {
                        pos++;
                     }
                  }
                  else if (pos == -1
                     && pos
                        <= ((GetSizeRows() - 1) * Columns)
                           + (GetSizeCols() - 1))
                  {
                     row++;
                     pos = col + (row * Columns);
                     if (IsDBCS2ndChar(pos))
                     {
                        pos++;
                     }

                  }
               }
            }
            // discard the text that exceeds the right edge of the rectangle
            if (pos > (row * Columns) + (endCol - 1))
            {
               fft.getField(pos);
               if (pasteLineWrap == false && processedHostCount != 0)
               {
                  int curHost = pasteString.indexOf('\n', pasteStringPos);
                  if (curHost == -1)
                  {
                     pasteStringPos = pasteString.length();
                     processedHostCount = pasteString.length();
                  }
                  else
                  {
                     pasteStringPos = curHost;
                     hostChar = pasteString.charAt(pasteStringPos);
                     processedHostCount = curHost + 1;
                  }
               }
               row++;
               pos = col + (row * Columns);
               if (IsDBCS2ndChar(pos))
               {
                  pos++;
               }
               pasteStringPos = pasteString.indexOf('\n', pasteStringPos);
               pasteStringPos++;
               if (pasteStringPos <= 0) // beyond end of string or not found
                  pasteStringPos = pasteString.length();

            }
         }
      }

      dispatcher.dispatchEvent(new ECLPSEvent(this));
      // Returns how many source characters were consumed or skipped, less the padding spaces
      // inserted by field wrapping.
      return processedHostCount - backTrailingSpaceCount;
   }

   protected void clearRect(int startRow, int startCol, int endRow, int endCol)
   {
      int row = 0;
      int col = 0;
      int rc = 0;
      int pos = (startRow - 1) * Columns + (startCol - 1);
      Field5250 x = fft.getField(pos);
      for (row = startRow - 1; row <= endRow - 1; row++)
      {
         for (col = startCol - 1; col <= endCol - 1; col++)
         {
            if (x == null)
            {
               x = fft.getField(col + (row * Columns) + 1);
            }

            else
            {
               int prevPos = pos;
               pos = col + (row * Columns);
               // Entering a new field first checks the one being left. A failure stops the clear
               // with error 20 and the cursor at that field's start.
               if (x.isOutOfField(pos)) // find n verify destination is okay
               {
                  if (!moveCursorWithMandFillCheck(prevPos, pos, false))
                  {
                     this.cursorSBA = x.getStartPos();
                     setErrorCode(Err_5250_14);
                     return;
                  }
                  x = fft.getField(pos + 1);
                  if (x == null)
                     continue;
               }

               // Bypass fields are never cleared.
               if (x.isByPassField())
                  continue;

               int hostNull = 32; // erase inputable fields with spaces
               // Numeric fields are cleared to nulls, other fields to blanks, and DBCS characters
               // to the ideographic space 0x3000.
               if (x.isDigitsOnlyField() || x.isSignedNumericField())
                  hostNull = 0x00;
               char hostCurrentChar = TextPlane[pos];

               char hostCurrentPlane = HostPlane[pos];

               switch (hostCurrentPlane)
               {
               case 0x0: // SE or NULL
               case 0xe: // BER
               case 0x0f: // IC
               case 0x40: // SF
                  break;
               default:
                  // A DBCS character cut by the rectangle's left or right
                  // edge is left unchanged
                  if (CodePage.IsDBCSChar(hostCurrentChar)
                     && (IsDBCS2ndChar(pos)
                        ? col == startCol - 1
                        : col == endCol - 1))
                     break;

                  if (CodePage.IsDBCSChar(hostCurrentChar))
                     hostNull = 0x3000;

                  int savecursorSBA = this.cursorSBA;
                  this.cursorSBA = pos;
                  rc = inputChar(x, (char)hostNull);
                  this.cursorSBA = savecursorSBA;
                  break;
               }

            }
         }
      }
      dispatcher.dispatchEvent(new ECLPSEvent(this));

   }

   protected void setTextDBCS(String s, int pos)
   {
      int rc = 0;
      Field5250 ftemp = null;
      int stringIndex = 0;
      if (IsDBCS2ndChar(pos))
         pos++;

      while (stringIndex < s.length())
      {
         ftemp = fft.getField(pos);
         if (ftemp != null)
         {
            int fieldPos = pos;
            for (int fPos = fieldPos;
               !ftemp.isOutOfField(pos) && stringIndex < s.length();
               )
            {
               // Attempt to insert next char at current position,
               // inputChar uses session.cursorSBA as pos for input to be
               // inserted.
               char ch = s.charAt(stringIndex++);
               int savecursorSBA = this.cursorSBA;
               this.cursorSBA = pos;
               rc = inputChar(ftemp, ch);
               this.cursorSBA = savecursorSBA;

               // If inputChar detected an error
               if (rc < 0)
               {
                  // skip the position, two for a DBCS character
                  pos++;
                  // A rejected character is still consumed. Its position is skipped, two cells for
                  // a DBCS character.
                  if (CodePage.IsDBCSChar(ch))
                  {
                     pos++;

                  }

               }
               else
               {
                  // Adjust insertion position by length of the inserted charactor
                  pos += rc;

               }
            }
         }
         else
         {
            pos++;
            // The result is discarded. This only advances past one character per non-field cell.
            s.charAt(stringIndex++);
         }
      }
   }
   public boolean moveCursorWithMandFillCheck(
      int prevPos,
      int pos,
      boolean setError)
   {
      Field5250 f;
      f = fft.getField(prevPos);
      if (f != null)
      {
         // Checks run only when leaving a field for another position or none. Mandatory fill is
         // tested first (error 20), then modulus (error 21). With setError the cursor goes to pos
         // on success or to the field start on failure.
         if (f != fft.getField(pos))
         {
            if (!f.checkMandatoryFillField(prevPos))
            {
               if (setError)
               {
                  this.cursorSBA = f.getStartPos();
                  setErrorCode(Err_5250_14);
               }

               return false;
            }
            if (!f.checkModulusField(TextPlane))
            {
               if (setError)
               {
                  setErrorCode(Err_5250_15);
                  this.cursorSBA = f.getStartPos();
               }
               return false;
            }
         }
      }
      if (setError == true)
      {
         this.cursorSBA = pos;
      }
      return true;
   }


   void setHomePosition(int row, int col)
   {
      // row and col are zero-based, e.g. row 1, column 0 on an 80-column screen gives 80.
      homePos = col + (row * Columns);
   }

   protected void performRightAdjustFill(int fieldStartPos)
   {
      int pos;
      Field5250 f5250 = fft.getField(fieldStartPos);
      char fillChar = 0;
      int startPos = f5250.getStartPos();
      int endPos = f5250.getEndPos();
      int contentLen;

      // adjust for right adjust operation?
      if (f5250.isSignedNumericField() == true)
      {
         fillChar = ' '; // override
         endPos--;
      }
      if (f5250.isRightAdjustBlankFillField())
         fillChar = ' ';
      else if (f5250.isRightAdjustZeroFillField())
         fillChar = '0';
      if (fillChar == 0)
         return; // not a supported right adjust field
      if (DBCSsession)
         // get host target char in DBCS
         {
         // cannot handle dbcs open fields
         if (f5250.isDBCSOpenField())
            return;
         if (f5250.isDBCSPureField())
            fillChar = '\u3000';
         else if (
            f5250.isDBCSOnlyField()
               || (f5250.isDBCSEitherField() && f5250.isEitherFieldDBCSOn()))
         {
            fillChar = '\u3000';
            startPos++;
            endPos--;
         }
      }

      // determine real length of field contents
      contentLen = 0;
      // Counts empty (zero) cells from the field's end back to its last non-empty cell. contentLen
      // is the number of unused trailing positions, not the text length.
      for (pos = endPos; pos != startPos - 1; pos--)
      {
         if (TextPlane[pos] != 0)
            break;
         contentLen++;
      }
      if (contentLen == 0)
         return; // no shifting needed

      // shift rightmost unused positions to the right
      int destPos = endPos;
      int temp = contentLen;
      // Shifts the text right by contentLen. Example: field 10..17 with "AB" in 10-11 gives
      // contentLen 6: 11 moves to 17 and 10 to 16. Cells 10..15 are then filled, giving six fill
      // characters followed by AB.
      for (pos = endPos; pos - temp >= startPos; pos--)
      {
         TextPlane[destPos] = TextPlane[pos - temp];
         HostPlane[destPos] = HostPlane[pos - temp];
         UpdatePlane[destPos] = 0x01;
         if (DBCSsession == true)
         {
            DBCSPlane[destPos] = DBCSPlane[pos - temp];
         }
         destPos--;
      }

      int dpos = startPos;
      // fill destination
      if (fillChar != '\u3000')
      {
         while (contentLen > 0)
         {
            putSBChar(dpos++, fillChar);
            contentLen--;
         }
      }
      else
      {
         // DBCS fill writes one ideographic space per two cells.
         while (contentLen > 0)
         {
            putDBChar(dpos, fillChar);
            dpos += 2;
            contentLen -= 2;
         }
      }
   }

   short[] gridBuffer198 = new short[640];
   short[] gridBuffer194 = new short[640];
   private short aidCode = 0;

   //
   // loadGridBuffer
   // load appropriate grid plane
   //
   void loadGridBuffer(short[] line, int nextFreePos, int GRAPHENGAID, short BufAddr) //length 640
   {
      int i;
      if (GRAPHENGAID == 198)
      {
         // An arriving buffer of the kind the saved aid selects clears that aid.
         if (aidCode == 198)
            aidCode = 0;
         // 198 character cmd recvd
         for (i = 0; i < 640; i++)
         {
            // line must hold at least nextFreePos + 640 entries.
            gridBuffer198[i] = line[i + nextFreePos];
         }
      }
      else // 194 recvd
         {
         if (aidCode == 194)
            aidCode = 0;
         for (i = 0; i < 640; i++)
         {
            gridBuffer194[i] = line[i + nextFreePos];
         }
      }

      // the 198 buffer is drawn only in a DBCS session
      if ((short)GRAPHENGAID == 198 && DBCSsession)
         applyGridBuffer(gridBuffer198);
      else
         applyGridBuffer(gridBuffer194);

      return;
   }

   void setAidCode(short aid)
   {
      aidCode = aid;
      if (aid == 198)
         applyGridBuffer(gridBuffer198);
      else
         applyGridBuffer(gridBuffer194);
   }

   void clearGridBuffer(int GRAPHENGAID)
   {
      if (GRAPHENGAID == 198)
         for (int i = 0; i < 640; i++)
            gridBuffer198[i] = 0;
      else
         for (int i = 0; i < 640; i++)
            gridBuffer194[i] = 0;
      // Repaints through setAidCode, which reassigns aidCode, before aidCode is reset to 0.
      if (aidCode != 0)
         setAidCode(aidCode);
      aidCode = 0;
   }

   // this method is responsible for painting the SBA's using the contents of
   // the 640 byte buffer.  
   //
   void applyGridBuffer(short[] gridBuffer)
   {
      int i;
      int SBApos = 0;
      // set lines for 640 bytes
      for (i = 0; i < 640; i++)
      {

         // Each of the 640 entries gives two grid bits to each of three consecutive positions.
         // That is 1920 positions, so GridPlane and UpdatePlane need at least that many entries.
         // Example: entry 0x0C gives the second of its three positions 0x04 | 0x08.
         UpdatePlane[SBApos] = 0x01;
         GridPlane[SBApos] = (char)((gridBuffer[i] & 0x20) >> 3);
         GridPlane[SBApos++] |= (char)((gridBuffer[i] & 0x10) >> 1);

         UpdatePlane[SBApos] = 0x01;
         GridPlane[SBApos] = (char)((gridBuffer[i] & 0x08) >> 1);
         GridPlane[SBApos++] |= (char)((gridBuffer[i] & 0x04) << 1);

         UpdatePlane[SBApos] = 0x01;
         GridPlane[SBApos] = (char)((gridBuffer[i] & 0x02) << 1);
         GridPlane[SBApos++] |= (char)((gridBuffer[i] & 0x01) << 3);
      }

   }

   short getNlsValue(int pos)
   {
      // Always 0 outside a DBCS session.
      if (DBCSsession == true)
         return (short)NLSPlane[pos];
      else
         return 0;
   }
   private Save5250[] saveStack = new Save5250[10];

   void setAttributeAndAdvance(short AW_5250)
   {

      // Writes the attribute at currSBA, then advances exactly one position.
      setAttributeToPlanes(AW_5250, currSBA);
      currSBA++;

      return;
   }

   /**
    * Returns 0 on success, 1 when the order is ignored, 2 for an illegal order or value, and 3
    * when currSBA is past the buffer. Only order 0x05 in a DBCS session is acted on, and currSBA
    * is not advanced.
    */
   int handleDbcsOrder(int D_order, int spaceChar)
   {
      int rc = 0; // okay
      short NULL_NLSOrder = 0x1;
      short ILLEGAL_NLSOrder = 0x2;
      if (spaceChar < 0x0100)
      {
         // check position validity
         if (currSBA >= Size)
         {
            rc = 3;
         }

         else
            // pseudo command SOSI
            switch (D_order)
            {
            case 0x05 :
               if (DBCSsession == false)
               {
                  rc = NULL_NLSOrder;
                  break;
               }

               // otherwise continue
               char retVal = 0x00;
               switch (spaceChar)
               {
               case 0x00 :
                  retVal = 0x00;
                  break;
               case 0x80 :
                  retVal = 0x80;
                  break;
               case 0x81 :
                  retVal = 0x81;
                  break;
               default :
                  rc = ILLEGAL_NLSOrder;
                  return rc;
               }

               // perform the switch
               NLSPlane[currSBA] = retVal;

               // reform rest of run
               extendDbcsRange(currSBA, Size - currSBA);

               // fields don't
               for (int i = currSBA; i < Size; i++)
                  UpdatePlane[i] = 0x01;
               break;
            default :
               rc = NULL_NLSOrder;
            }
      }
      else
         // illegal argument
         rc = ILLEGAL_NLSOrder;

      return rc;

   }

   void saveCursor()
   {
      // Single save slot: a second save overwrites the first.
      saveSBA = currSBA;
   }

   void restoreCursor()
   {
      currSBA = saveSBA;
   }

   private boolean sysreqFlag = false;

   protected boolean isSysreqMode()
   {
      return sysreq_mode;
   }

   void clearSysreqMode()
   {
      // The indicator update runs only on a real change, so repeated calls do nothing.
      if (sysreq_mode)
      {
         sysreq_mode = false;
         restoreArea(true);
      }

   }


   protected void setErrorHelpMode(boolean flag)
   {
      error_help_mode = flag;
   }

   public boolean isErrorHelpMode()
   {
      return error_help_mode;
   }

   public void clearErrorMode()
   {
      // Leaving error mode also clears the do-not-enter indicator, once per change.
      if (error_mode)
      {
         error_mode = false;
         restoreArea(false);
         session.GetOIA().clearDoNotEnter();
      }
   }

   public int getCursorPosition()
   {
      // Zero-based buffer offset, not row and column.
      return cursorSBA;
   }


	/** mdt pending */
	private boolean mdtPending = false;
	/** saved color */
	private char savedColor = 0x02;
	/** saved color attribute */
	private char savedColorAttr = 0x00;
	/** saved extended field */
	private char savedExfield = 0x08;
	/** indicates DBCS session */
	/** indicates key update to presentation space should be disabled */
	/** field format table */
	/** indicate pushbutton mode, if this is true, draw pushbutton */
	private boolean ô = false;
	private int wrapChainSize = 0;
	private int wrapStart = 0;
	private int wrapEnd = 0;
	private int[] wrapCursor = {0, 0};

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

		// Replacing a DBCS cell runs extendDbcsRange over the whole space and marks the first and last cells.
		if (this.DBCSsession && this.DBCSPlane[pos] != (char) 0x00)
		{
			this.UpdatePlane[0] = 0x01;
			this.UpdatePlane[this.Size - 1] = 0x01;
			this.extendDbcsRange(0, this.Size - 1);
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
			this.savedExfield = exfield;
			this.savedColor = (char) color;
			this.savedColorAttr = (char) colorAttributes;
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

		while ((start = nextFieldStart(end)) != -1)
		{
			if ((end = nextFieldStart(start + 1)) == -1)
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
					if (GridPlane != null && (!this.DBCSsession
							|| (this.DBCSsession && end < GridPlane.length))
							&& GridPlane[pos] != 0)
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
			extendDbcsRange(0, this.Size - 1);
			this.UpdatePlane[0] = 0x01;
			this.UpdatePlane[this.Size - 1] = 0x01;
		}

		// At position 0 with no attribute, the values saved by setAttributeToPlanes(attribute, -1)
		// are applied to cell 0.
		if (pos == 0 && this.FieldPlane[pos] == 0)
		{
			this.ColorPlane[pos] = this.savedColor;
			this.ColorAttributesPlane[pos] = this.savedColorAttr;
			this.ExfieldPlane[pos] = this.savedExfield;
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
	boolean rollRegion(short attribute, short startRow, short endRow)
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
	int clearPlanes(int endPos, short attr)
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
	} /* clearPlanes() */

	/**
	 * Sets MDT flag for each field
	 */
	void resetMDT(boolean deviceChanged)
	{
		// check if fft is Empty
		if (this.fft.isEmpty())
			return;

		// An empty table returns earlier and leaves the pending flag as it was. Otherwise the flag
		// is rebuilt from the fields that still report MDT after this pass.
		this.mdtPending = false;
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
					field.clearMDT();
				}
			}
			if (field.isMDTField())
				this.mdtPending = true;
		}
	}

	/*
	 * For all cleared fields, set character position to null
	 */
	void eraseFields(boolean qkErase)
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
	} /* eraseFields() */

	/**
	 * Clears a field and sets MDT
	 * 
	 * @see ECLPS
	 */
	public boolean eraseField(Field5250 field)
	{
		return clearField(field, true);
	} /* eraseField() */

	public boolean eraseFieldNoMdt(Field5250 field)
	{
		return clearField(field, false);
	} 
	
	private boolean clearField(Field5250 field, boolean handleMDT)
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
	} /* clearField() */

	/**
	 * This will check for the mandatory enter fields. If any field status is found to
	 * be mandatory enter, the keyboard is locked and cursor moves to that field.
	 */
	protected boolean performMandatoryEnterFieldCheck()
	{
		int rc = 0;
		// A non-zero result is taken as the cursor position; keyProcessed then blocks key updates.
		if ((rc = this.fft.getMandatoryEntryPos()) != 0)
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
	void setMdtFlag(boolean b)
	{
		mdtPending = b;
	}

	/**
	 * Returns MDT pending
	 */
	boolean isRequiredFieldPending()
	{
		return mdtPending;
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
	private int nextFieldStart(int start)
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
	} /* nextFieldStart() */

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
			this.extendDbcsRange(pos, len);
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
						fd.setEitherFieldDBCSOn(true);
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

			// Any shift character, DBCS cell or attribute in the range reruns extendDbcsRange over the whole
			// space.
			if (isDBCSPlane)
			{

				// Update DBCS planes

				extendDbcsRange(0, this.Size - 1);
				this.UpdatePlane[0] = 0x1;
				this.UpdatePlane[this.Size - 1] = 0x1;
			}

		} // endif

		if (pos == 0 && this.FieldPlane[pos] == 0)
		{
			this.ColorPlane[pos] = this.savedColor;
			this.ColorAttributesPlane[pos] = this.savedColorAttr;
			this.ExfieldPlane[pos] = this.savedExfield;
		}
		return rc;
	} /* addChar() */
	


    /**
     * Overwrites the cell at cursorSBA with ch. Returns the number of cells the cursor should
     * advance, 0 when nothing was written, or a negative error code.
     */
    protected int inputChar(Field5250 fld, char ch) {
        int  endFPos;
        int  startFPos;
        int  numSBCSPos = 0;
        int  numDBCSPos = 0;
        int numBytes = 0;
        int contCharPos = 0;
        boolean isDBCS = false;

        startFPos = fld.getStartPos();
        endFPos = fld.getEndPos();

        isDBCS = (DBCSsession && CodePage.IsDBCSChar(ch, isUnicodeField()));

        if (DBCSsession) {
            // Byte 2 of the Field Attribute byte must
            // allow the entry of DBCS data
            int val = checkDBCSInput(fld,startFPos,endFPos,isDBCS);
            // A nonzero value is returned as is. Zero also comes back after an Either field was
            // switched between SBCS and DBCS; cursorSBA has then been moved to the field start and
            // the character is written from there.
            if (val != 0) return val;

            if (!codepage.isValidChar(ch)) {
                setErrorCode(Err_5250_27);
                // An invalid character is reported only through the error code. Returning 0 keeps
                // the cursor in place and leaves MDT unset.
                return 0;
            }
            ch=codepage.toUpper(ch);
        }

        // Also the type of data must match the field
        int val = checkSBCSField(fld, ch);
        if (val != 0) return val;

        // Monocase upper-casing is never applied to DBCS characters.
        if (fld.isMonocaseField() && !isDBCS) {
            ch = Character.toUpperCase(ch);
        }

        // --------------------------------------------------
        //  Begin processing for SBCS Session
        // --------------------------------------------------
        if (!DBCSsession) {
            putSBChar(cursorSBA, ch);
            numSBCSPos=1;
        }
        else {
            // --------------------------------------------------
            //  Begin processing for DBCS Session
            // --------------------------------------------------
            if (isDBCS) {
                // retrieve the end of the continued field chain
                if (fld.isContField()) {
                    // This is the end of the chain's last segment. It stays 0 for a field that is
                    // not continued, so the overflow tests below fail and return the error code.
                    Vector chain = fft.getContFieldChain(fld);
                    contCharPos = ((Field5250)chain.lastElement()).getEndPos();
                }

                // A pure field takes the character only onto a DBCS cell. Otherwise both counts
                // stay 0 and the method returns 0 without setting MDT.
                if (fld.isDBCSPureField()) {
                    if (IsDBCSChar(cursorSBA)) {
                        putDBChar(cursorSBA, ch);
                        numDBCSPos=2;
                    }
                }
                else if (fld.isUnicodeField()) {
                    // A two-cell character cannot start on the last cell of a Unicode field.
                    if (cursorSBA == endFPos) {
                        return -2147483643;
                    }
                    if (IsSBCSChar(cursorSBA) && IsDBCS1stChar(cursorSBA+1)) {
                        // Writing two cells from here would leave the second half of the DBCS
                        // character at +1 alone, so that half at +2 is blanked.
                        putDBChar(cursorSBA, ch);
                        putSBChar(cursorSBA+2, (char)0x20);
                        numDBCSPos=2;
                    } else {
                        putDBChar(cursorSBA, ch);
                        numDBCSPos=2;
                    }
                }
                else {
                    if (IsSBCSChar(cursorSBA)) {
                        if (IsSBCSChar(cursorSBA+1)) {
                            if (IsSBCSChar(cursorSBA+2)) {
                                if (IsSBCSChar(cursorSBA+3)) {
                                    // Four SBCS cells become SO, the two-cell character and SI.
                                    // Returning 3 leaves the cursor on the new SI, so the next
                                    // DBCS character takes the SI branch below and extends this
                                    // run instead of opening another.
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    numDBCSPos=3;
                                }
                                else if (IsSOChar(cursorSBA+3)) {
                                    // An empty SO/SI pair at +3 and +4 is absorbed: its SO becomes
                                    // the new SI and its SI a blank.
                                    if (IsSIChar(cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        numDBCSPos=3;
                                    }
                                    else if (canFitDBCS(fld, cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        putSO(cursorSBA+5);
                                        numDBCSPos=3;
                                    }
                                }
                                else if ( (endFPos+1) == (cursorSBA+3) ) {
                                    if (contCharPos > endFPos)  {
                                        Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                        int newSBA = fld2.getStartPos();
                                        cursorSBA = newSBA;
                                        numDBCSPos= inputChar(fld2, ch);
                                    }
                                    else {
                                        return -2147483643;
                                    }
                                }
                            }
                            else if (IsSOChar(cursorSBA+2)) {
                                putSO(cursorSBA);
                                putDBChar(cursorSBA+1, ch);
                                numDBCSPos=3;
                            }
                            else if ( (endFPos+1) == (cursorSBA+2) ) {
                                if (contCharPos > endFPos)  {
                                    Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                    int newSBA = fld2.getStartPos();
                                    cursorSBA = newSBA;
                                    numDBCSPos= inputChar(fld2,ch);
                                }
                                else {
                                    return -2147483643;
                                }
                            }
                        }
                        else if (IsSOChar(cursorSBA+1)) {
                            if (IsSIChar(cursorSBA+2)) {
                                if (IsSBCSChar(cursorSBA+3)) {
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    numDBCSPos=3;
                                }
                                else if (IsSOChar(cursorSBA+3)) {
                                    if (IsSIChar(cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        numDBCSPos=3;
                                    }
                                    else if (canFitDBCS(fld, cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        putSO(cursorSBA+5);
                                        numDBCSPos=3;
                                    }
                                }
                                else if ( (endFPos+1) == (cursorSBA+3) ) {
                                    if (contCharPos > endFPos)  {
                                        Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                        int newSBA = fld2.getStartPos();
                                        cursorSBA = newSBA;
                                        numDBCSPos= inputChar(fld2, ch);
                                    }
                                    else {
                                        return -2147483643;
                                    }
                                }
                            }
                            else if (canFitDBCS(fld, cursorSBA+2)) {
                                if (IsSIChar(cursorSBA+4)) {
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    putSBChar(cursorSBA+4, (char)0x20);
                                    numDBCSPos=3;
                                }
                                else if (canFitDBCS(fld, cursorSBA+4)) {
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    putSBChar(cursorSBA+4, (char)0x20);
                                    putSO(cursorSBA+5);
                                    numDBCSPos=3;
                                }
                            }
                        }
                        else if ( (endFPos+1) == (cursorSBA+1) ) {
                            if (contCharPos > endFPos)  {
                                Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                int newSBA = fld2.getStartPos();
                                cursorSBA = newSBA;
                                numDBCSPos= inputChar(fld2, ch);
                            }
                            else {
                                return -2147483643;
                            }
                        }
                    }
                    else if (IsSOChar(cursorSBA)) {
                        if (IsSIChar(cursorSBA+1)) {
                            if (IsSBCSChar(cursorSBA+2)) {
                                if (IsSBCSChar(cursorSBA+3)) {
                                    putSO(cursorSBA);
                                    putDBChar(cursorSBA+1, ch);
                                    putSI(cursorSBA+3);
                                    numDBCSPos=3;
                                }
                                else if (IsSOChar(cursorSBA+3)) {
                                    if (IsSIChar(cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        numDBCSPos=3;
                                    }
                                    else if (canFitDBCS(fld, cursorSBA+4)) {
                                        putSO(cursorSBA);
                                        putDBChar(cursorSBA+1, ch);
                                        putSI(cursorSBA+3);
                                        putSBChar(cursorSBA+4, (char)0x20);
                                        putSO(cursorSBA+5);
                                        numDBCSPos=3;
                                    }
                                }
                                else if( (endFPos+1) == (cursorSBA+3) ) {
                                    if (contCharPos > endFPos)  {
                                        Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                        int newSBA = fld2.getStartPos();
                                        cursorSBA = newSBA;
                                        numDBCSPos= inputChar(fld2, ch);
                                    }
                                    else {
                                        return -2147483643;
                                    }
                                }
                            }
                            else if (IsSOChar(cursorSBA+2)) {
                                putSO(cursorSBA);
                                putDBChar(cursorSBA+1, ch);
                                numDBCSPos=3;
                            }
                            else if( (endFPos+1) == (cursorSBA+2) ) {
                                if (contCharPos > endFPos)  {
                                    Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                    int newSBA = fld2.getStartPos();
                                    cursorSBA = newSBA;
                                    numDBCSPos= inputChar(fld2, ch);
                                }
                                else {
                                    return -2147483643;
                                }
                            }
                        }
                        else if (canFitDBCS(fld, cursorSBA+1)) {
                            putSO(cursorSBA);
                            putDBChar(cursorSBA+1, ch);
                            numDBCSPos=3;
                        }
                    }
                    else if (IsSIChar(cursorSBA)) {
                        // On an SI, the character covers the SI and the next cell, and the SI
                        // moves two cells right. Returning 2 leaves the cursor on the moved SI
                        // again.
                        if (IsSBCSChar(cursorSBA+1)) {
                            if (IsSBCSChar(cursorSBA+2)) {
                                putDBChar(cursorSBA, ch);
                                putSI(cursorSBA+2);
                                numDBCSPos=2;
                            }
                            else if (IsSOChar(cursorSBA+2)) {
                                if (IsSIChar(cursorSBA+3)) {
                                    putDBChar(cursorSBA, ch);
                                    putSI(cursorSBA+2);
                                    putSBChar(cursorSBA+3, (char)0x20);
                                    numDBCSPos=2;
                                }
                                else if (canFitDBCS(fld, cursorSBA+3)) {
                                    putDBChar(cursorSBA, ch);
                                    putSI(cursorSBA+2);
                                    putSBChar(cursorSBA+3, (char)0x20);
                                    putSO(cursorSBA+4);
                                    numDBCSPos=2;
                                }
                            }
                            else if ( (endFPos+1) == (cursorSBA+2) ) {
                                if (contCharPos > endFPos)  {
                                    Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                    int newSBA = fld2.getStartPos();
                                    cursorSBA = newSBA;
                                    numDBCSPos= inputChar(fld2, ch);
                                }
                                else {
                                    return -2147483643;
                                }
                            }
                        }
                        else if (IsSOChar(cursorSBA+1)) {
                            // An SI directly followed by an SO: the character covers both, merging
                            // two DBCS runs into one.
                            putDBChar(cursorSBA, ch);
                            numDBCSPos=2;
                        }
                        else if ( (endFPos+1) == (cursorSBA+1) ) {
                            if (contCharPos > endFPos)  {
                                Field5250 fld2 = fft.getNextContFieldSegment(fld);
                                int newSBA = fld2.getStartPos();
                                cursorSBA = newSBA;
                                numDBCSPos= inputChar(fld2, ch);
                            }
                            else {
                                return -2147483643;
                            }
                        }
                    }
                    else if (canFitDBCS(fld, cursorSBA)) {
                        putDBChar(cursorSBA, ch);
                        numDBCSPos=2;
                    }
                }
            }  // EIF DBCSChar(ch)
            else {
                if (IsSBCSChar(cursorSBA)) {
                    putSBChar(cursorSBA, ch);
                    numSBCSPos=1;
                }
                else if (IsSOChar(cursorSBA)) {
                    // An empty SO/SI pair under the cursor becomes the character and a blank.
                    if (IsSIChar(cursorSBA+1)) {
                        putSBChar(cursorSBA, ch);
                        putSBChar(cursorSBA+1, (char)0x20);
                        numSBCSPos=1;
                    }
                    else if (canFitDBCS(fld, cursorSBA+1)) {
                        putSBChar(cursorSBA, ch);
                        putSBChar(cursorSBA+1, (char)0x20);
                        putSO(cursorSBA+2);
                        numSBCSPos=1;
                    }
                }
                else if (IsSIChar(cursorSBA)) {
                    // The SI closing the run before the cursor is kept and the character goes
                    // after it. Returning 2 steps over both.
                    if (IsSBCSChar(cursorSBA+1)) {
                        putSI(cursorSBA);
                        putSBChar(cursorSBA+1, ch);
                        numSBCSPos=2;
                    }
                    else if (IsSOChar(cursorSBA+1)) {
                        if (IsSIChar(cursorSBA+2)) {
                            putSI(cursorSBA);
                            putSBChar(cursorSBA+1, ch);
                            putSBChar(cursorSBA+2, (char)0x20);
                            numSBCSPos=2;
                        }
                        else if (canFitDBCS(fld, cursorSBA+2)) {
                            putSI(cursorSBA);
                            putSBChar(cursorSBA+1, ch);
                            putSBChar(cursorSBA+2, (char)0x20);
                            putSO(cursorSBA+3);
                            numSBCSPos=2;
                        }
                    }
                    else if ( (endFPos+1) == (cursorSBA+1) )  {
                        if (contCharPos > endFPos)  {
                            Field5250 fld2 = fft.getNextContFieldSegment(fld);
                            int newSBA = fld2.getStartPos();
                            cursorSBA = newSBA;
                            numSBCSPos= inputChar(fld2, ch);
                        }
                        else {
                            return -2147483547;
                        }
                    }
                }
                else {
                    // Inside DBCS data, an SBCS character needs an SI before it. Unless an SI
                    // already follows at +2, it also needs a new SO at +3 to reopen the rest of
                    // the run.
                    if (canFitDBCS(fld, cursorSBA)) {
                        if (IsSIChar(cursorSBA+2)) {
                            putSI(cursorSBA);
                            putSBChar(cursorSBA+1, ch);
                            putSBChar(cursorSBA+2, (char)0x20);
                            numSBCSPos=2;
                        }
                        else if (canFitDBCS(fld, cursorSBA+2)) {
                            putSI(cursorSBA);
                            putSBChar(cursorSBA+1, ch);
                            putSBChar(cursorSBA+2, (char)0x20);
                            putSO(cursorSBA+3);
                            numSBCSPos=2;
                        }
                    }
                    else if (isUnicodeField()) {
                        // The character plus a blank cover both cells of the DBCS character under
                        // the cursor.
                        if (IsDBCSChar(cursorSBA)) {
                            putSBChar(cursorSBA, ch);
                            putSBChar(cursorSBA+1, (char)0x20);
                            numSBCSPos=1;
                        }
                    }
                    else if (FieldPlane[cursorSBA] != 0x00) {
                        putSBChar(cursorSBA, ch);
                        numSBCSPos=1;
                    }
                }
            }  // ELSE !DBCSChar(ch)
        }  // ELSE SBCS/DBCS session

        // only one of the two counts is ever set; it may also be an error code
        numBytes = (numSBCSPos != 0) ? numSBCSPos : numDBCSPos;

        // The count may be a negative code from a recursive call, so only a positive count marks
        // the field modified.
        if (numBytes > 0)
            setMDT(fld);

        // also step over an SI that sits right before the next field attribute
        if (numBytes > 0 && IsSIChar(cursorSBA+numBytes) && IsFA(cursorSBA+numBytes+1))
            numBytes++;

        return numBytes;

    }

    /**
     * Inserts ch at cursorSBA, shifting the rest of the field right. Return values follow
     * inputChar.
     */
    protected int insertChar(Field5250 fld, char ch) {
        // This keeps the error code unless a branch picks a steps array, so the check below
        // catches every case that matched nothing.
        int numToMove = -2147483630;
        int numSpaceMoved = 0;
        int endFPos;
        int startFPos;
        int numBytes = 0;
        Vector saveChain = null;
        // Each steps array reads {cells the cursor advances, cells opened, write opcodes...}.
        // Example {3, 4, 5, 1, 4}: four cells are opened and filled with SO, the character and SI,
        // and the cursor moves three cells, onto the SI.
        int[] AlgorithmType = new int[2];

        startFPos = fld.getStartPos();
        endFPos = fld.getEndPos();

        AlgorithmType[0] = 0;
        AlgorithmType[1] = 0;
        // Unlike in inputChar, this is not limited to DBCS sessions. In an SBCS session a DBCS
        // character therefore still skips monocase upper-casing.
        boolean isDBCS = CodePage.IsDBCSChar(ch, isUnicodeField());

        if (DBCSsession) {
            // Byte 2 of the Field Attribute byte must
            // allow the entry of DBCS data

            int val =  checkDBCSInput(fld,startFPos,endFPos,isDBCS);
            if (val != 0) return val;

            if (!codepage.isValidChar(ch)) {
                setErrorCode(Err_5250_27);
                return 0;
            }

            ch=codepage.toUpper(ch);
        }

        // Also the type of data must match the field
        int val = checkSBCSField(fld, ch);
        if (val != 0) return val;

        // if the field is SND, decrement endFPos by 1, because the
        // last position of the field is reserved for the sign
        if (fld.isSignedNumericField())
            endFPos--;

        if (fld.isMonocaseField() && !isDBCS) {
            ch = Character.toUpperCase(ch);
        }

        if (!DBCSsession) {
            {
                // An SBCS session inserts one cell, the same steps as SBCS data in a mixed field.
                int steps[] = {1, 1, 2};
                AlgorithmType = steps;
                numToMove= steps[0];
            }

            // same as SBCS inserting in a field that allows DBCS
        }
        else {
            if (fld.isDBCSOnlyField() || (fld.isDBCSEitherField() && fld.isEitherFieldDBCSOn()) ) {
                // a ST will be in the last position
                // of the field
                endFPos--;
            }
            if (isDBCS) {
                // inserting DBCS data in a DBCS field
                if (fld.isDBCSPureField()) {
                    // Without a DBCS cell under the cursor, no steps are set and the insert fails
                    // below.
                    if (IsDBCSChar(cursorSBA)) {
                        {int steps[] = {2, 2, 1};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                }
                else if (fld.isUnicodeField()) {
                    {int steps[] = {2, 2, 1};
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else {
                    // From an SBCS cell the layout matches inputChar: SO, character, SI, with the
                    // cursor left on the SI.
                    if (IsSBCSChar(cursorSBA)) {
                        {int steps[] = {3, 4, 5, 1, 4};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                    else if (IsSOChar(cursorSBA)) {
                        {int steps[] = {3, 2, 5, 1};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                    else if (IsSIChar(cursorSBA)) {
                        {int steps[] = {2, 2, 1};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                    else if (canFitDBCS(fld, cursorSBA)) {
                        {int steps[] = {2, 2, 1};
                        AlgorithmType = steps;
                        numToMove= steps[0];
                        }
                    }
                }
            }
            else {
                //inserting SBCS data in a DBCS-Open or -Either
                // or an SBCS field
                if (IsSBCSChar(cursorSBA)) {
                    {int steps[] = {1, 1, 2};
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else if (IsSOChar(cursorSBA)) {
                    {int steps[] = {1, 1, 2};
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else if (IsSIChar(cursorSBA)) {
                    {int steps[] = {2, 1, 4, 2};
                    // Opening one cell is enough here because the SI is rewritten at the cursor
                    // and the character placed after it.
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else if (canFitDBCS(fld, cursorSBA)) {
                    {int steps[] = {2, 3, 4, 2, 5};
                    // Three cells are opened for SI, the character and SO, keeping the remaining
                    // run shifted out.
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
                else if (isUnicodeField() && IsDBCSChar(cursorSBA)) {
                    {int steps[] = {1, 1, 2};
                    AlgorithmType = steps;
                    numToMove= steps[0];
                    }
                }
            }
        }

        if (numToMove <= 0) { // no insert step applies here
            return -2147483630;
        }

        numBytes = numToMove;
        // The cells opened can be fewer than the cells written when an SO or SI at the cursor is
        // rewritten in place. For example, {3, 2, 5, 1} opens two cells and writes three.
        numSpaceMoved = AlgorithmType[1];
        if (DBCSsession) {
            // The host cells of every segment are saved before shifting, because the shift can
            // change segments other than this one.
            if (fld.isContField() && fld.isDBCSOpenField()) {
                saveChain = new Vector(20);
                Vector chain = fft.getContFieldChain(fld);
                for (int i=0; i<chain.size(); i++) {
                    Field5250 fld2 = (Field5250)chain.elementAt(i);
                    short length = fld2.getLength();
                    short[] saveFld = new short[length];
                    int sba = fld2.getStartPos();
                    for (int j=0; j<length; j++) {
                        saveFld[j]= (short)HostPlane[sba+j];
                    }
                    saveChain.addElement(saveFld);
                }
            }
        }

        // Nothing has been written yet, so failing here leaves the screen and MDT as they were.
        if (!makeRoomForInsert(fld, endFPos, numSpaceMoved, cursorSBA))
            return -2147483630;

        // i walks the written cells; cursorSBA is not moved by the insert itself.
        int i = cursorSBA;

        // Opcodes: 1 writes the DBCS character over two cells, 2 the SBCS character, 3 a blank, 4
        // an SI, 5 an SO.
        for (int j=2; j<AlgorithmType.length; j++) {
            switch (AlgorithmType[j]) {
            case 1:
                putDBChar(i, ch);
                i += 2;
                break;
            case 2:
                putSBChar(i, ch);
                i++;
                break;
            case 3:
                putSBChar(i, (char)0x20);
                i++;
                break;
            case 4:
                putSI(i);
                i++;
                break;
            case 5:
                putSO(i);
                i++;
                break;
            }
        }

        if (DBCSsession) {
            if (fld.isContField() && fld.isDBCSOpenField()) {
                // Segments are written back from the snapshot by index. This relies on the chain
                // having the same order and lengths as when it was saved.
                if (!isContChainIntact(fld)) {
                    // restore the chain
                    Field5250 fld2;
                    Vector chain = getFieldFormatTable().getContFieldChain(fld);
                    for (int j=0; j<chain.size(); j++) {
                        fld2 = (Field5250)chain.elementAt(j);
                        short length = fld2.getLength();
                        short[] saveFld = (short[])saveChain.elementAt(j);
                        addChar(fld2.getStartPos(), saveFld, length);
                    }
                    processTranslate();
                    return -2147483630;
                }
            }
        }

        setMDT(fld);

        // also step over an SI that sits right before the next field attribute
        if (numBytes > 0 && IsSIChar(cursorSBA+numBytes) && IsFA(cursorSBA+numBytes+1))
            numBytes++;

        return numBytes;

    }

    /**
     * Rejects ch if the field's DBCS type forbids it. As a side effect, it switches an Either
     * field between SBCS and DBCS content; returns 0 to continue.
     */
    private int checkDBCSInput(Field5250 fld, int startFPos, int endFPos, boolean isDBCS) {
        int i;

        if (fld.isDBCSOnlyField()) {
            if (!isDBCS)
                return -2147483552;
        }
        else if (fld.isDBCSPureField()) {
            if (!isDBCS) {
                return -2147483552;
            }
        }
        else if (fld.isDBCSOpenField()) {
            // any data is allowed
        }
        else if (fld.isDBCSEitherField()) {
            if (fld.isEitherFieldDBCSOn()) {
                if (!isDBCS) {
                    // The cursor must be right after the SO;
                    // then clear the field and turn off the
                    // Either field DBCS indicator.
                    if (cursorSBA != (startFPos+1)) {
                        return -2147483552;
                    }
                    // The clear runs through endFPos, so it also removes the SO and SI placed when
                    // DBCS was turned on.
                    for (i=startFPos; i!=(endFPos+1); i++) {
                        putSBChar(i, (char)0x00);
                    }
                    cursorSBA = startFPos;
                    fld.setEitherFieldDBCSOn(false);
                    setMDT(fld);
                    return 0;
                }
            }
            else {  /* SBCS is on */
                if (isDBCS) {
                    // The cursor MUST be located at the BEGINNING
                    // of the field - then we put SO and SI around
                    // DBCS nulls and turn on the EitherDBCS indicator
                    if (cursorSBA != startFPos) {
                        return -2147483551;
                    } else {
                        putSO(startFPos);
                        // The loop stops only when i lands exactly on endFPos, so the cells
                        // between SO and SI must be even in number. Example: start 10, end 17
                        // gives SO at 10, nulls at 11, 13 and 15, and SI at 17.
                        for (i=(startFPos+1); i!=endFPos; i+=2) {
                            putDBChar(i, (char)0x00);
                        }
                        putSI(endFPos);
                        cursorSBA = startFPos;
                        fld.setEitherFieldDBCSOn(true);
                        setMDT(fld);
                        return 0;
                    }
                }
            }
        }
        else { // it's SBCS field
            // An SBCS field refuses DBCS characters unless it is a Unicode field.
            if (!fld.isUnicodeField()) {
                if (isDBCS) {
                    return -2147483551;
                }
            }
        }
        return 0;
    }

    /**
     * Returns 0 if ch may be entered at cursorSBA, otherwise a negative error code. The first
     * matching field type decides.
     */
    protected int checkSBCSField(Field5250 fld, char ch) {
        int endFld=0;

        if (fld.isByPassField()) {
            return -2147483643;
        }
        else if (fld.isAlphaOnlyField()) {
            if (!fld.checkAlphaOnlyChar(ch))
                return -2147483640;
        }
        else if (fld.isIOFieldField()) {
            return -2147483644;
        }
        else if (fld.isKanaShiftField()) {
            if (!fld.checkKanaShiftChar(ch))
                return -2147483643;
        }
        else if (fld.isDigitsOnlyField()) {
            if (!fld.checkDigitsOnlyChar(ch))
                return -2147483612;
        }
        else if (fld.isNumericOnlyField()) {
            if (!fld.checkNumericOnlyChar(ch))
                return -2147483639;
        }
        else if (fld.isSignedNumericField()) {
            endFld = fld.getEndPos();
            // A null character is accepted alongside digits.
            if ( !Character.isDigit(ch) && ch != 0) {
                return -2147483632;
            }
            // The last cell holds the sign, so only a null may be typed there. insertChar also
            // ends this field one cell early.
            if (cursorSBA == endFld && ch != 0) {
                return -2147483631;
            }
            // A sign already in the last cell cannot be shifted by an insert.
            if (cursorSBA == endFld &&
                (TextPlane[cursorSBA] == '+' || TextPlane[cursorSBA] == '-')) {
                if (insertMode)
                    return -2147483630;
            }
        }
        return 0;
    }



    private int savedAreaStart = -1;
    private int savedAreaSlot = -1;
    private Save5250 saveSlots[] = new Save5250[10];
    private short ŋ = 0;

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


    private boolean canFitDBCS(Field5250 field,
				    int pos)
    {
	return (isInShiftRun(field, pos) && IsDBCSChar(pos));
    }


    private boolean isInShiftRun(Field5250 field,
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

	mdtPending = true;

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
    		    char attribute = (char)(tmpField.getFfw() >> 7 & 0xE);
    		    FieldPlane[currSBA] = (char) (FieldPlane[currSBA] | attribute);
                FieldPlane[currSBA] &= 0xDF;

		if (tmpField.isMDTField())
		{
		    if (tmpField.isFieldExitRequired())
		    {
			tmpField.setFieldExitReqFlag(true);
		    }
		    setMdtFlag(true);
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
		   markDbcsPairs(startPos, endPos);
		} else if (tmpField.isDBCSPureField()) {
		    if (currSBA != -1)
		        DBCSPlane[currSBA] |= 0x09;
		    NLSPlane[startPos] = (char) 0x81;
		    NLSPlane[endPos] = (char) 0x80;
		    markDbcsPairs(startPos, endPos);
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



        void markDbcsPairs(int s, int e)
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


    /** Every segment of the continued field opens and closes its own SO/SI pairs. */
    private boolean isContChainIntact(Field5250 fld)
    {
        Vector chain = fft.getContFieldChain(fld);
        for (int i = 0; i < chain.size(); i++) {
            Field5250 seg = (Field5250)chain.elementAt(i);
            boolean open = false;
            for (int p = seg.getStartPos(); p < seg.getStartPos() + seg.getLength(); p++) {
                if (IsSOChar(p)) {
                    if (open) return false;
                    open = true;
                } else if (IsSIChar(p)) {
                    if (!open) return false;
                    open = false;
                }
            }
            if (open) return false;
        }
        return true;
    }

    public FFT5250 getFieldFormatTable()
    {
	return fft;
    }


    void saveArea(int startRow,
			  int endRow,
			  boolean saveAttributes)
    {

    	savedAreaStart = startRow;
    	currSBA = startRow;
        int j = currSBA;

    	savedAreaSlot = saveToSlot((short)0, (short)0, saveAttributes ? 3 : 2);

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


    int saveToSlot(short screenPos, short attribute, int savetype)
    {
        int i = 0;

        while (i < 10 && saveSlots[i] != null)
           i++;

        if (i < 10)
        {
            if (savetype != 1 && savetype != 3)
                saveSlots[i] = new Save5250(this, homePos, savedAreaStart, Columns);
            else
            {
                saveSlots[i] = new Save5250(this, fft, cursorSBA, homePos, insertMode, isKeyboardLocked(), screenPos, attribute);
                fft = new FFT5250(this);
            }
        }
        else
        i = -1;

        return i;
    }



    void restoreArea(boolean notifyEndOfChange)
    {

        if (savedAreaStart != -1)
        {
            restoreSlot(savedAreaSlot,
                notifyEndOfChange ? 3 : 2);

            savedAreaStart = -1;
            savedAreaSlot = -1;
            ((DS5250)aDS).resetDisplay();
        }


    }


    //
    // Restores the given save slot and frees it.
    //
     void restoreSlot(int slot, int removeState)
    {
      	int currentLength = 0;
        int off = Size;
        DS5250 dsTmp = (DS5250)aDS;

        if (slot < 10 && slot != -1)
        {

        if (removeState == 2)
        {
        currentLength = savedAreaStart;
        off = Columns;
        }

        saveSlots[slot].restorePlanes(this, currentLength, off);
        homePos = saveSlots[slot].getHomePos();

        if (removeState == 3 || removeState == 1)
        {
            fft = saveSlots[slot].getFFT();
            cursorSBA = saveSlots[slot].getCursorSBA();
            insertMode = saveSlots[slot].isInsertMode();
            if (saveSlots[slot].isKeyboardLocked())
              lockKeyboard(8);
            else
              unlockKeyboard();

            session.GetOIA().setMode(18,insertMode);
            if (removeState == 1)
            {
                short settings = saveSlots[slot].getPendingAID();
                     dsTmp.setDisplayState(saveSlots[slot].getPendingRead(), settings);
            }
        }

        saveSlots[slot] = null;
        }
        else
        {
        System.out.println("restoreMsgLinePosition : fatal error");
        }

    }


    int getSavedAreaStart()
    {
        return savedAreaStart;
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
		  != null && (activeHiLightField.isHighlighted()))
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
		tmpPos = activeHiLightField.getOrgCursorPos();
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
    	if ((fieldNext != null) && (fieldNext.isENPTUISelectionField()) && (extension != null))
	    cursorSBA = extension.tabToChoiceText(fieldNext, cursorSBA);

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
                    setErrorCode(Err_5250_65);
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
        setErrorCode(Err_5250_5);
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
            saveCursor();


            // Save the contents and attributes of the current row.

            len = Columns;
            row = ((DS5250)aDS).getCurrentRow()-1;
            start = row * Columns;
    	    saveArea(start,start+len,true);


            attribute = (short) 48;

            addFieldToFFT((short) 16384,afld,0,attribute,(short) (Columns-2));
            propagateAttribute();
            unlockKeyboard();
    	    homePos = cursorSBA = fft.nextNonByPassInputFieldPos(0);
            restoreCursor();
            keyProcessed = true;
        }
    }

    protected void processHome()
      {


    int moveFrom = cursorSBA;


    Field5250 field = fft.getField(cursorSBA);

    if (cursorSBA == getHomePos())
    	processAID(1000);
    else
    	{
    	    cursorSBA = getHomePos();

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

    eraseFields(true);

    if ((ô) && (fft.isENPTUIWindowOnPS())
			             && (extension != null))
    {
    	extension.processEraseInputKey(this, cursorSBA);
    }
    cursorSBA = getHomePos();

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
	    if( (field.isENPTUISelectionField()) && (extension != null))
	       cursorSBA = extension.backtabToChoiceText(field, cursorSBA);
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

    if (field != null && field.isENPTUISelectionField() && (extension != null))
       cursorSBA = extension.newlineToChoiceText(field, cursorSBA);

    moveCursorWithMandFillCheck(prevCursorSBA,cursorSBA,true);
    keyProcessed = true;
    if (field != null)
        field.setFieldExitReqFlag(true);
       }

    protected void processReset()
    {
	super.reset();
        clearErrorMode();
        clearSysreqMode();
        keyProcessed = true;
    }






	private char row1Col0Attr = 2;
	private char row1Col0Mode = 0;
	private char row1Col0Flags = 8;


	/* DBCS */
	  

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
				setErrorCode(Err_5250_19);
			}
			else {
				if (field.isDBCSOpenField() &&
					(cursorSBA != startPos)) {
					setErrorCode(Err_5250_19);
				}
				else {
					if (field.isDBCSOnlyField() ||
						field.isDBCSPureField()	||
						field.isEitherFieldDBCSOn ()) {
						int dup = 0;

						if (key == FldMark_Key) {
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
						if (key == FldMark_Key) {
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
			setErrorCode(Err_5250_5);
		}
	}

	// Processes the field exit keys; FldMinus_Key also negates a numeric field
	protected void processFieldPlusMinusAndExit (int key) {
		int cursor;
		int nextPos;
		boolean retCC = false;
		Field5250 field;
		int endCur;

		field = fft.getField (cursorSBA);
		if(field == null) {
			// Cursor not in input field
			setErrorCode(Err_5250_5);
			retCC = true;
		} else if((field.isMandatoryEntryField() && (cursorSBA == field.getStartPos())) || (field.isMandatoryEntryField() && !(field.isMDTField()))) {
			setErrorCode(Err_5250_21);
			retCC = true;
		} else if(!field.checkMandatoryFillField(cursorSBA,true)) {
			// error and reset cursor to beginning of that field
			cursorSBA = field.getStartPos();
			if(DBCSsession && DBCSPlane[cursorSBA] == ' ') cursorSBA++;
			setErrorCode(Err_5250_14);
			retCC = true;

		} else if(key == FldMinus_Key) {
			if(!(field.isSignedNumericField() || field.isNumericOnlyField()) || field.isContField()) {
				// Numeric field not signed
				setErrorCode(Err_5250_16);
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
					if(key == FldMinus_Key) {
					        putSBChar (endCur, (char)0x2d); // 0x2D - Minus char
					}
				} else if(field.isNumericOnlyField()) {
					if(key == FldMinus_Key) {
					        short s = (short)(0xd0 | (((short)HostPlane[endCur]) & 0x000f));
						TextPlane[endCur] = (char)codepage.sb2uni(s);
						HostPlane[endCur] = (char)s;
						UpdatePlane[endCur] = (char)0x1;
					}
				}
			} else {
				setErrorCode(Err_5250_5);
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
			shiftContinuedFieldData(field);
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
			setErrorCode(Err_5250_5);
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
			if(mbcs && (IsSIChar(charLoc) || canFitDBCS(field,charLoc))) {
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
			setErrorCode(Err_5250_5);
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
			lastPos = fft.getContEndPosition ((atRow * Columns), field);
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

	private void extendDbcsRange(int pos, int len)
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
    private int convertDbcsSpace(Field5250 field, int key, int chars) {
         boolean mbcs = false;
         if(!field.isDBCSOnlyField() && !field.isEitherFieldDBCSOn() && !field.isDBCSPureField()) {
                 if(field.isDBCSOpenField()) {
                         if(canFitDBCS(field,key)) mbcs = true;
                 }
         } else mbcs = true;

         if(mbcs) {
                if(chars == 0x20) chars = 0x3000;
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
		fft.attachExtension(ext);
		this.extension.restorePS(this);
		this.extension.clearProgrammableMouseButton();
	}

	// continuation field chain of the field being word wrapped, and its size
	private	 Vector		wrapChain = null;
	// first and last position of the field being word wrapped
	// cursor offset within a segment and index of that segment


/**
 Shift the characters from pushToPos up to sourceEnd right by numberToPush
 positions, if enough trailing blanks are available in the field
*/
private boolean makeRoomForInsert(Field5250 eolField, int sourceEnd,
			int numberToPush, int pushToPos)
 {
 int spaceFound = 0;

	if (eolField.isContField())
 		return  (makeRoomForContInsert(eolField, sourceEnd, numberToPush, pushToPos));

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
private boolean makeRoomForContInsert(Field5250 eolField, int sourceEnd,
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
private void shiftContChars(Field5250 eolField, int start, int pushToPos,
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
Refill the chain from the source positions given by advanceInContField, clearing positions
without a source
*/
private void shiftContCharsFill(Field5250 eolField, int start, int pushToPos,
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
 			if ((sourcePosition = advanceInContField(pos,length)) != -1)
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
 					   // Caches the chain and its size before buildWrapSegments runs, because buildWrapSegments reads the chain's
 					   // last segment to find the wrap end.
 					   if (startingField.isContField())    
 										{
 		wrapChain = fft.getContFieldChain(startingField);
 		wrapChainSize = wrapChain.size();
 	  }
// In a DBCS session, DBCS either, only and pure fields are never wrapped. The DBCS branch below
// handles only the other fields.
if (DBCSsession)
if ((startingField.isDBCSEitherField()) ||
(startingField.isDBCSOnlyField()) || (startingField.isDBCSPureField()))
return;     
if (DBCSsession)
{
// buildWrapSegments must run before eraseToEOF. It sets wrapStart and wrapEnd, and it reads HostPlane before that content is
// erased.
Vector wrapSegments = buildWrapSegments(startingField,
										  startingPositionOfEOL, isDBCSField, CSRassign);
if (wrapSegments.size() > 0)
{
// The first pass only checks that every segment fits. The field is erased and rewritten only when
// it does, so a failing wrap leaves the screen unchanged.
if (placeWrapSegments(startingField, wrapSegments, false, false))
{
eraseToEOF(wrapStart);  
placeWrapSegments(startingField, wrapSegments, true, CSRassign);
}
}
}
else
{
Vector wrapSegments = buildWrapSegments(startingField,
										  startingPositionOfEOL, isDBCSField, CSRassign);
if (wrapSegments.size() > 0)
{
if (placeWrapSegments(startingField, wrapSegments, false, false))
{
eraseToEOF(wrapStart);  
placeWrapSegments(startingField, wrapSegments, true,
CSRassign);
}
}
}
}
/**
	Break content in segments at NULLs or attr's.
*/
private Vector buildWrapSegments(Field5250 startField,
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
wrapEnd = startField.getEndPos();
if (isContinuedField)
wrapEnd = ((Field5250)wrapChain.lastElement()).getEndPos();
int startPos = startField.getStartPos();
if (isContinuedField)
startPos = startField.get1stContField().getStartPos();
wrapStart = startPos;
int pos = startPos;
// The first line ends at the row end clamped to the field end, or at the segment end for a
// continued field.
int bottomLine = getLineEnd(nextField,wrapStart);
boolean SOseen = false;
				while (pos <= wrapEnd)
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
					
					if (pos != wrapEnd)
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
								wrapCursor[0] = previousnumChar - distance + 1;
								if (DBCSsession && HostPlane[startingPositionOfEOL] == 0x0e)
									wrapCursor[0]++;
								if (DBCSsession && HostPlane[startingPositionOfEOL] == 0x0f)
									wrapCursor[0]++;
								wrapCursor[1] = wrapSegments.size() - 1;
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
										if (wrapCursor[1] == i)
											wrapCursor[1]--;
									}
									else if (segment[0] == 0x0e && segment[segment.length-1] == 0x0f)
									{
										if (finalSegments.size() > 0)
										{
											short[] last = (short[])finalSegments.lastElement();
											if (last[0] == 0x0e && last[last.length-1] == 0x0f)
											{
												if (wrapCursor[1] == i && cursorFound)
												{
													wrapCursor[1]--;
													wrapCursor[0] += last.length;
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
												if (wrapCursor[1] == i)
												{
													wrapCursor[1]--;
													wrapCursor[0] += last.length;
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
private int getLineEnd(Field5250 currentField, int pos) {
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
 * Lays out the segments from wrapStart, line by line. When write is false it only reports whether they fit
 * before wrapEnd.
 */
private boolean placeWrapSegments(Field5250 startingField, Vector wrapSegments,
								boolean write, boolean CSRassign)
{
boolean retValue = true; 
int pos = wrapStart;
int previous_position = pos;
int count = 0;
boolean isContinuedField = startingField.isContField();
Field5250 nextField = startingField;
if (isContinuedField)
 nextField = startingField.get1stContField();
int bottomLine = getLineEnd(nextField,pos);
while (pos <= wrapEnd)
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
														if (count == wrapCursor[1])
															cursorSBA = pos + newSegment.length - 1;  
												}
												if (i == (segment.length)-2)
												{
previous_position = pos;
													pos += newSegment.length;
													count++;
													if ((pos <= wrapEnd) && count <= (wrapSegments.size()))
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
													pos =  getNextLineStart(nextField, previous_position);
													if (isContinuedField)
														nextField = fft.getNextContFieldSegment(nextField);
													retValue = false;
													// A next position of 0 means there is no further
													// line or segment, so layout stops and the result is
													// false.
													if (pos == 0)
														break;
 													bottomLine = getLineEnd(nextField,pos);
													continue;
												}
											}
										}
										else
										{
											pos =  getNextLineStart(nextField, previous_position);
											if (isContinuedField)
												nextField = fft.getNextContFieldSegment(nextField);
											retValue = false;
											if (pos == 0)
												break;
 											bottomLine = getLineEnd(nextField,pos);
											continue;
										}
									}
									else
									{
										pos =  getNextLineStart(nextField, previous_position);
										if (isContinuedField)
											nextField = fft.getNextContFieldSegment(nextField);
										retValue = false;
										if (pos == 0)
											break;
 										bottomLine = getLineEnd(nextField,pos);
										continue;
									}
								}
							else  
							{
								if (write)
								{
									addChar(pos, segment, segment.length);
									if (CSRassign)
										if (count == wrapCursor[1])
											cursorSBA = pos + wrapCursor[0] ;  
								}
								previous_position = pos;
								pos += length;
								count++;
								// The result is false once placement runs past wrapEnd.
								if (pos > wrapEnd || (count > wrapSegments.size()))
									retValue = false;
								else
									retValue = true;
							}
		 				if (count == wrapSegments.size())
		 					break;
						} 
						return  (retValue);
				}

				private	int		getNextLineStart(Field5250 nextField, int pos)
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

// Fields



   public int processENPTUISelectionCursor(int pos, FFT5250 f, int field_size)
   {

   	 Field5250 orgField = f.getField(pos);   // get field at position
	 int newPos = updateHiLightField(pos, f, orgField);   
	 
	 if (extension != null)
          newPos = extension.processENPTUISelectionCursor(newPos, f, field_size);

	 return newPos;

   }
   
   
   
   private int updateHiLightField(int pos, FFT5250 f, Field5250 orgField2)
   {

	Field5250 curField = null;
	Field5250 curField2 = null;
	
   	Field5250 orgField = orgField2;
   	
	Field5250 prevField = f.getActiveHiLightField();
	
	if (orgField == null)
	{
		if (pos>0)
   	    	 curField = f.getField(pos-1);
	
	    if (curField == null)
	    	curField = f.getField(pos+1); // another possibility
	    	 
	    if (curField != null)
	    	if (curField.isHighlighted() && curField.isCursorInvisible())
	    		orgField = curField;
	}

    if (orgField == null || !orgField.isHighlighted())
    {
    	if (prevField != null)
   		{
    		restoreHiLightField(f, prevField);
    		f.setActiveHiLightField(null);
			propagateAttribute();
		}
    
	    return pos;
    }
    
    if (prevField != null && prevField == orgField)
		return pos;
    else if (prevField != null)
    {
    	restoreHiLightField(f, prevField);
	}
	
    // turn on hi-lite
	
	int maxContFields = 1;
	Vector contFieldVector = null;

	if (orgField.isContField())   // get 1st field in chain and highlight all fields in chain
	{
		orgField = orgField.get1stContField();
		contFieldVector = f.getContFieldChain(orgField);
		maxContFields = contFieldVector.size(); // number of continued field segments
	}
	
	curField  = orgField;

	f.setActiveHiLightField(  curField );

	int startPos = curField.getStartPos()-1;
    curField.saveAttributeForHiLight( (short)HostPlane[startPos] );

    setAttributeToPlanes(curField.getAttributeForHiLight(), startPos );

	if (curField.isContField() )
	{
    	for (int i=1; i<maxContFields; i++)
    	{
    		curField2 =  (Field5250)contFieldVector.elementAt(i);
    		int pos2 =  curField2.getStartPos()-1 ;
			curField2.saveAttributeForHiLight( (short)HostPlane[pos2] );
    		setAttributeToPlanes(curField.getAttributeForHiLight(), pos2 );
	    }
	}
	
	// keep the cursor off this field and move it to the field's first position

	if (curField.isCursorInvisible())
	{
			SetCursorVisible(false);
			curField.setOrgCursorPos(pos);
			pos = curField.getStartPos(); // force to 1st position
	}
	
	// propagate the new attributes
	
	propagateAttribute();

    return pos;
   }
   
   private void restoreHiLightField(FFT5250 f, Field5250 prevField5250)
   {
   
        Field5250 prevField = prevField5250;
    	Vector fieldVector = null;
    	
    	int p =  prevField.getStartPos()-1;
		setAttributeToPlanes(prevField.restoreAttributeForHiLight(), p);

    	if (prevField.isContField() )
		{
			fieldVector = f.getContFieldChain(prevField);
			int count = fieldVector.size(); // number of continued field segments
    		for (int i=1; i<count ; i++)
    		{
					prevField =  (Field5250)fieldVector.elementAt(i);
			    	p =  prevField.getStartPos()-1;
    				setAttributeToPlanes(prevField.restoreAttributeForHiLight(), p);
			}
		}
     	
   }   
   
   
   
   /**
    * Resets the slider through the extension, if any
    */   
   public void resetSlider() {
      if (extension != null){
         extension.resetSlider();
         return;
      }
   }

   /**
    *  Whether the mouse button programmable is on (true) or off(false)
    *  @return true if programmable mouse button on
    *  @return false if programmable mouse button off
    */
   public boolean programmableMouseButtonExists() {
      if (extension != null){
         return extension.programmableMouseButtonExists();
      }
      return false;
   }

   /**
    * Reset marker box
    */
   public void resetMarkerBox() {
      if (extension != null){
         extension.resetMarkerBox();
         return;
      }
   }

   public void sendQueuedProgrammableMouseAID() {
      if (extension != null){
         extension.sendQueuedProgrammableMouseAID();
         return;
      }
   }


   public boolean processMouseClicked(int row, int column, int clickCount, int modifiers) throws ECLErr
   {
      if (extension != null){
         return extension.processMouseClicked(row, column, clickCount, modifiers);
      }
      
      return false;
   }
   
   /**
    * Handled by the extension 
    * @param row mouse pointer's row
    * @param column mouse pointer's column
    * @param button which button the mouse button is pressed
    * @return true if the mouse event is acceptable
    *   false otherwise
    */
   public boolean processMousePressed(int row, int column, int button) throws ECLErr {
      if (extension != null){
         return extension.processMousePressed(row, column, button);
      }
      
      return false;
   }

   /**
    * Handled by the extension 
    * @param row mouse pointer's row
    * @param column mouse pointer's column
    * @param button which button the mouse button is pressed
    * @return true if the mouse event is acceptable
    *   false otherwise
    */

   public boolean processMouseDragged(int row, int column, int button, boolean xHasMoved, boolean yHasMoved) throws ECLErr {
      if (extension != null){
         return extension.processMouseDragged(row, column, button, xHasMoved, yHasMoved);
      }
      
      return false;
   }

   /**
    * Handled by the extension 
    * @param row mouse pointer's row
    * @param column mouse pointer's column
    * @param button which button the mouse button is pressed
    * @return true if the mouse event is acceptable
    *   false otherwise
    */
   public boolean processMouseReleased(int row, int column, int button) throws ECLErr {
      if (extension != null){
         return extension.processMouseReleased(row, column, button);
      }
      
      return false;
   }

   /**
    * process keys in selection field
    * @param startPosInScreenSize
    * @param is_enter_aid
    * @param keyPadPressed
    * @param field
    * @return the key as processed by the extension, or keyPadPressed if there is none
    */
   private int processKeysInSelectionField(int startPosInScreenSize, boolean is_enter_aid, int keyPadPressed, Field5250 field ) {
      if (extension != null){
         keyPadPressed = extension.processKeysInSelectionField(startPosInScreenSize, is_enter_aid, keyPadPressed, field);
      }

      return keyPadPressed;
   }

   private int processCursorMoveInWindow(int col, int row, boolean is_enter_aid ) {
      if (extension != null){
         return extension.processCursorMoveInWindow(col, row, is_enter_aid, this);
      }
      
      return row;    
  }

    public boolean isPositionAtBorderAttributes(int pos)
    {
        return fft.isPositionAtBorderAttributes(pos);
    } // END isPositionAtBorderAttributes()
    
    protected boolean GetGraphicsOnPS() {
        return fft.hasExtensionWindows();
    }
    
   public void discardGridPlane()
   {
       GridPlane = new char[Size];
      PushButtonGridPlane = new boolean[Size];
   }
   

   public void setGridLine(short attr, int offset)
   {
      if (GridPlane == null)
          GridPlane = new char[Size]; 
		  
		  
      if (PushButtonGridPlane != null)
      {
      	if (PushButtonGridPlane[offset] && GridPlane!= null && GridPlane[offset] != 0x0)
        	PushButtonGridPlane[offset] = false;
      }	  
      
      GridPlane[offset] = (char) attr;
      UpdatePlane[offset] |= 1;

      if (offset >= Columns)   // adjust line above
          UpdatePlane[offset-Columns] |= 1;
   }

   public void setPushButtonGridLine(short attr, int offset)
   {
      if (PushButtonGridPlane == null)
		  PushButtonGridPlane = new boolean[Size];
		  
   	  if (GridPlane == null || GridPlane[offset] == 0x0)
          PushButtonGridPlane[offset] = true;
		  
      if (GridPlane == null)
          GridPlane = new char[Size]; 
      
          
      GridPlane[offset] = (char) attr;
      UpdatePlane[offset] |= 1;

      if (offset >= Columns)   // adjust line above
          UpdatePlane[offset-Columns] |= 1;
   }


   public void clearGridLines(int col, int length, int row)
   {
      if (GridPlane != null)   // clear grids in the area
      {
          for (int j=0; j<row; j++)
          {
              for (int i=0; i<length; i++)
              {
                	  int offset = col + j * Columns + i;
                      GridPlane[offset] = 0;
					  if (PushButtonGridPlane != null)
                      	PushButtonGridPlane[offset] = false;

                      UpdatePlane[offset] |= 1;
              }
          }
      }
   }
   public void clearPushButtonGridLines(int col, int length, int row)
   {
      if (PushButtonGridPlane != null && GridPlane != null)   // clear push button grids in the area
      {
          for (int j=0; j<row; j++)
          {
              for (int i=0; i<length; i++)
              {
              	  int offset = col + j * Columns + i;
                  if (PushButtonGridPlane[offset])
                  {
              		  
                      GridPlane[offset] = 0;
                      PushButtonGridPlane[offset] = false;

                      UpdatePlane[offset] |= 1;
              		  if ((i+1)==length && (offset+1)<Size)  // clear bit 8 of the grid right of the area
              		  {
              		  	GridPlane[offset+1] &= (~8);
              	      	UpdatePlane[offset+1] |= 1;
					  }
              	 }
              }
          }
      }
   }
   public void setUnderline(int offset)
   {
       ExfieldPlane[offset] |= 0x20;
       UpdatePlane[offset] = 0x201;
   }

   public void unlockKeyboard()
   {
       super.unlockKeyboard();
       sendQueuedProgrammableMouseAID();
    }


   // Return true if the high byte of the host plane at this pos marks a menu bar line
   public boolean isMenuBarLineDrawn(int pos)
   {
      boolean ret = false;
      if ((HostPlane[pos] & 0xFF00) == 0x1100) 
         ret = true;

      return ret;
   }

   // Get the field attribute for the specified position
   public short getFieldAttributeAt(int pos)
   {
      int startPos;
      short field_attr = 0x0020;

      if ((pos < 0) || (pos >= Size)) 
         startPos = -1;
      else if (pos == 0 && FieldPlane[0]!=0)
         startPos = 0;
      else if (pos == 0 && FieldPlane[0]==0)
         startPos = 0;
      else {
         startPos = pos;
         for (; startPos < Size && startPos>=0; startPos--) 
            if (FieldPlane[startPos]!=0)
               break;
         }
      if (startPos != -1) 
         field_attr = (short) (HostPlane[startPos]);
      return field_attr;
   }

   protected boolean mouseClicked(int x, int y, int clickCount, int modifiers) throws ECLErr 
   {
       boolean retVal = processMouseClicked(getRow(y), getColumn(x), clickCount, modifiers);
       if (retVal)
			dispatcher.dispatchEvent(new ECLPSEvent(this));
			
       return retVal;
   }
   
   protected boolean mousePressed(int x, int y, int button) throws ECLErr 
   {
       boolean retVal = processMousePressed(getRow(y), getColumn(x), button);
       if (retVal)
           dispatcher.dispatchEvent(new ECLPSEvent(this));
       return retVal;
   }

   protected boolean mouseDragged(int x, int y, int button, boolean xHasMoved, boolean yHasMoved) throws ECLErr 
   {
       boolean retVal = processMouseDragged(getRow(y), getColumn(x), button, xHasMoved, yHasMoved);
       if (retVal)
           dispatcher.dispatchEvent(new ECLPSEvent(this));
       return retVal;
   }

   protected boolean mouseReleased(int x, int y, int button) throws ECLErr 
   {
       boolean retVal = processMouseReleased(getRow(y), getColumn(x), button);
       if (retVal)
           dispatcher.dispatchEvent(new ECLPSEvent(this));
       return retVal;
   }


	private boolean shiftContinuedFieldData(Field5250 field)
	{
		int totalLength = 0;
		Field5250 currentField = null;
		FFT5250 f = getFieldFormatTable();
		Vector fieldVect = null;

		// Find all segments that are joined together. Save number of characters for each field segment.
		fieldVect = f.getContFieldChain(field);
		for (int x=0; x < fieldVect.size(); x++) 
	    {   
			currentField = (Field5250) fieldVect.elementAt(x);
			totalLength += currentField.getLength();
		}

		short[] mergedData = new short[totalLength]; // length of final joined field

		totalLength = 0;
		for (int x=0; x < fieldVect.size(); x++) 
	    { // get segment and length      
			currentField = (Field5250) fieldVect.elementAt(x);
    	    int segLen = currentField.getLength();

			// read in field segment, one character at a time, to a buffer
			int pos =  currentField.getStartPos();
			for (int i=0; i< segLen; i++)
			{
				mergedData[i+totalLength] = (short) (HostPlane[pos+i]);
			}
			totalLength += segLen;
		}

		compactSOSI(mergedData);

		int last = mergedData.length -1;
		while((last >=0) && (mergedData[last] == 0)) last--;
		int NewTotalLength = last+1;

		int writePos = 0;

		currentField =  (Field5250) fieldVect.elementAt(0);
       	writePos = currentField.getStartPos();

		// first try to see if entire field can be written into multiple fields
		if (writeFieldSegments (currentField, mergedData, NewTotalLength, false))
		{
			eraseToEOF(writePos);
			// now do the real writing
			writeFieldSegments (field, mergedData, NewTotalLength, true);
			return true;
		}

		return false; // old data does not fit into new size field
	}

	void compactSOSI(short [] mergedData)
	{
		int datalen = mergedData.length;
		int shiftSpots = 0;

		boolean found = true;
		int shiftSpot = -1;
		int start2 = -1;

		while(found)
		{
			found = false;

			shiftSpot = -1;
			start2 = -1;

			for( int i=0; i < datalen; i++ )
			{
				if( mergedData[i] == '\017' )
				{
					if( i+1 < datalen && mergedData[i+1] == '\016' )
					{
						found = true;
						shiftSpot = i;
						start2 = i+1;
						break;
					}
				}
				else if (mergedData[i] == 0) 
				{
					shiftSpot = i;
					while ((i<datalen) && (mergedData[i] == 0))
					{
						i++;
					}
					i--;
					start2 = i;
					if (start2 != (datalen -1))
					{
						found = true;
						break;
					}
					else // the nulls run up to the end of the data
					{
						start2 = -1;
						shiftSpot = -1;
					}
				}
			}

			if((shiftSpot > start2) || shiftSpot == -1 || start2 == -1)
				break;

			shiftSpots = start2 - shiftSpot+1; // inclusive of start2 position

			for(int i=shiftSpot; i< (datalen-shiftSpots); i++)
			{
				mergedData[i] = mergedData[i+shiftSpots];
			}

			for(int i=0; i<shiftSpots; i++) // fill with nulls
			{
				mergedData[datalen-1-i] = 0;
			}
		}	

	}

	private boolean writeFieldSegments (Field5250 field, short [] mergedData, int dataLength, boolean write)
	{
		int maxFitIn = 0;
		Vector fieldVect = null;
		Field5250 currentField = null;

		fieldVect = fft.getContFieldChain(field);
		for (int x=0; x < fieldVect.size(); x++) 
	    {   
			currentField = (Field5250) fieldVect.elementAt(x);
			maxFitIn += currentField.getLength();
		}

		// check to see if all the data will fit into these field segments
		if (maxFitIn < dataLength)
			return false;


		boolean SOPending = false;   // next segment has to start with an SO
		int totalWritten = 0;


		// Write data into the next segment until next exceeds max limit for that field
		for (int x=0; x < fieldVect.size(); x++) 
	    {    
			currentField =  (Field5250) fieldVect.elementAt(x);
           	int writePos = currentField.getStartPos();
	    	int fieldLength = currentField.getLength();

			int end = dataLength > fieldLength ? fieldLength : dataLength;
			short[] segment = new short[end]; 

			boolean SOFilling = false;
			boolean fillChar = false;   // false again after the second byte of a DBCS pair
			int writeLength = end;
			int offset = 0;

			// continue the DBCS data of the previous segment after a new SO
			if (SOPending)
			{
				SOFilling = true;
				SOPending = false;
				if (dataLength >= fieldLength)
					end--;
				else
				{
					segment = new short[end+1];
					writeLength++;
				}
				segment[0] = 0x0E;
				offset = 1;
			}

			// transfer data into segment and close an open SO sequence at its end if needed
			for (int pos = 0; pos < end; pos++) 
			{
				// check for SO (opening) and SI (ending)
				if (mergedData[totalWritten + pos] == '\016' )
				{
					SOFilling = true; 
					// no room left for the SO sequence in this segment
					if (end - pos <= 3)
					{
						end = pos;
						break;
					}
					segment[pos+offset] = mergedData[totalWritten + pos];
				}
				else if (mergedData[totalWritten + pos] == '\017' )
				{
					SOFilling = false; 
					SOPending = false;
					segment[pos+offset] = mergedData[totalWritten + pos];
				}
				else if (SOFilling) 
				{
					fillChar = !fillChar;

					segment[pos+offset] = mergedData[totalWritten + pos];

					// a DBCS pair is complete; close the SO sequence if the segment ends here
					if (fillChar == false)
					{
						if ((end - pos) == 3)
						{
							if (mergedData[totalWritten + pos+1] != '\017')
							{
								segment[pos+1+offset] = 0x0F; 
								segment[pos+2+offset] = 0x0;
								end -= 2;
								SOPending = true;
								break;
							}
						}
						else if ((end - pos) == 2 && mergedData[totalWritten + pos+1] != '\017') 
						{
							segment[pos+1+offset] = 0x0F;
							end--;
							SOPending = true;
							break;
						}
					}
				}
				else 	// SBCS case, just transfer data
					segment[pos+offset] = mergedData[totalWritten + pos];
			}

			if (write)
			{
           		addChar(writePos, segment, writeLength);
				processTranslate();
			}

			dataLength -= end;// decrease total data length
			totalWritten += end; // update end written to field segments
		}
		if (dataLength > 0) // if there is any data left over we have a problem
			return false;
		else
			return true;
	}

   /**
    *  Adjusts the SO/SI bytes before and after the given range of positions
    */
   public void adjustSOSI(int pos, int length)
    {
        if (length == 0)
            return;
        adjustDBCSBefore(pos);
        adjustDBCSAfter(pos+length-1);
    }

    private void adjustDBCSAfter(int pos)
    {
        boolean needAdjust = false;
        if (DBCSPlane[pos] == '\0' || DBCSPlane[pos] == '\u0010')
            return;

        if (DBCSsession)
        {
            for (int i=pos; i >= 0; i--)
            {
                if (DBCSPlane[i] == '\u000e')
                    break;
                else if (NLSPlane[i] == '\u0081')
                {
                    needAdjust = true;
                    break;
                }
            }
        }
        if (needAdjust)
        {
            if (DBCSPlane[pos] == '\u00c0')
            {
                if (NLSPlane[pos+2] != '\u0080')
                    NLSPlane[pos+2] = '\u0081';
                else
                    NLSPlane[pos+2] = 0;
                putSBChar(pos+1, ' ');
            }
            else
            {
                if (NLSPlane[pos+1] != '\u0080')
                    NLSPlane[pos+1] = '\u0081';
                else
                    NLSPlane[pos+1] = 0; 
                NLSPlane[pos] = 0;
            }
        }
        else
        {
            if (DBCSPlane[pos+1] == '\u0010')
                putSBChar(pos+1, ' ');
            else if (DBCSPlane[pos+1] == '\u00c0')
            {
                putSBChar(pos+1, ' ');
                putSO(pos+2);
            }
            else
                putSO(pos+1);
        }
    }

    private void adjustDBCSBefore(int pos)
    {
        boolean needAdjust = false;

        if (DBCSPlane[pos] == '\0' || DBCSPlane[pos] == ' ')
            return;

        if (DBCSsession)
        {
            for (int i=pos; i >= 0; i--)
            {
                if (DBCSPlane[i] == ' ')
                    break;
                else if (NLSPlane[i] == '\u0081')
                {
                    needAdjust = true;
                    break;
                }
            }
        }
        if (needAdjust)
        {
            if (DBCSPlane[pos] == '\u00c0')
            {
                if (NLSPlane[pos] == '\u0081')
                    NLSPlane[pos] = 0;
                else 
                    NLSPlane[pos] = '\u0080';
            }
            else
            {
                if (NLSPlane[pos-1] != '\u0081')
                {
                    putSBChar(pos-1, ' ');
                    NLSPlane[pos-1] = '\u0080';
                }
                else 
                    putSBChar(pos-1, ' ');

                NLSPlane[pos] = 0;
            }
        }
        else
        {
            if (DBCSPlane[pos-1] == ' ') 
                putSBChar(pos-1, ' ');
            else if (DBCSPlane[pos-1] == '\u00c0')
                putSI(pos-1); 
            else
            {
                putSBChar(pos-1, ' ');
                putSI(pos-2);
            }
        }
    }


    public void AutomaticScreenReverse()
    {
    }

    public void RestoreBeforeAutoRev()
    {
    }

	protected boolean processWordTab(boolean alsoProcessWordTab)
    {
		if (super.processWordTab(alsoProcessWordTab))
			keyProcessed = true;
     
        return keyProcessed;   
    } 

	protected boolean processDeleteWord(int tempCursorSBA, int key, int ret)
	{
		// Same as deleting a character
		return processDeleteChar(tempCursorSBA, true);
	}
	   
	// In a continued field the next position may be in the next field
	// segment; otherwise, or past the end of the chain, the superclass decides.
	
	protected int getNextPositionInField( int pos )
	{

		Field5250 aField = fft.getField(pos);
		
		if (aField == null)
            return super.getNextPositionInField(pos);
        else if (aField.isContField()== false)
            return super.getNextPositionInField(pos);

        int ret = getNextPositionInContinuedField(pos);
        if (ret == -1)
            return super.getNextPositionInField(pos);
        return ret;
	}

	protected int getNextPositionInContinuedField( int pos )
	{
		Field5250 aField = fft.getField(pos);
		Vector fieldVector = fft.getContFieldChain(aField);
		int fieldIndex = fieldVector.indexOf(aField);
		int numberOfFields = fieldVector.size();

			if (aField.getEndPos() != pos)
			{
				return pos + 1;
			}
			else
			{
				if (numberOfFields == (fieldIndex+1) )
				{
					return -1;
				}
				else
				{
					return ( fft.getNextContFieldSegment(aField) ).getStartPos();
				}
			}

	}

	private int advanceInContField(int pos, int howMany) 
	{  
		int newPos = pos;   
		for (int i =0; i< howMany; i++) 
		{
			newPos =   getNextPositionInContinuedField(newPos);
			if (newPos == -1)
				return newPos;
		}

		return newPos;
	}


    protected int getDeleteCharacters(int txStartPos, int txEndPos, int nullAttrPos) 
	{
		Field5250 aField = fft.getField(txStartPos);
		if (aField.isContField()== false)
	  	   return  super.getDeleteCharacters(txStartPos,txEndPos,nullAttrPos); 

		Vector fieldVector = fft.getContFieldChain(aField);
		aField = (Field5250) fieldVector.lastElement();

	  	return  super.getDeleteCharacters(txStartPos,aField.getEndPos(),nullAttrPos); 
	}

   public boolean isSBCSKanaField()
   {   
      Field5250 field = fft.getField(cursorSBA);
      if (field == null)
         return false;
      else
          return field.isKanaShiftField();
   }

   public boolean isDBCSOpenField()
   {   
      Field5250 field = fft.getField(cursorSBA);
      if (field == null)
         return false;
      else
          return field.isDBCSOpenField();
   }

   public boolean isDBCSEitherField()
   {   
      Field5250 field = fft.getField(cursorSBA);
      if (field == null)
         return false;
      else
          return field.isDBCSEitherField();
   }
   
   public Field5250 getField()
   {   
      return fft.getField(cursorSBA);
   }

   public boolean isUnicodeField()
   {   
      Field5250 field = fft.getField(cursorSBA);
      if (field == null)
         return false;
      else
          return field.isUnicodeField();
   }

   public boolean isUnicodeField(int pos)
   {   
      Field5250 field = fft.getField(pos);
      if (field == null)
      {
      	if (UnicodePlane[pos] != '\u0090' && UnicodePlane[pos] != '\u0091' && UnicodePlane[pos] != '\u0092')
      		return false;
      	else
			return true;
      }
      else
          return field.isUnicodeField();
   }

   protected boolean canCursorMoveByMouse(int row, int col) 
   {
   	int newPos;
   	int origPos = cursorSBA;
	try
	{
		newPos = ConvertRowColToPos(row, col);
	}
	catch (Exception e)
    {
	  return false;		
	}	

	if (newPos > 0)
	{  
		boolean canMove = moveCursorWithMandFillCheck(cursorSBA, newPos-1, true);
		if (canMove)
			cursorSBA =  origPos;
		return canMove;
	}
	else
	{ 
		return false;
	}

  }

}
