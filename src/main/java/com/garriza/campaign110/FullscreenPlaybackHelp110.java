/*
 * Plays a video from the file path in the launching intent's model on a full-screen surface, with
 * a media controller and a close button. When the surface is created, or on resume if the surface
 * is still valid, a MediaPlayer is built and prepared asynchronously. onPrepared then attaches the
 * controller, seeks to the saved position and starts playback on the first preparation only. Two
 * ReentrantLocks guard the player and controller fields, which the controller adapter, the tap
 * handler and the lifecycle methods all touch. Pause, error and back run prepareForTermination,
 * which saves the position and a result intent, before the player is released. Back, close and
 * completion then open a campaign screen chosen from DataHolder.
 */
package com.garriza.campaign110;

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
 * Plays back a video in full screen
 */
public class FullscreenPlaybackHelp110 extends Activity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private static final String LOGTAG = "FullscreenPlayback110";
    /**
     * Intent extra key under which onCreate reads the VideoHelp110Model parcelable that supplies
     * the movie path and name.
     */
    public static final String MOVIE = "videoHelp110Model";

    private VideoView mVideoView = null;
    private MediaPlayer mMediaPlayer = null;
    private SurfaceHolder mHolder = null;
    private BackMediaController mMediaController = null;

    /**
     * Playback position in milliseconds. prepareForTermination captures it and
     * onRestoreInstanceState restores it, and onPrepared seeks to it; it is 0 on a first launch.
     */
    private int mSeekPosition = 0;
    private GestureDetector mGestureDetector = null;
    /**
     * Set in onCreate and cleared only after a successful start in onPrepared. A player rebuilt
     * after onPause/onResume in the same instance is therefore only seeked and waits for the user
     * to press play.
     */
    private boolean mShouldPlayImmediately = false;
    private ImageButton btnClose;


    private VideoHelp110Model videoHelp110Model;

    private GestureDetector.SimpleOnGestureListener mSimpleListener = null;

    /**
     * Created in onCreate and nulled in onDestroy. The controller adapter, the tap handler and the
     * lifecycle teardown methods take these before reading or replacing mMediaPlayer and
     * mMediaController.
     */
    private ReentrantLock mMediaPlayerLock = null;
    private ReentrantLock mMediaControllerLock = null;

    /**
     * Adapter the MediaController calls to drive playback. Each player call locks, checks for a
     * null player and falls back to 0, false or a no-op, so the controller keeps working after the
     * player is released. It always allows pausing and seeking in both directions, reports audio
     * session 0 and reports a full buffer of 100.
     */
    private MediaController.MediaPlayerControl player_interface = new MediaController.MediaPlayerControl() {

        @Override
        public int getCurrentPosition() {
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.lock();
            int position = 0;
            if(FullscreenPlaybackHelp110.this.mMediaPlayer != null) {
                position = FullscreenPlaybackHelp110.this.mMediaPlayer.getCurrentPosition();
            }
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.unlock();
            return position;
        }

        @Override
        public int getDuration() {
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.lock();
            int duration = 0;
            if(FullscreenPlaybackHelp110.this.mMediaPlayer != null) {
                duration = FullscreenPlaybackHelp110.this.mMediaPlayer.getDuration();
            }
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.unlock();
            return  duration;
        }

        @Override
        public boolean isPlaying() {
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.lock();
            boolean mediaPlaying = false;
            if(FullscreenPlaybackHelp110.this.mMediaPlayer != null) {
                mediaPlaying = FullscreenPlaybackHelp110.this.mMediaPlayer.isPlaying();
            }
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.unlock();
            return mediaPlaying;
        }

        @Override
        public void pause() {
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.lock();
            if(FullscreenPlaybackHelp110.this.mMediaPlayer != null) {
                // MediaPlayer throws IllegalStateException when called in a state that does not
                // allow the operation; it is logged and swallowed so a controller button press
                // cannot crash the activity.
                try {
                    FullscreenPlaybackHelp110.this.mMediaPlayer.pause();
                }
                catch( Exception e ) {
                    Log.e(LOGTAG, "Could not pause playback");
                }
            }
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.unlock();
        }

        @Override
        public void seekTo(int position) {
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.lock();
            if(FullscreenPlaybackHelp110.this.mMediaPlayer != null) {
                try {
                    FullscreenPlaybackHelp110.this.mMediaPlayer.seekTo(position);
                }
                catch( Exception e ) {
                    Log.e(LOGTAG, "Could not seek to position");
                }
            }
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.unlock();
        }

        @Override
        public void start() {
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.lock();
            if(FullscreenPlaybackHelp110.this.mMediaPlayer != null) {
                try {
                    FullscreenPlaybackHelp110.this.mMediaPlayer.start();
                }
                catch( Exception e ) {
                    Log.e(LOGTAG, "Could not start playback");
                }
            }
            FullscreenPlaybackHelp110.this.mMediaPlayerLock.unlock();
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

        @Override
        public int getAudioSessionId() {
            return 0;
        }

        @Override
        public int getBufferPercentage() {
            return 100;
        }
    };

    /**
     * Looks up the VideoView again and registers this activity for surface callbacks. onCreate and
     * onResume both call it because onPause clears the view and holder through destroyView.
     */
    protected void prepareViewForMediaPlayer() {

        mVideoView = (VideoView)findViewById(R.id.surface_view);
        this.mHolder = mVideoView.getHolder();
        this.mHolder.addCallback(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_playback_help_110);
        // A help video orientation of "0" forces portrait; any other value leaves the requested
        // orientation unchanged.
        if (DataHolder.getInstance().getCampData() != null && DataHolder.getInstance().getCampData().getHelp_video_orientation().equals("0")) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        btnClose=(ImageButton) findViewById(R.id.btnClose);
        // The locks must exist before prepareViewForMediaPlayer registers the surface callback,
        // since surfaceCreated leads to createMediaPlayer, which locks both.
        this.mMediaControllerLock = new ReentrantLock();
        this.mMediaPlayerLock = new ReentrantLock();

        prepareViewForMediaPlayer();

        videoHelp110Model = getIntent().getParcelableExtra(MOVIE);


        this.mShouldPlayImmediately = true;

        // Only a confirmed single tap is acted on; double-tap callbacks return false, so double
        // taps are not consumed.
        this.mSimpleListener = new GestureDetector.SimpleOnGestureListener();
        this.mGestureDetector = new GestureDetector(this.getApplicationContext(), this.mSimpleListener);
        this.mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }

            // Toggles the controller together with the close button. It returns true only when a
            // controller exists, and that value becomes the result of onTouchEvent.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                boolean retVal = false;

                FullscreenPlaybackHelp110.this.mMediaControllerLock.lock();
                if(FullscreenPlaybackHelp110.this.mMediaController != null) {
                    if(FullscreenPlaybackHelp110.this.mMediaController.isShowing() == true) {
                        FullscreenPlaybackHelp110.this.mMediaController.hide();
                        btnClose.setVisibility(View.GONE);
                    }
                    else {
                        FullscreenPlaybackHelp110.this.mMediaController.show();
                        btnClose.setVisibility(View.VISIBLE);
                    }
                    retVal = true;
                }
                FullscreenPlaybackHelp110.this.mMediaControllerLock.unlock();

                return retVal;
            }

        });
        // The close button renames the file, launches the campaign screen and finishes through the
        // superclass's onBackPressed. This skips this class's override, so the pause and player
        // release come from onPause.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                encryptVideoFile();
                callCampaign();
                FullscreenPlaybackHelp110.super.onBackPressed();
            }
        });

    }

    /**
     * Holds both locks while building the player and controller. The data source and display must
     * be set before prepareAsync, and preparation completes later in onPrepared. On any exception
     * it tears down and finishes. The nested prepareForTermination and destroyMediaPlayer calls
     * take the same locks again on this thread, which ReentrantLock permits.
     */
    private void createMediaPlayer() {
        this.mMediaPlayerLock.lock();
        this.mMediaControllerLock.lock();
        try {
            // Creating media player
            this.mMediaPlayer = new MediaPlayer();
            this.mMediaController = new BackMediaController(FullscreenPlaybackHelp110.this);
            this.mMediaPlayer.setDataSource(videoHelp110Model.getMoviePath());
            this.mMediaPlayer.setDisplay(this.mHolder);
            this.mMediaPlayer.prepareAsync();
            this.mMediaPlayer.setOnPreparedListener(this);
            this.mMediaPlayer.setOnVideoSizeChangedListener(this);
            this.mMediaPlayer.setOnErrorListener(this);
            this.mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while creating the MediaPlayer: " + e.toString());

            prepareForTermination();
            destroyMediaPlayer();

            // Exiting after error
            FullscreenPlaybackHelp110.this.finish();
        }

        this.mMediaControllerLock.unlock();
        this.mMediaPlayerLock.unlock();

    }

    /**
     * Every touch on the activity goes to the gesture detector, whose single-tap callback toggles
     * the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mGestureDetector.onTouchEvent(event);
    }

    /**
     * Does nothing unless the controller, view, player and the view's parent all still exist, as
     * when a pause tore things down during preparation. Otherwise it wires the controller to
     * player_interface, seeks to mSeekPosition, starts playback on the first preparation and shows
     * the controls with the close button.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        this.mMediaControllerLock.lock();
        this.mMediaPlayerLock.lock();

        if(FullscreenPlaybackHelp110.this.mMediaController != null && FullscreenPlaybackHelp110.this.mVideoView != null &&
                FullscreenPlaybackHelp110.this.mMediaPlayer != null && FullscreenPlaybackHelp110.this.mVideoView.getParent() != null) {

            FullscreenPlaybackHelp110.this.mMediaController.setMediaPlayer(player_interface);
            //We need to make sure mediaController is hooked to the parent of mVideoView so we have proper coordinates when putting it on screen.
            View anchorView = FullscreenPlaybackHelp110.this.mVideoView.getParent() instanceof View ? (View)FullscreenPlaybackHelp110.this.mVideoView.getParent() : FullscreenPlaybackHelp110.this.mVideoView;

            FullscreenPlaybackHelp110.this.mMediaController.setAnchorView(anchorView);
            FullscreenPlaybackHelp110.this.mVideoView.setMediaController(FullscreenPlaybackHelp110.this.mMediaController);
            FullscreenPlaybackHelp110.this.mMediaController.setEnabled(true);

            try {
                FullscreenPlaybackHelp110.this.mMediaPlayer.seekTo(mSeekPosition);
            }
            catch( Exception e ) {
                Log.e(LOGTAG, "Could not seek to a position");
            }
            if(FullscreenPlaybackHelp110.this.mShouldPlayImmediately == true) {
                try {
                    FullscreenPlaybackHelp110.this.mMediaPlayer.start();
                    FullscreenPlaybackHelp110.this.mShouldPlayImmediately = false;
                }
                catch( Exception e ) {
                    Log.e(LOGTAG, "Could not start playback");
                }
            }
            FullscreenPlaybackHelp110.this.mMediaController.show();
            btnClose.setVisibility(View.VISIBLE);
        }
        FullscreenPlaybackHelp110.this.mMediaPlayerLock.unlock();
        FullscreenPlaybackHelp110.this.mMediaControllerLock.unlock();
    }

    /**
     * Releases the controller first, then the player. A failed stop is only logged; release still
     * runs and the field is nulled, so a second call finds nothing and does nothing.
     */
    private void destroyMediaPlayer() {
        this.mMediaControllerLock.lock();
        if(this.mMediaController != null) {
            this.mMediaController.removeAllViews();
            this.mMediaController = null;
        }
        this.mMediaControllerLock.unlock();

        this.mMediaPlayerLock.lock();
        if(this.mMediaPlayer != null) {
            try {
                this.mMediaPlayer.stop();
            }
            catch( Exception e ) {
                Log.e(LOGTAG, "Could not stop playback");
            }
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
        this.mMediaPlayerLock.unlock();
    }

    /**
     * Clearing these makes onResume fetch the view and register the surface callback again.
     */
    private void destroyView() {
        this.mVideoView = null;
        this.mHolder = null;
    }

    /**
     * destroyMediaPlayer still takes the locks, so the lock fields are cleared only after it
     * returns.
     */
    @Override
    protected void onDestroy() {
        prepareForTermination();
        super.onDestroy();

        destroyMediaPlayer();
        this.mMediaPlayerLock = null;
        this.mMediaControllerLock = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        prepareViewForMediaPlayer();
        // A surface that outlived the pause does not fire surfaceCreated again
        if (this.mMediaPlayer == null && this.mHolder.getSurface() != null && this.mHolder.getSurface().isValid()) {
            createMediaPlayer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Hides the controls, records the position and pauses a playing player. It then sets RESULT_OK
     * with movieName, currentSeekPosition and playing. For example, a player at 15000 ms that is
     * playing yields extras 15000 and true and is left paused. With no player, no result is set.
     */
    private void prepareForTermination() {

        this.mMediaControllerLock.lock();
        if(this.mMediaController != null) {
            this.mMediaController.hide();
            btnClose.setVisibility(View.GONE);
            this.mMediaController.removeAllViews();
        }
        this.mMediaControllerLock.unlock();

        boolean isPlaying = false;
        this.mMediaPlayerLock.lock();
        if(this.mMediaPlayer != null) {
            this.mSeekPosition = this.mMediaPlayer.getCurrentPosition();
            isPlaying = this.mMediaPlayer.isPlaying();

            if(isPlaying == true) {
                try {
                    this.mMediaPlayer.pause();
                } catch (Exception e) {
                    Log.e(LOGTAG, "Could not pause playback");
                }
            }

            Intent resultIntent = new Intent();
            resultIntent.putExtra("movieName", videoHelp110Model.getMovieName());
            resultIntent.putExtra("currentSeekPosition", this.mSeekPosition);
            resultIntent.putExtra("playing", isPlaying);
            setResult(RESULT_OK, resultIntent);
        }
        this.mMediaPlayerLock.unlock();
    }

    @Override
    public void onBackPressed() {
        // The state and result are saved before the file is renamed and the campaign screen is
        // launched, and only then does the activity finish.
        prepareForTermination();
        encryptVideoFile();
        callCampaign();
        super.onBackPressed();
    }

    /**
     * Every pause fully tears down the player, controller and view, keeping only mSeekPosition.
     * onResume or the next surfaceCreated rebuilds the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        prepareForTermination();
        destroyMediaPlayer();
        destroyView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        createMediaPlayer();
    }

    /**
     * Both are left empty because teardown is driven by onPause rather than by the surface
     * lifecycle.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    /**
     * Errors from any other player return false and are left unhandled. For this activity's own
     * player it logs the mapped message and the extra code, tears down and finishes. Returning
     * true marks the error handled, so MediaPlayer does not go on to call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if(player == this.mMediaPlayer) {
            String errorMessage = "";
            switch( what ) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    errorMessage = "The video is streamed and its container is not valid for progressive playback";
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    errorMessage = "Media server died";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    errorMessage = "Unspecified media player error";
                    break;
                default:
                    errorMessage = "Unknown error " + what;
                    break;
            }
            Log.e(LOGTAG, "Error while opening the file for fullscreen. Unloading the media player (" + errorMessage + ", " + extra + ")");

            prepareForTermination();
            destroyMediaPlayer();
            FullscreenPlaybackHelp110.this.finish();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * On natural end it opens the campaign screen and finishes; the player is then released
     * through onPause.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        callCampaign();
        finish();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The stored value is 2 less than the current position, so a position of 15000 is restored
        // as 14998.
        outState.putInt("seekPosition", (this.mSeekPosition - 2));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onRestoreInstanceState runs before onResume, so the restored position is in place before
        // the player is rebuilt and onPrepared seeks.
        this.mSeekPosition = savedInstanceState.getInt("seekPosition");
    }

    // Renames a played .mp4 file back to its md5-hashed ".pdf" name
    public void encryptVideoFile() {
        // Paths containing the app content URI are left alone. Otherwise the path is split at its
        // last "/" and renamed only if the file name contains ".mp4". For example, "/dir/clip.mp4"
        // becomes "/dir/" followed by the md5 of "clip.mp4" and ".pdf".
        if (!videoHelp110Model.getMoviePath().contains(DataHolder.getInstance().getAppContentURI())){
            if (videoHelp110Model.getMoviePath().contains("/")) {
                String[] pathAndFileName = new String[2];
                int lastIndex = videoHelp110Model.getMoviePath().lastIndexOf("/");
                if (lastIndex != -1) {
                    pathAndFileName[0] = videoHelp110Model.getMoviePath().substring(0, lastIndex);
                    pathAndFileName[1] = videoHelp110Model.getMoviePath().substring(lastIndex + 1);
                }
                if (pathAndFileName[1].contains(".mp4")) {
                    File rename = new File(pathAndFileName[0] + "/" + pathAndFileName[1]);
                    pathAndFileName[1] = CommonAndroidUtilities.md5(pathAndFileName[1]) + ".pdf";
                    rename.renameTo(new File(pathAndFileName[0] + "/" + pathAndFileName[1]));

                }
            }
        }
    }

    /**
     * Nothing is launched when there is no campaign data. An is_pdf_protection value of "1"
     * selects PDFViewerActivity and any other value selects MainActivity; either way the campaign
     * data goes along as "camp_data".
     */
    public void callCampaign(){
        if (DataHolder.getInstance().getCampData() != null) {
            Intent intent = null;
            if (DataHolder.getInstance().getCampData().getIs_pdf_protection().equals("1")) {
                intent = new Intent(FullscreenPlaybackHelp110.this, PDFViewerActivity.class);
            } else {
                intent = new Intent(FullscreenPlaybackHelp110.this, MainActivity.class);
            }
            intent.putExtra("camp_data", DataHolder.getInstance().getCampData());
            startActivity(intent);
        }
    }

    /**
     * Ties the close button's visibility to the controller's own show and hide. This includes the
     * hide MediaController triggers itself when its display timeout runs out.
     */
    private class BackMediaController extends MediaController {

        public BackMediaController(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BackMediaController(Context context) {
            super(context);
        }

        @Override
        public void hide() {
            super.hide();
            btnClose.setVisibility(GONE);
        }

        @Override
        public void show() {
            super.show();
            btnClose.setVisibility(VISIBLE);
        }
    }
}
