/*
 * Holds the pair of macros that MacroContextManager stores against a macro: the original one and
 * the one playing.
 */
package com.ibm.eNetwork.beans.HOD;

public class MacroContext {

  Macro originalMacro;
  Macro playingMacro;

  MacroContext(Macro originalMacro, Macro playingMacro){
	  
	  this.originalMacro = originalMacro;
	  this.playingMacro = playingMacro;    
  }

  public Macro getOriginalMacro(){
	  
	  return originalMacro;
    
  }

  public Macro getPlayingMacro(){
	  
	  return playingMacro;
    
  }

  public void setOriginalMacro(Macro originalMacro){
	  
	  this.originalMacro = originalMacro;
    
  }

  public void setPlayingMacro(Macro playingMacro){
	  
	  this.playingMacro = playingMacro;    
  }

  /**
   * Sets both macros in one call; MacroContextManager uses it to update a stored context in place.
   */
  public void setOnPMacros(Macro originalMacro, Macro playingMacro){
	  
	  this.originalMacro = originalMacro;
	  this.playingMacro = playingMacro;
  }

}
