package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.PanelUrl;
import com.mega.flix.NativeGameActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineRoomsActivityTest {

    @Before
    public void pointAtStandInServer() {
        PanelUrl._panelUrl = TestServer.url();
    }

    @Test
    public void listsTheOpenRoomsAndJoinsOneIntoAnOnlineGame() throws Exception {
        OnlineRoomsActivity rooms = Robolectric.buildActivity(OnlineRoomsActivity.class).setup().get();
        ListView list = rooms.findViewById(R.id.lvRooms);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (!"R1001".equals(rooms.rooms.get(row).getRoomId())) row++;
        assertTrue(((String) list.getAdapter().getItem(row)).startsWith("Friday Kart · snes · "));
        File rom = new File(rooms.getFilesDir(), "retro_roms/kart_racer.sfc");
        rom.getParentFile().mkdirs();
        Files.write(rom.toPath(), new byte[16]);

        list.performItemClick(null, row, row);
        Await.until(() -> shadowOf(rooms).peekNextStartedActivity() != null);
        Intent game = shadowOf(rooms).getNextStartedActivity();
        assertEquals(NativeGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("R1001", game.getStringExtra("netplay_room_id"));
        assertEquals(rom.getAbsolutePath(), game.getStringExtra("local_rom_file"));
        assertTrue(game.getIntExtra("netplay_player_index", 0) >= 2);
    }

    @Test
    public void aLockedRoomNeedsItsPassword() {
        OnlineRoomsActivity rooms = Robolectric.buildActivity(OnlineRoomsActivity.class).setup().get();
        rooms.joinRoom("R1001", "guess", "secret");
        assertEquals("Wrong room password", ShadowToast.getTextOfLatestToast());
    }
}
