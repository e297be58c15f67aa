package com.garriza.campaign181;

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
 * Plays the help video full screen; at its end, or on close/back, the campaign's MainActivity
 * opens with DataHolder's campaign data. Close and back store the .mp4 again as md5(name).pdf.
 */
public class FullscreenPlaybackHelp181 extends Activity {

    public static final String MOVIE = "videoHelp181Model";
    private VideoHelp181Model videoHelp181Model;
    private VideoView videoView;
    private int seekPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_playback_help_181);
        if ("0".equals(DataHolder.getInstance().getCampData().getHelp_video_orientation()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoHelp181Model = getIntent().getParcelableExtra(MOVIE);
        videoView = (VideoView) findViewById(R.id.surface_view);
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
        videoView.setVideoPath(videoHelp181Model.getMoviePath());
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState != null)
            seekPosition = savedInstanceState.getInt("seekPosition");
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
        outState.putInt("seekPosition", seekPosition);
    }

    @Override
    public void onBackPressed() {
        encryptVideoFile();
        callCampaign();
        super.onBackPressed();
    }

    private void encryptVideoFile() {
        File video = new File(videoHelp181Model.getMoviePath());
        if (!video.getPath().contains(DataHolder.getInstance().getAppContentURI()) && video.getName().contains(".mp4"))
            video.renameTo(new File(video.getParent(), CommonAndroidUtilities.md5(video.getName()) + ".pdf"));
    }

    private void callCampaign() {
        if (DataHolder.getInstance().getCampData() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("camp_data", DataHolder.getInstance().getCampData());
            startActivity(intent);
        }
    }
}
