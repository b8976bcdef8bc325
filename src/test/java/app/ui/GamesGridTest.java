/*
 * Tests the retro games screen in MainActivity against the local test server, whose game list has
 * three entries. Set-up grants the controller permission, points PanelUrl at the server and saves
 * a device id and account. openGames builds the activity, opens the grid and waits for it to fill.
 * The tests cover download, play, delete and platform filters, the settings dialog's platform
 * choice and clean-up actions, the permission gate before online rooms, and the error text when
 * the server is unreachable.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.PanelUrl;
import com.mega.flix.NativeGameActivity;
import com.unitvpro.MainActivity;
import com.unitvpro.OnlineRoomsActivity;
import com.unitvpro.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GamesGridTest {
    private MainActivity act;

    @Before
    public void signedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the controller prompt stays out of the way unless a test denies it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Game list requests go to the test server. The last test replaces this with an
        // unreachable URL.
        PanelUrl._panelUrl = TestServer.url();
        app.getSharedPreferences("DEVICE_PREFS", 0).edit().putString("DEVICE_ID", "AA:BB:CC:DD:EE:01").apply();
        app.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("DNS", TestServer.url())
                .putString("USER", "demo").putString("PASS", "demo123").apply();
    }

    private RecyclerView openGames() {
        // setup() takes the activity through create, start and resume, so its views exist.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        act.findViewById(R.id.btn_retro_games).performClick();
        RecyclerView grid = act.findViewById(R.id.rv_retro_grid);
        // The list loads asynchronously, so this waits until all three games are in the adapter.
        Await.until(() -> grid.getAdapter().getItemCount() == 3);
        return grid;
    }

    private static View card(RecyclerView grid, int position) {
        // A RecyclerView only creates view holders once measured and laid out, so the grid gets a
        // fixed 1280x2000 size first. findViewHolderForAdapterPosition returns null for a position
        // that is not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1280, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String label(View card) {
        return ((TextView) card.findViewById(R.id.tvGameAction)).getText().toString();
    }

    private View button(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects the views in the newest dialog whose text contains the given string, ignoring
        // case, and returns the first. get(0) throws when nothing matches.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void downloadsAGameWithProgressThenPlaysDeletesAndFilters() {
        RecyclerView grid = openGames();
        // Removes any earlier copy so the card starts out not downloaded.
        new File(act.getFilesDir(), "retro_roms/space_blaster.nes").delete();
        View first = card(grid, 0);
        assertEquals("Space Blaster", ((TextView) first.findViewById(R.id.tvGameTitle)).getText().toString());
        // The label shows the size together with the action: Download before the file exists, and
        // the play label once it is on disk.
        assertEquals("Download 2 KB", label(first));

        first.performClick();
        // The download runs off the main thread. Its toast is how completion is detected.
        Await.until(() -> "Download de Space Blaster completed!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Jogar 2 KB", label(card(grid, 0)));
        card(grid, 0).performClick();
        // Clicking a downloaded game starts NativeGameActivity. The platform extra is expected to
        // match the ROM's .nes extension.
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(NativeGameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("nes", play.getStringExtra("local_rom_platform"));

        // A long click opens the game's options dialog. The delete toast appears once the main
        // looper has run.
        card(grid, 0).performLongClick();
        button("Delete downloaded game").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Space Blaster deleted successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Download 2 KB", label(card(grid, 0)));

        // The SNES filter leaves one of the three games.
        act.findViewById(R.id.btn_snes_games).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void gamesSettingsPickAPlatformAndClearSavesAndDownloads() throws Exception {
        RecyclerView grid = openGames();
        Context ctx = act;
        // A save state and an 8-byte ROM are written so both clean-up actions have files to
        // remove.
        File save = new File(ctx.getFilesDir(), "retro_saves/states/x.state");
        save.getParentFile().mkdirs();
        save.createNewFile();
        File rom = new File(ctx.getFilesDir(), "retro_roms/kart_racer.sfc");
        rom.getParentFile().mkdirs();
        java.nio.file.Files.write(rom.toPath(), new byte[8]);

        act.findViewById(R.id.btn_games_settings).performClick();
        // Picking GBA in the settings dialog narrows the grid to one game.
        button("Game Boy Advance (GBA)").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());

        act.findViewById(R.id.btn_games_settings).performClick();
        button("Clear Cache and Saves").performClick();
        assertFalse(save.exists());
        act.findViewById(R.id.btn_games_settings).performClick();
        // Deleting all games asks for confirmation. The positive button of that second dialog
        // performs the deletion.
        button("Delete All Downloaded Games").performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rom.exists());
        assertEquals("1 games deleted", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        // With the permission denied, online rooms opens PermissionHelper's prompt and starts no
        // activity. After granting it, the same button opens OnlineRoomsActivity.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        act.findViewById(R.id.btnRetroOnlineRooms).performClick();
        assertTrue("the controller prompt comes first", PermissionHelper.activeDialog.isShowing());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        act.findViewById(R.id.btnRetroOnlineRooms).performClick();
        assertEquals(OnlineRoomsActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGameListShowsTheConnectionError() {
        // An unreachable panel address drives the list load into its error state.
        PanelUrl._panelUrl = "http://127.0.0.1:9/";
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        act.findViewById(R.id.btn_retro_games).performClick();
        TextView empty = act.findViewById(R.id.tvRetroEmpty);
        Await.until(() -> empty.getVisibility() == View.VISIBLE && empty.getText().toString().startsWith("Connection failed: "));
        // The loading spinner is expected to be hidden once the error text is showing.
        assertEquals(View.GONE, act.findViewById(R.id.pbRetroLoading).getVisibility());
    }
}
