package com.ibm.eNetwork.ECL.macrovariable;

/**
 * A boolean literal; built from text it keeps the text, which is read as true/false on use.
 */
public class MacroValueBoolean extends MacroValue
{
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
}
