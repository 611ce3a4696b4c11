package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import com.ibm.eNetwork.beans.HOD.macro.parser.MacroParsable;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p><code><b>MacroAction</b></code> is the base class of the actions
 * contained in a <code>Macro</code>. Subclasses override the methods that
 * run, halt and format the action.<p>
 *
 * <code>clone</code> returns null here; subclasses supply their own copy,
 * and the owning <code>Macro</code> is set afterwards with
 * <code>setOwner(Macro)</code>.
 *
 * @see Macro
 */
public abstract class MacroAction implements Serializable, MacroParsable, HODConstants {

	/**
	 * This internal constant is used to represent the fact that a keyword is
	 * not present in the parsed macro.
	 */
	protected static final int NOT_KEYWORD = -9999;

	/**
	 * The line number of this action in the macro, -1 if never set.
	 */
	protected int mLineNum = -1;

	/**
	 * A reference to the <code>Macro</code> object that contains this object.
	 */
	protected Macro mMacro;

	/**
	 * This is the reference to the macro variables container for all variables
	 * either simple or smart that is used for macro variable replacement. This
	 * data structure is used by the MacroAction to replace a MacroVariable with
	 * the appropriate string
	 */
	protected MacroVariables macVars;

	/**
	 * This is the list of chained lists of smart variables. Since a smart
	 * variable may be an array or a nested array a list of lists is maintained
	 * to contain all possible lists that may apply to the macro variable being
	 * referenced.
	 */
	protected Vector chainedVars;

	protected ECLSession mECLSession;

	protected ECLPS mPS;

	protected Vector mRuntimeListeners;

	protected NCoDMsgLoader nls = new NCoDMsgLoader("hod");

	/** Error reporting for the setAttributes method */
	protected MacroParseEvent mPE;

	/**
	 * During macro parsing, smart variables that are encountered are stored
	 * here.
	 */
	protected Vector smartVars;

	/**
	 * The comments associated with this line of the macro.
	 */
	protected MacroComments macComments;

	/**
	 * Constructor for the MacroAction objects. This method should never be
	 * called directly except by a descendent of this object.
	 */
	protected MacroAction() {
		// Starts with an empty container so that associateWithMacro can query it before
		// setVariables has been called.
		macVars = new MacroVariables();
	}

	/**
	 * Runs the macro action. This method should be overridden by subclasses.
	 */
	public void execute() {
	}

	/**
	 * Causes to macro action to immediately stop running and return. This
	 * method should be overridden by subclasses.
	 */
	public void halt() {
	}

	/**
	 * Setter for the mMacro field. This method is used to set the owner
	 * <code>Macro</code> object that uses this objects services.
	 * 
	 * @param aMacro
	 *            A reference to this objects container.
	 */
	public void setOwner(Macro aMacro) {
		// A null owner is ignored and the previous owner is kept. The listener and session setters
		// below treat null the same way.
		if (aMacro != null) {
			mMacro = aMacro;
		}
	}

	/**
	 * Sets the comments associated with this line of the macro.
	 * 
	 * @param comments
	 *            the MacroComments object that contains the comments
	 */
	public void setComments(MacroComments comments) {
		macComments = comments;
	}

	/**
	 * Checks to see if there are any comments associated with this macro
	 * action.
	 * 
	 * @return boolean true if there are comments; false otherwise
	 */
	public boolean hasComments() {
		return macComments != null;
	}

	/**
	 * Gets the MacroComments object
	 * 
	 * @return MacroComments object if present; null otherwise
	 */
	public MacroComments getComments() {
		return macComments;
	}

	/**
	 * Add comments to this macro action. If comments are already present the
	 * new ones are added to them.
	 * 
	 * @param comments
	 *            the MacroComments object that contains the comments to add to
	 *            this action
	 */
	public void addComments(MacroComments comments) {
		// The first object passed is kept by reference, so later calls add their comments into
		// that same object.
		if (macComments == null) {
			macComments = comments;
		} else {
			macComments.addComments(comments);
		}
	}

	/**
	 * This method sets the macro variables object to be used by the action.
	 * 
	 * @param mVars
	 *            the data structure that stores the macro variables.
	 */
	public void setVariables(MacroVariables mVars) {
		setVariables(mVars, null);
	}

	/**
	 * This method sets the macro variables object to be used by the action. It
	 * will pass in the reference to an array (or any nested array) that
	 * potentially exists for the MacroAction.
	 * 
	 * @param mVars
	 *            the data structure that stores the macro variables.
	 * @param chain
	 *            the data structure that stores the references to the array
	 *            data structure that is the parent of the one that needs to be
	 *            referenced. If this value is null then the macro variable does
	 *            not require an array.
	 */
	public void setVariables(MacroVariables mVars, Vector chain) {
		macVars = mVars;
		chainedVars = chain;
	}

	/**
	 * Returns a clone of the MacroAction. The base implementation returns
	 * null; subclasses provide the copy.
	 * 
	 * @return java.lang.Object a clone of the MacroAction.
	 */
	public Object clone() {
		return null;
	}

	/**
	 * Sets the Vector of listeners when running the MacroAction.
	 * 
	 * @param aListeners A vector of MacroRuntimeListeners.
	 */
	public void setRuntimeListeners(Vector aListeners) {
		if (aListeners != null)
			mRuntimeListeners = aListeners;
	}

	/**
	 * Sets the <code>ECLSession</code> object to be used by this
	 * <code>MacroAction</code>. This is the ECLSession object that will be
	 * used when the <code>MacroAction</code> is run.
	 * 
	 * @param aSession
	 *            An <code>ECLSession</code> object that points to an active
	 *            HOD session.
	 */
	public void setECLSession(ECLSession aSession) {
		if (aSession != null) {
			mECLSession = aSession;
			// mPS is replaced only when a non-null session is set.
			mPS = mECLSession.GetPS();
		}
	}

	/**
	 * This method is not correctly implemented in the MacroAction, only its
	 * children.
	 */
	public String format(int indentLevel, boolean flag) {
		return "unknown action";
	}

	/**
	 * This method provides formatting for all the comments associated with the
	 * macro object.
	 * 
	 * @return String containing the formatted comments; if no comments exist, a
	 *         null string will be returned
	 */
	public String formatComments(int indentLevel, String str) {
		if (macComments == null) {
			return null;
		}

		return macComments.format(indentLevel, str);
	}

	/**
	 * This method assigns all appropriate values to the new MacroAction object
	 * based on the passed in values. The base implementation assigns nothing.
	 * 
	 * @param attrs
	 *            the attributes of the new instance of the MacroAction.
	 * @return the parse event holding the errors recorded for this action, or
	 *         null if none were recorded.
	 */
	public MacroParseEvent setAttributes(Hashtable attrs)
			throws MacroException {
		// Null unless setError has run. Subclasses record their errors through setError before
		// returning this.
		return mPE;
	}

	/**
	 * This method is called when the appropriate type of error is detected for
	 * this object type.
	 */
	public void setError(String str) {
		// Requires the owner to be set, because the status message comes from mMacro.nls. The
		// event is created once, and each call appends one failed stat to it.
		if (mPE == null) {
			mPE = new MacroParseEvent(mMacro);
		}
		MacroParseStat mp = new MacroParseStat();
		mp.setLineText(str);
		mp.setSuccess(false);
		mp.setStatMessage(mMacro.nls.get("KEY_MACRO"));
		mPE.setStatus(true);
		mPE.addParseStat(mp);
	}

	/**
	 * Determines if the MACRO object passed in is equal to the current
	 * MacroAction. Comparison is performed by dumping both objects as text and
	 * comparing strings.
	 * 
	 * @param obj
	 *            the object to be compared.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof MacroAction)) {
			return false;
		}

		// Actions are equal when their full text forms match. Two subclasses that keep the default
		// format both yield "unknown action" and so compare equal.
		String me = format(0, true);
		String you = ((MacroAction) obj).format(0, true);

		return me.equals(you);
	}

	/**
	 * Determines if the MACRO object passed in is equal to the current
	 * MacroAction. Comparison is performed by dumping both objects as text and
	 * comparing strings. In addition, an error message is written to the
	 * PrintWriter passed in.
	 * 
	 * @param obj
	 *            the object to be compared.
	 */
	protected boolean equals(MacroAction obj, PrintWriter out) {
		// obj must not be null. On a mismatch the text of both actions is written to out, this one
		// first.
		String me = format(0, true);
		String you = obj.format(0, true);

		boolean result = me.equals(you);

		if (!result) {
			out.write("Comparison Failed \n" + this.format(0, true) + "\n"
					+ you);
		}

		return result;
	}

	/**
	 * This method is used internally to set the line number of the
	 * MacroObject.
	 * 
	 * @param lineNum
	 *            the line number that this objects macro commands come from
	 */
	protected void setLineNum(int lineNum) {
		mLineNum = lineNum;
	}

	/**
	 * This class returns the line number of this action.
	 * 
	 * @return int the line number of this action, -1 if never set.
	 */
	protected int getLineNum() {
		return mLineNum;
	}

	/**
	 * This method is used to replace any xml chars in any macrovariables with
	 * their entity references.
	 * 
	 * @param str
	 *            the string that is supposed to represent a macro variable
	 *            replacement value.
	 * @return a string that has been modified so that any characters that need
	 *         to be escaped in XML to be properly escaped.
	 */
	public static String escapeChars(String str) {
		if (str == null) {
			return str;
		}

		String newStr = "";

		String origStr = str;

		/* optimize for common case (no characters) */
		int amp = str.indexOf("&");
		int lt = str.indexOf("<");
		int rt = str.indexOf(">");
		int dquote = str.indexOf("\"");
		int squote = str.indexOf("'");

		// The fast path returns the same string when none of the five characters occur.
		if (amp == -1 && lt == -1 && rt == -1 && dquote == -1 && squote == -1) {
			return str;
		}

		/*
		 * & -> &amp; < -> &lt; > -> &gt; " -> &quot; ' -> &apos;
		 */
		if (amp > -1) {
			// The ampersand must be replaced first. Doing it later would turn the ampersands of
			// the entities just inserted into "&amp;". For example, a<b&c becomes a&lt;b&amp;c.
			origStr = substituteToken(origStr, "&", "&amp;");
		}

		if (lt > -1) {
			// Presence was tested on the original string. The replacements before this one add no
			// angle brackets or quotes, so that test still holds.
			origStr = substituteToken(origStr, "<", "&lt;");
		}

		if (rt > -1) {
			origStr = substituteToken(origStr, ">", "&gt;");
		}

		if (dquote > -1) {
			origStr = substituteToken(origStr, "\"", "&quot;");
		}

		if (squote > -1) {
			origStr = substituteToken(origStr, "'", "&apos;");
		}

		return origStr;
	}

	/**
	 * This method performs the string tokenizer switch from one string to
	 * another.
	 * 
	 * @param origStr
	 *            the original string to parse
	 * @param substitute
	 *            the item to substitute with
	 * @param entityReference
	 *            the replacement entity reference value
	 * @return the newly translated string that has the correct entity
	 *         references
	 */
	public static String substituteToken(String origStr, String substitute, String entityReference) {
		// use the indicated delimiter, but identifie those tokens so they may
		// be picked off too
		StringTokenizer strtok = new StringTokenizer(origStr, substitute, true);
		// Returning delimiters makes each occurrence a token of its own. Every character of
		// substitute is a delimiter, so a token can equal substitute only when substitute is one
		// character long. For example, a&b gives the tokens a, & and b, and becomes a&amp;b.
		String token;

		// we'll need to use a buffered string to accumulate here
		StringBuffer tmpBuf = new StringBuffer();

		while (strtok.hasMoreElements()) {
			token = (String) strtok.nextElement();

			if (token.equals(substitute)) {
				tmpBuf = tmpBuf.append(entityReference);
			} else {
				tmpBuf = tmpBuf.append(token);
			}
		}

		return tmpBuf.toString();
	}

	/**
	 * Builds the evaluable against the current variables and chain. It also records any smart
	 * variables the expression used, so that associateWithMacro can rebind them.
	 */
	protected MacroEvaluableIntf createEvaluable(String expr, int lineNo) {
		MacroExpressionParser mepp = new MacroExpressionParser(macVars, expr,
				lineNo, chainedVars);
		MacroEvaluableIntf meiintf = mepp.createEvaluable();
		updateSmartVars(mepp.getSmartVars());
		return meiintf;
	}

	protected void updateSmartVars(Vector macVars) {
		if (macVars == null) {
			return;
		}

		if (smartVars == null) {
			smartVars = new Vector();
		}
		// Duplicates, judged by equals, are skipped and the order of first appearance is kept. A
		// null list changes nothing.
		for (int i = 0; i < macVars.size(); i++) {
			Object obj = macVars.elementAt(i);
			if (!smartVars.contains(obj))
				smartVars.addElement(obj);
		}
	}

	public void associateWithMacro(MacroVariables macVars) {
		// The same container, or an empty one, leaves the action unchanged. The argument must not
		// be null.
		if (this.macVars == macVars || macVars.size() == 0) {
			return;
		}
		// When isUseVars is true on the current container, only the recorded smart variables are
		// rebound. Otherwise the subclass rebuilds its attributes through associateAttributes,
		// which does nothing here.
		if (this.macVars.isUseVars()) {
			this.macVars = macVars;
			if (smartVars != null) {
				for (int i = 0; i < smartVars.size(); i++) {
					SmartMacroVariable smart = (SmartMacroVariable) smartVars
							.elementAt(i);
					smart.associate(this.macVars);
				}
			}
		} else {
			this.macVars = macVars;
			associateAttributes();
		}
	}

	public void convertForVariables() {
	}

	/**
	 * Hook for subclasses. It is called by associateWithMacro when isUseVars is false on the
	 * current container.
	 */
	public void associateAttributes() {
	}
}
