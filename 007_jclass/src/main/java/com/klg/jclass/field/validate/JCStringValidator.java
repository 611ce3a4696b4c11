package com.klg.jclass.field.validate;

import java.util.Locale;

import javax.swing.ListModel;

/**
 * Validator of String values, optionally through a mask: each '@' of the mask is one input
 * character, other characters are literals shown as they are. Subclasses working on other
 * value classes convert through convertToSupported/convertFromSupported.
 */
public class JCStringValidator implements JCValidator {
    public static final char MASK_INPUT = '@';
    public static final char PLACEHOLDER = ' ';

    protected String mask;
    protected int spin_policy;
    protected Object increment;
    protected Object defaultValue;
    protected ListModel picklist;
    protected boolean matchPickList;
    protected boolean allowNull = true;
    protected Locale locale = Locale.getDefault();

    public JCStringValidator() { }

    public void setMask(String mask) { this.mask = mask; }

    public String getMask() { return mask; }

    /** The mask as shown empty: input positions hold the placeholder. */
    public String getParsedMask() {
        // For example, mask "(@@@) @@@" shows as "(   )    ".
        return mask == null ? "" : mask.replace(MASK_INPUT, PLACEHOLDER);
    }

    public void setSpinPolicy(int policy) { spin_policy = policy; }

    public void setIncrement(Object increment) { this.increment = increment; }

    public void setDefaultValue(Object value) { defaultValue = value; }

    public Object getDefaultValue() { return defaultValue; }

    public void setPickList(ListModel model) { picklist = model; }

    public ListModel getPickList() { return picklist; }

    public void setMatchPickList(boolean match) { matchPickList = match; }

    public void setAllowNull(boolean allowNull) { this.allowNull = allowNull; }

    public boolean getAllowNull() { return allowNull; }

    public void setLocale(Locale locale) { this.locale = locale == null ? Locale.getDefault() : locale; }

    protected Class[] getSupportedClasses() { return new Class[] { String.class }; }

    public boolean isClassSupported(Class type) {
        Class[] sc = getSupportedClasses();
        for (int i = 0; i < sc.length; i++) {
            if (sc[i] == type) return true;
        }
        return false;
    }

    protected boolean hasMask() { return mask != null && mask.length() > 0; }

    /** Position after the last input position of s holding input. */
    public int getLastValidInputCharPosition(String s) {
        if (s == null) return 0;
        if (!hasMask()) return s.length();
        int last = 0;
        // Only positions covered by both the text and the mask count. For example, mask "@@-@@"
        // with text "12-3 " gives 4.
        for (int i = 0; i < Math.min(s.length(), mask.length()); i++) {
            if (mask.charAt(i) == MASK_INPUT && s.charAt(i) != PLACEHOLDER) last = i + 1;
        }
        return last;
    }

    /** The next input position from pos, forward or backward. */
    public int getNextCursorPosition(int pos, boolean forward) {
        if (!hasMask()) return pos;
        int step = forward ? 1 : -1;
        // pos itself counts. If no input position is found, pos is returned unchanged, even if it
        // is a literal or past the end.
        for (int i = pos; i >= 0 && i < mask.length(); i += step) {
            if (mask.charAt(i) == MASK_INPUT) return i;
        }
        return pos;
    }

    public int getFirstValidCursorPosition() {
        // A mask with no input position gives 0.
        return hasMask() ? getNextCursorPosition(0, true) : 0;
    }

    /**
     * With a mask: typed characters go to the input positions from the start position on, the
     * literals between them are kept, and what does not fit is dropped (nothing fits: refused);
     * a deletion blanks the input positions of its range.
     */
    public void changeText(TextEvent event) {
        if (!hasMask()) return;
        int p = event.getStartPosition();
        StringBuffer sb = new StringBuffer();
        if (event.isDeletion()) {
            // Input positions become placeholders and literals stay, so the length and layout are
            // kept. For example, deleting "2-3" under mask "@@-@@" gives " - ".
            for (int i = p; i < event.getEndPosition() && i < mask.length(); i++) {
                sb.append(mask.charAt(i) == MASK_INPUT ? PLACEHOLDER : mask.charAt(i));
            }
            event.setText(sb.toString());
            return;
        }
        String t = event.getText();
        // Typing on a literal starts at the next input position.
        p = getNextCursorPosition(p, true);
        event.setStartPosition(p);
        int placed = 0;
        for (int i = 0; t != null && i < t.length(); i++) {
            while (p < mask.length() && mask.charAt(p) != MASK_INPUT) sb.append(mask.charAt(p++));
            if (p >= mask.length()) break;
            sb.append(t.charAt(i));
            p++;
            placed++;
        }
        // Refused when nothing was placed, as with empty text or a start past the last input
        // position. For example, typing "123" at 0 under "@@-@@" gives "12-3".
        if (placed == 0) event.setAllowChange(false);
        event.setText(sb.toString());
    }

    /** With a mask, a cursor moved onto a literal goes on to the next input position that way. */
    public void setCursor(TextCursorEvent event) {
        if (!hasMask()) return;
        int p = event.getNewPosition();
        if (p >= mask.length() || mask.charAt(p) == MASK_INPUT) return;
        // A move to a later position searches forward, and any other move searches backward.
        int q = getNextCursorPosition(p, p >= event.getCurrentPosition());
        // Only an input position is taken; otherwise the move stands as asked.
        if (q < mask.length() && mask.charAt(q) == MASK_INPUT) event.setNewPosition(q);
    }

    public void inferSubField(int cursorPosition, int fieldPos) { }

    public boolean validate(Object obj) {
        // The empty string counts as null.
        if (obj == null || "".equals(obj)) return allowNull;
        if (matchPickList && picklist != null && picklist.getSize() > 0) return getPickListIndex(obj) != -1;
        return true;
    }

    public int getPickListIndex(Object item) {
        if (picklist == null || item == null) return -1;
        for (int i = 0; i < picklist.getSize(); i++) {
            if (compareValues(item, picklist.getElementAt(i))) return i;
        }
        return -1;
    }

    public boolean compareValues(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public Object copyValue(Object value) { return value; }

    public PopupFieldEditor createPopupComponent() { return null; }

    /** The value's text placed in the mask's input positions. */
    public String format(Object obj) {
        String s = obj == null ? "" : obj.toString();
        if (!hasMask()) return s;
        StringBuffer sb = new StringBuffer(getParsedMask());
        int j = 0;
        // Extra characters are dropped, and short text leaves placeholders. For example, "12"
        // under "@@-@@" gives "12-  ".
        for (int i = 0; i < mask.length() && j < s.length(); i++) {
            if (mask.charAt(i) == MASK_INPUT) sb.setCharAt(i, s.charAt(j++));
        }
        return sb.toString();
    }

    public String formatForEdit(Object value) { return format(value); }

    public boolean hasEditFormat() { return false; }

    /** The input characters of the text (the mask's literals dropped); empty text gives null. */
    public Object parse(Class type, String input) {
        if (input == null) return null;
        String s = input;
        if (hasMask()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < Math.min(input.length(), mask.length()); i++) {
                // Since PLACEHOLDER is a space, spaces at input positions are dropped as well.
                if (mask.charAt(i) == MASK_INPUT && input.charAt(i) != PLACEHOLDER) sb.append(input.charAt(i));
            }
            s = sb.toString();
        }
        // Empty input gives null only when nulls are allowed; otherwise it gives "".
        return s.length() == 0 && allowNull ? null : s;
    }

    public int calculateSpinability(Object value) {
        if (value == null) return 0;
        int r = 0;
        if (addIncrement(value) != null) r |= UP;
        if (subtractIncrement(value) != null) r |= DOWN;
        return r;
    }

    /** The next pick-list entry after value (strings do not count). */
    protected Object addIncrement(Object value) {
        int i = getPickListIndex(value);
        // The last entry, or a value not in the list, cannot step up.
        return picklist != null && i >= 0 && i + 1 < picklist.getSize() ? picklist.getElementAt(i + 1) : null;
    }

    protected Object subtractIncrement(Object value) {
        int i = getPickListIndex(value);
        // The first entry, or a value not in the list, cannot step down.
        return picklist != null && i > 0 ? picklist.getElementAt(i - 1) : null;
    }

    public Object spinUp(Object obj) {
        Object r = addIncrement(obj);
        // At either end of the list the value stays as it is.
        return r == null ? obj : r;
    }

    public Object spinDown(Object obj) {
        Object r = subtractIncrement(obj);
        return r == null ? obj : r;
    }
}
