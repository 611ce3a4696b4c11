package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Vector;

/**
 * A parsed condition (e.g. $count$ > 3 && $name$ != 'x'), evaluated against its variables.
 */
public class ConditionalClause implements Cloneable
{
   private MacroEvaluableIntf expr;
   private Vector smartVars;

   ConditionalClause(MacroEvaluableIntf expr, Vector smartVars)
   {
      this.expr = expr;
      this.smartVars = smartVars;
   }

   /**
    * Ties each variable of the condition to vars, so the next evaluate reads their values there.
    */
   public void setVariables(MacroVariables vars, Vector chainedVars)
   {
      for (int i = 0; i < smartVars.size(); ++i)
         ((SmartMacroVariable) smartVars.elementAt(i)).associate(vars);
   }

   public Vector getSmartVars()
   {
      return smartVars;
   }

   public boolean evaluate()
   {
      return expr.toBoolean();
   }

   public Object clone()
   {
      // The copy shares expr and smartVars, so setVariables on it also rebinds the original's
      // variables.
      return new ConditionalClause(expr, smartVars);
   }

   public String toString()
   {
      return expr.toRawString();
   }
}
