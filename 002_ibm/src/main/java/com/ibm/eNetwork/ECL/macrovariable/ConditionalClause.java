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

   /**
    * Parses the text again into variable references of its own, bound to the same variables as
    * this clause's, so setVariables on the clone leaves this clause bound as it was.
    */
   public Object clone()
   {
      MacroVariables bound = new MacroVariables();
      bound.setUseVars(true);
      for (int i = 0; i < smartVars.size(); ++i)
      {
         SmartMacroVariable v = (SmartMacroVariable) smartVars.elementAt(i);
         if (v.getVariable() != null)
            bound.put(v.toRawString(), v.getVariable());
      }
      MacroExpressionParser parser = new MacroExpressionParser(bound, toString(), -1, null);
      return new ConditionalClause(parser.createEvaluable(), parser.getSmartVars());
   }

   public String toString()
   {
      return expr.toRawString();
   }
}
