package com.klg.jclass.field.validate;

import com.klg.jclass.util.JCListenerList;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * The popup of date and time fields: a date spinner (with the time shown unless turned off) and
 * an OK button that commits the value to the popup listeners. Editor() is its PopupFieldEditor.
 */
public class DateTimeChooser extends JComponent {
    protected JSpinner spinner = new JSpinner(new SpinnerDateModel());
    protected JCListenerList listeners;

    public DateTimeChooser() {
        setLayout(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> commit());
        add(ok, BorderLayout.EAST);
        setShowTimeSpinner(true);
    }

    public void setShowTimeSpinner(boolean show) {
        spinner.setEditor(new JSpinner.DateEditor(spinner, show ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd"));
    }

    protected void commit() {
        JCPopupEvent e = new JCPopupEvent(this, spinner.getValue());
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements(); ) {
            ((JCPopupListener)en.nextElement()).commit(e);
        }
    }

    public void addPopupListener(JCPopupListener l) { listeners = JCListenerList.add(listeners, l); }

    public void removePopupListener(JCPopupListener l) { listeners = JCListenerList.remove(listeners, l); }

    public void setValue(Object obj) {
        Date d = JCDateTimeValidator.toDate(obj);
        if (d != null) spinner.setValue(d);
    }

    /** A popup field editor showing a new chooser. */
    public static class Editor implements PopupFieldEditor {
        protected DateTimeChooser chooser = new DateTimeChooser();

        public JComponent getEditorComponent() { return chooser; }

        public void addPopupListener(JCPopupListener l) { chooser.addPopupListener(l); }

        public void removePopupListener(JCPopupListener l) { chooser.removePopupListener(l); }

        /** Enter commits; other keys are left to the chooser. */
        public boolean processKeyEvent(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                chooser.commit();
                return true;
            }
            return false;
        }

        public void setValue(Object obj) { chooser.setValue(obj); }
    }
}
