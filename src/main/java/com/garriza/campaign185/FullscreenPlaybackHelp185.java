package com.garriza.campaign185;

import android.app.Activity;
import android.content.Intent;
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
 * Plays the campaign's help video full screen. Its end, the close button or Back stores the file
 * back under its md5 ".pdf" name and opens the campaign (MainActivity with DataHolder's CampData).
 */
public class FullscreenPlaybackHelp185 extends Activity {
    public static final String MOVIE = "videoHelp185Model";
    private VideoHelp185Model videoHelp185Model;
    private VideoView videoView;
    private int seekPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_playback_help_185);
        if ("0".equals(DataHolder.getInstance().getCampData().getHelp_video_orientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoHelp185Model = getIntent().getParcelableExtra(MOVIE);
        videoView = findViewById(R.id.surface_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoHelp185Model.getMoviePath());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                close();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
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
        close();
    }

    private void close() {
        File video = new File(videoHelp185Model.getMoviePath());
        if (!video.getPath().contains(DataHolder.getInstance().getAppContentURI()) && video.getName().contains(".mp4")) {
            video.renameTo(new File(video.getParent(), CommonAndroidUtilities.md5(video.getName()) + ".pdf"));
        }
        if (DataHolder.getInstance().getCampData() != null) {
            startActivity(new Intent(this, MainActivity.class).putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData()));
        }
        finish();
    }
}
