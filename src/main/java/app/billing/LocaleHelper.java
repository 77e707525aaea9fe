package app.billing;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity a context whose resources use the app language.
 */
public class LocaleHelper {

    public static Context wrap(Context base, String lang) {
        Locale locale = new Locale(lang);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
