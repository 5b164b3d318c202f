/*
 * Checks mainland mobile numbers: the whole string must be 1, then a digit from 3 to 9, then nine
 * digits. Null is rejected.
 */
package com.velnevia.util;

import java.util.regex.Pattern;

public class RegexUtil {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
