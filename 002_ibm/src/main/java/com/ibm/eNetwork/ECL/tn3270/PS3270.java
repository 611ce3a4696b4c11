package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSGraphicsServices;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.PkgCapability;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;
import com.ibm.eNetwork.ECL.ECLErr;

public class PS3270 extends ECLPS
{
   protected static final short AID_NONE    = 96;
   protected static final short AID_RP      = 97;
   protected static final short AID_CLEAR   = 109;
   protected static final short AID_SYSREQ  = 240;
   protected static final short AID_ENTER   = 0x7d;
   protected static final short AID_PA1     = 108;
   protected static final short AID_PA2     = 110;
   protected static final short AID_PA3     = 107;
   protected static final short AID_PF1     = 241;
   protected static final short AID_PF2     = 242;
   protected static final short AID_PF3     = 243;
   protected static final short AID_PF4     = 244;
   protected static final short AID_PF5     = 245;
   protected static final short AID_PF6     = 246;
   protected static final short AID_PF7     = 247;
   protected static final short AID_PF8     = 248;
   protected static final short AID_PF9     = 249;
   protected static final short AID_PF10    = 122;
   protected static final short AID_PF11    = 123;
   protected static final short AID_PF12    = 124;
   protected static final short AID_PF13    = 193;
   protected static final short AID_PF14    = 194;
   protected static final short AID_PF15    = 195;
   protected static final short AID_PF16    = 196;
   protected static final short AID_PF17    = 197;
   protected static final short AID_PF18    = 198;
   protected static final short AID_PF19    = 199;
   protected static final short AID_PF20    = 200;
   protected static final short AID_PF21    = 201;
   protected static final short AID_PF22    = 74;
   protected static final short AID_PF23    = 75;
   protected static final short AID_PF24    = 76;
   protected static final short AID_CRSEL   = 126;
   protected static final short AID_OICR    = 230;
   protected static final short AID_MSR     = 231;

   protected static final int CHAR_ALL = 0; // standard appearance attributes

   // for extended attributes
   protected static final int F_ATTR  = 0xc0;
   protected static final int F_VALID = 0xc1;
   protected static final int F_OUTL  = 0xc2;
   protected static final int HILITE  = 0x41;
   protected static final int FG      = 0x42;
   protected static final int CHARSET = 0x43;
   protected static final int BG      = 0x45;
   protected static final int TRANS   = 0x46;
   protected static final int SOSICRT = 0xfe;

   protected static final short CHAR_MASK = (short) 0xc0;
   protected static final short CHAR_F1   = (short) 0x80;
   protected static final short CHAR_F8   = (short) 0x40;
   protected static final short CHAR_F0   =        0x00;

   protected static final short HI_MASK    = (short) 0x30;
   protected static final short HI_BLINK   = (short) 0x10;
   protected static final short HI_REVERSE = (short) 0x20;
   protected static final short HI_UNDER   = (short) 0x30;
   protected static final short HI_DEFAULT =        0x00;

   protected static final short TRANS_MASK = (short) 0x08;
   protected static final short TRANS_OPAQUE = (short) 0x08;
   protected static final short TRANS_NOT_OPAQUE =     0x00;

   protected static final short EXT_MASK        = (short) 0x07;
   protected static final short BACKCOLOUR_MASK = (short) 0x700;

   
   public static final short dsColorMap[] = 
   {
      0xf0, 0xf1, 0xf4, 0xf5, 0xf2, 0xf3, 0, 0xf7,
      0, 0, 0, 0, 0, 0, 0xf6
   };

   private static final short[] attributeCodes = { 0xd, 0x4, 0x7, 0x6, 0x5, 
      0x8, 0xa, 0x9 };
   private boolean flagA;
   private boolean flagB;
   private boolean flagC;
   private boolean flagD;
   private boolean flagE;

   private char lastInputChar = 0;
   private char pendingChar = 0;
   private char savedChar = 0;
   private short savedCode = 0;
   private short savedPosition;
   private short[] extendedPlane;
   private char[] fieldPlane;
   private char[] colorPlane;

   private char bidiChar = 0;
   int planeSize;

   protected boolean fieldAttributePresent;
   private boolean flagG;
   protected boolean fieldChanged;
   private boolean flagH;
   private boolean flagI = false;
   private boolean flagJ = false;
   private boolean flagK = false;
   private boolean flagL = false;
   private boolean flagM = false;
   private boolean graphics;
   ECLPSGraphicsServices graphicsServices;
   Class graphicsClass;
   private boolean flagN = false;
   private boolean flagO = false;

   private boolean graphicsCursorForced = false;
   private int graphicsEscapeCount = 0;
   private boolean graphicsEscapeTableUsed = false;

   public boolean entryAssist_DOCmode;
   public boolean entryAssist_wordWrap;
   public boolean entryAssist_bellEnabled;
   public int entryAssist_startColumn;
   public int entryAssist_endColumn;
   public int entryAssist_bellColumn;
   public int entryAssist_tabstop;
   public String entryAssist_tabstops;
   public Vector tabstop = new Vector();
   public boolean stopPasting = false;
   public boolean entryAssist_generatedCursorMove;
   public int entryAssist_generatedCursorLocation;
   public boolean entryAssist_generatedNewLine;
   public int entryAssist_generatedNewLineOriginalCursorLocation;
   public int entryAssist_generatedNewLineNewCursorLocation;
   public boolean entryAssist_generatedDBCSSOSI;
   public boolean entryAssist_remainSpotIncludeDBCS_SI;
   public char currInputChar;

   public PS3270(ECLSession session)
   {
      super(session);
      initializeDataStream(session);
      this.session.setDS(aDS);

      // check to see if the numfieldlock property is set as true or false.  If it is there but set to false,
      // then the behavior is the same as when it wasn't there at all.
      if (Boolean.valueOf(this.session.getProperties().getProperty("numericFieldLock")).booleanValue())
         SetNumFieldCheckMode(true);

      if (Boolean.valueOf(this.session.getProperties().getProperty("InsertOffOnAIDKEY")).booleanValue())
         setInsertOffOnAIDKEY(true);

      // entryAssist properties
      String property;

      // enable DOC mode
      property = this.session.getProperties().getProperty("EntryAssist_DOCmode");
      if (property != null)
      {
         entryAssist_DOCmode = Boolean.valueOf(property).booleanValue();
      }
      else
      {
         entryAssist_DOCmode = false;  // DOC mode disabled by default
      }
      this.session.GetOIA().setMode(23, entryAssist_DOCmode);

      // enable DOC word wrap
      property = this.session.getProperties().getProperty("EntryAssist_DOCwordWrap");
      if (property != null)
      {
         entryAssist_wordWrap = Boolean.valueOf(property).booleanValue();
      }
      else
      {
         entryAssist_wordWrap = false;  // DOC word wrap disabled by default
      }
      this.session.GetOIA().setMode(24, entryAssist_wordWrap);

      // starting column
      property = this.session.getProperties().getProperty("EntryAssist_startCol");
      if (property != null)
      {
          entryAssist_startColumn = Integer.valueOf(property).intValue();
      }
      else
      {
          entryAssist_startColumn = 1;
      }

      // ending column
      property = this.session.getProperties().getProperty("EntryAssist_endCol");
      if (property != null)
      {
          entryAssist_endColumn = Integer.valueOf(property).intValue();
      }
      else
      {
          entryAssist_endColumn = 80;
      }

      // bell
      property = this.session.getProperties().getProperty("EntryAssist_bell");
      if (property != null)
      {
          entryAssist_bellEnabled = Boolean.valueOf(property).booleanValue();
      }
      else
      {
          entryAssist_bellEnabled = false;  // Bell is disabled by default
      }

      // bell column
      property = this.session.getProperties().getProperty("EntryAssist_bellCol");
      if (property != null)
      {
          entryAssist_bellColumn = Integer.valueOf(property).intValue();
      }
      else
      {
          entryAssist_bellColumn = 75;
      }

      // tabstops
      property = this.session.getProperties().getProperty("EntryAssist_tabstops");
      if (property != null)
      {
          entryAssist_tabstops = property;
          tabstop = parseTabstops(entryAssist_tabstops);
      }
      else
      {
          entryAssist_tabstops = "";
      }

      entryAssist_generatedCursorMove = false; //default...
      entryAssist_generatedNewLine = false; // default...
   }

   protected void initializeDataStream(ECLSession session)
   {
      aDS = new DS3270(session, this);
   }

   protected void init()
   {
      super.init();
      flagA = false;
      flagB = false;
      flagC = false;
      flagD = false;
      bEBICDIC = new byte[2];
      planeSize = Size;
      extendedPlane = new short[planeSize];
      fieldPlane = new char[planeSize];
      colorPlane = new char[planeSize];
      savedPosition = -1;
      graphics = session.isHostGraphics() && PkgCapability.hasSupport(20);
      if (graphics)
      {
         if (graphicsServices == null)
         {
            try
            {
               graphicsClass = Class.forName("com.ibm.eNetwork.ECL.hostgraphics.PS3179G");
               Class[] parameterTypes = { Class.forName("com.ibm.eNetwork.ECL.ECLSession") };
               Constructor constructor = graphicsClass.getConstructor(parameterTypes);
               Object[] arguments = { session };
               graphicsServices = (ECLPSGraphicsServices) constructor.newInstance(arguments);
            }
            catch (Exception ex)
            {
               ex.printStackTrace();
            }
         }
      }
   }

   protected boolean isGraphicsEscapeTableUsed()
   {
      return graphicsEscapeTableUsed;
   }

   private Vector parseTabstops(String inputstring)
   {
       Vector result = new Vector();

       String wordsep;
       String accumulator;

       wordsep = ",";//$NON-NLS-1$
       accumulator = "";//$NON-NLS-1$

       if (inputstring != null)
       {
         StringTokenizer str = new StringTokenizer(inputstring, wordsep);
         while (str.hasMoreTokens())
         {
           accumulator = str.nextToken().trim();
           try
           {
               if (!accumulator.equals("{}"))//$NON-NLS-1$
               {
                  result.addElement(Integer.valueOf(accumulator));
               }
           }
           catch (NumberFormatException e)
           {
            //ignore the number, not a valid integer...
           }
         }
         return result;
       }
       else
       {
         return result;
       }
   }

   public void lockKeyboard(int operatorError)
   {
      super.lockKeyboard(operatorError);
      if (operatorError == 7)
      {
         locked_TWAIT = true;
      }
      else
      {
         locked_SYSLOCK = true;
      }
   }

   public void unlockKeyboard()
   {
      unlockKeyboard(8);
   }

   public void unlockKeyboard(int operatorError)
   {
      if (operatorError == 7)
      {
         locked_TWAIT = false;
         if (locked_SYSLOCK == true)
         {
            session.GetOIA().setDoNotEnter(8, 0);
         }
      }
      else
      {
         locked_SYSLOCK = false;
         if (locked_TWAIT == true)
         {
            session.GetOIA().setDoNotEnter(7, 0);
         }
      }
      if (locked_SYSLOCK == false && locked_TWAIT == false)
      {
         super.unlockKeyboard();
      }
   }

   protected boolean keyDown(int keyCode, boolean isAChar)
   {
      DS3270 aDS = (DS3270) this.aDS;
      int row = 0, col = 0;

      // while locked, only a few keys get through; Escape unlocks the keyboard
      if (locked && keyCode != Reset_Key && keyCode != Attn_Key && keyCode != SysReq_Key && keyCode != Insert_Key &&
         keyCode != DispSOSI_Key && keyCode != AltView_Key)
      {
         if (keyCode == Esc_Key)
         {
            unlockKeyboard();
            return true;
         }
         return false;
      }
      if (!locked)
      {
         checkGoElsewhere();
      }
      try
      {
         row = ConvertPosToRow(cursorSBA + 1) - 1;
      }
      catch (Exception rng)
      {
      }
      try
      {
         col = ConvertPosToCol(cursorSBA + 1) - 1;
      }
      catch (Exception rng)
      {
      }
      if (isAChar)
      {
         currInputChar = (char)keyCode;
         if (DBCSsession == true)
         {
            if (DBCSCharKeyStrokes(keyCode))
            {
               dispatcher.dispatchEvent(new ECLPSEvent(this));
            }
         } else
         {
            if (CharKeyStrokes(keyCode))
            {
               dispatcher.dispatchEvent(new ECLPSEvent(this));
            }
         }
      }
      else
      {
         switch (keyCode)
         {
            case Backspace_Key:  // backspace
               if (processBackspaceKey())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case Tab_Key:  // tab
               // if DOC mode is enabled, pressing TAB does the DOC tab move
               if (this.entryAssist_DOCmode)
               {
                  if( processDocTab() )
                  {
                  }
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               else if (processTabKey())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case Enter_Key:  // enter
               sendAid(AID_ENTER, cursorSBA);
               break;
            case Esc_Key:  // escape
               clearScreen();
               sendAid(AID_CLEAR, cursorSBA);
               dispatcher.dispatchEvent(new ECLPSEvent(this, 1));
               break;
            case Delete_Key:  // delete
               if (DeleteChar(cursorSBA, row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case HOME:  // home
               if (processHOMEKey())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case END:  // end
               if (processEndField(row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case PGUP:  // page up
               sendAid(AID_PF7, cursorSBA);
               break;
            case PGDN:  // page down
               sendAid(AID_PF8, cursorSBA);
               break;
            case UP:  // arrow keys
            case DOWN:
            case LEFT:
            case RIGHT:
               if (moveCursor(keyCode))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case F1:
               sendAid(AID_PF1, cursorSBA);
               break;
            case F2:
               sendAid(AID_PF2, cursorSBA);
               break;
            case F3:
               sendAid(AID_PF3, cursorSBA);
               break;
            case F4:
               sendAid(AID_PF4, cursorSBA);
               break;
            case F5:
               sendAid(AID_PF5, cursorSBA);
               break;
            case F6:
               sendAid(AID_PF6, cursorSBA);
               break;
            case F7:
               sendAid(AID_PF7, cursorSBA);
               break;
            case F8:
               sendAid(AID_PF8, cursorSBA);
               break;
            case F9:
               sendAid(AID_PF9, cursorSBA);
               break;
            case F10:
               sendAid(AID_PF10, cursorSBA);
               break;
            case F11:
               sendAid(AID_PF11, cursorSBA);
               break;
            case F12:
               sendAid(AID_PF12, cursorSBA);
               break;
            case WordWrap_Key:
               if (entryAssist_DOCmode)
               {
                  entryAssist_wordWrap = !entryAssist_wordWrap;
                  session.GetOIA().setMode(24, entryAssist_wordWrap);
               }
               break;
            case DocMode_Key:
               entryAssist_DOCmode = !entryAssist_DOCmode;
               session.GetOIA().setMode(23, entryAssist_DOCmode);
               entryAssist_generatedCursorMove = false;
               entryAssist_generatedNewLine = false;
               entryAssist_generatedDBCSSOSI = false;
               break;
            case MSR_Function:
               sendAid(AID_MSR, cursorSBA);
               break;
            case OICR_Function:
               sendAid(AID_OICR, cursorSBA);
               break;
            case ContinuePJob_Key:
            case RetryPrint_Key:
            case FormFeed_Key:
            case CancelPJob_Key:
            case PrTestPage_Key:
               processHostPrintKeys(keyCode);
               break;
            case DeleteWord_Key:
               if (processDeleteWord(cursorSBA, row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case NextWordInField_Key:
               if (processWordTabInField(true))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case PrevWordInField_Key:
               if (processWordTabInField(false))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case GrCursor_Key:
               processGrCursor();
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
               setNumeralShape(keyCode);
               break;
            case TxtLogical_Key:
            case TxtVisual_Key:
               setTextType(keyCode);
               break;
            case TxtOrR2L_Key:
            case TxtOrL2R_Key:
               setTextOrientation(keyCode);
               break;
            case FldBase_Key:
               processFieldBase();
               break;
            case FldShape_Key:
               processFieldShape();
               break;
            case Isolated_Key:
               processIsolated();
               break;
            case Middle_Key:
               processMiddle();
               break;
            case Initial_Key:
               processInitial();
               break;
            case Final_Key:
               processFinal();
               break;
            case Csd_Key:
               processCsd();
               break;
            case AutoPush_Key:
               processAutoPush();
               break;
            case EndPush_Key:
               processEndPush();
               break;
            case Push_Key:
               processPush();
               break;
            case AutoRev_Key:
               processAutoReverse();
               break;
            case FldRev_Key:
               processFieldReverse();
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
            case BeginFld_Key:
               if (processBeginField(row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case FldMark_Key:
            case Dup_Key:
               if (processDupFMKey(keyCode))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case CurSel_Key:
               if (processCurSelKey())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
                  if (isInsertOffOnAIDKEY())
                  {
                     insertMode = false;
                     session.GetOIA().setMode(18, insertMode);
                  }
               }
               break;
            case F24:
               sendAid(AID_PF24, cursorSBA);
               break;
            case F23:
               sendAid(AID_PF23, cursorSBA);
               break;
            case F22:
               sendAid(AID_PF22, cursorSBA);
               break;
            case F21:
               sendAid(AID_PF21, cursorSBA);
               break;
            case F20:
               sendAid(AID_PF20, cursorSBA);
               break;
            case F19:
               sendAid(AID_PF19, cursorSBA);
               break;
            case F18:
               sendAid(AID_PF18, cursorSBA);
               break;
            case F17:
               sendAid(AID_PF17, cursorSBA);
               break;
            case F16:
               sendAid(AID_PF16, cursorSBA);
               break;
            case F15:
               sendAid(AID_PF15, cursorSBA);
               break;
            case F14:
               sendAid(AID_PF14, cursorSBA);
               break;
            case F13:
               sendAid(AID_PF13, cursorSBA);
               break;
            case PrevWord_Key:
               if (processWordTab(false))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case NextWord_Key:
               if (processWordTab(true))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case Newline_Key:
               if (processNewlineKey(row, col))
               {
                  int tempCursorSBA = cursorSBA;
                  int startcol = (tempCursorSBA % Columns) + 1;
                  // in DOC mode, a new line outside the DOC columns moves to the DOC tab stop
                  if ((entryAssist_DOCmode) && ((entryAssist_startColumn > startcol) || (startcol > entryAssist_endColumn)))
                  {
                     if (processDocTab())
                     {
                     }
                     else
                     {
                        break;
                     }
                  }
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case EraseField_Key:
               if (processEraseField(row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case Backtab_Key:
               if (processBacktabKey())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case Insert_Key:
               insertMode = !insertMode;
               session.GetOIA().setMode(18, insertMode);
               break;
            case SysReq_Key:
               aDS.sendAid(AID_SYSREQ, cursorSBA);
               dispatcher.dispatchEvent(new ECLPSEvent(this));
               break;
            case Attn_Key:
               if (isInsertOffOnAIDKEY())
               {
                  insertMode = false;
                  session.GetOIA().setMode(18, insertMode);
               }
               aDS.sendAttention();
               break;
            case ErInp_Key:
               if (processEraseInputFields())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case ErEOF_Key:
               if (processEraseToEof(row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case Reset_Key:
               reset();
               break;
            case PA3_Key:
               sendAid(AID_PA3, cursorSBA);
               break;
            case PA2_Key:
               sendAid(AID_PA2, cursorSBA);
               break;
            case PA1_Key:
               sendAid(AID_PA1, cursorSBA);
               break;
            default:
               notSupported(); // message 3685-"key function not supported"
               break;
         }
      }
      return true;
   }

  void sendAid(short aidCode, int cursorSBA)
  {
     DS3270 aDS = (DS3270) this.aDS;
     boolean isSystemAid = isSystemAid(aidCode);
     if (isInsertOffOnAIDKEY())
     {
        insertMode = false;
        session.GetOIA().setMode(18, insertMode);
     }
     if (!graphics || graphicsServices == null || isSystemAid || (!bGraphicsCursor && !graphicsCursorForced))
     {
        aDS.sendAid(aidCode, cursorSBA);
     }
     else
     {
        try
        {
           Class[] parmClasses =
           {
              Short.TYPE
           };
           Method method = graphicsClass.getMethod("getInboundData", parmClasses);
           Object[] args =
           {
              new Short(aidCode)
           };
           char[] hostGraphicsCursor = (char[]) method.invoke(graphicsServices, args);
           short hostGraphicsAid = aidCode;
           aDS.sendMouseAid(hostGraphicsAid, hostGraphicsCursor, cursorSBA);
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
        }
     }
  }

   protected boolean CharKeyStrokes(int keyCode)
   {
      boolean handled = true;
      if (insertMode)
      {
         if (inputCharInsert((char) keyCode, cursorSBA))
         {
            if (keyCode != 28)  // code 28 leaves the cursor in place
            {
               setCursorPosition(moveCursorDecision(cursorSBA));
            }
         }
         else
         {
            errorBeep();
            ringBell(true);
            locked = true;
            handled = false;
         }
      }
      else if (inputChar((char) keyCode, cursorSBA))
      {
         if (keyCode != 28) // code 28 leaves the cursor in place
         {
            setCursorPosition(moveCursorDecision(cursorSBA));
         }
      }
      else
      {
         errorBeep();
         ringBell(true);
         locked = true;
         handled = false;
      }
      return handled;
   }

   protected boolean DBCSCharKeyStrokes(int keyCode)
   {
      boolean handled = true;
      int width = 0;
      if (insertMode)
      {
         width = dbcsInsertWidth((char) keyCode, cursorSBA);
         if (width > 0)
         {
            if (width < 1)
            {
               entryAssist_generatedDBCSSOSI = false;
            }
            while (width-- > 0)
            {
               cursorSBA = moveCursorDecision(cursorSBA);
            }
            if (entryAssist_generatedDBCSSOSI)
            {
               adjustDBCSSOSI(cursorSBA);
            }
         }
         else
         {
            errorBeep();
            handled = false;
         }
      }
      else
      {
         width = dbcsOverwriteWidth((char) keyCode, cursorSBA);
         if (width > 0)
         {
             if (width < 1)
             {
                entryAssist_generatedDBCSSOSI = false;
             }
            while (width-- > 0)
            {
               cursorSBA = moveCursorDecision(cursorSBA);
            }
            if (entryAssist_generatedDBCSSOSI)
            {
               adjustDBCSSOSI(cursorSBA);
            }
         }
         else
         {
            errorBeep();
            handled = false;
         }
      }
      return handled;
   }

   private void adjustDBCSSOSI(int pos)
   {
      // SO/SI are only added where the position holds no DBCS char and no SO or SI yet
      entryAssist_generatedDBCSSOSI = entryAssist_generatedDBCSSOSI &&
         ! CodePage.IsDBCSChar(TextPlane[pos]) &&
         HostPlane[pos] != '\u000e' && HostPlane[pos] != '\u000f';

      if (entryAssist_generatedDBCSSOSI)
      {
         if (insertMode)
         {
            if (IsSBCSChar(pos - 1))
            {
               for (int i = 0; i < 2; i++)
               {
                  dbcsInsertWidth(' ', pos - 1);
               }
            }
         }
         putShiftOut(pos - 1);  // insert SO
         putShiftIn(pos);          // insert SI
         entryAssist_generatedDBCSSOSI = false;
      }
   }

	private boolean entryAssistEnabled;
	private boolean fieldStateFlag = false;
	private boolean graphicsCursorPending = false;
	private int     graphicsCursorMode    = 0;

	// Checks whether the key fits into the entry assist area at the given location
	private boolean makeEntryAssistRoom(char key, int location, int count)
	{
		boolean sufficientSpace = false;
		if (getTotalAvailableLength(location, entryAssist_startColumn, entryAssist_endColumn) >= 1)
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
				sufficientSpace = insertChars(location, count,
					entryAssist_startColumn, entryAssist_endColumn );
			}
			else
			{
				sufficientSpace = makeRoom(location,count,Columns);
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
			if(IsDisplay(fieldPos) && isSpecialField(fieldPos))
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
							putDbcsChar(pos, '\uff1f');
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
							putDbcsChar(pos, '\uff1e');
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


	//----------------------------------------------------
	// Local variables
	//----------------------------------------------------
	private boolean dbcsAttrBit1;
	private boolean dbcsAttrBit2;

    private boolean extendedCharSet;
    

	private boolean paintPending = false;
	private boolean paintDeferred = false; 

	private boolean mouseDragging = false;
    private int pendingCount = 0;
	
	
	
	//=====================================================================
	//=====================================================================
	// Paste Support
	//

	//===========================================
	protected int pasteRect(String str, int startRow, int startCol, int endRow, int endCol)
		throws ECLErr
	{
		int n = 0;
		int i = 0;
		int row = startRow - 1;
		int col = startCol - 1;
		int errCount = 0;

		if (locked)
			return 0;

		boolean overOE = false;

		boolean fieldWrap = 
			Boolean.valueOf(session.getProperties().getProperty("pasteFieldWrap")).booleanValue();

		boolean lineWrap =
			Boolean.valueOf(session.getProperties().getProperty("pasteLineWrap")).booleanValue();

		boolean stopAtProtected = 
			Boolean.valueOf(session.getProperties().getProperty("pasteStopAtProtectedLine")).booleanValue();
		
		boolean toTrimmed = 
			Boolean.valueOf(session.getProperties().getProperty("pasteToTrimmedArea")).booleanValue();

		String tabOption = session.getProperties().getProperty("pasteTabOptions");

		str.length();

		str = super.handleTabs(str, tabOption);

		int nchar = row * Columns + col;

		if(IsDBCS2ndChar(nchar))
		 	nchar++;

		// room: length of the word being placed, -1 when none is pending
		int room = -1;
		int pasteRow = startRow;
		boolean spaceFlag = true;

		outer:
		while ((i < str.length()) && (!overOE)) 
		{
			if (nchar > ((endRow - 1) * Columns + endCol - 1)) 
			{
				if (fieldWrap && (i = str.indexOf('\n', i) + 1) <= 0)
					i = str.length();
				break;
			}

			int fieldPos;
			if(fieldAttributePresent)
				fieldPos = getFieldPos(nchar);
			else  
				fieldPos = (nchar == 0) ? GetSize()-1 : nchar-1;
			boolean newlineflag = false;

			// skip over field attribute positions
			while (nchar == fieldPos) 
			{
				if (fieldWrap) 
				{
					nchar++;
					fieldPos = getFieldPos(nchar);
					continue;
				} 		
				if (!lineWrap && str.charAt(i) == '\n') 
				{
					newlineflag = true;
					spaceFlag = true;
					break;
				} 

				int j = nchar;
				if(col == 0) j++;
				if (ConvertPosToCol(j) != endCol) 
				{
					nchar++;
					fieldPos = getFieldPos(nchar);
					i++;    
				} 
				else 
				{
					if(!lineWrap && str.indexOf('\n', i) + 1 > 0) 						
					{  
						newlineflag = true;
						break;
					} 
					i = str.length();				
				}
				if (i == str.length()) {							
					break;
				}
			}

			if (i == str.length()) continue; 

			if ((newlineflag) || ((fieldWrap) &&
				(ConvertPosToRow(nchar + 1) == pasteRow + 1)))
			{
				if (lineWrap) 
					i = str.length();
				else 
				{
					row++;
					nchar = row * Columns + col;
					spaceFlag = true;

					if(IsDBCS2ndChar(nchar))
				 		nchar++;

					if ((i = str.indexOf('\n', i) + 1) <= 0)
						i = str.length();
					room = -1;
					pasteRow++;
				}
			} 	
			else
			{		
				if ((fieldWrap)&&(IsProtected(fieldPos)))
				{ 
                    if(!lineWrap)
                    {
                        int nextFieldPos = nextUnprotectedField(nchar, true);
                    
						if ((nextFieldPos == -1) || (nextFieldPos > ((endRow - 1) * Columns + endCol - 1))) 
						{
							break;
						}

						int j = nchar;
						if (col == 0) j++;
						if ((nextFieldPos+1) % Columns == 0) nextFieldPos++;

						if (ConvertPosToRow(j) != ConvertPosToRow(nextFieldPos+1)) 
						{
							row = ConvertPosToRow(nextFieldPos+1) - 1;
							nchar = row * Columns + col;

							if(IsDBCS2ndChar(nchar))
							 	nchar++;

							room = -1;
							i = str.indexOf('\n', i);						
							if (i == -1) break;
							continue; 
						} 

						fieldPos = nextFieldPos;
						nchar = fieldPos + 1;
						if (nchar > ((endRow - 1) * Columns + endCol - 1))
						{
							if (fieldWrap && (i = str.indexOf('\n', i) + 1) <= 0)
								i = str.length();
							break;
						}
                    }
                    else if(lineWrap)
                    {
                        int nextFieldPos = nextUnprotectedField(nchar);
                        if ((nextFieldPos == -1) || (nextFieldPos > ((endRow - 1) * Columns + endCol - 1)))
                            break;
                            
    					int j = nchar;
    					if (col == 0) j++;
    					
                        if ((nextFieldPos+1) % Columns == 0)
                            nextFieldPos++;

                        if (ConvertPosToRow(j) != ConvertPosToRow(nextFieldPos+1))
                        {
                            row++;
                            nchar = row * Columns + col;
                            if(IsDBCS2ndChar(nchar))
                             	nchar++;

                            if((i = str.indexOf('\n', i) + 1) <= 0) 
                                i = str.length();
                               
                            room = -1;
                            continue; 
                        }
                        fieldPos = nextFieldPos;
                        nchar = fieldPos + 1;

                        if (nchar > ((endRow - 1) * Columns + endCol - 1))
                            break;
                    }
				}
				
				int fieldRoom;
				if(!fieldAttributePresent)
					fieldRoom = GetSize() - 1;
				else
					fieldRoom = getFieldEndPos(fieldPos) - nchar + 1; 
				
				overOE = false;

				while (true)
				{
					if ((fieldAttributePresent && isOutsideField(fieldPos, nchar)) || (i >= str.length()))
						continue outer;

					char c = str.charAt(i);
                
					if (spaceFlag) 
						spaceFlag = (c == (char)0x20);
					
					if (c == '\n') 
                    {
						i++;
                        n++;
                        if(i >= str.length())  // The last character
                            continue outer;

						row++;
						nchar = row * Columns + col;
						if(IsDBCS2ndChar(nchar))
						  nchar++;

						room = -1;
						pasteRow++;
						continue outer;
					}

					// a word starts: pad with blanks when it does not fit into the rest of the line
					if ((room == 0) && (c != 0x20))
					{
						int spacePos = str.indexOf(' ', i);
						int newlinePos = str.indexOf('\n', i);
						int wordEnd = spacePos;
						if (spacePos == -1)
						{
							wordEnd = newlinePos;
							if (wordEnd == -1)
								wordEnd = str.length();
						}
						else if (newlinePos != -1 && newlinePos < spacePos)
							wordEnd = newlinePos;

						room = wordEnd - i;

						if (fieldAttributePresent)
						{
							int fieldEndRow = ConvertPosToRow(getFieldEndPos(fieldPos));
							int curCol = ConvertPosToCol(nchar);
							if (fieldEndRow - 1 != row)
								fieldRoom = endCol - (curCol - 1);
						}

						if (fieldRoom < room)
						{
							while (fieldRoom-- > 0) 
								inputCharChecked(' ', nchar++, false);

							room = 0; 
							continue outer;
						}
					}

					i++;
                    n++;
					int DBCS_width;
					if (DBCSsession) 
					{
						DBCS_width = dbcsOverwriteWidth(c, nchar); 

						if(DBCS_width <= 0) 
						{
							if(Math.abs(ConvertPosToCol(nchar) - 80) < 4) 
							{
								if(lineWrap) {
									n--;								
									overOE = true;
								}
							}     
							else if(fieldWrap) 
							{
                                n--;	
								nchar++;
								i--;
                            }                                
							else if((CodePage.IsDBCSChar(c)) && (!fieldWrap))
							{
								nchar = nchar+2;
							}
						}
					} 
					else 
                    {
                        boolean written = inputCharChecked(c, nchar, false); 

						if (written) 
                        {
							fieldRoom--;
							if (room > 0)
								room--;
                        } 
						if ((!written)&&(stopAtProtected))
						{
							overOE = true; 
                            i--;
                            n--;
                            continue outer;
                        }						
						DBCS_width = 1;
					}

					if(DBCS_width <= 0)
					{
						errCount++;
                     	nchar++;
						if (IsDBCS2ndChar(nchar)) 
						{
     						if(i + 1 < str.length())
     						{
                                c = str.charAt(i + 1);
                            
                                if((c != '\n') &&  (! CodePage.IsDBCSChar(c)))
                                {
                                    i++; 
                                }
                            }
							nchar++;
						}
					}
					else
						nchar += DBCS_width;						

					if ((nchar > ( row*Columns + endCol - 1)) ||
						((nchar == (row*Columns + endCol - 1)) && (fieldAttributePresent) && 
						(fieldPos != getFieldPos(nchar))))
							break;		

					if ((fieldWrap) && (room == -1) && 
						(! spaceFlag) && (c == 0x20))
								room = 0;
					
				} //while

				row++;
				nchar = row * Columns + col; 
				if(IsDBCS2ndChar(nchar))
				   nchar++;

				if ((!lineWrap) && (!fieldWrap) &&  (n != 0)) 
                {
					int newlinePos = str.indexOf('\n', i);
					if(newlinePos == -1) 
                    {
						i = str.length();
                        n = str.length();
                    }
                    else
                    {
						i = newlinePos;
                        str.charAt(i);	
                        n = newlinePos + 1;	
                    }
                }
                
				if ((lineWrap)&&(! fieldWrap)) 
                {
					if ((str.length()-1 > 1) && (i != str.length())) 
                    {
                        n++;	
						i = str.length();						
					} 
                    else 
                    {
                        i = str.length();						
					}
				} 
                else 
                {
					if ((i = str.indexOf('\n', i)+1) <= 0 )
						i = str.length();
                }

				pasteRow++;
				room = -1;
			}
		}
        
        if(errCount > 0)
	        this.errorBeep();
     
        dispatcher.dispatchEvent(new ECLPSEvent(this));
        
		if (!stopAtProtected && !toTrimmed && !lineWrap
			&& nchar <= ((GetSizeRows() - 1) * Columns + GetSizeCols() - 1))
			n = i;

		return n;
	}

	//-------------------------------------------------------------------------------------
	public int pasteInDocMode(String str, int to_x, int to_y)	throws ECLErr
	{
		if (locked)
			return 0;

		boolean moveFlag = false;
		boolean follow = false;
		char c = 0;
	
		str.length();		
		int i = 0;

		while (((! follow) && (i < str.length())) && (!stopPasting))
		{
			c = str.charAt(i);
			int row = cursorSBA / Columns + 1;

         	if (c == '\n') 				
			{
				if(! entryAssist_generatedNewLine)
				{
                    cursorSBA = (row + 1 - 1) * Columns + (entryAssist_startColumn - 1);
				    c = str.charAt(++i);
                }
				else
					c = (char) 0x20;
    		} 

			if (DBCSsession) 
			{  
				int dbcsWidth = 0;
				boolean overFlow = false;

				if(insertMode)
				{
					if (IsFA(cursorSBA + 2) )
					{		
						for (int k = 0; k < 2; k++)
							cursorSBA = moveCursorDecision(cursorSBA);

						continue;
					} 				

					dbcsWidth = dbcsInsertWidth(c, cursorSBA);

					
					if(dbcsWidth > 0) 
					{        
						while (dbcsWidth-- > 0) 
							cursorSBA = moveCursorDecision(cursorSBA); 
						
						if(entryAssist_generatedDBCSSOSI)
							adjustDBCSSOSI(cursorSBA);
							i++;
							moveFlag = true;
							overFlow = false;
					} 
					else if(dbcsWidth == 0) 
					{
						entryAssist_generatedDBCSSOSI = false;
						overFlow = true;
					}
					else
						cursorSBA = moveCursorDecision(cursorSBA);				
				}
				else   // Overwrite Mode
				{
					dbcsWidth = dbcsOverwriteWidth(c, cursorSBA);

					if(dbcsWidth > 0) 
					{
						while (dbcsWidth-- > 0) 
							cursorSBA = moveCursorDecision(cursorSBA); 
						if(entryAssist_generatedDBCSSOSI)
							adjustDBCSSOSI(cursorSBA);
						i++;
						moveFlag = true;
						overFlow = false;
					} 
					else if(dbcsWidth == 0) 
					{
						entryAssist_generatedDBCSSOSI = false;
						overFlow = true;
					}
					else
						cursorSBA = moveCursorDecision(cursorSBA);
				}

				if(overFlow) 
				{
					this.errorBeep();
					this.ringBell(true);
					locked = true;
					
					follow = true;
				}
			} 
			else 
			{ 	      //Single byte
				if (insertMode) 
				{
					if (inputCharInsert(c, cursorSBA)) 
					{	
						setCursorPosition(moveCursorDecision(cursorSBA));
						i++;
						moveFlag = true;
					} 
					else 
					{
						this.errorBeep();
						this.ringBell(true);
						locked = true;
                    
						follow = true;
					}
				}
				else 
				{
					if (inputChar(c, cursorSBA)) 
					{	
						setCursorPosition(moveCursorDecision(cursorSBA));
						i++;
						moveFlag = true;
					} 
					else 
					{
						this.errorBeep();
						this.ringBell(true);
						locked = true;
						
						follow = true;
					}
				}
			} 
		} //while

		if(moveFlag)
			dispatcher.dispatchEvent(new ECLPSEvent(this));

		stopPasting = false;
		return i;
	}

	
	
	
	
	//=====================================================================
	//=====================================================================
	// Graphics Support
	//

    protected boolean GetGraphicsOnPS()
    {
		return bGraphicsCursor;
    }

	protected boolean mousePressed(int x, int y, int button) throws ECLErr
    {

    	if ( graphics && (graphicsServices != null) && (bGraphicsCursor || mouseDragging)) {
    	
		    try {
		    		Class[] pType = { int.class, int.class, int.class };
					Method method = graphicsClass.getMethod( "mousePressed" , pType);
					Object[] pValues = { new Integer(x), new Integer(y), new Integer(button) };	
					method.invoke(graphicsServices, pValues);
		    	} catch (Exception e) { e.printStackTrace(); return false; }
  		}
		return true;
    }
 

	//=====================================================================
	//=====================================================================
	// *** Workstation Logical Support
	//

	//=====================================================================
	
	//=====================================================================
    private boolean isOutsideField(int fieldPos, int pos)  
    {
    	int f_end;
    	boolean isOutside;
    	
    	f_end = getFieldEndPos(fieldPos);

    	if(fieldPos == -1) 	return false; 

    	if(IsWrapped(fieldPos, f_end) )
        {
			if ((pos < fieldPos) && (pos > f_end)) 
				isOutside = true;
			else 
				isOutside = false;
        }
    	else
		{
			if ((pos < fieldPos) || (pos > f_end)) 
				isOutside = true;
			else 
				isOutside = false;
        }
    	return isOutside;
    }
	
	//=====================================================================
	protected void setTextDBCS(String text, int pos)
	{
	
	    int w_pos = pos;
	    int i = 0;
	    
	    if(IsDBCS2ndChar(w_pos)) 
	    	w_pos++;

		while (i < text.length()) 
		{	
			char c = text.charAt(i++);  
			int dbcsWidth = dbcsOverwriteWidth(c, w_pos); 
		
			if (dbcsWidth <= 0)
			{
				w_pos++; 
				
				if(CodePage.IsDBCSChar(c))
					w_pos++;	
    		}
			else  
				w_pos += dbcsWidth;  		
		}
	}

    protected void clearRect(int y1, int x1, int y2, int x2)
    {
		char c;
        int i, j, k; 
		int f_pos;

        i = (y1-1);
        j = x1 - 1;
        
        if(locked) return;
        
        f_pos = getFieldPos((y1-1) * Columns + x1 - 1);
        // can improve this by checking only fields that are within the rectangle
        while (i<y2) 
        {
            for (k=j; k<x2 ; k++) 
            {
                int idx = i * Columns + k;
				if(isOutsideField(f_pos, idx)) 
					f_pos = getFieldPos(idx);
		 
				if(f_pos != -1 && IsProtected(f_pos))
					continue;
                    
               	c = TextPlane[idx];
                
                if (DBCSsession) 
                {   
                    switch(HostPlane[idx])
                    {						
						case '\0':
						case '\u000e':
						case '\u000f':
						case '@':
							continue;

						default: 
							if (CodePage.IsDBCSChar(c))
                    		{
                                if(IsDBCS2ndChar(idx))
                                {
                					if(k == x1-1)
                						continue;
	                                else
	                                {    
										setIdeographicSpace(idx, (char) 0x3000); 
	                               	}
		                        }
		                        else
		                        {
		                            if(k== x2-1)
		    	                		continue;
		    	                	else
		                			{	
										setIdeographicSpace(idx, (char) 0x3000); 
								 	}
		                        }
								continue;
		                    }
							HostPlane[idx] = (char) 0x40;
							CharAttrHostPlane[idx] = (char) 0x00;

							TextPlane[idx] = (char) 0x20;
							UpdatePlane[idx] = 0x01;
							
                        	if(f_pos != -1)	setMDT(f_pos);
					}
				}
                else 
                {
                    switch(HostPlane[idx])
                    {						
						case '\0':
						case '@':
							continue;

						default:
								HostPlane[idx] = (char) 0x40;
                   				CharAttrHostPlane[idx] = (char) 0x00;						
			
								TextPlane[idx] = (char) 0x20;
                           		UpdatePlane[idx] = 0x01;
                  
				            	if(f_pos != -1) setMDT(f_pos);
                    }
                }
				
            }
            
            i++;
        }
		
		dispatcher.dispatchEvent(new ECLPSEvent(this));
		
		return;
    }

    //=====================================================================
    public void setPosition(int pos)
    {
		super.setPosition(pos);

		int f_pos = getFieldPos(pos);

		if (f_pos != -1) 
		{
	    	if (extendedCharSet || ((ExfieldPlane[f_pos] & 0x07) == 1)) 
				currCharSet = 0xF1; 
	      	else 
				currCharSet = 0; 
		}

    	return;
    }
    
    //=====================================================================
    protected synchronized void setDefaultSBA()
    {
		currSBA = cursorSBA;
		
    	return;

    }
    
	//=====================================================================
    protected synchronized void writeAttribute(short attr, short eattr)
    {
    	startField(currSBA, attr, eattr);
    	currSBA = (currSBA+1) % Size;
    	return;
    }
    
	//=====================================================================
    protected synchronized void writeAttribute()
    {
    	startField(currSBA, currFA, currEFA);
    	currFA = 0x40;
        currEFA = 0;
        if (DBCSsession)
        {
        	if (! dbcsAttrBit1) DBCSPlane[currSBA] &= 0xfdff;  // set bit off
        	if (! dbcsAttrBit2) DBCSPlane[currSBA] &= 0xfffb; // set bit off
        }
    	currSBA = (currSBA+1) % Size;
    	return;
    }
    
    //=====================================================================
    protected synchronized void writeAttribute(boolean stripMDT)
    {
		if (rejectModifiedField) return;

		if (stripMDT) startField(currSBA, currFA, currEFA, stripMDT);

    	currSBA = (currSBA+1) % Size;
    	currFA = 0x40;
        currEFA = 0;
		workingModifiedField = false;

    	return;
    }
    
    
    //=====================================================================
    protected synchronized void writeString(short[] s, int len)
    {
    	writeShorts(currSBA, s, len);
    	currSBA = (currSBA+len) % Size;
    	return;
    }
    
    
	//=====================================================================
    protected void checkGoElsewhere()
    {
		if (goElsewhere) 
		{
	   		session.GetOIA().clearDoNotEnter();
			goElsewhere = false;
		}
    	return;
    }
    
    //=====================================================================
    protected synchronized void repeatTo(byte[] d, short attr1, int endPos, boolean force)
    {
		repeatBytes(currSBA, endPos, d, attr1, force);

		currSBA = endPos;

    	return;
    }
    
    
	//=====================================================================
    protected synchronized void eraseUnprotectedTo(int endPos)
    {
		int startPos;

		startPos = currSBA; 

		if (endPos == 0) 
			endPos = Size;
		
		if(fieldAttributePresent)
		{
			savedPosition = -1;

			for (int i = 0; i < Size; i++) 
			{
				if (FieldPlane[i] != 0) 
				{
					savedPosition++;
					extendedPlane[savedPosition] = (short) i;
				}
			}

			int i = 0;

			while (i <= savedPosition) 
			{
				if (!  IsProtected(extendedPlane[i]))		
				{ 
					if (startPos < endPos)
						clearFieldRange(extendedPlane[i], startPos, endPos);

					if (startPos >= endPos) 
						clearFieldTail(extendedPlane[i], startPos, endPos);

					if (startPos == endPos) 
						clearFieldAt(extendedPlane[i]);
				}
				i++;
			}		    
			savedPosition = -1;
		} 
		else 
		{
			if(startPos < endPos) 
				clearFieldRange(currSBA, startPos, endPos);

			if(startPos >= endPos) 
				clearFieldTail(currSBA, startPos, endPos);

			if(startPos == endPos) 
				clearFieldAt(currSBA);
		}
		currSBA = endPos % Size;
		return; 
    }

   
	//=====================================================================
    protected boolean programTab(boolean erase)
    {
    	int w_field;
    	int w_endPos; 
    	
		if(fieldAttributePresent)
    		savedPosition = -1;

		// get the field boundary
    	w_field = getFieldPos(currSBA);
		w_endPos = getFieldEndPos(currSBA);
    
		if(w_field == -1) 
			w_endPos = Size - 1;
		
    	if((currSBA > w_endPos)) 
		{
			w_endPos = Size - 1;	
		}

    	if (erase) 
    	{
			if((currSBA == w_field) && ((fieldAttributePresent == false) || currSBA == w_field))
				erase = false;
			else 
				setToNull(currSBA, w_endPos);
		}

    	if(w_field != currSBA || IsProtected(w_field)) 
    	{
			w_field = nextUnprotectedField(currSBA);
			
			if((w_field != -1) && ((w_field + 1) % Size > currSBA)) 
			{
				currSBA = (w_field+1) % Size;
			}
			else
				currSBA = 0;  
		} 
		else 
			currSBA = (currSBA + 1) % Size;

		return erase;
    }
    


    private boolean dbcsWorkstation;

    private boolean expectFirstByte;

    private boolean inShiftOut;

    private char ĉ = 0x00;

    private char Ċ = 0x00;

    private char ċ = 0x00;




    private char colorTagAttr = 0x00;


    private boolean extendedColorExist;


    private boolean aplCharSetOrder;

    private boolean ĕ = false;

    private boolean gridAttrsPresent = false;




    private boolean Ĝ = false;

    private boolean graphicsLocked = false;

    private boolean Ğ = false;

    /**
     * @param attr is the bit-mapped attributes
     * @param type is the type of attribute (character or field)
     */

    protected synchronized void setAttribute (
        short type,
        short attr)
    {
        // Only the highlight default and the 0x00 reset reach applyCharAttr with true. The three highlight
        // values return early with false.
        boolean clearwhitespace = false;

        switch (type) {

            // currCA bit layout: 0x30 is highlight (0x10, 0x20 and 0x30 for the three values
            // below). 0x08 is set by 0x46, 0x07 is color, and 0xC0 is the character set (0x40 for
            // 0xF8, 0x80 for 0xF1).
            case 0x41:	// extended highlight
                switch (attr) {

                    case 0xf1:	// blink
                        // Clearing 0x30 before OR-ing keeps an old highlight from combining with
                        // the new one. For example, 0x20 | 0x10 would read as 0x30.
                        currCA &= ~0x30;
                        currCA |= 0x10;
                        applyCharAttr(currCA, clearwhitespace);
                        return;

                    case 0xf2:	// reverse video
                        currCA &= ~0x30;
                        currCA |= 0x20;
                        applyCharAttr(currCA, clearwhitespace);
                        return;

                    case 0xf4:	// underscore
                        currCA &= ~0x30;
                        currCA |= 0x30;
                        applyCharAttr(currCA, clearwhitespace);
                        return;
                    default:
                        currCA &= ~0x30;
                }
                // Any other highlight value, including 0x00, removes highlighting.
                clearwhitespace = true;
                break;

            case 0x42:	// extended color
                currCA &= ~0x07;
                // Only the low three bits of the color value are kept. For example, 0xF2 stores
                // 0x02.
                currCA |= attr & 0x07;
                setExtendedColorExist();
                break;

            case 0x43:    // extended character set control
                if ( DBCSsession )
                {
                    if ( attr == 0xf8 )
                    {
                        // Enable DBCS support
                        // Set DBCS flag on at the current address.
                        setDbcsFieldFlag(currSBA, true, true );
                        // In DBCS sessions currCharSet follows the order directly. aplCharSetOrder is true only
                        // while 0xF1 is selected.
                        currCharSet = (short)0xf8;
                        currCA &= ~0xc0;
                        currCA |= 0x40;
                        aplCharSetOrder = false;
                        break;
                    }
                    else if ( attr == 0xf1 )
                    {
                        currCharSet = (short)0xf1;
                        currCA &= ~0xc0;
                        currCA |= 0x80;
                        aplCharSetOrder = true;
                        break;
                    }
                    else
                    {
                        //clear dbcs plane here.
                        setDbcsFieldFlag(currSBA, false, false);
                        currCharSet = 0x0;
                        currCA &= ~0xc0;
                        currCA |= 0x0;
                        aplCharSetOrder = false;
                        break;
                    }
                }
                else
                {
                    if ( attr == 0xf1 )
                    {
                        currCharSet = (short)0xf1;
                        currCA &= ~0xc0;
                        currCA |= 0x80;
                        aplCharSetOrder = true;
                        break;
                    }
                    else
                    {
                        currCharSet = 0x0;
                        currCA  &= ~0xc0;
                        currCA  |=  0x0;
                        // Outside DBCS, a return to the default set keeps 0xF1 when the enclosing
                        // field is APL, so later text stays in the field's set.
                        if(fieldAttributePresent)
                        {
                            int fieldAddr = getFieldPos(currSBA);
                            if (fieldAddr != -1)
                            {
                                if(isAPL(fieldAddr))
                                    currCharSet = (short)0xf1;
                            }
                        }
                        aplCharSetOrder = false;
                        break;
                    }
                }

            // This case is reached only by its own label, because every 0x43 branch above ends in
            // break.
            case 0x46: // highlighting
                if (attr == 0xff)
				{
					currCA &= ~0x08;
					currCA |= 0x08;
					Ĝ = true;
				}
				else
				{
					currCA &= ~0x08;
					currCA |= 0x00;
					Ĝ = false;
				}
                break;

            case 0x00: // character attribute

                // Resets all character attributes at once. In non-DBCS sessions the enclosing
                // field's APL set is kept, as for 0x43.
                currCA = 0x00;
                currCharSet = 0x0;

                if (DBCSsession)
                {
                    setDbcsFieldFlag(currSBA, false, false );

                    setGraphicsFlag(currSBA, false );
                }
                else
                {
                    if(fieldAttributePresent)
                    {
                        if (isAPL(getFieldPos(currSBA)))
                            currCharSet = (short)0xf1;
                    }
                }
                aplCharSetOrder = false;
                clearwhitespace = true;
                break;

            case 0xFE: // DBCS flag
                if ( DBCSsession )
                {
                    if ( attr == 0x01 )
                    {
                        // DBCS untagged field, SI ?
                        // set DBCS flag at currAddr
                        setGraphicsFlag(currSBA, true );
                    }
                    else
                    {
                        // DBCS untagged field, SO ?
                        // clear DBCS flag at currAddr
                        setGraphicsFlag(currSBA, false );
                    }
                }
                break;
        }
        applyCharAttr(currCA, clearwhitespace);
    }


    /**
     * @param attr is the bit-mapped attributes
     * @param type is the type of attribute (character or field)
     * @param bSuppressNotify is a suppression flag for change notification
     */

    protected synchronized void setExtendedAttribute (
        short type,
        short attr,
        boolean bSuppressNotify)
    {
        // The APL state is sampled before any change, so the checks after the update can detect a
        // switch in either direction.
        int exFieldAttrAddr = getFieldPos(currSBA);
        boolean wasAPL = false;
        if ( exFieldAttrAddr != -1 )
        {
            if ( isAPL( exFieldAttrAddr ) )
                wasAPL =  true;
            else
                wasAPL = false;
        }

        // workingModifiedField latches on the first order for a field. Later orders reuse currFA
        // and currEFA until a call with bSuppressNotify resets the latch.
        if(!workingModifiedField)
        {
            workingModifiedField = true;
            short fieldAttr = getFieldAttribute(currSBA);
            // A 0 attribute means currSBA holds no field attribute. rejectModifiedField then drops
            // every following order for this field until the latch is reset.
            if (fieldAttr == 0)         // not field attribute, reject ES/EX
            {
                rejectModifiedField = true;
                return;
            }
            if (type == 0xc0)
                currFA = attr;
            else
                currFA = fieldAttr;
            // currEFA starts from the highlight already stored at this position, so orders that do
            // not touch highlight keep it.
            currEFA = getExtendedHighlight(currSBA);
            rejectModifiedField = false;
        }
        if (!rejectModifiedField)
        {
            if (type == 0xc0)
            {
                // The 0x1000 flag is stored above the attribute byte. getFieldAttribute strips it
                // with the 0xFF mask.
                FieldPlane[currSBA] = (char)attr;
                currFA = attr;
                UpdatePlane[currSBA] = 0x01;
                FieldPlane[currSBA] |= 0x1000;
                // Only a field without the 0x100 explicit-color flag gets its color from getFieldColorTag and colorTagAttr.
                if (256 != (ExfieldPlane[currSBA] & 0x100))
                {
                    ColorPlane[currSBA] = getFieldColorTag(currSBA);
                    ColorAttributesPlane[currSBA] = colorTagAttr;
                }
            }
            else
                setExtendedAttribute(type, attr);
        }

		// Update alpnumeric -> APL
		if ( isAPL( exFieldAttrAddr ) == false && wasAPL == true ){
			updateAPLcharset( exFieldAttrAddr, false );
		}

		// If alpha -> APL
		if ( isAPL( exFieldAttrAddr ) == true && wasAPL == false ){
			updateAPLcharset( exFieldAttrAddr, true );
		}

        // SF, SFE always write to next pos
        if ( bSuppressNotify )
        {
            // The attribute occupies currSBA, so the next write starts one past it, wrapping at
            // Size. currFA and currEFA go back to 0x40 and 0x00, and both latches are cleared for
            // the next field.
            currSBA = (currSBA+1) % Size;
            currFA = 0x40;
            currEFA = 0x00;
            workingModifiedField = false;
            rejectModifiedField = false;
        }
    }


    /**
     * @param attr is the bit-mapped attributes
     * @param type is the type of attribute (character or field)
     */

    protected synchronized void setExtendedAttribute (
        short type,
        short attr)
    {
        // cleartoeow reaches applyExtFieldAttr as true only for the highlight default and the 0x00 reset.
        // underline is true only for 0x46 with 0xFF.
        boolean cleartoeow = false;
        boolean underline = false;

        switch (type) {

            case 0xc0: // field attribute
                currFA = attr;
                break;

            case 0x41: // extended highlight
                switch (attr) {
                    case 0xf1:
                        currEFA &= ~0x30;
                        currEFA |= 0x10;
                        applyExtFieldAttr(currSBA, currEFA, underline, cleartoeow);
                        return;
                    case 0xf2:
                        currEFA &= ~0x30;
                        currEFA |= 0x20;
                        applyExtFieldAttr(currSBA, currEFA, underline, cleartoeow);
                        return;
                    case 0xf4:
                        currEFA &= ~0x30;
                        currEFA |= 0x30;
                        applyExtFieldAttr(currSBA, currEFA, underline, cleartoeow);
                        return;
                    default:
                        currEFA &= ~0x30;
                }
                cleartoeow = true;
                break;

            case 0x42: // extended color
                currEFA &= ~0x07;
                currEFA |= attr & 0x07;
                // 0x100 records that the field has explicit color. A color of 0 clears it, so the
                // field falls back to derived color when its attribute is stored.
                if (attr != 0)
                    currEFA |= 0x100;      // Initial flag which has extended color
                else
                    currEFA &= ~0x100;
                setExtendedColorExist();
                applyExtColor(currSBA,currEFA);
                break;

            case 0x43: // extended character set control
                if ( DBCSsession )
                {
                    // attr is tested first, then the current set. For any other attr, 0x00 clears
                    // the DBCS plane and 0xF1 drops to 0x00. Any other set becomes 0xF8 when dbcsWorkstation is
                    // true, and 0x00 otherwise.
                    if ( attr == 0xf8 )
                    {
                        setDbcsFieldFlag( currSBA, true, false );
                        currCharSet = (short)0xf8;
                    }
                    else if ( attr == 0xf1 )
                    {
                        currCharSet = (short)0xf1;
                    }
                    else if ( currCharSet == 0x0 )
                    {
                        // single byte char set == 0x00
                        // Clear DBCS plane at current addr,
                       setDbcsFieldFlag( currSBA, false, false );
                    }
                    else if ( currCharSet == 0xf1 )
                    {
                       currCharSet = 0x00;
                    }
                    else if ( dbcsWorkstation == true )
                    {
                        // Workstation is enabled to use DBCS
                       currCharSet = (short)0xf8;
                    }
                    else
                    {
                        currCharSet = 0x00;
                    }
                }
                else
                {
                    if ( attr == 0xf1 )
                    {
                        currCharSet = (short)0xf1;
                        // 0x200 in currEFA records the 0xF1 character set for the field.
                        currEFA |= 0x200;
                    }
                    else
                    {
                        // When aplCharSetOrder was set by a 0xF1 character-attribute order, currCharSet is not
                        // reset here.
                        if(!aplCharSetOrder)
                            currCharSet = 0x0;
                        currEFA &= ~0x200;
                    }
                }
                break;

            // Field outline is stored only in DBCS sessions; elsewhere the order is ignored.
            case 0xC2:  // Field Outline control
                if ( DBCSsession )
                {
                    setGridAttr(currSBA, attr);
                }
                break;

            case 0x46:  // highlighting
               if (attr == 0xff)
                   underline = true;
               break;

            case 0x00: // character attribute
                currEFA = 0x00;
                cleartoeow = true;
                if (DBCSsession)
                {
                    setDbcsFieldFlag(currSBA, false,  false);
                    setGraphicsFlag(currSBA, false );

                    if(!aplCharSetOrder)
                         currCharSet = 0x0;
                }
                else
                {
                    if(!aplCharSetOrder)
                         currCharSet = 0x0;
                }
                break;

            case 0xFE: // DBCS flag
                if ( DBCSsession )
                {
                    if ( attr == 0x01 )
                    {
                        // DBCS untagged field, SI ?
                        // set DBCS flag at currAddr
                        setGraphicsFlag(currSBA, true );
                    }
                    else
                    {
                        // DBCS untagged field, SO ?
                        // clear DBCS flag at currAddr
                        setGraphicsFlag(currSBA, false );
                    }
                    // When the set is single byte after the flag change, the DBCS plane is also
                    // cleared at this address.
                    if ( currCharSet == 0x0 )
                    {
                        // single byte char set == 0x00
                        // Clear DBCS plane at current addr,
                        setDbcsFieldFlag( currSBA, false, false );
                    }
                }
        }
        // Every path except the three highlight values ends here, so applyExtFieldAttr receives the final currEFA.
        applyExtFieldAttr(currSBA, currEFA, underline, cleartoeow);
    }

    // ------------------------------------------------------------------------
    //  hasUnformattedField
    //
    //  Returns whether field attributes are present in the PS.
    // ------------------------------------------------------------------------

    protected boolean hasUnformattedField()
    {
        if (fieldAttributePresent)
            return true;
        else
            return false;
    }

    /**
     * Erase unprotected fields
     * @return true
     */

    protected boolean processEraseInputFields()
    {
        boolean erased = true;
        int i,j;
        int lastCoord;

        if (fieldAttributePresent)
        {
            // savedPosition is the last valid index into extendedPlane, inclusive. Each erase starts one past the
            // attribute position, and the last buffer position wraps to 0.
            for (j=0; j <= savedPosition; j++)
            {

                i = eraseFld ((extendedPlane[j]+1) % Size);
                if (i>=0)
                    erased = true;
            }
        }
        else
            clearScreen();

        // The search starts from the last buffer position. i+1 places the cursor one past the
        // returned position, and -1 sends it to 0.
        lastCoord = Rows * Columns-1;

        i = nextUnprotectedField(lastCoord);
        if ( i == -1 )
            setCursorPosition( 0 );
        else
            setCursorPosition(i+1);
        return(erased);
    }


    protected int nextField(int position)
    {
        return getNextFieldPos(position);
    }

    protected int nextUnprotectedField( int position )
    {
        return getNextUnprotectedFieldPos( position );
    }

    protected int nextUnprotectedField( int position, boolean bAttr )
    {
        return getNextUnprotectedFieldPos(position, bAttr);
    }

    protected int previousUnprotectedField( int position )
    {
        return getPreviousUnprotectedFieldPos( position );
    }

    protected short getFieldAttribute( int i )
    {
        // Only the low byte is the attribute; flags above it, such as 0x1000, are masked off.
        // Without fields every position reads as 0.
        if (fieldAttributePresent)
            return (short)(FieldPlane[i] & 255);
        else
            return (short)0x00;
    }

    //Caculate for Extend attribute.
    short getExtendedHighlight(int addr)
    {
        // Converts ExfieldPlane highlight bits to the 0x30 encoding: 128 gives 0x20, 64 gives
        // 0x10, and 32 gives 0x30. When several bits are set, later tests win. For example, 0xC0
        // gives 0x10 and 0xE0 gives 0x30.
        short tmpExAttr=(short)0;

        if ( 128 == ( ExfieldPlane[addr] & 128 ) )
            tmpExAttr = (short)(( tmpExAttr & ~0x30 ) | ( 0x20 ));

        if ( 64 == ( ExfieldPlane[addr] & 64 ) )
            tmpExAttr = (short)(( tmpExAttr & ~0x30 ) | ( 0x10 ));

        if ( 32 == ( ExfieldPlane[addr] & 32 ) )
            tmpExAttr = (short)(( tmpExAttr & ~0x30 ) | ( 0x30 ));

        return tmpExAttr;
    }

    protected boolean DeleteChar(int position, int row, int col)
    {
        boolean deleted = false;

        if (deleteChar(position))
        {
            deleted = true;
        }
        else
            errorBeep(); //Delete key

        return deleted;
    }

    protected boolean processEraseToEof(int row, int col)
    {
        boolean erased = false;

        if (eraseToEOF(row * Columns + col))
            erased = true;
        else
            errorBeep();

        return erased;
    }


    /**
     * Process Erase
     * Erases the field containing the cursor.
     * Cursor remains its current displacement.
     * @return true if successful; else false.
     */

    protected boolean processEraseField(int row, int col)
    {
        boolean erased = false;
        int i, attrLoc;

        attrLoc = getFieldPos( row * Columns + col );

        int start;
        if ( attrLoc == -1 )
            start = 0;
        else
            start = (attrLoc+1) % Size;

        i = eraseFld(start);

        if (i > 0)
        {
            setCursorPosition(i);
            erased = true;
        }
        else
            errorBeep();	// Delete key

        return(erased);
    }

    /**
     * Erase field from 'pos' to the end of field.
     *
     * @param pos is the starting position to erase from
     * @return pos on success, else -1
     */

    protected int eraseFld (int pos)
    {
        if (eraseToEOF(pos))
            return pos;
        else
            return -1;
    }

    /**
     * End Field
     *
     */

    protected boolean processEndField(int row, int col)
    {
        int i;
        boolean endfld = false;

        if (fieldAttributePresent)
        {
            i = getFieldEndPos(row * Columns + col);
            // The cursor wraps at Size. For example, a field ending at 1919 in a 1920-position
            // buffer puts the cursor at 0.
            i = (i + 1) % Size;		// cursor one beyond end field
            setCursorPosition(i);
            endfld = true;
        }

        return endfld;
    }

    /**
     * Begin Field
     *
     * Cursor displacement will be the byte following the field position.
     */

    protected boolean processBeginField(int row, int col)
    {
        int j;
        boolean begfld = false;

        j = getFieldPos( row * Columns + col );

        // -1 means the screen has no field, so the cursor stays where it is and false is returned.
        if ( j != -1 )
        {
            j = (j+1) % Size;		// cursor one beyond beg fld
            setCursorPosition(j);
            begfld = true;
        }

        return begfld;
    }

    /**
     * Dup Field or Field Mark key
     *
     * Cursor displacement will be automatically advanced if possible.
     */

    protected boolean processDupFMKey (int operation)
    {
        boolean bDBCSfield = false;
        boolean done = false;

        int keycode;
        int position;

        position = getFieldPos(cursorSBA);

        // A field counts as DBCS if hasDbcsFlag512 holds for its attribute, if hasDbcsFlag4 holds and the cursor is in a
        // DBCS subfield, or if the cursor is on the first byte of a DBCS character. DBCS key codes
        // carry 0x27 in the high byte.
        if ( DBCSsession )
        {
            if (position != -1) {
                if ( hasDbcsFlag512( position ))
                {
                    bDBCSfield = true;
                }
                else if ( hasDbcsFlag4( position ) && (IsInDBCSSubfield(cursorSBA)))
                {
                    bDBCSfield = true;
                }
                else if ( IsDBCS1stChar(cursorSBA) )
                {
                    bDBCSfield = true;
                }
            }
            // Dup_Key selects 0x1C; any other operation selects 0x1E.
            if ( bDBCSfield )
                if (operation == Dup_Key)
                    keycode = 0x271c;
                else
                    keycode = 0x271e;
            else
                if (operation == Dup_Key)
                    keycode = 0x1c;
                else
                    keycode = 0x1e;

            done = DBCSCharKeyStrokes(keycode);
            if (done) {
                // Only the single-byte 0x1C is followed by a tab; 0x271C is not.
                if (keycode == 0x1c)
                    processTabKey();
                done = true;
            }
        }
        else
        {
            if ( operation == Dup_Key )
                keycode = 0x1c;
            else
                keycode = 0x1e;

            done = CharKeyStrokes(keycode);

            if (done) {
                if (keycode == 0x1c)
                    processTabKey();
                done = true;
            }
        }
        return done;
    }

    public boolean IsNumericField( int position )
    {
        boolean numericField = false;

        int i = getFieldPos(position);
        if (i != -1)
            numericField = IsNumeric(i);
        return numericField;
    }

    /**
         * Tests if a position is in an alphanumeric field. <p>
         *
         * @param position position to be tested
         * @return Boolean value indicates whether 'position' is in alphanumeric
         * field.
         */
        protected boolean IsAlphanumericField(int position) {
    	return !IsNumericField(position);
        }

    public void SetNumFieldCheckMode( boolean bNumField )
    {
        this.bNumField = bNumField;
    }

    protected boolean IsNumFieldCheckMode()
    {
        return (bNumField);
    }

    public void setInsertOffOnAIDKEY( boolean bInsertOffOnAIDKEY )
    {
        this.bInsertOffOnAIDKEY = bInsertOffOnAIDKEY;
    }

    protected boolean isInsertOffOnAIDKEY()
    {
        return (bInsertOffOnAIDKEY);
    }

    public void setAPLKeyboard(boolean bAPLKeyboard)
    {
        this.bAPLKeyboard = bAPLKeyboard;
            session.GetOIA().setMode(19, this.bAPLKeyboard);
    }

    public boolean isAPLKeyboard()
    {
        return (bAPLKeyboard);
    }

    /**
     * Check to see if AID key being searched for is
     * included in the custom AID list.
     *
     * @param  aid = current AID key being searched for
     *
     * @return boolean with value of true;
     *         or false if aid not found or empty AID list.
     */

    private boolean isSystemAid(short aid)
    {
        // Maps the AID byte to a bracketed token and searches the session's custom list for it.
        // The closing bracket keeps [PF1] from matching inside [PF10]. Unknown codes become
        // [AID_NONE], which matches only if the list contains that token. A null list gives false.
        String whichAID = null;
        int fromIndex = 0;
        boolean result;           //initialize to false below

        // PF codes are not contiguous: F1 to F9, 7A to 7C, C1 to C9 and 4A to 4C.
        switch(aid)
        {
            case 0xF1 :
                whichAID = "[PF1]";
                break;
            case 0xF2 :
                whichAID = "[PF2]";
                break;
            case 0xF3 :
                whichAID = "[PF3]";
                break;
            case 0xF4 :
                whichAID = "[PF4]";
                break;
            case 0xF5 :
                whichAID = "[PF5]";
                break;
            case 0xF6 :
                whichAID = "[PF6]";
                break;
            case 0xF7 :
                whichAID = "[PF7]";
                break;
            case 0xF8 :
                whichAID = "[PF8]";
                break;
            case 0xF9 :
                whichAID = "[PF9]";
                break;
            case 0x7A :
                whichAID = "[PF10]";
                break;
            case 0x7B :
                whichAID = "[PF11]";
                break;
            case 0x7C :
                whichAID = "[PF12]";
                break;
            case 0xC1 :
                whichAID = "[PF13]";
                break;
            case 0xC2 :
                whichAID = "[PF14]";
                break;
            case 0xC3 :
                whichAID = "[PF15]";
                break;
            case 0xC4 :
                whichAID = "[PF16]";
                break;
            case 0xC5 :
                whichAID = "[PF17]";
                break;
            case 0xC6 :
                whichAID = "[PF18]";
                break;
            case 0xC7 :
                whichAID = "[PF19]";
                break;
            case 0xC8 :
                whichAID = "[PF20]";
                break;
            case 0xC9 :
                whichAID = "[PF21]";
                break;
            case 0x4A :
                whichAID = "[PF22]";
                break;
            case 0x4B :
                whichAID = "[PF23]";
                break;
            case 0x4C :
                whichAID = "[PF24]";
                break;

            case 0x6C :
                whichAID = "[PA1]";
                break;
            case 0x6E :
                whichAID = "[PA2]";
                break;
            case 0x6B :
                whichAID = "[PA3]";
                break;

            case 0x6D :
                whichAID = "[CLEAR]";
                break;

            case 0x7D :
                whichAID = "[ENTER]";
                break;

            default :
                whichAID = "[AID_NONE]";
                break;
        }

        String customAIDlist = session.customAIDHandlingList();

        if(customAIDlist == null)
        {
            result = false;
        }
        else
        {
            fromIndex = customAIDlist.indexOf(whichAID);

            // IndexOf returns -1 if there is no match
            if(fromIndex == -1)
            result = false;
            else
                result = true;
        }

        return result;
    }

    /**
     * Obtain list of unique AID keys returned as a string.
     * @return String containing unique AID keys supported in list
     */

    protected String  ObtainListofUniqueAIDs()
    {
        return(uniqueHandlingAidList);
    }


    /**
     * @param attridx is the record index to an associated character attribute
     * @param code is the character to be written
     */

    protected synchronized void writeChar (
        short attridx,
        short code)
    {
        storeHostChar(currSBA, attridx, code);
        currSBA = (currSBA + 1) % Size;
        // The DBCS flag is cleared at the next position, the one about to be written, not at the
        // one just written.
        if (DBCSsession) DBCSPlane[currSBA] = 0x00;
    }

    /**
     * Write char up to at pos. If pos is less than current position,
     * it will wrap onto the next line.
     */

    protected synchronized void writeChar(
        short attridx,
        short code,
        int pos)
    {
        int i;

        // Example: Size 1920, currSBA 1900, pos 20 makes pos 1940, so 40 characters are written
        // and currSBA ends at 20. When currSBA equals pos, Size characters are written and the
        // whole buffer is covered.
        if (currSBA >= pos)
            pos = pos+Size;

        i = currSBA;

        while (i < pos)
        {
            writeChar (attridx, code);
            i++;
        }
    }

    /**
     * Reset mdt in all fields.
     */

    protected synchronized void reset_mdt()
    {
        if (fieldAttributePresent)
        {
            for (int j=0; j<=savedPosition; j++)
                resetMDT(extendedPlane[j]);
        }
    }

    /**
     * Clears the entire screen (clear unformatted), sets the cursor
     * to position 0 (home position) and sets the screen to the blank
     * character.
     */
    public synchronized void clearScreen()
    {
        super.clearScreen();

        // Field tracking is reset here. savedPosition = -1 marks an empty field list for the loops that run to
        // savedPosition inclusive.
        ĉ = 0;
        Ċ = 0;
        ċ = 0;
        currFA = 0x40;
        currEFA = 0x00;
        currCA = 0x00;
        fieldAttributePresent = false;
        fieldChanged = true;
        savedPosition = -1;
        extendedColorExist = false;
        Ĝ = false;

        // clear the graphics buffer here.
        if (graphics && graphicsServices != null && !graphicsLocked )
        {
            // The graphics services are reached by reflection through graphicsClass. Any failure is printed
            // and swallowed, so the text screen is still cleared. getMethod with null finds the
            // no-argument clearGraphics.
            try
            {
                Method m = graphicsClass.getMethod( "clearGraphics", null );
                m.invoke( graphicsServices, null );
                if ( bGraphicsCursor )
                {
                    Class[] args = new Class[1];
                    args[0] = boolean.class;  // set to boolean object class
                    m = graphicsClass.getMethod("setGCursor", args);
                    Object[] args2 = new Object[1];
                    args2[0] = new Boolean(false);  // default as false
                    m.invoke(graphicsServices, args2 );
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Ğ is reset only when graphics were cleared here.
            Ğ = false;
        }
    }

    /**
     *  Processes the end of record command from the host.
     *  The clear event is skipped once when the data stream
     *  asked for it to be suppressed.
     */

    public void endOfRecord()
    {
        processTranslate();
        DS3270 tn3270ds = (DS3270)aDS;
        // suppressClearEvent is one-shot: it is consumed here, and super.endOfRecord is skipped
        // for this record only. processTranslate runs first in both cases.
        if (tn3270ds.suppressClearEvent)
            tn3270ds.suppressClearEvent = false;
        else
            super.endOfRecord();
		Thread.yield();
    }

    /**
     * Create and return the characterAttribute buffer stored by the PS.
     *
     * @return the characterAttribute buffer
     */

    protected short[] getCharAttrBuffer()
    {
        // A new copy is made on each call, so callers may change it without affecting
        // CharAttrHostPlane.
        int buffsize = Size;
        short[] charAttrBuffer = new short[buffsize];

        for (int i = 0; i < buffsize; i++)
            charAttrBuffer[i] = (short)CharAttrHostPlane[i];

        return charAttrBuffer;
    }

    /**
     * The source and targets may range from the start of the field to the end of
     * the field.
     *
     * foreground = x0
     * background = 0x 0
     * outline    = 00
     *
     * @param source SA character attribute byte.
     * @param		target SA character attribute byte.
     *
     * @return		the SA order bytes to achieve the target from the source.
     */
    protected byte [] generateInboundSA(
        short source,
        short target,
        boolean charSetSupported,
        boolean graphicsSupported)
    {
        short highlightS, highlightT;
        short colorS, colorT;
        int dataLength = 0;

        highlightS = (short)(target & 0x30);
        highlightT = (short)(source & 0x30);
        colorS = (short)(target & 0x07);
        colorT = (short)(source & 0x07);

        // determine length of order
        if ( graphicsSupported && (source & 0x30) != (target & 0x30) )
        {
            // Each SA order is three bytes: 0x28, the type, then the value. The length uses the
            // same tests as the encoding, so the array is filled exactly, and it is empty when
            // nothing differs.
            dataLength+=3;
        }
        if ( charSetSupported && (source & 0x07) != (target & 0x07) )
        {
            dataLength+=3;
        }

        byte [] saOrder = new byte[dataLength];

        int bytePos = 0;
        // encode bytes
        if ( graphicsSupported && (source & 0x30) != (target & 0x30) )
        {
            saOrder[bytePos++] = 0x28;
            saOrder[bytePos++] = 0x41;
            if ( (target & 0x30) == 0x10 )
                saOrder[bytePos++] = (byte)0xf1;
            if ( (target & 0x30) == 0x20 )
                saOrder[bytePos++] = (byte)0xf2;
            if ( (target & 0x30) == 0x30 )
                saOrder[bytePos++] = (byte)0xf4;
            if ( (target & 0x30) == 0x00 )
                saOrder[bytePos++] = (byte)0x00;
        }
        if ( charSetSupported && (source & 0x07) != (target & 0x07) )
        {
            saOrder[bytePos++] = 0x28;
            saOrder[bytePos++] = 0x42;
            // Color 0 is sent as 0x00; any other color as 0xF0 plus the color, so 0x02 becomes
            // 0xF2.
            if ( (target & 0x07) == 0x00 )
                saOrder[bytePos++] = (byte)0x00;
            else
                saOrder[bytePos++] = (byte)(0xf0|(target & 0x07));
        }
        return ( saOrder );
    }

    /**
     * @return the host buffer plane
     */
    protected short[] getBuffer() {
    	int buffsize = Size;
    	short[] buffer = new short[buffsize];
    	for (int i = 0; i < buffsize; i++)
    		buffer[i] = (short)HostPlane[i];

    	// Field attribute positions take their value from FieldPlane, including flag bits above
    	// the low byte such as 0x1000.
    	for (int j=0; j<=savedPosition; j++) {
    		buffer[extendedPlane[j]] = (short)FieldPlane[extendedPlane[j]];
    	}
    	return buffer;
    }

    /**
     * Returns the position of the first field.
     * <p>
     * @return position if successful; else -1.
     */
    protected int firstField() {
    	int rc;
    	if (savedPosition >= 0) {
    		rc = extendedPlane[0];
    		return rc;	    // field found
    	} else
    		return -1;		// no field found
    }

    /**
     * Find first modified field.
     */

    protected int firstModifiedField()
    {
        int j = -1;

        for (int i=0; i<=savedPosition; i++)
            if (hasModifiedBit(extendedPlane[i]))
            {
                j = extendedPlane[i];
                break;
            }
        return(j);
    }

    /**
     *	@return field position
     */

    protected int nextModifiedField( int index )
    {
        int j = -1;
        // Returns the first listed field past index with its modified bit set. This is the nearest one only
        // if extendedPlane is kept in ascending order. Fields before index are never returned.
        for (int i=0; i<=savedPosition; i++)
            if (extendedPlane[i] > index && hasModifiedBit(extendedPlane[i]))
            {
                j = extendedPlane[i];
                break;
            }
        return(j);
    }

    protected short [] getFieldContents( int position )
    {
        // retrieve the contents of the field in the HostPlane
        int fieldStartAddr = getFieldPos( position );
        int endAddr        = getFieldEndPos( position );

        // this means the unformatted plane has data,
        if (fieldStartAddr == -1)
            fieldStartAddr = position;
        if (endAddr == -1)
            endAddr = Size-1;

        // An end equal to the start leaves no data positions, so the result is null rather than an
        // empty array.
        if ( endAddr == fieldStartAddr ) // there isn't a field,
            return ( null );             // there isn't data

        // determine the length of the field - without protection
        int length;
        // The length excludes the attribute byte. Example: Size 1920, start 1900, end 10 gives (10
        // + 1920) - 1900 = 30, copying positions 1901 to 1919 and then 0 to 10.
        if ( endAddr > fieldStartAddr )  // endAdd is beyond fldStart
            length = endAddr - fieldStartAddr;
        else
            length = (endAddr + Size) -
                fieldStartAddr;

        short field[] = new short[length];

        int i;
        int addr;
        if ( endAddr > fieldStartAddr )  // endAdd is beyond fldStart,
            // (no wrap) then copy directly
        {
            for( i = 0, addr = fieldStartAddr+1; i < length; i++ )
                field[i] = (short)HostPlane[addr+i];
        }
        else // field wraps.
        {
            addr = (fieldStartAddr+1) % Size;
            for( i = 0; i < length; i++ )
            {
                field[i] = (short)HostPlane[addr];
                addr = (addr +1) % Size;
            }
        }
        return field;
    }

    /**
     * Obtain the extended field attribute data stored by the currpos
     * @param currpos field position from which to pick up attributes
     * @return the attribute pairs, preceded by their count
     */

    protected byte [] getExtFieldAttrs(int currpos )
    {
        int     bytePos = 0;
        byte    codeByte;
        byte    dataByte;
        // The array holds a count byte followed by up to six pairs. Unused bytes stay 0, so
        // callers must read the count in eString[0], not the array length.
        byte [] eString = new byte[17];
        int     numPairs = 0;

        // check field attribute, save if non-zero.

        dataByte = (byte)getFieldAttribute( currpos );
        // The field attribute is included only when one of its low six bits is set.
        codeByte = (byte)(dataByte & 0x3F);
        if (codeByte != 0)
        {
            // The pre-increment leaves index 0 free for the count.
            eString[++bytePos] = (byte)0xC0;
            eString[++bytePos] = dataByte;
            numPairs++;
        }

        dataByte = (byte)getExtendedHighlight( currpos );
        codeByte = dataByte;
        if (codeByte != 0)
        {
            // found extended field highlight attribute, save it.
            eString[++bytePos] = 0x41;
            switch( (int)dataByte )
            {
                case 0x10:
                    dataByte = (byte)0xf1;
                    break;
                case 0x20:
                    dataByte = (byte)0xf2;
                    break;
                case 0x30:
                    dataByte = (byte)0xf4;
                    break;
                // getExtendedHighlight returns only 0x10, 0x20 or 0x30 when non-zero, so this default is not reached.
                default:
                    dataByte = (byte)0x00;
                    break;
            }
            eString[++bytePos] = dataByte;
            numPairs++;
        }// end highlight attribute found

        if ((ExfieldPlane[currpos] & 0x100) == 0x100)
        {
            // found Express Color attr, save it.
            dataByte = (byte)(ColorPlane[currpos]);
            eString[++bytePos] = 0x42;
            // ColorPlane must hold a value from 0 to 14 here, or the lookup throws.
            eString[++bytePos] = (byte)(dsColorMap[dataByte]);
            numPairs++;
        } //end express color

        int extendedColor = 0;

        // ExfieldPlane bits 0 and 1 both set give 0xF8, and bit 0 alone gives 0xF1. Bit 1 alone
        // writes nothing.
        if (( ExfieldPlane[currpos] & 3 ) == 3)
            extendedColor = 0xF8;
        else if (( ExfieldPlane[currpos] & 1 ) == 1)
            extendedColor = 0xF1;

        if (extendedColor != 0)
        {
            eString[++bytePos] = 0x43;
            eString[++bytePos] = (byte)(extendedColor);
            numPairs++;
        }

        // DBCS added here
        if ( DBCSsession )
        {
          int colorcodeval = GridPlane[currpos] & 0xF0;
          if (colorcodeval != 0) {
            // The outline value is the high nibble of GridPlane shifted down. For example, 0x30
            // gives 0x03.
            codeByte = (byte) (colorcodeval >> 4);
            eString[++bytePos] = (byte)0xC2;
            eString[++bytePos] = codeByte;
            numPairs++;
          }
        }


        if (( ExfieldPlane[currpos] & 4 ) == 4)
        {
            eString[++bytePos] = 0x46;
            eString[++bytePos] = (byte)(0xFF);  //default value.
            numPairs++;
        }

        // first byte holds the number of pairs
        eString[0] = (byte)(numPairs);
        return(eString);
    }


    /**
     * Check for APL in extended attribute plane based on position.
     * Only the low order 3 bits are used to indicate APL.
     *
     * @param  currpos = field position
     *
     * @return value of true
     *         value of false
     */

    protected boolean isAPL(int currpos)
    {

        boolean bAPL = false;   // default for second test

        // The low three bits must equal exactly 1. So 0x01 and 0x101 count as APL, but 0x03 and
        // 0x05 do not.
        if (1 == (ExfieldPlane [currpos] & 0x07))
        {
            bAPL = true;
        }
        return(bAPL);
    }



   // color attribute values, indexed by the color bits of the current attribute
   private static final short[] colorAttrTable = { (short) 0x0d,
         (short) 0x04,
         (short) 0x07,
         (short) 0x06,
         (short) 0x05,
         (short) 0x08,
         (short) 0x0a,
         (short) 0x09 };

   private boolean pendingAttrFlag;
   private boolean attrSelect;
   private boolean graphicsFlag;
   private boolean pendingReset;

   private char colorChar = 0;
   private char colorAttrChar = 0;
   private char extAttrChar = 0;
   private short currentAttr = 0;

   private char[] gridBuffer;
   private char[] scratchBuffer;
   private char scratchChar = 0;
   int scratchPos;

   private boolean dbcsWrapped;
   private boolean preserveCharSet;
   private boolean stateFlag1 = false;
   private boolean stateFlag2 = false;
   private boolean stateFlag3 = false;
   private boolean attrPending = false;
   private boolean stateFlag4 = false;


   private boolean extCharSetFlag = false;
   private boolean useGeUnicode = false;


   private void applyCharAttr(short attr, boolean ignoreCextAttrs)
   {
      currentAttr = attr;

      if (0 == (currentAttr & 7))
      {
         // no color specified
         colorChar = 0;
         colorAttrChar = 0;
      }
      else
      {
         // store the color that has been set
         colorChar = (char) colorArray[currentAttr & 7];
         colorAttrChar = (char) colorAttrTable[currentAttr & 7];
      }

      // check if extended highlighting is to be applied
      extAttrChar = 0;
      if (!ignoreCextAttrs)
      {
         if (16 == (currentAttr & 48))
            extAttrChar += 64;
         if (32 == (currentAttr & 48))
            extAttrChar += 128;
         if (48 == (currentAttr & 48))
            extAttrChar += 32;
      }
   }

   protected void startField(int position, short attr)
   {
      FieldPlane[position] = (char) (attr);
      TextPlane[position] = 0;
      HostPlane[position] = 0;
      CharAttrHostPlane[position] = 0;
      ExfieldPlane[position] = 0;
      UpdatePlane[position] = 1; // set update planes

      FieldPlane[position] |= 0x1000;
      fieldAttributePresent = true;
      fieldChanged = true;

      if (!preserveCharSet)
      {
         currCharSet = 0;
      }
      applyFieldAttr(position, attr);
      if (DBCSsession && !attrPending)
         GridPlane[position] = 0;
   }

   private void startField(int position, short attr, short extAttr)
   {
      FieldPlane[position] = (char) (attr);
      FieldPlane[position] |= 0x1000;
      TextPlane[position] = 0;
      HostPlane[position] = 0;
      CharAttrHostPlane[position] = 0;

      if (extAttr == 192)
      {
         ExfieldPlane[position] = 0;
         if (!preserveCharSet)
         {
            currCharSet = 0;
         }
      }
      fieldAttributePresent = true;
      fieldChanged = true;
      UpdatePlane[position] = 1;
      applyExtFieldAttr(position, extAttr, false, true);
      applyExtColor(position, extAttr);
      if (DBCSsession && !attrPending)
         GridPlane[position] = 0;
   }

   private void startField(int position, short attr, short extAttr, boolean changeOnly)
   {
      int fieldPos = getFieldPos(position);
      if (fieldPos != -1)
      {
         FieldPlane[fieldPos] = (char) (attr);
         FieldPlane[position] |= 0x1000;
         applyFieldAttr(fieldPos, attr);
         UpdatePlane[fieldPos] = 1;
         updateFieldAttrs(fieldPos, attr, extAttr);
      }
   }

   /**
    * Writes a character run to the Text Plane
    * 
    * @param current
    *            Current position at which to save the text and attributes.
    * @param last
    *            Last position before attributes are to end.
    * @param value
    *            Host bytes of the character
    * @param plane
    *            Character to place into the <I>TextPlane</I>
    * @param dbcsMask
    *            Whether the character is a double-byte character
    *
    */
   private void repeatBytes(int current, int last, byte[] value, short plane, boolean dbcsMask)
   {
      boolean plane2 = false;
      boolean geFlag = false;
      char exfield = 0;
      char colorplane = 0;
      char colorAttrPlane = 0;

      if (DBCSsession && dbcsMask)
         plane2 = true;

      if (colorChar == 0)
      {
         colorplane = 0;
         colorAttrPlane = 0;
      }
      else
      {
         colorplane = colorChar;
         colorAttrPlane = colorAttrChar;
      }
      if (extAttrChar == 0)
         exfield = 0;
      else
         exfield = extAttrChar;

      if (current >= last)
         last += Size;

      if (currCharSet == 241) // Alternate Character set
      {
         short work = (short) (0xff & value[0]);
         plane = useGeUnicode ? CodePage.ebc2geuni[work] : CodePage.ebc2ge[work];
         geFlag = true;
         plane2 = false;
      }

      for (int i = current; i < last; )
      {
         TextPlane[i % Size] = (char) (plane);
         HostPlane[i % Size] = (char) (0xff & value[0]);

         CharAttrHostPlane[i % Size] = (char) currCA;

         if (FieldPlane[i % Size] != 0)
            fieldChanged = true;

         FieldPlane[i % Size] = 0;

         ExfieldPlane[i % Size] = exfield;
         ColorPlane[i % Size] = colorplane;
         ColorAttributesPlane[i % Size] = colorAttrPlane;
         UpdatePlane[i % Size] = 1;
         if (colorplane != 0)
            UpdatePlane[i % Size] |= 0x100;
         if (exfield != 0)
            UpdatePlane[i % Size] |= 0x200;
         if (geFlag)
            ExfieldPlane[i % Size] = (char) (exfield | 1);
         if (DBCSsession)
         {
            DBCSPlane[i % Size] = 0;
            GridPlane[i % Size] = 0;
         }
         if (plane2)
         {
            if (attrSelect)
            {
               DBCSPlane[i % Size] = 0x100;
               DBCSPlane[(i + 1) % Size] = 0x100;
            }
            else
            {
               DBCSPlane[i % Size] = 0;
               DBCSPlane[(i + 1) % Size] = 0;
            }
            // second byte of a double-byte character
            i++;
            TextPlane[i % Size] = (char) (plane);
            HostPlane[i % Size] = (char) (0xff & value[1]);

            CharAttrHostPlane[i % Size] = (char) currCA;

            if (FieldPlane[i % Size] != 0)
               fieldChanged = true;

            FieldPlane[i % Size] = 0;

            ExfieldPlane[i % Size] = exfield;
            ColorPlane[i % Size] = colorplane;
            ColorAttributesPlane[i % Size] = colorAttrPlane;

            GridPlane[i % Size] = 0;
            UpdatePlane[i % Size] = 1;

            if (colorplane != 0)
               UpdatePlane[i % Size] |= 0x100;
            if (exfield != 0)
               UpdatePlane[i % Size] |= 0x200;
         }
         i++;
      }
   }

   protected final int moveCursorDecision(int inputLoc)
   {
      boolean done = false;
      boolean currLineWrap = false;
      int loc = inputLoc;
      int currentRow = inputLoc / Columns + 1;
      int currentCol = inputLoc % Columns + 1;
      if (entryAssist_generatedNewLine)
      {
         ++currentRow;
         if (currentRow <= Rows)
            loc = (currentRow - 1) * Columns + (entryAssist_startColumn - 1);
         else
            currLineWrap = true;
      }
      else if (entryAssist_generatedCursorMove)
      {
         loc = entryAssist_generatedCursorLocation;
         entryAssist_generatedCursorMove = false;
      }
      else
         loc++;

      int effectiveStartCol;
      int effectiveEndCol;

      if (entryAssist_DOCmode)
      {
         effectiveStartCol = entryAssist_startColumn - 1;
         effectiveEndCol = entryAssist_endColumn;
      }
      else
      {
         effectiveStartCol = 0;
         effectiveEndCol = Columns;
      }

      if (!fieldAttributePresent)
         done = true;

      while (!done)
      {
         boolean posIsEntryField = false;
         if (currLineWrap)
            posIsEntryField = false;
         else
            posIsEntryField = isInEntryField(loc);

         if (posIsEntryField)
         {
            done = true;
         }
         else
         {
            int prevlocSBA;
            if (IsFA(loc))
               loc--;
            prevlocSBA = loc;
            loc = getNextUnprotectedFieldPos(loc, true);
            if (loc != -1)
            {
               loc++;
               currentCol = loc % Columns + 1;
               // make sure the location is still in the current row
               int lastLoc = currentRow * Columns;
               if ((effectiveStartCol <= currentCol) && (currentCol < effectiveEndCol) && (loc < lastLoc))
               {
                  // Okay, Located an unprotected field on a proper location
                  done = true;
               }
               if (currentCol < effectiveStartCol && loc < lastLoc)
               {
                  loc = (currentRow - 1) * Columns + effectiveStartCol;
                  boolean currentLocIsInField = isInEntryField(loc);
                  if (currentLocIsInField)
                  {
                     // Skip over double byte padding
                     if (DBCSsession && DBCSPlane[loc] == '\u0080')
                        loc++;
                     done = true;
                  }
               }
            }
            else
            {
               // Can not find any unprotected field, get the next
               // field position when not in insert mode.
               if (!insertMode)
               {
                  loc = getNextFieldPos(prevlocSBA);
                  if (loc >= 0)
                  {
                     // The field begins right after its attribute byte
                     loc++;
                     done = true;
                  }
               }
               else
                  loc = -1;

               if (loc == -1)
               {
                  // Okay, we have no more fields lets go back to current
                  // cursorlocation
                  loc = inputLoc;
                  done = true;
               }
            }
         }

         if (!done)
         {
            // We are not done yet, which means we have Not found the field
            // we wish to be.  Drop cursor down a line and try again.
            if (loc > effectiveEndCol)
            {
               currentRow = currentRow + 1;
               if (currentRow <= Rows)
                  loc = (currentRow - 1) * Columns + effectiveStartCol;
               else
               {
                  loc = inputLoc + 1;
                  done = true;
               }
            }
         }
      }

      loc = loc % Size;

      if (entryAssist_generatedNewLine)
         entryAssist_generatedNewLineNewCursorLocation = loc;

      if (entryAssist_DOCmode && entryAssist_bellEnabled)
      {
         if (loc % Columns + 1 == entryAssist_bellColumn)
            ringBell(true);
      }

      return loc;
   }

   /**
    * This method checks the current field, to see if it is an entry field.
    * 
    * @return boolean
    *         <ul>
    *         <li>True - if the location parameter is in a entry field.
    *         <li>False - otherwise.
    */
   public boolean isInEntryField(int location)
   {
      if (IsFA(location))
         return false;
      else
      {
         int curPos = getFieldPos(location);
         int prevPos = getPreviousUnprotectedFieldPos(location);
         return curPos == prevPos;
      }
   }

   /**
    *  Finds the next field position that matches the mask.  If mask == 0
    *  the next position of any field is located. If a class of bits is 
    *  missing.....they are treated as don't cares.
    *  @param field_mask	The fields attributes you are looking For
    *  @param beginPos     The position to begin the search
    *  @return  BufferIndex(the offset) Where the next field exists, or
    *           -1 if there is no field found.
    */
   private int findFieldMatching(int field_mask, int beginPos)
   {
      boolean done = false;
      int nextPos = -1;
      int matchLoc = -1;
      while (!done)
      {
         nextPos = getNextFieldPos(nextPos);
         if (nextPos == -1)
         {
            matchLoc = nextPos;
            done = true;
         }
         else if (nextPos < beginPos)
         {
            matchLoc = nextPos;
            done = true;
         }
         else if (matchesFieldMask(nextPos, field_mask))
         {
            matchLoc = nextPos;
            done = true;
         }
      }
      return matchLoc;
   }

   /**
    * Checks if a buffer offset matches the required mask.  If all the bits in the
    * mask have similar attributes values in the attribute array that are passed in
    * true is returned. A mask of 0 is always true.
    *
    * @param offset  The BufferIndex to test the match of
    * @param mask    The attributs of the field desired, note
    *                anything not in the mask is considered irrelevant
    *
    * @return  True if offset matches the attributes desired
    */
   private boolean matchesFieldMask(int offset, int mask)
   {
      boolean result = true;
      if (mask == 0)
         return true;

      // if you are looking for a modified field
      if ((mask & 0x1) == 0x1)
         result &= hasModifiedBit(offset);
      else if ((mask & 0x100) == 0x100)
         result &= !hasModifiedBit(offset);

      // if you are looking for a non-numeric field
      if ((mask & 0x2) == 0x2)
         result &= !IsNumeric(offset);
      else if ((mask & 0x200) == 0x200)
         result &= IsNumeric(offset);

      // if you are looking for a hi-intensity field
      if ((mask & 0x10) == 0x10)
         result &= isIntensified(offset);
      else if ((mask & 0x1000) == 0x1000)
         result &= !isIntensified(offset);

      // if you are looking for a protected field
      if ((mask & 0x20) == 0x20)
         result &= IsProtected(offset);
      else if ((mask & 0x2000) == 0x2000)
         result &= !IsProtected(offset);

      // if you are looking for a display field
      if ((mask & 0x40) == 0x40)
         result &= IsDisplay(offset);
      else if ((mask & 0x4000) == 0x4000)
         result &= !IsDisplay(offset);

      // if you are looking for a special field
      if ((mask & 0x80) == 0x80)
         result &= isSpecialField(offset);
      else if ((mask & 0x8000) == 0x8000)
         result &= !isSpecialField(offset);
      return result;
   }

   private void setDbcsFieldFlag(int position, boolean dbcsField, boolean select)
   {
      pendingAttrFlag = dbcsField;
      this.attrSelect = select;
      pendingReset = false;
      if (dbcsField)
      {
         if (!select)
            DBCSPlane[position % Size] |= 0x200;
         else
            DBCSPlane[position % Size] &= 0xfdff;
      }
      else if ((DBCSPlane[position % Size] & 0x200) > 0)
         DBCSPlane[position % Size] &= ~0x200;
   }

   private void setGraphicsFlag(int position, boolean graphics)
   {
      graphicsFlag = graphics;
      pendingReset = false;
      if (graphics)
         DBCSPlane[position % Size] |= 4;
      else
      {
         if ((DBCSPlane[position % Size] & 4) > 0)
            DBCSPlane[position % Size] &= ~4;
         if ((DBCSPlane[position % Size] & 0x20) > 0)
            DBCSPlane[position % Size] &= ~0x20;
      }
   }

   private void setGridAttr(int position, short attr)
   {
      // an existing grid attribute clears the grid lines of the field first
      if (GridPlane[position % Size] != 0)
         clearGridRun(getFieldPos(position), getFieldEndPos(position) + 1);
      GridPlane[position % Size] = (char) (attr << 4);
      UpdatePlane[position % Size] |= 1;
      attrPending = true;
   }

   /** While the host sends graphics, an AID carries the graphics cursor. */
   void setGraphicsActive(boolean active)
   {
      graphicsCursorForced = active;
   }

   void clearAttrPending()
   {
      attrPending = false;
   }

   /**
    * Expands the grid attributes held at each field start into grid lines
    * over the run up to the next field start.
    */
   private void applyGridAttrs()
   {
      for (int i = 0; i <= savedPosition; i++)
      {
         short start = extendedPlane[i];
         short end = extendedPlane[(i + 1) % (savedPosition + 1)];
         short gridAttr = (short) GridPlane[start];
         if ((gridAttr & 0xf0) > 0)
         {
            if ((gridAttr & 0x80) > 0)
            {
               GridPlane[start] |= 8;
               UpdatePlane[start] |= 1;
            }
            if ((gridAttr & 0x20) > 0)
            {
               GridPlane[end] |= 8;
               UpdatePlane[end] |= 1;
            }
            if ((gridAttr & 0x40) > 0)
            {
               if (start >= end)
               {
                  orGridAttr((short) 4, 0, end);
                  orGridAttr((short) 4, start, Size - start);
               }
               else
                  orGridAttr((short) 4, start, end - start);
            }
            if ((gridAttr & 0x10) > 0)
            {
               if (start >= end)
               {
                  orGridAttr((short) 1, 0, end);
                  orGridAttr((short) 1, start, Size - start);
               }
               else
                  orGridAttr((short) 1, start, end - start);
            }
         }
      }
   }

   private void clearGridRun(int start, int end)
   {
      if (start >= end)
      {
         for (int i = 0; i <= end; i++)
         {
            GridPlane[i % Size] &= 0xf0;
            UpdatePlane[i % Size] |= 1;
         }
         for (int i = start + 1; i < Size; i++)
         {
            GridPlane[i % Size] &= 0xf0;
            UpdatePlane[i % Size] |= 1;
         }
         return;
      }
      for (int i = start + 1; i <= end; i++)
      {
         GridPlane[i % Size] &= 0xf0;
         UpdatePlane[i % Size] |= 1;
      }
   }

   private void orGridAttr(short attr, int start, int length)
   {
      for (int i = start; i < start + length; i++)
      {
         GridPlane[i % Size] |= (char) attr;
         UpdatePlane[i % Size] |= 1;
      }
   }

   protected boolean IsDBCSfield()
   {
      // calculate field that we are in
      int fieldPos = getFieldPos(currSBA);

      if (attrSelect) // are we now parsing DBCS characters or not..
         return true;

      if (isInsideShift(fieldPos, currSBA))
         return true;

      if (fieldPos != -1)
      {
         if (fieldPos == currSBA)
            fieldPos = getFieldPos((fieldPos - 1 + Size) % Size);

         if (fieldPos != -1 && (DBCSPlane[fieldPos % Size] & 0x200) > 0)
            return true;
      }

      return false;
   }

   /**
    * Scan between 2 point to find out if we are inside a shift
    * sequence. True is we exited in an SO state, false if we exited
    * in the SI state (or outside shifts).
    * @param position		Where to begin the scan
    * @param nextPosition	Where to end the scan
    * @return a boolean telling where the scan ended in shift sequence
    */
   private boolean isInsideShift(int position, int nextPosition)
   {
      boolean insideShift = false;
      int nextlocSBA;

      if (position == -1)
         nextlocSBA = 0;
      else
         nextlocSBA = (position + 1) % Size;

      while (nextlocSBA != nextPosition)
      {
         if (HostPlane[nextlocSBA % Size] == '\u000e')
         {
            if (insideShift)
               insideShift = false;
            else
               insideShift = true;
         }
         else if (HostPlane[nextlocSBA % Size] == '\u000f')
         {
            if (insideShift)
               insideShift = false;
         }
         nextlocSBA = (nextlocSBA + 1) % Size;
      }
      return insideShift;
   }

   private void storeHostChar(int position, short hostChar, short textChar)
   {
      getFieldPos(position);
      if (FieldPlane[position] != 0)
         fieldChanged = true;
      FieldPlane[position] = 0;
      TextPlane[position] = (char) textChar;
      HostPlane[position] = (char) (0xff & hostChar);
      CharAttrHostPlane[position] = (char) currCA;
      if (colorChar == 0)
      {
         ColorPlane[position] = 0;
         ColorAttributesPlane[position] = 0;
      }
      else
      {
         ColorPlane[position] = colorChar;
         ColorAttributesPlane[position] = colorAttrChar;
      }
      if (extAttrChar == 0)
         ExfieldPlane[position] = 1;
      else
         ExfieldPlane[position] = (char) (extAttrChar | 1);
      if (DBCSsession)
         DBCSPlane[position] = 0;
      UpdatePlane[position] = 1;
      if (ColorPlane[position] != 0)
         UpdatePlane[position] |= 0x100;
      if (ExfieldPlane[position] != 1)
         UpdatePlane[position] |= 0x200;
   }

   private synchronized void writeShorts(int position, short[] data, int length)
   {
      char colorplane;
      char colorAttrPlane;
      if (colorChar == 0)
      {
         colorplane = 0;
         colorAttrPlane = 0;
      }
      else
      {
         colorplane = colorChar;
         colorAttrPlane = colorAttrChar;
      }
      char exfield;
      if (extAttrChar == 0)
         exfield = 0;
      else
         exfield = extAttrChar;
      char extAttr;
      if (extCharSetFlag)
         extAttr = (char) (exfield | 4);
      else
         extAttr = (char) (exfield & ~4);

      for (int i = 0; i < length; i++)
      {
         int pos = (position + i) % Size;
         char hostChar = (char) (0xff & data[i]);
         HostPlane[pos] = hostChar;
         CharAttrHostPlane[pos] = (char) currCA;
         TextPlane[pos] = 0;
         UpdatePlane[pos] = 1;
         if (FieldPlane[pos] != 0)
            fieldChanged = true;
         FieldPlane[pos] = 0;
         ExfieldPlane[pos] = extAttr;
         ColorPlane[pos] = colorplane;
         ColorAttributesPlane[pos] = colorAttrPlane;
         if (DBCSsession)
         {
            if (currCharSet == 241)
            {
               if (useGeUnicode)
                  TextPlane[pos] = (char) CodePage.ebc2geuni[hostChar];
               else
                  TextPlane[pos] = (char) CodePage.ebc2ge[hostChar];
               ExfieldPlane[pos] = (char) (extAttr | 1);
            }
            if (attrSelect)
               DBCSPlane[pos] |= 0x100;
            else
               DBCSPlane[pos] &= 0xfeff;
         }
         else if (hostChar == '\u001c')
            TextPlane[pos] = (char) Dup_Function_value;
         else if (hostChar == '\u001e')
            TextPlane[pos] = (char) FieldMark_Function_value;
         else if (currCharSet == 0)
            TextPlane[pos] = (char) codepage.sb2uni((short) hostChar);
         else
         {
            if (useGeUnicode)
               TextPlane[pos] = (char) CodePage.ebc2geuni[hostChar];
            else
               TextPlane[pos] = (char) CodePage.ebc2ge[hostChar];
            ExfieldPlane[pos] = (char) (extAttr | 1);
         }
         if (colorplane != 0)
            UpdatePlane[pos] |= 0x100;
         if (extAttr != 0)
            UpdatePlane[pos] |= 0x200;
      }
   }

   /**
    * Finds the last position of the field holding text other than blanks or nulls.
    * @param position	Position inside the field
    * @return the last non-blank position, or the field attribute position if there is none
    */
   private int findLastNonBlank(int position)
   {
      int fieldPos = getFieldPos(position);
      int fieldEndPos = getFieldEndPos(position);
      if (fieldEndPos == fieldPos)
         return fieldPos;
      if (fieldEndPos > fieldPos)
      {
         for (int i = fieldEndPos; i > fieldPos; i--)
         {
            if (TextPlane[i] != ' ' && TextPlane[i] != 0)
               return i;
         }
         return fieldPos;
      }
      // the field wraps around the end of the buffer
      for (int i = fieldEndPos; i >= 0; i--)
      {
         if (TextPlane[i] != ' ' && TextPlane[i] != 0)
            return i;
      }
      for (int i = Size - 1; i > fieldPos; i--)
      {
         if (TextPlane[i] != ' ' && TextPlane[i] != 0)
            return i;
      }
      return fieldPos;
   }

   private void updateFieldAttrs(int position, short attr, short extAttr)
   {
      int fieldPos = getFieldPos(position);
      if (fieldPos != -1)
      {
         if (1 == (ExfieldPlane[fieldPos] & 7))
            extAttr &= ~1;
         if (DBCSsession && 3 == (ExfieldPlane[fieldPos] & 7))
            extAttr &= ~3;
         boolean charSet4 = 4 == (ExfieldPlane[fieldPos] & 7);
         if (charSet4)
            extAttr &= ~4;
         applyExtFieldAttr(fieldPos, extAttr, charSet4, true);
         applyExtColor(fieldPos, extAttr);
      }
   }

   protected final boolean IsWrapped(int start, int end)
   {
      return end < start;
   }

   protected final boolean IsReverseVideo(int position)
   {
      return 128 == (ExfieldPlane[position] & 0x80);
   }

   /**
    *  Determines if the given position has the underscore attribute.
    *  @param position		Position of text to test.
    *  @return true if the position is underscored
    */
   protected final boolean IsUnderscore(int position)
   {
      return 32 == (ExfieldPlane[position] & 0x20);
   }

   private final boolean hasModifiedBit(int position)
   {
      return 1 == (FieldPlane[position] & 1);
   }

   /**
    *  Returns the protected state of the position given.
    *  @param position    Position of text to test.
    *
    *  @return  Whether this position is inside a protected field.
    */
   protected final boolean IsProtected(int position)
   {
      return fieldAttributePresent && (32 == (FieldPlane[position] & 0x20));
   }

   /**
    *  Sets the protected bit in the FieldPlane at the
    *  given position.  This marks the field as begin protected or unprotected.
    *  If protectBit is true then true the fieldAttribute will be protected,
    *  otherwise it will be unprotected.
    *
    *  @param position   BufferIndex of the attribute bits to set.
    *  @param protectBit Boolean value to set protected bit to.
    */
   private final void setProtectedState(int position, boolean protectBit)
   {
      if (protectBit)
         FieldPlane[position] |= 0x20;
      else
         FieldPlane[position] &= ~0x20;
   }

   protected boolean IsNumeric(int position)
   {
      return 16 == (FieldPlane[position] & 0x10);
   }

   private boolean isIntensified(int index)
   {
      boolean isdarkBit = 8 == (FieldPlane[index] & 8);
      boolean isdarkLowBit = 4 == (FieldPlane[index] & 4);

      // intensified fields have the dark bit set but not
      // the dark-low bit.
      if (isdarkBit && !isdarkLowBit)
         return true;
      else
         return false;
   }

   private final boolean isSpecialField(int index)
   {
      boolean isdarkBit = 8 == (FieldPlane[index] & 8);
      boolean isdarkLowBit = 4 == (FieldPlane[index] & 4);

      // 'special' fields have the dark and dark-low bits different.
      if (sessiontype == 1)
         return (isdarkBit ^ isdarkLowBit);
      else
         return false;
   }

   protected final boolean IsDisplay(int index)
   {
      boolean isdarkBit = 8 == (FieldPlane[index] & 8);
      boolean isdarkLowBit = 4 == (FieldPlane[index] & 4);

      // only fields with both the dark and dark-low bits set are not displayed
      if (!isdarkBit || !isdarkLowBit)
         return true;
      else
         return false;
   }

   // Does not clear the field attribute
   private void clearFieldAt(int index)
   {
      int startPos = getFieldPos(index);
      int endPos = getFieldEndPos(index);
      if (startPos == endPos)
      {
         return;
      }
      setToNull((startPos + 1) % Size, endPos);
   }



    private static final short tabSequence[] = {
        13, 4, 7, 6, 5, 8, 10, 9
    };
    private boolean attributeSeen = false;

    // Clears the part of the field at pos that lies between start and end - 1.
    private boolean clearFieldRange(int pos, int start, int end)
    {
        int fieldStart = getFieldPos(pos);
        int fieldEnd = getFieldEndPos(pos);
        // The end bound is exclusive and wraps, so last is the last cell to clear. For example, end
        // = 0 on a 1920-cell screen gives last = 1919.
        int last = (end - 1 + Size) % Size;
        int from = 0;
        int to = 0;
        // getFieldPos returns -1 when there is no field. The whole buffer is then treated as one
        // field from 0 to Size - 1.
        if(fieldStart == -1)
        {
            fieldStart = 0;
            fieldEnd = Size - 1;
        }
        if(!IsWrapped(fieldStart, fieldEnd) && (fieldEnd < start || fieldStart >= last))
            return false;
        if(fieldStart == fieldEnd)
            return false;
        if(IsWrapped(fieldStart, fieldEnd) && fieldEnd < start && fieldStart >= last)
            return false;
        if(!IsWrapped(fieldStart, fieldEnd))
        {
            // With field attributes, the attribute byte at fieldStart is kept, so clearing starts one cell
            // after it.
            if(fieldAttributePresent)
                from = Math.max((fieldStart + 1) % Size, start);
            else
                from = Math.max(fieldStart, start);
            to = Math.min(fieldEnd, last);
            if(from > to)
                return false;
        } else
        {
            // In a wrapped field, a span that starts in the part after position 0 is cleared from
            // start itself.
            if(start <= fieldEnd)
                from = start;
            else
            if(fieldAttributePresent)
                from = Math.max((fieldStart + 1) % Size, start);
            else
                from = Math.max(fieldStart, start);
            if(last > fieldStart)
                to = last;
            else
                to = Math.min(fieldEnd, last);
        }
        setToNull(from, to);
        return true;
    }

    // Like clearFieldRange, but also clears around the wrap point of the screen buffer.
    private boolean clearFieldTail(int pos, int start, int end)
    {
        int fieldStart = getFieldPos(pos);
        int fieldEnd = getFieldEndPos(pos);
        int last = (end - 1 + Size) % Size;
        if(fieldStart == -1)
        {
            fieldStart = 0;
            fieldEnd = Size - 1;
        }
        if(fieldEnd < start && fieldStart >= last && !IsWrapped(fieldStart, fieldEnd) || fieldStart == fieldEnd)
            return false;
        if(IsWrapped(fieldStart, fieldEnd))
        {
            setToNull(Math.max(start, (fieldStart + 1) % Size), Math.min(fieldEnd, last));
            if(end > fieldStart)
                setToNull((fieldStart + 1) % Size, (end - 1 + Size) % Size);
            return true;
        }
        if(fieldStart <= start && last <= fieldEnd)
        {
            if(fieldAttributePresent)
                pos = (fieldStart + 1) % Size;
            else
                pos = fieldStart;
            if(pos <= last)
                setToNull(pos, last);
            setToNull(start, fieldEnd);
            return true;
        }
        int from = 0;
        int to = 0;
        if(fieldEnd >= start)
        {
            from = Math.max((fieldStart + 1) % Size, start);
            to = fieldEnd;
        } else
        {
            from = (fieldStart + 1) % Size;
            to = Math.min(fieldEnd, last);
        }
        if(from > to)
            return false;
        setToNull(from, to);
        return true;
    }

    protected void setToNull(int start, int end)
    {
        int fieldStart = getFieldPos(start);
        int fieldEnd = getFieldEndPos(start);
        if(fieldStart == -1)
        {
            fieldStart = 0;
            fieldEnd = Size - 1;
        }
        // A range with end < start is cleared in two pieces, start to Size - 1 and then 0 to end, only when
        // the field containing start wraps. Otherwise the final loop runs zero times and nothing is
        // cleared.
        if(IsWrapped(fieldStart, fieldEnd) && end < start)
        {
            for(int pos = start; pos < Size; pos++)
            {
                TextPlane[pos] = 0;
                HostPlane[pos] = 0;
                CharAttrHostPlane[pos] = 0;
                ColorPlane[pos] = 0;
                ColorAttributesPlane[pos] = 0;
                UpdatePlane[pos] = 1;
                // fieldChanged records that at least one attribute byte was erased.
                if(FieldPlane[pos] != 0)
                    fieldChanged = true;
                FieldPlane[pos] = 0;
                ExfieldPlane[pos] = 0;
                if(DBCSsession)
                {
                    DBCSPlane[pos] = 0;
                    GridPlane[pos] = 0;
                }
            }

            for(int pos = 0; pos <= end; pos++)
            {
                TextPlane[pos] = 0;
                HostPlane[pos] = 0;
                CharAttrHostPlane[pos] = 0;
                ColorPlane[pos] = 0;
                ColorAttributesPlane[pos] = 0;
                UpdatePlane[pos] = 1;
                if(FieldPlane[pos] != 0)
                    fieldChanged = true;
                FieldPlane[pos] = 0;
                ExfieldPlane[pos] = 0;
                if(DBCSsession)
                {
                    DBCSPlane[pos] = 0;
                    GridPlane[pos] = 0;
                }
            }

            return;
        }
        for(int pos = start; pos <= end; pos++)
        {
            TextPlane[pos] = 0;
            HostPlane[pos] = 0;
            CharAttrHostPlane[pos] = 0;
            ColorPlane[pos] = 0;
            ColorAttributesPlane[pos] = 0;
            UpdatePlane[pos] = 1;
            if(FieldPlane[pos] != 0)
                fieldChanged = true;
            FieldPlane[pos] = 0;
            ExfieldPlane[pos] = 0;
            if(DBCSsession)
            {
                DBCSPlane[pos] = 0;
                GridPlane[pos] = 0;
            }
        }

    }

    protected void updateAPLcharset(int pos, boolean toAPL)
    {
        int fieldStart = getFieldPos(pos);
        int fieldEnd = getFieldEndPos(pos);
        // Without a field nothing is converted. Each scan starts at fieldStart + 1 so that the attribute
        // byte is skipped.
        if(fieldStart == -1)
            return;
        if(IsWrapped(fieldStart, fieldEnd))
        {
            for(int p = fieldStart + 1; p < Size; p++)
            {
                char hostChar = HostPlane[p];
                // Only non-null cells whose APL state differs from toAPL are rewritten. Bit 0 of
                // ExfieldPlane is set when a cell is mapped through the ebc2ge tables and cleared
                // when it is mapped back.
                if(hostChar != 0 && isAPL(p) != toAPL)
                    if(toAPL)
                    {
                        if(geUnicodeMode)
                            TextPlane[p] = (char)CodePage.ebc2geuni[hostChar];
                        else
                            TextPlane[p] = (char)CodePage.ebc2ge[hostChar];
                        ExfieldPlane[p] |= 1;
                    } else
                    if(CharAttrHostPlane[p] == 0)
                    {
                        TextPlane[p] = (char)codepage.sb2uni((short)hostChar);
                        ExfieldPlane[p] &= ~1;
                    }
            }

            for(int p = 0; p <= fieldEnd; p++)
            {
                char hostChar = HostPlane[p];
                if(hostChar != 0 && isAPL(p) != toAPL)
                    if(toAPL)
                    {
                        if(geUnicodeMode)
                            TextPlane[p] = (char)CodePage.ebc2geuni[hostChar];
                        else
                            TextPlane[p] = (char)CodePage.ebc2ge[hostChar];
                        ExfieldPlane[p] |= 1;
                    } else
                    if(CharAttrHostPlane[p] == 0)
                    {
                        TextPlane[p] = (char)codepage.sb2uni((short)hostChar);
                        ExfieldPlane[p] &= ~1;
                    }
            }

            return;
        }
        for(int p = fieldStart + 1; p <= fieldEnd; p++)
        {
            char hostChar = HostPlane[p];
            if(hostChar != 0 && isAPL(p) != toAPL)
                if(toAPL)
                {
                    if(geUnicodeMode)
                        TextPlane[p] = (char)CodePage.ebc2geuni[hostChar];
                    else
                        TextPlane[p] = (char)CodePage.ebc2ge[hostChar];
                    ExfieldPlane[p] |= 1;
                } else
                if(CharAttrHostPlane[p] == 0)
                {
                    TextPlane[p] = (char)codepage.sb2uni((short)hostChar);
                    ExfieldPlane[p] &= ~1;
                }
        }

    }

    private final void resetMDT(int i)
    {
        // & -2 clears only bit 0, the modified bit, of an attribute byte.
        if(hasModifiedBit(i) && fieldAttributePresent)
            FieldPlane[i] &= -2;
    }

    protected final void setMDT(int i)
    {
        // setModifyPS(true) runs even when no bit was set, so every call flags the presentation
        // space as modified.
        if(!hasModifiedBit(i) && fieldAttributePresent)
            FieldPlane[i] |= 1;
        setModifyPS(true);
    }

    public void setModifyPS(boolean flag)
    {
        modifyPending = flag;
    }

    public boolean isPSModified()
    {
        return modifyPending;
    }

    public void setEntryAssistDOCmode(boolean flag)
    {
        // Switching the mode drops any pending generated cursor move, new line and SO/SI state, so
        // none of it carries over.
        entryAssist_DOCmode = flag;
        entryAssist_generatedCursorMove = false;
        entryAssist_generatedNewLine = false;
        entryAssist_generatedDBCSSOSI = false;
    }

    public void setEntryAssistWordWrap(boolean flag)
    {
        entryAssist_wordWrap = flag;
    }

    public void setEntryAssistStartColumn(int i)
    {
        entryAssist_startColumn = i;
    }

    public void setEntryAssistEndColumn(int i)
    {
        entryAssist_endColumn = i;
    }

    public void setEntryAssistBellEnabled(boolean flag)
    {
        entryAssist_bellEnabled = flag;
    }

    public void setEntryAssistBellColumn(int i)
    {
        entryAssist_bellColumn = i;
    }

    public void setEntryAssistTabStop(int i)
    {
        entryAssist_tabstop = i;
    }

    public void setEntryAssistTabStops(String s)
    {
        entryAssist_tabstops = s;
        // tabstop is rebuilt on every call so that it always matches entryAssist_tabstops.
        tabstop = parseTabstops(entryAssist_tabstops);
    }

    private boolean inputChar(char c, int i)
    {
        return inputCharChecked(c, i, true);
    }

    private boolean inputCharChecked(char c, int pos, boolean setAttr)
    {
        int fieldPos = 0;
        boolean protectedField;
        if(fieldAttributePresent)
        {
            fieldPos = getFieldPos(pos);
            protectedField = IsProtected(fieldPos);
        } else
        {
            protectedField = false;
        }
        // Writes into a protected field, or onto the attribute byte itself, are refused. Without
        // field attributes every position is writable.
        if(protectedField || fieldAttributePresent && pos == fieldPos)
            return false;
        if(IsNumFieldCheckMode() && IsNumericField(pos))
            if(!IsNumericChar(c))
                return false;
        if(!entryAssist_DOCmode)
            return putChar(c, pos, fieldPos, setAttr);
        // These are the 1-based cursor column and row, taken from cursorSBA rather than pos. With 80
        // columns, a cursorSBA of 85 gives column 6, row 2.
        int col = cursorSBA % Columns + 1;
        int row = cursorSBA / Columns + 1;
        boolean result = true;
        byte placement;
        // 1: outside the entry assist columns, 2: at the end column, 3: inside the columns
        if(col >= entryAssist_startColumn - 1 && entryAssist_endColumn >= col)
            if(col == entryAssist_endColumn)
                placement = 2;
            else
            if(getFieldEndPos(pos) == pos)
            {
                placement = 3;
                // This is the 0-based address of the end column on the cursor's row: row 2, end
                // column 72 and 80 columns give 151. If the field ends at pos and the next
                // unprotected field starts at or past that address, the input is handled as the
                // end-column case.
                int endColumnPos = (row - 1) * Columns + entryAssist_endColumn - 1;
                int nextFieldStart = getNextUnprotectedFieldPos(pos) + 1;
                if(nextFieldStart >= endColumnPos)
                    placement = 2;
            } else
            {
                placement = 3;
            }
        else
            placement = 1;
        switch(placement)
        {
        case 1: // '\001'
            result = putChar(c, pos, fieldPos, setAttr);
            entryAssist_generatedNewLine = false;
            break;

        case 2: // '\002'
            result = putChar(c, pos, fieldPos, setAttr);
            // A new line is marked as generated only for displayed fields. The cursor position is
            // remembered either way for a later word wrap.
            if(IsDisplay(fieldPos))
                entryAssist_generatedNewLine = true;
            else
                entryAssist_generatedNewLine = false;
            entryAssist_generatedNewLineOriginalCursorLocation = pos;
            break;

        case 3: // '\003'
            if(entryAssist_generatedNewLine && entryAssist_wordWrap)
            {
                // The first non-blank typed at the cursor position left by a generated new line
                // pulls the last word of the previous line down.
                if(pos == entryAssist_generatedNewLineNewCursorLocation)
                    if(c != ' ')
                    {
                        // The word moves only if it and the typed character both fit in the room
                        // left before the end column (wordLength + 1 <= room). wordStart is the word's first cell:
                        // a 4-letter word ending at 150 starts at 147.
                        int endColumnPos = (row - 1) * Columns + entryAssist_endColumn - 1;
                        int room = getAvailableFieldLengthRemaining(pos, endColumnPos);
                        int wordEnd = entryAssist_generatedNewLineOriginalCursorLocation;
                        int wordLength = getWordLengthFromEnd(wordEnd);
                        int wordStart = wordEnd - wordLength + 1;
                        // move the last word of the previous line down to the new line
                        if(wordLength + 1 <= room)
                        {
                            int wordField = getFieldPos(wordStart);
                            for(int n = 0; n < wordLength; n++)
                            {
                                putChar(TextPlane[wordStart + n], pos + n, fieldPos, setAttr);
                                putChar(' ', wordStart + n, wordField, setAttr);
                            }

                            result = putChar(c, pos + wordLength, fieldPos, setAttr);
                            entryAssist_generatedCursorMove = true;
                            entryAssist_generatedCursorLocation = pos + wordLength + 1;
                        } else
                        {
                            result = putChar(c, pos, fieldPos, setAttr);
                        }
                    } else
                    {
                        // A space typed right after a generated new line is not stored; only the
                        // cursor is set to pos.
                        entryAssist_generatedCursorMove = true;
                        entryAssist_generatedCursorLocation = pos;
                    }
                else
                    result = putChar(c, pos, fieldPos, setAttr);
            } else
            {
                result = putChar(c, pos, fieldPos, setAttr);
            }
            // The generated new line state lasts for one keystroke only.
            entryAssist_generatedNewLine = false;
            break;
        }
        return result;
    }

    public boolean inputCharInsert(char c, int pos)
    {
        int fieldPos = 0;
        boolean protectedField;
        if(fieldAttributePresent)
        {
            fieldPos = getFieldPos(pos);
            protectedField = IsProtected(fieldPos);
        } else
        {
            protectedField = false;
        }
        if(protectedField || fieldAttributePresent && pos == fieldPos)
            return false;
        if(IsNumFieldCheckMode() && IsNumericField(pos))
            if(!IsNumericChar(c))
                return false;
        if(!entryAssist_DOCmode)
            return inputCharAtWithCols(c, pos, Columns);
        int col = cursorSBA % Columns + 1;
        int row = cursorSBA / Columns + 1;
        boolean result = true;
        byte placement;
        // 1: outside the entry assist columns, 2: at the end column, 3: inside the columns
        if(col >= entryAssist_startColumn - 1 && entryAssist_endColumn >= col)
            if(col == entryAssist_endColumn)
                placement = 2;
            else
            if(getFieldEndPos(pos) == pos)
            {
                placement = 3;
                int endColumnPos = (row - 1) * Columns + entryAssist_endColumn - 1;
                int nextFieldStart = getNextUnprotectedFieldPos(pos) + 1;
                if(nextFieldStart >= endColumnPos)
                    placement = 2;
            } else
            {
                placement = 3;
            }
        else
            placement = 1;
        switch(placement)
        {
        case 1: // '\001'
            // DOC mode is turned off around the call so that inputCharAtWithCols takes its non-DOC
            // path for characters outside the assist columns. It is then restored.
            boolean docMode = entryAssist_DOCmode;
            entryAssist_DOCmode = false;
            result = inputCharAtWithCols(c, pos, Columns);
            entryAssist_DOCmode = docMode;
            entryAssist_generatedNewLine = false;
            break;

        case 2: // '\002'
            result = inputCharAtWithCols(c, pos, entryAssist_endColumn);
            // The new line counts as generated only if the insert succeeded.
            if(result)
            {
                entryAssist_generatedNewLine = true;
                entryAssist_generatedNewLineOriginalCursorLocation = pos;
            } else
            {
                entryAssist_generatedNewLine = false;
            }
            break;

        case 3: // '\003'
            if(entryAssist_generatedNewLine && entryAssist_wordWrap)
            {
                if(pos == entryAssist_generatedNewLineNewCursorLocation)
                    if(c != ' ')
                    {
                        int room = getTotalAvailableLength(pos, entryAssist_startColumn, entryAssist_endColumn);
                        int wordEnd = entryAssist_generatedNewLineOriginalCursorLocation;
                        int wordLength = getWordLengthFromEnd(wordEnd);
                        int wordStart = wordEnd - wordLength + 1;
                        int extra = 0;
                        // extra counts 1 for the typed character, plus 1 when the cell at pos is not a
                        // blank. The shift is the word length plus extra, so a 4-letter word moved
                        // onto a non-blank cell shifts by 6.
                        extra++;
                        if(TextPlane[pos] != ' ')
                            extra++;
                        int shift = wordLength + extra;
                        // This is the width of the assist columns; start 10 and end 72 give 63.
                        // The shift must be strictly smaller than this width.
                        int assistWidth = (entryAssist_endColumn - entryAssist_startColumn) + 1;
                        // make room and move the last word of the previous line down
                        if(shift <= room && shift < assistWidth)
                        {
                            insertChars(pos, shift, entryAssist_startColumn, entryAssist_endColumn);
                            int wordField = getFieldPos(wordStart);
                            for(int n = 0; n < wordLength; n++)
                            {
                                putChar(TextPlane[wordStart + n], pos + n, wordField, false);
                                putChar(' ', wordStart + n, wordField, false);
                            }

                            result = putChar(c, pos + wordLength, wordField, false);
                            entryAssist_generatedCursorMove = true;
                            entryAssist_generatedCursorLocation = pos + wordLength + 1;
                        } else
                        {
                            result = inputCharAtWithCols(c, pos, entryAssist_endColumn);
                        }
                    } else
                    {
                        // A space is inserted only when the cell at pos is not already a blank. The
                        // cursor goes to pos in both cases.
                        if(TextPlane[pos] != ' ')
                            result = inputCharAtWithCols(c, pos, entryAssist_endColumn);
                        entryAssist_generatedCursorMove = true;
                        entryAssist_generatedCursorLocation = pos;
                    }
                else
                    result = inputCharAtWithCols(c, pos, entryAssist_endColumn);
            } else
            {
                result = inputCharAtWithCols(c, pos, entryAssist_endColumn);
            }
            entryAssist_generatedNewLine = false;
            break;
        }
        return result;
    }

    private boolean inputCharAt(char c, int i)
    {
        return inputCharAtWithCols(c, i, Columns);
    }

    private boolean inputCharAtWithCols(char c, int pos, int cols)
    {
        boolean result;
        // At least one free cell must remain in the field; otherwise nothing is inserted and false
        // is returned.
        if(getTotalAvailableLength(pos, entryAssist_startColumn, entryAssist_endColumn) >= 1)
        {
            if(entryAssist_DOCmode)
            {
                result = insertChars(pos, 1, entryAssist_startColumn, entryAssist_endColumn);
                if(result)
                {
                    // After a generated cursor move, the character goes just before the generated
                    // cursor location rather than at pos.
                    if(entryAssist_generatedCursorMove)
                        result = putChar(c, entryAssist_generatedCursorLocation - 1);
                    else
                        result = putChar(c, pos);
                }
            } else
            {
                // Outside DOC mode, room is checked across the full screen width.
                result = makeRoom(pos, 1, Columns);
                if(result)
                    result = putChar(c, pos);
            }
        } else
        {
            result = false;
        }
        return result;
    }

    private int cursorHold = 0;
    private boolean geUnicodeMode = false;
    private boolean modifyPending = false;
    private boolean wrapActive = false;
    private boolean wrapPending = false;
    private boolean protectCheck = false;


	private char defaultColorAttribute = (char)0x00; // -> default

	/** This variable is true if a field attribute is fesent in PS otherwise false. */

	// Control variables for entry assist
	/** True if word wrap */
	/** True if the returned cursor location is previously set. */
	/** Entry assist generated cursor location */
	/** True if remaining spot includes DBCS shift in character. */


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
					putChar(search_pos-i+1, ' ');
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
		if(DBCSsession && endsWithDbcsOrShift(last)) {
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
				int nextRowsEntry = findNextEntryPosition(start_col_of_next_row, row_last);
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



    //
    // Added for entry assist.  When this is in Document mode, we need to allow entering data in
    // a left and right margin.
    //

    /**
     * Enter a typed character at the given position, honouring the entry assist margins
     * and DBCS subfields.
     * @return the number of positions the cursor advances, 0 if the character is rejected,
     *         a negative value for special cases
     */
    private int dbcsOverwriteWidth(char wch, int pos) {
        int fieldPos = getFieldPos(pos);
        int result = 0;
        // A blank typed into a DBCS context becomes an ideographic space
        if (fieldPos != -1 && wch == ' ') {
            if (hasDbcsFlag512(fieldPos)) {
                wch = '\u3000';
            } else if (hasDbcsFlag4(fieldPos) && IsInDBCSSubfield(pos)) {
                wch = '\u3000';
            } else if (IsDBCS1stChar(pos)) {
                wch = '\u3000';
            }
        }
        boolean isDBCS = CodePage.IsDBCSChar(wch);
        boolean isProtected = false;
        if (fieldAttributePresent) {
            isProtected = IsProtected(fieldPos);
        } else {
            fieldPos = 0;
        }
        if (!isProtected && (!fieldAttributePresent || pos != fieldPos)) {
            if (IsNumFieldCheckMode() && IsNumericField(pos)
                    && !IsNumericChar(wch)) {
                return 0;
            }
            if (!codepage.isValidChar(wch)) {
                return 0;
            }
            int room = getTotalAvailableLength(pos, entryAssist_startColumn,
                    entryAssist_endColumn);
            int outsideMargin = 0;
            int shift = 0;
            int adjust = 0;
            if (entryAssist_DOCmode) {
                int col = pos % Columns + 1;
                int row = pos / Columns + 1;
                int action;
                if (col >= entryAssist_startColumn - 1 && entryAssist_endColumn >= col) {
                    if (!isDBCS && (col == entryAssist_endColumn || col == entryAssist_endColumn - 1
                            && IsSIChar(pos))) {
                        if (col == entryAssist_endColumn - 1
                                && IsSIChar(pos)) {
                            adjust = -1;
                        }
                        action = 2;
                    } else if (isDBCS && col == entryAssist_endColumn) {
                        shift = Columns - entryAssist_endColumn + entryAssist_startColumn;
                        pos += shift;
                        adjust = Columns - entryAssist_endColumn;
                        action = 2;
                    } else if (isDBCS && col == entryAssist_endColumn - 1) {
                        shift = Columns - entryAssist_endColumn + entryAssist_startColumn + 1;
                        pos += shift;
                        adjust = Columns - entryAssist_endColumn + 1;
                        action = 2;
                    } else if (isDBCS && col == entryAssist_endColumn - 2
                            && !CodePage.IsDBCSChar(TextPlane[pos])
                            && HostPlane[pos] != '\u000e'
                            && HostPlane[pos] != '\u000f') {
                        if (!CodePage.IsDBCSChar(TextPlane[pos])
                                && HostPlane[pos] != '\u000e'
                                && HostPlane[pos] != '\u000f') {
                            shift = Columns - entryAssist_endColumn + entryAssist_startColumn + 2;
                            pos += shift;
                            adjust = Columns - entryAssist_endColumn + 2;
                            action = 2;
                        } else {
                            adjust = Columns - entryAssist_endColumn;
                            entryAssist_generatedDBCSSOSI = true;
                            action = 2;
                        }
                    } else {
                        action = 3;
                        if (getFieldEndPos(pos) == pos) {
                            int lineEndPos = (row - 1) * Columns + entryAssist_endColumn - 1;
                            int nextUnprotectedFieldPos = getNextUnprotectedFieldPos(pos);
                            if (++nextUnprotectedFieldPos >= lineEndPos) {
                                action = 2;
                            }
                        }
                    }
                } else {
                    action = 1;
                    outsideMargin = 1;
                }
                if (room < (isDBCS ? 3 : 1) && outsideMargin == 0) {
                    return 0;
                }
                switch (action) {
                    case 1:
                        entryAssist_generatedNewLine = false;
                        break;
                    case 2:
                        if (!isInEntryField(pos)) {
                            entryAssist_generatedNewLine = true;
                            int newPos = moveCursorDecision(pos);
                            shift = shift + newPos - pos;
                            pos = newPos;
                        }
                        entryAssist_generatedNewLine = !isDBCS;
                        entryAssist_generatedNewLineOriginalCursorLocation = pos;
                        if (!isDBCS && IsSIChar(pos)) {
                            entryAssist_generatedNewLineOriginalCursorLocation++;
                        }
                        break;
                    case 3:
                        // Word wrap: move the last word of the previous line to the new line
                        if (entryAssist_generatedNewLine && entryAssist_wordWrap
                                && pos == entryAssist_generatedNewLineNewCursorLocation) {
                            if (wch != ' ') {
                                int availableFieldLengthRemaining = getAvailableFieldLengthRemaining(pos,
                                        (row - 1) * Columns + entryAssist_endColumn - 1);
                                int originalLocation = entryAssist_generatedNewLineOriginalCursorLocation;
                                int wordLengthFromEnd = getWordLengthFromEnd(originalLocation);
                                int wordStart = originalLocation - wordLengthFromEnd + 1;
                                if (wordLengthFromEnd + 1 <= availableFieldLengthRemaining) {
                                    getFieldPos(wordStart);
                                    shift = wordLengthFromEnd;
                                    for (int k = 0; k < wordLengthFromEnd; k++) {
                                        if (CodePage.IsDBCSChar(TextPlane[wordStart + k])) {
                                            putDbcsChar(pos + k, TextPlane[wordStart + k]);
                                        } else {
                                            if (!IsSOChar(pos + k) && !IsSIChar(pos + k)) {
                                                if (CodePage.IsDBCSChar(TextPlane[pos + k])) {
                                                    if (DBCSPlane[pos + k] != '\u00c0') {
                                                        pos--;
                                                    }
                                                    putShiftIn(pos + k);
                                                    pos++;
                                                    putChar(pos + k, TextPlane[wordStart + k]);
                                                    putChar(pos + k + 1, ' ');
                                                    putShiftOut(pos + k + 2);
                                                } else {
                                                    putChar(pos + k, TextPlane[wordStart + k]);
                                                }
                                            } else {
                                                dbcsOverwriteWidth(TextPlane[wordStart + k], pos + k);
                                            }
                                            putChar(pos + k, TextPlane[wordStart + k]);
                                        }
                                        putChar(wordStart + k, ' ');
                                    }
                                    entryAssist_generatedCursorMove = true;
                                    entryAssist_generatedCursorLocation = pos + wordLengthFromEnd + 1;
                                    pos += shift;
                                }
                            } else {
                                entryAssist_generatedCursorMove = true;
                                entryAssist_generatedCursorLocation = pos;
                            }
                        }
                        entryAssist_generatedNewLine = false;
                        break;
                    default:
                        break;
                }
                if (IsDBCSChar(pos) && DBCSPlane[pos] != '\u00c0') {
                    if (isDBCS) {
                        pos++;
                        adjust++;
                    } else {
                        putShiftIn(pos - 1);
                        if (IsDBCSChar(pos + 1)) {
                            putChar(pos + 1, ' ');
                            putShiftOut(pos + 2);
                        } else {
                            putChar(pos + 1, ' ');
                        }
                    }
                }
            }
            char toUpper = codepage.toUpper(wch);
            if (hasDbcsFlag512(fieldPos)) {
                if (isDBCS) {
                    if (isAfterFieldAttr(pos)) {
                        result = -2;
                    } else {
                        putDbcsChar(pos, toUpper);
                        result = 2;
                    }
                } else if (isAfterFieldAttr(pos)) {
                    result = -2;
                } else {
                    result = 0;
                }
            } else if (hasDbcsFlag4(fieldPos)) {
                if (isDBCS) {
                    if (IsSBCSChar(pos)) {
                        if (IsSBCSChar(pos + 1)) {
                            if (IsSBCSChar(pos + 2)) {
                                if (IsSBCSChar(pos + 3)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    result = 3;
                                } else if (isDbcsRightHalf(pos + 3)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    result = 3;
                                } else if (IsSOChar(pos + 3)) {
                                    if (IsSIChar(pos + 4)) {
                                        putShiftOut(pos);
                                        putDbcsChar(pos + 1, toUpper);
                                        putShiftIn(pos + 3);
                                        putChar(pos + 4, ' ');
                                        result = 3;
                                    } else if (isDbcsLeftHalf(pos + 4)) {
                                        putShiftOut(pos);
                                        putDbcsChar(pos + 1, toUpper);
                                        putShiftIn(pos + 3);
                                        putChar(pos + 4, ' ');
                                        putShiftOut(pos + 5);
                                        result = 3;
                                    } else {
                                        result = 0;
                                    }
                                } else if (IsFA(pos + 3)) {
                                    result = -1;
                                } else {
                                    result = 0;
                                }
                            } else if (isDbcsRightHalf(pos + 2)) {
                                putShiftOut(pos);
                                putDbcsChar(pos + 1, toUpper);
                                putShiftIn(pos + 3);
                                result = 3;
                            } else if (IsSOChar(pos + 2)) {
                                putShiftOut(pos);
                                putDbcsChar(pos + 1, toUpper);
                                result = 3;
                            } else if (IsFA(pos + 2)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (isDbcsRightHalf(pos + 1)) {
                            if (IsSBCSChar(pos + 3)) {
                                putShiftOut(pos);
                                putDbcsChar(pos + 1, toUpper);
                                putShiftIn(pos + 3);
                                result = 3;
                            } else if (isDbcsRightHalf(pos + 3)) {
                                putShiftOut(pos);
                                putDbcsChar(pos + 1, toUpper);
                                putShiftIn(pos + 3);
                                putChar(pos + 4, ' ');
                                result = 3;
                            } else if (IsSOChar(pos + 3)) {
                                if (IsSIChar(pos + 4)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    result = 3;
                                } else if (isDbcsLeftHalf(pos + 4)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    putShiftOut(pos + 5);
                                    result = 3;
                                } else {
                                    result = 0;
                                }
                            } else if (IsFA(pos + 3)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (IsSOChar(pos + 1)) {
                            if (IsSIChar(pos + 2)) {
                                if (IsSBCSChar(pos + 3)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    result = 3;
                                } else if (isDbcsRightHalf(pos + 3)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    result = 3;
                                } else if (IsSOChar(pos + 3)) {
                                    if (IsSIChar(pos + 4)) {
                                        putShiftOut(pos);
                                        putDbcsChar(pos + 1, toUpper);
                                        putShiftIn(pos + 3);
                                        putChar(pos + 4, ' ');
                                        result = 3;
                                    } else if (isDbcsLeftHalf(pos + 4)) {
                                        putShiftOut(pos);
                                        putDbcsChar(pos + 1, toUpper);
                                        putShiftIn(pos + 3);
                                        putChar(pos + 4, ' ');
                                        putShiftOut(pos + 5);
                                        result = 3;
                                    } else {
                                        result = 0;
                                    }
                                } else if (IsFA(pos + 3)) {
                                    result = -1;
                                }
                            } else if (isDbcsLeftHalf(pos + 2)) {
                                if (IsSIChar(pos + 4)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    result = 3;
                                } else if (isDbcsLeftHalf(pos + 4)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    putShiftOut(pos + 5);
                                    result = 3;
                                } else {
                                    result = 0;
                                }
                            } else {
                                result = 0;
                            }
                        } else if (IsFA(pos + 1)) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (isDbcsRightHalf(pos)) {
                        if (IsSBCSChar(pos + 2)) {
                            if (IsSBCSChar(pos + 3)) {
                                putShiftOut(pos);
                                putDbcsChar(pos + 1, toUpper);
                                putShiftIn(pos + 3);
                                result = 3;
                            } else if (isDbcsRightHalf(pos + 3)) {
                                putShiftOut(pos);
                                putDbcsChar(pos + 1, toUpper);
                                putShiftIn(pos + 3);
                                putChar(pos + 4, ' ');
                                result = 3;
                            } else if (IsSOChar(pos + 3)) {
                                if (IsSIChar(pos + 4)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    result = 3;
                                } else if (isDbcsLeftHalf(pos + 4)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    putShiftOut(pos + 5);
                                    result = 3;
                                } else {
                                    result = 0;
                                }
                            } else if (IsFA(pos + 3)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (isDbcsRightHalf(pos + 2)) {
                            putShiftOut(pos);
                            putDbcsChar(pos + 1, toUpper);
                            putShiftIn(pos + 3);
                            result = 3;
                        } else if (IsSOChar(pos + 2)) {
                            putShiftOut(pos);
                            putDbcsChar(pos + 1, toUpper);
                            result = 3;
                        } else if (IsFA(pos + 2)) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (IsSOChar(pos)) {
                        if (IsSIChar(pos + 1)) {
                            if (IsSBCSChar(pos + 2)) {
                                if (IsSBCSChar(pos + 3)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    result = 3;
                                } else if (isDbcsRightHalf(pos + 3)) {
                                    putShiftOut(pos);
                                    putDbcsChar(pos + 1, toUpper);
                                    putShiftIn(pos + 3);
                                    putChar(pos + 4, ' ');
                                    result = 3;
                                } else if (IsSOChar(pos + 3)) {
                                    if (IsSIChar(pos + 4)) {
                                        putShiftOut(pos);
                                        putDbcsChar(pos + 1, toUpper);
                                        putShiftIn(pos + 3);
                                        putChar(pos + 4, ' ');
                                        result = 3;
                                    } else if (isDbcsLeftHalf(pos + 4)) {
                                        putShiftOut(pos);
                                        putDbcsChar(pos + 1, toUpper);
                                        putShiftIn(pos + 3);
                                        putChar(pos + 4, ' ');
                                        putShiftOut(pos + 5);
                                        result = 3;
                                    } else {
                                        result = 0;
                                    }
                                } else if (IsFA(pos + 3)) {
                                    result = -1;
                                } else {
                                    result = 0;
                                }
                            } else if (isDbcsRightHalf(pos + 2)) {
                                putShiftOut(pos);
                                putDbcsChar(pos + 1, toUpper);
                                putShiftIn(pos + 3);
                                result = 3;
                            } else if (IsSOChar(pos + 2)) {
                                putShiftOut(pos);
                                putDbcsChar(pos + 1, toUpper);
                                result = 3;
                            } else if (IsFA(pos + 2)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (isDbcsLeftHalf(pos + 1)) {
                            putDbcsChar(pos + 1, toUpper);
                            result = 3;
                        } else {
                            result = 0;
                        }
                    } else if (IsSIChar(pos)) {
                        if (IsSBCSChar(pos + 1)) {
                            if (IsSBCSChar(pos + 2)) {
                                putDbcsChar(pos, toUpper);
                                putShiftIn(pos + 2);
                                result = 2;
                            } else if (isDbcsRightHalf(pos + 2)) {
                                putDbcsChar(pos, toUpper);
                                putShiftIn(pos + 2);
                                putChar(pos + 3, ' ');
                                result = 2;
                            } else if (IsSOChar(pos + 2)) {
                                if (IsSIChar(pos + 3)) {
                                    putDbcsChar(pos, toUpper);
                                    putShiftIn(pos + 2);
                                    putChar(pos + 3, ' ');
                                    result = 2;
                                } else if (isDbcsLeftHalf(pos + 3)) {
                                    putDbcsChar(pos, toUpper);
                                    putShiftIn(pos + 2);
                                    putChar(pos + 3, ' ');
                                    putShiftOut(pos + 4);
                                    result = 2;
                                } else {
                                    result = 0;
                                }
                            } else if (IsFA(pos + 2)) {
                                result = -1;
                            } else {
                                result = 0;
                            }
                        } else if (isDbcsRightHalf(pos + 1)) {
                            putDbcsChar(pos, toUpper);
                            putShiftIn(pos + 2);
                            result = 2;
                        } else if (IsSOChar(pos + 1)) {
                            putDbcsChar(pos, toUpper);
                            result = 2;
                        } else if (IsFA(pos + 1)) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (isDbcsLeftHalf(pos)) {
                        putDbcsChar(pos, toUpper);
                        result = 2;
                    } else {
                        result = 0;
                    }
                } else if (IsSBCSChar(pos)) {
                    putChar(pos, toUpper);
                    result = 1;
                } else if (isDbcsRightHalf(pos)) {
                    putChar(pos, toUpper);
                    putChar(pos + 1, ' ');
                    result = 1;
                } else if (IsSOChar(pos)) {
                    if (IsSIChar(pos + 1)) {
                        putChar(pos, toUpper);
                        putChar(pos + 1, ' ');
                        result = 1;
                    } else if (isDbcsLeftHalf(pos + 1)) {
                        putChar(pos, toUpper);
                        putChar(pos + 1, ' ');
                        putShiftOut(pos + 2);
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else if (IsSIChar(pos)) {
                    if (IsSBCSChar(pos + 1)) {
                        putChar(pos + 1, toUpper);
                        result = 2;
                    } else if (isDbcsRightHalf(pos + 1)) {
                        putChar(pos + 1, toUpper);
                        putChar(pos + 2, ' ');
                        result = 2;
                    } else if (IsSOChar(pos + 1)) {
                        if (IsSIChar(pos + 2)) {
                            putChar(pos + 1, toUpper);
                            putChar(pos + 2, ' ');
                            result = 2;
                        } else if (isDbcsLeftHalf(pos + 2)) {
                            putChar(pos + 1, toUpper);
                            putChar(pos + 2, ' ');
                            putShiftOut(pos + 3);
                            result = 2;
                        } else {
                            result = 0;
                        }
                    } else if (IsFA(pos + 1)) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                } else if (isDbcsLeftHalf(pos)) {
                    if (IsSIChar(pos + 2)) {
                        putShiftIn(pos);
                        putChar(pos + 1, toUpper);
                        putChar(pos + 2, ' ');
                        result = 2;
                    } else if (isDbcsLeftHalf(pos + 2)) {
                        putShiftIn(pos);
                        putChar(pos + 1, toUpper);
                        putChar(pos + 2, ' ');
                        putShiftOut(pos + 3);
                        result = 2;
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
            } else if (isDBCS) {
                if (IsSIChar(pos)) {
                    if (IsSBCSChar(pos + 1)) {
                        if (IsSBCSChar(pos + 2)) {
                            putDbcsChar(pos, toUpper);
                            putShiftIn(pos + 2);
                            result = 2;
                        } else if (isDbcsRightHalf(pos + 2)) {
                            putDbcsChar(pos, toUpper);
                            putShiftIn(pos + 2);
                            putChar(pos + 3, ' ');
                            result = 2;
                        } else if (IsSOChar(pos + 2)) {
                            if (IsSIChar(pos + 3)) {
                                putDbcsChar(pos, toUpper);
                                putShiftIn(pos + 2);
                                putChar(pos + 3, ' ');
                                result = 2;
                            } else if (isDbcsLeftHalf(pos + 3)) {
                                putDbcsChar(pos, toUpper);
                                putShiftIn(pos + 2);
                                putChar(pos + 3, ' ');
                                putShiftOut(pos + 4);
                                result = 2;
                            } else {
                                result = 0;
                            }
                        } else if (IsFA(pos + 2)) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    } else if (IsSOChar(pos + 1)) {
                        putDbcsChar(pos, toUpper);
                        result = 2;
                    } else if (isDbcsRightHalf(pos + 1)) {
                        putDbcsChar(pos, toUpper);
                        putShiftIn(pos + 2);
                        result = 2;
                    } else {
                        if (!IsFA(pos + 1)) {
                            return 0;
                        }
                        result = -1;
                    }
                } else if (isDbcsLeftHalf(pos)) {
                    putDbcsChar(pos, toUpper);
                    result = 2;
                } else if (!IsSBCSChar(pos)
                        && !IsSOChar(pos)
                        && !isDbcsRightHalf(pos)) {
                    result = 0;
                } else {
                    result = 0;
                }
            } else if (IsSBCSChar(pos)) {
                putChar(pos, toUpper);
                result = 1;
            } else if (IsSOChar(pos)
                    && IsSIChar(pos + 1)) {
                putChar(pos, toUpper);
                putChar(pos + 1, ' ');
                result = 1;
            } else if (IsSOChar(pos)
                    && isDbcsLeftHalf(pos + 1)) {
                putChar(pos, toUpper);
                putChar(pos + 1, ' ');
                putShiftOut(pos);
                result = 1;
            } else if (isDbcsRightHalf(pos)) {
                putChar(pos, toUpper);
                putChar(pos + 1, ' ');
                result = 1;
            } else if (IsSIChar(pos)) {
                result = 0;
            } else if (isDbcsLeftHalf(pos)) {
                result = 0;
            } else {
                result = 0;
            }
            if (result > 0) {
                setMDT(fieldPos);
            }
            if (result > 0 && IsSIChar(pos + result)
                    && IsFA(pos + result + 1)) {
                result++;
            }
            if (isDBCS && getTotalAvailableLength(pos - shift + (isDBCS ? 2 : 1), entryAssist_startColumn,
                    entryAssist_endColumn) < 2 && outsideMargin == 0) {
                return 0;
            }
            return result + adjust;
        }
        return 0;
    }


    /**
     * The entry assist fields keep state between calls. Case 2 sets the new-line values and the
     * next call's case 3 reads and clears them.
     */

  /**
   * Called to insert one character into the presentation space.
   * Updates information only in the local presentation space.
   * Presentation space is shifted to the right, data is lost at the end of field.
   * @param ch - a character to be inserted
   * @param pos - a position to insert into
   * @return number of cells taken by the insert; a negative number is returned if an error occurred,
   * 0 is returned if character was discarded
   */
   private int dbcsInsertWidth(char ch, int pos) {
      int startingPosition = 0;
      int numberOfCells = 0;
      int shiftFactor = 0;
      int overFluff = 0;
      boolean isFieldProtected= false;

      // retrieve information about field, find out if char is DBCS
      int fieldPos = getFieldPos(pos);
      int endField = getFieldEndPos(pos);
      // A blank typed into a DBCS context becomes the ideographic space U+3000 so it fills a
      // double-byte cell.
      if ( (fieldPos != -1) && (ch == ' ') ) {
        if (hasDbcsFlag512(fieldPos)) {
          ch = 0x3000;
        } else if (hasDbcsFlag4(fieldPos) && IsInDBCSSubfield(pos)) {
          ch = 0x3000;
        } else if (IsDBCS1stChar(pos)) {
          ch = 0x3000;
        }
      }
      boolean DBCSChar  = CodePage.IsDBCSChar(ch);

      // fieldAttributePresent can be FALSE in case there are no FA's on the presentation
      // space
      if (fieldAttributePresent) {
        isFieldProtected =  IsProtected(fieldPos);
      } else {
        // if no FA's, obtain first position and end position from entire presentation space
        fieldPos = 0;
        // Without field attributes the whole presentation space is treated as a single field.
        endField = Size - 1;
      }

      // if field is protected, character is discarded
      // if field is a field attribute, it can only be modified via field attribute modification
      if ( isFieldProtected ||
           (fieldAttributePresent && (pos == fieldPos)) ){
        return 0;
      }

      if(IsNumFieldCheckMode() && IsNumericField(pos) && !IsNumericChar(ch)){
        return 0;
      }

      /* If character has no representation in the current code page
       return 0 */
      if (!codepage.isValidChar(ch)) {
        return 0;
      }

      int examineSpace = getTotalAvailableLength(pos,
                           entryAssist_startColumn,
                           entryAssist_endColumn);

      boolean forceTruncation = false;
      int insertionPoint = pos;

      if (entryAssist_DOCmode) {
        if (DBCSChar && IsSBCSChar(pos) && TextPlane[pos] != ' ') {
          // Four recursive blank inserts open room. The DBCS char then goes at pos+1 between the putShiftOut
          // and putShiftIn calls, and the three cells used are returned.
          for(int x = 0; x < 4; x++) dbcsInsertWidth(' ', pos);
          putShiftOut(pos);
          putShiftIn(pos + 3);
          putDbcsChar(pos + 1, ch);
          return 3;
        }

        // Row and column are 1-based. Example with 80 columns: offset 165 is row 3, column 6.
        int colNumber = (insertionPoint % Columns) + 1;
        int rowNumber = (insertionPoint/Columns) + 1;

        /* see where the insertion point is within the variable
         bounds of the Entry Area. */
        int insertionStatus;
        // The lower bound admits one column before entryAssist_startColumn.
        if ((colNumber >= (entryAssist_startColumn - 1)) && (entryAssist_endColumn >= colNumber)) {
          // Inside the bounds: when the end (or next to end) column is reached,
          // the character is moved on to the next line.
          if (!DBCSChar && ((colNumber == entryAssist_endColumn) ||
              ((colNumber == (entryAssist_endColumn - 1)) && IsSIChar(insertionPoint)) )) {
                if ((colNumber == (entryAssist_endColumn - 1)) && IsSIChar(insertionPoint)) {
                  // An SI one column before the end takes a cell back from the returned count.
                  overFluff = -1;
                }
                insertionStatus = 2;
          } else if (DBCSChar && (colNumber == entryAssist_endColumn)) {
            // Moves to the start column of the next row. Example with Columns 80, start 10, end
            // 70: the step is 80 - 70 + 10 = 20. Row offset 69 (column 70) becomes 89, which is
            // column 10 of the next row. overFluff counts the 10 skipped trailing cells.
            startingPosition = (Columns - entryAssist_endColumn) + entryAssist_startColumn;
            insertionPoint += startingPosition;
            overFluff = Columns - entryAssist_endColumn;
            insertionStatus = 2;
          } else if (DBCSChar && (colNumber == entryAssist_endColumn - 1)) {
            // One column earlier, so the step is one larger. In the same example offset 68 + 21 =
            // 89, and overFluff is 11.
            startingPosition = Columns - entryAssist_endColumn + entryAssist_startColumn + 1;
            insertionPoint += startingPosition;
            overFluff = Columns - entryAssist_endColumn + 1;
            insertionStatus = 2;
          } else if (DBCSChar && (colNumber == entryAssist_endColumn - 2) &&
                    !CodePage.IsDBCSChar(TextPlane[insertionPoint]) &&
                    HostPlane[insertionPoint] != 0x0E && HostPlane[insertionPoint] != 0x0F) {
            if (!CodePage.IsDBCSChar(TextPlane[insertionPoint]) &&
                      HostPlane[insertionPoint] != 0x0E && HostPlane[insertionPoint] != 0x0F) {
              // Two columns before the end the step is 22, so offset 67 + 22 again reaches column
              // 10 of the next row.
              startingPosition = Columns - entryAssist_endColumn + entryAssist_startColumn + 2;
              insertionPoint += startingPosition;
              overFluff = Columns - entryAssist_endColumn + 2;
              insertionStatus = 2;
            } else {
              overFluff = Columns - entryAssist_endColumn;
              entryAssist_generatedDBCSSOSI = true;
              insertionStatus = 2;
            }
          } else {
            insertionStatus = 3;
            if (getFieldEndPos(insertionPoint) == insertionPoint) {
              // tempPos is this row's end column. An insertion at the field end whose next
              // unprotected field starts at or past it is treated as a row end.
              int tempPos = (rowNumber - 1) * Columns + entryAssist_endColumn - 1 ;
              int pos2 = getNextUnprotectedFieldPos(insertionPoint);
              if ((pos2 + 1) >= tempPos) {
                insertionStatus = 2;
              }
            }
          }
        } else { // if not inserting into the bounds of the Entry Area, use default 1
          insertionStatus = 1;
          forceTruncation = true;
        }

        // If there is NO more space, then we reject the char... UNLESS
        // the insertion point lies outside the Entry Area.
        if ((examineSpace < (DBCSChar?3:1)) && !forceTruncation) {
          return 0;
        }

        int nReturnVal = 0;

        if (!DBCSChar && IsDBCSChar(insertionPoint) && ((insertionStatus != 3) ||
            !entryAssist_generatedNewLine || !entryAssist_wordWrap)) {

          //----------------------------------------------------
          // If the SBCS char is being inserted in a position
          // which contains one byte of a dbcs sequence, then
          // we need to open the three bytes which surround it.
          //------------------------------------------------------

          entryAssist_generatedNewLine = false;

          // If the cell is not marked 0xC0, insertion moves one cell right and that cell counts in
          // the result.
          if (DBCSPlane[insertionPoint] != 0xC0) {
            insertionPoint++;
            nReturnVal++;
          }

          // Three cells are opened: SI, the character, then SO.
          insertChars(insertionPoint,3,
                             entryAssist_startColumn, entryAssist_endColumn);

          putShiftIn(insertionPoint);
          putShiftOut(insertionPoint + 2);
          putChar(insertionPoint + 1, ch);
          return nReturnVal + 2;
        } else if (DBCSChar && IsDBCSChar(insertionPoint) &&
                   DBCSPlane[insertionPoint] != 0xC0) {
          // Retries one cell to the right and adds that cell and overFluff to the count.
          return dbcsInsertWidth(ch, insertionPoint + 1) + overFluff + 1;
        }

        switch (insertionStatus) {
          case 1:
            {
              boolean oldDocMode = entryAssist_DOCmode;
              entryAssist_DOCmode = false;
              entryAssist_DOCmode = oldDocMode;
              entryAssist_generatedNewLine = false;
              break;
            }
          case 2:
            // outside an entry field the new position is chosen by moveCursorDecision
            if (!isInEntryField(insertionPoint)) {
              entryAssist_generatedNewLine = true;
              int tempPtr = insertionPoint;
              insertionPoint = moveCursorDecision(insertionPoint);
              // Keeps startingPosition in step with the cursor move so curPos stays at the keyed
              // position.
              startingPosition += insertionPoint - tempPtr;
            }
            // Only an SBCS character arms the new-line flag. The next keystroke, handled by case
            // 3, uses it to carry the word over.
            entryAssist_generatedNewLine = !DBCSChar;
            entryAssist_generatedNewLineOriginalCursorLocation = insertionPoint;
            if (!DBCSChar && IsSIChar(insertionPoint)) {
              entryAssist_generatedNewLineOriginalCursorLocation++;
            }
            if (entryAssist_wordWrap & DBCSChar) {
              makeEntryAssistRoom(ch, insertionPoint, entryAssist_endColumn);
            }
            break;

          case 3:  // if there is a new line and word wrap is true place the char on the new line if applicable
              // The word moves only when the very next character is typed at the new line's cursor
              // location. Line 291 clears the flag so this happens once.
              if (entryAssist_generatedNewLine && entryAssist_wordWrap) {
                if (insertionPoint == entryAssist_generatedNewLineNewCursorLocation) {
                  if (ch != ' ') {
                    /* place the entire word that was stuck at the end
                     of the entry field at this location and take that word
                     out of its previous place, unless there is not enough room
                     on this newline to fit the entire word.  Place the word
                     if there is enough room.  NOTE: if at this point room is
                     determined, no additional checks are needed for space. */
                    int tempActual = getTotalAvailableLength(insertionPoint,
                                       entryAssist_startColumn, entryAssist_endColumn);
                    int tempEntArea = entryAssist_generatedNewLineOriginalCursorLocation;
                    int spacesCounter = getWordLengthFromEnd(tempEntArea);
                    int firstHalfOfDBCS = 0;
                    // startingPos is the first cell of the word that ends at the stored location.
                    // Example: end 150 and length 5 give 146.
                    int startingPos = tempEntArea - spacesCounter + 1;
                    if (TextPlane[insertionPoint] != ' ') {
                      firstHalfOfDBCS++;
                    }

                    int tempActualNeeded = spacesCounter + firstHalfOfDBCS;
                    // The word moves only if it fits the room left and is shorter than the entry
                    // area width. Otherwise the character is placed normally.
                    if ((tempActualNeeded <= tempActual) &&
                        (tempActualNeeded < (entryAssist_endColumn - entryAssist_startColumn + 1))) {
                      startingPosition = spacesCounter;
                      if (CodePage.IsDBCSChar(TextPlane[insertionPoint])) {
                        tempActualNeeded += 2;
                        if(DBCSPlane[insertionPoint] != 0xC0) {
                          insertionPoint ++;
                        }
                      }
                      boolean bDoubleByteLeadingChar
                            = CodePage.IsDBCSChar(TextPlane[insertionPoint]);
                      insertChars(insertionPoint,tempActualNeeded,
                             entryAssist_startColumn, entryAssist_endColumn);

                      if (!CodePage.IsDBCSChar(TextPlane[startingPos]) &&
                          bDoubleByteLeadingChar) {
                        putShiftIn(insertionPoint);
                        putShiftOut(insertionPoint + tempActualNeeded - 1);
                        insertionPoint++;
                      }

                      int isField = getFieldPos(startingPos);
                      for (int a = 0; a < spacesCounter; a++) {
                        // A DBCS character takes two cells, so a is advanced twice.
                        if (CodePage.IsDBCSChar(TextPlane[startingPos + a])) {
                          dbcsOverwriteWidth(TextPlane[startingPos + a - 1],insertionPoint + a - 1);
                          a++;

                        } else if (HostPlane[startingPos + a] == 0x0E) {
                          putShiftOut(insertionPoint + a);
                          putChar(startingPos + a, ' ');
                        } else if (HostPlane[startingPos + a] == 0x0F) {
                          putShiftIn(insertionPoint + a);
                          putChar(startingPos + a, ' ');
                        } else {
                          putChar(TextPlane[startingPos + a], insertionPoint + a,isField,false);
                          putChar(' ', startingPos + a, isField,false);
                        }
                      }
                      /* With the word shifted to this line, we now place the cursor
                       at the end of the word. */

                      entryAssist_generatedCursorMove = true;
                      // The cursor goes one cell past the end of the moved word.
                      entryAssist_generatedCursorLocation = insertionPoint +
                                                                   spacesCounter + 1;
                      insertionPoint += spacesCounter;
                    }
                  } else {
                    if (TextPlane[insertionPoint] != ' ') {
                      makeEntryAssistRoom(ch,insertionPoint, entryAssist_endColumn);
                    }
                    entryAssist_generatedCursorMove = true;
                    entryAssist_generatedCursorLocation = insertionPoint;
                  }
                } else {
                  makeEntryAssistRoom(ch,insertionPoint, entryAssist_endColumn);
                }
              } else {
                makeEntryAssistRoom(ch,insertionPoint, entryAssist_endColumn);
              }
              entryAssist_generatedNewLine = false;
              break;
          default:
              break;
      }

      if (DBCSChar && IsSBCSChar(insertionPoint)) {
        putDbcsChar(insertionPoint, ch);
      }
      if (HostPlane[insertionPoint] == 0x0E) { // position holds an SO control
        inputCharInsert(' ', insertionPoint);
        insertionPoint--;
      }
      }

      // Characters are stored in the code page's upper case.
      char toUpperCharacter = codepage.toUpper(ch);
      int[] editORemovePlaceLongs;
      // if inserted char comes to the field attribute or within the field...
      if(hasDbcsFlag512(fieldPos)) {
        if(DBCSChar) {
          if (isAfterFieldAttr(insertionPoint)) {    //previous char is field attribute
            editORemovePlaceLongs = new int[] {-2, 0};
            }
            else
            editORemovePlaceLongs = new int[] {2, 2, 1};
        } else {
          if (isAfterFieldAttr(insertionPoint)) {    //previous char is field attribute
            editORemovePlaceLongs = new int[] {-2, 0};
          } else
            editORemovePlaceLongs = new int[] {0,0};
        }
      } else if (hasDbcsFlag4(fieldPos)) {
        if (DBCSChar) {
          if (IsSBCSChar(insertionPoint) || isDbcsRightHalf(insertionPoint)) {   //on top of SBCS or second byte of double byte
            editORemovePlaceLongs = new int[] {3, 4, 5, 1, 4};
          } else if (IsSOChar(insertionPoint)) {                  //SO case
            editORemovePlaceLongs = new int[] {3, 2, 5, 1};
          } else if (IsSIChar(insertionPoint)) {                  //SI case
            editORemovePlaceLongs = new int[] {2, 2, 1, 4};
          } else if(isDbcsLeftHalf(insertionPoint)) {
            editORemovePlaceLongs = new int[] {2, 2, 1};
          } else {
            editORemovePlaceLongs = new int[] {0,0};
          }
        } else {
          if (IsSBCSChar(insertionPoint) || isDbcsRightHalf(insertionPoint) || IsSOChar(insertionPoint)) {   //on top of SBCS, second byte of double byte or SO
            editORemovePlaceLongs = new int[] {1, 1,2};
          } else if (IsSIChar(insertionPoint)) {                  //SI case
            editORemovePlaceLongs = new int[] {2, 1, 4, 2};
          } else if (isDbcsLeftHalf(insertionPoint)) {
            editORemovePlaceLongs = new int[] {2, 3, 4, 2, 5};
          } else {
            editORemovePlaceLongs = new int[] {0,0};
          }
        }
      } else {
        if (DBCSChar) {
          if (IsSBCSChar(insertionPoint) || isDbcsRightHalf(insertionPoint) || IsSOChar(insertionPoint)) { // error conditions
            editORemovePlaceLongs = new int[] {0,0};
          } else if (IsSIChar(insertionPoint) || isDbcsLeftHalf(insertionPoint)) {
            editORemovePlaceLongs = new int[] {2, 2, 1};
          } else
            editORemovePlaceLongs = new int[] {0,0};
        } else {
          if (IsSBCSChar(insertionPoint) || isDbcsRightHalf(insertionPoint) || IsSOChar(insertionPoint)) {   //on top of SBCS, second byte of double byte or SO
            editORemovePlaceLongs = new int[] {1, 1, 2};
          } else if (IsSIChar(insertionPoint) || isDbcsLeftHalf(insertionPoint)) {
            editORemovePlaceLongs = new int[] {0,0};
          } else {
            editORemovePlaceLongs = new int[] {0,0};
          }
        }
      }

      // generic error: couldn't generate editORemovePlaceLongs
      if(editORemovePlaceLongs[0] <= 0){ return editORemovePlaceLongs[0]; }

      numberOfCells = editORemovePlaceLongs[0];
      shiftFactor = editORemovePlaceLongs[1];

      // In DOC mode the presentation space is not shifted here.
      if(!entryAssist_DOCmode) {
        // code deals with case when we need to shift the presentation space to make room;
        // the room comes from filler (null) positions after the insertion point and from
        // blanks at the end of the field, otherwise the character is rejected
        int fillerSpaceNeeded = 0;
        int moveIterator = insertionPoint;
        int locatedPos = insertionPoint;
        int limit = endField;
        int rightMoveLength;

        // count the filler positions that follow the insertion point
        if(insertionPoint > endField) {
          limit += Size;
        }
        // Counts the first run of null host cells at or after the insertion point. The scan stops
        // at the first non-null cell after that run.
        while(moveIterator <= limit) {
          locatedPos = (moveIterator % Size);
          if(HostPlane[locatedPos] == 0) {
            fillerSpaceNeeded++;
            moveIterator ++;
          } else if ((fillerSpaceNeeded != 0) && (HostPlane[locatedPos] != 0) ) {
            break;
          } else {
            moveIterator ++;
          }
        }

        // last position that is shifted when the filler space is used
        if(moveIterator > limit) {
          rightMoveLength = locatedPos;
        } else {
          rightMoveLength = ((locatedPos + (Size - 1)) % Size);
        }

        // count the blanks at the end of the field
        int spaceBeforeEndOnLine = 0;
        int currentLeft = endField;
        int newEndField = endField;
        // Counts blanks backwards from the field end and stops at the cell before the insertion
        // point. Blanks whose DBCSPlane value is ' ' or 0x10 do not count.
        while (currentLeft != ((insertionPoint + (Size - 1)) % Size)) {
          if ( (TextPlane[currentLeft] == ' ') && (DBCSPlane[currentLeft] != ' ') &&
               (DBCSPlane[currentLeft] != 0x10) ) {
            spaceBeforeEndOnLine++;
            currentLeft = (currentLeft + (Size - 1)) % Size;
          } else {
            break;
          }
        }

        // Filler cells and trailing blanks together must cover shiftFactor, otherwise -1 is
        // returned without shifting.
        if ((fillerSpaceNeeded + spaceBeforeEndOnLine) >= shiftFactor) {
          if (shiftFactor <= fillerSpaceNeeded) {
            int numToBeShifted = shiftFactor;
            int tempOldCursor = rightMoveLength;
            // Copies run from right to left so each source cell is read before it is overwritten.
            // (x + Size - n) % Size is x - n wrapped: with Size 1920 and n 2, cell 5 takes cell 3,
            // and cell 1 takes cell 1919.
            while (tempOldCursor != insertionPoint) {
              TextPlane[tempOldCursor] = TextPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              HostPlane[tempOldCursor] = HostPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              CharAttrHostPlane[tempOldCursor] = CharAttrHostPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              ColorPlane[(tempOldCursor)] = ColorPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              ColorAttributesPlane[(tempOldCursor)] = ColorAttributesPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              UpdatePlane[(tempOldCursor)] =  UpdatePlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              UpdatePlane[(tempOldCursor)] |= 1; // set real update flag
              FieldPlane[tempOldCursor] = 0;
              ExfieldPlane[tempOldCursor] = ExfieldPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              DBCSPlane[tempOldCursor] = DBCSPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              tempOldCursor = (tempOldCursor + (Size - 1)) % Size;
            }
          } else if (shiftFactor <= spaceBeforeEndOnLine) {
            int numToBeShifted = shiftFactor;
            int tempOldCursor = newEndField;
            while (tempOldCursor != insertionPoint) {
              TextPlane[tempOldCursor] = TextPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              HostPlane[tempOldCursor] = HostPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              CharAttrHostPlane[tempOldCursor] = CharAttrHostPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              ColorPlane[(tempOldCursor)] = ColorPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              ColorAttributesPlane[(tempOldCursor)] = ColorAttributesPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              UpdatePlane[(tempOldCursor)] =  UpdatePlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              UpdatePlane[(tempOldCursor)] |= 1; // set real update flag
              FieldPlane[tempOldCursor] = 0;
              ExfieldPlane[tempOldCursor] = ExfieldPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              DBCSPlane[tempOldCursor] = DBCSPlane[(tempOldCursor + (Size - numToBeShifted)) % Size];
              tempOldCursor = (tempOldCursor + (Size - 1)) % Size;
            }
          } else {
            // shift the field end by the part not covered by the filler space
            int numberEmpty = shiftFactor - fillerSpaceNeeded;
            int tempOldCursor = newEndField;
            while (tempOldCursor != insertionPoint) {
              TextPlane[tempOldCursor] = TextPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              HostPlane[tempOldCursor] = HostPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              CharAttrHostPlane[tempOldCursor] = CharAttrHostPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              ColorPlane[(tempOldCursor)] = ColorPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              ColorAttributesPlane[(tempOldCursor)] = ColorAttributesPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              UpdatePlane[(tempOldCursor)] =  UpdatePlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              UpdatePlane[(tempOldCursor)] |= 1; // set real update flag
              FieldPlane[tempOldCursor] = 0;
              ExfieldPlane[tempOldCursor] = ExfieldPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              DBCSPlane[tempOldCursor] = DBCSPlane[(tempOldCursor + (Size - numberEmpty)) % Size];
              tempOldCursor = (tempOldCursor + (Size - 1)) % Size;
            }
            // The step Size - shiftFactor + numberEmpty equals Size - fillerSpaceNeeded. Each cell
            // here takes the value fillerSpaceNeeded cells to its left.
            for (int a = rightMoveLength + numberEmpty; a != insertionPoint; a= (a + 1) % Size) {
              TextPlane[a] = TextPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              HostPlane[a] = HostPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              CharAttrHostPlane[a] = CharAttrHostPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              ColorPlane[(a)] = ColorPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              ColorAttributesPlane[(a)] = ColorAttributesPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              UpdatePlane[(a)] =  UpdatePlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              UpdatePlane[(a)] |= 1; // set real update flag
              FieldPlane[a] = 0;
              ExfieldPlane[a] = ExfieldPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
              DBCSPlane[a] = DBCSPlane[(a + (Size - shiftFactor + numberEmpty)) % Size];
            }
          }
        } else {
          return -1;
        }
      } // if(!entryAssist_DOCmode)

      // store placement offset
      int startingOffset = insertionPoint;

      // place the character together with its SO/SI controls
      for(int g = 2; g < editORemovePlaceLongs.length; g++) {
        int AAA = editORemovePlaceLongs[g];
        switch(AAA) {
        case 1:
          putDbcsChar(startingOffset,toUpperCharacter);
          startingOffset+= 2;
          break;
        case 2:
          putChar(startingOffset, toUpperCharacter);
          startingOffset++;
          break;
        case 3:
          putChar(startingOffset, ' ');
          startingOffset++;
          break;
        case 4:
          if (!CodePage.IsDBCSChar(TextPlane[startingOffset])) {   //special case for a DBCS
            putShiftIn(startingOffset);
          }
          startingOffset++;
          break;
        case 5:
          putShiftOut(startingOffset);
          startingOffset++;
          break;
        default:
          break;
        }
      }

      // Mark the field as modified.
      int curPos = insertionPoint - startingPosition;
      if (numberOfCells > 0) {
        setMDT(fieldPos);
      }

      // count the SI that ends the DBCS when a field attribute follows it
      if ((numberOfCells > 0) &&
          (IsSIChar(curPos + numberOfCells)) && (IsFA(curPos + numberOfCells + 1))) {
        numberOfCells ++;
      }

      if (DBCSChar) {
        // After a DBCS insert inside the entry area, at least 2 cells must remain past it,
        // otherwise 0 is returned.
        examineSpace = getTotalAvailableLength(curPos + (DBCSChar?2:1),
                         entryAssist_startColumn, entryAssist_endColumn);
        if (examineSpace < 2 && !forceTruncation) {
          return 0;
        }
      }
     // overFluff adds cells skipped at a row end, or removes one for the SI case.
     return numberOfCells + (overFluff);
   }



    private char lastChar = 0;

    /** The index of the last entry in the extendedPlane array */

    /** sorted field positions used by getFieldPos and getNextFieldPos */

    /** the colors for the fields at a given index */

    /** the color attributes for the fields at a given index */

    /** the color attribute for the field at the given position */
    private char colorAttribute = 0;

    /** if FieldPlane contains field attributes */

    /** If the field attributes have changed. */

    /** if GridPlane contains subfield information */
    private boolean hasDbcsGrid = false;

    /** word wrap for entry assist */




    /**
     * Place text at a given position, wrapping to the following rows. The characters are taken from the end of the array.
     */
    private boolean insertWrappedText(char[] arrayOfChar, int num, int pos, int cols_begin, int cols_end) {
        boolean retval = true;

        for (int l = 0; l < arrayOfChar.length; l++) {
            if (CodePage.IsDBCSChar(arrayOfChar[l])) {
                l++;
                arrayOfChar[l] = ' ';
                num--;
            }
        }

        int L_ROW = pos / Columns + 1;
        int EndPos = (L_ROW - 1) * Columns + cols_end - 1;
        int count = 0;

        while (count < num && pos <= EndPos) {
            while (isInEntryField(pos) == false && pos <= EndPos) {
                pos++;
            }

            if (pos <= EndPos) {
                if (CodePage.IsDBCSChar(arrayOfChar[num - count - 1])) {
                    // skip a shift out
                    if (HostPlane[pos] == '\u000e') {
                        pos++;
                    }
                    if (CodePage.IsDBCSChar(TextPlane[pos + 1]) || HostPlane[pos + 1] == '\u000f'
                            || (TextPlane[pos] == ' ' && CodePage.IsDBCSChar(TextPlane[pos - 1]))) {
                        putDbcsChar(pos, arrayOfChar[num - count - 1]);
                    } else {
                        if (IsSBCSChar(pos + 3)) {
                            putChar(' ', pos + 3);
                        }
                        putWrappedDbcs(arrayOfChar[num - count - 1], pos);
                    }
                    count++;
                    pos++;
                } else {
                    retval = putChar(arrayOfChar[num - count - 1], pos);
                    count++;
                    pos++;
                }
            } else {
                L_ROW++;
                if (L_ROW <= Rows) {
                    pos = (L_ROW - 1) * Columns + cols_begin - 1;
                    EndPos = (L_ROW - 1) * Columns + cols_end - 1;
                } else {
                    retval = false;
                }
            }
        }

        return retval;
    }

    /**
     * Shifts the text between start and endPos right by num positions.
     */
    private boolean shiftTextRight(int start, int endPos, int num) {
        if (num == 0) {
            return true;
        }
        int lastChar = endPos;
        int i = lastChar - start - num + 1;
        int maxpos, newpos;
        for (int count = 0; count < i; count++) {
            maxpos = lastChar - num - count;
            newpos = lastChar - count;

            if (count == i - 1 && HostPlane[maxpos] == '\u000f') {
                break;
            }

            if (CodePage.IsDBCSChar(TextPlane[maxpos])) {
                if (!CodePage.IsDBCSChar(TextPlane[newpos + 1]) && HostPlane[newpos + 1] != '\u000f') {
                    putWrappedDbcs(TextPlane[maxpos - 1], newpos - 1);
                } else {
                    char tempChar = TextPlane[maxpos - 1];
                    putChar(maxpos, ' ');
                    putChar(maxpos - 1, ' ');
                    putDbcsChar(newpos - 1, tempChar);
                }
                count++;
            } else if (HostPlane[maxpos] == '\u000e') {
                putShiftOut(newpos);
                putChar(maxpos, ' ');
            } else if (HostPlane[maxpos] == '\u000f') {
                putShiftIn(newpos);
                putChar(maxpos, ' ');
            } else {
                putChar(TextPlane[maxpos], newpos);
                if (maxpos <= start + num) {
                    putChar(' ', maxpos);
                }
            }
        }
        return true;
    }

    /**
     * Makes room for len characters at pos if the field has enough trailing blanks.
     */
    private boolean makeRoomInField(int pos, int len, int cols_end) {
        if (len == 0) {
            return true;
        }
        boolean result = false;
        int fieldEnd = getFieldEndPos(pos);
        int FieldJ = fieldEnd % Columns + 1;

        int L_ROW = pos / Columns + 1;
        int EndPos = L_ROW * Columns;

        if (FieldJ > cols_end || fieldEnd > EndPos) {
            fieldEnd = (L_ROW - 1) * Columns + cols_end - 1;
        }

        if (len > fieldEnd - pos + 1) {
            return false;
        }
        int space = 0;
        int EndChar = fieldEnd;
        int start = pos;
        int startChar = start;
        for (int i = EndChar; (TextPlane[i] == ' ' || TextPlane[i] == 0) && i >= startChar && HostPlane[i] != '\u000e'
                && HostPlane[i] != '\u000f'; i--) {
            space++;
        }
        if (len <= space) {
            result = shiftTextRight(start, EndChar, len);
        }
        return result;
    }

    /**
     * Place text at a given position, not wrapping.
     */
    private boolean insertTextInField(int pos, int num, int cols_begin, int cols_end) {
        if (num == 0) {
            return true;
        }

        int L_ROW = pos / Columns + 1;
        int EndPos = L_ROW * Columns;
        int R_MARGIN = (L_ROW - 1) * Columns + cols_end - 1;
        if (R_MARGIN < EndPos) {
            EndPos = R_MARGIN;
        }

        int subtext = 0;
        int j = pos;
        int overflow = num;
        int limit = EndPos;

        // check to see if the text will fit
        int space = getAvailableFieldLengthRemaining(j, limit);
        int spaceNeeded;
        if (overflow <= space) {
            spaceNeeded = overflow;
        } else {
            spaceNeeded = space;
        }

        if (entryAssist_remainSpotIncludeDBCS_SI && CodePage.IsDBCSChar(currInputChar) && overflow > space) {
            spaceNeeded++;
        }

        // make room for the text that fits
        makeRoomInField(j, spaceNeeded, cols_end);
        subtext += spaceNeeded;
        overflow -= spaceNeeded;

        if (subtext < num) {
            // make sure there is another field to place the overflow
            int wL = getNextUnprotectedFieldPos(j, true);
            if (++wL < limit) {
                // check to see if the wrapped overflow fits
                // call recursively to force the overflow to the next field

                if (insertTextInField(wL, overflow, cols_begin, cols_end)) {
                    int fieldEnd = getFieldEndPos(pos);
                    int fieldStart = getFieldPos(pos) + 1;

                    // if the field extends beyond the columns boundries
                    // move the field start to the column start
                    int x = (L_ROW - 1) * Columns + cols_begin - 1;
                    if (x > fieldStart) {
                        fieldStart = x;
                    }

                    // space equals how much room is left in line
                    space = fieldEnd - fieldStart + 1;

                    // fit equals what will fit on line
                    int fit = overflow;

                    if (space < fit) {
                        fit = space;
                    }
                    char textToInsert[] = new char[overflow];

                    // place the the text that will fit into a char array and
                    // erase the field
                    for (int i = 0; i < fit; i++) {
                        textToInsert[i] = TextPlane[fieldEnd - i];
                        putChar(' ', fieldEnd - i);
                    }
                    for (int i = fit; i < overflow; i++) {
                        textToInsert[i] = ' ';
                    }

                    // place the saved text in the next field
                    insertWrappedText(textToInsert, overflow, wL, cols_begin, cols_end);

                    // make room to place the text
                    makeRoomInField(pos, overflow, cols_end);
                }
            }
        }

        return num <= subtext;
    }

    /**
     * Scans backwards over blanks from pos.
     *
     * @param pos position ending subfield
     * @return true if a DBCS character or a shift in is found before any other non-blank character
     */
    private boolean endsWithDbcsOrShift(int pos) {
        int i = pos;
        boolean found = false;
        while (true) {
            if (CodePage.IsDBCSChar(TextPlane[i]) || HostPlane[i] == '\u000f') {
                found = true;
                break;
            } else {
                if (TextPlane[i] == ' ') {
                    i--;
                } else {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Place text at a given position, wrapping.
     */
    private boolean insertTextWithWrap(int pos, int num, int cols_begin, int cols_end) {
        if (num == 0) {
            return true;
        }

        int L_ROW = pos / Columns + 1;
        int EndPos = L_ROW * Columns - 1;
        int R_MARGIN = (L_ROW - 1) * Columns + cols_end - 1;
        if (R_MARGIN < EndPos) {
            EndPos = R_MARGIN;
        }
        // placed will equal the number of characters actually written to the
        // screen
        int placed = 0;

        // find out how much room in field to place text
        int space = getAvailableLength(pos, EndPos);

        // need2place equals smaller of space and num
        int need2place;
        if (num <= space) {
            need2place = num;
        } else {
            need2place = space;
        }

        // if field is large enough to fit text there is no overflow
        int overflow = num - need2place;
        if (overflow == 0) {
            insertTextInField(pos, need2place, cols_begin, cols_end);
            placed += need2place;
        } else {
            if (entryAssist_remainSpotIncludeDBCS_SI && CodePage.IsDBCSChar(currInputChar)) {
                overflow++;
            }
            int wS = 0;
            int WrappedTextReal = overflow;
            boolean found_DBCS = endsWithDbcsOrShift(EndPos);
            if (entryAssist_wordWrap || found_DBCS) {
                overflow = collectWords(overflow, pos, EndPos, need2place);
            }

            // make sure there is another line to place the overflow
            int nextRow = L_ROW + 1;
            if (nextRow <= Rows) {
                // find next unprotected field
                int wL = findNextEntryPosition((nextRow - 1) * Columns + cols_begin - 1, cols_end);
                if (wL > (nextRow - 1) * Columns + cols_end - 1) {
                    int next = (wL / Columns + 1 - 1) * Columns + cols_begin - 1;
                }
                if ((entryAssist_wordWrap) && TextPlane[wL] != ' ' && !CodePage.IsDBCSChar(TextPlane[wL])
                        && HostPlane[wL] != '\u000e' && HostPlane[wL] != '\u000f') {
                    wS++;
                }
                if (CodePage.IsDBCSChar(TextPlane[wL]) && DBCSPlane[wL] != (char) (0x0c0)) {
                    wL++;
                }

                // place the overflow on the next line recursively
                if (insertTextWithWrap(wL, overflow + wS, cols_begin, cols_end)) {
                    char tempText[] = new char[Columns + 1];

                    if (!(entryAssist_wordWrap) && !(found_DBCS)) {
                        collectChars(WrappedTextReal, pos, EndPos - need2place, true, tempText);
                    } else {
                        collectWordsInto(WrappedTextReal, pos, EndPos, need2place, true, tempText);
                    }
                    insertWrappedText(tempText, overflow, wL, cols_begin, cols_end);
                    insertTextInField(pos, num, cols_begin, cols_end);
                    placed = num;
                }
            }
        }
        return num <= placed;
    }

    /**
     * Writes a character and its attributes into the presentation space at the given position.
     *
     * @param c
     *            The character to add.
     */
    private void putChar(int pos, char c) {
        int temp_x = pos % Size;

        int fieldPos = 0;
        boolean visible = true;
        if (fieldAttributePresent) {
            fieldPos = getFieldPos(pos);
            visible = IsDisplay(fieldPos);
        }
        char colorInfo = getColorInfo(fieldPos);

        TextPlane[temp_x] = c;

        if (c == 0) {
            HostPlane[temp_x] = 0;
        } else {
            if (c == '\u000e') {
                HostPlane[temp_x] = '\u000e';
                CharAttrHostPlane[temp_x] = 0;
                TextPlane[pos] = (char) codepage.sb2uni((short) c);
            } else if (c == '\u000f') {
                HostPlane[temp_x] = '\u000f';
                CharAttrHostPlane[temp_x] = 0;
                TextPlane[pos] = (char) codepage.sb2uni((short) c);
            } else if (c == '\u001c') {
                HostPlane[temp_x] = c;
                CharAttrHostPlane[temp_x] = 0;
                TextPlane[pos] = (char) Dup_Function_value;
            } else if (c == '\u001e') {
                HostPlane[temp_x] = c;
                CharAttrHostPlane[temp_x] = 0;
                TextPlane[pos] = (char) FieldMark_Function_value;
            } else if (CodePage.IsDBCSChar(c)) {
                if (c == (char) 0x271c) {
                    HostPlane[temp_x] = 0;
                    CharAttrHostPlane[temp_x] = 0;
                    HostPlane[temp_x + 1] = '\u001c';
                    CharAttrHostPlane[temp_x + 1] = 0;

                    TextPlane[temp_x] = (char) 0xff0a;
                    TextPlane[temp_x + 1] = (char) 0xff0a;

                } else if (c == (char) 0x271e) {
                    HostPlane[temp_x] = 0;
                    CharAttrHostPlane[temp_x] = 0;
                    HostPlane[temp_x + 1] = '\u001e';
                    CharAttrHostPlane[temp_x + 1] = 0;

                    TextPlane[temp_x] = (char) 0xff1b;
                    TextPlane[temp_x + 1] = (char) 0xff1b;

                } else {
                    // convert unicode to host code
                    byte hostcode[] = new byte[2];
                    if (c == (char) 0x20AC && codepage.IsTaiwan1371()) {
                        hostcode[0] = 0x47;
                        hostcode[1] = (byte) 0xA2;
                    } else if (c == (char) 0x20AC && codepage.IsJapanUnicodePage()) {
                        hostcode[0] = 0x42;
                        hostcode[1] = (byte) 0xE1;
                    } else {
                        hostcode = codepage.uni2db((short) c);
                    }
                    HostPlane[temp_x] = (char) (0xFF & hostcode[0]);
                    CharAttrHostPlane[temp_x] = 0;

                    TextPlane[temp_x + 1] = c;

                    HostPlane[temp_x + 1] = (char) (0xFF & hostcode[1]);
                    CharAttrHostPlane[temp_x + 1] = 0;
                }

                ColorPlane[temp_x + 1] = colorInfo;
                ColorAttributesPlane[temp_x + 1] = colorAttribute;
                UpdatePlane[temp_x + 1] = 1;
                FieldPlane[temp_x + 1] = 0;
                if (visible) {
                    ExfieldPlane[temp_x + 1] = ((char) (ExfieldPlane[fieldPos] | 8));
                } else {
                    ExfieldPlane[temp_x + 1] = ExfieldPlane[fieldPos];
                }

            } else {
                HostPlane[temp_x] = (char) (codepage.uni2sb((short) c));
            }
        }

        CharAttrHostPlane[temp_x] = 0;
        ColorPlane[temp_x] = colorInfo;
        ColorAttributesPlane[temp_x] = colorAttribute;
        UpdatePlane[temp_x] = 1;

        setMDT(fieldPos);
        FieldPlane[temp_x] = 0;
        if (visible) {
            ExfieldPlane[temp_x] = ((char) (ExfieldPlane[fieldPos] | 8));
        } else {
            ExfieldPlane[temp_x] = ExfieldPlane[fieldPos];
        }

        if (DBCSsession) {
            DBCSPlane[temp_x] = 0;
        }
    }

    /**
     * Helper method to put a DBCS character at a given coordinate.
     *
     * @param pos
     *            The location to put the character.
     * @param c
     *            The DBCS character we are putting.
     */
    private void putDbcsChar(int pos, char c) {
        putChar(pos, c);

        // mark the left and right halves of the DBCS character
        DBCSPlane[pos % Size] = (char) 0xc0;
        DBCSPlane[(pos + 1) % Size] = (char) 0x80;
    }

    /**
     * Helper method to put a Shift Out character at a given coordinate.
     *
     * @param pos
     *            The location to put the character.
     */
    private void putShiftOut(int pos) {
        putChar(pos, '\u000e');
        // 0x20 marks a shift out character
        DBCSPlane[pos % Size] = ' ';
    }

    /**
     * Helper method to put a Shift In character at a given coordinate.
     *
     * @param pos
     *            The location to put the character.
     */
    private void putShiftIn(int pos) {
        putChar(pos, '\u000f');
        // 0x10 marks a shift in character
        DBCSPlane[pos % Size] = (char) 0x10;
    }

    /** A DBCS character wrapped in shift out and shift in: SO at pos, c at pos+1, SI at pos+3. */
    private void putWrappedDbcs(char c, int pos) {
        putShiftOut(pos);
        putDbcsChar(pos + 1, c);
        putShiftIn(pos + 3);
    }

    /** Blanks both halves of the DBCS character that pos is a half of. */
    private void clearDbcsPair(int pos) {
        if (!isDbcsLeftHalf(pos) && !isDbcsRightHalf(pos))
            return;
        int first = isDbcsRightHalf(pos) ? (pos + Size - 1) % Size : pos % Size;
        for (int i = 0; i < 2; i++) {
            putChar((first + i) % Size, ' ');
            DBCSPlane[(first + i) % Size] = 0;
        }
    }

    /** A DBCS cell becomes (half of) the ideographic space c, host bytes 0x4040. */
    private void setIdeographicSpace(int pos, char c) {
        TextPlane[pos] = c;
        HostPlane[pos] = (char) 0x40;
        UpdatePlane[pos] |= 0x01;
        int fieldPos = getFieldPos(pos);
        if (fieldPos != -1)
            setMDT(fieldPos);
    }

    /** The field at fieldPos is neither DBCS-only nor mixed. */
    private boolean isSbcsField(int fieldPos) {
        return !hasDbcsFlag512(fieldPos) && !hasDbcsFlag4(fieldPos);
    }

    /** The first field whose attribute matches mask (see matchesFieldMask), or -1. */
    private int findFieldByFlag(int mask) {
        for (int pos = 0; pos < Size; pos++)
            if (FieldPlane[pos] != 0 && matchesFieldMask(pos, mask))
                return pos;
        return -1;
    }

    /** The cell before pos (wrapping) holds a field attribute. */
    private boolean isAfterFieldAttr(int pos) {
        return IsFA((pos + Size - 1) % Size);
    }

    /** The second (right) half of a DBCS character. */
    private boolean isDbcsRightHalf(int pos) {
        return DBCSsession && (DBCSPlane[pos % Size] & 0xc0) == 0x80;
    }

    /** The first (left) half of a DBCS character. */
    private boolean isDbcsLeftHalf(int pos) {
        return DBCSsession && (DBCSPlane[pos % Size] & 0xc0) == 0xc0;
    }

    private boolean hasDbcsFlag8(int pos) {
        return DBCSPlane[pos % Size] == 8;
    }

    protected boolean IsInDBCSSubfield(int pos) {
        if (DBCSsession == false) {
            return false;
        }

        int i = pos % Size;
        int fieldStart, fieldEnd;

        if (fieldAttributePresent) {
            fieldStart = getFieldPos(i);
            fieldEnd = getFieldEndPos(i);
        } else {
            fieldStart = 0;
            fieldEnd = Size - 1;
        }

        if (IsWrapped(fieldStart, fieldEnd) && i <= fieldStart && i > fieldEnd) {
            return false;
        }

        // setup for loop search through for fieldending
        if (IsWrapped(fieldStart, fieldEnd) == false && (i <= fieldStart || i > fieldEnd)) {
            return false;
        }

        // a shift in/out itself is not inside a subfield
        if (IsSOChar(i) || IsSIChar(i)) {
            return false;
        }

        int startPos = (i + 1) % Size;
        int endPos = (fieldEnd + 1) % Size;
        for (int id = startPos; id != endPos; id = (id + 1) % Size) {
            if (DBCSPlane[id % Size] == 0x20) {
                return false;
            }
            if (DBCSPlane[id % Size] == 0x10) {
                return true;
            }
        }

        return false;
    }

    private boolean hasDbcsFlag512(int pos) {
        if ((DBCSPlane[pos % Size] & 512) > 0) {
            return true;
        }
        return false;
    }

    private boolean hasDbcsFlag4(int pos) {
        if ((DBCSPlane[pos % Size] & 4) > 0) {
            return true;
        }
        return false;
    }

    private boolean isSubfieldDbcsChar(int pos) {
        return (IsInDBCSSubfield(pos) && IsDBCSChar(pos)) ? true : false;
    }

    private boolean isNonSubfieldDbcsChar(int pos) {
        return (!IsInDBCSSubfield(pos) && IsDBCSChar(pos)) ? true : false;
    }

    /**
     * Gets the position of the first field on the screen.
     *
     * @return The position of the first field on the screen if fields are available, else -1.
     */
    private final int getFirstFieldPos() {
        return getFieldPos(0);
    }

    /**
     * Finds the start of the field at pos.
     */
    private int findFieldStartAt(int pos) {
        return getFieldPos(pos);
    }

    /**
     *
     * pos>= 0, must be less than Size method tries to maintain a list of the fields in the presentation space. The fields are sorted in the extendedPlane array from smallest to
     * largest. The fields use zero index positions, therefore Size is not in fieldPos array. extendedPlane = {2,5,80}, savedPosition = 2. pos = 3, fieldpos = 2. pos = 7, fieldpos = 5.
     * pos = 91, fieldpos = 80.
     */
    protected int getFieldPos(int pos) {
        int fieldpos = -1;

        if (!fieldAttributePresent) {
        } else {
            if (fieldChanged) {
                savedPosition = -1;
                hasDbcsGrid = false;
                fieldChanged = false;
                for (int i = 0; i < Size; i++) {
                    if (FieldPlane[i] != 0) {
                        savedPosition += 1;
                        extendedPlane[savedPosition] = (short) i;
                        fieldPlane[savedPosition] = ColorPlane[i];
                        colorPlane[savedPosition] = ColorAttributesPlane[i];
                        /** erase the attribute */
                        TextPlane[i] = 0;
                        HostPlane[i] = 0;
                        CharAttrHostPlane[i] = 0;
                    }

                    if (DBCSsession) {
                        GridPlane[i] = (char) (GridPlane[i] & 0xf0); // turn off low 4 bits
                        if ((GridPlane[i] & 0xf0) > 0) {
                            hasDbcsGrid = true;
                        }
                    }
                }
            }

            if (savedPosition == 0) {
                fieldpos = extendedPlane[0];
            } else if (savedPosition > 0) {
                fieldpos = extendedPlane[savedPosition];
                for (int i = 0; i <= savedPosition; i++) {
                    if (pos < extendedPlane[i]) {
                        fieldpos = extendedPlane[(i + savedPosition) % (savedPosition + 1)];
                        break;
                    }
                }
            }

            if (savedPosition == -1 || (fieldpos != -1 && FieldPlane[fieldpos] == (char) 0)) {
                // the field list is empty or stale: scan backwards from pos,
                // then from the end of the screen down to pos
                fieldpos = -1;
                for (int i = pos; i >= 0; i--) {
                    if (FieldPlane[i] != 0) {
                        return i;
                    }
                }

                for (int i = Size - 1; i >= pos; i--) {
                    if (FieldPlane[i] != 0) {
                        return i;
                    }
                }
                return fieldpos;
            }
        }
        return fieldpos;
    }

    /**
     * Use at initialization to create the set of fields.
     */
    protected void setFieldList() {
        savedPosition = -1;
        hasDbcsGrid = false;
        fieldChanged = false;

        for (int i = 0; i < Size; i++) {
            if (FieldPlane[i] != 0) {
                savedPosition += 1;
                extendedPlane[savedPosition] = (short) i;
                fieldPlane[savedPosition] = ColorPlane[i];
                colorPlane[savedPosition] = ColorAttributesPlane[i];

                /** erase the attribute */
                TextPlane[i] = 0;
                HostPlane[i] = 0;
                CharAttrHostPlane[i] = 0;
            }
        }
    }

    /**
     * Gets the last position of the field at, or previous to, 'pos'.
     *
     * @param pos
     *            A position in the field
     * @return The last position of the field at, or previous to, 'pos' if fields are available, else -1.
     */
    protected int getFieldEndPos(int pos) {
        int fieldEnd = -1;

        if (fieldAttributePresent) {
            int nextFieldStart = getNextFieldPos(pos);

            if (nextFieldStart == -1) {
                if (savedPosition == 0) {
                    nextFieldStart = getFieldPos(pos);
                } else {
                    if (FieldPlane[0] != 0) {
                        nextFieldStart = Size;
                    } else {
                        nextFieldStart = getNextFieldPos(0);
                    }
                }
            }
            fieldEnd = (nextFieldStart - 1 + Size) % Size;
        }

        return fieldEnd;
    }

    /**
     * Gets the position of the field after the one at, or previous to, 'pos'.
     *
     * @param pos
     *            A position in the field
     * @return The position of the field after the one at, or previous to, 'pos' if fields are available, else -1.
     */
    public int getNextFieldPos(int pos) {
        int fieldpos = -1;
        if (!fieldAttributePresent) {
        } else {
            if (savedPosition == 0) {
                if (pos != extendedPlane[0]) {
                    fieldpos = extendedPlane[0];
                }
            } else if (savedPosition > 0) {
                for (int i = 0; i <= savedPosition; i++) {
                    if (pos < extendedPlane[i]) {
                        fieldpos = extendedPlane[i];
                        break;
                    }
                }
            }
            if ((savedPosition == -1) || (fieldpos != -1 && FieldPlane[fieldpos] == (char) 0)) {
                // the field list is empty or stale: scan forwards from pos,
                // then from the start of the screen up to pos
                fieldpos = -1;
                for (int i = pos + 1; i < Size; i++) {
                    if (FieldPlane[i] != 0) {
                        return i;
                    }
                }
                for (int i = 0; i < pos; i++) {
                    if (FieldPlane[i] != 0) {
                        return i;
                    }
                }
                return fieldpos;
            }
        }
        return fieldpos;
    }

    /**
     * Gets the next unprotected field on the screen.
     *
     * @return The next unprotected field on the screen if fields are available, else -1.
     */
    public int getNextUnprotectedFieldPos(int pos) {
        return getNextUnprotectedFieldPos(pos, false);
    }

    /**
     * Gets the next unprotected field on the screen.
     *
     * @return Next Unprotected Field position if the Unprotected Field is available, else -1.
     */
    public int getNextUnprotectedFieldPos(int pos, boolean noWrap) {
        if (!fieldAttributePresent) {
            return -1;
        }
        // Get next unprotected field after position 'pos'.
        for (int i = pos + 1; i < Size; i++) {
            if (FieldPlane[i] != 0 && !IsProtected(i)) {
                return i;
            }
        }
        // If no additional unprotected position(s) are found,
        // wrap around presentation space, and Get the first unprotected
        // field from beginning.
        if (!noWrap) {
            for (int i = 0; i < pos; i++) {
                if (FieldPlane[i] != 0 && !IsProtected(i)) {
                    return i;
                }
            }
        }
        // No unprotected field is available.
        return -1;
    }

    /**
     * Gets the next unprotected field on the screen.
     *
     * @return The position after the attribute of the next unprotected field on the screen if fields are available, else 0.
     */
    protected int getActualNextUnprotectedFieldPos(int currentPos) {
        int iNextFieldPos = 0;

        if (fieldAttributePresent) {
            boolean firstTry = true;
            int iCurrentPos = currentPos;
            int iFirstFieldPos = getFieldPos(currentPos);
            int iStartPos = nextUnprotectedField(iCurrentPos);

            if (!IsFA(iCurrentPos) || IsProtected(iCurrentPos)) {
                do {
                    iCurrentPos = nextUnprotectedField(iCurrentPos);
                    if (iCurrentPos == -1) {
                        iCurrentPos = iFirstFieldPos;
                        break;
                    }
                    if (iCurrentPos == iStartPos) {
                        if (firstTry == false) {
                            iCurrentPos = Size - 1;
                            break;
                        }
                        firstTry = false;
                    }
                } while (IsFA((iCurrentPos + 1) % Size));
            }

            iNextFieldPos = iCurrentPos + 1;
        }

        return iNextFieldPos;
    }

    /**
     * Gets the previous unprotected field on the screen, searching backwards from the position before 'pos' and then from the bottom of the screen.
     *
     * @return The position of the attribute of the previous unprotected field on the screen if fields are available, else -1.
     */
    public int getPreviousUnprotectedFieldPos(int pos) {
        if (!fieldAttributePresent) {
            return -1;
        }
        for (int i = pos - 1; i >= 0; i--) {
            try {
                if (FieldPlane[i] != 0 && !IsProtected(i)) {
                    return i;
                }
            } catch (ArrayIndexOutOfBoundsException exc) {
                i = FieldPlane.length;
                stopPasting = true;
            }
        }

        // Go to the bottom of the screen
        for (int i = Size - 1; i > getnewX(pos); i--) {
            if (FieldPlane[i] != 0 && !IsProtected(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds next suitable entry position.
     *
     * @param basePos
     *            starting entry position.
     * @param rightMargin
     *            right margin.
     * @return position of next possible entry position.
     */
    private int findNextEntryPosition(int basePos, int rightMargin) {
        int entryPos;

        if (isInEntryField(basePos)) {
            entryPos = basePos;
        } else {
            int pos = (basePos / Columns + 1 - 1) * Columns + rightMargin - 1;
            entryPos = getNextUnprotectedFieldPos(basePos, true);
            if (entryPos == -1) {
                entryPos = basePos;
            } else {
                entryPos++;
                if (entryPos > pos) {
                    int nextLine = basePos + Columns;
                    if (nextLine < Columns * Rows) {
                        entryPos = findNextEntryPosition(nextLine, rightMargin);
                    } else {
                        entryPos = basePos;
                    }
                }
            }
        }
        return entryPos;
    }

    /**
     * Subclasses can override this method for their own behaviour.
     */
    protected int getnewX(int pos) {
        return pos;
    }

    /**
     * Gets the color information for the field at, or previous to, 'pos', and sets colorAttribute accordingly.
     *
     * @param pos
     *            A position in the field
     * @return The color information. If no color is found, then default color C2.
     */
    protected char getColorInfo(int pos) {
        char colorInfo = 2;
        colorAttribute = 0;
        if (!fieldAttributePresent) {
            for (int i = pos; i >= 0; i--) {
                if (FieldPlane[i] != 0) {
                    colorInfo = ColorPlane[i];
                    colorAttribute = ColorAttributesPlane[i];
                    return colorInfo;
                }
            }

            for (int i = Size - 1; i >= pos; i--) {
                if (FieldPlane[i] != 0) {
                    colorInfo = ColorPlane[i];
                    colorAttribute = ColorAttributesPlane[i];
                    return colorInfo;
                }
            }
        } else {
            if (savedPosition == 0) {
                colorInfo = fieldPlane[0];
                colorAttribute = colorPlane[0];
            } else if (savedPosition > 0) {
                for (int i = 0; i <= savedPosition + 1; i++) {
                    if (pos < extendedPlane[i] || i == savedPosition + 1) {
                        colorInfo = fieldPlane[(i + savedPosition) % (savedPosition + 1)];
                        colorAttribute = colorPlane[(i + savedPosition) % (savedPosition + 1)];
                        break;
                    }
                }
            }
        }

        if (colorInfo == 0) {
            colorInfo = 2;
            colorAttribute = 0;
        }
        return colorInfo;
    }


        private static final short extColorAttrTable[] = {13, 4, 7, 6, 5, 8, 10, 9};
        private boolean pairMode;
        private boolean Ć;
        // Single-byte text is allowed in the field being translated (it is not DBCS-only)
        private boolean sbcsAllowed = false;
        private boolean ę = false;

        /**
         * Derives a color tag from the attribute of position i and leaves the matching color
         * attribute in colorTagAttr, so read colorTagAttr right after the call. Bright needs bit 8 set and bit 4 clear.
         * For example, attribute 0x28 without extendedColorExist gives tag 7 with colorTagAttr 3, while 0x2C gives tag 3 with
         * colorTagAttr 2.
         */
        private char getFieldColorTag(int i) {
                int fa9;
                int ffa7;
                int HighLight;
                int Bright;
                int colorTag = 0;
                char ch = (char) getFieldAttribute(i);
                if (32 == (ch & 32)) {
                        fa9 = 1;
                } else {
                        fa9 = 0;
                }
                if (8 == (ch & 8)) {
                        ffa7 = 1;
                } else {
                        ffa7 = 0;
                }
                if (4 == (ch & 4)) {
                        HighLight = 1;
                } else {
                        HighLight = 0;
                }
                if (ffa7 == 0 || HighLight != 0) {
                        Bright = 0;
                } else {
                        Bright = 1;
                }
                // With extendedColorExist set, bit 32 no longer matters: only 2/12 or 7/11 are possible.
                if (extendedColorExist) {
                        if (Bright == 0) {
                                colorTag = 2;
                                colorTagAttr = (char) 12;
                        } else {
                                colorTag = 7;
                                colorTagAttr = (char) 11;
                        }
                } else if (Bright == 0) {
                        if (fa9 != 0) {
                                colorTag = 3;
                                colorTagAttr = (char) 2;
                        } else {
                                colorTag = 2;
                                colorTagAttr = (char) 0;
                        }
                } else if (fa9 != 0) {
                        colorTag = 7;
                        colorTagAttr = (char) 3;
                } else {
                        colorTag = 4;
                        colorTagAttr = (char) 1;
                }
                return (char) colorTag;
        }

        /**
         * Same bit rules as getFieldColorTag without the extendedColorExist case, written into the planes at i. Neither bright nor
         * bit 32 keeps the initial 2/0.
         */
        private void applyFieldAttr(int i, short fa) {
                int fa9;
                int ffa7;
                int HighLight;
                char cAttrByte;
                int Bright;
                char cColorByte = 2;
                char cAttrByte2 = 0;
                char ch = (char) fa;
                if (32 == (ch & 32)) {
                        fa9 = 1;
                } else {
                        fa9 = 0;
                }
                if (8 == (ch & 8)) {
                        ffa7 = 1;
                } else {
                        ffa7 = 0;
                }
                if (4 == (ch & 4)) {
                        HighLight = 1;
                } else {
                        HighLight = 0;
                }
                if (ffa7 == 0 || HighLight != 0) {
                        Bright = 0;
                } else {
                        Bright = 1;
                }
                if (Bright == 0) {
                        if (fa9 != 0) {
                                cColorByte = 3;
                                cAttrByte2 = 2;
                        }
                } else if (fa9 != 0) {
                        cColorByte = 7;
                        cAttrByte2 = 3;
                } else {
                        cColorByte = 4;
                        cAttrByte2 = 1;
                }
                cAttrByte = cAttrByte2;
                ColorPlane[i] = cColorByte;
                ColorAttributesPlane[i] = cAttrByte;
        }

        /**
         * Colors from the low three bits of fa. A nonzero colorArray entry wins, and extColorAttrTable supplies
         * its attribute. fa & 7 keeps both indexes in 0..7.
         */
        private void applyExtColor(int i, short fa) {
                char clr = (char) ECLPS.colorArray[fa & 7];
                char attr = (char) extColorAttrTable[fa & 7];
                if (clr != 0) {
                        ColorPlane[i] = clr;
                        ColorAttributesPlane[i] = attr;
                        return;
                }
                if (extendedColorExist) {
                        if (!isIntensified(i)) {
                                ColorPlane[i] = (char)2;
                                ColorAttributesPlane[i] = (char)12;
                                return;
                        } else {
                                ColorPlane[i] = (char)7;
                                ColorAttributesPlane[i] = (char)11;
                                return;
                        }
                }
                // The fallback uses the same four color pairs as getFieldColorTag, chosen here by isIntensified(i) and
                // IsProtected(i).
                if (!isIntensified(i)) {
                        if ( IsProtected(i) ) {
                                ColorPlane[i] = (char)3;
                                ColorAttributesPlane[i] = (char)2;
                                return;
                        } else {
                                ColorPlane[i] = (char)2;
                                ColorAttributesPlane[i] = (char)0;
                                return;
                        }
                } else if ( IsProtected(i) ) {
                        ColorPlane[i] = (char)7;
                        ColorAttributesPlane[i] = (char)3;
                        return ;
                } else {
                        ColorPlane[i] = (char)4;
                        ColorAttributesPlane[i] = (char)1;
                        return ;
                }
        }

        /**
         * Rebuilds ExfieldPlane[i] from FA. The old low-three-bits value 4 is read first, because
         * the clear flag and the FA & 48 assignment overwrite the cell.
         */
        private void applyExtFieldAttr(int i, short FA, boolean underline, boolean clear) {
                boolean hadUnderline;
                int blink = 0;
                int reverse = 0;
                int underscore = 0;
                boolean setUnderline = underline;
                if (!setUnderline) {
                        if (4 == (ExfieldPlane[i] & 7)) {
                                hadUnderline = true;
                        } else {
                                hadUnderline = false;
                        }
                        setUnderline = hadUnderline;
                }
                if (clear) {
                        ExfieldPlane[i] = (char)0;
                }
                // FA & 48 selects exactly one of 64, 128 or 32 and replaces the cell value. For
                // example, FA 0x230 gives 32, then 33 after bit 512 below, and 37 if setUnderline
                // holds.
                if ((FA & 48) != 0) {
                        if (16 == (FA & 48)) {
                                blink = 1;
                        }
                        if (32  == (FA & 48)) {
                                reverse = 1;
                        }
                        if (48 == (FA & 48)) {
                                underscore = 1;
                        }
                        char color = (char)0;
                        if (blink != 0) {
                                color = (char)( color | 64);
                        }
                        if (reverse != 0) {
                                color = (char)( color | 128);
                        }
                        if (underscore != 0) {
                                color = (char)( color | 32);
                        }
                        ExfieldPlane[i] = color;
                }
                if (setUnderline) {
                        ExfieldPlane[i] = (char)(ExfieldPlane[i] | 4);
                }
                int value1 = (short)(FA & 256);
                if (256 == value1) {
                        ExfieldPlane[i] = (char)(ExfieldPlane[i] | 256);
                }
                // Bit 0 always follows FA bit 512: it is set when the bit is present and cleared
                // otherwise.
                int value = (short)(FA & 512);
                if (512 == value) {
                        ExfieldPlane[i] = (char)(ExfieldPlane[i] | 1);
                } else {
                        ExfieldPlane[i] = (char)(ExfieldPlane[i] & 65534);
                }
        }

        /**
         * Defaults are reapplied only on the first call, because extendedColorExist is tested before it is set.
         */
        protected void setExtendedColorExist() {
                if (!extendedColorExist) {
                        setExtendedDefaultColor();
                }
                extendedColorExist = true;
        }

        /**
         * Walks the screen in order. Each attribute picks 7/11 or 2/12 by isIntensified and sets the color for
         * the cells that follow it. Cells before the first attribute use the pair from
         * getFieldPos(0), where -1 means none.
         */
        protected void setExtendedDefaultColor() {
                char unproColor = (char)2;
                char unproAttr = (char)12;
                if ( fieldAttributePresent ) {
                        int tmpSBA = getFieldPos(0);
                        if ( tmpSBA != -1 && isIntensified(tmpSBA) ) {
                                unproColor =(char) 7;
                                unproAttr =(char) 11;
                        }
                }
                for ( int i = 0; i < Size; i++ ) {
                        if (FieldPlane[i] != 0) {
                                if ( isIntensified(i) ) {
                                        unproColor = (char)7;
                                        unproAttr = (char)11;
                                } else {
                                        unproColor = (char)2;
                                        unproAttr = (char)12;
                                }
                                ColorPlane[i] = unproColor;
                                ColorAttributesPlane[i] = unproAttr;
                        } else if ( HostPlane[i] != 0 ) {
                                // Cells with their own color (bit 256) keep it but are still
                                // marked updated. Cells with no host data are left alone.
                                if ( (UpdatePlane[i] & 256) == 0 ) {
                                        ColorPlane[i] = unproColor;
                                        ColorAttributesPlane[i] = unproAttr;
                                }
                                UpdatePlane[i] |= 1;
                        }
                }

        }

        /**
         * Rebuilds the text, color and field-option planes from the host data, one field at a
         * time. It is synchronized so that other synchronized methods on this object never see a
         * half-rebuilt screen.
         */
        protected synchronized void processTranslate() {
                // savedPosition counts from -1, so after the scan it is the index of the last filled slot in
                // extendedPlane, fieldPlane and colorPlane. -1 means no attribute was found, 0 means exactly one. The three
                // arrays must have room for every attribute cell on the screen.
                savedPosition = -1;
                sbcsAllowed = false;
                gridAttrsPresent = false;
                fieldChanged = false;
                for ( int i = 0; i < Size; i++ ) {
                        if ( FieldPlane[i] != 0 ) {
                                savedPosition++;
                                extendedPlane[savedPosition] = (short)i;
                                fieldPlane[savedPosition] = ColorPlane[i];
                                colorPlane[savedPosition] = ColorAttributesPlane[i];
                                // An attribute cell holds no character, so its text and host bytes
                                // are cleared.
                                TextPlane[i] = 0;
                                HostPlane[i] = 0;
                                CharAttrHostPlane[i] = 0;
                        }
                        if ( DBCSsession ) {
                                // Only the upper four bits of each grid cell survive. gridAttrsPresent records
                                // whether any cell still has them, and decides whether applyGridAttrs() runs
                                // below.
                                GridPlane[i] = (char)(GridPlane[i] & 240);
                                if ( (GridPlane[i] & 240) > 0 ) gridAttrsPresent = true;
                        }
                }
                // A single attribute forms one field that wraps all the way round to itself. (extendedPlane[0]
                // + Size) % Size equals extendedPlane[0], so copyFieldToCells and translateDbcsField get start == end and extend end by Size.
                // For example, an attribute at 100 on a 1920-cell screen covers cells 101..1919
                // and then 0..99.
                if ( savedPosition == 0 ) {
                        if ( DBCSsession ) initDbcsPairState(extendedPlane[0],true);
                        // With the attribute at 0, end is passed as Size, so the field is cells
                        // 1..Size-1 and no wrap is needed.
                        if ( extendedPlane[0] == 0 ) {
                                if ( DBCSsession ) translateDbcsField(0, Size, true);
                                copyFieldToCells(0, Size, true);
                        } else {
                                if ( DBCSsession ) translateDbcsField(extendedPlane[0],  (extendedPlane[0] + Size) % Size , true);
                                copyFieldToCells(extendedPlane[0],  (extendedPlane[0] + Size) % Size, true);
                        }
                } else if ( savedPosition > 0 ) {
                        // Each field runs from its attribute up to the next one. The last field
                        // wraps to the first through (i + 1) % (savedPosition + 1). For example, with
                        // attributes at 10 and 50 and Size 1920, the calls are (10,50) and then
                        // (50,10). The second covers 51..1929 modulo 1920.
                        for ( int i = 0; i <= savedPosition; i++ ) {
                                if ( DBCSsession ) {
                                        // initDbcsPairState must run before translateDbcsField for the same field, because it sets
                                        // the pairMode, Ć, inShiftOut, expectFirstByte and sbcsAllowed state that translateDbcsField reads. It also reads
                                        // attribute bits that the previous translation left
                                        // behind, before translateDbcsField clears them.
                                        initDbcsPairState(extendedPlane[i],true);
                                        translateDbcsField(
                                                extendedPlane[i],
                                                extendedPlane[(i + 1) % (savedPosition + 1)] , true
                                                          );
                                }
                                copyFieldToCells(
                                        extendedPlane[i],
                                        extendedPlane[(i + 1) % (savedPosition + 1)] , true
                                                );
                        }
                } else {
                        // This is an unformatted screen: it is translated as one span with the
                        // fixed default color pair 2/12.
                        fieldAttributePresent = false;
                        if (DBCSsession) {
                                initDbcsPairState(0,false);
                                translateDbcsField(0, Size, false);
                        }
                        copyFieldToCells(0, Size, false);
                }
                if ( DBCSsession ) {
                        if ( gridAttrsPresent ) applyGridAttrs();
                        // The cursor must not rest on the second byte of a double-byte character.
                        // It moves back one cell, or forward when it is at 0, where there is no
                        // previous cell.
                        if ( cursorSBA > 0 && IsDBCS2ndChar(cursorSBA) ) cursorSBA--;
                        if ( cursorSBA == 0 && IsDBCS2ndChar(cursorSBA) ) cursorSBA++;
                }
        }

        /**
         * Copies the field attribute's color, display flag and option bits onto every cell of the
         * field and marks each cell updated. Cells that carry their own color (UpdatePlane bit
         * 256) keep it.
         */
        private void copyFieldToCells(int start, int end, boolean fieldFlag) {
                boolean fieldDisplay = true;
                boolean optionModFlag = false;
                char fieldColor = '\000';
                char fieldColorAttr = '\000';
                char optionByte = 0;
                if (fieldFlag) {
                        // An attribute in the last cell followed by one at 0 leaves an empty
                        // field. In that case nothing is touched, not even the attribute cell.
                        if (start == Size - 1 && end == 0)
                                return;
                        else {
                                fieldDisplay = IsDisplay(start);
                                fieldColor = ColorPlane[start];
                                fieldColorAttr = ColorAttributesPlane[start];
                                // Bit 0 is dropped from the field-wide options. Each cell restores
                                // its own value below if its low three bits were 1.
                                optionByte = (char) (ExfieldPlane[start] & 65534);

                                if (4 == (ExfieldPlane[start] & 7))
                                        optionModFlag = true;

                                UpdatePlane[start] |= 1;
                                start += 1;
                                if (start > end)
                                        end += Size;
                        }
                } else {
                        fieldColor = (char) 2;
                        fieldColorAttr = (char) 12;
                }
                for (int sba = start; sba < end; sba++) {
                        int trueSBA = sba % Size;
                        if ((UpdatePlane[trueSBA] & 256) == 0) {
                                ColorPlane[trueSBA] = fieldColor;
                                ColorAttributesPlane[trueSBA] = fieldColorAttr;
                        }
                        boolean fieldModFlag = false;
                        if (1 == (ExfieldPlane[trueSBA] & 7))
                                fieldModFlag = true;
                        // Without UpdatePlane bit 512, the cell's options are replaced by the
                        // field's. With it, the existing options are kept and only bits 8, 1 and 4
                        // are adjusted.
                        if ((UpdatePlane[trueSBA] & 512) == 0) {
                                if (fieldDisplay)
                                        ExfieldPlane[trueSBA] = (char) (optionByte | 8);
                                else
                                        ExfieldPlane[trueSBA] = (char) (optionByte & 247);
                                if (fieldModFlag)
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 1);
                                if (optionModFlag) {
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 4);
                                }
                        } else {
                                if (fieldDisplay)
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 8);
                                else
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] & 247);
                                if (fieldModFlag)
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 1);
                                if (optionModFlag) {
                                        ExfieldPlane[trueSBA] = (char) (ExfieldPlane[trueSBA] | 4);
                                }
                        }
                        UpdatePlane[trueSBA] |= 1;
                }
                return;
        }

        /**
         * Sets the pair-tracking state for the next translateDbcsField call on a field that starts at start. When
         * fieldFlag is false, only sbcsAllowed is left true.
         */
        private void initDbcsPairState(int start, boolean fieldFlag) {
                int mark1 = start;
                if (!fieldFlag) {
                        sbcsAllowed = true;
                        pairMode = false;
                        Ć = false;
                        inShiftOut = false;
                        expectFirstByte = false;
                } else {
                        // Attribute bit 512 starts the field already in pair mode, expecting a
                        // first byte, with sbcsAllowed off. ExfieldPlane bits 1 and 2 are set on the
                        // attribute.
                        if ((DBCSPlane[mark1] & 512) > 0 || hasDbcsFlag512(mark1)) {
                                        ExfieldPlane[mark1] |=  3;
                                        sbcsAllowed = false;
                                        Ć = false;
                                        pairMode = true;
                                        inShiftOut = false;
                                        expectFirstByte = true;
                                        return;
                        }
                        if ( hasDbcsFlag4(mark1) ||
                                        (DBCSPlane[mark1] & 32) > 0 ) {
                                        sbcsAllowed = true;
                                        Ć = true;
                                        pairMode = false;
                                        inShiftOut = false;
                                        expectFirstByte = false;
                                        return;
                        }
                        // Bit 256 or bit 2 on the attribute leaves bit 2 set and the state
                        // otherwise at its defaults.
                        boolean prev_single = false;
                        if ((DBCSPlane[mark1] & 256) > 0) prev_single = true;
                        if ( prev_single || (DBCSPlane[mark1] & 2) > 0) {
                                DBCSPlane[mark1] |= 2;
                                sbcsAllowed = true;
                                Ć = false;
                                pairMode = false;
                                inShiftOut = false;
                                expectFirstByte = false;
                                return;
                        }
                        sbcsAllowed = true;
                        Ć = false;
                        pairMode = false;
                        inShiftOut = false;
                        expectFirstByte = false;
                }
        }

        /** Function to translate DBCS string */
        private void translateDbcsField(int start, int end, boolean fieldFlag) {
                // Fills TextPlane for one field, pairing double-byte host bytes between shift-out
                // (14) and shift-in (15). Rejected shift bytes are wiped from every plane.
                // Problems are reported on the OIA after the scan.
                char fa = FieldPlane[start];
                int fieldOrigin = start;
                int shiftCount = 0;
                int shiftError = 0;
                int invalidPair = 0;
                if (fieldFlag) {
                        if (start == Size - 1 && end == 0) return;
                        if (DBCSsession) {
                                // These attribute bits are cleared here and set again below only
                                // if this pass finds shift bytes (32) or starts a pair (2). That
                                // way they always describe the field's current content.
                                DBCSPlane[start] = (char) (DBCSPlane[start] & (~32));
                                DBCSPlane[start] = (char) (DBCSPlane[start] & (~2));
                                DBCSPlane[start] = (char) (DBCSPlane[start] & (~192));
                        }
                        start += 1;
                        // A field that wraps past the last cell gets end += Size. The loop then
                        // uses sba % Size, so the indexes stay in range.
                        if (start > end) end += Size;
                }

                for (int sba = start; sba < end; sba++) {
                        int trueSBA = sba % Size;
                        // prevSBA wraps too, so cell 0's previous cell is Size-1.
                        int prevSBA = (trueSBA - 1 + Size) % Size;
                        if ((UpdatePlane[trueSBA] & 1) > 0 || DBCSsession) {
                                UpdatePlane[trueSBA] |= 1;
                                boolean hidden = false;
                                if (1 == (ExfieldPlane[trueSBA] & 7))
                                        hidden = true;
                                if (!hidden) {
                                        if (DBCSsession) {
                                                if (HostPlane[trueSBA] == 14) {
                                                        // shift out
                                                        TextPlane[trueSBA] = (char) codepage.sb2uni((short) 14);
                                                        inShiftOut = true;
                                                        expectFirstByte = true;
                                                        DBCSPlane[trueSBA] = 32;
                                                        if (fa != '\000')
                                                                DBCSPlane[fieldOrigin] |= 32;
                                                        // shiftCount is shift-outs minus shift-ins. A second
                                                        // shift-out before a shift-in is erased and flagged.
                                                        if (++shiftCount != 1) {
                                                                inShiftOut = false;
                                                                expectFirstByte = false;
                                                                HostPlane[trueSBA] = (char) 0;
                                                                CharAttrHostPlane[trueSBA] = (char) 0;
                                                                TextPlane[trueSBA] = (char) 0;
                                                                DBCSPlane[trueSBA] = (char) 0;
                                                                shiftError = 1;
                                                        } else if (IsDBCS1stChar(prevSBA)) {
                                                                DBCSPlane[prevSBA] = 8;
                                                                TextPlane[prevSBA] = (char) 0;
                                                        }
                                                } else if (HostPlane[trueSBA] == 15) {
                                                        // shift in
                                                        TextPlane[trueSBA] = (char) codepage.sb2uni((short) 15);
                                                        inShiftOut = false;
                                                        expectFirstByte = false;
                                                        DBCSPlane[trueSBA] = 16;
                                                        if (fa != '\000')
                                                                DBCSPlane[fieldOrigin] |= 32;
                                                        // A shift-in with no open shift-out drives the count
                                                        // negative, so it is erased and flagged.
                                                        if (--shiftCount < 0) {
                                                                HostPlane[trueSBA] = (char) 0;
                                                                CharAttrHostPlane[trueSBA] = (char) 0;
                                                                TextPlane[trueSBA] = (char) 0;
                                                                DBCSPlane[trueSBA] = (char) 0;
                                                                shiftError = 1;
                                                        } else if (IsDBCS1stChar(prevSBA)) {
                                                                DBCSPlane[prevSBA] = 8;
                                                                TextPlane[prevSBA] = (char) 0;
                                                        }
                                                } else {
                                                        DBCSPlane[trueSBA] = (char) (DBCSPlane[trueSBA] & (~48));
                                                        if (inShiftOut) {
                                                                if (expectFirstByte) {
                                                                        expectFirstByte = false;
                                                                        // expectFirstByte alternates between first byte (DBCSPlane 192)
                                                                        // and second byte (128). The first byte waits in
                                                                        // bEBICDIC[0] across loop iterations until the next
                                                                        // cell supplies bEBICDIC[1].
                                                                        bEBICDIC[0] = (byte) HostPlane[trueSBA];
                                                                        DBCSPlane[trueSBA] = 192;
                                                                } else {
                                                                        bEBICDIC[1] = (byte) HostPlane[trueSBA];
                                                                        if (codepage.IsDBCSEBCDICChar(bEBICDIC)) {
                                                                                TextPlane[trueSBA] = (char) codepage.db2uni(bEBICDIC);
                                                                                // Both cells of a valid pair carry the same Unicode
                                                                                // character.
                                                                                TextPlane[prevSBA] = TextPlane[trueSBA];
                                                                        } else if ((bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x00) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x0C) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x0D) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x15) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x19)) {
                                                                                TextPlane[trueSBA] = (char) 0;
                                                                                TextPlane[prevSBA] = (char) 0;
                                                                        } else if (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x1C) {
                                                                                TextPlane[trueSBA] = (char) 0xff0a;
                                                                                TextPlane[prevSBA] = (char) 0xff0a;
                                                                        } else if (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x1E) {
                                                                                TextPlane[trueSBA] = (char) 0xff1b;
                                                                                TextPlane[prevSBA] = (char) 0xff1b;
                                                                        } else {
                                                                                TextPlane[prevSBA] = (char) 0;
                                                                                TextPlane[trueSBA] = (char) 0;
                                                                                short first = (short)(bEBICDIC[0] & 0xff);
                                                                                short second = (short)(bEBICDIC[1] & 0xff);
                                                                                // The pair counts as invalid only when neither byte
                                                                                // is 0x40 and at least one is below 0x41. For
                                                                                // example, 0x00,0x05 is flagged, while 0x40,0x30 is
                                                                                // not.
                                                                                if ((first != 0x40) && (second != 0x40) && (first < 0x41 || second < 0x41))
                                                                                        invalidPair = 1;
                                                                        }
                                                                        expectFirstByte = true;
                                                                        DBCSPlane[trueSBA] = 128;
                                                                }
                                                        } else if (pairMode) {
                                                                if (expectFirstByte) {
                                                                        expectFirstByte = false;
                                                                        bEBICDIC[0] = (byte) HostPlane[trueSBA];
                                                                        DBCSPlane[trueSBA] = 192;
                                                                } else {
                                                                        expectFirstByte = true;
                                                                        DBCSPlane[trueSBA] = 128;
                                                                        bEBICDIC[1] = (byte) HostPlane[trueSBA];
                                                                        // Under sbcsAllowed, a pair is accepted only once. A pair that
                                                                        // fails to convert falls back to two single-byte
                                                                        // characters, and both cells lose their double-byte
                                                                        // marking.
                                                                        if (sbcsAllowed)
                                                                                DBCSPlane[trueSBA] |= 256;
                                                                        if (codepage.IsDBCSEBCDICChar(bEBICDIC)) {
                                                                                TextPlane[trueSBA] = (char) codepage.db2uni(bEBICDIC);
                                                                                TextPlane[prevSBA] = TextPlane[trueSBA];
                                                                        } else if ((bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x00) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x0C) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x0D) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x15) ||
                                                                                   (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x19)) {
                                                                                TextPlane[trueSBA] = (char) 0;
                                                                                TextPlane[prevSBA] = (char) 0;
                                                                        } else if (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x1C) {
                                                                                TextPlane[trueSBA] = (char) 0xff0a;
                                                                                TextPlane[prevSBA] = (char) 0xff0a;
                                                                        } else if (bEBICDIC[0] == 0x00 && bEBICDIC[1] == 0x1E) {
                                                                                TextPlane[trueSBA] = (char) 0xff1b;
                                                                                TextPlane[prevSBA] = (char) 0xff1b;
                                                                        } else {
                                                                                TextPlane[prevSBA] =
                                                                                        (char) codepage.sb2uni((short) HostPlane[prevSBA]);
                                                                                TextPlane[trueSBA] = (char) codepage.sb2uni((short) HostPlane[trueSBA]);
                                                                                if (sbcsAllowed) {
                                                                                        pairMode = false;
                                                                                        expectFirstByte = false;
                                                                                        DBCSPlane[trueSBA] = 0;
                                                                                        DBCSPlane[prevSBA] = 0;
                                                                                } else {
                                                                                        TextPlane[prevSBA] = (char) 0;
                                                                                        TextPlane[trueSBA] = (char) 0;
                                                                                        short first = (short)(bEBICDIC[0] & 0xff);
                                                                                        short second = (short)(bEBICDIC[1] & 0xff);
                                                                                        if ((first != 0x40) && (second != 0x40) && (first < 0x41 || second < 0x41))
                                                                                                invalidPair = 1;
                                                                                }
                                                                        }
                                                                        if (sbcsAllowed) {
                                                                                pairMode = false;
                                                                                expectFirstByte = false;
                                                                        }
                                                                }
                                                        } else if (sbcsAllowed) {
                                                                // A cell already marked 256 begins a pair: pair mode
                                                                // pairMode is switched on and the attribute gets bit 2.
                                                                if ((DBCSPlane[trueSBA] & 256) > 0) {
                                                                        DBCSPlane[fieldOrigin] |= 2;
                                                                        pairMode = true;
                                                                        expectFirstByte = false;
                                                                        bEBICDIC[0] = (byte) HostPlane[trueSBA];
                                                                        DBCSPlane[trueSBA] |= 192;
                                                                } else {
                                                                        // Host bytes 28 and 30 are shown with the Dup and
                                                                        // FieldMark function values instead of code-page
                                                                        // text.
                                                                        if (HostPlane[trueSBA] == 28)
                                                                                TextPlane[trueSBA] = (char) Dup_Function_value;
                                                                        else if (HostPlane[trueSBA] == 30)
                                                                                TextPlane[trueSBA] = (char) FieldMark_Function_value;
                                                                        else
                                                                                TextPlane[trueSBA] = (char) codepage.sb2uni((short) HostPlane[trueSBA]);
                                                                        DBCSPlane[trueSBA] = (char) 0;
                                                                }
                                                        } else {
                                                                if (HostPlane[trueSBA] == 28)
                                                                        TextPlane[trueSBA] = (char) Dup_Function_value;
                                                                else if (HostPlane[trueSBA] == 30)
                                                                        TextPlane[trueSBA] = (char) FieldMark_Function_value;
                                                                else
                                                                        TextPlane[trueSBA] = (char) codepage.sb2uni((short) HostPlane[trueSBA]);
                                                                DBCSPlane[trueSBA] = 0;
                                                        }
                                                }
                                        } else {
                                                if (HostPlane[trueSBA] == 28)
                                                        TextPlane[trueSBA] = (char) Dup_Function_value;
                                                else if (HostPlane[trueSBA] == 30)
                                                        TextPlane[trueSBA] = (char) FieldMark_Function_value;
                                                else
                                                        TextPlane[trueSBA] =
                                                        (char) codepage.sb2uni((short) HostPlane[trueSBA]);
                                        }
                                } else {
                                        if (DBCSsession) {
                                                DBCSPlane[trueSBA] = 0;
                                                GridPlane[trueSBA] = 0;
                                        }
                                }
                        }
                }
                if (DBCSsession) {
                        // Any unbalanced or repeated shift reports 797. An invalid pair without
                        // shift problems reports 799.
                        if (shiftCount == 0 && shiftError == 0) {
                                if (invalidPair != 0)
                                        session.GetOIA().setDoNotEnter(10, 799);
                        } else {
                                session.GetOIA().setDoNotEnter(10, 797);
                        }
                        if (( DBCSPlane[fieldOrigin] & 512 ) > 0 ) {
                                if (( DBCSPlane[fieldOrigin] & 32 ) > 0 ) {
                                        session.GetOIA().setDoNotEnter(10, 798);
                                }
                                // A first half in the field's last cell has its second half beyond
                                // the field. ((end - 1) + Size) % Size finds that cell even after
                                // end was extended. For example, end 1930 with Size 1920 gives 9.
                                if( IsDBCS1stChar(((end - 1) + Size) % Size) ) {
                                        DBCSPlane[((end - 1) + Size) % Size] = 8;
                                        TextPlane[((end - 1) + Size) % Size] = (char) 0;
                                }
                        }
                        // Here that trailing first half is cleared from the host and attribute
                        // planes as well, not only from the text.
                        if( IsDBCS1stChar(((end - 1) + Size) % Size) ) {
                                DBCSPlane[((end - 1) + Size) % Size] = (char) 0;
                                TextPlane[((end - 1) + Size) % Size] = (char) 0;
                                HostPlane[((end - 1) + Size) % Size] = (char) 0;
                                CharAttrHostPlane[((end - 1) + Size) % Size] = (char) 0;
                        }
                }

        }

        protected void processFieldReverse() {}
        protected void processAutoReverse() {}
        protected void processPush() {}
        protected void processEndPush() {}
        protected void processAutoPush() {}
        protected void processCsd() {}
        protected void processFinal() {}
        protected void processInitial() {}
        protected void processMiddle() {}
        protected void processIsolated() {}
        protected void processFieldShape() {}
        protected void processFieldBase() {}




	protected void processDispSOSI() 
	{
		// Returning before the super call means non-DBCS sessions skip the base handling and get
		// no event.
		if(DBCSsession == false) return;

		super.processDispSOSI();

		if (savedPosition == 0) 
		{
			initDbcsPairState( (extendedPlane) [ 0] ,true);

			// A start of zero is handled separately because the wrap formula would give an end of
			// Size-1 instead of Size.
			if( (extendedPlane) [ 0] == 0) 
			{
				translateDbcsField (0, Size, true); 
			} 
			else 
			{
				// The end is one position before the start, wrapping around the buffer. With Size
				// 1920 and extendedPlane[0]=5 the end is 4.
				translateDbcsField( (extendedPlane) [ 0],
							(  (extendedPlane)[ 0] - 1 + Size) % Size, true);
			}

		} 
		else if (savedPosition > 0) 
		{
			// Each of the savedPosition+1 entries in extendedPlane is paired with the next one, and the last wraps to the
			// first. For savedPosition=2 the pairs are (extendedPlane[0],extendedPlane[1]), (extendedPlane[1],extendedPlane[2]) and (extendedPlane[2],extendedPlane[0]).
			for (int i = 0; i <= savedPosition; i++) 
			{
				initDbcsPairState( (extendedPlane) [ i] ,true);
				translateDbcsField( (extendedPlane) [ i],
							(extendedPlane) [ (i + 1) % (savedPosition + 1)], true);
			}

		} 
		else if (savedPosition < 0) 
		{
			// A negative savedPosition clears the whole buffer from 0 to Size with false.
			initDbcsPairState(0, false);
			translateDbcsField(0, Size, false);
		}

		// A single event is sent only after every range has been updated.
		dispatcher.dispatchEvent( new ECLPSEvent(this));
	}

	protected void processAltView() 
	{
		if(DBCSsession == false) return;

		super.processAltView();

		if (savedPosition == 0) 
		{
			initDbcsPairState((extendedPlane) [ 0],true);

			if( (extendedPlane)[ 0] == 0) 
			{ 
				translateDbcsField(0,Size,true); 
			} 
			else 
			{
				translateDbcsField( (extendedPlane) [ 0],
							(  (extendedPlane)[ 0] - 1 + Size) % Size, true);
			}
		} 
		else if (savedPosition > 0) 
		{
			// Same pairing as in processDispSOSI: each entry goes to the next, and the last wraps
			// to the first.
			for (int i = 0; i <= savedPosition; i++) 
			{    
				initDbcsPairState( (extendedPlane) [ i],true);
				translateDbcsField( (extendedPlane) [ i],
							(extendedPlane) [ (i + 1) % (savedPosition + 1)],true);
			}
		} 
		else if (savedPosition < 0) 
		{
			initDbcsPairState(0, false);
			translateDbcsField(0, Size, false);
		}

		dispatcher.dispatchEvent(new ECLPSEvent(this));
	}

	protected void processHostPrintKeys(int hostAttr) 
	{
	            // nothing to do here
	}

	// returns the graphics services

	public ECLPSGraphicsServices GetPSGraphicsServices() 
	{
		return graphicsServices;
	}

	protected void mousePressed(char[] fcode) 
	{
		// While graphicsLocked is set through setGraphicsLocked, mouse presses are dropped and nothing is sent.
		if (graphicsLocked)
			return;

		aDS.sendMouseAid(0x7d, fcode, cursorSBA); 
	}

	protected void setCharacterSize(int width, int height) 
	{
		// An unchanged size returns early, which also skips the reflective call.
		if (sx == width && sy == height)
			return;

		super.setCharacterSize(width, height);

		if (graphics && graphicsServices != null) 
		{
			try 
			{
				Class[] types = {int.class, int.class};
				// The method is looked up by name at run time. A failure is only printed, and the
				// base size set above stays in effect.
				Method method = graphicsClass.getMethod("setCharacterSize", types);
				Object[] args = {new Integer(width), new Integer(height)};
				method.invoke(graphicsServices, args);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	protected int[] getQueryCharacterSize() 
	{
		if (graphics && graphicsServices != null) 
		{
			try 
			{
				// If the reflective call fails, the local size below is returned instead.
				return (int[]) graphicsClass.getMethod("getQueryCharacterSize", (Class[]) null).invoke(graphicsServices, (Object[]) null);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		int[] size = new int[2];

		// An sx of 0 means no size has been set yet.
		if (sx == 0) 
		{
			// default cell size when none has been set
			if (DBCSsession) 
			{
				size[0] = 10;
				size[1] = 19;
			} 
			else 
			{
				size[0] = 6;
				size[1] = 12;
			}
		} 
		else 
		{
			size[0] = sx;
			size[1] = sy;
		}

		return size;
	}

	protected void setGraphicsCursor(boolean bGraphicsCursor, int mode) 
	{
		this.bGraphicsCursor = bGraphicsCursor;
		this.graphicsCursorMode = mode;

		// OIA mode 49 is on only when the graphics cursor is enabled with mode 1. Every other
		// combination turns it off.
		if (bGraphicsCursor && mode == 1)
			session.GetOIA().setMode(49, true);
		else
			session.GetOIA().setMode(49, false);

		// Enabling the graphics cursor always clears Ğ. Disabling it leaves Ğ unchanged.
		if (this.bGraphicsCursor)
			Ğ = false;
	}

	void setGraphicsLocked(boolean locked) 
	{
		this.graphicsLocked = locked;
	}

	protected void setAttributeForDBCSWrite() {
	// The character attribute and character set are zeroed before applyCharAttr is applied.
	currCA = (short) 0x00;
	currCharSet = (short) 0x00;
	applyCharAttr(currCA,true);
	}
        
    protected void initSFEAttribute() 
	{
		currFA= (short) 0x40;
		currEFA= (short) 0x00;

		if(DBCSsession) 
		{
			setGraphicsFlag(currSBA, false);
			pairMode= false;
			inShiftOut= false;

			// The 0x200 bit at the current address is cleared. The modulo keeps the index inside
			// the buffer.
			if((DBCSPlane[currSBA % Size] & (short) 0x200) > (short) 0)
				DBCSPlane[currSBA % Size] &= ~ (short) 0x200;
		} 
		else 
		{
			// The character set is reset only when aplCharSetOrder is false.
			if ( !aplCharSetOrder ) currCharSet = (short) 0x00;
		}

		applyExtFieldAttr(currSBA, currEFA, false, true);
	}

	protected boolean processWordTab(final boolean forward) 
	{
		return super.processWordTab(forward);
	}

	protected boolean processWordTabInField(final boolean forward) 
	{
		int oStart= this.cursorSBA;
		int oInField= getFieldPos(this.cursorSBA);
		boolean inInputField= false;
		boolean startOnSpace= false;
		boolean firstTab= true;
		int bound;

		if(!IsProtected(oInField))
			inInputField= true;

		if(isDisplayedAsSpace(this.cursorSBA))
			startOnSpace= true;

		bound= 0;

		while (processWordTab(forward)) 
		{
			int oNextF= getFieldPos(this.cursorSBA);

			// The first forward tab out of the starting input field gets special handling. Later
			// tabs, backward tabs and tabs starting outside an input field skip it.
			if (firstTab & forward & inInputField) 
			{
				// first forward tab left the starting input field: try the position after its end
				if (!startOnSpace && (IsProtected(oNextF) || getFieldPos(this.cursorSBA) != oInField
						|| this.cursorSBA < oStart)) 
				{
					int oTabbed= this.cursorSBA;
					this.cursorSBA= oStart;

					// The position just past the end of the starting field wraps to the buffer
					// start. With Size 1920 an end of 1919 gives 0.
					int oAfterEnd= (getFieldEndPos(this.cursorSBA) + 1) % Size;

					if (!IsProtected(oAfterEnd)) 
					{
						this.cursorSBA= oAfterEnd;
						return true;
					}

					// The position after the field is protected, so the cursor goes back to where
					// the tab landed.
					this.cursorSBA= oTabbed;
				}
			} 
			else 
			{
				firstTab= false;
			}

			if (!IsProtected(oNextF))
				return true;

			// This caps the loop at Size+1 tabs so it ends when no unprotected field is ever
			// reached.
			bound++;
			if (bound > Size)
				break;
		}

		// On failure the cursor is always put back at its starting position.
		this.cursorSBA= oStart;
		return false;
	}


	protected boolean processDeleteWord(int oInfieldStart, int oStart, int bound )
	{
		boolean retval;

		retval= false;
		// This returns true when deleteChar succeeds and beeps otherwise.
		if(deleteChar(oInfieldStart, true)) 
		{
			retval= true;
		} 
		else 
		{
				errorBeep();
		}

		return retval;
	}

	public boolean isDBCSMixField() 
	{
		int field;

		field= getFieldPos(this.cursorSBA);

		// A value of -1 means there is no field at the cursor, so it cannot be a mixed field.
		if(field == -1) 
		{
			return false;
		}

		return hasDbcsFlag4(field);
        }

	public int getFieldPosition() 
	{
		return getFieldPos(this.cursorSBA);
	}

	public boolean isDBCSCA(int byt) 
	{
		short[] caplane = new short[this.GetSize()];
		caplane = getCharAttrBuffer();

		// This is true only when the attribute at that position is exactly 0x40.
		if (caplane[(short)byt] == (short)0x40)
		    return true;
		return false;
	}

	// maps a Unicode character to its APL code, 0x6f when there is none
	protected char map_to_apl(int unicode) 
	{
		char    retval= (char) 0x6f;

		switch(unicode) 
		{
		case ' ': 
			retval= (char) 0x40;
			break;
		case '(': 
			retval= (char) 0xc1;
			break;
		case '[': 
			retval= (char) 0xad;
			break;
		case ']': 
			retval= (char) 0xbd;
			break;
		case '^': 
			retval= (char) 0x71;
			break;
		case '{': 
			retval= (char) 0xc0;
			break;
		case '|': 
			retval= (char) 0x85;
			break;
		case '}': 
			retval= (char) 0xd0;
			break;
		case 0x00a7: 
			retval= (char) 0xc8;
			break;
		case 0x00a8: 
			retval= (char) 0x72;
			break;
		case 0x00af: 
			retval= (char) 0xa0;
			break;
		case 0x00b0: 
			retval= (char) 0xa1;
			break;
		case 0x00b1: 
			retval= (char) 0x9e;
			break;
		case 0x00b2: 
			retval= (char) 0xf2;
			break;
		case 0x00b3: 
			retval= (char) 0xf3;
			break;
		case 0x00b6: 
			retval= (char) 0xd8;
			break;
		case 0x00b9: 
			retval= (char) 0xf1;
			break;
		case 0x00d7: 
			retval= (char) 0xb6;
			break;
		case 0x00f7: 
			retval= (char) 0xb8;
			break;
		case 0x025b: 
			retval= (char) 0xb1;
			break;
		case 0x2022: 
			retval= (char) 0xa3;
			break;
		case 0x2070: 
			retval= (char) 0xf0;
			break;
		case 0x2074: 
			retval= (char) 0xf4;
			break;
		case 0x2075: 
			retval= (char) 0xf5;
			break;
		case 0x2076: 
			retval= (char) 0xf6;
			break;
		case 0x2077: 
			retval= (char) 0xf7;
			break;
		case 0x2078: 
			retval= (char) 0xf8;
			break;
		case 0x2079: 
			retval= (char) 0xf9;
			break;
		case 0x207a: 
			retval= (char) 0xc2;
			break;
		case 0x207b: 
			retval= (char) 0xd2;
			break;
		case 0x207e: 
			retval= (char) 0xd1;
			break;
		case 0x2081: 
			retval= (char) 0xe1;
			break;
		case 0x2082: 
			retval= (char) 0xe2;
			break;
		case 0x2083: 
			retval= (char) 0xe3;
			break;
		case 0x2206: 
			retval= (char) 0xbb;
			break;
		case 0x2207: 
			retval= (char) 0xba;
			break;
		case 0x2218: 
			retval= (char) 0xaf;
			break;
		case 0x2223: 
			retval= (char) 0xbf;
			break;
		case 0x2228: 
			retval= (char) 0x78;
			break;
		case 0x2229: 
			retval= (char) 0xaa;
			break;
		case 0x222a: 
			retval= (char) 0xab;
			break;
		case 0x2235: 
			retval= (char) 0xec;
			break;
		case 0x2260: 
			retval= (char) 0xbe;
			break;
		case 0x2261: 
			retval= (char) 0xe0;
			break;
		case 0x2264: 
			retval= (char) 0x8c;
			break;
		case 0x2265: 
			retval= (char) 0xae;
			break;
		case 0x2282: 
			retval= (char) 0x9b;
			break;
		case 0x2283: 
			retval= (char) 0x9a;
			break;
		case 0x2296: 
			retval= (char) 0xed;
			break;
		case 0x22a2: 
			retval= (char) 0x76;
			break;
		case 0x22a3: 
			retval= (char) 0x77;
			break;
		case 0x22a4: 
			retval= (char) 0xbc;
			break;
		case 0x22a5: 
			retval= (char) 0xac;
			break;
		case 0x2308: 
			retval= (char) 0x8d;
			break;
		case 0x230a: 
			retval= (char) 0x8e;
			break;
		case 0x2311: 
			retval= (char) 0x9c;
			break;
		case 0x231c: 
			retval= (char) 0xc5;
			break;
		case 0x231d: 
			retval= (char) 0xd5;
			break;
		case 0x231e: 
			retval= (char) 0xc4;
			break;
		case 0x231f: 
			retval= (char) 0xd4;
			break;
		case 0x2336: 
			retval= (char) 0xda;
			break;
		case 0x2337: 
			retval= (char) 0xcc;
			break;
		case 0x2339: 
			retval= (char) 0xee;
			break;
		case 0x233b: 
			retval= (char) 0x73;
			break;
		case 0x233d: 
			retval= (char) 0xcd;
			break;
		case 0x233f: 
			retval= (char) 0xea;
			break;
		case 0x2340: 
			retval= (char) 0xeb;
			break;
		case 0x2342: 
			retval= (char) 0xce;
			break;
		case 0x2349: 
			retval= (char) 0xcf;
			break;
		case 0x234b: 
			retval= (char) 0xdd;
			break;
		case 0x234e: 
			retval= (char) 0xfe;
			break;
		case 0x2352: 
			retval= (char) 0xdc;
			break;
		case 0x2355: 
			retval= (char) 0xef;
			break;
		case 0x2359: 
			retval= (char) 0xfc;
			break;
		case 0x235d: 
			retval= (char) 0xdf;
			break;
		case 0x235e: 
			retval= (char) 0xde;
			break;
		case 0x235f: 
			retval= (char) 0xfd;
			break;
		case 0x236b: 
			retval= (char) 0xfb;
			break;
		case 0x2371: 
			retval= (char) 0xcb;
			break;
		case 0x2372: 
			retval= (char) 0xca;
			break;
		case 0x2373: 
			retval= (char) 0xb2;
			break;
		case 0x2374: 
			retval= (char) 0xb3;
			break;
		case 0x2375: 
			retval= (char) 0xb4;
			break;
		case 0x2377: 
			retval= (char) 0x75;
			break;
		case 0x2378: 
			retval= (char) 0x74;
			break;
		case 0x237a: 
			retval= (char) 0xb0;
			break;
		case 0x2500: 
			retval= (char) 0xa2;
			break;
		case 0x251c: 
			retval= (char) 0xc6;
			break;
		case 0x2524: 
			retval= (char) 0xd6;
			break;
		case 0x252c: 
			retval= (char) 0xd7;
			break;
		case 0x2534: 
			retval= (char) 0xc7;
			break;
		case 0x253c: 
			retval= (char) 0xd3;
			break;
		case 0x2580: 
			retval= (char) 0x93;
			break;
		case 0x2584: 
			retval= (char) 0x94;
			break;
		case 0x2588: 
			retval= (char) 0x95;
			break;
		case 0x258c: 
			retval= (char) 0x91;
			break;
		case 0x2590: 
			retval= (char) 0x92;
			break;
		case 0x25a0: 
			retval= (char) 0xc3;
			break;
		case 0x25af: 
			retval= (char) 0x90;
			break;
		case 0x25ca: 
			retval= (char) 0x70;
			break;
		case 0xf889: 
			retval= (char) 0xb7;
			break;
		case 0xf88a: 
			retval= (char) 0x8b;
			break;
		case 0xf88b: 
			retval= (char) 0x8a;
			break;
		case 0xf88c: 
			retval= (char) 0x8f;
			break;
		case 0xf88d: 
			retval= (char) 0x9f;
			break;
		case 0xf88e: 
			retval= (char) 0xdb;
			break;
		case 0xf88f: 
			retval= (char) 0x80;
			break;
		case 0xf890: 
			retval= (char) 0x9d;
			break;
		case 0xf8bf: 
			retval= (char) 0x69;
			break;
		case 0xf8c1: 
			retval= (char) 0x68;
			break;
		case 0xf8c3: 
			retval= (char) 0x67;
			break;
		case 0xf8c5: 
			retval= (char) 0x66;
			break;
		case 0xf8c7: 
			retval= (char) 0x65;
			break;
		case 0xf8c9: 
			retval= (char) 0x64;
			break;
		case 0xf8cb: 
			retval= (char) 0x63;
			break;
		case 0xf8cd: 
			retval= (char) 0x62;
			break;
		case 0xf8cf: 
			retval= (char) 0x59;
			break;
		case 0xf8d1: 
			retval= (char) 0x58;
			break;
		case 0xf8d3: 
			retval= (char) 0x57;
			break;
		case 0xf8d5: 
			retval= (char) 0x56;
			break;
		case 0xf8d7: 
			retval= (char) 0x55;
			break;
		case 0xf8d9: 
			retval= (char) 0x54;
			break;
		case 0xf8db: 
			retval= (char) 0x53;
			break;
		case 0xf8dd: 
			retval= (char) 0x52;
			break;
		case 0xf8df: 
			retval= (char) 0x51;
			break;
		case 0xf8e1: 
			retval= (char) 0x49;
			break;
		case 0xf8e3: 
			retval= (char) 0x48;
			break;
		case 0xf8e5: 
			retval= (char) 0x47;
			break;
		case 0xf8e7: 
			retval= (char) 0x46;
			break;
		case 0xf8e9: 
			retval= (char) 0x45;
			break;
		case 0xf8eb: 
			retval= (char) 0x44;
			break;
		case 0xf8ed: 
			retval= (char) 0x43;
			break;
		case 0xf8ef: 
			retval= (char) 0x42;
			break;
		case 0xf8f1: 
			retval= (char) 0x41;
			break;
		}

		return  retval;
	}
}

/* End of File */
