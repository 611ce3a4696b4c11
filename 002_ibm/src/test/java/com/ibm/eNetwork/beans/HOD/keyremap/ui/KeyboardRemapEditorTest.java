package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HMultiColumnList;
import com.ibm.eNetwork.beans.HOD.KeyRemap;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The remap editor of a KeyRemap bean in a frame assigns Ctrl+F1 to a host function. */
@Timeout(60)
class KeyboardRemapEditorTest {
  /**
   * A mapping key is a prefix letter followed by the AWT key code, here "C" and VK_F1.
   */
  static final String CTRL_F1 = "C" + KeyEvent.VK_F1;
  Frame frame;
  KeyRemap remap;

  @BeforeEach
  void open() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    remap = new KeyRemap(props("2"));
    frame = new Frame();
    remap.setParentFrame(frame);
    frame.add(remap);
    frame.setSize(700, 560);
    EventQueue.invokeAndWait(() -> frame.setVisible(true));
    while (find(frame, FunctionSelector.class, null) == null) Thread.sleep(20);
    Point at = frame.getLocationOnScreen();    // with no window manager, keyboard focus follows the pointer
    new Robot().mouseMove(at.x + frame.getWidth() / 2, at.y + frame.getHeight() / 2);
  }

  @AfterEach
  void close() {
    for (Window w : Window.getWindows()) w.dispose();
  }

  static Properties props(String sessionType) {
    Properties p = new Properties();
    p.put("sessionType", sessionType);
    p.put("codePage", "037");
    return p;
  }

  /** The first component of the type under c (showing, with that button text when text is given). */
  static <T> T find(Container c, Class<T> type, String text) {
    for (Component k : c.getComponents()) {
      // The text is compared only when given, and then the component is cast to HButton, so a text
      // works only for HButton types.
      if (type.isInstance(k) && k.isShowing() && (text == null || text.equals(((HButton) k).getText())))
        return type.cast(k);
      if (k instanceof Container) {
        T t = find((Container) k, type, text);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** Picks the host function in the list, presses Assign and then Ctrl+F1. */
  void assign(String function) throws Exception {
    FunctionSelector selector = find(frame, FunctionSelector.class, null);
    EventQueue.invokeAndWait(() -> selector.selectCategory("host"));
    HMultiColumnList list = find(selector, HMultiColumnList.class, null);
    String[][] rows = list.getData();
    int row = 0;
    while (!rows[row][0].equals(function)) row++;
    final int r = row;
    EventQueue.invokeAndWait(() -> list.select(r));
    assertEquals(function, selector.getSelectedFunction());
    EventQueue.invokeAndWait(find(frame, HButton.class, "KEY_ASSIGN")::doClick);
    InputLabel label = find(frame, InputLabel.class, null);
    // Asks for focus again every 25 passes, that is every 500 ms.
    for (int i = 1; !label.isFocusOwner(); i++) {   // no window manager: after a dialog the frame may need asking again
      if (i % 25 == 0) EventQueue.invokeLater(() -> { frame.toFront(); label.requestFocus(); });
      Thread.sleep(20);
    }
    // later: a reassign question is a modal dialog, which holds the dispatch until it closes
    EventQueue.invokeLater(() -> label.dispatchEvent(new KeyEvent(label, KeyEvent.KEY_PRESSED,
        System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
    // Returns once the queued key event has been handled, or once a modal question has opened its
    // own event loop.
    EventQueue.invokeAndWait(() -> {});
  }

  /** Presses the button of the question dialog showing. */
  void answer(String button) throws Exception {
    HButton b = null;
    while (b == null) {
      // Looks through every showing window other than the frame and keeps the first button found.
      for (Window w : Window.getWindows())
        if (w != frame && w.isShowing() && b == null) b = find(w, HButton.class, button);
      Thread.sleep(20);
    }
    EventQueue.invokeAndWait(b::doClick);
  }

  @Test
  void assignedKeyIsSavedAndReadBack(@TempDir Path dir) throws Exception {
    assertNull(remap.getData().getMapping(CTRL_F1));
    assign("[pf13]");
    assertEquals("[pf13]", remap.getData().getMapping(CTRL_F1));

    Path file = dir.resolve("keyremap.properties");
    try (FileOutputStream out = new FileOutputStream(file.toFile())) {
      // The mapping goes through Properties store and load, so it must survive the text format.
      remap.getProperties().store(out, null);
    }
    Properties back = new Properties();
    try (FileInputStream in = new FileInputStream(file.toFile())) {
      back.load(in);
    }
    assertEquals("[pf13]", new KeyRemap(back).getData().getMapping(CTRL_F1));
  }

  /** A key already assigned is moved only once the question is answered yes. */
  @Test
  void reassigningAsksFirst() throws Exception {
    assign("[pf13]");
    assign("[pf14]");
    // Until the question is answered, the first assignment stays.
    assertEquals("[pf13]", remap.getData().getMapping(CTRL_F1));
    answer("KEY_NO");
    assertEquals("[pf13]", remap.getData().getMapping(CTRL_F1));

    assign("[pf14]");
    answer("KEY_YES");
    assertEquals("[pf14]", remap.getData().getMapping(CTRL_F1));
  }

  /** A default mapping removed through the properties stays removed once they are saved and read back. */
  @Test
  void removedDefaultStaysRemovedAfterSaveAndReload() throws Exception {
    String enter = "B" + KeyEvent.VK_ENTER;
    Properties p = props("2");
    // An "XM:" entry whose value is the key marks that key's default mapping as removed.
    p.put("XM:" + enter, enter);
    KeyRemap removed = new KeyRemap(p);
    assertNull(removed.getData().getMapping(enter));
    // Rebuilding from getProperties() keeps the removal.
    assertNull(new KeyRemap(removed.getProperties()).getData().getMapping(enter));
  }
}
