/*
 * Chains to another macro, holding the target's name, its lookup id (which defaults to the name),
 * a start screen and a variable-transfer mode. execute finds the target in the owning macro's
 * chained-macro table, binds it to this action's session, passes on all of the owner's listeners
 * and records macro contexts that pair the original macro with the target. It then plays the
 * target from the default or the named screen. The start screen and transfer mode hold localized
 * nls strings, and execute, setAttributes and format compare against those same strings.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.util.Hashtable;

/**
 *  MacroActionPlayMacro
 *  This is the class for the playMacro action object.
 *
 */
public class MacroActionPlayMacro extends MacroAction
{
  private String name = ""; // the name of the macro to play
  /**
   * Key into getChainedMacros; the constructors that take no explicit id set it to the name.
   */
  private String id = "";   // the hash lookup value of the macro in the chain
  /**
   * The default is the localized default-screen text, and execute treats a case-insensitive match
   * of that text as "play from the start".
   */
  private String mStartScreen = nls.get("KEY_MACGUI_CHC_PLAYMAC_DEF_SCR"); // screen to start playing the macro
  /**
   * The default is the localized no-transfer text; execute compares this field against the
   * localized none and by-value strings to choose the lookup key.
   */
  private String mXferVarType = nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_NONE"); // how to move the variables

  public MacroActionPlayMacro()
  {
  }

  public MacroActionPlayMacro(final String name)
  {
    this.name = name;
    id = this.name;
  }

  public MacroActionPlayMacro(final String macroName, final String startScreen)
  {
    name = macroName;
    // A null or blank start screen keeps the localized default.
    if (startScreen != null && !startScreen.trim().equals(""))
      mStartScreen = startScreen;
    id = name;
  }

  public MacroActionPlayMacro(final String macroName, final String startScreen, final String xferVarType)
  {
    name = macroName;
    if (startScreen != null && !startScreen.trim().equals(""))
      mStartScreen = startScreen;

    // The transfer type is not checked here. A value that matches neither localized string leaves
    // the lookup in execute empty, so the action only logs a missing macro.
    mXferVarType = xferVarType;
    id = name;
  }

  public MacroActionPlayMacro(final String macroName, final String startScreen, final String xferVarType, final String macroID)
  {
    name = macroName;
    if (startScreen != null && !startScreen.trim().equals(""))
      mStartScreen = startScreen;

    mXferVarType = xferVarType;
    // Only this constructor lets the id differ from the name.
    id = macroID;
  }

  public String getName()
  {
    return name;
  }

  public String getStartScreen()
  {
    return mStartScreen;
  }

  public String getXferVarType()
  {
    return mXferVarType;
  }

  public void setName(final String macroName)
  {
    name = macroName;
  }

  public void setStartScreen(final String startScreen)
  {
    mStartScreen = startScreen;
  }

  public void setXferVarType(final String varType)
  {
    mXferVarType = varType;
  }

  public void setID(final String macroID)
  {
    id = macroID;
  }

  public void execute()
  {
    try
    {
      // Lookup key: with no transfer it is the id; with by-value transfer it is a tab followed by
      // the id. Any other transfer type leaves mPlay null.
      Macro mPlay = null;
      // NO xfer vars
      if (mXferVarType.equals(nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_NONE")))
        mPlay = (Macro) mMacro.getChainedMacros().get(id);
      // xfer var by val case
      else if (mXferVarType.equals(nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_VAL")))
        mPlay = (Macro) mMacro.getChainedMacros().get("\t" + id);
      // When the macro is missing, the error is logged under the owning macro's name and nothing
      // is played.
      if (mPlay == null)
      {
      	mMacro.logExceptionEntry("MacroActionPlayMacro.execute(): "+mMacro.nls.get("KEY_MP_MISSING_MACRO", mMacro.getMacroName()),null, 8);
      	return;
      }
      // The target is bound to this action's session before its chain state and listeners are set.
      mPlay.initECL(mECLSession);

      // the chain state is set before the listeners are registered
      mPlay.setStateForChain(1);

      // Pass this macro's listeners on to the chained macro

      mPlay.setListeners(mMacro.getTickTockListeners(),
                         mMacro.getLoopListeners(),
                         mMacro.getExtractCoordListeners(),
                         mMacro.getRuntimeListeners(),
                         mMacro.getDebugListeners(),
                         mMacro.getCustActListeners(),
                         mMacro.getParseListeners());

      mPlay.useVarHistory(mXferVarType);

      // With no original macro recorded, this macro counts as the original, and both it and the
      // target get a context that pairs them. Otherwise this macro's own entry is removed unless
      // it is the original, and the original and the target get contexts that pair the original
      // with the target.
      Macro originalMacro = MacroContextManager.getMyOriginalMacro(mMacro);
      if(originalMacro == null) {
        MacroContextManager.createMacroContext(mMacro, new MacroContext(mMacro, mPlay));
        MacroContextManager.createMacroContext(mPlay, new MacroContext(mMacro, mPlay));
      } else {
        if(originalMacro != mMacro)
          MacroContextManager.removeMacroContext(mMacro);
        MacroContextManager.createMacroContext(originalMacro, new MacroContext(originalMacro, mPlay));
        MacroContextManager.createMacroContext(mPlay, new MacroContext(originalMacro, mPlay));
      }



      // A case-insensitive match of the localized default text plays from the start; any other
      // screen name is passed to playThis.
      if (mStartScreen.equalsIgnoreCase(nls.get("KEY_MACGUI_CHC_PLAYMAC_DEF_SCR")) || mStartScreen == null
          || mStartScreen.trim().equals(""))
        mPlay.playThis();
      else
      {
        mPlay.playThis(mStartScreen);
      }
    }
    catch (Exception e)
    {
        // Any failure while setting up or playing is printed to standard output and its stack
        // trace, not written to the macro log.
        System.out.println ("MacroActionPlayMacro.execute():  Exception e = " + e);
        e.printStackTrace();
    }
  }

  public String format(int indent, boolean current)
  {
    String rs = null;
    // The id attribute is written only when it is non-blank and differs from the name, because
    // parsing sets id to the name when id is absent. For example, name "Logon" with id "Logon"
    // gives no id attribute.
    if (id.trim().equals("") || id.equals(name))
      rs = "<playmacro name=\"" + escapeChars(name) + "\" "
         + "startScreen=\"" + escapeChars(mStartScreen) + "\" "
         + "transferVars=\"" + mXferVarType + "\" />";
    else
      rs = "<playmacro name=\"" + escapeChars(name) + "\" " + "id=\"" + escapeChars(id) + "\" "
         + "startScreen=\"" + escapeChars(mStartScreen) + "\" "
         + "transferVars=\"" + mXferVarType + "\" />";

    return rs;
  }

  /**
   * Parses the macro file text for the listing
   * @exception MacroException - subclass of Exception
   */
  public MacroParseEvent setAttributes(Hashtable atRows) throws MacroException
  {
    String re = (String)atRows.get("name");
    String re2 = (String)atRows.get("id");
    String re3 = (String)atRows.get("startScreen");
    String re4 = (String)atRows.get("transferVars");

    // name is required; the other attributes are optional
    if ((re != null) && !re.trim().equals(""))
    {
      // Only a non-blank name causes the other attributes to be read; otherwise all fields keep
      // their current values.
      name = re;

      if ((re2 != null) && !re2.trim().equals(""))
        id = re2;
      else
        id = name;

      // An empty startScreen reverts to the localized default, but a whitespace-only value is kept
      // because this check does not trim.
      if ((re3 != null) && !re3.equals(""))
        mStartScreen = re3;
      else
        mStartScreen = nls.get("KEY_MACGUI_CHC_PLAYMAC_DEF_SCR");

      // An absent transferVars means no transfer. An unknown value records an error and leaves
      // mXferVarType unchanged.
      if (re4 == null)
        mXferVarType = nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_NONE");
      else if (re4.equals(nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_NONE"))
          || re4.equals(nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_VAL")))
        mXferVarType = re4;
      else
      {
        setError(nls.get("KEY_ERROR") + " -- "
            + nls.get("KEY_INVALID_PARM")
            + ": <actions> -> <playMacro> -> transferVars -> "
            + nls.get("KEY_MP_INVALID_XFER_VAL"));
      }
    }
    else
      setError(nls.get("KEY_ERROR") + " -- "
          + nls.get("KEY_INVALID_PARM")
          + ": <actions> -> <playMacro> -> name -> "
          + nls.get("KEY_MP_NO_MACNAME"));

    return mPE;
  }

  boolean equals(MacroActionPlayMacro code, PrintWriter out)
  {
     return (super.equals(code, out));
  }

  /**
   *  Returns a copy of the action, including the inherited superclass settings.
   *
   *  @return Object   the cloned object
   */
  public Object clone()
  {
    // The subclass state is passed through the four-argument constructor. A blank start screen
    // therefore becomes the localized default in the copy, and the id is kept even when it differs
    // from the name.
    MacroActionPlayMacro newObj = new MacroActionPlayMacro(name, mStartScreen, mXferVarType, id);

    // inherited from superclass
    newObj.setLineNum(mLineNum);
    newObj.setRuntimeListeners(mRuntimeListeners);
    newObj.setECLSession(mECLSession);
    newObj.setOwner(mMacro);
    if (macComments != null)
      newObj.setComments((MacroComments) macComments.clone() );

    // inherited from subclass
    // these were passed to the constructor, so there is nothing else to do


    return newObj;
  }
}
