package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A whole-number literal; built from text it keeps the text, which is read as a number on use.
 */
public class MacroValueInteger extends MacroValue
{
   /**
    * Either an Integer or unchecked text; while it holds text, + joins rather than adds.
    */
   private Object value;

   public MacroValueInteger(int value)
   {
      this.value = Integer.valueOf(value);
   }

   public MacroValueInteger(String value)
   {
      this.value = value;
   }

   public Object getValue()
   {
      return value;
   }

   int getType()
   {
      return 1;
   }

   /** @throws VariableException when value is not a whole number */
   public void update(MacroEvaluableIntf value)
   {
      try
      {
         // A Double result is truncated (2.9 gives 2); text such as "2.9" is refused.
         this.value = Integer.valueOf(value.toInteger());
      }
      catch (NumberFormatException e)
      {
         throw new VariableException("not a whole number: " + value.toStr());
      }
   }
}
