/*
 * Runs a perform element by evaluating its value as an expression through the macro variable
 * evaluator. The result of getValue is discarded, so any effect comes from the evaluation itself.
 * setAttributes requires a non-empty value, format writes the raw text back escaped, and
 * associateAttributes and clone both rebuild the evaluable from that raw text.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.util.Hashtable;

///////////////////////////////////////////////////////////////////////////////////
/**
 *  MacroActionPerform
 *  The Macro action used to run ECL functions.
 *
 */
///////////////////////////////////////////////////////////////////////////////////

public class MacroActionPerform extends MacroAction
{
  /**
   * Null until a method is set; in that case execute does nothing and format writes an empty value
   * attribute.
   */
  private MacroEvaluableIntf mMethod; // literally the method to execute

  public MacroActionPerform()
  {
    mMethod = null;
  }

  public MacroActionPerform(final String method)
  {
    mMethod = createEvaluable(method, 5);
  }

  public void execute()
  {
    try
    {
      // Nothing happens without a method; otherwise the expression is evaluated only for its side
      // effects.
      if (mMethod != null) {
        // Evaluate the string
        mMethod.getValue();
      }
    }
    catch(VariableException ve){
      // Evaluation errors are logged with their own message, while any other exception is logged
      // with the generic internal-error text; neither is passed to the caller.
      mMacro.logExceptionEntry("MacroActionPerform.execute(): "+ve.getMessage(), ve, 8);
    }
    catch (Exception e)
    {
      mMacro.logExceptionEntry("MacroActionPerform.execute(): "+mMacro.nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  public void setMethod(final String method)
  {
    mMethod = createEvaluable(method, 5);
  }

  public void setMethod(MacroEvaluableIntf e) {
    mMethod = e;
  }

  /**
   * Returns an empty string instead of null, so callers that pass it back to setMethod never pass
   * null.
   */
  public String getMethod()
  {
    if (mMethod != null) {
      return mMethod.toRawString();
    }
    else {
      return "";
    }
  }

  public String format(int indent, boolean current)
  {
    // The result has two spaces before the closing />, and the raw text is escaped, unlike the
    // pause value.
    String rs = "<perform value=\"";
    if (mMethod != null) {
      rs += escapeChars(mMethod.toRawString());
    }
    rs += "\"  />";

    return rs;
  }


  /**
   * Parses the macro file text for the listing
   * @exception MacroException - subclass of Exception
   */
  public MacroParseEvent setAttributes(Hashtable atRows) throws MacroException
  {
    String re = (String)atRows.get("value");
    // Unlike the pause timeout, a missing or empty value here is reported as a required-parameter
    // error, and mMethod is left unchanged.
    if ((re != null) && !re.equals(""))
    {
      try {
        mMethod = createEvaluable(re, 5);
      }
      catch (VariableException ve)
      {
        setError(nls.get("KEY_ERROR") + " -- "
            + nls.get("MACRO_VAR_INVALID_EXPRESSION")
            + ": <actions> -> <perform> -> value -> "
            + ve.getMessage());
      }
    }
    else
      setError(nls.get("KEY_ERROR") + " -- "
          + nls.get("KEY_REQ_PARM")
          + ": <actions> -> <perform> -> variable");

    return mPE;
  }


  boolean equals(MacroActionPerform code, PrintWriter out)
  {
     return (super.equals(code, out));
  }

  public void associateAttributes() {
    // Reparses the raw text so a fresh evaluable replaces the old one.
    setMethod(getMethod());
  }

  /**
   *  Returns a copy of the action, including the inherited superclass settings.
   *
   *  @return Object   the cloned object
   */
  public Object clone()
  {
    MacroActionPerform newObj = new MacroActionPerform();

    // inherited from superclass
    newObj.setLineNum(mLineNum);
    newObj.setRuntimeListeners(mRuntimeListeners);
    newObj.setECLSession(mECLSession);
    newObj.setOwner(mMacro);
    if (macComments != null)
      newObj.setComments((MacroComments) macComments.clone() );
    newObj.setVariables(macVars,chainedVars);
    newObj.smartVars = smartVars;

    // inherited from subclass
    newObj.setMethod(getMethod());

    return newObj;
  }

}
