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
      if (locked && keyCode != 63740 && keyCode != 63737 && keyCode != 63736 && keyCode != 63735 &&
         keyCode != 63666 && keyCode != 63665)
      {
         if (keyCode == 27)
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
            case 8:  // backspace
               if (processBackspaceKey())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 9:  // tab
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
            case 10:  // enter
               sendAid(AID_ENTER, cursorSBA);
               break;
            case 27:  // escape
               clearScreen();
               sendAid(AID_CLEAR, cursorSBA);
               dispatcher.dispatchEvent(new ECLPSEvent(this, 1));
               break;
            case 127:  // delete
               if (DeleteChar(cursorSBA, row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 1000:  // home
               if (processHOMEKey())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 1001:  // end
               if (processEndField(row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 1002:  // page up
               sendAid(AID_PF7, cursorSBA);
               break;
            case 1003:  // page down
               sendAid(AID_PF8, cursorSBA);
               break;
            case 1004:  // arrow keys
            case 1005:
            case 1006:
            case 1007:
               if (moveCursor(keyCode))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 1008:
               sendAid(AID_PF1, cursorSBA);
               break;
            case 1009:
               sendAid(AID_PF2, cursorSBA);
               break;
            case 1010:
               sendAid(AID_PF3, cursorSBA);
               break;
            case 1011:
               sendAid(AID_PF4, cursorSBA);
               break;
            case 1012:
               sendAid(AID_PF5, cursorSBA);
               break;
            case 1013:
               sendAid(AID_PF6, cursorSBA);
               break;
            case 1014:
               sendAid(AID_PF7, cursorSBA);
               break;
            case 1015:
               sendAid(AID_PF8, cursorSBA);
               break;
            case 1016:
               sendAid(AID_PF9, cursorSBA);
               break;
            case 1017:
               sendAid(AID_PF10, cursorSBA);
               break;
            case 1018:
               sendAid(AID_PF11, cursorSBA);
               break;
            case 1019:
               sendAid(AID_PF12, cursorSBA);
               break;
            case 63614:
               if (entryAssist_DOCmode)
               {
                  entryAssist_wordWrap = !entryAssist_wordWrap;
                  session.GetOIA().setMode(24, entryAssist_wordWrap);
               }
               break;
            case 63615:
               entryAssist_DOCmode = !entryAssist_DOCmode;
               session.GetOIA().setMode(23, entryAssist_DOCmode);
               entryAssist_generatedCursorMove = false;
               entryAssist_generatedNewLine = false;
               entryAssist_generatedDBCSSOSI = false;
               break;
            case 63616:
               sendAid(AID_MSR, cursorSBA);
               break;
            case 63617:
               sendAid(AID_OICR, cursorSBA);
               break;
            case 63622:
            case 63661:
            case 63662:
            case 63663:
            case 63664:
               processHostPrintKeys(keyCode);
               break;
            case 63623:
               if (processDeleteWord(cursorSBA, row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63624:
               if (processWordTabInField(true))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63625:
               if (processWordTabInField(false))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63659:
               processGrCursor();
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
               setNumeralShape(keyCode);
               break;
            case 63670:
            case 63671:
               setTextType(keyCode);
               break;
            case 63672:
            case 63673:
               setTextOrientation(keyCode);
               break;
            case 63674:
               processFieldBase();
               break;
            case 63675:
               processFieldShape();
               break;
            case 63676:
               processIsolated();
               break;
            case 63677:
               processMiddle();
               break;
            case 63678:
               processInitial();
               break;
            case 63679:
               processFinal();
               break;
            case 63680:
               processCsd();
               break;
            case 63681:
               processAutoPush();
               break;
            case 63682:
               processEndPush();
               break;
            case 63683:
               processPush();
               break;
            case 63684:
               processAutoReverse();
               break;
            case 63685:
               processFieldReverse();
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
            case 63692:
               if (processBeginField(row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63698:
            case 63699:
               if (processDupFMKey(keyCode))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63700:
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
            case 63715:
               sendAid(AID_PF24, cursorSBA);
               break;
            case 63716:
               sendAid(AID_PF23, cursorSBA);
               break;
            case 63717:
               sendAid(AID_PF22, cursorSBA);
               break;
            case 63718:
               sendAid(AID_PF21, cursorSBA);
               break;
            case 63719:
               sendAid(AID_PF20, cursorSBA);
               break;
            case 63720:
               sendAid(AID_PF19, cursorSBA);
               break;
            case 63721:
               sendAid(AID_PF18, cursorSBA);
               break;
            case 63722:
               sendAid(AID_PF17, cursorSBA);
               break;
            case 63723:
               sendAid(AID_PF16, cursorSBA);
               break;
            case 63724:
               sendAid(AID_PF15, cursorSBA);
               break;
            case 63725:
               sendAid(AID_PF14, cursorSBA);
               break;
            case 63726:
               sendAid(AID_PF13, cursorSBA);
               break;
            case 63727:
               if (processWordTab(false))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63728:
               if (processWordTab(true))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63729:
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
            case 63731:
               if (processEraseField(row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63734:
               if (processBacktabKey())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63735:
               insertMode = !insertMode;
               session.GetOIA().setMode(18, insertMode);
               break;
            case 63736:
               aDS.sendAid(AID_SYSREQ, cursorSBA);
               dispatcher.dispatchEvent(new ECLPSEvent(this));
               break;
            case 63737:
               if (isInsertOffOnAIDKEY())
               {
                  insertMode = false;
                  session.GetOIA().setMode(18, insertMode);
               }
               aDS.sendAttention();
               break;
            case 63738:
               if (processEraseInputFields())
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63739:
               if (processEraseToEof(row, col))
               {
                  dispatcher.dispatchEvent(new ECLPSEvent(this));
               }
               break;
            case 63740:
               reset();
               break;
            case 63741:
               sendAid(AID_PA3, cursorSBA);
               break;
            case 63742:
               sendAid(AID_PA2, cursorSBA);
               break;
            case 63743:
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
      else if (overwriteChar((char) keyCode, cursorSBA))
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
         markSOSIBefore(pos - 1);  // insert SO
         markSOSIAt(pos);          // insert SI
         entryAssist_generatedDBCSSOSI = false;
      }
   }
}

/* End of File */
