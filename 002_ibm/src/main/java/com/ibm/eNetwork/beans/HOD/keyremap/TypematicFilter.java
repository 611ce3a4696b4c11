package com.ibm.eNetwork.beans.HOD.keyremap;

import java.awt.event.KeyEvent;

/**
 * Holds back keys that Data marks as non-typematic until they are released, so holding such a key
 * never auto-repeats.
 */
public class TypematicFilter extends KeyFilter {

	private KeyEvent pressedEvent, typedEvent;
	private Data data;
	

	
	public TypematicFilter(Data d) {
		super();
		data = d;
	}


	/**
	 * With no Data, every key counts as typematic and passes through at once.
	 */
	private boolean isNonTypematic(KeyEvent event) {

		if (data == null)
			return false;
		
		return data.isNonTypematicKey(String.valueOf(event.getKeyCode()));
	}


	private static boolean isModifier(KeyEvent event) {

		for (int i = 0; i < Data.MODIFIERS.length; i++)
			if (event.getKeyCode() == Data.MODIFIERS[i])
				return true;
		return false;
	}


	public void keyPressed(KeyEvent event) {

		
		// Typematic keys clear pressedEvent so that their typed events pass straight through.
		// A different key pressed while a non-typematic press is pending sends that press first,
		// unless the pending key is a modifier: then both keys make one combination, as Ctrl+F1.
		if (pressedEvent != null && pressedEvent.getKeyCode() != event.getKeyCode() && !isModifier(pressedEvent)) {
			this.fireKeyEvent(pressedEvent);
			if (typedEvent != null)
				this.fireKeyEvent(typedEvent);
		}
		pressedEvent = event;
		typedEvent = null;
		
		if (!isNonTypematic(event)) {
			pressedEvent = null;
			this.fireKeyEvent(event);
		}
		
	}


	public void keyTyped(KeyEvent event) {

		typedEvent = event;

		// A typed event is held only while a non-typematic press is pending. SHIFT and CTRL are
		// let through so that shifted characters are not held back.
		if (pressedEvent == null || 
			pressedEvent.getKeyCode() == KeyEvent.VK_SHIFT || 
			pressedEvent.getKeyCode() == KeyEvent.VK_CONTROL ) {
			typedEvent = null;
			this.fireKeyEvent(event);
		}
		
	}


	/**
	 * Non-typematic keys are held back until release and then fired once as
	 * pressed, typed and released.
	 */
	public void keyReleased(KeyEvent event) {

		// A release that does not match the pending press belongs to a press already sent (or to
		// a modifier of a combination), so it passes through and the buffered events stay pending.
		if (isNonTypematic(event) && pressedEvent != null) {                
			if (pressedEvent.getKeyCode() == event.getKeyCode()) {
				this.fireKeyEvent(pressedEvent);
				if (typedEvent != null)
					this.fireKeyEvent(typedEvent);
				this.fireKeyEvent(event);
				pressedEvent = null;
				typedEvent = null;
			}
			else
				this.fireKeyEvent(event);
		}
		else {
			this.fireKeyEvent(event);
		}
		
	}


}
