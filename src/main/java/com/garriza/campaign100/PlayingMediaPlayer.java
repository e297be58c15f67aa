/*
 * Plays one raw sound at a time through a single MediaPlayer field. Starting a sound first
 * releases the previous player, and each player releases itself when it completes.
 */
package com.garriza.campaign100;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Random;

/**
 * The colouring screen's sounds: the eraser sound, and a random one of a few short sounds when a
 * stroke or fill ends.
 */
public class PlayingMediaPlayer {
    private static final int[] COLOR_SOUNDS = {R.raw.appear, R.raw.click, R.raw.button_click};
    private final Context context;
    private final Random random = new Random();
    private MediaPlayer player;

    public PlayingMediaPlayer(Context context) {
        this.context = context;
    }

    public void playSound(int rawId) {
        if (player != null) {
            player.release();
        }
        // create returns null when the resource cannot be prepared, and in that case nothing
        // plays.
        player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // The field is cleared only when it still refers to the finished player. A
                    // newer sound started in the meantime keeps its reference, and the next
                    // playSound releases it.
                    if (player == mp) {
                        player = null;
                    }
                }
            });
            player.start();
        }
    }

    public void playColorRandomSound() {
        playSound(COLOR_SOUNDS[random.nextInt(COLOR_SOUNDS.length)]);
    }
}
