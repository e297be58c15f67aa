package com.example.commonResources;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * A campaign's help video full screen. The close button and Back store the played ".mp4" again under its
 * md5(name)+".pdf" name (unless it lies under the app content) and open the campaign; so does the video's end
 * (storing only when hideAtEnd). A playback error just closes. With keepPosition the position outlives a recreation.
 */
public abstract class HelpVideoPlayback extends Activity {
    private final boolean hideAtEnd;
    private final boolean keepPosition;
    private VideoView videoView;
    private String moviePath;
    private int seekPosition;

    protected HelpVideoPlayback() {
        this(false, false);
    }

    protected HelpVideoPlayback(boolean hideAtEnd, boolean keepPosition) {
        this.hideAtEnd = hideAtEnd;
        this.keepPosition = keepPosition;
    }

    /** The movie path of the campaign's VideoHelp model in the intent. */
    protected abstract String moviePath();

    /** The campaign data's help_video_orientation ("0": portrait). */
    protected abstract String orientation();

    protected abstract String appContentPath();

    /** Opens the campaign with DataHolder's data, if there is any. */
    protected abstract void openCampaign();

    protected int layout() {
        return R.layout.video_playback_help;
    }

    protected MediaController mediaController() {
        return new MediaController(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(layout());
        if ("0".equals(orientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        moviePath = moviePath();
        videoView = findViewById(R.id.surface_view);
        videoView.setMediaController(mediaController());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                close(hideAtEnd);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });
        videoView.setVideoPath(moviePath);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
            }
        });
        if (savedInstanceState != null) {
            seekPosition = savedInstanceState.getInt("seekPosition");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        if (keepPosition) {
            outState.putInt("seekPosition", seekPosition);
        }
    }

    @Override
    public void onBackPressed() {
        close(true);
    }

    private void close(boolean hide) {
        File video = new File(moviePath);
        if (hide && !video.getPath().contains(appContentPath()) && video.getName().contains(".mp4")) {
            video.renameTo(new File(video.getParent(), CommonAndroidUtilities.md5(video.getName()) + ".pdf"));
        }
        openCampaign();
        finish();
    }
}
