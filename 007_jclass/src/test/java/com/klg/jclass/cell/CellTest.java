/*
 * Drives the cell editors and renderers on the Swing event thread: a double editor through
 * simulated keys, label and word-wrap renderers through a list adapter, the adapters hosted in a
 * JComboBox, a JTree and a spin field, and text field editors looked up by data type in the
 * central registry. The press helper simulates keys by calling a component's key listeners
 * directly, and record logs editor listener callbacks in order, so tests compare the exact
 * sequence of stops and cancels.
 */
package com.klg.jclass.cell;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.cell.editors.JCDoubleCellEditor;
import com.klg.jclass.cell.renderers.JCLabelCellRenderer;
import com.klg.jclass.cell.renderers.JCWordWrapCellRenderer;
import com.klg.jclass.cell.swing.AbstractEditorToComponent;
import com.klg.jclass.cell.swing.JCCellEditorToJTree;
import com.klg.jclass.cell.swing.JCCellRendererToJCSpinBox;
import com.klg.jclass.cell.swing.JCCellRendererToJComboBox;
import com.klg.jclass.cell.swing.JCCellRendererToJList;
import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.cell.JCFieldCellRegister;
import com.klg.jclass.field.cell.JCTextFieldCellEditor;
import com.klg.jclass.field.validate.JCIntegerValidator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class CellTest {

    /**
     * Calls each registered key listener directly, bypassing the AWT event queue, so no focus or
     * visible window is needed; only the key code matters, hence CHAR_UNDEFINED.
     */
    static void press(Component c, int code, boolean release) {
        for (KeyListener l : c.getKeyListeners()) {
            // A fresh event per listener means one listener consuming it cannot hide the key from
            // the next.
            KeyEvent e = new KeyEvent(c, release ? KeyEvent.KEY_RELEASED : KeyEvent.KEY_PRESSED, 0, 0, code,
                                      KeyEvent.CHAR_UNDEFINED);
            if (release) l.keyReleased(e); else l.keyPressed(e);
        }
    }

    /**
     * The returned list fills as callbacks arrive, so callers read it after their actions to see
     * the order of events.
     */
    static List<String> record(JCCellEditor e) {
        List<String> seen = new ArrayList<>();
        e.addCellEditorListener(new JCCellEditorListener() {
            public void editingCanceled(JCCellEditorEvent ev) { seen.add("cancel"); }
            public void editingStopped(JCCellEditorEvent ev) { seen.add("stop"); }
        });
        return seen;
    }

    @Test
    void leafEditorValidatesOnStop() throws Exception {
        // invokeAndWait rethrows anything thrown on the event thread wrapped in
        // InvocationTargetException, so a failed assertion inside still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            JCDoubleCellEditor e = new JCDoubleCellEditor();
            List<String> seen = record(e);
            e.initialize(null, null, 1.5);
            assertEquals("1.5", e.getText());
            e.setText("2.5");
            assertTrue(e.isModified());
            // Parseable text lets the stop succeed, and the value becomes the Double 2.5.
            assertTrue(e.stopCellEditing());
            assertEquals(2.5, e.getCellEditorValue());
            e.setText("x");
            // "x" does not parse: the stop is refused and the editor value is null.
            assertFalse(e.stopCellEditing());
            assertNull(e.getCellEditorValue());
            press(e, KeyEvent.VK_ENTER, false);
            assertEquals(List.of(), seen, "Enter on invalid text does not stop");
            e.setText("3");
            // Enter on valid text fires one stop, then Escape fires one cancel.
            press(e, KeyEvent.VK_ENTER, false);
            press(e, KeyEvent.VK_ESCAPE, false);
            assertEquals(List.of("stop", "cancel"), seen);
            // Cancel brings back the value given to initialize, 1.5, not the 2.5 from the earlier
            // successful stop.
            assertEquals("1.5", e.getText(), "cancel restores the value");
        });
    }

    @Test
    void renderersDrawTheValue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JList<Object> list = new JList<>(new Object[] { "Hi" });
            list.setBackground(Color.yellow);
            JCCellRendererToJList adapter = new JCCellRendererToJList(new JCLabelCellRenderer());
            // Unselected, the renderer takes the list's background (yellow); selected, it takes
            // the list's selection background.
            Component c = adapter.getListCellRendererComponent(list, "Hi", 0, false, false);
            assertEquals("Hi", ((JLabel)c).getText());
            assertEquals(Color.yellow, c.getBackground());
            c = adapter.getListCellRendererComponent(list, "Hi", 0, true, false);
            assertEquals(list.getSelectionBackground(), c.getBackground());

            // An off-screen image gives a Graphics with font metrics without needing a display.
            Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
            JCWordWrapCellRenderer ww = new JCWordWrapCellRenderer();
            // The adapter serves as the cell information; six words are expected to wrap into more
            // lines than one word, giving a taller size.
            int one = ww.getPreferredSize(g, adapter, "one").height;
            assertTrue(ww.getPreferredSize(g, adapter, "one two three four five six").height > one,
                       "long text wraps in a narrow cell");
        });
    }

    @Test
    void editorsAndRenderersWorkInSwingComponents() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<Object> combo = new JComboBox<>(new Object[] { "a" });
            combo.setRenderer(new JCCellRendererToJComboBox(new JCLabelCellRenderer()));
            assertEquals("a", ((JLabel)combo.getRenderer().getListCellRendererComponent(new JList<>(), "a", 0, false, false)).getText());

            DefaultMutableTreeNode root = new DefaultMutableTreeNode(1.5);
            JTree tree = new JTree(root);
            tree.setEditable(true);
            JCDoubleCellEditor editor = new JCDoubleCellEditor();
            tree.setCellEditor(new JCCellEditorToJTree(editor));
            // Starting to edit hands the root's user object, 1.5, to the wrapped editor through
            // the adapter.
            tree.startEditingAtPath(tree.getPathForRow(0));
            assertEquals("1.5", editor.getText());
            editor.setText("2.5");
            // Enter stops the editor, the adapter ends tree editing, and the tree stores the
            // parsed Double 2.5 back in the root node.
            press(editor, KeyEvent.VK_ENTER, false);
            assertFalse(tree.isEditing());
            assertEquals(2.5, root.getUserObject());

            JCSpinField spin = new JCSpinField(Integer.class, new JCIntegerValidator());
            spin.setValue(5);
            spin.setRenderer(new JCCellRendererToJCSpinBox(new JCLabelCellRenderer()));
            // Not editable, so the spin field shows its renderer, which after one spinUp from 5
            // draws "6".
            spin.setEditable(false);
            spin.spinUp();
            assertEquals("6", ((JLabel)spin.getRenderer().getComponent(spin, spin.getValue())).getText());
        });
    }

    @Test
    void fieldCellEditorsAreRegisteredPerType() throws Exception {
        // The US locale makes 1234 format as "1,234"; the previous locale is restored in finally
        // even if an assertion fails.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            // Registration fills the central registry with editor class names per data type and
            // editor kind, which the next lines read back.
            JCFieldCellRegister.registerFieldEditors();
            EditorRendererRegistry reg = EditorRendererRegistry.getCentralRegistry();
            assertEquals("com.klg.jclass.field.cell.JCSpinFieldCellEditor",
                         reg.getEditorClassName("java.lang.Integer", JCFieldCellRegister.SPIN_FIELD));
            String text = reg.getEditorClassName("java.lang.Integer", JCFieldCellRegister.TEXT_FIELD);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    // The editor is created from its class name alone; a reflection failure is
                    // turned into a test failure.
                    JCTextFieldCellEditor e = (JCTextFieldCellEditor)Class.forName(text).getDeclaredConstructor().newInstance();
                    List<String> seen = record(e);
                    JTextField host = new JTextField();
                    // The anonymous component info supplies the Integer data type and the host
                    // text field that initialize uses.
                    AbstractEditorToComponent info = new AbstractEditorToComponent() {
                        public Class getDataType() { return Integer.class; }
                    };
                    info.setComponent(host);
                    e.initialize(null, info, 1234);
                    assertEquals("1,234", e.getText());
                    // Selecting all and then replacing the selection mimics typing "42" over
                    // "1,234"; the VK_4 press mirrors the key event a real keystroke sends first.
                    e.selectAll();
                    press(e, KeyEvent.VK_4, false);
                    e.replaceSelection("42");
                    press(e, KeyEvent.VK_ENTER, false);
                    // Enter pressed and released gives a single stop, so the release must not stop
                    // editing a second time.
                    press(e, KeyEvent.VK_ENTER, true);
                    assertEquals(List.of("stop"), seen);
                    assertEquals(42, e.getCellEditorValue());
                    assertTrue(e.isModified());
                } catch (ReflectiveOperationException x) {
                    fail(x);
                }
            });
        } finally {
            Locale.setDefault(old);
        }
    }
}
