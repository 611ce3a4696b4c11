package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.ECL.event.ECLPSListener;
import com.ibm.eNetwork.ECL.trace.ECLLogInterface;
import com.ibm.eNetwork.ECL.util.SendKeyTokenizer;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.beans.HOD.event.GUIEvent;
import com.ibm.eNetwork.beans.HOD.event.GUIListener;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.ohio.iOhioFields;
import org.ohio.iOhioOIA;
import org.ohio.iOhioPosition;
import org.ohio.iOhioScreen;
import org.ohio.iOhioScreenListener;

public class ECLPS implements ECLConstants, iOhioScreen {

    static final String COPYRIGHT = "Copyright IBM Corporation 1996, 2001. All rights reserved.\nU.S. Government Users Restricted Rights - Use, duplication\nor disclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n";

    public static final String MACRO_DONT_UPDATE_DIRTY_PLANE = "MACRO_DONT_UPDATE_DIRTY_PLANE";

    // Template planes used to clear the planes quickly
    private static char zeroPlane[] = new char[32768];
    private static char updateInitPlane[] = new char[32768];

    protected final static short DEFAULT_FA = (short) 0x40;
    protected final static short DEFAULT_CA = (short) 0x00;
    protected final static short DEFAULT_EFA = (short) 0x0;
    protected final static short DEFAULT_CS = (short) 0x0;

    public int currSBA = 0; // Buffer address
    protected int saveSBA = 0;
    public int cursorSBA = 0; // Cursor address
    protected int savecursorSBA = 0;
    protected int saveHomePos = 0;

    protected int prevcursorSBA = 0; // previous location of cursor in DBCS
    protected boolean showCursor = true;

    /**
     * Character attribute used when writing a char to the Hostplane.
     */
    protected short currCA = DEFAULT_CA;

    /**
     * Field attributes used when written out to the display.
     */
    protected short currFA = DEFAULT_FA;
    protected short currEFA = DEFAULT_EFA;
    protected short currCharSet = DEFAULT_CS;

    protected DataStream aDS = null;

    protected int Rows = 24;
    public int Columns = 80;
    public int Size = 1920;
    protected int Model = 2;

    protected boolean locked = false;
    protected boolean locked_TWAIT = false; // Locked by TWAIT
    protected boolean locked_SYSLOCK = false; // PS is locked out

    public boolean goElsewhere = false;
    public boolean insertMode = false;
    protected boolean saveinsertMode = false;
    protected boolean workingModifiedField = false;
    protected boolean rejectModifiedField = false;
    protected boolean dataBuffered = false;

    protected boolean bNumField = false;
    protected boolean bInsertOffOnAIDKEY = false;

    protected boolean bAPLKeyboard = false;
    protected boolean APLBracket = false;

    protected String uniqueHandlingAidList = null;
    protected boolean readPending = false;
    protected boolean sysreq_mode = false; // SYS REQ mode

    protected String keyBuffer;

    public ECLSession session;
    public CodePage codepage;
    protected PSEventDispatcher dispatcher;
    private SendKeyTokenizer keyTokenizer;

    private static Hashtable keyCodes;
    private static Hashtable unmappedKeys;

    protected boolean NVTmode = true; // Current transparency mode
    PSDebug psDebug = null;
    boolean debugEnabled = true;

    boolean quietMode = false;

    public int sessiontype = 0;

    protected static boolean trace = false;

    protected String className = this.getClass().getName();
    public ECLLogInterface logRASObj = null;
    private boolean suppressClearEvent = false;

    // GUIListener for ECLMacro methods
    private GUIListener guiListener = null;

    protected final static int SHIFT_MASK = InputEvent.SHIFT_MASK;
    protected final static int CTRL_MASK = InputEvent.CTRL_MASK;
    protected final static int META_MASK = InputEvent.META_MASK;

    protected final static int HOME = 1000;
    protected final static int END = 1001;
    protected final static int PGUP = 1002;
    protected final static int PGDN = 1003;
    protected final static int UP = 1004;
    protected final static int DOWN = 1005;
    protected final static int LEFT = 1006;
    protected final static int RIGHT = 1007;
    protected final static int F1 = 1008;
    protected final static int F2 = 1009;
    protected final static int F3 = 1010;
    protected final static int F4 = 1011;
    protected final static int F5 = 1012;
    protected final static int F6 = 1013;
    protected final static int F7 = 1014;
    protected final static int F8 = 1015;
    protected final static int F9 = 1016;
    protected final static int F10 = 1017;
    protected final static int F11 = 1018;
    protected final static int F12 = 1019;

    /*
     * Virtual key names
     */

    protected final static int Backspace_Key = 0x08;
    protected final static int Tab_Key = 0x09;
    protected final static int Enter_Key = 0x0a;
    protected final static int Esc_Key = 0x1b;
    protected final static int Delete_Key = 0x7f;

    /*
     * User defined names for the virtual keys
     */
    protected final static int PA1_Key = 0xf8ff;
    protected final static int PA2_Key = 0xf8fe;
    protected final static int PA3_Key = 0xf8fd;
    protected final static int Reset_Key = 0xf8fc;
    protected final static int ErEOF_Key = 0xf8fb;
    protected final static int ErInp_Key = 0xf8fa;
    protected final static int Attn_Key = 0xf8f9;
    protected final static int SysReq_Key = 0xf8f8;
    protected final static int Insert_Key = 0xf8f7;
    protected final static int Backtab_Key = 0xf8f6;
    protected final static int EndLine_Key = 0xf8f4;
    protected final static int EraseField_Key = 0xf8f3;
    protected final static int Newline_Key = 0xf8f1;
    protected final static int NextWord_Key = 0xf8f0;
    protected final static int PrevWord_Key = 0xf8ef;

    protected final static int F13 = 0xf8ee;
    protected final static int F14 = 0xf8ed;
    protected final static int F15 = 0xf8ec;
    protected final static int F16 = 0xf8eb;
    protected final static int F17 = 0xf8ea;
    protected final static int F18 = 0xf8e9;
    protected final static int F19 = 0xf8e8;
    protected final static int F20 = 0xf8e7;
    protected final static int F21 = 0xf8e6;
    protected final static int F22 = 0xf8e5;
    protected final static int F23 = 0xf8e4;
    protected final static int F24 = 0xf8e3;

    protected final static int Keypad0_Key = 0xf8e2;
    protected final static int Keypad1_Key = 0xf8e1;
    protected final static int Keypad2_Key = 0xf8e0;
    protected final static int Keypad3_Key = 0xf8df;
    protected final static int Keypad4_Key = 0xf8de;
    protected final static int Keypad5_Key = 0xf8dd;
    protected final static int Keypad6_Key = 0xf8dc;
    protected final static int Keypad7_Key = 0xf8db;
    protected final static int Keypad8_Key = 0xf8da;
    protected final static int Keypad9_Key = 0xf8d9;
    protected final static int KeypadDot_Key = 0xf8d8;
    protected final static int KeypadEnter_Key = 0xf8d7;
    protected final static int KeypadComma_Key = 0xf8d6;
    protected final static int KeypadMinus_Key = 0xf8d5;
    protected final static int CurSel_Key = 0xf8d4;
    protected final static int Dup_Key = 0xf8d3;
    protected final static int FldMark_Key = 0xf8d2;
    protected final static int FldExit_Key = 0xf8d1;
    protected final static int FldPlus_Key = 0xf8d0;
    protected final static int FldMinus_Key = 0xf8cf;
    protected final static int TestReq_Key = 0xf8ce;
    protected final static int Help_Key = 0xf8cd;
    protected final static int BeginFld_Key = 0xf8cc;
    protected final static int ScreenRev_Key = 0xf8cb;
    protected final static int LatinLayer_Key = 0xf8ca;
    protected final static int BidiLayer_Key = 0xf8c9;
    protected final static int Base_Key = 0xf8c8;
    protected final static int Close_Key = 0xf8c6;
    protected final static int FldRev_Key = 0xf8c5;
    protected final static int AutoRev_Key = 0xf8c4;
    protected final static int Push_Key = 0xf8c3;
    protected final static int EndPush_Key = 0xf8c2;
    protected final static int AutoPush_Key = 0xf8c1;
    protected final static int Csd_Key = 0xf8c0;
    protected final static int Final_Key = 0xf8bf;
    protected final static int Initial_Key = 0xf8be;
    protected final static int Middle_Key = 0xf8bd;
    protected final static int Isolated_Key = 0xf8bc;
    protected final static int FldShape_Key = 0xf8bb;
    protected final static int FldBase_Key = 0xf8ba;
    protected final static int TxtOrL2R_Key = 0xf8b9;
    protected final static int TxtOrR2L_Key = 0xf8b8;
    protected final static int TxtVisual_Key = 0xf8b7;
    protected final static int TxtLogical_Key = 0xf8b6;
    protected final static int NumNominal_Key = 0xf8b5;
    protected final static int NumNational_Key = 0xf8b4;
    protected final static int NumContext_Key = 0xf8b3;
    protected final static int DispSOSI_Key = 0xf8b2;
    protected final static int AltView_Key = 0xf8b1;
    protected final static int PrTestPage_Key = 0xf8b0;
    protected final static int CancelPJob_Key = 0xf8af;
    protected final static int FormFeed_Key = 0xf8ae;
    protected final static int RetryPrint_Key = 0xf8ad;
    protected final static int HostPrint_Key = 0xf8ac;
    protected final static int GrCursor_Key = 0xf8ab;
    protected final static int ThaiLayer_Key = 0xf8aa;
    protected final static int HindiLayer_Key = 0xf8a9;
    protected final static int VTPrintConvert_Key = 0xf8aa;
    protected final static int NumNominalDisp_Key = 0xf8a9;
    protected final static int NumNationalDisp_Key = 0xf8a8;
    protected final static int NumContextDisp_Key = 0xf8a7;
    protected final static int CursorDirection_Key = 0xf8a6;
    protected final static int TxtVisualDisp_Key = 0xf8a5;
    protected final static int TxtLogicalDisp_Key = 0xf8a4;
    protected final static int BIDIModeOn_Key = 0xf8a3;
    protected final static int BIDIModeOff_Key = 0xf8a2;
    protected final static int ToggleHeb_Key = 0xf8a1;
    protected final static int ColumnHead_Key = 0xf8a0;

    protected final static int Shift_F1_Key = 0xf89f;
    protected final static int Shift_F2_Key = 0xf89e;
    protected final static int Shift_F3_Key = 0xf89d;
    protected final static int Shift_F4_Key = 0xf89c;
    protected final static int Shift_F5_Key = 0xf89b;
    protected final static int Shift_F6_Key = 0xf89a;
    protected final static int Shift_F7_Key = 0xf899;
    protected final static int Shift_F8_Key = 0xf898;
    protected final static int Shift_F9_Key = 0xf897;
    protected final static int Shift_F10_Key = 0xf896;
    protected final static int Shift_F11_Key = 0xf895;
    protected final static int Shift_F12_Key = 0xf894;
    protected final static int Shift_F13_Key = 0xf893;
    protected final static int Shift_F14_Key = 0xf892;
    protected final static int Shift_F15_Key = 0xf891;
    protected final static int Shift_F16_Key = 0xf890;
    protected final static int Shift_F17_Key = 0xf88f;
    protected final static int Shift_F18_Key = 0xf88e;
    protected final static int Shift_F19_Key = 0xf88d;
    protected final static int Shift_F20_Key = 0xf88c;
    protected final static int SmartOrderingOn_Key = 0xf88b;
    protected final static int SmartOrderingOff_Key = 0xf88a;
    protected final static int PrevWordInField_Key = 0xf889;
    protected final static int NextWordInField_Key = 0xf888;
    protected final static int DeleteWord_Key = 0xf887;

    protected final static int ContinuePJob_Key = 0xf886;

    protected final static int LamAlefOn_Key = 0xf885;
    protected final static int LamAlefOff_Key = 0xf884;
    protected final static int RoundTripON_Key = 0xf883;
    protected final static int RoundTripOFF_Key = 0xf882;

    protected final static int OICR_Function = 0xf881;
    protected final static int MSR_Function = 0xf880;
    /**
     * Document Mode
     */
    protected final static int DocMode_Key = 0xf87f;
    /**
     * Word Wrap
     */
    protected final static int WordWrap_Key = 0xf87e;
    protected final static int RTLUnicodeOn_Key = 0xf87d;
    protected final static int RTLUnicodeOff_Key = 0xf87c;
    protected final static int HISTORY_MAX_COLUMNS = 134;

    protected int Dup_Function_value = 0x2a;
    protected int FieldMark_Function_value = 0x3b;

    protected byte[] bEBICDIC;

    protected boolean DBCSsession = false;
    protected boolean Thaisession = false;
    protected boolean Hindisession = false;

    public char HostPlane[];
    public char CharAttrHostPlane[];
    public char TextPlane[];
    public char ColorPlane[];
    public char ColorAttributesPlane[];
    public char FieldPlane[];
    public char ExfieldPlane[];
    public char DBCSPlane[];
    public char NLSPlane[];
    public char UnicodePlane[];
    public char GridPlane[];
    public char UpdatePlane[];
    public int ThaiPlane[];
    public int HindiPlane[];

    // History support, circular buffer helper variables
    public int historySize; // Maximum size of each plane
    public int historyTop;
    public int historyCurrent;
    public boolean historybWrap; // true once the circular buffer has wrapped
    public int historyViewPos;
    // 0 = current view
    // negative = rows above the current view

    public char historyHostPlane[];
    public char historyCharAttrHostPlane[];

    public char historyTextPlane[];
    public char historyColorPlane[];
    public char historyColorAttributesPlane[];
    public char historyFieldPlane[];
    public char historyExfieldPlane[];
    public char historyUpdatePlane[];

    public char historyDBCSPlane[];
    public char historyGridPlane[];

    // For setTextDBCS
    protected final static int PUTDBCS = 1;
    protected final static int PUTSBCS = 2;
    protected final static int PUTSP = 3;
    protected final static int PUTSI = 4;
    protected final static int PUTSO = 5;

    public final static short colorArray[] = {
            0,
            1,
            4,
            5,
            2,
            3,
            14,
            7
    };

    public final static int USER_EVENTS = 0;
    public final static int HOST_EVENTS = 1;
    public final static int ALL_EVENTS = 2;

    protected boolean currentNotifyPSEventsOnOIAUnlockOnlySetting = false;

    protected int screenWidth;
    protected int screenHeight;
    protected int sx, sy;
    protected boolean bGraphicsCursor = false; //for PS Graphic Cursor support
    protected boolean bCursorVisible = true;
    protected int retchars = 0;
    public static int traceLevel = 0;

    protected int pasteNextIndex = 0;

    protected final static int ATTN_VAL = Attn_Key;
    protected final static int BACKSP_VAL = Backspace_Key;
    protected final static int BACKTAB_VAL = Backtab_Key;
    protected final static int CLEAR_VAL = Esc_Key;
    protected final static int CURDOWN_VAL = DOWN;
    protected final static int CURLEFT_VAL = LEFT;
    protected final static int CURRIGHT_VAL = RIGHT;
    protected final static int CURUP_VAL = UP;
    protected final static int DELCHAR_VAL = Delete_Key;
    protected final static int ENTER_VAL = Enter_Key;
    protected final static int FWDTAB_VAL = Tab_Key;
    protected final static int ENDLINE_VAL = END;
    protected final static int ERASEEOF_VAL = ErEOF_Key;
    protected final static int ERASEFLD_VAL = EraseField_Key;
    protected final static int ERASEINPUT_VAL = ErInp_Key;
    protected final static int F1_VAL = F1;
    protected final static int F2_VAL = F2;
    protected final static int F3_VAL = F3;
    protected final static int F4_VAL = F4;
    protected final static int F5_VAL = F5;
    protected final static int F6_VAL = F6;
    protected final static int F7_VAL = F7;
    protected final static int F8_VAL = F8;
    protected final static int F9_VAL = F9;
    protected final static int F10_VAL = F10;
    protected final static int F11_VAL = F11;
    protected final static int F12_VAL = F12;
    protected final static int F13_VAL = F13;
    protected final static int F14_VAL = F14;
    protected final static int F15_VAL = F15;
    protected final static int F16_VAL = F16;
    protected final static int F17_VAL = F17;
    protected final static int F18_VAL = F18;
    protected final static int F19_VAL = F19;
    protected final static int F20_VAL = F20;
    protected final static int F21_VAL = F21;
    protected final static int F22_VAL = F22;
    protected final static int F23_VAL = F23;
    protected final static int F24_VAL = F24;
    protected final static int NEWLINE_VAL = Newline_Key;
    protected final static int PA1_VAL = PA1_Key;
    protected final static int PA2_VAL = PA2_Key;
    protected final static int PA3_VAL = PA3_Key;
    protected final static int PAGEDWN_VAL = PGDN;
    protected final static int PAGEUP_VAL = PGUP;
    protected final static int SYSREQ_VAL = SysReq_Key;
    protected final static int WORDLFT_VAL = PrevWord_Key;
    protected final static int WORDRGT_VAL = NextWord_Key;
    protected final static int WORDLFT_IN_FLD_VAL = PrevWordInField_Key;
    protected final static int WORDRGT_IN_FLD_VAL = NextWordInField_Key;
    protected final static int DELWORD_VAL = DeleteWord_Key;
    protected final static int INSERT_VAL = Insert_Key;
    protected final static int HOME_VAL = HOME;
    protected final static int RESET_VAL = Reset_Key;
    protected final static int DUP_VAL = Dup_Key;
    protected final static int FLDMRK_VAL = FldMark_Key;
    protected final static int FLDEXT_VAL = FldExit_Key;
    protected final static int FLDPLUS_VAL = FldPlus_Key;
    protected final static int FLDMINUS_VAL = FldMinus_Key;
    protected final static int TEST_VAL = TestReq_Key;
    protected final static int HELP_VAL = Help_Key;
    protected final static int BEGINFLD_VAL = BeginFld_Key;
    protected final static int CRSEL_VAL = CurSel_Key;
    protected final static int GRCURSOR_VAL = GrCursor_Key;
    protected final static int KEYPAD0_VAL = Keypad0_Key;
    protected final static int KEYPAD1_VAL = Keypad1_Key;
    protected final static int KEYPAD2_VAL = Keypad2_Key;
    protected final static int KEYPAD3_VAL = Keypad3_Key;
    protected final static int KEYPAD4_VAL = Keypad4_Key;
    protected final static int KEYPAD5_VAL = Keypad5_Key;
    protected final static int KEYPAD6_VAL = Keypad6_Key;
    protected final static int KEYPAD7_VAL = Keypad7_Key;
    protected final static int KEYPAD8_VAL = Keypad8_Key;
    protected final static int KEYPAD9_VAL = Keypad9_Key;
    protected final static int KEYPADDOT_VAL = KeypadDot_Key;
    protected final static int KEYPADENTER_VAL = KeypadEnter_Key;
    protected final static int KEYPADCOMMA_VAL = KeypadComma_Key;
    protected final static int KEYPADMINUS_VAL = KeypadMinus_Key;
    protected final static int DSPSOSI_VAL = DispSOSI_Key;
    protected final static int ALTVIEW_VAL = AltView_Key;
    protected final static int PRTESTPAGE_VAL = PrTestPage_Key;
    protected final static int CANCELPJOB_VAL = CancelPJob_Key;
    protected final static int FORMFEED_VAL = FormFeed_Key;
    protected final static int RETRYPRINT_VAL = RetryPrint_Key;
    protected final static int CONTINUEPJOB_VAL = ContinuePJob_Key;
    protected final static int HOSTPRINT_VAL = HostPrint_Key;
    protected final static int SCREENREV_VAL = ScreenRev_Key;
    protected final static int LATINL_VAL = LatinLayer_Key;
    protected final static int BIDIL_VAL = BidiLayer_Key;
    protected final static int BASE_VAL = Base_Key;
    protected final static int CLOSE_VAL = Close_Key;
    protected final static int FLDREV_VAL = FldRev_Key;
    protected final static int AUTOREV_VAL = AutoRev_Key;
    protected final static int PUSH_VAL = Push_Key;
    protected final static int ENDPUSH_VAL = EndPush_Key;
    protected final static int AUTOPUSH_VAL = AutoPush_Key;
    protected final static int CSD_VAL = Csd_Key;
    protected final static int FINAL_VAL = Final_Key;
    protected final static int INITIAL_VAL = Initial_Key;
    protected final static int MIDDLE_VAL = Middle_Key;
    protected final static int ISOLATED_VAL = Isolated_Key;
    protected final static int FLDSHAPE_VAL = FldShape_Key;
    protected final static int FLDBASE_VAL = FldBase_Key;
    protected final static int TXTORL2R_VAL = TxtOrL2R_Key;
    protected final static int TXTORR2L_VAL = TxtOrR2L_Key;
    protected final static int TXTTYPEV_VAL = TxtVisual_Key;
    protected final static int TXTTYPEL_VAL = TxtLogical_Key;
    protected final static int NUMNOMINAL_VAL = NumNominal_Key;
    protected final static int NUMNATIONAL_VAL = NumNational_Key;
    protected final static int NUMCONTEXT_VAL = NumContext_Key;
    protected final static int ROUNDTRIPON_VAL = RoundTripON_Key;
    protected final static int ROUNDTRIPOFF_VAL = RoundTripOFF_Key;
    protected final static int NOMINAL_DISP_VAL = NumNominalDisp_Key;
    protected final static int NATIONAL_DISP_VAL = NumNationalDisp_Key;
    protected final static int CONTEXT_DISP_VAL = NumContextDisp_Key;
    protected final static int CURSOR_DIRECTION_VAL = CursorDirection_Key;
    protected final static int VISUAL_DISP_VAL = TxtVisualDisp_Key;
    protected final static int LOGICAL_DISP_VAL = TxtLogicalDisp_Key;
    protected final static int BIDI_MODE_ON_VAL = BIDIModeOn_Key;
    protected final static int BIDI_MODE_OFF_VAL = BIDIModeOff_Key;
    protected final static int TOGGLEHEB_VAL = ToggleHeb_Key;
    protected final static int COLUMNHEAD_VAL = ColumnHead_Key;
    protected final static int SMART_ORDERING_ON_VAL = SmartOrderingOn_Key;
    protected final static int SMART_ORDERING_OFF_VAL = SmartOrderingOff_Key;
    protected final static int THAIL_VAL = ThaiLayer_Key;
    protected final static int HINDIL_VAL = HindiLayer_Key;
    protected final static int VTPRINTCONVERT_VAL = VTPrintConvert_Key;
    protected final static int SHIFT_F1_VAL = Shift_F1_Key;
    protected final static int SHIFT_F2_VAL = Shift_F2_Key;
    protected final static int SHIFT_F3_VAL = Shift_F3_Key;
    protected final static int SHIFT_F4_VAL = Shift_F4_Key;
    protected final static int SHIFT_F5_VAL = Shift_F5_Key;
    protected final static int SHIFT_F6_VAL = Shift_F6_Key;
    protected final static int SHIFT_F7_VAL = Shift_F7_Key;
    protected final static int SHIFT_F8_VAL = Shift_F8_Key;
    protected final static int SHIFT_F9_VAL = Shift_F9_Key;
    protected final static int SHIFT_F10_VAL = Shift_F10_Key;
    protected final static int SHIFT_F11_VAL = Shift_F11_Key;
    protected final static int SHIFT_F12_VAL = Shift_F12_Key;
    protected final static int SHIFT_F13_VAL = Shift_F13_Key;
    protected final static int SHIFT_F14_VAL = Shift_F14_Key;
    protected final static int SHIFT_F15_VAL = Shift_F15_Key;
    protected final static int SHIFT_F16_VAL = Shift_F16_Key;
    protected final static int SHIFT_F17_VAL = Shift_F17_Key;
    protected final static int SHIFT_F18_VAL = Shift_F18_Key;
    protected final static int SHIFT_F19_VAL = Shift_F19_Key;
    protected final static int SHIFT_F20_VAL = Shift_F20_Key;
    protected final static int OICR_VAL = OICR_Function;
    protected final static int MSR_VAL = MSR_Function;
    protected final static int DOCMODE_VAL = DocMode_Key;
    protected final static int WORDWRAP_VAL = WordWrap_Key;

    protected void sessionReset() {
    }

    protected ECLPS(ECLSession args) {
        sessiontype = args.GetConnType();
        session = args;
        dispatcher = new PSEventDispatcher(this, "ECLPSEvent", this.session);
        String s = session.getProperties().getProperty(MACRO_DONT_UPDATE_DIRTY_PLANE);
        if ((s != null) && s.equals("true")) {
            dispatcher.trackDirtyPlane = false;
        }
        keyTokenizer = new SendKeyTokenizer();

        // The key tables are static and built only once, by the first instance.
        if (keyCodes == null) {
            initKeyTables();
        }

        session.setPS(this);
        codepage = this.session.getCodePage();
        quietMode = this.session.isQuietMode();
        setSize(session.getModel());

        String tmpstr = new String("");

        // every session type except 2 starts with a read pending
        if (sessiontype != 2) {
            readPending = true;
        }

        if (codepage.IsDBCSsession()) {
            DBCSsession = true;
        }
        if (codepage.IsTHAIsession()) {
            Thaisession = true;
        }
        if (codepage.isHindisession()) {
            Hindisession = true;
        }
        initHistoryWindow();
        init();
    }

    protected void init() {
        createPlanes();
        initializePlanes();
    }

    // Allocates every plane for the current Size; clearScreen then drops GridPlane when not DBCS.
    private void createPlanes() {
        HostPlane = new char[Size];
        CharAttrHostPlane = new char[Size];
        TextPlane = new char[Size];
        ColorPlane = new char[Size];
        ColorAttributesPlane = new char[Size];
        FieldPlane = new char[Size];
        ExfieldPlane = new char[Size];
        DBCSPlane = new char[Size];
        NLSPlane = new char[Size];
        UnicodePlane = new char[Size];
        GridPlane = new char[Size];
        UpdatePlane = new char[Size];
        ThaiPlane = new int[Size];
        HindiPlane = new int[Size];
    }

    private void initializePlanes() {
        clearScreen();
    }

    protected void terminate() {
    }

    /**
     * Expands tab characters in pasted text.
     * flag "2" replaces each tab by a fixed number of spaces,
     * flag "1" pads to the next tab column.
     */
    protected String handleTabs(String input, String flag) {
        if (flag == null) {
            return input;
        }

        String result = "";
        if (flag.equals("2")) {
            // pasteTabSpaces must hold an integer. A missing or non-numeric value throws
            // NumberFormatException.
            int tab = Integer.parseInt(session.getProperties().getProperty("pasteTabSpaces"));
            int length = input.length();
            char c;

            for (int i = 0; i < length; i++) {
                if ((c = input.charAt(i)) == '\t') {
                    for (int j = 0; j < tab; j++) {
                        result += " ";
                    }
                } else {
                    result += c;
                }
            }
            return result;
        } else {
            if (flag.equals("1")) {
                String tabString = "";
                int pos = 0;
                int tab = Integer.parseInt(session.getProperties().getProperty("pasteTabColumns"));
                int length = input.length();
                char c;

                for (int i = 0; i < length; i++) {
                    pos++;
                    if ((c = input.charAt(i)) == '\t') {
                        // Pads to the next tab stop. For example, with tab 8 and a tab at column 3
                        // (pos 3), 6 spaces are added.
                        for (int j = pos; j < tab + 1; j++) {
                            tabString += " ";
                        }
                        pos = 0;
                    } else if (c == '\n') {
                        tabString += c;
                        pos = 0;
                    } else {
                        tabString += c;
                        // A line that reaches exactly the tab width starts counting again, unless
                        // a tab comes next.
                        if (pos == tab) {
                            if (i + 1 < length) {
                                if (input.charAt(i + 1) != '\t') {
                                    pos = 0;
                                }
                            }
                        }
                    }
                }
                return tabString;
            }
        }
        return input;
    }

    public int pasteLineWrap(String dataToPaste, int startX, int startY, int endX, int endY) {
        int startChar = 0;
        int pasted = 0;
        int totalPasted = 0;
        int x = startX;

        try {
            // Tab expansion applies only when the pasteTabOptions property is set.
            if (session.getProperties().getProperty("pasteTabOptions") != null) {
                dataToPaste = handleTabs(dataToPaste, session.getProperties().getProperty("pasteTabOptions"));
            }

            int lengthData = dataToPaste.length();
            if (sessiontype == 3) {
                // Session type 3 pastes rectangles row by row, cutting off what pasteRect took
                // each time, until everything is pasted or the rows run out.
                while (startX <= GetSizeRows()) {
                    pasted = pasteRect(dataToPaste.substring(startChar, dataToPaste.length()), startX, startY, endX, endY);
                    totalPasted += pasted;
                    dataToPaste = dataToPaste.substring(pasted, dataToPaste.length());
                    startChar = 0;

                    if (totalPasted == lengthData) {
                        break;
                    }

                    startX++;
                }
                return totalPasted;
            }

            StringTokenizer aTokenizer = new StringTokenizer(dataToPaste, "\n", true);
            boolean newline;

            int pos = 0;

            while ((startX <= endX) && (aTokenizer.hasMoreTokens())) {
                String tempStr = aTokenizer.nextToken();
                if (tempStr.equals("\n")) {
                    newline = true;
                } else {
                    newline = false;
                }
                if (newline == false) {
                    // skip the line separator that follows the text
                    if (aTokenizer.hasMoreTokens()) {
                        aTokenizer.nextToken();
                    }
                }

                int lengthLine = tempStr.length();

                startChar = 0;

                while ((startChar < lengthLine) && (startX <= endX)) {
                    pasted = pasteRect(tempStr, startX, startY, endX, endY);
                    startChar += pasted;
                    try {
                        tempStr = tempStr.substring(pasted);
                    } catch (Exception e) {
                    }
                    if (startChar < lengthLine) {
                        startX++;
                    }
                }
                // The swallowed newline counts as one pasted character, so totalPasted matches
                // offsets in the original string.
                if ((newline == false) && (startChar == lengthLine)) {
                    startChar++;
                }
                startX++;
                totalPasted += startChar;
                pos += startChar;
            }
        } catch (ECLErr e) {
            e.printStackTrace();
        }
        return totalPasted;
    }

    protected int pasteInDocMode(String dataToPaste, int blocksize, int offset) throws ECLErr {
        return -1;
    }

    /**
     * Gets the parent of the ECLPS object.<br>
     * Returns a pointer to the parent of the ECLPS object.
     * @return ECLSession The parent of this ECLPS.
     */
    public ECLSession GetParent() {
        return session;
    }

    /**
     * getDS
     * @return Datastream.
     */
    public DataStream GetDS() {
        return aDS;
    }

    /**
     * Returns the number of positions in the presentation space.<br>
     * @return synchronized int The number of positions in the presentation space.
     */
    public synchronized int GetSize() {
        return Size;
    }

    /**
     * Returns the number of rows in the PS.<br>
     * @return synchronized int The number of rows in the PS.
     */
    public synchronized int GetSizeRows() {
        return Rows;
    }

    /**
     * Returns the number of rows in the PS.<br>
     * @return synchronized int The number of rows in the PS.
     */
    public synchronized int GetRows() {
        return this.GetSizeRows();
    }

    /**
     * Returns the number of columns in the PS.<br>
     * @return synchronized int The number of columns in the PS.
     */
    public synchronized int GetSizeCols() {
        return Columns;
    }

    /**
     * Returns the number of columns in the PS.<br>
     * @return synchronized int The number of columns in the PS.
     */
    public synchronized int GetCols() {
        return this.GetSizeCols();
    }

    /**
     * Returns the current cursor position.<br>
     * @return synchronized int The current cursor position.
     */
    public synchronized int GetCursorPos() {
        return cursorSBA + 1;
    }

    /**
     * Returns the row of the current cursor position.<br>
     * @return synchronized int The current cursor row position.
     */
    public synchronized int GetCursorRow() {
        return cursorSBA / Columns + 1;
    }

    /**
     * Returns the column of the current cursor position.<br>
     * @return synchronized int The current cursor column position.
     */
    public synchronized int GetCursorCol() {
        return cursorSBA % Columns + 1;
    }

    /**
     * Moves the cursor to a position.<br>
     * @param pos int The new position of the cursor.
     */
    public synchronized void SetCursorPos(int pos) throws ECLErr {
        if (pos < 1 || pos > Size) {
            throw new ECLErr(className + ":1", "ECL0010", "1", String.valueOf(pos));
        }

        pos--;

        // A cursor is never left on the second half of a DBCS character. It moves back onto the
        // first half.
        if (DBCSsession && IsDBCS2ndChar(pos)) {
            pos--;
        }

        prevcursorSBA = 0;
        setCursorPosition(pos);
        dispatcher.dispatchCursorEvent(new ECLPSEvent(this));
    }

    /**
     * Moves the cursor to a row and column.<br>
     * @param row int The new row of the cursor.
     * @param col int The new column of the cursor.
     */
    public synchronized void SetCursorPos(int row, int col) throws ECLErr {
        SetCursorPos(ConvertRowColToPos(row, col));
    }

    /**
     * Gets the <code>sendKey</code> keywords that this class accepts.
     *
     * @return array of String.  This array contains the keywords {@link #SendKeys(String)}
     * will accept
     */
    public String[] GetSendKeyMnemonics() {
        int sessionType = this.session.GetConnType();
        String retArray[] = null;
        Vector ap = new Vector(0);
        int i = 0;

        //Common
        for (int j = 0; j < commonMnemonics.length; j++) {
            ap.addElement(commonMnemonics[j]);
        }

        switch (sessionType) {
        case 1:
            for (i = 0; i < controlMnemonics.length; i++) {
                ap.addElement(controlMnemonics[i]);
            }
            for (i = 0; i < fieldMnemonics.length; i++) {
                ap.addElement(fieldMnemonics[i]);
            }
            for (i = 0; i < crMnemonics.length; i++) {
                ap.addElement(crMnemonics[i]);
            }
            break;
        case 2:
            for (i = 0; i < controlMnemonics.length; i++) {
                ap.addElement(controlMnemonics[i]);
            }
            for (i = 0; i < fieldMnemonics.length; i++) {
                ap.addElement(fieldMnemonics[i]);
            }
            for (i = 0; i < hostMnemonics.length; i++) {
                ap.addElement(hostMnemonics[i]);
            }
            break;
        case 3:
            for (i = 0; i < controlMnemonics.length; i++) {
                ap.addElement(controlMnemonics[i]);
            }
            for (i = 0; i < bofMnemonics.length; i++) {
                ap.addElement(bofMnemonics[i]);
            }
            for (i = 0; i < spfMnemonics.length; i++) {
                ap.addElement(spfMnemonics[i]);
            }
            break;
        }
        if (codepage.IsBIDIsession()) {
            switch (sessionType) {
            case 1:
            case 3:
                for (i = 0; i < bidiMnemonics.length; i++) {
                    ap.addElement(bidiMnemonics[i]);
                }
                break;
            case 2:
                for (i = 0; i < bidiSessionMnemonics.length; i++) {
                    ap.addElement(bidiSessionMnemonics[i]);
                }
                break;
            }
        }

        if (Thaisession) {
            for (i = 0; i < thaiMnemonics.length; i++) {
                ap.addElement(thaiMnemonics[i]);
            }
        }
        if (Hindisession) {
            switch (sessionType) {
            case 2:
                for (i = 0; i < hindiMnemonics.length; i++) {
                    ap.addElement(hindiMnemonics[i]);
                }
                break;
            default:
                break;
            }
        }
        if (DBCSsession) {
            switch (sessionType) {
            case 1:
            case 2:
                for (i = 0; i < dbcsMnemonics.length; i++) {
                    ap.addElement(dbcsMnemonics[i]);
                }
                break;
            default:
                break;
            }
        }
        int v_size = ap.size();
        retArray = new String[v_size];
        for (i = 0; i < v_size; i++) {
            retArray[i] = (String)ap.elementAt(i);
        }

        return retArray;
    }

    /**
     * Sends a character or keywords to the presentation space at the current cursor position.<br>
     * @param keyBuffer String The character buffer and virtual keys to be sent to the PS.
     */

    public synchronized void SendKeys(String keyBuffer) throws ECLErr {

        if (((!locked) && ((readPending || sysreq_mode) || NVTmode))) {
            // input accepted, prepend anything buffered earlier
            if (dataBuffered) {
                // Anything buffered while the keyboard was locked is sent ahead of the new keys,
                // so the keystroke order is the same as the order the caller gave.
                keyBuffer = this.keyBuffer + keyBuffer;
                dataBuffered = false;
                this.keyBuffer = "";
            }
        }
        else if (!keyBuffer.equals("[reset]") && !keyBuffer.equals("[sysreq]") && !keyBuffer.equals("[help]") && !keyBuffer.equals("[attn]")) {
            // these keys go through while locked, leaving the buffer as it is
            if (!keyBuffer.equals("[altcsr]") && !keyBuffer.equals("[insert]") && !keyBuffer.equals("[altview]")
                    && !keyBuffer.equals("[dbcsinp]") && !keyBuffer.equals("[dspsosi]")) {
                // Only these four keys and the toggle keys below get past a locked keyboard. Any
                // other input is appended to keyBuffer and replayed by unlockKeyboard or
                // setReadPend.
                if (!keyBuffer.equals("[enterreset]") || locked_SYSLOCK) {
                    // buffer the input until the keyboard is unlocked
                    dataBuffered = true;
                    if (this.keyBuffer == null) {
                        this.keyBuffer = keyBuffer;
                    } else {
                        this.keyBuffer += keyBuffer;
                    }
                    return;
                }
                keyBuffer = "[reset]";
                this.keyBuffer = "";
                dataBuffered = false;
            }
        } else {
            this.keyBuffer = "";
            dataBuffered = false;
        }
        // A single character goes straight to keyDown. The tokenizer is used only for
        // multi-character input or a bracket, and a lone bracket on an APL keyboard still goes the
        // direct way.
        if ((keyBuffer.length() != 1) || ((keyBuffer.equals("[") || keyBuffer.equals("]")) && (!bAPLKeyboard || (!keyBuffer.equals("[") && !keyBuffer.equals("]"))))) {
            keyTokenizer.setSendKeyString(keyBuffer);
            boolean buffered = false;
            while (buffered == false) {
                if (keyTokenizer.hasMoreTokens()) {
                    String tok = keyTokenizer.nextToken();
                    int len = tok.length();

                    if (len == 1) {
                        APLBracket = false;
                        // If keyDown refuses a character, that character and everything after it
                        // are saved, so a later SendKeys("") can resume from the same point.
                        if (!keyDown(tok.charAt(0), true)) { // the input field is full
                            this.keyBuffer = tok + keyTokenizer.remainder();
                            dataBuffered = true;
                            buffered = true;
                        }
                    } else if (len > 1) {
                        if (tok.equalsIgnoreCase("[enterreset]")) {
                            // [enterreset] is settled per token at send time. Locked without a
                            // system lock it becomes [reset], otherwise it becomes [enter].
                            if (locked && !locked_SYSLOCK) {
                                tok = "[reset]";
                            } else {
                                tok = "[enter]";
                            }
                        }
                        Integer kc = (Integer)keyCodes.get(tok);
                        if (kc != null) {
                            if (!keyDown(kc.intValue(), false)) {
                                this.keyBuffer = tok + keyTokenizer.remainder();
                                dataBuffered = true;
                                buffered = true;
                            }
                        } else {
                            // Names listed in unmappedKeys raise GUIException so the GUI layer can
                            // act on them. Any other unknown name is an ECL0012 error.
                            if (unmappedKeys.get(tok) != null) {
                                throw new GUIException(className + ":13", "ECL0012", "1", keyTokenizer.remainder(), tok);
                            } else {
                                throw new ECLErr(className + ":12", "ECL0012", "1", String.valueOf(keyBuffer));
                            }
                        }
                    }
                    // buffer the rest if the last key locked the keyboard
                    if (locked && (buffered == false)) {
                        this.keyBuffer = keyTokenizer.remainder();
                        // This compares references with !=, so an empty remainder that is a
                        // different String object still sets dataBuffered.
                        if (this.keyBuffer != "") {
                            dataBuffered = true;
                        }
                        buffered = true;
                    }
                } else {
                    buffered = true;
                }
            }
        } else {
            if (keyBuffer.equals("[") || keyBuffer.equals("]")) {
                APLBracket = true;
            }
            if (!keyDown(keyBuffer.charAt(0), true)) { // the input field is full
                this.keyBuffer = keyBuffer;
                dataBuffered = true;
            }
        }
    }

    /**
     * Sends a character or keywords to the presentation space at the specified cursor position.<br>
     * @param keyBuffer String The character buffer and virtual keys to be sent to the PS.
     * @param pos int The position to send the data to.
     */
    public synchronized void SendKeys(String keyBuffer, int pos) throws ECLErr {
        if (pos < 1 || pos > Size) {
            throw new ECLErr(className + ":2", "ECL0010", "\"pos\"", String.valueOf(pos));
        }

        setCursorPosition(pos - 1);
        SendKeys(keyBuffer);
    }

    /**
     * Sends a character or keywords to the presentation space at the specified row and col cursor position.<br>
     * @param keyBuffer String The character buffer and virtual keys to be sent to the PS.
     * @param row int The row position to send the data to.
     * @param col int The col position to send the data to.
     */
    public synchronized void SendKeys(String keyBuffer, int row, int col) throws ECLErr {
        setCursorPosition(ConvertRowColToPos(row, col) - 1);
        SendKeys(keyBuffer);
    }

    /**
     * Searches the PS Text plane in a specified direction for a specified string.<br>
     * @param text The string to be searched for in the PS Text plane.
     * @param direction The direction to be searched: 1 searches down from the first position,
     *  2 searches up from the last position.
     * @return synchronized int The position of the first matching string found in the searched direction or 0 is not found.
     */
    public synchronized int SearchText(String text, int direction) {
        int retval;

        if (direction == 2) {
            retval = SearchText(text, GetSize(), direction);
        } else {
            retval = SearchText(text, 1, direction);
        }
        return retval;
    }

    /**
     * Searches the PS in a specified direction for a specified string.<br>
     * @param text String The string to be searched for in the PS.
     * @param direction int The direction to be searched: 1 searches down from the first position,
     *  2 searches up from the last position.
     * @return synchronized int The position of the first matching string found in the searched direction or 0 is not found.
     */
    public synchronized int SearchString(String text, int direction) {
        int retval;

        if (direction == 2) {
            retval = SearchString(text, GetSize(), direction);
        } else {
            retval = SearchString(text, 1, direction);
        }
        return retval;
    }

    /**
     * Searches the PS Text plane in a specified direction for a specified string, starting at a specified row and column.<br>
     * @param text String The string to be searched for in the PS Text plane.
     * @param row int The row position at which to start searching.
     * @param col int The column position at which to start searching.
     * @param direction int The direction that the search will be performed.
     * @return synchronized int The position of the first matching string found in the searched direction, or 0 if not found.
     */
    public synchronized int SearchText(String text, int row, int col, int direction)
 throws ECLErr {
        return SearchText(text, ConvertRowColToPos(row, col), direction);
    }

    /**
     * Searches the PS in a specified direction for a specified string, starting at a specified row and column.<br>
     * @param text String The string to be searched for in the PS Text plane.
     * @param row int The row position at which to start searching.
     * @param col int The column position at which to start searching.
     * @param direction int The direction that the search will be performed.
     * @return synchronized int The position of the first matching string found in the searched direction, or 0 if not found.
     */
    public synchronized int SearchString(String text, int row, int col, int direction)
 throws ECLErr {
        return SearchString(text, ConvertRowColToPos(row, col), direction);
    }

    /**
     * Searches the PS Text plane in a specified direction for a specified string, starting at the specified position.<br>
     * @param text String The string to be searched for in the PS Text plane.
     * @param startposition int The position at which to start searching.
     * @param direction int The direction to be searched.
     * @return synchronized int The position of the first matching string found in the searched direction or 0 is not found.
     */
    public synchronized int SearchText(String text, int startposition, int direction) {
        return searchPlane(TextPlane, text, startposition, direction, 0, false);
    }

    /**
     * Searches the PS in a specified direction for a specified string, starting at the specified position.<br>
     * @param text String The string to be searched for in the PS Text plane.
     * @param startposition int The position at which to start searching.
     * @param direction int The direction to be searched.
     * @return synchronized int The position of the first matching string found in the searched direction or 0 is not found.
     */
    public synchronized int SearchString(String text, int startposition, int direction) {
        if (DBCSsession) {
            int tlen = text.length();
            StringBuffer sbTemp = new StringBuffer();

            // DBCS characters occupy two positions on the plane
            for (int j = 0; j < tlen; j++) {
                sbTemp.append(text.charAt(j));
                if (CodePage.IsDBCSChar(text.charAt(j))) {
                    sbTemp.append(text.charAt(j));
                }
            }
            text = new String(sbTemp);
        }
        return searchPlane(TextPlane, text, startposition, direction, 0, false);

    }

    /**
     * Helper method. direction 1 searches forward, any other value backward.
     * A positive length limits the match to that many positions after the start.
     */
    protected int searchPlane(char[] plane, String key, int startposition, int direction, int length, boolean ignoreCase) {
        int i = 0;
        String workingstring = "";

        int planelength = plane.length;

        char workingplane[] = new char[planelength];
        System.arraycopy(plane, 0, workingplane, 0, planelength);

        if (length < 0) {
            throw new IllegalArgumentException(ECLConnection.msgLoader.getRASMsg("ECL0010", "\"length\"", String.valueOf(length)));
        }

        for (i = 0; i < planelength; i++) {
            // The search runs on a copy of the plane, with nulls turned into spaces so that gaps
            // on the screen match blanks in the key.
            if (workingplane[i] == 0x0) {
                workingplane[i] = 0x20;
            } else if ((DBCSsession) && (workingplane[i] == 0x3000 || HostPlane[i] == 0x0e || HostPlane[i] == 0x0f)) {
                workingplane[i] = 0x20; // change unicode space and SO/SI to space
            }
        }

        workingstring = new String(workingplane);

        if (ignoreCase) {
            workingstring = workingstring.toUpperCase();
        }
        if (DBCSsession) {
            StringBuffer tb = new StringBuffer();
            int tlen = key.length();

            for (int j = 0; j < tlen; j++) {
                if (key.charAt(j) == 0x3000 || key.charAt(j) == 0x0e || key.charAt(j) == 0x0f) {
                    tb.append(' ');
                } else {
                    tb.append(key.charAt(j));
                }
            }
            key = new String(tb);
        }

        if (ignoreCase) {
            key = key.toUpperCase();
        }

        if (direction == 1) {
            // startposition is 1-based, so 1 is taken away for the String index. The found index
            // is turned back to 1-based below, and a miss of -1 becomes 0.
            i = workingstring.indexOf(key, startposition - 1);
        } else {
            i = workingstring.lastIndexOf(key, startposition - 1);
        }

        if (length > 0 && i != -1) {
            // A positive length only rejects a match that ends more than length positions past the
            // start. Matches before the start are not limited in the backward direction.
            if ((i + key.length() - 1) > (startposition + length)) {
                /* Not found within length criteria */
                i = -1;
            }
        }
        i = i + 1;
        return i;
    }

    /**
     * Returns a ECLPSUpdate object containing the data at the requested position for the requested length.<br>
     * @param position The position of the first character to be captured.
     * @param length The number of symbols from the PS to be reflected.
     * @return ECLPSUpdate The data contents of the PS.
     */
    public synchronized ECLPSUpdate GetScreen(int position, int length, int share)
 throws ECLErr {
        return GetScreen(position, length, share, false);
    }

    /**
     * Returns a ECLPSUpdate object containing the data at the requested position for the requested length.<br>
     * @param position The position of the first character to be captured.
     * @param length The number of symbols from the PS to be reflected.
     * @param block Whether or not the call should block if data is currently being written
     * @return ECLPSUpdate The data contents of the PS.
     */
    public synchronized ECLPSUpdate GetScreen(int position, int length, int share, boolean block)
 throws ECLErr {
        ECLPSUpdate retval = null;
        int endpos = position + length - 1;

        if ((position <= GetSize()) && (position >= 1)) {
            if ((endpos > GetSize()) || (length < 0)) {
                throw new ECLErr(className + ":GetScreen():2", "ECL0010", String.valueOf("'length'"), String.valueOf(length));
            }
            retval = new ECLPSUpdate(position, endpos, (short)share, this, block);
            return retval;
        }
        throw new ECLErr(className + ":GetScreen():1", "ECL0010", String.valueOf("'position'"), String.valueOf(position));
    }

    /**
     * Gets the screen data from a specified plane.<br>
     * @param buffer char[] The buffer to be filled with data.
     * @param bufferlength int the length of the buffer.
     * @param plane The requested plane.
     * @return int The number of characters copied to the buffer.
     */
    public synchronized int GetScreen(char[] buffer, int bufferlength, int plane)
 throws ECLErr {
        return GetScreen(buffer, bufferlength, 1, GetSize(), plane);
    }

    /**
     * Gets the screen data.<br>
     * @param buffer char[] The buffer to be filled with data.
     * @param bufferlength int the length of the buffer.
     * @return int The number of characters copied to the buffer.
     */
    public synchronized int GetString(char[] buffer, int bufferlength)
 throws ECLErr {
        return GetString(buffer, bufferlength, 1, GetSize());
    }

    /**
     * Gets the screen data from a specified row, col and plane.<br>
     * @param buffer char[] The buffer to be filled with data.
     * @param bufferlength int the length of the buffer.
     * @param row int the requested row.
     * @param col int the requested col.
     * @param length int the number of characters to copy.
     * @param plane The requested plane.
     * @return int The number of characters copied to the buffer. <br>
     *         0 is returned when the data can not be acquired.
     */
    public synchronized int GetScreen(char[] buffer, int bufferlength, int row, int col, int length, int plane)
 throws ECLErr {
        return GetScreen(buffer, bufferlength, ConvertRowColToPos(row, col), length, plane);
    }

    /**
     * Gets the screen data from a specified row and col.<br>
     * @param buffer char[] The buffer to be filled with data.
     * @param bufferlength int the length of the buffer.
     * @param row int the requested row.
     * @param col int the requested col.
     * @param length int the number of characters to copy.
     * @return int The number of characters copied to the buffer. <br>
     */
    public synchronized int GetString(char[] buffer, int bufferlength, int row, int col, int length)
 throws ECLErr {
        return GetString(buffer, bufferlength, ConvertRowColToPos(row, col), length);
    }

    /**
     * Gets the screen data from a specified plane starting at position pos.<br>
     * @param buffer char[] The buffer to be filled with data.
     * @param bufferlength int the length of the buffer.
     * @param position int the requested position.
     * @param length int the number of characters to copy.
     * @param plane The requested plane: 1 and 256 text, 2 color, 4 DBCS, 8 grid,
     *        16 field, 32 attributes, 128 host, 512 color attributes.
     * @return int The number of characters copied to the buffer. <br>
     *         0 is returned when the data can not be acquired.
     */
    public synchronized int GetScreen(char[] buffer, int bufferlength, int position, int length, int plane)
 throws ECLErr {
        int i = 0, startpos, retval = 0;
        char[] workingplane = null;

        if (buffer == null) {
            throw new ECLErr(className + ":3", "ECL0011", String.valueOf(1));
        }

        if ((position <= 0) || (position > Size)) {
            throw new IllegalArgumentException(ECLConnection.msgLoader.getRASMsg("ECL0010", "\"position\"", String.valueOf(position)));
        }

        if (length <= 0) {
            throw new IllegalArgumentException(ECLConnection.msgLoader.getRASMsg("ECL0010", "\"length\"", String.valueOf(length)));
        }

        if (bufferlength <= 0) {
            throw new IllegalArgumentException(ECLConnection.msgLoader.getRASMsg("ECL0010", "\"bufferLength\"", String.valueOf(bufferlength)));
        }

        // The copy count is the smallest of the caller's length, the buffer size, the bufferlength
        // argument and what is left of the PS from position on. For example, Size 1920, position
        // 1900, length 100 gives 21.
        retval = Math.min(buffer.length, length);
        retval = Math.min(retval, Size);
        retval = Math.min(retval, bufferlength);
        retval = Math.min(retval, Size - position + 1);
        if (retval == 0) {
            return 0;
        }

        switch (plane) {
        case 1:
            workingplane = TextPlane;
            break;
        case 2:
            workingplane = ColorPlane;
            break;
        case 4:
            if (DBCSsession) {
                workingplane = DBCSPlane;
            } else {
                retval = 0;
            }
            break;
        case 8:
            if (DBCSsession) {
                workingplane = GridPlane;
            } else {
                retval = 0;
            }
            break;
        case 16:
            workingplane = FieldPlane;
            break;
        case 32:
            // attributes are built below
            break;
        case 128:
            workingplane = HostPlane;
            break;
        case 256:
            workingplane = TextPlane;
            break;
        case 512:
            workingplane = ColorAttributesPlane;
            break;
        default:
            throw new ECLErr(className + ":4", "ECL0010", String.valueOf("'plane'"), String.valueOf(plane));
        }

        if (workingplane != null) {
            // On DBCS sessions, a count larger than the plane copies the whole plane length
            // starting from position-1.
            if (DBCSsession && retval > workingplane.length) {
                System.arraycopy(workingplane, position - 1, buffer, 0, workingplane.length);
            } else {
                System.arraycopy(workingplane, position - 1, buffer, 0, retval);
            }
        }

        if (plane == 1) {
            startpos = position - 1;
            for (i = 0; i < retval; i++, startpos++) {
                if (buffer[i] == 0x0) {
                    buffer[i] = 0x20;
                }
                if (DBCSsession) {
                    // 0x80 in DBCSPlane marks a DBCS cell. The 0x1c and 0x1e host codes are kept
                    // visible, and blanks in DBCS cells come out as ideographic spaces.
                    if ((DBCSPlane[startpos] & 0x80) == 0x80) {
                        if (sessiontype == 1) {
                            if (HostPlane[startpos] == 0x1c) {
                                if (i > 0) {
                                    buffer[i - 1] = 0x0;
                                }
                                buffer[i] = 0x1c;
                            } else if (HostPlane[startpos] == 0x1e) {
                                if (i > 0) {
                                    buffer[i - 1] = 0x0;
                                }
                                buffer[i] = 0x1e;
                            }
                        } else if (sessiontype == 2) {
                            if (HostPlane[startpos] == 0x1c) {
                                if ((DBCSPlane[startpos] & 0x40) == 0x40) {
                                    buffer[i] = 0x0;
                                } else {
                                    buffer[i] = 0x1c;
                                }
                            } else if (HostPlane[startpos] == 0x1e) {
                                if ((DBCSPlane[startpos] & 0x40) == 0x40) {
                                    buffer[i] = 0x0;
                                } else {
                                    buffer[i] = 0x1e;
                                }
                            }
                        }
                        if (buffer[i] == 0x20) {
                            buffer[i] = 0x3000; // DBCS space
                        }
                    } else if (HostPlane[startpos] == 0x0e) {
                        buffer[i] = 0x0e;
                    } else if (HostPlane[startpos] == 0x0f) {
                        buffer[i] = 0x0f;
                    } else if (HostPlane[startpos] == 0x1c) {
                        buffer[i] = 0x1c;
                    } else if (HostPlane[startpos] == 0x1e) {
                        buffer[i] = 0x1e;
                    }
                } else if (HostPlane[startpos] == 0x1c) {
                    buffer[i] = 0x1c;
                } else if (HostPlane[startpos] == 0x1e) {
                    buffer[i] = 0x1e;
                }
            }
            // The text plane result is null-terminated, so one buffer slot is held back for the
            // terminator when the buffer is full.
            retval = Math.min(buffer.length - 1, retval);
            buffer[retval] = '\0';
            return retval;
        }

        if (plane == 16) {
            if (sessiontype == 1) {
                startpos = position - 1;
                for (i = 0; i < retval; i++, startpos++) {
                    if (FieldPlane[startpos] != 0x0) {
                        // Field attributes are returned with 0xc0 set in the low byte, so a field
                        // attribute position never reads as zero.
                        buffer[i] = (char)(FieldPlane[startpos] & 0xFF);
                        buffer[i] |= 0xc0;
                    }
                }
                return retval;
            }
        } else if (plane == 256) {
            // field attribute positions read as spaces
            startpos = position - 1;
            for (i = 0; i < retval; i++, startpos++) {
                if (FieldPlane[startpos] != 0x0) {
                    buffer[i] = 0x20;
                }
            }
            return retval;
        } else if (plane == 32) {
            startpos = position - 1;
            for (i = 0; i < retval; i++, startpos++) {
                buffer[i] = 0x0;
                // For each session type, ExfieldPlane bits are converted into a different bit
                // layout. Positions with no extended attribute give 0.
                if (ExfieldPlane[startpos] != 0x0) {
                    if (sessiontype == 1) {
                        if (0x80 == (ExfieldPlane[startpos] & 0x80)) {
                            buffer[i] = 0x80;
                        }
                        if (0x40 == (ExfieldPlane[startpos] & 0x40)) {
                            buffer[i] |= 0x40;
                        }
                        if (0x20 == (ExfieldPlane[startpos] & 0x20)) {
                            buffer[i] |= 0xc0;
                        }
                        if (0x03 == (ExfieldPlane[startpos] & 0x03)) {
                            buffer[i] |= 0x06;
                        }
                    } else if (sessiontype == 2) {
                        if (0x80 == (ExfieldPlane[startpos] & 0x80)) {
                            buffer[i] = 0x80;
                        }
                        if (0x40 == (ExfieldPlane[startpos] & 0x40)) {
                            buffer[i] |= 0x20;
                        }
                        if (0x20 == (ExfieldPlane[startpos] & 0x20)) {
                            buffer[i] |= 0x40;
                        }
                        if (0x10 == (ExfieldPlane[startpos] & 0x10)) {
                            buffer[i] |= 0x10;
                        }
                    }
                }
            }
            return retval;
        }

        return retval;
    } // end of GetScreen

    String planeToString(char[] plane, int start, int length) {
        return null;
    }

    /**
     * Gets the text of the PS with each DBCS character counted once.
     * @return the number of characters copied
     */
    public synchronized int GetString(char[] charArray, int bufferlength, int position, int length)
 throws ECLErr {

        int retval = 0;

        if (DBCSsession) {
            int i = 0;
            char tempArray[] = new char[charArray.length];
            // tempArray is filled with 2 cells per DBCS character, then compacted to one char
            // each. The return value counts characters, not screen positions.
            int loop = GetScreen(tempArray, charArray.length, position, length, 1);
            for (int z = 0; z < loop; z++, i++) {
                charArray[i] = tempArray[z];
                if (CodePage.IsDBCSChar(tempArray[z])) {
                    z++;
                }
            }
            charArray[Math.min(charArray.length - 1, i)] = '\0';
            return i;

        } else {
            retval = GetScreen(charArray, bufferlength, position, length, 1);
            return retval;
        }
    }

    /**
     * Gets the screen data of a rectangle given by two positions.<br>
     * @param buffer char[] The buffer to be filled with data.
     * @param bufferlength int the length of the buffer.
     * @param start int the position of one corner of the rectangle
     * @param length int the position of the opposite corner of the rectangle
     * @param plane The requested plane.
     * @return int The number of characters copied to the buffer. <br>
     */
    public synchronized int GetScreenRect(char[] buffer, int bufferlength, int start, int length, int plane)
 throws ECLErr {

        int startrow = ConvertPosToRow(start);
        int startcol = ConvertPosToCol(start);
        int endrow = ConvertPosToRow(length);
        int endcol = ConvertPosToCol(length);

        return GetScreenRect(buffer, bufferlength, startrow, startcol, endrow, endcol, plane);
    }

    public synchronized int GetScreenRect(char[] buffer, int bufferlength, int startrow, int startcol, int nrows, int ncol, int plane)
 throws ECLErr {

        int i = 0, retval = 0;

        if (buffer == null) {
            throw new ECLErr(className + ":1", "ECL0011", "\"buffer\"");
        }

        if (startrow > nrows) {
            int temp;

            temp = startrow;
            startrow = nrows;
            nrows = temp;
        }

        if (startcol > ncol) {
            int temp;

            temp = startcol;
            startcol = ncol;
            ncol = temp;
        }

        int length = ncol - startcol + 1;
        int rows = nrows - startrow + 1;
        int temp = length * rows;

        // Returns 0 and copies nothing when the rectangle is bigger than bufferlength. For
        // example, a 3x10 rectangle needs 30 chars.
        if (temp <= bufferlength) {
            // The extra slot holds the null terminator that GetScreen writes for plane 1.
            char tempbuf[] = new char[length + 1];
            int bufindex = 0;

            for (i = startrow; i <= nrows; i++, bufindex = bufindex + length) {
                if (GetScreen(tempbuf, tempbuf.length, i, startcol, length, plane) != 0) {
                    System.arraycopy(tempbuf, 0, buffer, bufindex, length);
                }
            }
            retval = temp;
        }
        return retval;
    }

    /**
     * paste a rectangle within the plane
     */
    protected int pasteRect(String input) throws ECLErr {
        return this.pasteRect(input, GetCursorRow(), GetCursorCol(), GetSizeRows(), GetSizeCols());
    }

    protected int pasteRect(String input, int startpos, int endpos)
 throws ECLErr {
        return pasteRect(input, ConvertPosToRow(startpos), ConvertPosToCol(startpos), ConvertPosToRow(endpos), ConvertPosToCol(endpos));
    }

    protected int pasteRect(String input, int startrow, int startcol, int endrow, int endcol)
 throws ECLErr {
        return -1;
    }

    /* Returns the total number of characters copied */
    protected synchronized int copyRect(char[] buffer, int startrow, int startcol, int endrow, int endcol) {

        int i, j, k = 0;

        if (startrow > endrow) {
            int temp;

            temp = startrow;
            startrow = endrow;
            endrow = temp;
        }

        if (startcol > endcol) {
            int temp;

            temp = startcol;
            startcol = endcol;
            endcol = temp;
        }

        int length = endcol - startcol + 1;
        int rows = endrow - startrow + 1;
        int temp = length * rows;

        // Each row except the last is followed by a newline. The buffer check leaves out these
        // newlines and the final null, so a buffer that is exactly the right size can overflow.
        if (temp <= buffer.length) {
            for (i = startrow - 1; i <= endrow - 1; i++) {
                for (j = startcol - 1; j <= endcol - 1; j++) {
                    int pos = i * Columns + j;
                    char text = getCharFromPlane(TextPlane, historyTextPlane, pos);
                    char host = getCharFromPlane(HostPlane, historyHostPlane, pos);

                    if (sessiontype != 3) {
                        if (DBCSsession == true) {

                            switch (host) {
                            case 0x0:
                                text = 0x20;
                                break;
                            case 0x0e:
                            case 0x0f:
                                continue;
                            default:
                                // skip the second half of DBCS characters and a first half in the last column
                                if (IsDBCS2ndChar(pos) || (IsDBCS1stChar(pos) && j == endcol - 1)) {
                                    continue;
                                }
                                // Positions without ExfieldPlane bit 0x08 are copied as blanks.
                                if ((ExfieldPlane[pos] & 0x8) != 0x08) {
                                    text = 0x20;
                                }
                                break;
                            }
                            if (IsDBCS1stChar(pos) && (text == 0x20 || text == 0x0)) {
                                text = (char)0x3000;
                            }
                            buffer[k++] = text;
                        } else {
                            if (text == 0x0) {
                                text = 0x20;
                            }
                            if ((ExfieldPlane[pos] & 0x8) != 0x08) {
                                text = 0x20;
                            }
                            buffer[k++] = text;
                        }

                    } else {
                        if (text == 0x0) {
                            text = 0x20;
                        }
                        buffer[k++] = text;
                    }
                }

                if (i < endrow - 1) {
                    buffer[k++] = '\n';
                }
            }
            buffer[k] = '\0';
            return k;
        } else {
            return k;
        }
    }

    protected void clearRect(int startrow, int startcol, int endrow, int endcol) {
    }

    /**
     * Inputs the data into the presentation space (PS) at the current cursor location.<br>
     * @param inputData The data to be input at the current cursor location.
     */
    public synchronized void SetText(String inputData)
 throws ECLErr {
        SetText(inputData, this.cursorSBA + 1);
    }

    /**
     * Inputs the passed data at the current cursor position.<br>
     * @param inputData Badge Reader Input Data
     */
    public synchronized void BadgeReader(String inputData)
 throws ECLErr {
        BadgeReader(inputData, this.cursorSBA + 1);
    }

    /**
     * Inputs the passed data at the current cursor position.<br>
     * @param inputData MagStripe Reader Input Data
     */
    public synchronized void MagStripeReader(String inputData)
 throws ECLErr {
        MagStripeReader(inputData, this.cursorSBA + 1);
    }

    /**
     * Inputs the passed data at the current cursor position.<br>
     * @param inputData Badge Reader Input Data
     * @param featureKey Feature key enabling this function
     */
    public synchronized void asisBadgeReader(String inputData, String featureKey)
 throws ECLErr {
        int pos = this.cursorSBA + 1;
        System.out.println("asisBadgeReader method has been invoked - featureKey =" + featureKey);
        if (!"78478".equals(featureKey)) {
            System.out.println("asisBadgeReader method has been invoked with invalid featureKey =");
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }
        if ((pos > Size) || (pos < 1)) {
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }

        // FieldPlane[pos-2] is the cell before the cursor. It must have both 0x0c bits set and not
        // have 0x20 set. At the first position this index is -1 and throws.
        if (12 != (FieldPlane[pos - 2] & 12)) {
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }

        if (32 == (FieldPlane[pos - 2] & 32)) {
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }
        SetText(inputData, (pos % Size));
        SendKeys("[OICR]");
    }

    /**
     * Inputs the data into the presentation space (PS) at the current cursor location.<br>
     * @param inputData The data to be input at the current cursor location.
     */
    public synchronized void SetString(String inputData)
 throws ECLErr {
        SetString(inputData, this.cursorSBA + 1);
    }

    /**
     * Inputs the data into the presentation space (PS) at the specified cursor position.<br>
     * @param inputData The data to be input at the specified cursor position.
     * @param pos int The position to input the data.
     */
    public synchronized void SetText(String inputData, int pos) throws ECLErr {

        if ((pos > Size) || (pos < 1)) {
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }

        if (DBCSsession) {
            int cut_pos = ConvertPosToCol(pos);
            int Size = Math.min(Columns - cut_pos + 1, inputData.length());

            StringBuffer sbTemp = new StringBuffer();
            int tlen = inputData.length();
            int globalPoint = 0;

            // drop the duplicated second half of each DBCS character
            for (int j = 0; j < tlen; j++) {
                // Each DBCS character appears twice in the input. The loop keeps one copy and
                // skips the next char. globalPoint is counted here but never used afterwards.
                sbTemp.append(inputData.charAt(j));
                if (CodePage.IsDBCSChar(inputData.charAt(j))) {
                    j++;
                }
                if (j <= Size) {
                    globalPoint++;
                }
            }
            inputData = new String(sbTemp);
            setTextDBCS(inputData, pos - 1);
        } else {
            if (codepage.IsBIDIsession()) {
                setTextBIDI(inputData, pos);
            } else {
                // paste row by row, wrapping to the next row
                int rows = GetRows();
                int cols = GetCols();
                int row = ConvertPosToRow(pos);
                int col = ConvertPosToCol(pos);
                String newData = inputData;
                int nextBump = 0;
                int remainingData = inputData.length();
                boolean tflag = true;

                while ((row <= rows) && (tflag)) {
                    // nextBump is the room left on the current row. For example, col 75 of 80
                    // gives 6, so longer data is split and continues at col 1 of the next row.
                    nextBump = cols - col + 1;
                    if (remainingData > nextBump) {
                        tflag = true;
                        pasteRect(newData, row, col, row, cols);

                        newData = newData.substring(nextBump);
                    } else {
                        tflag = false;
                        pasteRect(newData, row, col, row, col + remainingData - 1);

                        newData = "";
                    }
                    col = 1;
                    remainingData = newData.length();
                    row++;
                }
            }
        }
        // If status flag 0x200 is set, the do-not-enter indicator is cleared once the text has
        // been written.
        if ((session.GetOIA().GetStatusFlagsEx() & 0x200L) == 0x200L) {
            session.GetOIA().clearDoNotEnter();
        }
        dispatcher.dispatchEvent(new ECLPSEvent(this));
    }

    /**
     * Inputs the data into the presentation space (PS) as a BadgeReader would
     * @param inputData The data to be input at the specified cursor position.
     * @param pos int The position to input the data.
     */
    public synchronized void BadgeReader(String inputData, int pos) throws ECLErr {

        if ((pos > Size) || (pos < 1)) {
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }
        if (32 == (getFA(pos) & 32)) {
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }
        SetText("A", pos);

        // Position pos becomes a field attribute cell with value 0xcd plus bit 4096, and the data
        // is written after it. The attribute is then changed to 0xed and the field list rebuilt
        // before the key is sent.
        TextPlane[pos - 1] = '\0';

        FieldPlane[pos - 1] = (char)0xcd;
        FieldPlane[pos - 1] |= 4096;

        ExfieldPlane[pos - 1] = '\0';

        CharAttrHostPlane[pos - 1] = '\0';

        ColorPlane[pos - 1] = '\0';

        ColorAttributesPlane[pos - 1] = '\0';

        UpdatePlane[pos - 1] = (char)0x1;

        setFieldList();
        // (pos+1)%Size starts the data after the attribute cell. At pos == Size this gives 0,
        // which SetText rejects.
        SetText(inputData, (pos + 1) % Size);

        FieldPlane[pos - 1] = (char)0xed;
        setFieldList();
        SendKeys("[OICR]");
    }

    /**
     * Inputs the data into the presentation space (PS) as a MagStripeReader would
     * @param inputData The data to be input at the specified cursor position.
     * @param pos int The position to input the data.
     */
    public synchronized void MagStripeReader(String inputData, int pos) throws ECLErr {

        if ((pos > Size) || (pos < 1)) {
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }
        if (32 == (getFA(pos) & 32)) {
            throw new ECLErr(className + ":6", "ECL0010", "\"pos\"", String.valueOf(pos));
        }
        SetText("A", pos);

        TextPlane[pos - 1] = '\0';

        FieldPlane[pos - 1] = (char)0xcd;
        FieldPlane[pos - 1] |= 4096;

        ExfieldPlane[pos - 1] = '\0';

        CharAttrHostPlane[pos - 1] = '\0';

        ColorPlane[pos - 1] = '\0';

        ColorAttributesPlane[pos - 1] = '\0';

        UpdatePlane[pos - 1] = (char)0x1;

        setFieldList();
        SetText(inputData, (pos + 1) % Size);

        FieldPlane[pos - 1] = (char)0xed;
        setFieldList();
        SendKeys("[MSR]");
    }

    protected void setFieldList() {
    }

    /**
     * For DBCS session; this method will insert message text at the given cursor position.
     **/
    protected void setTextDBCS(String inputData, int cursorsba) {
    }

    protected void setTextBIDI(String inputData, int cursorsba) throws ECLErr {
    }

    /**
     * Inputs the data into the presentation space (PS) at the specified cursor position.<br>
     * @param inputData The data to be input at the specified cursor position.
     * @param pos int The position to input the data.
     */
    public synchronized void SetString(String inputData, int pos) throws ECLErr {
        if (DBCSsession) {
            int tlen = inputData.length();
            StringBuffer sbTemp = new StringBuffer();

            for (int j = 0; j < tlen; j++) {
                sbTemp.append(inputData.charAt(j));
                if (CodePage.IsDBCSChar(inputData.charAt(j))) {
                    sbTemp.append(inputData.charAt(j));
                }
            }
            SetText(new String(sbTemp), pos);
        } else {
            SetText(inputData, pos);
        }
    }

    /**
     * SetText(String inputData, int rows, int col)
     * @param inputData
     * @param rows
     * @param col
     */
    public synchronized void SetText(String inputData, int rows, int col)
 throws ECLErr {
        this.SetText(inputData, ConvertRowColToPos(rows, col));
    }

    /**
     * BadgeReader(String inputData, int rows, int col)
     * @param inputData
     * @param rows
     * @param col
     */
    public synchronized void BadgeReader(String inputData, int rows, int col)
 throws ECLErr {
        this.BadgeReader(inputData, ConvertRowColToPos(rows, col));
    }

    /**
     * MagStripeReader(String inputData, int rows, int col)
     * @param inputData
     * @param rows
     * @param col
     */
    public synchronized void MagStripeReader(String inputData, int rows, int col)
 throws ECLErr {
        this.MagStripeReader(inputData, ConvertRowColToPos(rows, col));
    }

    /**
     * SetString(String inputData, int rows, int col)
     * @param inputData
     * @param rows
     * @param col
     */
    public synchronized void SetString(String inputData, int rows, int col)
 throws ECLErr {
        this.SetString(inputData, ConvertRowColToPos(rows, col));
    }

    /**
     * Converts a position in the PS to a row number.<br>
     * @param pos int The position to be converted to the row.
     * @return int The row that corresponds to the position.
     */
    public synchronized int ConvertPosToRow(int pos) throws ECLErr {
        int retval = 0;

        if (pos < 1 || pos > Size) {
            throw new ECLErr(className + ":7", "ECL0010", "1", String.valueOf(pos));
        }

        pos--;                  // from 1-based to 0-based
        retval = (pos / Columns) + 1; // Need to start with 1
        return retval;
    }

    /**
     * Converts a position in the PS to a column number.<br>
     * @param pos int The position to be converted to the column.
     * @return int The column that corresponds to the position.
     */
    public synchronized int ConvertPosToCol(int pos) throws ECLErr {
        int retval = 0;

        if (pos < 1 || pos > Size) {
            throw new ECLErr(className + ":8", "ECL0010", "1", String.valueOf(pos));
        }

        pos--;                  // from 1-based to 0-based
        retval = (pos % Columns) + 1; // Need to start with 1
        return retval;
    }

    /**
     * Converts the specified row and column in the PS to a position number.<br>
     * @param row int The row position.
     * @param col The column position.
     * @return synchronized int The corresponding position in the PS.
     */
    public synchronized int ConvertRowColToPos(int row, int col)
 throws ECLErr {
        int pos;

        if (row < 1 || row > GetSizeRows()) {
            throw new ECLErr(className + ":9", "ECL0010", "\"row\"", String.valueOf(row));
        }

        if (col < 1 || col > GetSizeCols()) {
            throw new ECLErr(className + ":10", "ECL0010", "\"col\"", String.valueOf(col));
        }

        pos = rowColToPos(row, col); // 0-based position
        pos++;                  // Move up by 1 to reach 1-based position #

        return pos;
    }

    protected int rowColToPos(int row, int col) {
        // Change from one based row and col to zero for calculations
        int pos = (row - 1) * Columns + (col - 1);

        return pos;
    }

    /**
     * This method starts Macro with ECLMacro class.
     */
    void StartMacro(String macroName) {
        try {
            if (guiListener == null) {
                throw new ECLErr(className + ":01", "ECL0001", "\"macro\"", macroName);
            }

            // The null listener check comes before the macro name check, so ECL0001 is reported
            // even when the name is bad too.
            if ((macroName == null) || macroName.equals("")) {
                throw new ECLErr(className + ":10", "ECL0010", "\"macro\"", macroName);
            }

            try {
                guiListener.GUIEvent(new GUIEvent(this, "[startmacro]", macroName, true));
            } catch (Exception e) {
                throw new ECLErr(className + ":10", "ECL0010", "\"macro\"", macroName);
            }
        } catch (ECLErr e) {
            // the error is passed to the caller although it is not declared
            throw sneakyThrow(e);
        }
    }

    /**
     * Registers an object with this PS. The object must implement the ECLPSNotify
     * interface.  After an object has been registered, it receives
     * notification from the PS when a PS_Event occurs. <BR>
     * <B>Note:</B><BR>
     * ECL_Backward compatibility only.
     * Use the RegisterPSEvent(ECLPSListener) for new program design.
     *
     * @param caller  a reference to the caller of the ECLPSEvent method.
     * @exception ECLErr if caller is null
     */

    public void RegisterPSEvent(ECLPSNotify caller)
 throws ECLErr {
        if (caller != null) {
            dispatcher.addListener(caller);
        } else {
            throw new ECLErr(className + ":11", "ECL0011", "1");
        }
    }

    /**
     * Adds the specified ECLPSListener to receive PSEvents for both host originated and
     * user input messages.
     *
     * @param ecl  a reference of the concerned ECLPSListener object
     * @exception IllegalArgumentException if ecl is null
     */
    public void RegisterPSEvent(ECLPSListener ecl) {
        RegisterPSEvent(ecl, ALL_EVENTS);
    }

    /**
     * Adds the specified ECLPSListener to receive the specified PSEvent messages.
     *
     * @param ecl  a reference of the concerned ECLPSListener object
     * @param eventtype the type of events to add a listener for <BR>
     * Valid values are:
     * <UL>
     * <LI>USER_EVENTS - only events due to user input
     * <LI>HOST_EVENTS - only events due to host actions
     * <LI>ALL_EVENTS - all events
     * </UL>
     * @exception IllegalArgumentException if ecl is null
     */
    public void RegisterPSEvent(ECLPSListener ecl, int eventtype) {
        if (ecl != null) {
            dispatcher.addListener(ecl, eventtype);
        } else {
            throw new IllegalArgumentException(ECLConnection.msgLoader.getRASMsg("ECL0011", "\"listener\""));
        }
    }

    /**
     * Unregisters an object with this PS. The object must implement the ECLPSNotify
     * interface.  <BR>
     * <B>Note:</B><BR>
     * Use only with ECLPSNotify objects originally Registered with RegisterPSEvent(ECLPSNotify)<BR>
     *
     * @param caller a reference to the caller of the ECLPSEvent method
     *
     */

    public void UnregisterPSEvent(ECLPSNotify caller) {
        if (caller != null) {
            dispatcher.removeListener(caller);
        }
    }

    /**
     * Removes the specified ECLPSListener so that it no longer receives PSEvent messages.
     *
     * @param ecl  a reference of the concerned ECLPSListener object
     */
    public void UnregisterPSEvent(ECLPSListener ecl) {
        if (ecl != null) {
            dispatcher.removeListener(ecl, ALL_EVENTS);
        }
    }

    /**
     * Removes the specified ECLPSListener so that it no longer receives
     * PSEvent messages of the specified event type.
     *
     * @param ecl  a reference of the concerned ECLPSListener object
     * @param eventtype the type of events to remove a listener for<BR>
     * Valid values are:
     * <UL>
     * <LI>USER_EVENTS - only events due to user input
     * <LI>HOST_EVENTS - only events due to host actions
     * <LI>ALL_EVENTS - all events
     * </UL>
     */
    public void UnregisterPSEvent(ECLPSListener ecl, int eventtype) {
        if (ecl != null) {
            dispatcher.removeListener(ecl, eventtype);
        }
    }

    /**
     * Sets the flag that tells PSEvents whether to send notifications only when the OIA unlocks
     * or on all messages.
     *
     * @param newSetting the new setting
     * @return the old notify setting
     */
    public boolean setNotifyPSEventsOnOIAUnlockOnly(boolean newSetting) {
        boolean oldSetting = currentNotifyPSEventsOnOIAUnlockOnlySetting;
        currentNotifyPSEventsOnOIAUnlockOnlySetting = newSetting;
        dispatcher.setNotifyPSEventsOnOIAUnlockOnly(newSetting);
        return oldSetting;
    }

    /**
     * Returns whether the PSEvents are notifying only when the OIA unlocks.
     *
     * @return the current setting
     */
    public boolean isNotifyPSEventsOnOIAUnlockOnly() {
        return currentNotifyPSEventsOnOIAUnlockOnlySetting;
    }

    void addGUIListener(GUIListener guiList) {
        guiListener = guiList;
    }

    void removeGUIListener() {
        guiListener = null;
    }

    /**
     * Waits for a specific attribute plane value at the specified position on the PS.<br>
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @param symbolchar The attribute character to wait for.
     * @param plane The attribute plane to check for the character.
     * @return True if the symbol appeared at the specified position.
     */
    public boolean WaitForAttrib(int row, int col, char symbolchar, int plane)
 throws ECLErr, InterruptedException {
        return WaitForAttrib(row, col, symbolchar, plane, -1, true);
    }

    /**
     * Waits for a specific attribute plane value at the specified position on the PS.<br>
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @param symbolchar The attribute character to wait for.
     * @param plane The attribute plane to check for the character.
     * @param timeout The timeout in ms.  if -1, wait on the symbol forever.
     * @param notifyOIA also wait for the OIA to allow input
     * @return True if the symbol appeared at the specified position.
     */
    public boolean WaitForAttrib(int row, int col, char symbolchar, int plane, long timeout, boolean notifyOIA)
 throws ECLErr,
            InterruptedException {
        int time = 0;
        boolean returnValue = false;
        boolean result = false;

        try {
            char array[] = new char[1];

            // If the value is already there, the method returns true without checking the OIA,
            // even when notifyOIA is set.
            GetScreen(array, 1, row, col, 1, plane);

            if (array[0] == symbolchar) {
                return true;
            }
        } catch (ECLErr dum) {
            throw dum;
        }

        InternalPSNotify psNotify = new InternalPSNotify(this, this, row, col, symbolchar, plane, true);

        result = waitForNotify(psNotify, timeout, notifyOIA);

        return result;
    }

    /**
     * Waits for a specific cursor position.<br>
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @return True if the cursor reached the position.
     */
    public boolean WaitForCursor(int row, int col)
 throws InterruptedException {
        return WaitForCursor(row, col, -1, true);
    }

    /**
     * Waits for a specific cursor position.<br>
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @param timeout The timeout in ms.  if -1, wait forever.
     * @param notifyOIA wait for oia
     * @return True if the cursor reached the position.
     */
    public boolean WaitForCursor(int row, int col, long timeout, boolean notifyOIA)
 throws InterruptedException {
        boolean returnValue = false;
        int time = 0;

        try {
            if (timeout == -1) {
                while (true) {
                    if ((row == GetCursorRow()) && (col == GetCursorCol())) {
                        returnValue = true;
                        break;
                    }
                    Thread.sleep(200);
                }
            } else {
                while (time < timeout) {
                    if ((row == GetCursorRow()) && (col == GetCursorCol())) {
                        returnValue = true;
                        break;
                    }
                    Thread.sleep(200);
                    time += 200;
                }
            }

            // Once the cursor arrives, the OIA wait uses only the time left. For example, a 1000
            // ms timeout reached after 400 ms allows 600 ms.
            if (notifyOIA && returnValue) {
                if (timeout != -1) {
                    timeout -= time;
                    if (timeout < 0) {
                        timeout = 0;
                    }
                }
                returnValue = waitOnOIA(this, timeout);
            }
        } catch (InterruptedException dum) {
            throw dum;
        }
        return returnValue;
    }

    /**
     * Waits for Screen match according to the specified description.
     * @param screenDesc the conditions to be met
     * @return True if the screen matched.
     */
    public boolean WaitForScreen(ECLScreenDesc screenDesc)
 throws ECLErr, InterruptedException {
        return WaitForScreen(screenDesc, -1);
    }

    /**
     * Waits for Screen match according to the specified description.
     * @param screenDesc the conditions to be met
     * @param timeout The timeout in ms.  if -1, wait forever.
     * @return True if the screen matched.
     */
    public boolean WaitForScreen(ECLScreenDesc screenDesc, long timeout)
 throws ECLErr,
            InterruptedException {
        boolean success = false;
        ECLOIA oia = session.GetOIA();

        if (ECLScreenReco.IsMatch(this, screenDesc)) {
            // A match only counts once the OIA allows input within the timeout, when the
            // description asks for that.
            if (screenDesc.useOIAInhibitStatus && !oia.WaitForInput(timeout)) {
                return false;
            }
            success = true;
        }

        if (!success) {
            InternalPSNotify psNotify = new InternalPSNotify(this, this, screenDesc, true);
            success = waitForNotify(psNotify, timeout, false);

            if (success && screenDesc.useOIAInhibitStatus) {
                success = oia.WaitForInput(timeout);
            }
        }

        return success;
    }

    /**
     * Waits for a text anywhere on the PS.<br>
     * @param symboltext The text to wait for.
     * @return True if the text appeared.
     */
    public boolean WaitForString(String symboltext)
 throws InterruptedException {
        // Default - match case ; check oia
        return WaitForStringInRect(symboltext, 1, 1, GetSizeRows(), GetSizeCols(), -1, true, true);
    }

    /**
     * Waits for a text at the specified row and column.<br>
     * @param symboltext The text to wait for.
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @return True if the text appeared at the specified row and column.
     */
    public boolean WaitForString(String symboltext, int row, int col)
 throws InterruptedException {
        return WaitForString(symboltext, row, col, -1, true, true);
    }

    /**
     * Waits for a text at the specified row and column.<br>
     * @param symboltext The text to wait for.
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @param timeout The timeout in ms.  if -1, wait forever.
     * @return True if the text appeared at the specified row and column.
     */
    public boolean WaitForString(String symboltext, int row, int col, long timeout, boolean notifyOIA, boolean matchCase)
 throws InterruptedException {
        boolean success = false;

        if (ECLScreenReco.compareTextAt(this, symboltext, row, col, matchCase)) {
            success = true;
        }

        if (!success) {
            InternalPSNotify psNotify = new InternalPSNotify(this, this, symboltext, row, col, matchCase, true);
            success = waitForNotify(psNotify, timeout, notifyOIA);
        }

        return success;
    }

    /**
     * Waits for a text to appear in a rectangle.
     * @param text The text to wait for.
     * @param row1 int The row of the top-left corner of the rectangle.
     * @param col1 int The column of the top-left corner of the rectangle.
     * @param row2 int The row of the bottom-right corner of the rectangle.
     * @param col2 int The column of the bottom-right corner of the rectangle.
     * @return True if the text appeared in the rectangle.
     */
    public boolean WaitForStringInRect(String text, int row1, int col1, int row2, int col2)
 throws InterruptedException {
        // Default - match case ; check OIA.
        return WaitForStringInRect(text, row1, col1, row2, col2, -1, true, true);
    }

    /**
     * Waits for a text to appear in a rectangle.
     * @param text The text to wait for.
     * @param row1 int The row of the top-left corner of the rectangle.
     * @param col1 int The column of the top-left corner of the rectangle.
     * @param row2 int The row of the bottom-right corner of the rectangle.
     * @param col2 int The column of the bottom-right corner of the rectangle.
     * @param timeout The timeout in ms.  if -1, wait forever.
     * @param checkOIA check oia
     * @param matchCase match case
     * @return True if the text appeared in the rectangle.
     */
    public boolean WaitForStringInRect(String text, int row1, int col1, int row2, int col2, long timeout, boolean checkOIA, boolean matchCase)
 throws InterruptedException {
        boolean boolReturn = false;

        if (ECLScreenReco.compareTextInRect(this, text, row1, col1, row2, col2, matchCase)) {
            boolReturn = true;
        }

        if (!boolReturn) {
            InternalPSNotify psNotify = new InternalPSNotify(this, this, text, row1, col1, row2, col2, matchCase, true);
            boolReturn = waitForNotify(psNotify, timeout, checkOIA);
        }

        return boolReturn;
    }

    /**
     * Waits while a specific attribute plane value is at the specified position on the PS.<br>
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @param symbolchar The attribute character.
     * @param plane The attribute plane to check for the character.
     * @return True if the value changed.
     */
    public boolean WaitWhileAttrib(int row, int col, char symbolchar, int plane)
 throws ECLErr, InterruptedException {
        return WaitWhileAttrib(row, col, symbolchar, plane, -1, true);
    }

    /**
     * Waits while a specific attribute plane value is at the specified position on the PS.<br>
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @param symbolchar The attribute character.
     * @param plane The attribute plane to check for the character.
     * @param timeout The timeout in ms.  if -1, wait forever.
     * @param notifyOIA also wait for the OIA to allow input
     * @return True if the value changed.
     */
    public boolean WaitWhileAttrib(int row, int col, char symbolchar, int plane, long timeout, boolean notifyOIA)
 throws ECLErr,
            InterruptedException {
        boolean results = false;
        char[] resultbuffer = new char[1];

        GetScreen(resultbuffer, 1, row, col, 1, plane);

        if (resultbuffer[0] != symbolchar) {
            results = true;
        }

        if (!results) {
            InternalPSNotify psNotify = new InternalPSNotify(this, this, row, col, symbolchar, plane, false);
            results = waitForNotify(psNotify, timeout, notifyOIA);
        }

        return results;
    }

    /**
     * Waits while the cursor is at a specific position.<br>
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @return True if the cursor left the position.
     */
    public boolean WaitWhileCursor(int row, int col)
 throws InterruptedException {
        return WaitWhileCursor(row, col, -1, true);
    }

    /**
     * Waits while the cursor is at a specific position.<br>
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @return True if the cursor left the position.
     */
    public boolean WaitWhileCursor(int row, int col, long timeout, boolean notifyOIA)
 throws InterruptedException {
        int time = 0;
        boolean results = false;

        if (timeout != -1) {
            while (time < timeout) {
                if ((row != GetCursorRow()) || (col != GetCursorCol())) {
                    results = true;
                    break;
                }
                Thread.sleep(200);
                time += 200;
            }
        } else {
            while ((row == GetCursorRow()) && (col == GetCursorCol())) {
                Thread.sleep(200);
            }
            results = true;
        }

        if (notifyOIA && results) {
            if (timeout != -1) {
                timeout -= time;
                if (timeout < 0) {
                    timeout = 0;
                }
            }

            results = waitOnOIA(this, timeout);
        }

        return results;
    }

    /**
     * Waits while the screen matches the specified screen description.
     * @param screenDesc the conditions
     * @return True if the screen stopped matching.
     */
    public boolean WaitWhileScreen(ECLScreenDesc screenDesc)
 throws ECLErr,
            InterruptedException {
        return WaitWhileScreen(screenDesc, -1);
    }

    /**
     * Waits while the screen matches the specified screen description.
     * @param screenDesc the conditions
     * @param timeout The timeout in ms. if -1, wait forever.
     * @return True if the screen stopped matching.
     */
    public boolean WaitWhileScreen(ECLScreenDesc screenDesc, long timeout)
 throws ECLErr,
            InterruptedException {
        ECLOIA oia = session.GetOIA();
        boolean success = false;

        if (!ECLScreenReco.IsMatch(this, screenDesc)) {
            if (screenDesc.useOIAInhibitStatus && !oia.WaitForInput(timeout)) {
                return false;
            }
            success = true;
        }

        if (!success) {
            InternalPSNotify psNotify = new InternalPSNotify(this, this, screenDesc, false);
            success = waitForNotify(psNotify, timeout, false);

            if (success && screenDesc.useOIAInhibitStatus) {
                success = oia.WaitForInput(timeout);
            }
        }

        return success;
    }

    /**
     * Waits while the specified text appears on the PS.<br>
     * @param symboltext String The text.
     * @return boolean True if the text disappeared.
     */
    public boolean WaitWhileString(String symboltext)
 throws InterruptedException {
        return WaitWhileStringInRect(symboltext, 1, 1, GetSizeRows(), GetSizeCols(), -1, true, true);
    }

    /**
     * Waits while the specified text appears at the row and column given.<br>
     * @param symboltext String The text.
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @return boolean True if the text disappeared.
     */
    public boolean WaitWhileString(String symboltext, int row, int col)
 throws InterruptedException {
        return WaitWhileString(symboltext, row, col, -1, true, true);
    }

    /**
     * Waits while the specified text appears at the row and column given.<br>
     * @param symboltext The text.
     * @param row int The specified row of the PS.
     * @param col int The specified column of the PS.
     * @return True if the text disappeared.
     */
    public boolean WaitWhileString(String symboltext, int row, int col, long timeout, boolean notifyOIA, boolean matchCase)
 throws InterruptedException {
        boolean success = false;

        if (!ECLScreenReco.compareTextAt(this, symboltext, row, col, matchCase)) {
            success = true;
        }

        if (!success) {
            InternalPSNotify psNotify = new InternalPSNotify(this, this, symboltext, row, col, matchCase, false);
            success = waitForNotify(psNotify, timeout, notifyOIA);
        }

        return success;
    }

    /**
     * Waits while a text appears in a rectangle.
     * @param text The string.
     * @param row1 int The row of the top-left corner of the rectangle.
     * @param col1 int The column of the top-left corner of the rectangle.
     * @param row2 int The row of the bottom-right corner of the rectangle.
     * @param col2 int The column of the bottom-right corner of the rectangle.
     * @return True if the text disappeared from the rectangle.
     */
    public boolean WaitWhileStringInRect(String text, int row1, int col1, int row2, int col2)
 throws InterruptedException {
        return WaitWhileStringInRect(text, row1, col1, row2, col2, -1, true, true);
    }

    /**
     * Waits while a text appears in a rectangle.
     * @param text The string.
     * @param row1 int The row of the top-left corner of the rectangle.
     * @param col1 int The column of the top-left corner of the rectangle.
     * @param row2 int The row of the bottom-right corner of the rectangle.
     * @param col2 int The column of the bottom-right corner of the rectangle.
     * @return True if the text disappeared from the rectangle.
     */
    public boolean WaitWhileStringInRect(String text, int row1, int col1, int row2, int col2, long timeout, boolean notifyOIA, boolean matchCase)
 throws InterruptedException {
        boolean retval = false;

        if (!ECLScreenReco.compareTextInRect(this, text, row1, col1, row2, col2, matchCase)) {
            retval = true;
        }

        if (!retval) {
            InternalPSNotify psNotify = new InternalPSNotify(this, this, text, row1, col1, row2, col2, matchCase, false);
            retval = waitForNotify(psNotify, timeout, notifyOIA);
        }
        return retval;
    }

    /**
     * Parses the fields on the screen and returns the found field text.
     * @return The list of fields found on the PS.
     */
    public ECLFieldList GetFieldList() throws ECLErr {
        return GetFieldList(1);
    }

    /**
     * Parses the fields on the screen and returns the found field text
     * up to a specified maximum.
     * @param limit The maximum number of fields to be returned.
     * @return The list of fields found on the PS.
     *
     */
    public ECLFieldList GetFieldList(int limit) throws ECLErr {
        // The limit must be between 1 and 319. Zero and anything above 319 are rejected, while
        // negative values are passed through unchecked.
        if (limit == 0 || limit > 319) {
            throw new ECLErr(className + ":0", "ECL0010", "1", String.valueOf(limit));
        }

        return new ECLFieldList(limit, session, 0);
    }

    protected ECLFieldList GetFieldList(int limit, int forMacro) throws ECLErr {
        if (limit == 0 || limit > 319) {
            throw new ECLErr(className + ":0", "ECL0010", "1", String.valueOf(limit));
        }

        return new ECLFieldList(limit, session, forMacro);
    }

    public void setPosition(int pos) {
        currSBA = pos;
    }

    public void setSize(int rows, int cols) {
        Rows = rows;
        Columns = cols;
        Size = Rows * Columns;
    }

    public void setSize(int model) {
        switch (model) {
        case 2:
            Rows = 24;
            Columns = 80;
            break;
        case 3:
            Rows = 32;
            Columns = 80;
            break;
        case 4:
            Rows = 43;
            Columns = 80;
            break;
        case 5:
            Rows = 27;
            Columns = 132;
            break;
        case 6:
            Rows = 24;
            Columns = 132;
            break;
        case 7:
            Rows = 36;
            Columns = 80;
            break;
        case 8:
            Rows = 36;
            Columns = 132;
            break;
        case 9:
            Rows = 48;
            Columns = 80;
            break;
        case 10:
            Rows = 48;
            Columns = 132;
            break;
        case 11:
            Rows = 72;
            Columns = 80;
            break;
        case 12:
            Rows = 72;
            Columns = 132;
            break;
        case 13:
            Rows = 144;
            Columns = 80;
            break;
        case 14:
            Rows = 144;
            Columns = 132;
            break;
        case 15:
            Rows = 25;
            Columns = 80;
            break;
        case 16:
            Rows = 25;
            Columns = 132;
            break;
        }
        // Size has to follow Rows and Columns. The plane copies and position checks are bounded by
        // it, and an unknown model keeps the previous dimensions.
        Size = Rows * Columns; // define our Size
        this.Model = model;
    }

    public void setCursor() {
        cursorSBA = currSBA;
        prevcursorSBA = 0;
    }

    /**
     *  Clear the screen
     */
    public synchronized void clearScreen() {
        // Only the first Size cells are cleared, from the 32768-cell templates, so Size must never
        // be more than 32768. The largest model, 144x132, is 19008.
        System.arraycopy(zeroPlane, 0, HostPlane, 0, Size);
        if (sessiontype == 4 || sessiontype == 1 || sessiontype == 5) {
            System.arraycopy(zeroPlane, 0, CharAttrHostPlane, 0, Size);
        }
        System.arraycopy(zeroPlane, 0, TextPlane, 0, Size);
        System.arraycopy(zeroPlane, 0, ColorPlane, 0, Size);
        System.arraycopy(zeroPlane, 0, ColorAttributesPlane, 0, Size);
        System.arraycopy(zeroPlane, 0, FieldPlane, 0, Size);
        System.arraycopy(zeroPlane, 0, ExfieldPlane, 0, Size);

        // mark every position as updated
        System.arraycopy(updateInitPlane, 0, UpdatePlane, 0, Size);

        if (DBCSsession) {
            System.arraycopy(zeroPlane, 0, DBCSPlane, 0, Size);
            System.arraycopy(zeroPlane, 0, GridPlane, 0, Size);
            if (sessiontype == 2) {
                System.arraycopy(zeroPlane, 0, NLSPlane, 0, Size);
            }
        } else {
            // Non-DBCS sessions drop GridPlane, so any code that reads it must check for null
            // first, as setToNull does.
            GridPlane = null;
        }
        if (sessiontype == 2) {
            System.arraycopy(zeroPlane, 0, UnicodePlane, 0, Size);
        }
        // Initialize ThaiPlane and HindiPlane
        if (Thaisession || Hindisession) {
            for (int i = 0; i < Size; i++) {
                if (Thaisession) {
                    // Each Thai and Hindi cell is reset to its 1-based column. For example, at 80
                    // columns index 85 gets 6.
                    ThaiPlane[i] = i % this.GetCols() + 1;
                }
                if (Hindisession) {
                    HindiPlane[i] = i % this.GetCols() + 1;
                }
            }
        }

        currSBA = 0x00;
        setCursor();
    }

    public void ringBell(boolean bAudile) {
        if (bAudile && !quietMode) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    protected void errorBeep() {
        session.GetOIA().setDoNotEnter(13, 0);
        goElsewhere = true;
    }

    protected void notSupported() {
        goElsewhere = true;
        session.GetOIA().setDoNotEnter(12, 0);
    }

    /**
     * lockKeyboard() - method to lock the keyboard
     */
    public void lockKeyboard(int reason) {
        locked = true;

        // When the keyboard is locked by TWAIT, the OIA indicator is left alone and only the
        // locked flag is set.
        if (!locked_TWAIT) {
            session.GetOIA().setDoNotEnter(reason, 0);
        }
    }

    /**
     * unlocks the keyboard
     */
    public void unlockKeyboard() {
        locked = false;
        session.GetOIA().clearDoNotEnter();

        // Try to send the buffered data
        if (dataBuffered) {
            try {
                // Replays keystrokes buffered while the keyboard was locked. An error here is
                // swallowed, so the unlock itself always completes.
                SendKeys("");
            } catch (ECLErr dum) {
            }
        }
    }

    /**
     * returns the lock status of the keyboard
     */
    public boolean isKeyboardLocked() {
        return locked;
    }

    /* Reset the insert mode, or unlock the keyboard */
    protected void reset() {
        // Reset first only leaves insert mode. The keyboard is unlocked, with the buffered keys
        // discarded, only when insert mode was already off.
        if (insertMode) {
            insertMode = false;
            session.GetOIA().setMode(18, insertMode);
            return;
        }
        if (!isKeyboardLocked()) {
            return;
        }
        if (dataBuffered) {
            dataBuffered = false;
            keyBuffer = "";
        }
        unlockKeyboard();
    }

    /**
     * Notifies the end of a record. Called from Datastream.
     */
    public void endOfRecord() {
        dispatcher.dispatchEvent(new ECLPSEvent(this, 1));
    }

    protected short[] getBuffer() {
        short[] buffer = new short[1];

        return buffer;
    }

    protected boolean keyDown(int KeyCode, boolean immediate) {
        return false;
    }

    protected void setToNull(int start, int end) {
        for (int i = start; i <= end; i++) {
            TextPlane[i] = '\0';
            HostPlane[i] = '\0';
            if (sessiontype == 4 || sessiontype == 1 || sessiontype == 5) {
                CharAttrHostPlane[i] = '\0';
            }
            UpdatePlane[i] = (char)0x1;
            FieldPlane[i] = '\0';
            if (sessiontype != 2) {
                ColorPlane[i] = '\0';
                ColorAttributesPlane[i] = '\0';
                ExfieldPlane[i] = '\0';
            }
            if (DBCSsession) {
                DBCSPlane[i] = '\0';
                if (sessiontype == 2) {
                    NLSPlane[i] = '\0';
                }
            }
            if (GridPlane != null) {
                GridPlane[i] = '\0';
            }
            if (sessiontype == 2) {
                UnicodePlane[i] = '\0';
            }

        }
    }

    public int GetModel() {
        return Model;
    }

    /********************* Entry Assist APIs ***********************/

    public void setEntryAssistDOCmode(boolean docmode) {
        // NO IMPLEMENTATION
    }

    public void setEntryAssistWordWrap(boolean wordwrap) {
        // NO IMPLEMENTATION
    }

    public void setEntryAssistStartColumn(int startColumn) {
        // NO IMPLEMENTATION
    }

    public void setEntryAssistEndColumn(int endColumn) {
        // NO IMPLEMENTATION
    }

    public void setEntryAssistBellEnabled(boolean bellEnabled) {
        // NO IMPLEMENTATION
    }

    public void setEntryAssistBellColumn(int bellColumn) {
        // NO IMPLEMENTATION
    }

    public void setEntryAssistTabStops(String tabStops) {
        // NO IMPLEMENTATION
    }

    public void setEntryAssistTabStop(int tabStop) {
        //NO IMPLEMENTATION
    }

    /****************** End of Entry Assist APIs ***********************/

    /**
     * Move the cursor one position in the direction of the key, wrapping around the screen.
     */
    protected boolean moveCursor(int key) {
        boolean ret = true;

        if (DBCSsession) {
            switch (key) {
            case UP:
                if (prevcursorSBA != 0) {
                    // Vertical moves in DBCS go back to the column saved before the cursor was
                    // snapped onto the first half of a DBCS character. This keeps the column
                    // steady across rows.
                    if (cursorSBA != prevcursorSBA) {
                        cursorSBA = prevcursorSBA;
                    }
                }
                if (cursorSBA > Columns - 1) {
                    cursorSBA -= Columns;
                } else {
                    // Moving up from the top row wraps to the same column on the bottom row. For
                    // example, 24x80 from col 5 goes to 1840+5.
                    cursorSBA = ((Rows - 1) * Columns) + (cursorSBA % Columns);
                }
                if (IsDBCS2ndChar(cursorSBA)) {
                    prevcursorSBA = cursorSBA;
                    --cursorSBA;
                } else {
                    prevcursorSBA = 0;
                }
                break;

            case DOWN:
                if (prevcursorSBA != 0) {
                    if (cursorSBA != prevcursorSBA) {
                        cursorSBA = prevcursorSBA;
                    }
                }

                if (cursorSBA < ((Rows - 1) * Columns)) {
                    cursorSBA += Columns;
                } else {
                    cursorSBA %= Columns;
                }
                if (IsDBCS2ndChar(cursorSBA)) {
                    prevcursorSBA = cursorSBA;
                    --cursorSBA;
                } else {
                    prevcursorSBA = 0;
                }
                break;

            case LEFT:
                if (cursorSBA > 0) {
                    // Check prev pos is DBCS char
                    if (IsDBCSChar(cursorSBA - 1)) {
                        // Stepping left over a DBCS character moves 2 cells. At position 0 it
                        // wraps to the end of the screen.
                        cursorSBA = ((cursorSBA - 2) + Size) % Size;
                    } else {
                        --cursorSBA;
                    }
                } else {
                    if (IsDBCSChar(Size - 1)) {
                        cursorSBA = ((cursorSBA - 2) + Size) % Size;
                    } else {
                        cursorSBA = (Rows * Columns) - 1;
                    }
                }
                prevcursorSBA = 0;
                break;

            case RIGHT:
                // check if cursor pos is DBCS char
                if (IsDBCSChar(cursorSBA)) {
                    if (cursorSBA < Size - 1) {
                        cursorSBA = (cursorSBA + 2) % Size;
                    } else {
                        // A DBCS character in the last cell wraps to position 1, not 0.
                        cursorSBA = 1;
                    }
                } else {
                    if (cursorSBA < Size - 1) {
                        ++cursorSBA;
                    } else {
                        cursorSBA = 0;
                    }
                }
                prevcursorSBA = 0;
                break;

            default:
                break;
            }
        } else {
            switch (key) {
            case UP:
                if (cursorSBA > Columns - 1) {
                    cursorSBA -= Columns;
                } else {
                    cursorSBA = ((Rows - 1) * Columns) + (cursorSBA % Columns);
                }
                break;

            case DOWN:
                if (cursorSBA < ((Rows - 1) * Columns)) {
                    cursorSBA += Columns;
                } else {
                    cursorSBA %= Columns;
                }
                break;

            case LEFT:
                if (cursorSBA > 0) {
                    --cursorSBA;
                } else {
                    cursorSBA = (Rows * Columns) - 1;
                }
                break;

            case RIGHT:
                if (cursorSBA < (Rows * Columns) - 1) {
                    ++cursorSBA;
                } else {
                    cursorSBA = 0;
                }
                break;

            default:
                break;
            }
        }
        return ret;
    }

    /**
     * Set cursor to specified 'pos', wrapping out-of-range values.
     */
    protected void setCursorPosition(int pos) {
        // Out-of-range positions wrap: below 0 goes to the last cell, and Size or more goes to 0.
        if (pos < 0) {
            cursorSBA = this.Size - 1;
        } else if (pos >= this.Size) {
            cursorSBA = 0;
        } else {
            cursorSBA = pos;
        }
    }

    private void initKeyTables() {
        //create and init the keycode table for Sendkeys of predefined named keys
        int keyCnt = keyMnemonics.length;

        // keyMnemonics and keyValues are parallel arrays and must keep the same length and order.
        // Index i of one maps to index i of the other.
        keyCodes = new Hashtable(keyCnt * 2 + 1);
        for (int i = 0; i < keyCnt; i++) {
            keyCodes.put(keyMnemonics[i], new Integer(keyValues[i]));
        }

        //create and init the table of Sendkeys keys that have no mappings here
        unmappedKeys = new Hashtable(25);
        Object A_SPECIAL_OBJECT = new Object();

        unmappedKeys.put("[altcsr]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[copy]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[copyappend]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[copytable]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[clearrect]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[cut]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[jump]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[unmark]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[markup]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[markdown]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[markleft]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[markright]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[moveup]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[movedown]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[moveleft]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[moveright]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[paste]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[pastenext]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[rule]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[print]", A_SPECIAL_OBJECT);
        unmappedKeys.put("[dbcsinp]", A_SPECIAL_OBJECT);
    }

    public CodePage getCodePage() {
        if (codepage != null) {
            return codepage;
        } else {
            return null;
        }
    }

    public static void setTraceLevel(int level) {

    }

    /**
     * getTraceLevel().
     *
     * This method returns the current trace level.
     */
    public static int getTraceLevel() {
        return traceLevel;
    }

    public void SetNumFieldCheckMode(boolean mode) {
    }

    public void setInsertOffOnAIDKEY(boolean value) {
    }

    public void setAPLKeyboard(boolean value) {
    }

    public boolean isAPLKeyboard() {
        return bAPLKeyboard;
    }

    protected boolean IsNumericField(int position) {
        return false;
    }

    protected boolean IsAlphanumericField(int position) {
        return true;
    }

    /* check if it is DBCS character */
    public boolean IsDBCSChar(int pos) {
        if (!DBCSsession) {
            return false;
        }

        // The top two bits of a DBCSPlane cell give its role: 0xc0 is a first half and 0x80 is a
        // second half. pos is reduced modulo Size so it wraps.
        char result = (char)( DBCSPlane[pos % Size] & 0xc0 );

        if ((result == 0xc0) || (result == 0x80)) {
            return true;
        } else {
            return false;
        }
    }

    /* check if the current postion is 1st char for DBCS */
    protected boolean IsDBCS1stChar(int pos) {
        if (!DBCSsession) {
            return false;
        }

        if ((char)( DBCSPlane[pos % Size] & 0xc0 ) == 0xc0) {
            return true;
        } else {
            return false;
        }
    }

    /* check if the current position is 2nd char for DBCS */
    public boolean IsDBCS2ndChar(int pos) {
        if (!DBCSsession) {
            return false;
        }

        if ((char)( DBCSPlane[pos % Size] & 0xc0 ) == 0x80) {
            return true;
        } else {
            return false;
        }
    }

    /* check if the current position is SI/SO */
    protected boolean IsSOSIChar(int pos) {
        return IsSOChar(pos) || IsSIChar(pos);
    }

    public boolean IsSOChar(int pos) {
        return HostPlane[pos % Size] == 0x0e;
    }

    public boolean IsSIChar(int pos) {
        return HostPlane[pos % Size] == 0x0f;
    }

    public boolean IsFA(int pos) {
        return FieldPlane[pos % Size] != 0x00;
    }

    protected boolean IsSBCSChar(int pos) {
        return (!IsFA(pos) && !IsDBCSChar(pos) && !IsSIChar(pos) && !IsSOChar(pos));
    }

    protected boolean IsDBCSfield() {
        return false;
    }

    protected boolean IsInDBCSSubfield(int pos) {
        return false;
    }

    public void setNVTmode(boolean flag) {
        NVTmode = flag;
    }

    public boolean isNVTmode() {
        return NVTmode;
    }

    protected void screenReverse() {
    }

    protected void applyColumnHead() {
    }

    public boolean isScreenReversed() {
        return false;
    }

    public boolean isRTLScreen() {
        return false;
    }

    public int TypeOfCopyPaste() {
        return 0;
    }

    public void SetPNI(int newPasteNextIndex) {
        pasteNextIndex = newPasteNextIndex;
    }

    public int GetPNI() {
        return pasteNextIndex;
    }

    public void switchToLatinLayer() {
    }

    public void switchToBidiLayer() {
    }

    protected boolean isNLSLayer() {
        return false;
    }

    protected void setTextOrientation(int keychk) {
        System.out.println("Text Orientaion key = " + keychk);
        return;
    }

    protected void setTextType(int keychk) {
        System.out.println("Text Type key = " + keychk);
        return;
    }

    protected void setRoundTrip(int keychk) {
        System.out.println(" setRoundTrip key = " + keychk);
        return;
    }

    protected void setLamAlef(int keychk) {
        System.out.println("LamAlef key = " + keychk);
        return;
    }

    protected void setNumeralShape(int keychk) {
        System.out.println("NumeralShape key = " + keychk);
        return;
    }

    /*************************************
    * DBCS: Handling Dsp SOSI Key:
    * Toggle shift out - shift in character display
    **************************************/
    protected void processDispSOSI() {
        if (DBCSsession) {
            codepage.toggleSOSIDisp();
            fillUpdatePlane();
        }
    }

    /*************************************
    * DBCS: Handling AltView Key:
    * Toggle alternative characters
    **************************************/
    protected void processAltView() {
        if (DBCSsession) {
            codepage.toggleAltView();
            fillUpdatePlane();
        }
    }

    public boolean isVisualTextMode() {
        return false;
    }

    public boolean isSmartOrderingOn() {
        return false;
    }

    public ECLPSBIDIServices GetPSBIDIServices() {
        return null;
    }

    public PSVTBIDIServices GetPSVTBIDIServices() {
        return null;
    }

    public ECLPSTHAIServices GetPSTHAIServices() {
        return null;
    }

    protected void switchToThaiLayer() {
    }

    public ECLPSHindiServices GetPSHindiServices() {
        return null;
    }

    public ECLPSGraphicsServices GetPSGraphicsServices() {
        return null;
    }

    protected void mousePressed(char[] pressedCharacter) {
    }

    /* Marks every position as updated, keeping the 0x200 flag */
    protected void fillUpdatePlane() {
        for (int i = 0; i < Size; i++) {
            // Bit 0x200 is kept while the update bit 0x1 is set.
            if ((UpdatePlane[i] & 0x200) == 0x200) {
                UpdatePlane[i] = (char)0x201;
            } else {
                UpdatePlane[i] = (char)0x1;
            }
        }
    }

    /**
     * Sets the read pending state; buffered keys are sent
     * once a read is pending.
     */

    public void setReadPend(boolean wait) {
        readPending = wait;
        // Try to send the buffered data
        if (dataBuffered && readPending) {
            try {
                // A pending read also replays the buffer, but only when readPending has just been
                // set to true.
                SendKeys("");
            } catch (ECLErr dum) {
            }
        }
    }

    private boolean waitOnOIA(ECLPS ps, long timeout) {
        ECLOIA oia = ps.session.GetOIA();
        boolean returnValue = false;
        int time = 0;

        if (oia.InputInhibited() == 0) {
            returnValue = true;
        } else if (timeout == -1) {
            returnValue = oia.WaitForInput();
        } else {
            returnValue = oia.WaitForInput(timeout);
        }

        return returnValue;
    }

    private boolean waitForNotify(InternalPSNotify psNotify, long timeout, boolean notifyOIA) throws InterruptedException {
        int errCode;
        boolean results = false;

        // The listener is registered and then checked once straight away, so a condition that is
        // already met is not missed before waiting begins.
        psNotify.waitPSActive = true;

        try {
            RegisterPSEvent(psNotify);
            psNotify.NotifyEvent(this);
        }
        catch (ECLErr dum) {
            dum.printStackTrace();
            psNotify.waitPSActive = false;
            errCode = 0;
        }

        try {
            int time = 0;
            long loops = 0;
            long remainder = 0;

            // Only this wait holds the PS lock; the OIA wait below runs without it, so the data
            // stream can update the PS and unlock the keyboard meanwhile.
            synchronized (this) {
                if (timeout == -1) {
                    while (psNotify.waitPSActive) {
                        // The wait goes in 1-second steps so a change to waitPSActive is seen
                        // within a second, even when notify is never called.
                        wait(1000);
                    }
                } else {
                    // For example, a timeout of 2500 is two 1000 ms waits plus one 500 ms wait,
                    // ending early once the condition clears waitPSActive.
                    loops = timeout / 1000;
                    remainder = timeout % 1000;

                    while (loops-- > 0 && psNotify.waitPSActive) {
                        wait(1000);
                    }

                    if (psNotify.waitPSActive && remainder > 0) {
                        wait(remainder);
                    }

                }
            }
        } catch (InterruptedException e) {
            psNotify.waitPSActive = false;
            // The listener is removed before the interrupt is rethrown, so no stale notifier stays
            // attached to the dispatcher.
            UnregisterPSEvent(psNotify);
            if (psNotify.oiaNotify != null && !psNotify.waitCondMet) {
                session.GetOIA().UnregisterOIAEvent(psNotify.oiaNotify);
            }

            throw e;
        }

        UnregisterPSEvent(psNotify);
        if (psNotify.oiaNotify != null && !psNotify.waitCondMet) {
            session.GetOIA().UnregisterOIAEvent(psNotify.oiaNotify);
        }

        if (!psNotify.waitCondMet) {
            results = false;
        } else if (notifyOIA) {
            if (timeout != -1) {
                // 100 ms is taken off the timeout before the OIA wait, without counting the time
                // already spent waiting.
                timeout -= 100;
                if (timeout < 0) {
                    timeout = 0;
                }
            }
            results = waitOnOIA(this, timeout);
        } else {
            results = true;
        }

        psNotify.waitPSActive = false;

        return results;
    }

    /**
     * getFA: returns the closest FA at or before pos on the PS,
     * otherwise the last FA after pos, otherwise 0xc0
     */
    protected int getFA(int pos) {
        int i = 0;

        // The search goes backward from pos to find the field attribute that governs it, then
        // wraps around from the end. 0xc0 is returned when the screen has no field attributes.
        for (i = pos; i >= 0; i--) {
            if (FieldPlane[i] != 0) {
                return (int)FieldPlane[i];
            }
        }
        /* if we're here we look for an FA after pos, wrapping around */
        for (i = Size - 1; i > pos; i--) {
            if (FieldPlane[i] != 0) {
                return (int)FieldPlane[i];
            }
        }

        return 0xc0;
    }

    protected void setCharacterSize(int width, int height) {
        screenWidth = width * Columns;
        screenHeight = height * Rows;
        sx = width;
        sy = height;
    }

    protected void setGraphicsCursor(boolean gc, int encoding) {
    }

    protected int getColumn(int xPixel) {
        return (xPixel / sx) + 1;
    }

    protected int getRow(int yPixel) {
        return (yPixel / sy) + 1;
    }

    public int getSessionType() {
        return sessiontype;
    }

    public iOhioPosition getCursor() {
        return new iOhioPosition(GetCursorRow(), GetCursorCol());
    }

    public void setCursor(iOhioPosition pos) {
        try {
            SetCursorPos(pos.getRow(), pos.getColumn());
        } catch (ECLErr e) {
        }
    }

    public iOhioOIA getOIA() {
        return session.GetOIA();
    }

    public iOhioFields getFields() {
        ECLFieldList retVal = null;

        try {
            retVal = this.GetFieldList(319, 1);
        } catch (ECLErr e) {
        }

        return retVal;
    }

    public int getRows() {
        return Rows;
    }

    public int getColumns() {
        return Columns;
    }

    public String getString() {
        // One extra slot holds GetScreen's null terminator. Only Size chars go into the String.
        char array[] = new char[Size + 1];
        String retVal = null;
        int charlength = 0;

        try {
            charlength = GetScreen(array, Size, 1);
        } catch (ECLErr e) {
        }
        if (charlength > 0) {
            char stringarray[] = new char[Size];

            System.arraycopy(array, 0, stringarray, 0, Size);
            retVal = new String(stringarray);
        }

        return retVal;
    }

    public char[] getData(iOhioPosition corner1, iOhioPosition corner2, int plane) {
        int len = 0;
        char retVal[] = null;

        // map the OHIO plane ids to the PS plane ids
        if (plane == 4) {
            plane = 16;
        } else if (plane == 8) {
            plane = 32;
        }

        if (plane == 1) {
            retVal = new char[Size + 1];
        } else {
            retVal = new char[Size];
        }

        try {
            len = GetScreenRect(retVal, Size, corner1.getRow(), corner1.getColumn(), corner2.getRow(), corner2.getColumn(), plane);
        } catch (ECLErr err) {
        }

        if (plane == 1) {
            char temp[] = new char[Size];

            System.arraycopy(retVal, 0, temp, 0, Size);
            retVal = temp;
        }
        return retVal;
    }

    public iOhioPosition findString(String text, iOhioPosition startpos,
                                    int length,
                                    int searchdirection,
                                    boolean ignoreCase) {
        int result = 0;
        iOhioPosition retVal = null;
        int direction;

        if (searchdirection == 0) { // forward
            direction = 1;
        } else if (searchdirection == 1) { // backward
            direction = 2;
        } else {
            // OHIO direction 0 is forward and 1 is backward. Any other value is rejected.
            throw new IllegalArgumentException(ECLConnection.msgLoader.getRASMsg("ECL0010", "OHIO_DIRECTION", String.valueOf(searchdirection)));
        }

        try {
            result = searchPlane(this.TextPlane, text, this.ConvertRowColToPos(startpos.
                    getRow(), startpos.getColumn()), direction, length, ignoreCase);
        } catch (ECLErr e) {
        }
        if (result != 0) {
            try {
                retVal = new iOhioPosition(ConvertPosToRow(result), ConvertPosToCol(result));
            } catch (ECLErr e) {
            }
        }
        return retVal;
    }

    public void sendKeys(String keys, iOhioPosition position) {
        try {
            this.SendKeys(keys, position.getRow(), position.getColumn());
        } catch (ECLErr err) {
        }
    }

    public void sendAid(int AID) {
    }

    public void setString(String text, iOhioPosition position) {
        try {
            this.SetString(text, position.getRow(), position.getColumn());
        } catch (ECLErr e) {
        }
    }

    public void addScreenListener(iOhioScreenListener screenListener) {
    }

    public void removeScreenListener(iOhioScreenListener screenListener) {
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

    public void SetCursorVisible(boolean value) {
        bCursorVisible = value;
    }

    public boolean GetCursorVisible() {
        return bCursorVisible;
    }

    /**
     * returns true if this is a PS Graphics screen
     */
    protected boolean GetGraphicsOnPS() {
        return false;
    }

    protected boolean programmableMouseButtonExists() {
        return false;
    }

    protected boolean mouseClicked(int x, int y, int modifiers, int clickCount) throws ECLErr {
        // default action -- move cursor to clicked
        SetCursorPos(getRow(y), getColumn(x));
        return true;
    }

    protected boolean mousePressed(int x, int y, int modifiers) throws ECLErr {
        return false;
    }

    protected boolean mouseDragged(int x, int y, int modifiers, boolean first, boolean last) throws ECLErr {
        return false;
    }

    protected boolean mouseReleased(int x, int y, int modifiers) throws ECLErr {
        return false;
    }

    /**
     * Returns true if ClearEvent is suppressed, false otherwise.
     */
    public boolean IsSuppressClearEvent() {
        return suppressClearEvent;
    }

    /**
     * Sets whether ClearEvent is suppressed.
     */
    public void SetSuppressClearEvent(boolean suppress) {
        suppressClearEvent = suppress;
    }

    /**
     * Retrieves the visible state of the cursor.
     *
     */
    public boolean getShowCursor() {
        if (isHistoryEnabled()) {
            return (historyViewPos == 0) && showCursor && isCursorPageVisible();
        } else {
            return showCursor;
        }
    }

    /**
     *  Sets the cursor visibility.
     *
     * @param show true to show the cursor,
     *            false to hide it
     */
    public void setShowCursor(boolean show) {
        showCursor = show;
    }

    /**
     * Returns true if history is supported or false otherwise
     *
     * @return boolean
     */
    public boolean isHistoryEnabled() {
        if (historySize > 0) {
            return true;
        } else {
            return false;
        }
    }

    // returns the number of history rows stored in the circular history
    // buffer
    public int getHistoryRows() {
        int row = 0;

        if (historybWrap) {
            // Rows are fixed at 134 chars. Before wrapping, only the rows up to historyCurrent are
            // counted.
            row = historySize / HISTORY_MAX_COLUMNS;
        } else {
            row = historyCurrent / HISTORY_MAX_COLUMNS;
        }

        return row;
    }

    /**
     * Sets the view position in the terminal window.
     * The values can range from a negative number being the number of history rows to show
     * above the screen, to 0, for the current view.
     *
     * @param viewpos the position
     */
    public void setHistoryViewPos(int viewpos) {
        historyViewPos = viewpos;
    }

    public int getHistoryViewPos() {
        return historyViewPos;
    }

    /**
     * Maps a logical screen position to the history buffer.
     * A result >= 0 is an index into the history planes,
     * a negative result r stands for index (-r - 1) in the current planes.
     */
    public int getHistoryPosFromLogicalPos(int pos) {

        int historyRows = 0;
        int logicalRow = 0;
        int logicalCol = 0;
        int historyPos = 0;

        historyRows = historySize / HISTORY_MAX_COLUMNS;

        // The current view is shifted by historyViewPos rows. A negative logicalRow lies in
        // history and a row of 0 or more lies on the live screen.
        logicalRow = (pos / Columns) + historyViewPos;
        // This equals pos % Columns. For example, with 80 columns pos 165 gives row 2, col 5.
        logicalCol = pos - (Columns * (pos / Columns));

        if (logicalRow < 0) {
            logicalRow *= -1;

            if (historybWrap) {
                int historyTestRow = (historyCurrent) / HISTORY_MAX_COLUMNS;

                if (historyTestRow >= logicalRow) {
                    // History rows are HISTORY_MAX_COLUMNS (134) chars wide whatever the screen
                    // width is. Two rows above, col 5, with historyCurrent=1340, maps to
                    // 1340-268+5=1077.
                    historyPos = historyCurrent - (logicalRow * HISTORY_MAX_COLUMNS) + logicalCol;
                } else {
                    // Once the buffer has wrapped, rows earlier than historyCurrent are counted
                    // back from the end of the buffer. The end is historySize rounded down to
                    // whole 134-char rows.
                    historyPos = (historyRows * HISTORY_MAX_COLUMNS) - ((logicalRow - historyTestRow) * HISTORY_MAX_COLUMNS) + logicalCol;
                }
            } else {
                historyPos = (historyCurrent) - (logicalRow * HISTORY_MAX_COLUMNS) + logicalCol;
            }

        } else {
            // Live positions are encoded as -(index)-1, so index 0 becomes -1 and cannot clash
            // with history index 0. getCharFromPlane reverses this with (r+1)*-1.
            historyPos = ( (logicalRow * Columns) + logicalCol ) * -1 - 1;
        }
        return historyPos;
    }

    protected char getCharFromPlane(char plane[], char historyplane[], int pos) {

        char retval = 0;
        int historyPos = 0;

        if (isHistoryEnabled() && historyViewPos < 0) {
            // the view is scrolled into the history
            historyPos = getHistoryPosFromLogicalPos(pos);
            if (historyPos >= 0) {
                retval = historyplane[historyPos];
            } else {
                // Decodes the negative encoding. For example, r=-6 gives live index 5.
                retval = plane[(historyPos + 1) * -1];
            }
        } else {
            retval = plane[pos];
        }
        return retval;
    }

    /**
     * Resets the history settings.
     */
    public void initHistoryWindow() {
        historySize = 0;
        historyTop = 0;
        historyCurrent = 0;

        historyViewPos = 0;
        historybWrap = false;
    }

    public int getCurrentPage() {
        return -1;
    }

    protected boolean isCursorPageVisible()
    {
        return true;
    }

    protected boolean processWordTab(boolean forward) {
        int cursorPos = this.get1stCharPosition(this.cursorSBA, forward);

        if (cursorPos >= 0) {
            this.cursorSBA = cursorPos;
        }

        return true;
    }

    protected int get1stCharPosition(int start, boolean forward) {
        int cursorPos = start;
        int i = 0;
        int total = this.Rows * this.Columns;
        int pos = 0;

        // At most one full pass of the screen is made, so the result is -1 when no cell starts a
        // word.
        for (i = 0; i < total; i++) {
            if (forward) {
                pos = this.getNextPosition(cursorPos);
            } else {
                pos = this.getPreviousPosition(cursorPos);
            }
            cursorPos = pos;

            if (this.is1stCharacter(cursorPos)) {
                return cursorPos;
            }
        }

        return -1;
    }

    /* true if the position holds the first character of a word */
    protected boolean is1stCharacter(int cursorPosition) {

        if (this.IsSOSIChar(cursorPosition)) {
            return false;
        }
        if (this.DBCSsession & this.IsDBCSChar(cursorPosition)) {
            if (this.IsDBCS1stChar(cursorPosition)) {
                return true;
            } else {
                return false;
            }
        }
        //if this position is empty or space, there is no need to perform any further checks
        if (this.isDisplayedAsSpace(cursorPosition)) {
            return false;
        }
        if (this.isFirstPositionInArea(cursorPosition)) {
            return true;
        }
        // a word starts after a space or a shift-in
        if (this.isDisplayedAsSpace(this.getPreviousPosition(cursorPosition))) {
            return true;
        }
        if (this.IsSIChar(this.getPreviousPosition(cursorPosition))) {
            return true;
        }
        return false;
    }

    protected int getNextPosition(int cursorPosition) {
        if (cursorPosition < this.Rows * this.Columns - 1) {
            return cursorPosition + 1;
        } else {
            return 0;
        }
    }

    protected int getNextPositionInField(int cursorPosition) {
        return this.getNextPosition(cursorPosition);
    }

    public boolean islocked_TWAIT() {
        return locked_TWAIT;
    }

    public boolean islocked_SYSLOCK() {
        return locked_SYSLOCK;
    }

    protected int getPreviousPosition(int cursorPosition) {
        if (cursorPosition > 0) {
            return cursorPosition - 1;
        } else {
            return (this.Rows * this.Columns) - 1;
        }
    }

    protected boolean isFirstPositionInArea(int cursorPosition) {
        if (cursorPosition == 0) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isDisplayedAsSpace(int cursorPosition) {
        if ((TextPlane[cursorPosition] == 0x0) || (TextPlane[cursorPosition] == 0x20)) {
            return true;
        } else {
            return false;
        }
    }

    protected int getDeleteCharacters(int p1, int p2, int weird) {
        //p1 - current cursor
        //p2 - last position
        int posNumberToDelete = weird;
        // A negative distance, or a cursor on a blank, returns the caller's default count without
        // scanning.
        int charsInBetween = p2 - p1;

        if (charsInBetween < 0) {
            return posNumberToDelete;
        }
        if (this.isDisplayedAsSpace(p1))
        {
            return posNumberToDelete;
        }

        boolean isFirstChar = this.is1stCharacter(this.cursorSBA);

        int currPos = p1;
        boolean blankReached = false;
        int blanksFound = 0;

        int i = 1;
        while (i <= charsInBetween) {
            currPos = this.getNextPositionInField(currPos);
            if (currPos == -1) {
                break;
            }
            if (DBCSsession && (this.IsSOSIChar(currPos) || this.IsDBCS1stChar(currPos))) {
                break;
            }

            if (this.isDisplayedAsSpace(currPos)) {
                blanksFound++;
                if (!isFirstChar) {
                    return i;
                }
                blankReached = true;
            } else {
                blanksFound = 0;
            }
            if (blankReached && !this.isDisplayedAsSpace(currPos)) {
                break;
            }
            if (currPos == p2) {
                // count up to the last position, without trailing blanks
                i = i + 1 - blanksFound;
                if (i < 0) {
                    i = weird;
                }
                break;
            }
            i++;
        }
        return i;
    }

    public void setIsScreenReversed() {
    }

    /**
     * set copy as table mode, performs table copy when true
     */
    public void SetCopyAsTable(boolean copyAsTable) {
        this.copyAsTable = copyAsTable;

    }

    /**
     * to find out if we are in copy as table mode
     */
    public boolean IsCopyAsTable() {
        return this.copyAsTable;
    }

    public int copying_reorder(char textbuffer[], int length) {
        return length;
    }

    public String copying_reorder(String text) {
        char textbuffer[] = text.toCharArray();
        char newbuffer[] = new char[(text.length() * 2) + 1];

        System.arraycopy(textbuffer, 0, newbuffer, 0, textbuffer.length);
        int len = copying_reorder(newbuffer, text.length());

        String newtext = new String(newbuffer, 0, len);

        return newtext;
    }

    public void SetReverseTableColumns(boolean on) {
        reverseTableColumns = on;
    }

    public boolean IsReverseTableColumns() {
        return reverseTableColumns;
    }

    public boolean WhetherReverseTableColumns() {
        if (this.isRTLScreen()) {

            return !reverseTableColumns;
        } else {

            return reverseTableColumns;
        }

    }

    protected boolean canCursorMoveByMouse(int pos_x, int pos_y) {
        return true;
    }

    public void setPrivateUnicodes() {
        Dup_Function_value = 0xf8d3;
        FieldMark_Function_value = 0xf8d2;
    }

    public boolean isUnicodeField() {
        return false;
    }

    public boolean isUnicodeField(int index) {
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The checked ECLErr is rethrown through the generic cast, so StartMacro can raise it
        // without declaring it.
        throw (T) thrown;
    }

    static {
        // The templates are filled once, with 0 and with 1 for "updated". clearScreen copies from
        // them instead of looping over each plane.
        for (int i = 32767; i >= 0; i--) {
            zeroPlane[i] = (char)0;
            updateInitPlane[i] = (char)1;
        }
    }

    // SendKeys keywords and their key codes, by index
    private final static String keyMnemonics[] = {
            "[attn]",
            "[backspace]",
            "[backtab]",
            "[clear]",
            "[down]",
            "[left]",
            "[right]",
            "[up]",
            "[delete]",
            "[enter]",
            "[tab]",
            "[eof]",
            "[eraseeof]",
            "[erasefld]",
            "[erinp]",
            "[pf1]",
            "[pf2]",
            "[pf3]",
            "[pf4]",
            "[pf5]",
            "[pf6]",
            "[pf7]",
            "[pf8]",
            "[pf9]",
            "[pf10]",
            "[pf11]",
            "[pf12]",
            "[pf13]",
            "[pf14]",
            "[pf15]",
            "[pf16]",
            "[pf17]",
            "[pf18]",
            "[pf19]",
            "[pf20]",
            "[pf21]",
            "[pf22]",
            "[pf23]",
            "[pf24]",
            "[newline]",
            "[pa1]",
            "[pa2]",
            "[pa3]",
            "[pagedn]",
            "[pageup]",
            "[sysreq]",
            "[wordleft]",
            "[wordright]",
            "[backtabword]",
            "[tabword]",
            "[previousword]",
            "[nextword]",
            "[deleteword]",
            "[insert]",
            "[home]",
            "[keypad0]",
            "[keypad1]",
            "[keypad2]",
            "[keypad3]",
            "[keypad4]",
            "[keypad5]",
            "[keypad6]",
            "[keypad7]",
            "[keypad8]",
            "[keypad9]",
            "[keypad.]",
            "[keypadenter]",
            "[keypad,]",
            "[keypad-]",
            "[reset]",
            "[dup]",
            "[fieldmark]",
            "[fldext]",
            "[field+]",
            "[field-]",
            "[test]",
            "[help]",
            "[bof]",
            "[cursel]",
            "[+cr]",
            "[dspsosi]",
            "[altview]",
            "[prtestpage]",
            "[cancelpjob]",
            "[formfeed]",
            "[retryprint]",
            "[continue]",
            "[printhost]",
            "[screenrev]",
            "[latinlayer]",
            "[bidilayer]",
            "[base]",
            "[close]",
            "[fldrev]",
            "[autorev]",
            "[push]",
            "[endpush]",
            "[autopush]",
            "[csd]",
            "[final]",
            "[initial]",
            "[middle]",
            "[isolated]",
            "[fieldshape]",
            "[fieldbase]",
            "[textl2r]",
            "[textr2l]",
            "[roundtripon]",
            "[roundtripoff]",
            "[textvisual]",
            "[textlogical]",
            "[numnominal]",
            "[numnational]",
            "[numcontext]",
            "[textvisualdisp]",
            "[textlogicaldisp]",
            "[numnominaldisp]",
            "[numnationaldisp]",
            "[numcontextdisp]",
            "[bidimodeon]",
            "[bidimodeoff]",
            "[cursorrev]",
            "[toggleheb]",
            "[columnhead]",
            "[smartorderon]",
            "[smartorderoff]",
            "[thailayer]",
            "[hindilayer]",
            "[vtprintconvert]",
            "[Spf1]",
            "[Spf2]",
            "[Spf3]",
            "[Spf4]",
            "[Spf5]",
            "[Spf6]",
            "[Spf7]",
            "[Spf8]",
            "[Spf9]",
            "[Spf10]",
            "[Spf11]",
            "[Spf12]",
            "[Spf13]",
            "[Spf14]",
            "[Spf15]",
            "[Spf16]",
            "[Spf17]",
            "[Spf18]",
            "[Spf19]",
            "[Spf20]",
            "[OICR]",
            "[MSR]",
            "[docmode]",
            "[wordwrap]",
    };

    private final static int keyValues[] = {
            Attn_Key,
            Backspace_Key,
            Backtab_Key,
            Esc_Key,
            DOWN,
            LEFT,
            RIGHT,
            UP,
            Delete_Key,
            Enter_Key,
            Tab_Key,
            END,
            ErEOF_Key,
            EraseField_Key,
            ErInp_Key,
            F1,
            F2,
            F3,
            F4,
            F5,
            F6,
            F7,
            F8,
            F9,
            F10,
            F11,
            F12,
            F13,
            F14,
            F15,
            F16,
            F17,
            F18,
            F19,
            F20,
            F21,
            F22,
            F23,
            F24,
            Newline_Key,
            PA1_Key,
            PA2_Key,
            PA3_Key,
            PGDN,
            PGUP,
            SysReq_Key,
            PrevWord_Key,
            NextWord_Key,
            PrevWord_Key,
            NextWord_Key,
            PrevWordInField_Key,
            NextWordInField_Key,
            DeleteWord_Key,
            Insert_Key,
            HOME,
            Keypad0_Key,
            Keypad1_Key,
            Keypad2_Key,
            Keypad3_Key,
            Keypad4_Key,
            Keypad5_Key,
            Keypad6_Key,
            Keypad7_Key,
            Keypad8_Key,
            Keypad9_Key,
            KeypadDot_Key,
            KeypadEnter_Key,
            KeypadComma_Key,
            KeypadMinus_Key,
            Reset_Key,
            Dup_Key,
            FldMark_Key,
            FldExit_Key,
            FldPlus_Key,
            FldMinus_Key,
            TestReq_Key,
            Help_Key,
            BeginFld_Key,
            CurSel_Key,
            GrCursor_Key,
            DispSOSI_Key,
            AltView_Key,
            PrTestPage_Key,
            CancelPJob_Key,
            FormFeed_Key,
            RetryPrint_Key,
            ContinuePJob_Key,
            HostPrint_Key,
            ScreenRev_Key,
            LatinLayer_Key,
            BidiLayer_Key,
            Base_Key,
            Close_Key,
            FldRev_Key,
            AutoRev_Key,
            Push_Key,
            EndPush_Key,
            AutoPush_Key,
            Csd_Key,
            Final_Key,
            Initial_Key,
            Middle_Key,
            Isolated_Key,
            FldShape_Key,
            FldBase_Key,
            TxtOrL2R_Key,
            TxtOrR2L_Key,
            RoundTripON_Key,
            RoundTripOFF_Key,
            TxtVisual_Key,
            TxtLogical_Key,
            NumNominal_Key,
            NumNational_Key,
            NumContext_Key,
            TxtVisualDisp_Key,
            TxtLogicalDisp_Key,
            NumNominalDisp_Key,
            NumNationalDisp_Key,
            NumContextDisp_Key,
            BIDIModeOn_Key,
            BIDIModeOff_Key,
            CursorDirection_Key,
            ToggleHeb_Key,
            ColumnHead_Key,
            SmartOrderingOn_Key,
            SmartOrderingOff_Key,
            ThaiLayer_Key,
            HindiLayer_Key,
            VTPrintConvert_Key,
            Shift_F1_Key,
            Shift_F2_Key,
            Shift_F3_Key,
            Shift_F4_Key,
            Shift_F5_Key,
            Shift_F6_Key,
            Shift_F7_Key,
            Shift_F8_Key,
            Shift_F9_Key,
            Shift_F10_Key,
            Shift_F11_Key,
            Shift_F12_Key,
            Shift_F13_Key,
            Shift_F14_Key,
            Shift_F15_Key,
            Shift_F16_Key,
            Shift_F17_Key,
            Shift_F18_Key,
            Shift_F19_Key,
            Shift_F20_Key,
            OICR_Function,
            MSR_Function,
            DocMode_Key,
            WordWrap_Key,
    };

    // key names reported by GetSendKeyMnemonics
    private String commonMnemonics[] = {
            "[pf1]",
            "[pf2]",
            "[pf3]",
            "[pf4]",
            "[pf5]",
            "[pf6]",
            "[pf7]",
            "[pf8]",
            "[pf9]",
            "[pf10]",
            "[pf11]",
            "[pf12]",
            "[pf13]",
            "[pf14]",
            "[pf15]",
            "[pf16]",
            "[pf17]",
            "[pf18]",
            "[pf19]",
            "[pf20]",
            "[pf21]",
            "[pf22]",
            "[pf23]",
            "[pf24]",
            "[altcsr]",
            "[backspace]",
            "[clear]",
            "[copy]",
            "[down]",
            "[left]",
            "[right]",
            "[up]",
            "[delete]",
            "[eof]",
            "[enter]",
            "[home]",
            "[insert]",
            "[jump]",
            "[markdown]",
            "[markleft]",
            "[markright]",
            "[markup]",
            "[movedown]",
            "[moveleft]",
            "[moveright]",
            "[moveup]",
            "[pagedn]",
            "[pageup]",
            "[paste]",
            "[print]",
            "[reset]",
            "[rule]",
            "[tab]",
            "[unmark]",
            "[enterreset]",
    };

    private String controlMnemonics[] = {
            "[newline]",
            "[pa1]",
            "[pa2]",
            "[pa3]",
            "[sysreq]",
            "[backtab]",
            "[attn]",
            "[cut]",
            "[dup]",
            "[erasefld]",
            "[eraseeof]",
            "[erinp]",
    };

    private String fieldMnemonics[] = {
            "[fieldmark]",
            "[field-]",
            "[field+]",
    };

    private String bofMnemonics[] = {
            "[bof]",
    };

    private String crMnemonics[] = {
            "[+cr]",
    };

    private String hostMnemonics[] = {
            "[fldext]",
            "[help]",
            "[printhost]",
            "[test]",
    };

    private String spfMnemonics[] = {
            "[Spf1]",
            "[Spf2]",
            "[Spf3]",
            "[Spf4]",
            "[Spf5]",
            "[Spf6]",
            "[Spf7]",
            "[Spf8]",
            "[Spf9]",
            "[Spf10]",
            "[Spf11]",
            "[Spf12]",
            "[Spf13]",
            "[Spf14]",
            "[Spf15]",
            "[Spf16]",
            "[Spf17]",
            "[Spf18]",
            "[Spf19]",
            "[Spf20]",
    };

    private String bidiMnemonics[] = {
            "[autopush]",
            "[autorev]",
            "[csd]",
            "[endpush]",
            "[fieldbase]",
            "[fieldshape]",
            "[final]",
            "[initial]",
            "[isolated]",
            "[middle]",
            "[push]",
            "[fldrev]",
            "[bidilayer]",
            "[screenrev]",
            "[latinlayer]",

    };

    private String dbcsMnemonics[] = {
            "[altview]",
            "[dspsosi]"
    };

    private String bidiSessionMnemonics[] = {
            "[close]",
            "[base]",
    };

    private String thaiMnemonics[] = {
            "[thailayer]",
            "[latinlayer]"
    };

    private String hindiMnemonics[] = {
            "[hindilayer]",
            "[latinlayer]"
    };

    private boolean copyAsTable = false;
    private boolean reverseTableColumns = false;


/*
 * A "PS Notify" class so you can WaitForScreen() and such.
 * This is for internal use only by ECLPS and others classes in this package.
 */

static class InternalPSNotify implements ECLPSNotify {
	private final int TYPE_SCREEN_MATCH = 1;
	private final int TYPE_CHAR_AT = 2;
	private final int TYPE_TEXT_AT = 3;
	private final int TYPE_TEXT_IN_RECT = 4;
	private final int TYPE_CURSOR = 5;

	public boolean waitCondMet;
	public boolean waitPSActive;
	private ECLScreenDesc desc;
	private ECLPS ps;
	private boolean waitForMatch;
	private int row;
	private int col;
	private String text;
	private char ch;
	private int attribute;
	private int cursorRow;
	private int cursorCol;
	private int endRow;
	private int endCol;
	private boolean caseSensitive;
	private int type;
	private final ECLPS parent;

    private OIANotify oiaNotify;

	//Waiting for a screen match
	public InternalPSNotify(ECLPS parent, ECLPS psSess, ECLScreenDesc screenDesc, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		desc = screenDesc;
		ps = psSess;
		waitForMatch = wfMatch;
		type = TYPE_SCREEN_MATCH;

        // Only a screen-match wait listens to OIA events, since a match can depend on OIA state.
        // This constructor registers the listener. checkIt removes it once the condition is
        // met, and waitForNotify removes it when the wait ends any other way.
        oiaNotify = new OIANotify(this);
        ps.session.GetOIA().RegisterOIAEvent(oiaNotify);
	}
	
    //Waiting for a single character
	public InternalPSNotify(ECLPS parent, ECLPS psSess, int r, int c, char cc, int a, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		ps = psSess;
		row = r;
		col = c;
		ch = cc;
		attribute = a;
		waitForMatch = wfMatch;
		type = TYPE_CHAR_AT;
	}

	//Text located at a specific row/col
	public InternalPSNotify(ECLPS parent, ECLPS psSess, String string, int r, int c, boolean caseSens, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		ps = psSess;
		text = string;
		row = r;
		col = c;
		caseSensitive = caseSens;
		waitForMatch = wfMatch;
		type = TYPE_TEXT_AT;
	}

	//Text located within a rectangle
	public InternalPSNotify(ECLPS parent, ECLPS psSess, String string, int r1, int c1, int r2, int c2, boolean caseSens, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		ps = psSess;
		text = string;
		row = r1;
		col = c1;
		endRow = r2;
		endCol = c2;
		caseSensitive = caseSens;
		waitForMatch = wfMatch;
		type = TYPE_TEXT_IN_RECT;
	}

	//Waiting for a cursor position
	public InternalPSNotify(ECLPS parent, ECLPS psSess, int r, int c, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		ps = psSess;
		cursorRow = r;
		cursorCol = c;
		waitForMatch = wfMatch;
		type = TYPE_CURSOR;
	}
	 
	public void checkIt() {
		// Lock order is first the PS, then this notifier. Other code that takes both locks must
		// use the same order to avoid deadlock.
		synchronized (ps) {
            synchronized (this) {
				try {
					boolean compareRc;
					boolean isMatch;
					switch (type) {
						case TYPE_SCREEN_MATCH:
							isMatch = ECLScreenReco.IsMatch(ps, desc);
							// waitForMatch=false waits for the screen to stop matching. The other
							// types follow the same rule.
							if ((waitForMatch == true) && (isMatch == true)) {
								waitCondMet = true;
								waitPSActive = false;

                                // The OIA listener is removed here on success. If the wait ends
                                // any other way, waitForNotify removes it.
                                ps.session.GetOIA().UnregisterOIAEvent(oiaNotify);
								
							}
							else if ((waitForMatch == false) && (isMatch == false)) {
								waitCondMet = true;
								waitPSActive = false;

                                ps.session.GetOIA().UnregisterOIAEvent(oiaNotify);
							}
							break;

						case TYPE_CHAR_AT:
							char[] chr1 = new char[1];
							// Reads one character at row and col. The attribute value is passed
							// through as given.
							ps.GetScreen(chr1, 1, row, col,1, attribute);
							char chr = chr1[0];
							if ((waitForMatch == true) && (chr == ch)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							else if ((waitForMatch == false) && (chr != ch)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							break;

						case TYPE_TEXT_AT:
							compareRc = ECLScreenReco.compareTextAt(ps, text, row, col, caseSensitive);
							if ((waitForMatch == true) && (compareRc == true)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							else if ((waitForMatch == false) && (compareRc == false)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							break;

						case TYPE_TEXT_IN_RECT:
							compareRc = ECLScreenReco.compareTextInRect(ps, text, row, col, endRow, endCol, caseSensitive);
							if ((waitForMatch == true) && (compareRc == true)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							else if ((waitForMatch == false) && (compareRc == false)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							break;

						case TYPE_CURSOR:
							// Matching needs both row and column to be equal. Waiting for no match
							// is satisfied when either one differs.
							if ((waitForMatch == true) && (cursorRow == ps.GetCursorRow()) && (cursorCol == ps.GetCursorCol())) {
								waitCondMet = true;
								waitPSActive = false;
							}
							else if ((waitForMatch == false) && ((cursorRow != ps.GetCursorRow()) || (cursorCol != ps.GetCursorCol()))) {
								waitCondMet = true;
								waitPSActive = false;
							}
							break;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////
	// ECLPSNotify interface
	public void NotifyEvent(ECLPS eclPS) {
		if (eclPS != ps)
			return;
		// Skips the check once the condition has been met, which avoids extra screen reads.
		if (waitCondMet == false)
			checkIt();
	}

	public void NotifyStop(ECLPS eclPS, int reason) {
		if (eclPS != ps)
			return;
	}

	public void NotifyError(ECLPS eclPS, ECLErr error) {
		if (eclPS != ps)
			return;
		// Leaves waitCondMet false, so the waiter sees a failure and not a match.
		error.printStackTrace();

		// Break out of wait..
		waitPSActive = false;
	}

/*
 * OIA notify class for the OIA notification listener.
 */
static class OIANotify implements ECLOIANotifyEx {

	private final InternalPSNotify parent;

	OIANotify(InternalPSNotify parent) {
		this.parent = parent;
	}
	public void NotifyEvent(ECLOIA eclOIA, long newState, long changedMask, String data)
	{
		// Any OIA change re-checks the parent's PS condition, whatever bits changed.
		parent.checkIt();
	}

	// For OHIO.
	public void NotifyEvent(ECLOIA eclOIA, int newState, int changedMask, String data) {
		NotifyEvent(eclOIA,(long) newState,(long) changedMask, data);
	}

	public void NotifyStop(ECLOIA eclOIA, int reason)
	{
	}

	public void NotifyError(ECLOIA eclOIA, ECLErr error)
	{
		// Unlike the PS error handler, this does not stop the wait.
		error.printStackTrace();
	}
}
}
}
