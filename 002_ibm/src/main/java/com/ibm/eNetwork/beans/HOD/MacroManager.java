package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLConstants;
import com.ibm.eNetwork.ECL.ECLField;
import com.ibm.eNetwork.ECL.ECLFieldList;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.ImageButton;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HChoice;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HImageButton;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HTextArea;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;
import com.ibm.eNetwork.HOD.help.HelpSource;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.CommEvent;
import com.ibm.eNetwork.beans.HOD.event.CommListener;
import com.ibm.eNetwork.beans.HOD.event.GUIEvent;
import com.ibm.eNetwork.beans.HOD.event.GUIListener;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugActionEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugListener;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugStartEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugStopEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroErrorEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroExtractEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroMessageEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseListener;
import com.ibm.eNetwork.beans.HOD.event.MacroPromptEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRecoDebugEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRuntimeListener;
import com.ibm.eNetwork.beans.HOD.event.MacroStateEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroTraceEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseListener;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;
import com.ibm.eNetwork.beans.HOD.intf.MacroManagerIntf;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroConfirmPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroEditor;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroExpressLogonConfig;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroInsExtractPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroInsPromptPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroInsScreenDescPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroListPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroPromptPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroPropsPanel;
import com.ibm.eNetwork.beans.HOD.macro.ui.MacroRecordPanel;
import com.ibm.eNetwork.beans.HOD.trace.TraceListener;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class MacroManager extends HODPanelBean implements SendKeyListener,
                                                          CommListener,
                                                          ScreenListener,
                                                          ActionListener,
                                                          WindowListener,
                                                          ECLConstants,
                                                          HelpSource,
                                                          HODConstants,
                                                          MacroRuntimeListener,
                                                          MacroParseListener,
                                                          MacroDebugListener,
                                                          MacroIOProvider,
                                                          MacroManagerIntf,
                                                          ScreenMouseListener,
                                                          GUIListener
  {
  //-----------------------------------------------------------------------------
  //  Properties
  //-----------------------------------------------------------------------------
  /**
    * Property indicating whether record and play buttons are enabled (both must be true).
    * <p>
    * This property can be bound and is accessed with the {@link #setRecordEnabled} and {@link #isRecordEnabled} methods.
    *
    * @see #setRecordEnabled
    * @see #isRecordEnabled
    */
  public static final String RECORD_ENABLED = "recordEnabled";
  /**
    * Property indicating whether the advanced record buttons are enabled.
    * <p>
    * This property can be bound and is accessed with the {@link #setAdvRecordEnabled} and {@link #isAdvRecordEnabled} methods.
    *
    * @see #setAdvRecordEnabled
    * @see #isAdvRecordEnabled
    */
  public static final String ADVRECORD_ENABLED = "advRecordEnabled";
  /**
    * Property indicating the current state of the macro manager.  When the state
    * of the macro manager changes, a state event is generated.
    * <p>
    * This property can not be set directly by the client and is accessed with the {@link #getState} method.
    *
    * @see #getState
    * @see com.ibm.eNetwork.beans.HOD.event.MacroStateEvent MacroStateEvent
    */
  public static final String STATE = "state";
  /**
    * Property indicating the list of macros known to the macro manager.
    * <p>
    * This property is accessed with the {@link #setMacroList} and {@link #getMacroList} methods.
    *
    * @see #setMacroList
    * @see #getMacroList
    */
  public static final String MACRO_LIST = "macroList";
  /**
    * Property indicating whether the Text attribute of the Button for the ManageMacro bar is shown
    * or not shown.  If true, the text (set to a default) will be shown.
    * <p>
    * This property can be bound and is accessed with the {@link #setButtonTextVisible} and {@link #isButtonTextVisible} methods.
    *
    * @see #setButtonTextVisible
    * @see #isButtonTextVisible
    */
  public static final String BUTTON_TEXT_VISIBLE = "buttonTextVisible";
  /**
    * Property indicating whether recording UI should be measured or not.
    * <p>
    * This property is accessed with the {@link #setRecordUI} and {@link #isRecordUI} methods.
    */
  public static final String RECORD_UI = "recordUI";

  //-----------------------------------------------------------------------------
  //  Constants
  //-----------------------------------------------------------------------------
  /**
   * Help ID for the Record Panel
   */
  public static final int HID_RECORD = 1;
  /**
   * Help ID for the Smart Wait Panel
   */
  public static final int HID_INSSMARTWAIT = 2;
  /**
   * Help ID for the Properties panel
   */
  public static final int HID_PROPERTIES = 3;
  /**
   * Help ID for the Insert Prompt panel
   */
  public static final int HID_INSPROMPT = 4;
  /**
   * Help ID for the Insert Extract panel
   */
  public static final int HID_INSEXTRACT = 5;
  /**
   * Help ID for the Prompt panel
   */
  public static final int HID_PROMPT = 6;
  /**
   * Help ID for the Application ID panel
   */
  public static final int HID_APPL_ID = 7;
  /**
   * Help ID for the MainPanel
   */
  public static final int HID_ELF_MAIN = 8;
  /**
   * Help ID for the Start Screen panel
   */
  public static final int HID_START_SCREEN = 9;
  /**
   * Help ID for the Screen Recognition panel
   */
  public static final int HID_SCREEN_REC = 10;
  /**
   * Help ID for the Userid Field panel
   */
  public static final int HID_UID_FIELD_LOC = 11;
  /**
   * Help ID for the Password Field panel
   */
  public static final int HID_PW_FIELD_LOC = 12;
  /**
   * Help ID for the Repeat Logon panel
   */
  public static final int HID_REPEAT_LOGON = 13;
  /**
   * Help ID for the Multiple Continuation panel
   */
  public static final int HID_REPEAT_CONT = 14;


  //-----------------------------------------------------------------------------
  //  Macro, listeners and IO providers
  //-----------------------------------------------------------------------------
  private Macro macro;

  private MacroPrompts prompts;

  private Vector runtimeListeners;
  private Vector parseListeners;
  private Vector debugListeners;
  private MacroIOProvider ioProvider;
  private MacroLibraryIOProvider localLibrary;
  private MacroLibraryIOProvider serverLibrary;
  private Vector     macroInfoList;
  protected String NL;
  protected com.ibm.eNetwork.beans.HOD.macro.ui.MacroEditor dlgMacEditor = null;
  private String     savedMacroName;

  //-----------------------------------------------------------------------------
  //  Glyphs Used in Macro Manager
  //-----------------------------------------------------------------------------
  private Image      editImage;
  private Image      playImage;
  private Image      recordImage;
  private Image      stopImage;
  private Image      pauseImage;
  private Image      deleteImage;
  private Image      promptImage;
  private Image      smartWaitImage;
  private Image      extractImage;

  private Image      spacerImage;
  private Image      spacerImage2;
  private Image      spacerImage3;
  private Image      selectImage;


  //-----------------------------------------------------------------------------
  //  Variables/Objects Used for Macro Manager Button Bar
  //-----------------------------------------------------------------------------
  private final int  buttonId11         = 11;
  private final int  buttonId1         = 1;
  private final int  buttonId2         = 2;
  private final int  buttonId3         = 3;
  private final int  buttonId4         = 4;
  private final int  buttonId5         = 5;
  private final int  buttonId6         = 6;
  private final int  buttonId7         = 7;
  private final int  buttonId8         = 8;
  private final int  buttonId9         = 9;
  private final int  buttonId10         = 10;
  private ButtonBar  buttonBar;
  private HTextField macroNameField;

  //-----------------------------------------------------------------------------
  //  Dialogs Used in Macro Manager
  //-----------------------------------------------------------------------------
  protected HFrame     myFrame;
  protected HFrame hiddenFrame;
  private HDialog      smartWaitDialog;
  private HDialog      insPromptDialog;
  private HDialog      confirmDialog;
  private HDialog      recordDialog;
  private HDialog      promptDialog;
  private HDialog      extractDialog;
  private HDialog      messageDialog;
  
  private HDialog macroListDialog = null;

 
  //-----------------------------------------------------------------------------
  //  Macro Manager Subwindows
  //-----------------------------------------------------------------------------
  private MacroListPanel macroListPanel = null;
  private MacroInsScreenDescPanel smartWaitPanel;
  private MacroInsPromptPanel  insPromptPanel;
  private MacroInsExtractPanel insExtractPanel;
  private MacroPropsPanel   propsPanel;
  private MacroConfirmPanel confirmPanel;
  private MacroRecordPanel  recordPanel;
  private MacroPromptPanel  promptPanel;

  //-----------------------------------------------------------------------------
  //  Buttons
  //-----------------------------------------------------------------------------
  private ImageButton        editButton;
  private ImageButton        deleteButton;
  private ImageButton        playButton;
  private ImageButton        stopButton;
  private ImageButton        recordButton;
  private ImageButton        pauseButton;
  private ImageButton        smartWaitButton;
  private ImageButton        extractButton;
  private ImageButton        promptButton;
  private ImageButton        selectButton;

  //-----------------------------------------------------------------------------
  //  Express Logon Variables/Constants/Objects
  //-----------------------------------------------------------------------------
  private MacroExpressLogonConfig expressLogonConfig;
  private boolean            expressLogon = false;
  private boolean elfRecording = false;
  private boolean            singleSignon = false;


  //-----------------------------------------------------------------------------
  //  Confirmation Dialog Variables/Constants
  //-----------------------------------------------------------------------------
  private final int          confirmType1 = 1;
  private final int          CONFIRM_DELETE = 2;
  private final int          CONFIRM_RENAME = 3;
  private int                confirmAction;
  private boolean            confirmCancelled = false;

  //-----------------------------------------------------------------------------
  //  Misc. Stuff
  //-----------------------------------------------------------------------------
  private int                elfPreviousState = 0;
  private int                promptRow;
  private int                promptCol;
  private boolean            singlePrompt = false;
  private boolean            clearField = false;
  private boolean            extractMode = false;
  private Insets             selectionInsets = new Insets(0, 0, 0, 0);
  private Object             selectionSource;
  private boolean promptCancelled;
  private boolean            extractInvalid = false;
  private boolean            planesInitialized = false;
  private int                helpContext = 0;
  private boolean            helpEnabled = false;
  private Vector             helpListeners;
  private boolean            initialized = false;
  private boolean            macroListLoading = false;
  private NCoDMsgLoader nls;
  private Environment env;
  private boolean fileAccessAllowed = false;
  private boolean            parseErrorFlag = false;
  private boolean            recordingInProgress = false;
  public static final int IN_SESSION = 0;   // Constant indicating macro is located in session
  public static final int IN_LOCAL = 1;     // Constant indicating macro is located in local macro library
  public static final int IN_SERVER = 2;    // Constant indicating macro is located in server macro library
  private int macroLocation = IN_SESSION;
  private String             localPath = null;
  private String             serverPath = null;

 //--------------------------------------------------------------------------------
 // Constants used for Macro Library properties
 //--------------------------------------------------------------------------------
  public static final String MACROLIBRARY              = "MacroLibrary";
  public static final String MACROLIBRARY_ENABLED      = "AdminMacroLibrary";
  public static final String MACROLIBRARY_LIST_URL     = "ListURL";
  public static final String MACROLIBRARY_TYPE         = "MacroLibraryType";
  public static final String MACROLIBRARY_LAN_PATH     = "LANPath";

 //--------------------------------------------------------------------------------

  private Config             config;
  private boolean            libsInitialized = false;
  private boolean            localSupport = false;
  private boolean            serverSupport = false;
  private boolean            paintDone = false;
  boolean extractDialogOpen = false;

  //-----------------------------------------------------------------------------
  //  Constructors
  //-----------------------------------------------------------------------------
  /**
   * Constructs a macro manager with a new Macro Bean.  A frame can be
   * attached after construction using the {@link #setFrame} method.
   *
   * @see #setFrame
   */
  public MacroManager()
    {
    macro = new Macro();
    initMacroManager();
    }

  /**
   * Constructs a macro manager using the given Macro Bean.
   *
   * @param macroBean     The macro bean to associate with this controller.
   */
  public MacroManager(Macro macroBean)
    {
    macro = macroBean;
    initMacroManager();
    }

  /**
   * Constructs a macro manager using the given HFrame.
   *
   * @param frame         Used by the macro manager if any secondary dialogs need to be displayed.
   */
  public MacroManager(HFrame frame)
    {
    myFrame = frame;
    macro = new Macro();
    initMacroManager();
    // Managers built with a host frame use the compact, striped button bar.
    buttonBar.setPackSmall(true);
    buttonBar.setStripes(true);
    }

  /**
   * Constructs a macro manager using the given HFrame and Macro Bean.
   *
   * @param frame         Used by the macro manager if any secondary dialogs need to be displayed.
   * @param macroBean     The macro bean to associate with this controller.
   */
  public MacroManager(HFrame frame, Macro macroBean)
    {
    myFrame = frame;
    macro = macroBean;
    initMacroManager();
    buttonBar.setPackSmall(true);
    buttonBar.setStripes(true);
    }

  /**
   * Constructs a macro manager using the given Properties.
   *
   * @param props         Properties for the macro manager.
   * @throws PropertyVetoException   A recoverable exception that occurs due to property issues.
   * @see PropertyVetoException
   */
  public MacroManager(Properties props) throws PropertyVetoException
    {
    super(props);
    macro = new Macro();
    initMacroManager();
   }

  public MacroManager(Config configFile)
   {
	   
    config = configFile;
    macro = new Macro();
    initMacroManager();

   }

   public MacroManager(HFrame frame, Macro macroBean, Config configFile)
   {
    myFrame = frame;
    macro = macroBean;
    config = configFile;
    initMacroManager();
    buttonBar.setPackSmall(true);
    buttonBar.setStripes(true);
   }

  /**
   * <CODE>dispose</CODE> can be called to force a cleanup of resources used
   * by this bean.
   */
  public void dispose()
    {
    try
      {
      super.dispose();

      macro.dispose();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.dispose(): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  /**
   * <CODE>init</CODE> can be called in a non-visual environment to force initialization of
   * this bean.
   */
  public void init()
    {
    }

  /**
   * Common initialization routine.
   */
  private void initMacroManager()
    {
    try
      {
      macro.addMacroRuntimeListener(this);
      macro.addMacroDebugListener(this);
      macro.addMacroParseListener(this);

      NL = System.getProperty("line.separator");
      runtimeListeners = new Vector(0);
      helpListeners = new Vector(0);
      debugListeners = new Vector(0);
      macroInfoList = new Vector(0);
      parseListeners = new Vector(0);

      nls = new NCoDMsgLoader("hod");

      env = Environment.createEnvironment();

      initLibraries();

      // Load button glyphs
      selectImage = env.getImage("macSel16.gif");
      editImage = env.getImage("macEdit16.gif");
      playImage = env.getImage("macPlay16.gif");
      recordImage = env.getImage("macRec16.gif");
      stopImage = env.getImage("macStop16.gif");
      pauseImage = env.getImage("macPause16.gif");
      deleteImage = env.getImage("macDel16.gif");
      promptImage = env.getImage("macPrompt16.gif");
      smartWaitImage = env.getImage("macSmartWait16.gif");
      extractImage = env.getImage("macExtract16.gif");
      spacerImage = env.getImage("spacer.gif");
      spacerImage2 = env.getImage("spacer.gif");
      spacerImage3 = env.getImage("spacer.gif");

      // Pass on button graphics and create associated action buttons
      buttonBar = new ButtonBar(env);
      macroNameField = new HTextField(20);
      macroNameField.setAccessName(nls.get("KEY_MACRO_DISPLAY_TEXT"));
      macroNameField.setAccessDesc(nls.get("KEY_MACRO_DISPLAY_TEXT_DESC"));
      macroNameField.setEnabled(false);
      // Keep the text readable while the field is disabled
      macroNameField.setDisabledTextColor(macroNameField.getForeground());

      HImageButton spacer = new ImageButton(spacerImage, null, null, null, null, 33);
      HImageButton spacer2 = new ImageButton(spacerImage2, null, null, null, null, 33);
      HImageButton spacer3 = new ImageButton(spacerImage3, null, null, null, null, 33);

      spacer.setEnabled(false);
      spacer2.setEnabled(false);
      spacer3.setEnabled(false);

      selectButton = new ImageButton(selectImage, nls.get("KEY_SELECT"), null, nls.get("KEY_MACRO_SELECT_TEXT"), null, 0);
      editButton = new ImageButton(editImage, nls.get("KEY_EDIT"), null, nls.get("KEY_MACRO_EDIT_TEXT"), null, 0);
      deleteButton = new ImageButton(deleteImage, nls.get("KEY_DELETE"), null, nls.get("KEY_MACRO_DELETE_TEXT"), null, 0);
      playButton = new ImageButton(playImage, nls.get("KEY_MACRO_PLAY"), null, nls.get("KEY_MACRO_PLAY_TEXT"), null, 16);
      stopButton = new ImageButton(stopImage, nls.get("KEY_MACRO_STOP"), null, nls.get("KEY_MACRO_STOP_TEXT"), null, 0);
      recordButton = new ImageButton(recordImage, nls.get("KEY_MACRO_RECORD"), null, nls.get("KEY_MACRO_REC_TEXT"), null, 16);
      pauseButton = new ImageButton(pauseImage, nls.get("KEY_MACRO_PAUSE"), null, nls.get("KEY_MACRO_PAUSE_TEXT"), null, 16);
      smartWaitButton = new ImageButton(smartWaitImage, nls.get("KEY_MACRO_SMARTWAIT"), null, nls.get("KEY_MACRO_SMARTWAIT_TEXT"), null, 0);
      extractButton = new ImageButton(extractImage, nls.get("KEY_MACRO_EXTRACT"), null, nls.get("KEY_MACRO_EXTRACT_TEXT"), null, 16);
      promptButton = new ImageButton(promptImage, nls.get("KEY_MACRO_PROMPT"), null, nls.get("KEY_MACRO_PROMPT_TEXT"), null, 0);

      // Make buttons focus traversable so user can tab through using the keyboard.
      ((HImageButton)selectButton).setFocusTraversable(true);
      ((HImageButton)editButton).setFocusTraversable(true);
      ((HImageButton)deleteButton).setFocusTraversable(true);
      ((HImageButton)playButton).setFocusTraversable(true);
      ((HImageButton)stopButton).setFocusTraversable(true);
      ((HImageButton)recordButton).setFocusTraversable(true);
      ((HImageButton)pauseButton).setFocusTraversable(true);
      ((HImageButton)smartWaitButton).setFocusTraversable(true);
      ((HImageButton)extractButton).setFocusTraversable(true);
      ((HImageButton)promptButton).setFocusTraversable(true);

      buttonBar.addComponent(macroNameField,        buttonId9);
      buttonBar.addComponent(selectButton,          buttonId9);
      buttonBar.addComponent(spacer,                101);

      if (PkgCapability.hasSupport(54))
        buttonBar.addComponent(editButton,           buttonId5);
      if (PkgCapability.hasSupport(53))
        buttonBar.addComponent(deleteButton,         buttonId4);

      buttonBar.addComponent(spacer3,               102);
      if (PkgCapability.hasSupport(56))
        buttonBar.addComponent(playButton,            buttonId11);
      if (PkgCapability.hasSupport(57))
        buttonBar.addComponent(recordButton,          buttonId1);
      if (PkgCapability.hasSupport(56) ||
          PkgCapability.hasSupport(57))
        {
        if (PkgCapability.hasSupport(71))
          buttonBar.addComponent(stopButton,          buttonId2);
        if (PkgCapability.hasSupport(72))
          buttonBar.addComponent(pauseButton,         buttonId3);
        }
      if (PkgCapability.hasSupport(57))
        {
        buttonBar.addComponent(spacer2,               100);
        buttonBar.addComponent(promptButton,          buttonId6);
        buttonBar.addComponent(smartWaitButton,       buttonId7);
        buttonBar.addComponent(extractButton,         buttonId8);
        }

      // Set layout manager, add button bar, register ActionListener
      setLayout(new BorderLayout());
      setBackground(SystemColor.control);
      add("Center", buttonBar);
      buttonBar.addActionListener(this);

      if (myFrame == null)
        {
        myFrame = new HFrame();
        // A frame is created only when none was given. Focus requests skip it because it is never
        // shown.
        hiddenFrame = myFrame;
        }

      // Define other dialogs
      smartWaitPanel = new MacroInsScreenDescPanel(nls);
      propsPanel = new MacroPropsPanel(nls);
      insPromptPanel = new MacroInsPromptPanel(nls);
      insExtractPanel = new MacroInsExtractPanel(nls);
      confirmPanel = new MacroConfirmPanel(nls);
      recordPanel = new MacroRecordPanel(nls, localSupport, localPath);
      recordPanel.setAuthor(getUserID());
      promptPanel = new MacroPromptPanel(this,nls);

      // Enable buttons based on current macro state
      enableButtons(macro.getState());
      // Set current IOProvider to the Macro Manager
      setMacroIOProvider(this);

      macroListLoading = false;

      // Set button bar text visible if needed
      buttonBar.showText(getBooleanProperty(BUTTON_TEXT_VISIBLE));

      initialized = true;
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.initMacroManager(): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  //  Listener Implementation
  //-----------------------------------------------------------------------------
  /**
    * ActionListener implementation; processes button and menu item events from the interface
    * of the macro manager.
    */
  public void actionPerformed(ActionEvent e)
  {
    // The first action forces one full repaint of the bar; later actions skip it.
    if (paintDone != true)
    {
        paintDone = true;
        paintAll(getGraphics());
    }

    AbstractButton b = null;
    if (e.getSource() == buttonBar)
    {
      // Button bar events carry the button id in the modifiers field rather than in a command
      // string.
      switch (e.getModifiers())
      {
        default:
          break;
        case buttonId1:
          // Guards against a second record request arriving while record() is still running its
          // modal dialog.
          if (!recordingInProgress)
          {
              recordingInProgress = true;
              record();
              recordingInProgress = false;
          }
          // The hidden frame is never shown, so focus is only returned to a real host frame.
          if (!expressLogon && myFrame != hiddenFrame)
          {
            myFrame.requestFocus();
          }
          break;
        case buttonId2:
          stop();
          if (myFrame != hiddenFrame)
            myFrame.requestFocus();
          break;
        case buttonId3:
          pause();
          if (myFrame != hiddenFrame)
            myFrame.requestFocus();
          break;
        case buttonId4:
          requestConfirm(CONFIRM_DELETE, macro.getMacroName());
          break;
        case buttonId5:
          openMacroEditor();
          break;
        case buttonId6:
          openInsPromptPanel();
          break;
        case buttonId7:
          openSmartWaitPanel();
          break;
        case buttonId8:
          toggleExtract();
          if (myFrame != hiddenFrame)
           {
            myFrame.requestFocus();
           }
          break;
        case buttonId9:
          showMacroListDialog();
          break;
        case buttonId11:
          play();
          if (myFrame != hiddenFrame)
            myFrame.requestFocus();
          break;
      }
      return;
    }

    if (e.getSource() instanceof HButton)
      b = (HButton)e.getSource();

    if (b != null && b.getActionCommand().equals("ErrorOK"))
    {
      messageDialog.dispose();
    }

    if (b == recordPanel.btnOK)
      closeRecordPanel(true);
    else if (b == recordPanel.btnCancel)
      {
      closeRecordPanel(false);
      enableButtons(macro.getState());
      }
    else if (b == recordPanel.btnHelp)
      {
      helpContext = HID_RECORD;
      fireHelpEvent();
      }
    else if (b == smartWaitPanel.btnOK)
      closeSmartWaitPanel(true);
    else if (b == smartWaitPanel.btnCancel)
      closeSmartWaitPanel(false);
    else if (b == smartWaitPanel.btnHelp)
      {
      helpContext = HID_INSSMARTWAIT;
      fireHelpEvent();
      }
    else if (b == insPromptPanel.btnOK)
      closeInsPromptPanel(true);
    else if (b == insPromptPanel.btnCancel)
      closeInsPromptPanel(false);
    else if (b == insPromptPanel.btnHelp)
      {
      helpContext = HID_INSPROMPT;
      fireHelpEvent();
      }
    else if (b == insExtractPanel.btnOK)
      {
      extractInvalid = false;
      closeExtractPanel(true);
      }
    else if (b == insExtractPanel.btnCancel)
      closeExtractPanel(false);
    else if (b == insExtractPanel.btnHelp)
      {
      helpContext = HID_INSEXTRACT;
      fireHelpEvent();
      }
    else if (b == confirmPanel.btnOK)
      getConfirm(true);
    else if (b == confirmPanel.btnCancel)
      getConfirm(false);
    else if (b == promptPanel.btnOK)
      getPrompts();
    else if (b == promptPanel.btnCancel)
      cancelPrompts();
    else if (b == promptPanel.btnHelp)
      {
      helpContext = HID_PROMPT;
      fireHelpEvent();
      }
   else if ((macroListPanel != null) && (b == macroListPanel.btnOk))
    {

     // Listeners are detached before the panel reference is dropped, so that a reopened list
     // starts with a fresh registration.
     macroListPanel.btnOk.removeActionListener(this);
     macroListPanel.btnCancel.removeActionListener(this);
     String selectedMacro = macroListPanel.getSelectedMacroName();
     macroLocation = macroListPanel.getSelectedMacroLocation();
   macroNameField.setText(selectedMacro);
   loadCurrentMacro(selectedMacro);

     macroListPanel.removeListeners();
     macroListPanel = null;

     if (macroListDialog != null)

      {
       macroListDialog.dispose();
      }


    }
      else if ((macroListPanel != null) && (b == macroListPanel.btnCancel))

    {

     macroListPanel.btnOk.removeActionListener(this);
     macroListPanel.btnCancel.removeActionListener(this);
     macroListPanel.removeListeners();
     macroListPanel = null;

     if (macroListDialog != null)
      {
       macroListDialog.dispose();
      }
    }

    // After a failed extract check the focus stays on the extract dialog so the user can correct
    // the input.
    if (!expressLogon && myFrame != hiddenFrame)
      {
      if (!extractInvalid)
        myFrame.requestFocus();
      }
   }

  /**
    * WindowListener implementation
    *
    * @param WindowEvent event that triggered call
    */
  public void windowClosing(WindowEvent e)
  {
    Object source = e.getSource();

    if (smartWaitDialog != null && (HDialog)source == smartWaitDialog)
      {
      closeSmartWaitPanel(false);
      }
    else if (recordDialog != null && (HDialog)source == recordDialog)
      {
      closeRecordPanel(false);
      enableButtons(macro.getState());
      }
    else if (insPromptDialog != null && (HDialog)source == insPromptDialog)
      {
      closeInsPromptPanel(false);
      }
    else if (extractDialog != null && (HDialog)source == extractDialog)
      {
      closeExtractPanel(false);
      }
    else if (promptDialog != null && (HDialog)source == promptDialog)
      {
      getPrompts();
      }
    else if (confirmDialog != null && (HDialog)source == confirmDialog)
      {
      getConfirm(false);
      }
    else if (source == messageDialog)
      {
      messageDialog.dispose();
      }
    else if (macroListDialog != null && (HDialog)source == macroListDialog)
     {

     macroListPanel.btnOk.removeActionListener(this);
     macroListPanel.btnCancel.removeActionListener(this);
     macroListPanel.removeListeners();
     macroListPanel = null;
     macroListDialog.dispose();

     }
  }
  /**
    * WindowListener implementation.
    *
    * @param WindowEvent event that triggered call
    */
  public void windowOpened(WindowEvent e)
  {
  }

  /**
    * WindowListener implementation.
    *
    * @param WindowEvent event that triggered call
    * @see WindowListener
    * @see WindowEvent
    */
  public void windowClosed(WindowEvent e)
  {
    if (e.getSource() == dlgMacEditor)
    {
      // Restores the buttons as they were before the editor set code 99.
      enableButtons(elfPreviousState);
      if (dlgMacEditor.getButtonPressed() == 1)
      {
        MacroScreens macroScreens = dlgMacEditor.getMacroScreens();
        String macName = macroScreens.getName();
        // Button 1 accepts the edit. A renamed existing macro has its old entry deleted before the
        // new one is committed.
        if (!dlgMacEditor.isNewMacro() && !savedMacroName.equals(macName))
        {
          deleteMacro(savedMacroName);
        }
        try
        {
            this.macro.setParsedMacro(macroScreens);
          }
        catch (Exception ex)
          {
          this.macro.logExceptionEntry("MacroManager.windowClosing(): " + this.nls.get("KEY_MM_INTERAL_ERR"),
              ex, 10);
          }
        commitMacro();
        enableButtons(macro.getState());
      }
      int count = helpListeners.size();
      for (int i=0; i<count; i++)
        {
        dlgMacEditor.removeHelpListener((HelpListener)helpListeners.elementAt(i));
        }

      if (myFrame != hiddenFrame)
        myFrame.requestFocus();

      dlgMacEditor.removeWindowListener(this);
    }
  }

  /**
    * WindowListener implementation.
    *
    * @param WindowEvent event that triggered call
    */
  public void windowIconified(WindowEvent e)
  {
  }

  /**
    * WindowListener implementation.
    *
    * @param WindowEvent event that triggered call
    */
  public void windowDeiconified(WindowEvent e)
  {
  }

  /**
    * WindowListener implementation.
    *
    * @param WindowEvent event that triggered call
    */
  public void windowActivated(WindowEvent e)
  {
  }

  /**
    * WindowListener implementation.
    *
    * @param WindowEvent event that triggered call
    */
  public void windowDeactivated(WindowEvent e)
  {
  }

  //-----------------------------------------------------------------------------
  /* Ensures buttons are enabled/disabled as appropriate.
  */
  private void enableButtons(int state)
    {
    try
      {
      // Rows are button sets per state and columns are buttons: 0 edit, 1 delete, 2 play, 3
      // record, 4 stop, 5 pause, 6 prompt, 7 smart wait, 8 extract, 9 select, then the sticky
      // (pressed) look of 10 play, 11 record and 12 pause. Adding a button means adding a column
      // to every row.
      final boolean[][]  buttonWeb = {
                                     {true, true, true, true, false,false,false,false,false,true, false,false,false },
                                     {true, true, true, true, false,false,false,false,false,true, false,false,false },
                                     {false,false,false,false,true, true, false,false,false,false,true, false,false },
                                     {false,false,false,false,true, true, true, true, true, false,false,true, false },
                                     {false,false,true, false,true, true, false,false,false,false,true, false,true },
                                     {false,false,false,false,true, true, false,false,false,false,false,true, true },
                                     {true, false,false,true, false,false,false,false,false,true, false,false,false },
                                     {true, false,false,false,false,false,false,false,false,false,false,false,false },
                                     {false,false,false,false,false,false,false,false,true, false,false,false,false },
                                     {false,false,false,false,false,false,false,false,false,false,false,false,false }};

      int w;
      // Maps the macro state to a table row. States 1, 9 and 10 share row 0, state 8 uses row 1,
      // and any unlisted state falls to row 7, where only edit stays enabled.
      switch (state)
        {
        case Macro.STATE_STOPPED:
        case Macro.STATE_RECORD_ERROR:
        case Macro.STATE_INTERNAL_ERROR:
          w = 0;
          break;
        case Macro.STATE_PLAYING:
          w = 2;
          break;
        case Macro.STATE_RECORDING:
          w = 3;
          break;
        case Macro.STATE_PLAY_PAUSED:
          w = 4;
          break;
        case Macro.STATE_RECORD_PAUSED:
          w = 5;
          break;
        case Macro.STATE_EMPTY:
          w = 6;
          break;
        case Macro.STATE_PLAY_ERROR:
          w = 1;
          break;
        default:
          w = 7;
          break;
        }
      // Disable buttons when there is no usable IO provider
      if (ioProvider == null)
        {

        w = 7;
        }
      else
        {
        if ((ioProvider == this) && (fileAccessAllowed == false))
          {
          w = 7;
          }
        }
      // The order of these overrides matters. Extract mode (row 8) leaves only the extract toggle
      // enabled, but the editor-open code 99 and the ELF-disabled code 98 win over it because they
      // are checked later.
      if (extractMode)
        w = 8;
      // 99 is passed while the macro editor is open; edit is also forced off further down.
      if (state == 99)
        w = 7;
      // 98 is passed by setELFButtons(false); row 9 disables every button.
      if (state == 98)
        w = 9;

      buttonBar.enableComponent(buttonId5, buttonWeb[w][0]);
      if (PkgCapability.hasSupport(53))
        buttonBar.enableComponent(buttonId4, buttonWeb[w][1]);
      if (PkgCapability.hasSupport(56))
        buttonBar.enableComponent(buttonId11, buttonWeb[w][2]);
      if (PkgCapability.hasSupport(57))
        buttonBar.enableComponent(buttonId1, buttonWeb[w][3] && isRecordEnabled());
      if (PkgCapability.hasSupport(56) ||
          PkgCapability.hasSupport(57))
        if (PkgCapability.hasSupport(71))
          buttonBar.enableComponent(buttonId2, buttonWeb[w][4]);
        if (PkgCapability.hasSupport(56) ||
          PkgCapability.hasSupport(57))
        if (PkgCapability.hasSupport(72))
          buttonBar.enableComponent(buttonId3, buttonWeb[w][5]);
      if (PkgCapability.hasSupport(57))
        buttonBar.enableComponent(buttonId6, buttonWeb[w][6] && isAdvRecordEnabled());
      if (PkgCapability.hasSupport(57))
        buttonBar.enableComponent(buttonId7, buttonWeb[w][7] && isAdvRecordEnabled());
      if (PkgCapability.hasSupport(57))
        buttonBar.enableComponent(buttonId8, buttonWeb[w][8] && isAdvRecordEnabled());

      ((HImageButton)selectButton).setEnabled(buttonWeb[w][9]);
      // Row 7 enables edit, so for the editor-open code it has to be switched off again here.
      if (state == 99)
        buttonBar.enableComponent(buttonId5, false);
      if (PkgCapability.hasSupport(56))
        ((ImageButton) buttonBar.getComponentById(buttonId11)).setStickyState(buttonWeb[w][10] ? HImageButton.STICKY_DOWN : HImageButton.STICKY_UP);
      if (PkgCapability.hasSupport(57))
        ((ImageButton) buttonBar.getComponentById(buttonId1)).setStickyState(buttonWeb[w][11] ? HImageButton.STICKY_DOWN : HImageButton.STICKY_UP);
      if (PkgCapability.hasSupport(56) ||
          PkgCapability.hasSupport(57))
        if (PkgCapability.hasSupport(72))
          ((ImageButton)buttonBar.getComponentById(buttonId3)).setStickyState(buttonWeb[w][12] ? HImageButton.STICKY_DOWN : HImageButton.STICKY_UP);
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.enableButtons(int): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * Adds a help listener to this object.
    *
    * @param listener       HelpListener object to add
    * @see HelpListener
    * @see #setHelpContext
    * @see com.ibm.eNetwork.HOD.help.HelpEvent HelpEvent
    */
  public void addHelpListener(HelpListener L)
    {
    helpListeners.addElement(L);
    if (!helpEnabled)
      {
      helpEnabled = true;
      enableHelpButtons();
      }
    }

  /**
    * Removes a help listener from this object.
    *
    * @param listener       HelpListener object to remove
    * @see HelpListener
    * @see #setHelpContext
    * @see com.ibm.eNetwork.HOD.help.HelpEvent HelpEvent
    */
  public void removeHelpListener(HelpListener L)
    {
    helpListeners.removeElement(L);
    if (helpListeners.size() == 0)
      {
      helpEnabled = false;
      enableHelpButtons();
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * Called whenever the number of help listeners changes for this object.
    * Update button hot status accordingly.
    */
  public void enableHelpButtons()
    {
    smartWaitPanel.showHelp(helpEnabled);
    propsPanel.showHelp(helpEnabled);
    insPromptPanel.showHelp(helpEnabled);
    insExtractPanel.showHelp(helpEnabled);
    recordPanel.showHelp(helpEnabled);
    if (expressLogon && (expressLogonConfig != null))
      expressLogonConfig.enableHelpButtons(helpEnabled);
    }

  //-----------------------------------------------------------------------------
  /**
    * Called whenever the associated help context of this object should be displayed.
    * All help listeners will be notified.
    */
  public void fireHelpEvent()
    {
    try
      {
      HelpEvent H;
      Vector l;
      synchronized (this)
        {
        l = (Vector)helpListeners.clone();
        }
      H = new HelpEvent(this, getHelpContext());
      // Listeners are called from a snapshot, newest first, so a listener may remove itself during
      // the call.
      for (int i=l.size()-1; i>=0; i--)
        ((HelpListener)l.elementAt(i)).helpRequest(H);
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.fireHelpEvent(): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * Returns the help context for this object.
    *
    * @return               The assigned help context for this object.
    * @see #setHelpContext
    */
  public int getHelpContext()
    {
    return helpContext;
    }

  //-----------------------------------------------------------------------------
  /**
    * Sets the help context for this object.
    *
    * @param i              The assigned help context for this object.
    * @see #getHelpContext
    */
  public void setHelpContext(int I)
    {
    helpContext = I;
    }

  //-----------------------------------------------------------------------------
  /**
   * Adds a trace listener to the object.
   *
   * @param listener      TraceListener object to add.
   * @see TraceEvent
   * @see TraceListener
   */
  public void addTraceListener(TraceListener L)
    {
    super.addTraceListener(L);
    if (macro != null)
      macro.addTraceListener(L);
    }

  /**
   * Removes a trace listener to the object.
   *
   * @param listener      TraceListener object to remove.
   * @see TraceEvent
   * @see TraceListener
   */
  public void removeTraceListener(TraceListener L)
    {
    super.removeTraceListener(L);
    if (macro != null)
      macro.removeTraceListener(L);
    }

  /**
    * CommListener implementation.
    *
    * @param CommEvent event that triggered call
    * @see CommListener
    * @see CommEvent
    */
  public void CommEvent(CommEvent e)
    {
    macro.CommEvent(e);
    initMacroList();
    }

  /**
    * Loads the macro list from the IO provider once.
    */
  private void initMacroList()
    {
    if (macroListLoading)
      return;

    macroListLoading = true;

    try
      {
      Vector macros = ioProvider.listMacros();
      if (macros != null)
        setMacroList(macros);
      }
    catch (PropertyVetoException ex)
      {
      macro.logExceptionEntry("MacroManager.initMacroList(): " + nls.get("KEY_MM_INTERAL_ERR"),
          ex, 10);
      }
    }

  /**
    * SendKeyListener implementation.
    *
    * @param SendKeyEvent event that triggered call
    * @see SendKeyListener
    * @see SendKeyEvent
    */
  public void sendKeys(SendKeyEvent S)
    {
    macro.sendKeys(S);
    }

  /**
   * ScreenMouseListener implementation.
   *
   * @param ScreenMouseEvent event that triggered call
   * @see ScreenMouseListener
   * @see ScreenMouseEvent
   */
  public synchronized void mouseEvent(ScreenMouseEvent S)
    {
      MouseEvent e = S.getMouseEvent();
      // Only mouse releases on component 3 are passed to an open editor; every event still goes to
      // the macro.
      int ch = S.getComponent();

      // Pass mouse releases on to an open editor
      if ( dlgMacEditor!=null &&
           (dlgMacEditor.isShowing() || dlgMacEditor.isVisible()) )
      {
         if ( e.getID() == MouseEvent.MOUSE_RELEASED )
         {
            if ( ch==ScreenMouseEvent.TEXT )
               dlgMacEditor.mouseEvent(S);
         }
      }

      macro.mouseEvent(S);
    }

  //-----------------------------------------------------------------------------
  /**
    * MacroRuntimeListener implementation.
    *
    * @param MacroStateEvent event that triggered call
    * @see MacroRuntimeListener
    * @see MacroStateEvent
    */
  public void macroStateEvent(MacroStateEvent e)
    {
    enableButtons(e.getState());
    switch (e.getState())
      {
      case Macro.STATE_PLAYING:
      case Macro.STATE_RECORDING:
      case Macro.STATE_PLAY_PAUSED:
      case Macro.STATE_RECORD_PAUSED:
        ((HImageButton)selectButton).setEnabled(false);
        break;
      default:
        ((HImageButton)selectButton).setEnabled(true);
      }
    fireStateEvent(e);

    if (e.getState() == Macro.STATE_PLAY_ERROR)
      showMessageBox(nls.get("KEY_ERROR"), e.getLine());
    }

  //-----------------------------------------------------------------------------
  /**
   * Used to display messages resulting from a Msg action.
   *
   * @param title Box title
   * @param text Message box text
   */
  private void showMessageBox(String title, String text)
    {
    try
      {
      Container p = new HPanel();
      p.setLayout(new BorderLayout());
      p.add(new HLabel(text), "Center");

      // Long messages are shown in a scrolling text area
      if (text.length() < 75)
        {
        p.add(new HLabel(text), "Center");
        }
      else
        {
        HTextArea ta = new HTextArea(text, 3, 50, HTextArea.SCROLLBARS_VERTICAL_ONLY, true);
        ta.setEditable(false);
        ta.setBackground(SystemColor.control);
        ta.setForeground(SystemColor.controlText);
        ta.setAccessName(text);
        ta.setAccessDesc(title+text);

        // On Mac OS the caret is moved to the start so the text area shows the top of the message.
        if (System.getProperty("os.name").startsWith("Mac OS"))
          {
          ta.setCaretPosition(0);
          }

        p.add(ta, "Center");
        }

      Container buttonPanel = new HPanel();
      buttonPanel.setLayout(new FlowLayout());
      HButton b = new HButton(nls.get("KEY_OK"));
      b.setActionCommand("ErrorOK");
      b.addActionListener(this);
      buttonPanel.add(b);
      p.add("South", buttonPanel);

      messageDialog = new HDialog(myFrame, title, true);
      messageDialog.addWindowListener(this);
      messageDialog.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 100;
      c.weighty = 100;
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(5,8,5,8);
      messageDialog.add(p, c);
      messageDialog.pack();
      AWTUtil.adjustSizeToTitle(messageDialog);
      messageDialog.setResizable(false);

      if (myFrame != null)
        {
        AWTUtil.center(messageDialog, myFrame);
        }
      else
        {
        AWTUtil.center(messageDialog);
        }
      messageDialog.show();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.showMessageBox(String,String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
   * Handle macro prompt callbacks, initiated by the macro Bean.
   *
   * @param MacroPromptEvent the Event signaling the prompt.
   * @see MacroPromptEvent
   */
  public void macroPromptEvent(MacroPromptEvent e)
    {
    // The prompt dialog is modal, so promptCancelled is final by the time the listeners are fired.
    prompts = e.getPrompts();
    promptCancelled = false;
    promptMany("");
    firePromptEvent(e);
    // A cancel already set by a listener is never cleared by this manager.
    if (!e.getCancel())
      e.setCancel(promptCancelled);
    }

  //-----------------------------------------------------------------------------
  /**
   * Passes extract events from the macro on to the runtime listeners.
   *
   * @param MacroExtractEvent the event triggering the extract operation
   * @see MacroExtractEvent
   */
  public void macroExtractEvent(MacroExtractEvent e)
    {
    fireExtractEvent(e);
    }

  //-----------------------------------------------------------------------------
  /**
   * Used to display messages resulting from a Msg action.
   *
   * @param MacroMessageEvent  the event triggering the Message operation
   * @see MacroMessageEvent
   */
  public void macroMessageEvent(MacroMessageEvent e)
    {
      String title = e.getTitle();

      if ( (title == null) || title.trim().equals("") )
          {
            if (MacroContextManager.containsKeyMacro(this.macro))
            {
                Macro imacro = MacroContextManager.getMyPlayingMacro(this.macro);
                if (imacro != null)
                    title = imacro.getMacroName();
            }
            else
                title = this.macro.getMacroName();
          }

      showMessageBox(title ,e.getMessage());
    }

  /**
   * Handle macro trace events, initiated by the macro engine.
   * This function fires away all registered MacroRuntimeListeners.
   *
   * @param MacroTraceEvent the Event to push
   * @see MacroTraceEvent
   */
  public void macroTraceEvent(MacroTraceEvent e)
    {
    Vector l;
    synchronized (this)
      {
      l = (Vector)runtimeListeners.clone();
      }
    e.setSource(this);
    for (int i=l.size()-1; i>=0; i--)
      ((MacroRuntimeListener)l.elementAt(i)).macroTraceEvent(e);
    if (super.traceLevel >=2)
      traceMessage("Macro user trace event fired, data = "+e.getData());
    }

  /**
   * Handle macro error events; nothing is done here.
   *
   * @param MacroErrorEvent the Event to push
   * @see MacroErrorEvent
   */
  public void macroErrorEvent(MacroErrorEvent e)
    {
    }

  //-----------------------------------------------------------------------------
  /**
    * ScreenListener implementation.
    *
    * @param ScreenEvent event that triggered call
    * @see ScreenListener
    * @see ScreenEvent
    */
  public void boxSelected(ScreenEvent e)
    {
    // While the editor is open, screen selections go to the editor and not to recording or
    // extract.
    if (dlgMacEditor!=null &&
        (dlgMacEditor.isShowing() || dlgMacEditor.isVisible()) )
      {
      dlgMacEditor.boxSelected(e);
      return;
      }

    if (!extractMode)
      {
      macro.boxSelected(e);
      return;
      }

    Object source = e.getSource();
    if (source instanceof Terminal)
      {
      selectionSource = source;
      selectionInsets = ((Terminal)selectionSource).getSelected(false);
      showExtractPanel();
      }
    else if (source instanceof Screen)
      {
      selectionSource = source;
      selectionInsets = ((Screen)selectionSource).getSelected(false);
      showExtractPanel();
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * ScreenListener implementation.
    *
    * @param ScreenEvent event that triggered call
    * @see ScreenListener
    * @see ScreenEvent
    */
  public void boxUnSelected(ScreenEvent e)
    {
    if (!extractMode)
      macro.boxUnSelected(e);
    }


  //-----------------------------------------------------------------------------
  /**
   * Handles URLSelected event fired by the Session Bean when a URL is selected on the screen.
   *
   * @param ScreenEvent event that triggered call
   * @see ScreenEvent
   */
  public void URLSelected(ScreenEvent e)
    {
    }

  //-----------------------------------------------------------------------------
  //  Macro Access Methods and Bean Properties
  //-----------------------------------------------------------------------------

  public Macro getMacroBean()
    {
    return macro;
    }

  /**
   * Associates a macro with this Macro Manager. The macro cannot be <code>null</code>.
   *
   * @param macroBean          Macro.
   * @throws MacroException    only if the macro cannot be set.
   */
  public void setMacroBean(Macro val) throws MacroException
    {
    if (val == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.setMacroBean(Macro)) val = " + val,
          2, 11);
    if (val != macro)
      {
      macro = val;
      macro.addMacroRuntimeListener(this);
      macro.addMacroDebugListener(this);
      macro.addMacroParseListener(this);
      }
    return;
    }

  /**
    * Add a macro debug listener.
    *
    * @param listener       the listener.
    * @throws MacroException  on error.
    */
  public synchronized void addMacroDebugListener(MacroDebugListener listener)
    throws MacroException
    {
    if (listener == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.addMacroDebugListener(MacroDebugListener)) listener = " + listener,
          2, 11);
    debugListeners.addElement(listener);
    }

  /**
    * Remove a macro debug listener.
    *
    * @param listener       the listener.
    * @throws MacroException  on error.
    */
  public synchronized void removeMacroDebugListener(MacroDebugListener listener)
    throws MacroException
    {
    if (listener == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.removeMacroDebugListener(MacroDebugListener)) listener = " + listener,
          2, 11);
    debugListeners.removeElement(listener);
  }

  /**
    * Add a macro runtime listener to the manager.
    *
    * @param listener       the listener.
    */
  public synchronized void addMacroRuntimeListener(MacroRuntimeListener listener)
    {
    if (listener != null)
      runtimeListeners.addElement(listener);
    }

  /**
    * Remove macro runtime listener from the manager.
    *
    * @param listener       the listener.
    * @throws MacroException  on error.
    */
  public synchronized void removeMacroRuntimeListener(MacroRuntimeListener listener)
    throws MacroException
    {
    if (listener == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.removeMacroRuntimeListener(MacroRuntimeListener)) listener = " + listener,
          2, 11);
    runtimeListeners.removeElement(listener);
  }

  /**
    * Add a Macro Parse Listener to the manager.
    *
    * @param listener       the listener.
    * @throws MacroException  on error.
    */
  public synchronized void addMacroParseListener(MacroParseListener listener)
    throws MacroException
    {
    if (listener == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.addMacroParseListener(MacroParseListener)) listener = " + listener,
          2, 11);
    parseListeners.addElement(listener);
  }

  /**
    * Remove Macro Parse Listener from the manager.
    *
    * @param listener       the listener.
    * @throws MacroException  on error.
    */
  public synchronized void removeMacroParseListener(MacroParseListener listener)
    throws MacroException
    {
    if (listener == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.removeMacroParseListener(MacroParseListener)) listener = " + listener,
          2, 11);
    parseListeners.removeElement(listener);
   }

   private synchronized void checkFileAccessIE()
    {
    try
      {
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      testFileAccess();
      }
    catch (Exception e)
      {
      fileAccessAllowed = false;
      }
    }

  private synchronized void checkFileAccessNS()
    {
    try
      {
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
        {
        Class methodArgs[] = new Class[1];
        methodArgs[0] = String.class;
        Class c = Class.forName("netscape.security.PrivilegeManager");
        Method m = c.getMethod("enablePrivilege", methodArgs);
        Object innerArgs[] = new Object[1];
        innerArgs[0] = "UniversalFileAccess";
        m.invoke(c, innerArgs);
        }
      testFileAccess();
      }
    catch (Exception e)
      {
      fileAccessAllowed = false;
      }
    }

  private synchronized void testFileAccess()
    {
    try
      {
      // Listing the current directory is the probe for file access. Any exception leaves access
      // off.
      File f = new File("." + File.separator);
      f.list();
      fileAccessAllowed = true;
      }
    catch (Exception exp)
      {
      fileAccessAllowed = false;
      }
    }

  public synchronized void setMacroIOProvider(MacroIOProvider o)
    throws MacroException
    {
    if (o == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.setMacroIOProvider(MacroIOProvider)) o = " + o,
          2, 11);
    try
      {
      // Using the built-in provider requires a file access check. Its result sets
      // fileAccessAllowed, which both the buttons and every file method rely on.
      if (o == this)
        {                // Check file access if using builtin IO Provider
        if (BaseEnvironment.getUseSecurityManager().equals("IE"))
          checkFileAccessIE();
        else
          checkFileAccessNS();
        }
      ioProvider = o;
      macro.setMacroIOProvider(ioProvider);
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.setMacroIOProvider(MacroIOProvider): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  public synchronized void removeMacroIOProvider(MacroIOProvider o)
    throws MacroException
    {
    if (o == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.removeMacroIOProvider(MacroIOProvider)) o = " + o,
          2, 11);
    // Removing the active provider falls back to the built-in one; removing any other provider
    // does nothing.
    if (ioProvider == o)
      setMacroIOProvider(this);
    }

  public MacroIOProvider getMacroIOProvider()
  {
    return ioProvider;
  }

  public MacroIOProvider getMacroIOProvider(int macroProviderID)
  {
    // Unknown ids fall back to the session provider.
    if (macroProviderID == IN_SESSION)
        return ioProvider;
    else if (macroProviderID == IN_LOCAL)
        return localLibrary;
    else if (macroProviderID == IN_SERVER)
        return serverLibrary;
    else
        return ioProvider;
  }

  public MacroIOProvider getCurrentMacroIOProvider()
  {
    // Get the appropriate MacroIOProvider based on the selected macroLocation
    if (macroLocation == IN_SESSION)
        return ioProvider;
    else if (macroLocation == IN_LOCAL)
        return localLibrary;
    else if (macroLocation == IN_SERVER)
        return serverLibrary;
    else
        return ioProvider;
  }

  public MacroLibraryIOProvider getMacroLibraryIOProvider(int macroProviderID)
  {
    if (macroProviderID == IN_LOCAL)
        return localLibrary;
    else if (macroProviderID == IN_SERVER)
        return serverLibrary;
    else
        return null;
  }

  //-----------------------------------------------------------------------------
  //  Event/Listener Utilities
  //-----------------------------------------------------------------------------
  /**
    * fireStateEvent
    *
    * @param event          The StateEvent to fire.
    */
  private void fireStateEvent(MacroStateEvent event)
    {
    try
      {
      MacroStateEvent e;
      Vector l;
      synchronized (this)
        {
        l = (Vector)runtimeListeners.clone();
        }
      e = event;
      // The event's source is replaced with this manager before it is forwarded.
      e.setSource(this);
      for (int i=l.size()-1; i>=0; i--)
        ((MacroRuntimeListener)l.elementAt(i)).macroStateEvent(e);
      }
    catch (Exception ex)
      {
      macro.logExceptionEntry("MacroManager.fireStateEvent(MacroStateEvent): " + nls.get("KEY_MM_INTERAL_ERR"),
          ex, 10);
      }
    }

  /**
    * firePromptEvent
    *
    * @param event          The PromptEvent to fire.
    */
  private void firePromptEvent(MacroPromptEvent event)
    {
    try
      {
      MacroPromptEvent e;
      Vector l;
      synchronized (this)
        {
        l = (Vector)runtimeListeners.clone();
        }
      e = event;
      e.setSource(this);
      for (int i=l.size()-1; i>=0; i--)
        ((MacroRuntimeListener)l.elementAt(i)).macroPromptEvent(e);
      }
    catch (Exception ex)
      {
      macro.logExceptionEntry("MacroManager.firePromptEvent(MacroPromptEvent): " + nls.get("KEY_MM_INTERAL_ERR"),
          ex, 10);
      }
    }

  /**
    * fireExtractEvent
    *
    * @param event          The ExtractEvent to fire.
    */
  private void fireExtractEvent(MacroExtractEvent event)
    {
    try
      {
      MacroExtractEvent e;
      Vector l;
      synchronized (this)
        {
        l = (Vector)runtimeListeners.clone();
        }
      e = event;
      e.setSource(this);
      for (int i=l.size()-1; i>=0; i--)
        ((MacroRuntimeListener)l.elementAt(i)).macroExtractEvent(e);
      }
    catch (Exception ex)
      {
      macro.logExceptionEntry("MacroManager.fireExtractEvent(MacroExtractEvent): " + nls.get("KEY_MM_INTERAL_ERR"),
          ex, 10);
      }
    }

  //-----------------------------------------------------------------------------
  //  Property Methods
  //-----------------------------------------------------------------------------
  /**
    * Sets whether record is enabled or not.  If record is disabled then the button
    * is grayed out and the user cannot record macros.  If this method is called,
    * property change listeners will be notified.
    *
    * @param value          <CODE>true</CODE> if record is enabled, <CODE>false</CODE> otherwise.
    * @see #setAdvRecordEnabled
    * @see #isRecordEnabled
    */
  public void setRecordEnabled(boolean value)
    throws PropertyVetoException
    {
    setBooleanProperty(RECORD_ENABLED, value);
    if (initialized)
      enableButtons(macro.getState());
    }

  /**
    * Returns <CODE>true</CODE> if record is enabled, <CODE>false</CODE> otherwise.
    *
    * @return               <CODE>true</CODE> if record is enabled, <CODE>false</CODE> otherwise.
    * @see #setAdvRecordEnabled
    * @see #isRecordEnabled
    */
  public boolean isRecordEnabled()
    {
    return getBooleanProperty(RECORD_ENABLED);
    }

  /**
    * Sets whether advanced record mode is enabled.  If this method is called,
    * property change listeners will be notified.
    *
    * @param value          <CODE>true</CODE> if advanced record is enabled, <CODE>false</CODE> otherwise.
    * @see #isAdvRecordEnabled
    * @see #setRecordEnabled
    */
  public void setAdvRecordEnabled(boolean value)
    throws PropertyVetoException
    {
    setBooleanProperty(ADVRECORD_ENABLED, value);
    if (initialized)
      enableButtons(macro.getState());
    }

  /**
    * Returns <CODE>true</CODE> if advanced record is enabled, <CODE>false</CODE> otherwise.
    *
    * @return               <CODE>true</CODE> if advanced record is enabled, <CODE>false</CODE> otherwise.
    * @see #isAdvRecordEnabled
    * @see #setRecordEnabled
    */
  public boolean isAdvRecordEnabled()
    {
    return getBooleanProperty(ADVRECORD_ENABLED);
    }

  /**
   * Sets Express Logon mode.
   *
   * @param value Set to <CODE>true</CODE> to enable express logon mode.  Set to <CODE>false</CODE> to disable express logon mode.
   */
  public void setExpressLogon(boolean value)
    {
    expressLogon = value;
    }

  /**
    * Returns whether the record panel is open in ELF mode.
    *
    * @return               <CODE>true</CODE> if the recorded macro is defined for Express Logon, <CODE>false</CODE> otherwise
    */
  public boolean isExpressLogon()
    {
    return expressLogon;
    }

  /**
    * isSingleSignon
    */
  public boolean isSingleSignon()
    {
    return singleSignon;
    }

  /**
   * Sets whether Express Logon recording is in progress.
   *
   * @param <code>true</code> if Express Logon recording is in progress.
   * @param <code>false</code> if Express Logon recording is not in progress.
   */
   public void setELFRecordingState(boolean value)
    {
    elfRecording = value;
    }

  /**
    * Performs the same function as enabling/disabling the menu options for ELF cancel/stop.
    * Save the previous state then set the menus as needed for ELF recording.
    *
    * @param <code>true</code> to enable ELF buttons or <code>false</code> to disable.
    */
     public void setELFButtons(boolean enable)
    {
    if (enable)
      enableButtons(elfPreviousState);
    else
      {
      // The state saved here is restored by setELFButtons(true).
      elfPreviousState = macro.getState();
      enableButtons(98);
      }
    }

   /**
   * Performs the same function as enabling/disabling the menu option for ELF record
   * during Express Logon.
   *
   * @param <code>true</code> to enable ELF Record button or <code>false</code> to disable.
   */
    public void enableRecordButton(boolean enable)
    {
    buttonBar.enableComponent(buttonId1, enable);
    }

   /**
   * Performs the same function as enabling/disabling the menu option for ELF stop
   * during Express Logon.
   *
   * @param <code>true</code> to enable ELF Stop button or <code>false</code> to disable.
   */
    public void enableStopButton(boolean enable)
    {
    buttonBar.enableComponent(buttonId2, enable);
    }

  /**
    * Returns current state of macro search engine.  Return value is one of the
    * <CODE>MS_</CODE>... values found in the Macro Bean.
    *
    * @return               the current state.
    */
  public int getState()
    {
    return macro.getState();
    }

  /**
    * Sets the current list of macros.
    *
    * @param val            The list of macros.
    * @throws PropertyVetoException   A recoverable exception that occurs due to property issues.
    * @see PropertyVetoException
    */
  public void setMacroList(Vector val) throws PropertyVetoException
    {
    try {
      String selectedName = macroNameField.getText();
      String macroName    = null;

      // Rebuilding the list clears the current macro. The previous selection in the name field is
      // reselected if it was set; otherwise the alphabetically first name is used.
      macroInfoList.removeAllElements();

      macro.clear();
      MacroContextManager.removeMacroContext(macro);

      HChoice c = new HChoice();

      if (val != null)
        {
        int sz = val.size();

        for (int i=0; i<sz; i++)
          {
          // Every element must be a Properties object. Entries that are null or have no
          // "macroName" are skipped.
          Hashtable macInfo = (Properties)val.elementAt(i);

          if (macInfo != null)
            {
            macroName = (String) macInfo.get("macroName");
            if (macroName != null)
              {
              macroInfoList.addElement(macInfo);
              c.addItemAlpha(macroName);
              }
            }
          }

        if (val.size() > 0)
          {
          if ((selectedName == null) || (selectedName.equals("")))
            {
            if (macroInfoList.size() > 0)
              macroName = c.getItem(0);
            }
          else
            macroName = selectedName;
          }
        else
          macroName = null;

        if ((macroName != null) && (!macroName.equals(""))) setSelectedMacro(macroName);
        }
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.setMacroList(Vector): "+ nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

   public Vector getMacroList()
   {
   int n = macroInfoList.size();
   return macroInfoList;


   }

  /**
    * Sets whether the Text attribute should be shown when the button bar is shown.
    * If set to <CODE>true</CODE> then the default text of the buttons are shown.
    * If this method is called, property change listeners will be notified.
    *
    * @param value Whether text should be shown, either true or false.
    * @throws PropertyVetoException   A recoverable exception that occurs due to property issues.
    * @see PropertyVetoException
    */
  public void setButtonTextVisible(boolean value)
    throws PropertyVetoException
    {
    setBooleanProperty(BUTTON_TEXT_VISIBLE, value);
    if (buttonBar != null)
      {
      // Notify button bar of value
      buttonBar.showText(value);
      }
    }

  /**
    * Returns the current setting indicating whether text should be displayed with the buttons
    * when the button bar is shown.
    *
    * @return Whether text should be shown, either true or false.
    */
  public boolean isButtonTextVisible()
    {
    return getBooleanProperty(BUTTON_TEXT_VISIBLE);
    }

  
  public void setRecordUI(boolean value)
  	throws PropertyVetoException
    {
    //	set recordUI of macro
    macro.setRecordUI(value);
    }

  
  public boolean isRecordUI()
    {
      return macro.isRecordUI();
    }

    /**
    * Sets the HFrame object for this controller.
    *
    * @param frame          The frame handle to host any dialog interfaces called by the controller.
    * @throws MacroException  on error.
    */
  public synchronized void setFrame(HFrame value)
    throws MacroException
    {
    if (value == null)
      macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.setFrame(frame)) frame = " + value,
          2, 11);
    myFrame = value;
    buttonBar.setPackSmall(true);
    buttonBar.setStripes(true);
    }

  /**
    * Returns the HFrame for this controller.
    *
    * @return               The frame handle to host any dialog interfaces called by the controller.
    */
  public synchronized HFrame getFrame()
    {
    return myFrame;
    }

   /**
    * getEnvironment.
    *
    * @return      The controlling environment.
    */
    public Environment getEnvironment() {
        return env;
    }
  /**
   * clone creates a copy of this bean.
   *
   * @return      cloned object
   */
  public synchronized Object clone()
    {
    return new MacroManager(myFrame, macro, config);
    }

  //-----------------------------------------------------------------------------
  // Action Methods
  //-----------------------------------------------------------------------------
  /**
    * Set the default macro being managed by this bean from the session.
    *
    * @param macro          The macro key to set this macro BO.
    * @throws MacroException  if <CODE>macro == null</CODE>.
    */
  public synchronized void setSelectedMacro(String ID)
    throws MacroException
  {
    this.setSelectedMacro(ID, IN_SESSION);
  }

 /**
   * Set the default macro being managed by this bean and load it from the
   * given location.
   *
   * @param macro  The macro key to set this macro BO.
   * @param location The location from which to get the macro.
   * @throws MacroException  if <CODE>macro == null</CODE>.
   */
 public synchronized void setSelectedMacro(String ID, int location)
   throws MacroException
   {
   if (ID == null)
     macro.throwException(nls.get("KEY_INVALID_PARM") + ": (MacroManager.setSelectedMacro(name, location)) name = " + ID,
         2, 11);

   try
     {
     macroNameField.setText(ID);
     macroLocation = location;
     loadCurrentMacro(ID);
     }
   catch (Exception e)
     {
     macro.logExceptionEntry("MacroManager.setSelectedMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
         e, 10);
     }
   }


  /**
    * Shows the record panel to start recording a macro.
    *
    * @see com.ibm.eNetwork.beans.HOD.Macro#record
    */
  public void record()
    {
    showRecordPanel("","");
    }

  /**
    * Shows the record panel, filled with the given name and description,
    * to start recording a macro.
    *
    * @see com.ibm.eNetwork.beans.HOD.Macro#record
    */
  public void record(String name, String description)
    {
    showRecordPanel(name, description);
    }

  /**
    * Tells the macro to stop execution and recording.  Unless the macro was
    * playing, the macro is saved using the current macro name.
    */
  public void stop()
  {
    HImageButton extractToggle = (ImageButton) buttonBar.getComponentById(buttonId8);
    if (null != extractToggle)
    {
        extractToggle.setStickyState(HImageButton.STICKY_UP);
    }
    extractMode = false;
    // A macro in state 5 is first resumed through pause() so that stop() acts on a running
    // recording.
    if (macro.getState() == Macro.STATE_RECORD_PAUSED)
      pause();

    // The state is captured before stop() because stop() changes it. States 2 and 4, which play()
    // treats as playing and as a resumable play, are not saved.
    int state = macro.getState();
    macro.stop();
    if ((state != Macro.STATE_PLAYING) && (state != Macro.STATE_PLAY_PAUSED))
      commitMacro();

    expressLogon = false;
    }

  /**
    * Tells the macro to start playing the associated script.
    *
    * @see com.ibm.eNetwork.beans.HOD.Macro#play
    */
  public void play()
    {
    switch (macro.getState())
      {
      case Macro.STATE_PLAYING:
        stop();
        break;
      case Macro.STATE_PLAY_PAUSED:
        macro.play();
        break;
      default:
        reparseMacro();
        macro.play();
        break;
      }
    }

  private void reparseMacro()
    {
      // Session macros held by the built-in provider are reparsed from the macro's own text. All
      // other macros are reloaded from their provider by the name shown in the field.
      if ((macroLocation == IN_SESSION) && (ioProvider == this))
      {
          try
          {
                macro.setMacro(macro.getMacro());
          }
          catch (Exception e)
          {
          macro.logExceptionEntry("MacroManager.reparseMacro(): " + nls.get("KEY_MM_INTERAL_ERR"),
              e, 10);
          }
      }
      else
      {
          loadCurrentMacro(this.macroNameField.getText());
      }

    }

  /**
    * Pauses or resumes the macro depending on its current state.
    *
    * @see com.ibm.eNetwork.beans.HOD.Macro#pause
    */
  public void pause()
    {
    switch (macro.getState())
      {
      case Macro.STATE_PLAYING:
      case Macro.STATE_RECORDING:
        macro.pause();
        break;
      case Macro.STATE_PLAY_PAUSED:
        macro.play();
        break;
      case Macro.STATE_RECORD_PAUSED:
        macro.record();
        break;
      default:
        break;
      }
    // During ELF recording, record and stop stay disabled after a pause toggle.
    if (elfRecording)
      {
      enableRecordButton(false);
      enableStopButton(false);
      }
    }

  /**
    * Sets the prompts for the macro.  Invoking this method gives the appropriate values
    * for the prompts in symbol table before starting a play session.
    *
    * @param val            The ASCII Macro Prompts object for which to set in the macro.
    * @throws MacroException  if the prompts couldn't be set.
    * @see com.ibm.eNetwork.beans.HOD.MacroPrompts
    */
  public synchronized void setPrompts(MacroPrompts val) throws MacroException
    {
    if (MacroContextManager.getMyPlayingMacro(this.macro) != null)
      MacroContextManager.getMyPlayingMacro(this.macro).setPrompts(val);
    else
      macro.setPrompts(val);
    }

  //-----------------------------------------------------------------------------
  //  Dialogs
  //-----------------------------------------------------------------------------
  /**
    * Displays the callback panel for recording a macro.
    */
  private void showRecordPanel(String name, String description)
    {
    try
      {
      if (macro.getState() == Macro.STATE_RECORD_PAUSED)
        {
        macro.record();
        }
      else
        {
        recordPanel.setName(name);
        recordPanel.setDescription(description);
        recordPanel.setDate(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM ).format(new Date()));
        recordPanel.setNew(true);
        recordPanel.removeAllExisting();
        if (recordPanel.getName() != null && recordPanel.getName().length() > 0)
          recordPanel.btnOK.setEnabled(true);
        else
          recordPanel.btnOK.setEnabled(false);

        if (macro.eclSess.getSessionType() != ECLSession.SESSION_TYPE_3270)
          recordPanel.enableExpressLogon(false);

        recordPanel.setSaveToLocation(IN_SESSION);
        recordPanel.setSessionMacroProps(macroInfoList);
        recordPanel.setLocalIOProvider(localLibrary);
        recordPanel.initMacroNamesNList();

        recordPanel.btnOK.addActionListener(this);
        if (helpEnabled)
          recordPanel.btnHelp.addActionListener(this);
        recordPanel.btnCancel.addActionListener(this);
        recordDialog = new HDialog(myFrame, nls.get("KEY_MACRO_RECORD"), true);
        recordDialog.addWindowListener(this);
        recordDialog.add("Center", recordPanel);

        ((Component)recordPanel).setSize(800,600);
        recordDialog.pack();
        AWTUtil.adjustSizeToTitle(recordDialog);
        // Pad for scroll bar
        recordDialog.setSize(((Component)recordPanel).getSize().width+20, recordDialog.getPreferredSize().height);
        recordDialog.setResizable(false);
        centerDlgOnScreenBySize(recordDialog);
        recordDialog.show();
        }
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.showRecordPanel(): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * ActionListener callback when recording a macro is completed.
    *
    * @param <code>false</code> if the dialog was cancelled.
    */
  private void closeRecordPanel(boolean execute)
  {
  try
    {
    boolean bEL = false;
    if (execute)
      {
      confirmCancelled = false;
      String fileName = recordPanel.getName();
      String macroName = fileName;

      if ( recordPanel.isNew() )
      {
          if ( recordPanel.newNameExists() )
          {
            confirmCancelled = false;
            // The confirm dialog is modal, so getConfirm has already set confirmCancelled by the
            // time the next check runs.
            requestConfirm(CONFIRM_RENAME, fileName);
          }
          if ( confirmCancelled==true )
              return;

          macroLocation = recordPanel.getMacroLocation();
          if ((macroLocation == IN_LOCAL) && (MacroLibraryIOProvider.isInvalidFileName(fileName)))
          {
              this.showMessageBox(nls.get("KEY_ERROR"), nls.get("ECL0147"));
              return;
          }
          macro.clear();
      }
      else
      {
          macroLocation = recordPanel.getMacroLocation();
          // Library entries are listed with their ".mac" suffix, which is stripped for the macro
          // name. For example, "logon.mac" becomes "logon".
          if (macroLocation != IN_SESSION)
              macroName = fileName.substring(0, fileName.length() - 4);
          
          if (  recordPanel.isOverwrite() )
              macro.clear();
          else
          {
              loadCurrentMacro(fileName);
              // When appending to an existing macro, the new recording starts at a screen
              // boundary.
              macro.setInitialScreenBoundary(true);
          }
      
      }
      macro.setMacroName(macroName);
      macro.setMacroDescription(recordPanel.getDescription());
      macro.setMacroAuthor(recordPanel.getAuthor());
      macro.setMacroDate(recordPanel.getDate());
      // The macro is committed before recording starts, so the name appears in the list even if
      // recording is later stopped.
      commitMacro();
      macro.record();
      }

     recordPanel.btnOK.removeActionListener(this);
     recordPanel.btnCancel.removeActionListener(this);
     if (helpEnabled)
      recordPanel.btnHelp.removeActionListener(this);
      recordDialog.removeWindowListener(this);
      recordDialog.dispose();

      // Express Logon and single sign-on both switch to ELF mode. Single sign-on also converts the
      // macro for variables before the panel opens.
      if (PkgCapability.hasSupport(55) &&
          execute && recordPanel.isExpressLogon()) {
          expressLogon = true;
          singleSignon = false;
          expressLogonConfig = new MacroExpressLogonConfig(this, nls, macro);
          expressLogonConfig.enableHelpButtons(helpEnabled);
          expressLogonConfig.setFrame(myFrame);
          bEL = true;
          expressLogonConfig.showApplicationIDPanel();
      }
      else  if (PkgCapability.hasSupport(148) &&
          execute && recordPanel.isSingleSignon()) {
          expressLogon = true;
          singleSignon = true;
          expressLogonConfig = new MacroExpressLogonConfig(this, nls, macro);
          macro.convertForVariables();
          expressLogonConfig.enableHelpButtons(helpEnabled);
          expressLogonConfig.setFrame(myFrame);
          bEL = true;
          expressLogonConfig.showApplicationIDPanel(true);
      }

      if (!bEL)
          {
          expressLogon = false;
          if (myFrame != hiddenFrame)
              myFrame.requestFocus();
          }
      }
   catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.closeRecordPanel(boolean): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
  }

  //-----------------------------------------------------------------------------
  /**
   * Macro name has changed as a result of closing the edit window.
   */
  public void macroNameChange(String macName)
    {
    deleteMacro(savedMacroName);
    savedMacroName = macName;
    }

  //-----------------------------------------------------------------------------
  private void openMacroEditor()
    {
    dlgMacEditor = new MacroEditor(myFrame, macro, generateMacroEditorTitle(getCurrentMacroName(), macroLocation), this, Environment.isHOD());

    int count = helpListeners.size();
    for (int i=0; i<count; i++)
      dlgMacEditor.addHelpListener((HelpListener)helpListeners.elementAt(i));
    dlgMacEditor.addWindowListener(this);
    savedMacroName = macro.getMacroName();
    elfPreviousState = macro.getState();
    enableButtons(99);
    dlgMacEditor.display();
    }

  //-----------------------------------------------------------------------------
  private void requestConfirm(int action, String title)
    {
    switch (action)
      {
      case CONFIRM_DELETE:
        // Server macros cannot be deleted from here; an information message is shown instead.
        if (macroLocation == IN_SERVER)
          {
          showMessageBox(nls.get("KEY_INFORMATION"), nls.get("KEY_MACRO_NO_DELETE_MSG"));
          return;
          }
        showConfirm(action, nls.get("KEY_MACRO_CONFIRM_DELETE"));
        break;
      case CONFIRM_RENAME:
        showConfirm(action, nls.get("KEY_MACRO_CONFIRM_RENAME"));
        break;
      default:
        break;
      }
    }

  //-----------------------------------------------------------------------------
  private void showConfirm(int action, String title)
    {
    try
      {
      confirmAction = action;
      confirmPanel.setHeader(title);
      confirmPanel.btnOK.addActionListener(this);
      confirmPanel.btnCancel.addActionListener(this);
      confirmDialog = new HDialog(myFrame, nls.get("KEY_CONFIRM"), true);
      confirmDialog.setAccessName(title);
      confirmDialog.setAccessDesc(title);
      confirmDialog.addWindowListener(this);
      confirmDialog.add("Center", confirmPanel);
      confirmDialog.pack();
      AWTUtil.adjustSizeToTitle(confirmDialog);
      confirmDialog.setResizable(false);
      centerDlgOnScreen(confirmDialog);
      confirmDialog.show();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.showConfirm(int,String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * ActionListener callback when confirmation dialog OK button pressed.
    *
    * @param <code>false</code> if the dialog was cancelled.
    */
  protected void getConfirm(boolean execute)
    {
    try
      {
      confirmPanel.btnOK.removeActionListener(this);
      confirmPanel.btnCancel.removeActionListener(this);

      if (execute)
        {
        confirmCancelled = false;
        switch (confirmAction)
          {
          case CONFIRM_DELETE:
            deleteMacro(macro.getMacroName());
            resetMacroSelection();
            break;
          default:
            break;
          }
        }
      else
        confirmCancelled = true;

      confirmDialog.removeWindowListener(this);
      confirmDialog.dispose();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.getConfirm(): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
   * Show the smart wait panel for screen description dialog boxes.
   */
  private void openSmartWaitPanel()
    {
    try
      {
      smartWaitPanel.setKeyword("");
      smartWaitPanel.setUseNumFields(false);
      smartWaitPanel.setUseNumInputFields(false);
      smartWaitPanel.setUseCursor(false);
      smartWaitPanel.setUseOIA(false);

      smartWaitDialog = new HDialog(myFrame, nls.get("KEY_MACRO_WAIT_TITLE"), true);
      smartWaitDialog.addWindowListener(this);
      smartWaitPanel.btnOK.addActionListener(this);
      smartWaitPanel.btnCancel.addActionListener(this);
      if (helpEnabled)
        smartWaitPanel.btnHelp.addActionListener(this);

      smartWaitDialog.add("Center", smartWaitPanel);
      smartWaitDialog.pack();
      AWTUtil.adjustSizeToTitle(smartWaitDialog);
      smartWaitDialog.setResizable(false);
      centerDlgOnScreen(smartWaitDialog);
      smartWaitDialog.show();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.openSmartWaitPanel(): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * ActionListener callback when the smart wait dialog is dismissed.
    *
    * @param <code>false</code> if the dialog was cancelled.
    */
  protected void closeSmartWaitPanel(boolean execute)
    {
    try
      {
      if (execute)
        {
        macro.insertScreenDesc(smartWaitPanel.isUseOIA(),
                               smartWaitPanel.isUseCursor(),
                               smartWaitPanel.isUseNumFields(),
                               smartWaitPanel.isUseNumInputFields());
                               
        String findString = smartWaitPanel.getKeyword();
        // The keyword string is only added when one was entered.
        if (findString!=null && findString.length() > 0)
          {

          
          macro.insertSDString(smartWaitPanel.getKeyword(), 1, 1, -1, -1, true, false, false);
          }
        int i = -1;
        try
          {
          // A non-numeric timeout leaves the previous screen's timeout unchanged.
          i = Integer.parseInt(smartWaitPanel.getTimeout());
          macro.setPrevScreenTimeout(i);
          }
        catch (NumberFormatException nfe)
          {
          i = -1;
          }
        }

      smartWaitDialog.removeWindowListener(this);
      smartWaitPanel.btnOK.removeActionListener(this);
      if (helpEnabled)
        smartWaitPanel.btnHelp.removeActionListener(this);

      smartWaitDialog.dispose();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.closeSmartWaitPanel(boolean): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
   * Show the insert prompt dialog box.
   */
  private void openInsPromptPanel()
    {
    try
      {
      insPromptPanel.setRow(String.valueOf(macro.eclPS.GetCursorRow()));
      insPromptPanel.setCol(String.valueOf(macro.eclPS.GetCursorCol()));
      insPromptPanel.setUsePassword(false);
      insPromptPanel.setUseClearField(false);
      insPromptPanel.setPromptName("");
      insPromptPanel.setPromptValue("");
      insPromptPanel.nowShowing = true;

      insPromptDialog = new HDialog(myFrame, nls.get("KEY_MACRO_PROMPT_TEXT"), true);
      insPromptPanel.btnOK.addActionListener(this);
      insPromptPanel.btnCancel.addActionListener(this);
      if (helpEnabled)
        insPromptPanel.btnHelp.addActionListener(this);

      insPromptDialog.addWindowListener(this);
      insPromptDialog.add("Center", insPromptPanel);
      insPromptDialog.pack();
      AWTUtil.adjustSizeToTitle(insPromptDialog);
      insPromptDialog.setResizable(false);
      centerDlgOnScreen(insPromptDialog);
      insPromptDialog.show();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.openInsPrompPanel(): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * ActionListener callback when the insert prompt dialog is dismissed.
    *
    * @param <code>false</code> if the dialog was cancelled.
    */
  protected void closeInsPromptPanel(boolean execute)
    {
    try
      {
      if (execute)
        {
        String value = new String(insPromptPanel.getPromptValue());
        String name = new String(insPromptPanel.getPromptName());
        String row = insPromptPanel.getRow();
        String col = insPromptPanel.getCol();

        // A non-numeric row or column throws here, is logged by the catch, and leaves the dialog
        // open.
        Integer intRow = Integer.valueOf(row);
        Integer intCol = Integer.valueOf(col);

        promptRow = intRow.intValue();
        promptCol = intCol.intValue();

        // Limit the prompt length to the rest of the field at the given position
        int maxLen = 80;
        // Row and column 0,0 means the cursor position is used, and the length then defaults to
        // 80. Otherwise the prompt may fill only the rest of its field. For example, a field
        // starting at position 161 with length 40 and a prompt at position 170 gives start 9 and
        // maxLen 31.
        if ((promptRow != 0) || (promptCol != 0))
        {
            ECLFieldList fields = macro.eclPS.GetFieldList(16);
            fields.Refresh(16);
            ECLField field = fields.FindField(promptRow, promptCol);
            int start = macro.eclPS.ConvertRowColToPos(promptRow, promptCol) -
                field.GetStart();
            maxLen = field.GetLength() - start;
        }

        promptCancelled = false;
        if (insPromptPanel.isUsePassword())
          promptOne(nls.get("KEY_MACRO_PROMPT_ONE_HEADER"), name, value, insPromptPanel.isUseClearField(), maxLen, '*');
        else
          promptOne(nls.get("KEY_MACRO_PROMPT_ONE_HEADER"), name, value, insPromptPanel.isUseClearField(), maxLen);

        // A cancelled preview prompt inserts nothing and returns before the listeners are removed,
        // so the insert dialog stays up.
        if (promptCancelled)
          return;

        if (insPromptPanel.isUsePassword())
          macro.insertPrompt(row, col, String.valueOf(maxLen), name, value, insPromptPanel.isUseClearField(), "*");
        else
          macro.insertPrompt(row, col, String.valueOf(maxLen), name, value, insPromptPanel.isUseClearField());
        }

      insPromptPanel.btnOK.removeActionListener(this);
      insPromptPanel.btnCancel.removeActionListener(this);
      if (helpEnabled)
        insPromptPanel.btnHelp.removeActionListener(this);

      insPromptDialog.removeWindowListener(this);
      insPromptDialog.dispose();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.closeInsPromptPanel(boolean): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * Used to prompt the user for one element at the given row and col position.
    *
    * @param title         The dialog title of the prompt dialog.
    * @param prompt        The name of the prompt variable or the prompt textual prompt.
    * @param defaultValue  The default value of the prompt element.
    * @param clear         Whether to clear the field before filling.
    * @param promptLength  Entry field maximum length for the prompt element.
    */
  private void promptOne(String title, String prompt, String defaultValue, boolean clear, int promptLength)
    {
    try
      {
      promptPanel = new MacroPromptPanel(this,nls);
      promptPanel.setHeader(title);
      promptPanel.addPrompt(prompt, defaultValue, promptLength);
      promptPanel.showHelp(helpEnabled);
      promptPanel.showCancel(true);
      singlePrompt = true;
      clearField = clear;
      showPrompt();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.promptOne(String,String,String,boolean): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  private void promptOne(String title, String prompt, String defaultValue, boolean clear, int promptLength, char ch)
    {
    try
      {
      promptPanel = new MacroPromptPanel(this,nls);
      promptPanel.setHeader(title);
      promptPanel.addPrompt(prompt, defaultValue, promptLength, ch);
      promptPanel.showHelp(helpEnabled);
      promptPanel.showCancel(true);
      singlePrompt = true;
      clearField = clear;
      showPrompt();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.promptOne(String,String,String,boolean,char): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }


  //-----------------------------------------------------------------------------
  /**
   * Used to prompt user for the prompt data when recognized in a macro by the PROMPT keyword
   *
   * @param String the prompt header title
   */
  private void promptMany(String title)
    {
    try
      {
      promptPanel = new MacroPromptPanel(this,nls);
      promptPanel.setHeader(title);

      promptPanel.showHelp(helpEnabled);
      promptPanel.showCancel(true);
      for (int i=0; i<prompts.size(); i++)
        {
        String name = prompts.getPromptName(i);
        // Display password fields appropriately.
        if (prompts.isPromptPassword(name))
          promptPanel.addPrompt(name, prompts.getPromptDefault(name), prompts.getPromptLength(name), '*');
        else
          promptPanel.addPrompt(name, prompts.getPromptDefault(name), prompts.getPromptLength(name));
        }

      singlePrompt = false;
      showPrompt();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.promptMany(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
   * Shows the prompt dialog.
   */
  private void showPrompt()
    {
    try
      {
      promptPanel.btnOK.addActionListener(this);
      promptPanel.btnCancel.addActionListener(this);
      if (helpEnabled)
        promptPanel.btnHelp.addActionListener(this);

      // Wait briefly for the parent frame to be shown
      Frame parent = AWTUtil.findParentFrame(this);
      if (parent == null)
        parent = myFrame;

      int shcount = 0;
      // Waits at most 10 × 200 ms = 2 seconds for the parent frame to appear, then shows the
      // dialog anyway.
      while (shcount < 10 && !parent.isShowing() && !parent.isVisible())
        {
        Thread.sleep(200);
        shcount++;
        }

      promptDialog = new HDialog(myFrame, nls.get("KEY_MACRO_PROMPT"), true);
      promptDialog.addWindowListener(this);
      promptDialog.add("Center", promptPanel);
      promptDialog.pack();
      AWTUtil.adjustSizeToTitle(promptDialog);

      promptDialog.setResizable(false);
      centerDlgOnScreen(promptDialog);
      promptDialog.show();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.showPrompt(): " + nls.get("KEY_MM_INTERAL_ERR"), e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * ActionListener callback when the prompt dialog OK button is pressed.
    */
  protected void getPrompts()
    {
    try
      {
      if (!singlePrompt)
        {
        for (int i=0; i<prompts.size(); i++)
          prompts.setPromptValue(prompts.getPromptName(i), promptPanel.getPromptValue(i));
        if (MacroContextManager.getMyPlayingMacro(this.macro) != null)
          MacroContextManager.getMyPlayingMacro(this.macro).setPrompts(prompts);
        else
          macro.setPrompts(prompts);
        }
      else
        {
        if (clearField)
          macro.eclPS.SendKeys("[eraseeof]");
        if (promptRow==0 && promptCol==0)
          macro.setUnrecordedText(promptPanel.getPromptValue(0), macro.eclPS.GetCursorRow(),macro.eclPS.GetCursorCol());
        else
          macro.setUnrecordedText(promptPanel.getPromptValue(0), promptRow, promptCol);
        }

      promptPanel.btnOK.removeActionListener(this);
      if (helpEnabled)
        promptPanel.btnHelp.removeActionListener(this);
      promptDialog.removeWindowListener(this);
      promptDialog.dispose();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.getPrompts(): " + nls.get("KEY_MM_INTERAL_ERR"), e, 10);
    }
  }

  //-----------------------------------------------------------------------------
  private void cancelPrompts()
    {
    try
      {
      promptCancelled = true;
      promptPanel.btnOK.removeActionListener(this);
      promptPanel.btnCancel.removeActionListener(this);
      if (helpEnabled)
        promptPanel.btnHelp.removeActionListener(this);
      promptDialog.removeWindowListener(this);
      promptDialog.removeWindowListener(this);
      promptDialog.dispose();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.cancelPrompts(): " + nls.get("KEY_MM_INTERAL_ERR"), e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
   * Toggles whether the user is prompted for extracting screen data or not after
   * a mouse selection is performed on the emulator or canvas.
   */
  private void toggleExtract()
    {
    try
      {
      if (!extractMode)
        {
        ((ImageButton)buttonBar.getComponentById(buttonId8)).setStickyState(HImageButton.STICKY_DOWN);
        extractMode = true;
        // While extract mode is on, the ELF main dialog is disabled and is re-enabled when it
        // ends.
        if (elfRecording)
          expressLogonConfig.dlgELFMain.setEnabled(false);
        }
      else
        {
         ((ImageButton)buttonBar.getComponentById(buttonId8)).setStickyState(HImageButton.STICKY_UP);
         extractMode = false;
        // Close the extract dialog when extract is toggled off.
        if (extractDialogOpen)
          {
          closeExtractPanel(false);
          extractDialogOpen = false;
          }
        if (elfRecording)
          expressLogonConfig.dlgELFMain.setEnabled(true);
        }
      enableButtons(macro.getState());
      if (elfRecording)
        {
        enableRecordButton(false);
        enableStopButton(false);
        }
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.toggleExtract(): " + nls.get("KEY_MM_INTERAL_ERR"), e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * Display the extraction dialog box.
    */
  private void showExtractPanel()
    {
    try
      {
      if (!planesInitialized)
        {
        insExtractPanel.populatePlaneList(macro.eclSess.getCodePage().IsDBCSsession());
        planesInitialized = true;
        }

      insExtractPanel.setInsets(selectionInsets);

      // The extract dialog is modeless. A new selection while it is open only updates the insets
      // and refocuses it.
      if (extractDialogOpen)
        {
        extractDialog.requestFocus();
        return;
        }

      insExtractPanel.setExtractName("");
      int[] pln = { 0 };
      insExtractPanel.setPlanes(pln);

      extractDialog = new HDialog(myFrame, nls.get("KEY_MACRO_EXTRACT_TEXT"), false);
      extractDialog.addWindowListener(this);
      insExtractPanel.btnOK.addActionListener(this);
      insExtractPanel.btnCancel.addActionListener(this);
      if (helpEnabled)
        insExtractPanel.btnHelp.addActionListener(this);

      extractDialog.add("Center", insExtractPanel);
      extractDialog.pack();
      AWTUtil.adjustSizeToTitle(extractDialog);
      extractDialog.setResizable(false);
      centerDlgOnScreen(extractDialog);
      extractDialogOpen = true;
      extractDialog.show();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.showExtractPanel(): " + nls.get("KEY_MM_INTERAL_ERR"), e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
    * ActionListener callback when extraction dialog is dismissed.
    */
  private void closeExtractPanel(boolean execute)
    {
    try
      {
      if (execute)
        {
        if (!insExtractPanel.checkData())
          {
          extractInvalid = true;
          return;
          }

        if (selectionSource instanceof Terminal)
          ((Terminal)selectionSource).unMark();
        else if (selectionSource instanceof Screen)
          ((Screen)selectionSource).unMark();

        // Get the name and final selection Insets
        selectionInsets = insExtractPanel.getExtractInsets();
        String name = insExtractPanel.getExtractName();

        String[] planes = insExtractPanel.getPlanes();
        String lplane = "";
        // Planes are joined with commas. For example, {"0","2"} becomes "0,2", and an empty array
        // gives "".
        for (int i=0; i<planes.length-1; i++)
          lplane = lplane + planes[i] + ",";
        if (planes.length >= 1)
          lplane = lplane + planes[planes.length-1];
        // Extract mode is switched off before the extract is inserted. The dialog itself is closed
        // by the code that follows.
        toggleExtract();
        macro.insertDataExtract(name, selectionInsets.top, selectionInsets.left, selectionInsets.bottom, selectionInsets.right, lplane);
        }

        insExtractPanel.btnOK.removeActionListener(this);
        insExtractPanel.btnCancel.removeActionListener(this);
        if (helpEnabled)
          insExtractPanel.btnHelp.removeActionListener(this);

        extractDialog.removeWindowListener(this);
        extractDialogOpen = false;
        extractDialog.dispose();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.closeExtractPanel(boolean): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  //-----------------------------------------------------------------------------
  /**
   * Centers a dialog box on the screen using its preferred size, or its current
   * width if that is larger.
   *
   * @param dialog         Dialog box to center on screen.
   */
  protected void centerDlgOnScreen(HDialog dialog)
    {
    try
      {
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension pref = dialog.getPreferredSize();

      if (dialog.getSize().width > pref.width)
        pref.width = dialog.getSize().width;

      // For example, a 1024x768 screen and a 400x300 dialog put the dialog at 312,234.
      Point pos = new Point(screen.width/2 - (pref.width)/2,
                            screen.height/2 - (pref.height)/2);
      dialog.setBounds(pos.x, pos.y, pref.width, pref.height);
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.centerDlgOnScreen(): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

    //-----------------------------------------------------------------------------
    /**
      * Centers a dialog box on the screen using its current size.
      *
      * @param dialog         Dialog box to center on screen.
      */
    protected void centerDlgOnScreenBySize(HDialog dialog)
      {
      try
        {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The current size is used, so a size set before this call, such as the record dialog's
        // padded width, is kept.
        Dimension pref = dialog.getSize();

        if (dialog.getSize().width > pref.width)
          pref.width = dialog.getSize().width;

        Point pos = new Point(screen.width/2 - (pref.width)/2,
                              screen.height/2 - (pref.height)/2);
        dialog.setBounds(pos.x, pos.y, pref.width, pref.height);
        }
      catch (Exception e)
        {
        macro.logExceptionEntry("MacroManager.centerDlgOnScreen(): " + nls.get("KEY_MM_INTERAL_ERR"),
            e, 10);
        }
      }

  //-----------------------------------------------------------------------------
  //  Macro IO Provider Methods
  //-----------------------------------------------------------------------------

  /**
    * Commit the macro to the macro manager bo vector.
    */
  public void commitMacro()
  {
      try
      {
          Properties props = new Properties();
          String name = macro.getMacroName();

          props.put("macroName", name);
          props.put("macroDescription", macro.getMacroDescription());
          props.put("macroAuthor", macro.getMacroAuthor());
          props.put("macroDate", macro.getMacroDate());

          // The list entry is added before "code" is put, so session list entries carry only the
          // name, description, author and date.
          addMacro(name, props);
          props.put("code", macro.getMacro());
          props.put("hasBeenConverted", String.valueOf(macro.isMacroConverted()));

          if (macroLocation == IN_SESSION)
          {
            macroNameField.setText(name);
            ioProvider.putMacro(props);
          }
          else if (macroLocation == IN_LOCAL)
          {
            // Library macros are shown with their ".mac" suffix. Server macros are not written
            // back from here.
            macroNameField.setText(name+".mac");
            localLibrary.putMacro(props);
          }
          else if (macroLocation == IN_SERVER)
            macroNameField.setText(name+".mac");
      }
      catch (Exception e)
      {
          macro.logExceptionEntry("MacroManager.commitMacro(): " + nls.get("KEY_MM_INTERAL_ERR"),
              e, 10);
      }
  }

  /*
   * Returns the description of the named macro from the session macro list.
   */
  private String getMacroDescFromList(String name)
    {
    // Returns "" when the name is not in the session list.
    String macDesc = new String("");

    try
      {
      int sz = macroInfoList.size();
      for (int i=0; i<sz; i++)
        {
        Properties props = (Properties)macroInfoList.elementAt(i);
        String macKey = (String)props.get("macroName");
        if (macKey.equals(name))
          return (String)props.get("macroDescription");
        }
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.getMacroDescFromList(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }

    return macDesc;
    }

  private void showMacroListDialog()
    {
    macroListDialog = new HDialog(myFrame, nls.get("KEY_MACRO_AVAILABLE_MACRO"), true);
    macroListPanel = new MacroListPanel(macroListDialog, myFrame, nls, MacroListPanel.SELECT_MODE, this);
    macroListPanel.initSessionMacroInfo(macroInfoList); // initialize macro information from session
    if (localSupport)
      macroListPanel.initLocalMacroInfo();            // initialize macro information from local library
    if (serverSupport)
      macroListPanel.initServerMacroInfo();           // initialize macro information from server library
    macroListPanel.setSelectedMacroLocation(macroLocation); // indicate where currently selected macro is located
    macroListPanel.populateNpreselect(macroNameField.getText());

    macroListDialog.add("Center", macroListPanel);
    macroListDialog.pack();

    AWTUtil.adjustSizeToTitle(macroListDialog);
    macroListDialog.setResizable(false);
    macroListDialog.addWindowListener(this);
    macroListPanel.btnOk.addActionListener(this);
    macroListPanel.btnCancel.addActionListener(this);

    Dimension d = ((JComponent)macroListPanel).getPreferredSize();
    macroListDialog.setSize(d.width+60, d.height+40);

    centerDlgOnScreenBySize(macroListDialog);
    macroListDialog.show();
    }

  private void deleteMacro(String name)
    {
    try
      {
      // Server macros are not deleted here.
      if (macroLocation == IN_SESSION)
          {
          // Remove current macro from the manager's macro list.
          int sz = macroInfoList.size();
          for (int i=0; i<sz; i++)
              {
              Properties props = (Properties)macroInfoList.elementAt(i);
              String macKey = (String)props.get("macroName");
              // Only the first entry with a matching name is removed.
              if (macKey.equals(name))
                  {
                  macroInfoList.removeElementAt(i);
                  break;
                  }
              }
          ioProvider.removeMacro(name);
          }
      else if (macroLocation == IN_LOCAL)
          localLibrary.removeMacro(macroNameField.getText());  // remove macro from local library
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.deleteMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  private void addMacro(String name, Properties props)
    {
    try
      {
      if (macroLocation == IN_SESSION)
      {
          int sz = macroInfoList.size();
          for (int i=0; i<sz; i++)
              {
              Properties theProps = (Properties)macroInfoList.elementAt(i);
              String macKey = (String)theProps.get("macroName");
              // An existing entry with the same name is left unchanged; use addToMacroInfo to
              // replace one.
              if (macKey.equals(name)) return;
              }
          macroInfoList.addElement(props.clone());
      }
      // Library macros are not kept in the session macro list
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.addMacro(String,Properties): " + nls.get("KEY_MM_INTERAL_ERR"), e, 10);
      }
    }

  private void loadCurrentMacro(String name)
  {
    Hashtable props = null;

    // Get the appropriate MacroIOProvider based on the selected macroLocation
    if (macroLocation == IN_SESSION)
    {
        macro.setMacroIOProvider(ioProvider);
        props = ioProvider.getMacro(name);
    }
    else if (macroLocation == IN_LOCAL)
    {
        macro.setMacroIOProvider(localLibrary);
        props = localLibrary.getMacro(name);
    }
    else if (macroLocation == IN_SERVER)
    {
        macro.setMacroIOProvider(serverLibrary);
        props = serverLibrary.getMacro(name);
    }
    else
        return;

    // A macro that the provider does not know clears the current macro.
    if (props == null)
    {
      macro.clear();
      return;
    }
    macro.clear();
    try
      {
      String macName = (String)props.get("macroName");
      macro.setMacroName((String)props.get("macroName"));
      macro.setMacroDescription((String)props.get("macroDescription"));
      macro.setMacro((String)props.get("code"));
      macro.setMacroConverted(Boolean.valueOf((String)props.get("hasBeenConverted")));
      macro.setState(1);
     }
    catch (NullPointerException e)
      {
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.getCurrentMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  /**
    * Writes the macro to a file in the current directory.
    *
    * @param props            properties defining the macro
    */
  public void putMacro(Properties props)
    {
    // return immediately if unable to get read/write access to the file system
    if (fileAccessAllowed == false)
      return;

    if (BaseEnvironment.getUseSecurityManager().equals("IE"))
      putMacroIE(props);
    else
      putMacroNS(props);
    }
  /**
    * Writes the macro file with IE file permission.
    *
    * @param props            properties defining the macro
    */
  private void putMacroIE(Properties props)
    {
    try
      {
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      writeMacroFile(props);
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.putMacro(Properties): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }
  /**
    * Writes the macro file, asking for Netscape file privilege if needed.
    *
    * @param props            properties defining the macro
    */
  private void putMacroNS(Properties props)
    {
    try
      {
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
        {
        Class methodArgs[] = new Class[1];
        methodArgs[0] = String.class;
        Class c = Class.forName("netscape.security.PrivilegeManager");
        Method m = c.getMethod("enablePrivilege", methodArgs);
        Object innerArgs[] = new Object[1];
        innerArgs[0] = "UniversalFileAccess";
        m.invoke(c, innerArgs);
        }
      writeMacroFile(props);
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.putMacro(Properties): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  private void writeMacroFile(Properties props)
    {
    try
      {
      String code = (String)props.get("code");
      String name = (String)props.get("macroName");

      // Create a file with the same name as the macro.
      name = name + ".mac";

      FileWriter fw = new FileWriter(name);
      BufferedWriter out = new BufferedWriter(fw);
      out.write(code, 0, code.length());
      out.close();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.putMacro(Properties): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  /**
    * getMacro implementation.
    *
    * @param name          the name of the macro.
    * @return props        Properties defining the macro.
    */
  public Properties getMacro(String name)
    {
    Properties props = null;

    try
      {
      // return immediately if unable to get read/write access to the file system
      if (fileAccessAllowed == false)
        return null;

      props = new Properties();
      String description = getMacroDescFromList(name);
      String code = new String("");

      if (BaseEnvironment.getUseSecurityManager().equals("IE"))
        props = getMacroIE(name, props, description, code);
      else
        props = getMacroNS(name, props, description, code);
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.getMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }

      return props;
    }

  /**
    * getMacro implementation
    *
    * @param name          the name of the macro.
    * @return props        Properties defining the macro.
    */
  private Properties getMacroIE(String name, Properties props, String description, String code)
    {
    try
      {
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      props = readMacroFile(name, props, description, code);


      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.getMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }

    return props;
    }
  /**
    * getMacro implementation
    *
    * @param name          the name of the macro.
    * @return props        Properties defining the macro.
    */
  private Properties getMacroNS(String name, Properties props, String description, String code)
    {
    try
      {
      // enable different privileges by class name.
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
        {
        Class methodArgs[] = new Class[1];
        methodArgs[0] = String.class;
        Class c = Class.forName("netscape.security.PrivilegeManager");
        Method m = c.getMethod("enablePrivilege", methodArgs);
        Object innerArgs[] = new Object[1];
        innerArgs[0] = "UniversalFileAccess";
        // fire the enable method
        m.invoke(c, innerArgs);
        }
      props = readMacroFile(name, props, description, code);
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.getMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }

    return props;

    }

  private Properties readMacroFile(String macroName, Properties props, String description, String code)
    {
    try
      {
      try
        {
        File macFile = new File(macroName + ".mac");
        // The buffer size comes from the file length and the file is read until its end. The text
        // is appended to the code passed in, and a failed read still returns the name and
        // description.
        int Fsize = (int)macFile.length();
        char cbuf[] = new char[Fsize];
        InputStreamReader is = new FileReader(macFile);
        StringBuffer sb = new StringBuffer();
        int n;
        while ((n = is.read(cbuf, 0, Fsize)) > 0)
          sb.append(cbuf, 0, n);
        is.close();
        code = code + sb.toString();
        }
      catch (Exception e)
        {
        macro.logExceptionEntry("MacroManager.getMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
            e, 10);
        }
      props.put("macroName", macroName);
      props.put("macroDescription", description);
      props.put("code", code);
   }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.getMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }

    return props;

  }
  /**
    * removeMacro implementation.
    *
    * @param name          the name of the macro.
    */
  public void removeMacro(String name)
    {
    // return immediately if unable to get read/write access to the file system
    if (fileAccessAllowed == false)
      return;

    if (BaseEnvironment.getUseSecurityManager().equals("IE"))
      removeMacroIE(name);
    else
      removeMacroNS(name);
    }
  /**
    * removeMacro implementation.
    *
    * @param name          the name of the macro.
    */
  private void removeMacroIE(String name)
    {
    try
      {
      File deleteFile = new File(name + ".mac");

      PolicyEngine.assertPermission(PermissionID.FILEIO);
      deleteFile.delete();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.removeMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }
  /**
    * removeMacro implementation.
    *
    * @param name          the name of the macro.
    */
  private void removeMacroNS(String name)
    {
    // return immediately if unable to get read/write access to the file system
    if (fileAccessAllowed == false)
      return;

    try
      {
      File deleteFile = new File(name + ".mac");

      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
        {
        Class methodArgs[] = new Class[1];
        methodArgs[0] = String.class;
        Class c = Class.forName("netscape.security.PrivilegeManager");
        Method m = c.getMethod("enablePrivilege", methodArgs);
        Object innerArgs[] = new Object[1];
        innerArgs[0] = "UniversalFileAccess";
        // fire the enable method
        m.invoke(c, innerArgs);
        }
      deleteFile.delete();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.removeMacro(String): " + nls.get("KEY_MM_INTERAL_ERR"),
          e, 10);
      }
    }

  /**
    * listMacros
    *
    * @return              the list of macro names.
    */
  public Vector listMacros()
    {
    // return immediately if unable to get read/write access to the file system
    if (fileAccessAllowed == false)
      return null;

    if (BaseEnvironment.getUseSecurityManager().equals("IE"))
      return listMacrosIE();
    else
      return listMacroFiles();
    }

  /**
    * listMacros implementation.
    *
    * @return              the list of macro names.
    */
  private Vector listMacrosIE()
    {
    Vector macroNames = null;
    try
      {
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      macroNames = listMacroFiles();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("MacroManager.listMacros(): " + nls.get("KEY_MM_INTERAL_ERR"), e, 10);
      }

    return macroNames;
    }

  private Vector listMacroFiles()
    {
    Vector macroNames = null;
    try
      {

      File directory = new File("." + File.separator);
      String fname[] = directory.list();
      String name;
      String macroName;

      for (int i=0; i<fname.length; i++)
        {
        name = fname[i];
        int lname = name.length();
        // Only names longer than ".mac" qualify. For example, "a.mac" lists as "a" and a file
        // named just ".mac" is skipped. The result is null when no file matches.
        if ((lname > 4) && name.substring(lname - 4, lname).equals(".mac"))
          {
          if (macroNames == null)
            macroNames = new Vector(0);

          Properties props = new Properties();
          macroName = name.substring(0, lname - 4);
          props.put("macroName", macroName);
          props.put("macroDescription", "");
          macroNames.addElement(props);
          }
        }
       }
    catch (Exception e)
       {
       macro.logExceptionEntry("MacroManager.listMacros(): " + nls.get("KEY_MM_INTERAL_ERR"), e, 10);
       }
    return macroNames;
    }

  //-----------------------------------------------------------------------------
  //  HODPanelBean required methods (defaults and trace)
  //-----------------------------------------------------------------------------
  /**
    * Retrieves the name of the object used by the trace utility.
    *
    * @return String        The name of this object.
    */
  public String getTraceName()
    {
    return "MacroManager";
    }

  /**
    * initDefaults.
    *
    * @return      default properties
    */
  protected Properties initDefaults() {
    return defaults();
  }

  /**
   * defaults displays the default properties for the object.
   *
   * @return              default properties
   */
  public static Properties defaults()
    {
    Properties props = new Properties();
    props.put(RECORD_ENABLED, "true");
    props.put(ADVRECORD_ENABLED, "true");
    props.put(BUTTON_TEXT_VISIBLE, "true");
    props.put(RECORD_UI,"false");
    return props;
    }
  //-----------------------------------------------------------------------------
  //  Frequently Called
  //-----------------------------------------------------------------------------
  /**
    * executeAction.
    *
    * @param event          the action event which occurred.
    */
  public void executeAction(MacroDebugActionEvent event)
    {
    try
      {
      MacroDebugActionEvent e;
      Vector l;
      synchronized (this)
        {
        l = (Vector)debugListeners.clone();
        }
      e = event;
      e.setSource(this);
      for (int i=l.size()-1; i>=0; i--)
        ((MacroDebugListener)l.elementAt(i)).executeAction(e);
      }
    catch (Exception ex)
      {
      macro.logExceptionEntry("MacroManager.executeAction(MacroDebugActionEvent): " + nls.get("KEY_MM_INTERAL_ERR"),
          ex, 10);
      }
    }

  /**
    * screensCompared.
    *
    * @param event          the comparison event which occurred.
    */
  public void screensCompared(MacroRecoDebugEvent event)
    {
    try
      {
      MacroRecoDebugEvent e;
      Vector l;
      synchronized (this)
        {
        l = (Vector)debugListeners.clone();
        }
      e = event;
      e.setSource(this);
      for (int i=l.size()-1; i>=0; i--)
        ((MacroDebugListener)l.elementAt(i)).screensCompared(e);
      }
    catch (Exception ex)
      {
      macro.logExceptionEntry("MacroManager.screensCompared(MacroRecoDebugEvent): " + nls.get("KEY_MM_INTERAL_ERR"),
          ex, 10);
      }
    }

  /**
    * macroDebugStop.
    *
    * @param event          the stop event which occurred.
    */
  public void macroDebugStop(MacroDebugStopEvent event)
    {
    if (super.traceLevel > 2)
      {
      traceMessage("Macro action execution stopping");
      }
    try
      {
      MacroDebugStopEvent e;
      Vector l;
      synchronized (this)
        {
        l = (Vector)debugListeners.clone();
        }
      e = event;
      e.setSource(this);
      for (int i=l.size()-1; i>=0; i--)
        ((MacroDebugListener)l.elementAt(i)).macroDebugStop(e);
      }
     catch (Exception ex)
      {
      macro.logExceptionEntry("MacroManager.executeAction(MacroDebugActionEvent): " + nls.get("KEY_MM_INTERAL_ERR"),
          ex, 10);
      }
    }

  /**
    * macroDebugStart.
    *
    * @param event          the start event which occurred.
    */
  public void macroDebugStart(MacroDebugStartEvent event)
    {
    if (super.traceLevel > 2)
      {
      traceMessage("Macro action execution starting");
      }
    try
      {
      MacroDebugStartEvent e;
      Vector l;
      synchronized (this)
        {
        l = (Vector)debugListeners.clone();
        }
      e = event;
      e.setSource(this);
      for (int i = l.size() - 1; i >= 0; i--)
        ((MacroDebugListener)l.elementAt(i)).macroDebugStart(e);
      }
    catch (Exception ex)
      {
      macro.logExceptionEntry("MacroManager.executeAction(MacroDebugActionEvent): " + nls.get("KEY_MM_INTERAL_ERR"),
         ex, 10);
      }
    }

 /**
    * MacroParseListener implementation
    */
  public void parsePassed()
    {
    fireParseSuccess();
    }

   /**
    * MacroParseListener implementation
    *
    * @param event          the parse event which occurred.
    */
  public void parseFailed(MacroParseEvent event)
    {
    if (parseErrorFlag) {
    }
    fireParseError(event);
    }

    /**
     * This method will add the mouse listeners to the button.
     */
    public void addMouseListener(MouseListener listener)
    {
      buttonBar.addMouseListener( listener );
    }

    /**
     * This method will remove the mouse listeners from the button bar.
     */
    public void removeMouseListener(MouseListener listener)
    {
      buttonBar.removeMouseListener( listener );
    }

  /**
    * fireParseSuccess event.
    */
  private void fireParseSuccess()
    {
    try
      {
      Vector l;
      synchronized (this)
        {
        l = (Vector)parseListeners.clone();
        }

      for (int i=l.size()-1; i>=0; i--)
        ((MacroParseListener)l.elementAt(i)).parsePassed();
      }
    catch (Exception e)
      {
      macro.logExceptionEntry("Macro.fireParseSuccess(): " + nls.get("KEY_M_INTERAL_ERR"),
          e, 10);
      }
    }

  /**
    * fireParseError.
    *
    * @param error          MacroParseEvent with help information.
    */
  private void fireParseError(MacroParseEvent e)
    {
    try
      {
      MacroParseEvent p;
      Vector l;
      synchronized (this)
        {
        l = (Vector)parseListeners.clone();
        }

      p = e;
      p.setSource(this);
      for (int i=l.size()-1; i>=0; i--)
        ((MacroParseListener)l.elementAt(i)).parseFailed(p);
      }
    catch (Exception ex)
      {
      macro.logExceptionEntry("Macro.fireParseError(MacroParseEvent): internal Macro error",
          ex, 10);
     }
    }

    /**
     * GUIListener implementation.
     *
     * @param GUIEvent event that triggered call
     * @see GUIListener
     * @see GUIEvent
     */
    public void GUIEvent (GUIEvent G) {

        // Paste actions are only taken in state 3, which enables the recording-time buttons in the
        // table.
        if (macro==null || macro.getState() != Macro.STATE_RECORDING) {
            return;
        }

        if (G.getType().equals(GUIEvent.PASTE)) {
            macro.paste();
        } else if (G.getType().equals(GUIEvent.PASTENEXT)) {
            macro.pasteNext();
        }
    }

  private void initLibraries()
  {
    // The libraries are set up once; later calls keep the first result.
    if (libsInitialized) {
      return;
    }
    libsInitialized = true;

    // Macro libraries are only set up in the HOD environment.
    if (Environment.isHOD() == false)
    {
      // Macro libraries are only supported in HOD
      localSupport = false;
      serverSupport = false;
      return;
    }

    if (PkgCapability.hasSupport(154))
    {
      // The local library lives in the environment's config object directory
      localSupport = true;
      localPath = env.getConfigObjectDir();
      localLibrary = new MacroLibraryIOProvider(env, IN_LOCAL, localPath, true);
    }

    if (config == null)
    {
      // Do not initialize server support without a valid configuration
      //
      serverSupport = false;
    }
    else
    {
      // The server may or may not have the libraries defined
      //
      Properties provider = config.get(MACROLIBRARY);
      if (provider != null)
      {
        // Server support needs the AdminMacroLibrary property to parse as true.
        Boolean a = new Boolean(provider.getProperty(MACROLIBRARY_ENABLED));
        if ((a != null) && (a.booleanValue() != false))
        {
          serverSupport = true;

          // There are different ways to access the server path
          //
          String libType = provider.getProperty(MACROLIBRARY_TYPE);
          // A "lan" library uses a path and a "web" library uses a list URL.
          if (libType.equalsIgnoreCase("lan"))
          {
            serverPath = provider.getProperty(MACROLIBRARY_LAN_PATH);
            serverLibrary = new MacroLibraryIOProvider(env, IN_SERVER, serverPath, true);
          }
          else if (libType.equalsIgnoreCase("web"))
          {
            serverPath = provider.getProperty(MACROLIBRARY_LIST_URL);
            serverLibrary = new MacroLibraryIOProvider(env, IN_SERVER, serverPath, false);
          }
          // Use the library's own path rather than the configured list URL
          //
          serverPath = serverLibrary.getLibraryPath();
          serverSupport = (serverPath != null);
        }
        else
          serverSupport = false;
      }
      else
        serverSupport = false;
    }
  }

  public String getCurrentMacroName()
  {
      return macroNameField.getText();
  }

  public int getMacroLocation()
  {
      return macroLocation;
  }

  public void setMacroLocation(int location)
  {
      if ((location == IN_SESSION) || (location == IN_LOCAL) || (location == IN_SERVER))
          macroLocation = location;
  }

  public boolean getMacroLocalSupport()
  {
      return localSupport;
  }

  public boolean getMacroServerSupport()
  {
      return serverSupport;
  }

  public String getMacroLocalPath()
  {
      return localPath;
  }

  public String getMacroServerPath()
  {
      return serverPath;
  }

  public void setSelectedMacroText(String newName)
  {
      this.macroNameField.setText(newName);
  }

  public void addToMacroInfo(Properties macInfo)
  {
      if (macInfo != null)
      {
          String macName = (String)macInfo.get("macroName");
          if ((macName == null) || (macName.equals("")))
              return;

          // Replaces an entry with the same name so the list panel shows the updated info.
          for (int i=0; i<macroInfoList.size(); i++)
          {
              String tempName = (String)((Properties)macroInfoList.elementAt(i)).get("macroName");
              if (macName.equals(tempName))
              {
                  macroInfoList.removeElementAt(i);
                  break;
              }
          }

          // Add the updated macro info otherwise the previous macro info will appear in the Macro List panel
          macroInfoList.addElement(macInfo.clone());
      }
  }

  public void removeFromMacroInfo(String macroName)
  {
      if ((macroName == null) || (macroName.equals("")))
          return;

      for (int i=0; i<macroInfoList.size(); i++)
      {
          String tempName = (String) ((Properties)macroInfoList.elementAt(i)).get("macroName");
          if (macroName.equals(tempName))
          {
            macroInfoList.removeElementAt(i);
              break;
          }
      }
  }

  public boolean isHelpEnabled()
  {
    return helpEnabled;
  }

  public Vector getHelpListeners()
  {
     return (Vector)helpListeners.clone();
  }

  public String getUserID()
  {
    try
    {
        if (BaseEnvironment.getUseSecurityManager().equals("IE"))
            return getUserIdIE();
        else
            return getUserIdNS();
    }
    catch (Exception e)
    {
        return new String("");
    }
  }

  private String getUserIdIE()
  {
    try
    {
       PolicyEngine.assertPermission(PermissionID.PROPERTY);
       return readUserName();
    }
    catch (Exception e)
    {
        return new String("");
    }
  }

  private String getUserIdNS()
  {
    try
    {
        if (BaseEnvironment.getUseSecurityManager().equals("NS"))
        {
           // enable different privileges by class name.
           Class methodArgs[] = new Class[1];
           methodArgs[0] = String.class;
           Class c = Class.forName("netscape.security.PrivilegeManager");
           Method m = c.getMethod("enablePrivilege", methodArgs);
           Object innerArgs[] = new Object[1];
           innerArgs[0] = "UniversalPropertyRead";
           // fire the enable method
           m.invoke(c, innerArgs);
        }

        return readUserName();
    }

    catch (Exception e)
    {
        return new String("");
    }
  }

  private String readUserName()
  {
    String username = "";

    try
    {
        username = System.getProperty("user.name");

        // Falls back to the last path element of user.home. For example, "/home/u1" gives "u1".
        // Any failure yields "".
        if ((username == null) || (username.equals("")))
        {
            // Fall back to the last directory of user.home
            String userhome = System.getProperty("user.home");

            int index = userhome.lastIndexOf(File.separator);
            username = userhome.substring(index+1);
        }
    }
    catch (Exception e)
    {
    }

    return username;
  }

  /**
   * This method gets the list of macro names based on the current macroLocation. It then selects the
   * alphabetically first macro if the list is not empty; otherwise the macro and the selected name are cleared.
   */
  private void resetMacroSelection()
  {
      Vector macList = new Vector();

      // Get the appropriate MacroIOProvider based on the selected macroLocation
      if ((macroLocation == IN_SESSION) && (macroInfoList != null))
      {
          for (int i=0; i < macroInfoList.size(); i++)
          {
              String macName = (String) ((Properties)macroInfoList.elementAt(i)).get("macroName");
              macList.addElement(macName);
          }
      }
      else if ((macroLocation == IN_LOCAL) && (localLibrary != null))
          macList = localLibrary.listMacroNames();
      else if ((macroLocation == IN_SERVER) && (serverLibrary != null))
          macList = serverLibrary.listMacroNames();

      HChoice c = new HChoice();

      // Selects the alphabetically first remaining macro; an empty list clears the macro and the
      // name field.
      if (macList != null && macList.size() > 0)
      {
          for (int i=0; i<macList.size(); i++)
          {
              String macroName = (String) macList.elementAt(i);
              c.addItemAlpha(macroName);
          }

          // Set the index to be the top most alphabetically ordered element
          loadCurrentMacro(c.getItem(0));
          setSelectedMacroText(c.getItem(0));
      }
      else
      {
          macro.clear();
          setSelectedMacroText("");
      }
  }

  public String generateMacroEditorTitle(String macroName, int location)
  {
      if (macroName == null)
          macroName = new String("");

      String macLocation = nls.get("KEY_UNKNOWN");

      if (location == IN_SESSION)
          macLocation = nls.get("KEY_CURRENT_SESSION");
      else if (location == IN_LOCAL)
          macLocation = nls.get("KEY_MACRO_LOCAL");
      else if (location == IN_SERVER)
          macLocation = nls.get("KEY_MACRO_SERVER");

      return (new String(nls.get("KEY_MACGUI_TITLE")+":  "
              + nls.get("KEY_MACRO") + "=" + macroName
              + ", " + nls.get("KEY_SSL_LOCATION") + "=" + macLocation));
  }

}
