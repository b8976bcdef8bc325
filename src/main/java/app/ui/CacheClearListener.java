package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.unitvpro.MainActivity;
import com.unitvpro.OnlineRoomsActivity;

import java.io.File;

/**
 * Mode 0: the controller prompt before a game was answered (the grid is refreshed to pick the game).
 * Mode 1: the same before the online rooms, which then open. Mode 6: "Clear Cache and Saves".
 */
public final class CacheClearListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public CacheClearListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                if (activity.retroGameAdapter != null) {
                    activity.retroGameAdapter.refresh();
                }
                return;
            case 1:
                activity.startActivity(new Intent(activity, OnlineRoomsActivity.class));
                return;
            default:
                deleteContents(activity.getCacheDir());
                deleteContents(new File(activity.getFilesDir(), "retro_saves"));
                Toast.makeText(activity, "Cache and saves cleared", Toast.LENGTH_SHORT).show();
        }
    }

    /** Deletes what a folder holds; the number of files deleted. */
    static int deleteContents(File dir) {
        int deleted = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                boolean folder = file.isDirectory();
                if (folder) {
                    deleted += deleteContents(file);
                }
                if (file.delete() && !folder) {
                    deleted++;
                }
            }
        }
        return deleted;
    }
}
