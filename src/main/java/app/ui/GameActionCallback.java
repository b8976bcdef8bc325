/*
 * Runs one of four in-game menu actions, chosen by the mode given at construction. Every branch
 * reads or changes state on the host game activity. Mode 0 posts a GameUiRunnable to the UI
 * thread. Modes 1, 2 and any other value first dismiss the menu dialog if one is open. Mode 2 then
 * resets the running core, deletes the ROM's saved state, clears the pause flag and resumes, while
 * any other value closes the activity with finish().
 */
package app.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.mega.flix.NativeGameActivity;
import com.mega.flix.NativeRetroCore;

import java.io.File;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

/**
 * Game menu actions selected by mode. Every branch returns Unit.INSTANCE.
 */
public final class GameActionCallback implements Function0<Unit> {
    public final NativeGameActivity activity;
    public final int mode;

    /**
     * The mode is fixed for the lifetime of the object, so one instance performs the same action
     * every time invoke() is called.
     */
    public GameActionCallback(NativeGameActivity nativeGameActivity, int mode) {
        this.mode = mode;
        this.activity = nativeGameActivity;
    }

    @Override
    public final Unit invoke() {
        switch(this.mode) {
            case 0:
                NativeGameActivity gameActivity = this.activity;
                // Posted with runOnUiThread, since invoke() may not be called on the UI thread.
                gameActivity.runOnUiThread(new GameUiRunnable(gameActivity, 3));
                return Unit.INSTANCE;
            case 1:
                // menuDialog may be null when no menu is showing; the null check lets this action
                // be invoked even then.
                Dialog dialog = this.activity.menuDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            case 2:
                NativeGameActivity nativeGameActivity = this.activity;
                Dialog dialog2 = nativeGameActivity.menuDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                // A handle of 0 is treated as no loaded core. The reset, state deletion, resume
                // and toast are all skipped, though the menu has already been dismissed.
                long handle = nativeGameActivity.coreHandle;
                if (handle != 0) {
                    // Any Throwable from the native reset is caught and dropped, so a failing
                    // reset still goes on to delete the state and resume the game.
                    try {
                        NativeRetroCore.INSTANCE.nativeReset(handle);
                    } catch (Throwable th) {
                        th.getMessage();
                    }
                    // Drop the saved state so the game starts over
                    if (!StringsKt.isBlank(nativeGameActivity.romPath) && nativeGameActivity.saveStateDir != null) {
                        try {
                            // The state file name is the ROM file's name without its extension,
                            // plus ".state". Errors here are ignored and do not stop the restart.
                            File file = new File(nativeGameActivity.saveStateDir, FilesKt.getNameWithoutExtension(new File(nativeGameActivity.romPath)).concat(".state"));
                            if (file.exists()) {
                                file.delete();
                                file.getAbsolutePath();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // The pause flag is cleared before resumeGame() is called. When coreConfig is
                    // null, only resumeGame() runs.
                    GameCoreConfig input = nativeGameActivity.coreConfig;
                    if (input != null) {
                        input.setCorePaused(false);
                    }
                    nativeGameActivity.resumeGame();
                    Toast.makeText(nativeGameActivity, "Game restarted from the beginning!", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            default:
                // Any mode other than 0, 1 or 2 ends up here. The menu is dismissed first, then
                // finish() closes the game activity.
                NativeGameActivity nativeGameActivity2 = this.activity;
                Dialog dialog3 = nativeGameActivity2.menuDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                nativeGameActivity2.finish();
                return Unit.INSTANCE;
        }
    }
}
