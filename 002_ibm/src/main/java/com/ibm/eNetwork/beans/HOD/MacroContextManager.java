/*
 * Keeps one table, shared through static state, that maps a macro object to its MacroContext of
 * original and playing macros. Every public method is static and synchronized on the class. Each
 * query returns false or null when the macro is null, the table is missing or empty, or the macro
 * has no entry. The table is created on the first createMacroContext call if it does not exist
 * yet, so no instance has to be built first.
 */
package com.ibm.eNetwork.beans.HOD;

import java.util.Enumeration;
import java.util.Hashtable;

public class MacroContextManager {

  static Hashtable contexts;

  /**
   * Building an instance replaces the shared table, which drops every stored context for all
   * callers.
   */
  MacroContextManager(){

    contexts = new Hashtable(20);
    
  }

  //Modifiers

  synchronized public static  void createMacroContext(Macro macro, MacroContext mCtx){
	  
	  if( macro == null || mCtx == null)
	  	return;
	  
    if(contexts == null) {
      contexts = new Hashtable(20);
    }
    // For a macro already in the table, the stored context object is kept and its two macros are
    // overwritten with those from mCtx, so any holder of that object sees the new pair; mCtx
    // itself is not stored.
    if(contexts.containsKey(macro)) {
      ((MacroContext)contexts.get(macro)).setOnPMacros(mCtx.getOriginalMacro(),
                                                       mCtx.getPlayingMacro());
    }
    else{
      contexts.put(macro, mCtx);
    }
  }

  synchronized public static  void removeMacroContext(Macro macro){
	  
	  if( macro == null || contexts == null || contexts.isEmpty())
	  	return;
	  
    if(contexts.containsKey(macro)){
      contexts.remove(macro);
    }
  }

  // Inquiry fns.
  synchronized public static  boolean containsKeyMacro(Macro mac){
    
	  if( mac == null || contexts == null || contexts.isEmpty()) 
	  	return false;
	  
    return contexts.containsKey(mac);
    
  }

  synchronized public static  Macro getMyOriginalMacro(Macro mac){
  
	  if( mac == null || contexts == null || contexts.isEmpty() || !contexts.containsKey(mac))
		  	return null;
	  
    Macro macO = null;
    if(contexts.containsKey(mac)) {
      MacroContext macCtx = (MacroContext)contexts.get(mac);
      macO = macCtx.getOriginalMacro();
     }
    return  macO;
    
  }

  synchronized public static  Macro getMyPlayingMacro(Macro mac){
  
	  if( mac == null || contexts == null || contexts.isEmpty() || !contexts.containsKey(mac))
		  	return null;
	  
    Macro macP = null;
    if(contexts.containsKey(mac)){
      MacroContext macCtx = (MacroContext)contexts.get(mac);
      macP = macCtx.getPlayingMacro();
    }
    return  macP;
    
  }

  /**
   * Prints one line per macro with its own, original and playing names and IDs, and expects each
   * stored context to hold both macros.
   */
  synchronized public static  void format(){
	  
	  if( contexts == null || contexts.isEmpty()) {
		  System.out.println("MacroContext is empty");
	  	  return;
	  }
    
    Enumeration e = contexts.keys();
    while(e.hasMoreElements()){
      
      Macro key = (Macro)e.nextElement();
      System.out.println("[M, O, P] = " + 
			 "Name[" + key.getMacroName() + ", " +
                         getMyOriginalMacro(key).getMacroName() + ", " +
                         getMyPlayingMacro(key).getMacroName() + "], " +
			 "ID[" + key.getMacroID() + ", " +
			 getMyOriginalMacro(key).getMacroID() + ", " +
			 getMyPlayingMacro(key).getMacroID() +"]");
    }
  }

}
