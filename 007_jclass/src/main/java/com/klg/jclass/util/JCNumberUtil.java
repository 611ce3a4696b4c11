package com.klg.jclass.util;

import java.text.NumberFormat;

/**
 * Number helpers for axis and scale labels. A precision is a count of decimal places: 2 means
 * steps of 0.01, 0 whole numbers, and -1 tens.
 */
public class JCNumberUtil {

    /** Formats v with prec decimal places (none when prec is 0 or less) in the default locale. */
    public static String format(double v, int prec) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(false);
        int p = Math.max(prec, 0);
        nf.setMinimumFractionDigits(p);
        nf.setMaximumFractionDigits(p);
        // Rounds first, so a negative precision also rounds: prec -1 turns 1234 into 1230, then
        // formats it with no decimals.
        double r = precRound(prec, v);
        // avoid "-0"
        if (r == 0.0) r = 0.0;
        return nf.format(r);
    }

    /** The precision that gives about ten steps across range, e.g. 100 gives -1, 1 gives 1. */
    public static int nicePrecision(double range) {
        if (range <= 0 || Double.isNaN(range) || Double.isInfinite(range)) return 0;
        // For example, range 5 gives log10 0.699 - 1 = -0.301, floor -1, so precision 1 (steps of
        // 0.1).
        return -(int)Math.floor(Math.log10(range) - 1);
    }

    private static double precRound(int prec, double v) {
        double f = Math.pow(10, prec);
        return Math.round(v * f) / f;
    }

    /** Smallest multiple of 10^-prec that is not below v. */
    public static double precCeil(int prec, double v) {
        double f = Math.pow(10, prec);
        // The tolerance absorbs float error: 0.3 * 10 is 3.0000000000000004, which would otherwise
        // ceil to 4.
        return Math.ceil(v * f - 1e-9) / f;
    }

    /** Largest multiple of 10^-prec that is not above v. */
    public static double precFloor(int prec, double v) {
        double f = Math.pow(10, prec);
        // 0.29 * 100 is 28.999999999999996, which would otherwise floor to 28.
        return Math.floor(v * f + 1e-9) / f;
    }
}
