package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.screenreco.ECLSDAttrib;
import com.ibm.eNetwork.ECL.screenreco.ECLSDBlock;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCondition;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCustom;
import com.ibm.eNetwork.ECL.screenreco.ECLSDFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDOIA;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.screenreco.ECLSDVarUpdate;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;
import com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoListener;
import com.ibm.eNetwork.ECL.trace.ECLLogInterface;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import com.ibm.eNetwork.ECL.screenreco.ECLSDBlockString;
import com.ibm.xml.b2b.hod.B2BNanoParserBase;

/**
 *  A class to describe screens.<p>
 *  A ECLScreenDesc allows users to specify certain aspects which should be
 *  matched in order to consider a screen a specific screen. This includes
 *  text on the screen, a cursor position, attributes at a specific position,
 *  number of input and non input fields, and an OIA inhibit status.
 *
 */
public class ECLScreenDesc implements Serializable {
    static final String LICENSE_TEXT = "Licensed Materials - Property of Acme\n5648-D70\n(C)Copyright Acme Inc. 1996, 2002." +
                " All Rights Reserved\n" +
                "US Government Users Restricted Rights - Use, duplication\n" +
                "or disclosure restricted by GSA ADP Schedule Contract with\n" +
                "Acme Inc." + "\n\n";

    /**
     * Value returned by setUseLogic - no error.
     */
    public final static int USELOGIC_SUCCESS = 0;
    /**
     * Value returned by setUseLogic when passing an invalid use logic string.
     */
    public final static int USELOGIC_BADSTRING = 1;
    /**
     * Value returned by setUseLogic when one of its tokens is a non-existent SD id.
     */
    public final static int USELOGIC_BADID = 2;

    protected String className = getClass().getName();
    protected static boolean registered = false;
    protected static boolean trace = false;
    protected static ECLLogInterface logRASObj = null;

    /**
     * Used in <code>AddOIAInhibitStatus</code> to indicate OIA Inhibit Status
     * should be ignored.
     */
    public final static int DONTCARE = 0;
    /**
     * Used in <code>AddOIAInhibitStatus</code> to indicate that the
     * host system shouldn't be busy to consider a successful screen match.
     */
    public final static int NOTINHIBITED = 1;

    private int biggestID = -1;
    private boolean uselogic = false;

    // use-logic state as the XML parser sets it: the biggest id, the clause and whether it is valid
    static int getUseLogicCount(ECLScreenDesc sd) { return sd.biggestID; }
    static void setUseLogicCount(ECLScreenDesc sd, int n) { sd.biggestID = n; }
    static Clause getUseLogicClause(ECLScreenDesc sd) { return sd.clause; }
    static void setUseLogicClause(ECLScreenDesc sd, Clause c) { sd.clause = c; }
    static void setUseLogicValid(ECLScreenDesc sd, boolean b) { sd.uselogic = b; }
    private Clause clause = null;
    protected static final int IN_RECT = 1;
    protected static final int EXACT = 2;

    private MacroEvaluableIntf mTransient;

    protected boolean useText = false;
    protected Vector descriptors;
    protected boolean useBlockText = false;
    protected boolean useAttrib = false;
    protected boolean useCursor = false;
    protected boolean useOIAInhibitStatus = true;
    protected boolean useNumFields = false;
    protected boolean useNumInputFields = false;
    protected boolean useVarUpdates = false;
    protected boolean useCustom = false;
    protected boolean useCondition = false;

    protected boolean active = true;
    protected String name;
    protected boolean match;

    protected Hashtable mHT;
    protected int mLC;
    protected XmlDocParser docParser;

    protected MacroVariables macVars;
    protected Vector chainedVars;
    protected Vector smartVars;

    protected MacroComments startComments;
    protected MacroComments endComments;

    private static int traceLevel = 0;

    /**
     * Creates a <code>ECLScreenDesc</code> object to describe a screen.
     *
     */
    public ECLScreenDesc() {
	initFields();

	descriptors = new Vector(0);

	macVars = new MacroVariables();
	// Every new description starts with an OIA descriptor requiring NOTINHIBITED, so a match waits
	// for an uninhibited OIA unless DONTCARE is set later.
	AddOIAInhibitStatus(NOTINHIBITED);

	active = true;
	clause = null;
	uselogic = false;
	biggestID = -1;
	mTransient = new MacroValueBoolean(false);

    }

    private void initFields(){
	mTransient = new MacroValueBoolean(false);
    }



    /**
     * Release resources associated with this macro.
     */
    public void dispose() {
    }

    /**
     * Creates a <code>ECLScreenDesc</code> object to describe a screen and
     * set the screen description from a string.
     *
     * @param s A string describing the screen.
     *
     */
    public ECLScreenDesc(String s) {
	initFields();
	active = true;
	// Only this constructor creates docParser, and parseHOD4 below calls it. A description built
	// with the no-argument constructor has no docParser of its own.
	docParser = new XmlDocParser(this);
	descriptors = new Vector(0);
	macVars = new MacroVariables();
	// Every new description starts with an OIA descriptor requiring NOTINHIBITED. Parsed text that
	// adds its own OIA descriptor replaces this one, through AddDescriptor.
	AddOIAInhibitStatus(NOTINHIBITED);
	// Text that names one of the line-based calls is parsed line by line. Text with no such name,
	// or with angle brackets, goes to the XML parser. AddStringInRect contains AddString, so
	// either name alone is enough to trigger this test.
	if ((s.indexOf("AddCursorPos") != -1) ||
	    (s.indexOf("AddOIAInhibitStatus") != -1) ||
	    (s.indexOf("Clear") != -1) ||
	    (s.indexOf("AddNumFields") != -1) ||
	    (s.indexOf("AddNumInputFields") != -1) ||
	    (s.indexOf("AddAttrib") != -1) ||
	    (s.indexOf("AddStringInRect") != -1) ||
	    (s.indexOf("AddString") != -1)) {

	    // Both '<' and '>' must be missing for the line-based parser to be chosen; one bracket on
	    // its own still sends the text to the XML parser.
	    if ((s.indexOf("<") == -1) || (s.indexOf(">") == -1))  {
		parseHOD3(s);
	    }
	    else  {  // text with markup is XML even if it mentions the old call names
		parseHOD4(s);
	    }
	}
	else {
	    parseHOD4(s);
	}
    }

    public static void setTraceLevel(Integer trace) {
    }
    public static Integer getTraceLevel() {
	return new Integer(traceLevel);
    }

    /**
     *  Returns a string representing the screen description.
     *
     * @return  A string representing the screen description.
     */
    public String toString() {
	String endl = System.getProperty("line.separator");
	String tab = "     ";
	int i;
	StringBuffer sb = new StringBuffer("");

	if (uselogic == false) {
	    sb.append("<description>" + endl);
	}
	else {
	    // The use-logic attribute is written only when a clause is set. uselogic is true only when
	    // clause is non-null (see setClause), so this line does not see a null clause.
	    sb.append("<description uselogic=\"" + clause.toString() + "\" >" + endl);
	}

	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    // Descriptors are written in list order, and that order is what the numeric IDs in a
	    // use-logic clause refer to.
	    sb.append(tab + sd.Format(0, true) + endl);
	}
	sb.append("</description>" + endl);
	return (new String(sb));
    }

    /**
     *  Clears the Screen Description.
     *
     */
    public void Clear() {
	// The list is emptied before the default OIA descriptor is added back, so a cleared
	// description still requires NOTINHIBITED. macVars is replaced first, so the new OIA
	// descriptor is bound to the fresh variables.
	descriptors.removeAllElements();
	macVars = new MacroVariables();
	smartVars = null;
	chainedVars = null;

	AddOIAInhibitStatus(NOTINHIBITED);
	useText = false;
	useAttrib = false;
	useCursor = false;
	useOIAInhibitStatus = true;
	useNumFields = false;
	useNumInputFields = false;
    }

    /**
     *  Returns the number of SD's in the description.
     *
     */
    public int Size() {
	return (descriptors.size());
    }

    /**
     * Gets the specified SD from the description.
     *
     * @param i The index of the SD to get.
     *
     * @return The SD of the specified index.
     *
     */
    public ECLScreenDescriptor Get(int i) {
	return ((ECLScreenDescriptor)descriptors.elementAt(i));
    }

    /**
     * Returns the index of the specified SD in the description.
     *
     * @param sd The specified SD.
     *
     * @return The index of the SD.
     *
     */
    public int IndexOf(ECLScreenDescriptor sd) {
	return descriptors.indexOf(sd);
    }

    public void setVariables(MacroVariables mv) {
	setVariables(mv, null);
    }

    public void setVariables(MacroVariables mv, Vector cVar) {
	macVars = mv;
	chainedVars = cVar;
    }

    private MacroEvaluableIntf parseEvaluable(String text, int type) {
	// The expression is read against the current macVars and chainedVars. Any smart variables it
	// uses are recorded, so associateWithMacro can move them to another set later.
	MacroExpressionParser p = new MacroExpressionParser(macVars, text, type, chainedVars);
	MacroEvaluableIntf ev = p.createEvaluable();
	addSmartVars(p.getSmartVars());
	return ev;
    }

    private void addSmartVars(Vector v) {
	// A null list means no smart variables, and the stored list stays unchanged.
	if (v == null) {
	    return;
	}
	if (smartVars == null) {
	    smartVars = new Vector();
	}
	for (int i = 0; i < v.size(); ++i) {
	    Object o = v.elementAt(i);
	    // Duplicates are skipped, so each smart variable is moved only once when this description
	    // is associated with another macro.
	    if (!smartVars.contains(o)) {
		smartVars.addElement(o);
	    }
	}
    }

    public void associateWithMacro(MacroVariables mv) {
	// Nothing is done when the variables are already these, or when the new set is empty. In
	// either case the current bindings stay as they are.
	if ((macVars == mv) || (mv.size() == 0)) {
	    return;
	}
	// When the current variables use smart variables, those variables are moved to the new set.
	// Otherwise the transient setting is parsed again from its raw text against the new set.
	if (macVars.isUseVars()) {
	    macVars = mv;
	    if (smartVars != null) {
		for (int i = 0; i < smartVars.size(); ++i) {
		    SmartMacroVariable smVar = (SmartMacroVariable)smartVars.elementAt(i);
		    smVar.associate(macVars);
		}
	    }
	} else {
	    macVars = mv;
	    associateAttributes();
	}
	// Every descriptor is then bound to the same set this description now holds.
	if (descriptors != null) {
	    for (int i = 0; i < descriptors.size(); ++i) {
		ECLScreenDescriptor sd = (ECLScreenDescriptor)descriptors.elementAt(i);
		sd.associateWithMacro(macVars);
	    }
	}
    }

    public void associateAttributes() {
	// The transient value is rebuilt from its raw text. This makes it read against the variables
	// now in macVars, and it adds any smart variables it uses.
	SetTransient(IsTransientRaw());
    }
    /**
     * Adds an SD specifying the cursor position. Use -1 in row or col
     * to indicate ignore this value in the screen match.
     *
     * @param row The row to search for the cursor.
     * @param col The column to search for the cursor.
     *
     */
    public synchronized void AddCursorPos(int row, int col) {
	AddCursorPos(row, col, false);
    }

    /**
     * Adds an SD specifying the cursor position. Use -1 in row or col
     * to indicate ignore this value in the screen match.
     *
     * @param row The row to search for the cursor.
     * @param col The column to search for the cursor.
     * @param optional Sets whether this SD is optional for a screen match.
     *
     */
    public synchronized void AddCursorPos(int row, int col, boolean optional) {
	AddDescriptor(new ECLSDCursor(row, col, optional));
    }

    /**
     * Adds an SD specifying an attribute at a specified position.
     *
     * @param attr The attribute to search for.
     * @param plane The plane to look in.
     * @param row The row to search for the attribute.
     * @param col The column to search for the attribute.
     *
     */
    public synchronized void AddAttrib(char attr, int row, int col, int plane) {
	AddAttrib(attr, row, col, plane, false);
    }

    /**
     * Adds an SD specifying an attribute at a specified position.
     *
     * @param attr The attribute to search for.
     * @param plane The plane to look in.
     * @param row The row to search for the attribute.
     * @param col The column to search for the attribute.
     * @param optional Sets whether this SD is optional for a screen match.
     *
     */
    public synchronized void AddAttrib(char attr, int row, int col, int plane, boolean optional) {
	useAttrib = true;

	descriptors.addElement((ECLScreenDescriptor)new ECLSDAttrib(attr, row, col, plane, optional));
    }

    /**
     * Adds an SD specifying the number of fields to get.
     *
     * @param x The number of fields to get.
     *
     */
    public synchronized void AddNumFields(int x) {
	AddNumFields(x, false);
    }

    /**
     * Adds an SD specifying the number of fields to get.
     *
     * @param x The number of fields to get.
     * @param optional Sets whether this SD is optional for a screen match.
     *
     */
    public synchronized void AddNumFields(int x, boolean optional) {
	AddDescriptor(new ECLSDFields(x, optional));
    }

    /**
     * Adds an SD specifying the number of fields to get.
     *
     * @param num_fields_text Text that contains number of fields to get.
     * @param optional_text Whether or not this SD is optional.
     */
    public synchronized void AddNumFields(String num_fields_text, String optional_text) {
	ECLSDFields sd_fields = new ECLSDFields();
	// Variables are set before the text, so the number and optional texts are read with this
	// description's variables in place.
	sd_fields.SetVariables(macVars, chainedVars);
	sd_fields.SetNum(num_fields_text);
	sd_fields.SetOptional(optional_text);
	AddDescriptor(sd_fields);
    }

    /**
     * Adds an SD specifying the number of fields to get.
     *
     * @param num_fields_text Text that contains number of fields to get.
     */
    public synchronized void AddNumFields(String num_fields_text) {
	// The single-text form is never optional.
	AddNumFields(num_fields_text, new String("false"));
    }


    /**
     * Adds an SD specifying the number of input fields to get.
     *
     * @param x The number of input fields to get.
     *
     */
    public synchronized void AddNumInputFields(int x) {
	AddNumInputFields(x, false);
    }

    /**
     * Adds an SD specifying the number of input fields to get.
     *
     * @param x The number of input fields to get.
     * @param optional Whether or not the SD is optional.
     */
    public synchronized void AddNumInputFields(int x, boolean optional) {
	AddDescriptor(new ECLSDInputFields(x, optional));
    }

    /**
     * Adds an SD specifying the number of input fields to get.
     *
     * @param num_fields_text Text that contains number of input fields to get.
     * @param optional_text Whethr or not this SD is optional
     */
    public synchronized void AddNumInputFields(String num_fields_text, String optional_text) {
	ECLSDInputFields sd_fields = new ECLSDInputFields();
	sd_fields.SetVariables(macVars, chainedVars);
	sd_fields.SetNum(num_fields_text);
	sd_fields.SetOptional(optional_text);

	AddDescriptor(sd_fields);
    }

    /**
     * Adds an SD specifying the number of input fields to get.
     *
     * @param num_fields_text Text that contains number of input fields to get.
     */
    public synchronized void AddNumInputFields(String num_fields_text) {
	AddNumInputFields(num_fields_text, new String("false"));
    }

    /**
     * Adds an SD specifying how the OIA should look
     *
     * @param flag The OIA inhibit status to match on.
     */
    public synchronized void AddOIAInhibitStatus(int flag) {
	AddOIAInhibitStatus(flag, false);
    }

    /**
     * Adds an SD specifying how the OIA should look
     *
     * @param flag The OIA inhibit status to match on.
     * @param optional Whether or not the SD is optional.
     */
    public synchronized void AddOIAInhibitStatus(int flag, boolean optional) {
	AddDescriptor(new ECLSDOIA(flag, optional));
    }

    /**
     * Adds an SD specifying how the OIA should look
     *
     * @param text Text that contains oia_type
     */
    public synchronized void AddOIAInhibitStatus(String text) {
	AddOIAInhibitStatus(text, new String("false"));
    }

    /**
     * Adds an SD specifying how the OIA should look
     *
     * @param text Text that contains oia_type
     * @param optional Whether or not the SD is optional.
     */
    public synchronized void AddOIAInhibitStatus(String text, String optional) {
	ECLSDOIA sd_oia = new ECLSDOIA();
	// Variables are set before the OIA type and optional texts are given.
	sd_oia.SetVariables(macVars, chainedVars);
	sd_oia.SetOIAType(text);
	sd_oia.SetOptional(optional);
	AddDescriptor(sd_oia);
    }

    /**
     * Adds a block of text to find on the screen.
     *
     * @param sa Array of strings to use in search.
     *
     */
    public synchronized void AddBlock(String[] sa) {
	// A bottom-right corner of -1, -1 with a top-left of 1, 1 searches the whole screen, case
	// sensitive, and the descriptor is not optional.
	AddBlockInRect(sa, 1, 1, -1, -1, true);
    }

    /**
     * Adds a block of text to find on the screen.
     *
     * @param sa Array of strings to use in search.
     * @param sRow Row to start search.
     * @param sCol Column to start search.
     */
    public synchronized void AddBlock(String[] sa, int sRow, int sCol) {
	AddBlock(sa, sRow, sCol, true);
    }

    /**
     * Adds a block of text to find on the screen.
     *
     * @param sa Array of strings to use in search.
     * @param sRow Row to start search.
     * @param sCol Column to start search.
     * @param caseSense Case sensitive.
     */
    public synchronized void AddBlock(String[] sa, int sRow, int sCol, boolean caseSense) {
	AddBlock(sa, sRow, sCol, caseSense, false);
    }

    /**
     * Adds a block of text to find on the screen.
     *
     * @param sa Array of strings to use in search.
     * @param sRow Row to start search.
     * @param sCol Column to start search.
     * @param caseSense Case sensitive.
     * @param optional Whether or not the SD is optional.
     */
    public synchronized void AddBlock(String[] sa, int sRow, int sCol, boolean caseSense, boolean optional) {
	useBlockText= true;

	// Block and string descriptors are added directly to the list, not through AddDescriptor, so
	// no OIA replacement applies to them. They are bound to variables through SetVariables
	// instead.
	ECLSDBlock text_block = new ECLSDBlock(sRow, sCol, caseSense, optional);
	text_block.SetVariables(macVars, chainedVars);
	text_block.SetStrings(sa);
	descriptors.addElement((ECLScreenDescriptor)text_block);
    }

    /**
     * Adds a series of text string to find on the screen.
     *
     * @param sa Array of strings to use in search.
     * @param sRow Start row of area to look for the text.
     * @param sCol Start column of area to look for the text.
     * @param eRow End row of area to look for the text.
     * @param eCol End column of area to look for the text.
     *
     */
    public synchronized void AddBlockInRect(String[] sa, int sRow, int sCol, int eRow, int eCol) {
	AddBlockInRect(sa, sRow, sCol, eRow, eCol, true);
    }

    /**
     * Adds a series of text string to find on the screen.
     *
     * @param sa Array of strings to use in search.
     * @param sRow Start row of area to look for the text.
     * @param sCol Start column of area to look for the text.
     * @param eRow End row of area to look for the text.
     * @param eCol End column of area to look for the text.
     * @param caseSense Case sensitive.
     *
     */
    public synchronized void AddBlockInRect(String[] sa, int sRow, int sCol, int eRow, int eCol, boolean caseSense) {
	AddBlockInRect(sa, sRow, sCol, eRow, eCol, caseSense, false);
    }

    /**
     * Adds a series of text string to find on the screen.
     *
     * @param sa Array of strings to use in search.
     * @param sRow Start row of area to look for the text.
     * @param sCol Start column of area to look for the text.
     * @param eRow End row of area to look for the text.
     * @param eCol End column of area to look for the text.
     * @param caseSense Case sensitive.
     * @param optional Whether or not the SD is optional.
     *
     */

    public synchronized void AddBlockInRect(String[] sa, int sRow, int sCol, int eRow, int eCol, boolean caseSense, boolean optional) {
	useBlockText = true;

	ECLSDBlock text_block = new ECLSDBlock(sRow, sCol, eRow, eCol, caseSense, optional);
	text_block.SetVariables(macVars, chainedVars);
	text_block.SetStrings(sa);
	descriptors.addElement((ECLScreenDescriptor)text_block);
    }

    /**
     * Adds a text string to find on the screen.
     *
     * @param str Text to find.
     *
     */
    public synchronized void AddString(String str) {
	// Row and column 1, 1 to -1, -1 search the whole screen, case sensitive.
	AddStringInRect(str, 1, 1, -1, -1, true);
    }

    /**
     * Adds a text to find on the screen.
     *
     * @param str Text to find.
     * @param row Row where the text begins.
     * @param col Column where the text begins.
     *
     */
    public synchronized void AddString(String str, int row, int col) {
	AddString(str, row, col, true);
    }

    /**
     * Adds a text to find on the screen.
     *
     * @param str Text to find.
     * @param row Row where the text begins.
     * @param col Column where the text begins.
     * @param caseSense true for case sensitive string match.
     *
     */
    public synchronized void AddString(String str, int row, int col, boolean caseSense) {
	AddString(str, row, col, caseSense, false);
    }

    /**
     * Adds a text to find on the screen.
     *
     * @param str Text to find.
     * @param row Row where the text begins.
     * @param col Column where the text begins.
     * @param caseSense true for case sensitive string match
     * @param optional Whether or not this SD is optional.
     *
     */

    public synchronized void AddString(String str, int row, int col, boolean caseSense, boolean optional) {
	 useText = true;

	ECLSDString text = new ECLSDString();
	text.SetVariables(macVars, chainedVars);
	text.SetString(str);
	text.SetSRow(row);
	text.SetSCol(col);
	text.SetCaseSense(caseSense);
	text.SetOptional(optional);
	descriptors.addElement((ECLScreenDescriptor)text);
    }

    /**
     * Adds text string to find on the screen.
     *
     * @param str Text to find.
     * @param sRow Start row of area to look for the text.
     * @param sCol Start column of area to look for the text.
     * @param eRow End row of area to look for the text.
     * @param eCol End column of area to look for the text.
     *
     */
    public synchronized void AddStringInRect(String str, int sRow, int sCol, int eRow, int eCol) {
	AddStringInRect(str, sRow, sCol, eRow, eCol, true);
    }

    /**
     * Adds an text string to find on the screen.
     *
     * @param str Text to find.
     * @param sRow Start row of area to look for the text.
     * @param sCol Start column of area to look for the text.
     * @param eRow End row of area to look for the text.
     * @param eCol End column of area to look for the text.
     * @param caseSense true for case sensitive string match.
     *
     */
    public synchronized void AddStringInRect(String str, int sRow, int sCol, int eRow, int eCol, boolean caseSense) {
	AddStringInRect(str, sRow, sCol, eRow, eCol, caseSense, false);
    }

    /**
     * Adds an text string to find on the screen.
     *
     * @param str Text to find.
     * @param sRow Start row of area to look for the text.
     * @param sCol Start column of area to look for the text.
     * @param eRow End row of area to look for the text.
     * @param eCol End column of area to look for the text.
     * @param caseSense true for case sensitive string match.
     * @param optional Whether or not this SD is optional.
     *
     */
    public synchronized void AddStringInRect(String str, int sRow, int sCol, int eRow, int eCol, boolean caseSense, boolean optional) {
	useText = true;

	ECLSDString text = new ECLSDString();
	text.SetVariables(macVars, chainedVars);
	text.SetString(str);
	text.SetSRow(sRow);
	text.SetSCol(sCol);
	text.SetERow(eRow);
	text.SetECol(eCol);
	text.SetCaseSense(caseSense);
	text.SetOptional(optional);
	descriptors.addElement((ECLScreenDescriptor)text);
    }

    public synchronized void SetCustomListener(ECLCustomRecoListener customReco, String id) {
	// Nothing happens when no custom descriptor has this ID, or when custom descriptors are not in
	// use.
	ECLSDCustom custom = GetSDCustom(id);
	if(custom != null){
	    custom.SetListener(customReco);
	}
    }


    /**
     * Adds an SD to get custom screen information.
     *
     * @param customReco A class to implement the custom screen information
     * 					  retrieval.
     * @param id The ID to tag this custom descriptor.
     *
     */
    public synchronized void AddCustom(ECLCustomRecoListener customReco,String id) {
	AddCustom(customReco, id, false);
     }

     public synchronized void AddCustom(ECLCustomRecoListener customReco,String id, boolean optional) {
        useCustom = true;
	// The descriptor goes straight into the list. Its listener can be replaced later by
	// SetCustomListener, using the same ID.
	descriptors.addElement((ECLScreenDescriptor)new ECLSDCustom(customReco, id, optional));
     }

   /**
     * Adds a screen descriptor to the description. An existing OIA
     * descriptor is replaced by a new one.
     */
    public synchronized void AddDescriptor(ECLScreenDescriptor sd) {
	ECLScreenDescriptor t_sd = null;
	if (sd instanceof ECLSDCursor) {
	    useCursor = true;
	}
	if (sd instanceof ECLSDFields) {
	    useNumFields = true;
	}
	if (sd instanceof ECLSDInputFields) {
	    useNumInputFields = true;
	}
	if (sd instanceof ECLSDOIA) {
	    t_sd = GetSDOIA();
	    if (t_sd != null) {
		RemoveDescriptor(t_sd);
	    }
	    useOIAInhibitStatus = true;
	}
	if (sd instanceof ECLSDString) {
	    useText = true;
	}
	if (sd instanceof ECLSDAttrib) {
	    useAttrib = true;
	}
	if (sd instanceof ECLSDCustom) {
	    useCustom = true;
	}
	if (sd instanceof ECLSDBlock) {
	    useBlockText = true;
	}

	if (sd instanceof ECLSDVarUpdate) {
	    useVarUpdates = true;
	}
	if (sd instanceof ECLSDCondition) {
	    useCondition = true;
	}
	// The descriptor is bound to this description's current variables before it is stored, so
	// descriptors added here follow any later associateWithMacro.
	sd.associateWithMacro(macVars);
	descriptors.addElement(sd);
    }

    /**
     * Removes a class that extended ECLScreenDescriptor from the screen
     * description.
     *
     * @param sd The class derived from ECLScreenDescriptor.
     *
     */
    public synchronized void RemoveDescriptor(ECLScreenDescriptor sd) {
	// The use flag for a kind is cleared only when the descriptor being removed is the last of its
	// kind. The count is taken before the element leaves the list, so a count of 1 means this is
	// the last one. The OIA flag is always cleared, because there is only ever one OIA descriptor.
	ECLScreenDescriptor t_sd = null;
	Vector t_vec;

	if (sd instanceof ECLSDCursor) {
	    t_vec = GetSDCursors();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useCursor = false;
		}
	    }
	}
	if (sd instanceof ECLSDFields) {
	    t_vec = GetSDFieldsVec();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useNumFields = false;
		}
	    }
	}
	if (sd instanceof ECLSDInputFields) {
	    t_vec = GetSDInputFieldsVec();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useNumInputFields = false;
		}
	    }
	}
	if (sd instanceof ECLSDOIA) {
	    useOIAInhibitStatus = false;
	}
	if (sd instanceof ECLSDString) {
	    t_vec = GetSDStrings();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useText = false;
		}
	    }
	}
	if (sd instanceof ECLSDAttrib) {
	    t_vec = GetSDAttribs();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useAttrib = false;
		}
	    }
	}
	if (sd instanceof ECLSDCustom) {
	    t_vec = GetSDCustom();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useCustom = false;
		}
	    }
	}
	if (sd instanceof ECLSDBlock) {
	    t_vec = GetSDBlock();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useBlockText = false;
		}
	    }
	}

	if (sd instanceof ECLSDVarUpdate) {
	    t_vec = GetSDVarUpdates();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useVarUpdates = false;
		}
	    }
	}
	if (sd instanceof ECLSDCondition) {
	    t_vec = GetSDConditions();
	    if (t_vec != null) {
		if (t_vec.size() == 1) {
		    useCondition = false;
		}
	    }
	}

	// removeElement removes only the first equal element. If sd is not in the list, nothing is
	// removed, but flags may already have been changed above.
	descriptors.removeElement(sd);
    }

    /**
     * Returns the vector of ECLScreenDescriptor objects in the description.
     *
     * @return Vector of ECLScreenDescriptor objects.
     *
     */
    public synchronized Vector GetDescriptors() {
	// This returns the live list, not a copy. Changes made through it skip the use flags and the
	// OIA replacement done by AddDescriptor.
	return descriptors;
    }

    /**
     * The flags are recomputed from scratch. The OIA flag starts true whatever the new list holds,
     * matching its default.
     */
    public synchronized void SetDescriptors(Vector descriptors) {
	useText = false;
	useBlockText = false;
	useAttrib = false;
	useCursor = false;
	useOIAInhibitStatus = true;
	useNumFields = false;
	useNumInputFields = false;
	useCustom = false;
	useVarUpdates = false;
	useCondition = false;

	ECLScreenDescriptor sd;
	// The else-if chain sets one flag per element, for its first matching type in this order.
	// Every element is bound to macVars before the list is taken.
	for (int i = 0; i < descriptors.size(); ++i) {
	    sd = (ECLScreenDescriptor)(descriptors.elementAt(i));
	    sd.associateWithMacro(macVars);

	    if (sd instanceof ECLSDCursor) {
		useCursor = true;
	    }
	    else if (sd instanceof ECLSDString) {
		useText = true;
	    }
	    else if (sd instanceof ECLSDCustom) {
		useCustom = true;
	    }
	    else if (sd instanceof ECLSDAttrib) {
		useAttrib = true;
	    }
	    else if (sd instanceof ECLSDFields) {
		useNumFields = true;
	    }
	    else if (sd instanceof ECLSDInputFields) {
		useNumInputFields = true;
	    }
	    else if (sd instanceof ECLSDOIA) {
		useOIAInhibitStatus = true;
	    }
	    else if (sd instanceof ECLSDBlock) {
		useBlockText = true;
	    }
	    else if (sd instanceof ECLSDVarUpdate) {
		useVarUpdates = true;
	    }
	    else if (sd instanceof ECLSDCondition) {
		useCondition = true;
	    }
	}
	// The caller's vector is kept by reference, not copied.
	this.descriptors = descriptors;
    }

    /**
     * Returns the ECLSDCursor object that is in the description.
     *
     * @return The ECLSDCursor object in the description.
     *
     */
    public synchronized ECLSDCursor GetSDCursor() {
	ECLSDCursor sd_cursor = null;
	// Each getter first checks its use flag, and returns null when the flag is off, even if
	// matching descriptors are in the list. Callers must check for null, not for an empty result.
	if (useCursor == false) {
	    return (sd_cursor);
	}

	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    // The first cursor descriptor in list order wins when there are several.
	    if (sd instanceof ECLSDCursor) {
		return ((ECLSDCursor)sd);
	    }
	}
	return (sd_cursor);
    }

    /**
     * Returns the ECLSDFields object that is in the description.
     *
     * @return The ECLSDFields object in the description.
     *
     */
    public synchronized ECLSDFields GetSDFields() {
    ECLSDFields sd_fields = null;
	if (useNumFields == false) {
	    return (sd_fields);
	}

	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDFields) {
		return ((ECLSDFields)sd);
	    }
	}
	return (sd_fields);
    }

     /**
     * Returns the ECLSDInputFields object that is in the description.
     *
     * @return The ECLSDInputFields object in the description.
     *
     */
    public synchronized ECLSDInputFields GetSDInputFields() {
	ECLSDInputFields sd_input_fields = null;
	if (useNumInputFields == false) {
	    return (sd_input_fields);
	}

	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDInputFields) {
		return ((ECLSDInputFields)sd);
	    }
	}
	return (sd_input_fields);
    }



    /**
     * Returns the vector of ECLSDCursor objects that are in the description.
     *
     * @return The vector of ECLSDCursor objects in the description.
     *
     */
    public synchronized Vector GetSDCursors() {
	// The vector getters return a new vector on each call, holding the same descriptor objects in
	// list order, or null when the flag is off.
	if (useCursor == false) {
	    return (null);
	}

	Vector sd_cursor_vec = new Vector();
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDCursor) {
		sd_cursor_vec.addElement(sd);
	    }
	}
	return (sd_cursor_vec);
    }

    /**
     * Returns the vector of ECLSDFields objects that are in the description.
     *
     * @return The vector of ECLSDFields objects in the description.
     *
     */
    public synchronized Vector GetSDFieldsVec() {
	if (useNumFields == false) {
	    return (null);
	}

	Vector sd_fields_vec = new Vector();
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDFields) {
		sd_fields_vec.addElement(sd);
	    }
	}
	return (sd_fields_vec);
    }

    /**
     * Returns the vector of ECLSDInputFields objects that are in the description.
     *
     * @return The vector of ECLSDInputFields objects in the description.
     *
     */
    public synchronized Vector GetSDInputFieldsVec() {
	if (useNumInputFields == false) {
	    return (null);
	}

	Vector sd_input_fields_vec = new Vector();
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDInputFields) {
		sd_input_fields_vec.addElement(sd);
	    }
	}
	return (sd_input_fields_vec);
    }

    /**
     * Returns the ECLSDOIA object that is in the description.
     *
     * @return The ECLSDOIA object in the description.
     *
     */
    public synchronized ECLSDOIA GetSDOIA() {
	ECLSDOIA sd_oia = null;
	// There is at most one OIA descriptor, because AddDescriptor replaces it, so the first one
	// found is the only one.
	if (useOIAInhibitStatus == false) {
	    return (sd_oia);
	}

	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDOIA) {
		return ((ECLSDOIA)sd);
	    }
	}
	return (sd_oia);
    }

    /**
     * Returns the vector of ECLSDAttrib objects that are in the description.
     *
     * @return The vector of ECLSDAttrib objects in the description.
     */
    public synchronized Vector GetSDAttribs() {
	if (useAttrib == false) {
	    return (null);
	}
	Vector sd_attrib_vec = new Vector(0);
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDAttrib) {
		sd_attrib_vec.addElement(sd);
	    }
	}
	return (sd_attrib_vec);
    }

    /**
     * Returns the vector of ECLSDString objects that are in the description.
     *
     * @return The vector of ECLSDString objects in the description.
     */
    public synchronized Vector GetSDStrings() {
	if (useText == false) {
	    return (null);
	}
	Vector sd_string_vec = new Vector(0);
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDString) {
		sd_string_vec.addElement(sd);
	    }
	}
	return (sd_string_vec);
    }

    public synchronized Vector GetSDVarUpdates() {
	if (useVarUpdates == false) {
	    return (null);
	}
	Vector sd_var_vec = new Vector(0);
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDVarUpdate) {
		sd_var_vec.addElement(sd);
	    }
	}
	return (sd_var_vec);
    }

    public synchronized Vector GetSDConditions() {
	if (useCondition == false) {
	    return (null);
	}
	Vector sd_var_vec = new Vector(0);
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDCondition) {
		sd_var_vec.addElement(sd);
	    }
	}
	return (sd_var_vec);
    }


    /**
     * Returns the vector of ECLSDBlock objects that are in the description.
     *
     * @return The vector of ECLSDBlock objects in the description.
     */
    public synchronized Vector GetSDBlock() {
	if (useBlockText == false) {
	    return (null);
	}
	Vector sd_block_vec = new Vector(0);
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDBlock) {
		sd_block_vec.addElement(sd);
	    }
	}
	return (sd_block_vec);
    }



    /**
     * Returns the vector of ECLSDCustom objects that are in the description.
     *
     * @return The vector of ECLSDCustom objects in the description.
     *
     */
    public synchronized Vector GetSDCustom() {
	if (useCustom == false) {
	    return (null);
	}
	Vector sd_custom_vec = new Vector(0);
	int i;
	for (i = 0; i < descriptors.size(); i++) {
	    ECLScreenDescriptor  sd = (ECLScreenDescriptor)descriptors.elementAt(i);
	    if (sd instanceof ECLSDCustom) {
		sd_custom_vec.addElement(sd);
	    }
	}
	return (sd_custom_vec);
    }

    public synchronized ECLSDCustom GetSDCustom(String ID) {
	ECLSDCustom sd = null;
	if (useCustom == false) {
	    return (null);
	}

	//get custom desc vector
	Vector sd_custom_vec = GetSDCustom();
	//search by id

	for(int i = 0; i < sd_custom_vec.size(); i++){
	    //get this element and compare ids
	    ECLSDCustom t_sd = (ECLSDCustom)sd_custom_vec.elementAt(i);
	    // ID must not be null. IDs are compared with equals, and the first custom descriptor with
	    // a matching ID is returned.
	    if(ID.equals(t_sd.GetID())){
		//found
		sd = t_sd;
		break;
	    }
	}
	return(sd);
    }

    public synchronized Enumeration Descriptors() {
	return (descriptors.elements());
    }

    /**
     * Sets the name of this description.
     *
     * @param name The name of the description.
     *
     */
    public void SetName(String name) {
	this.name = name;
    }

    /**
     * Returns the name of this description or null if not previously set
     *
     * @return The name of the description.
     *
     */

    public String GetName() {
	return name;
    }

    public void SetTransient(boolean transient1) {
	mTransient = new MacroValueBoolean(transient1);
    }

    public void SetTransient(String text) {
	// The text may be an expression. It is parsed against the variables current at this moment.
	mTransient = parseEvaluable(text, 3);
    }

    public void SetTransient(MacroEvaluableIntf eval) {
	mTransient = eval;
    }

    public boolean IsTransient() {
	// The value is evaluated on every call, so a variable-based setting follows the current
	// variable values.
	return mTransient.toBoolean();
    }

    public String IsTransientRaw() {
	return mTransient.toRawString();
    }

    /**
     * Returns whether or not the description was successfully used
     * in the last reco action
     *
     * @return Whether or not the description was succesfully used
     * in the last reco action (i.e. did the SD match what was on the screen)
     *
     */
    public boolean IsMatch() {
	return match;
    }

    protected void SetMatch(boolean match) {
	this.match = match;
    }

    /**
     * Sets whether or not this description should be active during
     * reco actions. An active description will try to match itself against
     * screens received (in the case of Wait on...) or caught synchronously
     * while it is active (such as WaitForString). An inactive description
     * will not function until it is reactivated
     *
     * @param active Whether or not this descriptor should be active
     *
     */
    public void SetActive(boolean active) {
	this.active = active;
    }

    /**
     * Returns whether or not this description is active
     *
     * @return Whether or not this description is active. See
     * <code>SetActive</code>
     *
     */
    public boolean IsActive() {
	return active;
    }

    /**
     * Return attribute represented by String s.  Can
     * handled either decimal or hex value (0x12 for example).
     */
    public static char StringToAttrib(String s) {
	char ret_val = 0;

	// Any 'x' counts as the start of a hex value. Everything after the first 'x' is read as base
	// 16, so "0x1F" gives 31. Without an 'x', the whole string is read as decimal.
	int index = s.indexOf("x");
        if (index == -1) {
            ret_val = (char)Integer.parseInt(s);
        }
        else {
            String tt = s.substring(index+1, s.length());
	    ret_val = (char)Integer.parseInt(tt, 16);
	}
	return(ret_val);
    }

    /**
     *  Return string represenation of an attribute
     */
    public static String AttribToString(char c) {
	// The output is always hex with lowercase digits. For example, 31 gives "0x1f", which
	// StringToAttrib reads back as 31.
	return("0x"+Integer.toHexString(c));
    }

    /**
     *  Convert the string representation of the plane to an
     *  integer value.
     */

    public static int  StringToPlane(String s) {
	// An unknown plane name, or a name in a different case, gives -1. The plane values are single
	// bits: 1, 2, 4, 8, 16 and 32.
	int plane = -1;

	if (s.equals("TEXT_PLANE")) {
	    plane = 1;
	}
	else if (s.equals("FIELD_PLANE")) {
	    plane = 16;
	}
	else if (s.equals("EXFIELD_PLANE")) {
	    plane = 32;
	}
	else if (s.equals("COLOR_PLANE")) {
	    plane = 2;
	}
	else if (s.equals("DBCS_PLANE")) {
	    plane = 4;
	}
	else if (s.equals("GRID_PLANE")) {
	    plane = 8;
	}
	return (plane);
    }

    /**
     *  Converts the integer value plane to string.
     */
    public static String PlaneToString(int plane) {
	// An unknown plane value gives an empty string. This is the reverse of StringToPlane for the
	// six known planes.
	String plane_name = new String("");

	if (plane == 1) {
	    plane_name = "TEXT_PLANE";
	}
	else if (plane == 16) {
	    plane_name = "FIELD_PLANE";
	}
	else if (plane == 32) {
	    plane_name = "EXFIELD_PLANE";
	}
	else if (plane == 2) {
	    plane_name  = "COLOR_PLANE";
	}
	else if (plane == 4) {
	    plane_name  ="DBCS_PLANE";
	}
	else if (plane == 8) {
	    plane_name = "GRID_PLANE";
	}
	return (plane_name);
    }

    /**
     * Do a func using string which is equiv result to calling
     * method in ECLScreenDesc.
     *
     * @param p_String A string describing the screen.
     *
     */
    public synchronized void CallFromString(String p_String) throws NoSuchElementException, NumberFormatException {
	// The first token is the call name, split off at a space or '('. For example,
	// "AddCursorPos(3,5)" gives "AddCursorPos", and the tokenizer still holds "3,5)".
	StringTokenizer    col_tokens = new StringTokenizer(p_String, " (");
	String             token;

	token = col_tokens.nextToken();
	// Names are matched with indexOf, so the order of these tests matters. AddStringInRect must be
	// tested before AddString, because "AddString" is contained in "AddStringInRect". Any unknown
	// name throws NoSuchElementException.
	if (token.indexOf("AddCursorPos") != -1) {
	    parseCursorPos(col_tokens);
	} else if (token.indexOf("AddOIAInhibitStatus") != -1) {
	    parseOIAInhibitStatus(col_tokens);
	} else if (token.indexOf("Clear") != -1) {
	    Clear();
	} else if (token.indexOf("AddNumFields") != -1) {
	    parseNumFields(col_tokens);
	} else if (token.indexOf("AddNumInputFields") != -1) {
	    parseNumInputFields(col_tokens);
	} else if (token.indexOf("AddAttrib") != -1) {
	    parseAttrib(col_tokens);
	} else if (token.indexOf("AddStringInRect") != -1) {
	    parseStringInRect(col_tokens, p_String);
	} else if (token.indexOf("AddString") != -1) {
	    parseString(col_tokens, p_String);
	} else {
	    throw new NoSuchElementException();
	}
    }

    private void parseCursorPos(StringTokenizer col_tokens) {
	// nextToken with a separator argument changes the tokenizer's delimiters for every later call
	// as well. The column is then read with its own delimiter set, which includes ')' and ';'.
	Integer RowInt = Integer.valueOf(getNextParm(col_tokens, " (,"));
	int row = RowInt.intValue();
	Integer ColInt = Integer.valueOf(getNextParm(col_tokens, " ,);"));
	int col = ColInt.intValue();
	AddCursorPos(row, col);
    }

    private void parseOIAInhibitStatus(StringTokenizer col_tokens) {
	String token = getNextParm(col_tokens, " ();");
	// NOTINHIBITED is matched as a substring, while DONTCARE must match exactly. Any other token
	// throws NoSuchElementException, and the description keeps its current OIA descriptor.
	if (token.indexOf("NOTINHIBITED") != -1) {
	    AddOIAInhibitStatus(NOTINHIBITED);
	} else if (token.equals("DONTCARE")) {
	    AddOIAInhibitStatus(DONTCARE);
	} else {
	    throw new NoSuchElementException();
	}
    }

    private void parseNumFields(StringTokenizer col_tokens) {
	Integer IntObj = Integer.valueOf(getNextParm(col_tokens, " ();"));
	int count = IntObj.intValue();
	AddNumFields(count);
    }

    private void parseNumInputFields(StringTokenizer col_tokens) {
	Integer IntObj = Integer.valueOf(getNextParm(col_tokens, " ();"));
	int count = IntObj.intValue();
	AddNumInputFields(count);
    }

    private void parseAttrib(StringTokenizer col_tokens) {
	// get the first one in to get past the left paren and off of the comma
	String token = getNextParm(col_tokens, " (,);");
	// The attribute may be decimal or hex, for example "31" or "0x1F". A bad number throws
	// NumberFormatException, which goes up to CallFromString's caller.
	char attribute = StringToAttrib(token);

   	Integer RowInt = Integer.valueOf(getNextParm(col_tokens));
	int row = RowInt.intValue();
	Integer ColInt = Integer.valueOf(getNextParm(col_tokens));
	int column = ColInt.intValue();
	token = getNextParm(col_tokens);
	// An unknown plane name gives -1, which is passed on unchanged to AddAttrib.
	int plane = StringToPlane(token);

	AddAttrib(attribute, row, column, plane);
    }

    private void parseString(StringTokenizer col_tokens, String p_String) {
	// The text is everything between the first and the last double quote, so the text can itself
	// contain quotes. A line with no quote gives indexes of -1, and substring then throws.
	int firstQ = p_String.indexOf("\"");
	int lastQ = p_String.lastIndexOf("\"");
	String str = p_String.substring(firstQ+1, lastQ);

	// lastQ+2 skips the closing quote and the single character after it, either ',' or ')'. For
	// example, AddString("ABC",3,5) leaves "3,5)", which gives two tokens, "3" and "5".
	String otherTokens = p_String.substring(lastQ+2, p_String.length());
	col_tokens = new StringTokenizer(otherTokens, " ,);");
	int numTokens = col_tokens.countTokens();
	int row, col;

	// The number of tokens left after the quoted text chooses the overload: none means search the
	// whole screen, two means a start row and column, and three adds case sensitivity. More than
	// three throws.
	if (numTokens == 0) { // just a string
	    AddString(str);
	} else if (numTokens == 1) {
	    Integer RowInt = Integer.valueOf(getNextParm(col_tokens));
	    row = RowInt.intValue();
	    Integer ColInt = Integer.valueOf(getNextParm(col_tokens));
	    col = ColInt.intValue();
	    AddString(str, row, col);
	} else if (numTokens == 2) { // start row, col
	    Integer RowInt = Integer.valueOf(getNextParm(col_tokens));
	    row = RowInt.intValue();
	    Integer ColInt = Integer.valueOf(getNextParm(col_tokens));
	    col = ColInt.intValue();
	    boolean caseSensitive = true;	   // default
	    AddString(str, row, col, caseSensitive);
	} else if (numTokens == 3) { // start row, col, caseSensitive
	    Integer RowInt = Integer.valueOf(getNextParm(col_tokens));
	    row = RowInt.intValue();
	    Integer ColInt = Integer.valueOf(getNextParm(col_tokens));
	    col = ColInt.intValue();
	    // Boolean parsing accepts only "true", ignoring case. Any other word means case
	    // insensitive and does not raise an error.
	    boolean caseSensitive = new Boolean(getNextParm(col_tokens)).booleanValue();
	    AddString(str, row, col, caseSensitive);
	} else {
	    throw new NoSuchElementException();
	}
    }

    private void parseStringInRect(StringTokenizer col_tokens, String p_String) {
	int firstQ = p_String.indexOf("\"");
	int lastQ = p_String.lastIndexOf("\"");
	String str = p_String.substring(firstQ+1, lastQ);

	String otherTokens = p_String.substring(lastQ+2, p_String.length());
	col_tokens = new StringTokenizer(otherTokens, " ,);");
	// The count is taken before anything is read. All four rectangle values are read whatever the
	// count, so fewer than four tokens throws NoSuchElementException from getNextParm before the
	// count is checked.
	int numTokens = col_tokens.countTokens();
	int sRow, sCol, eRow, eCol;

	Integer sRowInt = Integer.valueOf(getNextParm(col_tokens));
	sRow = sRowInt.intValue();

   	Integer sColInt = Integer.valueOf(getNextParm(col_tokens));
	sCol = sColInt.intValue();

	Integer eRowInt = Integer.valueOf(getNextParm(col_tokens));
	eRow = eRowInt.intValue();

	Integer eColInt = Integer.valueOf(getNextParm(col_tokens));
	eCol = eColInt.intValue();

	if (numTokens == 4) {  // default case sensitive
	    AddStringInRect(str, sRow, sCol, eRow, eCol);
	} else if (numTokens == 5) { // get case sensitivity
	    // Only a fifth token sets case sensitivity. Without it, the overload used defaults to case
	    // sensitive.
	    boolean caseSensitive = new Boolean(getNextParm(col_tokens)).booleanValue();
	    AddStringInRect(str, sRow, sCol, eRow, eCol, caseSensitive);
	} else {
	    throw new NoSuchElementException();
	}
    }


    ///** HOD 4 stuff **//

    public void SetStartComments(MacroComments comments) {
	startComments = comments;
    }

    public void SetEndComments(MacroComments comments) {
	endComments = comments;
    }

    public boolean HasStartComments() {
	if (startComments != null) {
	    return true;
	}
	return false;
    }

    public boolean HasEndComments() {
	if (endComments != null) {
	    return true;
	}
	return false;
    }

    /**
     * The first comment block is kept as given. Later blocks are added to it, not stored in its
     * place.
     */
    public void AddEndComments(MacroComments comments) {
	if (endComments == null) {
	    endComments = comments;
	} else {
	    endComments.addComments(comments);
	}
    }

    public String FormatStartComments(int offset, String ch) {
	// Without comments, the result is an empty string, not null.
	if (startComments == null) {
	    return "";
	}
	else {
	    return startComments.format(offset, ch);
	}
    }

    public String FormatEndComments(int offset, String ch) {
	if (endComments == null) {
	    return "";
	}
	else {
	    return endComments.format(offset, ch);
	}
    }


    /**
     * Returns a copy of this ECLScreenDesc object.
     *
     * @return The copy of this ECLScreenDesc.
     *
     */
    public Object clone() {
	ECLScreenDesc sd;
	Vector vec2;
	int n;

	// The copy starts with the default OIA descriptor, which SetDescriptors later replaces with
	// the cloned list.
	sd = new ECLScreenDesc();

	sd.className = className;

	sd.useText = useText;
	sd.useBlockText = useBlockText;
	sd.useAttrib = useAttrib;
	sd.useCursor = useCursor;
	sd.useOIAInhibitStatus = useOIAInhibitStatus;
	sd.useNumFields = useNumFields;
	sd.useNumInputFields = useNumInputFields;
	sd.useCustom = useCustom;
	sd.active = active;
	sd.match = match;
	sd.name = name;
	sd.mLC = mLC;
	// The copy shares docParser, the transient value, macVars, chainedVars and smartVars with this
	// object. The clause, the comments and each descriptor are cloned.
	sd.docParser = docParser;
	sd.mTransient = mTransient;
	if (clause != null){
	    sd.clause = (Clause) clause.clone();
	}
	else {
	    sd.clause = null;
	}
	sd.uselogic = uselogic;
	sd.biggestID = biggestID;

	sd.macVars = macVars;
	sd.chainedVars = chainedVars;
	sd.smartVars = smartVars;

	if (startComments != null) {
	    sd.startComments = (MacroComments)startComments.clone();
	}
	if (endComments != null) {
	    sd.endComments = (MacroComments)endComments.clone();
	}

	vec2 = new Vector(0);
	n = descriptors.size();
	for (int i = 0; i < n; i++) {
	    ECLScreenDescriptor listElement = (ECLScreenDescriptor)descriptors.elementAt(i);
	    // Null elements are dropped. A descriptor of any type not listed below is also left out of
	    // the copy.
	    if (listElement == null) {
		continue;
	    }
	    if (listElement instanceof ECLSDString) {
		vec2.addElement((ECLSDString)((ECLSDString )listElement).clone());
	    } else if (listElement instanceof ECLSDBlock) {
		vec2.addElement((ECLSDBlock)((ECLSDBlock )listElement).clone());
	    } else if (listElement instanceof ECLSDCursor) {
		vec2.addElement((ECLSDCursor)((ECLSDCursor )listElement).clone());
	    } else if (listElement instanceof ECLSDAttrib) {
		vec2.addElement((ECLSDAttrib)((ECLSDAttrib )listElement).clone());
	    } else if (listElement instanceof ECLSDFields) {
		vec2.addElement((ECLSDFields)((ECLSDFields )listElement).clone());
	    } else if (listElement instanceof ECLSDInputFields) {
		vec2.addElement((ECLSDInputFields)((ECLSDInputFields )listElement).clone());
	    } else if (listElement instanceof ECLSDOIA) {
		vec2.addElement((ECLSDOIA)((ECLSDOIA )listElement).clone());
	    }
	    else if (listElement instanceof ECLSDCustom){
		vec2.addElement((ECLSDCustom)((ECLSDCustom )listElement).clone());
	    }
	    else if (listElement instanceof ECLSDVarUpdate){
		vec2.addElement((ECLSDVarUpdate)((ECLSDVarUpdate )listElement).clone());
	    }
	    else if (listElement instanceof ECLSDCondition){
		vec2.addElement((ECLSDCondition)((ECLSDCondition )listElement).clone());
	    }
	}
	// SetDescriptors recomputes every use flag from the cloned list, overriding the flags copied
	// above, and binds each clone to the shared macVars.
	sd.SetDescriptors(vec2);
	sd.mHT = null;
	return sd;
    }

    protected String getNextParm(StringTokenizer tokens) {
	String token = tokens.nextToken();
	token = token.trim();
	return token;
    }

    protected String getNextParm(StringTokenizer tokens, String separator) {
	String token = tokens.nextToken(separator);
	token = token.trim();
	return token;
    }

    protected void parseHOD3(String text) {
	String parmString;
	// Each line of the text is one call. A line that fails to parse is reported and skipped, and
	// the lines after it are still applied.
	StringTokenizer st =  new StringTokenizer(text, "\n\r");

	while (st.hasMoreTokens()) {
	    parmString = st.nextToken();
	    try {
		CallFromString(parmString);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    protected void parseHOD4(String text) {
	try {
	    // Parse errors are printed and not rethrown, so a bad document leaves only what was parsed
	    // before the error.
	    docParser.parse(text);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public int setUseLogic(String s) {
	Clause[] clauses = new Clause[1];
	int[] bigindex = new int[1];

	int retval = USELOGIC_SUCCESS;

	if (s == null) {
	    // A null string turns use-logic off and resets biggestID to -1.
	    setClause(null, -1);
	} else {

	    try {
		ClauseParser parser = ClauseParser.getClauseParser();
		parser.setClause(s, clauses, bigindex);
		int bid = bigindex[0];
		Clause myClause = clauses[0];

		// The largest descriptor ID named in the logic must not exceed the number of descriptors.
		// For example, with 3 descriptors, a clause using ID 4 returns USELOGIC_BADID, and the
		// clause already in place is kept.
		if (descriptors.size() < bid) {
		    retval = USELOGIC_BADID;
		} else {
		    setClause(myClause, bid);
		}
	    } catch (ParseException e) {
		retval = USELOGIC_BADSTRING;
	    } catch (TokenMgrError e) {
		retval = USELOGIC_BADID;
	    }
	}
	return retval;
    }

    public void setClause(Clause clause, int bid) {
	this.clause = clause;
	// uselogic and biggestID always follow the clause: a null clause means no logic and an ID of
	// -1.
	this.uselogic = (clause == null)? false : true;
	this.biggestID = (clause == null)? -1 : bid;
    }

    public Clause getClause() {
	return clause;
    }

    public int getBiggestID() {
	return biggestID;
    }

    public boolean useLogic() {
	return uselogic;
    }


/**
 * This class is an instance of an XML Parser built on Nano Parser API
 */
 
static class XmlDocParser extends B2BNanoParserBase 
{

    /**
     * Block state: between the start and end of a "block" tag, "string" tags are gathered into
     * blockStrings instead of becoming separate descriptors.
     */
    boolean inBlock;
    Vector  blockStrings;
    ECLSDBlock currentBlock;

	/**
	 * Description, if invoked during a startTag event, indicates that subsequent tags are ones that we care about.
	 */
    boolean               inDescription;
	/**
	 * The screen description being filled in; descriptors, the line count and the uselogic
	 * settings are all written there.
	 */
	private final ECLScreenDesc screenDesc;
    	

    XmlDocParser(ECLScreenDesc parentThis)
     {
        super();
        screenDesc=parentThis;
        inBlock = false;
        blockStrings = null;
        currentBlock = null;
        inDescription = false;
     }

    protected void warning(String msg)
     {
        System.out.println("#### Warning:  "+msg);
		Thread.dumpStack();
     }

    protected void error(String msg)
     {
        // Records the line where the error happened so the parse failure can be located.
        screenDesc.mLC = this.getLineNumber();
        System.out.println("#### Error:  "+msg);
		Thread.dumpStack();
     }

    protected void fatalError(String msg)
     {
	 screenDesc.mLC = this.getLineNumber();
	 System.out.println("#### Fatal Error:  "+msg);
	 Thread.dumpStack();
     }

    public void parse(String xmlString)
     {
        // Reset on every parse, so tags before a "description" tag are ignored even when the
        // parser is reused.
        inDescription = false;
        super.parse(xmlString);
     }

	public void startElement(String tag, Hashtable atts)
	{
		if(tag.equalsIgnoreCase("description"))
			inDescription = true;
		 
		// A uselogic attribute on any tag replaces the stored clause; a parse failure stores count
		// -1 and a null clause.
		String uselogic = (String) atts.get("uselogic");
		 
		if (uselogic != null) {
			try {
				ClauseParser mParse = ClauseParser.getClauseParser();
				Clause[] pClause = new Clause[1];
				int[] pErr = new int[1];
				mParse.setClause(uselogic, pClause, pErr);
				ECLScreenDesc.setUseLogicCount(screenDesc, pErr[0]);
				ECLScreenDesc.setUseLogicClause(screenDesc, pClause[0]);
			} catch (ParseException pe) {
				ECLScreenDesc.setUseLogicCount(screenDesc, -1);
				ECLScreenDesc.setUseLogicClause(screenDesc, null);
			} catch (TokenMgrError te) {
				ECLScreenDesc.setUseLogicCount(screenDesc, -1);
				ECLScreenDesc.setUseLogicClause(screenDesc, null);
			}
		}

	    if (inDescription) {
		    ECLScreenDescriptor sd = null;

		    if (inBlock)   // strings that are part of a block
		     {
		        if(tag.equalsIgnoreCase("string"))
		         {
		            ECLSDBlockString tmp = new ECLSDBlockString();
		            tmp.Create(atts);
		            blockStrings.addElement(tmp);
				 }
		     }
		    else   // main tags
		     {
		        if(tag.equalsIgnoreCase("attrib"))
		            sd = new ECLSDAttrib();
		        else if(tag.equalsIgnoreCase("oia"))
		            sd = new ECLSDOIA();
		        else if(tag.equalsIgnoreCase("string"))
		            sd = new ECLSDString();
		        else if(tag.equalsIgnoreCase("block"))
		         {
		            // Block tags use ECLSDBlock directly and also start collecting strings; the
		            // strings are set on the block when it closes.
		            sd = currentBlock = new ECLSDBlock();
		            blockStrings = new Vector();
		            inBlock = true;
				 }
		        else if(tag.equalsIgnoreCase("customreco"))
		         {
		            sd = new ECLSDCustom();
				 }
		        else if(tag.equalsIgnoreCase("cursor"))
		         {
		            sd = new ECLSDCursor();
				 }
		        else if(tag.equalsIgnoreCase("numfields"))
		         {
		            sd = new ECLSDFields();
				 }
		        else if(tag.equalsIgnoreCase("numinputfields"))
		         {
		            sd = new ECLSDInputFields();
				 }
		     }

		    // Tags that are not recognised produce no descriptor and are skipped.
		    if (sd != null) {
		        sd.Create(atts);
		        screenDesc.AddDescriptor(sd);
			}
		}
	}   

	protected void endElement(String tag) 
	{

		// Ending tags are matched case-sensitively, while starting tags are matched ignoring case.
		if(tag.equals("block")) 
		{
			String[] sa = new String[blockStrings.size()];
			for(int i=0; i< blockStrings.size() ; i++) 
			{
				ECLSDBlockString blkStr = (ECLSDBlockString)(blockStrings.elementAt(i));
				sa[i] = blkStr.GetString();
			}
		    currentBlock.SetStrings(sa);
			inBlock = false;
			currentBlock = null;
			blockStrings = null;
		}

		else if(tag.equals("description"))
		  {
		      // Uselogic stays valid only when its count is positive, its clause parsed, and at
		      // least that many descriptors were added; otherwise it is reset to none.
		      if(ECLScreenDesc.getUseLogicCount(screenDesc) > 0 && ECLScreenDesc.getUseLogicClause(screenDesc) != null )
		      {
			  if(screenDesc.descriptors.size() < ECLScreenDesc.getUseLogicCount(screenDesc))
			  {
			      ECLScreenDesc.setUseLogicCount(screenDesc, -1);  // reset uselogic to "none"
			      ECLScreenDesc.setUseLogicClause(screenDesc, null);
			      ECLScreenDesc.setUseLogicValid(screenDesc, false);
			}
		    
			  else ECLScreenDesc.setUseLogicValid(screenDesc, true);
		      } 
		      else {
			      ECLScreenDesc.setUseLogicCount(screenDesc, -1);  // reset uselogic to "none"
			      ECLScreenDesc.setUseLogicClause(screenDesc, null);
			      ECLScreenDesc.setUseLogicValid(screenDesc, false);
		      }
		  } 
	}

}
}
