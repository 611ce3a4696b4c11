package com.klg.jclass.field.validate;

/**
 * TextCursorEvents are sent to Validator objects which need to know 
 * where the cursor will be placed. 
 */
public class TextCursorEvent {
    protected int currentPos, newPos;
    /**
     * Movement is allowed until a validator vetoes it through setAllowMovement.
     */
    protected boolean doit = true;

    /**
     * Both positions are stored exactly as given, with no range check against the text length.
     */
    public TextCursorEvent(int currentPosition, int newPosition) {
	currentPos = currentPosition;
	newPos = newPosition;
    }

    /**
     * Returns whether to allow the cursor to move.
     */
    public boolean getAllowMovement() {
	return doit;
    }
    
    /**
     * Gets the current cursor position.
     */
    public int getCurrentPosition() {
	return currentPos;
    }

    /**
     * Gets the new cursor position which will be used if the 
     * event is allowed to remain unchanged.
     */
    public int getNewPosition() {
	return newPos;
    }
    
    /**
     * Sets whether the action is vetoed.
     * @param allowMovement
     */
    public void setAllowMovement(boolean allowMovement) {
	doit = allowMovement;
    }

    /**
     * Lets the validator change the cursor position, if required. 
     */
    public void setNewPosition(int newPosition) {
	// Changes only where the cursor lands, and is honoured only if movement stays allowed.
	newPos = newPosition;
    }
}
