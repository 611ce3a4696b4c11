/*
 * Base of the macro values. A subclass supplies getValue, and the conversions here read that Java
 * value, using it directly when it is already a Number or Boolean and otherwise parsing its
 * trimmed text form. update throws unless a subclass overrides it. toString, toRawString and
 * toTraceString all fall back to toStr.
 */
package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;

/**
 * Conversions shared by the macro values: each converts from its Java value. A value created as
 * a macro variable (MacroVariables.createVariable) carries its name and initial value.
 */
abstract class MacroValue implements MacroValueIntf
{
   /**
    * Set by MacroVariables.createVariable; SmartMacroVariable also reads name to name its target.
    */
   String name;
   String dataType;
   String initial;

   public abstract Object getValue();

   /** 0 string, 1 integer, 2 double, 3 boolean, 4 field, 5 a user-defined type. */
   int getType()
   {
      return 0;
   }

   public void update(MacroEvaluableIntf value)
   {
      throw new VariableException("not a variable: " + toRawString());
   }

   public String toStr()
   {
      return String.valueOf(getValue());
   }

   public String toRawString()
   {
      return toStr();
   }

   public int toInteger()
   {
      Object v = getValue();
      if (v instanceof Number)
         return ((Number) v).intValue();
      // Text such as "3.5" throws NumberFormatException here; the typed subclasses turn that into
      // VariableException.
      return Integer.parseInt(toStr().trim());
   }

   public double toDouble()
   {
      Object v = getValue();
      if (v instanceof Number)
         return ((Number) v).doubleValue();
      return Double.parseDouble(toStr().trim());
   }

   public boolean toBoolean()
   {
      Object v = getValue();
      if (v instanceof Boolean)
         return ((Boolean) v).booleanValue();
      String s = toStr().trim();
      if (s.equalsIgnoreCase("true"))
         return true;
      if (s.equalsIgnoreCase("false"))
         return false;
      throw new VariableException("not a boolean: " + s);
   }

   public boolean isDynamic()
   {
      return false;
   }

   public String toTraceString()
   {
      return toStr();
   }

   public String toString()
   {
      return toStr();
   }
}
