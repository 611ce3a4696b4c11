package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

/**
* The <b>ECLSDInputFields</b> class represents an input fields screen
* descriptor.  An input fields screen descriptor specifies information
* about the number of input fields that need to be matched.  A field
* is defined as an area on screen that can be modified.
* <P>
* When creating an input fields object, a number of input fields to
* match <b>number</b> must be specified.  See the
* {@link ECLSDInputFields#SetNum SetNum} method for more information.
*
* <p>This class also offers methods that are used to construct and
* retrieve the data contained in an ECLSDInputFields object.
*/

public class ECLSDInputFields extends ECLScreenDescriptor
{
   // Class data members
   private MacroEvaluableIntf num;
   
   /**
   * Constructs an ECLSDInputFields object and initializes the default values.
   */

   public ECLSDInputFields()
   {
      super();
      // Defaults to 0 input fields.
      num = new MacroValueInteger(0);
   }
   
   /**
   * Constructs an ECLSDInputFields object with a <i>num</i> of input fields
   * to match and a <i>matching flag</i>.
   *
   * @param num specifies the number of input fields to be matched.
   * @param invertMatch the logical inversion of the match
   *           condition specified for this screen descriptor.
   *           Set to true to invert the match, meaning, if
   *           evaluates to true, set <i>match</i> to false; If
   *           evaluates to false, set <i>match</i> to true.
   *           Set to false otherwise.
   *
   * @see com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields#SetNum
   */

   public ECLSDInputFields(int num, boolean invertMatch)
   {
      super(invertMatch);
      this.num = new MacroValueInteger(num);
   }
   
   public ECLSDInputFields(String num, String attributes)
   {
      super(attributes);
      // Numeric evaluable; an invalid expression throws VariableException from this constructor.
      this.num = createEvaluable(num, 1);
   }
   
   public String Format(int tabs, boolean fullMode)
   {
      String tag = "<numinputfields ";
      // The number is always written, including 0.
      tag+=("number=\"" + num.toRawString() + "\" ");
      return Format(tabs, fullMode, tag);
   }
   
   /**
   * Returns the number of input fields that need to be addressed.
   *
   * @return the number of input fields currently set for this object.
   */

   public int GetNum()
   {
      return num.toInteger();
   }
   
   /**
   * Returns the number of input fields that need to be addressed.
   *
   * @return the number of input fields currently set, as a String for this object.
   */

   public String GetNumRaw()
   {
      return num.toRawString();
   }
   
   /**
   * Sets the number of input fields that need to be addressed.
   *
   * @param value the number of input fields to be set.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetNum(int value)
   {
      num = new MacroValueInteger(value);
   }
   
   /**
   * Sets the number of input fields that need to be addressed.
   *
   * @param value the number of input fields to be set, as a String.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetNum(String value)
   {
      this.num = createEvaluable(value, 1);
   }
   
   /**
   * Sets the number of input fields that need to be addressed.
   *
   * @param value is a MacroEvaluableIntf representation of the number of
   *        input fields.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetNum(MacroEvaluableIntf value)
   {
      this.num = value;
   }
   
   public Vector Create(Hashtable ht)
   {
      String value = (String)ht.get("number");
      
      if(value != null)
      {
         try
         {
            this.num = createEvaluable(value, 1);
            
            // A static value has to parse as an integer; a dynamic one is left to be resolved at
            // run time.
            if(!this.num.isDynamic())
            {
               try
               {
                  this.num.toInteger();
               }
               catch(NumberFormatException e)
               {
                  SetError(nls.get("KEY_ERROR")
                           + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <inputfields> -> number -> " + nls.get("KEY_MP_HOD_NFE"));
               }
            }
         }
         catch(VariableException ve)
         {
            SetError( nls.get("KEY_ERROR")
                      + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <inputfields> -> number -> " + ve.getMessage() );
         }
      }
      else
         SetError(nls.get("KEY_ERROR")
                  + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <inputfields> -> number");
      
      return super.Create(ht);
   }
   
   public void associateAttributes()
   {
      SetOptional(IsOptionalRaw());
      SetInvertMatch(IsInvertMatchRaw());
      // Parses the raw text again so any expression binds to the variables now in effect.
      SetNum(GetNumRaw());
   }
   
   public Object clone()
   {
      ECLSDInputFields newScrDesc = new ECLSDInputFields();
      
      newScrDesc.SetOptional(optional);
      newScrDesc.SetMatch(match);
      newScrDesc.SetInvertMatch(invert);
      newScrDesc.SetVariables(macVars, chainedVars);
      
      if(macComments != null)
         newScrDesc.SetComments((MacroComments)macComments.clone());
      
      newScrDesc.smartVars = smartVars;
      // The clone shares the num object.
      newScrDesc.SetNum(num);
      
      return newScrDesc;
   }
}
