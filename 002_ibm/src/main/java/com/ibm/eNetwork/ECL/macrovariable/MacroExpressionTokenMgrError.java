package com.ibm.eNetwork.ECL.macrovariable;

/**
 * A character that starts no token of a macro expression.
 */
public class MacroExpressionTokenMgrError extends Error
{
   /**
    * An Error, so catch blocks for ParseException or Exception do not stop it.
    */
   public MacroExpressionTokenMgrError(String message)
   {
      super(message);
   }
}
