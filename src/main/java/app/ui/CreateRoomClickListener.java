/*
 * Handles the confirm button of a create-room dialog: it reads the form, fills in defaults, shows
 * the activity's progress bar and enqueues an asynchronous create-room request for the chosen
 * retro game. The response is passed to a RoomCallback built from the activity and the game.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.unitvpro.OnlineRoomsActivity;
import com.unitvpro.PanelApiServiceExtended;
import com.unitvpro.RetroGame;

public final class CreateRoomClickListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final EditText descriptionInput;
    public final Spinner capacitySpinner;
    public final Spinner visibilitySpinner;
    public final OnlineRoomsActivity activity;
    public final RetroGame retroGame;

    public CreateRoomClickListener(EditText nameInput, EditText descriptionInput, Spinner capacitySpinner, Spinner visibilitySpinner, OnlineRoomsActivity activity, RetroGame retroGame) {
        this.nameInput = nameInput;
        this.descriptionInput = descriptionInput;
        this.capacitySpinner = capacitySpinner;
        this.visibilitySpinner = visibilitySpinner;
        this.activity = activity;
        this.retroGame = retroGame;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String roomName = nameInput.getText().toString();
        if (roomName.length() == 0) {
            // An empty name becomes "Room by " followed by the game's getNome value.
            roomName = "Room by ".concat(retroGame.getNome());
        }
        String description = descriptionInput.getText().toString();
        // An empty description is sent as null rather than as an empty string.
        String roomDesc = description.length() == 0 ? null : description;
        int selectedCapacity = capacitySpinner.getSelectedItemPosition();
        // The spinner position sets the player count: 0 gives 2, 1 gives 3, and any other
        // position, including -1 when nothing is selected, gives 4.
        int maxPlayers = selectedCapacity != 0 ? (selectedCapacity != 1 ? 4 : 3) : 2;
        // Position 1 means "local"; every other position, including no selection, means "global".
        String visibilityStr = visibilitySpinner.getSelectedItemPosition() == 1 ? "local" : "global";
        
        OnlineRoomsActivity act = activity;
        View progressBar = act.progressBar;
        // The progress bar is shown before the request is enqueued; this method never hides it.
        progressBar.setVisibility(View.VISIBLE);
        
        String deviceName = Build.MODEL;
        // When Build.MODEL is null, the fixed device name "TV Box" is sent instead.
        if (deviceName == null) deviceName = "TV Box";
        
        PanelApiServiceExtended panelApi = act.api;
        String macAddress = act.userMac;
        String gameId = retroGame.getCategoria();
        String romName = retroGame.getRomName();
        String downloadUrl = retroGame.getDownloadUrl();
        panelApi.createRoom("g_create_room", macAddress, roomName, roomDesc, maxPlayers, deviceName, gameId, romName, downloadUrl, visibilityStr).enqueue(new RoomCallback(act, 10, retroGame));
    }
}
