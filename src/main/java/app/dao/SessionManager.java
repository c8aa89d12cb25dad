/*
 * Binds the key-value session table to the shared base; outside the package, only deleteAll can be
 * reached.
 */
package app.dao;

import android.content.Context;

/**
 * Singleton access to the session table.
 */
public class SessionManager extends BaseManager {

    private static SessionManager instance = null;

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    private SessionManager(Context context) {
        super(context, "session");
    }
}
