/*
 * Formats, parses and steps numeric field values, leaving the choice of patterns and the
 * arithmetic to subclasses. setLocale is the rebuild path: it loads the locale bundle and symbols
 * and asks the subclass to set the patterns. It then has the subclass create both DecimalFormats,
 * and applyPatterns lays the currency symbols and stored patterns over them. setCurrency reruns
 * that whole path, while the other currency setters rerun only applyPatterns. Spinning asks the
 * subclass for the stepped value and converts it back to the caller's class.
 */
package com.klg.jclass.field.validate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ListModel;

/**
 * Base of the number validators: range, increment, pick list, and the display and edit formats
 * built from the locale's NumberPatterns. Subclasses give the patterns (setPatterns), the
 * formats, parsing and the increment arithmetic.
 */
public abstract class JCNumberValidator implements JCValidator {
    protected Object min, max, increment, defaultValue;
    protected ListModel picklist;
    protected boolean matchPickList;
    protected boolean allowNull = true;
    protected boolean isCurrency;
    protected boolean useIntlCurrencySymbol;
    protected Locale locale = Locale.getDefault();
    protected Locale currencyLocale;
    protected DecimalFormatSymbols symbols;
    protected String exponentialChar;
    protected String edit_pattern, display_pattern;
    protected DecimalFormat editFormat, displayFormat;
    protected ResourceBundle li;
    /**
     * When non-null, this replaces getSupportedClasses in isClassSupported.
     */
    protected Class[] supportedClasses;

    public JCNumberValidator() {
        setLocale(Locale.getDefault());
    }

    protected abstract void setPatterns();

    protected abstract DecimalFormat createDisplayFormat(Locale locale);

    protected abstract DecimalFormat createEditFormat(Locale locale);

    protected abstract Object addIncrement(Object value);

    protected abstract Object subtractIncrement(Object value);

    protected abstract Class[] getSupportedClasses();

    /** The validator's own number class (Long or BigDecimal) as desiredClass. */
    public abstract Object convertFromSupported(Object obj, Class desiredClass);

    /** Loads the locale's patterns and symbols and rebuilds the formats. */
    public void setLocale(Locale locale) {
        if (locale == null) locale = Locale.getDefault();
        this.locale = locale;
        li = ResourceBundle.getBundle("com.klg.jclass.field.resources.LocaleInfo", locale);
        symbols = DecimalFormatSymbols.getInstance(locale);
        // Compared without regard to case in checkValidInvalid, so for a separator of "E" both 'e'
        // and 'E' are kept.
        exponentialChar = symbols.getExponentSeparator().toLowerCase();
        // The patterns are set first, then the formats are created, and applyPatterns runs last,
        // so the stored patterns and currency symbols override whatever the new formats started
        // with.
        setPatterns();
        displayFormat = createDisplayFormat(locale);
        editFormat = createEditFormat(locale);
        applyPatterns();
    }

    protected void applyPatterns() {
        // Currency follows currencyLocale when one is set, else the main locale, but the number
        // symbols always come from the main locale: a German locale with a US currency locale
        // shows comma decimals with a dollar sign.
        Locale cl = currencyLocale != null ? currencyLocale : locale;
        DecimalFormatSymbols s = DecimalFormatSymbols.getInstance(locale);
        // A locale without a country has no currency, so its symbols stay as DecimalFormatSymbols
        // gives them.
        if (cl.getCountry().length() > 0) {
            Currency c = Currency.getInstance(cl);
            s.setCurrency(c);
            // Either the ISO 4217 code, such as "USD", or the symbol as written in the currency
            // locale, such as "$" for the US.
            s.setCurrencySymbol(useIntlCurrencySymbol ? c.getCurrencyCode() : c.getSymbol(cl));
        }
        // Only the display format takes these symbols; the edit format keeps the ones it was
        // created with.
        displayFormat.setDecimalFormatSymbols(s);
        // Null patterns leave the created formats' own patterns in place.
        if (display_pattern != null) displayFormat.applyPattern(display_pattern);
        if (edit_pattern != null) editFormat.applyPattern(edit_pattern);
    }

    public Locale getLocale() { return locale; }

    public void setCurrency(boolean currency) {
        isCurrency = currency;
        // Reruns the whole setLocale path so that the subclass can rebuild its patterns and
        // formats with the new flag.
        setLocale(locale);
    }

    public boolean getCurrency() { return isCurrency; }

    public void setCurrencyLocale(Locale l) {
        currencyLocale = l;
        applyPatterns();
    }

    public void setUseIntlCurrencySymbol(boolean b) {
        useIntlCurrencySymbol = b;
        applyPatterns();
    }

    public void setDisplayPattern(String pattern) {
        display_pattern = pattern;
        // Applied at once and also kept in display_pattern, which applyPatterns applies again on
        // each call.
        displayFormat.applyPattern(pattern);
    }

    public String getDisplayPattern() { return display_pattern; }

    public void setMax(Number max) { this.max = max; }

    public void setMin(Number min) { this.min = min; }

    public Object getMax() { return max; }

    public Object getMin() { return min; }

    public void setAllowNull(boolean allowNull) { this.allowNull = allowNull; }

    public boolean getAllowNull() { return allowNull; }

    public void setPickList(ListModel model) { picklist = model; }

    public ListModel getPickList() { return picklist; }

    public void setMatchPickList(boolean match) { matchPickList = match; }

    public boolean getMatchPickList() { return matchPickList; }

    public int getPickListIndex(Object item) {
        if (picklist == null || item == null) return -1;
        for (int i = 0; i < picklist.getSize(); i++) {
            if (compareValues(item, picklist.getElementAt(i))) return i;
        }
        return -1;
    }

    public boolean isClassSupported(Class type) {
        // Only an exact class match counts; a subclass of a listed class is not supported.
        Class[] sc = supportedClasses != null ? supportedClasses : getSupportedClasses();
        for (int i = 0; i < sc.length; i++) {
            if (sc[i] == type) return true;
        }
        return false;
    }

    /** Keeps the characters of s that may appear in a number: digits, signs, separators. */
    protected StringBuffer checkValidInvalid(String s) {
        // In a US locale, "$1,234.50 USD" keeps "1,234.50": currency signs, spaces and letters
        // other than the exponent separator are dropped.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || c == symbols.getMinusSign() || c == '+' || c == '(' || c == ')'
                || c == symbols.getDecimalSeparator() || c == symbols.getGroupingSeparator()
                || exponentialChar.equalsIgnoreCase(String.valueOf(c))) {
                sb.append(c);
            }
        }
        return sb;
    }

    public void changeText(TextEvent event) { }

    public boolean validate(Object obj) {
        if (obj == null) return allowNull;
        // With matchPickList on and a non-empty list, only values found in the list pass; an empty
        // or absent list lets any non-null value through.
        if (matchPickList && picklist != null && picklist.getSize() > 0) return getPickListIndex(obj) != -1;
        return true;
    }

    public boolean compareValues(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) {
            // Compared as BigDecimals of their text, so class and scale do not matter: Long 5
            // equals BigDecimal 5.00, and Integer 5 equals Double 5.0.
            return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString())) == 0;
        }
        // Non-numbers, or a number paired with a non-number, fall back to equals.
        return a.equals(b);
    }

    public Object copyValue(Object value) { return value; }

    public PopupFieldEditor createPopupComponent() { return null; }

    public String format(Object obj) {
        return obj == null ? "" : displayFormat.format(obj);
    }

    public String formatForEdit(Object obj) {
        return obj == null ? "" : editFormat.format(obj);
    }

    public Object getDefaultValue() { return defaultValue; }

    public int getFirstValidCursorPosition() { return 0; }

    public boolean hasEditFormat() { return true; }

    public void inferSubField(int cursorPosition, int fieldPos) { }

    public void setCursor(TextCursorEvent event) { }

    /** Spinability: JCValidator.UP and/or DOWN where a step that way stays in range. */
    public int calculateSpinability(Object value) {
        // Null cannot spin; a direction is set when the subclass returns a non-null stepped value
        // for it.
        if (value == null) return 0;
        int r = 0;
        if (addIncrement(value) != null) r |= UP;
        if (subtractIncrement(value) != null) r |= DOWN;
        return r;
    }

    /** One increment up, in obj's class; obj itself where that leaves the range. */
    public Object spinUp(Object obj) {
        Object r = addIncrement(obj);
        // A null step leaves obj unchanged; otherwise the result goes through convertFromSupported
        // to obj's own class.
        return r == null ? obj : convertFromSupported(r, obj.getClass());
    }

    public Object spinDown(Object obj) {
        // Same as spinUp, one increment down.
        Object r = subtractIncrement(obj);
        return r == null ? obj : convertFromSupported(r, obj.getClass());
    }
}
