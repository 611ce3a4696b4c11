package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.beans.HOD.trace.TraceEvent;
import com.ibm.eNetwork.beans.HOD.trace.TraceListener;
import com.ibm.eNetwork.beans.HOD.trace.TraceProducer;

import java.awt.Component;
import java.awt.Rectangle;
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
 * <P>This abstract class implements a Visual JavaBean
 * interface and a skeletal implementation 
 * of Visual Bean functionality.</P>
 * <P>This class should not be instantiated directly;
 * subclasses should be used instead.</P>
 */
public abstract class HODPanelBean 
extends HPanel 
implements HODConstants, Externalizable, PropertyChangeListener, Cloneable, TraceProducer 
{
	/**
	 * Trace levels 0 to 3 are kept as decimal strings under TRACE_LEVEL in the property table.
	 */
	public static final String TRACE_LEVEL = "traceLevel";
	public static final int TRACE_NONE		= 0;
	public static final int TRACE_MINIMUM	= 1;
	public static final int TRACE_NORMAL	= 2;
	public static final int TRACE_MAXIMUM	= 3;

	// notification support objects	
	private PropertyChangeSupport changes;
	private VetoableChangeSupport vetoableChanges;
	
	// bean properties list
	protected Properties properties;
	
    protected Object eventSrc = this;
	// trace stuff...
	public 	int				traceLevel = 0;
	protected 	Vector			traceListener;
	
	// javabeans reflection stuff
	private Hashtable 			setMethods;
	private Hashtable 			checkMethods;
	
	public final static boolean DEBUG = false;
	
	protected final static int INFO		= 1;
	protected final static int WARNING	= 2;
	protected final static int ERROR	= 3;
	protected final static int TRACE	= 4;

	public final static String BEAN_VERSION_STRING = "BEAN_VERSION";

    /**
     * Initializes the bean with default constant properties
     * and sets user properties
     * 
     * @param 	inProps 	User supplied properties
     * 
     */
	protected HODPanelBean(Properties inProps) throws PropertyVetoException {
		// Order matters. Defaults are merged first so every default key has a current value.
		// beanInit then creates the change-support objects that setProperty needs and calls
		// init(). setProperties runs last. init() runs from this superclass constructor, before
		// the subclass's own field initialisers.
		properties	= BeanUtil.combine(initDefaults(), inProps);
		beanInit();
		setProperties(inProps);
	}

	/**
 	 * This constructor should only be used by serialization classes
 	 * when they need to change the event source.  This occurs
 	 * when the serialization class creates the bean and needs to
 	 * remap the source of events over to the serializare
 	 * By default the event source is this bean.
 	 * 
 	 * @param 	inEventSrc 	Source object of fired events
 	 * @param 	inProps 	Properties used as this bean's property list
 	 * 
 	 */
 	protected HODPanelBean(Object inEventSrc, Properties inProps) {
 		// inProps is used as-is: it is not merged with initDefaults and no set method runs.
 		// eventSrc must be assigned before beanInit so the support objects report it as the event
 		// source.
 		eventSrc	= inEventSrc;
 		properties	= inProps;
 		beanInit();
 	}
 
	
	/**
	 * Initializes the bean with its default properties
	 * and a trace level of none.
	 */
	 protected HODPanelBean() 	{ 
		Properties p = new Properties();
		// Stored as the string "0", the form getIntegerProperty parses.
		p.put(TRACE_LEVEL,"" + TRACE_NONE);
		traceLevel = TRACE_NONE;
		properties	= BeanUtil.combine(initDefaults(), p);
		beanInit();
	}
	
    /**
     * Stuff that must be done once the object has been initialized
     */
	protected void beanInit() { 
		changes			= new PropertyChangeSupport(eventSrc);
		vetoableChanges	= new VetoableChangeSupport(eventSrc); 
		init();
	}	


	protected void finalize() throws Throwable {
        super.finalize();
	}

	/**
	 * ====================================================================
	 * Bound & Constrained Property management functions
	 *	Allows the bean get/set properties using Beans API
	 * ====================================================================
	 */

   /**
    * Set the value of the "PROPERTY" 
    * as defined in the Java Bean specifier.
	* The value of the property is represented by a String
    * 
    * @param  inProperty 		String designating the property name
    * @param  inValue			String containing the new value
    * @return boolean: true 	if the new value was set; false otherwise
    * @exception
    *		PropertyVetoException Thrown if THIS bean has a problem
    *		in the inValue that was passed in for PROPERTY
    */
	protected boolean setProperty(String inProperty, String inValue) throws PropertyVetoException {
		
		// An absent key is stored directly, with no check method and no events; an equal value
		// returns false with no events. Otherwise the order is: check method, vetoable listeners
		// (either may throw PropertyVetoException), then store, then notify, so a veto leaves the
		// old value in place. Properties rejects a null value with NullPointerException.
		String 		curVal = getProperty(inProperty);
		if( curVal == null ) {
			properties.put( inProperty, inValue );
			return true;
		}
		
		if ( curVal.equals(inValue) ) {
			return false;
		} else {
			// setup hashtable;			
			if( checkMethods == null ) {
				// Built once per instance from getClass(), so check methods declared in subclasses
				// are included.
				checkMethods = BeanUtil.getAllCheckMethods( getClass() );
			}
		
			//call check mothod on this bean
			BeanUtil.invokeCheckMethod( inProperty, inValue, curVal, this, checkMethods, this);
			
			vetoableChanges.fireVetoableChange(inProperty, curVal, inValue);
			
			// things are okay so update
			properties.put(inProperty, inValue); 
			changes.firePropertyChange(inProperty, curVal, inValue);
			
			return true;
		}	
	}
 
    /**
     * Get property.
     * 
     * @param 		inProperty	String containing requested property 
     * @return 		String Object for this property
     * 
     */
	protected String getProperty(String inProperty) {
		return properties.getProperty(inProperty);
	}

    /**
     * Set a boolean property.
     * 
     * @param  	inPropName 	String containing property name
     * @param 	inBoo		the new property value	
     * @return	boolean		true if the value was set; false otherwise
     * 
     */
	protected boolean setBooleanProperty(String inPropName, boolean inBoo) throws PropertyVetoException {
		return  setProperty(inPropName, String.valueOf(inBoo) );
	}
 
    /**
     * Gets a boolean property.
     *  
     * @param 		inPropName	String containing requested property 
     * @return 		boolean		value of this property
     * 
     */
    protected boolean getBooleanProperty(String inPropName) {
        // Missing or anything other than "true" (ignoring case) reads as false.
        return Boolean.valueOf(getProperty(inPropName)).booleanValue();
    }

    /**
     * Sets the <code>String</code> value of an int parameter.
     *  
     * @param 		inPropName	String containing property name 
	 * @param 		inValue		integer value 
     * @return 		boolean 	true if the value was set; false otherwise
     * 
     */
	protected boolean setIntegerProperty(String inPropName, int inValue) throws PropertyVetoException {
		return setProperty(inPropName, String.valueOf(inValue) );
	}
	
    /**
     * Gets an integer property.
     *  
     * @param  	inPropName	String containing requested property 
     * @return	int			value of this property
     * 
     */
	protected int  getIntegerProperty(String inPropName) {
		// A missing or non-numeric value throws NumberFormatException; getVersion relies on that.
		return Integer.valueOf(getProperty(inPropName)).intValue();
	}
	
        /**
     * Sets an enumerated property.
     *  
     * @param 		inProp		String containing property name 
	 * @param 		inVal		new value 
	 * @param		check		Enumeration of values to check the value against
     * @return 		boolean 	true if the value was set; false otherwise
     * @exception
     *		PropertyVetoException Thrown in the inValue that was passed in for PROPERTY
	 *		does not exist in the enumeration passed in by the user
    */
	protected boolean setEnumProperty(String inProp, Object inVal, Enumeration check) throws PropertyVetoException {
		return setEnumProperty(inProp, inVal, check, false);
	}
	

	/**
     * Sets an enumerated property.
     *  
     * @param 		inProp		String containing property name 
	 * @param 		inVal		new value 
	 * @param		check		Enumeration of values to check the value against
	 * @param 		inNumber	True if Enumeration should be treated like integers
     * @return 		boolean 	true if the value was set; false otherwise
     * @exception
     *		PropertyVetoException Thrown in the inValue that was passed in for PROPERTY
	 *		does not exist in the enumeration passed in by the user
    */
	protected boolean setEnumProperty(	String 		inProp, 
										Object 		inVal, 
										Enumeration check,
										boolean		inNumber) throws PropertyVetoException {
		// check is consumed as it is read, so a fresh Enumeration is needed on every call. With
		// inNumber, inVal must parse as an int or the change is vetoed; matching is numeric, so
		// "07" matches "7" but "07" is what gets stored. A non-numeric check element throws
		// NumberFormatException out of this method.
		boolean 	 valid 	= false;
		boolean	 	 inVald = false;
		
		// some callers need to treat values as numbers
		if ( inNumber ) {
			try {
				int in = Integer.valueOf(inVal.toString()).intValue();	
			} catch (NumberFormatException e) {
				// this is not a number inval is invalid
				inVald = true;
			}
		}
		
		if ( inVald == false ) {
			try {
				while (check.hasMoreElements() && valid == false) {
					Object str = check.nextElement();
		
					if ( inNumber ) {
						// convert the numebrs into numbers and check if valid
						if ( 	Integer.valueOf(str.toString()).intValue() == 
								Integer.valueOf(inVal.toString()).intValue() ) {
							return setProperty(inProp, inVal.toString()); 
						} 
					} else {				
						// if not a number just compare the objects
						if ( inVal.equals(str) ) {
							valid = true; 
							return setProperty(inProp, inVal.toString());
						}
					}
				} 
			} catch (ClassCastException cce) {
				// a class cast here is ignored and we fall through
				// to the following comparisions
			}
					
			// allow some special cases
			if ( inProp.equals("codePage") &&
				 Integer.valueOf(inVal.toString()).intValue() == 290 ) {
				 // allow japanese 290 code page
				 return setProperty(inProp, inVal.toString()); 
			}
		}

		// not checked against valid enumerations throw a PropertyVetoException
		throw new PropertyVetoException(
			this + 
			" Veto " + inProp + ":" + inVal, 
			new PropertyChangeEvent(this,inProp,getProperty(inProp),inVal));
	}

	public void setProperties(Properties inProperties) throws PropertyVetoException {
		// Lookup tables are built once per instance. sessionType is applied first, then codePage,
		// then the rest in Hashtable order, which is unspecified. The two are skipped in the loop
		// so they are not applied twice. propertyNames also returns inProperties' defaults.
		if( setMethods == null ) {
			setMethods = BeanUtil.getAllSetMethods( getClass() );
		}

		if( checkMethods == null ) {
			checkMethods = BeanUtil.getAllCheckMethods( getClass() );
		}
		
		// sessionType and codePage are set first
		String sessionType	= inProperties.getProperty("sessionType");
		if( sessionType != null ) invokeSetMethod("sessionType", sessionType);
		
		String cp           = inProperties.getProperty("codePage")  ;
		if( cp != null ) invokeSetMethod("codePage", cp);

		for( Enumeration e = inProperties.propertyNames(); e.hasMoreElements(); ) {
			String property = (String) e.nextElement();
			// sessionType and codePage have already been set above
			if ( !(property.equals("sessionType")) && !(property.equals("codePage")) ) {
				String value = inProperties.getProperty(property);
				invokeSetMethod( property, value);
			} 
		}
	}

	public Properties getProperties() {
		// Returns a shallow copy, so changes by the caller do not reach the bean.
		return (Properties)properties.clone();
	}

	void invokeSetMethod( String name, String value) throws PropertyVetoException {
		try {
            // With no set method the raw string is stored through unknownProperty. Of the setter's
            // own exceptions, only PropertyVetoException is rethrown; others are printed, and
            // setProperties carries on with the remaining properties.
            BeanUtil.invokeSetMethod( name, value, getProperty(name), this, setMethods);
		} catch( NoSuchMethodException e ) {
			// no set method run generic method
			unknownProperty( name, value );
		} catch( InvocationTargetException ite ) {
            ite.getTargetException().printStackTrace();
            if (ite.getTargetException() instanceof PropertyVetoException)
			    throw (PropertyVetoException) ite.getTargetException();
		}
	}
	
    /**
     * Adds a listener to this bean's constrained properties listeners
     *  
     * @param  	inListener VetoableChangeListener to be added
     * 
     */
	public void addVetoableChangeListener(VetoableChangeListener inListener) {
		vetoableChanges.addVetoableChangeListener(inListener);
	}

    /**
     * Removes a listener from this bean's constrained properties listeners
     *  
     * @param  	inListener VetoableChangeListener to be removed
     * 
     */
	public void removeVetoableChangeListener(VetoableChangeListener inListener) {
		vetoableChanges.removeVetoableChangeListener(inListener);
	}

    /**
     * Adds a listener to this bean's bound properties listeners
     *  
     * @param  	inListener PropertyChangeListener to be added
     * 
     */
	public void addPropertyChangeListener(PropertyChangeListener inListener) {
		changes.addPropertyChangeListener(inListener);
	}

    /**
     * Removes a listener from this bean's bound properties listeners
     *  
     * @param  	inListener PropertyChangeListener to be removed
     * 
     */
	public void removePropertyChangeListener(PropertyChangeListener inListener) {
		changes.removePropertyChangeListener(inListener);
	}

	/**
	 * Receive notice of bean changes
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ( event.getPropertyName().equals("sessionID")) {
		} 
	}

	protected abstract void init();

	protected abstract Properties initDefaults();

	/**
	 * A non-String value throws ClassCastException, and a null value throws NullPointerException.
	 */
	protected void unknownProperty( String inKey, Object inValue) { 
		properties.put(inKey, (String)inValue);
	}
	
	
	/**
	 * String output of this Visual Bean 
	 */
	public String toString() {
		String ls = super.toString() + "\n";
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
	
			ls += key + " = " + properties.getProperty(key) + "\n"; 
		} return ls;
	}
	
	/**
	 * 	Clone this bean.
	 */
	public Object clone() {
		
		// Needs a public constructor taking Properties, since getConstructor sees only public
		// ones. The copy is built from the current properties as user input, so its set methods
		// run. Any failure prints the exception and returns null.
		try {
			// try to create a new instance of this bean with the correct properties
			Class argType[]	= {propertiesClass == null ? 
							  (propertiesClass = loadClass("java.util.Properties")) : propertiesClass};
			Object arg[] = {properties};
			return getClass().getConstructor(argType).newInstance(arg);
		} catch ( Exception e ) {
			System.out.println(e);
			return null;
		}
	}
		
	//------------ Externalizable Interface methods
	/**
	 * Serialization read method
	 * if a subclass overwrites the readExternal method this
	 * method should be called first
	 */
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
		// create a new props object
		Properties props = (Properties) oi.readObject();
		// Runs after the subclass's public no-argument constructor, so the stream's values are
		// applied on top of defaults. Only PropertyVetoException is caught here.
		try {
			setProperties(props);
			if(this instanceof Component){
				readComponentBounds((Component)this,props);
			}
		} catch( PropertyVetoException pve ){
			pve.printStackTrace();
		}
	}

	private static void readComponentBounds(Component bean,Properties props){
		Rectangle r = new Rectangle();
		// A missing or non-numeric bounds key throws NumberFormatException out of readExternal.
		// Streams written by writeExternal from a Component always carry all four keys.
		r.x = Integer.parseInt(props.getProperty("Component.x"));
		r.y = Integer.parseInt(props.getProperty("Component.y"));
		r.width = Integer.parseInt(props.getProperty("Component.width"));
		r.height = Integer.parseInt(props.getProperty("Component.height"));

		bean.setBounds(r);

		props.remove("Component.x");
		props.remove("Component.y");
	    props.remove("Component.width");
		props.remove("Component.height");
	}

	/**
	 * Serialization write method
	 * if a subclass overwrites the writeExternal method this
	 * method should be called first
	 */
	public void writeExternal(ObjectOutput oo) throws IOException {
		// Bounds go into a copy so the Component.* keys never enter the live property table.
		Properties props = getProperties();
  
		// components also store their bounds
		if(this instanceof Component){
			writeComponentBounds((Component)this,props);
		}

		// write out the props
		oo.writeObject(props);
	}

	private static void writeComponentBounds(Component bean,Properties props){
		Rectangle r = bean.getBounds();

		props.put("Component.x",Integer.toString(r.x));
		props.put("Component.y",Integer.toString(r.y));
		props.put("Component.width",Integer.toString(r.width));
		props.put("Component.height",Integer.toString(r.height));
	}

	// returns the trace names for this object
	public abstract String getTraceName();
	public String getComponent() { return getTraceName(); }

	public String getFunction() { return "Host On-Demand"; }

	public int getTraceLevel(){
		// Refreshes the cached field from the property table, so a value stored through
		// setProperty is picked up here.
		traceLevel = getIntegerProperty(TRACE_LEVEL);
		return traceLevel;
	}

	// Set the tracing level
	public void setTraceLevel(int val) throws PropertyVetoException {
		if(val == traceLevel) return;

		setIntegerProperty(TRACE_LEVEL, val);
					
		vetoableChanges.fireVetoableChange(TRACE_LEVEL,String.valueOf(traceLevel), String.valueOf(val));
		
		// The old level is captured before the field is overwritten so the event reports both old
		// and new values.
		int old    = traceLevel;
		traceLevel = val;
		
		changes.firePropertyChange(TRACE_LEVEL, String.valueOf(old), String.valueOf(traceLevel));
	}
	
	
	/**
	 * Add trace listener to object.
	 */
	public void addTraceListener(TraceListener inListener) 
	{
	}

	/**
	 * Remove trace listener fromt object.
	 */
	public void removeTraceListener(TraceListener inListener) 
	{
	}
	
	public synchronized void dispose() {
	}

	/**
	 * Trace message to standard output. 
	 */
	public  void traceMessage(String inMessage){
		System.out.println( getTraceName() + "." + inMessage );
	}	

	protected void logMessage(String sourceClass,int sev,String message){
		System.out.println(sourceClass + ":sev=" + sev + ": " + message);
	}	

	public void logException(String sourceClass,Exception e){
		System.out.print(sourceClass + ":  ");
		e.printStackTrace();
	}

	public void fireTraceEvents(TraceEvent inEvent){
	}

	/**
	 * Used to determine if trace processing is on.
	 * This routine has been added to provide better control over
	 * what type of trace processing is being done
	 *
	 * @return 	TRUE 	if trace processing is active
	 *			FALSE	otherwise
	 */
	public static boolean getDebugFlag(){
		return DEBUG;
	}

    public int getVersion() {
	try {
	    // -1 when BEAN_VERSION is missing or not a number.
	    return getIntegerProperty(BEAN_VERSION_STRING);
	} catch (Exception e) {
	    return -1;
	}
    }
	    
    public boolean setVersion(int version)
	throws PropertyVetoException  {

	return setIntegerProperty(BEAN_VERSION_STRING, version);
    }

	static Class propertiesClass;
	
	/**
	 * Same conversion as HODBeanInfo.loadClass; the NoClassDefFoundError passes through clone's
	 * catch (Exception).
	 */
	static Class loadClass(String inName){
		try{
			return Class.forName( inName );
		}catch(ClassNotFoundException nf){
			throw new NoClassDefFoundError(nf.getMessage());
		}
	}	    
}
