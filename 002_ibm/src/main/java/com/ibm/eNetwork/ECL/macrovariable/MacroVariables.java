package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;

/**
 * The variables of a macro, by name, each holding its current value. While useVars is off, the
 * macro's values are plain literals; while it is on, they are expressions (strings in quotes).
 */
public class MacroVariables extends Hashtable
{
   private boolean useVars = false;

   public MacroVariables()
   {
   }

   public boolean isUseVars()
   {
      return useVars;
   }

   public void setUseVars(boolean useVars)
   {
      this.useVars = useVars;
   }

   public MacroEvaluableIntf getValue(String name)
   {
      return (MacroEvaluableIntf) get(name);
   }

   public void setValue(String name, MacroEvaluableIntf value)
   {
      put(name, value);
   }

   /** A literal string written as an expression: in quotes, with ' and \ escaped. */
   public static String doConvertForVars(String s)
   {
      StringBuffer sb = new StringBuffer("'");
      for (int i = 0; i < s.length(); ++i)
      {
         char c = s.charAt(i);
         if (c == '\'' || c == '\\')
            sb.append('\\');
         sb.append(c);
      }
      return sb.append('\'').toString();
   }

   /** A name starts with a letter or '_' and goes on with letters, digits or '_'. */
   public static boolean isValidName(String name)
   {
      if (name == null || name.length() == 0)
         return false;
      if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_')
         return false;
      for (int i = 1; i < name.length(); ++i)
         if (!Character.isLetterOrDigit(name.charAt(i)) && name.charAt(i) != '_')
            return false;
      return true;
   }
}
