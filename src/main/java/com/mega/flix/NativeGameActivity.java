/*
 * Runs a local ROM through a native libretro core and, for online rooms, links two players over a
 * TCP relay. onCreate reads the intent extras, prepares the save and system directories and calls
 * startCore(0). GameLaunchTask then loads the core on a worker thread, and the video thread
 * delivers frames to showFrame. The first frame hides the loading text and cancels the start
 * timeout; in netplay it also pauses the core while connectRelay opens the socket, after which
 * RelayConnectTask and onRelayConnected start the reader, monitor and room threads. The public
 * fields are shared with those helper tasks, and onPause and onDestroy save the state and tear
 * everything down.
 */
package com.mega.flix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PanelUrl;
import com.unitvpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import app.ui.ActionInvoker;
import app.ui.ActionRunnable;
import app.ui.AlertBuilder;
import app.ui.CoreErrorTask;
import app.ui.GameActionCallback;
import app.ui.GameCoreConfig;
import app.ui.GameLaunchTask;
import app.ui.GameRoomTask;
import app.ui.NetplayMonitor;
import app.ui.RelayConnectTask;
import kotlin.io.FilesKt;

/**
 * Plays a downloaded ROM on the native core: extras local_rom_file, local_rom_platform and
 * local_rom_title; an online session adds netplay_room_id and netplay_player_index (1 = host), and a
 * guest may bring netplay_initial_state_file.
 */
public class NativeGameActivity extends Activity {
    private static final String TAG = "NativeRetro";

    /**
     * Main-looper handler; showFrame and stopCore cancel timeoutTask through it.
     */
    public Handler handler;
    public String romPath;
    /**
     * Platform key from local_rom_platform; it picks the cores in coresFor and is passed to
     * GameCoreConfig.
     */
    public String coreName;
    /**
     * Absolute path of the libretro library chosen by startCore, under systemDir.
     */
    public String contentPath;
    public File saveDir;
    public File saveStateDir;
    public File systemDir;
    /**
     * Native core handle, where 0 means no core; stopCore and saveState check it before calling
     * into NativeRetroCore.
     */
    public long coreHandle;
    public GameCoreConfig coreConfig;
    public CoreErrorTask timeoutTask;
    public Dialog menuDialog;
    public boolean isNetplay;
    public String roomId;
    /**
     * 1 for the host; remotePlayer holds the other of 1 and 2.
     */
    public int playerNumber;
    public int remotePlayer;
    /**
     * Set in onRelayConnected and cleared in onDestroy; volatile so other threads see the change.
     */
    public volatile boolean monitoring;
    public NetplayMonitor netplay;
    /**
     * Keeps the first visible frame from starting a second relay connection.
     */
    public boolean connecting;
    /**
     * Set by the connect thread on success and closed in onDestroy.
     */
    private Socket relay;
    private ImageView screen;
    private TextView tvStatus;
    private TextView tvNetplay;
    /**
     * Created at the first frame's size and reused for later frames.
     */
    private Bitmap frameBitmap;

    public static void log(String level, String message) {
        // Maps the level word to an Android priority; anything other than ERROR or WARN logs as
        // INFO.
        Log.println("ERROR".equals(level) ? Log.ERROR : "WARN".equals(level) ? Log.WARN : Log.INFO, TAG, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_game);
        handler = new Handler(Looper.getMainLooper());
        screen = findViewById(R.id.gameScreen);
        tvStatus = findViewById(R.id.tvGameStatus);
        tvNetplay = findViewById(R.id.tvNetplayStatus);
        Intent intent = getIntent();
        romPath = intent.getStringExtra("local_rom_file");
        coreName = intent.getStringExtra("local_rom_platform");
        roomId = intent.getStringExtra("netplay_room_id");
        // A room id alone switches netplay on; without one the session is local, and playerNumber
        // defaults to 1.
        isNetplay = roomId != null;
        playerNumber = intent.getIntExtra("netplay_player_index", 1);
        // The host (1) gets remotePlayer 2; any other index gives 1.
        remotePlayer = playerNumber == 1 ? 2 : 1;
        saveDir = new File(getFilesDir(), "retro_saves");
        saveStateDir = new File(saveDir, "states");
        systemDir = new File(getFilesDir(), "retro_system");
        // mkdirs on the states folder also creates retro_saves.
        saveStateDir.mkdirs();
        systemDir.mkdirs();
        tvStatus.setText("Loading " + intent.getStringExtra("local_rom_title") + "...");
        // A missing path, or one that is not a file, ends the activity before any core is created.
        if (romPath == null || !new File(romPath).isFile()) {
            Toast.makeText(this, "Game file not found", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        startCore(0);
    }

    /** The cores that can run a platform, tried in turn. */
    static String[] coresFor(String platform) {
        // A null platform maps to the empty key and so to the default; unknown platforms get no
        // cores, which makes startCore(0) fail at once.
        switch (platform == null ? "" : platform) {
            case "nes": return new String[] {"fceumm"};
            case "snes": return new String[] {"snes9x"};
            case "gba": return new String[] {"mgba"};
            case "gbc": return new String[] {"gambatte"};
            case "megadrive": return new String[] {"genesis_plus_gx"};
            case "nds": return new String[] {"melonds"};
            case "ps1": return new String[] {"pcsx_rearmed"};
            case "neogeo": return new String[] {"fbneo"};
            default: return new String[0];
        }
    }

    /** Creates core number slot on a worker thread; past the last one the game cannot start. */
    public void startCore(int slot) {
        String[] cores = coresFor(coreName);
        // Running out of candidate cores ends the game with status text, a toast and finish; with
        // one core per platform, slot 1 is already past the end.
        if (slot >= cores.length) {
            tvStatus.setText("This game could not be started.");
            Toast.makeText(this, "This game could not be started.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Slot 0 for nes gives systemDir/fceumm_libretro.so.
        contentPath = new File(systemDir, cores[slot] + "_libretro.so").getAbsolutePath();
        // Whether the device is low on RAM is passed to GameCoreConfig before the launch.
        boolean lowRam = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isLowRamDevice();
        coreConfig = new GameCoreConfig(this, coreName, lowRam);
        new Thread(new GameLaunchTask(this, romPath, slot, coreConfig)).start();
    }

    /** Stops the video thread and frees the core. */
    public void stopCore() {
        // Order: cancel the timeout, tell the video loop to stop through running, then destroy the
        // native core and zero the handle, so a second call or saveState finds no core.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (coreConfig != null) {
            coreConfig.running.set(false);
        }
        if (coreHandle != 0) {
            NativeRetroCore.INSTANCE.nativeDestroy(coreHandle);
            coreHandle = 0;
        }
    }

    /** Draws a frame from the video thread; the first one clears the loading text and the start timeout. */
    public void showFrame(int[] pixels, int width, int height) {
        // A visible status view marks the first frame; hiding it here makes this block run only
        // once.
        if (tvStatus.getVisibility() == View.VISIBLE) {
            tvStatus.setVisibility(View.GONE);
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
            // Online, the core then waits for the other side while the relay connects.
            if (isNetplay && !connecting && relay == null) {
                coreConfig.setCorePaused(true);
                connectRelay();
            }
        }
        if (frameBitmap == null) {
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Stride equals width, so pixels is read as rows packed back to back.
        frameBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        screen.setImageBitmap(frameBitmap);
    }

    /** Restores the game's saved state (the state file of this ROM), if any. */
    public void loadSaveData(long handle) {
        File state = stateFile();
        if (!state.isFile()) {
            return;
        }
        try {
            // The whole file is handed to the core, and the log records whether the core accepted
            // it.
            boolean loaded = NativeRetroCore.INSTANCE.nativeUnserialize(handle, FilesKt.readBytes(state));
            log("INFO", "Save state " + (loaded ? "loaded" : "rejected") + ": " + state.getName());
        } catch (Exception e) {
            log("ERROR", "Error reading the save state: " + e.getMessage());
        }
    }

    private File stateFile() {
        // Per-ROM state file: a ROM named Mario.nes maps to states/Mario.state.
        return new File(saveStateDir, FilesKt.getNameWithoutExtension(new File(romPath)) + ".state");
    }

    private void saveState() {
        // Netplay sessions write no state, and nothing is saved while no core exists.
        if (isNetplay || coreHandle == 0) {
            return;
        }
        byte[] state = NativeRetroCore.INSTANCE.nativeSerialize(coreHandle);
        // A null serialization leaves the previous state file untouched.
        if (state == null) {
            return;
        }
        // Overwrites the state file; a write error is logged and the game goes on.
        try (FileOutputStream out = new FileOutputStream(stateFile())) {
            out.write(state);
        } catch (Exception e) {
            log("ERROR", "Error writing the save state: " + e.getMessage());
        }
    }

    /** BACK and MENU open the in-game menu. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed, so BACK does not reach the default handling that would finish
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            openMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openMenu() {
        new ActionInvoker(this, 6, this).run();
    }

    /** The in-game menu: the core is paused while it is open. */
    public void showMenu() {
        // Skipped while the activity is finishing, so no dialog opens on a closing window.
        if (isFinishing()) {
            return;
        }
        // Only local play pauses here; in netplay the menu leaves the core's pause state alone.
        if (coreConfig != null && !isNetplay) {
            coreConfig.setCorePaused(true);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 24, 48, 24);
        String[] labels = {"Continue", "Restart", "Exit game"};
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(this);
            button.setText(labels[i]);
            // The buttons get action codes 1, 2 and 3 for Continue, Restart and Exit game.
            GameActionCallback action = new GameActionCallback(this, i + 1);
            button.setOnClickListener(v -> action.invoke());
            layout.addView(button);
        }
        Dialog dialog = new AlertBuilder(this).setTitle("Game menu").setView(layout).create();
        // Dismissing the dialog in any way resumes play unless the activity is finishing.
        dialog.setOnDismissListener(d -> {
            if (!isFinishing()) {
                resumeGame();
            }
        });
        menuDialog = dialog;
        dialog.show();
    }

    /** Lets the core run again after the menu. */
    public void resumeGame() {
        // Online, unpausing waits for at least one frame from the relay; while netplay is still
        // null or receivedFrames is 0, the core stays paused.
        if (coreConfig != null && (!isNetplay || netplay != null && netplay.receivedFrames.get() > 0)) {
            coreConfig.setCorePaused(false);
        }
        screen.requestFocus();
    }

    public void setNetplayStatus(String text) {
        tvNetplay.setText(text);
        // Null text hides the netplay line.
        tvNetplay.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** Connects to the room's TCP relay on the panel host; the result goes to RelayConnectTask. */
    private void connectRelay() {
        connecting = true;
        setNetplayStatus(playerNumber == 1 ? "Waiting for player 2..." : "Connecting to the room...");
        URI panel = URI.create(PanelUrl.base());
        // The relay uses the panel URL's port, or 443 for https and 80 otherwise; an https panel
        // without an explicit port gives 443.
        int port = panel.getPort() != -1 ? panel.getPort() : "https".equals(panel.getScheme()) ? 443 : 80;
        new Thread(() -> {
            Socket socket = new Socket();
            boolean ok;
            try {
                // Five-second connect timeout, on the worker thread rather than the UI thread.
                socket.connect(new InetSocketAddress(panel.getHost(), port), 5000);
                relay = socket;
                ok = true;
            } catch (Exception e) {
                log("ERROR", "Relay connect failed: " + e.getMessage());
                ok = false;
            }
            // The result goes back to the UI thread; the last argument is 1 for the host and 0 for
            // a guest.
            runOnUiThread(new RelayConnectTask(ok, this, playerNumber == 1 ? 1 : 0));
        }, "netplay-relay").start();
    }

    /** The relay is up: the other side's frames are counted and the room is watched. */
    public void onRelayConnected() {
        netplay = new NetplayMonitor();
        // Marked connected before the reader thread starts.
        netplay.connected.set(true);
        Socket socket = relay;
        new Thread(() -> {
            byte[] buffer = new byte[1024];
            try (InputStream in = socket.getInputStream()) {
                // Each successful read counts as one received frame, whatever its size; the loop
                // ends on end of stream, on an error, or when running is cleared.
                while (netplay.running.get() && in.read(buffer) != -1) {
                    netplay.receivedFrames.incrementAndGet();
                }
            } catch (Exception e) {
                log("WARN", "Relay closed: " + e.getMessage());
            }
            // When the reader stops for any reason, both flags drop.
            netplay.connected.set(false);
            netplay.running.set(false);
        }, "netplay-relay-reader").start();
        new Thread(new ActionRunnable(this, 15, netplay), "netplay-monitor").start();
        monitoring = true;
        // GameRoomTask is run with 1 here on connect and with 0 in onDestroy.
        new Thread(new GameRoomTask(1, this, roomId)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The state is saved on every pause, which covers both leaving the app and finishing.
        saveState();
    }

    @Override
    protected void onDestroy() {
        // The core is stopped first; netplay cleanup then stops the reader loop, closes the
        // socket, which unblocks its read, and reports leaving the room with GameRoomTask 0.
        stopCore();
        if (isNetplay) {
            monitoring = false;
            if (netplay != null) {
                netplay.running.set(false);
            }
            try {
                if (relay != null) {
                    relay.close();
                }
            } catch (Exception ignored) {
            }
            new Thread(new GameRoomTask(0, this, roomId)).start();
        }
        super.onDestroy();
    }
}
