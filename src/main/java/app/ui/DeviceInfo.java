/*
 * Produces a stable colon-separated device id. The first call derives it and stores it under
 * DEVICE_ID, and later calls return the stored value. Also shows the player's tracks of one type
 * in a single-choice dialog.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.Locale;
import java.util.Random;

/** The device id the panel knows this device by, shown in the MAC form as XX:XX:XX:XX:XX:XX. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DEVICE_PREFS", Context.MODE_PRIVATE);
        String saved = prefs.getString("DEVICE_ID", null);
        // Once stored, the id stays fixed even if ANDROID_ID changes, until the app's data is
        // cleared.
        if (saved != null) {
            return saved;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Takes the first 12 characters of ANDROID_ID. If that is null or shorter, it uses 48
        // random bits as 12 zero-padded hex digits, for example 0x1a2b giving 000000001a2b.
        String hex = androidId != null && androidId.length() >= 12 ? androidId.substring(0, 12)
                : String.format(Locale.ROOT, "%012x", new Random().nextLong() & 0xffffffffffffL);
        StringBuilder id = new StringBuilder();
        // i takes the values 0, 2, 4, 6, 8 and 10, so six pairs are joined by colons:
        // "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6".
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                id.append(':');
            }
            id.append(hex.substring(i, i + 2).toUpperCase(Locale.ROOT));
        }
        prefs.edit().putString("DEVICE_ID", id.toString()).apply();
        return id.toString();
    }

    /** The MAC the panel knows this device by (the device id). */
    public static String getMacAddress(Context context) {
        return getDeviceId(context);
    }

    /**
     * Lists the player's tracks of one type (C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_VIDEO) and hands the
     * one picked to the callback; the selected one is checked.
     */
    public static void showTrackPicker(ActivityContext activity, androidx.media3.exoplayer.ExoPlayer player, String title, int type, ResultHandler callback) {
        java.util.List<androidx.media3.common.Format> formats = new java.util.ArrayList<>();
        // Stays -1, so no row is checked, when no group of this type is selected.
        int checked = -1;
        for (androidx.media3.common.Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() == type) {
                if (group.isSelected()) {
                    // Points at the index the format is about to take; if several groups are
                    // selected, the last one wins.
                    checked = formats.size();
                }
                // Only the first track of each group is listed.
                formats.add(group.getTrackFormat(0));
            }
        }
        if (formats.isEmpty()) {
            android.widget.Toast.makeText(activity, "No tracks available", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        String[] labels = new String[formats.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = formats.get(i).label;
        }
        // which indexes formats directly, because labels were built in the same order.
        new android.app.AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(labels, checked, (dialog, which) -> {
            callback.onResult(formats.get(which));
            dialog.dismiss();
        }).show();
    }
}
