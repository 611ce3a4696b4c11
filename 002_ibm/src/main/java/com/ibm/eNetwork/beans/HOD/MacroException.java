/*
 * Checked exception, with or without a message, thrown by macro parsing methods.
 */
package com.ibm.eNetwork.beans.HOD;

public class MacroException extends Exception {
  
  public MacroException() {
    super();
  }
  
  public MacroException(String s) {
    super(s); 
  }
  
  
}
