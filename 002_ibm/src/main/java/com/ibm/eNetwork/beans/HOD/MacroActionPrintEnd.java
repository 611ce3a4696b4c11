package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

//
// print action="end"  assigntovar="variable name">
//
public class MacroActionPrintEnd extends MacroAction
{
	// Macro tag, tag attributes, etc....
	// This is only for use by this class.  Any tag names that are needed
	// for exterior classes (that interact with this class) should be
	// imbedded in those classes and not directly referenced here. 
   	private final String endTag = "print action=\"end\"";
    private String endTagName = "print action=\"end\"";
	private final String actionsKey = "actions";
	private String parentTagName = "actions";

	private MacroEvaluableIntf mName;
	private String assignToVar;
	private SmartMacroVariable smartVar;   // some code for keeping an index for lookups
	
	private final String nameKey = "name";
	private final String assignToVarKey = "assigntovar";
		
	/**
	 * MacroActionPrintEnd - constructor
	 */
	public MacroActionPrintEnd()
	{
		super();
		mName = new MacroValueString("");
		assignToVar = new String("");
	}
	
	/**
	 * execute - this is where the macro action happens
	 */
	public void execute()
	{
		// Stays -1 when no printer driver is reachable, so the assigned variable then receives -1
		// rather than a driver status.
		int printStatus = -1;			

		MacroPrinterDriver md = getMacroPrinterDriver();

		if (md != null) {
			// call md.closePrinter();
			printStatus = md.closePrinter();		
		}
		// Runs even when no driver was found, so a target variable is always updated after
		// execute.
		setResult (printStatus);	
	}

	/***********************************************************************
	 * setResult
	 *
	 * Assign the result of the action to the variable provided by the API. 
	 *
	 * @param printStatus     The printer return code
	 ***********************************************************************/
	private void setResult(int printStatus)
	{
		if (isAssignToVar())
		{
			// Only a variable already present in the top-level macVars is updated; one found only
			// in chainedVars by refreshSmartVar is left untouched here.
			if ((assignToVar != null) && (!assignToVar.equals("")) && (macVars != null) && (macVars.containsKey(assignToVar)))
			{
				MacroValueIntf vi = (MacroValueIntf) macVars.get(getAssignToVar());
				
				if (vi != null)
				{
					// The target must already be an integer variable; any other type raises
					// VariableException instead of being converted.
					if (vi instanceof MacroValueInteger)
						vi.update(new MacroValueInteger(printStatus));
					else
						throw new VariableException(" MacroActionPrintEnd.execute() : " + nls.get("MACRO_VAR_INVALID_TYPE") + " : " + assignToVar);
				}
			}
		}
	}
	
	public String getName()
	{
		String retStr = null;
		if (mName != null)
			retStr = mName.toStr();
		return retStr;
	}

	public String getNameRaw()
	{
		String retStr = "";
		if (mName != null)
			retStr = mName.toRawString();
		return retStr;
	}
	
	public void setName(String Name)
	{
		// The type argument 0 builds a string evaluable, matching the one used for the name
		// attribute in setStringEvaluableAttribute.
		mName = createEvaluable(Name, 0);			
	}

	public void setName(MacroEvaluableIntf Name)
	{
		mName = Name;			
	}
	
		
	public String getAssignToVar()
	{
		return assignToVar;
	}

	public boolean isAssignToVar()
	{
		// Throws NullPointerException if assignToVar is null; the constructor and setters keep it
		// non-null.
		if (!assignToVar.equals(""))
			return true;
		else
			return false;
	}
	
	public void setAssignToVar(String assignToVar)
	{
		this.assignToVar = new String(assignToVar);

		// code to lookup the associated variable and keep a reference to that for direct access
		if (!this.assignToVar.equals(""))
		{
			// An invalid name is stored but gets no smart variable, so no error is raised on this
			// path, unlike in setAttributes.
			if (MacroVariables.isValidName(this.assignToVar))
				refreshSmartVar();
		}
	}

	/***********************************************************************
	 * refreshSmartVar
	 *
	 * Looks up the variable named by assignToVar and keeps a smart variable
	 * for it, creating one if the variable is not found.
	 *
	 ***********************************************************************/
	private void refreshSmartVar()
	{
		boolean validVarFound = false;
		// define the smartVar for lookups to avoid having to do lookups later
		if ((macVars != null) && (macVars.containsKey(assignToVar)))
		{
		   	// Lookup order is top-level variables first, then chainedVars in index order; the
		   	// first match wins.
		   	smartVar = new SmartMacroVariable( (MacroValueIntf) macVars.get(assignToVar));
		}
		else
		{
			// If we cannot find a valid variable at the top level scope, look though the chain.
		   	if (chainedVars != null) 
		   	{
				int sz = chainedVars.size();		   	 	
				for (int i=0; i < sz; i++)
				{
					MacroVariables mv = (MacroVariables) chainedVars.elementAt(i);
					
					if ((mv != null) && (mv.containsKey(assignToVar)))
					{
						smartVar = new SmartMacroVariable( (MacroValueIntf) mv.get(assignToVar));
						validVarFound = true;
						break;
					}
				}
		   	}

			if (!validVarFound)
		   	{ 
		   		// With no match anywhere, the smart variable is built from the name alone so it
		   		// can be resolved later.
		   		smartVar = new SmartMacroVariable(assignToVar);
		   	}
		}

		// Place the smartVars out to the MacroAction object so it has visibility and can
		// register the Smartvars out to the Macro object
		Vector v = new Vector();
		v.addElement(smartVar);
		// Registration happens on every refresh, so repeated setAssignToVar calls pass a new smart
		// variable each time.
		updateSmartVars(v);
	}

	
	public String format(int indent, boolean printChildTags)
	{
		String output = "<print action=\"end\" ";

		// printChildTags forces the attribute out even when it is empty, giving assigntovar="".
		if (!assignToVar.equals("") || printChildTags)
			output += "assigntovar=\"" + assignToVar + "\" ";
		
		output += "/>";
		return output;
	}

	public void associateAttributes() {
        // NAME
		setName(getNameRaw());
			
		// ASSIGNTOVAR
		setAssignToVar(getAssignToVar());
	}
	
	/**
	 *	Returns the localized error message for an attribute of this tag
	 *
	 * @param  attribute - the attribute that was unused / omitted
	 * @param  errorMessageKey - the error message key to set the error to
	 * @return the error message
	 */	
	protected String formatSetAttributesErrorMsg(String attribute, String errorMessageKey, Exception ex, String additionalMessageKey) {

		String localizedMsg = nls.get("KEY_ERROR") + " -- "
							+ nls.get(errorMessageKey) + ": "
							+ "<" + parentTagName + ">" + " -> "
							+ "<" + endTagName + ">" + " -> "
							+ attribute + " -> ";

		if (ex != null)
			localizedMsg += ex.getMessage();
							
		if (additionalMessageKey != null)
            localizedMsg += " " + nls.get(additionalMessageKey);		
						
		return localizedMsg;	
	}	


	/**
	 * setIntegerEvaluableAttribute - method description.
	 *
	 * @param  input - the hash map of attributes and values 
	 * @param  Attribute - The specific attribute being looked for
	 * @return the evaluable for the attribute, or null
	 */	
	protected MacroEvaluableIntf setIntegerEvaluableAttribute(Hashtable input, String Attribute)
	{
        MacroEvaluableIntf answer = null;
        String errorSuffix = "";		
		String att = (String)input.get(Attribute);										  	

		if (att != null) {												// attribute found?
			try {
	    		// The type argument 1 builds an integer evaluable; dynamic expressions are checked
	    		// only when they run.
	    		answer = createEvaluable(att, 1);	    		

        		if (!answer.isDynamic())
        		{
					// A static expression must resolve to an integer now
            		try {
            			answer.toInteger(); 
            			}		
                     catch (NumberFormatException nfe) {
                		setError (formatSetAttributesErrorMsg(Attribute, "KEY_INVALID_PARM", null, "KEY_MP_HOD_NFE"));
                    }			
        		}        		
            	} 
            catch (VariableException ve) {
                setError (formatSetAttributesErrorMsg(Attribute, "MACRO_VAR_INVALID_EXPRESSION", ve, null));
            }		
        } 
		else {
			// missing required parameter
			setError (formatSetAttributesErrorMsg(Attribute, "KEY_REQ_PARM", null, null));	
		}
		return answer;
	}
	


	/**
	 * setStringEvaluableAttribute - method dscription.
	 *
	 * @param  input - the hash map of attributes and values 
	 * @param  Attribute - the particular attribute that we are looking for
	 * @return the evaluable for the attribute, or null
	 */	
	protected MacroEvaluableIntf setStringEvaluableAttribute(Hashtable input, String Attribute) {

        MacroEvaluableIntf answer = null;
        String errorSuffix = "";
		String att = (String)input.get(Attribute);										  	

		// A missing name attribute is not an error; it defaults to an empty string.
		if (att == null) {	// MISSING PARAMETER - if the name parameter was omitted, set to empty string
			answer = new MacroValueString("");		
		} 
		else {
			try {
                answer = createEvaluable(att, 0);            	
			}
 	        catch (VariableException ve) {
	            setError (formatSetAttributesErrorMsg(Attribute, "MACRO_VAR_INVALID_EXPRESSION", ve,  null));
	        }
		}

        return answer; 
	}		
	
	

	
	/**
	 * setAttributes - Walk through the result of the Attributes Hash Map looking
	 *	for Name/Value pairs to synchronize the actions with the elements in the XML. 
	 * 
	 * @param  input - the attributes of the tag in a hash map.
	 * @return MacroParseEvent
	 */	
	public MacroParseEvent setAttributes(Hashtable input) throws MacroException 
	{
		String invalidName = ""; 	 
		String invalidValue = "";
		MacroParseEvent success = null;

        MacroEvaluableIntf intermediateStorage = null;
	
		// MACRO SETATTRIBUTES_PRINTEND_NAME
        intermediateStorage = setStringEvaluableAttribute(input, nameKey);
        // On a parse error answer is null, so the previous name is kept.
        if (intermediateStorage != null) {
			mName = intermediateStorage;
			intermediateStorage = null;
        }
		
		// MACRO SETATTRIBUTES_PRINTEND_ASSIGNTOVAR
		invalidName = "" ;
		invalidValue = "";
		String key = assignToVarKey;
		String att = null;
		
		att = (String)input.get(key);
		// A missing assigntovar clears any earlier target.
		if (att == null)
			assignToVar = new String("");
		else
		{
			assignToVar = new String(att);
			if (!assignToVar.equals(""))			
			{
				if (MacroVariables.isValidName(att))					
					refreshSmartVar();
				else
				{
					setError (formatSetAttributesErrorMsg(assignToVarKey, "MACRO_VAR_INVALID_NAME", null, null));
				}
			}
		}
		// Returns mPE, the inherited parse event, not the unused local success.
		return mPE;   
	}


	boolean equals(MacroActionPrintEnd mpe, PrintWriter pw) {
		return (super.equals(mpe,pw));
	}

	public void convertForVariables()
	{
		// Flattens the name to a plain string, dropping any dynamic expression.
		mName = new MacroValueString(MacroVariables.doConvertForVars(mName.toStr()));
	}
	

	public Object clone()
	{					
		MacroActionPrintEnd smvd = new MacroActionPrintEnd();

		smvd.setLineNum(this.mLineNum);

		smvd.setRuntimeListeners(this.mRuntimeListeners);

		smvd.setECLSession(this.mECLSession);

		smvd.setOwner(this.mMacro);

		smvd.setVariables(this.macVars, this.chainedVars);

		if (this.macComments != null)
			smvd.setComments((MacroComments)macComments.clone());
	
		// The clone shares the same smartVars collection rather than copying it.
		smvd.smartVars = this.smartVars;		

		// The same evaluable instance is shared with the clone, not copied.
		smvd.setName(mName);
		smvd.assignToVar = assignToVar;
				

		return smvd;
	}
	
	/** 
	 * Returns the MacroPrinterDriver.
	 * @return MacroPrinterDriver	 
	 */	
	protected MacroPrinterDriver getMacroPrinterDriver() {
		if (mMacro == null) 
			return null;

		return mMacro.getMacroPrinterDriver();
  	}
  	
}
