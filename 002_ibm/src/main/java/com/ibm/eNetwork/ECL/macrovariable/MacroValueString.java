package com.ibm.eNetwork.ECL.macrovariable;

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
      return value;
   }
}
