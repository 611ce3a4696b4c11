package com.ibm.eNetwork.ECL.macrovariable.intf;

/**
 * A value of a macro or screen description: a literal, or an expression over macro variables
 * that is evaluated again at each use (isDynamic). toRawString gives the text as written.
 */
public interface MacroEvaluableIntf
{
   public String toRawString();

   public String toStr();

   /** @throws NumberFormatException when the value is not a whole number */
   public int toInteger();

   /** @throws NumberFormatException when the value is not a number */
   public double toDouble();

   /** @throws com.ibm.eNetwork.ECL.VariableException when the value is not true or false */
   public boolean toBoolean();

   public boolean isDynamic();

   public String toTraceString();

   /**
    * Integer, Double, Boolean, String or an imported type's object; a literal built from text
    * returns that text.
    */
   public Object getValue();
}
