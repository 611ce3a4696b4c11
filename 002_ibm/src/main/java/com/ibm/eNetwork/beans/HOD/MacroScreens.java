package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import com.ibm.eNetwork.beans.HOD.macro.parser.MacroParsable;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *    Represents an entire macro.  Contains a collection of MacroScreen 
 * objects. 
 *
 * @see         MacroScreen
 */
public class MacroScreens implements Serializable, MacroParsable, HODConstants {
	                  
    /**
     * Contains all of the MacroScreen objects.  @see <code>MacroScreen</code>
     */
    protected Vector macroScreens;
    
    /**
     * Contains all of the Comments objects.  @see <code>MacroComment</code>
     */
    protected Hashtable mComments;
    
    /**
     * Maintains a reference to the Next macroscreen to be played.  
     */
    protected String mNextScreen;
    
    /**
     * Macro name 
     */
    private String mName;
    
    /**
     * Macro description 
     */
    private String mDesc;
    
    /**
     * Macro author  
     */
    private String mAuthor;
    
    /**
     * Macro creation date 
     */
    private String mDate;
    
    /**
     * Optional initial prompt for macro. Default: <code>false</code>
     */
    private boolean mInitPrmpt;
    
    /**
     * Timeout in in seconds 
     */
    private int mTimeout;

    /**
     * Pause time in seconds 
     */
    private int mPause;
    
    /**
     * Encoding 
     */
    private String mEncoding;
                               
    /**
     * Keep track of Macro Parse Events for inform - can only determine
     * which parse stat belongs the the macro by inspecting current state
     * of who called the setAttributes(). =)
     */
    protected MacroParseEvent mPE;

    // Save a reference to the macro that holds this macroscreens object
    private Macro mMacro;
           
    /**
     * Macro variables.
     */
    private MacroVariables macVars = new MacroVariables();
    
    /**
     * Chained variables.
     */
    private Vector chainedVars;
    
    /**
     * Flag signifies whether or not this macro has been scanned for
     * potential variables.  
     */
    private boolean convertedForVariables;
    
    /**
     * set to true to disable screen pauseTime on enhanced emulator. Default: false
     */
    private boolean mIgnorePauseForEnhancedTN;

    /**
     * if client is not enhanced, this indicates the delay time (in ms). 
     * Default: 0
     */
    private int mDelayIfNotEnhancedTN;

    /**
     * This is the comments section of the macro.
     */
    private MacroComments macComments;

    private boolean mNoClearEvent;

    private NCoDMsgLoader nls;

    /**
     * Constructor. 
     */
    public MacroScreens() {
        macroScreens = new Vector(0);
        mComments = new Hashtable();
        mEncoding = "";
        nls = new NCoDMsgLoader("hod");		
        mIgnorePauseForEnhancedTN = false;	
        mDelayIfNotEnhancedTN = 0;	
    }
    
    /**
     * Constructor. 
     * @param macroScreens reference to Vector of MacroScreen objects.
     */
    public MacroScreens(Vector macroScreens) {
        this.macroScreens = macroScreens;
        mComments = new Hashtable();
        mEncoding = "";
        nls = new NCoDMsgLoader("hod");	
        mIgnorePauseForEnhancedTN = false;	
        mDelayIfNotEnhancedTN = 0;	
    }
    
    /**
     * Gets the MacroScreen at <code>index</code>.
     * @param index position of desired <code>MacroScreen</code>
     * @return a <code>MacroScreen</code> reference.
     */
    public MacroScreen get(int index){
        return (MacroScreen)macroScreens.elementAt(index);
    }
    
    /**
     * Sets a MacroScreen at <code>index</code> position in the macro.
     * @param ms MacroScreen.
     * @param index position of where to place <code>MacroScreen</code>
     */
    public void set(MacroScreen ms, int index){
        // Every insertion path ties the screen to this macro's variable set, so all screens share
        // one MacroVariables object. Keep this call in any new insertion method.
        ms.associateWithMacro(macVars);
        macroScreens.setElementAt(ms, index);
    }
    
    /**
     * Adds the MacroScreen to the end of the Macroscreens collection.
     * @param ms reference to a <code>MacroScreen</code>
     */
    public void add(MacroScreen ms){
        ms.associateWithMacro(macVars);
        macroScreens.addElement(ms);
    }
    
    /**
     * Adds the MacroScreen to the <code>index</code> 
     * position of the screens collection.
     * @param index position of where to place <code>MacroScreen</code>
     * @param ms reference to a <code>MacroScreen</code>
     */
    public void add(int index, MacroScreen ms){
        ms.associateWithMacro(macVars);
        macroScreens.insertElementAt(ms, index);
    }
    
    /**
     * An equality test is done on the objects to determine whether
     * the <code>MacroScreen</code> is contained in the Macroscreens.
     * @param ms reference to a <code>MacroScreen</code> 
     * @return <code>true</code> when found; else <code>false</code>.
     */
    public boolean contains(MacroScreen ms) {
        boolean bFound = false;
        
        if (macroScreens.indexOf(ms) != -1)
            bFound = true;
        
        return bFound;
    }
    
    /**
     * A test is done between string names to determine whether this object
     * contains a screen with a particular name.
     * @param name the name of the screen to check existence for.
     * @return <code>true</code> when found; else <code>false</code>.
     */
    public boolean contains(String name) {
        boolean bFound = false;
        
  		if (name != null){
        	// Never returns early, so the result is true if any screen has this name. A null name,
        	// or an empty collection, gives false.
        	for (int i=0; i<this.size(); i++){
                if (name.equals(get(i).getName()))
        	        bFound = true;
    		}
  		}
  		
        return bFound;
    }
    
    /**
     * Generates a new unique name by adding the localized screen word and an
     * increment until it finds a unique screen name. 
     * @return String unique screen name.
     */
    public String getUniqueName() {
        // Numbering starts at 1 and takes the first free number. For example, with "Screen1" and
        // "Screen3" present it returns "Screen2", not "Screen4".
        String screenName = new String(nls.get("KEY_SCREEN"));
        
        int i=1;
        while (contains(screenName + i)) {
            i = i + 1;
        }
        
        return screenName + i;
    }
    
    /**
     * Determines if the Macroscreen collection is empty.
     * @return <code>true</code> if this collection has no screens;
     * otherwise <code>false<code> if the latter.
     */
    public boolean isEmpty(){
        return macroScreens.isEmpty();
    }
    
    /**
     * Gives the size of the Macroscreens collection.
     * @return an <code>int</code> representing the size of the collection.
     */
    public int size(){
        return macroScreens.size();
    }
    
    /**
     * Empties the Vector reference macroScreens.
     */
    public void clear(){
        // The screens are dropped along with the old variables, so none still points at the new
        // MacroVariables. Screens added later are bound to it through set/add. The scan flag is
        // reset so the next scan runs again.
        macVars = new MacroVariables();
        chainedVars = null;
        convertedForVariables = false;
        macroScreens.removeAllElements();
        macroScreens.trimToSize();
    }

    /**
     * Removes a screen by matching names of screens. Uses search to
     * match <code>ms</code> with an object in the list.
     * @param ms a MacroScreen to be removed.
     */
    public void remove(MacroScreen ms){
        // Matching is by name, not identity. The first screen with the same name is removed, which
        // may be a different object than ms. A null or unknown name does nothing.
        MacroScreen mac = getByName(ms.getName());
        
        if (mac != null) {
           macroScreens.removeElement(mac);
           macroScreens.trimToSize();
        }
    }
    
    /**
     * Removes a screen at a specified location.
     *
     * @param index index of the screen to remove
     */
    public void remove(int index){
        // An out-of-range index throws from elementAt. removeElement then removes the first
        // element equal to the fetched screen.
        MacroScreen ms = (MacroScreen)macroScreens.elementAt(index);
        macroScreens.removeElement(ms);
        macroScreens.trimToSize();
    }
    
    /**
     * Gets the position of the <code>MacroScreen</code> objects in 
     * the Vector row.
     *
     * @param ms reference of MacroScreen to return the position of
     * @return an <code>int</code> representing the position of the object
     */
    public int indexOf(MacroScreen ms){
        return macroScreens.indexOf(ms);
    }
    
    /**
     * Gets the MacroScreen enumeration of elements in the collection.  
     *
     * @return an <code>Enumeration</code> of all the screens in the collection.
     */
    public Enumeration screens(){
        return macroScreens.elements();
    }

    /**
     * Retrieves the screen object by looking into the array of screens and
     * returns the Screen that matches the inputted name. The name must be
     * accurate.
     *
     * @param name a name of the screen to retrieve
     * @return MacroScreen by the given name.
     */
    public MacroScreen getByName(String name){
        MacroScreen ms;
        
        // A null name never matches. Screens whose name is null are skipped rather than compared.
        if (name == null) return null;
        for (int i=0; i<macroScreens.size(); i++){
            ms = (MacroScreen)macroScreens.elementAt(i);
            if (ms.getName() != null){
                if (name.equals(ms.getName()))
                    return ms;
            }
        }
        return null;
    }
    
    /**
     * Checks to see if a starting screen exists
     *
     * @return <code>true</code> if there is a screen that is the initial
     * screen; <code>false</code> otherwise.
     */
    public boolean containsStartScreen(){
        boolean bStart = false;
        
        for (int i=0; i<macroScreens.size(); i++) {
           if (((MacroScreen)macroScreens.elementAt(i)).isStartScreen()) {
              bStart = true;
              break;
           }
        }
        
        return bStart;
    }
    
    /**
     * Checks to see if a stop screen exists
     *
     * @return <code>true</code> if there is a stop screen; <code>false</code> 
     * otherwise.
     */
    public boolean containsStopScreen(){
        boolean bStop = false;
        for (int i=0; i<macroScreens.size(); i++) {
            if (((MacroScreen)macroScreens.elementAt(i)).isStopScreen()) {
                bStop = true;
                break;
            }
        }
        
        return bStop;
    }
    
    /********************************* Begin Attributes **********************/
    
    /**
     * @return a name of the macro.
     */
    public String getName() {
        return mName;
    }
    /**
     * @param name name of the macro
     */
    public void setName(String name) {
        mName = name;
    }
    /**
     * @return a String description of the macro
     */
    public String getDescription() {
        return mDesc;
    }
    /**
     * @param desc description of the macro
     */
    public void setDescription(String desc) {
        mDesc = desc;
    }
    /**
     * @return macro author
     */
    public String getAuthor() {
        return mAuthor;
    }
    /**
     * @param author author of the macro
     */
    public void setAuthor(String author) {
        mAuthor = author;
    }
    /**
     * @return macro date (creation time and day)
     */
    public String getDate() {
        return mDate;
    }
    /**
     * @param date creation date of the macro
     */
    public void setDate(String date) {
        mDate = date;
    }
    /**
     * @return true if macro is to prompt at start
     */
    public boolean isInitialPrompt() {
        return mInitPrmpt;
    }
    /**
     * @param initialprompt is the boolean flag whether a macro is 
     * to prompt at start
     */
    public void setInitialPrompt(boolean initialprompt) {
        mInitPrmpt = initialprompt;
    }
    
    /********************************* Variable Attributes *************************/

    /**
     * Returns TRUE if variables are being used by the macro.
     * @return boolean true if variables are being used by the macro; 
     * otherwise false.
     */
    public boolean isUseVars() {
        return macVars.isUseVars();
    }
    
    /**
     * This method should only be called by the MacroParser. 
     */
    public void setUseVars(boolean useVars) {
        if (useVars) {
		    // Turning variables on also marks the macro as scanned. Turning them off leaves that
		    // flag unchanged.
		    convertedForVariables = true;
        }
        macVars.setUseVars(useVars);    
    }    

    
    /**
     * Tells whether clear events between screen transitions are suppressed.
     *
     * @return <code>true</code> if clear events are suppressed.
     */
    public boolean isSuppressClearEvent() {
        return mNoClearEvent;
    }
    /**
     * @param noClearEvent is a flag whether the screens of macro should display
     * a clear screen between screen transitions
     */
    public void setSuppressClearEvent(boolean noClearEvent) {
        mNoClearEvent = noClearEvent;
    }
    
    /**
     * All macroscreens timeout. Zero indicates no timeout
     * @return time in seconds
     */
    public int getTimeout() {
        return mTimeout;
    }
    /**
     * @param timeout is macro level timeout
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    /**
     * Time to wait for transitions between macro screens. Zero indicates 
     * no pause.
     * @return time to pause in seconds between sending macro actions 
     */
    public int getPauseTime() {
        return mPause;
    }
    /**
     * @param pause is the amount of pause between macro screens
     */
    public void setPauseTime(int pause) {
        mPause = pause;
    }

    /**
     * Returns true if pauseTime should be ignored when emulator is enhanced
     * @return true if pauseTime is ignored for enhanced emulators
     */
    public boolean isIgnorePauseForEnhancedTN() {
        return mIgnorePauseForEnhancedTN;
    }

    /**
     * Set flag indicating whether or not to ignore pauseTime when emulator
     * is enhanced.
     * @param ignorePauseForEnhancedTN 
     */
    public void setIgnorePauseForEnhancedTN(boolean ignorePauseForEnhancedTN) {
         mIgnorePauseForEnhancedTN = ignorePauseForEnhancedTN;
    }

    /**
     * Get the default delay (in ms) between screens if pausetime is ignored.
     * @return delay in ms at screen transition 
     */
    public int getDelayIfNotEnhancedTN() {
        return mDelayIfNotEnhancedTN;
    }

    /**
     * Set the time (in ms) that should be slept between screen states when
     * pause time is not being observed (either emulator is enhanced or 
     * pauseTime is ignored for enhanced emulators.
     * time to pause in ms at screen transition 
     */
    public void setDelayIfNotEnhancedTN(int delayIfNotEnhancedTN) {
        mDelayIfNotEnhancedTN = delayIfNotEnhancedTN;
    }

/********************************** End Attributes ***********************/

    /**
     * Finds the proper nextscreens representation minus the timer info
     * This function only copies the connections NOT the dest. MacroScreen
     * objects themselves.
     * @param ms the screenset given to find next_screens in
     */
    private void copyNextScreens(MacroScreens ms) {
        MacroScreen tmpms;
        // Called on a freshly cloned set, with ms being the original. Each clone finds its
        // original by name. The original's targets are resolved to the clone's own screens by
        // name, so links never point back into the original. Targets with no same-named screen
        // here are dropped. Name lookups return the first match, so this relies on screen names
        // being distinct.
        int size = this.size();
        for (int i=0; i<size; i++){
            tmpms = (MacroScreen)macroScreens.elementAt(i);
            if (tmpms != null) {
                MacroScreen orig = ms.getByName(tmpms.getName());
                if (orig != null) {
                    MacroNextScreens nextscrns = orig.getNextScreens();
                    if (nextscrns != null) {
                        Enumeration e = nextscrns.nextScreens();
                        
                        while (e.hasMoreElements()) {
                            MacroScreen tmp = (MacroScreen)e.nextElement();
                            MacroScreen toadd = this.getByName(tmp.getName());
                            if (toadd != null)
                                tmpms.addNextScreen(toadd);
                        }
                        // Copies the unprocessed timeout value, so whatever form it was stored in
                        // carries over unchanged.
                        tmpms.getNextScreens().setTimeout(nextscrns.getTimeoutRaw());
                    }
                }
            }
        }	   	
    }
    
    /**
     * Sets the value of the <code>mEncoding</code> private variable.
     *
     * @param encoding String value containing the encoding.
     */ 
    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }
    
    /**
     * Gets the value of the <code>mEncoding</code> private variable.
     *
     * @return String value containing the encoding.
     */
     public String getEncoding(){
        return mEncoding;
    }
    
    /** 
     * Returns the MacroVariables object that holds all of the 
     * variables for this macro.
     * @return a reference to macVars, <code>MacroVariables</code> object.
     */
    public MacroVariables getVariables() {
        return macVars;
    }
    
    /** 
     * Sets the comments for this macro.
     * @param comments a <code>MacroComments</code> object to store the comments in
     */
    public void setComments(MacroComments comments) {
        macComments = comments;
    }

    /**
     * Adds comments to the macroComments object.
     * @param comments <code>MacroComments</code> object
     */    
    public void addComments(MacroComments comments){
        // The first call adopts the passed object itself. Later calls merge into that object, so
        // the first argument gets modified.
        if (macComments == null)
            macComments = comments;
        else macComments.addComments(comments);
    }
    
    /** 
     * Sets all the variables for this macro.
     * @param macVars usually generated by the compiler
     */
    public void setVariables(MacroVariables macVars) {
        setVariables(macVars, null);
    }
    
    /** 
     * Sets all the variables for this macro.
     * @param macVars usually generated by the compiler
     * @param chainedVars used to keep track of variables referenced from 
     * macros outside of this one
     */
    public void setVariables(MacroVariables macVars, Vector chainedVars) {
        this.macVars = macVars;
        this.chainedVars = chainedVars;
    }
    
    /** 
     * Sets whether the macro has been scanned for variables or not.
     * @param flag usually generated by the compiler
     */
    public void setConvertedForVariables(boolean flag) {
        convertedForVariables = flag;
    }

    /** 
     * Gets whether the macro has been scanned for variables or not.
     * @return boolean usually generated by the compiler
     */
    public boolean isConvertedForVariables() {
        return convertedForVariables;
    }

    /**
     * Scans through macro looking for Variables.  All screens of the
     * macro are converted.
     */
    public void convertForVariables() {
        macVars.setUseVars(true);
        convertedForVariables = true;
        for (int i=0; i<size(); i++) {
            get(i).convertForVariables();
        }
    }
    
    /**
     * Adds a String Variable to the MacroScreens for use in Macro.
     * @throws VariableException if variable already exists
     */
    public void createVariableString(String name, String initialValue) {
        createVariable(name, "string", initialValue);
    }
    
    /**
     * Adds a Integer Variable to the MacroScreens for use in Macro.
     * @throws VariableException if variable already exists
     */
    public void createVariableInteger(String name, String initialValue) {
        createVariable(name, "integer", initialValue);
    }
    
    /**
     * Adds a Double Variable to the MacroScreens for use in Macro.
     * @throws VariableException if variable already exists
     */
    public void createVariableDouble(String name, String initialValue) {
        createVariable(name, "double", initialValue);
    }

    /**
     * Adds a Field Variable to the MacroScreens for use in Macro.
     * @throws VariableException if variable already exists
     */
    public void createVariableField(String name) {
        createVariable(name, "field", null);
    }
    
    /**
     * Adds a Boolean Variable to the MacroScreens for use in Macro.
     * @throws VariableException if variable already exists
     */
    public void createVariableBoolean(String name, String initialValue) {
        createVariable(name, "boolean", initialValue);
    }
    
    /**
     * Adds a custom data type variable.
     * @throws VariableException if variable already exists
     */
    public void createVariableCustom(String name, String dataType, String initialValue) {
        createVariable(name, dataType, initialValue);
    }
    
    /**
     * Adds variable according to data type.
     * @throws VariableException if the name is invalid or the variable already exists
     */
    private void createVariable(String name, String dataType, String initialValue) {
        
        // Rejection order is null, then invalid syntax, then a name whose inner part (first and
        // last characters stripped, so "$x$" gives "x") is already a user-defined type name. Only
        // after that is the duplicate check made.
        if (name == null 
            || !MacroVariables.isValidName(name)
            || macVars.isDefinedUserType(name.substring(1, name.length()-1))) {
            throw new VariableException(nls.get("MACRO_VAR_INVALID_NAME"));
        }
        
        if (macVars.containsKey(name)) {
            throw new VariableException(nls.get("MACRO_VAR_ALREADY_DEFINED",name));
        }
        
        // Creating any variable switches the macro into variable mode, even if the usevars
        // attribute said false.
        macVars.setUseVars(true);
        macVars.createVariable(name, dataType, initialValue); 
    }
    
    /**
     * Allows for definition of a type.  Utilized during a load of macro.
     * @param type data type of a variable
     * @param name name of the type
     */
    public void defineVariableType(String name, String type) {
        // The arguments are passed on in swapped order: type first, then name.
        macVars.addUserDefinedType(type, name);
    } 
    
    /**
     * Converts the macro variables into a String representation
     * in a format that is XML compatible.
     * @param step used for indentation
     * @param isRecording determines if we are recording or not
     */ 
    public String formatVariables(int step, boolean isRecording) {
        return macVars.format(step, isRecording);
    }
    
    /** Creates and returns a copy of this MacroScreens. The screens are
      * cloned and their next screen connections are rebuilt between the
      * cloned screens; the variables are shared with this object.
      * @return     a clone of this MacroScreens item.
      * @see        java.lang.Cloneable
      */
    public Object clone() {
        MacroScreens ms;
        MacroScreen tmpms;
        
        // A fresh instance gives the copy its own message loader. Its new MacroVariables is
        // replaced below. The owner macro and the parse event are not carried over.
        ms = new MacroScreens();
        
        // Clone attributes first...
        ms.setName(this.mName);
        ms.setDescription(this.mDesc);
        ms.setAuthor(this.mAuthor);
        ms.setDate(this.mDate);
        ms.setInitialPrompt(this.mInitPrmpt);
        ms.setTimeout(this.mTimeout);
        ms.setPauseTime(this.mPause);
        
        ms.macroScreens = new Vector(0);
        ms.setSuppressClearEvent(this.mNoClearEvent);
        ms.setEncoding(this.mEncoding);
        int size = this.size();
        // Null entries in the vector are skipped, so the copy can have fewer screens than the
        // original.
        for (int i=0; i<size; i++){
          tmpms = (MacroScreen)macroScreens.elementAt(i);
          if (tmpms != null)
            ms.macroScreens.addElement(tmpms.clone());
        }
        // Must run after every screen has been cloned, because targets are looked up by name among
        // the cloned screens.
        ms.copyNextScreens(this);
        

        // Shallow copy: the table is new, but the entries are the same objects as in the original.
        ms.mComments = (Hashtable)this.mComments.clone();
           
        // Variables
        ms.macVars = macVars;            
        ms.chainedVars = chainedVars;
        ms.convertedForVariables = convertedForVariables;
        ms.mIgnorePauseForEnhancedTN = mIgnorePauseForEnhancedTN;
        ms.mDelayIfNotEnhancedTN = mDelayIfNotEnhancedTN;

         // Clone the comments
        if (macComments != null)
            ms.macComments = (MacroComments)this.macComments.clone();

        return ms;
    }

    /**
     * Writes the HAScript element in a fixed order: header attributes, variables, screens in
     * collection order, comments, then the closing tag. step is passed down for indentation.
     */
    public String format(int step, boolean isRecording) {
        String prepend;
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        prepend = "";
        String encoding = "";
        // The encoding attribute is emitted only when it is non-empty. Its leading and trailing
        // spaces keep it apart from the preceding quote and the closing bracket.
        if (mEncoding != null && mEncoding.length() > 0) {
            encoding = " encoding=\"" + mEncoding + "\" ";
        }        
        // Only the free-text attributes are escaped. Numbers and booleans are written as-is. The
        // attribute name "supressclearevents" is spelled the same way setAttributes reads it, so
        // both sides must change together.
        writer.println("<HAScript name=\"" + MacroAction.escapeChars(mName) + 
                         "\" description=\"" + MacroAction.escapeChars(mDesc) + 
                         "\" timeout=\"" + mTimeout + 
                         "\" pausetime=\"" + mPause + 
                         "\" promptall=\"" + mInitPrmpt + 
                         "\" author=\"" + MacroAction.escapeChars(mAuthor) + 
                         "\" creationdate=\"" + MacroAction.escapeChars(mDate) + 
                         "\" supressclearevents=\"" + mNoClearEvent + 
                         "\" usevars=\"" + macVars.isUseVars() + 
                         "\" ignorepauseforenhancedtn=\"" + mIgnorePauseForEnhancedTN + 
                         "\" delayifnotenhancedtn=\"" + mDelayIfNotEnhancedTN + 
                         "\"" + encoding + 
                         ">");
        writer.println("");
        
        // The variables block is printed only when MacroVariables says so. Otherwise the output
        // has no variable section.
        if (macVars.doPrint()) {
            writer.println(formatVariables(step, isRecording));
        }
        
        for (int i=0; i<this.size(); i++) {
            writer.println(get(i).format(step, isRecording));
        }
        
        if (macComments != null) {
            writer.println(macComments.format(step, prepend));
        }
        
        writer.println("</HAScript>");
        writer.close();
        return out.toString();
    }

    /**
     * Sets the attributes in the tag. 
     * 
     * @param atts  hold onto all the attributes parsed from the macro, 
     * note attributes could be optional.
     * @return MacroParseEvent used to denote errors that were encountered while
     *         still in the same session.  Helps differentiate among multiple
     *         macro parsers.
     * @throws MacroException 
     */
    public MacroParseEvent setAttributes(Hashtable atts) throws MacroException{

        // A missing name, description, author or creation date becomes "". A missing numeric or
        // boolean attribute leaves the current field value untouched.
        String name = (String) atts.get("name");
        if (name == null)
            mName = "";
        else mName = name;

        String description = (String) atts.get("description");
        if (description == null)
            mDesc = "";
        else mDesc = description;

        String author = (String) atts.get("author");
        if (author == null)
            mAuthor = "";
        else mAuthor = author;

        String creationdate = (String) atts.get("creationdate");
        if (creationdate == null)
            mDate = "";
        else mDate = creationdate;

     // try the timeout tag
        String timeout = (String) atts.get("timeout");
        if (timeout != null) {
            try{
                // A non-numeric value records a parse error and keeps the previous timeout;
                // parsing goes on with the next attribute. For example, timeout="abc" gives one
                // error entry, and the remaining attributes are still read.
                mTimeout = Integer.valueOf(timeout).intValue();
            } catch (NumberFormatException NFE){
                String error = nls.get("KEY_ERROR")+" -- "+
                               nls.get("KEY_INVALID_PARM")+
                               ": <HASCRIPT> -> timeout"+
                               " -> "+nls.get("KEY_MP_HOD_NFE");
                setError(error);
            }
        }

        // try the pausetime tag
        String pausetime = (String) atts.get("pausetime");
        if (pausetime != null) {
            try{
                mPause = Integer.valueOf(pausetime).intValue();
            } catch (NumberFormatException NFE){
                String error = nls.get("KEY_ERROR")+" -- "+
                               nls.get("KEY_INVALID_PARM")+
                               ": <HASCRIPT> -> pausetime"+
                               " -> "+nls.get("KEY_MP_HOD_NFE");
                setError(error);
            }
        }
        
        // try the promptall tag
        String promptall = (String) atts.get("promptall");
        if (promptall != null) {
            // Only "true" or "false", in any case, are accepted. Any other text, such as "yes", is
            // reported and leaves the flag unchanged.
            if (promptall.equalsIgnoreCase("true") || 
                  promptall.equalsIgnoreCase("false"))
                mInitPrmpt = new Boolean(promptall).booleanValue();
            else {
                String error = nls.get("KEY_ERROR")+" -- "+
                               nls.get("KEY_INVALID_PARM")+
                               ": <HASCRIPT> -> promptall"+
                               " -> "+nls.get("KEY_MP_TFE");
                setError(error);
            }
        }
        
        // try the supressclearevents tag
        String supressclearevents = (String) atts.get("supressclearevents");
        if (supressclearevents != null) {
            if (supressclearevents.equalsIgnoreCase("true") || 
                  supressclearevents.equalsIgnoreCase("false"))
                mNoClearEvent = new Boolean(supressclearevents).booleanValue();
            else {
                String error = nls.get("KEY_ERROR")+" -- "+
                               nls.get("KEY_INVALID_PARM")+
                               ": <HASCRIPT> -> supressclearevents"+
                               " -> "+nls.get("KEY_MP_TFE");
                setError(error);
            }
        }
        
		// try the usevars tag
        String usevars = (String) atts.get("usevars");
        if (usevars != null) {
            if (usevars.equalsIgnoreCase("true") || 
                  usevars.equalsIgnoreCase("false")) {
				Boolean b = new Boolean(usevars);
                // This only sets MacroVariables' flag. Unlike setUseVars, it does not mark the
                // macro as scanned.
                macVars.setUseVars(b.booleanValue());
            } else {
                String error = nls.get("KEY_ERROR")+" -- "+
                               nls.get("KEY_INVALID_PARM")+
                               ": <HASCRIPT> -> usevars"+
                               " -> "+nls.get("KEY_MP_TFE");
                setError(error);
            }
        } 

        // try the encoding tag
        String encoding = (String) atts.get("encoding");
        // A missing encoding resets it to "", so format then omits the attribute.
        if (encoding == null)
            mEncoding = "";
        else 
            mEncoding = encoding;
        
        // try the ignorepauseforenhancedtn tag
        String ignorepauseforenhancedtn = (String) atts.get("ignorepauseforenhancedtn");
        if (ignorepauseforenhancedtn != null) {
            if (ignorepauseforenhancedtn.equalsIgnoreCase("true") || 
                  ignorepauseforenhancedtn.equalsIgnoreCase("false"))
                mIgnorePauseForEnhancedTN = new Boolean(ignorepauseforenhancedtn).booleanValue();
            else {
                String error = nls.get("KEY_ERROR")+" -- "+
                               nls.get("KEY_INVALID_PARM")+
                               ": <HASCRIPT> -> ignorepauseforenhancedtn"+
                               " -> "+nls.get("KEY_MP_TFE");
                setError(error);
            }
        }
        
        // try the delayifnotenhancedtn tag
        String delayifnotenhancedtn = (String) atts.get("delayifnotenhancedtn");
        if (delayifnotenhancedtn != null) {
            try{
                mDelayIfNotEnhancedTN = Integer.valueOf(delayifnotenhancedtn).intValue();
            } catch (NumberFormatException NFE){
                String error = nls.get("KEY_ERROR")+" -- "+
                               nls.get("KEY_INVALID_PARM")+
                               ": <HASCRIPT> -> delayifnotenhancedtn"+
                               " -> "+nls.get("KEY_MP_HOD_NFE");
                setError(error);
            }
        }
           
        // Stays null when no error was recorded during this or any earlier call. Once created, the
        // same event keeps collecting errors.
        return mPE;
    }
    
    /**
     * Used by inner classes to set errors. This will add an entry to the 
     * MacroParseStat; it is assumed that after the current DTD the existing macro 
     * handles everything else.  This may be true.  Some errors are soft, however;
     * they should be checked error by error.
     *
     * @param error a String description of the parse stat
     */
    public void setError(String error){
        // The event is created on the first error and reused afterwards. setOwner must have been
        // called first, since the owner's message loader is read below and the event is built with
        // it.
        if (mPE == null)
            mPE = new MacroParseEvent(mMacro);

        MacroParseStat ps = new MacroParseStat();
        ps.setLineText(error);
        ps.setSuccess(false);
        ps.setStatMessage(mMacro.nls.get("KEY_MACRO"));
        // Marks the event as carrying errors. Each call adds one failed parse stat holding the
        // given text.
        mPE.setStatus(true);
        mPE.addParseStat(ps);
    }

     /**
     * This notifies the macroscreens object who its owner is.  It will 
     * populated all known associated macroscreens to this owner macro 
     * as well.
     *
     * @param m macro that has this macro screen items.
     */
    public void setOwner(Macro m){
        // A null owner is ignored and keeps any earlier owner. Screens added after this call are
        // not updated, so call it again after adding screens.
        if (m != null) {
            mMacro = m;
        
            // set all macroscreens to this owner
            for (int i=0; i<size(); i++)
                get(i).setOwner(mMacro);
        }
    }
}
