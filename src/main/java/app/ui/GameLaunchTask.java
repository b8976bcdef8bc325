/*
 * Carries deferred work as a Runnable whose branch is chosen by mode. Modes 0 and 1 finish a retro
 * game download in MainActivity: they close the progress dialog, toast success or the error, and
 * scroll back to the game. The NativeGameActivity constructor always sets mode 2, which builds a
 * native emulator core for a ROM. That branch calls nativeCreate, may apply an initial save state
 * named in the launching intent and otherwise loads save data. It then posts a UI-thread task to
 * start the core or to report failure or an error.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.mega.flix.NativeGameActivity;
import com.mega.flix.NativeRetroCore;
import com.unitvpro.MainActivity;
import com.unitvpro.RetroGame;

import java.io.File;
import kotlin.io.FilesKt;

public final class GameLaunchTask implements Runnable {
    public final Object argument;
    public final Object payload;
    public final int position;
    public final Object target;
    public final int mode;

    /**
     * This constructor is for core creation; position is kept as the slot number handed to every
     * follow-up task.
     */
    public GameLaunchTask(NativeGameActivity target, String romPath, int position, GameCoreConfig config) {
        this.mode = 2;
        this.target = target;
        this.argument = romPath;
        this.position = position;
        this.payload = config;
    }

    /**
     * This constructor is for download results. The mode must be 0 with a RetroGame payload or 1
     * with an Exception payload, or the casts in run fail.
     */
    public GameLaunchTask(AlertDialogHandle dialog, MainActivity activity, Object payload, int position, int mode) {
        this.mode = mode;
        this.target = dialog;
        this.argument = activity;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int position = this.position;
        Object payload = this.payload;
        Object argument = this.argument;
        Object target = this.target;
        switch (mode) {
            case 0:
                AlertDialogHandle dialog = (AlertDialogHandle) target;
                MainActivity activity = (MainActivity) argument;
                RetroGame game = (RetroGame) payload;
                dialog.dismiss();
                ListHolderAdapter adapter2 = activity.retroGameAdapter;
                if (adapter2 != null) {
                    adapter2.refresh();
                }
                Toast.makeText(activity, "Download de " + game.getNome() + " completed!", Toast.LENGTH_SHORT).show();
                // A position of -1 means there is nothing to scroll back to. Otherwise the scroll
                // is posted with a 100 ms delay after the list refresh.
                if (position != -1) {
                    View view = activity.rvRetroGames;
                    view.postDelayed(new ScrollToGameTask(activity, position, 0), 100);
                    return;
                }
                return;
            case 1:
                AlertDialogHandle dialog2 = (AlertDialogHandle) target;
                MainActivity activity2 = (MainActivity) argument;
                Exception e = (Exception) payload;
                dialog2.dismiss();
                Toast.makeText(activity2, "Error downloading game: " + e.getMessage(), Toast.LENGTH_LONG).show();
                // The error path scrolls the same way but tags the ScrollToGameTask with 1 instead
                // of 0.
                if (position != -1) {
                    View view2 = activity2.rvRetroGames;
                    view2.postDelayed(new ScrollToGameTask(activity2, position, 1), 100);
                    return;
                }
                return;
            default:
                NativeGameActivity nativeGameActivity = (NativeGameActivity) target;
                String romPath = (String) argument;
                int slot = position;
                GameCoreConfig config = (GameCoreConfig) payload;
                try {
                    NativeGameActivity.log("INFO", "Iniciando criacao do core: " + new File(romPath).getName());
                    NativeRetroCore nativeRetroCore = NativeRetroCore.INSTANCE;
                    String contentPath = nativeGameActivity.contentPath;
                    File saveDir = nativeGameActivity.saveDir;
                    String absolutePath = saveDir.getAbsolutePath();
                    File systemDir = nativeGameActivity.systemDir;
                    String absolutePath2 = systemDir.getAbsolutePath();
                    // The last argument is 2 for a netplay session and 1 otherwise. A returned
                    // handle of 0 is treated as a failed creation.
                    long handle = nativeRetroCore.nativeCreate(romPath, contentPath, absolutePath, absolutePath2, false, nativeGameActivity.isNetplay ? 2 : 1);
                    if (handle == 0) {
                        NativeGameActivity.log("WARN", "Core [" + new File(romPath).getName() + "] retornou handle=0");
                        // The failure is reported on the UI thread and run stops here, so no state
                        // or save data is touched for a zero handle.
                        nativeGameActivity.runOnUiThread(new CoreCreateFailedTask(slot, nativeGameActivity, romPath));
                        return;
                    }
                    // Save data is only loaded when no initial state was restored
                    boolean stateRestored = false;
                    // The initial state path comes from the netplay_initial_state_file intent
                    // extra; a missing or empty extra skips restoring entirely.
                    String stateFilePath = nativeGameActivity.getIntent().getStringExtra("netplay_initial_state_file");
                    if (stateFilePath != null && stateFilePath.length() != 0) {
                        File stateFile = new File(stateFilePath);
                        if (stateFile.exists()) {
                            try {
                                byte[] bytes = FilesKt.readBytes(stateFile);
                                NativeGameActivity.log("INFO", "Aplicando save state de " + bytes.length + " bytes no Guest...");
                                // An empty file is only logged, so stateRestored stays false.
                                if (bytes.length == 0) {
                                    NativeGameActivity.log("WARN", "Arquivo de save state inicial esta vazio");
                                } else {
                                    // Run one frame before restoring the state
                                    try {
                                        // The frame renders into a 1024 by 768 buffer of 786432
                                        // ints, one per pixel. Any failure here is swallowed so
                                        // that the restore is still attempted.
                                        nativeRetroCore.nativeRunFrame(handle, new int[786432], 1024, 768);
                                    } catch (Throwable ignored) {
                                    }
                                    if (nativeRetroCore.nativeUnserialize(handle, bytes)) {
                                        NativeGameActivity.log("INFO", "Initial save state loaded successfully!");
                                        stateRestored = true;
                                    } else {
                                        NativeGameActivity.log("ERROR", "Failed to deserialize save state (nativeUnserialize returned false)");
                                    }
                                }
                            } catch (Exception loadError) {
                                NativeGameActivity.log("ERROR", "Error loading the initial save state: " + loadError.getMessage());
                            }
                        } else {
                            NativeGameActivity.log("WARN", "Arquivo de save state inicial nao existe localmente: " + stateFilePath);
                        }
                    }
                    // Netplay sessions never load local save data, whether or not a state was
                    // restored.
                    if (!nativeGameActivity.isNetplay && !stateRestored) {
                        nativeGameActivity.loadSaveData(handle);
                    }
                    // The new handle, slot, ROM path and config go to CoreStartTask, which runs on
                    // the UI thread.
                    nativeGameActivity.runOnUiThread(new CoreStartTask(nativeGameActivity, slot, romPath, handle, config));
                    return;
                } catch (Throwable error) {
                    NativeGameActivity.log("ERROR", "Exception while creating core [" + slot + "]: " + error.getMessage());
                    error.getMessage();
                    nativeGameActivity.runOnUiThread(new CoreErrorTask(nativeGameActivity, slot, 0));
                    return;
                }
        }
    }
}
