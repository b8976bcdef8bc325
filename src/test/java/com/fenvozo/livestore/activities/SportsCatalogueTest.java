/*
 * Tests the sports catalogue screen against the test server and the loaded live store. The filter
 * chips decide which games are drawn, and a game passed in "home_sports_game" opens playback
 * directly. A game with one channel goes straight to the phone or tablet live screen, depending on
 * screen size. A game with several channels opens a picker, and the choice is saved as category
 * and channel indexes in PreferenceHelper.
 */
package com.fenvozo.livestore.activities;

import static com.fenvozo.livestore.activities.Home2Support.drawn;
import static com.fenvozo.livestore.activities.Home2Support.loadStore;
import static com.fenvozo.livestore.activities.Home2Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.ue7tte.ibotvorocu.R;

import helpers.PreferenceHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SportsCatalogueTest {

    /**
     * Fetches the feed through RealmManager.get and returns game i as a JSON string, the same form
     * the home strip passes along.
     */
    private static String game(int i) throws Exception {
        return new JSONArray(helpers.RealmManager.get(TestServer.url() + "sports/retornojogosmx.json")).getJSONObject(i).toString();
    }

    /**
     * Builds SportsWebActivity with a game extra and returns the activity it started during setup.
     */
    private static Intent opened(String game) {
        SportsWebActivity a = Robolectric.buildActivity(SportsWebActivity.class,
                new Intent().putExtra("home_sports_game", game)).setup().get();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void filtersPickTheFeaturedGame() throws Exception {
        loadStore();
        SportsWebActivity a = Robolectric.buildActivity(SportsWebActivity.class).setup().get();
        View view = a.getWindow().getDecorView().findViewById(android.R.id.content);
        // The native catalogue view is the first child of the content frame.
        SportsNativeView nv = (SportsNativeView) ((android.view.ViewGroup) view).getChildAt(0);
        // "All games" shows once the data has been drawn.
        waitFor(() -> drawn(nv, 1600, 900).contains("T:All games"));
        // Today, then the chips Live, Upcoming, Results: only the games of the filter are drawn
        String[] teams = {"T:Harbor City", "T:River Rovers", "T:Capital FC"};
        // Rows follow the filters Today, Live, Upcoming, Results and columns follow teams; e.g.
        // row 1 (Live) shows only Harbor City.
        boolean[][] shown = {{true, true, true}, {true, false, false}, {false, true, false}, {false, false, true}};
        // UP moves focus to the filter row without changing the filter, so the first pass checks
        // the default; each RIGHT then moves to the next chip.
        nv.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        for (int f = 0; f < 4; f++) {
            if (f > 0) nv.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            java.util.List<String> d = drawn(nv, 1600, 900);
            // The message starts with f, so a failure names the filter it happened under.
            for (int t = 0; t < 3; t++) assertEquals(f + teams[t], shown[f][t], d.contains(teams[t]));
        }
    }

    @Test
    public void oneChannelOpensPhoneLiveScreenOnIt() throws Exception {
        loadStore();
        // Game 1 carries one channel, so opening it starts LiveMobileActivity with is_full set.
        Intent live = opened(game(1));
        assertEquals(LiveMobileActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("is_full", false));
        LiveMobileActivity screen = Robolectric.buildActivity(LiveMobileActivity.class, live).setup().get();
        assertEquals("Football Live", ((TextView) screen.findViewById(R.id.live_title)).getText().toString());
        // The stream URL combines the server root, the user and password saved by signIn, and
        // stream id 203.
        assertEquals(TestServer.url() + "live/demo/demo123/203.ts",
                shadowOf((android.widget.VideoView) screen.findViewById(R.id.live_video)).getVideoURIString());
    }

    @Test
    @Config(qualifiers = "large")
    public void oneChannelOpensTabletLiveScreen() throws Exception {
        loadStore();
        assertEquals(LiveActivity.class.getName(), opened(game(1)).getComponent().getClassName());
    }

    @Test
    public void severalChannelsOpenThePicker() throws Exception {
        loadStore();
        SportsWebActivity a = Robolectric.buildActivity(SportsWebActivity.class,
                new Intent().putExtra("home_sports_game", game(0))).setup().get();
        // Game 0 carries several channels, so setup leaves the picker open.
        assertTrue(a.modalOpen);
        // Choosing item 1 starts the phone live screen and saves category index 2 and channel
        // index 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(LiveMobileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        PreferenceHelper prefs = new PreferenceHelper(a);
        assertEquals(2, prefs.getCategoryIndex());
        assertEquals(1, prefs.getChannelIndex());
    }
}
