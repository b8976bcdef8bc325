/*
 * Checks two helpers: the locale wrapper, which reads a saved language code from the "PREF"
 * preferences, and the panel URL helpers, which build on the configured root.
 */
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
        // The saved code has spaces around it, so the assertions below show the wrapper trims it
        // before applying it. commit() writes at once, so wrap sees the value.
        app.getSharedPreferences("PREF", 0).edit().putString("language_code", " pt ").commit();
        Context wrapped = RixosLocale.wrap(app);
        assertEquals("pt", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("pt", RixosLocale.applied);
        // A code made only of spaces makes getCode fall back to "en".
        app.getSharedPreferences("PREF", 0).edit().putString("language_code", "  ").commit();
        assertEquals("en", RixosLocale.getCode(app));
    }

    @Test
    public void panelRootComesFromTheSettingWithTrailingSlash() {
        String root = testsupport.TestServer.url();
        // TestServer's url ends in "/" but the "panel.url" system property does not, so base()
        // must be the property plus one slash.
        assertEquals("the setting has no trailing slash", root, System.getProperty("panel.url") + "/");
        assertEquals(root, PanelUrl.base());
        assertEquals(root + "backend/", PanelUrl.backend());
    }
}
