package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Base BeanInfo: subclasses pass their bean class and optional customizer and supply icon names.
 * Every helper resolves names against beanClass by reflection, so an unmatched name throws rather
 * than being skipped.
 */
public abstract class HODBeanInfo extends SimpleBeanInfo{
	protected Environment env;
	private Class beanClass;
	private Class customizerClass;
	
	/**
	 * Lazily cached by the "x == null ? (x = loadClass(...)) : x" expressions. They are shared by
	 * all instances and not synchronised, so concurrent first calls may each load the class.
	 */
	static Class traceEditorClass;
	static Class traceListenerClass;
	
	static Class propertyChangeListenerClass;
	static Class vetoableChangeListenerClass;
	
	/**
	 * Default Constructor
	 * 
	 * @param	bean				Class - Bean class
	 * @param	customer			Class - customizer class, may be null
	 */
	public HODBeanInfo(Class bean, Class customer) {
		beanClass = bean;
		customizerClass = customer;
		// env supplies the localised descriptions and icons; it is set here, before any descriptor
		// method can run.
		env = Environment.createEnvironment();
	}

   /**
    * Gets the bean's <code>BeanDescriptor</code>s
    * 
    * @return BeanDescriptor describing the editable
    * properties of this bean
    */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDesc = null;
		if (customizerClass == null)
			beanDesc = new BeanDescriptor(beanClass);
		else
			beanDesc = new BeanDescriptor(beanClass,customizerClass);
		// Not hidden, so builder tools show the bean, its icons and its customizer to people.
		beanDesc.setHidden(false);
		return beanDesc;
	}

   /**
    * Gets the bean's <code>PropertyDescriptor</code>s
    * 
    * @return PropertyDescriptor describing the editable
    * properties of this bean
    */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Only traceLevel is described here; subclasses merge their own descriptors with
			// arrayJoin. If beanClass lacks the traceLevel accessors, the exception leads to the
			// reflective fallback below.
			PropertyDescriptor propertyDesc[] = {
				property("traceLevel", 
						 env.getMessage("bean","KEY_TRACE_LEVEL"),
						 traceEditorClass == null 
						 	? (traceEditorClass = loadClass("com.ibm.eNetwork.beans.HOD.editors.TraceEditor"))
							: traceEditorClass)
			};
	
			return propertyDesc;
		} catch (IntrospectionException e) {
			// report an error
			System.out.println("getPropertyDescriptors " + "EXCEPTION: calling super");
			e.printStackTrace();

			// SimpleBeanInfo returns null, which makes the Introspector discover properties by
			// reflection instead of reporting none.
			return super.getPropertyDescriptors();
		}
	}
		

   /**
    * Gets the bean's <code>Method</code>s
    * 
    * @return Method descriptor of the methods
    * of this bean
    */
	public MethodDescriptor[] getMethodDescriptors() {
		// Exception is caught here because method() throws NoSuchMethodException. A bean with no
		// public no-argument dispose() falls back to reflection.
		try {
			MethodDescriptor methodDesc[] = { 
				method("dispose"	, env.getMessage("bean","KEY_DISPOSE"))
			};
			
			return methodDesc;
		} catch (Exception e) {
			System.out.println ("getMethodDescriptors " + "EXCEPTION: calling super");
			e.printStackTrace();

			return super.getMethodDescriptors();
		}
	}

	/**
	 * gets the bean's <code>EventSetDescriptor</code>s
	 * 
	 * @return	EventSetDescriptor describing the events
	 * fired by this bean
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		String traceEvent[] = {"traceEvent"};
		try {
			// The 4-argument EventSetDescriptor derives the add/remove method names from the
			// listener interface's short name, so beanClass needs
			// addTraceListener/removeTraceListener and the matching property-change and
			// vetoable-change pairs. "trace" must stay first because getDefaultEventIndex returns
			// 0.
			EventSetDescriptor eventDesc[] = {
				event(	"trace"								, 
						traceListenerClass == null 
							? (traceListenerClass = loadClass("com.ibm.eNetwork.beans.HOD.trace.TraceListener")) : traceListenerClass,
						env.getMessage("bean","KEY_TRACE_EVT")			,
						"traceEvent"),

				event(	"propertyChangeEvent"				, 
						propertyChangeListenerClass == null 
							? (propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener")) : propertyChangeListenerClass,
						env.getMessage("bean","KEY_PROP_CHANGE_EVT")	,
						"propertyChange"),

				event(	"vetoableChangeEvent"				, 
						vetoableChangeListenerClass == null 
							? (vetoableChangeListenerClass = loadClass("java.beans.VetoableChangeListener")) : vetoableChangeListenerClass,
						env.getMessage("bean","KEY_VETO_PROP_CHANGE_EVT")	,
						"vetoableChange")
			};
					
			return eventDesc;
		} catch (Exception e) {
			System.out.println ("getEventSetDescriptors " + "EXCEPTION: calling super");
			e.printStackTrace();

			return super.getEventSetDescriptors();
		}
	}

    //-------------- Helper Functions -----------------------------
    
    /**
     * Get a <code>PropertyDescriptor</code> for a property.
     * 
     * @param  	name			name of the property
     * @param  	desp			Discription of the property	
	 * @return	PropertyDescriptor for this property
     * 
     */
	protected PropertyDescriptor property(String name, String desp) throws IntrospectionException {
		try {
			// Requires both a getter (or "is" getter) and a setter named from the capitalised
			// property name, e.g. "traceLevel" needs getTraceLevel and setTraceLevel. On failure
			// the name is logged and the exception is rethrown for the caller's fallback.
			PropertyDescriptor desc = new PropertyDescriptor(name, beanClass);
			desc.setShortDescription(desp);
			
			return desc;
		} catch (IntrospectionException e) {
			System.out.println (beanClass.getName() + " no Property: " + name);
			
			throw e;
		} 
	}
	
    /**
     * Get a <code>PropertyDescriptor</code> for a property.
     * 
     * @param  	name		name of the property
     * @param  	desp		Discription of the property	
     * @param	editor		Class editor
     * @return 	PropertyDescriptor this Property
     * 
     */
	protected PropertyDescriptor property(String name, String desp, Class editor) 
		throws IntrospectionException {
		PropertyDescriptor desc = property(name,desp);
		desc.setPropertyEditorClass(editor);
		
		return desc;
	}

    /**
     * Get a read only <code>PropertyDescriptor</code> for a property.
     * 
     * @param  	name		name of the property
     * @param  	desp		Discription of the property	
     * @return 	PropertyDescriptor this Property
     * 
     */
	protected PropertyDescriptor readOnlyProperty(String name, String desp) 
		throws IntrospectionException {
		try {
			// The setter name is null, so only the getter must exist; e.g. "sessionID" needs
			// getSessionID. An empty name makes substring throw StringIndexOutOfBoundsException,
			// which this catch does not handle.
			PropertyDescriptor desc = new PropertyDescriptor(name, beanClass, 
				"get" + name.substring(0, 1).toUpperCase() + name.substring(1), null);
			desc.setShortDescription(desp);
			
			return desc;
		} catch (IntrospectionException e) {
			System.out.println (beanClass.getName() + " no Property: " + name);
			
			throw e;
		} 
	}

    /**
     * Get a read only <code>PropertyDescriptor</code> for a boolean property.
     * 
     * @param  	name		name of the property
     * @param  	desp		Discription of the property	
     * @return 	PropertyDescriptor this Property
     * 
     */
	protected PropertyDescriptor readOnlyBooleanProperty(String name, String desp) 
		throws IntrospectionException {
		try {
			// Same as readOnlyProperty but with the "is" prefix, e.g. "connected" needs
			// isConnected.
			PropertyDescriptor desc = new PropertyDescriptor(name, beanClass, 
				"is" + name.substring(0, 1).toUpperCase() + name.substring(1), null);
			desc.setShortDescription(desp);
			
			return desc;
		} catch (IntrospectionException e) {
			System.out.println (beanClass.getName() + " no Property: " + name);
			
			throw e;
		} 
	}

    /**
     * Get a read only <code>PropertyDescriptor</code> for a property.
     * 
     * @param  	name		name of the property
     * @param  	desp		Discription of the property	
     * @param	editor		property editor class
     * @return 	PropertyDescriptor this Property
     * 
     */
	protected PropertyDescriptor readOnlyProperty(String name, String desp, Class editor) 
		throws IntrospectionException {
		PropertyDescriptor desc = readOnlyProperty(name,desp);
		desc.setPropertyEditorClass(editor);
		
		return desc;
	}
	
    /**
     * Get a <code>MethodDescriptor</code> for a method
     * with no args.
     * 
     * @param  	name				name of the method
     * @param  	desp				discription of the method
     * @return 	MethodDesriptor for this method
     * 
     */
	protected MethodDescriptor method(String name, String desp) 
		throws NoSuchMethodException {
		try {
			// A null parameter-type array means a no-argument method. getMethod finds only public
			// methods, inherited ones included.
			return method(name, beanClass.getMethod(name, null), desp);
		} catch (NoSuchMethodException e) {
			System.out.println ( beanClass.getName() + "no Method: " + name);
			
			throw e;
		}
	}

    /**
     * Get a <code>MethodDescriptor</code> for a method
     * with one arg.  Specify the methods arg type.
     * 
     * @param  	name			name of the method
     * @param  	desp			discription of the method
	 * @param	type			Class of the method arg
     * @return 	MethodDesriptor	for this method
     * 
     */
	protected MethodDescriptor method(String name, String desp, Class type) 
		throws NoSuchMethodException {
		Class argTypes[] = {type};
		// A null type means a no-argument lookup. A literal null argument is ambiguous between
		// this overload and the Class[] one, so callers must pass a typed value.
		if ( type == null ) {
			argTypes = null;
		}
		try {
			return method(name, beanClass.getMethod(name, argTypes), desp);
		} catch (NoSuchMethodException e) {
			System.out.println ( beanClass.getName() + "no Method: " + name);
			
			throw e;
		}
	}
	
    /**
	 * Get a <code>MethodDescriptor</code> for a method.
     * Specify the full signature of the method.
     * 
     * @param  	name		name of the method
     * @param  	desp		discription of the method
	 * @param	args		Class[] args for the method
     * @return 	MethodDesriptor this method
     * 
     */
	protected MethodDescriptor method(String name, String desp, Class[] args) 
		throws NoSuchMethodException {
		try {
			return method(name, beanClass.getMethod(name, args), desp);
		} catch (NoSuchMethodException e) {
			System.out.println ( beanClass.getName()  + "no Method: " + name);
			
			throw e;
		}
	}

	private MethodDescriptor method(String name, Method method, String desp) {
		MethodDescriptor desc = new MethodDescriptor(method);
		desc.setShortDescription(desp);
		
		return desc;
	}
	
    /**
     * Get an <code>EventSetDescriptor</code>.
     * 
     * @param  	inName		name of the event set
     * @param	listener	listener class
     * @param  	desp		disription of the event
	 * @param	listenerLoc	listener method name
     * @return 	EventSetDescriptor for this event
     * 
     */
	protected EventSetDescriptor event(String inName, Class listener, String desp, String listenerLoc) 
		throws IntrospectionException {
		try {
    	 	EventSetDescriptor desc = new EventSetDescriptor(
             beanClass, inName, listener, new String[] {listenerLoc},
             "add" + shortName(listener), "remove" + shortName(listener));

			// Event helpers set the display name, whereas the property and method helpers set the
			// short description.
			desc.setDisplayName(desp);
	    
			return desc;  
		} catch (IntrospectionException e) {
			System.out.println ( beanClass.getName()  +		 " no Event: " + inName);
			
			throw e;
		} 
	}

    /**
     * Get an <code>EventSetDescriptor</code>.
     * The event set name is also used as the listener method name.
     * 
     * @param  	inName		name of the event set
     * @param	listener	listener class
     * @param  	desp		disription of the event
     * @return 	EventSetDescriptor for this event
     * 
     */
	protected EventSetDescriptor event(String inName, Class listener, String desp) 
		throws IntrospectionException {
		try {
    	 	// The event set name is also the single listener method's name.
    	 	EventSetDescriptor desc = new EventSetDescriptor(
             beanClass, inName, listener, new String[] {inName},
             "add" + shortName(listener), "remove" + shortName(listener));

			desc.setDisplayName(desp);
	    
			return desc;  
		} catch (IntrospectionException e) {
			System.out.println ( beanClass.getName() + "no Event: " + inName);
			
			throw e;
		} 
	}
	
    /**
     * The listener's class name without its package: the add and remove methods are named after
     * it. (The four-argument EventSetDescriptor would also require the listener method's event to
     * be named after the event set, which these event sets are not.)
     */
	static String shortName(Class listener) {
		return listener.getName().substring(listener.getName().lastIndexOf('.') + 1);
	}

    /**
     * Get an <code>EventSetDescriptor</code>.
     * 
     * @param  	inName			name of the event set
     * @param	listener		event listener class
	 * @param	listeners		event listener methods
     * @param  	addListener		name of the add listener method
	 * @param	removeListener	name of the remove listener method
     * @param  	desp			disription of the event
     * @return 	EventSetDescriptor for this event
     * 
     */
	protected EventSetDescriptor event(String inName, Class listener, String listeners[], 
			String addListener, String removeListener, String desp) throws IntrospectionException {
		try {
    	 	// Explicit add/remove names allow beans that do not follow the addXxxListener naming.
    	 	// Every name in listeners must be a method of the listener type.
    	 	EventSetDescriptor desc = new EventSetDescriptor(
             beanClass, inName, listener, listeners,addListener, removeListener);

			desc.setDisplayName(desp);

			return desc;
		} catch (IntrospectionException e) {
			System.out.println ( beanClass.getName() + "no Event: " + inName);
			
			throw e;
		}
	}
    
    //--------------- Methods needed to accomodate inheritance ----
	public void setClass(Class bean) {
		// Affects only descriptors built after this call; arrays already returned keep the old
		// class.
		beanClass = bean;
	} 
	
	public abstract String getImage16();
	
	public abstract String getImage32();
	
   /**
    * Gets the bean's icon
    * 
    * @return Image icon for the bean
    * 
    */
	public Image getIcon(int iconKind) {
	    // if it's a 16x16 icon
	    if( iconKind == BeanInfo.ICON_COLOR_16x16 || 
		    iconKind == BeanInfo.ICON_MONO_16x16 ) {
			// The abstract getters return an image name resolved through env. Kinds other than the
			// four listed get null, meaning no icon.
			return env.getImage( getImage16() );
	    }

	    // if it's a 32x32 icon
	    if( iconKind == BeanInfo.ICON_COLOR_32x32 || 
		    iconKind == BeanInfo.ICON_MONO_32x32 ) {
			return env.getImage( getImage32() );
	    }

	    return null;
	}
	
   /**
    * A bean may have a "default" event that is the event that will
    * mostly commonly be used by human's when using the bean.
    * 
    * @return Index of the default event
    */
	public int getDefaultEventIndex(){
		// Index 0 is the "trace" entry of getEventSetDescriptors; subclasses that reorder their
		// events must override this.
		return 0;
	}
	
   /**
    * gets the array of <code>FeatureDescriptor</code>s
    * 
    * This routin helps create the arrays of Property Descriptors
    * event set descriptors and method descriptors.
    * This is helpful in combining these arrays in a subclass
    * 
  	* @param baseFeatures 	Array of <code>FeatureDescriptor</code>s 
	* 						containing the base features
	* @param subFeatures 	Array of <code>FeatureDescriptor</code>s 
	*						containg the subclass features 
    * @return A single array of <code>FeatureDescritpor</code>s
    * 
    */
	protected final static FeatureDescriptor[] arrayJoin
		(FeatureDescriptor [] baseFeatures, FeatureDescriptor [] subFeatures) {
		// determine length of vector	    
		int  length = baseFeatures.length;
		// baseFeatures must not be null because its length is read unconditionally; a null
		// subFeatures is treated as empty.
		int  subLength = 0;
		if ( subFeatures != null ) {
			subLength = subFeatures.length;
		}
		Vector featureVec = new Vector(length + subLength);

		// fill vector with feature for base class
		for ( int i=0;i < length; ++i) {
			featureVec.addElement(baseFeatures[i]);
		}

		// Base entries are always kept in their order. A sub entry is dropped when its name
		// matches any base name, so a subclass cannot replace a base descriptor. Repeats among the
		// sub entries themselves are all kept. Example: base {traceLevel}, sub {traceLevel,
		// codePage} gives {traceLevel from base, codePage}.
		if ( subFeatures != null ) {
			// Ensure that sub class does not replace or duplicate base property
			boolean duplicate;
			for ( int i=0;i < subLength; ++i) {
				duplicate = false;
				for ( int j=0;j < length;j++) {
					if ( subFeatures[i].getName().equals(baseFeatures[j].getName()) ) {
						duplicate = true;
					}
				}
				if ( duplicate == false ) {
					featureVec.addElement(subFeatures[i]);
				}
			}
		}
		
		// get number of features
		int feaSIze = featureVec.size();

		// create the appropriate array based on the type
		FeatureDescriptor [] ret 	= null;
		// The result's runtime array type follows baseFeatures, so callers can cast it back. Any
		// other array type, including a plain FeatureDescriptor[], yields EventSetDescriptor[]. An
		// element that does not fit the chosen type makes copyInto throw ArrayStoreException.
		if ( baseFeatures instanceof PropertyDescriptor[]) {
			ret = new PropertyDescriptor[feaSIze];
		} else if ( baseFeatures instanceof MethodDescriptor[]) {
			ret = new MethodDescriptor[feaSIze];
		} else {
			ret = new EventSetDescriptor[feaSIze];
		}
		
		// fill back into the proper array
		featureVec.copyInto(ret);
		
		// return the completed array
		return ret;
	}

   /**
   * gets the array of <code>FeatureDescriptor</code>s
   * This method concatinates two <code>FeatureDescriptor</code>
   * arrays without removing any duplicate properties, events,
   * or methods.
   * 
  	* @param baseFeatures 	Array of <code>FeatureDescriptor</code>s 
	* 						containing the base features
	* @param subFeatures 	Array of <code>FeatureDescriptor</code>s 
	*						containg the subclass features 
    * @return A single array of <code>FeatureDescritpor</code>s
    */
	protected final static FeatureDescriptor[] arrayJoinNoDups
		(FeatureDescriptor [] baseFeatures, FeatureDescriptor [] subFeatures) {
		// determine length of vector	    
		int  length 	= baseFeatures.length;
		// baseFeatures must not be null; a null subFeatures adds nothing.
		int  subLength 	= 0;
		if ( subFeatures != null) {
			subLength = subFeatures.length;
		}
		Vector featureVec = new Vector(length + subLength);
		
		// fill vector with feature for base class
		for ( int i=0;i < length; ++i) {
			featureVec.addElement(baseFeatures[i]);
		}
		// Every entry of both arrays is kept, base entries first, including sub entries whose
		// names match a base entry.
		if ( subFeatures != null) {
			for ( int i=0;i < subLength; ++i) {
				featureVec.addElement(subFeatures[i]);
			}
		}
		
	
		// get number of features
		int feaSIze = featureVec.size();
	
		// create the appropriate array based on the type
		FeatureDescriptor [] ret 	= null;
		// Same runtime-type rule as arrayJoin: the array type follows baseFeatures, and anything
		// unrecognised becomes EventSetDescriptor[].
		if ( baseFeatures instanceof PropertyDescriptor[]) {
			ret = new PropertyDescriptor[feaSIze];
		} else if ( baseFeatures instanceof MethodDescriptor[]) {
			ret = new MethodDescriptor[feaSIze];
		} else {
			ret = new EventSetDescriptor[feaSIze];
		}
	
		// fill back into the proper array
		featureVec.copyInto(ret);
	
		// return the completed array
		return ret;
	}
	
	/**
	 * The checked ClassNotFoundException becomes NoClassDefFoundError, an Error, so it is not
	 * caught by the catch blocks in the descriptor methods (IntrospectionException or Exception)
	 * and the SimpleBeanInfo fallback does not run for it.
	 */
	static Class loadClass(String inName){
		try{
			return Class.forName( inName );
		}catch(ClassNotFoundException nf){
			throw new NoClassDefFoundError(nf.getMessage());
		}
	}
}
