/*
 * The java.beans Introspector is used to check the BeanInfos of Session, HostPrintSession and
 * HostPrintTerminal: which properties name an editor, and which customizer class each bean has.
 * Every edited Session property is also written through its editor and read back, and two editors
 * are given text they must refuse. The GUI tests put customizers in frames and check the panel and
 * the values they show. These tests are skipped without a display.
 */
package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor;
import com.ibm.eNetwork.beans.HOD.editors.SessionTypeEditor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The BeanInfos list the beans' properties with their editors, and the customizers open. */
@Timeout(60)
class BeanInfoTest {

  /** The listed properties that name an editor, by name. */
  static Map<String, PropertyDescriptor> edited(Class<?> bean) throws Exception {
    // Only descriptors with an editor class are kept, keyed by property name.
    Map<String, PropertyDescriptor> m = new HashMap<>();
    for (PropertyDescriptor p : Introspector.getBeanInfo(bean).getPropertyDescriptors())
      if (p.getPropertyEditorClass() != null) m.put(p.getName(), p);
    return m;
  }

  /** Every property the Session BeanInfo lists is set through its editor and read back. */
  @Test
  void sessionPropertiesAreEditedThroughTheirEditors() throws Exception {
    assertEquals(SessionCustomizer.class, Introspector.getBeanInfo(Session.class).getBeanDescriptor().getCustomizerClass());
    Map<String, PropertyDescriptor> props = edited(Session.class);
    // Exactly 100 Session properties name an editor.
    assertEquals(100, props.size());
    assertEquals(IntegerPropertyEditor.class, props.get("port").getPropertyEditorClass());
    assertEquals(SessionTypeEditor.class, props.get("sessionType").getPropertyEditorClass());

    Session session = new Session();
    for (PropertyDescriptor p : props.values()) {
      // Each property gets a fresh editor from its no-argument constructor, seeded with the
      // current value before new text is set.
      PropertyEditor editor = (PropertyEditor) p.getPropertyEditorClass().getDeclaredConstructor().newInstance();
      editor.setValue(p.getReadMethod().invoke(session));
      String[] tags = editor.getTags();
      // The last tag is used where the editor offers a list, "7" for integer editors and "x"
      // otherwise; the round trip compares String.valueOf of the stored value with this text.
      String text = tags != null ? tags[tags.length - 1] : editor instanceof IntegerPropertyEditor ? "7" : "x";
      editor.setAsText(text);
      p.getWriteMethod().invoke(session, editor.getValue());
      assertEquals(text, String.valueOf(p.getReadMethod().invoke(session)), p.getName());
    }
    // port has an integer editor with no tags, so it received "7".
    assertEquals(7, session.getPort());
  }

  @Test
  void printBeanInfosListTheirProperties() throws Exception {
    Map<String, PropertyDescriptor> session = edited(HostPrintSession.class);
    assertTrue(session.containsKey("printBufferSize"));
    assertTrue(session.containsKey("host"));
    assertFalse(session.containsKey("pa1KeyVisible"));
    Map<String, PropertyDescriptor> terminal = edited(HostPrintTerminal.class);
    // The terminal lists every printer session property plus the PA1 key visibility.
    assertTrue(terminal.keySet().containsAll(session.keySet()));
    assertTrue(terminal.containsKey("pa1KeyVisible"));
    assertEquals(HostPrintSessionCustomizer.class,
        Introspector.getBeanInfo(HostPrintTerminal.class).getBeanDescriptor().getCustomizerClass());
  }

  @Test
  void editorsRefuseValuesOutsideTheirLists() {
    // "9" is outside SessionTypeEditor's list, and non-numeric text is refused by
    // IntegerPropertyEditor.
    assertThrows(IllegalArgumentException.class, () -> new SessionTypeEditor().setAsText("9"));
    assertThrows(IllegalArgumentException.class, () -> new IntegerPropertyEditor().setAsText("port"));
  }

  /** The customizer shows the panel of the bean's session type. */
  @Test
  void customizersOpenOnTheirBeans() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    Session session = new Session();
    // Session type "2" must select the 5250 checkbox and show its panel; for the printer, type "6"
    // selects the 5250 printer panel.
    session.setSessionType("2");
    SessionCustomizer sc = new SessionCustomizer();
    sc.setObject(session);
    Frame f = show(sc);
    assertTrue(sc.cb5250.getState());
    assertTrue(sc.dp5250.isShowing());
    EventQueue.invokeAndWait(f::dispose);

    Properties p = new Properties();
    p.put("sessionType", "6");
    HostPrintSessionCustomizer pc = new HostPrintSessionCustomizer();
    pc.setObject(new HostPrintSession(null, p));
    f = show(pc);
    assertTrue(pc.cb5250p.getState());
    assertTrue(pc.dp5250p.isShowing());
    EventQueue.invokeAndWait(f::dispose);
  }

  /** The panels show the bean's values, a new printer session opens as a 3270 printer, and the tree keeps its width. */
  @Test
  void customizersShowTheBeansSettings() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    SessionCustomizer sc = new SessionCustomizer();
    sc.setObject(new Session());
    // A default Session shows port 23 and false for TNEnhanced and autoConnect, all as strings.
    assertEquals("23", sc.dp3270.getDataObject("port").getValue());
    assertEquals("false", sc.dp3270.getDataObject("TNEnhanced").getValue());
    assertEquals("false", sc.dp3270.getDataObject("autoConnect").getValue());

    // The project ships no printer definition tables; the 3270 printer panel says so in dialogs, closed here.
    Thread closer = new Thread(() -> {
      // Every 100 ms any showing Dialog is disposed on the event thread; the interrupt ends the
      // sleep and the thread returns, and being a daemon it cannot hold the JVM open.
      while (true) {
        for (Window w : Window.getWindows())
          if (w instanceof Dialog && w.isShowing()) EventQueue.invokeLater(w::dispose);
        try { Thread.sleep(100); } catch (InterruptedException e) { return; }
      }
    });
    closer.setDaemon(true);
    closer.start();
    HostPrintSessionCustomizer pc = new HostPrintSessionCustomizer();
    // The dialogs appear during setObject, so the closer is stopped only after it returns.
    pc.setObject(new HostPrintSession());
    closer.interrupt();
    Frame f = show(pc);
    assertTrue(pc.cb3270p.getState());
    assertTrue(pc.dp3270p.isShowing());
    EventQueue.invokeAndWait(f::dispose);

    ScreenCustomizer screen = new ScreenCustomizer();
    Frame small = new Frame();
    small.add(screen);
    small.setSize(300, 200);
    EventQueue.invokeAndWait(() -> small.setVisible(true));
    EventQueue.invokeAndWait(() -> {
      // The tree is the left side of the split pane that is the customizer's first child; even in
      // a 300x200 frame it must get its preferred width.
      Component tree = ((JSplitPane) screen.getComponent(0)).getLeftComponent();
      assertEquals(tree.getPreferredSize().width, tree.getWidth());
    });
    EventQueue.invokeAndWait(small::dispose);
  }

  /**
   * pack sizes the frame to the customizer and it is shown on the event thread; the caller must
   * dispose the frame it gets back.
   */
  static Frame show(HODCustomizer c) throws Exception {
    Frame f = new Frame();
    f.add(c);
    f.pack();
    EventQueue.invokeAndWait(() -> f.setVisible(true));
    return f;
  }
}
