package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.keyremap.Data;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Extension of KeyEvent that is used for key remapping function, if
 * required, else, it is exactly like a KeyEvent.
 **/

public class ScreenKeyEvent extends KeyEvent
{
  /**
   * Both flags are public and mutable, and start false. They are separate from KeyEvent's own
   * consumed state.
   */
  public boolean processed;
	//*****
	// A virtual key consists of two parts:
	// 1. The unadorned keycode
	// 2. The modifier key (e.g., Ctrl+Alt+Shift)
	// This field flags that the modifier key has been consumed.
	//*****
  public boolean modifierKeyConsumed;

  /**
   * Copy of the original KeyEvent.
   */
  private KeyEvent origKeyEvent;

  /**
   * This is the standard KeyEvent constructor.
   * @param source The <CODE>Object</CODE> generating the event.
   * @param id The ID of the KeyEvent constructed.
   * @param when The UNIX time the event was generated in
   * milliseconds from January 1, 1970, 00:00:00 GMT.
   * @param modifiers The modifier buttons hold down at the time of
   * the event; <code>InputEvent.ALT_DOWN_MASK</code>, <code>InputEvent.CTRL_DOWN_MASK</code>,
   * and <code>InputEvent.SHIFT_DOWN_MASK</code>.
   * @param keyCode The keycode for the keystroke; e.g. <code>KeyEvent.VK_A</code>.
   */

  public ScreenKeyEvent(Component source, int id, long when, int modifiers, int keyCode)
  {
    // Events built this way have no original event, so getOrigKeyEvent() returns null.
    super(source, id, when, modifiers, keyCode);
  }

  /**
   * This is the standard KeyEvent constructor.
   * @param source The <CODE>Object</CODE> generating the event.
   * @param modifiers The modifier buttons hold down at the time of the event.
   * @param keyChar The character for the keystroke; e.g. 'a'.
   * @param id The ID of the KeyEvent constructed.
   * @param when The UNIX time the event was generated in
   * milliseconds from January 1, 1970, 00:00:00 GMT.
   * @param keyCode The Java key code for the keystroke; e.g. <code>KeyEvent.VK_ACCEPT</code>.
   */

  public ScreenKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar)
  {
    // As with the constructor above, no original KeyEvent is recorded.
    super(source, id, when, modifiers, keyCode, keyChar);
  }

  /**
   * Creates a ScreenKeyEvent using the parameters from the original
   * keyEvent.
   * The ScreenKeyEvent keeps track of the original KeyEvent.
   * @param origKeyEvent The original key event.
   * @param component Component on which the event occurred.
   */
  public ScreenKeyEvent(KeyEvent origKeyEvent, Component component)
  {
    // The fields are copied from the original, but the source is replaced by the given component.
    // The original is kept for later access; consuming this event does not consume the original.
    super(component, origKeyEvent.getID(), origKeyEvent.getWhen(),
					origKeyEvent.getModifiers(), origKeyEvent.getKeyCode(),
					origKeyEvent.getKeyChar());

    this.origKeyEvent = origKeyEvent;
  }

  /**
   * Retrieves the original KeyEvent this event was created from.
   * @return Returns the original <code>KeyEvent</code>, or null if this
   * event was not created from one.
   */
  public KeyEvent getOrigKeyEvent()
  {
    // Returns null unless the event was built from another KeyEvent.
    return origKeyEvent;
  }

  /**
   * Returns a string instance that identifies this ScreenKeyEvent
   * for debugging or logging purposes, including its remap hash key.
   * @return a string instance identifying this event
   */
  public String toString()
  {
    // Example output: "KeyEvent(123)[KeyPressed,Ctrl+A,<hash>,consumed]a", where the hash key
    // comes from Data.hashKey.
    String keyString=null;

    /**
     * Identify the type of event.
     */
    switch(id)
    {
      // Any other id leaves the type part empty, so the text starts with a bare comma.
      case KEY_PRESSED:
        keyString = "KeyPressed";
        break;

      case KEY_RELEASED:
        keyString = "KeyReleased";
        break;

      case KEY_TYPED:
        keyString = "KeyTyped";
        break;

      default:
        keyString = "";
        break;
    }

    /**
     * Get the modifier key string.
     */
    keyString += ",";
    // With no modifiers the text is empty and no "+" is added, which avoids a leading "+" before
    // the key text.
    String modifierKeyString = KeyEvent.getKeyModifiersText(getModifiers());
    if(modifierKeyString.length() != 0)
      modifierKeyString += "+";
    keyString += modifierKeyString;

    /**
     * Add the key code text.
     */
    keyString += KeyEvent.getKeyText(getKeyCode());

    /**
     * Was the event consumed?
     */
    String consumed = "";
    if(isConsumed())
      consumed = ",consumed";

    /**
     * Add the remap hash key.
     */
    String str =  "KeyEvent(" + hashCode() + ")[" + keyString + "," +
		  Data.hashKey(this) + consumed + "]" + getKeyChar();
    return str;
  }
}
