package com.example.campaign153;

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

public class FullscreenPlaybackHelp153 extends Activity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
	/**
	 * Tag for LogCat window
	 */
	  private static final String LOGTAG = "FullscreenPlayback153";

	  /**
	   * The movie data object
	   */
	  private VideoHelp153Model videoHelp153Model;

	  /**
	   * Key for passing the movie data object to this activity
	   */
	  public static final String MOVIE = "videoHelp153Model";

	  /**
	   * The actual VideoView we will use to display the item
	   */
	 private VideoView mVideoView = null;

	 //Close button
	 private ImageButton btnClose;
	 
	  /**
	   * The media player used to play the video
	   */
	  private MediaPlayer mMediaPlayer = null;

	  /**
	   * The Surface used to play video on
	   */
	  private SurfaceHolder mHolder = null;

	  /**
	   * Whether the surface exists, between surfaceCreated and surfaceDestroyed
	   */
	  private boolean mSurfaceReady = false;

	  /**
	   * The on-screen playback controls
	   */
	  private BackMediaController mMediaController = null;

	  /**
	   * The last seek position, in milliseconds.
	   */
	  private int mSeekPosition = 0;

	  /**
	   * Detector of gestures, in order to toggle the MediaController
	   */
	  private GestureDetector mGestureDetector = null;

	  /**
	   * Stores if the player should start playing as soon as it is ready
	   */
	  private boolean mShouldPlayImmediately = false;

	  /**
	   * The listener for the gesture detector, if such
	   */
	  private GestureDetector.SimpleOnGestureListener mSimpleListener = null;

	  /**
	   * Mutex for executions that involve the media player.
	   */
	  private ReentrantLock mMediaPlayerLock = null;

	  /**
	   * Mutex for executions that involve the media controller.
	   */
	  private ReentrantLock mMediaControllerLock = null;

	  /**
	   * Inner class that controls the view (play/pause/seek/etc)
	   * and shows or hides the close button along with it
	   */
	  private class BackMediaController extends MediaController
	  {
	    /**
	     * C'tor, just call the superclass c'tor
	     * @param context The context
	     * @param attrs The desired attributes
	     */
	    public BackMediaController(Context context, AttributeSet attrs)
	    {
	      super(context, attrs);
	    }

	    /**
	     * C'tor, just call the superclass c'tor
	     * @param context The context
	     */
	    public BackMediaController(Context context)
	    {
	      super(context);
	    }

	    /**
	     * (Override) Shows the controller on screen. It will go away
	     * automatically after 'timeout' milliseconds of inactivity.
	     */
	    @Override
	    public void show()
	    {
	      // MediaPlayerControl's own timeout also calls hide(), so the close button always appears
	      // and disappears together with the controls.
	      super.show();
	      btnClose.setVisibility(View.VISIBLE);
	    }

	    /** 
	     * (Override)
	     * Remove the controller from the screen.
	     */
	    @Override
	    public void hide()
	    {
	      super.hide();
	      btnClose.setVisibility(View.GONE);
	    }
	  }

	  /**
	   * The interface to the media player
	   * Wraps its calls with locks.
	   */
	  private MediaController.MediaPlayerControl player_interface = new MediaController.MediaPlayerControl()
	  {
	    @Override
	    public int getCurrentPosition()
	    {
	      // Every call takes the player lock and checks for null, so once destroyMediaPlayer has
	      // run, the controller gets 0 or false instead of touching a released player.
	      mMediaPlayerLock.lock();
	      int position = 0;
	      if (FullscreenPlaybackHelp153.this.mMediaPlayer != null)
	      {
	        position = FullscreenPlaybackHelp153.this.mMediaPlayer.getCurrentPosition();
	      }
	      mMediaPlayerLock.unlock();
	      return position;
	    }

	    @Override
	    public int getDuration()
	    {
	      mMediaPlayerLock.lock();
	      int duration = 0;
	      if (FullscreenPlaybackHelp153.this.mMediaPlayer != null)
	      {
	        duration = FullscreenPlaybackHelp153.this.mMediaPlayer.getDuration();
	      }
	      mMediaPlayerLock.unlock();
	      return duration;
	    }

	    @Override
	    public boolean isPlaying()
	    {
	      mMediaPlayerLock.lock();
	      boolean isPlaying = false;
	      if (FullscreenPlaybackHelp153.this.mMediaPlayer != null)
	      {
	        isPlaying = FullscreenPlaybackHelp153.this.mMediaPlayer.isPlaying();
	      }
	      mMediaPlayerLock.unlock();
	      return isPlaying;
	    }

	    @Override
	    public void pause()
	    {
	      mMediaPlayerLock.lock();
	      if (FullscreenPlaybackHelp153.this.mMediaPlayer != null)
	      {
	        try
	        {
	          FullscreenPlaybackHelp153.this.mMediaPlayer.pause();
	        }
	        catch(Exception excp)
	        {
	          Log.e(LOGTAG, "Could not pause playback");
	        }
	      }
	      mMediaPlayerLock.unlock();
	    }

	    @Override
	    public void seekTo(int seekTo)
	    {
	      mMediaPlayerLock.lock();
	      if (FullscreenPlaybackHelp153.this.mMediaPlayer != null)
	      {
	        try
	        {
	          FullscreenPlaybackHelp153.this.mMediaPlayer.seekTo(seekTo);
	        }
	        catch(Exception excp)
	        {
	          Log.e(LOGTAG, "Could not seek to position");
	        }
	      }
	      mMediaPlayerLock.unlock();
	    }

	    @Override
	    public void start()
	    {
	      mMediaPlayerLock.lock();
	      if (FullscreenPlaybackHelp153.this.mMediaPlayer != null)
	      {
	        try
	        {
	          FullscreenPlaybackHelp153.this.mMediaPlayer.start();
	        }
	        catch(Exception excp)
	        {
	          Log.e(LOGTAG, "Could not start playback");
	        }
	      }
	      mMediaPlayerLock.unlock();
	    }

	    @Override
	    public boolean canPause()
	    {
	      return true;
	    }

	    @Override
	    public boolean canSeekBackward()
	    {
	      return true;
	    }

	    @Override
	    public boolean canSeekForward()
	    {
	      return true;
	    }

	    @Override
	    public int getAudioSessionId()
	    {
	      return 0;
	    }

	    @Override
	    public int getBufferPercentage()
	    {
	      // Reported as fully buffered, so the controller shows the whole seek bar as available.
	      return 100;
	    }
	  };

	  /**
	   * Prepares the layout for the media player
	   */
	  protected void prepareViewForMediaPlayer()
	  {
	    mVideoView = (VideoView) findViewById(R.id.surface_view);
	    mHolder = mVideoView.getHolder();
	    mHolder.addCallback(this);
	  }

	  /**
	   * (Override)
	   * Called when the activity is created. Prepare for playback.
	   * @param savedInstanceState
	   */
	  @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);

	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    setContentView(R.layout.video_playback_help_153);

	    //Orientation "0" forces portrait
	    if(DataHolder.getInstance().getCampData() != null && DataHolder.getInstance().getCampData().getHelp_video_orientation().equals("0"))
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	    //Close button
	    btnClose = (ImageButton) findViewById(R.id.btnClose);
	    
	    mMediaControllerLock = new ReentrantLock();
	    mMediaPlayerLock = new ReentrantLock();
	    prepareViewForMediaPlayer();

	    //Get the movie data.
	    Intent startingIntent = getIntent();
	    videoHelp153Model = startingIntent.getParcelableExtra(MOVIE);
	    //Start playback immediately
	    mShouldPlayImmediately = true;

	    mSimpleListener = new GestureDetector.SimpleOnGestureListener();
	    mGestureDetector = new GestureDetector(getApplicationContext(), mSimpleListener);
	    mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
	        {
	          /**
	           * Single tapping should toggle the controls and the close button
	           * @param ev The motion event
	           */
	          @Override
	          public boolean onSingleTapConfirmed(MotionEvent ev)
	          {
	            boolean consumed = false;
	            mMediaControllerLock.lock();
	            if (mMediaController != null)
	            {
	              if (mMediaController.isShowing() == true)
	              {
	                mMediaController.hide();
	                //Hide close button
	                btnClose.setVisibility(View.GONE);
	              }
	              else
	              {
	                mMediaController.show();
	                //Show close button
	                btnClose.setVisibility(View.VISIBLE);
	              }
	              consumed = true;
	            }
	            mMediaControllerLock.unlock();
	            return consumed;
	          }

	          @Override 
	          public boolean onDoubleTap(MotionEvent ev) 
	          {
	            return false;
	          }

	          @Override 
	          public boolean onDoubleTapEvent(MotionEvent ev)
	          {
	            return false;
	          }
	        }
	    );
	    
	    btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				prepareForTermination();
				encryptVideoFile();
				callCampaign();
				// This calls the superclass directly, so this class's onBackPressed is skipped;
				// the result is set above.
				FullscreenPlaybackHelp153.super.onBackPressed();
				
			}
		});
	    
	    
	  }

	  /**
	   * Create the media player.
	   * Sets up the appropriate callbacks and listeners.
	   * This is called from surfaceCreated(), for the callbacks see onPrepared();
	   */
	  private void createMediaPlayer()
	  {
	    //Lock mutexes so we don't get cancelled
	    mMediaPlayerLock.lock();
	    // Both locks are held while the player and controller are built, so onPrepared and tap
	    // handling never see one without the other.
	    mMediaControllerLock.lock();
	    try
	    {
	      //Set the player up
	      mMediaPlayer = new MediaPlayer();
	      mMediaController = new BackMediaController(this);

	      /* Prepare the player.
	       * Note that mMediaPlayer is not ready yet. The arrival of the file in the
	       * buffer will be announced by the calling of onPrepared();
	       */
	      mMediaPlayer.setDataSource(videoHelp153Model.getMoviePath());
	      mMediaPlayer.setDisplay(mHolder);
	      // Preparation is asynchronous: the player cannot be started or sought until onPrepared
	      // runs.
	      mMediaPlayer.prepareAsync();
	      mMediaPlayer.setOnPreparedListener(this);
	      mMediaPlayer.setOnVideoSizeChangedListener(this);
	      mMediaPlayer.setOnErrorListener(this);
	      mMediaPlayer.setOnCompletionListener(this);
	      mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    }
	    catch(Exception excp)
	    {
	      Log.e(LOGTAG, "Error while creating the MediaPlayer: " + excp.toString());
	      // The catch runs while this thread still holds both locks; because they are reentrant,
	      // prepareForTermination and destroyMediaPlayer can lock them again here without
	      // blocking, and the unlocks below still balance.
	      prepareForTermination();
	      destroyMediaPlayer();
	      finish();
	    }
	    //Unlock the mutexes
	    mMediaControllerLock.unlock();
	    mMediaPlayerLock.unlock();
	  }

	  /**
	   * (Override)
	   * Make gestures
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent ev)
	  {
	    // Only touches that child views do not consume reach here.
	    return this.mGestureDetector.onTouchEvent(ev);
	  }

	  /**
	   * (Override)
	   * Notifies that the playback is ready. Attach the controls
	   * and start playback if necessary.
	   */
	  @Override
	  public void onPrepared(MediaPlayer mp)
	  {
	    mMediaControllerLock.lock();
	    mMediaPlayerLock.lock();
	    
	    // After onPause, destroyMediaPlayer and destroyView have nulled these fields, so a late
	    // onPrepared from a released player does nothing. The view must also be attached, because
	    // the controller is anchored to its parent.
	    if (mMediaController != null &&
	        this.mVideoView != null &&
	        this.mMediaPlayer != null &&
	        this.mVideoView.getParent() != null)
	    {
	      mMediaController.setMediaPlayer(player_interface);
	      View parento;
	      // The parent may be a ViewParent that is not a View, such as the window root; in that
	      // case the controller is anchored to the video view itself.
	      if (this.mVideoView.getParent() instanceof View)
	      {
	        parento = (View)(this.mVideoView.getParent());
	      }
	      else
	      {
	        parento = this.mVideoView;
	      }

	      //Anchor the controller to the parent
	      mMediaController.setAnchorView(parento);
	      this.mVideoView.setMediaController(mMediaController);
	      mMediaController.setEnabled(true);

	      try
	      {
	        // mSeekPosition is 0 on first start; otherwise it comes from prepareForTermination or
	        // onRestoreInstanceState.
	        this.mMediaPlayer.seekTo(mSeekPosition);
	      }
	      catch (Exception exception)
	      {
	        Log.e(LOGTAG, "Could not seek to a position");
	      }

	      // This flag is set only in onCreate and cleared after the first successful start, so a
	      // player rebuilt after onResume seeks back to the saved position but waits for the user
	      // to press play.
	      if (mShouldPlayImmediately)
	      {
	        try
	        {
	          this.mMediaPlayer.start();
	          mShouldPlayImmediately = false;
	        }
	        catch(Exception excp)
	        {
	          Log.e(LOGTAG, "Could not start playback");
	        }
	      }
	    
	      mMediaController.show();
	      btnClose.setVisibility(View.VISIBLE);
	    }
	    mMediaPlayerLock.unlock();
	    mMediaControllerLock.unlock();
	  }

	  /**
	   * Helper function for destroying the media player
	   */
	  private void destroyMediaPlayer()
	  {
	    mMediaControllerLock.lock();
	    if (mMediaController != null)
	    {
	      mMediaController.removeAllViews();
	      mMediaController = null;
	    }
	    mMediaControllerLock.unlock();
	    mMediaPlayerLock.lock();
	    if (mMediaPlayer != null)
	    {
	      try
	      {
	        mMediaPlayer.stop();
	      }
	      catch(Exception excp)
	      {
	        Log.e(LOGTAG, "Could not stop playback");
	      }

	      mMediaPlayer.release();
	      mMediaPlayer = null;
	    }
	    mMediaPlayerLock.unlock();
	  }

	  /**
	   * Helper function for destroying the holders and views
	   */
	  private void destroyView()
	  {
	    mVideoView = null;
	    mHolder = null;
	  }

	  /**
	   * (Override)
	   * Cleanup
	   */
	  @Override
	  protected void onDestroy()
	  {
	    // When onPause has already run, the player and controller are null here, so this only
	    // clears state before the locks are dropped.
	    prepareForTermination();
	    super.onDestroy();
	    destroyMediaPlayer();
	    mMediaPlayerLock = null;
	    mMediaControllerLock = null;
	  }

	  /**
	   * (Override)
	   * Make a new view
	   */
	  @Override
	  protected void onResume()
	  {
	    super.onResume();
	    // onPause cleared the view and holder; looking them up again re-registers the surface
	    // callback so surfaceCreated can build a new player. If the surface survived the pause,
	    // surfaceCreated will not fire, so the player is built here instead.
	    prepareViewForMediaPlayer();
	    if (mSurfaceReady)
	    {
	      createMediaPlayer();
	    }
	  }

	  /**
	   * (Override)
	   * Configuration changes need no extra handling
	   */
	  @Override
	  public void onConfigurationChanged(Configuration newConfig)
	  {
	    super.onConfigurationChanged(newConfig);
	  }

	  /**
	   * Prepare for termination
	   */
	  private void prepareForTermination()
	  {
	    mMediaControllerLock.lock();
	    
	    // Resets controller
	    if (mMediaController != null)
	    {
	      mMediaController.hide();
	      //Hide close button
          btnClose.setVisibility(View.GONE);
	      mMediaController.removeAllViews();
	    }
	    mMediaControllerLock.unlock();

	    mMediaPlayerLock.lock();

	    if (mMediaPlayer != null)
	    {
	      // The position and playing state are read before pausing, so the result reports what the
	      // user saw.
	      mSeekPosition = mMediaPlayer.getCurrentPosition();
	      boolean wasPlaying = mMediaPlayer.isPlaying();
	     
	      if (wasPlaying == true)
	      {
	        try
	        {
	          mMediaPlayer.pause();
	        }
	        catch(Exception excp)
	        {
	          Log.e(LOGTAG, "Could not pause playback");
	        }
	      }

	      // The result is set only while a player exists; with no player, any earlier result is
	      // kept.
	      Intent intent = new Intent();
	      intent.putExtra("movieName", videoHelp153Model.getMovieName());
	      intent.putExtra("currentSeekPosition", mSeekPosition);
	      intent.putExtra("playing", wasPlaying);
	      setResult(RESULT_OK, intent);
	    }
	    mMediaPlayerLock.unlock();
	  }


	  /**
	   * (Override)
	   * Gets called when the user wants to return. Prepare for exit.
	   */
	  @Override public void onBackPressed()
	  {
	    prepareForTermination();
	    encryptVideoFile();
	    callCampaign();
	    super.onBackPressed();
	  }

	  /**
	   * (Override)
	   * Called when the activity is paused. Destroy the media player and the view.
	   */
	  @Override
	  protected void onPause()
	  {
	    super.onPause();
	    // The position must be captured before destroyMediaPlayer releases the player. The surface
	    // holder is dropped too, and onResume looks it up again.
	    prepareForTermination();
	    destroyMediaPlayer();
	    destroyView();
	  }

	  /**
	   * (Override)
	   * Surface is created. Create the mediaplayer.
	   */
	  @Override
	  public void surfaceCreated(SurfaceHolder holder)
	  {
	    mSurfaceReady = true;
	    createMediaPlayer();
	  }

	  /**
	   * (Override)
	   * Surface is changed. Nothing to do.
	   */
	  @Override
	  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	  {
	  }

	  /**
	   * (Override)
	   * Surface is destroyed. onResume then waits for surfaceCreated.
	   */
	  @Override
	  public void surfaceDestroyed(SurfaceHolder holder)
	  {
	    mSurfaceReady = false;
	  }

	  /**
	   * (Override)
	   * Called when there is an error making the media player.
	   */
	  @Override
	  public boolean onError(MediaPlayer mp, int what, int extra)
	  {
	    // Only errors from the current player are handled; others return false and are left to the
	    // default handling.
	    if (mp == mMediaPlayer)
	    {
	      String error;

	      switch(what)
	      {
	        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
	          error = "The video is streamed and its container is not valid for progressive playback";
	        break;
	        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
	          error = "Media server died";
	        break;
	        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
	          error = "Unspecified media player error";
	        break;
	        default:
	          error = "Unknown error " + what;
	      }

	      Log.e(LOGTAG, "Error while opening the file for fullscreen. Unloading the media player (" + error + ", " + extra + ")");
	      prepareForTermination();
	      destroyMediaPlayer();
	      finish();
	      // Returning true marks the error as handled, so MediaPlayer does not also call
	      // onCompletion.
	      return true;
	    }
	    return false;
	  }

	  /**
	   * (Override)
	   * Called when the video size changes. Nothing to do.
	   */
	  @Override
	  public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	  {

	  }

	  /**
	   * (Override)
	   * If the playback has ended, return to the campaign
	   */
	  @Override
	  public void onCompletion(MediaPlayer mp)
	  {
	    encryptVideoFile();
	    callCampaign();
		finish();
	  }

	  /**
	   * (Override)
	   * If the user wants to quit, keep the last seen position
	   */
	  @Override
	  protected void onSaveInstanceState(Bundle outState)
	  {
	    super.onSaveInstanceState(outState);
	    
	    // step back slightly from the last position
	    outState.putInt("seekPosition", mSeekPosition - 2);
	  }

	  /**
	   * (Override)
	   * If the user returns, restore the last seen position
	   */
	  @Override 
	  protected void onRestoreInstanceState(Bundle savedInstanceState)
	  {
	    super.onRestoreInstanceState(savedInstanceState);
	    // A missing key reads as 0, which starts from the beginning.
	    mSeekPosition = savedInstanceState.getInt("seekPosition");
	  }

	  //After the user watches it, rename the .mp4 file to the md5 of its name with a .pdf extension.
	  public void encryptVideoFile()
	  {
	  	// Files under the app content location are never renamed. For "/d/clip.mp4" the directory
	  	// is "/d" and the name "clip.mp4", and the file becomes md5 of "clip.mp4" plus ".pdf" in
	  	// "/d".
	  	if(!videoHelp153Model.getMoviePath().contains(DataHolder.getInstance().getAppContentURI()))
	  	{
	  		if(videoHelp153Model.getMoviePath().contains("/"))
	  		{
	  			String[] pathSections = new String[2];
				int lastSlash = videoHelp153Model.getMoviePath().lastIndexOf("/");
				// contains("/") above already guarantees a slash, so both sections are always set
				// here.
				if(lastSlash != -1)
				{
					pathSections[0] = videoHelp153Model.getMoviePath().substring(0, lastSlash); // directory
					pathSections[1] = videoHelp153Model.getMoviePath().substring(lastSlash + 1, videoHelp153Model.getMoviePath().length()); // file name
				}
				
				// Any name containing ".mp4" matches, not only names ending with it; already
				// renamed ".pdf" names are left alone.
				if(pathSections[1].contains(".mp4")) // if the last section of path is a video file(not encrypted)
				{
					File fOldFN = new File(pathSections[0] + "/" + pathSections[1]);
					pathSections[1] = CommonAndroidUtilities.md5(pathSections[1]) + ".pdf";
					File fNewFN = new File(pathSections[0] + "/" + pathSections[1]);
					fOldFN.renameTo(fNewFN);
				}
	  		}
	  	}
	  }
	  
	  public void callCampaign()
	  {
		  // Without campaign data nothing is started, and the caller still finishes this activity.
		  if(DataHolder.getInstance().getCampData() != null)
		  {
			  	Intent intent = new Intent(FullscreenPlaybackHelp153.this, MainActivity.class);
			  	intent.putExtra("camp_data", DataHolder.getInstance().getCampData());
			  	startActivity(intent);
		  }
	  }
}
