/*
 * Drives the online rooms screen under Robolectric against the local test server, which PanelUrl
 * is pointed at before each test. The first test waits for the room list and plants a ROM file, so
 * joining room R1001 needs no download, then checks the game intent's extras. It then checks that
 * failed ROM downloads end with an error toast and a hidden progress bar. The second test creates
 * a password-locked room through the game picker and form dialogs. It then builds a second
 * activity under a changed device id, which finds the room and joins only after the right password
 * is typed.
 */
package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;

import com.PanelUrl;
import com.mega.flix.NativeGameActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineRoomsActivityTest {

    @Before
    public void pointAtStandInServer() {
        // PanelUrl._panelUrl is static, so the value set here also stays in place for any later
        // test in the same process until it is set again.
        PanelUrl._panelUrl = TestServer.url();
    }

    @Test
    public void listsTheOpenRoomsAndJoinsOneIntoAnOnlineGame() throws Exception {
        OnlineRoomsActivity rooms = Robolectric.buildActivity(OnlineRoomsActivity.class).setup().get();
        ListView list = rooms.findViewById(R.id.lvRooms);
        // Rooms load asynchronously, and the adapter may be absent or empty right after setup, so
        // the test polls until at least one row exists.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (!"R1001".equals(rooms.rooms.get(row).getRoomId())) row++;
        assertTrue(((String) list.getAdapter().getItem(row)).startsWith("Friday Kart · snes · "));
        File rom = new File(rooms.getFilesDir(), "retro_roms/kart_racer.sfc");
        rom.getParentFile().mkdirs();
        // Sixteen zero bytes at this path under the files dir make the ROM present locally. The
        // intent's local_rom_file is then expected to be exactly this absolute path.
        Files.write(rom.toPath(), new byte[16]);

        list.performItemClick(null, row, row);
        Await.until(() -> shadowOf(rooms).peekNextStartedActivity() != null);
        Intent game = shadowOf(rooms).getNextStartedActivity();
        assertEquals(NativeGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("R1001", game.getStringExtra("netplay_room_id"));
        assertEquals(rom.getAbsolutePath(), game.getStringExtra("local_rom_file"));
        // The joiner's player index only has to be 2 or more; the second test shows the room's
        // creator getting index 1.
        assertTrue(game.getIntExtra("netplay_player_index", 0) >= 2);

        // The URL points at a host and port other than the test server's, so the download fails.
        // The test expects the error toast, a hidden progress bar and no file left behind.
        rooms.enterRoom("R9", 2, "Lost Game", "nes", "lost_game", "nes", "http://127.0.0.1:9/files/roms/lost_game.nes");
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error downloading the game: "));
        assertEquals(View.GONE, rooms.progressBar.getVisibility());
        assertFalse(new File(rooms.getFilesDir(), "retro_roms/lost_game.nes").exists());

        // Cleared so that the next wait matches only the toast raised by the R8 attempt, not the
        // one just asserted.
        ShadowToast.reset();
        rooms.enterRoom("R8", 2, "Gone Game", "nes", "gone_game", "nes", TestServer.url() + "files/roms/gone_game.nes");
        // Checked at once, before any waiting: the progress bar must already be showing while the
        // download is under way.
        assertEquals(View.VISIBLE, rooms.progressBar.getVisibility());
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error downloading the game: "));
        assertEquals("a ROM the server doesn't have ends the download", View.GONE, rooms.progressBar.getVisibility());
    }

    /**
     * Gathers root and all its descendants breadth-first in one list, since the loop bound grows
     * as children are appended. It then returns the index-th view of the given type in that order.
     * Because index is post-decremented only on matches, index 1 means the second match. Throws
     * AssertionError naming the type when there are too few matches.
     */
    private static <T extends View> T find(View root, Class<T> type, int index) {
        ArrayList<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) all.get(i);
                for (int c = 0; c < g.getChildCount(); c++) all.add(g.getChildAt(c));
            }
        }
        for (View v : all) {
            if (type.isInstance(v) && index-- == 0) return type.cast(v);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** A locked local room: its host fetches the ROM first; a second device sees it listed and joins with the password. */
    @Test
    public void createsALockedLocalRoomWithAGameFetchesItsRomAndASecondDeviceJoinsWithThePassword() {
        OnlineRoomsActivity rooms = Robolectric.buildActivity(OnlineRoomsActivity.class).setup().get();
        // Deleting any earlier copy forces room creation to download the ROM; the host intent's
        // file length later proves that the download happened.
        new File(rooms.getFilesDir(), "retro_roms/puzzle_drop.gba").delete();
        rooms.findViewById(R.id.btnCreateRoom).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView games = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, 0);
        // The game picker fills asynchronously; the test expects three games and picks the third.
        Await.until(() -> games.getAdapter().getCount() == 3);
        games.performItemClick(null, 2, 2);

        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        View formView = form.getWindow().getDecorView();
        // The room name field comes pre-filled from the chosen game's name.
        assertEquals("Room by Puzzle Drop", find(formView, EditText.class, 0).getText().toString());
        find(formView, EditText.class, 1).setText("pw");
        find(formView, Spinner.class, 0).setSelection(0);
        // With these spinner picks, the listed room is later expected to allow two players and to
        // have local scope.
        find(formView, Spinner.class, 1).setSelection(1);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> shadowOf(rooms).peekNextStartedActivity() != null);
        Intent host = shadowOf(rooms).getNextStartedActivity();
        // The room's creator joins as player 1.
        assertEquals(1, host.getIntExtra("netplay_player_index", 0));
        assertTrue("the ROM was fetched first", new File(host.getStringExtra("local_rom_file")).length() > 0);
        String roomId = host.getStringExtra("netplay_room_id");

        // Writing a different DEVICE_ID before the second activity is built makes it act as
        // another device toward the server.
        rooms.getSharedPreferences("DEVICE_PREFS", 0).edit().putString("DEVICE_ID", "AA:BB:CC:DD:EE:05").commit();
        OnlineRoomsActivity other = Robolectric.buildActivity(OnlineRoomsActivity.class).setup().get();
        Await.until(() -> other.rooms.stream().anyMatch(r -> roomId.equals(r.getRoomId())));
        int row = 0;
        while (!roomId.equals(other.rooms.get(row).getRoomId())) row++;
        OnlineRoom created = other.rooms.get(row);
        assertEquals(2, created.getMax());
        assertEquals("local", created.getScope());
        ListView list = other.findViewById(R.id.lvRooms);
        assertTrue(((String) list.getAdapter().getItem(row)).startsWith("🔒 Room by Puzzle Drop"));
        // Three attempts are made in order: an empty password, then a wrong one, each raises its
        // own toast, and only the correct one is expected to start the game. Idling the main
        // looper lets each click's posted work finish before the toast is read.
        for (String typed : new String[] {"", "nope", "pw"}) {
            list.performItemClick(null, row, row);
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            find(ask.getWindow().getDecorView(), EditText.class, 0).setText(typed);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (!typed.equals("pw")) {
                assertEquals(typed.isEmpty() ? "Enter the password" : "Wrong room password", ShadowToast.getTextOfLatestToast());
            }
        }
        Await.until(() -> shadowOf(other).peekNextStartedActivity() != null);
        Intent guest = shadowOf(other).getNextStartedActivity();
        assertEquals(roomId, guest.getStringExtra("netplay_room_id"));
        assertEquals(2, guest.getIntExtra("netplay_player_index", 0));
    }
}
