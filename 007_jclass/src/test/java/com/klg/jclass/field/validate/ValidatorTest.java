/*
 * Calls the validators directly, without any field, with the default locale pinned to US for each
 * test: parsing text into a requested class, formatting values, spinning within minimum and
 * maximum, refusing numbers outside a type's range, date and time patterns, and a string mask that
 * rewrites text change and cursor events in place.
 */
package com.klg.jclass.field.validate;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The validators without a field. */
class ValidatorTest {
    Locale old;

    @BeforeEach
    void us() { old = Locale.getDefault(); Locale.setDefault(Locale.US); }

    @AfterEach
    void back() { Locale.setDefault(old); }

    @Test
    void longValidatorParsesFormatsAndSpins() {
        JCLongValidator v = new JCLongValidator();
        // parse takes the class to produce, so one validator can serve several target types.
        assertEquals(1234L, v.parse(Long.class, "1234"));
        assertEquals("1,234", v.format(1234L));
        assertEquals(6L, v.spinUp(5L));
        JCIntegerValidator i = new JCIntegerValidator();
        i.setMin(0);
        i.setMax(10);
        // spinUp returns the value's own class, and at the maximum it returns the maximum instead
        // of stepping past it.
        assertEquals(Integer.valueOf(10), i.spinUp(9), "spinning keeps the value's class");
        assertEquals(10, i.spinUp(10), "no step past max");
        // At the maximum only spinning down is possible.
        assertEquals(JCValidator.DOWN, i.calculateSpinability(10));
        assertFalse(i.validate(11));
        // With the validator's defaults a null value passes, while 11 above the maximum fails.
        assertTrue(i.validate(null));
        JCDoubleValidator d = new JCDoubleValidator();
        assertEquals(1234.5, d.parse(Double.class, "1234.5"));
        assertEquals("1,234.5", d.format(1234.5));
        assertEquals(new BigDecimal("12.345"), new JCBigDecimalValidator().parse(BigDecimal.class, "12.345"));
        i.setCurrency(true);
        // Currency formatting in the US locale adds the symbol and two decimals.
        assertEquals("$1,234.00", i.format(1234));
    }

    @Test
    void numbersOutOfRangeAreRefused() {
        // 300 is above the byte range and 40000 above the short range; both are parse errors
        // rather than wrapped values.
        assertThrows(FieldParseException.class, () -> new JCByteValidator().parse(Byte.class, "300"));
        assertThrows(FieldParseException.class, () -> new JCShortValidator().parse(Short.class, "40000"));
        JCLongValidator l = new JCLongValidator();
        assertEquals(1999999999999999999L, l.parse(Long.class, "1999999999999999999"));
        // One above Long.MAX_VALUE is refused rather than overflowing, while the 19-digit value
        // below it parses exactly.
        assertThrows(FieldParseException.class, () -> l.parse(Long.class, "9223372036854775808"));
        l.setAllowNull(false);
        // With nulls disallowed, text that does not parse is an error.
        assertThrows(FieldParseException.class, () -> l.parse(Long.class, "x"));
    }

    @Test
    void longNegativeTextWithTwentyDigitsIsAParseError() {
        JCLongValidator l = new JCLongValidator();
        // Long.MIN_VALUE parses exactly, while one below it and a 20-digit negative are refused,
        // so the lower bound holds without overflow.
        assertEquals(Long.MIN_VALUE, l.parse(Long.class, "-9223372036854775808"));
        assertThrows(FieldParseException.class, () -> l.parse(Long.class, "-99999999999999999999"));
        assertThrows(FieldParseException.class, () -> l.parse(Long.class, "-9223372036854775809"));
    }

    @Test
    void dateAndTimeValidatorsParseTheirPatterns() {
        JCDateValidator v = new JCDateValidator();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, 5);
        // The default validator accepts a spelled-out month and, for a java.sql.Date target, the
        // short numeric form, and returns that class.
        assertEquals(c.getTime(), v.parse(Date.class, "March 5, 2024"));
        assertEquals(new java.sql.Date(c.getTimeInMillis()), v.parse(java.sql.Date.class, "3/5/24"));
        assertEquals("Mar 5, 2024", v.format(c));
        // A day that does not exist in the month is refused, so parsing is not lenient.
        assertThrows(FieldParseException.class, () -> v.parse(Date.class, "Feb 30, 2024"));

        JCDateValidator shortNoNull = new JCDateValidator(Locale.US, null, null, null, false,
                                                          DateFormat.SHORT, true, null);
        assertEquals("3/5/24", shortNoNull.format(c.getTime()));
        // This validator formats in short style and refuses empty text.
        assertThrows(FieldParseException.class, () -> shortNoNull.parse(Date.class, ""));

        JCTimeValidator t = new JCTimeValidator(Locale.US, "HH:mm", null, null, true,
                                                DateFormat.SHORT, false, null);
        c.set(Calendar.HOUR_OF_DAY, 15);
        c.set(Calendar.MINUTE, 4);
        assertEquals("15:04", t.format(c.getTime()), "the display format argument");
        assertEquals(java.sql.Time.class, t.parse(java.sql.Time.class, "15:04").getClass());
        // The hour 25 is refused under the "HH:mm" pattern.
        assertThrows(FieldParseException.class, () -> t.parse(java.sql.Time.class, "25:04"), "not lenient");
    }

    @Test
    void maskTakesInputAtItsInputPositions() {
        JCStringValidator v = new JCStringValidator();
        // Each @ is an input position, at 1-3 and 6-8; the other characters are literals the mask
        // supplies.
        v.setMask("(@@@) @@@");
        assertEquals("(   )    ", v.format(null));
        TextEvent e = new TextEvent("(   )    ", 0, 0, "1234", false);
        v.changeText(e);
        assertEquals(1, e.getStartPosition(), "skips the literal");
        // The insert starts after the "(" literal, and the fourth digit lands after the inserted
        // ") " literal.
        assertEquals("123) 4", e.getText());
        e = new TextEvent("(123) 456", 9, 9, "7", false);
        v.changeText(e);
        assertFalse(e.getAllowChange(), "past the mask");
        // Deleting 3 to 7 blanks the input positions at 3 and 6 but keeps the literals ")" and "
        // ".
        e = new TextEvent("(123) 456", 3, 7, "", true);
        v.changeText(e);
        assertEquals(" )  ", e.getText(), "a deletion blanks the input positions");
        // Parsing drops the literals and keeps only the input characters.
        assertEquals("123456", v.parse(String.class, "(123) 456"));
        TextCursorEvent m = new TextCursorEvent(3, 4);
        v.setCursor(m);
        // Moving from 3 to 4 would land on the ")" literal, so the cursor skips the literals to
        // the next input position, 6.
        assertEquals(6, m.getNewPosition());
    }
}
