package com.ibm.eNetwork.ECL.macrovariable.intf;

/**
 * A macro variable: a value that extract, prompt, run-program and variable-update actions
 * replace while the macro plays.
 */
public interface MacroValueIntf extends MacroEvaluableIntf
{
   /** @throws com.ibm.eNetwork.ECL.VariableException when value can't be held by this variable's type */
   public void update(MacroEvaluableIntf value);
}
