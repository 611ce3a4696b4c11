package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A reference $name$ to a macro variable, read from the variable set it is associated with each
 * time it is used; associate moves it to another set.
 */
public class SmartMacroVariable extends MacroValue
{
   private String name;
   private MacroVariables vars;

   public SmartMacroVariable(String name)
   {
      this.name = name;
   }

   public void associate(MacroVariables vars)
   {
      this.vars = vars;
   }

   public String getVariable()
   {
      return name;
   }

   public Object getValue()
   {
      MacroEvaluableIntf v = vars == null ? null : vars.getValue(name);
      if (v == null)
         throw new VariableException("undefined variable: " + name);
      return v.getValue();
   }

   public boolean isDynamic()
   {
      return true;
   }

   public String toRawString()
   {
      return "$" + name + "$";
   }
}
