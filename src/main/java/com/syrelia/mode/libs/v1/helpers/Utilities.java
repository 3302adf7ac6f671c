/*
 * Null-safe string conversion plus date parsing and formatting in the device's default locale,
 * with pattern constants for display and for a numeric date-time form.
 */
package com.syrelia.mode.libs.v1.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utilities {
    public static final String DISPLAY_DATETIME_FORMAT = "MMM dd, yyyy HH:mm";
    public static final String PHP_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DISPLAY_DATE_FORMAT = "MMM dd, yyyy";

    public static String toString(CharSequence charSequence) {
        return charSequence == null ? "" : charSequence.toString();
    }

    public static String toString(String string) {
        return string == null ? "" : string;
    }

    public static Date strToDate(String strDate, String formatStr) {
        // A new formatter per call avoids sharing one across threads; the default locale decides
        // month names for MMM patterns.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());
        try {
            return simpleDateFormat.parse(strDate);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String dateToStr(Date date, String formatStr) {
        return new SimpleDateFormat(formatStr, Locale.getDefault()).format(date);
    }

    public static String dateToStr(long date, String formatStr) {
        // The long is milliseconds since the epoch, as Date expects.
        return new SimpleDateFormat(formatStr, Locale.getDefault()).format(new Date(date));
    }
}
