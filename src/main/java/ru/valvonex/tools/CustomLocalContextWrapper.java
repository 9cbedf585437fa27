/*
 * Switches a context's language by building a Configuration that holds only the requested Locale
 * and wrapping the resulting context. The same Configuration path is used for every API level,
 * with getters and setters split between the N+ locale list and the legacy single locale field.
 * getLocal reads a locale back from any Configuration.
 */
package ru.valvonex.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class CustomLocalContextWrapper extends ContextWrapper {

    public CustomLocalContextWrapper(Context base) {
        super(base);
    }

    /**
     * Returns a wrapper whose resources resolve in the given language. As a side effect it also
     * changes the process-wide default Locale.
     */
    public static ContextWrapper wrap(Context context, String language) {
        Configuration config = new Configuration();
        setSystemLanguage(config, language);

        // On API 17+ a new context carries the override and the argument stays untouched. Older
        // versions change the passed context's Resources in place, so anything sharing those
        // Resources sees the new language too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context = context.createConfigurationContext(config);
        } else {
            context.getResources().updateConfiguration(
                    config, context.getResources().getDisplayMetrics());
        }

        return new CustomLocalContextWrapper(context);
    }

    private static void setSystemLanguage(Configuration config, String language) {
        Locale locale;
        locale = new Locale(language);
        // The default affects every Locale-dependent call in the process, not only the returned
        // context.
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setSystemLocale(config, locale);
        } else {
            setSystemLocaleLegacy(config, locale);
        }
    }

    /**
     * On N+ the primary locale is the first entry of the locale list; older versions have only the
     * single field.
     */
    public static Locale getLocal(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getSystemLocale(config);
        } else {
            return getSystemLocaleLegacy(config);
        }
    }

    @SuppressWarnings("deprecation")
    private static Locale getSystemLocaleLegacy(Configuration config){
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Locale getSystemLocale(Configuration config){
        return config.getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    private static void setSystemLocaleLegacy(Configuration config, Locale locale){
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static void setSystemLocale(Configuration config, Locale locale){
        config.setLocale(locale);
    }
}
