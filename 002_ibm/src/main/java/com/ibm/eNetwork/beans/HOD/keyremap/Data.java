package com.ibm.eNetwork.beans.HOD.keyremap;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class stores the state of the key remapping data.  It is intended as
 * a collection point for the functions, mappings, and other state
 * necessary for the keyremap project.
 *
 * This data maintainer keeps track of a set of key-related state
 * information, each held in a layered property table:
 *
 * <ul>
 *<li>Non-typematic keys.
 *<li>Key mappings (key value-function associations) - the key to this 
 *       store corresponds to the hash key produced for a
 *       {@link com.ibm.eNetwork.beans.HOD.keyremap.KeyFilter KeyFilter}
 *       key event, and the value is the function name.
 *<li>Function groups - the group each function belongs to.
 *<li>Function MRI keys - the message key used for the label of each
 *        function.
 *</ul>
 *
 * Observers are notified of changes through {@link #notifyChanged(Object)}.
 */
public class Data extends Observable {
    // Group names for the built-in host and character functions.
    public final static String HOST = "host";
    public final static String CHAR = "char";

    // Group name used for custom keys.
    public final static String CUSTOM = "custom";
    public final static String APPLET = "applet";

    public final static String MACRO  = "macro";
    public final static String MENU   = "menu";

    // Separator used in the function descriptions.
    public final static String SEPARATOR = "|";

    public final static String CUSTOM_KEY_FUNCTION = "CustomKeyFunction";
					
    // These are the modifier key codes for common modifier masks
    public static final int MODIFIERS[] = {KeyEvent.VK_CONTROL, KeyEvent.VK_ALT, KeyEvent.VK_SHIFT, KeyEvent.VK_META};

    // These are the storage classes for the data
    private LayeredProperties nonTypematicKeys, mappings, functionGroups, functionMRIKeys;

    // When set, changes are applied as soon as they are notified
    public boolean autoApply;

    // Session type
    public boolean isVT; 

    // Code page flags
    public boolean isBIDI, isDBCS, isEuro, isThai, isHindi, isJapan, isKorea;

    private BaseEnvironment environment;
    private String mapFile = null;

    /**
     * This is a constructor that creates an empty table.  
     */
    public Data() {
	nonTypematicKeys = new LayeredProperties();
	mappings = new LayeredProperties();
	functionGroups = new LayeredProperties();
	functionMRIKeys = new LayeredProperties();
    }

    /**
     * This is a constructor that creates a table with specific
     * environment information.  
     * @param e Tells the system the environment to use when creating the
	 * table
     *
     * @see com.ibm.eNetwork.HOD.common.BaseEnvironment
     */
    public Data(BaseEnvironment e) {
	this();
	environment = e;
    } 

    public void setAutoApply(boolean b) {
	autoApply = b;
    } 

    /**
     * Set whether the environment is VT
     */
    public void setSessionType(String type) {
	isVT = type.equals(ECLSession.SESSION_TYPE_VT_STR);
    }

    public void setCodePage(String codepage) {
	isBIDI  = CodePage.isBIDICodePage(codepage);
	isDBCS  = CodePage.isDBCSCodePage(codepage);
	isEuro  = CodePage.isEUROCodePage(codepage);
	isThai  = CodePage.isTHAICodePage(codepage);
	isHindi = CodePage.isHindiCodePage(codepage);
	isJapan = CodePage.isJAPANCodePage(codepage);
	isKorea = CodePage.isKOREACodePage(codepage);
    } // end of setCodePage()

    /**
     * This routine adds a non-typematic key map entry.
     * @param key The key of interest
     * @param layer The layer the entry is stored in
     */
    public void addNonTypematicKey(String key, int layer) {
	nonTypematicKeys.putProperty(key, key, layer);
    } // end of addNonTypematicKey()

    public void removeNonTypematicKey(String key, int layer) {
	nonTypematicKeys.removeProperty(key, layer);
    } // end of removeNonTypematicKey()

    public boolean isNonTypematicKey(String key) {
	return (nonTypematicKeys.getProperty(key) != null);
    }

    public boolean isDefaultNonTypematicKey(String key) {
	return nonTypematicKeys.isDefault(key);
    }

    public Enumeration nonTypematicKeys() {
	return nonTypematicKeys.propertyNames();
    }

    public Enumeration saveNonTypematicKeys() {
	return nonTypematicKeys.savePropertyNames();
    }

    // //////////////////////////////////////////////////
    /*
     * Methods for maintaining mappings
     */
    // //////////////////////////////////////////////////

    public void addFunction(String function, String description, int layer) {
	String group = null, codepages = null, mriKey = null;
	if (description != null) {
	    StringTokenizer descStok;
	    // Separators come back as tokens, so fields are told apart by counting them. Tokens are
	    // never empty, so "|custom|X" leaves codepages null, which means every code page.
	    descStok = new StringTokenizer(description, SEPARATOR, true);
	    int i = 0;
	    String s, last = null;
	    // description format: codepages|group|mriKey (mriKey may contain separators)
	    while (descStok.hasMoreTokens()) {
		s = descStok.nextToken();
		// Up to three separators are dropped. In "DE|host|KEY_A|B|C", codepages is "DE", group is
		// "host" and mriKey is "KEY_AB|C".
		if ((i < 3) && (s.equals(SEPARATOR))) {
		    i++;
		} else {
		    switch (i) {
			case 0:
			    codepages = s;
			    break;
			case 1:
			    group = s;
			    break;
			default:
			    mriKey = (mriKey == null) ? s : (mriKey + s);
			    break;
		    }
		}
	    }
	}
	// A function with no group goes to CHAR if its name is one character long, otherwise to HOST.
	if (group == null) {
	    if (function.length() == 1) {
		group = CHAR;
	    } else {
		group = HOST;
	    }
	}
	if (mriKey == null) {
	    mriKey = function;
	}
	addFunction(function, codepages, group, mriKey, layer);
    }

    /**
     * This routine sets a function association with text that identifies 
     * the function, as well as which group the function belongs to.
     *
     * @param function The key into the group/function-id description tables
     * @param codepages The codepage letters for conditional inclusion
     * @param group The assigned group (for example "host", "char" or 
     *        "custom")
     * @param mriKey The MRI key to be used for the label
     * @param layer The layer the function is stored in
     */
    public void addFunction(String function, String codepages, String group, 
	    String mriKey, int layer) {
	// Filtering happens only when a function is added. setCodePage must run first, and changing
	// the code page later does not drop functions already stored.
	if (isCodePageApplicable(codepages)) {
	    // mriKey must not be null here. KEY_WON is kept only for Korean code pages.
	    if (mriKey.equals("KEY_WON") && !isKorea) {
		return;
	    }
	    functionGroups.putProperty(function, group, layer);
	    functionMRIKeys.putProperty(function, mriKey, layer);
	}
    } // end of addFunction()
    
    public void removeFunction(String function, int layer) {
	functionGroups.removeProperty(function, layer);
	functionMRIKeys.removeProperty(function, layer);
	// getMappings returns a copied Vector, so removing mappings inside this loop does not disturb
	// the enumeration.
	Enumeration Mappings = getMappings(function);
	while (Mappings.hasMoreElements()) {
	    removeMapping((String)Mappings.nextElement(), layer);
	}
    }

    public boolean isDefaultFunction(String function) {
	return functionGroups.isDefault(function);
    }
    /**
     * This routine returns an enumeration of the functions in this data
     * store.
     *
     * @return An enumeration of the key indexes (objects) in the store
     */
    public Enumeration functions() {
	return functionGroups.propertyNames();
    } // end of functions()

    public Enumeration saveFunctions() {
	return functionGroups.savePropertyNames();
    }

    public Enumeration workFunctions() {
	return functionGroups.workPropertyNames();
    }

    /**
     * This routine returns a string (from the panel message bundle) that
     * is associated with the function-ID.  That is, once a function is 
     * identified, this returns it's internationalized name for display or
     * such.  For custom functions the stored text is returned as is.
     *
     * @param function The function index for which the text is to be 
     *        returned
     * @param e The BaseEnvironment object with which the properties are 
     *        read
     */
    public String getFunctionText(String function, BaseEnvironment e) {
	String s = functionMRIKeys.getProperty(function);
	// Only pass a function that has a group. A null group is dereferenced here.
	if (getGroup(function).equals(CUSTOM))
	    return s;
	return (s==null)?null:e.getMessage("keyremap", s);
    } // end of getFunctionText()

    public String getFunctionMRIKey(String function) { 
        return (functionMRIKeys.getProperty(function)); 
    } // end of getFunctionMRIKey()

    /**
     * This routine returns the group name associated with the given function
     * (by function index).
     *
     * @param function The key index to be indexed
     * @return The group name associated with the key
     */
    public String getGroup(String function) {
	return functionGroups.getProperty(function);
    } // end of getGroup()

    /**
     * This routine processes the list of groups and provides them back.
     *
     * @return An enumeration of groups that are currently defined as 
     *         associated with the functions that are known to exist in this
     *         data store
     */
    public Enumeration groups() {
	// The Hashtable removes duplicate groups. The order of the returned groups is unspecified.
	Hashtable temp = new Hashtable();
	Enumeration keys = functions();
	while (keys.hasMoreElements()) {
	    temp.put(getGroup((String)keys.nextElement()), "");
	}
	return temp.keys();
    } // end of groups()

    /**
     * This routine maps a key identified by name to a function, provided
     * the function is known.
     *
     * @param key The indexed key
     * @param function The function to which the mapping is to take
     * @param layer The layer the mapping is stored in
     */
    public void addMapping(String key, String function, int layer) {
	// A mapping to an unknown function is silently dropped. Functions must be added before their
	// mappings, as parseFunctionList is run before parseMapFile.
	if (functionGroups.getProperty(function) != null) {
	    if (isVT && (layer == 2)) {
		// Certain Ctrl key combinations are not mapped for VT sessions
		if (! key.equals("C65") && ! key.equals("C67") 
		    && !key.equals("C72") && !key.equals("C74")
		    && !key.equals("C77") && !key.equals("C80")
		    && !key.equals("C81") && !key.equals("C85")
		    && !key.equals("C86"))
		    mappings.putProperty(key, function, layer);
	    } else {
		mappings.putProperty(key, function, layer);
	    }
	}
    } // end of addMapping()

    /**
     * This routine removes the mapping of a key (by name) from the
     * given layer.
     *
     * @param key The name of the key
     * @param layer The layer the mapping is removed from
     */
    public void removeMapping(String key, int layer) {
	mappings.removeProperty(key, layer);
    }
    public String getMapping(String key) { 
        return (mappings.getProperty(key)); 
    }
    /**
     * Scans every mapped key, so the cost grows with the size of the mapping table.
     */
    public Enumeration getMappings(String function) {
	Vector result = new Vector();
	Enumeration keys = mappings.propertyNames();
	while (keys.hasMoreElements()) {
	    String key = (String)keys.nextElement();
	    if (function.equals(mappings.getProperty(key))) {
		result.addElement(key);
	    }
	}
	return result.elements();
    }

    public boolean hasMappings(String function) {
	return getMappings(function).hasMoreElements();
    }
    public void resetMapping(String key) { 
        mappings.resetProperty(key); 
    }
    public boolean isDefaultMapping(String key) {
	return mappings.isDefault(key);
    }
    public Enumeration keys() { 
        return mappings.propertyNames(); 
    } // end of keys()
    public Enumeration saveKeys() { 
        return (mappings.savePropertyNames()); 
    } // end of saveKeys()
    // end of methods associated with maintaining mappings
    // //////////////////////////////////////////////////

    public void parseFunctionList(Hashtable functionList) {
	Enumeration keys = functionList.keys();
	while (keys.hasMoreElements()) {
	    String function = (String)keys.nextElement();
	    addFunction(function, (String)functionList.get(function), 
		    2);
	}
    }

    /**
     * Each line has the form key=function. The "=" signs are returned as tokens and joined back
     * into the function, so "k = a=b" maps "k" to "a=b". A line with no "=" throws
     * NoSuchElementException and is skipped.
     */
    public void parseMapFile(String[] mapFile) {
	for (int i = 0; i < mapFile.length; i++) {
	    try{
		StringTokenizer st =
		new StringTokenizer(mapFile[i], "=", true);
		String key = ((String)st.nextElement()).trim();
		st.nextElement(); // delim
		String func = (String)st.nextElement();
		while (st.hasMoreElements()){
		    func = func+st.nextElement();
		}
		func = func.trim();
		// On DBCS pages, only the exact altview and dspsosi names are kept. On the Mac, only the
		// "mac" variants are kept, stored under the plain name. Any other name ending in those
		// suffixes is dropped.
		if(isDBCS && (func.endsWith("altview]") ||
		    func.endsWith("dspsosi]"))) {
		    if (BaseEnvironment.isMac()) {
			if (func.equals("[macaltview]")) {
			    addMapping(key,"[altview]", 2);
			}
			if (func.equals("[macdspsosi]")) {
			    addMapping(key,"[dspsosi]", 2);
			}
		    } else 
		    if (func.equals("[altview]") || 
			func.equals("[dspsosi]")) {
			addMapping(key.trim(), func, 2);
		    }
		} else {
		    addMapping(key, func, 2);
		}
	    } catch (NoSuchElementException e) {
	    }
	}
    }

    /**
     * The following routines apply, cancel, reset or clear all of the
     * layered property tables together.
     */

    public void apply() {
	nonTypematicKeys.apply();
	mappings.apply();
	functionGroups.apply();
	functionMRIKeys.apply();
    }
    public void cancel() { 
	nonTypematicKeys.cancel(); 
	mappings.cancel();
	functionGroups.cancel();
	functionMRIKeys.cancel();
    }
    public void reset() {
	nonTypematicKeys.reset();
	mappings.reset();
	functionGroups.reset();
	functionMRIKeys.reset();
    }

    /**
     * Function groups and MRI keys are left untouched.
     */
    public void resetKeyMappings() {
	nonTypematicKeys.reset();
	mappings.reset();
    }

    /** 
     * This routine clears all the settings in order for a re-initialization 
     * operation to be completed.
     */
    public void clear() {
	nonTypematicKeys.clear();
	mappings.clear();
	functionGroups.clear();
	functionMRIKeys.clear();
    } // end of clear()

    /**
     * This method is used to force an update notification to the
     * observers.  It sets the Observable flag and notifies the observers,
     * then applies the data if autoApply is set.
     *
     * @param s The object to send forward to the observers
     */
    public void notifyChanged(Object s) {
	// Observers are notified before apply() runs.
	setChanged();
	notifyObservers(s);
	if (autoApply) apply();
    } // end of notifyChanged()

    // ////////////////////////////////////////
    //
    // Utility methods for this stuff.
    //
    // ////////////////////////////////////////
    
    public String getFunctionFromMRIKey(String MRIkey) {
	// Returns the first match in enumeration order, or null if none. When several functions share
	// an MRI key, which one is returned is unspecified.
	String function = null;
	Vector result = new Vector();
	Enumeration functionKeys = functionMRIKeys.propertyNames();
	while (functionKeys.hasMoreElements()) {
	    String functionKey = (String)functionKeys.nextElement();
	    if (MRIkey.equals(functionMRIKeys.getProperty(functionKey))) {
		function =  functionKey;
		break;
	    }
	}
	return function;
    }

    public boolean isFunctionEditable(String function) {
	// Functions in the default layer cannot be edited.
	return !functionGroups.isDefault(function);
    }

    /**
     * The letters are combined with OR. "DK" applies when the page is either DBCS or Korean.
     */
    private boolean isCodePageApplicable(String codepages) {
	if ((codepages == "") || (codepages == null)) {
	    return true;
	} else {
	    boolean applicable = false;
	    if (codepages.indexOf("B") != -1) applicable |= isBIDI;
	    if (codepages.indexOf("D") != -1) applicable |= isDBCS;
	    if (codepages.indexOf("E") != -1) applicable |= isEuro;
	    if (codepages.indexOf("H") != -1) applicable |= isHindi;
	    if (codepages.indexOf("T") != -1) applicable |= isThai;
	    if (codepages.indexOf("J") != -1) applicable |= isJapan;
	    if (codepages.indexOf("K") != -1) applicable |= isKorea;
	    return applicable;
	}
    }

    /**
     * Uses the same letters as isCodePageApplicable, in the order B D E H T J K, so the result can
     * be passed back in as a codepages field.
     */
    public String getCodePageFlags() {
	String flags = "";
	if (isBIDI) {
	    flags += "B";
	}
	if (isDBCS) {
	    flags += "D";
	}
	if (isEuro) {
	    flags += "E";
	}
	if (isHindi) {
	    flags += "H";
	}
	if (isThai) {
	    flags += "T";
	}
	if (isJapan) {
	    flags += "J";
	}
	if (isKorea) {
	    flags += "K";
	}
	return flags;
    }

    /**
     * This method extracts the complete text to represent a hashed key
     * (modifier prefix followed by the key code).
     * The representation will include modifiers, as necessary.
     *
     * @param key The hashed key to process
     * @param e The environment used for the message lookups
     */
    public static final String getText(String key, BaseEnvironment e) {
	// key must be a single prefix letter followed by a decimal key code. "D65" gives modifiers 3
	// and code 65.
	Integer val = new Integer(key.substring(1));
	return getText(modifiers(key), val.intValue(), e);
    }
    public static final String getText(KeyEvent e, BaseEnvironment enviro) {
	return getText(e.getModifiers(), e.getKeyCode(), enviro);
    }
    public static final String getText(int modifiers, int code, BaseEnvironment e) {
	// When the key itself is a modifier, its own mask bit is cleared so that Ctrl alone reads
	// "Ctrl" and not "Ctrl+Ctrl".
	switch (code) {
	    case KeyEvent.VK_CONTROL:
		modifiers &= ~java.awt.Event.CTRL_MASK;
		break;
	    case KeyEvent.VK_ALT:
		modifiers &= ~java.awt.Event.ALT_MASK;
		break;
	    case KeyEvent.VK_SHIFT:
		modifiers &= ~java.awt.Event.SHIFT_MASK;
		break;
	    case KeyEvent.VK_META:
		modifiers &= ~java.awt.Event.META_MASK;
		break;
	}
	String m = getKeyModifiersText(modifiers, e);
	String k = getKeyText(code, e);
	if (m.equals("")) {
	    return k;
	} else {
	    return m+"+"+k;
	}
    }

    public static final String getKeyText(String keyCode, BaseEnvironment e) {
	// Takes a plain decimal key code, not a hash key. A non-numeric value throws
	// NumberFormatException.
	return getKeyText(Integer.valueOf(keyCode).intValue(), e);
    }

    /**
     * This method translates a KeyEvent code into a text representation of 
     * the key.  For KeyEvent.VK_MINUS on Windows, '-' is returned directly.
     *
     * @param code The key code to translate
     * @param e The environment (not used)
     */
    public static final String getKeyText(int code, BaseEnvironment e) {
	String key = KeyEvent.getKeyText(code);
	// On Windows (other than OS/2) the minus key is returned as a plain dash
	boolean needDashWorkaround = false;
	// A backslash file separator is used to detect Windows.
	if(File.separatorChar=='\\'&&
		System.getProperty("os.name").compareTo("OS/2")!=0)
	    needDashWorkaround = true;
	if(needDashWorkaround)
	    if(code==KeyEvent.VK_MINUS)	{
		key = "-";	
	    }
	return key.trim();
    }

    public static final String getKeyModifiersText(int modifiers, BaseEnvironment e) {
	if (modifiers == 0) {
	    return "";
	} else {
	    String prefix = hashKeyPrefix(modifiers);
	    // If the lookup returns the prefix itself, AWT's modifier text is used instead.
	    String m = e.getMessage("keysandmodifiers", prefix);
	    if (m.equals(prefix))
		m = KeyEvent.getKeyModifiersText(modifiers);
	    return m.trim();
	}
    }

    /**
     * This method takes a java.awt.event.KeyEvent as the sole argument and
     * produces the value used as its hashtable key: a letter identifying the
     * AWT modifier mask, followed by the keycode itself.
     *
     * @param e The KeyEvent to have a hashtable entry value generated for
     */
    public static final String hashKey(KeyEvent e) {
	if (e == null) {
	    return null;
	} else {
	    // With Ctrl+Shift (mask 1|2 = 3) and key code 65, the result is "D65".
	    return hashKeyPrefix(e.getModifiers())+String.valueOf(e.getKeyCode());
	}
    }

    public static final boolean isModifier(String keyCode) {
	// Takes a key code, not a hash key. A non-numeric value throws NumberFormatException.
	return isModifier(Integer.valueOf(keyCode).intValue());
    }
    public static final boolean isModifier(int key) {
	switch (key) {
	    case KeyEvent.VK_CONTROL:
	    case KeyEvent.VK_ALT:
	    case KeyEvent.VK_SHIFT:
	    case KeyEvent.VK_META:
		return true;
	    default: return false;
	}
    }
    public static final int modifiers(String s) {
	// This is the inverse of hashKeyPrefix. "B" and any unknown letter give 0.
	switch(s.charAt(0)) {
	    case 'S':
		return 1;
	    case 'C':
		return 2;
	    case 'D':
		return 3;
	    case 'M':
		return 4;
	    case 'E':
		return 5;
	    case 'F':
		return 6;
	    case 'G':
		return 7;
	    case 'A':
		return 8;
	    case 'H':
		return 9;
	    case 'I':
		return 10;
	    case 'J':
		return 11;
	    case 'K':
		return 12;
	    case 'L':
		return 13;
	    case 'N':
		return 14;
	    case 'O':
		return 15;
	    default:
		return 0;
	}
    }

    public static final String hashKeyPrefix(int modifiers) {
	// Each combination of the AWT masks SHIFT 1, CTRL 2, META 4 and ALT 8 gets one letter, so 8|2
	// = 10 gives "I". 0 and any value above 15 both give "B", so other mask bits merge into the
	// no-modifier prefix.
	switch (modifiers) {
	    case 1:
		return "S";
	    case 2:
		return "C";
	    case 3:
		return "D";
	    case 4:
		return "M";
	    case 5:
		return "E";
	    case 6:
		return "F";
	    case 7:
		return "G";
	    case 8:
		return "A";
	    case 9:
		return "H";
	    case 10:
		return "I";
	    case 11:
		return "J";
	    case 12:
		return "K";
	    case 13:
		return "L";
	    case 14:
		return "N";
	    case 15:
		return "O";
	    default:
		return "B"; // none set
	}
    }

}	// End of the data keeper
