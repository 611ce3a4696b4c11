/*
 * Converts date and time values to and from field text and checks them. A value of any supported
 * class is reduced to a Date by toDate. It is shown through a SimpleDateFormat built from the
 * explicit format or the subclass's default pattern. Text is parsed by trying each edit pattern,
 * then that display pattern, until one consumes the whole trimmed text; toClass then turns the
 * result into the class asked for. Calling setLocale replaces the edit patterns with the subclass
 * defaults, so patterns set before it are lost.
 */
package com.klg.jclass.field.validate;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ListModel;

/**
 * Base of the date and time validators: values are java.util.Date, Calendar or the java.sql
 * date types; text is shown in the subclass's default pattern for the detail level (a
 * java.text.DateFormat style) and parsed with the edit patterns, then the default one.
 */
public abstract class JCDateTimeValidator implements JCValidator {
    protected ResourceBundle li;
    protected int default_detail = DateFormat.MEDIUM;
    protected Locale locale = Locale.getDefault();
    protected String mask;
    protected String placeholderChars;
    protected String[] editFormats;
    protected boolean allowNull = true;
    protected boolean showTimeSpinner = true;
    protected Object defaultValue;
    protected ListModel picklist;
    /** The display pattern; null shows the default one for the detail level. */
    protected String format;
    /**
     * With false, parsing rejects out-of-range fields such as a thirteenth month instead of
     * rolling them over; it starts false.
     */
    protected boolean lenient;

    public JCDateTimeValidator() {
        setLocale(Locale.getDefault());
    }

    public JCDateTimeValidator(Locale locale, String mask, String placeholderChars, String[] editFormats,
                               boolean allowNull, int detail, boolean showTimeSpinner, Object defaultValue) {
        // Stored before setLocale, which asks the subclass for its default edit patterns.
        this.default_detail = detail;
        setLocale(locale);
        this.mask = mask;
        this.placeholderChars = placeholderChars;
        // Assigned after setLocale, because setLocale overwrites editFormats with the defaults; a
        // null argument keeps those defaults.
        if (editFormats != null) this.editFormats = editFormats;
        this.allowNull = allowNull;
        this.showTimeSpinner = showTimeSpinner;
        this.defaultValue = defaultValue;
    }

    public abstract String[] getDefaultEditFormats(Locale locale);

    public abstract String getDefaultFormat(Locale locale);

    public void setLocale(Locale locale) {
        this.locale = locale == null ? Locale.getDefault() : locale;
        li = ResourceBundle.getBundle("com.klg.jclass.field.resources.LocaleInfo", this.locale);
        editFormats = getDefaultEditFormats(this.locale);
    }

    public void setAllowNull(boolean allowNull) { this.allowNull = allowNull; }

    public boolean getAllowNull() { return allowNull; }

    protected Class[] getSupportedClasses() {
        return new Class[] { Date.class, Calendar.class, java.sql.Date.class, java.sql.Time.class,
                             java.sql.Timestamp.class };
    }

    public boolean isClassSupported(Class type) {
        Class[] sc = getSupportedClasses();
        for (int i = 0; i < sc.length; i++) {
            // Classes match exactly, except that any Calendar subclass such as GregorianCalendar
            // counts as Calendar; null matches nothing.
            if (sc[i] == type || (type != null && sc[i] == Calendar.class && Calendar.class.isAssignableFrom(type))) return true;
        }
        return false;
    }

    protected static Date toDate(Object value) {
        // Anything that is neither a Calendar nor a Date, including null, gives null, which format
        // shows as "" and validate rejects unless it is null itself.
        if (value instanceof Calendar) return ((Calendar)value).getTime();
        return value instanceof Date ? (Date)value : null;
    }

    /** value's time as an object of class type. */
    protected static Object toClass(Date d, Class type) {
        if (d == null) return null;
        if (type == java.sql.Date.class) return new java.sql.Date(d.getTime());
        if (type == java.sql.Time.class) return new java.sql.Time(d.getTime());
        if (type == java.sql.Timestamp.class) return new java.sql.Timestamp(d.getTime());
        // Any Calendar type gets a fresh Calendar from Calendar.getInstance, in the default zone,
        // rather than an instance of that exact class; any other type, including null, gets the
        // Date itself.
        if (type != null && Calendar.class.isAssignableFrom(type)) {
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c;
        }
        return d;
    }

    public String format(Object obj) {
        Date d = toDate(obj);
        // A new SimpleDateFormat is built on each call, in the validator's locale.
        return d == null ? "" : new SimpleDateFormat(format != null ? format : getDefaultFormat(locale), locale).format(d);
    }

    public String formatForEdit(Object value) { return format(value); }

    public boolean hasEditFormat() { return false; }

    public Object parse(Class type, String input) throws FieldParseException {
        if (input == null || input.trim().length() == 0) {
            if (allowNull) return null;
            throw new FieldParseException("empty");
        }
        // One slot more than the edit patterns, for the display pattern tried last; two edit
        // patterns give an array of three.
        String[] patterns = new String[(editFormats == null ? 0 : editFormats.length) + 1];
        if (editFormats != null) System.arraycopy(editFormats, 0, patterns, 0, editFormats.length);
        patterns[patterns.length - 1] = format != null ? format : getDefaultFormat(locale);
        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i] == null) continue;
            SimpleDateFormat f = new SimpleDateFormat(patterns[i], locale);
            f.setLenient(lenient);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(input.trim(), pos);
            // The parse must consume the whole trimmed text: with pattern "HH:mm", the text
            // "12:30x" stops at index 5 of 6 and falls through to the next pattern.
            if (d != null && pos.getIndex() == input.trim().length()) return toClass(d, type);
        }
        throw new FieldParseException("not a date: " + input);
    }

    public boolean validate(Object obj) {
        // Null passes only when allowNull is set; other values pass when they reduce to a Date.
        return obj == null ? allowNull : toDate(obj) != null;
    }

    public boolean compareValues(Object a, Object b) {
        Date da = toDate(a), db = toDate(b);
        // Both null are equal, one null is not; values of different classes compare by
        // milliseconds, so a Calendar and a Timestamp holding the same instant are equal.
        if (da == null || db == null) return da == db;
        return da.getTime() == db.getTime();
    }

    public Object copyValue(Object value) {
        // Calendar and Date are mutable, so they are cloned; other objects come back as they are.
        if (value instanceof Calendar) return ((Calendar)value).clone();
        if (value instanceof Date) return ((Date)value).clone();
        return value;
    }

    /** A DateTimeChooser, with a time spinner unless turned off. */
    public PopupFieldEditor createPopupComponent() {
        DateTimeChooser.Editor e = new DateTimeChooser.Editor();
        ((DateTimeChooser)e.getEditorComponent()).setShowTimeSpinner(showTimeSpinner);
        return e;
    }

    public Object getDefaultValue() { return defaultValue; }

    public int getFirstValidCursorPosition() { return 0; }

    public ListModel getPickList() { return picklist; }

    public void setPickList(ListModel model) { picklist = model; }

    public int getPickListIndex(Object item) {
        // No pick list gives -1; entries are matched with compareValues, so a Date entry is found
        // for a Timestamp of the same instant.
        if (picklist == null) return -1;
        for (int i = 0; i < picklist.getSize(); i++) {
            if (compareValues(item, picklist.getElementAt(i))) return i;
        }
        return -1;
    }

    public void changeText(TextEvent event) { }

    public void setCursor(TextCursorEvent event) { }

    public void inferSubField(int cursorPosition, int fieldPos) { }

    public int calculateSpinability(Object value) {
        // Any non-null value can spin both ways; UP and DOWN are bit flags joined with OR.
        return value == null ? 0 : UP | DOWN;
    }

    protected Object add(Object obj, int days) {
        Date d = toDate(obj);
        // Values that do not reduce to a Date come back unchanged.
        if (d == null) return obj;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add carries into the month and year, so one day after the last day of a month
        // is the first of the next.
        c.add(Calendar.DAY_OF_MONTH, days);
        // Converted back to the argument's class, so a Timestamp stays a Timestamp, while a
        // GregorianCalendar comes back as a new Calendar from getInstance.
        return toClass(c.getTime(), obj.getClass());
    }

    /** One day later. */
    public Object spinUp(Object obj) { return add(obj, 1); }

    /** One day earlier. */
    public Object spinDown(Object obj) { return add(obj, -1); }
}
