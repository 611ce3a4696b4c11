package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

/**
* The <b>ECLSDFields</b> class represents a fields screen descriptor.
* A fields screen descriptor specifies information about the number
* of fields that need to be matched.  Fields that are matched by this
* descriptor include input fields and output fields.
* <P>
* At a minimum, when creating a fields object, a number of fields
* <b>number</b> must be specified.  See the
* {@link ECLSDFields#SetNum SetNum} method for more information.
*
* <p>This class also offers methods that are used to construct and
* retrieve the data contained in an ECLSDFields object.
*/

public class ECLSDFields extends ECLScreenDescriptor
{
   // Class data members
   private MacroEvaluableIntf num;
   
   /**
   * Constructs an ECLSDFields object and initializes the default values.
   */

   public ECLSDFields()
   {
      super();
      // Defaults to 0 fields.
      num = new MacroValueInteger(0);
   }
   
   /**
   * Constructs an ECLSDFields object with a number of fields specified
   * by <i>num</i> and a <i>matching flag</i>.
   *
   * @param num specifies the number of fields to be matched by this
   *            descriptor.
   * @param invertMatch the logical inversion of the match
   *           condition specified for this screen descriptor.
   *           Set to true to invert the match, meaning, if
   *           evaluates to true, set <i>match</i> to false; If
   *           evaluates to false, set <i>match</i> to true.
   *           Set to false otherwise.
   *
   * @see com.ibm.eNetwork.ECL.screenreco.ECLSDFields#SetNum
   */

   public ECLSDFields(int num, boolean invertMatch)
   {
      super(invertMatch);
      this.num = new MacroValueInteger(num);
   }
   
   public ECLSDFields(String num, String attributes)
   {
      super(attributes);
      // Numeric evaluable; an invalid expression makes createEvaluable throw VariableException
      // from this constructor.
      this.num = createEvaluable(num, 1);
   }
   
   public String Format(int tabs, boolean fullMode)
   {
      String tag = "<numfields ";
      // Always written, even when 0, unlike the cursor row and column.
      tag+=("number=\"" + num.toRawString() + "\" ");
      return Format(tabs, fullMode, tag);
   }
   
   /**
   * Returns the number of fields that need to be addressed.
   *
   * @return the number of fields currently set for this object.
   */

   public int GetNum()
   {
      return num.toInteger();
   }
   
   /**
   * Returns the number of fields that need to be addressed.
   *
   * @return the number of fields currently set, as a String, for this object.
   */

   public String GetNumRaw()
   {
      return num.toRawString();
   }
   
   /**
   * Sets the number of fields that need to be addressed.
   *
   * @param value the number of fields to be set.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetNum(int value)
   {
      num = new MacroValueInteger(value);
   }
   
   /**
   * Sets the number of fields that need to be addressed.
   *
   * @param value the number of fields to be set, as a String.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetNum(String value)
   {
      this.num = createEvaluable(value, 1);
   }
   
   /**
   * Sets the number of fields that need to be addressed.
   *
   * @param value is a MacroEvaluableIntf representation of the number of
   *        fields. Example MacroEvaluable objects include MacroValueInteger,
   *        MacroValueInteger, etc.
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
            
            // Only static values can be checked as numbers while loading; an expression is
            // resolved later.
            if(!this.num.isDynamic())
            {
               try
               {
                  this.num.toInteger();
               }
               catch(NumberFormatException e)
               {
                  SetError(nls.get("KEY_ERROR")
                           + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <fields> -> number -> " + nls.get("KEY_MP_HOD_NFE"));
               }
            }
         }
         catch(VariableException ve)
         {
            SetError( nls.get("KEY_ERROR")
                      + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <fields> -> number -> " + ve.getMessage() );
         }
      }
      else
         SetError(nls.get("KEY_ERROR")
                  + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <fields> -> number");
      
      return super.Create(ht);
   }
   
   public void associateAttributes()
   {
      SetOptional(IsOptionalRaw());
      SetInvertMatch(IsInvertMatchRaw());
      // Rebuilds num from its raw text so an expression binds to the variables now in effect.
      SetNum(GetNumRaw());
   }
   
   public Object clone()
   {
      ECLSDFields newScrDesc = new ECLSDFields();
      
      newScrDesc.SetOptional(optional);
      newScrDesc.SetMatch(match);
      newScrDesc.SetInvertMatch(invert);
      newScrDesc.SetVariables(macVars, chainedVars);
      
      if(macComments != null)
         newScrDesc.SetComments((MacroComments)macComments.clone());
      
      // The clone shares the same num object.
      newScrDesc.SetNum(num);
      newScrDesc.smartVars = smartVars;
      
      return newScrDesc;
   }
}
