package com.garriza.campaign144;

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

/***
 * Full screen playback activity
 * 
 */
public class FullscreenPlaybackHelp144 extends Activity implements MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback,MediaPlayer.OnVideoSizeChangedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener{


	/**Log tag*/
	private static final String LOGTAG = "FullscreenPlayback144";

	/** The video view */
	private VideoView mVideoView = null;

	/** The media player */
	private MediaPlayer mMediaPlayer=null;

	/** The surface holder */
	private SurfaceHolder mHolder=null;

	/** Whether the surface exists, between surfaceCreated and surfaceDestroyed */
	private boolean mSurfaceReady=false;

	/** The media controller */
	private BackMediaController mMediaController=null;

	/** The seek position*/
	private int mSeekPosition=0;

	/** The gesture detector*/
	private GestureDetector mGestureDetector=null;

	/** After the MovieController is ready it should play the video*/
	private boolean mShouldPlayImmediately=false;

	/** The simple gesture listener */
	private GestureDetector.SimpleOnGestureListener mSimpleListener = null; 

	/** Used as an intent extra for passing a movie*/
	public static final String MOVIE="videoHelp144Model";
 

	private VideoHelp144Model videoHelp144Model;
	private ImageButton btnClose;
	
	/**
	 * Locks
	 * Guard access to the mMediaPlayer and the mMediaController from the different callbacks
	 */
	private ReentrantLock mMediaPlayerLock=null;
	private ReentrantLock mMediaControllerLock=null;

	/**
	 * The media player interaface, basically the API of the mMediaPlayer
	 */
	private MediaController.MediaPlayerControl player_interface=new MediaController.MediaPlayerControl() {

		@Override
		public int getCurrentPosition() {
			int toReturn=0;
			mMediaPlayerLock.lock();
			if(mMediaPlayer!=null) {
				toReturn=mMediaPlayer.getCurrentPosition();
			}
			mMediaPlayerLock.unlock();

			return toReturn;
		}

		@Override
		public int getDuration() {
			int toReturn=0;
			mMediaPlayerLock.lock();
			if(mMediaPlayer!=null) {
				toReturn=mMediaPlayer.getDuration();
			}
			mMediaPlayerLock.unlock();

			return toReturn;
		}

		@Override
		public boolean isPlaying() {
			boolean toReturn=false;
			mMediaPlayerLock.lock();
			if(mMediaPlayer!=null) {
				toReturn=mMediaPlayer.isPlaying();
			}
			mMediaPlayerLock.unlock();

			return toReturn;
		}

		@Override
		public void pause() {
			mMediaPlayerLock.lock();
			if(mMediaPlayer!=null) {
				try {
					mMediaPlayer.pause();
				} catch (Exception ex) {
					Log.e(LOGTAG, "Could not pause playback");
				}
			}
			mMediaPlayerLock.unlock();
		}

		@Override
		public void seekTo(int position) {
			mMediaPlayerLock.lock();
			if(mMediaPlayer!=null) {
				try {
					mMediaPlayer.seekTo(position);
				} catch (Exception ex) {
					Log.e(LOGTAG, "Could not seek to position");

				}
			}
			mMediaPlayerLock.unlock();
		}

		@Override
		public void start() {
			mMediaPlayerLock.lock();
			if(mMediaPlayer!=null) {
				try {
					mMediaPlayer.start();
				} catch (Exception ex) {
					Log.e(LOGTAG, "Could not start playback");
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
	 * Finds the video view and adds the callback for its surface 
	 */
	protected void prepareViewForMediaPlayer() {
		mVideoView=(VideoView)findViewById(R.id.surface_view);
		mHolder=mVideoView.getHolder();
		mHolder.addCallback(this);
	}

	/**
	 * Sets up the views, the locks and the gesture handling for the Full Screen Playback
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake for the whole time this activity is in front, not only while the
		// video is playing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/**Set the content view*/
		setContentView(R.layout.video_playback_help_144);
		// Orientation "0" means portrait
		if (DataHolder.getInstance().getCampData() != null && DataHolder.getInstance().getCampData().getHelp_video_orientation().equals("0")) {
			// Any orientation value other than "0" leaves the orientation unchanged.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		btnClose = (ImageButton) findViewById(R.id.btnClose);
		/**Create the locks*/
		mMediaControllerLock=new ReentrantLock();
		mMediaPlayerLock=new ReentrantLock();

		/**Find the views*/
		prepareViewForMediaPlayer();

		/**Retrieve the VideoHelp144Model */
		videoHelp144Model=getIntent().getParcelableExtra(MOVIE);

		/**The movie should play immediately*/
		mShouldPlayImmediately=true;

		/**
		 * This part of code creates the GestureDetector
		 */
		mSimpleListener=new GestureDetector.SimpleOnGestureListener();

		// The plain listener only feeds the detector. Single taps are handled by the double-tap
		// listener set below.
		mGestureDetector=new GestureDetector(getApplicationContext(),mSimpleListener);
		mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				boolean toReturn=false;
				mMediaControllerLock.lock();
				if(mMediaController!=null) {
					if(mMediaController.isShowing()) {
						mMediaController.hide();
						btnClose.setVisibility(View.GONE);
					} else {
						mMediaController.show();
						btnClose.setVisibility(View.VISIBLE);
					}
					toReturn=true;
				}
				mMediaControllerLock.unlock();

				return toReturn;
			}
		});
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The file is renamed before MainActivity starts. super.onBackPressed() skips this
				// class's override, so these two steps are not run a second time.
				encryptVideoFile();
				callCampaign();
				FullscreenPlaybackHelp144.super.onBackPressed();
			}
		});
	}

	/**
	 * Create mMediaPlayer
	 */
	private void createMediaPlayer() 
	{

		// Both locks stay held until the player and controller are both assigned. The
		// player_interface methods and the tap handler then see either no objects or both. On
		// failure, prepareForTermination and destroyMediaPlayer take the same locks again, which
		// works only because the locks are reentrant.
		mMediaPlayerLock.lock();
		mMediaControllerLock.lock();
		try 
		{
			mMediaPlayer = new MediaPlayer();
			mMediaController = new BackMediaController(FullscreenPlaybackHelp144.this);
			/** Set the data source */
			mMediaPlayer.setDataSource(videoHelp144Model.getMoviePath());
			/** Set the SURFACE for playback*/
			mMediaPlayer.setDisplay(mHolder);
			/** Prepare asynchronously */
			mMediaPlayer.prepareAsync();
			/** Add the following listeners, do not need any other kind of listeners*/
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} 
		catch (Exception ex) 
		{
			Log.e(LOGTAG,"Error while creating the MediaPlayer: "+ex.toString());
			prepareForTermination();
			destroyMediaPlayer();
			finish();
		} 
		mMediaControllerLock.unlock();
		mMediaPlayerLock.unlock();
	}

	/**
	 * Pass all TouchEvents to the gesture detector
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A tap anywhere in the activity toggles the controller and the close button.
		return mGestureDetector.onTouchEvent(event);

	}

	/**
	 * Once the surface is ready, the MediaPlayer is created
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This runs every time the surface is created. Because onPause destroys the player, each
		// return to the foreground builds a new player that starts again from mSeekPosition.
		mSurfaceReady=true;
		createMediaPlayer();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		/**Nothing*/	
	}

	/**
	 * Once the MediaPlayer is ready, the MediaController has to be created too 
	 */
	@Override
	public void onPrepared(MediaPlayer m) 
	{
		mMediaControllerLock.lock();
		mMediaPlayerLock.lock();
		// onPrepared can arrive after onPause has torn things down, or before the view is
		// attached. In those cases it does nothing.
		if(mMediaController==null || mVideoView==null || mMediaPlayer==null || mVideoView.getParent()==null) {
			mMediaPlayerLock.unlock();
			mMediaControllerLock.unlock();
			return; 
		}
		mMediaController.setMediaPlayer(player_interface);

		// Anchoring to the parent lays the controller out against the whole container rather than
		// just the video view.
		View anchor_view=mVideoView;
		if(mVideoView.getParent() instanceof View) { 
			anchor_view=(View)mVideoView.getParent();
		}

		mMediaController.setAnchorView(anchor_view);
		mVideoView.setMediaController(mMediaController);
		mMediaController.setEnabled(true);
		/** seek to the saved position*/
		try {
			// The position is 0 on first launch. Otherwise it is the position saved by
			// prepareForTermination or restored from the saved state.
			mMediaPlayer.seekTo(mSeekPosition);
		} catch (Exception ex) {
			Log.e(LOGTAG, "Could not seek to a position");
		}
		// The flag is set only in onCreate and cleared after the first start. After a pause and
		// resume, the video is prepared at the saved position but waits for the user to press
		// play.
		if(mShouldPlayImmediately) {
			try {
				mMediaPlayer.start();
				/** Set to false*/
				mShouldPlayImmediately=false;
			} catch (Exception ex) {
				Log.e(LOGTAG, "Could not start playback");
			}
		}
		mMediaController.show();
		btnClose.setVisibility(View.VISIBLE);
		mMediaPlayerLock.unlock();
		mMediaControllerLock.unlock();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
		/** Nothing to do when the video size changes*/
	}

	/**
	 * Clean up the MediaPlayer related resources
	 */
	private void destroyMediaPlayer() {
		// The controller is released before the player. A failed stop() still continues to
		// release().
		mMediaControllerLock.lock();
		if(mMediaController!=null) {
			mMediaController.removeAllViews();
			mMediaController=null;
		}
		mMediaControllerLock.unlock();
		mMediaPlayerLock.lock();
		if(mMediaPlayer!=null) {
			try {
				mMediaPlayer.stop();
			} catch (Exception ex) {
				Log.e(LOGTAG, "Could not stop playback");
			}
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
		mMediaPlayerLock.unlock();
	}

	/**
	 * Resets the Views used by MediaPlayer
	 */
	private void destroyView() {
		mVideoView=null;
		mHolder=null;
	}

	/**
	 * When the activity is terminated, the MediaPlayer, the MediaController and their depending views should be destroyed/set to null
	 */
	@Override
	protected void onDestroy() {
		// After the locks are set to null, none of the lock-taking methods may run again for this
		// instance.
		prepareForTermination();
		super.onDestroy();
		destroyMediaPlayer();
		mMediaPlayerLock=null;
		mMediaControllerLock=null;
	}

	
	/**
	 * When the activity returns, the methods that initialize it should be called again 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onPause cleared mVideoView and mHolder. Finding them again and re-adding the callback is
		// what triggers surfaceCreated and a new player; a surface that survived the pause gets
		// its player here.
		prepareViewForMediaPlayer();
		if (mSurfaceReady) {
			createMediaPlayer();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 1. Hide and clean up the MediaController.
	 * 2. Pause the MediaPlayer
	 * 3. Return the current seek position to the parent activity
	 */
	private void prepareForTermination() {
		mMediaControllerLock.lock();
		if(mMediaController!=null) {
			mMediaController.hide();
			btnClose.setVisibility(View.GONE);
			mMediaController.removeAllViews();
		}
		mMediaControllerLock.unlock();
		mMediaPlayerLock.lock();
		if(mMediaPlayer!=null)
		{
			// The position and the playing state are read before pausing. For example, a video
			// playing at 12000 ms returns currentSeekPosition 12000 and playing true.
			mSeekPosition=mMediaPlayer.getCurrentPosition();
			boolean playing=mMediaPlayer.isPlaying();
			if(playing) {
				try {
					mMediaPlayer.pause();
				} catch (Exception ex) {
					Log.e(LOGTAG, "Could not pause playback");
				}
			}
			Intent toReturn=new Intent();
			toReturn.putExtra("movieName", videoHelp144Model.getMovieName());
			toReturn.putExtra("currentSeekPosition", mSeekPosition);
			toReturn.putExtra("playing", playing);
			setResult(RESULT_OK,toReturn);
		}
		mMediaPlayerLock.unlock();
	}

	/**
	 * Prepare to finish
	 */
	@Override
	public void onBackPressed()
	{
		// prepareForTermination runs first so the result intent is set before
		// super.onBackPressed() finishes the activity.
		prepareForTermination();
		encryptVideoFile();
		callCampaign();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Every pause releases the player and forgets the views, so nothing holds the surface
		// while this activity is in the background.
		super.onPause();
		/**Already called in the onDestroy()*/
		prepareForTermination();
		destroyMediaPlayer();
		destroyView();
	}

	
	/**
	 * On an error of the current player, log it and stop the activity
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean toReturn=false;
		// Errors from a player other than the current one return false. Under MediaPlayer's
		// contract, that makes the player call onCompletion. Returning true for the current player
		// stops that from happening.
		if(mp==mMediaPlayer) {
			String error_type="Unknown error "+what;
			switch(what) {
			case MediaPlayer.MEDIA_ERROR_UNKNOWN: error_type="Unspecified media player error";break;
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: error_type="The video is streamed and its container is not valid for progressive playback";break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED: error_type="Media server died";break;
			}
			Log.e(LOGTAG, "Error while opening the file for fullscreen. Unloading the media player ("+error_type+", "+extra+")");
			prepareForTermination();
			destroyMediaPlayer();
			finish();
			toReturn=true;
		}
		return toReturn;
	}

	/**
	 * When the video completes return to the campaign
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Like the close and back paths, completion renames the file. It does not call
		// prepareForTermination.
		encryptVideoFile();
		callCampaign();
		finish();
	}

	/**
	 * Save the seek position
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The stored value is two less than the current position. For example, 5000 is saved as
		// 4998, and a position of 0 is saved as -2.
		outState.putInt("seekPosition", mSeekPosition-2);
	}

	/**
	 * Revert to the saved seek position
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt gives 0 when the key is absent.
		mSeekPosition=savedInstanceState.getInt("seekPosition");
	}

	/**
	 * MediaController that shows and hides the close button along with itself
	 */
	private class BackMediaController extends MediaController {

		public BackMediaController(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public BackMediaController(Context context) {
			super(context);
		}

		/**
		 * Showing or hiding the controller always changes the close button's visibility to match.
		 */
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

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady=false;
	}
	

	/**
	 * Renames a downloaded .mp4 file to the md5 of its name with a .pdf extension
	 */
	public void encryptVideoFile() {
		// The rename applies only to paths outside the app content URI that contain a slash. For
		// example, dir/clip.mp4 becomes dir/ followed by md5("clip.mp4") and ".pdf".
		if (!videoHelp144Model.getMoviePath().contains(DataHolder.getInstance().getAppContentURI()) 
				&& videoHelp144Model.getMoviePath().contains("/")) {
			String data[] = { videoHelp144Model.getMoviePath(), "" };
			// This is never -1 here, because the path was checked to contain "/".
			int slashPos = videoHelp144Model.getMoviePath().lastIndexOf("/");
			if (slashPos != -1) {
				data[0] = videoHelp144Model.getMoviePath().substring(0, slashPos);
				data[1] = videoHelp144Model.getMoviePath().substring(slashPos+1);
			}
			// The name only has to contain ".mp4" somewhere, not end with it.
			if (data[1].contains(".mp4")) {
				File originalFile = new File(data[0] + "/" + data[1]);
				data[1] = CommonAndroidUtilities.md5(data[1]) + ".pdf";
				originalFile.renameTo(new File(data[0] + "/" + data[1]));
			}
		}
	}

	public void callCampaign() {
		// With no campaign data, nothing is started, and the caller still finishes this activity.
		if (DataHolder.getInstance().getCampData() != null) {
			Intent intent = new Intent(FullscreenPlaybackHelp144.this,MainActivity.class);
			intent.putExtra("camp_data", DataHolder.getInstance().getCampData());
			startActivity(intent);
		}
	}


}
