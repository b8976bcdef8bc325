/*
 * Runs NativeGameActivity on ROM files written into app storage. It covers core start-up, the
 * in-game menu, the start timeout when no frame arrives, and netplay over the room API and relay.
 * Tests wait on the activity's background threads with Await.until and advance the main looper
 * clock for timed steps. The netplay tests create and join rooms through PanelApiServiceExtended
 * and read back player counts with RoomStatusApi. PanelUrl._panelUrl is set to TestServer before
 * each test.
 */
package com.mega.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Button;

import app.ui.ActionRunnable;
import app.ui.DeviceInfo;
import app.ui.RoomStatusApi;
import app.ui.GameRoomTask;
import app.ui.NetplayMonitor;
import app.ui.RelayConnectTask;

import com.PanelUrl;
import com.unitvpro.PanelApiServiceExtended;
import com.unitvpro.R;
import com.unitvpro.RoomReply;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class NativeGameActivityTest {

    /**
     * Writes romBytes zero bytes to retro_roms/game_<platform>.bin in the files dir and returns an
     * intent naming file, platform and title; e.g. ("snes", 64) gives a 64-byte game_snes.bin.
     */
    static Intent gameIntent(String platform, int romBytes) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File rom = new File(app.getFilesDir(), "retro_roms/game_" + platform + ".bin");
        // Files.write does not create missing parent directories, so they are made first.
        rom.getParentFile().mkdirs();
        Files.write(rom.toPath(), new byte[romBytes]);
        return new Intent(app, NativeGameActivity.class)
                .putExtra("local_rom_file", rom.getAbsolutePath())
                .putExtra("local_rom_platform", platform)
                .putExtra("local_rom_title", "Test Game");
    }

    @Before
    public void pointAtStandInServer() {
        PanelUrl._panelUrl = TestServer.url();
    }

    @Test
    public void playsTheRomAndTheMenuClosesRestartsAndExits() throws Exception {
        NativeGameActivity game = Robolectric.buildActivity(NativeGameActivity.class, gameIntent("snes", 64)).setup().get();
        // Start-up is asynchronous; the core counts as running once frames are counted and the
        // status text is hidden.
        Await.until(() -> game.coreConfig.frameCount > 0 && game.findViewById(R.id.tvGameStatus).getVisibility() == View.GONE);
        assertNotEquals(0, game.coreHandle);
        assertTrue(game.coreConfig.videoThread.isAlive());

        // The state file is named after the ROM, game_snes, so the restart below can be seen to
        // delete it.
        File state = new File(game.saveStateDir, "game_snes.state");
        Files.write(state.toPath(), new byte[] {1});
        // Back opens the menu and pauses the core; Continue then closes the menu and resumes.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Await.until(() -> game.menuDialog != null && game.menuDialog.isShowing());
        assertTrue(game.coreConfig.isCorePaused());
        menuButton(game, "Continue").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.menuDialog.isShowing());
        assertFalse(game.coreConfig.isCorePaused());

        game.openMenu();
        Await.until(() -> game.menuDialog.isShowing());
        // Restart deletes the saved state, shows a toast and leaves the core running.
        menuButton(game, "Restart").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("restart drops the saved state", state.exists());
        assertEquals("Game restarted from the beginning!", ShadowToast.getTextOfLatestToast());
        assertFalse(game.coreConfig.isCorePaused());

        game.openMenu();
        Await.until(() -> game.menuDialog.isShowing());
        menuButton(game, "Exit game").performClick();
        assertTrue(game.isFinishing());
    }

    /**
     * Finds a menu button by its label in the dialog's view tree; found.get(0) throws if no view
     * has that label, which fails the test.
     */
    private static Button menuButton(NativeGameActivity game, String label) {
        ViewGroup root = (ViewGroup) game.menuDialog.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    @Test
    public void startTimeoutIs8sAnd15sForPs1WhenNoFrameComes() throws Exception {
        // Each platform gets a fresh activity, and its empty ROM is the case where no frame
        // arrives.
        for (String platform : new String[] {"snes", "ps1"}) {
            ActivityController<NativeGameActivity> c = Robolectric.buildActivity(NativeGameActivity.class, gameIntent(platform, 0)).setup();
            NativeGameActivity game = c.get();
            // Waits until the core is open and the timeout is scheduled, so the looper time
            // advanced next counts toward it.
            Await.until(() -> game.coreHandle != 0 && game.timeoutTask != null);
            long limit = platform.equals("ps1") ? 15000 : 8000;
            // Advancing 100 ms short of the limit leaves the game running, and 200 ms more crosses
            // it; e.g. ps1 is still up at 14.9 s and finishing at 15.1 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(limit - 100));
            assertFalse(platform, game.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(platform, game.isFinishing());
            assertEquals("This game could not be started.", ShadowToast.getTextOfLatestToast());
            // Destroying the first activity keeps its timers and threads out of the ps1 pass.
            c.destroy();
        }
    }

    @Test
    public void guestRestoresTheNetplayStateConnectsToTheRelayAndLeavesTheRoom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PanelApiServiceExtended api = new PanelApiServiceExtended();
        // The host creates a two-player room and the guest joins it with this device's MAC, so the
        // server then counts 2 players.
        String roomId = ((RoomReply) api.createRoom("g_create_room", "AA:BB:CC:DD:EE:52", "Duo", null, 2, "TV", "snes", "kart_racer",
                TestServer.url() + "files/roms/kart_racer.sfc", "global").execute().body).getRoomId();
        RoomReply joined = (RoomReply) api.joinRoom("g_join_room", roomId, DeviceInfo.getMacAddress(app), null).execute().body;
        assertEquals(2, RoomStatusApi.fetchStatus(roomId).playerCount);
        // This file is passed as the initial state, together with the room id and the joined
        // player index.
        File stateFile = new File(app.getCacheDir(), "host.state");
        Files.write(stateFile.toPath(), new byte[] {7, 7});
        Intent intent = gameIntent("snes", 64).putExtra("netplay_room_id", roomId).putExtra("netplay_player_index", joined.getPlayerIndex())
                .putExtra("netplay_initial_state_file", stateFile.getAbsolutePath());
        // Logs are cleared so only this activity's "NativeRetro" lines are searched.
        ShadowLog.clear();
        ActivityController<NativeGameActivity> c = Robolectric.buildActivity(NativeGameActivity.class, intent).setup();
        NativeGameActivity game = c.get();
        Await.until(() -> game.netplay != null);
        assertTrue(ShadowLog.getLogsForTag("NativeRetro").stream().anyMatch(l -> l.msg.equals("Initial save state loaded successfully!")));
        assertEquals("🌐 Online: Player 1 connected!", ShadowToast.getTextOfLatestToast());
        assertTrue("waits for the host's first frame", game.coreConfig.isCorePaused());
        assertTrue(game.monitoring);

        // Tearing the activity down leaves the room; the count is polled because it drops
        // asynchronously, and an IOException just means try again.
        c.pause().stop().destroy();
        Await.until(() -> {
            try {
                return RoomStatusApi.fetchStatus(roomId).playerCount == 1;
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    @Test
    public void netplayMonitorMessagesAndRelayResults() throws Exception {
        NativeGameActivity game = Robolectric.buildActivity(NativeGameActivity.class, gameIntent("nes", 64)).setup().get();
        Await.until(() -> game.coreConfig.frameCount > 0);
        game.coreConfig.setCorePaused(true);
        // Relay connect reported as failed for player 1 shows an error and unpauses the core so
        // play goes on locally.
        new RelayConnectTask(false, game, 1).run();
        assertEquals("Error connecting to the netplay relay", ShadowToast.getTextOfLatestToast());
        assertFalse("a host without relay plays on locally", game.coreConfig.isCorePaused());

        game.coreConfig.setCorePaused(true);
        NetplayMonitor monitor = new NetplayMonitor();
        // Runs ActionRunnable on its own thread with 15 and a fresh monitor; with no frames
        // received it posts the "Waiting over 12 s" toast and keeps the core paused, hence the 15
        // s wait.
        new Thread(new ActionRunnable(game, 15, monitor)).start();
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Waiting over 12 s"), 15000);
        assertTrue(game.coreConfig.isCorePaused());
        // A stalled monitor that has received one frame makes the activity resume the core and
        // show the waiting status.
        monitor.stalled = true;
        monitor.receivedFrames.set(1);
        TextView status = game.findViewById(R.id.tvNetplayStatus);
        Await.until(() -> !game.coreConfig.isCorePaused() && "Waiting for the other player...".contentEquals(status.getText()));
        // Clearing running ends the session: the activity finishes with "Online connection lost".
        monitor.running.set(false);
        Await.until(game::isFinishing);
        assertEquals("Online connection lost", ShadowToast.getTextOfLatestToast());

        NativeGameActivity guest = Robolectric.buildActivity(NativeGameActivity.class, gameIntent("nes", 64)).setup().get();
        // The same failure for player 0 finishes the activity instead.
        new RelayConnectTask(false, guest, 0).run();
        assertTrue("a guest without relay leaves", guest.isFinishing());
    }

    @Test
    public void roomMonitorGivesUpAfterThreeFailedChecksAndEndsWhenTheOtherPlayerLeft() throws Exception {
        NativeGameActivity lost = Robolectric.buildActivity(NativeGameActivity.class, gameIntent("nes", 64)).setup().get();
        NativeGameActivity guest = Robolectric.buildActivity(NativeGameActivity.class, gameIntent("gba", 64)).setup().get();
        // Both activities start as already monitoring, and the guest acts as player 2.
        lost.monitoring = guest.monitoring = true;
        guest.playerNumber = 2;
        long start = System.currentTimeMillis();
        // "R-gone" is never created on the server, so each room check for it fails.
        new Thread(new GameRoomTask(1, lost, "R-gone")).start();
        RoomReply room = (RoomReply) new PanelApiServiceExtended().createRoom("g_create_room", "AA:BB:CC:DD:EE:51", "Solo", null, 2,
                "TV", "gba", "puzzle_drop", TestServer.url() + "files/roms/puzzle_drop.gba", "local").execute().body;
        // This room was only created and never joined, so the guest, as player 2, finds itself
        // alone and finishes within 12 s.
        new Thread(new GameRoomTask(1, guest, room.getRoomId())).start();
        Await.until(guest::isFinishing, 12000);
        assertEquals("The other player left the room", ShadowToast.getTextOfLatestToast());
        assertFalse(lost.isFinishing());
        // The lost activity finishes only after its third failed check, at least 24 s after start.
        Await.until(lost::isFinishing, 20000);
        assertTrue("three checks 8 s apart", System.currentTimeMillis() - start >= 24000);
        assertEquals("Lost contact with the online room", ShadowToast.getTextOfLatestToast());
    }
}
