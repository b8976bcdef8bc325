package com;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void localeWrapAppliesSavedLanguageCode() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("PREF", 0).edit().putString("language_code", " pt ").commit();
        Context wrapped = RixosLocale.wrap(app);
        assertEquals("pt", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("pt", RixosLocale.applied);
        app.getSharedPreferences("PREF", 0).edit().putString("language_code", "  ").commit();
        assertEquals("en", RixosLocale.getCode(app));
    }

    @Test
    public void panelRootComesFromTheSettingWithTrailingSlash() {
        if (System.getProperty("panel.url") == null) System.setProperty("panel.url", "http://127.0.0.1:9/panel");
        String root = System.getProperty("panel.url").trim().replaceAll("/?$", "/");
        assertEquals(root, PanelUrl.base());
        assertEquals(root + "backend/", PanelUrl.backend());
    }
}
