package app.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.mega.flix.NativeGameActivity;
import com.mega.flix.NativeRetroCore;

import java.io.File;

/**
 * Game menu actions selected by mode. Every branch returns ro1.j.
 */
public final class GameActionCallback implements v40 {
    public final NativeGameActivity activity;
    public final int mode;

    public GameActionCallback(NativeGameActivity nativeGameActivity, int mode) {
        this.mode = mode;
        this.activity = nativeGameActivity;
    }

    @Override
    public final Object c() {
        switch(this.mode) {
            case 0:
                NativeGameActivity gameActivity = this.activity;
                // Posted with runOnUiThread, since c() may not be called on the UI thread.
                gameActivity.runOnUiThread(new GameUiRunnable(gameActivity, 3));
                return ro1.j;
            case 1:
                Dialog dialog = this.activity.menuDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return ro1.j;
            case 2:
                NativeGameActivity nativeGameActivity = this.activity;
                Dialog dialog2 = nativeGameActivity.menuDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                long handle = nativeGameActivity.coreHandle;
                // A zero handle means there is no core, so restart does nothing, shows no toast
                // and leaves the menu dismissed.
                if (handle != 0) {
                    try {
                        NativeRetroCore.INSTANCE.nativeReset(handle);
                    } catch (Throwable th) {
                        th.getMessage();
                    }
                    // Drop the saved state so the game starts over
                    if (!jh1.T0(nativeGameActivity.romPath) && nativeGameActivity.saveStateDir != null) {
                        try {
                            // The state file name is i20.V of the ROM file plus ".state". Errors
                            // here are ignored and do not stop the restart.
                            File file = new File(nativeGameActivity.saveStateDir, i20.V(new File(nativeGameActivity.romPath)).concat(".state"));
                            if (file.exists()) {
                                file.delete();
                                file.getAbsolutePath();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    GameCoreConfig input = nativeGameActivity.coreConfig;
                    if (input != null) {
                        // Unpaused before resumeGame() so the core runs again after the reset.
                        input.setCorePaused(false);
                    }
                    nativeGameActivity.resumeGame();
                    Toast.makeText(nativeGameActivity, "Game restarted from the beginning!", 0).show();
                }
                return ro1.j;
            default:
                NativeGameActivity nativeGameActivity2 = this.activity;
                Dialog dialog3 = nativeGameActivity2.menuDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                // The menu is dismissed before finishing.
                nativeGameActivity2.finish();
                return ro1.j;
        }
    }
}
