/*
 * Abstract base for beans whose whole state is a table of string properties. The constructors
 * merge the subclass defaults from initDefaults with the caller's values, build the change
 * supports bound to eventSrc, then call the subclass init hook. The typed getters and setters all
 * go through setProperty. On a real change it runs a reflective isValid check, fires a vetoable
 * change, stores the value and then fires a property change. setProperties sends each key through
 * ECLBeanUtil to a public set method, with sessionType and codePage applied before the rest, and
 * both serialization and clone carry the bean as its properties table.
 */
package com.ibm.eNetwork.ECL;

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

public abstract class ECLBean implements HODConstants, Externalizable, PropertyChangeListener, Cloneable, TraceProducer {
    public static final String TRACE_LEVEL = "traceLevel";

    /**
     * Trace levels are stored as strings under the traceLevel key; the no-argument constructor
     * seeds level 0.
     */
    public static final int TRACE_NONE = 0;

    public static final int TRACE_MINIMUM = 1;

    public static final int TRACE_NORMAL = 2;

    public static final int TRACE_MAXIMUM = 3;

    /**
     * Both supports are created in beanInit with eventSrc as source, so the listener methods and
     * setProperty need beanInit to have run first.
     */
    private PropertyChangeSupport propertyChangeSupport = null;

    private VetoableChangeSupport vetoableChangeSupport = null;

    /**
     * Holds every property value as a string; getProperties hands out a copy, and writeExternal
     * writes that copy.
     */
    protected Properties properties;

    /**
     * The two-argument constructor replaces this before beanInit, so the supports report that
     * object as the source of events.
     */
    protected Object eventSrc = this;

    public int traceLevel = 0;

    protected Vector traceListener;

    /**
     * Built lazily from the runtime class; they map names such as setCodePage or isValidCodePage
     * to the public Method objects.
     */
    private Hashtable setMethods = null;

    private Hashtable checkMethods = null;

    public static final boolean DEBUG = false;

    protected static final int INFO = 1;

    protected static final int WARNING = 2;

    protected static final int ERROR = 3;

    protected static final int TRACE = 4;

    public static final String BEAN_VERSION_STRING = "BEAN_VERSION";

   /**
    * Filled with the Properties class on the first clone call and reused after that.
    */
   static Class propertiesClass = null;

   /**
    * Caller values overwrite equal keys in the defaults table. setProperties then replays the same
    * values through the matching public set methods, so subclass setters and checks still run on
    * them.
    */
   protected ECLBean(Properties paramProperties) throws PropertyVetoException {
	this.properties = ECLBeanUtil.combine(initDefaults(), paramProperties);
	beanInit();
	setProperties(paramProperties);
    }

    /**
     * Takes the given table as it is, with no defaults merged in and no setProperties pass.
     */
    protected ECLBean(Object paramObject, Properties paramProperties) {
        eventSrc = paramObject;
	this.properties = paramProperties;
	beanInit();
    }

    protected ECLBean() {
	Object object = null;

	// With no caller values, the only override layered over initDefaults is traceLevel set to "0".
	object = new Properties();
	((Properties) object).put("traceLevel", "0");
	this.traceLevel = 0;
	this.properties = ECLBeanUtil.combine(initDefaults(), (Properties) object);
	beanInit();
    }

    /**
     * The supports are built before init so the subclass hook can already register listeners or
     * fire events.
     */
    protected void beanInit() {
        propertyChangeSupport = new PropertyChangeSupport(eventSrc);
	vetoableChangeSupport = new VetoableChangeSupport(eventSrc);
	init();
    }

    protected void finalize() throws Throwable {
	super.finalize();
    }

    /**
     * Returns true when the stored value changes. A key with no stored value is stored directly,
     * with no check and no events. An equal value returns false. Otherwise the isValid check or a
     * vetoable listener may throw PropertyVetoException before anything is stored, and the
     * property change fires only after the store. Example: traceLevel "0" to "2" runs
     * isValidTraceLevel if it exists, fires the veto, stores "2", then fires the change from 0 to
     * 2.
     */
    protected boolean setProperty(String paramString1, String paramString2) throws PropertyVetoException {
        String str = getProperty(paramString1);

	if (str == null) {
	    this.properties.put(paramString1, paramString2);
	    return true;
	}
	if (str.equals(paramString2)) {
	    return false;
	} else {
	    if (checkMethods == null)
		checkMethods = ECLBeanUtil.getAllCheckMethods(getClass());
	    ECLBeanUtil.invokeCheckMethod(paramString1, paramString2, str, this, checkMethods, this);
	    this.vetoableChangeSupport.fireVetoableChange(paramString1, str, paramString2);
	    this.properties.put(paramString1, paramString2);
	    this.propertyChangeSupport.firePropertyChange(paramString1, str, paramString2);
	    return true;
	}
    }

    protected String getProperty(String paramString) {
	return this.properties.getProperty(paramString);
    }

    protected boolean setBooleanProperty(String paramString, boolean paramBoolean) throws PropertyVetoException {
	return setProperty(paramString, String.valueOf(paramBoolean));
    }

    protected boolean getBooleanProperty(String paramString) {
	// A missing key, or any value other than "true" in any case, reads as false.
	return Boolean.valueOf(getProperty(paramString)).booleanValue();
    }

    protected boolean setIntegerProperty(String paramString, int paramInt) throws PropertyVetoException {
	return setProperty(paramString, String.valueOf(paramInt));
    }

    protected int getIntegerProperty(String paramString) {
	// Throws NumberFormatException when the key is missing or not numeric, and getVersion relies
	// on catching that.
	return Integer.valueOf(getProperty(paramString)).intValue();
    }

    protected boolean setEnumProperty(String paramString, Object paramObject, Enumeration paramEnumeration) throws PropertyVetoException {
	return setEnumProperty(paramString, paramObject, paramEnumeration, false);
    }

   /**
    * Accepts the value only if it matches an element of the enumeration, by equals or, when
    * paramBoolean is set, by integer value, so "037" matches 37. A non-numeric value in numeric
    * mode, no match, or a ClassCastException during the scan all end in the veto. The scan
    * consumes the enumeration.
    */
   protected boolean setEnumProperty(String paramString, Object paramObject, Enumeration paramEnumeration, boolean paramBoolean) throws PropertyVetoException {
	boolean param = false;

	if (paramBoolean)
	    try {
		Integer.valueOf(paramObject.toString()).intValue();
	    } catch (NumberFormatException localNumberFormatException) {
		param = true;
	    }
	if (!param) {
	    try {
		while (paramEnumeration.hasMoreElements()) {
		    Object localObject1 = paramEnumeration.nextElement();

		    if (paramBoolean) {
			if (Integer.valueOf(localObject1.toString()).intValue() == Integer.valueOf(paramObject.toString()).intValue())
			    return setProperty(paramString, paramObject.toString());
		    } else {
			if (paramObject.equals(localObject1))
			    return setProperty(paramString, paramObject.toString());
		    }
		}
	    } catch (ClassCastException localClassCastException) {
	    }
	    // code page 290 is accepted even when it is not among the allowed values
	    if ((paramString.equals("codePage")) && (Integer.valueOf(paramObject.toString()).intValue() == 290))
		return setProperty(paramString, paramObject.toString());
	}
	// The message holds the bean's toString plus the key and the rejected value, and the event
	// carries the currently stored value as its old value.
	throw new PropertyVetoException(new StringBuffer().append(this).append(" Veto ").append(paramString).append(":").append(paramObject).toString(),
	    new PropertyChangeEvent(this, paramString, getProperty(paramString), paramObject));
    }

   /**
    * Each key is sent to set plus the capitalized key, and a key with no such method is stored raw
    * through unknownProperty. A veto from any setter ends the loop, leaving the keys already
    * handled applied.
    */
   public void setProperties(Properties paramProperties) throws PropertyVetoException {
	String str2 = null;
	String str1 = null;

	if (setMethods == null)
	    setMethods = ECLBeanUtil.getAllSetMethods(getClass());
	if (checkMethods == null)
	    checkMethods = ECLBeanUtil.getAllCheckMethods(getClass());
	// session type and code page are applied before the other properties
	str2 = paramProperties.getProperty("sessionType");
	if (str2 != null) {
	    invokeSetMethod("sessionType", str2);
	}
	str1 = paramProperties.getProperty("codePage");
	if (str1 != null) {
	    invokeSetMethod("codePage", str1);
	}
	Enumeration localEnumeration = paramProperties.propertyNames();
	while (localEnumeration.hasMoreElements()) {
	    String str3 = (String) localEnumeration.nextElement();
	    String str4 = paramProperties.getProperty(str3);
	    // These two keys were applied above, so they are skipped here to keep their setters from
	    // running twice.
	    if ((!str3.equals("sessionType")) && (!str3.equals("codePage"))) {
		invokeSetMethod(str3, str4);
	    }
	}
    }

    public Properties getProperties() {
	// A copy, so changes the caller makes do not reach the bean's table.
	return (Properties) this.properties.clone();
    }

   /**
    * An unknown name falls back to unknownProperty. A failure inside a setter is printed, and it
    * is rethrown only when its cause is a PropertyVetoException; string conversion errors from
    * ECLBeanUtil arrive wrapped in that form. If setMethods is still null, ECLBeanUtil scans the
    * class itself.
    */
   void invokeSetMethod(String paramString1, String paramString2) throws PropertyVetoException {
	try {
	    ECLBeanUtil.invokeSetMethod(paramString1, paramString2, getProperty(paramString1), this, setMethods);
	} catch (NoSuchMethodException localNoSuchMethodException) {
	    unknownProperty(paramString1, paramString2);
	} catch (InvocationTargetException localInvocationTargetException) {
	    localInvocationTargetException.getTargetException().printStackTrace();
	    if ((localInvocationTargetException.getTargetException() instanceof PropertyVetoException))
		throw ((PropertyVetoException) localInvocationTargetException.getTargetException());
	}
    }

    public void addVetoableChangeListener(VetoableChangeListener paramVetoableChangeListener) {
	this.vetoableChangeSupport.addVetoableChangeListener(paramVetoableChangeListener);
    }

    public void removeVetoableChangeListener(VetoableChangeListener paramVetoableChangeListener) {
	this.vetoableChangeSupport.removeVetoableChangeListener(paramVetoableChangeListener);
    }

    public void addPropertyChangeListener(PropertyChangeListener paramPropertyChangeListener) {
	this.propertyChangeSupport.addPropertyChangeListener(paramPropertyChangeListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener paramPropertyChangeListener) {
	this.propertyChangeSupport.removePropertyChangeListener(paramPropertyChangeListener);
    }

    public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
	// The sessionID test has an empty body, so no event changes any state.
	if ((paramPropertyChangeEvent.getPropertyName().equals("sessionID")));
    }

    protected void unknownProperty(String paramString, Object paramObject) {
	// Stores the value with no check and no events; the cast requires a String value.
	this.properties.put(paramString, (String) paramObject);
    }

    public String toString() {
	String str = new StringBuffer().append(super.toString()).append("\n").toString();
	Enumeration localEnumeration = this.properties.keys();
	while (localEnumeration.hasMoreElements()) {
	    Object localObject = (String) localEnumeration.nextElement();
	    str = new StringBuffer().append(str).append(localObject).append(" = ").append(this.properties.getProperty((String) localObject)).append("\n")
		.toString();
	}
	return str;
    }

   /**
    * Creates a new instance of the runtime class through its public Properties constructor,
    * passing the current table itself. The new bean therefore merges that table with its defaults
    * and replays it through setProperties. Any failure, such as a missing constructor, is printed
    * and the method returns null.
    */
   public Object clone() {
	try {
	    Class[] arrayOfClass = { propertiesClass == null ? (propertiesClass = classForName("java.util.Properties")) : propertiesClass };

	    Object[] arrayOfObject = { this.properties };

	    return getClass().getConstructor(arrayOfClass).newInstance(arrayOfObject);
	} catch (Exception localException) {
	    System.out.println(localException);
	}
	return null;
    }

    /**
     * Runs at the end of beanInit, after both change supports exist.
     */
    protected abstract void init();

    /**
     * Called before beanInit by the Properties and no-argument constructors; combine writes the
     * caller values into the returned table and keeps it as the bean's table.
     */
    protected abstract Properties initDefaults();

    /**
     * Reads the table that writeExternal wrote and applies it with setProperties. A veto is
     * printed, and the keys after the vetoed one are not applied.
     */
    public void readExternal(ObjectInput paramObjectInput) throws IOException, ClassNotFoundException {
	Properties localProperties = (Properties) paramObjectInput.readObject();
	try {
	    setProperties(localProperties);
	} catch (PropertyVetoException localPropertyVetoException) {
	    localPropertyVetoException.printStackTrace();
	}
    }

    public void writeExternal(ObjectOutput paramObjectOutput) throws IOException {
	paramObjectOutput.writeObject(getProperties());
    }

    public abstract String getTraceName();

    public String getComponent() {
	return getTraceName();
    }

    public String getFunction() {
	return "Host On-Demand";
    }

    public int getTraceLevel() {
	// Re-reads the stored string so that the field matches the table.
	this.traceLevel = getIntegerProperty("traceLevel");
	return this.traceLevel;
    }

    /**
     * The early return compares against the cached field, not the table. setIntegerProperty
     * already runs the check and both events for the key. The explicit calls after it fire a
     * second vetoable and property change using the old field value, and the field is updated only
     * once that second veto passes.
     */
    public void setTraceLevel(int paramInt) throws PropertyVetoException {
	if (paramInt == this.traceLevel) {
	    return;
	}
	setIntegerProperty("traceLevel", paramInt);

	this.vetoableChangeSupport.fireVetoableChange("traceLevel", String.valueOf(this.traceLevel), String.valueOf(paramInt));

	int i = this.traceLevel;
	this.traceLevel = paramInt;
	this.propertyChangeSupport.firePropertyChange("traceLevel", String.valueOf(i), String.valueOf(this.traceLevel));
    }

    public void addTraceListener(TraceListener paramTraceListener) {
    }

    public void removeTraceListener(TraceListener paramTraceListener) {
    }

    public synchronized void dispose() {
    }

    public void traceMessage(String paramString) {
	// Prints to standard output, prefixed with the trace name and a dot.
	System.out.println(new StringBuffer().append(getTraceName()).append(".").append(paramString).toString());
    }

    protected void logMessage(String paramString1, int paramInt, String paramString2) {
	System.out.println(new StringBuffer().append(paramString1).append(":sev=").append(paramInt).append(": ").append(paramString2).toString());
    }

    public void logException(String paramString, Exception paramException) {
	System.out.print(new StringBuffer().append(paramString).append(":  ").toString());
	paramException.printStackTrace();
    }

    public void fireTraceEvents(TraceEvent paramTraceEvent) {
    }

    public static boolean getDebugFlag() {
	return false;
    }

    public int getVersion() {
	try {
	    // Returns -1 when BEAN_VERSION is missing or not numeric.
	    return getIntegerProperty("BEAN_VERSION");
	} catch (Exception localException) {
	}
	return -1;
    }

    public boolean setVersion(int paramInt) throws PropertyVetoException {
	return setIntegerProperty("BEAN_VERSION", paramInt);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message.
     */
    static Class classForName(String paramString) {
	try {
	    return Class.forName(paramString);
	} catch (ClassNotFoundException localClassNotFoundException) {
	    throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
	}
    }
}
