/*
 * Opens a live player for one category. onCreate picks the category from LTVApp.categories by the
 * saved category index, loads that category's channels from the local Realm store, fills the
 * channel list and plays the saved channel. Both saved indexes are capped at the last entry, so a
 * large stale preference still lands on an existing item. play is the one path that starts a
 * stream: it stores the index back into the preferences and publishes the name in
 * LTVApp.currentChannelName, so a list click and the startup play leave the same saved state.
 */
package com.fenvozo.livestore.activities;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.RixosLocale;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.ue7tte.ibotvorocu.R;

import helpers.PreferenceHelper;
import helpers.RealmManager;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import utils.SessionHelper;

/** Live player: plays the channel at the saved category and channel index; the list switches channels (hidden with is_full). */
public class LiveActivity extends Activity {
    private PreferenceHelper prefs;
    /**
     * Live query result held for the activity's life; play indexes into it by list position, which
     * matches because the names list is built from it in the same order.
     */
    private RealmResults<EPGChannel> channels;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(RixosLocale.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live2);
        prefs = new PreferenceHelper(this);
        // The session is set up from the stored access token before play builds any stream address
        // through SessionHelper.
        SessionHelper.apply(prefs.getAccessToken(), this);
        List<CategoryModel> categories = LTVApp.categories;
        // A null or empty category list ends the screen at once, before anything tries to index
        // into it.
        if (categories == null || categories.isEmpty()) {
            Toast.makeText(this, "No channels are available yet.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Capped index: with 3 categories and a saved index of 7, this takes categories.get(2).
        CategoryModel category = categories.get(Math.min(prefs.getCategoryIndex(), categories.size() - 1));
        // The channel query is scoped to the user and profile stored in the preferences.
        channels = RealmManager.getInstance().getCategoryChannels(category, "", prefs.getUserId(), prefs.getProfileId());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) names.add(channels.get(i).getName());
        ListView list = findViewById(R.id.live_channels);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A row's position is its index into channels, so a click goes straight to play.
        list.setOnItemClickListener((parent, view, position, id) -> play(position));
        ((TextView) findViewById(R.id.live_category)).setText(category.getName());
        // With is_full the window goes fullscreen and the panel is removed, leaving only the
        // video.
        if (getIntent().getBooleanExtra("is_full", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.live_panel).setVisibility(View.GONE);
        }
        // An empty category plays nothing; otherwise the saved channel index is capped like the
        // category, so a saved 12 with 5 channels plays index 4.
        if (channels.size() > 0) play(Math.min(prefs.getChannelIndex(), channels.size() - 1));
    }

    @Override
    protected void onStart() {
        super.onStart();
        RixosLocale.syncStart(this);
    }

    private void play(int index) {
        EPGChannel channel = channels.get(index);
        // Saved before playback starts, so the next launch resumes on this channel.
        prefs.setChannelIndex(index);
        LTVApp.currentChannelName = channel.getName();
        ((TextView) findViewById(R.id.live_title)).setText(channel.getName());
        VideoView video = findViewById(R.id.live_video);
        video.setVideoURI(Uri.parse(SessionHelper.liveUrl(channel.getStream_id())));
        video.start();
    }
}
