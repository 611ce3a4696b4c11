package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;

/**
 * A reference $name$ to a macro variable: built on the variable itself, or on its name and then
 * looked up in the variable set it is associated with; associate moves it to another set.
 */
public class SmartMacroVariable extends MacroValue
{
   /**
    * Null while unbound or when the name is not in the set; using it then throws
    * VariableException.
    */
   private MacroValueIntf var;

   public SmartMacroVariable(String name)
   {
      this.name = name;
   }

   public SmartMacroVariable(MacroValueIntf var)
   {
      this.var = var;
      // Other implementations leave name null, and associate then keeps var as given.
      if (var instanceof MacroValue)
         this.name = ((MacroValue) var).name;
   }

   public void associate(MacroVariables vars)
   {
      // A null set keeps the current binding; a set without the name unbinds it.
      if (vars != null && name != null)
         var = (MacroValueIntf) vars.get(name);
   }

   /** The variable referred to; null while the name is not defined. */
   public MacroValueIntf getVariable()
   {
      return var;
   }

   /** The type of the variable (4 is a field variable). */
   public int getType()
   {
      return var instanceof MacroValue ? ((MacroValue) var).getType() : 0;
   }

   public void update(MacroEvaluableIntf value)
   {
      if (var == null)
         throw new VariableException("undefined variable: " + name);
      var.update(value);
   }

   public Object getValue()
   {
      if (var == null)
         throw new VariableException("undefined variable: " + name);
      return var.getValue();
   }

   public boolean isDynamic()
   {
      // Always dynamic, so an expression containing a reference is evaluated again at each use.
      return true;
   }

   public String toRawString()
   {
      // The name with its '$' signs, e.g. "$x$".
      return name;
   }
}
