package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Type of MainActivity's shared tag object (MainActivity.LOG_TAG), and the one player object that
 * ExoPlayer.Builder builds: the code casts the player to LogTag, PlayerEngine and PlayerController.
 */
public class LogTag extends PlayerEngine implements ExoPlayer, PlayerController {
}
