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
import android.widget.Button;

import com.PanelUrl;
import com.unitvpro.R;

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

    static Intent gameIntent(String platform, int romBytes) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File rom = new File(app.getFilesDir(), "retro_roms/game_" + platform + ".bin");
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
        Await.until(() -> game.coreConfig.frameCount > 0 && game.findViewById(R.id.tvGameStatus).getVisibility() == View.GONE);
        assertNotEquals(0, game.coreHandle);
        assertTrue(game.coreConfig.videoThread.isAlive());

        File state = new File(game.saveStateDir, "game_snes.state");
        Files.write(state.toPath(), new byte[] {1});
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Await.until(() -> game.menuDialog != null && game.menuDialog.isShowing());
        assertTrue(game.coreConfig.isCorePaused());
        menuButton(game, "Continue").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.menuDialog.isShowing());
        assertFalse(game.coreConfig.isCorePaused());

        game.openMenu();
        Await.until(() -> game.menuDialog.isShowing());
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

    private static Button menuButton(NativeGameActivity game, String label) {
        ViewGroup root = (ViewGroup) game.menuDialog.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    @Test
    public void startTimeoutIs8sAnd15sForPs1WhenNoFrameComes() throws Exception {
        for (String platform : new String[] {"snes", "ps1"}) {
            ActivityController<NativeGameActivity> c = Robolectric.buildActivity(NativeGameActivity.class, gameIntent(platform, 0)).setup();
            NativeGameActivity game = c.get();
            Await.until(() -> game.coreHandle != 0 && game.timeoutTask != null);
            long limit = platform.equals("ps1") ? 15000 : 8000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(limit - 100));
            assertFalse(platform, game.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(platform, game.isFinishing());
            assertEquals("This game could not be started.", ShadowToast.getTextOfLatestToast());
            c.destroy();
        }
    }

    @Test
    public void guestRestoresTheNetplayStateAndConnectsToTheRelay() throws Exception {
        File stateFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "host.state");
        Files.write(stateFile.toPath(), new byte[] {7, 7});
        Intent intent = gameIntent("snes", 64).putExtra("netplay_room_id", "R1001").putExtra("netplay_player_index", 2)
                .putExtra("netplay_initial_state_file", stateFile.getAbsolutePath());
        ShadowLog.clear();
        NativeGameActivity game = Robolectric.buildActivity(NativeGameActivity.class, intent).setup().get();
        Await.until(() -> game.netplay != null);
        assertTrue(ShadowLog.getLogsForTag("NativeRetro").stream().anyMatch(l -> l.msg.equals("Initial save state loaded successfully!")));
        assertEquals("🌐 Online: Player 1 connected!", ShadowToast.getTextOfLatestToast());
        assertTrue("waits for the host's first frame", game.coreConfig.isCorePaused());
        assertTrue(game.monitoring);
    }
}
