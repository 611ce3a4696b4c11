package com.ibm.eNetwork.ECL.tn5250;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;

import java.util.Hashtable;
import java.util.Vector;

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

	protected static final int KEY_ERR_MASK = (int)0x80000000;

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
		if (locked && (key != 63740 || !error_mode) && key != 63736
					  && key != 63735 && key != 63666 && key != 63665 && key != 63737)
			return false;

		if(error_help_mode) {
			return true;
		}

		if((session.GetOIA().GetStatusFlagsEx() & 0x400L) == 1024L) {
            session.GetOIA().clearDoNotEnter();
		}

		// In error mode editing keys are swallowed, other keys clear the error first
		if(error_mode && key != 63693) {
			if(key == 8
			       || key == 63739
			       || key == 63738
			       || key == 63731
			       || key == 127
			       || key == 63697
			       || key == 63696
			       || key == 63695
			       || key == 63698
			       || key == 63699
			       || charkey)
				return true;

			clearErrorMode();
		}

		if(error_mode && !charkey && key != 63693
				&& (key == 63740 || key == 1006 || key == 1007 || key == 1004 || key == 1005)) {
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
			if(fft.isENPTUIWindowOnPS() && (key == 1006 || key == 1007 || key == 1005 || key == 1004)) {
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
    				case 8:
    					processBackspace();
    					break;
    				case 9:
    					processTab();
    					break;
    				// keys mapped in AIDKeyTBL
    				case 10:
    				case 27:
    				case 1002:
    				case 1003:
    				case 1008:
    				case 1009:
    				case 1010:
    				case 1011:
    				case 1012:
    				case 1013:
    				case 1014:
    				case 1015:
    				case 1016:
    				case 1017:
    				case 1018:
    				case 1019:
    				case 63660:
    				case 63693:
    				case 63694:
    				case 63715:
    				case 63716:
    				case 63717:
    				case 63718:
    				case 63719:
    				case 63720:
    				case 63721:
    				case 63722:
    				case 63723:
    				case 63724:
    				case 63725:
    				case 63726:
    				case 63737:
    				case 63741:
    				case 63742:
    				case 63743:
	    	   			processAID(key);
	    	   			break;
    				case 127:  {
    					processDeleteChar(cursorSBA, rx, cx);
						break;
					}
    				case 1000:
    					processHome();
    					break;
    				case 1001:
	    				processEndField(rx);
	    				break;
    				case 1004:
    				case 1005:
    				case 1006:
    				case 1007:
    					processCursorMove(key);
    					break;
    	   			case 63618:
    	   			case 63619:
    	   				setRoundTrip(key);
    	   				break;
    	   			case 63620:
    	   			case 63621:
    	   				setLamAlef(key);
    	   				break;
    				case 63623: {
	   					processDeleteWord(cursorSBA, rx, cx);
    	   				break;
    				}
 	   	  			case 63661:
 	   	  			case 63662:
 	   	  			case 63663:
 	   	  			case 63664:
 	   	  			    processHostPrintKeys(key);
	   	  				break;
    	   			case 63665:
    					processAltView();
    					break;
    	   			case 63666:
    	   			    processDispSOSI();
    	   			    break;
	   				case 63667:
	   				case 63668:
	   				case 63669:
	   					setNumeralShape(key);
	   					break;
	   				case 63670:
	   				case 63671:
	   					setTextType(key);
	   					break;
	   				case 63672:
	   				case 63673:
	   					setTextOrientation(key);
	   					break;
	   				case 63685:
	   					processFieldReverse();
	   					break;
	   				case 63686:
	   					processClose();
	   					break;
	   				case 63688:
	   					processBase();
	   					break;
	   				case 63689:
	   					switchToBidiLayer();
	   					break;
	   				case 63690:
	   					switchToLatinLayer();
	   					break;
	   				case 63691:
	   					screenReverse();
	   					break;
					case 63695:
					case 63696:
					case 63697:
						processFieldPlusMinusAndExit(key);
						break;
    				case 63698:
    				case 63699:
	    				processDupFM(key);
	    				break;
					case 63727: {
						processWordTab(false);
						break;
					}
					case 63728: {
                       processWordTab(true);
						break;
					}
	    			case 63729:
	    				processNewline(rx);
	    				break;
    				case 63731:
	   					processEraseField(rx, cx);
    	   				break;
    				case 63734:
    					processBacktab();
    					break;
    				case 63735:
   	  					insertMode = !insertMode;
   						session.GetOIA().setMode(18, insertMode);
 	  					break;
    				case 63736:
    					processSysreq();
    					break;
    				case 63738:
    					processEraseInput();
    					break;
    	   			case 63739:
    	   				processEraseEOF();
    	   				break;
    				case 63740:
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
			if(fft.hasCursorAdjust()) {
	      		cursorSBA = fft.adjustCursor(key, savepos, cursorSBA);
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
    	processAID(63693);    	// send the error key
    	this.error_code = 0;
 	}
    short getErrorCode() { return error_code; }

	// Maps key codes to AID codes
	private void initAIDKeyTable() {

		AIDKeyTBL.put(new Integer(1008), new Integer(PS5250.AID_PF1));
		AIDKeyTBL.put(new Integer(1009), new Integer(PS5250.AID_PF2));
		AIDKeyTBL.put(new Integer(1010), new Integer(PS5250.AID_PF3));
		AIDKeyTBL.put(new Integer(1011), new Integer(PS5250.AID_PF4));
		AIDKeyTBL.put(new Integer(1012), new Integer(PS5250.AID_PF5));
		AIDKeyTBL.put(new Integer(1013), new Integer(PS5250.AID_PF6));
		AIDKeyTBL.put(new Integer(1014), new Integer(PS5250.AID_PF7));
		AIDKeyTBL.put(new Integer(1015), new Integer(PS5250.AID_PF8));
		AIDKeyTBL.put(new Integer(1016), new Integer(PS5250.AID_PF9));
		AIDKeyTBL.put(new Integer(1017), new Integer(PS5250.AID_PF10));
		AIDKeyTBL.put(new Integer(1018), new Integer(PS5250.AID_PF11));
		AIDKeyTBL.put(new Integer(1019), new Integer(PS5250.AID_PF12));
		AIDKeyTBL.put(new Integer(63726), new Integer(PS5250.AID_PF13));
		AIDKeyTBL.put(new Integer(63725), new Integer(PS5250.AID_PF14));
		AIDKeyTBL.put(new Integer(63724), new Integer(PS5250.AID_PF15));
		AIDKeyTBL.put(new Integer(63723), new Integer(PS5250.AID_PF16));
		AIDKeyTBL.put(new Integer(63722), new Integer(PS5250.AID_PF17));
		AIDKeyTBL.put(new Integer(63721), new Integer(PS5250.AID_PF18));
		AIDKeyTBL.put(new Integer(63720), new Integer(PS5250.AID_PF19));
		AIDKeyTBL.put(new Integer(63719), new Integer(PS5250.AID_PF20));
		AIDKeyTBL.put(new Integer(63718), new Integer(PS5250.AID_PF21));
		AIDKeyTBL.put(new Integer(63717), new Integer(PS5250.AID_PF22));
		AIDKeyTBL.put(new Integer(63716), new Integer(PS5250.AID_PF23));
		AIDKeyTBL.put(new Integer(63715), new Integer(PS5250.AID_PF24));

		AIDKeyTBL.put(new Integer(63743), new Integer(PS5250.AID_PA1));
		AIDKeyTBL.put(new Integer(63742), new Integer(PS5250.AID_PA2));
		AIDKeyTBL.put(new Integer(63741), new Integer(PS5250.AID_PA3));
		AIDKeyTBL.put(new Integer(1002), new Integer(PS5250.AID_PAGEUP));
		AIDKeyTBL.put(new Integer(1003), new Integer(PS5250.AID_PAGEDW));
		AIDKeyTBL.put(new Integer(10), new Integer(PS5250.AID_ENTER));
		AIDKeyTBL.put(new Integer(27), new Integer(PS5250.AID_CLEAR));
		AIDKeyTBL.put(new Integer(63737), new Integer(PS5250.AID_ATTN));
		AIDKeyTBL.put(new Integer(63736), new Integer(PS5250.AID_SYSREQ));
		AIDKeyTBL.put(new Integer(63694), new Integer(PS5250.AID_TEST));
		AIDKeyTBL.put(new Integer(63693), new Integer(PS5250.AID_HELP));
		AIDKeyTBL.put(new Integer(1000), new Integer(PS5250.AID_HOME));
		AIDKeyTBL.put(new Integer(63660), new Integer(PS5250.AID_PRINT));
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
}
