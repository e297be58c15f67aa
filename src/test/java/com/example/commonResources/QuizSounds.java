package com.example.commonResources;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Lets the shadow player play every sound; tells which raw sound PlayingAudio was given last. */
public final class QuizSounds {

    public static void playAll() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static int last() {
        MediaPlayer player = ReflectionHelpers.getField(PlayingAudio.getInstance(), "mediaPlayer");
        return shadowOf(player).getSourceResId();
    }
}
