package com.galvotor.util;

/**
 * The app's logging entry point.
 */
public class Log {
    /**
     * All app error logs pass through here; throwable may be null.
     */
    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
