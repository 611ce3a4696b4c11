/*
 * Holds a Double that update replaces with the new value's double form, so integer 3 becomes 3.0.
 */
package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A double variable of a macro.
 */
class MacroValueDouble extends MacroValue
{
   private Double value;

   MacroValueDouble(double value)
   {
      this.value = Double.valueOf(value);
   }

   public Object getValue()
   {
      return value;
   }

   int getType()
   {
      return 2;
   }

   public void update(MacroEvaluableIntf value)
   {
      try
      {
         // A value whose text is not a number, such as abc or a boolean's true, is reported as
         // VariableException.
         this.value = Double.valueOf(value.toDouble());
      }
      catch (NumberFormatException e)
      {
         throw new VariableException("not a number: " + value.toStr());
      }
   }
}
