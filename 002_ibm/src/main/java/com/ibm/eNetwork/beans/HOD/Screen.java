/*
 * Hosts a terminal display panel. It builds a text part, an operator-information strip, a DBCS
 * input line and scroll bars, choosing them by session type and code page, and binds them to one
 * ECLPS presentation space. PS, OIA and graphics events enter through setPS and PSEvent and go on
 * to the text and OIA parts. Keyboard input runs through ScreenSelfListener and processKeyEvent
 * into a DefaultKeyboardRemap, whose SendKeyEvents come back to sendKeys and are handed to
 * registered listeners. GUI command strings drive marking, clipboard copy, cut and paste, toggles
 * and printing. Display settings live in bean properties seeded from DEFAULTS, and resetScreen
 * writes them back whenever the parts are rebuilt.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLConstants;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSGraphicsServices;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.SessionAccessor;
import com.ibm.eNetwork.ECL.event.ECLPSGraphicsEvent;
import com.ibm.eNetwork.ECL.event.ECLPSGraphicsListener;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.HODJVMProperties;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HScrollbar;
import com.ibm.eNetwork.beans.HOD.event.BlinkRemapEvent;
import com.ibm.eNetwork.beans.HOD.event.BlinkRemapListener;
import com.ibm.eNetwork.beans.HOD.event.ColorRemapEvent;
import com.ibm.eNetwork.beans.HOD.event.ColorRemapListener;
import com.ibm.eNetwork.beans.HOD.event.GUIEvent;
import com.ibm.eNetwork.beans.HOD.event.GUIListener;
import com.ibm.eNetwork.beans.HOD.event.OIAEvent;
import com.ibm.eNetwork.beans.HOD.event.OIAListener;
import com.ibm.eNetwork.beans.HOD.event.PSEvent;
import com.ibm.eNetwork.beans.HOD.event.PSListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMotionListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseListener;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;
import com.ibm.eNetwork.beans.HOD.keyremap.DefaultKeyboardRemap;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;

/**
 * Acts as its own listener for send-key, colour and blink remap, PS, OIA, graphics and GUI events,
 * so the connection side can deliver all of them to one object. Most handlers dereference
 * screenText and screenOIA directly, so those parts are expected to exist, built by init or setPS,
 * before events arrive.
 */
public class Screen extends HODPanelBean
   implements ECLConstants, HODConstants, SendKeyListener,
              ColorRemapListener, BlinkRemapListener,
              PSListener, OIAListener, ECLPSGraphicsListener, GUIListener
{
  /**
   * Direction codes that drawBox and moveBox pass to screenText.markBox and moveBox; GUIEvent maps
   * the [markup] through [moveright] commands onto these four values.
   */
  public static final int BOX_UP                          = 0;
  public static final int BOX_DOWN                        = 1;
  public static final int BOX_LEFT                        = 2;
  public static final int BOX_RIGHT                       = 3;

  /**
   * Bean property keys, read and written through getProperty, setProperty and the typed helpers of
   * the base bean; DEFAULTS supplies starting values for many of them.
   */
  public static final String FONT_NAME                    = "fontName";
  public static final String FONT_STYLE                   = "fontStyle";
  public static final String FIXED_FONT_SIZE              = "fixedFontSize";
  public static final String FONT_SIZE                    = "fontSize";
  public static final String OIA_VISIBLE                  = "OIAVisible";
  public static final String DBCSINPUT_VISIBLE            = "DBCSInputVisible";
  public static final String SCREEN_3D                    = "3D";

  /**
   * Input-area style keys listed in ScreenProperties; in this class the styles themselves are
   * applied through set3270InputAreaIndication and the ScreenText style setters.
   */
  public static final String UNDER_LINE                   = "StyleUnderline";
  public static final String UNPROTECTED_DISPLAY          = "unProtectedDisplay";
  public static final String UNPROTECTED_NonDISPLAY       = "unProtectedNonDisplay";
  public static final String UNDER_DOT                    = "styleUnderdot";
  public static final String STYLE3D_RAISED               = "style3DRaised";
  public static final String STYLE3D_LOWERED              = "style3DLowered";
  public static final String BACKGROUND_3D                = "Background3DColour";

  public static final String AUTO_FONT_SIZE               = "autoFontSize";
  public static final String FONT_SIZE_BOUNDED            = "fontSizeBounded";
  public static final String AUTO_PACK                    = "autoPack";
  public static final String CENTERED                     = "centered";
  public static final String RULE                         = "rule";
  public static final String BLOCK_CURSOR                 = "blockCursor";
  public static final String LIGHT_PEN_MODE               = "lightPenMode";
  public static final String CODE_PAGE                    = "codePage";
  public static final String SESSION_TYPE                 = "sessionType";
  public static final String MOUSE_ENABLED                = "mouseEnabled";
  public static final String CURSOR_VISIBLE               = "cursorVisible";
  public static final String ACCESSIBILITY_ENABLED        = "accessibilityEnabled";
  public static final String MARKED_AREA_PRINTING_ENABLED = "markedAreaPrintingEnabled";
  public static final String HIDDEN_FIELD_DISPLAY         = "hiddenFieldDisplay";
  public static final String CURSOR_MOVEMENT_STATE        = "CursorMovementState";
  public static final String RASTER_FONT_FILE_NAME        = "rasterFontFileName";
  /**
   * Values for SHOW_URLS_MODE; URLS_UNDERLINE_OPTION is the default in DEFAULTS, and the chosen
   * value is handed unchanged to screenText.setShowURLsMode.
   */
  public static final String SHOW_URLS_MODE               = "showURLsMode";
  public static final String URLS_UNDERLINE_OPTION        = "underlineURLs";
  public static final String URLS_3DBOX_OPTION            = "buttonURLs";
  public static final String URLS_DISABLE_OPTION          = "disableURLs";
  public static final String OLD_SHOW_URLS_MODE           = "oldShowURLsMode";
  public static final String DONT_SHOW_UNPROTECTED_URLS   = "dontShowUnprotectedURLs";
  public static final String IME_AUTOSTART                = "IMEAutoStart";
  public static final String INPUT_AREA_INDIC_3270        = "3270InputAreaIndication";

  public static final String PRT_SCRN_JAVA2               = "PrtScrnJava2";

  /**
   * Print-screen header and footer keys; in this class they are kept only as bean properties
   * through the get/set pairs further down.
   */
  public static final String PRT_SCRN_HEADER_PLACE        = "PrtScrnHeaderPlace";
  public static final String PRT_SCRN_HEADER_TEXT         = "PrtScrnHeaderText";
  public static final String PRT_SCRN_FOOTER_PLACE        = "PrtScrnFooterPlace";
  public static final String PRT_SCRN_FOOTER_TEXT         = "PrtScrnFooterText";
  public static final String PRT_SCRN_NOT_SHOW_DIALOG     = "PrtScrnNotShowDialog";

  public static final String PRT_SCRN_PLACE_LEFT          = "PrtScrnPlaceLeft";
  public static final String PRT_SCRN_PLACE_CENTER        = "PrtScrnPlaceCenter";
  public static final String PRT_SCRN_PLACE_RIGHT         = "PrtScrnPlaceRight";
  public static final String PRT_SCRN_PAGE_ORIENTATION    = "PrtScrnPageOrientation";

  public static final String PRT_SCRN_PAGE_HEIGHT         = "PrtScrnPageHeight";
  public static final String PRT_SCRN_PAGE_WIDTH          = "PrtScrnPageWidth";
  public static final String PRT_SCRN_PAGE_IMAGABLEX      = "PrtScrnPageImagableX";
  public static final String PRT_SCRN_PAGE_IMAGABLEY      = "PrtScrnPageImagableY";
  public static final String PRT_SCRN_PAGE_IMAGABLE_HEIGHT= "PrtScrnPageImagableHeight";
  public static final String PRT_SCRN_PAGE_IMAGABLE_WIDTH = "PrtScrnPageImagableWidth";

  private String          className = this.getClass().getName();

  /**
   * Kind returned by getScreenKind: "THAI", "BIDI", "DBCS", "Hindi" or the empty string for the
   * plain display. setPS compares it with the new connection's kind to decide whether the parts
   * must be rebuilt, and printScreen tells the text part whether it is "DBCS".
   */
  private String          screenKind;
  /**
   * Main text component, recreated by resetScreen for each screen kind. Almost every display
   * setter and event handler forwards to it, and its ps field is what the clipboard routines read
   * from and write to.
   */
  protected ScreenText    screenText;
  /**
   * Vertical history bar, visible only while the PS has history enabled; moving it changes the PS
   * history view position through ScreenSelfListener.
   */
  protected HODScrollBar  scrollBar;
  protected Environment   env = Environment.createEnvironment();
  private ScreenOIA       screenOIA;
  private DBCSInput       dbcsInput;
  /**
   * Set by toggleDbcsInput when the DBCS input line is being shown, so that the next requestFocus
   * sends focus into that line once and then clears the flag.
   */
  private boolean         focusDbcsInput;
  /**
   * Turns key events from processKeyEvent into SendKeyEvents, which come back to this object's
   * sendKeys; rebuilt whenever the session type or code page changes.
   */
  private DefaultKeyboardRemap keyboardRemap;

  /**
   * Listener lists guarded by this object's lock. The fire methods clone a list under the lock and
   * call listeners outside it, so a listener may add or remove itself while an event is being
   * delivered.
   */
  protected Vector        sendKeyListeners;
  protected Vector        screenListeners;
  protected Vector        screenMouseListeners;
  protected Vector        screenMotionListeners;

  /**
   * Presentation space currently shown, replaced by setPS; it stays null until the first PS
   * arrives, which hasHistory and screenCheck allow for.
   */
  ECLPS ps;
  /**
   * System clipboard, fetched once by acquireClipboard and reused afterwards; null means it has
   * not been obtained yet.
   */
  Clipboard clipboard;
  StringSelection selection;
  /**
   * Graphics services of the current PS; setPS moves this object's graphics listener from the old
   * services to the new ones.
   */
  ECLPSGraphicsServices graphicsServices;

  /**
   * Set from the connection's code page in setPS; japanese makes clipboard text read in for
   * pasting swap backslashes for yen signs.
   */
  private boolean japanese;
  private boolean korean;

  /**
   * Set first in dispose, so that PSEvent stops after any PS switch instead of updating parts that
   * have been torn down.
   */
  private boolean disposed = false;

  /**
   * Single helper that receives focus, key, clipboard-ownership and scroll-bar events from the
   * parts and routes them back into this Screen.
   */
  private ScreenSelfListener selfListener;
  private ColorRemapModel colorRemapModel;
  private BlinkRemapModel blinkRemapModel;
  /**
   * Session type the current colorRemapModel was made for; createColorRemapModel compares against
   * it so an unchanged type keeps the same model.
   */
  private String colorRemapType;

  /**
   * Characters of the clipboard text already pasted, or -1 when nothing is left for a paste-next.
   * pasteData sets it to 0 for a fresh paste and advances it by what each paste consumed.
   */
  private int pasteOffset = -1;

  /**
   * Current mouse manager, registered as both a screen listener and a screen mouse listener;
   * resetScreen unregisters the old one before adding its replacement, so rebuilds do not stack
   * managers.
   */
  private MouseMgr mouseMgr;

  /**
   * Set by the [clearrect] command; the next focus gain on the text part then skips turning the
   * cursor on, and the flag is cleared again.
   */
  protected boolean justClearedScreen = false;

  /**
   * Set to true just before a BIDI OIA is initialised with screenOIA.init; this class never sets
   * it back to false.
   */
  public boolean secondaryCall = false;

  // Values for boxUnselectedFor
  public static final int BOX_UNSELECTED_FOR_NOTHING      = -1;
  /**
   * The copy and cut methods hold one of these in boxUnselectedFor while they run, and
   * fireScreenEvent stamps it on BOX_UNSELECTED events so listeners can tell why the box went
   * away; it returns to -1 afterwards.
   */
  public static final int BOX_UNSELECTED_FOR_COPY         = 0;
  public static final int BOX_UNSELECTED_FOR_COPYAPPEND   = 1;
  public static final int BOX_UNSELECTED_FOR_CUT          = 2;

  // Value indicating what UnselectedBoxEvent was fired for
  private int boxUnselectedFor = -1;

  /**
   * Tracks whether 3270 graphics colours were applied by a remap; remapColor resets them once,
   * when the default mapping arrives while this is true.
   */
  private boolean graphicsColorsSet = true;

  /**
   * Panning bars. Moving either one sets scrolling and re-runs the layout, and sendKeys moves them
   * to keep the cursor in view when both are visible.
   */
  private HScrollbar hScrollBar;
  private HScrollbar vScrollBar;

  /**
   * Set when a panning bar moves, just before doLayout runs.
   */
  protected boolean scrolling = false;

  /**
   * Sixteen foreground colours shared by every Screen. getFgColorArray returns this same array, so
   * changing an entry changes it for all instances. Entries 9 to 14 are all yellow and entry 15 is
   * white.
   */
  private static Color[] fgColors =
  {
    Color.black, new Color(120, 144, 240), Color.green, Color.cyan,
    Color.red, Color.magenta, Color.yellow, Color.white, Color.gray,
    Color.yellow, Color.yellow, Color.yellow, Color.yellow, Color.yellow,
    Color.yellow, Color.white
  };

  /**
   * Eight background colours matching the first eight foreground entries; shared by reference in
   * the same way as fgColors.
   */
  private static Color[]  bgColors =
  {
    Color.black, new Color(120, 144, 240), Color.green, Color.cyan,
    Color.red, Color.magenta, Color.yellow, Color.white
  };


  /**
   * Key and value pairs that defaults() turns into Properties. The code page default is computed
   * from the locale once, when the class loads, and the font style default is 0, the value of
   * Font.PLAIN.
   */
  public static final String[][] DEFAULTS =
  {
    { HIDDEN_FIELD_DISPLAY,         "false" },
    { FONT_SIZE,                    "10" },
    { FONT_NAME,                    "Monospaced" },
    { FONT_STYLE,                   Integer.toString(0) },
    { OIA_VISIBLE,                  "true" },
    { DBCSINPUT_VISIBLE,            "false" },
    { AUTO_FONT_SIZE,               "true" },
    { FONT_SIZE_BOUNDED,            "true" },
    { AUTO_PACK,                    "false" },
    { SCREEN_3D,                    "true" },
    { CENTERED,                     "true" },
    { RULE,                         "false" },
    { BLOCK_CURSOR,                 "false" },
    { LIGHT_PEN_MODE,               "false" },
    { CODE_PAGE,                    CodePage.getLocaleBasedCodePage("1")},
    { SESSION_TYPE,                 "1" },
    { MOUSE_ENABLED,                "true" },
    { CURSOR_VISIBLE,               "true" },
    { ACCESSIBILITY_ENABLED,        "false" },
    { MARKED_AREA_PRINTING_ENABLED, "true" },
    { CURSOR_MOVEMENT_STATE,        ECLSession.SESSION_CURSOR_MOVEMENT_STATE_DEFAULT },
    { SHOW_URLS_MODE,               URLS_UNDERLINE_OPTION },
    { DONT_SHOW_UNPROTECTED_URLS,   "true" },
    { PRT_SCRN_NOT_SHOW_DIALOG,     "false" },
    { FIXED_FONT_SIZE,              "false" }
  };

  /**
   * Names of the properties grouped under this screen; "Font" is the only entry written as a
   * literal rather than a key constant.
   */
  public static final String[] ScreenProperties =
  {
    SESSION_TYPE,
    CODE_PAGE,
    "Font",
    FONT_NAME,
    FONT_SIZE,
    FONT_STYLE,
    OIA_VISIBLE,
    DBCSINPUT_VISIBLE,
    SCREEN_3D,
    AUTO_FONT_SIZE,
    AUTO_PACK,
    FONT_SIZE_BOUNDED,
    CENTERED,
    RULE,
    BLOCK_CURSOR,
    LIGHT_PEN_MODE,
    ACCESSIBILITY_ENABLED,
    MARKED_AREA_PRINTING_ENABLED,
    CURSOR_MOVEMENT_STATE,
    HIDDEN_FIELD_DISPLAY,
    UNDER_LINE,
    BACKGROUND_3D,
    STYLE3D_LOWERED,
    STYLE3D_RAISED,
    UNDER_DOT,
    UNPROTECTED_NonDISPLAY,
    UNPROTECTED_DISPLAY,
    SHOW_URLS_MODE,
    INPUT_AREA_INDIC_3270,
    IME_AUTOSTART
  };

  /**
   * The no-argument form goes straight to initLayout, which sets the sizing flags and the code
   * page key.
   */
  public Screen()
  {
    initLayout();
  }

  /**
   * Builds from the given properties through the base bean constructor, which may veto them.
   */
  public Screen(Properties props) throws java.beans.PropertyVetoException
  {
    super(props);
  }

  protected Screen(Object builderKey, Properties builderProps)
  {
    super(builderKey, builderProps);
  }

  /**
   * Order matters here. disposed is set first so a late PSEvent returns early, and listener lists
   * are emptied before the parts are disposed. The scroll-bar listener is removed only while
   * history is on, because hasHistory still reads the attached ps. Remap models and the keyboard
   * remap are released only if they were created.
   */
  public void dispose()
  {
    disposed = true;

    setLayout(null);

    sendKeyListeners.removeAllElements();
    screenListeners.removeAllElements();
    screenMouseListeners.removeAllElements();
    screenMotionListeners.removeAllElements();

    screenText.removeFocusListener(selfListener);
    screenText.removeKeyListener(selfListener);
    screenText.dispose();

    if (hasHistory())
    {
      scrollBar.removeAdjustmentListener(selfListener);
    }

    if (keyboardRemap != null)
    {
      keyboardRemap.removeSendKeyListener(this);
      keyboardRemap.dispose();
    }

    if (colorRemapModel != null)
    {
      colorRemapModel.dispose();
    }

    if (blinkRemapModel != null)
    {
      blinkRemapModel.dispose();
    }

    removeAll();
    super.dispose();
  }

  /**
   * Builds in dependency order. The listener lists come before resetScreen because it registers
   * the mouse manager. The keyboard remap comes first because resetScreen ends by rebuilding it,
   * and the colour remap model because the new parts take it as a constructor argument.
   * colorRemapType is cleared so createColorRemapModel always makes a fresh model here.
   */
  protected void init()
  {
    env = Environment.createEnvironment();
    selfListener = new ScreenSelfListener(this, (Component)eventSrc);
    sendKeyListeners = new Vector(3);
    screenListeners = new Vector(1);
    screenMouseListeners = new Vector(1);
    screenMotionListeners = new Vector(1);

    setLayout(new ScreenLayout(this));

    // Code page and session type come from bean properties at this point; setPS later takes them
    // from the live connection instead.
    String codepage = getProperty(CODE_PAGE);
    String sType = getProperty(SESSION_TYPE);

    keyboardRemap = new DefaultKeyboardRemap(env, (HODPanelBean)eventSrc);
    keyboardRemap.addSendKeyListener(this);

    colorRemapType = null;
    createColorRemapModel(sType);
    screenKind = getScreenKind(sType, codepage);
    resetScreen(screenKind, sType, codepage);

    doLayout();

    // The raster font is loaded last because setRasterFont resizes the OIA from the width of the
    // text part, which exists only after resetScreen.
    loadRasterFont();
  }

  /**
   * Tries the bean property first and stops after the first non-empty name. The environment
   * parameter of the same name is used only when the property is missing, empty or fails.
   * Exceptions are swallowed, so a bad file name does not stop initialization.
   */
  private void loadRasterFont()
  {
    String fileName;  // test to make sure the
                      // specified font file can be read w/o error

    try
    {
      fileName = getProperty(RASTER_FONT_FILE_NAME);
      if (fileName != null && fileName.length() != 0)
      {
        setRasterFont(fileName);
        return;
      }
    }
    catch(Exception e)
    {
    }

    try
    {
      fileName = env.getParameter(RASTER_FONT_FILE_NAME);
      if (fileName != null && fileName.length() != 0)
      {
        setRasterFont(fileName);
      }
    }
    catch(Exception ee)
    {
    }
  }

  /**
   * Returns false and keeps the current model when it was already made for this session type.
   * Otherwise it makes a new model, records the type and returns true; setPS and propertyChange
   * use that result to decide whether the parts need the new model.
   */
  private boolean createColorRemapModel(String sType)
  {
    if ((colorRemapType != null) && colorRemapType.equals(sType))
      return false;

    colorRemapModel = ColorRemap.createColorRemapModel(sType);
    colorRemapType  = sType;
    return true;
  }

  /**
   * Answers from the environment's input-area indication, not from the INPUT_AREA_INDIC_3270 bean
   * property.
   */
  public String inputAreaIndicationValues()
  {
    return (env.getInputAreaIndication());
  }

  /**
   * Creates a model lazily on the first call; resetScreen replaces it with a fresh one on every
   * rebuild anyway.
   */
  public BlinkRemapModel getBlinkRemapModel()
  {
    if (blinkRemapModel == null)
      {
        blinkRemapModel = new BlinkRemapModel();
      }

      return (blinkRemapModel);
  }

  /**
   * Whether the text is shown on the screen now.
   */
  boolean screenCheck(String text)
  {
    // Searches the PS for the text; a nonzero result counts as shown, and before any PS is set the
    // answer is false.
    return ps != null && ps.SearchText(text, 1) != 0;
  }

  /**
  * Set up the layout in case a layout is being used
  */
  void initLayout()
  {
    try
    {
      ((ScreenLayout)this.getLayout()).enter();

      // Inside the layout's enter and leave bracket, each sizing flag is first set one way and
      // then to its final value, ending with accessibility on, bounded automatic font size, no
      // auto-pack and centering.
      setAccessibilityEnabled(true);
      setFontSizeBounded(false);
      setAutoFontSize(false);
      setAutoPack(true);
      setCentered(false);
      setFontSizeBounded(true);
      setAutoFontSize(true);
      setAutoPack(false);
      setCentered(true);

      ((ScreenLayout)this.getLayout()).leave();

      // Stores the locale-based code page key for the current session type once the flags are in
      // place.
      setProperty("codePageKey", CodePage.getLocaleBasedCodePageKey(getProperty(SESSION_TYPE)));

    }
    catch(java.beans.PropertyVetoException e1)
    {
      System.out.println("PropertyVetoException in Screen init()!");
    }

    this.doLayout();
  }

  /**
   * Before the text part exists, the answer is a 12-point plain fallback font; afterwards it is
   * whatever font the text part uses.
   */
  public Font getFont()
  {
    if (screenText == null)
    {
      if (CodePage.isHindiCodePage(CODE_PAGE))
        return (new Font("Monospaced", Font.PLAIN, 12));

      else
        return (new Font("Courier", Font.PLAIN, 12));
    }
    else
      return (screenText.getFont());
  }

  protected RasterFont getRasterFont()
  {
    return (screenText.getRasterFont());
  }

  /**
   * The font is applied only when the text part reports its name as available; any other font is
   * silently ignored.
   */
  public void setFont(Font f)
  {
    if ((screenText.isFontAvailable(f.getName())) == true)
    {
      super.setFont(f);
      screenText.setFont(f);
      doLayout();
    }
  }

  public Point getRowCol(int x, int y)
  {
    return (screenText.getRowCol(x, y));
  }

  public synchronized int getColumns()
  {
    return (screenText.getColumns());
  }

  public synchronized int getRows()
  {
    return (screenText.getRows());
  }

  /**
   * Once a clipboard is held, it is reused without any further permission step. The security
   * manager setting picks the path: "IE" asserts a UI permission through PolicyEngine, and any
   * other setting goes to acquireClipboardNS. On failure an error dialog naming the action is
   * shown and false is returned.
   */
  boolean acquireClipboard(String action)
  {
    if (clipboard != null)
      return true;

    if (BaseEnvironment.getUseSecurityManager().equals("IE"))
      return acquireClipboardIE(action);
    else
      return acquireClipboardNS(action);
  }

  private boolean acquireClipboardIE(String action)
  {
    try
    {
      PolicyEngine.assertPermission(PermissionID.UI);
      clipboard = getToolkit().getSystemClipboard();
      return true;
    }
    catch(Exception e)
    {
    }

    return showClipboardError(action);
  }

  /**
   * PrivilegeManager is reached by reflection and asked for clipboard access only when the setting
   * is "NS". If the class cannot be found, the exception is caught and the error dialog follows.
   */
  private boolean acquireClipboardNS(String action)
  {
    try
    {
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
      {
        Class privMgr = Class.forName("netscape.security.PrivilegeManager");
        Class[] paramClasses = { "".getClass()};
        java.lang.reflect.Method enablePrivilegeMethod =privMgr.getMethod("enablePrivilege",paramClasses);

        Object[] args = {"UniversalSystemClipboardAccess"};
        enablePrivilegeMethod.invoke(privMgr, args);
      }

      clipboard = getToolkit().getSystemClipboard();
      return true;
    }
    catch(Exception e) {
    }

    return showClipboardError(action);
  }

  /**
   * Builds an OK-only message dialog centred on the parent frame, with the action's name in the
   * message. It always returns false, so callers can return its result directly.
   */
  private boolean showClipboardError(String action)
  {
    Frame f = AWTUtil.findParentFrame(this);
    HODDialog dialog = new HODDialog(env.RASMsg("HOD0009", action), f);
    dialog.addButton(new HButton(env.nls("KEY_OK")));
    dialog.setTitle(env.nls("KEY_HOD"));
    dialog.pack();
    AWTUtil.center(dialog, f);
    dialog.show();
    return false;
  }

  public void selectAll()
  {
    screenText.selectAll();
  }

  public Insets getSelected(boolean buffer)
  {
    return screenText.getSelected(buffer);
  }

  public Insets getSelected(boolean marked, boolean buffer)
  {
    return screenText.getSelected(marked, buffer);
  }

  public void unMark()
  {
    screenText.unMark();
  }

  /**
   * Extends the marked box by a step of 1 in the given BOX_ direction; moveBox shifts the box by
   * the same step.
   */
  public void drawBox(int direction)
  {
    screenText.markBox(direction, 1);
  }

  public void drawBox(Insets insets)
  {
    screenText.markBox(insets);
  }

  public void moveBox(int direction)
  {
    screenText.moveBox(direction, 1);
  }

  public void copyToClipboard()
  {
    copyToClipboard(false);
  }

  /**
   * boxUnselectedFor stays set while the copy runs, so a BOX_UNSELECTED event fired meanwhile
   * reports copy or copy-append; both exits reset it. With no selection, copyOnlyIfTrimmed makes
   * it beep and stop. Otherwise the whole screen is copied, for example Insets(1, 1, 24, 80) on a
   * 24x80 screen, since the Insets holds top, left, bottom and right as 1-based rows and columns.
   */
  public void copyToClipboard(boolean append)
  {
    if (append == true)
      boxUnselectedFor = BOX_UNSELECTED_FOR_COPYAPPEND;
    else
      boxUnselectedFor = BOX_UNSELECTED_FOR_COPY;

    // The buffer argument is the negation of trimRectRemainAfterEdit, read as a string property
    // and parsed by Boolean.valueOf, so a missing property counts as false.
    Insets selected = screenText.
         getSelected(!(Boolean.valueOf(getProperty("trimRectRemainAfterEdit")).booleanValue()));

    if (selected == null)
    {
      if (Boolean.valueOf(getProperty("copyOnlyIfTrimmed")).booleanValue() == true)
      {
        Toolkit.getDefaultToolkit().beep();
        boxUnselectedFor = BOX_UNSELECTED_FOR_NOTHING;
        return;
      }
      else
        selected = new Insets(1, 1, screenText.getRows(), screenText.getColumns());
    }

    if (acquireClipboard(env.nls("KEY_COPY")))
      copyData(selected, append);

    boxUnselectedFor = BOX_UNSELECTED_FOR_NOTHING;
  }

  /**
   * Uses the same selection rules as copyToClipboard but always reports a plain copy. It hands the
   * rectangle to copyDataTable, which splits it into tab-separated columns.
   */
  public void copyToClipboardAsTable()
  {
    boxUnselectedFor = BOX_UNSELECTED_FOR_COPY;

    Insets selected = screenText.
         getSelected(!(Boolean.valueOf(getProperty("trimRectRemainAfterEdit")).booleanValue()));

    if (selected == null)
    {
      if (Boolean.valueOf(getProperty("copyOnlyIfTrimmed")).booleanValue() == true)
      {
        Toolkit.getDefaultToolkit().beep();
        boxUnselectedFor = BOX_UNSELECTED_FOR_NOTHING;
        return;
      }
      else
        selected = new Insets(1, 1, screenText.getRows(), screenText.getColumns());
    }

    if (acquireClipboard(env.nls("KEY_COPY_TABLE")))
      copyDataTable(selected);

    boxUnselectedFor = BOX_UNSELECTED_FOR_NOTHING;
  }

  /**
   * The rectangle is cleared only after the clipboard was obtained and the copy attempted, so a
   * refused clipboard leaves the screen text untouched. A cut never appends.
   */
  public void cutToClipboard()
  {
    boxUnselectedFor = BOX_UNSELECTED_FOR_CUT;

    Insets selected = screenText.
         getSelected(!(Boolean.valueOf(getProperty("trimRectRemainAfterEdit")).booleanValue()));

    if (selected == null)
    {
      if (Boolean.valueOf(getProperty("copyOnlyIfTrimmed")).booleanValue() == true)
      {
        boxUnselectedFor = BOX_UNSELECTED_FOR_NOTHING;
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      else
        selected = new Insets(1, 1, screenText.getRows(), screenText.getColumns());
    }

    if (acquireClipboard(env.nls("KEY_CUT")))
    {
      copyData(selected, false);
      clearData(selected);
    }

    boxUnselectedFor = BOX_UNSELECTED_FOR_NOTHING;
  }

  /**
   * Unlike the copy methods, this ignores copyOnlyIfTrimmed and needs no clipboard; with no
   * selection, the whole screen's rectangle is cleared.
   */
  public void clearTrimRect()
  {
    Insets selected = screenText.
         getSelected(!(Boolean.valueOf(getProperty("trimRectRemainAfterEdit")).booleanValue()));

    if (selected == null)
    {
      selected = new Insets(1, 1, screenText.getRows(), screenText.getColumns());
    }

    clearData(selected);
  }

  public void pasteFromClipboard()
  {
    pasteFromClipboard(false);
  }

  /**
   * morePaste continues the previous paste from pasteOffset instead of starting over; nothing
   * happens when the clipboard cannot be obtained.
   */
  public void pasteFromClipboard(boolean morePaste)
  {
    if (acquireClipboard(env.nls("KEY_PASTE")))
      pasteData(morePaste);
  }

  /**
   * True while an earlier paste has left part of the clipboard text unpasted.
   */
  public boolean isMorePasteDataAvailable()
  {
    return (pasteOffset >= 0);
  }

  /**
   * The buffer is sized for rows of cols characters, each followed by a line break, plus one: a
   * 2x5 rectangle asks for 2 * 6 + 1 = 13, and getClipboardBufferSize decides the final length.
   * Only a positive copied length reaches the clipboard, and errors are swallowed so the copy is
   * simply skipped.
   */
  protected void copyData(Insets selected, boolean additional)
  {

    int rows = selected.bottom - selected.top + 1;
    int cols = selected.right - selected.left + 1;
    char[] buffer = new char[screenText.getClipboardBufferSize(rows * (cols + 1) + 1)];
    try
    {
      // get text
      int length = SessionAccessor.copyRect(screenText.ps,
                                            buffer,
                                            selected.top,
                                            selected.left,
                                            selected.bottom,
                                            selected.right
      );
      // copy text to clipboard
      if (length > 0)
      {
        if (BaseEnvironment.getUseSecurityManager().equals("IE"))
          copyTextIE(additional, buffer, length);

        else
          copyTextNS(additional, buffer, length);
      }
    }
    catch(Exception e) {
    }
  }

  /**
   * Runs copyText with the UI permission asserted; if the assertion is refused, the copy is
   * dropped silently.
   */
  private void copyTextIE(boolean append, char[] buf, int numOfChar)
  {
    try
    {
      PolicyEngine.assertPermission(PermissionID.UI);
      copyText(append, buf, numOfChar);
    }
    catch(Exception e) {
    }
  }

  private void copyTextNS(boolean append, char[] buf, int numOfChar)
  {
    try
    {
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
      {
        Class privMgr = Class.forName("netscape.security.PrivilegeManager");
        Class[] paramClasses = { "".getClass()};
        java.lang.reflect.Method enablePrivilegeMethod =privMgr.getMethod("enablePrivilege",paramClasses);

        Object[] args = {"UniversalSystemClipboardAccess"};
        enablePrivilegeMethod.invoke(privMgr, args);
      }
      copyText(append, buf, numOfChar);
    }
    catch(Exception e) {
    }
  }

  /**
   * With append, the clipboard's current text is read back through getClipboardText, so its single
   * trailing line break is dropped, and the new text follows a line break: "abc" then "def" gives
   * "abc\ndef". Missing old text counts as empty, giving "\ndef". selfListener becomes the
   * clipboard owner.
   */
  private void copyText(boolean append, char[] buf, int numOfChar)
  {
    try
    {
      String data = new String(buf, 0, numOfChar);
      if (append)
      {
        String old = getClipboardText(append);
        if (old == null)
          old = "";
        data = old + "\n" + data;
      }
      selection = new StringSelection(data);
      clipboard.setContents(selection, selfListener);
    }
    catch(Exception e) {
    }
  }

  /**
   * Switches the PS into copy-as-table mode only around the copyRect call, and sizes the buffer by
   * the same rule as copyData.
   */
  protected void copyDataTable(Insets selected)
  {
    int rows = selected.bottom - selected.top + 1;
    int cols = selected.right - selected.left + 1;
    char[] buffer = new char[screenText.getClipboardBufferSize(rows * (cols + 1) + 1)];
    try
    {
      // get text
      screenText.ps.SetCopyAsTable(true);
      int length = SessionAccessor.copyRect(screenText.ps,
                                            buffer,
                                            selected.top,
                                            selected.left,
                                            selected.bottom,
                                            selected.right
      );
      screenText.ps.SetCopyAsTable(false);
      // copy text to clipboard
      if (length > 0)
      {
                // When Thai services exist, the column count is raised to the average row length
                // minus one line-break character if that is larger: 24 characters over 2 rows
                // gives 11, replacing a width of 10.
                if ((screenText.ps.GetPSTHAIServices() != null) && (rows > 0))
                { // start thai
                        int newCols = (length / rows) - 1;
                        if (cols < newCols )
                        {
                                cols = newCols;
                        }
                } // end thai

        if (BaseEnvironment.getUseSecurityManager().equals("IE"))
          copyTableIE(buffer, length, rows, cols);
        else
          copyTableNS(buffer, length, rows, cols);
      }
    }
    catch(Exception e) {
    }
  }

  private void copyTableIE(char[] buf, int numOfChar, int rows, int cols)
  {
    try
    {
      PolicyEngine.assertPermission(PermissionID.UI);
      copyTable(buf, numOfChar, rows, cols);
    }
    catch(Exception e) {
    }
  }

  private void copyTableNS(char[] buf, int numOfChar, int rows, int cols)
  {
    try
    {
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
      {
        Class privMgr = Class.forName("netscape.security.PrivilegeManager");
        Class[] paramClasses = { "".getClass()};
        java.lang.reflect.Method enablePrivilegeMethod =privMgr.getMethod("enablePrivilege",paramClasses);

        Object[] args = {"UniversalSystemClipboardAccess"};
        enablePrivilegeMethod.invoke(privMgr, args);
      }
      copyTable(buf, numOfChar, rows, cols);
    }
    catch(Exception e) {
    }
  }

/**
 * Finds separator columns, the positions that are blank in every row, and cuts each row at them
 * into tab-separated fields. A column is marked from the first row and cleared by any later row
 * that has text there. Trailing separators are dropped, and fieldEnds keeps only the first column
 * of each blank run. For a 2x5 copy "ab cd\nef gh", column 2 is blank in both rows, fieldEnds is
 * {2}, and the result is "ab\tcd\nef\tgh\n".
 */
private void copyTable(char[] buf, int numOfChar, int rows, int cols)
  {
    try
    {
      String src = new String(buf, 0, numOfChar);
      int start, end;

      boolean[] fieldSeparators = new boolean[cols];
      String data = "";
      start = 0;
      end = start + cols;
      int index = 0;
      // Find the blank columns which are not separators.
      if (CodePage.isDBCSCodePage(getProperty(CODE_PAGE)))
      { // start dbcs
        // A double-byte character fills two screen columns but is one string character, so col
        // takes an extra step while index moves once. This keeps fieldSeparators indexed by screen
        // column, and the scan stops at the first line break.
        for(int col = 0; col < cols && index != src.length(); col++, index++)
        {
          char ch = src.charAt(index);

          if (ch == '\n')
          {
            break;
          }

          if (ch == ' ')
            fieldSeparators[col] = true;
          else
            fieldSeparators[col] = false;

          // if DBCS char, skip over aDJC
          if (CodePage.IsDBCSChar(ch, getProperty(CODE_PAGE)))
          {
            col++;
          }
        } // end for
      }
      else
      {
        // Single-byte text maps one character to one column, so the first row is read directly
        // from src positions 0 to cols - 1.
        for(int col = 0; col < cols; col++)
        {
          if (src.charAt(col) == ' ')
            fieldSeparators[col] = true;
          else
            fieldSeparators[col] = false;
        }
      } // end dbcs

      // Find the rest of the blank columns which are separators.
      start = 0;
      end = cols;
      index = 0;
      if (CodePage.isDBCSCodePage(getProperty(CODE_PAGE)))
      { // start dbcs
        for(int row = 0; row < rows; row++)
        {
          for(int col = 0; col < cols && index != src.length(); col++, index++)
          {
            char ch = src.charAt(index);
            if (ch == '\n')
            {
              break;
            }

            if (!(ch == ' ' && fieldSeparators[col]))
              fieldSeparators[col] = false;

            // if DBCS char, skip over aDJC
            if (CodePage.IsDBCSChar(ch, getProperty(CODE_PAGE)))
            {
              col++;
            }
          }

          index++; // skip last newline char
        }
      } // end dbcs
      else
      {
        // Rows are taken to lie cols characters apart plus one separator character, so each new
        // row starts at the previous end plus one.
        for(int row = 0; row < rows; row++)
        {
          String s = src.substring(start, end);
          // Start on the next line.
          start = end + 1;
          end = start + cols;
          for(int col = 0; col < cols; col++)
          {
            if (!(s.charAt(col) == ' ' && fieldSeparators[col]))
              fieldSeparators[col] = false;
          }
        }
      } // end dbcs

      // Remove any trailing blank columns which are separators.
      // Only change the fieldSeparators array so proper tab marks
      // will still be returned by the subsequent variable, fieldEnds.
      for(int i = cols - 1; i > 0; i--)
      {
        // Walks in from the right and stops at the first column that is not a separator; column 0
        // is never visited.
        if (fieldSeparators[i])
        {
          fieldSeparators[i] = false;
        }
        else
          break;
      } // end for

      // Now make an array of the end indices to delineate fields.
      int[] fieldEnds = new int[cols];
      // size counts the recorded ends, and only fieldEnds[0] to fieldEnds[size - 1] are
      // meaningful. A blank run in columns 2 and 3 records only 2, so the next field starts at 3
      // and trim removes its leading blank.
      int size = 0;
      for(int col = 0; col < cols; col++)
      {
        // We want the first blank that is not a separator.
        if (col == 0)
          continue;
        if (fieldSeparators[col] && !fieldSeparators[col - 1])
        {
          fieldEnds[size] = col;
          size++;
        }
      } // end for

      // Now go through each row and add the columns together to make
      // an entire row and then add the row to the template.
      data = "";
      start = 0;
      end = cols;
      // VT sessions with a BIDI code page need the reordering path
      boolean vtBidi = false;
      if (screenText.ps.GetParent().GetConnType() == ECLSession.SESSION_TYPE_VT &&
          CodePage.isBIDICodePage(String.valueOf(screenText.ps.GetParent().GetCodePage())))
      {
        vtBidi = true;
      }
      // The plain paths run only when the PS has no BIDI services and this is not a VT session on
      // a BIDI code page; otherwise every field goes through copying_reorder below.
      if ((screenText.ps.GetPSBIDIServices() == null) && (vtBidi == false) )
      {
        if (CodePage.isDBCSCodePage(getProperty(CODE_PAGE)))
        {
          // Characters collect in col until a separator column starts, then the trimmed field and
          // a tab are appended. i advances after both branches, so the separator column's own
          // character is consumed without being added. A line break or the end of src ends the row
          // early.
          StringBuffer temp = new StringBuffer();
          StringBuffer col = new StringBuffer();
          int i = 0;
          for(int row = 0; row < rows; row++)
          {
            for(int x = 0; x < cols; x++)
            {
              if (x != 0 && fieldSeparators[x] && !fieldSeparators[x - 1])
              {
                temp.append(col.toString().trim());
                col.setLength(0);
                temp.append('\t');
              }
              else
              {
                if (i == src.length())
                {
                  break;
                }

                char ch = src.charAt(i);
                if (ch == '\n')
                  break;
                col.append(ch);

                 // skip over aDJC
                if (CodePage.IsDBCSChar(ch, getProperty(CODE_PAGE)))
                {
                  x++;
                }
              }

              i++;
            } // end of row for

            i++; // skip last newline char

            temp.append(col.toString().trim());
            col.setLength(0);

            temp.append('\n');
          } // end rows for loop

          data = temp.toString();
        } // end DBCS
        else
        {
          // Each field runs from offset up to its end column, and the next one starts one column
          // later, skipping the separator. Text after the last end, if any, becomes the final
          // field, and every row ends with a line break.
          for(int row = 0; row < rows; row++)
          {
            String s = src.substring(start, end);
            int offset = 0;
            for(int col = 0; col < size; col++)
            {
              data += s.substring(offset, fieldEnds[col]).trim();
              data += '\t';
              offset = fieldEnds[col] + 1;
            }

            if (offset < cols)
            {
              data += s.substring(offset, cols).trim();
            }
            data += '\n';
            start = end + 1; // skip the newline char
            end = start + cols;
          }
        } // end SBCS
      } // end if PSBIDIServices
      else
      {
        // Each trimmed field passes through copying_reorder. When WhetherReverseTableColumns is
        // true, fields are prepended, so the columns come out in reverse order. Every field is
        // followed by a tab, and the row's last tab is cut off before the line break.
        for(int row = 0; row < rows; row++)
        {
          String s = src.substring(start, end);
          int offset = 0;
          String g = "";
          for(int col = 0; col < size; col++)
          {
            String extraced = s.substring(offset, fieldEnds[col]).trim();
            extraced = screenText.ps.copying_reorder(extraced);
            if (!screenText.ps.WhetherReverseTableColumns())
            {
              g += extraced;
              g += '\t';
            }
            else
            {
              g = extraced + '\t' + g;
            }
            offset = fieldEnds[col] + 1;
          }

          if (offset < cols)
          {
            String extraced = s.substring(offset, cols).trim();
            extraced = screenText.ps.copying_reorder(extraced);
            if (!screenText.ps.WhetherReverseTableColumns())
            {
              g += extraced;
              g += '\t';
            }
            else
            {
              g = extraced + '\t' + g;
            }
          }

          data += g.substring(0, g.length() - 1);  // remove last tab
          data += '\n';
          start = end + 1;
          end = start + cols;
        }
      } // end else PSBIDIServices


      selection = new StringSelection(data);
      clipboard.setContents(selection, selfListener);
    }
    catch(Exception e) {
    }
  }

  /**
   * Clears the rectangle in screenText's PS using the same 1-based top, left, bottom and right as
   * the copy.
   */
  protected void clearData(Insets selected)
  {
    SessionAccessor.clearRect(screenText.ps,
                              selected.top,
                              selected.left,
                              selected.bottom,
                              selected.right
    );
  }

  /**
   * A fresh paste starts at offset 0. A paste-next starts where the last paste stopped, or shows a
   * message when nothing is left. Afterwards pasteOffset holds the total consumed so far, or -1
   * once everything went in. For example, with 100 characters a first paste that takes 60 leaves
   * pasteOffset at 60; paste-next sends the other 40, and when all 40 go in the count is no longer
   * below the length, so it becomes -1.
   */
  protected void pasteData(boolean morePaste)
  {

    String str = getClipboardText(morePaste);
    if (str == null)
       return;

    if (morePaste)
    {
      // A paste-next with no leftover from an earlier paste does nothing.
      if (pasteOffset < 0)
        return;
      if (pasteOffset >= str.length())
      {
        pasteOffset = -1;
        // Asking for more beyond the end resets pasteOffset to -1 and shows the KEY_PASTECBERROR
        // message with a single OK button.
        Frame f = AWTUtil.findParentFrame(this);
        HODDialog dialog = new HODDialog(env.getMessage("hod", "KEY_PASTECBERROR"), f);
        dialog.addButton(new HButton(env.getMessage("hod", "KEY_OK")));
        dialog.setTitle(env.getMessage("hod", "KEY_HOD"));
        dialog.pack();
        AWTUtil.center(dialog, f);
        dialog.setVisible(true);
        return ;
      }
      // Copy-paste type 2 keeps the full text and gives the PS the offset through SetPNI; the
      // other types cut the already-pasted part off the string here.
      if (ps.TypeOfCopyPaste() == 2)
      {
        ps.SetPNI(pasteOffset);
      }
      else
      {
        // This reads as isRTLScreen() XOR (TypeOfCopyPaste() == 1), since == binds tighter than ^.
        // When it holds, pasteOffset characters are dropped from the end, so 100 characters with
        // offset 40 keep the first 60; otherwise they are dropped from the start, keeping the last
        // 60.
        if (ps.isRTLScreen() ^ ps.TypeOfCopyPaste() == 1)
        {
          str = str.substring(0, str.length() - pasteOffset);
        }
        else
        {
          str = str.substring(pasteOffset);
        }
      }
    }
    else
    {
      pasteOffset = 0;
    }


    if (str != null)
    {
      try
      {
        // Each paste and entry-assist setting is copied into the connection's property table,
        // taking this bean's value first and falling back to the Session defaults; the field-wrap
        // check below reads pasteFieldWrap back from that table.
        ECLConnection conn = ps.GetParent();
        Hashtable connProps = conn.getProperties();
        Properties temp = Session.defaults();
        connProps.put("pasteToTrimmedArea", checkNull("pasteToTrimmedArea", temp));
        connProps.put("pasteFieldWrap", checkNull("pasteFieldWrap", temp));
        connProps.put("pasteLineWrap", checkNull("pasteLineWrap", temp));
        connProps.put("pasteStopAtProtectedLine", checkNull("pasteStopAtProtectedLine", temp));
        connProps.put("pasteTabOptions", checkNull("pasteTabOptions", temp));
        connProps.put("pasteTabColumns", checkNull("pasteTabColumns", temp));
        connProps.put("pasteTabSpaces", checkNull("pasteTabSpaces", temp));

        connProps.put("EntryAssist_DOCmode", checkNull("EntryAssist_DOCmode", temp));
        connProps.put("EntryAssist_startCol", checkNull("EntryAssist_startCol", temp));
        connProps.put("EntryAssist_endCol", checkNull("EntryAssist_endCol", temp));
        connProps.put("EntryAssist_bell", checkNull("EntryAssist_bell", temp));
        connProps.put("EntryAssist_bellCol", checkNull("EntryAssist_bellCol", temp));
        connProps.put("EntryAssist_tabstop", checkNull("EntryAssist_tabstop", temp));
        connProps.put("EntryAssist_tabstops", checkNull("EntryAssist_tabstops", temp));
        connProps.put("EntryAssist_DOCwordWrap", checkNull("EntryAssist_DOCwordWrap", temp));

        // Results from the paste routines are compared with str.length(), a count within the
        // possibly shortened str, so the earlier offset is added back to keep pasteOffset relative
        // to the full clipboard text.
        int oldOffset = pasteOffset;
        if (Boolean.valueOf(getProperty("EntryAssist_DOCmode")).booleanValue())
        {
          pasteOffset
              = SessionAccessor.pasteInDocMode(
                  screenText.ps,
                  str,
                  screenText.ps.GetCursorRow(),
                  screenText.ps.GetCursorCol()
                                              );
          // In doc mode, which pastes at the cursor, a result at or past the text length ends the
          // sequence with -1; otherwise the earlier offset is added.
          if (pasteOffset >= str.length())
          {
            pasteOffset = -1;
          }
          else
            pasteOffset += oldOffset;
        }
        else
        {
          Insets selected;

          // With a drag box and pasteToTrimmedArea, the paste is confined to the marked rectangle
          // and wraps line by line when pasteLineWrap is set. Without a box, pasteLineWrap pastes
          // from the cursor to the last row and column of the PS; otherwise pasteRect takes the
          // whole text on its own.
          if (screenText.isDragBox()
              && Boolean.valueOf(getProperty("pasteToTrimmedArea")).booleanValue())
          {
            selected = screenText.
                 getSelected(false);
            if (Boolean.valueOf(getProperty("pasteLineWrap")).booleanValue())
            {
              pasteOffset = SessionAccessor.pasteLineWrap(screenText.ps,
                                                          str,
                                                          selected.top,
                                                          selected.left,
                                                          selected.bottom,
                                                          selected.right
              );
            }
            else
            {
              pasteOffset = SessionAccessor.pasteRect(screenText.ps,
                                                      str,
                                                      selected.top,
                                                      selected.left,
                                                      selected.bottom,
                                                      selected.right
              );
            }
          }
          else if (Boolean.valueOf(getProperty("pasteLineWrap")).booleanValue())
          {
            pasteOffset = SessionAccessor.pasteLineWrap(screenText.ps,
                                                        str,
                                                        screenText.ps.GetCursorRow(),
                                                        screenText.ps.GetCursorCol(),
                                                        screenText.ps.GetSizeRows(),
                                                        screenText.ps.GetSizeCols()
            );

          }
          else
          {
            pasteOffset
                = SessionAccessor.pasteRect(screenText.ps, str);

          }
          boolean fieldWrap
              = Boolean.valueOf(conn.getProperties().getProperty("pasteFieldWrap")
          ).booleanValue();
          // On a DBCS code page without pasteFieldWrap, leftover text is not kept for a
          // paste-next, so pasteOffset becomes -1 even if part of the text did not fit.
          if (pasteOffset < str.length()
              && ((!CodePage.isDBCSCodePage(getCodePage())) || fieldWrap))
          {
            pasteOffset += oldOffset;
          }
          else
          {
            pasteOffset = -1;
          }
        }
      }
      catch(ECLErr e)
      {
      }
    }
    screenText.
         getSelected(!(Boolean.valueOf(getProperty("trimRectRemainAfterEdit")).booleanValue()));

  }

  /**
   * Returns this bean's value for key, or the value in temp when the bean has none; the result is
   * still null when both lack it.
   */
  public String checkNull(String key, Properties temp)
  {
    String s = getProperty(key);
    if (s == null)
    {
      s = temp.getProperty(key);
    }
    return s;
  }

  /**
   * Reads through the clipboard already obtained, so callers run acquireClipboard first. Any
   * failure, including a refused permission, gives null.
   */
  private String getClipboardText(boolean append)
  {
    if (BaseEnvironment.getUseSecurityManager().equals("IE"))
      return getClipboardTextIE(append);
    else
      return getClipboardTextNS(append);
  }

  private String getClipboardTextIE(boolean append)
  {
    try
    {
      PolicyEngine.assertPermission(PermissionID.UI);
      return toClipboardText(append, clipboard.getContents(this));
    }
    catch(Exception e) {}
    return null;
  }

  private String getClipboardTextNS(boolean append)
  {
    try
    {
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
      {
        Class privMgr = Class.forName("netscape.security.PrivilegeManager");
        Class[] paramClasses = { "".getClass()};
        java.lang.reflect.Method enablePrivilegeMethod =privMgr.getMethod("enablePrivilege",paramClasses);
        Object[] args = {"UniversalSystemClipboardAccess"};
        enablePrivilegeMethod.invoke(privMgr, args);
      }
      return toClipboardText(append, clipboard.getContents(this));
    }
    catch(Exception e) {}
    return null;
  }

  /**
   * Convert the Transferable data into a string.
   */
  private String toClipboardText(boolean append, Transferable t)
  {
    String str = null;

    getProperty(SESSION_TYPE);
    try
    {
      // Only the string flavour is read; a Transferable without it throws, and the catch turns
      // that into null.
      if (t != null)
      {
        str = (String)t.getTransferData(DataFlavor.stringFlavor);
        if (str != null)
        {
          if (japanese)
          {
            // Some Mincho fonts will display \ as ¥, but the GAF
            // will map the true ¥ in the clipboard data to \, so we
            // convert any \ to ¥ here.
            str = str.
                  replace('\\',
                  '\u00a5');
          }

          // drop a single trailing line break
          int len = str.length();
          // An empty string makes charAt(-1) throw, so empty clipboard text also ends up null. A
          // text that is only one line break becomes null, and "abc\n" becomes "abc".
          if (str.charAt(len -1) == '\n' || str.charAt(len - 1) == '\r')
          {
            if (len == 1)
              str = null;
            else
              str = new String(str.toCharArray(), 0, len - 1);
          }
        }
      }
    }
    catch(Exception e)
    {
      str = null;
    }
    // Before the text is used, a history view is returned to position 0, the history bar is moved
    // back to the presentation space and the display is redrawn.
    if (str != null && hasHistory())
    {
      ps.setHistoryViewPos(0);
      scrollBar.setPSViewable();
      if (screenText != null)
        screenText.refreshScreen();
    }
    return str;
  }

  /**
   * Tells the text part whether the current screen kind is DBCS.
   */
  public void printScreen()
  {
    screenText.printScreen(screenKind.equals("DBCS"));
  }

  public void printScreenSetupPage(Config config)
  {
    screenText.printScreenSetupPage(config);
  }

  public void printScreenSetupOptions(Config config, Environment env, Terminal t)
  {
    screenText.printScreenSetupPage(config, env, t);
  }

  /**
   * Header and footer text and placement are plain string properties; each setter can be vetoed by
   * the base bean.
   */
  public String getHeaderText()
  {
    return getProperty(PRT_SCRN_HEADER_TEXT);
  }
  public void setHeaderText(String text) throws java.beans.PropertyVetoException
  {
    setProperty(PRT_SCRN_HEADER_TEXT, text);
  }

  public String getFooterText()
  {
    return getProperty(PRT_SCRN_FOOTER_TEXT);
  }
  public void setFooterText(String text) throws java.beans.PropertyVetoException
  {
    setProperty(PRT_SCRN_FOOTER_TEXT, text);
  }

  public String getHeaderPlace()
  {
    return getProperty(PRT_SCRN_HEADER_PLACE);
  }
  public void setHeaderPlace(String place) throws java.beans.PropertyVetoException
  {
    setProperty(PRT_SCRN_HEADER_PLACE, place);
  }

  public String getFooterPlace()
  {
    return getProperty(PRT_SCRN_FOOTER_PLACE);
  }
  public void setFooterPlace(String place) throws java.beans.PropertyVetoException
  {
    setProperty(PRT_SCRN_FOOTER_PLACE, place);
  }

  /**
   * True when the print dialog should be skipped; DEFAULTS sets this to false.
   */
  public boolean isSkipPrintDialog()
  {
    return getBooleanProperty(PRT_SCRN_NOT_SHOW_DIALOG);
  }

  public void setSkipPrintDialog(boolean skip) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(PRT_SCRN_NOT_SHOW_DIALOG, skip);
  }


  /**
   * Page format and printer job are typed as Object and passed straight to the text part.
   */
  public void setPageFormat(Object pageFormat)
  {
    screenText.setPageFormat(pageFormat);
  }

  public void setPrinterJob(Object printerJob)
  {
    screenText.setPrinterJob(printerJob);
  }

  /**
   * The public key-listener calls are synchronized on this Screen; panelAddKeyListener and
   * panelRemoveKeyListener reach the same base methods without taking the lock.
   */
  public synchronized void addKeyListener(KeyListener l)
  {
    super.addKeyListener(l);
  }

  public synchronized void removeKeyListener(KeyListener l)
  {
    super.removeKeyListener(l);
  }

  protected void panelAddKeyListener(KeyListener l)
  {
    super.addKeyListener(l);
  }

  protected void panelRemoveKeyListener(KeyListener l)
  {
    super.removeKeyListener(l);
  }

  /**
   * Adding a listener that is already present does nothing. Mouse events are enabled when the
   * first listener arrives and mouse support is on, and removeScreenListener disables them once
   * its list is empty.
   */
  public synchronized void addScreenListener(ScreenListener l)
  {
    if (!screenListeners.contains(l))
      screenListeners.addElement(l);

    if (screenListeners.size() == 1 && this.isMouseEnabled())
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public synchronized void removeScreenListener(ScreenListener l)
  {
    screenListeners.removeElement(l);
    if (screenListeners.size() < 1)
      disableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public synchronized void addScreenMouseListener(ScreenMouseListener l)
  {
    if (!screenMouseListeners.contains(l))
      screenMouseListeners.addElement(l);

    if (screenMouseListeners.size() == 1 && this.isMouseEnabled())
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public synchronized void removeScreenMouseListener(ScreenMouseListener l)
  {
    screenMouseListeners.removeElement(l);
    if (screenMouseListeners.size() < 1)
      disableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  /**
   * Motion events use their own mask, enabled and disabled by the size of this list alone.
   */
  public synchronized void addScreenMotionListener(ScreenMotionListener l)
  {
    if (!screenMotionListeners.contains(l))
      screenMotionListeners.addElement(l);

    if (screenMotionListeners.size() == 1 && this.isMouseEnabled())
      enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  public synchronized void removeScreenMotionListener(ScreenMotionListener l)
  {
    screenMotionListeners.removeElement(l);
    if (screenMotionListeners.size() < 1)
      disableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  /**
   * Add SendKeyListener.
   * @param l SendKeyListener
   */
  public synchronized void addSendKeyListener(SendKeyListener l)
  {
    if (!sendKeyListeners.contains(l))
      sendKeyListeners.addElement(l);
  }

  /**
   * Remove SendKeyListener.
   * @param l SendKeyListener
   */
  public synchronized void removeSendKeyListener(SendKeyListener l)
  {
    sendKeyListeners.removeElement(l);
  }

  /**
   * The listener list is copied under the lock and delivered outside it, from the most recently
   * added listener back to the first. Before delivery, when both panning bars are visible, the
   * bars scroll to a cursor outside the visible window.
   */
  public void sendKeys(SendKeyEvent event)
  {
    Vector v;
    synchronized(this)
    {
      v = (Vector)sendKeyListeners.clone();
    }
    // Listeners see this bean's event source rather than the remap that created the event.
    event.setSource(eventSrc);

    if ( hScrollBar != null && vScrollBar != null )
       if ( hScrollBar.isVisible() && vScrollBar.isVisible() )
       {
          // keep the cursor inside the visible part of the screen
          int cursorRow = this.screenText.getCursorRow();
          int cursorCol = this.screenText.getCursorCol();
          int xVal      = this.hScrollBar.getValue();
          int yVal      = this.vScrollBar.getValue();
          boolean adjust = false;

          // A row counts as visible from the bar value through the value plus the visible count,
          // both ends included. With the bar at 10 and 20 visible rows, cursor row 35 exceeds 30,
          // so the vertical bar is set to 35.
          if ( cursorRow > yVal+this.screenText.visibleRowCount ||
               cursorRow < yVal )
          {
             this.vScrollBar.setValue(cursorRow);
             adjust = true;
          }
          if ( cursorCol > xVal+this.screenText.visibleColCount ||
               cursorCol < xVal )
          {
             this.hScrollBar.setValue(cursorCol);
             adjust = true;
          }
       }

    for(int i = v.size()-1; i>=0; i--)
    {
      ((SendKeyListener)v.elementAt(i)).sendKeys(event);
    }
  }

  /**
   * Called when a color remap model has been changed.
   */
  public void remapColor(ColorRemapEvent e)
  {
    // Only events from a ColorRemapModel are handled, and one specific mapped-type value makes the
    // handler return at once without a redraw. After any model swap and graphics-colour step, the
    // text and OIA are redrawn and the OIA recomputes its colour array.
    if (e.getSource() instanceof ColorRemapModel)
    {
      if (e.getColorRemapData().getMappedType() == -864691128455135232L)
      {
        return ;
      }
      ColorRemapData remap = e.getColorRemapData();
      // There is a problem with using the ColorRemapEvent to indicate
      // when to set the colorRemapModel.  In a LookAndFeelBean environment,
      // the Screen doesn't receive properties until after the call is
      // made to setPS, at which time both colorRemapModel and screenOIA
      // need to be set.  This code (If) sets colorRemapModel, and if it's
      // just changed from the default, it also sets screenOIA.
      if (remap != null)
        if (remap.getModel() != colorRemapModel)
        {
          colorRemapModel = remap.getModel();
          screenText.setColorRemapModel(colorRemapModel);
          screenOIA.setColorRemapModel(colorRemapModel);
        }
      if (colorRemapModel instanceof ColorRemapModel3270)
      {
        // The mapped type that restores the default colors resets the graphics colors once and
        // clears graphicsColorsSet. Otherwise a mapping with category 2 reapplies the graphics
        // colors.
        if (remap.getMappedType() != ColorRemapModel.DEFAULT_COLOR)
        {
          // Every mapping in category 2 reapplies the graphics colours, and graphicsColorsSet
          // becomes true only when setGraphicsColors reports success.
          Vector v = remap.getMappings();
          for(int i = 0; i < v.size(); i++)
          {
            if (((ColorRemapMapping)v.elementAt(i)).getCategory() == 2)
            {
              if (screenText.setGraphicsColors())
              {
                graphicsColorsSet = true;
              }
            }
          }
        }
        else if (graphicsColorsSet)
        {
          graphicsColorsSet = false;
          screenText.setGraphicsColors();
        }
      }
      screenText.refreshScreen();
      screenOIA.setColorArray();
      screenOIA.refreshScreen();
    }
  }

  /**
   * Called when a color blink remap model has been changed.
   */
  public void remapBlink(BlinkRemapEvent e)
  {
    // Blink models need no swap here, so a change only redraws the text and OIA. The same
    // mapped-type value that remapColor skips is skipped here too.
    if (e.getSource() instanceof BlinkRemapModel)
    {
     if (e.getBlinkRemapData().getMappedType() == -864691128455135232L)
      {
        return ;
      }
      screenText.refreshScreen();
      screenOIA.setColorArray();
      screenOIA.refreshScreen();
    }
  }

  /**
   * Returns the shared static array itself, not a copy.
   */
  public Color[] getFgColorArray()
  {
    return fgColors;
  }

  public Color[] getBgColorArray()
  {
    return bgColors;
  }

  /**
   * Layout work is bracketed by enter and leave, so the rebuild and reset finish before a forced
   * layout. The parts are rebuilt only when the connection's screen kind differs or no text part
   * exists; otherwise only a changed colour model is pushed to them. The history bar follows the
   * PS history setting, and the graphics listener moves to the new PS's services.
   */
  protected void setPS(ECLPS ps)
  {
    ScreenLayout layout = (ScreenLayout) this.getLayout();
    if (layout != null)
      layout.enter();

    this.ps = ps;
    ECLConnection connection = ps.GetParent();

    String type     = String.valueOf(connection.GetConnType());
    String codepage = String.valueOf(connection.GetCodePage());
    String kind     = getScreenKind(type, codepage);
    japanese        = CodePage.isJAPANCodePage(codepage);
    korean          = CodePage.isKOREACodePage(codepage);
    boolean remapModelChanged = createColorRemapModel(type);

    if (kind.equals(screenKind) && screenText != null)
    {
      if (remapModelChanged)
      {
         screenText.setColorRemapModel(colorRemapModel);
         screenOIA.setColorRemapModel(colorRemapModel);
      }
    }
    else
    {
      // resetScreen receives the new kind as a parameter, and the field is updated right after it
      // returns.
      resetScreen(kind, type, codepage);
      screenKind = kind;
    }

    if (ps.isHistoryEnabled() && scrollBar != null)
      scrollBar.setVisible(true);
    else if (scrollBar != null)
      scrollBar.setVisible(false);

    screenText.reset(ps);

    layout = (ScreenLayout) this.getLayout();
    if (layout != null)
    {
      layout.leave();
      layout.setForce(true);
    }

    doLayout();

    if (graphicsServices != null)
      graphicsServices.removeGraphicsListener(this);

    graphicsServices = ps.GetPSGraphicsServices();
    if (graphicsServices != null)
      graphicsServices.addGraphicsListener(this);
  }

  /**
   * Captures the current display settings from the bean properties first, because the replacement
   * parts start with their own state. After building, it writes them back through the setters,
   * which also apply them to the new parts. The OIA status text carries over. Part classes are
   * chosen by kind and session type, loaded by name and built through createInstance.
   */
  protected synchronized void resetScreen(String screenKind, String sessionType, String codepage)
  {
    boolean rule = isRule();
    boolean blockCursor = isBlockCursor();
    String fontName = getFontName();
    int fontStyle = getFontStyle();
    int fontSize = getFontSize();
    boolean lightPenMode = isLightPenMode();
    boolean oiaVisible = isOIAVisible();
    boolean dbcsInputVisible = isDBCSInputVisible();
    String oiaStatus = null;
    String showURLsMode = getShowURLsMode();
    boolean hideUnprotectedURLsMode = getHideUnprotectedURLsMode();

    if (screenText != null)
    {
      remove(screenText);
      if (screenOIA != null)
      {
        oiaStatus = screenOIA.getStatus();
        remove(screenOIA);
      }
      if (dbcsInput != null)
        remove(dbcsInput);
      if (scrollBar != null)
        remove(scrollBar);
    }

    screenText = null;
    screenOIA = null;
    dbcsInput = null;
    scrollBar = null;

    // A new blink model is made on every rebuild and handed to the new text part.
    blinkRemapModel = new BlinkRemapModel();

    // Set up parameters for createInstance call

    Object[] initargs =
    {
            this,
            (Component)eventSrc,
            colorRemapModel,
            blinkRemapModel
    };

    Class[] signature =
    {
      Screen.class,
      Component.class,
      ColorRemapModel.class,
      BlinkRemapModel.class
    };

    // Make an object to hold the classname that we'll use.
    // Use StringBuffer because we'll be modifying it later

    boolean newScreenText = true;
    StringBuffer screenTextClassName = new StringBuffer("com.ibm.eNetwork.beans.HOD.");
    StringBuffer managerClassName = new StringBuffer("com.ibm.eNetwork.beans.HOD.");
    StringBuffer oiaClassName = new StringBuffer("com.ibm.eNetwork.beans.HOD.");

    if (screenKind.equals("THAI"))
    {
      screenTextClassName.append("THAI.ScreenTextTHAI");
      managerClassName.append("THAI.MouseMgrTHAI");
      oiaClassName.append("THAI.ScreenOIATHAI");
    }
    else if (screenKind.equals("BIDI"))
    {
        if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
            screenTextClassName.append("BIDI.ScreenTextVTBIDI");
        else
            screenTextClassName.append("BIDI.ScreenTextBIDI");

        managerClassName.append("BIDI.MouseMgrBIDI");
        oiaClassName.append("BIDI.ScreenOIABIDI");
    }
    else if (screenKind.equals("DBCS"))
    {
      // On a runtime without java.awt.event.InputMethodListener, the older DBCS text class is used
      // and IME auto-start is switched off; otherwise the Java 2 class is chosen.
      Class usingJava2 = null;

      try
      {
        // See if we are running under Java 2
        usingJava2 = Class.forName("java.awt.event.InputMethodListener");
      }
      catch(Throwable t)
      {
        // Not Java 2 - usingJava2 has been set to null
        // so we'll use the Java 1.1 version of ScreenText
      }

      if (usingJava2 == null)
      {
        if (isIMEAutoStart() == true)
        {
          try
          {
            setIMEAutoStart(false);
          }
          catch (Throwable t)
          {}

          screenTextClassName.append("DBCS.ScreenTextDBCS");

        }
        else
          screenTextClassName.append("DBCS.ScreenTextDBCS");
      }
      else
      {
        screenTextClassName.append("DBCS.ScreenTextDBCSJava2");
      }

      managerClassName.append("DBCS.MouseMgrDBCS");
      oiaClassName.append("DBCS.ScreenOIADBCS");
    }
    else if (screenKind.equals("Hindi"))
    {
      screenTextClassName.append("hindi.ScreenTextHindi");
      managerClassName.append("hindi.MouseMgrHindi");
      oiaClassName.append("hindi.ScreenOIAHindi");
    }
    else
    {
      // The plain kind, the empty string, uses the accessibility text classes while newScreenText
      // is set, with a VT variant for VT sessions.
      if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
      {
        if (newScreenText)
          screenTextClassName.append("accessibility.AccessibleScreenTextVT");
        else
          screenTextClassName.append("ScreenTextVT");
      }
      else
      {
        if (newScreenText)
          screenTextClassName.append("accessibility.AccessibleScreenText");
        else
          screenTextClassName.append("ScreenText");
      }

      managerClassName.append("MouseMgr");
      oiaClassName.append("ScreenOIA");
    }


    // Any exception while building the parts lands in the empty catch, so the steps after it run
    // with whatever parts were created before the failure.
    try
    {
      // Create an instance of screenTextClassName
      // Assume that the constructor defined in the screenTextClassName
      // superclass will always be what we want.
      screenText = (ScreenText)createInstance(screenTextClassName.toString(), initargs, signature);

      screenText.setInputAreaIndication(this);
      screenText.addFocusListener(selfListener);
      screenText.addKeyListener(selfListener);

      Object[] initargs2 =
      {
        this
      };

      Class[] signature2 =
      {
        Screen.class
      };

      // The DBCS input line is built for every kind; setDBCSInputVisible keeps it hidden on
      // non-DBCS code pages.
      dbcsInput = (DBCSInput)createInstance(
          DBCSInput.class.getName(),
          initargs2,
          signature2);

      // Create an instance of managerClassName with the same
      // arguments as the DBCS input
      MouseMgr mgr = (MouseMgr)createInstance(managerClassName.toString(), initargs2, signature2);

      // The old manager is removed from both lists before the new one is added, so repeated
      // rebuilds leave one manager registered.
      if (mouseMgr != null)
      {
        removeScreenMouseListener(mouseMgr);
        removeScreenListener(mouseMgr);
      }
      mouseMgr = mgr;

      addScreenMouseListener(mgr);
      addScreenListener(mgr);

      Object[] initargs3 =
      {
        this, sessionType, codepage, colorRemapModel
      };

      Class[] signature3 =
      {
        Screen.class,
        String.class,
        String.class,
        ColorRemapModel.class
      };

      screenOIA = (ScreenOIA)createInstance(oiaClassName.toString(), initargs3, signature3);


      // Copies the previous OIA's status text into the new one.
      if (oiaStatus != null)
        screenOIA.insertString(oiaStatus, 0, oiaStatus.length());

      if ( screenKind.equals("BIDI") )
      {
         secondaryCall = true;
         // Initialize the bidi OIA now that has been created
         screenOIA.init(this);
      }

      // preserve the previous setting
      setBlockCursor(blockCursor);
      setRule(rule);
      setFontName(fontName);
      setFontSize(fontSize);
      setFontStyle(fontStyle);
      setOIAVisible(oiaVisible);
      setDBCSInputVisible(dbcsInputVisible);
      setLightPenMode(lightPenMode);
      setShowURLsMode(showURLsMode);
      setHideUnprotectedURLsMode(hideUnprotectedURLsMode);
    }
    catch(Exception e)
    {}

    this.add("North", screenText);
    if (screenOIA != null)
      this.add("South", screenOIA);
    if (dbcsInput != null)
      this.add("South", dbcsInput);

    // Scroll bars are new on every rebuild. The history bar starts hidden until setPS shows it for
    // a PS with history, and all three bars report to selfListener.
    scrollBar = new HODScrollBar(Scrollbar.VERTICAL, 0, 0, 0, 0);
    scrollBar.setVisible(false);
    scrollBar.addAdjustmentListener(selfListener);
    this.add("East", scrollBar);

    hScrollBar = new HScrollbar(Scrollbar.HORIZONTAL, 0, 0, 0, 0);
    this.add("East", hScrollBar);
    hScrollBar.addAdjustmentListener(selfListener);

    vScrollBar = new HScrollbar(Scrollbar.VERTICAL, 0, 0, 0, 0);
    this.add("East", vScrollBar);
    vScrollBar.addAdjustmentListener(selfListener);


    // On major version 14 and above, setFocusable is found by reflection on this class and invoked
    // on both panning bars. This works because the method is declared on Component, and with false
    // neither bar can take keyboard focus.
    if (HODJVMProperties.getMajorVersion() >= 14)
    {
     try
     {
       Class[] type = { Boolean.TYPE };
       java.lang.reflect.Method mType =
             this.getClass().getMethod("setFocusable", type);

       if (mType != null)
       {
            Object[] arg = { new Boolean(false) };
            mType.invoke(hScrollBar, arg);
            mType.invoke(vScrollBar, arg);
       }
     } catch (Exception e) {
        e.printStackTrace();
     }
    }

    // The keyboard remap is rebuilt last so it matches the session type and code page the parts
    // were built for.
    rebuildKeyboardRemap(sessionType, codepage);
  }

  void rebuildKeyboardRemap(String type, String codepage)
  {
    keyboardRemap.setSessionType(type);
    keyboardRemap.setCodePage(codepage);
    keyboardRemap.rebuild();
  }

  /**
   * Looks up the public constructor whose parameter types match signature exactly and calls it
   * with initargs. Failures are passed on as caught, with a constructor's own exception arriving
   * wrapped in InvocationTargetException.
   */
  static Object createInstance(String className, Object[] initargs, Class[] signature)
  {
    Object object = null;
    Object e1 = null;

    try
    {
      Class objectClass = Class.forName(className.toString());
      Constructor cons = objectClass.getConstructor(signature);
      return cons.newInstance(initargs);
    }
    catch (Exception e)
    {
      throw Screen.<RuntimeException>rethrow(e);
    }
  }

  // Passes a checked exception on without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * 3270, CICS and 5250 sessions check BIDI, Thai, DBCS and Hindi in that order, while VT sessions
   * check only Thai and then BIDI. Every other combination yields the empty string, the plain
   * kind; a VT session on a DBCS code page, for example, gets the plain VT text class. A
   * non-numeric type makes Integer.parseInt throw NumberFormatException.
   */
  private static String getScreenKind(String type, String codepage)
  {
    StringBuffer result = new StringBuffer("");
    int typeint = Integer.parseInt(type);

    if (typeint == ECLSession.SESSION_TYPE_3270 || typeint == ECLSession.SESSION_TYPE_CICS || typeint == ECLSession.SESSION_TYPE_5250)
    {
      if (CodePage.isBIDICodePage(codepage))
      {
        result.append("BIDI");
      }
      else if (CodePage.isTHAICodePage(codepage))
      {
        result.append("THAI");
      }
      else if (CodePage.isDBCSCodePage(codepage))
      {
        result.append("DBCS");
      }
      else if (CodePage.isHindiCodePage(codepage))
      {
        result.append("Hindi");
      }
    }

    if (typeint == ECLSession.SESSION_TYPE_VT)
    {
      if (CodePage.isTHAICodePage(codepage))
      {
        result.append("THAI");
      }
      else if (CodePage.isBIDICodePage(codepage))
      {
        result.append("BIDI");
      }
    }

    return result.toString();
  }

  /**
   * Called when changed updated happens for the PS object.
   */
  public void PSEvent(PSEvent pse)
  {
    // A different PS object is adopted first, even after dispose, and updates then stop if
    // disposed. The history bar is resized from the PS history and row counts, and the text part
    // is updated only once initialised. Finally the OIA refreshes from the PS.
    ECLPS ps = pse.getPS();

    if (this.ps != ps)
      setPS(ps);

    if (disposed)
    {
      return;
    }

    if (hasHistory())
      scrollBar.updateSize(ps.getHistoryRows(),
                           ps.getRows(), ps.getRows());

    if (screenText.isInitialized())
    {
      if (pse == null)
        return ;
      try
      {
        screenText.update(pse);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    if (screenOIA == null)
      return ;
    screenOIA.update(ps);
  }

  /**
   * Called when OIA event happens for the PS object.
   */
  public void OIAEvent(OIAEvent oie)
  {
    // OIA events that arrive before an OIA exists are ignored.
    if (screenOIA == null)
      return ;
    screenOIA.update(oie.getNewState(), oie.getChangedMask(), oie.getData());
  }

  /**
   * Called when GUI event happens for the PS object.
   */
  public void GUIEvent(GUIEvent gui)
  {
    // Turn box on
    if (gui.getType().equals("[markup]"))
    {
      drawBox(BOX_UP);
    }

    if (gui.getType().equals("[markdown]"))
    {
      drawBox(BOX_DOWN);
    }

    if (gui.getType().equals("[markleft]"))
    {
      drawBox(BOX_LEFT);
    }

    if (gui.getType().equals("[markright]"))
    {
      drawBox(BOX_RIGHT);
    }

    if (gui.getType().equals("[moveup]"))
    {
      moveBox(BOX_UP);
    }

    if (gui.getType().equals("[movedown]"))
    {
      moveBox(BOX_DOWN);
    }

    if (gui.getType().equals("[moveleft]"))
    {
      moveBox(BOX_LEFT);
    }

    if (gui.getType().equals("[moveright]"))
    {
      moveBox(BOX_RIGHT);
    }

    if (gui.getType().equals("[unmark]"))
    {
      unMark();
    }

    // From here the commands form one else-if chain, while the marking and moving commands above
    // are separate tests; a command string matches at most one branch.
    if (gui.getType().equals("[rule]"))
    {
      try
      {
        setRule(!isRule());
      }
      catch(Exception e) { }
    }

    else if (gui.getType().equals("[altcsr]"))
    {
      try
      {
        setBlockCursor(!isBlockCursor());
      }
      catch(Exception e) { }
    }

    // COPY
    else if (gui.getType().equals("[copy]"))
    {
      copyToClipboard(false);
    }
    else if (gui.getType().equals("[copyappend]"))
    {
      copyToClipboard(true);
    }
    else if (gui.getType().equals("[copytable]"))
    {
      copyToClipboardAsTable();
    }
    else if (gui.getType().equals("[paste]"))
    {
      pasteFromClipboard(false);
    }
    else if (gui.getType().equals("[pastenext]"))
    {
      pasteFromClipboard(true);
    }
    else if (gui.getType().equals("[cut]"))
    {
      cutToClipboard();
    }
    else if (gui.getType().equals("[clearrect]"))
    {
      // Marks the clear so the cursor is not turned on at the next focus gain.
      justClearedScreen = true;
      clearTrimRect();
    }
    else if (gui.getType().equals("[print]"))
    {
        printScreen();
    }
    else if (gui.getType().
             equals("[dbcsinp]"))
    {
      toggleDbcsInput();
    }
    else if (gui.getType().equals("[jump]"))
    {
      //
      // Ignore this event here, HScreen will process this
      // event.
      //
    }

  }

  /**
   * Focus is modelled on the text part. When it gains focus, the gain is re-issued from the bean's
   * event source and the cursor is shown unless the screen was just cleared. When anything else
   * gains focus, focus is handed to the text part. Any loss is re-issued as lost and hides the
   * cursor.
   */
  protected void processFocusEvent(FocusEvent fe)
  {
    if (fe == null)
      return;
    if (fe.getID() == FocusEvent.FOCUS_GAINED)
    {
      // If focus gained by the text component, process screen
      // gaining focus.

      if (fe.getSource() == screenText)
      {
        // The re-issued event carries the bean's event source, so outside focus listeners see the
        // bean rather than the inner text part.
        super.processFocusEvent(new FocusEvent((java.awt.Component) eventSrc, FocusEvent.FOCUS_GAINED));

        if (justClearedScreen == false)
          screenText.changeCursor(true, false);

        justClearedScreen = false;
      }
      else if (screenText != null)
      {
        screenText.requestFocus();
      }
    }
    else
    {
      super.processFocusEvent(new FocusEvent((java.awt.Component) eventSrc, FocusEvent.FOCUS_LOST));
      screenText.changeCursor(false, false);
    }
  }

  /**
   * Wraps the key in a ScreenKeyEvent from the bean's event source, then feeds every typed,
   * pressed and released event to the keyboard remap.
   */
  protected void processKeyEvent(KeyEvent e)
  {
    ScreenKeyEvent hse = new ScreenKeyEvent(e, (java.awt.Component) eventSrc);

    // The space character is withheld from the panel's key listeners but still reaches the remap
    // below.
    if (e.getKeyChar() != ' ')
    {
      super.processKeyEvent(hse);
    }

    switch(hse.getID())
    {
      case KeyEvent.KEY_TYPED:
      {
        keyboardRemap.keyTyped(hse);
        break;
      }
      case KeyEvent.KEY_PRESSED:
      {
        keyboardRemap.keyPressed(hse);
        break;
      }
      case KeyEvent.KEY_RELEASED:
      {
        if (keyboardRemap != null)
          keyboardRemap.keyReleased(hse);
        break;
      }
    }

    // The original event is consumed only when the remap consumed the wrapper and
    // modifierKeyConsumed is false.
    if (hse.isConsumed() && hse.modifierKeyConsumed == false)
    {
      e.consume();
    }
  }

  public void processMouseEvent(MouseEvent me)
  {
    // Events are forwarded only if they hit the Screen panel itself rather than a child. The
    // border source marks the panel, while dispatchMouseEvent uses the text and OIA sources.
    if (screenMouseListeners.size() > 0 &&
        ((me.getComponent() instanceof Screen) && (this.getComponentAt(me.getX(), me.getY()) == this)))
    {
      fireMouseEvent(new ScreenMouseEvent(eventSrc, ps, ScreenMouseEvent.MOUSE_EVENT,
                     ScreenMouseEvent.BORDER, me));
    }
    super.processMouseEvent(me);
  }

  public void processMouseMotionEvent(MouseEvent me)
  {
    if (screenMotionListeners.size() > 0 &&
        ((me.getComponent() instanceof Screen) && (this.getComponentAt(me.getX(), me.getY()) == this)))
    {
      fireMotionEvent(new ScreenMouseEvent(eventSrc, ps, ScreenMouseEvent.MOTION_EVENT,
                     ScreenMouseEvent.BORDER, me));
    }
    super.processMouseMotionEvent(me);
  }

  // For ScreenText & ScreenOia to communicate mouse events

  void dispatchMouseEvent(MouseEvent me, boolean motion)
  {
    // The event is rebuilt with the bean's event source and shifted by the child's location. A
    // click at (5, 5) in a text part placed at (10, 20) becomes (15, 25) in Screen coordinates.
    MouseEvent mev = new MouseEvent(
        (java.awt.Component) eventSrc,
        me.getID(),
        me.getWhen(),
        me.getModifiers(),
        me.getX(),
        me.getY(),
        me.getClickCount(),
        me.isPopupTrigger());
    Component comp = me.getComponent();
    mev.translatePoint(comp.getLocation().x, comp.getLocation().y);

    // Base handling sees the translated copy, and any consumption is copied back to the child's
    // event.
    super.processEvent(mev);
    if (mev.isConsumed())
    {
      me.consume();
    }

    // Screen listeners get the original child event, tagged OIA when it came from the OIA and TEXT
    // otherwise.
    if (motion)
    {
      if (screenMotionListeners.size() > 0)
      {
        int source = ScreenMouseEvent.TEXT;
        if (me.getComponent() instanceof ScreenOIA)
          source = ScreenMouseEvent.OIA;
        fireMotionEvent(new ScreenMouseEvent(eventSrc, ps, ScreenMouseEvent.MOTION_EVENT,
                        source, me));
      }
    }
    else
    {
      if (screenMouseListeners.size() > 0)
      {
        int source = ScreenMouseEvent.TEXT;
        if (me.getComponent() instanceof ScreenOIA)
          source = ScreenMouseEvent.OIA;
        fireMouseEvent(new ScreenMouseEvent(eventSrc, ps, ScreenMouseEvent.MOUSE_EVENT,
                       source, me));
      }
    }
  }

  /**
   * Listeners are called in the order they were added. BOX_UNSELECTED events are stamped with the
   * current boxUnselectedFor before each call, and other event types reach no listener.
   */
  public void fireScreenEvent(ScreenEvent se)
  {
    Vector v;
    synchronized(this)
    {
      v = (Vector)screenListeners.clone();
    }

    for(int i = 0; i < v.size(); i++)
    {
      ScreenListener l = (ScreenListener)v.elementAt(i);
      switch(se.getType())
      {
        case ScreenEvent.BOX_SELECTED:
        {
          l.boxSelected(se);
          break;
        }
        case ScreenEvent.BOX_UNSELECTED:
        {
          se.setUnselectedFor(boxUnselectedFor);
          l.boxUnSelected(se);
          break;
        }
        case ScreenEvent.URL_SELECTED:
        {
          l.URLSelected(se);
          break;
        }
      }
    }
  }

  /**
   * Delivery runs from the last listener added back to the first. A popup-trigger event goes only
   * to MouseMgr listeners when SessionAccessor reports a programmable mouse button on the PS.
   */
  void fireMouseEvent(ScreenMouseEvent me)
  {
    Vector v;
    synchronized(this)
    {
      v = (Vector)screenMouseListeners.clone();
    }

    for(int i = v.size()-1; i>=0; i--)
    {
      boolean go = true;
      if (me.getMouseEvent().isPopupTrigger())
      {
        if (SessionAccessor.programmableMouseButtonExists(ps))
        {
          if (!(((ScreenMouseListener) (v.elementAt(i))) instanceof MouseMgr))
          {
            go = false;
          }
        }
      }

      if (go)
        ((ScreenMouseListener)v.elementAt(i)).mouseEvent(me);
    }
  }

  void fireMotionEvent(ScreenMouseEvent me)
  {
    Vector v;
    synchronized(this)
    {
      v = (Vector)screenMotionListeners.clone();
    }

    for(int i = v.size()-1; i>=0; i--)
    {
      ((ScreenMotionListener)v.elementAt(i)).mouseMotionEvent(me);
    }
  }

  /**
   * Focus moves to the text part only when it lacks focus; a pending focusDbcsInput then sends
   * focus to the DBCS input line and is cleared.
   */
  public void requestFocus()
  {
    if (!screenText.hasFocus())
    {
      super.requestFocus();
      screenText.requestFocus();
    }

    if (focusDbcsInput == true)
    {
      dbcsInput.setFocus();
      focusDbcsInput = false;
    }

  }
  /**
   * Panel painting adds only the 3D border, and only when 3D is on.
   */
  protected synchronized void myPaint(Graphics g)
  {
    if (is3D())
    {
      draw3DBorder(g);
    }
  }

  /**
   * The border encloses the text part, the OIA and DBCS input below it when shown, and the history
   * bar to the right. Text bounds of 100x50 at (10, 10) with a 20-pixel OIA give y2 = 80. Two
   * darker lines run along the top and left, and one brighter line along the right and bottom.
   */
  void draw3DBorder(Graphics g)
  {
    Rectangle r = screenText.getBounds();
    int x1 = r.x;
    int x2 = r.x + r.width;
    int y1 = r.y;
    int y2 = r.y + r.height;
    if (isOIAVisible() == true)
      y2 += screenOIA.getSize().height;
    if (isDBCSInputVisible() == true)
      y2 += dbcsInput.getSize().height;
    if (hasHistory() == true)
      x2 += scrollBar.getSize().width;

    g.setColor(SystemColor.control.darker());
    g.drawLine(x1 - 1, y1 - 1, x2, y1 - 1);
    g.drawLine(x1 - 2, y1 - 2, x2 + 1, y1 - 2);
    g.drawLine(x1 - 1, y1, x1 - 1, y2);
    g.drawLine(x1 - 2, y1 - 1, x1 - 2, y2 + 1);

    g.setColor(SystemColor.control.brighter());
    g.drawLine(x2 + 1, y1 - 1, x2 + 1, y2);
    g.drawLine(x1 - 1, y2 + 1, x2 + 1, y2 + 1);
  }

  /**
   * A null name is stored as an empty string. The property is always stored, but the text part,
   * OIA width and layout are updated only once the text part exists.
   */
  public void setRasterFont(String fileName) throws java.beans.PropertyVetoException
  {
    String raster;
    if (fileName == null)    raster = "";
    else    raster = fileName;
    setProperty(RASTER_FONT_FILE_NAME, raster);
    if (screenText == null)    return;

    screenText.setRasterFont(raster);
    screenOIA.setSize(screenText.getSize().width);
    doLayout();
  }

  public boolean isSetRasterFont()
  {
    if (screenText == null)    return false;

    return screenText.isSetRasterFont();
  }

  /**
   * Stores the request and applies it; if the text part ends up with another font name, that name
   * is stored instead, so the property mirrors the font actually in use.
   */
  public void setFontName(String fontName) throws java.beans.PropertyVetoException
  {
    setProperty(FONT_NAME, fontName);
    if (screenText == null)   return;

    screenText.setFontName(fontName);
    screenOIA.setSize(screenText.getSize().width);
    doLayout();
    if (fontName.equals(screenText.getFontName()))
    {
      return;
    }
    setProperty(FONT_NAME, screenText.getFontName());
  }


  public String getFontName()
  {
    return getProperty(FONT_NAME);
  }

  public static Enumeration listFontNames(String bean)
  {
    return ScreenText.listMonospacedFonts(bean, new HPanel());
  }

  public static Enumeration listFontSizes(String fontName)
  {
    return ScreenText.listFontSizes(fontName);
  }

  public static Enumeration listFixedFonts(String bean)
  {
    return ScreenText.listFixedFonts(bean, new HPanel());
  }


  public void setFixedFontSize(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(FIXED_FONT_SIZE, flag);
  }


  public boolean isFixedFontSize()
  {
    return getBooleanProperty(FIXED_FONT_SIZE);
  }

  /**
   * As with the font name, the size actually in use is written back: a request for 10 that the
   * text part settles at 12 leaves FONT_SIZE at 12.
   */
  public void setFontSize(int size) throws java.beans.PropertyVetoException
  {
    setIntegerProperty(FONT_SIZE, size);
    if (screenText == null)   return;

    screenText.setFontSize(size);
    screenOIA.setSize(screenText.getSize().width);
    doLayout();
    if (size == screenText.getFontSize())
    {
      return;
    }
    setIntegerProperty(FONT_SIZE, screenText.getFontSize());
  }

  public int getFontSize()
  {
    return getIntegerProperty(FONT_SIZE);
  }

  public void setFontStyle(int style) throws java.beans.PropertyVetoException
  {
    setIntegerProperty(FONT_STYLE, style);
    if (screenText == null)   return;

    screenText.setFontStyle(style);
    screenOIA.setSize(screenText.getSize().width);
    doLayout();
    if (style == screenText.getFontStyle())   return;

    setIntegerProperty(FONT_STYLE, screenText.getFontStyle());
  }

  public int getFontStyle()
  {
    return getIntegerProperty(FONT_STYLE);
  }

  /**
   * Offers Font.PLAIN, BOLD and ITALIC as the strings "0", "1" and "2"; the combined bold-italic
   * style is not listed.
   */
  public static Enumeration listFontStyles()
  {
    Vector v = new Vector();
    v.addElement(Integer.toString(Font.PLAIN));
    v.addElement(Integer.toString(Font.BOLD));
    v.addElement(Integer.toString(Font.ITALIC));
    return v.elements();
  }

  /**
   * Maps the message keys KEY_FONT_PLAIN, KEY_FONT_BOLD and KEY_FONT_ITALIC to those same style
   * numbers.
   */
  static Properties fontStyleNames()
  {
    Properties p = new Properties();
    String np = "KEY_FONT_";
    p.put(np + "PLAIN", Integer.toString(Font.PLAIN));
    p.put(np + "BOLD", Integer.toString(Font.BOLD));
    p.put(np + "ITALIC", Integer.toString(Font.ITALIC));
    return p;
  }

  public void setFontSizeBounded(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(FONT_SIZE_BOUNDED, flag);
    doLayout();
  }

  /**
   * Returns at once when the value is unchanged; otherwise it stores the value, lays out again and
   * redraws the text part.
   */
  public void setHiddenFieldDisplay(boolean flag) throws java.beans.PropertyVetoException
  {
    if (getBooleanProperty(HIDDEN_FIELD_DISPLAY) == flag)
    {
      return;
    }
    setBooleanProperty(HIDDEN_FIELD_DISPLAY, flag);
    if (screenText != null)
      doLayout();
    screenText.refreshScreen();
  }

  public boolean isHiddenFieldDisplay()
  {
    return getBooleanProperty(HIDDEN_FIELD_DISPLAY);
  }

  public void setHiddenFieldDisplayMode(boolean flag) throws java.beans.PropertyVetoException
  {
    setHiddenFieldDisplay(flag);
  }

  public boolean isHiddenFieldDisplayed()
  {
    return isHiddenFieldDisplay();
  }

  public boolean isFontSizeBounded()
  {
    return getBooleanProperty(FONT_SIZE_BOUNDED);
  }

  /**
   * Turning 3D on calls the base setBackground directly, because this class's override ignores
   * colours in 3D mode. Turning it off sends the text part's background through the override,
   * which now accepts it.
   */
  public void set3D(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(SCREEN_3D, flag);
    if (flag)
    {
      super.setBackground(SystemColor.control);
    }
    else
    {
      setBackground(screenText.getScreenBackgroundColor());
    }
    doLayout();
  }

  public boolean is3D()
  {
    return getBooleanProperty(SCREEN_3D);
  }

  public void setBackground(Color color)
  {
    // if 3D or properties not done don't allow setBackground
    // this is done so 3D border doesn't get messed
    if (properties == null)
    {
      return;
    }
    if (is3D())
    {
      return;
    }
    super.setBackground(color);
  }

  public void setIMEAutoStart(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(IME_AUTOSTART, flag);
  }

  public boolean isIMEAutoStart()
  {
    return getBooleanProperty(IME_AUTOSTART);
  }

  public void setOIAVisible(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(OIA_VISIBLE, flag);
    screenOIA.setVisible(flag);
    doLayout();
  }

  public boolean isOIAVisible()
  {
    return getBooleanProperty(OIA_VISIBLE);
  }

  /**
   * On a non-DBCS code page the input line is hidden and the property is left unchanged, whatever
   * flag was passed.
   */
  public void setDBCSInputVisible(boolean flag) throws java.beans.PropertyVetoException
  {
    if (!CodePage.isDBCSCodePage(getCodePage()))
    {
      dbcsInput.setVisible(false);
      return;
    }

    setBooleanProperty(DBCSINPUT_VISIBLE, flag);
    dbcsInput.setVisible(flag);
    doLayout();
  }

  public boolean isDBCSInputVisible()
  {
    return getBooleanProperty(DBCSINPUT_VISIBLE);
  }

  public void setAutoFontSize(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(AUTO_FONT_SIZE, flag);
    doLayout();
  }

  public boolean isAutoFontSize()
  {
    return getBooleanProperty(AUTO_FONT_SIZE);
  }

  public void setAutoPack(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(AUTO_PACK, flag);
    doLayout();
  }

  public boolean isAutoPack()
  {
    return getBooleanProperty(AUTO_PACK);
  }

  public void setCentered(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(CENTERED, flag);
    doLayout();
  }

  public boolean isCentered()
  {
    return getBooleanProperty(CENTERED);
  }

  public void setRule(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(RULE, flag);
    screenText.setRule(flag);
  }

  public boolean isRule()
  {
    return getBooleanProperty(RULE);
  }

  public void setMouseEnabled(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(MOUSE_ENABLED, flag);
    screenText.setMouseEnabled(flag);
    screenOIA.setMouseEnabled(flag);
  }

  public boolean isMouseEnabled()
  {
    return getBooleanProperty(MOUSE_ENABLED);
  }

  public void setCursorVisible(boolean flag) throws java.beans.PropertyVetoException
  {
    screenText.setCursorVisible(flag);
    setBooleanProperty(CURSOR_VISIBLE, flag);
  }

  public boolean isCursorVisible()
  {
    return getBooleanProperty(CURSOR_VISIBLE);
  }

  public void setBlockCursor(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(BLOCK_CURSOR, flag);

    if (flag)
    {
      screenText.setCursorType((short) 1);
    }
    else
    {
      screenText.setCursorType((short) 2);
    }
  }

  public boolean isBlockCursor()
  {
    return getBooleanProperty(BLOCK_CURSOR);
  }

  public void setLightPenMode(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(LIGHT_PEN_MODE, flag);
    screenText.setLightPenMode(flag);
  }

  public boolean isLightPenMode()
  {
    return getBooleanProperty(LIGHT_PEN_MODE);
  }

  public void setShowURLsMode(String newMode) throws java.beans.PropertyVetoException
  {
    setProperty(SHOW_URLS_MODE, newMode);
    screenText.setShowURLsMode(newMode);
  }

  public String getShowURLsMode()
  {
    return getProperty(SHOW_URLS_MODE);
  }

  public void setHideUnprotectedURLsMode(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(DONT_SHOW_UNPROTECTED_URLS, flag);
    screenText.setHideUnprotectedURLsMode(flag);
  }

  public boolean getHideUnprotectedURLsMode()
  {
    return getBooleanProperty(DONT_SHOW_UNPROTECTED_URLS);
  }

  public String getSessionType()
  {
    return getProperty(SESSION_TYPE);
  }

  /**
   * Does nothing for the current type; otherwise it stores the type, passing
   * Session.listSessionTypes() as the allowed values, and rebuilds the keyboard remap.
   */
  public void setSessionType(String type) throws java.beans.PropertyVetoException
  {
    if (getSessionType().equals(type))
    {
      return;
    }
    setEnumProperty(SESSION_TYPE, type, Session.listSessionTypes());
    rebuildKeyboardRemap(getSessionType(), getCodePage());
  }

  public String getCodePage()
  {
    return getProperty(CODE_PAGE);
  }

  public void setCodePage(String codepage) throws java.beans.PropertyVetoException
  {
    if (getCodePage().equals(codepage))
    {
      return;
    }
    // Hides the DBCS input line while the property still holds the old DBCS page; after the
    // change, setDBCSInputVisible would see a non-DBCS page and leave the property true.
    if (!CodePage.isDBCSCodePage(codepage) && isDBCSInputVisible())
    {
      setDBCSInputVisible(false);
    }

    setEnumProperty(CODE_PAGE, codepage, Session.listCodePages(getSessionType()));
    rebuildKeyboardRemap(getSessionType(), getCodePage());
  }

  public void setAccessibilityEnabled(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(ACCESSIBILITY_ENABLED, flag);
  }

  public boolean isAccessibilityEnabled()
  {
    return getBooleanProperty(ACCESSIBILITY_ENABLED);
  }

  protected Properties initDefaults()
  {
    return defaults();
  }

  public boolean isMarkedAreaPrintingEnabled()
  {
    return getBooleanProperty(MARKED_AREA_PRINTING_ENABLED);
  }

  public void setMarkedAreaPrintingEnabled(boolean flag) throws java.beans.PropertyVetoException
  {
    setBooleanProperty(MARKED_AREA_PRINTING_ENABLED, flag);
  }

  /**
   * Builds a new Properties object on each call, so callers may change it freely.
   */
  public static Properties defaults()
  {
    Properties defaults = new Properties();
    for (int i = 0; i < DEFAULTS.length; i++)
    {
      defaults.put(DEFAULTS[i][0], DEFAULTS[i][1]);
    }
    return defaults;
  }

  public String getTraceName()
  {
    return "Screen";
  }

  /**
   * screenSize strings map to row and column counts, and any unrecognised value falls back to
   * 24x80. A session type change gives the parts a new colour remap model only when
   * createColorRemapModel actually made one.
   */
  public void propertyChange(java.beans.PropertyChangeEvent e)
  {
    super.propertyChange(e);

    if (e.getPropertyName().equals("screenSize"))
    {
      String value = (String)e.getNewValue();
      if (value.equals(ECLSession.SESSION_PS_24X80_STR))
        screenText.setScreenSize(24, 80);
      else if (value.equals(ECLSession.SESSION_PS_25X80_STR))
        screenText.setScreenSize(25, 80);
      else if (value.equals(ECLSession.SESSION_PS_32X80_STR))
        screenText.setScreenSize(32, 80);
      else if (value.equals(ECLSession.SESSION_PS_43X80_STR))
        screenText.setScreenSize(43, 80);
      else if (value.equals(ECLSession.SESSION_PS_27X132_STR))
        screenText.setScreenSize(27, 132);
      else if (value.equals(ECLSession.SESSION_PS_24X132_STR))
        screenText.setScreenSize(24, 132);
      else if (value.equals(ECLSession.SESSION_PS_25X132_STR))
        screenText.setScreenSize(25, 132);
      else if (value.equals(ECLSession.SESSION_PS_36X80_STR))
        screenText.setScreenSize(36, 80);
      else if (value.equals(ECLSession.SESSION_PS_36X132_STR))
        screenText.setScreenSize(36, 132);
      else if (value.equals(ECLSession.SESSION_PS_48X80_STR))
        screenText.setScreenSize(48, 80);
      else if (value.equals(ECLSession.SESSION_PS_48X132_STR))
        screenText.setScreenSize(48, 132);
      else if (value.equals(ECLSession.SESSION_PS_72X80_STR))
        screenText.setScreenSize(72, 80);
      else if (value.equals(ECLSession.SESSION_PS_72X132_STR))
        screenText.setScreenSize(72, 132);
      else if (value.equals(ECLSession.SESSION_PS_144X80_STR))
        screenText.setScreenSize(144, 80);
      else if (value.equals(ECLSession.SESSION_PS_144X132_STR))
        screenText.setScreenSize(144, 132);
      else
        screenText.setScreenSize(24, 80);

    }
    else if (e.getPropertyName().equals(SESSION_TYPE))
    {
      if ((createColorRemapModel((String)e.getNewValue())) == false)
        return;

      if (screenText != null)
        screenText.setColorRemapModel(colorRemapModel);
      if (screenOIA != null)
        screenOIA.setColorRemapModel(colorRemapModel);
    }
    else if (e.getPropertyName().equals("trimRectSizingHandles"))
    {
      screenText.setDoDrawBoxHandles(Boolean.valueOf((String)e.getNewValue()));
    }
  }

  /**
   * Flips visibility. When the line becomes visible it gets focus now, and focusDbcsInput stays
   * set so the next requestFocus sends focus there as well.
   */
  void toggleDbcsInput()
  {
    focusDbcsInput = !isDBCSInputVisible();

    try
    {
      setDBCSInputVisible(focusDbcsInput);

      if (isDBCSInputVisible() == true)
        dbcsInput.setFocus();
    }
    catch(java.beans.PropertyVetoException e1)
    {
      System.out.println("PropertyVetoException in Screen GUIEvent()!");
    }
  }

  public ScreenText getScreenText()
  {
    return (screenText);
  }

  /**
   * Cursor on and off events switch the graphics cursor. Activation hands the event's image to the
   * text part, deactivation clears it with null, and other IDs are ignored.
   */
  public void graphicsEvent(ECLPSGraphicsEvent e)
  {
    switch(e.getID())
    {
      case ECLPSGraphicsEvent.GRAPHICS_CURSOR_ON:
      {
        screenText.setGraphicsCursor(true);
        break;
      }
      case ECLPSGraphicsEvent.GRAPHICS_CURSOR_OFF:
      {
        screenText.setGraphicsCursor(false);
        break;
      }
      case ECLPSGraphicsEvent.GRAPHICS_ACTIVATED:
      {
        screenText.setGraphicsImage(e.getImage());
        break;
      }
      case ECLPSGraphicsEvent.GRAPHICS_DEACTIVATED:
      {
        screenText.setGraphicsImage(null);
        break;
      }
    }
  }

  /**
   * Passes the changed rectangle along with the image, then redraws the whole text part.
   */
  public void graphicsUpdated(ECLPSGraphicsEvent e)
  {
    screenText.imageUpdated(e.getImage(), e.getRectangle());
    screenText.refreshScreen();
  }

  /**
   * False until a PS has been set.
   */
  private boolean hasHistory()
  {
    if (ps != null)
      return ps.isHistoryEnabled();

    return false;
  }

  public String getOneValue(String attributeName)
  {
    return(getProperty(attributeName));
  }

  /**
   * Keys and values are the same strings; set3270InputAreaIndication passes the values as the
   * allowed list.
   */
  static Properties inputAreaIndicationProperties()
  {
    Properties p = new Properties();
    p.put("Underdot,DisplayAndNonDisplay", "Underdot,DisplayAndNonDisplay");
    p.put("UnderDot,NonDisplay", "UnderDot,NonDisplay");
    p.put("UnderDot,Display", "UnderDot,Display");
    p.put("Underline,Display", "Underline,Display");
    p.put("Underline,DisplayAndNonDisplay",
          "Underline,DisplayAndNonDisplay");
    p.put("Underline,NonDisplay", "Underline,NonDisplay");
    p.put("3DLowered,DisplayAndNonDisplay",
          "3DLowered,DisplayAndNonDisplay");
    p.put("3DLowered,Display", "3DLowered,Display");
    p.put("3DLowered,NonDisplay", "3DLowered,NonDisplay");
    p.put("3DRaised,DisplayAndNonDisplay", "3DRaised,DisplayAndNonDisplay");
    p.put("3DRaised,NonDisplay", "3DRaised,NonDisplay");
    p.put("3DRaised,Display", "3DRaised,Display");
    p.put("None", "None");
    return p;
  }

  /**
   * A vetoed value is printed, and the method returns before touching the text part. The style
   * comes from the part before the comma, accepting both the Underdot and UnderDot spellings, and
   * the field scope from the part after it.
   */
  public void set3270InputAreaIndication(String indication)
      throws java.beans.PropertyVetoException
  {
    int ind;
    String val = indication;

    try
    {
      setEnumProperty(INPUT_AREA_INDIC_3270, indication,
                      inputAreaIndicationProperties().elements());
    }
    catch(java.beans.PropertyVetoException pve)
    {
      pve.printStackTrace();
      return ;
    }

    if (val.indexOf("Underline,") != -1)
      screenText.setStyleUnderline(true);
    if (val.indexOf("Underdot,") != -1)
      screenText.setStyleUnderdot(true);
    if (val.indexOf("UnderDot,") != -1)
      screenText.setStyleUnderdot(true);
    if (val.indexOf("3DRaised,") != -1)
      screenText.setStyle3DRaised(true);
    if (val.indexOf("3DLowered,") != -1)
      screenText.setStyle3DLowered(true);

    // In "3DRaised,NonDisplay" the comma is at 8, so ind is 9 and the tail is "NonDisplay". "None"
    // has no comma, so ind is 0, the tail is "None", and no scope matches.
    ind = 1 + val.indexOf(",");
    if (val.substring(ind).equals("DisplayAndNonDisplay"))
    {
      screenText.setUnProtectedDisplay(true);
      screenText.setUnProtectedNonDisplay(true);
    }
    if (val.substring(ind).equals("Display"))
    {
      screenText.setUnProtectedDisplay(true);
    }
    if (val.substring(ind).equals("NonDisplay"))
    {
      screenText.setUnProtectedNonDisplay(true);
    }
  }

  public String get3270InputAreaIndication()
  {
    return getProperty(INPUT_AREA_INDIC_3270);
  }

   public void setBackground3DColour(Color newColour)
   {
      try
      {
         screenText.setBackground3DColour(newColour);
      }
      catch(Exception e)
      {
      System.out.println("Exception caught:  fjlkafdj"+e);}
   }

   public Color getBackground3DColour()
   {
      return screenText.getBackground3DColour();
   }

  /**
   * On major version 13 and above, the answer is whether this panel has focus; on older runtimes
   * it is always true.
   */
  public boolean isManagingFocus()
  {
    if (HODJVMProperties.getMajorVersion() >= 13)
       return ( hasFocus() );   // jdk 1.3 method
    else
       return true;
  }

  public DefaultKeyboardRemap getDefaultKeyboardRemap()
  {
    return keyboardRemap;
  }


/* ------------------------------------ handles keyboard events ----------------------------------------*/
static class ScreenSelfListener implements KeyListener, FocusListener, ClipboardOwner, AdjustmentListener {
  Component eventSrc;

  // keeps the control pressed status.
  boolean ctrlPressed;

  // last key code seen that was not the control key.
  int lastKeyCode;

  private final Screen screen;

  ScreenSelfListener(Screen screen, Component eventSrc) {
    this.screen = screen;
    this.ctrlPressed = false;
    this.lastKeyCode = 0;
    this.eventSrc = eventSrc;
  }

  /**
   * Both focus directions go to processFocusEvent, which tells them apart by event ID.
   */
  public void focusGained(FocusEvent focusEvent) {
    screen.processFocusEvent(focusEvent);
  }

  public void focusLost(FocusEvent focusEvent) {
    screen.processFocusEvent(focusEvent);
  }

  /**
   * On DBCS code pages, this records Ctrl presses and the last other key so keyReleased can
   * recognise Ctrl+Space; every event is still passed on.
   */
  public void keyPressed(KeyEvent keyEvent) {

    // if DBCS codepage, then check if CTRL pressed.
    if (CodePage.isDBCSCodePage(screen.getProperty("codePage"))) {
      int code = keyEvent.getKeyCode();
      if (code == KeyEvent.VK_CONTROL) {
        this.ctrlPressed = true;
        this.lastKeyCode = 0;    // reset
      } else {
        this.lastKeyCode = code;
      }
    }

    // pass it on.
    screen.processKeyEvent(keyEvent);
  }

  public void keyReleased(KeyEvent keyEvent) {

    // if DBCS codepage, then check if CTRL pressed.
    if (CodePage.isDBCSCodePage(screen.getProperty("codePage"))) {
      int code = keyEvent.getKeyCode();
      // Releasing Ctrl right after a space key rewrites the Ctrl release's key code to that of
      // space, 0x20, before it is passed on, and clears lastKeyCode.
      if (code == KeyEvent.VK_CONTROL) {
        this.ctrlPressed = false;    // control released.
        if (this.lastKeyCode == 0x20) {      // was it control space.
          if (!this.ctrlPressed) {
            keyEvent.setKeyCode(this.lastKeyCode);
            this.lastKeyCode = 0;
          }
        }
      } else {
        this.lastKeyCode = code;    // save key we pressed.
      }
    }

    // pass it on.
    screen.processKeyEvent(keyEvent);
  }

  public void keyTyped(KeyEvent keyEvent) {
    screen.processKeyEvent(keyEvent);
  }

  /**
   * Losing clipboard ownership needs no action.
   */
  public void lostOwnership(Clipboard clipboard, Transferable transferable) {
  }

  /**
   * The history bar sets the PS history view to the bar position and redraws; either panning bar
   * sets scrolling and re-runs the layout.
   */
  public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
    if (adjustmentEvent.getSource() == screen.scrollBar) {
      screen.ps.setHistoryViewPos(screen.scrollBar.getPosition());
      if (screen.screenText != null) {
        screen.screenText.refreshScreen();
      }
    } else if (adjustmentEvent.getSource() == screen.vScrollBar ||
      adjustmentEvent.getSource() == screen.hScrollBar) {
      screen.scrolling = true;
      screen.doLayout();
    }
  }
}
}
