package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HTextField;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A hidden text field that composes DBCS input and passes the finished text to the screen one
 * character at a time.
 */
class DBCSInput
 	extends HTextField
  implements KeyListener, FocusListener
{
  private boolean saveText = false;
  private String savedText;
  private int savedLength;
  private int fontSize = 12;
  private Screen screen;
  private boolean focusPending;
  
  public DBCSInput(Screen paramScreen)
  {
    super("", 80);
    screen = paramScreen;

    setFont(new Font("Dialog", 0, fontSize));
    
    // A zero size keeps the field invisible until setSize(int) gives it a width.
    setSize(0, 0);
    addKeyListener(this);
    paramScreen.addFocusListener(this);
  }
  
  /**
   * Keeps the field's font size in step with the screen font (or with the raster font height) and
   * creates a new Font only when the size has changed.
   */
  public void setSize(int paramInt) {
    if (screen.getRasterFont() == null)
    {//Draw the text using a font supplied by the system(usually a Java font name)
	  int i = screen.getFont().getSize();
      if (i != fontSize)
      {
        fontSize = i;
        setFont(new Font("Dialog", 0, i));
      }
    }
    else
    {//Draw the text using a Beans font
      int i = screen.getRasterFont().getHeight();
      if (i != fontSize)
      {
        fontSize = i;
        setFont(new Font("Dialog", 0, i));
      }
    }
    setSize(paramInt, getPreferredSize().height);
  }
  
  public void setFocus()
  {
    requestFocus();
    // The screen may still take focus after this request, so focusGained moves focus back here
    // once.
    focusPending = true;
  }
  
  public void keyPressed(KeyEvent paramKeyEvent) {
    int i = 0;
    if (paramKeyEvent.getKeyChar() == '\n')
    {
      String str = getText();
      int k = str.length();
      if (k != 0)
      {
        // When saveText is set and the current text is shorter than the text saved on the last key
        // release, the longer saved text is sent instead.
        if ((saveText) && (k < savedLength))
        {
          str = savedText;
          k = savedLength;
        }
        for (int j = 0; j < k; j++) {
          // Event id 400 is KEY_TYPED, so each character reaches the screen as typed input.
          screen.processKeyEvent(new KeyEvent(screen, 400, 0L, 0, i, str.charAt(j)));
        }
        setText("");
      }
      else
      {
        // An Enter with no composed text goes to the screen unchanged.
        screen.processKeyEvent(paramKeyEvent);
      }
    }
    else
    {
      switch (paramKeyEvent.getKeyCode()) { 
		//These keys are to consume Only when text is available, else forward to screen
		case 8: //Backspace
        case 0x7F: //Delete
        case 38: //Up arrow
        case 0x28: //Down arrow
        case 37: //Left arrow
        case 39: //Right arrow
        case 0x23: //End
        case 0x24: //Home
          // While composed text exists, these editing keys act inside this field only.
          if (getText().length() == 0) {
            screen.processKeyEvent(paramKeyEvent);
          }
          break;
		//Fall-thru, and forward everything to screen
        case 9: // Tab
        case 0x90: //Num Lock
        case 0x91: //Scroll Lock
        case 27: //Escape
        case 19: //Pause/Break
        case 20: //Caps Lock
        case 0x21: ///Page Up
        case 0x22: //Page Down
        case 112: //Function Keys - F1
        case 113: //F2
        case 114: //F3
        case 115: //F4
        case 116: //F5
        case 117: //F6
        case 118: //F7
        case 119: //F8
        case 120: //F9
        case 121: //F10
        case 122: //F11
        case 123: //F12
        case 155: //Insert
          //Forward everything to screen
          screen.processKeyEvent(paramKeyEvent);
       break;
        default: //Everything else is not forwarded to screen
      }
    }
  }
  
  public void keyTyped(KeyEvent paramKeyEvent) {}
  
  public void keyReleased(KeyEvent paramKeyEvent)
  {
    if (saveText)
    {
      savedText = getText();
      savedLength = savedText.length();
    }
  }
  
  public void focusGained(FocusEvent paramFocusEvent)
  {
    if ((paramFocusEvent.getSource() == screen) && (focusPending))
    {
      requestFocus();
      focusPending = false;
    }
  }
  
  public void focusLost(FocusEvent paramFocusEvent) {}
}
