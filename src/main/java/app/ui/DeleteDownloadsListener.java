/*
 * On click, shows a confirmation dialog built on activity. Delete empties the retro_roms folder
 * under host's files dir through CacheClearListener.deleteContents, toasts the count it returns
 * and refreshes the games list; density is kept but not read.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.unitvpro.MainActivity;

import java.io.File;

/** Games settings: "Delete All Downloaded Games", after a confirmation. */
public final class DeleteDownloadsListener implements View.OnClickListener {
    public final MainActivity activity;
    public final float density;
    public final MainActivity host;

    public DeleteDownloadsListener(MainActivity activity, float density, MainActivity host) {
        this.activity = activity;
        this.density = density;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        new AlertBuilder(activity).setTitle("Delete all downloaded games?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    int deleted = CacheClearListener.deleteContents(new File(host.getFilesDir(), "retro_roms"));
                    Toast.makeText(host, deleted + " games deleted", Toast.LENGTH_SHORT).show();
                    // The refresh runs only when the games adapter exists; otherwise nothing is
                    // redrawn.
                    if (host.retroGameAdapter != null) {
                        host.retroGameAdapter.refresh();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
