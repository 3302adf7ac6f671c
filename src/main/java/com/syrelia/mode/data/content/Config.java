/*
 * App-wide compile-time constants: development switches, delays in milliseconds, a date pattern, a
 * platform name, a default currency and two numeric error codes.
 */
package com.syrelia.mode.data.content;

@SuppressWarnings("ALL")
public interface Config {

    // Dev
    boolean FILE_LOGGING = false;
    boolean DEV_MODE = true;

    // Application
    long RETRY_DELAY = 5 * 1000L; // 5 seconds
    /**
     * The L suffix makes each product long arithmetic, so the results are millisecond counts of
     * type long.
     */
    long SLIDE_DELAY = 10 * 1000L; // 10 seconds
    long REFRESH_DELAY = 10 * 60 * 1000L; // 10 minutes

    // Date format
    String DATE_PATTERN = "yyyy-MM-dd";

    String PLATFORM = "android";

    // Util
    String DEFAULT_CURRENCY = "USD";

    // Error codes
    int SESSION_EXPIRED = 11014;
    int SESSION_CLOSED = 11015;
}
