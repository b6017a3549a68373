package com.jaldeto.oess.Main.Application;

import android.content.Context;
import android.content.res.Configuration;

import com.jaldeto.oess.gen.GlobalVar;

import java.util.Locale;

/**
 * Applies the language saved in GlobalVar ("Language": ar, en or fr) to a screen's context.
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources use the saved language, with the layout direction that
     * language takes (right to left for ar), and makes it the default locale, which the screens
     * read back. Before a language is saved the context is returned as it is.
     */
    public static Context setLocale(Context context) {
        String language = new GlobalVar(context).getlangValue("");
        if (language.trim().length() == 0) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }
}
