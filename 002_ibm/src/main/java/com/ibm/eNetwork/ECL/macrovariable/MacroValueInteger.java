package com.ibm.eNetwork.ECL.macrovariable;

/**
 * A whole-number literal; built from text it keeps the text, which is read as a number on use.
 */
public class MacroValueInteger extends MacroValue
{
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
}
