/*
 * Binds the key-value settings table to the shared base; outside the package, only deleteAll can
 * be reached.
 */
package app.dao;

import android.content.Context;

/**
 * Singleton access to the settings table.
 */
public class SettingsManager extends BaseManager {

    private static SettingsManager instance = null;

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    private SettingsManager(Context context) {
        super(context, "settings");
    }
}
