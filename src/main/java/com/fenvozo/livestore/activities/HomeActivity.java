/*
 * Runs the glass home screen. onCreate checks whether the device is blocked before wiring
 * anything. It then connects the tiles, quick buttons and watch button, attaches the VPN pill,
 * focus routing and sports strip, and starts the data load and the hero rotation. The activity is
 * its own clock Runnable: onResume binds the recent cards and starts a 30-second tick, and onPause
 * removes it. VPN consent results come back through onActivityResult.
 */
package com.fenvozo.livestore.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.GlassVpnIndicator;
import com.GlassVpnPicker;
import com.RixosLocale;
import com.Theme6FocusRouter;
import com.fenvozo.glass.FormatMenu;
import com.fenvozo.glass.GlassHeroRotator;
import com.fenvozo.glass.GlassHomeBinder;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.ue7tte.ibotvorocu.R;
import com.unitvpro.SecurityUtils;

import app.ui.ScreenLauncher;
import helpers.DeviceUtils;

import org.json.JSONObject;

/** The second home ("glass", theme 6): tiles, hero, sports strip, now playing, recent items, VPN pill. */
public class HomeActivity extends Activity implements Runnable {
    /**
     * A main-looper handler shared by the clock tick and the hero rotator, so both run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one RixosLocale.wrap returns, before any resources
        // are read.
        super.attachBaseContext(RixosLocale.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        if (SecurityUtils.INSTANCE.isBlocked(this)) {
            // The main app found this device or its reseller blocked: the home does not open.
            ScreenLauncher.showBlocked(this, SecurityUtils.INSTANCE.buildMessage(""));
            // finish plus return ends onCreate before any listener, loader or rotator is set up.
            finish();
            return;
        }
        findViewById(R.id.ly_live).setOnClickListener(v -> openLive());
        findViewById(R.id.ly_movie).setOnClickListener(v -> openCategory("com.unitvpro.MovieCategoryActivity", "Movies"));
        findViewById(R.id.ly_series).setOnClickListener(v -> openCategory("com.unitvpro.SeriesCategoryActivity", "Series"));
        findViewById(R.id.ly_setting).setOnClickListener(new FormatMenu(this));
        findViewById(R.id.quick_live_t6).setOnClickListener(v -> openLive());
        // The quick movie and series buttons click the main tiles, so both paths open the same
        // screen with the same extras.
        findViewById(R.id.quick_movies_t6).setOnClickListener(v -> findViewById(R.id.ly_movie).performClick());
        findViewById(R.id.quick_series_t6).setOnClickListener(v -> findViewById(R.id.ly_series).performClick());
        findViewById(R.id.quick_sports_t6).setOnClickListener(v -> startActivity(new Intent(this, SportsWebActivity.class)));
        findViewById(R.id.trending_card_1).setOnClickListener(v -> openLive());
        findViewById(R.id.btn_watch).setOnClickListener(v -> {
            // Opens the hero item at heroIndex; until the load finishes heroResults is null and
            // the click does nothing.
            if (GlassHomeBinder.heroResults != null) glassOpenRecent(GlassHomeBinder.heroResults.optJSONObject(GlassHomeBinder.heroIndex));
        });
        GlassVpnIndicator.attach(this);
        Theme6FocusRouter.attach(this);
        HomeSportsStripView.attachFocus(this);
        GlassHomeBinder.load(this);
        // The first hero rotation runs 7.5 seconds after creation, on the shared handler.
        handler.postDelayed(new GlassHeroRotator(this, handler), 7500);
        findViewById(R.id.btn_watch).requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        RixosLocale.syncStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding here picks up an item that glassOpenRecent saved, once the user comes back
        // from its details screen.
        GlassHomeBinder.bindRecents(this);
        // Calling run directly binds the clock at once and restarts the 30-second chain that
        // onPause cut.
        run();
    }

    @Override
    protected void onPause() {
        // Only callbacks posted with this, the clock tick, are removed; the hero rotator is not
        // touched here.
        handler.removeCallbacks(this);
        super.onPause();
    }

    /** Clock tick: the row follows the chosen formats. */
    @Override
    public void run() {
        GlassHomeBinder.bindClock(this);
        // Each tick schedules the next, which gives one clock update every 30 seconds while the
        // activity is resumed.
        handler.postDelayed(this, 30_000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the VPN request code is handled; RESULT_OK counts as consent and anything else as
        // refusal.
        if (requestCode == GlassVpnPicker.REQUEST_VPN) GlassVpnPicker.onConsent(this, resultCode == RESULT_OK);
    }

    /** Opens a movie or series and keeps it as the recent item of its kind. */
    public void glassOpenRecent(JSONObject item) {
        if (item == null) return;
        boolean series = "series".equals(item.optString("type"));
        // The item is saved before opening so bindRecents shows it on return, and a newer item of
        // the same kind replaces the older one.
        getSharedPreferences("glass_recent", Context.MODE_PRIVATE).edit().putString(series ? "series" : "movie", item.toString()).apply();
        // The details screen is chosen by class name within this package: series items go to
        // series details, and everything else to movie details.
        Intent intent = new Intent().setClassName(getPackageName(), series ? "com.unitvpro.SeriesDetailsActivity" : "com.unitvpro.MovieDetailsActivity");
        if (series) {
            // optInt yields 0 when series_id is missing.
            intent.putExtra("SERIES_ID", item.optInt("series_id"));
            intent.putExtra("SERIES_NAME", item.optString("name"));
            intent.putExtra("SERIES_COVER", item.optString("cover"));
        } else {
            intent.putExtra("STREAM_ID", item.optInt("stream_id"));
            intent.putExtra("MOVIE_NAME", item.optString("name"));
            intent.putExtra("STREAM_ICON", item.optString("stream_icon"));
            // Movies without container_extension default to mp4.
            intent.putExtra("CONTAINER", item.optString("container_extension", "mp4"));
        }
        // Both kinds pass their category id as a string.
        intent.putExtra("CATEGORY_ID", item.optString("category_id"));
        startActivity(intent);
    }

    private void openLive() {
        // When DeviceUtils.isTablet returns true the device gets LiveActivity; otherwise it gets
        // the mobile live screen.
        startActivity(new Intent(this, DeviceUtils.isTablet(this) ? LiveActivity.class : LiveMobileActivity.class));
    }

    private void openCategory(String activity, String name) {
        // The category id is always "0", sent along with the title passed in.
        startActivity(new Intent().setClassName(getPackageName(), activity)
                .putExtra("CATEGORY_ID", "0").putExtra("CATEGORY_NAME", name));
    }
}
