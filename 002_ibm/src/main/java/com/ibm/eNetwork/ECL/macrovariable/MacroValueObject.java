package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A variable of a user-defined type (a Java class imported by the macro): it holds an object.
 */
class MacroValueObject extends MacroValue
{
   private Object value;

   MacroValueObject(Object value)
   {
      this.value = value;
   }

   public Object getValue()
   {
      return value;
   }

   int getType()
   {
      return 5;
   }

   public void update(MacroEvaluableIntf value)
   {
      // Stores the other value's Java object without checking its type.
      this.value = value.getValue();
   }
}
