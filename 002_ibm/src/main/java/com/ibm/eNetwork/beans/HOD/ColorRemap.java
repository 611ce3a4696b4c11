/*
 * Design-time bean for remapping screen colors, whose behavior depends on the session type. It
 * picks a ColorRemapModel from the "sessionType" property, then builds a ColorRemapWorkIntf worker
 * by reflection, passing in itself, its properties and that model. Most operations are forwarded
 * to the worker: listeners, mouse events, accept, cancel, undo, reset and value queries. When a
 * sessionType property change arrives, it builds a new model and hands it to the worker. A color
 * is stored as a long property that packs the background and foreground RGB values, and each store
 * also pushes a single mapping into the model.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.beans.HOD.event.ColorRemapListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseEvent;
import com.ibm.eNetwork.beans.HOD.intf.ColorRemapIntf;

import java.awt.Color;
import java.awt.Frame;
import java.util.Properties;

/**
  The ColorRemap Design Time Bean.
*/
public class ColorRemap
  extends HODPanelBean
  implements ColorRemapIntf
{
  /**
   * Created by reflection in myInit; stays null if that construction throws, and the guarded
   * delegates then do nothing or return 0 or false.
   */
  private ColorRemapWorkIntf colorRemapWork = null;
  /**
   * Only read and written through setMigrated and isMigrated.
   */
  private boolean migrated = false;
  /**
   * Last session type applied, compared in propertyChange so that an unchanged value does not
   * rebuild the model.
   */
  private String sessionType = null;
  /**
   * Current model, replaced whenever sessionType changes to a different value.
   */
  private ColorRemapModel colorRemapModel = null;
  /**
   * Short keys, grouped by prefix, that name remappable color elements; setRemapColor takes one as
   * its property name.
   */
  public static final String BASE_NORMAL_UNPROTECTED = "bNU";
  public static final String BASE_INTENSIFIED_UNPROTECTED = "bIU";
  public static final String BASE_NORMAL_PROTECTED = "bNP";
  public static final String BASE_INTENSIFIED_PROTECTED = "bIP";
  public static final String EXT_BG_BLUE = "eBL";
  public static final String EXT_BG_GREEN = "eGN";
  public static final String EXT_BG_PINK = "ePK";
  public static final String EXT_BG_RED = "eRD";
  public static final String EXT_BG_TURQUOISE = "eTQ";
  public static final String EXT_BG_WHITE = "eWT";
  public static final String EXT_BG_YELLOW = "eYW";
  public static final String EXT_BG_DEFAULT_INTENSIFIED = "eDI";
  public static final String EXT_BG_DEFAULT = "eDF";
  public static final String GR_DEFAULT = "gDF";
  public static final String GR_BLUE = "gBL";
  public static final String GR_RED = "gRD";
  public static final String GR_PINK = "gPK";
  public static final String GR_GREEN = "gGR";
  public static final String GR_TURQUOISE = "gTQ";
  public static final String GR_YELLOW = "gYW";
  public static final String GR_WHITE = "gWT";
  public static final String GR_BLACK = "gBK";
  public static final String GR_DARKBLUE = "gDB";
  public static final String GR_ORANGE = "gOG";
  public static final String GR_PURPLE = "gPL";
  public static final String GR_DARKGREEN = "gDG";
  public static final String GR_DARKTURQUOISE = "gDT";
  public static final String GR_MUSTARD = "gMD";
  public static final String GR_GREY = "gGY";
  public static final String GR_BROWN = "gBT";
  public static final String FIELD_GREEN = "fGN";
  public static final String FIELD_WHITE = "fWT";
  public static final String FIELD_RED = "fRD";
  public static final String FIELD_TURQUOISE = "fTQ";
  public static final String FIELD_YELLOW = "fYW";
  public static final String FIELD_PINK = "fPK";
  public static final String FIELD_BLUE = "fBL";
  public static final String BASE_NORMAL = "vtbNU";
  public static final String BASE_BOLD = "vtbBD";
  public static final String BASE_HISTORY_NORMAL = "vtbHisNU";
  public static final String BASE_HISTORY_BOLD = "vtbHisBD";
  public static final String ANSI_BLUE = "aBL";
  public static final String ANSI_GREEN = "aGN";
  public static final String ANSI_PINK = "aPK";
  public static final String ANSI_RED = "aRD";
  public static final String ANSI_TURQUOISE = "aTQ";
  public static final String ANSI_WHITE = "aWT";
  public static final String ANSI_YELLOW = "aYW";
  public static final String OIA_STATUS = "oSI";
  public static final String OIA_INFORMATION = "oII";
  public static final String OIA_ATTENTION = "oAI";
  public static final String OIA_ERROR = "oEI";
  public static final String OIA_BACKGROUND = "oOB";
  public static final String BACKGROUND_COLOR = "sBG";

  /**
    Required constructor.
    */
  public ColorRemap()
  {
    // myInit creates the worker, so it must run before the worker's own myInit is called.
    super();
    myInit();
    colorRemapWork.myInit();
    if (traceLevel >= 2 ) 
      traceMessage("ColorRemap(): Constructed.");
  }

  /**
    Constructor with parent frame argument.
    */
  public ColorRemap(HFrame f)
  {
    super();
    myInit();
    // The frame is set after myInit so that the newly created worker exists to receive it.
    setFrame (f);        
    colorRemapWork.myInit();
    if (traceLevel >= 2 ) 
      traceMessage("ColorRemap(Frame f): Constructed.");
  }

  public ColorRemap(java.util.Properties p) throws java.beans.PropertyVetoException
  {
    // myInit reads sessionType from the inherited properties, so the model chosen depends on the
    // set passed in here.
    super(p);
    myInit();
    colorRemapWork.myInit();
    if (traceLevel >= 2 ) 
      traceMessage("ColorRemap(Property) Constructed with properties:"+properties);
  }

  /**
   * Set the parent Frame for the Beans.
   */

  public void setFrame(Frame f) 
  {
    // The frame is forwarded even when it is null; a null frame only adds a trace message.
    if (colorRemapWork != null)
      colorRemapWork.setFrame(f);
    if (f == null)
      if (traceLevel >= 2) 
        traceMessage("ColorRemap: frame is null from setframe");
  }

  /**
   * Initialization
   */
  protected void init()
  {
  }


  /**
   * Initialize default properties.
   */
  protected java.util.Properties initDefaults()
  {
    // The defaults are empty, so sessionType starts out null unless it is supplied, and that
    // selects the 3270 model.
    return new Properties();
  }

  /**
    Local initialization.
    */
  private void myInit()
  {
    sessionType = properties.getProperty("sessionType");
    // A null type gives the 3270 model, as traced in createColorRemapModel.
    colorRemapModel = createColorRemapModel(sessionType);
    // The model keeps a back-reference to this bean.
    colorRemapModel.setColorRemapObject(this);
    try
    {
      // The parameter types of the worker's constructor, each looked up once and cached in the
      // static fields; a missing class raises NoClassDefFoundError, which is an Error and escapes
      // the catch below.
      final Class cc[] = {
        (colorRemapClass != null) ? colorRemapClass :
        (colorRemapClass=loadClass("com.ibm.eNetwork.beans.HOD.ColorRemap")),
        (propertiesClass != null) ? propertiesClass :
        (propertiesClass=loadClass("java.util.Properties")),
        (colorRemapModelClass != null) ? colorRemapModelClass :
        (colorRemapModelClass=loadClass("com.ibm.eNetwork.beans.HOD.ColorRemapModel"))
      };
      // The order must match cc: bean, properties, model.
      final Object   oo[] = {this, properties, colorRemapModel };
      // Any exception from the lookup or from construction is swallowed, which leaves
      // colorRemapWork null.
      colorRemapWork = (ColorRemapWorkIntf)Class.forName("com.ibm.eNetwork.beans.HOD.colormap.ColorRemapWork").
                        getConstructor(cc).newInstance(oo);
    }
    catch (Exception noms)
    {
    }
    // Listen for change to sessionType.
    addPropertyChangeListener(this);
  }

  /**
   * Maps a session type to a model: null, 3270, CICS and 3270 printer give the 3270 model; 5250
   * and 5250 printer give the 5250 model; VT gives the VT model; any other string returns null.
   * Each call creates a fresh Environment.
   */
  public static ColorRemapModel createColorRemapModel(String type)
  {
    ColorRemapModel colorRemapModel = null;
    Environment env = Environment.createEnvironment();
    if (type == null)
      colorRemapModel = new ColorRemapModel3270(env);
    else if (type.equals(ECLSession.SESSION_TYPE_3270_STR)
             ||type.equals(ECLSession.SESSION_TYPE_CICS_STR)
             ||type.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
      colorRemapModel = new ColorRemapModel3270(env);
    else if (type.equals(ECLSession.SESSION_TYPE_5250_STR)
             ||type.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
      colorRemapModel = new ColorRemapModel5250(env);
    else if (type.equals(ECLSession.SESSION_TYPE_VT_STR))
      colorRemapModel = new ColorRemapModelVT(env);

    return colorRemapModel;
  }

  /**
    Add an ColorRemap action listener to the invoker.
    @param al ColorRemap action listener to be added to the invoker.
    */
  public void addColorRemapListener(ColorRemapListener  al)
  {
    // A listener is registered only when a worker exists.
    if (colorRemapWork != null)
      colorRemapWork.addColorRemapListener(al);
  }
  /**
    Remove the ColorRemap action listener from the invoker.
    @param al ColorRemap action listener to be removed from the invoker.
    */
  public void removeColorRemapListener(ColorRemapListener  al)
  {
    if (colorRemapWork != null)
      colorRemapWork.removeColorRemapListener(al);
  }

  public void propertyChange(java.beans.PropertyChangeEvent evt)
  {
    // Events for every other property are ignored.
    if (evt.getPropertyName().equals("sessionType"))
    {
      String newType = (String)evt.getNewValue();
      // don't make it if it doesn't need to be made ...
      if (!newType.equals(sessionType))
      {
        sessionType = newType;
        colorRemapModel = createColorRemapModel(newType);
        // The worker is switched to the new model so that later edits apply to it.
        colorRemapWork.changeModel(colorRemapModel);
      }
    }
  }

  public ColorRemapModel getColorRemapModel()
  {
    return colorRemapModel;
  }

  public Properties getCurProperties()
  {
    return properties;
  }

  public boolean isModified()
  {
    if (colorRemapWork != null)
      return colorRemapWork.isModified();
    return false;
  }

  /**
   * Returns 0 when there is no worker.
   */
  public long getElementValue(int type, short numbers)
  {
    long val = 0L;
    if (colorRemapWork != null) 
      val = colorRemapWork.getElementValue(type, numbers);
    return val;
  }

  /**
   * Returns 0 when there is no worker.
   */
  public long getMappedType()
  {
    long val = 0L;
    if (colorRemapWork != null)
      val = colorRemapWork.getMappedType();
    return val;
  }

  public void mouseEvent(ScreenMouseEvent me)
  {
    if (colorRemapWork != null)
      colorRemapWork.mouseEvent(me);
  }

  /**
   * accept, cancel, undo and reset each do nothing when there is no worker.
   */
  public void accept() 
  {
    if (colorRemapWork != null)
      colorRemapWork.accept();
  }
  public void cancel() 
  {
    if (colorRemapWork != null)
      colorRemapWork.cancel();
  }
  public void undo() 
  {
    if (colorRemapWork != null)
      colorRemapWork.undo();
  }
  public void reset() 
  {
    if (colorRemapWork != null)
      colorRemapWork.reset();
  }

  public String getTraceName() 
  {
    return "ColorRemap";
  }

  public void traceMessage(String s) 
  {
    super.traceMessage(s);
  }

  public int getTraceLevel() 
  {
    return traceLevel;
  }

  public int getIntegerProperty(String name) 
  {
    return super.getIntegerProperty(name);
  }

  public boolean setIntegerProperty(String name, int value) 
      throws java.beans.PropertyVetoException
  {
    return super.setIntegerProperty(name, value);
  }

  public Object getEventSrc()
  {
    return eventSrc;
  }

  public boolean setLongProperty(String propertyName, long value)
      throws java.beans.PropertyVetoException
  {
    // Stored as a decimal string, for example 1095216725760.
    return setProperty(propertyName, String.valueOf(value));
  }

  public long getLongProperty(String propertyName)
  {
    String s = getProperty(propertyName);
    // Long.valueOf throws NumberFormatException when the property is missing (null) or not
    // numeric.
    return Long.valueOf(s).longValue();
  }

  /**
   * Set the migrated flag.
   */
  public void setMigrated(boolean migrated)
  {
    this.migrated = migrated;
  }

  /** 
   * Determines whether or not this session has been migrated.
   */
  public boolean isMigrated()
  {
    return migrated;
  }

  /**
   * Sets the custom properties for this bean.
   */
  public void setCurProperties(Properties p)
  {
    // Replaces the reference itself, so later changes to p show up in this bean.
    properties = p;
  }

  /**
   * Clears all custom properties of this bean.
   */
  public void clearAllProperties()
  {
  // remove all properties
    if (properties != null)
      properties.clear();
  }

  // Packs the background into the high 32 bits and the foreground into the low 32 bits.
  private static long combineColors(int fg, int bg)
  {
    // The addition acts as a bitwise OR because fg holds only 24 bits.
    return (((long)bg) << 32) + fg;
  }

  private static int toRGB(Color c)
  {
    // Alpha is dropped; for example, Color(18,52,86) gives 0x123456, which is 1193046.
    return (c.getRed() << 16) + (c.getGreen() << 8) + (c.getBlue() << 0);
  }

  /**
   * Example: a green foreground (0x00FF00 = 65280) on a blue background (255) gives 255<<32 plus
   * 65280, so the result is "1095216725760".
   */
  public static String getColorString(Color fg, Color bg)
  {
    return String.valueOf(combineColors(toRGB(fg), toRGB(bg)));
  }

  private void update(String name)
  {
    // Pushes the current value of one named element into the model as a batch holding a single
    // mapping.
    ColorRemapModel model = getColorRemapModel();
    ColorRemapData data = new ColorRemapData(model, 0xF200000000000000L);
    // p holds {category, attribute}; if either is negative the name is unknown to the model and
    // nothing is remapped.
    int p[] = model.getCategoryAndAttribute(name);
    if (p[0] >= 0
        && p[1] >= 0)
    {
      // The value comes from the worker, so it is 0 when there is no worker; the attribute index
      // is narrowed to short to fit getElementValue.
      data.addMapping(p[0], p[1], getElementValue(p[0], (short)p[1]));
      model.remap(data);
    }
  }
  /**
   * Set Property for name
   * @param propName a String constant
   * @param fg   Foreground.
   * @param bg   Background.
   */
  public void setRemapColor(String propName, Color fg, Color bg)
      throws java.beans.PropertyVetoException
  {
    // Converts each Color to 24-bit RGB before the two are packed.
    setRemapColor(propName, toRGB(fg), toRGB(bg));
  }
  private void setRemapColor(String propName, int fg, int bg)
      throws java.beans.PropertyVetoException
  {
    // If setProperty throws PropertyVetoException, update is never reached and the model is left
    // unchanged.
    setLongProperty(propName, combineColors(fg, bg));
    update(propName);
  }
  public void resetFocus() 
  {
    // Forwarded straight to the worker.
    colorRemapWork.resetFocus();
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so that a missing class is
   * not absorbed by myInit's catch.
   */
  static Class loadClass(String cname) {
    try { return Class.forName(cname); }
    catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
  }
  /**
   * Lazily filled caches shared by all instances and used only by myInit.
   */
  static Class colorRemapClass;
  static Class propertiesClass;
  static Class colorRemapModelClass;
} /** End of Color Remap DTB class */
