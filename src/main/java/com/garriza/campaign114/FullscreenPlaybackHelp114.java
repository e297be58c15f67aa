package com.garriza.campaign114;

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
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.VideoView;

import com.example.commonResources.CommonAndroidUtilities;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Fullscreen help-video player. A new MediaPlayer is built each time the surface is created and
 * fully released on every pause. On close, the position and playing state go back to the caller as
 * the activity result.
 */
public class FullscreenPlaybackHelp114 extends Activity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{	    
	// Constant for passing the video model
	public static final String MOVIE = "videoHelp114Model"; 
	
	// Debug label
	private static final String LOGTAG = "FullscreenPlayback114";
	
	// Entry-point
	private VideoView mVideoView = null;
	
	// Internal state data
	private MediaPlayer mMediaPlayer = null;
	/**
	 * mHolder and mVideoView are cleared by destroyView in onPause and set again in onResume.
	 */
	private SurfaceHolder mHolder = null;
	private BackMediaController mMediaController = null;
	/**
	 * Playback position in milliseconds. It is 0 on first launch, is updated from the player in
	 * prepareForTermination, and is restored from the saved state.
	 */
	private int mSeekPosition = 0;
	private GestureDetector mGestureDetector = null;
	/**
	 * Set only in onCreate and cleared after the first successful start, so a player rebuilt after
	 * a pause only seeks and waits for the user.
	 */
	private boolean mShouldPlayImmediately = false;
	private SimpleOnGestureListener mSimpleListener = null;
	private VideoHelp114Model videoHelp114Model;
	private ImageButton btnClose;

	// Synchronizing objects
	private ReentrantLock mMediaPlayerLock = null;
	/**
	 * Both locks are ReentrantLocks, so teardown helpers called while a lock is already held by
	 * the same thread can lock it again.
	 */
	private ReentrantLock mMediaControllerLock = null;
	
	/**
	 * Prepares the {@link VideoView} for playing by retrieving its underlying {@link SurfaceHolder} and registering
	 * the required handlers (i.e. this activity).
	 */
	protected void prepareViewForMediaPlayer()
	{
		// Runs again from onResume because onPause drops the view and holder references.
		mVideoView = (VideoView)findViewById(R.id.surface_view);
		mHolder = mVideoView.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		/*
		 * Prevent sleeping while playing video
		 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Set the activity view
		setContentView(R.layout.video_playback_help_114);

		/*
		 * Lock to portrait when the help video orientation is "0"
		 */
		if(DataHolder.getInstance().getCampData()!=null && DataHolder.getInstance().getCampData().getHelp_video_orientation().equals("0"))
		{
			// Only the exact value "0" forces portrait. The parser stores "" when the key is
			// missing, which leaves the orientation unchanged.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		
		btnClose = (ImageButton)findViewById(R.id.btnClose);
		
		// Allocate the synchronizing objects
		mMediaControllerLock = new ReentrantLock();
		mMediaPlayerLock = new ReentrantLock();
		
		// Find and configure the view for the media player
		prepareViewForMediaPlayer();
		
		// Obtain the video model from the intent sent
		Intent i = getIntent();
		// Later code calls getMoviePath and getMovieName on this model without a null check, so
		// the extra must be present.
		videoHelp114Model = i.getParcelableExtra(MOVIE);
		
		// Set the instruction to start the movie immediately		
		mShouldPlayImmediately = true;
		
		// Setup the gesture detector
		mSimpleListener = new SimpleOnGestureListener();
		mGestureDetector = new GestureDetector(getApplicationContext(), mSimpleListener);
		// The double-tap listener makes the detector report single taps only once it is clear no
		// double tap follows.
		mGestureDetector.setOnDoubleTapListener(new OnDoubleTapListener()
		{
			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// Do not consume the event
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e)
			{
				// Do not consume the event
				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{				
				// Consume the event
				boolean eventConsumed = true;
				
				// Attempt to lock the media player controller
				mMediaControllerLock.lock();
								
				// Is there a controller at all?
				if (mMediaController != null)
				{
					// Toggle the controller and the close button
					if (mMediaController.isShowing())
					{
						mMediaController.hide();
						btnClose.setVisibility(View.GONE);
					}
					else
					{
						mMediaController.show();
						btnClose.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// No controller, do not consume the event
					eventConsumed = false;
				}
				
				// Release the lock for the media player controller
				mMediaControllerLock.unlock();
				
				return eventConsumed;
			}
		});
		
		btnClose.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Calls the framework onBackPressed directly, so this class's override does not
				// repeat the rename and relaunch.
				prepareForTermination();
				encryptVideoFile();
				callCampaign();
				FullscreenPlaybackHelp114.super.onBackPressed();
			}
		});
	}

	/**
	 * Creates the {@link MediaPlayer} and the {@link MediaController} for the current video being played.
	 */
	private void createMediaPlayer()
	{				
		// Acquire the lock for the media player
		mMediaPlayerLock.lock();
		mMediaControllerLock.lock();
		
		try
		{
			// Allocate a media player for the requested path
			mMediaPlayer = new MediaPlayer();
			mMediaController = new BackMediaController(this);			
			mMediaPlayer.setDataSource(videoHelp114Model.getMoviePath());	
			// Drawing goes to mHolder, so this must run after surfaceCreated has delivered a live
			// surface.
			mMediaPlayer.setDisplay(mHolder);
			
			// Prepare the media player
			mMediaPlayer.prepareAsync();

			// Register the required callbacks
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			
			// Play through the music stream
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		catch(Exception e)
		{
			// Log and cleanup the player, then close the activity
			Log.e(LOGTAG, "Error while creating the MediaPlayer: " + e.toString());
			// On any setup failure, the half-built player is torn down and the activity closes.
			// The nested lock calls work because both locks are reentrant.
			prepareForTermination();
			destroyMediaPlayer();
			finish();
		}
		
		// Release the lock for the media player
		mMediaControllerLock.unlock();
		mMediaPlayerLock.unlock();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Forward the event to the gesture detector and return the result
		return mGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Acquire the lock for the movie controller
		mMediaControllerLock.lock();
		
		// Acquire the lock for the media player
		mMediaPlayerLock.lock();
		
		// Parenting view
		View anchorView = null;
		
		// Check whether the controller is still valid
		if (mMediaController != null && mVideoView != null && mMediaPlayer != null && mVideoView.getParent() != null)
		{	
			// Let the controller drive the player through the locked interface
			mMediaController.setMediaPlayer(player_interface);
		
			// Determine the parenting view to use as the anchor
			anchorView = (mVideoView.getParent() instanceof View) ? (View)mVideoView.getParent() : mVideoView;
			
			// Use the parent view as an anchor and associate the controller with the video view in the layout
			mMediaController.setAnchorView(anchorView);
			mVideoView.setMediaController(mMediaController);
		
			// It's safe to enable the controller
			mMediaController.setEnabled(true);
			
			// Set the initial seek position and play the stream immediately
			try
			{
				// Resumes at the saved position, which is 0 on a first launch.
				mMediaPlayer.seekTo(mSeekPosition);
			}
			catch(Exception e)
			{
				Log.e(LOGTAG, "Could not seek to a position");
			}
			if (mShouldPlayImmediately)
			{
				try
				{
					mMediaPlayer.start();
					mShouldPlayImmediately = false;
				}
				catch(Exception e)
				{
					Log.e(LOGTAG, "Could not start playback");
				}
			}
			
			// Display the controller at startup
			mMediaController.show();
			btnClose.setVisibility(View.VISIBLE);
		}
		
		// Release the lock for the media player
		mMediaPlayerLock.unlock();	
		
		// Release the lock for the movie controller
		mMediaControllerLock.unlock();
	}

	/**
	 * Destroys the media controller and the media player if existing.
	 */
	private void destroyMediaPlayer()
	{
		// First attempt to terminate the controller		
		mMediaControllerLock.lock();
		// The controller and the player are torn down one after the other, each under its own lock
		// and never both held at once.
		if (mMediaController != null)
		{
			mMediaController.removeAllViews();
			mMediaController = null;
		}		
		mMediaControllerLock.unlock();
		
		// Then attempt to stop the media player
		mMediaPlayerLock.lock();
		if (mMediaPlayer != null)
		{
			try
			{
				mMediaPlayer.stop();
			}
			catch(Exception e)
			{
				Log.e(LOGTAG, "Could not stop playback");
			}
			
			// Release runs even when stop throws, so the native player is always freed.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayerLock.unlock();
	}
	
	/**
	 * Cleans up the required data members of the current activity.
	 */
	private void destroyView()
	{
		mVideoView = null;
		mHolder = null;
	}
	
	@Override
	protected void onDestroy()
	{
		// First hide the controller and save the playback state
		prepareForTermination();
		// The position and result are captured before the framework teardown and before the player
		// is destroyed.
		super.onDestroy();
		
		// Destroy the media player
		destroyMediaPlayer();
		
		// Destroy the synchronizing objects
		mMediaPlayerLock = null;
		mMediaControllerLock = null;
	}
	
	@Override
	protected void onResume()
	{
		// Prepare the view
		super.onResume();
		prepareViewForMediaPlayer();
		
		// A surface that outlived the pause does not fire surfaceCreated again
		if (mMediaPlayer == null && mHolder.getSurface() != null && mHolder.getSurface().isValid())
		{
			createMediaPlayer();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);		
	}
	
	/**
	 * Pauses the media player and hides the controlling view.
	 * 
	 * Also creates an Intent with the video name and the current seek position as parameters, and sets it as the
	 * activity result.
	 */
	private void prepareForTermination()
	{
		// First hide the controller
		mMediaControllerLock.lock();
		if (mMediaController != null)
		{
			mMediaController.hide();
			btnClose.setVisibility(View.GONE);
			mMediaController.removeAllViews();
		}
		mMediaControllerLock.unlock();
		
		// Then save the current seek position
		mMediaPlayerLock.lock();
		if (mMediaPlayer != null)
		{
			// The position is read before pausing, so the result reflects the moment of closing.
			mSeekPosition = mMediaPlayer.getCurrentPosition();
			boolean playingAtTheMomentOfClose = mMediaPlayer.isPlaying();
			
			// Pause the video if it's playing
			if (playingAtTheMomentOfClose)
			{
				try
				{
					mMediaPlayer.pause();
				}
				catch(Exception e)
				{
					Log.e(LOGTAG, "Could not pause playback");
				}
			}
			
			// Create the resulting intent
			Intent returnToSenderIntent = new Intent();
			
			// The caller reads these three extras: "movieName", "currentSeekPosition" and
			// "playing".
			returnToSenderIntent.putExtra("movieName", videoHelp114Model.getMovieName());
			returnToSenderIntent.putExtra("currentSeekPosition", mSeekPosition);
			returnToSenderIntent.putExtra("playing", playingAtTheMomentOfClose);
			
			// Complete the result callback
			setResult(RESULT_OK, returnToSenderIntent);
		}
		mMediaPlayerLock.unlock();
	}
	
	@Override
	public void onBackPressed()
	{
		prepareForTermination();
		encryptVideoFile();
		callCampaign();
		super.onBackPressed();
	}
	
	@Override
	protected void onPause()
	{
		// First detach the controller by force
		super.onPause();
		// Every pause releases the player entirely. The next surfaceCreated or onResume builds a
		// fresh one that seeks back to mSeekPosition.
		prepareForTermination();
			
		// Then let the player go outside the activity
		destroyMediaPlayer();
		
		// And finally detach the player-surface association
		destroyView();
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		// Ignored
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Ignored
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Each time a surface appears, a new player and controller are built for it.
		createMediaPlayer();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Ignored
	}	
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		boolean result = false;
		
		// Only consider anything related to our media player object
		if (mp == mMediaPlayer)
		{
			// String for the error code
	        String errorCode = "Unknown error " + what;
	        
	        // What to do
	        switch(what)
	        {
	        	case MediaPlayer.MEDIA_ERROR_UNKNOWN: errorCode = "Unspecified media player error";
	        										  break;
	        										  
	        	case MediaPlayer.MEDIA_ERROR_SERVER_DIED: errorCode = "Media server died";
	        										      break;
	        										      
	        	case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: errorCode = "The video is streamed and its container is not valid for progressive playback";
	        										      break;
	        }
	        
	        // Log the error code with the additional data
	        Log.e(LOGTAG, "Error while opening the file for fullscreen. Unloading the media player (" + errorCode + ", " + extra + ")");
	        
	        // Then release the player and close the activity
	        prepareForTermination();
	        destroyMediaPlayer();
	        finish();
			
			// And consume the event
			result = true;
		}
		
		return result;
	}

	@Override
    public void onCompletion(MediaPlayer mp)
    {
        // Return to the campaign and close the activity
		callCampaign();
        finish();
    }
	
	/**
     * A custom {@link MediaPlayerControl} API that makes use of the locks around the media player, then clients
     * can be sure that this media player cannot be interfered from other clients.
     */
    private MediaPlayerControl player_interface = new MediaPlayerControl()
    {
    	@Override
    	public boolean canPause()
    	{
    		// Assume it's always possible to pause the media player itself
    		return true;
        }

    	@Override
        public boolean canSeekBackward()
    	{
    		// Assume it's always possible to seek backwards the media player itself
            return true;
        }

    	@Override
        public boolean canSeekForward()
    	{
    		// Assume it's always possible to seek forward on the media player itself
            return true;
        }

    	@Override
        public int getBufferPercentage()
    	{
    		// Assume the video is always fully buffered
            return 100;
        }

    	@Override
        public int getCurrentPosition()
    	{   		
    		// Synchronize on the media player object
    		mMediaPlayerLock.lock();
    		
    		// Delegate to the media player layer and store the result
    		int result = mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    		
    		// Release the lock for the media player
    		mMediaPlayerLock.unlock();
    		
    		return result;
        }

    	@Override
        public int getDuration()
    	{
    		// Synchronize on the media player object
    		mMediaPlayerLock.lock();
    		
    		// Delegate to the media player layer and store the result
    		int result = mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    		
    		// Release the lock for the media player
    		mMediaPlayerLock.unlock();
    		
    		return result;
        }

    	@Override
        public boolean isPlaying()
    	{
    		// Synchronize on the media player object
    		mMediaPlayerLock.lock();
    		
    		// Delegate to the media player layer and store the result
    		boolean result = mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    		
    		// Release the lock for the media player
    		mMediaPlayerLock.unlock();
    		
    		return result;
        }

        @Override
        public void pause()
        {
        	// Synchronize on the media player object
    		mMediaPlayerLock.lock();
    		
    		// Delegate to the media player layer if it's still not null
    		if (mMediaPlayer != null)
    		{
    			try
    			{
    				mMediaPlayer.pause();
    			}
    			catch(Exception e)
    			{
    				Log.e(LOGTAG, "Could not pause playback");
    			}
    		}
    		
    		// Release the lock for the media player
    		mMediaPlayerLock.unlock();
        }

		@Override
		public void seekTo(int pos)
		{
			// Synchronize on the media player object
    		mMediaPlayerLock.lock();
    		
    		// Delegate to the media player layer if it's still not null
    		if (mMediaPlayer != null)
    		{
    			try
    			{
    				mMediaPlayer.seekTo(pos);
    			}
    			catch(Exception e)
    			{
    				Log.e(LOGTAG, "Could not seek to position");
    			}
    		}
    		
    		// Release the lock for the media player
    		mMediaPlayerLock.unlock();
		}

		@Override
		public void start()
		{
			// Synchronize on the media player object
    		mMediaPlayerLock.lock();
    		
    		// Delegate to the media player layer if it's still not null
    		if (mMediaPlayer != null)
    		{
    			try
    			{
    				mMediaPlayer.start();
    			}
    			catch(Exception e)
    			{
    				Log.e(LOGTAG, "Could not start playback");
    			}
    		}
    		
    		// Release the lock for the media player
    		mMediaPlayerLock.unlock();
		}
		
		@Override
		public int getAudioSessionId()
		{
			// Not implemented
			return 0;
		}
    };
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	// Store the current seek position
    	super.onSaveInstanceState(outState);
    	// Stores the position minus 2 ms. For example, 5000 is stored as 4998, and 0 is stored as
    	// -2.
    	outState.putInt("seekPosition", mSeekPosition - 2);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedState)
    {
    	// Restore the seek position
        super.onRestoreInstanceState(savedState);
        // The restore runs before onResume, so the seek in onPrepared uses this value.
        mSeekPosition = savedState.getInt("seekPosition");
    }
	
	/**
	 * Keeps the close button's visibility in step with the controller, including when the
	 * controller hides itself on its own timeout.
	 */
	private class BackMediaController extends MediaController
	{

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
	 * Renames a path that is outside the app content URI and contains "/" and ".mp4". The file
	 * keeps its directory but is named md5(file name) + ".pdf". For example, dir/help.mp4 becomes
	 * dir/<md5 of "help.mp4">.pdf. Paths inside the content URI are left as they are.
	 */
	public void encryptVideoFile()
	{		
		if(!videoHelp114Model.getMoviePath().contains(DataHolder.getInstance().getAppContentURI()) && videoHelp114Model.getMoviePath().contains("/"))
		{
			String videoName[] = new String[2];
			int lastIndex = videoHelp114Model.getMoviePath().lastIndexOf("/");
			if(lastIndex != -1)
			{
				videoName[0] = videoHelp114Model.getMoviePath().substring(0, lastIndex);
				videoName[1] = videoHelp114Model.getMoviePath().substring(lastIndex + 1);
			}
			
			if(videoName[1].contains(".mp4"))
			{
				File from = new File(videoName[0] + "/" + videoName[1]);
				String md5Name = CommonAndroidUtilities.md5(videoName[1]);
				videoName[1] = md5Name +".pdf";
				from.renameTo(new File(videoName[0] + "/" + videoName[1])); 
			}
		}
	}
	
	/**
	 * Starts MainActivity with the current campaign data. It does nothing when no campaign data is
	 * held.
	 */
	public void callCampaign()
	{
		if(DataHolder.getInstance().getCampData()!=null)
		{
			Intent i = new Intent(FullscreenPlaybackHelp114.this, MainActivity.class);
			i.putExtra("camp_data",DataHolder.getInstance().getCampData());
			startActivity(i);
		}
		
	}

  }
