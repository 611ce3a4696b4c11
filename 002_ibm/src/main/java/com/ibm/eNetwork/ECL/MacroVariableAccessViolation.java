package com.ibm.eNetwork.ECL;

/**
 * This class is for macro variable access violation messages.
 */

public class MacroVariableAccessViolation extends Exception
{
  public MacroVariableAccessViolation(String reason)
  {
    super(reason);
  }
}
