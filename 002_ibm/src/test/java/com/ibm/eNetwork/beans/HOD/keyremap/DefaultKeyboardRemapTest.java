/*
 * Feeds synthetic key events to a DefaultKeyboardRemap built on a stub panel bean and collects the
 * keys string of each send-key event. The session type is set and rebuild() called before any key
 * arrives.
 */
package com.ibm.eNetwork.beans.HOD.keyremap;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.beans.HOD.HODPanelBean;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Keys typed on a terminal go through the remap's filter chain to the host. */
class DefaultKeyboardRemapTest {

  @Test
  void mappedKeySendsItsFunctionAndPlainCharactersPassThrough() {
    // The stub's init does nothing and its defaults are empty.
    HODPanelBean bean = new HODPanelBean() {
      protected void init() { }
      protected Properties initDefaults() { return new Properties(); }
      public String getTraceName() { return "test"; }
    };
    DefaultKeyboardRemap remap = new DefaultKeyboardRemap(Environment.createEnvironment(), bean);
    remap.setSessionType("2");
    remap.rebuild();
    List<String> sent = new ArrayList<>();
    remap.addSendKeyListener(e -> sent.add(e.getKeys()));

    HODPanelBean src = bean;
    // A pressed Enter goes out as its function name; typed plain characters go out as themselves,
    // except '[', which comes out doubled.
    remap.keyPressed(new KeyEvent(src, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    remap.keyTyped(new KeyEvent(src, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
    remap.keyTyped(new KeyEvent(src, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '['));
    assertEquals(List.of("[enter]", "a", "[["), sent);
  }
}
