package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.unitvpro.MainActivity;
import com.unitvpro.RetroGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

/**
 * Downloads a game's ROM (on the IO dispatcher) with its progress in the dialog's bar and percent
 * text, then reports through GameLaunchTask: mode 0 done, mode 1 failed (the partial file is removed).
 */
public final class RomDownloadTask {
    public final RetroGame game;
    public final File romFile;
    public final MainActivity activity;
    public final ProgressBar bar;
    public final TextView percentView;
    public final AlertDialogHandle dialog;
    public final int index;

    public RomDownloadTask(RetroGame game, File romFile, MainActivity activity, ProgressBar bar, TextView percentView,
                           AlertDialogHandle dialog, int index, Continuation<?> continuation) {
        this.game = game;
        this.romFile = romFile;
        this.activity = activity;
        this.bar = bar;
        this.percentView = percentView;
        this.dialog = dialog;
        this.index = index;
    }

    public Object invoke(CoroutineScope scope, Continuation<?> continuation) {
        File part = new File(romFile.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(game.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            int shown = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != shown) {
                        shown = percent;
                        bar.post(() -> {
                            bar.setProgress(percent);
                            percentView.setText(percent + "%");
                        });
                    }
                }
            }
            if (!part.renameTo(romFile)) {
                throw new java.io.IOException("Could not save " + romFile.getName());
            }
            activity.runOnUiThread(new GameLaunchTask(dialog, activity, game, index, 0));
        } catch (Exception e) {
            part.delete();
            activity.runOnUiThread(new GameLaunchTask(dialog, activity, e, index, 1));
        }
        return kotlin.Unit.INSTANCE;
    }
}
