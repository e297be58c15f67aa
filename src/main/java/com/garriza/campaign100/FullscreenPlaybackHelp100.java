package com.garriza.campaign100;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.commonResources.CommonAndroidUtilities;

import java.io.File;

/**
 * Plays the help video full screen. At its end, or on the close button or back, the colouring book
 * opens; close and back also hide the video again under its md5 ".pdf" name.
 */
public class FullscreenPlaybackHelp100 extends Activity {
    public static final String MOVIE = "videoHelp100Model";
    private VideoView videoView;
    private VideoHelp100Model videoHelp100Model;
    private int seekPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_playback_help_100);
        if ("0".equals(DataHolder.getInstance().getCampData().getHelp_video_orientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoHelp100Model = getIntent().getParcelableExtra(MOVIE);
        videoView = findViewById(R.id.surface_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callCampaign();
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });
        videoView.setVideoPath(videoHelp100Model.getMoviePath());
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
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
    public void onBackPressed() {
        encryptVideoFile();
        callCampaign();
        super.onBackPressed();
    }

    /**
     * Renames a played ".mp4" outside the app content back to md5(name) + ".pdf".
     */
    public void encryptVideoFile() {
        File file = new File(videoHelp100Model.getMoviePath());
        if (!videoHelp100Model.getMoviePath().contains(DataHolder.getInstance().getAppContentURI()) && file.getName().contains(".mp4")) {
            file.renameTo(new File(file.getParent(), CommonAndroidUtilities.md5(file.getName()) + ".pdf"));
        }
    }

    public void callCampaign() {
        if (DataHolder.getInstance().getCampData() != null) {
            ColorActivity.startActivity(this, DataHolder.getInstance().getCampData());
        }
    }
}
