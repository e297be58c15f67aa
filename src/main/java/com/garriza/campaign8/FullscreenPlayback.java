/*
 * Builds a full-screen VideoView in code, attaches a MediaController, and plays the path from the
 * parcelled Movie. seekPosition carries the position through the lifecycle: onPause records it and
 * pauses, onSaveInstanceState stores it, onCreate restores it, and onResume seeks there and
 * starts. Completion or any playback error finishes the activity.
 */
package com.garriza.campaign8;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the "movie" extra full screen with play/pause/seek controls, and closes at its end or on
 * a playback error. A help video with orientation "0" stays portrait.
 */
public class FullscreenPlayback extends Activity {
    public static final String MOVIE = "movie";
    private VideoView videoView;
    private int seekPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen on for the whole playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Movie movie = getIntent().getParcelableExtra(MOVIE);
        // The Intent must carry the "movie" extra. Only a help video with orientation "0" is
        // locked to portrait; any other movie follows the device.
        if (movie.getIsHelpVideo() == 1 && "0".equals(movie.getHelp_video_orientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion listener is not called.
                return true;
            }
        });
        videoView.setVideoPath(movie.getMoviePath());
        if (savedInstanceState != null) {
            seekPosition = savedInstanceState.getInt("seekPosition");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start seekPosition is 0, so playback begins at the start. After a pause or
        // a rotation it resumes from the saved position.
        videoView.seekTo(seekPosition);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        seekPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("seekPosition", seekPosition);
    }
}
