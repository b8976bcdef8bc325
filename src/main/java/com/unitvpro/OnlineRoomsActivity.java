/*
 * Lists the panel's netplay rooms and takes the player into one, either by joining an open room or
 * by creating a room for a chosen game. Room and game lists come back from PanelApiServiceExtended
 * calls whose replies are handled by RoomCallback, and showRooms and showGamePicker turn those
 * lists into screens. Joining first records the matching room in joining, and enterJoinedRoom
 * later reads that room's URL, ROM name and game id. enterRoom stores the room id, player index,
 * title, platform and ROM file in fields that startGame reads. The game starts at once when the
 * ROM is already on disk, and otherwise only after a background download.
 */
package com.unitvpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mega.flix.NativeGameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.ActivityContext;
import app.ui.AlertBuilder;
import app.ui.AlertDialogHandle;
import app.ui.DeviceInfo;
import app.ui.DialogClickListener;
import app.ui.DispatchTask;
import app.ui.GameListAdapter;
import app.ui.RoomCallback;
import app.ui.RoomCreateItemListener;
import kotlin.jvm.internal.Ref;

/**
 * Netplay rooms of the panel: the open rooms (a click joins one, asking for its password), and
 * "Create room" with a game. Joining or creating fetches the game's ROM first, then starts the game
 * online.
 */
public class OnlineRoomsActivity extends ActivityContext {

    public View progressBar;
    public PanelApiServiceExtended api;
    public String userMac;
    /**
     * Starts as an immutable empty list so that the click handler and the empty label work before
     * the first reply, and showRooms replaces it.
     */
    public List<OnlineRoom> rooms = Collections.emptyList();
    private ListView lvRooms;
    private TextView tvEmpty;
    /** The room being joined or created and its game, until the game starts. */
    private OnlineRoom joining;
    private String roomId;
    private int playerIndex;
    private String gameTitle;
    private String platform;
    private File romFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_rooms);
        progressBar = findViewById(R.id.pbRooms);
        lvRooms = findViewById(R.id.lvRooms);
        tvEmpty = findViewById(R.id.tvRoomsEmpty);
        // The device MAC identifies this player in each join request.
        userMac = DeviceInfo.getMacAddress(this);
        api = new PanelApiServiceExtended();
        findViewById(R.id.btnRefreshRooms).setOnClickListener(v -> loadRooms());
        findViewById(R.id.btnCreateRoom).setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            // Creating a room begins by fetching the retro game list, with the progress bar shown
            // until a reply arrives.
            api.retroGames("retro_games").enqueue(new RoomCallback(this, 13, null));
        });
        // The row position indexes rooms directly, because showRooms builds the rows in the same
        // order as rooms.
        lvRooms.setOnItemClickListener((parent, view, position, id) -> onRoomClick(rooms.get(position)));
        loadRooms();
    }

    public void loadRooms() {
        progressBar.setVisibility(View.VISIBLE);
        api.listRooms("g_list_rooms").enqueue(new RoomCallback(this, 12, null));
    }

    public void showRooms(List<OnlineRoom> list) {
        // A null reply becomes an empty list, so the click handler and the empty label still see a
        // valid list.
        rooms = list != null ? list : Collections.emptyList();
        List<String> rows = new ArrayList<>();
        for (OnlineRoom room : rooms) {
            // A room with a non-empty description is locked, because the description carries its
            // password. For example, a room named "Lobby" for game g1 with 1 of 2 players in state
            // "open" shows as "🔒 Lobby · g1 · 1/2 players · open".
            boolean locked = room.getDescription() != null && !room.getDescription().isEmpty();
            rows.add((locked ? "🔒 " : "") + room.getName() + " · " + room.getGameId() + " · " + room.getPlayerCount() + "/" + room.getMax()
                    + " players · " + room.getState());
        }
        lvRooms.setAdapter(new ArrayAdapter<>(this, R.layout.item_online_room, rows));
        tvEmpty.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onRoomClick(OnlineRoom room) {
        String password = room.getDescription();
        // An open room passes null for both passwords, so the check in joinRoom is skipped and no
        // password field is sent.
        if (password == null || password.isEmpty()) {
            joinRoom(room.getRoomId(), null, null);
            return;
        }
        EditText input = new EditText(this);
        input.setHint("Password");
        // The dialog's listener gets the input field, this activity, the room and its expected
        // password.
        new AlertBuilder(this).setTitle("🔒 " + room.getName()).setView(input)
                .setPositiveButton("Join", new DialogClickListener(input, this, room, password, 1))
                .setNegativeButton("Cancel", null).show();
    }

    /** Joins a room; a locked room's password (roomPassword) must match the one entered. */
    public void joinRoom(String id, String password, String roomPassword) {
        // A null roomPassword means the room is open. Otherwise the entered text must be exactly
        // equal, including case ("abc" does not match "ABC"), and a mismatch returns before any
        // request is sent.
        if (roomPassword != null && !roomPassword.equals(password)) {
            Toast.makeText(this, "Wrong room password", Toast.LENGTH_LONG).show();
            return;
        }
        // Reset so that a previous room can't be reused. If the id is missing from the current
        // list it stays null, and when ids repeat the last match wins because the loop doesn't
        // break.
        joining = null;
        for (OnlineRoom room : rooms) {
            if (room.getRoomId().equals(id)) {
                joining = room;
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        // A null password is left out of the form by PanelApiServiceExtended.call.
        api.joinRoom("g_join_room", id, userMac, password).enqueue(new RoomCallback(this, 11, null));
    }

    /** The game picker of "Create room"; picking a game opens the room form. */
    public void showGamePicker(List<RetroGame> games) {
        GameListAdapter adapter = new GameListAdapter();
        // A null game list becomes empty, so the picker opens with no rows instead of failing.
        adapter.items = games != null ? games : Collections.emptyList();
        List<String> names = new ArrayList<>();
        // The names are built in the order of adapter.items, so a clicked position in the list
        // matches the same game in the adapter.
        for (Object game : adapter.items) {
            names.add(((RetroGame) game).getNome());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_online_room, names));
        // A mutable holder passes the created dialog to RoomCreateItemListener, which is built
        // after the dialog exists.
        Ref.ObjectRef holder = new Ref.ObjectRef();
        AlertDialogHandle dialog = new AlertBuilder(this).setTitle("Choose a game").setView(list).create();
        holder.element = dialog;
        list.setOnItemClickListener(new RoomCreateItemListener(adapter, holder, this));
        dialog.show();
    }

    public void enterJoinedRoom(String id, int player) {
        OnlineRoom room = joining;
        String url = room.getUrl();
        // The file extension is the text after the last dot of the download URL, so
        // ".../mario.nes" gives "nes".
        String ext = url.substring(url.lastIndexOf('.') + 1);
        // The room's game id is passed as the platform of the ROM.
        enterRoom(id, player, room.getName(), room.getGameId(), room.getRom(), ext, url);
    }

    /** In the room: the game starts once its ROM is on the device. */
    public void enterRoom(String id, int player, String title, String gamePlatform, String romName, String ext, String downloadUrl) {
        roomId = id;
        playerIndex = player;
        gameTitle = title;
        platform = gamePlatform;
        // ROMs are kept in the app's private files under retro_roms, and mkdirs does nothing if
        // that folder already exists.
        File dir = new File(getFilesDir(), "retro_roms");
        dir.mkdirs();
        // Every character other than a letter, digit, dot or dash becomes "_". For example, "Super
        // Mario (U)" with "nes" gives "Super_Mario__U_.nes".
        romFile = new File(dir, romName.replaceAll("[^a-zA-Z0-9.-]", "_") + "." + ext);
        // A missing file has length 0, so only a file that is already non-empty counts as
        // downloaded and skips the download.
        if (romFile.length() > 0) {
            startGame();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Downloading " + title + "...", Toast.LENGTH_SHORT).show();
        // The download runs on its own thread so that the UI thread is not blocked while the file
        // is written to romFile.
        new Thread(new DispatchTask(downloadUrl, romFile, this, 10)).start();
    }

    /** The room's game on this device: it starts online. */
    public void startGame() {
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(this, NativeGameActivity.class);
        // The extras carry what enterRoom stored, so enterRoom must have run before this call.
        intent.putExtra("local_rom_file", romFile.getAbsolutePath());
        intent.putExtra("local_rom_platform", platform);
        intent.putExtra("local_rom_title", gameTitle);
        intent.putExtra("netplay_room_id", roomId);
        intent.putExtra("netplay_player_index", playerIndex);
        startActivity(intent);
    }
}
