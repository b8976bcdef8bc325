/*
 * Shows a channel chooser for a game. Each entry of the channels array becomes a label, and the
 * chosen entry goes back to SportsWebActivity.handleSelection as JSON text together with the game.
 * activity.modalOpen is set while the dialog is up and cleared when it is dismissed.
 */
package com.fenvozo.livestore.activities;

import android.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lets the user pick one of a game's channels. */
public class SportsChannelDialog {

    public static void show(SportsWebActivity activity, JSONObject game, JSONArray channels) {
        String[] names = new String[channels.length()];
        for (int i = 0; i < names.length; i++) {
            JSONObject item = channels.optJSONObject(i);
            // The label comes from "nome", then "name", and becomes "Channel n" (1-based) when
            // both are missing or the entry is not an object, so index 0 shows "Channel 1".
            String name = item != null ? item.optString("nome", item.optString("name", "")) : "";
            names[i] = name.length() > 0 ? name : "Channel " + (i + 1);
        }
        activity.modalOpen = true;
        new AlertDialog.Builder(activity)
                .setTitle("Choose a channel")
                .setItems(names, (dialog, which) -> {
                    JSONObject item = channels.optJSONObject(which);
                    activity.handleSelection(game.toString(), item != null ? item.toString() : null);
                })
                .setOnDismissListener(dialog -> activity.modalOpen = false)
                .show();
    }
}
