package com.example.commonResources;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * One shared MediaPlayer for short sounds: a new sound releases the one playing.
 */
public class PlayingAudio {

    private static PlayingAudio instance;
    private MediaPlayer mediaPlayer;

    public static synchronized PlayingAudio getInstance() {
        if (instance == null) {
            instance = new PlayingAudio();
        }
        return instance;
    }

    public void playMediaPlayer(Context context, int rawId) {
        playMediaPlayer(context, rawId, null);
    }

    public void playMediaPlayer(Context context, int rawId, MediaPlayer.OnCompletionListener listener) {
        releaseMediaPlayer();
        mediaPlayer = MediaPlayer.create(context, rawId);
        start(listener);
    }

    public void playMediaPlayer(FileDescriptor fd, long offset, long length, MediaPlayer.OnCompletionListener listener) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(fd, offset, length);
            mediaPlayer.prepare();
            start(listener);
        } catch (IOException e) {
            releaseMediaPlayer();
        }
    }

    private void start(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            if (listener != null) {
                mediaPlayer.setOnCompletionListener(listener);
            }
            mediaPlayer.start();
        }
    }

    public void pauseMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
