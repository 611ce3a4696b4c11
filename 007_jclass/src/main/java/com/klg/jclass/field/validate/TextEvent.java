package com.klg.jclass.field.validate;

/**
 * TextEvents are sent to Validator objects which need to modify the text
 * of the field. For example, <code>JCCurrencyField$CurrencyValidator</code> 
 * removes the grouping characters on the number as the user types, and
 * reinserts them after the user is finished editing. 
 */
public class TextEvent {
    protected String originalText, newText;
    protected int start, end;
    protected boolean isDeletion;
    /**
     * The change goes through unless a validator vetoes it through setAllowChange.
     */
    protected boolean allowChange = true;

    /**
     * b is the deletion flag. Positions are stored as given, with no check that st is at most e or
     * within orig.
     */
    public TextEvent(String orig, int st, int e, String nw, boolean b) {
	originalText = orig;
	start = st;
	end = e;
	newText = nw;
	isDeletion = b;
    }

    /**
     * Returns whether to allow the text change.
     */
    public boolean getAllowChange() {
	return allowChange;
    }

    /**
     * Returns the current cursor end position.
     */
    public int getEndPosition() {
	return end;
    }
    
    /**
     * Gets the original text, that is, the text before this user action
     * takes place. 
     */
    public String getOriginalText() {
	return originalText;
    }

    /**
     * Gets the start cursor position.
     */
    public int getStartPosition() {
	return start;
    }

    /**
     * Gets the text which will be used if the event is allowed to remain unchanged.
     */
    public String getText() {
	return newText;
    }
    
    /**
     * Indicates whether this event is a deletion.
     */
    public boolean isDeletion() {
	return isDeletion;
    }

    /**
     * Sets whether the action is vetoed.
     * @param allowChange
     */
    public void setAllowChange(boolean allowChange) {
	// Vetoing keeps the original text, whatever setText may have replaced.
	this.allowChange = allowChange;
    }

    /**
     * Sets the cursor end position.
     */
    public void setEndPosition(int end) {
	// Start and end index the text being replaced. For example, selecting two characters and
	// typing "a" gives start 0 and end 1.
	this.end = end;
    }
    
    /**
     * Sets the cursor start position.
     */
    public void setStartPosition(int start) {
	this.start = start;
    }

    /**
     * Lets the validator change the text, if required.
     */
    public void setText(String newText) {
	// Replaces the proposed text. It applies only while allowChange is true.
	this.newText = newText;
    }
}
