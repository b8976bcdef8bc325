package app.ui;

/** The playing state of the player object, as the TV player's start-up check reads it. */
public interface PlayerController {
    boolean isPlaying();

    int getPlaybackState();
}
