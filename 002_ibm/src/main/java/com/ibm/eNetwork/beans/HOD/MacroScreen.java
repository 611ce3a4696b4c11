package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import com.ibm.eNetwork.beans.HOD.macro.parser.MacroParsable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An abstraction of a macro screen.
 */
public class MacroScreen implements Serializable, MacroParsable, HODConstants
{
	public MacroScreen() {

		nls = new NCoDMsgLoader("hod");
		mMacroActions = new MacroActions();
		mNextScreens = new MacroNextScreens();
		mECLScreenDesc = new ECLScreenDesc();
		macVars = new MacroVariables();

		mRecoIncrement = 0;

		// A pause of -1 means none is set; format and clone both treat the raw text "-1" as unset.
		mPause = new MacroValueInteger(-1);
		mStartScrn = new MacroValueBoolean(false);
		mStopScrn = new MacroValueBoolean(false);
		// A recolimit of 0 writes no recolimit element.
		mRecoLimit =  new MacroValueInteger(0);
		mRecoGotoName =  new MacroValueString("");
	}

	/**
	 * Construct a new instance.
	 *
	 * @param pName the name of the screen
	 * @param pECLScreenDesc the ECL screen recognition expressions
	 * describing the screen
	 * @param pActions the list of actions to perform when the screen
	 * is recognized
	 * @param pNextScreens the list of screens to search for after
	 * this screen is recognized
	 */
	public MacroScreen(String pName, ECLScreenDesc pECLScreenDesc,
	MacroActions pActions, MacroNextScreens pNextScreens,
	int pRecoLimit) {

		nls = new NCoDMsgLoader("hod");
		macVars = new MacroVariables();

		mScreenId = pName;
		mMacroActions = pActions;
		mNextScreens = pNextScreens;
		mECLScreenDesc = pECLScreenDesc;
		mRecoLimit = new MacroValueInteger(pRecoLimit);
		mRecoIncrement = 0;

		mPause = new MacroValueInteger(-1);
		mStartScrn = new MacroValueBoolean(false);
		mStopScrn = new MacroValueBoolean(false);
		mRecoGotoName =  new MacroValueString("");
	}

	/**
	 * Construct a new instance.
	 *
	 * @param pName the name of the screen
	 * @param pECLScreenDesc the ECL screen recognition expressions
	 * describing the screen
	 * @param pActions the list of actions to perform when the screen
	 * is recognized
	 * @param pNextScreens the list of screens to search for after
	 * this screen is recognized
	 */
	public MacroScreen(String pName, ECLScreenDesc pECLScreenDesc,
	MacroActions pActions, MacroNextScreens pNextScreens,
	int pRecoLimit, int pPause) {

		nls = new NCoDMsgLoader("hod");
		macVars = new MacroVariables();

		mScreenId = pName;
		mMacroActions = pActions;
		mNextScreens = pNextScreens;
		mECLScreenDesc = pECLScreenDesc;
		mRecoLimit = new MacroValueInteger(pRecoLimit);
		mRecoIncrement = 0;

		mPause = new MacroValueInteger(pPause);
		mStartScrn = new MacroValueBoolean(false);
		mStopScrn = new MacroValueBoolean(false);
		mRecoGotoName =  new MacroValueString("");
	}

	/**
	 * The screen description
	 *
	 * @return the ECL screen description
	 */
	public ECLScreenDesc getDescription() {
		return mECLScreenDesc;
	}

	/**
	 * Set the screen description
	 *
	 * @param pDesc the ECL screen description
	 */
	public void setDescription(ECLScreenDesc pDesc) {

		// The description is bound to this screen's variables before it is stored. A null argument
		// throws NullPointerException.
		pDesc.associateWithMacro(macVars);
		mECLScreenDesc = pDesc;
	}

	/**
	 * Get the value of pause.
	 * @return Value of pause.
	 */
	public int getPauseTime() {
		return mPause.toInteger();
	}

	public String getPauseTimeRaw() {
		return mPause.toRawString();
	}

	/**
	 * Set the value of pause.
	 * @param v  Value to assign to pause.
	 */
	public void setPauseTime(int v) {
		mPause = new MacroValueInteger(v);
	}
	
	public void setPauseTime(String v) {
		mPause = createEvaluable(v, 1);
	}

	public void setPauseTime(MacroEvaluableIntf v) {
		mPause = v;
	}
	
	/**
	 * The list of actions to perform when the screen is recognized
	 *
	 * @return the list of actions
	 */
	public MacroActions getActions() {
		return mMacroActions;
	}

	/**
	 * Set the list of actions to perform when the screen is recognized
	 *
	 * @param pActions the list of actions
	 */
	public void setActions(MacroActions pActions) {

		// The actions are bound to this screen's variables before they are stored.
		pActions.associateWithMacro(macVars);
		mMacroActions = pActions;
	}

	/**
	 * Get the list of screens to search for after the screen
	 * has been recognized
	 *
	 * @return the list of screens to search for
	 */
	public MacroNextScreens getNextScreens() {
		return mNextScreens;
	}

	/**
	 * Set the list of screens to search for after the screen
	 * has been recognized
	 *
	 * @param pNextScreens the list of screens to search for
	 */
	public void setNextScreens(MacroNextScreens pNextScreens) {

		pNextScreens.associateWithMacro(macVars);
		mNextScreens = pNextScreens;
	}

	/**
	 * The name of the screen
	 *
	 * @return the name of the screen
	 */
	public String getName() {
		return mScreenId;
	}

	/**
	 * Set the screen name
	 *
	 * @param pScreenId the screen name
	 */
	public void setName(String pScreenId) {

		mScreenId = pScreenId;
		// Keeps the description's name in step with the screen name, so a description must be
		// present.
		mECLScreenDesc.SetName(pScreenId);
	}

	/**
	 * Add a new action to perform when the screen
	 * has been recognized.
	 * The new action gets appended to the list.
	 *
	 * @param pAction the action to add to the list
	 */
	public void addAction(MacroAction pAction) {

		pAction.associateWithMacro(macVars);
		mMacroActions.add(pAction);
	}

	/**
	 * Remove an action to perform when the screen has been recognized.
	 *
	 * @param pAction The action to remove from the list
	 */
	public void removeAction(MacroAction pAction) {
		mMacroActions.remove(pAction);
	}

	/**
	 * Add a new next screen to search for when the screen has
	 * been recognized.  The new next screen gets appended to the list.
	 *
	 * @param pNextScreen the name of the screen to add to the list
	 */
	public void addNextScreen(MacroScreen pNextScreen) {

		// The screen is bound to this screen's variables before it is added.
		pNextScreen.associateWithMacro(macVars);
		mNextScreens.put(pNextScreen);
	}

	/**
	 * Remove a next screen to search for when the screen has
	 * been recognized.
	 *
	 * @param pNextScreen the name of the screen to remove from the list
	 */
	public void removeNextScreen(MacroScreen pNextScreen) {
		// The screen to remove is matched by name rather than by identity.
		mNextScreens.remove(pNextScreen.getName());
	}

	/**
	 * Set the recolimit value.
	 * @param v  Value to assign to recolimit.
	 */
	public void setRecoLimit(int v) {
		mRecoLimit = new MacroValueInteger(v);
	}

	public void setRecoLimit(String v) {
		mRecoLimit = createEvaluable(v, 1);
	}
	
	public void setRecoLimit(MacroEvaluableIntf v) {
		mRecoLimit = v;
	}
	
	/**
	 * Get the value of recolimit.
	 * @return Value of recolimit.
	 */
	public int getRecoLimit() {
		return mRecoLimit.toInteger();
	}

	public String getRecoLimitRaw() {
		return mRecoLimit.toRawString();
	}
	
	/**
	 * Set the value of recogoto.
	 * @param v  Value to assign to recogoto.
	 */
	public void setRecoGoto(String v) {
		mRecoGotoName = createEvaluable(v, 0);
	}

	public void setRecoGoto(MacroEvaluableIntf v) {
		this.mRecoGotoName = v;
	}

	/**
	 * Get the value of recogoto.
	 * @return Value of recogoto.
	 */
	public String getRecoGoto() {
		return mRecoGotoName.toStr();
	}

	public String getRecoGotoRaw() {
		return mRecoGotoName.toRawString();
	}

	/**
	 * Set the boolean start screen value.
	 * @param v  Value to assign to startscreen.
	 */
	public void setStartScreen(boolean v) {
		mStartScrn = new MacroValueBoolean(v);
	}

	public void setStartScreen(String v) {
		mStartScrn = createEvaluable(v, 3);
	}

	public void setStartScreen(MacroEvaluableIntf v) {
		mStartScrn = v;
	}
	
	/**
	 * Get the value of startscreen.
	 * @return Value of startscreen.
	 */
	public boolean isStartScreen() {
		return mStartScrn.toBoolean();
	}

	public String isStartScreenRaw() {
		return mStartScrn.toRawString();
	}

	/**
	 * Set the boolean stop screen value.
	 * @param v  Value to assign to stopscreen.
	 */
	public void setStopScreen(boolean v) {
		mStopScrn = new MacroValueBoolean(v);
	}

	public void setStopScreen(String v) {
		mStopScrn = createEvaluable(v, 3);
	}
	
	public void setStopScreen(MacroEvaluableIntf v) {
		mStopScrn = v;
	}
	
	/**
	 * Get the value of stopscreen.
	 * @return Value of stopscreen.
	 */
	public boolean isStopScreen() {
		return mStopScrn.toBoolean();
	}

	public String isStopScreenRaw() {
		return mStopScrn.toRawString();
	}

	/**
	 * Set the value of transient.
	 * @param v  Value to assign to transient.
	 */
	public void setTransient(boolean v) {
		mECLScreenDesc.SetTransient(v);
	}

	public void setTransient(String v) {
		mECLScreenDesc.SetTransient(v);
	}

	public void setTransient(MacroEvaluableIntf v) {
		mECLScreenDesc.SetTransient(v);
	}
		
	/**
	 * Get the value of transient.
	 * @return Value of transient.
	 */
	public boolean isTransient() {
		return mECLScreenDesc.IsTransient();
	}

	public String isTransientRaw() {
		return mECLScreenDesc.IsTransientRaw();
	}

	/**
	 * Set the value of recoincrement.
	 * @param v  Value to assign to recoincrement.
	 */
	public void setRecoIncrement(int v) {

		mRecoIncrement = v;
	}

	/**
	 * Get the value of recoincrement.
	 * @return Value of recoincrement.
	 */
	public int getRecoIncrement() {
		return mRecoIncrement;
	}

	/**
	 * Set the comment.
	 * @param v  Value to assign to comment.
	 */
	public void setComment(String v) {

		// The comment is stored trimmed; a null value throws NullPointerException.
		mComment = v.trim();
	}

	/**
	 * Get the comment.
	 * @return the comment.
	 */
	public String getComment() {
		return mComment;
	}

	/**
	 * appendComment
	 */
	public void appendComment(String v) {

		StringWriter	sw = new StringWriter();
		PrintWriter		pw = new PrintWriter(sw);

		if (mComment != null)
			pw.print(mComment);

		// The new text is appended with no separator, and only the new part is trimmed. For
		// example, "abc" plus " def " gives "abcdef".
		pw.print(v.trim());

		try {
			pw.close();
			sw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mComment = sw.toString();
	}

	/**
	 * Clone
	 */
	public Object clone() {

		MacroScreen newScrn = new MacroScreen();

		// setName also names the default description, which the cloned description replaces below.
		newScrn.setName(mScreenId);
		// The evaluable objects themselves are shared, not copied, because the MacroEvaluableIntf
		// setters store the reference.
		newScrn.setStartScreen(mStartScrn);
		newScrn.setStopScreen(mStopScrn);

		newScrn.setRecoLimit(mRecoLimit);
		newScrn.setRecoGoto(mRecoGotoName);
		newScrn.setRecoIncrement(mRecoIncrement);

		if (mComment != null)
			newScrn.setComment(mComment);

		newScrn.setActions((MacroActions)mMacroActions.clone());
		newScrn.setDescription((ECLScreenDesc)mECLScreenDesc.clone());

		if (mNextScreens != null)
			newScrn.setNextScreens((MacroNextScreens)mNextScreens.clone());

		// Variables, chained variables and smart variables are shared with the original by
		// reference. Actions, description, next screens and comment blocks are cloned.
		newScrn.macVars = this.macVars;
		newScrn.chainedVars = this.chainedVars;

		// The new screen already defaults to a pause of -1, so only a pause that was set is
		// copied.
		if (mPause.toRawString().equals("-1") == false)
			newScrn.setPauseTime(mPause);

		newScrn.mLineNum = 0;
		newScrn.mLineMap = new Hashtable();
		
		newScrn.smartVars = this.smartVars;
		
		if (startComments != null) newScrn.startComments = (MacroComments)startComments.clone();
		if (endComments != null) newScrn.endComments = (MacroComments)endComments.clone();
		if (recoComments != null) newScrn.recoComments = (MacroComments)recoComments.clone();
		if (commentComments != null) newScrn.commentComments = (MacroComments)commentComments.clone();

		return newScrn;
	}

	/**
	 * equals
	 */
	public boolean equals(Object o) {

		if (o == null)
			return false;

		if (o instanceof MacroScreen == false)
			return false;

		// Two screens are equal when they serialize to the same text with atomic actions. Anything
		// format leaves out, such as the reco increment, line numbers or smart variables, does not
		// affect equality.
		String local = this.format(0, true);
		String preEdit = ((MacroScreen)o).format(0, true);

		return local.equals(preEdit);
	}

	/*
	 * Line information for parsing errors.
	 */
	public void addLineInfo(ECLScreenDescriptor descr, int lineNum)
	{
		mLineMap.put(descr, new Integer(lineNum));
	}

	/*
	 * Given a ECLScreenDescriptor from this screen, return the
	 * line number recorded for it.
	 */
	public int getLineNum(ECLScreenDescriptor descr)
	{
		// descr must have been recorded with addLineInfo. For an unknown descriptor the lookup
		// returns null, and intValue throws NullPointerException.
		return ((Integer)mLineMap.get(descr)).intValue();
	}

	/**
	 * Set the line number of this screen
	 */
	public void addLineInfo(int lineNum)
	{
		mLineNum = lineNum;
	}

	public int getLineNum() {
		return mLineNum;
	}
	
	/**
	 * Format
	 */
	public String format(int origIndent, boolean atomicActions) {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		// start of screen comments
		if (startComments!= null)
			pw.println(startComments.format(origIndent, "    "));
		// A raw pause of "-1" means no pause was set, so the pause attribute is omitted.
		if (mPause.toRawString().equals("-1"))
			pw.println("    <screen name=\"" + MacroAction.escapeChars(mScreenId) +
				"\" entryscreen=\""+ mStartScrn.toRawString() + "\" exitscreen=\"" +
				mStopScrn.toRawString() +	"\" transient=\"" +
				mECLScreenDesc.IsTransientRaw()+ "\">");
		else
			pw.println("    <screen name=\"" + MacroAction.escapeChars(mScreenId) +
				"\" entryscreen=\""+ mStartScrn.toRawString() + "\" exitscreen=\"" +
				mStopScrn.toRawString() +	"\" transient=\"" +
				mECLScreenDesc.IsTransientRaw() + "\" pause=\"" +
				mPause.toRawString() + "\">");

		// comment comments	

		try {
			if (mComment != null) {
				if (commentComments != null) pw.println(commentComments.format(origIndent, "        "));
				pw.println("        <comment>");

				// Escaping happens before the split into lines, so each escaped line is trimmed
				// and then written indented by twelve spaces.
				BufferedReader br = new BufferedReader
				(new StringReader(MacroAction.escapeChars(mComment)));

				String line = br.readLine();
				while (line != null) {
					pw.println("            " + line.trim());

					line = br.readLine();
				}

				br.close();

				pw.println("        </comment>");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// description comments
		if (mECLScreenDesc.HasStartComments()) {
			pw.println(mECLScreenDesc.FormatStartComments(origIndent, "        "));
		}

		// format description 
		if (!mECLScreenDesc.useLogic()) {
			pw.println("        <description>");
		}
		else
		{
			// With logic enabled, the clause text goes into the uselogic attribute.
			pw.println("        <description uselogic=\"" + mECLScreenDesc.getClause().toString() + "\" >");
		}

		Vector descrs = mECLScreenDesc.GetDescriptors();
		for (int i=0; i< descrs.size(); i++) {
			ECLScreenDescriptor desc = (ECLScreenDescriptor)descrs.elementAt(i);
			
			if (desc.HasComments()) {
				pw.println(desc.FormatComments(0, "            "));
			}
			
			pw.println( "            " + desc.Format(origIndent, atomicActions) );
		}

		if (mECLScreenDesc.HasEndComments()) {
			pw.println(mECLScreenDesc.FormatEndComments(origIndent, "        "));
		}

		pw.println("        </description>");

		// format actions 
		if (mMacroActions.size() != 0 || atomicActions) {
			pw.println(mMacroActions.format(origIndent, atomicActions));
		}

		// format next screens if any 
		if (mNextScreens != null &&
		(mNextScreens.size() != 0 || atomicActions)) {

			pw.println(mNextScreens.format(origIndent, atomicActions));
		}

		// <recolimit> below <actions> or <nextscreens> 
		String recolimit = mRecoLimit.toRawString();

		// A raw recolimit of "0" or "-1" writes no recolimit element at all, and the goto target
		// is dropped with it.
		if (!recolimit.equals("0") && !recolimit.equals("-1")) {

			if (recoComments != null) pw.println(recoComments.format(origIndent, "        "));
			// An empty raw goto writes the element without a goto attribute.
			if (mRecoGotoName.toRawString().equals(""))
			{
				pw.println( "        <recolimit value=\"" + 
						mRecoLimit.toRawString() + "\" />" );
			}
			else
			{
				pw.println( "        <recolimit value=\"" + 
						mRecoLimit.toRawString() + "\" goto=\"" +
						MacroAction.escapeChars(mRecoGotoName.toRawString()) + "\" />" );
			}
		}

		// end of screen comments
		if (endComments!= null)
			pw.println(endComments.format(origIndent, "    "));

		pw.println( "    </screen>" );

		pw.close();

		return sw.toString();
	}

	/**
	 * setAttributes
	 */
	public MacroParseEvent setAttributes(Hashtable attributes) 
		throws MacroException{

		String stringVal = null;
		MacroEvaluableIntf exp = null;
		
		String value = (String)attributes.get("name");
		// A missing name records an error, but parsing goes on with an empty name.
		if (value == null) {
			mScreenId = "";

			setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <screen> -> name");
		}
		else {
			mScreenId = value;
		}

		// entryscreen

		stringVal = (String)attributes.get("entryscreen");

		try {
			if (stringVal != null) {
				mStartScrn = createEvaluable(stringVal, 3);
				// Only constant values are checked against true and false. A value that depends on
				// variables is accepted here without a check.
				if (mStartScrn.isDynamic() == false) {
					String screntry = mStartScrn.toStr();
				        if (screntry.equalsIgnoreCase("true") == false &&
				            screntry.equalsIgnoreCase("false") == false)
				    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <screen> -> entryscreen -> " + nls.get("KEY_MP_TFE"));
				}
			}
		} catch (VariableException ve) {
			// The error is recorded and parsing continues with the next attribute.
			setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <screen> -> entryscreen -> "+ve.getMessage());
		}

		// exitscreen 

		stringVal = (String)attributes.get("exitscreen");
		try {
			if (stringVal != null) {
				mStopScrn = createEvaluable(stringVal, 3);
				if (mStopScrn.isDynamic() == false) {
					String screxit = mStopScrn.toStr();
				        if (screxit.equalsIgnoreCase("true") == false &&
				            screxit.equalsIgnoreCase("false") == false)
				    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <screen> -> exitscreen -> " + nls.get("KEY_MP_TFE"));
				}
			}
		} catch (VariableException ve) {
			setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <screen> -> exitscreen -> " + ve.getMessage());
		}

		// transient 

		stringVal = (String)attributes.get("transient");
		try {
			if (stringVal != null) {
				exp = createEvaluable(stringVal, 3);
				if (exp.isDynamic() == false) {
					 String trans = exp.toStr();
					 if (trans.equalsIgnoreCase("true") == false &&
						    trans.equalsIgnoreCase("false") == false)
					  setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <screen> -> transient -> " + nls.get("KEY_MP_TFE"));
				}
				// The value is applied even when the check above recorded an error, because
				// setError does not stop parsing.
				mECLScreenDesc.SetTransient(exp);
			}
		} catch (VariableException ve) {
			setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <screen> -> transient -> " + ve.getMessage());
		}

		// pause 

		stringVal = (String)attributes.get("pause");
		try {
			if (stringVal != null) {
				mPause = createEvaluable(stringVal, 1);
				if (mPause.isDynamic() == false) {
					  try {
						  // Called only to see whether the constant parses as an integer; the
						  // result is discarded.
						  mPause.toInteger();
					  } catch (NumberFormatException nfe) {
					    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <screen> -> pause -> " + nls.get("KEY_MP_NFE"));
					  }
				  }
			}
		} catch (VariableException e) {
			setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <screen> -> pause -> "+e.getMessage());
		}

    // This is null when no error has been recorded for this screen. Errors from repeated calls
    // collect in the same event, because mPE is never reset.
    return mPE;
	}

	/**
	 * setError
	 */
	public void setError(String msg) {
		// Requires an owner set through setOwner, since mMacro is read here and below to build the
		// message.
		if (mPE == null) mPE = new MacroParseEvent(mMacro);

        MacroParseStat mPS = new MacroParseStat();

		mPS.setLineText( msg );
		mPS.setSuccess(false);
		mPS.setStatMessage(mMacro.nls.get("KEY_MACRO"));

		mPE.setStatus(true);
		mPE.addParseStat(mPS);
	}

	public void setOwner(Macro o) {

		// A null owner is ignored. Actions and next screens must already exist, because the owner
		// is passed down to them.
		if (o != null) {
			mMacro = o;
			mMacroActions.setOwner(mMacro);
			mNextScreens.setOwner(mMacro);
		}
	}

	/**
	 * setStartComments 
	 */
	public void setStartComments(MacroComments o)
	{
		startComments = o;
	}

	/**
	 * getStartComments 
	 */
	public MacroComments getStartComments()
	{
		return startComments;
	}

	/**
	 * addStartComments 
	 */
	public void addStartComments(MacroComments o)
	{
		if (startComments == null) {
			startComments = o;
		}
		else {
			startComments.addComments(o);
		}
	}

	/**
	 * setEndComments 
	 */
	public void setEndComments(MacroComments o)
	{
		endComments = o;
	}

	/**
	 * addEndComments 
	 */
	public void addEndComments(MacroComments o)
	{
		if (endComments == null) {
			endComments = o; 
		}
		else {
			endComments.addComments(o);
		}
	}

	/**
	 * setRecoComments 
	 */
	public void setRecoComments(MacroComments o)
	{
		recoComments = o; 
	}

	/**
	 * setCommentComments 
	 */
	public void setCommentComments(MacroComments o)
	{
		commentComments = o;
	}

	/** 
	 * setVariables 
	 */
	public void setVariables(MacroVariables vars)
	{
		// This overload clears any chained variables.
		setVariables(vars, null);
	}

	public void setVariables(MacroVariables vars, Vector chainedVars)
	{
		// Only the references change here. Unlike associateWithMacro, attributes and children are
		// not rebound.
		this.macVars = vars;
		this.chainedVars = chainedVars;
	}

	/** 
	 * convertForVariables 
	 */
	public void convertForVariables()
	{
		// The evaluated goto target, not its raw expression, is converted and stored back as a
		// plain string value.
		String s = mRecoGotoName.toStr();
		mRecoGotoName = new MacroValueString(MacroVariables.doConvertForVars(s));
		
		Vector v = mECLScreenDesc.GetDescriptors();
		for (int i = 0; i < v.size(); i++)
			((ECLScreenDescriptor) v.elementAt(i)).convertForVariables();
		
		// Actions are converted only when there are some.
		if (mMacroActions.size() != 0) {
		    mMacroActions.convertForVariables();
		}
	}

	/**
	 * Builds an evaluable from expression text against this screen's variables and chained
	 * variables. Callers pass 1 for pause and recolimit, 3 for entryscreen, exitscreen and
	 * transient, and 0 for recogoto. Smart variables found by the parser are merged into
	 * smartVars.
	 */
	private MacroEvaluableIntf createEvaluable(String expression, int resultType)
	{
	    MacroExpressionParser evaluable = 
 			new MacroExpressionParser(macVars, expression, resultType, chainedVars);

	    MacroEvaluableIntf ret = evaluable.createEvaluable();
	    
		updateSmartVars(evaluable.getSmartVars());
		
		return ret;
	}

	private void updateSmartVars(Vector newSmartVars)
	{
		// A null list is ignored. Entries already present by equals are skipped, so the order of
		// first appearance is kept.
		if (newSmartVars == null)
			return;
		
		if (smartVars == null)
  		    smartVars = new Vector();

  		for (int i = 0; i < newSmartVars.size(); i++) {
  			Object o = newSmartVars.elementAt(i);
			if (!smartVars.contains(o))
   			    smartVars.addElement(o);
  		}
	}

	/**
	 * Set the variables
	 */
	public void associateWithMacro(MacroVariables vars)
	{
		// Handing in the same variable set, or an empty one, leaves everything unchanged. vars
		// must not be null.
		if (macVars == vars || vars.size() == 0)
			return;

		// With variables in use, existing smart variables are rebound to the new set. Otherwise
		// every attribute is parsed again from its raw text. macVars is replaced first in both
		// branches because the rebinding and createEvaluable both read it.
		if (macVars.isUseVars()) {
			this.macVars = vars;
			if (smartVars != null) {
				for (int i = 0; i < smartVars.size(); i++)
					((SmartMacroVariable)smartVars.elementAt(i)).associate(macVars);
			}
		} else {
			this.macVars = vars;
			associateAttributes();
		}

		// Children are bound after this screen's own attributes, so they receive the new set.
		if (mMacroActions != null) {
			mMacroActions.associateWithMacro(macVars);
		}
		
		if (mECLScreenDesc != null) {
		    mECLScreenDesc.associateWithMacro(macVars);
		}

		if (mNextScreens != null) {
		    mNextScreens.associateWithMacro(macVars);
		}
	}

	/**
	 * additional attributes
	 */
	public void associateAttributes()
	{
		// Each attribute round-trips through its raw text. An expression is therefore parsed again
		// against the current macVars, and its smart variables are recorded.
		setStartScreen(isStartScreenRaw());
		setStopScreen(isStopScreenRaw());
		setRecoLimit(getRecoLimitRaw());
		setRecoGoto(getRecoGotoRaw());
		setPauseTime(getPauseTimeRaw());
	}
	
	protected void setLoopEventFired(boolean value)
	{
		mLoopEventFired = value;
	}

	protected boolean isLoopEventFired()
	{
		return mLoopEventFired;
	}

	/**
	 * Members.
	 */
	private String mScreenId = null;
	private MacroEvaluableIntf mStartScrn = null;
	private MacroEvaluableIntf mStopScrn = null;
	private MacroEvaluableIntf mRecoLimit = null;
	private int		 		   mRecoIncrement = 0;
	private MacroEvaluableIntf mRecoGotoName = null;
	private MacroEvaluableIntf mPause = null;
	private ECLScreenDesc	   mECLScreenDesc = null;
	private MacroActions	   mMacroActions = null;
	private MacroNextScreens   mNextScreens = null;
	private String			   mComment = null;
	private MacroVariables	   macVars = null;
	protected int			   mLineNum = 0;
	private boolean            mLoopEventFired = false;
	private Vector			   chainedVars = null;

	private MacroComments startComments = null;
	private MacroComments endComments = null;
	private MacroComments recoComments = null;
	private MacroComments commentComments = null;

	protected Hashtable    mLineMap = new Hashtable();
    protected Vector	   smartVars = null;

	protected MacroParseEvent mPE = null;
	private Macro 	          mMacro = null;

	protected NCoDMsgLoader   nls = null;
}
