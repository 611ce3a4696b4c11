/*
 * Adjusts key events before passing them on: keyPressed and keyReleased each rewrite the incoming
 * event in place through a static fixer and hand that same object to processKeyEvent. Pressing a
 * modifier key sets that key's own mask bit and releasing it clears the bit. On Windows a fixed
 * set of key codes is also rewritten to other values.
 */
package com.ibm.eNetwork.beans.HOD.keyremap;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

public class ModifierFixFilter extends KeyFilter {
	
	boolean pendingShift = false;
	boolean pendingAlt = false;
		
	/**
	 * Returns the argument itself, changed in place; a key that is not one of the four modifiers
	 * keeps its modifier bits as they were.
	 */
	public static KeyEvent fixKeyPressed(KeyEvent event) {
	
		switch (event.getKeyCode()) {
	      	case KeyEvent.VK_SHIFT:
		    	event.setModifiers(event.getModifiers()|InputEvent.SHIFT_MASK);
				break;
				
	      	case KeyEvent.VK_CONTROL:
		    	event.setModifiers(event.getModifiers()|InputEvent.CTRL_MASK);
				break;
				
			case KeyEvent.VK_ALT:
		    	event.setModifiers(event.getModifiers()|InputEvent.ALT_MASK);
				break;

	      	case KeyEvent.VK_META:
				event.setModifiers(event.getModifiers()|InputEvent.META_MASK);
				break;

                }
		// Recomputed on every call. A backslash file separator counts as Windows unless os.name is
		// exactly "OS/2".
		boolean isWindows = false;

        if(File.separatorChar == '\\' && System.getProperty("os.name").compareTo("OS/2") != 0)
            isWindows = true;

        // map Windows OEM virtual key codes to the Java key codes
        if(isWindows)
        {
		// Example: 186 becomes 0x3b, the value of KeyEvent.VK_SEMICOLON; codes that are not listed
		// pass through unchanged.
		switch (event.getKeyCode()) {
			case 186:
                		event.setKeyCode(0x3b);
		        	break;
			case 187:
                		event.setKeyCode(0x3d);
			        break;
			case 188:
                		event.setKeyCode(0x2c);
			        break;
			case 189:
                		event.setKeyCode(0x2d);
		                break;
			case 190:
                		event.setKeyCode(0x2e);
        		        break;
			case 191:
                		event.setKeyCode(0x2f);
                        	break;
			case 219:
                		event.setKeyCode(0x5b);
                        	break;
			case 220:
                		event.setKeyCode(0x5c);
                        	break;
			case 221:
                		event.setKeyCode(0x5d);
                        	break;
			default:
                    		break;
		}
        }
		return event;
	}

	/**
	 * Mirror of fixKeyPressed: releasing SHIFT, CTRL, ALT or META clears that bit, so the release
	 * event no longer reports the key as held.
	 */
	public static KeyEvent fixKeyReleased(KeyEvent event)
    	{
		switch (event.getKeyCode())
        	{
      		case KeyEvent.VK_SHIFT:
		      event.setModifiers(event.getModifiers()&(~InputEvent.SHIFT_MASK));
			break;
		      
	      	case KeyEvent.VK_CONTROL:
		      	event.setModifiers(event.getModifiers()&(~InputEvent.CTRL_MASK));
		      	break;
		      
	      	case KeyEvent.VK_ALT:
		 	event.setModifiers(event.getModifiers()&(~InputEvent.ALT_MASK));
		 	break;
	            
	      	case KeyEvent.VK_META:
			event.setModifiers(event.getModifiers()&(~InputEvent.META_MASK));
			break;

		default:
			break;
		}

		boolean isWindows=false;

		if(File.separatorChar == '\\' && System.getProperty("os.name").compareTo("OS/2") != 0)
            isWindows = true;

        // map Windows OEM virtual key codes to the Java key codes
        if(isWindows)
        {
		// Uses the same table as the press path, so a key's press and release carry the same code.
		switch (event.getKeyCode())
		{
			case 186:
               			event.setKeyCode(0x3b);
				break;
			case 187:
            			event.setKeyCode(0x3d);
				break;
			case 188:
           		     	event.setKeyCode(0x2c);
		                break;
			case 189:
            			event.setKeyCode(0x2d);
				break;
			case 190:
		                event.setKeyCode(0x2e);
				break;
		        case 191:
            			event.setKeyCode(0x2f);
				break;
			case 219:
            			event.setKeyCode(0x5b);
				break;
			case 220:
            			event.setKeyCode(0x5c);
				break;
			case 221:
            			event.setKeyCode(0x5d);
				break;
			default:
				break;
		}
        }
		return event;
	}  
        
        
	/**
	 * The fix must come before processKeyEvent so that later handling sees the corrected modifiers
	 * and code.
	 */
	public void keyPressed(KeyEvent e) {
	processKeyEvent(fixKeyPressed(e));
	}
	  
	public void keyReleased(KeyEvent e) {
		processKeyEvent(fixKeyReleased(e));
	}	
}
