/*
 * Builds the language settings panel of a host session and keeps its controls consistent. A
 * constructor chooses which option groups to add based on the session type string: bidi edit, bidi
 * display, Thai, UDC/DBCS or RTL print. Each add method registers its controls with addData, then
 * adds a DataGroup naming the first property and a member count. The panel listens to its own
 * controls and to "codePage" changes, and turns dependent controls on or off from the values of
 * the controls they depend on. setProperties applies the same rules after saved values are loaded,
 * and isBidi and isArabic carry the code page state between calls.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.UDCDirectoryInterface;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.PkgCapability;

import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class DataPanelLanguage extends DataPanel implements PropertyChangeListener
{

   /**
    * These four are assigned only by addBidiDisplayEditOptions, so they stay null except in VT
    * sessions; focusGained reads them only for VT.
    */
   private DataBoolean textTypeDisp, smartOrdering, showTextAttributes, bidiMode;
   /**
    * Holds the same string as sessionType; propertyChange uses it to limit the RTL print logic to
    * 3270 print sessions, and focusGained uses it to limit smart-ordering logic to VT.
    */
   String sessionKind;
   /**
    * Stays true until the first codePage event that finds an IMEAutoStart admin value of "false";
    * while it is true, a non-DBCS code page may force IMEAutoStart to "false".
    */
   boolean init = true;
   /**
    * Created, together with symmetricSwap and numericSwap, only by addRtlPrintOptions, that is
    * only for 3270 print sessions.
    */
   private DataBoolean rtlFile;
   /**
    * Recomputed from the code page in propertyChange and setProperties, and also set by
    * setBidiEnable and setBidiDisable.
    */
   private boolean isBidi = false;
   private boolean unusedFlagA = false;
   private boolean unusedFlagB = false;

   /**
    * Created on the first DBCS codePage event. If the reflective creation fails it stays null, so
    * each later DBCS event tries again.
    */
   private UDCDirectoryInterface udcDirectory;
   private String sessionType;
   /**
    * config and dataPanel are stored only by the four-argument constructor; setSlaves casts
    * dataPanel, so it needs that constructor.
    */
   private Config config;
   private DataPanel dataPanel;
   private DataBoolean symmetricSwap;
   private DataBoolean numericSwap;
   private boolean isArabic = false;
   /**
    * udcSetting and udcTable come from addUdcOptions. The thaiDisplayMode field is set only by
    * addThaiChoiceOptions, because addThaiOptions uses a local variable of the same name.
    */
   private DataBoolean udcSetting;
   private DataChoice udcTable;
   private DataChoice thaiDisplayMode;
   /**
    * Never assigned here, so it keeps false and the four-argument constructor always stores config
    * and dataPanel.
    */
   private boolean configIgnored;
   
   /**
    * sessionType must not be null, since equals is called on it. Types with no branch, such as
    * 5250 print, get no option groups. For example, 5250 gets four groups: bidi edit, bidi
    * display, Thai and DBCS.
    */
   public DataPanelLanguage(String sessionType, Environment env)
   {
      super(env);
      this.sessionType = sessionType;
      this.sessionKind = sessionType;
      if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR))
      {
          this.addBidiEditOptions();
          this.addThaiOptions();
          this.addUdcOptions();
      }
      else if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
      {
          this.addBidiEditOptions();
          this.addBidiDisplayOptions();
          this.addThaiOptions();
          this.addUdcOptions();
      }
      else if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR))
      {
          this.addThaiOptions();
      }
      else if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
      {
          this.addThaiOptions();
          this.addBidiDisplayEditOptions();
      }
      else if (sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
      {
          this.addRtlPrintOptions();
	      this.addThaiChoiceOptions();
          this.addUdcOptions();
      }
   }

   /**
    * Uses the same session type dispatch as the two-argument constructor, and also keeps config
    * and dataPanel for setSlaves.
    */
   public DataPanelLanguage(String sessionType, Environment env, Config config, DataPanel dataPanel)
   {
      super(env);
      this.sessionType = sessionType;
      if( !this.configIgnored ) {
          this.config = config;
          this.dataPanel = dataPanel;
      }
      this.sessionKind = sessionType;
      if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR))
      {
          this.addBidiEditOptions();
          this.addThaiOptions();
          this.addUdcOptions();
      }
      else if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
      {
          this.addBidiEditOptions();
          this.addBidiDisplayOptions();
          this.addThaiOptions();
          this.addUdcOptions();
      }
      else if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR))
      {
          this.addThaiOptions();
      }
      else if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
      {
          this.addThaiOptions();
          this.addBidiDisplayEditOptions();
      }
      else if (sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
      {
          this.addRtlPrintOptions();
	      this.addThaiChoiceOptions();
          this.addUdcOptions();
      }
   }

 /**
  * Adds four controls and then one group from "numeralShape" with count 4, which matches the four
  * addData calls before it.
  */
 private void addBidiEditOptions() {

   // description : numeral shape for typed entry
   DataChoice numeralShape = new DataChoice("KEY_NUMERAL_SHAPE", "numeralShape", Session.numeralShapesMap(), false, false, env);
   addData(numeralShape, env.getMessage("hod", "KEY_NUM_SHAPE_DESC"));

   // description : Logical or Visual
   DataBoolean textType = new DataBoolean("KEY_TEXT_TYPE", "textType", "KEY_VISUAL",
       "VISUAL", "KEY_LOGICAL", "LOGICAL", env,
       env.getMessage("hod", "KEY_TEXT_TYPE_V_DESC"),
       env.getMessage("hod", "KEY_TEXT_TYPE_L_DESC"));
   addData(textType);

   // description : Text Orientation - Left-To-Right or Right-To-Left
   DataBoolean textOrientation = new DataBoolean("KEY_TEXT_ORIENTATION", "textOrientation", "KEY_LEFT_TO_RIGHT",
       "LEFTTORIGHT", "KEY_RIGHT_TO_LEFT", "RIGHTTOLEFT", env, env.getMessage("hod", "KEY_ORIENTATION_L_DESC"),
       env.getMessage("hod", "KEY_ORIENTATION_R_DESC"));
   addData(textOrientation);

   // description : Round Trip Indicator
   DataBoolean roundTrip = new DataBoolean("KEY_ROUNDTRIP", "roundTrip", "KEY_ROUNDTRIP_ON",
       "ON", "KEY_ROUNDTRIP_OFF", "OFF", env,
       env.getMessage("hod", "KEY_RT_ON_DESC"),
       env.getMessage("hod", "KEY_RT_OFF_DESC"));
   addData(roundTrip);

   String beanLabel = env.getMessage("hod","KEY_BIDI_EDIT_OPTIONS");
   // The count passed to DataGroup tracks the number of controls added above, so adding or
   // removing a control here means changing this number.
   DataGroup bidiEditGroup = new DataGroup(beanLabel, "numeralShape", 4);
   addGroup(bidiEditGroup);

 }

  /**
   * Two controls, so the group starting at "AllocateSpaceForLamAlef" has count 2.
   */
  private void addBidiDisplayOptions() {

    // description : space allocation for Lam-Alef
    DataBoolean lamalef = new DataBoolean("KEY_LAMALEF", "AllocateSpaceForLamAlef",
        "KEY_LAMALEFON", "LAMALEFON", "KEY_LAMALEFOFF", "LAMALEFOFF", env,
        env.getMessage("hod", "KEY_LAMALEF_ON_DESC"),
        env.getMessage("hod", "KEY_LAMALEF_OFF_DESC"));
    addData(lamalef);

    // Description : RTLUnicodeOverride with On/Off
    DataBoolean rtlunicode = new DataBoolean("KEY_RTLUNICODE", "RTLUnicodeOverride",
        "KEY_RTLUNICODEON", "RTLUNICODEON", "KEY_RTLUNICODEOFF", "RTLUNICODEOFF", env,
        env.getMessage("hod", "KEY_RTLUNICODE_ON_DESC"),
        env.getMessage("hod", "KEY_RTLUNICODE_OFF_DESC"));
    addData(rtlunicode);

    String beanLabel = env.getMessage("hod","KEY_BIDI_DISPLAY_OPTIONS");
    DataGroup bidiGroup = new DataGroup(beanLabel, "AllocateSpaceForLamAlef", 2);
    addGroup(bidiGroup);
  }

  /**
   * All three print controls start disabled and are enabled later by propertyChange, setProperties
   * or setBidiEnable according to the code page. The panel listens to all three, so their changes
   * rerun the 3270 print rules in propertyChange.
   */
  private void addRtlPrintOptions() {

    rtlFile =
    new DataBoolean("KEY_PRINT_RTL_FILE", "RTLFile",
        "KEY_YES", "KEY_NO", env,
        env.getMessage("hod", "RTL_PRINT_Y_DESC"),
        env.getMessage("hod", "RTL_PRINT_N_DESC"));
    rtlFile.setEnabled(false);
    addData(rtlFile);
    rtlFile.addPropertyChangeListener(this);

    symmetricSwap = new DataBoolean("KEY_PRINT_SYMMETRIC_SWAP", "SymmetricSwap",
      "KEY_YES", "KEY_NO", env,
      env.getMessage("hod", "SYMMETRIC_SWAP_Y_DESC"),
      env.getMessage("hod", "SYMMETRIC_SWAP_N_DESC"));
    symmetricSwap.setEnabled(false);
    addData(symmetricSwap);
    symmetricSwap.addPropertyChangeListener(this);

    numericSwap = new DataBoolean("KEY_PRINT_NUMERIC_SWAP", "NumericSwap",
      "KEY_YES", "KEY_NO", env,
      env.getMessage("hod", "NUMERIC_SWAP_Y_DESC"),
      env.getMessage("hod", "NUMERIC_SWAP_N_DESC"));
    numericSwap.setEnabled(false);
    addData(numericSwap);

    String beanLabel = env.getMessage("hod","KEY_BIDI_OPTIONS");
    // The group covers RTLFile, SymmetricSwap and NumericSwap in the order they were added, hence
    // count 3.
    DataGroup bidiEditGroup = new DataGroup(beanLabel, "RTLFile", 3);
    addGroup(bidiEditGroup);

    numericSwap.addPropertyChangeListener(this);
  }

  /**
   * Uses the shared Session map of display modes. The result stays local, so propertyChange cannot
   * reach it through the field.
   */
  private void addThaiOptions() {
    
    DataChoice thaiDisplayMode = new DataChoice("KEY_THAIDISPLAYMODE", "ThaiDisplayMode",
          Session.thaiDisplayModesMap(), false, false, env);
    addData(thaiDisplayMode, env.getMessage("hod", "KEY_THAIMODE_DESC"));

    String beanLabel = env.getMessage("hod", "KEY_THAI_OPTIONS");
    DataGroup bidiEditGroup = new DataGroup(beanLabel, "ThaiDisplayMode", 1);
    addGroup(bidiEditGroup);
  }
  
  /**
	 * Create the Thai display mode choice options.
	 */
  private void addThaiChoiceOptions() {
    Properties thaiDisplayProps = new Properties();
    thaiDisplayProps.put("KEY_THAI_DISPLAY_MODE_2", "2");
    thaiDisplayProps.put("KEY_THAI_DISPLAY_MODE_3", "3");
    thaiDisplayProps.put("KEY_THAI_DISPLAY_MODE_4", "4");
    thaiDisplayProps.put("KEY_THAI_DISPLAY_MODE_5", "5");
    this.thaiDisplayMode = new DataChoice("KEY_THAIDISPLAYMODE", "ThaiDisplayMode", thaiDisplayProps, true, false, env);
    addData(thaiDisplayMode, env.getMessage("hod", "KEY_THAIMODE_DESC"));

    String beanLabel = env.getMessage("hod", "KEY_THAI_OPTIONS");
    DataGroup udcGroup = new DataGroup(beanLabel, "ThaiDisplayMode", 1);
    addGroup(udcGroup);
  }

  /**
   * VT sessions get an edit group of three controls (numeralShape, textType, textOrientation) and
   * a display group of six.
   */
  private void addBidiDisplayEditOptions()
  {
      // description : numeral shape for typed entry
      DataChoice numeralShape = new DataChoice("KEY_NUMERAL_SHAPE", "numeralShape",
             Session.numeralShapesMap(), false, false, env);
      addData(numeralShape, env.getMessage("hod", "KEY_NUM_SHAPE_DESC"));

      // description : Logical or Visual
      DataBoolean textType = new DataBoolean("KEY_TEXT_TYPE", "textType", "KEY_VISUAL",
            "VISUAL", "KEY_LOGICAL", "LOGICAL", env,
            env.getMessage("hod", "KEY_TEXT_TYPE_V_DESC"),
            env.getMessage("hod", "KEY_TEXT_TYPE_L_DESC"));
      addData(textType);

      // description : Text Orientation - Left-To-Right or Right-To-Left
      DataBoolean textOrientation = new DataBoolean("KEY_TEXT_ORIENTATION", "textOrientation", "KEY_LEFT_TO_RIGHT",
            "LEFTTORIGHT", "KEY_RIGHT_TO_LEFT", "RIGHTTOLEFT", env, env.getMessage("hod", "KEY_ORIENTATION_L_DESC"),
            env.getMessage("hod", "KEY_ORIENTATION_R_DESC"));
      addData(textOrientation);

      String beanLabel = env.getMessage("hod","KEY_BIDI_EDIT_OPTIONS");
      DataGroup bidiEditGroup = new DataGroup(beanLabel, "numeralShape", 3);
      addGroup(bidiEditGroup);

      // Display counterpart of textType
      textTypeDisp = new DataBoolean("KEY_TEXT_TYPE", "textTypeDisp", "KEY_VISUAL",
            "VISUAL_DISP", "KEY_LOGICAL", "LOGICAL_DISP", env,
            env.getMessage("hod", "KEY_TEXT_TYPE_V_DESC"),
            env.getMessage("hod", "KEY_TEXT_TYPE_L_DESC"));
      addData(textTypeDisp);

      // Display counterpart of numeralShape
      DataChoice numeralShapeDisp = new DataChoice("KEY_NUMERAL_SHAPE", "numeralShapeDisp",
             Session.numeralShapesDispMap(), false, false, env);
      addData(numeralShapeDisp, env.getMessage("hod", "KEY_NUM_SHAPE_DESC"));

      bidiMode = new DataBoolean("KEY_BIDI_MODE", "BIDIMode",
            "KEY_BIDI_MODE_ON", "BIDIMODEON", "KEY_BIDI_MODE_OFF", "BIDIMODEOFF", env,
            env.getMessage("hod", "KEY_BIDI_ON_DESC"),
            env.getMessage("hod", "KEY_BIDI_OFF_DESC"));
      addData(bidiMode);

      // description : Cursor Direction - Left-To-Right or Right-To-Left
      DataBoolean cursorDirection = new DataBoolean("KEY_CURSOR_DIRECTION", "cursorDirection",
         "KEY_LEFT_TO_RIGHT", "CURSOR_LEFTTORIGHT", "KEY_RIGHT_TO_LEFT", "CURSOR_RIGHTTOLEFT", env,
         env.getMessage("hod", "KEY_ORIENTATION_L_DESC"),
         env.getMessage("hod", "KEY_ORIENTATION_R_DESC"));
      addData(cursorDirection);

      smartOrdering = new DataBoolean("KEY_SMART_ORDERING", "smartOrdering", "KEY_SMART_ORDERING_ON",
            "SMART_ORDERING_ON", "KEY_SMART_ORDERING_OFF", "SMART_ORDERING_OFF", env,
            env.getMessage("hod", "KEY_SM_ORD_ON_DESC"),
            env.getMessage("hod", "KEY_SM_ORD_OFF_DESC"));

      showTextAttributes = new DataBoolean("KEY_SHOW_TEXT_ATTRIBUTES", "showTextAttributesEnabled", "KEY_YES",
            "KEY_NO", env,
            env.getMessage("hod", "KEY_SHOW_ATTR_Y_DESC"),
            env.getMessage("hod", "KEY_SHOW_ATTR_N_DESC"));
      addData(smartOrdering);
      addData(showTextAttributes);

      String beanLabel1 = env.getMessage("hod","KEY_BIDI_DISPLAY_OPTIONS");
      DataGroup bidiGroup = new DataGroup(beanLabel1, "textTypeDisp", 6);
      addGroup(bidiGroup);

      // Listeners are attached only after every control exists, because propertyChange for these
      // names touches smartOrdering and showTextAttributes.
      textTypeDisp.addPropertyChangeListener(this);
      smartOrdering.addPropertyChangeListener(this);
  }
  
  /**
   * UDC_SETTING starts off. The table choice starts with a single blank entry and disabled; a
   * codePage event fills it with a real list, and it is enabled once UDC is on.
   */
  private void addUdcOptions() {

    udcSetting = new DataBoolean("KEY_UDC_SETTING", "UDC_SETTING", "KEY_UDC_ON",
        "UDC_ON", "KEY_UDC_OFF", "UDC_OFF", env,
        env.getMessage("hod", "KEY_UDC_ON_DESC"),
        env.getMessage("hod", "KEY_UDC_OFF_DESC"));
    udcSetting.setValue("UDC_OFF");
    udcSetting.addPropertyChangeListener(this);
    addData(udcSetting);

    Properties props = new Properties();
    // Gives the choice one blank item until a codePage event loads the list for the DBCS code
    // page.
    props.put("", "");
    udcTable = new DataChoice("KEY_UDC_TABLE_SELECTION", "UDC_TABLE_SELECTION", props, false, false, env);
    addData(udcTable, env.getMessage("hod", "KEY_UDC_CHOICES_DESC"));
    udcTable.setEnabled(false);
    udcTable.addPropertyChangeListener(this);
    
    if( sessionType.equals(ECLSession.SESSION_TYPE_3270_STR) || 
        sessionType.equals(ECLSession.SESSION_TYPE_5250_STR)  ) {
        // When the capability check passes for 3270 or 5250, IMEAutoStart joins the group, so the
        // count becomes 3; every other path uses 2.
        if(PkgCapability.hasSupport(146)) {
           DataBoolean autoStartIME = new DataBoolean("KEY_IME_AUTOSTART", "IMEAutoStart",
                "KEY_AUTOIME_ON", "KEY_AUTOIME_OFF", env,
                env.getMessage("hod", "KEY_IME_ON_DESC"),
                env.getMessage("hod", "KEY_IME_OFF_DESC"));

          // IME auto start defaults on only where the input method API is available
          Class cl = null;
          // Probes for the input method listener class. Any Throwable leaves cl null, and the
          // default then becomes "false".
          try { cl = Class.forName( "java.awt.event.InputMethodListener" ); }
          catch( Throwable e ) {}
          if( cl == null) autoStartIME.setValue("false");          
          else   autoStartIME.setValue("true");                                     
          addData(autoStartIME);                  
          String beanLabel = env.getMessage("hod", "KEY_DBCS_OPTIONS");
          DataGroup udcGroup = new DataGroup(beanLabel, "UDC_SETTING", 3);
          addGroup(udcGroup);
        }
        else {
          String beanLabel = env.getMessage("hod", "KEY_DBCS_OPTIONS");
          DataGroup udcGroup = new DataGroup(beanLabel, "UDC_SETTING", 2);
          addGroup(udcGroup);
        }    
    } 
    else {
          String beanLabel = env.getMessage("hod", "KEY_DBCS_OPTIONS");
          DataGroup udcGroup = new DataGroup(beanLabel, "UDC_SETTING", 2);
          addGroup(udcGroup);
    }
  }

   /**
    * Looks up "cursorDirection" in the language panel of the owning panel, going through
    * DataPanelHPrintSession for 3270 print and DataPanelSession for other types except 5250 print.
    * If the control is found, textTypeDisp must exist, because textTypeDisp is then made its
    * master.
    */
   public void setSlaves()
   {
       Data slaveDir = null;
       if (sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
       {
           slaveDir = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().getDataObject("cursorDirection");
       }
       else if (sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
       {
           slaveDir = null;
       }
       else
       {
           slaveDir = ((DataPanelSession)dataPanel).getDataPanelLanguage().getDataObject("cursorDirection");
       }
       if (slaveDir != null)
       {
           Properties slaveProps = new Properties();
           slaveProps.put("VISUAL_DISP", "enable");
           // With this map, "VISUAL_DISP" enables cursorDirection, and any other value, such as
           // "LOGICAL_DISP", falls to the default "disable".
           textTypeDisp.addSlave(slaveDir, slaveProps, "disable");
       }
   }

   /**
    * Runs super first, then dispatches on the property name. After any branch, 3270 print sessions
    * also reapply the RTL, swap, UDC and Thai enable rules, so those rules hold after every event,
    * not only after codePage events.
    */
   public void propertyChange(PropertyChangeEvent e)
   {
       super.propertyChange(e);
       String name = e.getPropertyName();
       String value;

       if (name.equals("textTypeDisp"))
       {
           value = (String)e.getNewValue();
           // Logical display text allows smart ordering. Any other value disables both smart
           // ordering and show text attributes.
           if (value.equals("LOGICAL_DISP"))
           {
               enableSmartOrdering();
           }
           else
           {
               disableSmartOrdering();
           }
       }
       else if (name.equals("smartOrdering"))
       {
           value = (String)e.getNewValue();
           if (value.equals("SMART_ORDERING_ON"))
           {
               showTextAttributes.setEnabled(true);
           }
           else
           {
               showTextAttributes.setEnabled(false);
           }
       }
       else if (name.equals("UDC_SETTING"))
       {
           // Reads the current values from the panel rather than from the event, and enables the
           // table only while the setting is "UDC_ON".
           Data data = super.getDataObject("UDC_SETTING");
           Data data2 = super.getDataObject("UDC_TABLE_SELECTION");
           if (data.getValue().equals("UDC_ON"))
           {
              data2.setEnabled(true);
           }
           else
           {
              data2.setEnabled(false);
           }
       }
      else if (name.equals("codePage"))
      {
         String codePage = (String)e.getNewValue();

         // Both flags are replaced on every codePage event, so a later non-bidi code page clears
         // them.
         isBidi = CodePage.isBIDICodePage(codePage);
         isArabic = CodePage.isARABICCodePage(codePage);
         
         DataChoice list = null; 
         Data check = null;
        
         check = super.getDataObject("UDC_SETTING");
         list = (DataChoice)super.getDataObject("UDC_TABLE_SELECTION");
         
         if (check != null && list != null) {
             if (CodePage.isDBCSCodePage(codePage)) {
                 boolean off = false;
                 if (udcDirectory == null) {
                     String className = "com.ibm.eNetwork.ECL.util.dbcs.UDCDirectory";
                     try {
                         // If reflective creation fails, the stack trace is printed and
                         // udcDirectory stays null. The else branch below then loads the blank
                         // entry and turns UDC off.
                         udcDirectory = ((UDCDirectoryInterface)(Class.forName(className.toString()).newInstance()))
                                 ._createUDCDirectory(off, "");
                     } catch (Exception ex) {
                         ex.printStackTrace();
                     }
                 }
                 Vector v = new Vector();
                 v.addElement("");
                 Enumeration defaultValue = v.elements();
                 if (udcDirectory != null) {
                     // The list is fetched twice: one enumeration is kept only to test whether it
                     // is empty, and a fresh one is handed to loadList. codePage must parse as an
                     // int here. Example: a DBCS code page with no UDC tables loads the blank
                     // entry and forces UDC_OFF.
                     Enumeration enumeration = udcDirectory.getUDCList(Integer.parseInt(codePage));
                     list.loadList(udcDirectory.getUDCList(Integer.parseInt(codePage)));
                     if (!enumeration.hasMoreElements()) {
                         list.loadList(defaultValue);
                         check.setValue("UDC_OFF");
                     }
                 } else {
                     list.loadList(defaultValue);
                     check.setValue("UDC_OFF");
                 }
             } else {
                 // Non-DBCS code pages always turn UDC off and reset the list to the blank entry.
                 check.setValue("UDC_OFF");
                 Vector v = new Vector();
                 v.addElement("");
                 list.loadList(v.elements());
             }
             // The table is enabled only when UDC is on and the code page is DBCS.
             if (check.getValue().equals("UDC_ON") && CodePage.isDBCSCodePage(codePage)) {
                 list.setEnabled(true);
             } else {
                 list.setEnabled(false);
             }
         }        
         // Acts only when the admin value is "false". A DBCS code page enables IMEAutoStart. A
         // non-DBCS code page disables it and, on the first such event only, sets it to "false".
         // init is cleared after the first event with admin value "false", whichever kind of code
         // page that event had.
         Data check2 = super.getDataObject("IMEAutoStart");
         if( check2 != null) {            
            String v =  check2.getAdminValue();
            if( "false".equals(v) ) {
               if (CodePage.isDBCSCodePage(codePage)) {
                   check2.setEnabled(true);
               } else {
                   check2.setEnabled(false);
                   if(init) 
                     check2.setValue("false");
               }
               init = false;
            }                           
         }            
      }
      else if (isArabic && name.equals("RTLFile"))
      {
          if (rtlFile.getValue().equals("true")) {

            symmetricSwap.setEnabled(true);
            numericSwap.setEnabled(true);
           
            symmetricSwap.setValue("true");
            numericSwap.setValue("true");
            
          }
          else {
            symmetricSwap.setEnabled(false);
            numericSwap.setEnabled(false);
          }
      }

      // The rest applies only to 3270 print sessions, the only type that creates rtlFile and the
      // swap controls.
      if (!sessionKind.equals(ECLSession.SESSION_TYPE_3270_PRT_STR)) {
         return;
      }

      if (rtlFile != null)
      {
         // The RTL file option is enabled exactly when the current code page is bidi.
         rtlFile.setEnabled(isBidi);
      }

      if (isBidi)
      {
          // Any exception from these calls is discarded, and the remaining calls in the block are
          // skipped.
          try {
              udcSetting.setEnabled(false);
              udcTable.setEnabled(false);
              thaiDisplayMode.setEnabled(false);
          } catch (Exception ex) { }
      }
      // For Arabic code pages, the swaps are enabled only while RTLFile holds "true".
      if (isArabic)
      {
          if (String.valueOf(true).equals(rtlFile.getValue()))
          {
              symmetricSwap.setEnabled(true);
              numericSwap.setEnabled(true);
          }
          else
          {
              symmetricSwap.setEnabled(false);
              numericSwap.setEnabled(false);
          }
      }
      else
      {
          // For non-Arabic code pages, both swaps are disabled and reset to "false". RTLFile is
          // forced to "false" only when the code page is not bidi either, so a bidi, non-Arabic
          // code page keeps its RTLFile value.
          symmetricSwap.setEnabled(false);
          numericSwap.setEnabled(false);
          if (!isBidi)
          {
             rtlFile.setValue(String.valueOf(false));
          }
          symmetricSwap.setValue(String.valueOf(false));
          numericSwap.setValue(String.valueOf(false));
      }
  }

   /**
    * Enables smartOrdering and then makes showTextAttributes follow its current value, so the two
    * match without waiting for a smartOrdering change event.
    */
   private void enableSmartOrdering()
   {
        smartOrdering.setEnabled(true);
        
        String value = smartOrdering.getValue();
        if (value.equals("SMART_ORDERING_ON"))
        {
            showTextAttributes.setEnabled(true);
        }
        else
        {
            showTextAttributes.setEnabled(false);
        }
   }
   private void disableSmartOrdering()
   {
        smartOrdering.setEnabled(false);
        showTextAttributes.setEnabled(false);
   }

   /**
    * Removes itself first, so this runs only on the first focus gain. For VT it derives the
    * smart-ordering state from the loaded values: it needs "LOGICAL_DISP" and either textTypeDisp
    * or bidiMode enabled. For example, "LOGICAL_DISP" with both of them disabled still disables
    * smart ordering.
    */
   public void focusGained(FocusEvent e)
   {
      this.removeFocusListener(this);
      if (sessionKind.equals(ECLSession.SESSION_TYPE_VT_STR))
      {
         if (textTypeDisp.getValue().equals("LOGICAL_DISP")
           && (textTypeDisp.isEnabled() || bidiMode.isEnabled()))
         {
               enableSmartOrdering();
         }
         else
         {
               disableSmartOrdering();
         }
      }
   }

   public void focusLost(FocusEvent e)
   {
   }

   /**
    * Lets super load the values, forces UDC off if its control is disabled, and syncs the table
    * with the result. Saved RTL and swap values are copied only for a bidi code page in a print
    * panel. If props has no codePage, isBidi and isArabic keep their earlier values.
    */
   public void setProperties(Properties props)
   {
      super.setProperties(props);
      
      Data check = super.getDataObject("UDC_SETTING");
      if( check != null) {
         if( !check.isEnabled() )
            check.setValue("UDC_OFF");
      
         Data list = super.getDataObject("UDC_TABLE_SELECTION");
         String value = check.getValue();
         if (value.equals("UDC_ON")) {
             list.setEnabled(true);
         } else {
             list.setEnabled(false);
         }
      }

      String codePage = props.getProperty("codePage");

      if (codePage !=null)
      {
          isBidi = CodePage.isBIDICodePage(codePage);
          isArabic = CodePage.isARABICCodePage(codePage);
          
          if (isBidi)
          {
              if ( rtlFile !=null)
              {
                 // setBidiEnable runs before the saved values are copied, so the enable state is
                 // set from the code page first.
                 setBidiEnable(isArabic);
                 rtlFile.setValue(props.getProperty("RTLFile"));
                 if (isArabic)
                 {
                    symmetricSwap.setValue(props.getProperty("SymmetricSwap"));
                    numericSwap.setValue(props.getProperty("NumericSwap"));
                 }
              }
          }
      }
      // A final pass ties the swap enable state to the loaded RTLFile value whenever rtlFile is
      // enabled.
      if (isArabic)
      {
          if ((rtlFile!=null) && rtlFile.isEnabled())
          {
              boolean enabled = rtlFile.getValue().equals("true") ? true : false;
              symmetricSwap.setEnabled(enabled);
              numericSwap.setEnabled(enabled);
          }
      }
      
   }

   /**
    * Needs the print controls, since rtlFile and both swaps are used without a null check. It
    * resets all three to "false" and disables the swaps; the enable state of rtlFile is left
    * unchanged.
    */
   public void setDefaultOptions()
   {
        rtlFile.setValue("false");
        symmetricSwap.setValue("false");
        numericSwap.setValue("false");
        symmetricSwap.setEnabled(false);
        numericSwap.setEnabled(false);
   }

   /**
    * Clears isArabic but leaves isBidi unchanged, and disables all three print controls. Like
    * setDefaultOptions, it needs them to exist.
    */
   public void setBidiDisable()
   {
        isArabic = false;
        rtlFile.setEnabled(false);
        symmetricSwap.setEnabled(false);
        numericSwap.setEnabled(false);
   }
   
   /**
    * Sets both flags even when the print controls are absent, then returns early in that case.
    * Otherwise it enables RTLFile, and enables the swaps only for an Arabic code page.
    */
   public void setBidiEnable(boolean isArabicCodePage)
   {
       isBidi = true;
       isArabic = isArabicCodePage;
       if (rtlFile == null)
       {
          return;
       }
       
       rtlFile.setEnabled(true);
       if (isArabic)
       {
          symmetricSwap.setEnabled(true);
          numericSwap.setEnabled(true);
       }
       else
       {
          symmetricSwap.setEnabled(false);
          numericSwap.setEnabled(false);
       }
   }
} /* class */
