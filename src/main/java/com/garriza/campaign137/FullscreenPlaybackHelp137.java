package com.garriza.campaign137;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.commonResources.CommonAndroidUtilities;

import java.io.File;

/**
 * Plays the help video full screen with a close button shown beside the controls. Its end, back
 * and close open the colouring screen; back and close first store the video again under its
 * md5(name)+".pdf" name. A playback error just closes.
 */
public class FullscreenPlaybackHelp137 extends Activity {
    public static final String MOVIE = "videoHelp137Model";
    private VideoHelp137Model videoHelp137Model;
    private VideoView videoView;
    private ImageButton btnClose;
    private int seekPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_playback_help_137);
        if ("0".equals(DataHolder.getInstance().getCampData().getHelp_video_orientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoHelp137Model = getIntent().getParcelableExtra(MOVIE);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoView = findViewById(R.id.surface_view);
        videoView.setMediaController(new MediaController(this) {
            @Override
            public void show(int timeout) {
                super.show(timeout);
                btnClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                super.hide();
                btnClose.setVisibility(View.GONE);
            }
        });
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
        videoView.setVideoPath(videoHelp137Model.getMoviePath());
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

    private void encryptVideoFile() {
        File video = new File(videoHelp137Model.getMoviePath());
        if (!video.getPath().contains(DataHolder.getInstance().getAppContentURI()) && video.getName().contains(".mp4")) {
            video.renameTo(new File(video.getParent(), CommonAndroidUtilities.md5(video.getName()) + ".pdf"));
        }
    }

    private void callCampaign() {
        if (DataHolder.getInstance().getCampData() != null) {
            Intent intent = new Intent(this, MainActivityColor.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData());
            startActivity(intent);
        }
    }
}
