package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLHostPrintSession;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;
import com.ibm.eNetwork.ECL.print.NoSuchPrinterException;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.pdf.PDFWriter;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class MacroActionPrintStart extends MacroAction
{
    private final String printStartTag = "print action=\"start\"";
    private final String printStartTagText = "print action=\"start\"";
    private final String defaultElementName = "actions";
    private String	elementName = defaultElementName;

    private MacroEvaluableIntf  mName;
    private String  assignToVar;
    private SmartMacroVariable  smartVar;
    private final String nameKey = "name";
    private final String assignToVarKey = "assigntovar";

    Properties properties;
    /**
     * Field initialisers run before either constructor body, so this table is always set, even in
     * the copy made by clone.
     */
    Hashtable	defaultPropertiesInfo =
	ECLHostPrintSession.createDefaultPrinterPropertiesInfo(1);
    boolean	defaultsPending = true;

    Hashtable	validLocalKeys =
	MacroActionPrintStart.validLocalKeysDefaults();

    /**
     * A print action is instantiated with the default printer properties.
     */
    public MacroActionPrintStart()
    {
        super();
	defaultsPending = true;
	properties = ECLHostPrintSession.createDefaultPrinterProperties(1);

	mName = new MacroValueString("");

	assignToVar = new String("");

    }

    public MacroActionPrintStart( Properties currentProps )
    {
        super();
	defaultsPending = false;

        // the printer driver is obtained later, in execute()
	properties = currentProps;

	mName = new MacroValueString("");
	assignToVar = new String("");


    }

    public void execute()
    {
	// 0 means the printer opened, 1 means openPrinter returned false.
	int result = -1;	// stays -1 when there is no printer driver
        // getMacroPrinterDriver() takes the driver from the owning macro
        // and creates one if the macro has none yet.

	MacroPrinterDriver mpd = getMacroPrinterDriver();
	if (mpd != null)
	{
            try
            {
		mpd.setProperties( getCurrentProperties() );
		if (mpd.openPrinter())
                    result = 0;
		else
                    result = 1;
            }
            catch (NoSuchPrinterException myException)
            {
                setMacroPrinterDriver(null);
                mMacro.fireErrorEvent(
                    "com.ibm.eNetwork.ECL.print.NoSuchPrinterException",
                    1,
                    8);
		// After a failed open the macro is stopped and released, yet storeResult below still runs
		// and stores -1, because result was never changed.
		mMacro.stopThis();
		mMacro.dispose();
		mMacro = null;
            }
	    catch (Exception e)
            {
                setMacroPrinterDriver(null);
                mMacro.fireErrorEvent(e.getMessage(), 1, 8);
		mMacro.stopThis();
		mMacro.dispose();
		mMacro = null;
            }
	}

	storeResult(result);

    }

//-------
    private void storeResult(int result)
    {
	// was there an assign option?
	if (!isAssignToVar() || assignToVar == null
	    || assignToVar.equals("") || macVars == null
	    || !macVars.containsKey(assignToVar))
            return;

	// is there a variable
	MacroValueIntf assignVar = (MacroValueIntf)macVars.get(getAssignToVar());
	if (assignVar != null)
	{
            // variable is there, but it has to be an integer
            if (!(assignVar instanceof MacroValueInteger))
            {
                throw new VariableException(
                    " MacroActionPrintStart.execute() : "
                    + nls.get("MACRO_VAR_INVALID_TYPE") + " : "
                    + assignToVar);
            } else {
                assignVar.update(new MacroValueInteger(result));
            }
	}

    }
//-------
    /**
     * Tests whether a value equals the default value of a property.
     *
     * @param keyName the name of the property used as the key in the
     * Hashtable
     * @param value a raw string of the object.
     * @param defaults the default values against which the value is tested
     */
    protected boolean isDefaultValue( String keyName, Object value, Hashtable defaults)
    {
	// The default is compared as a string, so an Integer default of 5 matches the value "5". The
	// key must exist in defaults, and value must not be null.
	String defaultStringValue = (defaults.get(keyName)).toString();
	return ((value.equals( defaultStringValue )) ? true : false);
    }

//-------
    public String format(int depth, boolean verboseFormat)
    {
        String tpresult = tpresult = "<" + printStartTagText + " ";
        Hashtable ht = properties;
        Enumeration keys = ht.keys();
        while (keys.hasMoreElements())
        {            // property keys
            String key = (String) keys.nextElement();
            // Only keys that are known printer properties and differ from their default are
            // written. Hashtable order is not fixed, so the attribute order can change between
            // runs. For example, key x with value y adds x="y".
            if (defaultPropertiesInfo.containsKey(key))
            {		// belongs to this object?
                Object value = ht.get(key);
                if (!isDefaultValue(key, value, defaultPropertiesInfo) )	// if not default
                    tpresult += ( key + "=\"" + value + "\" " );
            }
        }

	// without a value, the assigntovar only shows up in the verbose output
	if (!assignToVar.equals("") || verboseFormat)
            tpresult += (assignToVarKey + "=\"" + assignToVar + "\" ");

	tpresult += "/>";

        return tpresult;

    }
//-------
    /**
     * equal comparison and reports the results.
     *
     * @param ma the MAction to compare to
     * @param out the stream to send error messages to
     * @returns true if it is exactly the same
     */
    boolean equals(MacroActionPrintStart ma, PrintWriter out)
    {
        return super.equals(ma, out);
    }
//-------
    /**
     * This is where the MacroEvaluable type of attributes are bound.
     */
    public void associateAttributes()
    {
	// Rebuilds the name expression from its raw text and rebinds assignToVar. This is needed after
	// the variables change, because the bindings depend on macVars and chainedVars.
	setName(getNameRaw());
	setAssignToVar(getAssignToVar());
    }
//-------
    /**
     *	Builds the error message for an attribute of this action.
     */
    protected String formatSetAttributesErrorMsg(String key, String nlsKey, Exception ex, String rawKey)
    {
        String errStr = null;

        errStr = nls.get("KEY_ERROR") + " -- "
            + nls.get(nlsKey) + ": "
            + "<" + elementName + "> -> "
            + "<" + printStartTagText + "> -> "
            + key + " -> ";

        if (ex != null)
            errStr += ex.getMessage();

        if (rawKey != null)
            errStr += " " + nls.get(rawKey);

        return errStr;
    }

//-------
    protected MacroEvaluableIntf setIntegerEvaluableAttribute(Hashtable attributesHash, String key)
    {
        MacroEvaluableIntf mEval = null;
        String value = "";
        value = (String)attributesHash.get(key);
        // A missing key records KEY_REQ_PARM and returns null. A static value that is not an
        // integer records an error but is still returned. Dynamic values are checked only when
        // evaluated.
        if (value != null)
        {
            try
            {
                mEval = createEvaluable(value, 1);
                if (!mEval.isDynamic())
                {
                    try
                    {
                        mEval.toInteger();
                    }
                    catch (NumberFormatException e)
                    {
                        setError(formatSetAttributesErrorMsg(key, "KEY_INVALID_PARM", null, "KEY_MP_HOD_NFE"));
                    }
                }
            }
            catch (VariableException ex1)
            {
                setError(formatSetAttributesErrorMsg(key, "MACRO_VAR_INVALID_EXPRESSION", ex1, null));
            }
        } else {
            setError(formatSetAttributesErrorMsg(key, "KEY_REQ_PARM", null, null));
        }
        return mEval;
    }
//-------
    protected MacroEvaluableIntf setStringEvaluableAttribute(Hashtable attributesHash, String key)
    {
        MacroEvaluableIntf mEval = null;
        String value = "";
        value = (String)attributesHash.get(key);

        // A missing attribute is not an error for string attributes, unlike
        // setIntegerEvaluableAttribute.
        if (value == null)
        {		// a missing attribute becomes an empty string
            mEval = new MacroValueString("");
        } else {
            try {
                mEval = createEvaluable(value, 0);
            }

            catch (VariableException ex1) {
                setError(formatSetAttributesErrorMsg(key, "MACRO_VAR_INVALID_EXPRESSION", ex1, null));
            }
        }
        return mEval;
    }

    protected boolean testForTrueness(String keystr, String value, Object defo)
    {
        // A String default accepts any text. A Boolean default accepts only the exact lowercase
        // "true" or "false". An Integer default accepts anything Integer parses. Every other
        // default type is rejected.
        if ((defo instanceof String) == true)
            return true;
        if ((defo instanceof Boolean) == true)
        {
            if ((value.equals("true") | value.equals("false") ))
                return true;
            else
            {
                setError(formatSetAttributesErrorMsg(keystr, "KEY_INVALID_PARM", null, "KEY_MP_TFE"));
                return false;
            }
        }
        if ((defo instanceof Integer) == true)
        {
            try
            {
                Integer test = new Integer(value);
                return true;
            }
            catch (NumberFormatException nfe)
            {
                setError(formatSetAttributesErrorMsg(keystr, "KEY_INVALID_PARM", null, "KEY_MP_HOD_NFE"));
                return false;
            }
            catch( Exception e )
            {
                setError(formatSetAttributesErrorMsg(keystr, "KEY_INVALID_PARM", null, null));
                return false;
            }
        }
        setError(formatSetAttributesErrorMsg(keystr, "KEY_INVALID_PARM", null, "UNKNOWN TYPE - not testable"));
        return false;
    }
//-------
    public MacroParseEvent setAttributes( Hashtable attributesHash ) throws MacroException
    {
	String		value ="";
	String		keystr = "";
        Object		defo = null;

	MacroPrinterDriver pd = null;
	MacroEvaluableIntf thisME = null;
	Properties prop = null;
	boolean error = false;

	pd = getMacroPrinterDriver();
	// test for name attribute
	thisME = setStringEvaluableAttribute( attributesHash, nameKey );
	// A null means the expression failed to parse and the error is already recorded. The previous
	// name is kept.
	if (thisME != null)
	{
            mName = thisME;
	}

	// then test for printer properties, starting from the current ones
	prop = (Properties) properties.clone();

        //for each attribute, test whether its value fits the default's type
        for (Enumeration en = attributesHash.keys(); en.hasMoreElements();)
        {
            keystr = (String)en.nextElement();
            value = (String)attributesHash.get(keystr);
            defo = defaultPropertiesInfo.get(keystr);

            //is this a printer property?
            if (defaultPropertiesInfo.containsKey(keystr))
            {
                // does the value of the keystring match the default value type?
                if ( testForTrueness( keystr, value, defo ) )
                    prop.put( keystr, value);
            } else {
		//    is it a local type keystring?
		if (!validLocalKeys.containsKey(keystr))
		{
		    error = true;
		    setError(formatSetAttributesErrorMsg(keystr, "KEY_INVALID_PARM", null, null));
		}
            }
        }	// end for-loop for each attribute

        // An unknown attribute key keeps the driver from receiving the new properties.
        if (! error)
        {
            properties = prop;
            if ((pd != null) && (prop != null)) {
                //  set the entire prop into driver
                pd.setProperties(prop);
            }
        }

        // get assigntovar attribute
	keystr = assignToVarKey;
        value = (String)attributesHash.get(keystr);
        if (value == null)
        {
            assignToVar = new String("");
        } else {
            assignToVar = new String(value);
            if (!assignToVar.equals(""))
            {

                // An invalid name is still stored in assignToVar, but it is not bound.
                if (MacroVariables.isValidName(value))
                {
                    bindSmartVariable();
                } else {
                    setError(formatSetAttributesErrorMsg(keystr, "MACRO_VAR_INVALID_NAME", null, null));
                }
            }
        }
	properties = prop;
	defaultsPending = false;
	return super.mPE;
    }
    //-------
    /**
     * Replaces the name by a string with its variables converted.
     */
    public void convertForVariables()
    {
	// The result is stored as a plain MacroValueString, not as an expression built by
	// createEvaluable.
	mName = new MacroValueString(MacroVariables.doConvertForVars(mName.toStr()));
    }
    //-------
    /**
     * Creates a copy of this MacroAction with the same properties,
     * runtime settings, variables and attributes.
     * @return clone MacroActionPrintStart
     */
    public Object clone()
    {
	// The copy holds the same Properties object as this action. setAttributes later replaces it
	// with a clone, but setCodePage writes into the shared one.
	MacroActionPrintStart a = new MacroActionPrintStart(properties);
	a.setLineNum(mLineNum);
	a.setRuntimeListeners(mRuntimeListeners);
	a.setECLSession(mECLSession);
	// setOwner runs while the copy's defaultsPending is still false from its constructor, so it
	// cannot reset the shared properties to defaults; the pending flag is copied only afterwards.
	a.setOwner(mMacro);
	if (macComments != null)
	    a.setComments((MacroComments) macComments.clone());
	a.setVariables(macVars, chainedVars);
	a.smartVars = smartVars;
	a.setName(mName);
	a.assignToVar = assignToVar;
	a.defaultsPending = defaultsPending;
	a.defaultPropertiesInfo = (Hashtable)defaultPropertiesInfo.clone();
	return a;
    }
//-------
    public void setProperties( Properties prop )
    {
	properties = prop;
    }
//-------
    private void bindSmartVariable()
    {
	// this algorithm assumes that there is
	// either a variable or smart variable with the
	// same name.  There should never be both.
	// the printername = mName field is not bound this way
	boolean bound = false;

	// macVars is searched first, then each entry of chainedVars in order, and the first match
	// wins. If nothing matches, the smart variable is created by name alone.
	if (macVars != null && macVars.containsKey(assignToVar))
	{
            MacroValueIntf var = (MacroValueIntf)macVars.get(assignToVar);
            smartVar = new SmartMacroVariable(var);
	} else {
            //check each of the elements in chainedVars
            if (chainedVars != null)
            {
                int csize = chainedVars.size();
                for (int i = 0; i < csize; i++)
                {
                    MacroVariables testmv =
                        (MacroVariables)chainedVars.elementAt(i);
                    if (testmv != null && testmv.containsKey(assignToVar)) {
                        MacroValueIntf var = (MacroValueIntf)testmv.get(assignToVar);
                        smartVar = new SmartMacroVariable(var);
                        bound = true;
                        break;
                    }
                }
            }
            if (!bound) {
                // neither, so the smart variable is created by name
                smartVar = new SmartMacroVariable(assignToVar);
            }
	}

	Vector v = new Vector();
	v.addElement(smartVar);
	updateSmartVars(v);
    }
//-------
    public String getName()
    {
	String result = null;
	// Returns null when there is no name, while getNameRaw returns an empty string.
	if (mName != null)
	    result = mName.toStr();

	return (result);
    }
//-------
    public String getNameRaw()
    {

	String result = "";
	if (mName != null)
	    result = mName.toRawString();
	return (result);
    }
//-------
    public void setName(String name)
    {
	mName = createEvaluable(name, 0);
    }
//-------
    public void setName(MacroEvaluableIntf  name)
    {
        mName = name;
    }

//-------
    public String getAssignToVar()
    {
	return (assignToVar);
    }
//-------
    public boolean isAssignToVar()
    {
	return ((!assignToVar.equals("")) ? true : false);
    }
//-------
    public void setAssignToVar(String name)
    {
	assignToVar = new String(name);
	// Unlike setAttributes, an invalid name is ignored here without recording an error.
	if (!assignToVar.equals(""))
            if (MacroVariables.isValidName(assignToVar))
                bindSmartVariable();
    }
//-------
    public Properties getCurrentProperties()
    {
	return (properties);
    }
//-------
    public void setCurrentProperties( Properties prop )
    {
	// A null argument falls back to the defaults, whereas setProperties stores null as it is.
	if (prop == null)
	    prop = ECLHostPrintSession.createDefaultPrinterProperties( 1 );
	properties = prop;
    }
//--------
    protected static Hashtable validLocalKeysDefaults()
    {
	Hashtable myHash = new Hashtable();
	// Only the keys matter. "action" is accepted because the start tag itself carries
	// action="start".
	myHash.put("assigntovar", new String(""));
	myHash.put("action", new String(""));
	return myHash;
    }
//-------
    /**
     * Sets the owning macro and, once a printer driver is available,
     * applies the pending default properties.
     * @param macro the specified Macro
     */
    public void setOwner(Macro macro)
    {
        super.setOwner(macro);

        if (macro == null)
            return;

        MacroPrinterDriver macroprint = getMacroPrinterDriver();
        if (macroprint == null)
            return;

	// Defaults are reloaded only when a macro and a driver both exist, and only until
	// setAttributes or this method clears the flag. Parsed attributes are therefore never
	// overwritten here.
	if (defaultsPending) {
	    properties = ECLHostPrintSession.createDefaultPrinterProperties(1);
	    defaultPropertiesInfo = ECLHostPrintSession.createDefaultPrinterPropertiesInfo(1);
	    defaultsPending = false;
	}
    }

    protected MacroPrinterDriver getMacroPrinterDriver()
    {
	MacroPrinterDriver mpd = null;

	if (mMacro == null)
            return null;

	// This has a side effect: when the macro has no driver yet, one is created from this action's
	// current properties.
	mpd = mMacro.getMacroPrinterDriver();
	if (mpd == null)
	    mpd = mMacro.createMacroPrinterDriver(properties);
	return mpd;
    }

    protected void setMacroPrinterDriver(MacroPrinterDriver macroprint)
    {
	if (mMacro != null)
            mMacro.setMacroPrinterDriver(macroprint);
    }

    public
    void setCodePage( int codePageValue )
    {
	String valueString;
	// The code page is stored as a decimal string, so 937 becomes "937". pdfFont always follows
	// the code page.
	valueString = Integer.toString( codePageValue );
	properties.put( "codePage", valueString );

	if ( CodePage.isDBCSCodePage(valueString) )
	{
	}
	properties.put( "pdfFont", PDFWriter.getDefaultFontByCP(codePageValue));
    }
}
