/*
 * Tests two sports catalogue rules. The first is how a game's status string places it under the
 * Live, Upcoming or Results chip. The second is how handleSelection matches a chosen channel
 * against the loaded store: by id, then by name, then by a partial name match, with a toast when
 * nothing fits.
 */
package com.fenvozo.livestore.activities;

import static com.fenvozo.livestore.activities.Home2Support.drawn;
import static com.fenvozo.livestore.activities.Home2Support.loadStore;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.fenvozo.livestore.apps.LTVApp;

import helpers.PreferenceHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SportsRulesTest {

    @Test
    public void statusesFallIntoLiveUpcomingAndResults() throws Exception {
        loadStore();
        SportsWebActivity a = Robolectric.buildActivity(SportsWebActivity.class).setup().get();
        SportsNativeView view = (SportsNativeView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // A null status omits the "status" key; e.g. "FINAL 45'" has a minute in it but counts as
        // Results, and "21:00" counts as Upcoming.
        String[] statuses = {"INTERVALO", "INT", "45'", "FT", "FINAL 45'", "21:00", null};
        String[] expected = {"Live", "Live", "Live", "Results", "Results", "Upcoming", "Upcoming"};
        // Builds {"jogos":[{"time1":"T0","status":"INTERVALO"},...]}, so each game is found in the
        // drawing by its team name T<i>.
        StringBuilder games = new StringBuilder("{\"jogos\":[");
        for (int i = 0; i < statuses.length; i++) {
            games.append(i > 0 ? "," : "").append("{\"time1\":\"T").append(i).append("\"")
                    .append(statuses[i] != null ? ",\"status\":\"" + statuses[i] + "\"" : "").append("}");
        }
        view.setData(games + "]}");
        String[] chips = {"Live", "Upcoming", "Results"};
        // UP focuses the filter row, and each RIGHT then steps through Live, Upcoming and Results
        // in that order.
        view.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        for (String chip : chips) {
            view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            List<String> d = drawn(view, 1600, 900);
            // Each game must be drawn under its expected chip and under no other.
            for (int i = 0; i < statuses.length; i++) assertEquals(chip + " " + statuses[i], expected[i].equals(chip), d.contains("T:T" + i));
        }
    }

    private static String pick(SportsWebActivity a, String channel) {
        // Cleared first so a name left by an earlier pick is not read as a match; the result is
        // the chosen channel's name, or else the latest toast text.
        LTVApp.currentChannelName = null;
        a.handleSelection("{\"canais\":[]}", channel);
        return LTVApp.currentChannelName != null ? LTVApp.currentChannelName : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void channelIsMatchedByIdThenNameThenSafeLikeness() throws Exception {
        loadStore();
        SportsWebActivity a = Robolectric.buildActivity(SportsWebActivity.class).setup().get();
        // Id 203 wins over the name News One.
        assertEquals("Football Live", pick(a, "{\"id\":\"203\",\"nome\":\"News One\"}"));
        // An unknown id falls back to the exact name.
        assertEquals("News One", pick(a, "{\"id\":\"999\",\"nome\":\"News One\"}"));
        // "arena" is a partial match and gives the HD channel, while a full name in other letter
        // case picks the FHD one.
        assertEquals("Sports Arena HD", pick(a, "{\"nome\":\"arena\"}"));
        assertEquals("Sports Arena FHD", pick(a, "{\"nome\":\"sports arena fhd\"}"));
        assertEquals("Channel not found in your list.", pick(a, "{\"nome\":\"night\"}"));
        // A null channel gives the no-channels message.
        assertEquals("No channels are available for this game.", pick(a, null));
        // a category not listed falls back to "all": the index is then the channel's place among all channels
        LTVApp.categories = LTVApp.categories.subList(0, 2);
        assertEquals("Football Live", pick(a, "{\"id\":\"203\"}"));
        PreferenceHelper prefs = new PreferenceHelper(a);
        assertEquals(0, prefs.getCategoryIndex());
        assertEquals(4, prefs.getChannelIndex());
    }
}
