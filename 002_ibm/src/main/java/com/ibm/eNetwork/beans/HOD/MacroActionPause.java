/*
 * Models a macro pause element: execute sleeps the calling thread for a timeout held as an
 * evaluable, 10000 ms by default. When the session has contention resolution enabled, the pause
 * runs only if the ignore-pause-override resolves to true. That value comes from this action's own
 * setting if one exists, otherwise from the owning macro's screens setting, otherwise true.
 * setAttributes reads the value and ignorepauseoverride attributes and reports bad input through
 * setError, while format writes them back as a pause tag.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.util.Hashtable;

/**
 *   MacroActionPause --> class to handle pause elements
 */
public class MacroActionPause extends MacroAction
{
  /**
   * Kept as an evaluable rather than a number, so it can be a literal or an expression that is
   * resolved each time toInteger is called.
   */
  private MacroEvaluableIntf mTimeout; // ms to pause
  /**
   * Null means this action has no setting of its own, so getIgnorePauseOverrideForEnhancedTN falls
   * back to the screens-level value.
   */
  private MacroEvaluableIntf mIgnorePauseOverride;

  public MacroActionPause()
  {
    mTimeout = new MacroValueInteger(10000);
    mIgnorePauseOverride = null;
  }

  public MacroActionPause(long timeout)
  {
    mTimeout = new MacroValueInteger(String.valueOf(timeout));
    mIgnorePauseOverride = null;
  }

  public MacroActionPause(long timeout, boolean ignorePause)
  {
    mTimeout = new MacroValueInteger(String.valueOf(timeout));
    mIgnorePauseOverride = new MacroValueBoolean(ignorePause);
  }

  public void execute() {
    boolean ipo = true;

    // Without a macro, a session or contention resolution, ipo stays true and the pause always
    // runs.
    if (mMacro != null &&
        mMacro.eclSess != null &&
        mMacro.eclSess.getContentionResolution()) {
      // If we are supporting ET&CR, then let's get the IgnorePauseOverride value,
      // otherwise we'll always pause
      ipo = getIgnorePauseOverrideForEnhancedTN();
    }
    // The pause is skipped when the override value is false
    if (ipo == false) {
      return;
    }
    try
    {
      // The timeout is evaluated here at run time, so a dynamic expression uses its current value;
      // the calling thread is blocked for the whole period.
      Thread.sleep(mTimeout.toInteger());
    }

    catch (InterruptedException e)
    {
      // An interrupt ends the pause early and is only logged, so execute still returns normally.
      mMacro.logExceptionEntry("MacroActionPause.execute(): "+mMacro.nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  /**
   * Wakes a thread waiting on this object's monitor; notify must be called while holding that
   * monitor, which is why the synchronized block is needed.
   */
  public void halt()
  {
    synchronized(this)
    {
      notify();
    }
  }

  public void setTimeout(long timeout)
  {
    mTimeout = new MacroValueInteger(String.valueOf(timeout));
  }

  public void setTimeout(final String timeout)
  {
    mTimeout = createEvaluable(timeout, 1);
  }

  public void setTimeout(MacroEvaluableIntf e) {
    mTimeout = e;
  }

  public long getTimeout()
  {
    return mTimeout.toInteger(); // in milliseconds
  }

  public String getTimeoutRaw() {
    return mTimeout.toRawString();
  }

  /**
   * Resolution order: the explicit override first, then macScreens.isIgnorePauseForEnhancedTN,
   * then true. For example, with no override and no screens object, the result is true and the
   * pause runs.
   */
  public boolean getIgnorePauseOverrideForEnhancedTN() {
    boolean retVal = true;

    if (mIgnorePauseOverride != null) {
      retVal = mIgnorePauseOverride.toBoolean();
    }
    else {
      if (mMacro != null &&
          mMacro.macScreens != null) {
        // return the setting for /screen/ignorePauseForEnhancedTN, if set
        retVal = mMacro.macScreens.isIgnorePauseForEnhancedTN();
      }
    }
    return retVal;
  }

  public void setIgnorePauseOverrideForEnhancedTN(final String ignorePause)
  {
    mIgnorePauseOverride = createEvaluable(ignorePause, 3);
  }

  public void setIgnorePauseOverrideForEnhancedTN(boolean ignoreOverride)
  {
    mIgnorePauseOverride = new MacroValueBoolean(ignoreOverride);
  }

  public void setIgnorePauseOverrideForEnhancedTN(MacroEvaluableIntf e) {
    mIgnorePauseOverride = e;
  }

  public String getIgnorePauseOverrideForEnhancedTNRaw() {
    // Throws NullPointerException when no override is set, which is why associateAttributes checks
    // for null before calling it.
    return mIgnorePauseOverride.toRawString();
  }

  public String format(int indent, boolean current)
  {
    // Only the raw text is written, so an expression is saved as written. For example, a timeout
    // of 500 with no override gives <pause value="500" />.
    String rs = null;
    // there shouldn't be any escape characters in the Timeout here
    if (mIgnorePauseOverride != null) {
      rs = new String("<pause value=\"" + mTimeout.toRawString() +
                      "\" ignorepauseoverride=\"" +
                      mIgnorePauseOverride.toRawString() + "\" />");
    }
    else {
      rs = new String("<pause value=\"" + mTimeout.toRawString() + "\" />");
    }

    return rs;
  }

  /**
   * Parses the macro file text for the listing
   * @exception MacroException - subclass of Exception
   */
  public MacroParseEvent setAttributes(Hashtable atRows) throws MacroException
  {
    String re = (String)atRows.get("value");
    if (re != null)
    {
      try
      {
        mTimeout = createEvaluable(re, 1);

        // Only a static value is checked as a whole number at parse time. For example, "abc" or
        // "1.5" fails Long.valueOf and records an error, while a dynamic expression is checked
        // only when it is evaluated.
        if (mTimeout.isDynamic() == false)
        {
          try
          {
            // The parsed number is thrown away; only the NumberFormatException matters.
            Long.valueOf(mTimeout.toStr()).longValue();
          }
          catch (NumberFormatException nfe)
          {
            setError(nls.get("KEY_ERROR") + " -- "
                + nls.get("KEY_INVALID_PARM")
                + ": <actions> -> <pause> -> value -> "
                + nls.get("KEY_MP_HOD_NFE"));
          }
        }
      }
      catch (VariableException ve)
      {
        setError(nls.get("KEY_ERROR") + " -- "
            + nls.get("MACRO_VAR_INVALID_EXPRESSION")
            + ": <actions> -> <pause> -> value -> "
            + ve.getMessage());
      }
    }

    // Errors are recorded rather than thrown, so a bad value attribute still lets this optional
    // attribute be parsed. When the attribute is absent, the field keeps its current value.
    re = (String)atRows.get("ignorepauseoverride");
    if (re != null) {
      try {
        mIgnorePauseOverride = createEvaluable(re, 3);
      }
      catch (VariableException ve)
      {
        setError(nls.get("KEY_ERROR") + " -- "
                 + nls.get("MACRO_VAR_INVALID_EXPRESSION")
                 + ": <actions> -> <ignorepauseoverride> -> value -> "
                 + ve.getMessage());

      }

    }
    return mPE;
  }

  boolean equals(MacroActionPause code, PrintWriter out)
  {
     return (super.equals(code, out));
  }

  public void associateAttributes() {
    // Rebuilds the evaluables that are set from their raw text, so they are parsed again against
    // the current variable context.
    setTimeout(getTimeoutRaw());
    // The override is rebuilt only when it exists; the raw getter cannot handle null.
    if (mIgnorePauseOverride != null) {
      setIgnorePauseOverrideForEnhancedTN(getIgnorePauseOverrideForEnhancedTNRaw());
    }
  }


  /**
   *  Returns a copy of the action, including the inherited superclass settings.
   *
   *  @return Object   the cloned object
   */
  public Object clone()
  {
    // The copy shares the same evaluable objects, because setTimeout and
    // setIgnorePauseOverrideForEnhancedTN with an evaluable argument assign the reference
    // directly. A null override stays null.
    MacroActionPause newObj = new MacroActionPause();

    // inherited from superclass
    newObj.setLineNum(mLineNum);
    newObj.setRuntimeListeners(mRuntimeListeners);
    newObj.setECLSession(mECLSession);
    newObj.setOwner(mMacro);
    if (macComments != null)
      newObj.setComments((MacroComments) macComments.clone() );
    newObj.setVariables(macVars,chainedVars);
    // smartVars is assigned directly because no setter is used for it.
    newObj.smartVars = smartVars;

    // inherited from subclass
    newObj.setTimeout(mTimeout);
    newObj.setIgnorePauseOverrideForEnhancedTN(mIgnorePauseOverride);

    return newObj;
  }

}
