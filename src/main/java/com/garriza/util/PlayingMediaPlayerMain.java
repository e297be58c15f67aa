/*
 * Keeps at most one MediaPlayer per instance: playSound releases the current player before
 * creating the next one, and a finished player releases itself through its completion listener.
 */
package com.garriza.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short raw sound (click, appear); a new sound stops the one still playing.
 */
public class PlayingMediaPlayerMain {
    private final Context context;
    private MediaPlayer mediaPlayer;

    public PlayingMediaPlayerMain(Context context) {
        this.context = context;
    }

    public void playSound(int rawResId) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, rawResId);
        // MediaPlayer.create returns null when the resource cannot be prepared; the field then
        // stays null, so the next call has nothing to release.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // Only the player still held is forgotten, so an older player's completion cannot
                // clear a newer one.
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
            }
        });
        mediaPlayer.start();
    }
}
