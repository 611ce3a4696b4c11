/*
 * Holds text; update stores the new value's text form, so assigning integer 5 gives "5".
 */
package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A string literal.
 */
public class MacroValueString extends MacroValue
{
   private String value;

   public MacroValueString(String value)
   {
      this.value = value;
   }

   public Object getValue()
   {
      return value;
   }

   public String toStr()
   {
      // Returns the text itself, so a null value stays null rather than becoming "null".
      return value;
   }

   public void update(MacroEvaluableIntf value)
   {
      this.value = value.toStr();
   }
}
