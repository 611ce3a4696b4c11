/*
 * Unchecked runtime exception that callers need not declare, built with or without a message.
 */
package com.ibm.eNetwork.ECL;

//*****************************************************
//   Simple Error Class
//*****************************************************
public class VariableException extends RuntimeException
{
    public VariableException()                  {super("");}
    public VariableException(String message)    {super(message);}
}
