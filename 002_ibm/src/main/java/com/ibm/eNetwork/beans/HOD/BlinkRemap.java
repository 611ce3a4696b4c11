package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HFrame;

import java.awt.Frame;
import java.beans.PropertyVetoException;
import java.util.Properties;

/**
 * This is the GUI version of the BlinkRemap Bean. It calls methods in
 * its work object, com.ibm.eNetwork.beans.HOD.colormap.BlinkRemapWork,
 * which is loaded by reflection.
 */
public class BlinkRemap extends HODPanelBean {

  // cached class objects used to find the work object's constructor
  static Class blinkRemapClass;
  /**
   * These classes are looked up once and cached. loadClass turns a missing class into
   * NoClassDefFoundError.
   */
  static Class propertiesClass;
  static Class blinkRemapModelClass;

  public BlinkRemap(BlinkRemapModel m) {
          super();
          // If the work object cannot be created, work stays null and the next line throws
          // NullPointerException.
          myInit(m);
    work.myInit();
          if( traceLevel >= 2) {
            traceMessage("BlinkRemap(): Constructed.");
          }
  }

  public BlinkRemap(HFrame f,BlinkRemapModel m) {
    myInit(m);
    // The frame is set before work.myInit so the work object already has it during its own
    // initialization.
    setFrame(f);
    work.myInit();
          if( traceLevel >= 2) {
            traceMessage("BlinkRemap(Frame f): Constructed.");
          }
  }

  public void setFrame(Frame frame) {
    if (work!=null) {
      work.setFrame(frame);
            }
  }

  public BlinkRemap(Properties props,BlinkRemapModel m) throws PropertyVetoException {
          super(props);
    // Runs after super(props), so the work object receives the bean's properties as they stand at
    // that point.
    myInit(m);
    work.myInit();
          if( traceLevel >= 2) {
            traceMessage("BlinkRemap(Property) Constructed with properties:" + properties);
          }
  }

  /**
   *  Initialize any sub-objects.
   */
  protected void init() {
  }

  /**
   *  Get a Properties object with the default values for this object
   *
   *  @return Property Object with default values
   */
  protected Properties initDefaults() {
    return new Properties();
  }
  
        private BlinkRemapWorkIntf work = null;
private void myInit(BlinkRemapModel m) {
    try {
      Object args[] = { this,  properties,m};
      // The work constructor must take exactly (BlinkRemap, Properties, BlinkRemapModel), in the
      // same order as args.
      Class[] classes = {blinkRemapClass != null ? blinkRemapClass : (blinkRemapClass = BlinkRemap.loadClass("com.ibm.eNetwork.beans.HOD.BlinkRemap")), propertiesClass != null ? propertiesClass : (propertiesClass = BlinkRemap.loadClass("java.util.Properties")),blinkRemapModelClass != null ? blinkRemapModelClass : (blinkRemapModelClass = BlinkRemap.loadClass("com.ibm.eNetwork.beans.HOD.BlinkRemapModel"))};
      work = (BlinkRemapWorkIntf)Class.forName("com.ibm.eNetwork.beans.HOD.colormap.BlinkRemapWork").getConstructor(classes).newInstance(args);
    }
    catch (Exception ex) {
      // The failure is only printed; work stays null.
      System.out.println("KeyRemap::myInit failed "+ex);
    }
  }

    /**
     * These getters do not check work for null, unlike accept, cancel and reset.
     */
    public  int getBlinkState() {
        return work.getBlinkState();
    }

    public  long getBlinkColor() {
        return work.getBlinkColor();
    }

    public  boolean getCursorState() {
        return work.getCursorState();
    }

    public boolean setLongProperty(String name, long lval) throws PropertyVetoException {
      // Stored as a decimal string so getLongProperty can parse it back.
      return setProperty(name,String.valueOf(lval));
    }
    
    public long getLongProperty(String propertyName) {
      // A missing property throws NumberFormatException.
      return (Long.valueOf(getProperty(propertyName))).longValue();  
    } 
    
    public void accept() {
            if (work!=null) {
              work.accept();
            }
    }
    
    public void cancel() {
            if (work!=null) {
              work.cancel();
            }
    }

    /**
     *  Pass a reset to the work object
     */
    public void reset() {
            if (work!=null) {
              work.reset();
            }
    }

  public String getTraceName() {
    return "BlinkRemap";
    }

    /**
     *  Get the classes current properties
     *
    *  @return Properties object containing current runtime properties.
     */
    public Properties getCurProperties() {
      return properties;
    }
    public int getIntegerProperty(String propertyName) {
      return super.getIntegerProperty(propertyName);
    }
    public boolean setIntegerProperty(String propertyName,int newValue) throws PropertyVetoException {
      return super.setIntegerProperty(propertyName,newValue);
    }
    public boolean getBooleanProperty(String propertyName) {
      return super.getBooleanProperty(propertyName);
    }
    public boolean setBooleanProperty(String propertyName,boolean newValue) throws PropertyVetoException {
      return super.setBooleanProperty(propertyName,newValue);
    }

  public Object getEventSrc() {
    return eventSrc;
    }

    /**
     *  Set the classes current properties
     *
     * @param p Properties object containing current runtime properties.
     */
    public void setCurProperties(Properties p) {
      // Keeps the given object itself, so later changes to p show up here.
      properties = p;
    }

    /**
     *  Clears the classes properties
     */
    public void clearAllProperties() {
      if( properties != null) {
        properties.clear(); 
      } 
    }
    public void resetFocus() {
      work.resetFocus();
    }
  /**
   * Turns the checked ClassNotFoundException into an Error so the call can sit inside an
   * expression.
   */
  static Class loadClass(String s) {
    Class  c = null;
    try {
     c = Class.forName(s);
    } catch(ClassNotFoundException e) {
     throw new NoClassDefFoundError(e.getMessage());
    }
    return(c);
  }

}	// end BlinkRemap
