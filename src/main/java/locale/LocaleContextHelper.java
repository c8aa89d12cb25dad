/*
 * Returns a copy of the context whose configuration is forced to Persian, so resources and layout
 * direction follow it whatever the device language.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives screens the Persian locale, right to left.
 */
public class LocaleContextHelper {

    public static Context wrap(Context context) {
        Locale locale = new Locale("fa");
        // The configuration is copied before it is changed, so the original context keeps its own
        // settings.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }
}
