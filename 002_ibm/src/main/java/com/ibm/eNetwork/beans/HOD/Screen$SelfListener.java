package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.CodePage;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/* ------------------------------------ handles keyboard events ----------------------------------------*/
class Screen$SelfListener implements KeyListener, FocusListener, ClipboardOwner, AdjustmentListener {
  Component eventSrc;

  // keeps the control pressed status.
  boolean ctrlPressed;

  // last key code seen that was not the control key.
  int lastKeyCode;

  private final Screen screen;

  Screen$SelfListener(Screen screen, Component eventSrc) {
    this.screen = screen;
    this.ctrlPressed = false;
    this.lastKeyCode = 0;
    this.eventSrc = eventSrc;
  }

  public void focusGained(FocusEvent focusEvent) {
    screen.processFocusEvent(focusEvent);
  }

  public void focusLost(FocusEvent focusEvent) {
    screen.processFocusEvent(focusEvent);
  }

  /**
   * Control state is tracked only for DBCS code pages. Pressing control clears lastKeyCode, so
   * only keys pressed after it count.
   */
  public void keyPressed(KeyEvent keyEvent) {

    // if DBCS codepage, then check if CTRL pressed.
    if (CodePage.isDBCSCodePage(screen.getProperty("codePage"))) {
      int code = keyEvent.getKeyCode();
      if (code == KeyEvent.VK_CONTROL) {
        this.ctrlPressed = true;
        this.lastKeyCode = 0;    // reset
      } else {
        this.lastKeyCode = code;
      }
    }

    // pass it on.
    screen.processKeyEvent(keyEvent);
  }

  public void keyReleased(KeyEvent keyEvent) {

    // if DBCS codepage, then check if CTRL pressed.
    if (CodePage.isDBCSCodePage(screen.getProperty("codePage"))) {
      int code = keyEvent.getKeyCode();
      if (code == KeyEvent.VK_CONTROL) {
        this.ctrlPressed = false;    // control released.
        // Releasing control right after space forwards the release with key code 0x20 (VK_SPACE),
        // so Screen receives it as a space release.
        if (this.lastKeyCode == 0x20) {      // was it control space.
          if (!this.ctrlPressed) {
            keyEvent.setKeyCode(this.lastKeyCode);
            this.lastKeyCode = 0;
          }
        }
      } else {
        this.lastKeyCode = code;    // save key we pressed.
      }
    }

    // pass it on.
    screen.processKeyEvent(keyEvent);
  }

  public void keyTyped(KeyEvent keyEvent) {
    screen.processKeyEvent(keyEvent);
  }

  /**
   * Nothing needs to happen when another owner replaces the clipboard contents.
   */
  public void lostOwnership(Clipboard clipboard, Transferable transferable) {
  }

  public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
    // The history scroll bar moves the presentation space view and redraws the text. The other two
    // scroll bars only trigger a new layout.
    if (adjustmentEvent.getSource() == screen.scrollBar) {
      screen.ps.setHistoryViewPos(screen.scrollBar.getPosition());
      if (screen.screenText != null) {
        screen.screenText.refreshScreen();
      }
    } else if (adjustmentEvent.getSource() == Screen.getVerticalScroll(
      screen) ||
      adjustmentEvent.getSource() == Screen.getHorizontalScroll(screen)) {
      screen.scrolling = true;
      screen.doLayout();
    }
  }
}
