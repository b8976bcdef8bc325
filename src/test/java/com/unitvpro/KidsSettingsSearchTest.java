/*
 * Robolectric tests that drive the kids category, search and settings screens through their views
 * and dialogs, then check lists, toasts, saved preferences and started activities. Each test
 * starts with the account set up by Lists.signIn. Work finished off the main thread is waited for
 * with Await.until before any assertion reads it. Dialog rows and buttons are found by their shown
 * text through withText, so the tests do not depend on their view ids.
 */
package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.EndIconLayout;
import testsupport.Await;
import testsupport.Lists;

@RunWith(RobolectricTestRunner.class)
public class KidsSettingsSearchTest {
    /**
     * The application context, so the preference files read here are the same named files the
     * activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void account() {
        // Runs before every test, so each screen is built after the account setup in Lists.signIn.
        Lists.signIn(context);
    }

    /** The first view under a dialog's root that shows the given text. */
    private static View withText(View root, String text) {
        // Checks the root first, then its children depth-first, so the first match in tree order
        // wins. Buttons are TextViews, so a button's label matches too. The text must match
        // exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // Leaves that are neither TextView nor ViewGroup end the search on that branch.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when no view shows the text, so a caller that clicks the result at once fails with
        // a NullPointerException.
        return null;
    }

    private static String tile(KidsCategoryActivity a, int i) {
        // Reads the title TextView of row i of the kids list, giving the sort and search checks a
        // title to compare.
        return ((TextView) Lists.row(a.rvItems, i).findViewById(R.id.tv_tile_title)).getText().toString();
    }

    /** Kids: all kids titles, a fixed tile, the sort and search dialogs, back. */
    @Test
    public void kidsTilesSortSearchBack() {
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        KidsCategoryActivity activity = Robolectric.buildActivity(KidsCategoryActivity.class).setup().get();
        // The full list holds two titles, and every count and order check below depends on both
        // being loaded.
        Await.until(() -> activity.items.size() == 2);
        assertEquals("Todos", activity.tvTitle.getText().toString());
        // The tile narrows the list to one title.
        withText(activity.findViewById(R.id.kids_tiles), "Animated Series").performClick();
        assertEquals(1, Lists.count(activity.rvItems));
        assertEquals("Robot Pals", tile(activity, 0));
        // Goes back to all titles, so the sort is applied to both items and the order can change.
        withText(activity.findViewById(R.id.kids_tiles), "Todos").performClick();
        activity.findViewById(R.id.btn_kids_sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // Picking an option both sorts the list and closes the dialog.
        withText(sort.getWindow().getDecorView(), "Alphabetical Order (A-Z)").performClick();
        assertFalse(sort.isShowing());
        assertEquals("Little Robots", tile(activity, 0));
        // The dismissed dialog's views still run their click listeners, so the second option is
        // picked without reopening it. Sorting by id puts the other title first again.
        withText(sort.getWindow().getDecorView(), "Mais Recentes (ID)").performClick();
        assertEquals("Robot Pals", tile(activity, 0));
        activity.findViewById(R.id.btn_kids_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        View root = search.getWindow().getDecorView();
        ((EditText) ((LinearLayout) withText(root, "Search kids content").getParent()).getChildAt(1)).setText("little");
        // The lowercase query finds the capitalised title, so the search ignores case.
        withText(root, "BUSCAR").performClick();
        assertEquals(1, Lists.count(activity.rvItems));
        assertEquals("Little Robots", tile(activity, 0));
        activity.findViewById(R.id.btn_kids_back).performClick();
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** Search: typed text is searched after a pause with the count; adult titles stay hidden; a result opens; the clear icon. */
    @Test
    public void searchCountsOpensAndClears() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The shared static catalog must hold all 15 titles before typing, or the count below
        // would be checked against a partial list.
        Await.until(() -> SearchActivity.catalog.size() == 15);
        activity.etSearch.requestFocus();
        activity.etSearch.setText("robot");
        // The total does not change while typing. The search waits for a pause in input.
        assertEquals("Total: 0", activity.tvTotal.getText().toString());
        // Moves the main looper clock 300 ms forward, so the delayed search runs. The result then
        // arrives on its own, which is why Await.until follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Await.until(() -> "Total: 2".equals(activity.tvTotal.getText().toString()));
        EndIconLayout field = activity.findViewById(R.id.search_field_layout);
        // The clear icon shows while the field has text.
        assertEquals(View.VISIBLE, field.endIconView.getVisibility());
        Lists.row(activity.rvResults, 0).performClick();
        // The expected screen depends on the first result's type: MOVIE opens movie details, any
        // other type opens series details.
        Class<?> opened = activity.results.get(0).getType() == SearchActivity.Type.MOVIE ? MovieDetailsActivity.class : SeriesDetailsActivity.class;
        assertEquals(opened.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A query with no match brings the total back to 0 after the same pause.
        activity.etSearch.setText("xxx");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Await.until(() -> "Total: 0".equals(activity.tvTotal.getText().toString()));
        // The clear icon empties the field at once, but the icon only hides after the next 300 ms
        // of looper time.
        field.endIconView.performClick();
        assertEquals("", activity.etSearch.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, field.endIconView.getVisibility());
    }

    /**
     * Opens the password dialog, fills the current and new password into the first two inputs of
     * its custom view and presses OK. The dialog is returned to the caller.
     */
    private static AlertDialog passwordDialog(SettingsActivity a, String current, String next) {
        a.findViewById(R.id.btn_settings_password).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The shadow returns the view the dialog was given, which is the layout holding the two
        // inputs.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(current);
        ((EditText) fields.getChildAt(1)).setText(next);
        Lists.press(dialog, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    /** Settings: parental password rules, clear cache, update check, history, back. */
    @Test
    public void settingsPasswordCacheUpdateHistory() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A wrong current password is rejected before the new one is checked.
        passwordDialog(activity, "1111", "4321");
        assertEquals("Current password is incorrect.", ShadowToast.getTextOfLatestToast());
        // The correct current password reaches the length rule, and "12" has only two of the four
        // required digits.
        passwordDialog(activity, "0000", "12");
        assertEquals("The new password must contain at least 4 digits.", ShadowToast.getTextOfLatestToast());
        passwordDialog(activity, "0000", "4321");
        // The accepted password is stored under ADULT_PASS in APP_PREFS.
        assertEquals("4321", context.getSharedPreferences("APP_PREFS", 0).getString("ADULT_PASS", null));
        activity.findViewById(R.id.btn_settings_cache).performClick();
        assertEquals("Cache cleared successfully!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_settings_update).performClick();
        assertEquals("Your app is already on the latest version.", ShadowToast.getTextOfLatestToast());
        // Seeds one history entry keyed by type and id. Its position of 5000 ms is shown below as
        // 00:05.
        context.getSharedPreferences("APP_HISTORY_PREFS", 0).edit()
                .putString("movie_1002", "{\"type\":\"movie\",\"id\":1002,\"name\":\"Storm Runner\",\"position\":5000}").apply();
        activity.findViewById(R.id.btn_settings_history).performClick();
        // Robolectric records started activities without launching them, so the history screen is
        // built from the captured intent.
        Intent history = shadowOf(activity).getNextStartedActivity();
        HistoryActivity historyActivity = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
        // Each history row is a single TextView: the name, two spaces, then the position as
        // minutes and seconds.
        assertEquals("Storm Runner  00:05", ((TextView) Lists.row(historyActivity.findViewById(R.id.rv_history), 0)).getText().toString());
        activity.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Payment check: an unpaid (expired) account gets the renewal dialog; a paid one a confirmation. */
    @Test
    public void paymentCheckShowsRenewalWhenNotPaid() {
        // The device id is set before the activity is built. This id gets the renewal dialog, and
        // the one set later gets a confirmation.
        context.getSharedPreferences("DEVICE_PREFS", 0).edit().putString("DEVICE_ID", "AA:BB:CC:DD:EE:02").apply();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.btn_settings_payment).performClick();
        // The check runs off the main thread, so the test waits for the dialog first.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Payment was not detected or is still being processed. Please wait a moment.", ShadowToast.getTextOfLatestToast());
        View renewal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Your subscription has expired.", ((TextView) renewal.findViewById(R.id.tv_payment_description)).getText().toString());
        // The renewal dialog shows the current device id after its label.
        assertEquals("Device (MAC): AA:BB:CC:DD:EE:02", ((TextView) renewal.findViewById(R.id.tv_payment_mac)).getText().toString());
        // The second click, with no rebuild of the activity, gets the other answer, so the device
        // id is read again on every check.
        context.getSharedPreferences("DEVICE_PREFS", 0).edit().putString("DEVICE_ID", "AA:BB:CC:DD:EE:01").apply();
        activity.findViewById(R.id.btn_settings_payment).performClick();
        Await.until(() -> "Payment confirmed. Your subscription is active.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
