package app.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

/**
 * One sound from the assets. A sound that cannot be opened stays silent: mediaPlayer is null.
 */
public final class AudioPlayer {
    public MediaPlayer mediaPlayer;

    public AudioPlayer(AssetManager assets, String file, boolean loop) {
        try (AssetFileDescriptor fd = assets.openFd(file)) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.prepare();
            mediaPlayer = player;
        } catch (Exception e) {
            mediaPlayer = null;
        }
    }

    /** Starts a background track unless it is already playing. */
    public void start() {
        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying())
                mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /** Stops the track and rewinds it for the next start. */
    public void stop() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
        } catch (Exception e) {
        }
    }

    /** Plays an effect from its beginning. */
    public void play() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        } catch (Exception e) {
        }
    }

    /** Sounds an alert: the line snapped, the rod broke, a fish was landed. */
    public void show() {
        play();
    }
}
