/*
 * Applies the language code saved in the "PREF" preferences to Activity contexts. wrap() builds a
 * context with that locale and records the code in applied. syncStart() compares the saved code
 * with applied and recreates the Activity when they differ; if wrap() never succeeded, applied is
 * null and a recreate follows.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class RixosLocale {

    /**
     * Last code set by wrap() or syncStart(); null until one of them succeeds.
     */
    public static String applied;

    public static String getCode(Context c) {
        try {
            String code = c.getSharedPreferences("PREF", Context.MODE_PRIVATE)
                    .getString("language_code", "en");
            if (code != null) {
                code = code.trim();
                if (!code.isEmpty()) return code;
            }
        } catch (Throwable t) {}
        // Missing, blank or unreadable values fall back to "en".
        return "en";
    }

    public static Context wrap(Context base) {
        try {
            String code = getCode(base);
            Locale locale = new Locale(code);
            Locale.setDefault(locale);

            Configuration config = new Configuration(base.getResources().getConfiguration());

            config.setLocale(locale);

            config.setLayoutDirection(locale);

            Context ctx = base.createConfigurationContext(config);

            applied = code;

            return ctx;

        } catch (Throwable t) {}

        return base;
    }

    public static void syncStart(Activity a) {
        try {
            String code = getCode(a);

            if (applied == null || !code.equals(applied)) {
                applied = code;
                a.recreate();
            }

        } catch (Throwable t) {}
    }
}
