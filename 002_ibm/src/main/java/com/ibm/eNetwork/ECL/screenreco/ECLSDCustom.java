package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoListener;

import java.util.Hashtable;
import java.util.Vector;

/**
* The <b>ECLSDCustom</b> class represents a custom screen descriptor.  A
* custom screen descriptor specifies information about an object that
* implements the ECLCustomRecoListener interface. This listener mechanism
* allows for the creation of customized screen recognition. When setting the
* custom screen descriptor, an id is used to identify the list of listeners
* that are associated with this object and are used to evaluate the
* custom screen descriptor.
* <P>
* When creating a custom screen descriptor, an <b>id</b> must be specifed,
* as well as a listener to invoke when the descriptor is being evaluated.
* See the {@link ECLSDCustom#SetID SetID} and
* {@link ECLSDCustom#SetListener SetListener} methods for more information.
*
* <p>This class also offers methods that are used to construct and
* retrieve the data contained in an ECLSDCustom object.
*/

public class ECLSDCustom extends ECLScreenDescriptor
{
   // Class data members
   private ECLCustomRecoListener listener;
   /**
    * May be null when the default constructor is used; the getters and Format deal with that.
    */
   private MacroEvaluableIntf id;
   
   /**
   * Constructs an ECLSDCustom object and initializes the default values.
   */

   public ECLSDCustom()
   {
      super();
      id = null;
      listener = null;
   }
   
   /**
   * Constructs an ECLSDCustom object with a <i>customizable object</i>, an
   * <i>id</i> indicating what group of listeners to invoke, and a
   * <i>matching flag</i>.
   *
   * @param listener the customizable object that allows non-standard screen
   *                 descriptors to be created.
   * @param id a String ID that identifies an object (the customizable object).
   * @param invertMatch the logical inversion of the match condition
   *           specified for this screen descriptor.  Set to
   *           true to invert the match, meaning, if evaluates to
   *           true, set <i>match</i> to false; If evaluates to
   *           false, set <i>match</i> to true. Set to false
   *           otherwise.
   */

   public ECLSDCustom(ECLCustomRecoListener listener, String id, boolean invertMatch)
   {
      super(invertMatch);
      
      // A null id is kept as null instead of being passed to createEvaluable.
      if(id != null)
         this.id = createEvaluable(id, 0);
      else
         this.id = null;
      this.listener = listener;
   }
   
   public String Format(int tabs, boolean fullMode)
   {
      String tag = "";
      String imid = "";
      
      if(id != null)
         imid = id.toRawString();
      
      // Null id is written as an empty attribute; the value is escaped for the quoted XML
      // attribute.
      tag = "<customreco id=\"" + escapeChars(imid) + "\" ";
      
      return Format(tabs, fullMode, tag);
   }
   
   /**
   * Returns the id currently set for this object.
   *
   * @return a String indicating the id.
   */

   public String GetID()
   {
      // Returns null when no id is set, while GetIDRaw returns "" in that case.
      String strValue = null;
      
      if(id != null)
         strValue = id.toStr();
      
      return strValue;
   }
   
   /**
   * Returns the id currently set for this object.
   *
   * @return a String indicating the id.
   */

   public String GetIDRaw()
   {
      String strValue = "";
      
      if(id != null)
         strValue = id.toRawString();
      
      return strValue;
   }
   
   /**
   * Sets the id for this object.
   *
   * @param id a String specifying the id to set for this object.
   */

   public void SetID(String id)
   {
      this.id = createEvaluable(id, 0);
   }
   
   /**
   * Sets the id for this object.
   *
   * @param value a MacroEvaluableIntf object.  Example MacroEvaluable objects
   *           include MacroValueInteger, MacroValueInteger, etc.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetID(MacroEvaluableIntf value)
   {
      this.id = value;
   }
   
   /**
   * Returns the listener currently set for this object.
   *
   * @return the ECLCustomRecoListener object.
   *
   * @see com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoListener
   */

   public ECLCustomRecoListener GetListener()
   {
      return listener;
   }
   
   /**
   * Sets the listener for this object.
   *
   * @param listener the ECLCustomRecoListener object to set for this calling
   *        object.
   *
   * @see com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoListener
   */

   public void SetListener(ECLCustomRecoListener listener)
   {
      this.listener = listener;
   }
   
   public Vector Create(Hashtable ht)
   {
      String value = (String)ht.get("id");
      
      if(value != null)
      {
         try
         {
            // Unlike cursor or fields, the id is not checked further, so any text or expression is
            // accepted.
            id = createEvaluable(value, 0);
         }
         catch(VariableException ve)
         {
            SetError( nls.get("KEY_ERROR")
                      + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <custom> -> id -> " + ve.getMessage() );
         }
      }
      else
         SetError(nls.get("KEY_ERROR")
                  + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <custom> -> id");
      
      return super.Create(ht);
   }
   
   public void associateAttributes()
   {
      SetOptional(IsOptionalRaw());
      SetInvertMatch(IsInvertMatchRaw());
      // GetIDRaw gives "" for a null id, so after this call id is never null.
      SetID(GetIDRaw());
   }
   
   public void convertForVariables()
   {
      // Replaces the expression with a plain string built from its current resolved value; throws
      // if id is null.
      this.id = new MacroValueString(
         MacroVariables.doConvertForVars(this.id.toStr()));
   }
   
   public Object clone()
   {
      ECLSDCustom newScrDesc = new ECLSDCustom();
      
      newScrDesc.SetOptional(optional);
      newScrDesc.SetMatch(match);
      newScrDesc.SetInvertMatch(invert);
      newScrDesc.SetVariables(macVars, chainedVars);
      
      if(macComments != null)
         newScrDesc.SetComments((MacroComments)macComments.clone());
      
      newScrDesc.smartVars = smartVars;
      newScrDesc.SetID(id);
      // The listener is shared by the clone, not copied.
      newScrDesc.SetListener(GetListener());
      
      return newScrDesc;
   }
}
