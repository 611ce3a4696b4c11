/*
 * Keeps an ordered list of macro prompt actions that callers reach either by position or by prompt
 * name. Adding a prompt whose name is already present replaces the earlier entry instead of
 * keeping both. The name-based queries scan from the front and act on the first prompt whose name
 * matches. When no prompt matches, they return null, -1 or false, or change nothing.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLConstants;

import java.util.Vector;

public class MacroPrompts implements ECLConstants {

  private Vector prompts;
  private Macro macro;

  // ------------------------------------------------------------------
  public MacroPrompts(Macro macroIn) {

    macro = macroIn;
    prompts = new Vector(0);
  }

  // ------------------------------------------------------------------
  public MacroActionPrompt get(int index) {

   return (MacroActionPrompt)prompts.elementAt(index);
  }

  // ------------------------------------------------------------------
  public void set(MacroActionPrompt prompt, int index) {

    prompts.setElementAt(prompt, index);
  }

  // ------------------------------------------------------------------
  public void add(MacroActionPrompt prompt) {

    // if the prompt is already in, simply remove it and reset it.

    String addPromptName = prompt.getName();
    MacroActionPrompt p;
    // The loop stops right after the removal, so the shrinking size() cannot skip an element. The
    // new prompt is then appended, so a replaced prompt moves to the last position instead of
    // keeping its old slot.
    for(int s=0; s<size(); s++)
    {
      p = (MacroActionPrompt)prompts.elementAt(s);
      String promptName = p.getName();
      // The new prompt's name must not be null, because equals is called on it. A stored prompt
      // with a null name simply never matches.
      if (addPromptName.equals(promptName)){
        remove(p);
        break;
      }
    }

    prompts.addElement(prompt);
  }

  /**  -------------------------------------------------------------------
  *   Adds the <i>prompt</i> at <i>pos</i> index into prompts.
  *
  *   @param pos where to put prompt
  *   @param prompt prompt to add
  *  ------------------------------------------------------------------- */
  public void add(int pos, MacroActionPrompt prompt) {

    // if the prompt is already in, simply remove it then reset it.
    String addPromptName = prompt.getName();
    MacroActionPrompt p;
    for (int s = 0; s < size(); s++) {
      p = (MacroActionPrompt)prompts.elementAt(s);
      String promptName = p.getName();
      if (addPromptName.equals(promptName)){
        remove(p);
        // Removing an entry that sits before pos shifts the later entries left by one, so pos is
        // lowered to match. For example, adding B' at 2 to [A,B,C] removes B at 1, giving [A,C],
        // and pos becomes 1, so the result is [A,B',C] rather than [A,C,B']. After any removal,
        // pos must still lie between 0 and the current size, or insertElementAt throws.
        if (s < pos) {
          pos--;
        }
        break;
      }
    }
    
    prompts.insertElementAt(prompt,pos);
  }

  // ------------------------------------------------------------------
  public boolean contains(MacroActionPrompt prompt) {

    boolean value = false;

    // Vector.indexOf matches by equals on the prompt object, not by name as the lookups below do.
    int index = prompts.indexOf(prompt);

    if ( index != -1 ) {
      value = true;
    }
    else {
      value = false;
    }

    return value;
  }


  // ------------------------------------------------------------------
  public boolean isEmpty() {

    return prompts.isEmpty();
  }

  // ------------------------------------------------------------------
  public int size() {

    return prompts.size();
  }

  // ------------------------------------------------------------------
  public void clear() {

    prompts.removeAllElements();
    // Shrinks the Vector's capacity to zero after emptying it, so the emptied list no longer holds
    // its old backing array.
    prompts.trimToSize();
  }

  // ------------------------------------------------------------------
  public void remove(MacroActionPrompt prompt) {

    prompts.removeElement(prompt);
    prompts.trimToSize();
  }

  // ------------------------------------------------------------------
  public void remove(int index) {

    // Vector.removeElement drops the first element equal to the one fetched at index. An index
    // outside the list makes elementAt throw.
    prompts.removeElement((MacroActionPrompt)prompts.elementAt(index));
    prompts.trimToSize();
  }


  // ------------------------------------------------------------------
  public int indexOf(MacroActionPrompt prompt) {

    return prompts.indexOf(prompt);
  }

  // ------------------------------------------------------------------
  // return the prompt name at the specified index in the prompts vector
  // ------------------------------------------------------------------
  public String getPromptName(int index) {

    String promptName = null;
    // Only the upper bound is checked. For example, with three prompts, index 3 returns null,
    // while a negative index makes elementAt throw.
    if ( index < size() ) {
      MacroActionPrompt prompt = (MacroActionPrompt)prompts.elementAt(index);
      promptName = prompt.getName();
    }

    return promptName;
  }

  // ------------------------------------------------------------------
  // return the prompt default value for the specified prompt by name
  // ------------------------------------------------------------------
  public String getPromptDefault(String promptName) {

    // Stays null when no prompt has this name. promptName must not be null, because equals is
    // called on it.
    String defVal = null;
    for ( int i = 0; i < size(); i++ ) {
      MacroActionPrompt prompt = (MacroActionPrompt)prompts.elementAt(i);

      if ( promptName.equals(prompt.getName()) ) {
        defVal = prompt.getDefault();
        break;
      }
    }
    return defVal;
  }

  // ------------------------------------------------------------------
  // return the prompt value for the specified prompt by name
  // ------------------------------------------------------------------
  public String getPromptValue(String promptName) {

    String val = null;
    for ( int i = 0; i < size(); i++ ) {
      MacroActionPrompt prompt = (MacroActionPrompt)prompts.elementAt(i);

      if ( promptName.equals(prompt.getName()) ) {
        val = prompt.getValue();
        break;
      }
    }
    return val;
  }

  // ------------------------------------------------------------------
  // set the prompt value for the specified prompt by name
  // ------------------------------------------------------------------
  public void setPromptValue(String promptName, String val) {

    for ( int i = 0; i < prompts.size(); i++ ) {
      MacroActionPrompt prompt = (MacroActionPrompt)prompts.elementAt(i);

      if ( promptName.equals(prompt.getName()) ) {
        prompt.setValue(val);
        break;
      }
    }
  }

  // ------------------------------------------------------------------
  // return int value of prompt length
  // ------------------------------------------------------------------
  public int getPromptLength(String promptName) {

    // -1 is returned when no prompt has this name, which keeps it apart from any real length
    // found.
    int length = -1;
    for ( int i = 0; i < size(); i++ ) {
      MacroActionPrompt prompt = (MacroActionPrompt)prompts.elementAt(i);

      if ( promptName.equals(prompt.getName()) ) {
        length = prompt.getLength();
        break;
      }
    }
    return length;
  }

  // ------------------------------------------------------------------
  // return true if promptName is a password prompt
  // ------------------------------------------------------------------
  public boolean isPromptPassword(String promptName) {

    boolean val = false;
    for ( int i = 0; i < prompts.size(); i++ ) {
      MacroActionPrompt prompt = (MacroActionPrompt)prompts.elementAt(i);

      // Unlike the other lookups, a name match only ends the loop when that prompt is encrypted. A
      // later same-named prompt that is encrypted can therefore still make the result true.
      if ( promptName.equals(prompt.getName()) ) {
        if ( prompt.isEncrypted() ) {
          val = true;
          break;
        }
      }
    }
    return val;
  }

  // ------------------------------------------------------------------
  // clear prompt values
  // ------------------------------------------------------------------
  public void clearPromptValues() {

    for ( int i = 0; i < prompts.size(); i++ ) {
      MacroActionPrompt prompt = (MacroActionPrompt)prompts.elementAt(i);
        // Values are set to an empty string rather than null, so afterwards getPromptValue returns
        // "" for every stored prompt. It returns null only for names that are not in the list.
        prompt.setValue("");
    }
  }

  // ------------------------------------------------------------------
  // return the number of prompts
  // ------------------------------------------------------------------
  public int getNumPrompts() {

    return prompts.size();
  }

}
