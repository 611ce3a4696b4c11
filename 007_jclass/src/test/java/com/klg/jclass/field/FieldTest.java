/*
 * Exercises the field components as a user would, on the event thread, with the default locale
 * pinned to US before each test and restored after it so formats such as "1,234" hold. The type
 * helper sends a key press to the text field's key listeners and then inserts the character at the
 * caret with replaceSelection, and key sends a single code such as Enter or Escape. Tests cover
 * parsing and reformatting, the three invalid-value policies, a spin range, combo completion, a
 * date popup, a label field and a masked IP address field. arrow and button locate child buttons
 * by walking the component tree.
 */
package com.klg.jclass.field;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.field.validate.DateTimeChooser;
import com.klg.jclass.field.validate.JCDateValidator;
import com.klg.jclass.field.validate.JCDoubleValidator;
import com.klg.jclass.field.validate.JCIPAddressValidator;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.util.JCIPAddress;
import com.klg.jclass.util.swing.JCListModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The field components as a user drives them: keys go to the text field's key listeners. */
class FieldTest {
    /**
     * The locale in force before the test, put back by back().
     */
    Locale old;

    @BeforeEach
    void us() { old = Locale.getDefault(); Locale.setDefault(Locale.US); }

    @AfterEach
    void back() { Locale.setDefault(old); }

    /**
     * Calls each key listener directly with a new event, so no focus or event queue is involved.
     */
    static void key(JTextField tf, int code) {
        for (KeyListener l : tf.getKeyListeners()) {
            l.keyPressed(new KeyEvent(tf, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        }
    }

    /** Types s one character at a time at the caret, then presses Enter when asked. */
    static void type(JTextField tf, String s, boolean enter) {
        // Each character is preceded by a generic VK_A press so keyPressed handlers see a
        // keystroke; the character itself goes in through replaceSelection, where the field
        // decides whether it stays.
        for (char c : s.toCharArray()) {
            key(tf, KeyEvent.VK_A);
            tf.replaceSelection(String.valueOf(c));
        }
        if (enter) key(tf, KeyEvent.VK_ENTER);
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    void textFieldParsesValidatesAndReformats() throws Exception {
        onEdt(() -> {
            JCTextField f = new JCTextField(Integer.class, new JCIntegerValidator());
            // Enter commits: the text parses to the Integer 1234 and is reformatted with US
            // grouping.
            type(f, "1234", true);
            assertEquals(1234, f.getValue());
            assertEquals("1,234", f.getText());
            f.setText("");
            // A letter in an Integer field is refused, so the text stays empty.
            type(f, "a", false);
            assertEquals("", f.getText(), "a letter is refused");
        });
    }

    @Test
    void invalidValueFollowsThePolicy() throws Exception {
        onEdt(() -> {
            JCIntegerValidator v = new JCIntegerValidator();
            v.setMax(10);
            JCTextField f = new JCTextField(Integer.class, v);
            f.setValue(5);
            // SHOW_INVALID keeps the bad text and marks the field with the given colours; the
            // check below expects a red background.
            f.field.setInvalidInfo(new JCInvalidInfo(false, Field.SHOW_INVALID, Color.white, Color.red));
            // Clearing first makes the typed text the whole field content.
            f.setText("");
            // 50 is above the maximum of 10, so Enter leaves the field INVALID; typing 7 then
            // makes it VALID with value 7.
            type(f, "50", true);
            assertEquals(Field.INVALID, f.field.getState());
            assertEquals(Color.red, f.getBackground());
            f.setText("");
            type(f, "7", true);
            assertEquals(Field.VALID, f.field.getState());
            assertEquals(7, f.getValue());

            // RESTORE_PREVIOUS puts back the last valid value, 7, and its text when 50 is refused.
            f.field.setInvalidInfo(new JCInvalidInfo(false, Field.RESTORE_PREVIOUS, null, null));
            f.setText("");
            type(f, "50", true);
            assertEquals(7, f.getValue());
            assertEquals("7", f.getText());

            // CLEAR_FIELD answers a refused 50 with a null value and empty text.
            f.field.setInvalidInfo(new JCInvalidInfo(false, Field.CLEAR_FIELD, null, null));
            f.setText("");
            type(f, "50", true);
            assertNull(f.getValue());
            assertEquals("", f.getText());
        });
    }

    @Test
    void escapeOnAnInvalidFieldRestoresValueAndColours() throws Exception {
        onEdt(() -> {
            JCIntegerValidator v = new JCIntegerValidator();
            v.setMax(10);
            JCTextField f = new JCTextField(Integer.class, v);
            f.setValue(5);
            // The valid background is captured before the invalid colours apply, to check that
            // Escape restores it.
            Color valid = f.getBackground();
            f.field.setInvalidInfo(new JCInvalidInfo(false, Field.SHOW_INVALID, Color.white, Color.red));
            f.setText("");
            type(f, "50", true);
            assertEquals(Color.red, f.getBackground());
            // Escape on an INVALID field returns to the last valid value 5, the VALID state and
            // the original background.
            key(f, KeyEvent.VK_ESCAPE);
            assertEquals(Field.VALID, f.field.getState());
            assertEquals("5", f.getText());
            assertEquals(valid, f.getBackground());
        });
    }

    @Test
    void plainEditableComboTakesTypingAndDeleting() throws Exception {
        onEdt(() -> {
            JComboBox<Object> combo = new JComboBox<>();
            combo.setEditable(true);
            // Field here wraps a plain editable JComboBox, whose editor component is the
            // JTextField typed into.
            Field f = new Field(combo, new JCStringValidator());
            f.setClass(String.class);
            JTextField tf = (JTextField)combo.getEditor().getEditorComponent();
            type(tf, "abc", false);
            assertEquals("abc", tf.getText());
            // Selecting index 2 to 3 and replacing with nothing deletes "c", so Enter commits
            // "ab".
            tf.select(2, 3);
            tf.replaceSelection("");
            key(tf, KeyEvent.VK_ENTER);
            assertEquals("ab", f.getValue());
        });
    }

    @Test
    void spinFieldStaysWithinRange() throws Exception {
        onEdt(() -> {
            JCIntegerValidator v = new JCIntegerValidator();
            v.setMin(0);
            v.setMax(10);
            // Range 0 to 10 with step 2: clicks take 4 to 6, 8 and 10.
            v.setIncrement(2);
            JCSpinField s = new JCSpinField(Integer.class, v);
            s.setValue(4);
            JButton up = arrow(s, SwingConstants.NORTH), down = arrow(s, SwingConstants.SOUTH);
            up.doClick();
            assertEquals(6, s.getValue());
            up.doClick();
            up.doClick();
            assertEquals(10, s.getValue());
            assertEquals("10", ((JTextField)s.getEditor().getEditorComponent()).getText());
            // At the maximum only down is possible, so the up arrow is disabled; one step down to
            // 8 enables it again.
            assertFalse(up.isEnabled(), "up arrow off at max");
            assertTrue(down.isEnabled());
            down.doClick();
            assertEquals(8, s.getValue());
            assertTrue(up.isEnabled());
        });
    }

    @Test
    void comboFieldCompletesAndRefines() throws Exception {
        onEdt(() -> {
            JCStringValidator v = new JCStringValidator();
            JCListModel list = new JCListModel();
            list.addElement("Apple");
            list.addElement("Apricot");
            list.addElement("Banana");
            v.setPickList(list);
            JCComboField c = new JCComboField(String.class, v);
            // With completion and appending, typing "Ap" fills in the first match and selects the
            // appended "ple".
            c.setAutoComplete(true);
            c.setAutoAppend(true);
            c.setAutoRefinement(true);
            JTextField tf = (JTextField)c.getEditor().getEditorComponent();
            type(tf, "Ap", false);
            assertEquals("Apple", tf.getText());
            assertEquals("ple", tf.getSelectedText());
            // replaceSelection overwrites the selected "ple", so the text becomes "Apr" before
            // completion gives "Apricot".
            type(tf, "r", false);
            assertEquals("Apricot", tf.getText());
            assertEquals(2, c.getItemCount(), "list narrowed to the matches");
            // Enter commits the value, and the refined list returns to all three entries.
            key(tf, KeyEvent.VK_ENTER);
            assertEquals("Apricot", c.getValue());
            assertEquals(3, c.getItemCount(), "whole pick list back");
        });
    }

    /**
     * Depth-first search of the component tree for the first arrow button pointing in the given
     * SwingConstants direction; null if none.
     */
    static JButton arrow(Container c, int direction) {
        for (Component k : c.getComponents()) {
            if (k instanceof BasicArrowButton && ((BasicArrowButton)k).getDirection() == direction) return (JButton)k;
            if (k instanceof Container) {
                JButton b = arrow((Container)k, direction);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first JButton whose text equals the given text exactly, so with
     * several matches component order decides.
     */
    static JButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton)k).getText())) return (JButton)k;
            if (k instanceof Container) {
                JButton b = button((Container)k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    void popupFieldTakesTheDatePickedInTheCalendar() throws Exception {
        onEdt(() -> {
            JCPopupField p = new JCPopupField(Date.class, new JCDateValidator());
            Calendar cal = Calendar.getInstance();
            // clear() zeroes every field, so the set day is at midnight and compares exactly with
            // parsed or picked dates.
            cal.clear();
            cal.set(2024, Calendar.MARCH, 5);
            p.setValue(cal.getTime());
            JTextField tf = (JTextField)p.getEditor().getEditorComponent();
            assertEquals("Mar 5, 2024", tf.getText());
            // The popup is never shown; its editor is given the field's value directly so the
            // chooser starts at that day.
            p.getPopupEditor().setValue(p.getValue());
            DateTimeChooser chooser = (DateTimeChooser)p.getPopupEditor().getEditorComponent();
            // ">" moves the chooser one month forward and "12" picks that day; the pick reaches
            // the field's text and value without Enter.
            button(chooser, ">").doClick();
            button(chooser, "12").doClick();
            assertEquals("Apr 12, 2024", tf.getText());
            // The calendar keeps its cleared time fields, so only the date changes here.
            cal.set(2024, Calendar.APRIL, 12);
            assertEquals(cal.getTime(), p.getValue());
            // Left moves the chooser back one day and Enter commits it, giving the day before the
            // picked one.
            p.getPopupEditor().processKeyEvent(new KeyEvent(tf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, ' '));
            p.getPopupEditor().processKeyEvent(new KeyEvent(tf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            assertEquals("Apr 11, 2024", tf.getText());
            // An "x" inserted at the caret makes the date text unparseable, so Enter leaves the
            // field INVALID.
            type(tf, "x", true);
            assertEquals(Field.INVALID, p.field.getState());
        });
    }

    @Test
    void labelFieldShowsTheFormattedValue() throws Exception {
        onEdt(() -> {
            JCLabelField l = new JCLabelField(Double.class, new JCDoubleValidator());
            l.setValue(1234.5);
            // The double is formatted with US grouping and no trailing zeros.
            assertEquals("1,234.5", l.getText());
        });
    }

    @Test
    void ipAddressFieldFillsItsMask() throws Exception {
        onEdt(() -> {
            JCTextField f = new JCTextField(JCIPAddress.class, new JCIPAddressValidator());
            // The empty mask shows four blank three-character parts separated by dots: input at
            // 0-2, 4-6, 8-10 and 12-14.
            assertEquals("   .   .   .   ", f.getText());
            f.setCaretPosition(0);
            type(f, "10.0.0.1", true);
            assertEquals(new JCIPAddress("10.0.0.1"), f.getValue());
            assertEquals(Field.VALID, f.field.getState());
            f.setText("");
            f.setCaretPosition(0);
            // The last part, 300, is above 255, so the address is refused.
            type(f, "192.168.1.300", true);
            assertEquals(Field.INVALID, f.field.getState(), "a part above 255");
            f.setValue(new JCIPAddress("1.2.3.4"));
            // Position 12 is the start of the last part, so "x" lands in a numeric part and cannot
            // parse.
            f.setCaretPosition(12);
            type(f, "x", true);
            assertEquals(Field.INVALID, f.field.getState(), "not a number");

            JCSpinField s = new JCSpinField(JCIPAddress.class, new JCIPAddressValidator());
            s.setValue(new JCIPAddress("10.0.0.1"));
            JTextField tf = (JTextField)s.getEditor().getEditorComponent();
            // Caret 13 is inside the last part, so spinUp takes 1 to 2; caret 1 is inside the
            // first part, so spinDown takes 10 to 9.
            tf.setCaretPosition(13);
            s.spinUp();
            assertEquals(new JCIPAddress("10.0.0.2"), s.getValue());
            tf.setCaretPosition(1);
            s.spinDown();
            assertEquals(new JCIPAddress("9.0.0.2"), s.getValue(), "the part at the caret spins");
        });
    }
}
