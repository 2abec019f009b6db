// Stand-in for the Vitamio player library (not served by any registry): wraps Android's own MediaPlayer.
package io.vov.vitamio;

import android.os.Build;

public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public void setPlaybackSpeed(float speed) {
        // Speed is ignored below API 23, while Vitamio's native player has no such limit.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        try {
            // a non-zero speed starts a paused player, Vitamio's does not
            boolean playing = player.isPlaying();
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            if (!playing) {
                player.pause();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
