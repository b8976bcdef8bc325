package app.ui;

import android.view.View;
import android.widget.Toast;

import com.unitvpro.OnlineRoomsActivity;
import com.unitvpro.RetroGame;
import com.unitvpro.RetroGamesResponse;
import com.unitvpro.RoomReply;
import com.unitvpro.RoomsResponse;

/**
 * Replies of the rooms screen's panel calls, by mode: 10 room created (this player hosts it), 11 room
 * joined, 12 room list, 13 games to create a room with.
 */
public final class RoomCallback implements CallbackListener {
    public final OnlineRoomsActivity activity;
    public final int mode;
    public final RetroGame game;

    public RoomCallback(OnlineRoomsActivity activity, int mode, RetroGame game) {
        this.activity = activity;
        this.mode = mode;
        this.game = game;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        OnlineRoomsActivity act = activity;
        act.progressBar.setVisibility(View.GONE);
        Object body = response.body;
        if (body == null) {
            String text = response.errorBody != null ? response.errorBody.string() : null;
            RoomReply error = null;
            try {
                error = text != null ? HttpCall.GSON.fromJson(text, RoomReply.class) : null;
            } catch (RuntimeException ignored) {
            }
            String message = error != null ? error.getMessage() : null;
            Toast.makeText(act, message != null ? message : "Server error " + response.raw.code, Toast.LENGTH_LONG).show();
            return;
        }
        switch (mode) {
            case 10:
            case 11:
                RoomReply reply = (RoomReply) body;
                if (!reply.getSuccess()) {
                    Toast.makeText(act, reply.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                if (mode == 10) {
                    act.enterRoom(reply.getRoomId(), reply.getPlayerIndex(), game.getNome(), game.getCategoria(), game.getRomName(),
                            game.getExt(), game.getDownloadUrl());
                } else {
                    act.enterJoinedRoom(reply.getRoomId(), reply.getPlayerIndex());
                }
                return;
            case 12:
                act.showRooms(((RoomsResponse) body).getRooms());
                return;
            default:
                act.showGamePicker(((RetroGamesResponse) body).getGames());
        }
    }

    @Override
    public void onFailure(HttpCall call, Throwable error) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Connection failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
