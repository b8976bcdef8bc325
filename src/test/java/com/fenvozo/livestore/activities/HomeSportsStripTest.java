/*
 * Checks the home sports strip: once the test server's game feed is in, it draws league, teams and
 * score and colours the live game's status pill red. Enter then opens SportsWebActivity with the
 * focused game as JSON in "home_sports_game".
 */
package com.fenvozo.livestore.activities;

import static com.fenvozo.livestore.activities.Home2Support.drawn;
import static com.fenvozo.livestore.activities.Home2Support.signIn;
import static com.fenvozo.livestore.activities.Home2Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.ue7tte.ibotvorocu.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSportsStripTest {

    @Test
    public void stripShowsFeedGamesLiveInRedAndOpensCatalogue() throws Exception {
        signIn();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeSportsStripView strip = a.findViewById(R.id.sports_card_1_t6);
        // Redraws until a team from the feed appears, since the feed arrives after setup.
        waitFor(() -> drawn(strip, 1500, 300).contains("T:Harbor City"));
        List<String> d = drawn(strip, 1500, 300);
        assertTrue(d.contains("T:⚽  Brazilian League") && d.contains("T:River Rovers") && d.contains("T:1  x  0"));
        // the status pill: red for the live game, the card colour for the others
        assertEquals("R:#EC2633", d.get(d.indexOf("T:AO VIVO …") - 1));
        // The scheduled game's "20:00" pill must not use the live red.
        assertTrue(!d.get(d.indexOf("T:20:00") - 1).equals("R:#EC2633"));

        // Enter is sent straight to the strip view, as the D-pad centre key would be.
        strip.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SportsWebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("home_sports_game").contains("Harbor City"));
    }
}
