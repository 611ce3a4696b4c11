package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A boolean literal; built from text it keeps the text, which is read as true/false on use.
 */
public class MacroValueBoolean extends MacroValue
{
   /**
    * Either a Boolean or the unchecked text it was built from.
    */
   private Object value;

   public MacroValueBoolean(boolean value)
   {
      this.value = Boolean.valueOf(value);
   }

   public MacroValueBoolean(String value)
   {
      this.value = value;
   }

   public Object getValue()
   {
      return value;
   }

   int getType()
   {
      return 3;
   }

   /** @throws VariableException when value is not a boolean */
   public void update(MacroEvaluableIntf value)
   {
      // NumberFormatException can come from evaluating value itself. A non-boolean result throws
      // VariableException from toBoolean.
      try
      {
         this.value = Boolean.valueOf(value.toBoolean());
      }
      catch (NumberFormatException e)
      {
         throw new VariableException("not a boolean: " + value.toStr());
      }
   }
}
