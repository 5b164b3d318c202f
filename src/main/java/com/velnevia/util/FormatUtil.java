/*
 * Text helpers: a null-or-empty test, and two-decimal formatting in the US locale so the separator
 * stays a point.
 */
package com.velnevia.util;

import java.util.Locale;

public class FormatUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Two decimals, e.g. 1.5 gives "1.50".
     */
    public static String formatDecimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
