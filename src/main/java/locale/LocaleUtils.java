package locale;

import java.util.Locale;

import app.billing.Prefs;

/**
 * The app language.
 */
public class LocaleUtils {

    /**
     * The language saved in settings (saved_lang), else the device language.
     */
    public static String getLanguage() {
        String lang = Prefs.getStringPref("saved_lang", "");
        if (lang == null || lang.isEmpty()) {
            lang = Locale.getDefault().getLanguage();
        }
        return lang;
    }

    /**
     * Makes the app language the default locale.
     */
    public static void initLocale() {
        Locale.setDefault(new Locale(getLanguage()));
    }
}
