/*
 * A month calendar popup with previous and next month arrows, one button per day and an optional
 * time spinner. The calendar field holds the shown day; the arrows, day buttons, setValue and the
 * arrow keys change it, and build refills the grid. Picking a day or pressing Enter sends getValue
 * to every popup listener: the shown day with the spinner's time, in the class of the value last
 * set.
 */
package com.klg.jclass.field.validate;

import com.klg.jclass.util.JCListenerList;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;

/**
 * The popup of date and time fields: a month calendar (previous/next month arrows, one button
 * per day) and, unless turned off, a time spinner. Picking a day commits the date, with the
 * spinner's time, to the popup listeners. Editor() is its PopupFieldEditor.
 */
public class DateTimeChooser extends JComponent {
    protected Calendar calendar = Calendar.getInstance();
    /**
     * The class getValue converts to; setValue replaces it with the class of the value it is
     * given.
     */
    protected Class valueClass = Date.class;
    protected JLabel title = new JLabel("", SwingConstants.CENTER);
    /**
     * One row of weekday names and six week rows, 7 plus 42 cells.
     */
    protected JPanel days = new JPanel(new GridLayout(7, 7));
    protected JSpinner timeSpinner = new JSpinner(new SpinnerDateModel());
    protected JCListenerList listeners;

    public DateTimeChooser() {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new BorderLayout());
        top.add(arrow("<", -1), BorderLayout.WEST);
        top.add(title, BorderLayout.CENTER);
        top.add(arrow(">", 1), BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(days, BorderLayout.CENTER);
        add(timeSpinner, BorderLayout.SOUTH);
        setShowTimeSpinner(true);
        build();
    }

    protected JButton arrow(String text, final int months) {
        JButton b = new JButton(text);
        b.setMargin(new Insets(0, 2, 0, 2));
        // Calendar.add moves the month and clamps the day, so January 31 plus one month shows the
        // last day of February.
        b.addActionListener(e -> { calendar.add(Calendar.MONTH, months); build(); });
        return b;
    }

    /** Fills the grid with the weekday names and the days of the shown month. */
    protected void build() {
        days.removeAll();
        title.setText(new SimpleDateFormat("MMMM yyyy").format(calendar.getTime()));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = calendar.getFirstDayOfWeek();
        // getShortWeekdays is indexed 1 to 7 from Sunday, and the modulo rotates it to start at
        // the first day of the week. For example, first = 2 and i = 6 give index 1, Sunday.
        for (int i = 0; i < 7; i++) days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        Calendar c = (Calendar)calendar.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells before day 1: with Sunday first (1) and a month starting on Wednesday (4),
        // lead = (4 - 1 + 7) % 7 = 3.
        int lead = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < lead; i++) days.add(new JLabel());
        int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= n; d++) {
            final int day = d;
            JButton b = new JButton(String.valueOf(d));
            b.setMargin(new Insets(1, 1, 1, 1));
            // The shown day's button is disabled; that day is committed through Enter in Editor.
            b.setEnabled(d != calendar.get(Calendar.DAY_OF_MONTH));
            b.addActionListener(e -> { calendar.set(Calendar.DAY_OF_MONTH, day); commit(); });
            days.add(b);
        }
        // Pads the six week rows to 42 cells. For example, lead 3 and 30 days leave 9 blanks; lead
        // plus days is at most 37.
        for (int i = lead + n; i < 42; i++) days.add(new JLabel());
        revalidate();
        repaint();
    }

    public void setShowTimeSpinner(boolean show) {
        // The spinner shows and edits only hours, minutes and seconds; getValue ignores the date
        // part of its value.
        timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm:ss"));
        timeSpinner.setVisible(show);
    }

    /** The shown day with the spinner's time, in the class of the value last set. */
    public Object getValue() {
        Calendar t = Calendar.getInstance();
        t.setTime((Date)timeSpinner.getValue());
        Calendar c = (Calendar)calendar.clone();
        // With the spinner hidden, the calendar's own time of day is kept. Milliseconds are never
        // taken from the spinner.
        if (timeSpinner.isVisible()) {
            c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
            c.set(Calendar.SECOND, t.get(Calendar.SECOND));
        }
        return JCDateTimeValidator.toClass(c.getTime(), valueClass);
    }

    protected void commit() {
        JCPopupEvent e = new JCPopupEvent(this, getValue());
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements(); ) {
            ((JCPopupListener)en.nextElement()).commit(e);
        }
    }

    public void addPopupListener(JCPopupListener l) { listeners = JCListenerList.add(listeners, l); }

    public void removePopupListener(JCPopupListener l) { listeners = JCListenerList.remove(listeners, l); }

    public void setValue(Object obj) {
        Date d = JCDateTimeValidator.toDate(obj);
        // A value that toDate does not turn into a Date leaves the chooser unchanged.
        if (d == null) return;
        valueClass = obj.getClass();
        calendar.setTime(d);
        timeSpinner.setValue(d);
        build();
    }

    /** Moves the shown day by n days. */
    protected void moveDay(int n) {
        // Across a month end the month changes too; day 30 plus 7 lands in the next month, and
        // build shows that month.
        calendar.add(Calendar.DAY_OF_MONTH, n);
        build();
    }

    /** A popup field editor showing a new chooser. */
    public static class Editor implements PopupFieldEditor {
        protected DateTimeChooser chooser = new DateTimeChooser();

        public JComponent getEditorComponent() { return chooser; }

        public void addPopupListener(JCPopupListener l) { chooser.addPopupListener(l); }

        public void removePopupListener(JCPopupListener l) { chooser.removePopupListener(l); }

        /** The arrow keys move the day, Enter commits it; other keys are left to the field. */
        public boolean processKeyEvent(KeyEvent ke) {
            switch (ke.getKeyCode()) {
                case KeyEvent.VK_LEFT: chooser.moveDay(-1); break;
                case KeyEvent.VK_RIGHT: chooser.moveDay(1); break;
                case KeyEvent.VK_UP: chooser.moveDay(-7); break;
                case KeyEvent.VK_DOWN: chooser.moveDay(7); break;
                case KeyEvent.VK_ENTER: chooser.commit(); break;
                default: return false;
            }
            // Handled keys are consumed and reported with true; any other key returns false and is
            // left untouched.
            ke.consume();
            return true;
        }

        public void setValue(Object obj) { chooser.setValue(obj); }
    }
}
