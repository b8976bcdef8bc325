/*
 * Robolectric tests for the movie and series category screens and the movie and series details
 * screens, run against the local test server with the account saved before each test. Each test
 * builds an activity from intent extras, which starts background loads. It then turns the main
 * looper through Await.until until the lists fill. Finally it clicks rows or buttons and checks
 * the latest toast, the latest dialog or the next started intent.
 */
package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.Lists;

@RunWith(RobolectricTestRunner.class)
public class VodScreensTest {
    /**
     * The application context; its shared preferences hold the sign-in written in account() and
     * the watch history seeded in one test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void account() {
        // Must run before any activity is built, since the screens read the server URL and
        // credentials from XTREAM_PREFS when they start loading.
        Lists.signIn(context);
    }

    /**
     * Reads a tile row's title; a row without tv_tile_title makes the cast value null and getText
     * throws NullPointerException.
     */
    private static String textOf(android.view.View row) {
        return ((TextView) row.findViewById(R.id.tv_tile_title)).getText().toString();
    }

    /** Categories list; an adult one asks the PIN: a wrong one shows nothing, "0000" opens it; others open at once. */
    @Test
    public void movieCategoriesWithAdultPin() {
        // setup() runs create, start and resume, which only start the loads, so the lists are
        // still empty on return.
        MovieCategoryActivity activity = Robolectric.buildActivity(MovieCategoryActivity.class).setup().get();
        Await.until(() -> Lists.count(activity.rvCategories) == 4);
        // Row 3 is the adult category: instead of loading, its click shows the PIN dialog.
        Lists.row(activity.rvCategories, 3).performClick();
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(pin).getView()).setText("1234");
        Lists.press(pin, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        // A wrong PIN shows the toast and selects no category, so currentCategoryId stays null.
        assertNull(activity.currentCategoryId);
        Lists.row(activity.rvCategories, 3).performClick();
        // The first dialog is gone after the button press, so the new one is fetched again.
        pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(pin).getView()).setText("0000");
        Lists.press(pin, DialogInterface.BUTTON_POSITIVE);
        Await.until(() -> Lists.count(activity.rvItems) == 1);
        // The path label joins the section and the category name with " > ".
        assertEquals("Movies > Adult Movies", activity.tvPath.getText().toString());
        assertEquals("Midnight XXX", textOf(Lists.row(activity.rvItems, 0)));
        // Row 0 is an ordinary category and lists its two titles without asking for the PIN.
        Lists.row(activity.rvCategories, 0).performClick();
        Await.until(() -> Lists.count(activity.rvItems) == 2);
        Lists.row(activity.rvItems, 1).performClick();
        // getNextStartedActivity pops the recorded intent; the item at position 1 opens details
        // for stream 1002.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1002, details.getIntExtra("STREAM_ID", 0));
    }

    /** Opened straight on an adult category, a wrong PIN closes the screen. */
    @Test
    public void wrongPinOnDirectAdultCategoryCloses() {
        // The category id is passed as a string; "19" is the adult category, so the PIN is asked
        // as soon as the screen opens.
        Intent intent = new Intent(context, MovieCategoryActivity.class).putExtra("CATEGORY_ID", "19").putExtra("CATEGORY_NAME", "Adult Movies");
        MovieCategoryActivity activity = Robolectric.buildActivity(MovieCategoryActivity.class, intent).setup().get();
        // The dialog appears only after loading, so the test waits for it rather than reading it
        // straight after setup.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(pin).getView()).setText("9999");
        Lists.press(pin, DialogInterface.BUTTON_POSITIVE);
        // isFinishing is true once finish() has been called, which is how a wrong PIN closes the
        // screen here.
        assertTrue(activity.isFinishing());
    }

    /** The home's all-titles view (CATEGORY_ID "0") lists every title but the adult one, which the PIN bypass lets in. */
    @Test
    public void allTitlesView() {
        Intent intent = new Intent(context, MovieCategoryActivity.class).putExtra("CATEGORY_ID", "0").putExtra("CATEGORY_NAME", "Categorias");
        MovieCategoryActivity activity = Robolectric.buildActivity(MovieCategoryActivity.class, intent).setup().get();
        Await.until(() -> Lists.count(activity.rvItems) == 4);
        assertEquals("Movies > Categorias", activity.tvPath.getText().toString());
        for (int i = 0; i < 4; i++) {
            // "XXX" marks the adult title seen in the first test ("Midnight XXX"), so none of the
            // four rows may be it.
            assertFalse(textOf(Lists.row(activity.rvItems, i)).contains("XXX"));
        }
        // Reuses the same intent with BYPASS_PASSWORD added; the fifth row is the adult title, let
        // in without a PIN.
        MovieCategoryActivity unlocked = Robolectric.buildActivity(MovieCategoryActivity.class, intent.putExtra("BYPASS_PASSWORD", true)).setup().get();
        Await.until(() -> Lists.count(unlocked.rvItems) == 5);
    }

    /** IS_ANIME: the categories and the all-titles view keep to anime; a category opened by id lists its titles. */
    @Test
    public void animeViewKeepsToAnimeCategories() {
        Intent intent = new Intent(context, SeriesCategoryActivity.class).putExtra("CATEGORY_ID", "0").putExtra("CATEGORY_NAME", "All Anime")
                .putExtra("IS_ANIME", true);
        SeriesCategoryActivity activity = Robolectric.buildActivity(SeriesCategoryActivity.class, intent).setup().get();
        // With IS_ANIME and CATEGORY_ID "0", the all-titles view holds just one anime series.
        Await.until(() -> Lists.count(activity.rvItems) == 1);
        assertEquals(1, Lists.count(activity.rvCategories));
        // Category rows on this screen are plain TextViews, unlike the tiles read through textOf.
        assertEquals("Animes Dublados", ((TextView) Lists.row(activity.rvCategories, 0)).getText().toString());
        assertEquals("Blade of Dawn", textOf(Lists.row(activity.rvItems, 0)));
        // This changes the same intent, so IS_ANIME stays true while the id becomes "20"; the
        // series listed comes from the id, not from the given name.
        intent.putExtra("CATEGORY_ID", "20").putExtra("CATEGORY_NAME", "Drama");
        SeriesCategoryActivity dubbed = Robolectric.buildActivity(SeriesCategoryActivity.class, intent).setup().get();
        Await.until(() -> Lists.count(dubbed.rvItems) > 0);
        assertEquals("Harbor Lights", textOf(Lists.row(dubbed.rvItems, 0)));
    }

    /**
     * Details for stream 1001 in category "10"; CONTAINER becomes the file extension of the play
     * URL checked below.
     */
    private MovieDetailsActivity details() {
        Intent intent = new Intent(context, MovieDetailsActivity.class).putExtra("STREAM_ID", 1001).putExtra("MOVIE_NAME", "The Long Chase")
                .putExtra("CONTAINER", "mp4").putExtra("CATEGORY_ID", "10");
        return Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
    }

    /** Details: the recommendations row, play, a report answered with the feedback toast. */
    @Test
    public void movieDetailsPlayAndReport() {
        MovieDetailsActivity activity = details();
        // The recommendations come from the same category and, as checked below, exclude the adult
        // title.
        Await.until(() -> Lists.count(activity.rvRecommendations) == 4);
        for (int i = 0; i < 4; i++) {
            assertFalse(textOf(Lists.row(activity.rvRecommendations, i)).contains("XXX"));
        }
        assertEquals("A courier races across the city.", ((TextView) activity.findViewById(R.id.tv_details_plot)).getText().toString());
        activity.findViewById(R.id.btn_details_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // With the saved account, the URL ends in /movie/<user>/<pass>/<stream id>.<container>,
        // giving demo/demo123/1001.mp4.
        assertTrue(play.getStringExtra("STREAM_URL").endsWith("/movie/demo/demo123/1001.mp4"));
        // The default of -1 tells a missing extra apart from the 0 sent when no history is saved.
        assertEquals(0, play.getLongExtra("START_POSITION", -1));
        activity.findViewById(R.id.btn_details_report).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        report.findViewById(R.id.btn_report_send).performClick();
        // Sending with no problem chosen only shows a toast and leaves the dialog open.
        assertEquals("Please select a problem", ShadowToast.getTextOfLatestToast());
        ((RadioButton) report.findViewById(R.id.rb_report_audio)).setChecked(true);
        report.findViewById(R.id.btn_report_send).performClick();
        // The report is sent in the background, so the test waits for the toast before checking
        // that the dialog was dismissed.
        Await.until(() -> "Feedback sent successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isShowing());
    }

    /** A title left midway: the countdown goes on from there, or "start from beginning" plays from 0. */
    @Test
    public void leftMidwayStartsFromBeginningOrGoesOn() {
        // History is seeded before details() builds the activity, so the screen reads it on start;
        // 65000 ms is 65 s, shown as 01:05.
        context.getSharedPreferences("APP_HISTORY_PREFS", 0).edit()
                .putString("movie_1001", "{\"type\":\"movie\",\"id\":1001,\"name\":\"The Long Chase\",\"position\":65000}").apply();
        MovieDetailsActivity activity = details();
        activity.findViewById(R.id.btn_details_play).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Continuing from 01:05 in 10s", shadowOf(dialog).getMessage().toString());
        // The negative button is "start from beginning": it plays at position 0 instead of 65000.
        Lists.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getLongExtra("START_POSITION", -1));
        assertTrue(activity.playbackStarted);
        activity.findViewById(R.id.btn_details_play).performClick();
        // idleFor moves the main looper clock 11 s, past the 10 s countdown, so the dialog
        // continues on its own from the saved 65000.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertEquals(65000, shadowOf(activity).getNextStartedActivity().getLongExtra("START_POSITION", -1));
    }

    /** Series details: episodes of all seasons in order, suggestions, an episode plays with the whole list. */
    @Test
    public void seriesDetailsEpisodesAndSuggestions() {
        Intent intent = new Intent(context, SeriesDetailsActivity.class).putExtra("SERIES_ID", 5001).putExtra("SERIES_NAME", "Harbor Lights")
                .putExtra("CATEGORY_ID", "20");
        SeriesDetailsActivity activity = Robolectric.buildActivity(SeriesDetailsActivity.class, intent).setup().get();
        // Both conditions are needed: suggestions may get an adapter that holds zero rows, so the
        // adapter being set marks that they finished loading.
        Await.until(() -> activity.episodes.size() == 3 && activity.rvSuggested.getAdapter() != null);
        assertEquals(0, Lists.count(activity.rvSuggested));
        // Episodes of all seasons go in one list in order, so position 2 holds the first episode
        // after the two before it.
        assertEquals("E1 Return", ((TextView) Lists.row(activity.rvEpisodes, 2)).getText().toString());
        Lists.row(activity.rvEpisodes, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("50012", play.getStringExtra("EPISODE_ID"));
        // EPISODES is a single string carrying the whole episode list, including ids from another
        // season such as "50021".
        assertTrue(play.getStringExtra("EPISODES").contains("50021"));
    }
}
