package com.ibm.eNetwork.beans.HOD.keyremap;

import com.ibm.eNetwork.beans.HOD.event.ScreenKeyEvent;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Consumes typed keys while ALT is held, so that ALT combinations reach the menus and not the
 * screen.
 */
public class MenuFilter extends KeyFilter {

    private Data data;


	/**
	 * MenuFilter object
	 * @param d Data object.
	 */
	public MenuFilter(Data d) {
		super();
		data = d;
	}

  /**
   * Process the "keyTyped" event and consume it when the ALT key is held. In Hindi mode
   * an ALT key combined with CTRL is passed on unconsumed.
	 * @param event KeyEvent
	 */
	public void keyTyped(KeyEvent event) {
    // if the event has already been consumed don't bother with it.
		if (!event.isConsumed() && (event.getModifiers() & InputEvent.ALT_MASK) == InputEvent.ALT_MASK) {
			// In Hindi mode, ALT+CTRL typed keys stay unconsumed and reach the screen.
			if (data.isHindi)
			{
			if ((event.getModifiers() & InputEvent.CTRL_MASK) != InputEvent.CTRL_MASK ) {
			  event.consume();
			  	// The flag lets later handlers tell a key consumed for its modifier from one
			  	// consumed for other reasons.
			  	if (event instanceof ScreenKeyEvent)
			  		((ScreenKeyEvent) event).modifierKeyConsumed = true;
			}
			}
			else
			{
				event.consume();
			  	if (event instanceof ScreenKeyEvent)
			  		((ScreenKeyEvent) event).modifierKeyConsumed = true;
			}
		}
		// The event is always passed on, even when consumed; later filters must check
		// isConsumed().
		this.fireKeyEvent(event);
	}

}
