/*
 * Drives HomeActivity under Robolectric after signIn. It checks that the saved language is applied
 * and that the hero and continue rows fill from the test server. It also covers hero rotation,
 * D-pad focus links, both behaviours of the recent-movie card, and the VPN pill and format
 * dialogs. Started screens are read back through shadowOf(a).getNextStartedActivity(), which hands
 * out started intents one at a time in order, so each click's result is read right after that
 * click.
 */
package com.fenvozo.livestore.activities;

import static com.fenvozo.livestore.activities.Home2Support.signIn;
import static com.fenvozo.livestore.activities.Home2Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ue7tte.ibotvorocu.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reads a TextView's current text by id, both inside waitFor polls and in assertions.
     */
    private static String text(HomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsHeroNowPlayingRecentsAndFocus() throws Exception {
        signIn();
        // The language is saved before the activity is built, so the context it starts with
        // already carries "pt".
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putString("language_code", "pt").commit();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        assertEquals("pt", a.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Content arrives asynchronously, so the test polls until both the hero and the continue
        // row show server data before reading the meta fields.
        waitFor(() -> text(a, R.id.hero_title).equals("The Long Chase") && text(a, R.id.continue_title).equals("News One"));
        assertEquals("News", text(a, R.id.continue_meta_a));
        assertTrue(text(a, R.id.continue_meta_c).length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.continue_meta_dot2).getVisibility());
        // the hero rotates after 7.5 s
        String first = text(a, R.id.hero_title);
        // Advancing the main looper clock by 8.1 s passes the 7.5 s rotation period once, so the
        // hero title must differ from the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8100));
        assertTrue(!first.equals(text(a, R.id.hero_title)));
        // theme-6 focus links
        assertEquals(R.id.btn_watch, a.findViewById(R.id.ly_vpn).getNextFocusDownId());
        assertEquals(R.id.sports_card_1_t6, a.findViewById(R.id.btn_watch).getNextFocusDownId());
        // no recent movie yet: the card opens the Movies tile
        a.findViewById(R.id.recent_movie_card).performClick();
        assertEquals("com.unitvpro.MovieCategoryActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // watching the hero keeps it as the recent movie, whose card then opens it
        a.findViewById(R.id.btn_watch).performClick();
        Intent watched = shadowOf(a).getNextStartedActivity();
        assertEquals("com.unitvpro.MovieDetailsActivity", watched.getComponent().getClassName());
        // The card is checked after a pause and resume of the activity; it then reads "▶ " plus
        // the name sent with the watched movie.
        c.pause().resume();
        assertEquals("▶ " + watched.getStringExtra("MOVIE_NAME"), text(a, R.id.recent_movie_card));
        a.findViewById(R.id.recent_movie_card).performClick();
        // Default values of 0 and -1 differ, so a missing STREAM_ID extra on either intent fails
        // the comparison.
        assertEquals(watched.getIntExtra("STREAM_ID", 0), shadowOf(a).getNextStartedActivity().getIntExtra("STREAM_ID", -1));
    }

    @Test
    public void vpnPillAndFormatDialog() {
        signIn();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView pill = a.findViewById(R.id.ly_vpn);
        assertEquals("VPN", pill.getText().toString());
        // The pill sits in the same parent as the weather temperature.
        assertEquals(a.findViewById(R.id.weather_temp).getParent(), pill.getParent());
        pill.performClick();
        // Picking item 1 starts the system consent activity, which the next line answers with
        // RESULT_OK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // the system asks for consent first
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        // After 2.1 s of looper time the pill reads "Connecting..." and the VPN service has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("Connecting...", pill.getText().toString());
        assertEquals("com.unitvpro.DnsVpnService", shadowOf(a).getNextStartedService().getComponent().getClassName());

        a.findViewById(R.id.ly_setting).performClick();
        // The first item of the settings dialog opens the time-format chooser; choosing item 2 and
        // confirming stores 2 as "time_format" in "glass_format".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(time).clickOnItem(2);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the button click run before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, a.getSharedPreferences("glass_format", 0).getInt("time_format", 0));
    }
}
