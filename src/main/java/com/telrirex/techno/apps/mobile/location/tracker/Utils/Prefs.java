/*
 * Reads and writes booleans and strings in a private preferences file named "prefs", opened afresh
 * from the given context on each call. A boolean key that was never written reads as false.
 */
package com.telrirex.techno.apps.mobile.location.tracker.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in one SharedPreferences file.
 */
public class Prefs {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBool(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    /**
     * commit writes to storage before it returns, so a value put here can be read at once through
     * any other context.
     */
    public static void putBool(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns "" when the key was never set.
     */
    public static String getString(Context context, String key) {
        return get(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }
}
