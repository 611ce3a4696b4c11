package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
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
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Ordered list of next screens keyed by screen name, plus comment blocks: one before the group,
 * one after it, and one per screen name printed before that screen. Screen names are unique
 * because put replaces by name.
 */
public class MacroNextScreens implements Serializable, MacroParsable, HODConstants {

  private Vector               mNextScreens = new Vector(0);
  private Hashtable            mNextScreensComments;
  private MacroComments        startComments;
  private MacroComments        endComments;
  private MacroEvaluableIntf   mTimeout;
  private NCoDMsgLoader        nls;
  protected MacroParseEvent    mPE;
  private Macro                mMacro;
  private MacroVariables       macVars;
  private Vector               chainedVars;
  protected Vector             smartVars;


  /**  -------------------------------------------------------------------
   *   Create a Macro nextscreens object.
   *
   *  ------------------------------------------------------------------- */
  public MacroNextScreens() {

    // Starts with its own empty variables so put and the timeout parsing work before setVariables
    // is called. The default timeout of 0 prints as timeout="0".
    macVars = new MacroVariables();
    nls = new NCoDMsgLoader("hod");
    // default timeout when none is set
    mTimeout = new MacroValueInteger(0);
  }

  /**  -------------------------------------------------------------------
   *   Clear all elements from the macro nextscreens.
   *
   *  ------------------------------------------------------------------- */
  public void clear() {

    mNextScreens.removeAllElements();
  }

  /**  -------------------------------------------------------------------
   *   Returns true if this macro nextscreens contain the screen with
   *   key <b>name</b>.
   *
   *   @param name Name of the screen in the list.
   *   @return true if the screen was found.
   *  ------------------------------------------------------------------- */
  public boolean containsName(String name) {
    boolean value = false;

    if (name != null) {
      for (int i=0; i < mNextScreens.size(); i++) {
        MacroScreen s = (MacroScreen)mNextScreens.elementAt(i);
        if (name.equals(s.getName())) {
          value = true;
          break;
        }
      }
    }
    return value;
  }
  
  /**  -------------------------------------------------------------------
   *   Returns true if this macro nextscreens contain the screen <b>scr</b>.
   *
   *   @param scr MacroScreen to find in nextscreens.
   *   @return true if the screen was found.
   *  ------------------------------------------------------------------- */
  public boolean containsNextScreen(MacroScreen scr) {
    boolean value = false;

    // Matches with equals, not by screen name.
    if (mNextScreens.indexOf(scr) != -1)
      value = true; 
    return value;
  }
  
  /**  -------------------------------------------------------------------
   *   Returns the value to which the specified key is a member.
   *
   *   @param key Name of the nextscreen.
   *   @return The requested nextscreen.
   *  ------------------------------------------------------------------- */
  public MacroScreen get(String key) {
      MacroScreen screen;

      for (int i = 0; i < mNextScreens.size(); i++) {
        screen = (MacroScreen)mNextScreens.elementAt(i);
        if (key.equals(screen.getName()))
          return screen;
      }
      return null;
  }

  /**  -------------------------------------------------------------------
   *   Returns true if this macro nextscreens map contains no key-value 
   *   mappings.
   *
   *   @return True if there are no macro nextscreens mapped to.
   *  ------------------------------------------------------------------- */
  public boolean isEmpty() {

    return mNextScreens.isEmpty();
  }

  /**  -------------------------------------------------------------------
   *   Maps the specified key to the specified value in the macro nextscreens.
   *   Neither or value can be null. If the key is already in the 
   *   nextscreens, it will be replaced.
   *
   *   @param val The MacroScreen to add to the nextscreens.
   *   @return The old mapping for the key, if any.
   *  ------------------------------------------------------------------- */
  public MacroScreen put(MacroScreen val) {
    
    // associate this screen with the current variables
    val.associateWithMacro(macVars);
    
    String key = val.getName();
    MacroScreen s = null;

    // try to find key in current list
    for (int i=0; i < mNextScreens.size(); i++) {
      s = (MacroScreen)mNextScreens.elementAt(i);
      if (key.equals(s.getName())) {
        // found key in list -- replace element
        mNextScreens.setElementAt(val, i);
        break;
      }
      else {
        s = null;
      }
    }// end for
    if (s == null) {
      // new screen being added -- place it at end of list
      mNextScreens.addElement(val);
    }
    return s;
  }

  /**  -------------------------------------------------------------------
   *   Removes the key and its corresponding value from the macro 
   *   nextscreens map. This method does nothing if the key is not in the 
   *   nextscreens map.
   *
   *   @param key Name of the nextscreen to remove.
   *   @return The macro nextscreen to remove. 
   *  ------------------------------------------------------------------- */
  public MacroScreen remove(String key) {
    MacroScreen scr = null;

    for (int i=0; i < mNextScreens.size(); i++) {
      scr = (MacroScreen)mNextScreens.elementAt(i);
      // When a screen is removed, its comments move to the screen after it so they still print in
      // that place. When it was the last screen, they are appended to the end comments, which
      // print after the last nextscreen line.
      if (key.equals(scr.getName())) {
        // delete the screen from the nextscreens list and delete it's comments from the mNextScreensComments
        // list. If the deleted screen is the last screen in the list, the comments are saved in the
        // "endComments" list.
        if (mNextScreensComments != null) {
          // check to see if this is the last screen
          if (i < (mNextScreens.size() - 1)) {
            changeScreenNameForComments(key, ((MacroScreen)mNextScreens.elementAt(i + 1)).getName());
          }
          else { 
            // this screen is the last screen in the nextscreens list, put the comments in the "endComments".
            MacroComments comment = (MacroComments)mNextScreensComments.get(key);
            if (comment != null) {
              mNextScreensComments.remove(key); 
              addEndComments(comment);
            }
          }
        }
        mNextScreens.removeElement(scr);
        break;
      }
      scr = null;
    }
    return scr;
  }

  /**  -------------------------------------------------------------------
   *   Returns the number of MacroScreens in the list.
   *
   *   @return The number of MacroScreens in the list.
   *  ------------------------------------------------------------------- */
  public int size() {

    return mNextScreens.size();
  }

  /**  -------------------------------------------------------------------
   *   Return the macro screens as an enumeration.
   *
   *   @return The MacroScreens as an enumeration.
   *  ------------------------------------------------------------------- */
  public Enumeration nextScreens() {

    return mNextScreens.elements();
  }

  /**  -------------------------------------------------------------------
   *   Returns the timeout value for this set of next screens.
   *
   *   @return The time out value.
   *  ------------------------------------------------------------------- */
  public int getTimeout() {

    // A constant that is not numeric makes this throw NumberFormatException, as setAttributes
    // expects.
    return mTimeout.toInteger();
  }

  /**  -------------------------------------------------------------------
   *   Returns the String representation for the timeout.
   *
   *   @return The String representation of the timeout in milliseconds.
   *  ------------------------------------------------------------------- */
  public String getTimeoutRaw() {

    return mTimeout.toRawString();
  }

  /**  -------------------------------------------------------------------
   *   Sets the timeoutInMillisecs for this group of next screens.
   *
   *   @param timeout Timeout for this group of next screens in milliseconds.
   *  ------------------------------------------------------------------- */
  public void setTimeout(int timeout) {

    mTimeout = new MacroValueInteger(timeout);
  }

  /**  -------------------------------------------------------------------
   *   Sets the timeoutInMillisecs for this group of next screens.
   *
   *   @param timeout Timeout for this group of next screens in milliseconds.
   *  ------------------------------------------------------------------- */
  public void setTimeout(String timeout) {

    mTimeout = createEvaluable(timeout, 1);
  }

  /**  -------------------------------------------------------------------
   *   Sets the timeoutInMillisecs for this group of next screens.
   *
   *   @param timeout Timeout for this group of next screens in milliseconds.
   *  ------------------------------------------------------------------- */
  public void setTimeout(MacroEvaluableIntf timeout) {

    mTimeout = timeout;
  }


  /**  -------------------------------------------------------------------
   *   Format the macro nextscreens as XML.
   *
   *   @param indent The number of spaces in the indent.
   *   @param formatEditor If true, format for macro editor.
   *          This parameter is not used inside this method. It is used
   *          inside compound action objects.
   *   @return The format XML for the nextscreens.
   *  ------------------------------------------------------------------- */
  public String format(int indent, boolean formatEditor) {

    // Sample output:
    //       <nextscreens timeout="5000" >
    //           <nextscreen name="Log In Ready" />
    //           <nextscreen name="Logging In" />
    //           <nextscreen name="Application 2" />
    //       </nextscreens>

    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);

    // generate nextscreens start comments if they exist
    if (startComments != null) {
      pw.println(startComments.format(indent, "        "));
    }

    String s = "        <nextscreens timeout=\"" + mTimeout.toRawString() + "\" >";
    pw.println(s);

    MacroScreen screen;
    for (Enumeration ev = mNextScreens.elements() ; ev.hasMoreElements() ;) {
      screen = (MacroScreen)ev.nextElement();
     // generate nextscreen comments if they exist
      if (mNextScreensComments != null) {
        String nextScreenName = screen.getName();
        MacroComments comment = (MacroComments)mNextScreensComments.get(nextScreenName);
        if (comment != null) {
          pw.println(comment.format(indent, "            "));
        }
      }
      s = "            <nextscreen name=\"" + screen.getName() + "\" />";
      pw.println(s);
    }

    // generate nextscreens end comments if they exist
    if (endComments != null) {
      pw.println(endComments.format(indent, "        "));
    }
    pw.print("        </nextscreens>");

    pw.close();   
    return(sw.toString());
  }


  /**  -------------------------------------------------------------------
   *   Implements the <a
   *   href="../beans/HOD/macro/parser/MacroParsable.html">MacroParsable</a>
   *   interface. Parses the XML of the NextScreens.
   *
   *   @param h The hashtable that contains the attributes for the element
   *     being parsed.
   *   @return used to set the status of the parsing operation.
   *   @exception MacroException Exceptions occurring during parsing.
   *  ------------------------------------------------------------------- */
  public MacroParseEvent setAttributes(Hashtable h) 
    throws MacroException {

    // A missing timeout attribute keeps the current timeout. Errors do not throw. They are added
    // to mPE, which is returned and stays null when no error was ever recorded.
    String timeout = (String)h.get("timeout");
    try {
      if ( timeout != null ) {
        mTimeout = createEvaluable(timeout, 1);
        // A constant that is not numeric is only found when it is converted to an integer, so the
        // conversion is tried here to report it during parsing.
        if (!mTimeout.isDynamic()) {
          try {
            // If timeout is only represented with a number, test if it
            // can be turned into an integer. Need to do this since
            // a void MacroEvaluableInteger can be created.
            mTimeout.toInteger();
          }
          catch (NumberFormatException nfe) {
            setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <nextscreens> -> timeout -> " 
                 + nls.get("KEY_MP_HOD_NFE") );
          }
        }
      }
    }
    catch (VariableException v) {
      setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") 
               + ": <nextscreens> -> timeout -> " + v.getMessage());
    }
    return mPE;

  }

  /**  -------------------------------------------------------------------
   *   Sets an error and sets the status of the Macros parse operation.
   *
   *   @param error The error to set.
   *  ------------------------------------------------------------------- */
  public void setError(String error) {

    if (mPE == null) {
      mPE = new MacroParseEvent(mMacro);
    }
    MacroParseStat ps = new MacroParseStat();
    ps.setLineText(error);
    ps.setSuccess(false);
    ps.setStatMessage(mMacro.nls.get("KEY_MACRO"));
    mPE.setStatus(true);
    mPE.addParseStat(ps);
  }

  /**  -------------------------------------------------------------------
   *   Sets the macro that owns these next screens.
   *
   *   @param mMacro macro associated with these next screens.
   *  ------------------------------------------------------------------- */
  public void setOwner(Macro mMacro) {

    if (mMacro != null) {
      this.mMacro = mMacro;
    }
  }

  /**  -------------------------------------------------------------------
   *   Sets the variables for these next screens.
   *
   *   @param macVars Macro variables for NextScreens.
   *  ------------------------------------------------------------------- */
  public void setVariables(MacroVariables macVars) {
    setVariables(macVars, null);
  }

  /**  -------------------------------------------------------------------
   *   Sets the variables for these next screens.
   *
   *   @param macVars Macro variables for these next screens.
   *   @param chainedVars MacroVariables used for session variables.
   *  ------------------------------------------------------------------- */
  public void setVariables(MacroVariables macVars, Vector chainedVars) {

    this.macVars = macVars;
    this.chainedVars = chainedVars;
  }

  /**  -------------------------------------------------------------------
   *   Create a MacroEvaluableIntf using the given String.
   *
   *   @param exp The String that is an expression, variable, etc.
   *   @param defaultType The possible values for this object.
   *   @return A MacroEvaluableIntf object.
   *  ------------------------------------------------------------------- */
  private MacroEvaluableIntf createEvaluable(String exp, int defaultType) {

    // create an expression (MacroValue, MacroVar, MonitorVar, EditVar) parser and create an evaluable
    MacroExpressionParser exParser = new MacroExpressionParser(macVars, exp, defaultType, chainedVars);
    MacroEvaluableIntf me = exParser.createEvaluable();
    updateSmartVars(exParser.getSmartVars());
    return me;
  }

  /**  -------------------------------------------------------------------
   *   Append new smart vars to the end of the existing list.
   *
   *   @param newSmartVars
   *  ------------------------------------------------------------------- */
  private void updateSmartVars(Vector newSmartVars) {

    if (newSmartVars == null) {
      return;
    }

    if (smartVars == null) {
      smartVars = new Vector();
    }

    // Don't allow the same SmartVar to be added multiple times.
    for (int i = 0; i < newSmartVars.size(); i++) {
      Object obj = newSmartVars.elementAt(i);
      if (!smartVars.contains(obj)) {
        smartVars.addElement(obj);
      }
    }
  }

  /**  -------------------------------------------------------------------
   *   Associate this macro nextscreens object with another set of variables.
   *   Nothing is done if the variables passed in are the current ones or
   *   are empty; otherwise the variables passed in replace the current
   *   ones and are passed on to every next screen.
   *
   *   @param mv
   *  ------------------------------------------------------------------- */
  public void associateWithMacro(MacroVariables mv) {
    if (macVars == mv || mv.size() == 0) return;
    if (macVars.isUseVars()) {
      // Use the variables passed in and re-associated all the smart vars.
      macVars = mv;

      if (smartVars != null) {
        for (int i = 0; i < smartVars.size(); i++) {
          SmartMacroVariable smartVar = (SmartMacroVariable)smartVars.elementAt(i);
          smartVar.associate(macVars);
        }
      }
    }
    else {
      // Use the variables passed in and rebuild the attributes with them.
      macVars = mv;
      associateAttributes();
    }
    // Every screen is re-associated too, so the screens and the group share the same variables.
    if(mNextScreens!=null) {
	    for( int i=0; i<mNextScreens.size(); i++ ) {
	      ((MacroScreen)mNextScreens.elementAt(i)).associateWithMacro(macVars);
	    }	
    }
  }

  /**  -------------------------------------------------------------------
   *   Rebuilds the timeout with the current variables.
   *
   *  ------------------------------------------------------------------- */
  public void associateAttributes() {
    // Parses the raw text again with the current variables. Any smart variables it finds are added
    // to smartVars.
    setTimeout(getTimeoutRaw());

  }

  /*  -------------------------------------------------------------------
   *   Set the macro comments that appear before the start of the
   *   <nextscreens> group.
   *
   *   Note: There can only be one startComments block per <nextscreens>.
   *         There is no indexed (unlike mNextScreensComments) startComments.
   *
   *   @param comments
   *  ------------------------------------------------------------------- */
  public void setStartComments(MacroComments comments) {

    startComments = comments;
  }
  
  /*  -------------------------------------------------------------------
   *   Set the macro comments that appear after the end of the 
   *   <nextscreens> group.
   *
   *   Note: There can only be one endComments block per <nextscreens>.
   *         There is no indexed (unlike mNextScreensComments) endComments.
   *
   *   @param comments
   *  ------------------------------------------------------------------- */
  public void setEndComments(MacroComments comments) {

    endComments = comments;
  }

  /**  -------------------------------------------------------------------
   *   Add macro comments to the end of the endComments block.
   *
   *   Note: There can only be one endComments block per <nextscreens>.
   *         There is no indexed (unlike mNextScreensComments) endComments.
   *
   *   @param comments
   *  ------------------------------------------------------------------- */
  public void addEndComments(MacroComments comments) {

    if (endComments == null) {
      endComments = comments;
    } 
    else {
      endComments.addComments(comments);
    }
  }

  /*  -------------------------------------------------------------------
   *   Set the macro comments that appear before the start of the named
   *   nextscreen.
   *
   *   Note: This hashtable is indexed by screen name, so there can be comment
   *   blocks for each named screen.
   *
   *   @param comments
   *   @param name
   *  ------------------------------------------------------------------- */
  public void setScreenComments(MacroComments comments, String name) {
    if (mNextScreensComments == null) {
      mNextScreensComments = new Hashtable();
    }
    mNextScreensComments.put(name, comments);
  }

  /*  -------------------------------------------------------------------
   *   Move the macro comments of the screen <i>oldName</i> to the screen
   *   <i>newName</i>, appending them to any comments already there.
   *
   *   Note: This hashtable is indexed by screen name, so there can be comment
   *   blocks for each named screen.
   *
   *   @param oldName
   *   @param newName
   *  ------------------------------------------------------------------- */
  public void changeScreenNameForComments(String oldName, String newName) {
    if (mNextScreensComments != null) {
      // check to see of there are comments for the screen about to removed.
      MacroComments comment = (MacroComments)mNextScreensComments.get(oldName);
      if (comment != null) {
        mNextScreensComments.remove(oldName);
        // now update the hashtable with the new screen name
        MacroComments newComment = (MacroComments)mNextScreensComments.get(newName);
        if (newComment != null) {
          newComment.addComments(comment);
          mNextScreensComments.put(newName, newComment);
        }
        else {
          mNextScreensComments.put(newName, comment);
        }
      }  // end - if (comment != null)
    }   // end - if (mNextScreenComments != null)
  }
  
  /**
   * The clone gets the same timeout evaluable, variables and smart-variable vector, not copies.
   * Its comment table is new but holds the same per-screen comment objects. Only the start and end
   * comments are cloned.
   */
  public Object clone() {
    MacroNextScreens nextScreens = new MacroNextScreens();

    nextScreens.setTimeout(mTimeout);
    nextScreens.macVars = macVars;
    nextScreens.chainedVars = chainedVars;
    nextScreens.smartVars = smartVars;
    nextScreens.mNextScreens = (Vector)mNextScreens.clone();

    if (startComments != null) {
      nextScreens.startComments = (MacroComments)startComments.clone();
    }
    if (endComments != null) {
      nextScreens.endComments = (MacroComments)endComments.clone();
    }
    if (mNextScreensComments != null) {
      nextScreens.mNextScreensComments = new Hashtable();
      for (Enumeration en = mNextScreensComments.keys(); en.hasMoreElements(); ) {
	String key   = (String)en.nextElement();
	MacroComments comment = (MacroComments)mNextScreensComments.get(key);
	nextScreens.mNextScreensComments.put(key,comment);
      }
    }
    return nextScreens;
  }

}
