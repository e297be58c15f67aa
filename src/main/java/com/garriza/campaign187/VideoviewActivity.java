/*
 * Plays one video full screen with a media controller, taking its URI and an optional start
 * position from the launching intent's extras. Playback starts at once. Pressing the image button
 * stores the current position and a finished flag in the DataHolder singleton, then closes the
 * activity. When the video completes, only the finished flag is set before closing. onPause
 * records the position so that onResume can seek back to it.
 */
package com.garriza.campaign187;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoviewActivity extends AppCompatActivity {
    VideoView videoView;
    public static final String VIDEO_URI = "video_uri";
    public static final String SEEKPOS = "seek_pos";
    /**
     * Playback position in milliseconds. It starts at 0, takes the intent's value if one is given,
     * and is then overwritten by each onPause.
     */
    int seekPosition = 0;

     ImageButton img;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_videoview);

         videoView = findViewById(R.id.videoView);
         img = (ImageButton) findViewById(R.id.imageButton);


         videoView.setMediaController(new MediaController(this));
         if (getIntent().getExtras().getString(VIDEO_URI) != null) {
             videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString(VIDEO_URI)));
         }
         // get() tests whether the key is present, because getInt alone would return 0 for a
         // missing key and hide the difference.
         if (getIntent().getExtras().get(SEEKPOS) != null) {
             seekPosition = getIntent().getExtras().getInt(SEEKPOS);
             videoView.seekTo(seekPosition);
             videoView.resume();
         }

         img.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The position is read before finish() so that it outlives this activity in the
                 // DataHolder singleton.
                 seekPosition = videoView.getCurrentPosition();
                 videoView.canPause();
                 DataHolder.getInstance().setSeekPos(seekPosition);
                 DataHolder.getInstance().setFinished(true);
                 VideoviewActivity.this.finish();
             }
         });

         // Playback starts here even when no URI extra was given.
         videoView.start();
         videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
             @Override
             public void onCompletion(MediaPlayer mp) {
                 // Unlike the button handler, completion does not store a seek position.
                 DataHolder.getInstance().setFinished(true);
                 VideoviewActivity.this.finish();
             }

         });

     }
     @Override
    protected void onPause() {
        super.onPause();
        // Recorded here so that the seek in onResume returns to the point where the activity left
        // the foreground.
        seekPosition = videoView.getCurrentPosition();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // This seeks on every resume to the position read in onPause, or to the one in the
        // launching intent before any pause.
        if (getIntent().getExtras().get(SEEKPOS) != null) {
            videoView.seekTo(seekPosition);
            videoView.resume();
        }
    }

}
