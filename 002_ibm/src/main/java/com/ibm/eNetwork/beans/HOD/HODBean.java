package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.beans.HOD.trace.TraceEvent;
import com.ibm.eNetwork.beans.HOD.trace.TraceListener;
import com.ibm.eNetwork.beans.HOD.trace.TraceProducer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 *  A base class for beans with property sheets.
 */
public abstract class HODBean
       implements HODConstants, Externalizable, PropertyChangeListener,
                  Cloneable, TraceProducer  {

  /**
   *  Use this for setting the trace level on this bean.
   */
  public static final String TRACE_LEVEL = "traceLevel";


  /**
   *  Trace levels.
   */
  public static final int TRACE_NONE = 0;
  public static final int TRACE_MINIMUM = 1;
  public static final int TRACE_NORMAL = 2;
  public static final int TRACE_MAXIMUM = 3;


  private PropertyChangeSupport changes;
  private VetoableChangeSupport vetoableChanges;
  protected Properties properties;
  /**
   * Events are fired with eventSrc as their source, so a delegate object can appear to listeners
   * as the bean itself.
   */
  protected Object eventSrc = this;
  public int traceLevel = TRACE_NONE;
  protected Vector traceListener;
  private Hashtable setMethods, checkMethods;

  /**
   *   This is for use of internal classes only.
   */
  public static final boolean DEBUG = false;

  protected static final int INFO = 1;
  protected static final int WARNING = 2;
  protected static final int ERROR = 3;
  protected static final int TRACE = 4;

  public static final String BEAN_VERSION_STRING= "BEAN_VERSION";

  /**
   *  This is the protected HODBean constructor for subclasses.
   *  @param inputProperties the Properties for this Object.
   *  @throws PropertyVetoException if a property value is vetoed.
   */
  protected HODBean(Properties inputProperties) throws PropertyVetoException {
    // Defaults are merged with the input first, so that beanInit and init can read complete
    // properties before the setters are applied.
    properties = BeanUtil.combine(initDefaults(), inputProperties);
    beanInit();
    // Reapplies the input through the set methods so that the subclass setters see each supplied
    // value.
    setProperties(inputProperties); // invoke the set methods
  }

  /**
   *  This is the protected HODBean constructor for subclasses.
   *  This constructor should <i>only</i> be used by subclasses of HODBean that
   *  desire to use the eventSrc property of HODBean to delegate serializing
   *  of property changes to an alternate object. This constructor should otherwise
   *  not be invoked (ie KNOW WHAT YOU ARE DOING).
   *
   *  @param eventSrc provided as the object that is delegated to as the eventSrc property.
   *  @param properties the Properties for this Object.
   */
  protected HODBean(Object eventSrc, Properties properties) {
    // properties is used as given, without merging in defaults. The caller must pass a complete
    // set.
    this.eventSrc = eventSrc;
    this.properties = properties;
    beanInit();
  }

  /**
   *  This constructor is here for use of the JDK introspection routine.
   *  Do not invoke this directly, or create a Beans.instantiate call using
   *  this constructor. Allow the Bean framework to invoke this.
   */
  protected HODBean() {
    Properties inputProperties = new Properties();
    inputProperties.put(TRACE_LEVEL, String.valueOf(TRACE_NONE));
    traceLevel = TRACE_NONE;
    properties = BeanUtil.combine(initDefaults(), inputProperties);
    beanInit();
  }

  /**
   *  This is called by the bean to allow the bean subclass to
   *  perform initialization after the base constructor has been
   *  executed.
   */
  protected void beanInit() {
    // Both support objects must exist before any setter or listener call, because they are only
    // created here.
    this.changes = new PropertyChangeSupport(eventSrc);
    this.vetoableChanges = new VetoableChangeSupport(eventSrc);
    init();
  }

  protected void finalize() throws Throwable {
    super.finalize();
  }



  /**
   *  Property setters.
   *  Sets the internal properties data to the new value. If the property already
   *  had a different value, the check method is invoked, a vetoable change is
   *  fired and a PropertyChangeEvent is broadcast to all listeners.
   *
   *  @param name the desired property to be set.
   *  @param newValue the new value of the property in question.
   *  @return <b>true</b> if the property was stored.
   */
  protected boolean setProperty(String name, String newValue)
            throws PropertyVetoException {

    // When there is no previous value, the property is stored silently: no check, no veto and no
    // event are sent.
    String oldValue = getProperty(name);
    if (null == oldValue) {
      properties.put(name, newValue);
      return true;
    }

    if (oldValue.equals(newValue))
      return false;

    if (checkMethods == null) {
       checkMethods = BeanUtil.getAllCheckMethods(getClass());
    }
    // The check runs before the veto so that an invalid value fails before listeners are asked.
    // The value is only stored after both have passed.
    BeanUtil.invokeCheckMethod(name, newValue, oldValue, this, checkMethods, this);
    vetoableChanges.fireVetoableChange(name, oldValue, newValue);
    properties.put(name, newValue);
    changes.firePropertyChange(name, oldValue, newValue);
    return true;
  }

  /**
   *  Property getters.
   *  @param name the desired property in question. Subclasses should override this
   *  to provide better type support for known properties.
   *  @return the String value representation of the property in the properties object.
   */
  protected String getProperty(String name) {
    return properties.getProperty(name);
  }

  /**
   *  Use this routine when setting Boolean properties. The value is
   *  converted to a String and passed into the setProperty routine.
   *  @param name the property in question.
   *  @param newValue the new value of the property in question.
   */
  protected boolean setBooleanProperty(String name, boolean newValue)
            throws PropertyVetoException {
    return setProperty(name, Boolean.valueOf(newValue).toString());
  }

  protected boolean getBooleanProperty(String name) {
    return Boolean.valueOf(getProperty(name)).booleanValue();
  }

  /**
   *  Use this routine when setting integer properties. The value is
   *  converted to a String and passed into the setProperty routine.
   *  @param name the property in question.
   *  @param newValue the new value of the property in question.
   */
  protected boolean setIntegerProperty(String name, int newValue)
            throws PropertyVetoException {
    return setProperty(name, Integer.toString(newValue));
  }

  protected int getIntegerProperty(String name) {
    // Throws NumberFormatException when the property is missing or not an integer.
    return Integer.valueOf(getProperty(name)).intValue();
  }

  /**
   *  Use this routine when setting a particular type of property.
   *  It will verify the value given against an Enumeration object by invoking
   *  its nextElement() method to see if it exists within the enumeration scheme.
   *  Can be used to validate properties such as language, codepage, host types,
   *  as well as anything else that uses an enumeration scheme.
   *  @param name the property in question.
   *  @param newValue the new property value to set.
   *  @param enumer an enumeration scheme where enumer.nextElement() returns the
   *         valid value that <i>newValue</i> is to be verified against.
   *  @return boolean <b>true</b> if <i>newValue</i> is a valid choice as given by <i>enumer</i>.
   *  @throws PropertyVetoException if <i>newValue</i> is not a valid choice as
   *                                given by <i>enumer</i>.
   */
  protected boolean setEnumProperty(String name, Object newValue,
                                    Enumeration enumer)
                                    throws PropertyVetoException {
    return setEnumProperty(name, newValue, enumer, false);
  }

  /**
   *  Use this routine when setting a particular type of property.
   *  It will verify the value given against an Enumeration object by invoking
   *  its nextElement() method to see if it exists within the enumeration scheme.
   *  Can be used to validate properties such as language, codepage, host types,
   *  as well as anything else that uses an enumeration scheme.
   *  @param name the property in question.
   *  @param newValue the new property value to set.
   *  @param enumer an enumeration scheme where enumer.nextElement() returns the
   *         valid value that <i>newValue</i> is to be verified against.
   *  @param isNumericValue if <b>true</b>, values are compared as integers.
   *  @return boolean <b>true</b> if <i>newValue</i> is a valid choice as given by <i>enumer</i>.
   *  @throws PropertyVetoException if <i>newValue</i> is not a valid choice as
   *                                given by <i>enumer</i>.
   */
  protected boolean setEnumProperty(String name, Object newValue,
                                    Enumeration enumer,
                                    boolean isNumericValue)
                                    throws PropertyVetoException {


    // Numeric mode compares values as integers, so "037" matches an enumeration entry "37".
    boolean isIntegerNaN = false; // represents a non integer value

    if (isNumericValue) {
      try {
        Integer.valueOf(newValue.toString()).intValue();
      } catch (NumberFormatException e) {
        isIntegerNaN = true;
      }
    }

    if (isIntegerNaN == false) {
      try {
        while (enumer.hasMoreElements()) {
          Object nextValue = enumer.nextElement();
          if (isNumericValue) {
             if (Integer.valueOf(nextValue.toString()).intValue() ==
                 Integer.valueOf(newValue.toString()).intValue()) {
               return setProperty(name, newValue.toString());
             }
          } else if (newValue.equals(nextValue)) {
            return setProperty(name, newValue.toString());
          }
        }
      } catch (ClassCastException e) {
      }

      // Code page 290 is always accepted, even if it is not in the enumeration
      if (name.equals("codePage") && Integer.valueOf(newValue.toString()).intValue() == 290)
         return setProperty(name, newValue.toString());
    }

    // Reached when the value is not numeric in numeric mode, or when no enumeration entry matches.
    throw new PropertyVetoException(this + " Veto "+ name +":" + newValue, new PropertyChangeEvent(this, name, getProperty(name), newValue));
  }

  /**
   *  Sets the Properties object for this Bean. It will invoke the set method
   *  for each property key in the Properties object found in the class that implements
   *  the particular property set call.
   *  @param inputProperties the new properties object.
   */
  public void setProperties(Properties inputProperties)
            throws PropertyVetoException {

    if(setMethods == null){
      setMethods = BeanUtil.getAllSetMethods(getClass());
    }

    if(checkMethods == null){
      checkMethods = BeanUtil.getAllCheckMethods(getClass());
    }

    // sessionType and then codePage are applied before the other properties, because other setters
    // may validate against them. Each is applied only once; the loop skips both.
    String sessionType = inputProperties.getProperty("sessionType");

    /*
     * Make sure to first set the session type and code page.
     */

    if (sessionType != null)
      invokeSetMethod("sessionType", sessionType);

    String codePage= inputProperties.getProperty("codePage");

    if (codePage != null)
      invokeSetMethod("codePage", codePage);

    // now set the rest of the properties.
    for (Enumeration e = inputProperties.propertyNames(); e.hasMoreElements();) {
      String name = (String)e.nextElement();
      String value = inputProperties.getProperty(name);

      // 'sessionType' and 'codePage' have already been set above

      if (!(name.equals("sessionType")) && !(name.equals("codePage")))
        invokeSetMethod(name, value);
    }
  }

  /**
   *  Returns the Properties object.
   *  @return a Properties object containing the current state of this object.
   */
  public Properties getProperties() {
    // A copy is returned, so callers cannot change the bean's state without going through the
    // setters.
    return (Properties)(properties.clone());
  }

  void invokeSetMethod(String name, String value)
          throws PropertyVetoException {

    try {
      // A property with no setter is passed to unknownProperty. Setter failures are printed, and
      // only a PropertyVetoException is rethrown.
      BeanUtil.invokeSetMethod(name, value, getProperty(name), this, setMethods);
    } catch (NoSuchMethodException e) {
      unknownProperty(name, value);
    } catch (InvocationTargetException ex) {
      ex.getTargetException().printStackTrace();
      if (ex.getTargetException() instanceof PropertyVetoException)
        throw (PropertyVetoException)ex.getTargetException();
    }
  }

  /**
   *  Adds a vetoable change listener.
   */
  public void addVetoableChangeListener(VetoableChangeListener l) {
    vetoableChanges.addVetoableChangeListener(l);
  }

  /**
   *  Removes a veto change listener.
   */
  public void removeVetoableChangeListener(VetoableChangeListener l) {
    vetoableChanges.removeVetoableChangeListener(l);
  }

  /**
   *  Adds a property change listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (e.getPropertyName().equals("sessionID")) {
    }
  }

  /**
   *  The default method to handle unknown
   *  properties. The Host class or any Bean
   *  subclass can intercept and actually do something with these
   *  properties this default implementation merely stores it in a Properties
   *  object.
   */
  protected void unknownProperty(String name, Object value) {
    // Fails with ClassCastException if the value is not a String.
    properties.put(name, (String)value);
  }

  public String toString() {
    String toString = super.toString()+"\n";
    Enumeration e = properties.keys();
    while (e.hasMoreElements()) {
      String key = (String)e.nextElement();
      toString += key+" = "+properties.getProperty(key)+"\n";
    }
    return toString;
  }

  /**
   * Builds a new instance through the subclass's public Properties constructor and passes the live
   * table, not a copy. Returns null if the subclass has no such constructor.
   */
  public Object clone() {
    try {
      Class[] formalParms = {
        propertiesClass == null ?
          (propertiesClass = loadClass("java.util.Properties")) : propertiesClass
        };
      Object[] actualParms = {
        properties
        };
      return getClass().getConstructor(formalParms).newInstance(actualParms);
    } catch(Exception e) {
      System.out.println(e);
    }

    return null;
  }

  static Class propertiesClass;


  // *******************************************************************
  // *** Abstract Routines - implement and override these for any    ***
  // *** subclass of HODBean.                                        ***
  // *******************************************************************

  /**
   *  Implement this to setup any required default values for particular properties
   *  on a particular bean.
   */
  protected abstract void init();

  /**
   *  Implementers should return their default Properties here.
   */
  protected abstract Properties initDefaults();

  // *******************************************************************
  // *** Externalizable support methods - these methods are used to  ***
  // *** store and retrieve the properties Object for the HODBean    ***
  // *** subclass.                                                   ***
  // *******************************************************************

  /**
   * Called by Externalizable to read objects.
   */
  public void readExternal(ObjectInput in)
             throws IOException, ClassNotFoundException {
    Properties b = (Properties)in.readObject();

    try {
      // A vetoed value during deserialization is printed and skipped, and the properties that were
      // already applied stay applied.
      setProperties(b);
    } catch (PropertyVetoException e) {
      e.printStackTrace();
    }
    return;
  }

  /**
   *  Called by Externalizable to store objects.
   */
  public void writeExternal(ObjectOutput out)
             throws IOException {
    out.writeObject(getProperties());
  }




  // *******************************************************************
  // *** Tracing/Logging                                             ***
  // *******************************************************************

  public abstract String getTraceName();

  // TraceProducer methods

  /**
   * Must return the source component of the producer
   */
  public String getComponent() {
    return getTraceName();
  }

  /**
   * Must return the source function of the producer.
   */
  public String getFunction() {
    return "Host On-Demand";
  }

  /**
   *  Get the trace level for this object.
   */
  public int getTraceLevel() {
    // Refreshes the field from the stored property, so a level set directly through setProperty is
    // picked up here.
    traceLevel=getIntegerProperty(this.TRACE_LEVEL);
    return traceLevel;
  }

  /**
   *  Set the trace level for this object.
   *  @param level the new trace level.
   *  @exception PropertyVetoException if the new value is vetoed.
   */
  public void setTraceLevel(int level) throws PropertyVetoException {

    // setIntegerProperty already fires vetoable and change events when the old value was
    // different, so listeners may see two events for one change. The veto here runs after the
    // value has been stored.
    if(level != traceLevel){
      setIntegerProperty(this.TRACE_LEVEL, level);
      vetoableChanges.fireVetoableChange(TRACE_LEVEL, String.valueOf(traceLevel),
                                           String.valueOf(level));
      int oldLevel = traceLevel;
      traceLevel = level;
      changes.firePropertyChange(TRACE_LEVEL, String.valueOf(oldLevel),
                                 String.valueOf(traceLevel));
    }
  }
  /**
   * Does nothing by default.
   */
  public void addTraceListener(TraceListener tl) {
  }

  /**
   * Does nothing by default.
   */
  public void removeTraceListener(TraceListener tl) {
  }

  /**
   * Does nothing by default.
   */
  public synchronized void dispose() {

  }

  public void traceMessage(String text) {
    System.out.println(getTraceName()+"."+text);
  }


  /**
   *  Prints a message to standard output.
   */
  protected void logMessage(String mesgID, int severity, String tokens) {
    System.out.println(mesgID+":sev="+severity+": "+tokens);
  }

  /**
   *  Prints a message and the stack trace of an exception.
   */
  public void logException(String mesgID, Exception e) {
    System.out.print(mesgID+":  ");
    e.printStackTrace();
  }

  /**
   * Does nothing by default.
   */
  public void fireTraceEvents(TraceEvent evt) {
  }

  /**
   * Used to determine the debug state of this classes and
   * all inheriting classes.
   */
  public static boolean getDebugFlag()
  {
    return DEBUG;
  }

  /**
   * Allows the version of the bean to be tracked.
   */
  public int getVersion()
  {
    // A missing or non-numeric version yields -1.
    int v = -1;
    try {
       v = getIntegerProperty(BEAN_VERSION_STRING);
    } catch(Exception e){
      return -1;
    }
    return v;
  }

  /**
   * Allows the version of the bean to be set.
   */
  public boolean setVersion(int v)
    throws PropertyVetoException
  {
    return setIntegerProperty(BEAN_VERSION_STRING, v);
  }

/**
 * Loads a class by name.
 */
static Class loadClass(String name)
{
  try {
    return Class.forName(name);
  }
  catch (ClassNotFoundException x) {
    // Converted to an Error because java.util.Properties is always expected to be present.
    throw new NoClassDefFoundError(x.getMessage());
  }
}
}
