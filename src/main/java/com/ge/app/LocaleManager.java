/*
 * Stores the chosen language code under one key in the default SharedPreferences and returns
 * contexts whose resources use it. onAttach reads the code, falling back to "en", while setLocale
 * saves it and then applies it. Both return a new context and leave the given one unchanged, so
 * callers must use the returned one.
 */
package com.ge.app;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app's chosen language ("en" or "si") and gives each activity a context in it.
 */
public class LocaleManager {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        return updateResources(context, getPersistedData(context, "en"));
    }

    public static String getPersistedData(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    public static Context setLocale(Context context, String language) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getPersistedData right after this sees the new code.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // This also sets the process-wide default Locale, so Locale-dependent formatting elsewhere
        // in the process follows the chosen language too.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
