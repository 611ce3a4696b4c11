package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;
import com.ibm.eNetwork.beans.HOD.intf.KeyRemapIntf;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;
import com.ibm.eNetwork.beans.HOD.keyremap.DefaultKeyboardRemap;
import com.ibm.eNetwork.beans.HOD.keyremap.ModifierFixFilter;
import com.ibm.eNetwork.beans.HOD.keyremap.ui.KeyboardRemapEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

/**
 *
 * The <code>KeyRemap</code> class makes the keyboard remap GUI available in the form
 * of a <code>Panel</code> to be used with an <code>AWT</code> or <code>AWT/Swing</code>
 * based application.
 *
 */
public class KeyRemap extends HODPanelBean implements KeyRemapIntf, KeyListener {

   private String className = getClass().getName();

	// Non-static stuff
	private BaseEnvironment env;
	private DefaultKeyboardRemap remap;
	private Hashtable pendingProperties;
	private HPanel buttonPanel, editor;
	private Data data;
	private Hashtable removedMappings;
	private boolean multiUpdate = false;
	protected java.awt.Window parentFrame = null;
	protected String sessionName = null;
	
	/**
	 * Name of property specified for the session type
	 * @see getSessionType()
	 */
	public static final String SESSION_TYPE= "sessionType";	// String!
	/**
	 * Name of property specified for the code page
	 * @see getCodePage()
	 */
	public static final String CODE_PAGE= "codePage";	// String!
	/**
	 * Name of property specified for the auto-apply
	 * @see isAutoApply()
	 */
	public static final String AUTO_APPLY= "autoApply";
	/**
	 * Group name for host functions
	 * @see getCategory()
	 */
	public static final String HOST_FUNCTIONS= "host";
	/**
	 * Group name for characters
	 * @see getCategory()
	 */
	public static final String CHARACTERS= "char";
	/**
	 * Code/property in data for property delimitter
	 */
	public static final String FIELD_SEPARATOR= "|";



	/**
   * Default constructor.
   */
	public KeyRemap() {
	}



	/**
   * Creates a new <code>KeyRemap</code> bean with given properties.
   *
   * @param properties Any valid properties can be given.
	 * @exception PropertyVetoException If a property is rejected for any reason.
   * These can include <code>sessionType</code>, <code>codePage</code>,
   * <code>autoApply</code> and any of the properties that would identify a host
	 * function or rebinding thereof.
   */
	public KeyRemap(Properties properties) throws PropertyVetoException {
		super(properties);
	}



	/**
	 * Specifies the parent frame this KeyRemap is positioned on.
	 * 
	 * @param p The <code>Window</code> this remap should be a part of 
	 */
	public void setParentFrame(java.awt.Window p) {
		parentFrame = p;
	}

	
	
	/**
	 * Use this function to associate the KeyRemap with a particular session
	 * 
	 * @param s the name of a session
	 */
	public void setSessionName(String s) {
		sessionName = s;
	}
	
	
	
   /**
    * Creates the editor panel when the component is first added.
    */
	public void addNotify() {
		super.addNotify();

		if (editor == null) {
			try {
				// The parameter Class objects are looked up once and cached in static fields.
				// classForName turns a missing class into NoClassDefFoundError.
				Class[] parmClasses = { baseEnvironmentClass == null
									? (baseEnvironmentClass = classForName("com.ibm.eNetwork.HOD.common.BaseEnvironment"))
									: baseEnvironmentClass,
							dataClass == null ? (dataClass = classForName("com.ibm.eNetwork.beans.HOD.keyremap.Data")) : dataClass,
							windowClass == null ? (windowClass = classForName("java.awt.Window")) : windowClass};

				Object[] args = {env, data, parentFrame};

				// The editor is created through reflection
				editor = (HPanel)Class.forName("com.ibm.eNetwork.beans.HOD.keyremap.ui.KeyboardRemapEditor").
					getConstructor(parmClasses).newInstance(args);
				add(editor, "Center");
				// The editor has to be added and validated before setKeyRemap is called.
				AWTUtil.validateComponent(this, false, "com.ibm.eNetwork.beans.HOD.KeyRemap");
				((KeyboardRemapEditor)editor).setKeyRemap(this);
			} catch (InvocationTargetException ite) {
				ite.getTargetException().printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



   /**
    * Initialize the component.
    */
	protected void init() {
		env = Environment.createEnvironment();
		pendingProperties = new Hashtable();
		removedMappings = new Hashtable();
		// The remap must be built and rebuilt before data is read from it. The session type and
		// code page have to be set first, because rebuild depends on them.
		remap = new DefaultKeyboardRemap(env, this);
		remap.setSessionType(getSessionType());
		remap.setCodePage(getCodePage());
		remap.rebuild();
		data = remap.data;
		data.setAutoApply(isAutoApply());
		addPropertyChangeListener(this);
		setLayout(new BorderLayout());
	}



   /**
    * Cleanup the component.
    */
	public synchronized void dispose() {
		super.dispose();
		remap.dispose();
	}



   /**
	 * Specifies the properties to initialize this component to.
	 * Overrides method of the base class.
	 *
	 * @return A collection of the default properties for this component
	 */
	protected Properties initDefaults() {
		return defaults();
	}



   /**
    * Add an observer of user changes.
    */
	protected void addObserver(Observer o) {
		data.addObserver(o);
	}



   /**
    * Remove an observer of user changes.
    */
	protected void deleteObserver(Observer o) {
		data.deleteObserver(o);
	}



   /**
    * Notify of changes.
    */
	protected void notifyChanged(Object o) {
		// While multi-update mode is on, every notification is dropped rather than queued.
		if (!isMultiUpdateMode())
			data.notifyChanged(o);
	}



   /**
   * Adds a button to the keyboard remap bean. Components that are not an
   * <code>HButton</code> are ignored.
   *
	 * @param c The button to add.
	 * @param properties Not used.
   * @see com.ibm.eNetwork.HOD.common.gui.HButton
   */
	public void addButton(Component c, int properties) {
		if( c instanceof HButton )
			addButton((HButton)c);
	}

	/**
	 * Adds a button to the panel
	 */
	public void addButton(HButton b) {
		// The button panel is created lazily in the South area on the first add.
		if (buttonPanel == null) {
			buttonPanel = new HPanel();
			add(buttonPanel, "South");
		}
		buttonPanel.add(b);
	}


   /**
	 * Adds a component to the top of the bean
	 *
	 * @param component The <code>Component</code>
	 */
	public void addToTop(Component component) {
		this.add(component, BorderLayout.NORTH);
	}

   /**
	 * Removes a button from the control bean.
	 *
	 * @param c A button to remove.
	 * @param index Not used.
	 */
	public void removeButton(Component c, int index) {
		if( c instanceof HButton )
			removeButton((HButton)c);
	}

	/**
	 * Removes a button from the panel
	 */
	public void removeButton(HButton b) {
		// If no button was ever added, buttonPanel is null and this throws. The panel is removed
		// once its last button is gone.
		buttonPanel.remove(b);
		if (buttonPanel.getComponentCount() == 0) {
			remove(buttonPanel);
			buttonPanel = null;
		}
	}



   /**
	 * Sets the properties for this bean.
	 *
	 * @param props Specifies the properties to set. This may throw a
	 * <code>PropertyVetoException</code> if the properties are invalid.
	 * @exception PropertyVetoException If a property is rejected for any reason.
	 */
	public void setProperties(Properties props) throws PropertyVetoException {
		// Attempt to install properties
		pendingProperties.clear();
		// The listener is detached while the superclass installs the properties. This keeps
		// propertyChange from rebuilding and applying pending entries once for every property.
		// Instead there is a single rebuild and apply at the end.
		removePropertyChangeListener(this);
		try {
			super.setProperties(props);
		} finally {
			addPropertyChangeListener(this);
		}
		remap.rebuild();
		applyPendingProperties();
	}



   /**
   * Gets the properties for this bean.
   *
   * @return A reference to the <code>Properties</code> currently in use.
   */
	public Properties getProperties() {
		// Before init has run there is no Data yet, so the raw properties are returned as they
		// are.
		if (data == null)
			return properties;

		//
		// Remake the properties
		//
		Properties prop = new Properties();

		// Do the scalar properties first
		prop.put(CODE_PAGE, getCodePage());
		prop.put(SESSION_TYPE, getSessionType());
		prop.put(AUTO_APPLY, getProperty(AUTO_APPLY));

		// Remake all the host functions
		String cps = data.getCodePageFlags();
		// Functions with no group are written as "XF:"+value, which marks a removal. Grouped
		// functions are written as "|flags|group|mriKey" = value. applyPendingProperties reads
		// that key back by stripping the first separator.
		for (Enumeration e = data.saveFunctions(); e.hasMoreElements(); ) {
			String fcn = (String)e.nextElement();
			String group = data.getGroup(fcn);
			String key = data.getFunctionMRIKey(fcn);
			fcn = toPropertyValue(fcn);
			if (group == null)
				prop.put("XF:" + fcn, fcn);
			else
				prop.put(FIELD_SEPARATOR + cps + FIELD_SEPARATOR + group + FIELD_SEPARATOR + key, fcn);
		}

		// Remake all the key mappings
		for (Enumeration e = data.saveKeys(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
			String value = data.getMapping(key);
			if (value == null)
				prop.put("XM:" + key, key);
			else
				prop.put(key, toPropertyValue(value));

			// If an overriden default, override it in the property set, unless it was mapped again
			if (value == null && removedMappings.containsKey(key))
				prop.put("XM:" + key, key);
		}

		// Remake all the non-typematic keys
		for (Enumeration e = data.saveNonTypematicKeys(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
			if (data.isNonTypematicKey(key))
				prop.put("T" + key, key);
			else
				prop.put("XT:" + key, key);
		}

		// That should be everything
		return prop;
	}

	

	/**
	 * Retrieves a reference to the <code>Data</code>.  This object contains
	 * the current state of the editor.
	 * 
	 * @return A reference to the internal <code>Data</code>
	 */
	public Data getData() {
		return data;
	}



   /**
	 * Gets a reference to the default properties for the bean.
	 *
	 * @return A reference to a newly created <code>Properties</code>
	 */
	public static Properties defaults() {
		Properties defs = new Properties();
		defs.put(SESSION_TYPE, "1");
		defs.put(CODE_PAGE, CodePage.getLocaleBasedCodePage("1"));
		defs.put(AUTO_APPLY, "true");

		return defs;
	}



   /**
    * Converts a mapping value to a property value.
    */
	private String toPropertyValue(String val) {
		// This is the reverse of toMappingValue. A single character is saved as its decimal code,
		// for example "A" becomes "65". A value starting with "[" is kept as it is. Anything else
		// gets the separator in front, for example "abc" becomes "|abc". An empty string falls
		// into the last case.
		if (val.length() == 1)
			return String.valueOf((int)val.toCharArray()[0]);
		else if (val.startsWith("["))
			return val;
		else
			return FIELD_SEPARATOR + val;
	}



   /**
    * Converts a property value to a mapping value.
    */
	private String toMappingValue(String val) {
		// A value that is neither "[" nor separator-prefixed must be a decimal integer, or
		// NumberFormatException is thrown. The number is cast to char, so it is taken modulo
		// 65536. Callers catch the exception and leave the entry pending.
		if (val.startsWith("["))
			return val;
		else if (val.startsWith(FIELD_SEPARATOR))
			return val.substring(1);
		else
			return String.valueOf((char)Integer.valueOf(val, 10).intValue());
	}



   /**
    * Applies any pending properties.
    */
	private void applyPendingProperties() {
		boolean notify = false;

		if (pendingProperties.size() == 0)
			return;

		//
		// Do the host functions first
		//
		Hashtable saveP = (Hashtable)pendingProperties.clone();
		for (Enumeration e = saveP.keys(); e.hasMoreElements(); ) {
			try {
				String id = (String)e.nextElement();
				String desc = (String)saveP.get(id);
				if (id.startsWith(FIELD_SEPARATOR)) {
					// Keys that start with the separator are saved function entries whose name is
					// the rest of the key after that first character. Their value is a property
					// value, so it is turned back into a mnemonic before it is added. Each entry
					// that succeeds is dropped from the pending set, so later passes and later
					// calls skip it.
					data.addFunction(toMappingValue(desc), id.substring(1), 1);
					notify = true;
					pendingProperties.remove(id);
				}
			} catch (Exception ex) {}
		}

		//
		// Do the key mappings next
		//
		saveP = (Hashtable)pendingProperties.clone();
		for (Enumeration e = saveP.keys(); e.hasMoreElements(); ) {
			try {
				String id = (String)e.nextElement();
				String desc = (String)saveP.get(id);
				// Removal entries are left for the last pass. They must see the functions and
				// mappings that the earlier passes have just added.
				if (id.startsWith("X"))
					continue;
				else if (id.startsWith("T")) {
					if (!data.isNonTypematicKey(desc)) {
						data.addNonTypematicKey(desc, 1);
						notify = true;
						pendingProperties.remove(id);
					}
				} else {
					desc = toMappingValue(desc);
					// A mapping is only applied when its target mnemonic is a known function.
					// Otherwise it stays pending until a later addFunction(..., true) or a rebuild
					// defines it. That is why functions are applied before mappings.
					if (data.getGroup(desc) != null) {
						if (id.equals("B17"))
							data.addMapping("C17", desc, 1); // B17 is stored under C17
						else
							data.addMapping(id, desc, 1);
						notify = true;
						pendingProperties.remove(id);
					}
				}
			} catch (Exception ex) {}
		}

		//
		// Do the removals last
		//
		saveP = (Hashtable)pendingProperties.clone();
		for (Enumeration e = saveP.keys(); e.hasMoreElements(); ) {
			try {
				String id = (String)e.nextElement();
				String desc = (String)saveP.get(id);
				// This runs when getGroup(desc) is null, and the entry then stays pending. Note
				// that there is no early continue. A key is matched against each prefix in turn,
				// but it can only start with one of them.
				if (id.startsWith("XF:")) {
					desc = toMappingValue(desc);
					if (data.getGroup(desc) != null) {
						data.removeFunction(desc, 1);
						notify = true;
						pendingProperties.remove(id);
					}
				}
				// For "XM:" entries the value is the keystroke itself. The old mapping is
				// remembered in removedMappings so that getProperties writes the removal out
				// again.
				if (id.startsWith("XM:") && data.getMapping(desc) != null) {
					removedMappings.put(desc, data.getMapping(desc));
					data.removeMapping(desc, 1);
					notify = true;
					pendingProperties.remove(id);
				}
				if (id.startsWith("XT:") && data.isNonTypematicKey(desc)) {
					data.removeNonTypematicKey(desc, 1);
					notify = true;
					pendingProperties.remove(id);
				}
			} catch (Exception ex) {}
		}

		// Notify of changes
		if (notify)
			notifyChanged(this);
	}



   /**
	 * Saves any unknown properties for later action.
	 *
	 * @param key Specifies the property name that was not understood.
	 * @param value Specifies the property value that was not understood.
	 */
	protected void unknownProperty(String key, Object value) {
		// Save away for now
		pendingProperties.put(key, value);
	}



   /**
	 * Sets the session type property for this bean.
	 *
	 * @param s Specifies the property value for <code>sessionType</code>. This can
	 * be any one of the values listed by listSessionTypes().
	 *
	 * @exception PropertyVetoException If the <code>type</code> property is a
	 * value unsupported by the bean.
	 */
	public void setSessionType(String s) throws PropertyVetoException {
		// Set the property, this can throw the exception
		setEnumProperty(SESSION_TYPE, s, listSessionTypes());
		remap.setSessionType(s);
	}


   /**
	 * Retrieves the session type property.
	 *
	 * @return A string representing the session type.
	 */
	public String getSessionType() {
		return getProperty(SESSION_TYPE);
	}



   /**
	 * Lists the possible session types for this bean.
	 *
	 * @return A reference to an <code>Enumeration</code> of the possible values.
	 */
	public Enumeration listSessionTypes() {
		Vector v = new Vector();
		v.addElement("1");
		v.addElement("2");
		v.addElement("3");
		v.addElement("4");
		return v.elements();
	}



   /**
	 * Sets the code page property for this bean.
	 *
	 * @param s Specifies the property value for <code>codePage</code>. Throws a
	 * <code>PropertyVetoException</code> if the code page is invalid. The valid
	 * code pages for a given session type are listed with listCodePages().
	 */
	public void setCodePage(String s) throws PropertyVetoException {
		// Set the property, this can throw the exception
		setEnumProperty(CODE_PAGE, s, listCodePages());
		remap.setCodePage(s);
	}



   /**
	 * Retrieves the code page for this bean.
	 *
	 * @return A string representing the code page.
	 */
	public String getCodePage() {
		return getProperty(CODE_PAGE);
	}



   /**
	 * Lists the possible code pages for this bean.
	 *
	 * @return An <code>Enumeration</code> of the possible values. Each valid code page
	 * is represented by a string.
	 */
	public Enumeration listCodePages() {
		return listCodePages(getSessionType());
	}




   /**
	 * Lists the possible code pages for a given session type.
	 *
	 * @param type Specifies the session type.
	 *
	 * @return An <code>Enumeration</code> of the possible values.
	 */
	public static Enumeration listCodePages(String type) {
		return CodePage.codePagesMap(type).elements();
	}


   /**
	 * Sets the bean to automatically apply changes.
	 *
	 * @param flag Specifies the property value for <code>autoApply</code>.
	 */
	public void setAutoApply(boolean flag) throws PropertyVetoException {
		setBooleanProperty(AUTO_APPLY, flag);
		data.setAutoApply(flag);
	}



   /**
	 * Retrieves the auto apply property for this bean.
	 *
	 * @return A boolean representing the auto apply property.
	 */
	public boolean isAutoApply() {
		return getBooleanProperty(AUTO_APPLY);
	}



   /**
	* Sets the trace level for this bean.
	*
	* @param level Specifies the logging trace level.
	*/
	public void setTraceLevel(int level) throws PropertyVetoException {
		super.setTraceLevel(level);
		if (remap != null)
			remap.setTraceLevel(level);
	}



   /**
	* Adds a <code>SendKeyListener</code> to this bean
	*
	* @param sl The <code>SendKeyListener</code>
	*/
	public void addSendKeyListener(SendKeyListener sl) {
		remap.addSendKeyListener(sl);
	}



   /**
	* Removes a <code>SendKeyListener</code> from this bean
	*
	* @param sl The <code>SendKeyListener</code>
	*/
	public void removeSendKeyListener(SendKeyListener sl) {
		remap.removeSendKeyListener(sl);
	}



   /**
	* Adds an <code>ActionListener</code> to this bean
	*
	* @param al The <code>ActionListener</code>
	*/
	public void addActionListener(ActionListener al) {
		remap.addActionListener(al);
	}



   /**
	* Adds an <code>ActionListener</code> to this bean
	*
	* @param  action The action to listen for
	* @param al The <code>ActionListener</code>
	*/
	public void addActionListener(String action, ActionListener al) {
		remap.addActionListener(action,al);
	}



   /**
	* Removes an <code>ActionListener</code> from this bean
   *
	* @param al The <code>ActionListener</code>
	*/
	public void removeActionListener(ActionListener al) {
		remap.removeActionListener(al);
	}



   /**
   * Adds a non repeating key.
   */
	public void addNonRepeatingKey(int key, boolean replace) {
		// The trailing argument is 2 for a replacing change and 0 otherwise. Only a replacing add
		// re-runs the pending properties, because the new key may now let them apply.
		data.addNonTypematicKey(String.valueOf(key), replace? 2: 0);
		if (replace) applyPendingProperties();
	}

   /**
   * Removes a non repeating key.
   */
	public void removeNonRepeatingKey(int key) {
		// Must check programmatically to see if we should notify of change
		boolean notify = isDefaultNonRepeatingKey(key);

		data.removeNonTypematicKey(String.valueOf(key), notify? 2: 0);
		if (notify) notifyChanged(this);
	}

   /**
   * Returns whether the specified key is a non repeating key.
   */
	public boolean isNonRepeatingKey(int key) {
		return data.isNonTypematicKey(String.valueOf(key));
	}

   /**
   * Returns whether the specified key is a default non repeating key.
   */
	public boolean isDefaultNonRepeatingKey(int key) {
		return data.isDefaultNonTypematicKey(String.valueOf(key));
	}

   /**
   * Lists the non repeating keys.
   * Each element is an <code>Integer</code> representing the non repeating keys.
   */
	public Enumeration listNonRepeatingKeys() {
		Vector keys = new Vector();
		for (Enumeration e = data.nonTypematicKeys(); e.hasMoreElements(); ) {
			try {
				String k = (String)e.nextElement();
				keys.addElement(new Integer(k));
			} catch (NumberFormatException nfe) {}
		}
		return keys.elements();
	}

   /**
   * Adds a function.
   */
	public void addFunction(String codePage, String mnemonic, String mriKey, String description, boolean replace) {
		data.addFunction(codePage, mnemonic, mriKey, description, replace? 2: 0);
		if (replace) applyPendingProperties();
	}

   /**
   * Removes a function from the bean's managed set.
   * @param mnemonic The mnemonic of the function to remove.
	*/
	public void removeFunction(String mnemonic) {
		// Must check programmatically to see if we should notify of change
		boolean notify = isDefaultFunction(mnemonic);

		data.removeFunction(mnemonic, notify? 2: 0);
		if (notify) notifyChanged(this);
	}

   /**
   * Lists the functions currently in the set.
	* @see #removeFunction
	* @see #addFunction
   */
	public Enumeration listFunctions() {
		return data.functions();
	}

	/**
	* Gets the description text of the mnemonic specified
	* @return the text of the function
	*/
	public String getDescription(String mnemonic) {
		return data.getFunctionText(mnemonic, env);
	}

	/**
	* Get's the category of the mnemonic specified
	* 
	* @param mnemonic The mneumonic to get the category of
	* @return The category type, chosen from HOST_FUNCTIONS or CHARACTERS
	*/
	public String getCategory(String mnemonic) {
		return data.getGroup(mnemonic);
	}

   /**
   * Returns the code page flags of the current profile.
   */
	public String getCodePageFlags() {
	 	return data.getCodePageFlags();
	}

   /**
   * Returns whether the mnemonic is predefined.
   */
	public boolean isDefaultFunction(String mnemonic) {
		return data.isDefaultFunction(mnemonic);
	}

   /**
   * Lists categories of functions. Each category that contains some function will be listed with a single element.
   * Each element is a <code>String</code> representing the category.
   * Predefined categories are:
	* <ul>
	* <li><code>HOST_FUNCTIONS</code></li>
	* <li><code>CHARACTERS</code></li>
	* </ul>
   */
	public Enumeration listCategories() {
		return data.groups();
	}

   /**
   * Adds a mapping.
   */
	public void addMapping(String keystroke, String mnemonic, boolean replace) {
		data.addMapping(keystroke, mnemonic, replace? 2: 0);
		if (replace) applyPendingProperties();
	}

   /**
   * Removes a mapping.
   * @param keystroke for which the mnemonic is associated. This is a trigger.
   */
	public void removeMapping(String keystroke) {
		// Must check programmatically to see if we should notify of change
		boolean notify = isDefaultMapping(keystroke);

		data.removeMapping(keystroke, notify? 2: 0);
		if (notify) notifyChanged(this);
	}

   /**
   * Returns the mapping for a particular keystroke.
   */
	public String getMapping(String keystroke) {
		return data.getMapping(keystroke);
	}

   /**
   * Lists the mappings for the specified category.
   * @param category A function type. This can be <code>HOST_FUNCTIONS</code> and
	 * <code>CHARACTERS</code>.
   */
	public Enumeration listMappings(String category) {
		return data.getMappings(category);
	}

   /**
   * Resets a mapping to its default value.
  	* @param keystroke  for which the mnemonic is associated. This is a trigger.
   */
	public void resetMapping(String keystroke) {
		data.resetMapping(keystroke);
	}

   /**
   * Returns whether the keystroke is mapped to a predefined mnemonic.
   * @param keystroke for which the mnemonic is associated. This is a trigger.
   */
	public boolean isDefaultMapping(String keystroke) {
		return data.isDefaultMapping(keystroke);
	}

   /**
   * Returns a proper key string for use in indicating keystrokes and key mappings within the bean.
   */
	public static String getKeystroke(KeyEvent e) {
		// Only KEY_PRESSED events give a keystroke. Any other event ID returns null.
		if (e.getID() == KeyEvent.KEY_PRESSED)
			return Data.hashKey(ModifierFixFilter.fixKeyPressed(e));
		return null;
	}

	/**
	 * Applies changes made in the editor, if any.
	 */
	public void apply() {
		data.apply();
		notifyChanged(this);
	}



	/**
	 * Reset changes made in the editor, if any.
	 */
	public void cancel() {
		data.cancel();
		notifyChanged(this);
	}



	/**
	 * Restore any default changes made in the editor, if any.
	 */
    public void reset() {
   data.reset();
   notifyChanged(this);
    }



	/**
	 * Requests the input focus for the editor.
	 */
	public void requestFocus() {
		if (editor != null)  editor.requestFocus();
	}



	/**
	 * Retrieves the current panel.
	 *
	 * @return 	An int representing the panel, or 0 if there is no editor.
	 */	
	public int getSelectedPanelIndex() {
		if (editor == null) return 0;
		return ((KeyboardRemapEditor)editor).getHelpContext();
	}



	/**
	 * @return the name of the function selected in the editor
	 */	
	public String getSelectedFunction() {
		// These accessors cast the editor without checking it, so they need addNotify to have
		// built it first.
		return ((KeyboardRemapEditor)editor).getSelectedFunction();
	}



	/**
	 * @return the category selected in the editor
	 */	
	public String getCategory() {
		return ((KeyboardRemapEditor)editor).getCategory();
	}

	
	
	/**
	 * Returns the key map editor of this bean.
	 * @return the key map editor for this bean
	 */
	public Object getKeyMapEditor() {
		return ((KeyboardRemapEditor)editor).getKeyMapEditor();
	}

	
	
	/**
	 * Gets the name used for tracing.
	 *
	 * @return The string containing the trace name.
	 */
	public String getTraceName() {
  		return "KeyRemap";
	}
	
	
	
	/**
	 * Gives access to the inner workings of a <code>KeyRemap</code>.
	 * 
	 * @return The <code>DefaultKeyboardRemap</code> associated with this <code>KeyRemap</code>.
	 * @see #setMultiUpdateMode(boolean)
	 */
	public DefaultKeyboardRemap getDefaultKeyboardRemap() {
		return remap;
	}
	
	
	/**
	 * Defines a multiple updating mode for the keyboard remap. When this mode is set,
	 * changes are not notified to the observers.
	 */
	public void setMultiUpdateMode(boolean mode) {
		multiUpdate = mode;
	}
	
	
	/**
	 * Determine if the bean is in the multiple updates mode or not.
	 */
	public boolean isMultiUpdateMode() {
		return multiUpdate;
	}
	
	
	/**
	 * Internal method to act upon changes of property.
	 *
	 * @param pce Specifies the property change event.
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce) {
		if (pce.getPropertyName().equals(SESSION_TYPE)) {
			// A change raised by this bean updates the remap and rebuilds it. A change from
			// another source is routed through setSessionType, so the value is still checked
			// against the allowed types.
			if (pce.getSource() == this) {
				remap.setSessionType((String)pce.getNewValue());

				//
				// Rebuild the remap since we changed the session type
				//

				remap.rebuild();
				applyPendingProperties();
				// The current code page may not be valid for the new session type. If it is
				// rejected, the locale default for that session type is used instead. If that is
				// also rejected, the code page is left as it is.
				try{
					setCodePage(getCodePage());
				} catch (PropertyVetoException e) {
					try {
						setCodePage(CodePage.getLocaleBasedCodePage(getSessionType()));
					} catch (PropertyVetoException pve) {}
				}
			} else
				try {
					setSessionType((String)pce.getNewValue());
				} catch (PropertyVetoException pve) {}
			return;
		}

		if (pce.getPropertyName().equals(CODE_PAGE)) {
			if (pce.getSource() == this) {
				remap.setCodePage((String)pce.getNewValue());

				//
				// Rebuild the remap since we changed the code page
				//

				remap.rebuild();
				applyPendingProperties();
			} else
				try {
					setCodePage((String)pce.getNewValue());
				} catch (PropertyVetoException pve) {}
			return;
		}
	}

   /**
    * Internal use only.
    */
	public Data getAdminDefaultData() {
		// This always returns null.
		return null;
	}



   /**
    * Override from <code>KeyListener</code>.
    */
	public void keyPressed(KeyEvent e) {
		remap.keyPressed(e);
	}



   /**
    * Override from <code>KeyListener</code>.
    */
	public void keyReleased(KeyEvent e) {
		remap.keyReleased(e);
	}



   /**
    * Override from <code>KeyListener</code>.
    */
	public void keyTyped(KeyEvent e) {
		remap.keyTyped(e);
	}


	static Class baseEnvironmentClass;
	static Class dataClass;
	static Class windowClass;
	/**
	 * Get a class for a name.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
