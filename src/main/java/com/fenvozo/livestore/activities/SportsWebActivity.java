/*
 * Shows a full-screen sports game catalogue and turns a chosen game's channel into a live playback
 * screen. A game JSON, taken from the "home_sports_game" extra or passed to openNativeGame,
 * carries a "canais" array. With more than one channel a dialog is shown. Otherwise
 * handleSelection picks the channel, resolveChannel looks it up in Realm by stream id and then by
 * name, and openChannel finds its category and position, stores both in PreferenceHelper and
 * starts the live screen. Every failure goes through failSelection, which clears modalOpen, shows
 * a toast and gives focus back to the catalogue.
 */
package com.fenvozo.livestore.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.RixosLocale;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;

import io.realm.Realm;
import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;
import java.util.Locale;

import utils.SessionHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import helpers.DeviceUtils;
import helpers.PreferenceHelper;
import helpers.RealmManager;

/**
 * Opens a native full-screen sports catalogue.
 */
public class SportsWebActivity extends Activity {

    /**
     * Set to null in onDestroy, so later callbacks skip restoring focus.
     */
    private SportsNativeView nativeView;
    public boolean modalOpen;
    private WebView mWeb;
    private PreferenceHelper preferenceHelper;

    /**
     * Shared exit for every failed selection: the user sees the message and keeps browsing the
     * catalogue with focus restored.
     */
    private void failSelection(String message) {
        modalOpen = false;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if (nativeView != null) nativeView.restoreFocus();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(RixosLocale.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(this);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sticky immersive mode hides the status and navigation bars. A swipe shows them briefly
        // and they hide again.
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        nativeView = new SportsNativeView(this);
        setContentView(nativeView);
        nativeView.loadGames();
        // A game handed in by the caller is opened at once. Malformed JSON is swallowed, so the
        // catalogue still shows.
        String initialGameJson = getIntent().getStringExtra("home_sports_game");

        if (initialGameJson != null) {
            try { openNativeGame(new JSONObject(initialGameJson)); } catch (Throwable ignored) { }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives focus back to the catalogue when the user returns, for example from the player.
        if (nativeView != null) nativeView.restoreFocus();
    }


    @Override
    protected void onDestroy() {
        nativeView = null;
        super.onDestroy();
    }



    /**
     * With three channels the dialog is shown. With one, handleSelection gets that channel. With
     * an empty or missing array it gets null, which ends in the "No channels" message.
     */
    public void openNativeGame(JSONObject game) {
        if (game == null) return;
        JSONArray channels = game.optJSONArray("canais");
        if (channels != null && channels.length() > 1) {
            String[] names = new String[channels.length()];
            for (int i = 0; i < names.length; i++) {
                JSONObject item = channels.optJSONObject(i);
                String name = item != null ? item.optString("nome", "") : "";
                if (name.length() == 0 && item != null) name = item.optString("name", "");
                // Label order is "nome", then "name", then a numbered default: an unnamed item at
                // index 1 becomes "Channel 2".
                names[i] = name.length() > 0 ? name : "Channel " + (i + 1);
            }
            SportsChannelDialog.show(this, game, channels);
            return;
        }
        JSONObject channel = channels != null && channels.length() > 0 ? channels.optJSONObject(0) : null;
        handleSelection(game.toString(), channel != null ? channel.toString() : null);
    }

    /**
     * A null selection or the literal text "null" counts as no choice and falls back to the game's
     * first channel. Any parsing or lookup exception ends in the generic "could not be opened"
     * message.
     */
    final void handleSelection(String gameJson, String selectedJson) {
        try {
            JSONObject channel = null;
            if (selectedJson != null && !"null".equalsIgnoreCase(selectedJson)) {
                channel = new JSONObject(selectedJson);
            }
            if (channel == null) {
                JSONArray channels = new JSONObject(gameJson).optJSONArray("canais");
                if (channels != null && channels.length() > 0) {
                    channel = channels.optJSONObject(0);
                }
            }
            if (channel == null) {
                failSelection("No channels are available for this game.");
                return;
            }
            // The stream id is read from "id", then "stream_id", then "channel_id". The first
            // non-empty value wins, and the name is read the same way from "nome", then "name".
            String streamId = channel.optString("id", "");
            if (streamId.length() <= 0) streamId = channel.optString("stream_id", "");
            if (streamId.length() <= 0) streamId = channel.optString("channel_id", "");
            String channelName = channel.optString("nome", "");
            if (channelName.length() <= 0) channelName = channel.optString("name", "");
            EPGChannel target = resolveChannel(streamId, channelName);
            if (target == null) {
                failSelection("Channel not found in your list.");
                return;
            }
            openChannel(target);
        } catch (Throwable error) {
            failSelection("This game could not be opened.");
        }
    }


    /**
     * Returns false for null or for any name that contains a listed word, compared in lower case.
     * "Telecine Action" and "Cinemax" both fail, because they contain "cine".
     */
    private boolean isSafeName(String value) {
        if (value == null) return false;
        String lower = value.toLowerCase(java.util.Locale.ROOT);
        String[] blocked = new String[] {"xxx", "adult", "porn", "kids", "junior", "cine", "telecine"};
        for (int i = 0; i < blocked.length; i++) {
            if (lower.contains(blocked[i])) return false;
        }
        return true;
    }

    private void openChannel(EPGChannel selected) {
        // Reuses the field when onCreate has set it. Otherwise it creates one and keeps it for
        // later calls.
        PreferenceHelper helper = preferenceHelper != null ? preferenceHelper : new PreferenceHelper(this);
        preferenceHelper = helper;
        SessionHelper.apply(helper.getAccessToken(), this);
        List<CategoryModel> categories = LTVApp.categories;
        if (categories == null) {
            failSelection("Channel not found in your list.");
            return;
        }
        int categoryCount = categories.size();
        if (categoryCount <= 0) {
            failSelection("Channel not found in your list.");
            return;
        }
        String targetCategory = selected.getCategory_id();
        int categoryIndex = -1;
        int allIndex = -1;
        // The loop stops at the first category id that matches case-insensitively. allIndex is
        // only needed when nothing matched, and in that case the whole list was scanned, so
        // "all_id" is found wherever it sits.
        for (int i = 0; i < categoryCount; i++) {
            String currentCategory = categories.get(i).getId();
            if ("all_id".equalsIgnoreCase(currentCategory)) allIndex = i;
            if (targetCategory != null && targetCategory.equalsIgnoreCase(currentCategory)) {
                categoryIndex = i;
                break;
            }
        }
        // Fall back to the "all" category when the channel's own category is not listed
        if (categoryIndex < 0) categoryIndex = allIndex;
        if (categoryIndex < 0) {
            failSelection("Channel not found in your list.");
            return;
        }
        CategoryModel category = categories.get(categoryIndex);
        // Loads the chosen category's channels for the stored user and profile, so the index found
        // below is a position within that list.
        RealmResults<EPGChannel> channels = RealmManager.getInstance().getCategoryChannels(category, "", helper.getUserId(), helper.getProfileId());
        if (channels == null) {
            failSelection("Channel not found in your list.");
            return;
        }
        String targetStream = selected.getStream_id();
        String targetName = selected.getName();
        int channelIndex = -1;
        // The first entry whose stream id matches exactly, or whose name matches ignoring case,
        // gives the index.
        for (int i = 0; i < channels.size(); i++) {
            EPGChannel existing = channels.get(i);
            if (targetStream != null && targetStream.equals(existing.getStream_id())) {
                channelIndex = i;
                break;
            }
            if (targetName != null && targetName.equalsIgnoreCase(existing.getName())) {
                channelIndex = i;
                break;
            }
        }
        if (channelIndex < 0) {
            failSelection("Channel not found in your list.");
            return;
        }
        // Both indices are saved before the live screen starts.
        helper.setCategoryIndex(categoryIndex);
        helper.setChannelIndex(channelIndex);
        LTVApp.currentChannelName = targetName;
        // Tablets open LiveActivity; other devices open LiveMobileActivity.
        Class<?> screen = DeviceUtils.isTablet(this) ? LiveActivity.class : LiveMobileActivity.class;
        Intent intent = new Intent(this, screen);
        intent.putExtra("is_full", true);
        startActivity(intent);
    }

    /**
     * Tries an exact stream_id match first. It then tries an exact name match, and then a
     * case-insensitive "contains" search that skips names rejected by isSafeName. In that search
     * it prefers a case-insensitive equal name, and otherwise returns the first accepted hit. It
     * returns null when both inputs are empty or an exception occurs.
     */
    private EPGChannel resolveChannel(String streamId, String channelName) {
        try {
            Realm realm = RealmManager.getInstance().realm;
            if (streamId != null) {
                String safeStream = streamId.trim();
                if (safeStream.length() > 0) {
                    RealmQuery<EPGChannel> query = realm.where(EPGChannel.class);
                    query.equalTo("stream_id", safeStream);
                    Object exact = query.findFirst();
                    if (exact instanceof EPGChannel) return (EPGChannel) exact;
                }
            }
            if (channelName != null) {
                // The replacements are case-sensitive and only act on lower-case text, so "sporv
                // 2" becomes "sportv 2" but "SPORV 2" is left unchanged.
                String safeName = channelName.trim().replace("premium", "premiere").replace("sporv", "sportv");
                // An empty name stops the lookup here without running a query.
                if (safeName.length() <= 0) return null;
                RealmQuery<EPGChannel> query = realm.where(EPGChannel.class);
                query.equalTo("name", safeName);
                Object result = query.findFirst();
                if (result instanceof EPGChannel) return (EPGChannel) result;
                query = realm.where(EPGChannel.class);
                query.contains("name", safeName.toLowerCase(java.util.Locale.ROOT), Case.INSENSITIVE);
                RealmResults<EPGChannel> contains = query.findAll();
                EPGChannel fallback = null;
                for (int i = 0; i < contains.size(); i++) {
                    EPGChannel candidate = contains.get(i);
                    if (!isSafeName(candidate.getName())) continue;
                    if (fallback == null) fallback = candidate;
                    // For a search of "sportv", "SporTV 2" becomes the fallback, but a later
                    // "SPORTV" is returned at once as an exact match.
                    if (safeName.equalsIgnoreCase(candidate.getName())) return candidate;
                }
                return fallback;
            }
        } catch (Throwable ignored) { }
        return null;
    }

    /**
     * Leaves back handling to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
