/*
 * Plays a video from the URI string in the launching intent, optionally starting at a position
 * taken from the same intent, and reports the outcome through the DataHolder singleton. Closing
 * with the image button stores the current position there and marks the video finished and played.
 * Playing to the end or pressing back also marks it finished and played, and then renames an .mp4
 * file through encryptVideoFile. The position is read back in onPause and applied again in
 * onResume.
 */
package com.garriza.campaign118;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.CommonAndroidUtilities;

import java.io.File;

public class VideoViewActivity118 extends AppCompatActivity {

    VideoView videoView;
    ImageButton img;
    /**
     * Playback position in milliseconds, as returned by VideoView.getCurrentPosition; 0 means the
     * start.
     */
    int seekPosition = 0;
    /**
     * Intent extra keys: VIDEO_URI carries the video as a string and SEEKPOS carries an int start
     * position.
     */
    public static final String VIDEO_URI = "video_uri";
    public static final String SEEKPOS = "seek_pos";
    public static final String CAMPDATA = "camp_data";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view118);
        videoView = (VideoView) findViewById(R.id.videoView);
        img = (ImageButton) findViewById(R.id.imageButton);
        videoView.setMediaController(new MediaController(this));

        // The launching intent must carry an extras bundle. Without a VIDEO_URI string, no source
        // is set on the view.
        if (getIntent().getExtras().getString(VIDEO_URI) != null) {
            videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString(VIDEO_URI)));
        }

        // Presence is tested with get() because getInt returns 0 for a missing key, which can't be
        // told apart from an explicit start at 0.
        if (getIntent().getExtras().get(SEEKPOS) != null) {
            seekPosition = getIntent().getExtras().getInt(SEEKPOS);
            videoView.seekTo(seekPosition);
            videoView.resume();
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved to DataHolder before finish, so the caller can pick it up
                // from there. Unlike the completion and back paths, this path doesn't rename the
                // file.
                seekPosition = videoView.getCurrentPosition();
                videoView.canPause();
                DataHolder.getInstance().setSeekPos(seekPosition);
                DataHolder.getInstance().setFinished(true);
                DataHolder.getInstance().setVideoPlayed(true);
                finish();
            }
        });


        // Starts only after the URI and any seek have been applied above.
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                DataHolder.getInstance().setFinished(true);
                DataHolder.getInstance().setVideoPlayed(true);
                encryptVideoFile ();
                finish();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Captures the position so that onResume can seek back to it after the activity returns.
        seekPosition =  videoView.getCurrentPosition();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume seeks to the last known position: the intent's on first resume, then the one read in onPause.
        if (seekPosition > 0 || getIntent().getExtras().get(SEEKPOS) != null) {
            videoView.seekTo(seekPosition);
            videoView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; the flags are then recorded and the
        // file renamed.
        super.onBackPressed();
        DataHolder.getInstance().setFinished(true);
        DataHolder.getInstance().setVideoPlayed(true);
        encryptVideoFile();
    }

    /**
     * Splits the URI string at its last slash into folder and file name, then renames the file in
     * place. For example, "/sdcard/app/intro.mp4" becomes "/sdcard/app/" followed by the md5 of
     * "intro.mp4" plus ".pdf". The string is used directly as a filesystem path.
     */
    public void encryptVideoFile () {
        if (getIntent().getExtras().getString(VIDEO_URI) != null && getIntent().getExtras().getString(VIDEO_URI).contains("/")) {
            String fullPath[] = new String[2];
            int slashPos = getIntent().getExtras().getString(VIDEO_URI).lastIndexOf("/");
            // This check always passes here, because the outer condition already requires a slash.
            if (slashPos != -1) {
                fullPath[0] = getIntent().getExtras().getString(VIDEO_URI).substring(0, slashPos);
                fullPath[1] = getIntent().getExtras().getString(VIDEO_URI).substring(slashPos + 1);
            }

            // Uses contains rather than endsWith, so a name like "a.mp4.bak" also matches.
            if (fullPath[1].contains(".mp4")) {
                File src = new File(fullPath[0] +"/"+ fullPath[1]);
                fullPath[1] = CommonAndroidUtilities.md5(fullPath[1]) + ".pdf";
                File dst = new File(fullPath[0] +"/"+fullPath[1]);
                src.renameTo(dst);
            }
        }
    }
}
