/*
 * Holds the process-wide Application instance, reads session values from the preferences, and
 * shows toasts and a single shared loading dialog.
 */
package ir.dranovia.dranovia.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import ir.dranovia.dranovia.R;

import prefs.SharedPrefs;

/**
 * The app: its session prefs, messages and the loading dialog.
 */
public class Application extends android.app.Application {

    private static Application instance;

    /**
     * Only one dialog is held at a time: showLoading replaces it and hideLoading clears it.
     */
    private static ProgressDialog loading;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any screen runs. getInstance, SharedPrefs, toasts and APIHandler all depend
        // on onCreate having run first.
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    public static String getPref(String key) {
        // A missing key reads as an empty string, never as null.
        return SharedPrefs.getString(key, "");
    }

    public static void showMessage(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
    }

    public static void showLoading(Context context) {
        // The earlier dialog is closed first, so calling showLoading twice doesn't leave an orphan
        // dialog on screen.
        hideLoading();
        loading = ProgressDialog.show(context, null, context.getString(R.string.loading), true);
    }

    public static void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public static void logout() {
        // Only these four session keys are removed. Other keys, such as the sync date productDate,
        // stay in place.
        for (String key : new String[]{"userName", "password", "ccMoshtary", "nameMoshtary"}) {
            SharedPrefs.remove(key);
        }
    }
}
