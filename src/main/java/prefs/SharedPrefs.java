/*
 * A static wrapper over the default SharedPreferences of the Application instance. It can only be
 * used after Application.onCreate has run.
 */
package prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ir.dranovia.dranovia.application.Application;

/**
 * The app's default preferences: the session and the sync dates.
 */
public class SharedPrefs {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background but updates memory at once, so an immediate
        // getString sees the new value. remove works the same way.
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
