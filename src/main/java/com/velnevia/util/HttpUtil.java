/*
 * Gives the installed package's version name, or an empty string if the lookup fails, and fen
 * amounts as yuan text.
 */
package com.velnevia.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class HttpUtil {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Fen as yuan text: 150 gives "1.50".
     */
    public static String hundredthsToString(int fen) {
        // Rounding to two places hides the double error: 7 times 0.01 is 0.07000000000000001,
        // which prints as 0.07.
        return FormatUtil.formatDecimal(fen * 0.01);
    }
}
