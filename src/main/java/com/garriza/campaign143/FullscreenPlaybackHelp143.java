/*
 * Plays a help video fullscreen from the path in a parcelled VideoHelp143Model, using a
 * MediaPlayer drawn on the VideoView's surface with a MediaController overlay and a close button.
 * The player is built in createMediaPlayer once the surface exists, set up and started in
 * onPrepared, and torn down in onPause, so each pause and resume makes a fresh player that seeks
 * back to mSeekPosition. Two reentrant locks guard the shared player and controller fields against
 * the callbacks that read them. Leaving by back, by the close button or at the end of playback
 * renames the video file and opens MainActivity when campaign data is held.
 */
package com.garriza.campaign143;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.commonResources.CommonAndroidUtilities;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The activity is its own listener for player preparation, errors, completion and size changes,
 * and for the surface lifecycle; the size-change and surfaceChanged callbacks do nothing.
 */
public class FullscreenPlaybackHelp143 extends Activity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
                                                       MediaPlayer.OnCompletionListener {


    private static final String LOGTAG = "FullscreenPlayback143";
    /**
     * Same key that onCreate reads the model extra with, though onCreate spells it as a literal.
     */
    public static final String MOVIE = "videoHelp143Model";

    private VideoHelp143Model videoHelp143Model;
    private VideoView mVideoView = null;
    private MediaPlayer mMediaPlayer = null;
    private SurfaceHolder mHolder = null;
    // Whether the surface exists, between surfaceCreated and surfaceDestroyed.
    private boolean mSurfaceReady = false;
    private BackMediaController mMediaController = null;
    private ImageButton btnClose;
    /**
     * Playback position in milliseconds, recorded by prepareForTermination and restored by
     * onRestoreInstanceState; onPrepared seeks every new player to it.
     */
    private int mSeekPosition = 0;

    private GestureDetector mGestureDetector = null;

    /**
     * Set in onCreate and cleared after the first successful start, so players recreated on resume
     * seek to the saved position but wait for the user to press play.
     */
    private boolean mShouldPlayImmediately = false;
    private GestureDetector.SimpleOnGestureListener mSimpleListener = null;

    /**
     * Guards mMediaPlayer, while mMediaControllerLock guards mMediaController. Both are reentrant,
     * so a method that holds a lock can call a helper that takes it again, as the failure path of
     * createMediaPlayer does.
     */
    private ReentrantLock mMediaPlayerLock = null;
    private ReentrantLock mMediaControllerLock = null;

    /**
     * The MediaController drives playback through this adapter. Each player call runs under
     * mMediaPlayerLock and returns 0 or false, or does nothing, when no player exists, so controls
     * still on screen after destroyMediaPlayer never reach a released player.
     */
    private MediaController.MediaPlayerControl player_interface = new MediaController.MediaPlayerControl() {
        @Override
        public int getCurrentPosition() {
            int position = 0;
            mMediaPlayerLock.lock();
            if (mMediaPlayer != null) {
                position = mMediaPlayer.getCurrentPosition();
            }
            mMediaPlayerLock.unlock();
            return position;
        }

        @Override
        public int getDuration() {
            int duration = 0;
            mMediaPlayerLock.lock();
            if (mMediaPlayer != null) {
                duration = mMediaPlayer.getDuration();
            }
            mMediaPlayerLock.unlock();
            return duration;
        }

        @Override
        public boolean isPlaying() {
            boolean result = false;
            mMediaPlayerLock.lock();
            if (mMediaPlayer != null) {
                result = mMediaPlayer.isPlaying();
            }
            mMediaPlayerLock.unlock();
            return result;
        }

        @Override
        public void pause() {
            mMediaPlayerLock.lock();
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.pause();

                } catch (Exception throwable) {
                    Log.e(LOGTAG, "Could not pause playback");
                }
            }
            mMediaPlayerLock.unlock();
        }

        @Override
        public void seekTo(int pos) {
            mMediaPlayerLock.lock();
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.seekTo(pos);
                } catch (Exception throwable) {
                    Log.e(LOGTAG, "Could not seek to position");
                }
            }
            mMediaPlayerLock.unlock();
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        // Always reports full buffering, so the controller's progress bar never shows a buffering
        // gap.
        @Override
        public int getBufferPercentage() {
            return 100;
        }

        @Override
        public void start() {
            mMediaPlayerLock.lock();
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.start();

                } catch (Exception throwable) {
                    Log.e(LOGTAG, "Could not start playback");
                }
            }
            mMediaPlayerLock.unlock();
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }
    };

    /**
     * Looks up the VideoView again and registers this activity for its surface callbacks. onResume
     * repeats this because onPause clears mVideoView and mHolder.
     */
    protected void prepareViewForMediaPlayer() {
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mHolder = mVideoView.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initiate the Activity.

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_playback_help_143);
        // Locks the screen to portrait only when campaign data is loaded and its
        // help_video_orientation is "0"; otherwise no orientation is requested here.
        if(DataHolder.getInstance().getCampData() != null && DataHolder.getInstance().getCampData().getHelp_video_orientation().equals("0")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        btnClose=(ImageButton)findViewById(R.id.btnClose);
        // The locks must exist before prepareViewForMediaPlayer registers the surface callbacks,
        // because surfaceCreated leads into createMediaPlayer, which takes both locks.
        mMediaControllerLock = new ReentrantLock();
        mMediaPlayerLock = new ReentrantLock();

        prepareViewForMediaPlayer();

        // Retrieve the extras.

        Intent invokingIntent = getIntent();
        videoHelp143Model =  invokingIntent.getParcelableExtra("videoHelp143Model");
        mShouldPlayImmediately = true;


        mSimpleListener = new GestureDetector.SimpleOnGestureListener();
        // onTouchEvent feeds every touch on the activity into this detector; the double-tap
        // listener set below supplies the tap behavior.
        mGestureDetector = new GestureDetector(getApplicationContext(), mSimpleListener);



        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent arg0) {
                // Do nothing.

                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent arg0) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent arg0) {
                // Handle the tap.


                boolean result = false;

                mMediaControllerLock.lock();


                // Toggles the controller and the close button together. The tap is consumed only
                // when a controller exists; before the first createMediaPlayer it is ignored.
                if (null != mMediaController) {
                    if (mMediaController.isShowing()) {
                        mMediaController.hide();
                        btnClose.setVisibility(View.GONE);
                    } else {
                        mMediaController.show();
                        btnClose.setVisibility(View.VISIBLE);
                    }

                    result = true;
                }

                mMediaControllerLock.unlock();


                return result;
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls Activity's onBackPressed directly, skipping this class's override, so the
                // rename and the MainActivity launch each run only once; onPause still records the
                // position afterwards.
                encryptVideoFile();
                callCampaign();
                FullscreenPlaybackHelp143.super.onBackPressed();
            }
        });

    }

    /**
     * A MediaController that shows and hides btnClose along with itself, including when it hides
     * on its own after its timeout.
     */
    private class BackMediaController extends MediaController {

        public BackMediaController(Context context, AttributeSet attrs) {
            super(context, attrs);

        }

        public BackMediaController(Context context) {
            super(context);

        }

        @Override
        public void show() {
            super.show();
            btnClose.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            super.hide();
            btnClose.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh player and controller while holding both locks, then starts asynchronous
     * preparation of the model's movie path on mHolder; onPrepared finishes the setup. Any
     * exception during this tears everything down and finishes the activity, which works because
     * the locks are reentrant.
     */
    private void createMediaPlayer() {

        mMediaPlayerLock.lock();
        mMediaControllerLock.lock();

        try {

            mMediaPlayer = new MediaPlayer();
            mMediaController = new BackMediaController(this);


            mMediaPlayer.setDataSource(videoHelp143Model.getMoviePath());
            mMediaPlayer.setDisplay(mHolder);
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


        } catch (Exception throwable) {


            Log.e(LOGTAG, "Error while creating the MediaPlayer: " + throwable.toString());
            prepareForTermination();
            destroyMediaPlayer();
            finish();
        }

        mMediaControllerLock.unlock();
        mMediaPlayerLock.unlock();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Finish the activity when the video has completed playing.

        encryptVideoFile();
        callCampaign();
        this.finish();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Returns true only when the detector consumes the event, which happens for a confirmed
        // single tap while a controller exists.
        return mGestureDetector.onTouchEvent(event);
    }


    @Override
    public void onPrepared(MediaPlayer mpParam) {

        mMediaControllerLock.lock();
        mMediaPlayerLock.lock();

        // Setup runs only when the controller, view and player exist and the view is attached to a
        // parent; otherwise the prepared player stays idle with no controls.
        if ((null != mMediaController) && (null != mVideoView) && (null != mMediaPlayer) &&
                (null != mVideoView.getParent())) {
            // Add the media controller ot the view.

            mMediaController.setMediaPlayer(player_interface);


            // Anchors the controller to the VideoView's parent when that parent is a View, and
            // otherwise to the VideoView itself.
            View anchorView = (mVideoView.getParent() instanceof View) ?
                    (View) mVideoView.getParent() : mVideoView;

            mMediaController.setAnchorView(anchorView);

            mVideoView.setMediaController(mMediaController);


            mMediaController.setEnabled(true);

            // Pick up at where we left of.

            try {
                // On first launch mSeekPosition is 0. After a pause at, say, 42000 ms, the
                // recreated player seeks to 42000.
                mMediaPlayer.seekTo(mSeekPosition);
            } catch (Exception throwable) {
                Log.e(LOGTAG, "Could not seek to a position");
            }


            // The flag is cleared only after start succeeds, so a failed start leaves it set for
            // the next prepared player.
            if (mShouldPlayImmediately) {
                try {
                    mMediaPlayer.start();
                    mShouldPlayImmediately = false;
                } catch (Exception throwable) {
                    Log.e(LOGTAG, "Could not start playback");
                }
            }

            mMediaController.show();
            btnClose.setVisibility(View.VISIBLE);
        }

        mMediaPlayerLock.unlock();
        mMediaControllerLock.unlock();
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }


    /**
     * Releases the controller first and then the player, each under its own lock and nulled
     * afterwards. stop can throw in some player states; that is logged, and release still runs.
     */
    private void destroyMediaPlayer() {

        mMediaControllerLock.lock();
        if (null != mMediaController) {
            mMediaController.removeAllViews();
            mMediaController = null;
        }
        mMediaControllerLock.unlock();


        mMediaPlayerLock.lock();
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.stop();
            } catch (Exception throwable) {
                Log.e(LOGTAG, "Could not stop playback");
            }

            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayerLock.unlock();
    }

    private void destroyView() {
        mVideoView = null;
        mHolder = null;
    }

    /**
     * Records the position and the result before super.onDestroy, then releases the player and
     * drops the locks last.
     */
    @Override
    protected void onDestroy() {
        prepareForTermination();
        super.onDestroy();
        destroyMediaPlayer();
        mMediaPlayerLock = null;
        mMediaControllerLock = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        prepareViewForMediaPlayer();
        // On the first resume the surface does not exist yet, so the player is created by
        // surfaceCreated instead, and only one player is built.
        if (mSurfaceReady) {
            createMediaPlayer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Hides the controls. When a player exists, it also saves the player's position, pauses it,
     * and sets RESULT_OK with movieName, currentSeekPosition and playing extras; with no player
     * the result stays unset. The controller is not nulled here; destroyMediaPlayer does that.
     */
    private void prepareForTermination() {
        mMediaControllerLock.lock();
        if (null != mMediaController) {
            mMediaController.hide();
            btnClose.setVisibility(View.GONE);
            mMediaController.removeAllViews();

        }
        mMediaControllerLock.unlock();


        mMediaPlayerLock.lock();

        if (null != mMediaPlayer) {

            mSeekPosition = mMediaPlayer.getCurrentPosition();


            // Read before pausing, so "playing" reports the state the user left, for example true
            // when backing out mid-video.
            boolean isPlaying = mMediaPlayer.isPlaying();


            if (isPlaying) {

                try {
                    mMediaPlayer.pause();
                } catch (Exception throwable) {
                    Log.e(LOGTAG, "Could not pause playback");
                }
            }


            Intent intent = new Intent();


            intent.putExtra("movieName", videoHelp143Model.getMovieName());
            intent.putExtra("currentSeekPosition", mSeekPosition);
            intent.putExtra("playing", isPlaying);


            this.setResult(RESULT_OK, intent);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Saves the position and the result first, because super.onBackPressed finishes the activity;
     * then it renames the file and opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        prepareForTermination();
        encryptVideoFile();
        callCampaign();
        super.onBackPressed();
    }

    /**
     * The player is released on every pause. onResume recreates it, directly when the surface is
     * still valid, otherwise through surfaceCreated.
     */
    @Override
    protected void onPause() {
        super.onPause();
        prepareForTermination();
        destroyMediaPlayer();
        destroyView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        mSurfaceReady = true;
        createMediaPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the player is released in onPause, not here.
        mSurfaceReady = false;
    }

    /**
     * Handles errors only for the current player. It logs a readable form of the code along with
     * the extra value, tears down and finishes, and returns true so MediaPlayer does not also call
     * onCompletion; that means this exit skips the rename and the campaign launch. Errors from any
     * other player return false.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int error, int extra) {
        if (mediaPlayer == mMediaPlayer) {
            String errorMsgString = null;

            if (MediaPlayer.MEDIA_ERROR_UNKNOWN == error) {
                errorMsgString = "Unspecified media player error";
            } else if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == error) {
                errorMsgString = "Media server died";
            } else if (MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK == error) {
                errorMsgString = "The video is streamed and its container is not valid for progressive playback";
            } else {
                errorMsgString = "Unknown error " + error;
            }

            Log.e(LOGTAG,
                    "Error while opening the file for fullscreen. Unloading the media player (" +
                            errorMsgString + ", " + extra + ")");


            prepareForTermination();
            destroyMediaPlayer();
            this.finish();
            return true;
        }

        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);


        // Stores two less than the last recorded position, so 42000 becomes 41998.
        // onRestoreInstanceState loads it back into mSeekPosition for the next onPrepared.
        savedInstanceState.putInt("seekPosition", mSeekPosition - 2);
    }


    @Override
    protected void onRestoreInstanceState(Bundle restoreState){

        super.onRestoreInstanceState(restoreState);


        mSeekPosition = restoreState.getInt("seekPosition");
    }

    public void encryptVideoFile() {
        // Acts only on paths that contain a "/" and do not contain DataHolder's app content URI.
        // The path is split at the last "/". If the file name contains ".mp4", the file is renamed
        // in the same directory to the md5 helper's result for that name plus ".pdf"; for example,
        // "/data/help/intro.mp4" becomes "/data/help/<md5 of intro.mp4>.pdf".
        if(!videoHelp143Model.getMoviePath().contains(DataHolder.getInstance().getAppContentURI()) && videoHelp143Model.getMoviePath().contains("/")) {
            String parts[]=new String[2];
            int lastPathIndex = videoHelp143Model.getMoviePath().lastIndexOf("/");
            if (lastPathIndex != -1) {
                parts[0] = videoHelp143Model.getMoviePath().substring(0, lastPathIndex);
                parts[1] = videoHelp143Model.getMoviePath().substring(lastPathIndex + 1);
            }

            if (parts[1].contains(".mp4")) {
                File videoFile = new File(parts[0] + "/" + parts[1]);
                String newName = CommonAndroidUtilities.md5(parts[1]) + ".pdf";
                videoFile.renameTo(new File(parts[0] + "/" + newName));
            }
        }
    }


    public void callCampaign() {
        // Starts MainActivity with the campaign data under "camp_data". When no campaign data is
        // held, nothing starts and the caller simply finishes.
        if (DataHolder.getInstance().getCampData() != null) {
            Intent intent = new Intent(FullscreenPlaybackHelp143.this, MainActivity.class);
            intent.putExtra("camp_data", DataHolder.getInstance().getCampData());
            startActivity(intent);
        }
    }
}
