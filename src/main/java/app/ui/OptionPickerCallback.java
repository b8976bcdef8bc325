/*
 * Applies a track picked in a picker to the TV player's track selection parameters, then toasts
 * the track's label. The activity must be a TvPlayerActivity, because the player is read from it.
 */
package app.ui;

import android.widget.Toast;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlayer;

import com.unitvpro.TvPlayerActivity;
import kotlin.Unit;

/** The track picked in a track picker: mode 0 audio, mode 1 video quality; it becomes the player's preference. */
public final class OptionPickerCallback implements ResultHandler {
    public final ActivityContext activity;
    public final int mode;

    public OptionPickerCallback(ActivityContext activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object onResult(Object picked) {
        Format format = (Format) picked;
        ExoPlayer player = ((TvPlayerActivity) activity).player;
        // Mode 0 sets the preferred audio language from the format. Any other mode caps the video
        // size at the format's width and height, so that quality or a lower one is chosen.
        if (mode == 0) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setPreferredAudioLanguage(format.language).build());
        } else {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setMaxVideoSize(format.width, format.height).build());
        }
        Toast.makeText(activity, format.label, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
