package com.garriza.campaign175;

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
 * This is the activity which is created when requesting the playback of a
 * movie in fullscreen. It extends {@link Activity} to run stand-alone and it
 * implements {@link MediaPlayer.OnPreparedListener} and
 * {@link SurfaceHolder.Callback} in order to retrieve the event when the
 * MediaPlayer controlled by this Activity is prepared for playback and when the
 * Surface (on which the MediaPlayer renders the video) is created and destroyed
 */
public class FullscreenPlaybackHelp175 extends Activity  implements
		MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	/**
	 * Log tag for this activity's errors.
	 */
	private static final String LOGTAG = "FullscreenPlayback175";

	// ----- Public keys
	/**
	 * Key to store the {@link VideoHelp175Model} played by this activity
	 */
	public static final String MOVIE = "videoHelp175Model";
	private VideoView mVideoView = null; // <-- it is destroyed when the
	// activity goes in pause

	private ImageButton btnClose;

	private VideoHelp175Model videoHelp175Model;

	/**
	 * Playback position in milliseconds, read back in onPrepared. It is 0 on first start and is
	 * updated by prepareForTermination and onRestoreInstanceState.
	 */
	private int mSeekPosition = 0;
	private GestureDetector mGestureDetector = null;
	/**
	 * Set in onCreate and cleared after the first successful start. A player rebuilt after
	 * onPause/onResume therefore seeks to the saved position but stays paused.
	 */
	private boolean mShouldPlayImmediately = false; // if it is true, after
													// creating the media player
													// the playback will start
													// immediately

	private GestureDetector.SimpleOnGestureListener mSimpleListener = null;

	// MEDIA PLAYER
	private MediaPlayer mMediaPlayer = null; // <-- it is destroyed when the view
												// is destroyed
	private SurfaceHolder mHolder = null;
	private BackMediaController mMediaController = null;

	// LOCKS
	private ReentrantLock mMediaPlayerLock = null;
	/**
	 * Guards mMediaController. Code that touches both fields holds this lock and mMediaPlayerLock
	 * together.
	 */
	private ReentrantLock mMediaControllerLock = null;

	/**
	 * Runs from onCreate and again from onResume, because onPause drops mVideoView and mHolder in
	 * destroyView. Registering the callback leads to surfaceCreated, which builds a new
	 * MediaPlayer.
	 */
	protected void prepareViewForMediaPlayer() {
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mHolder = mVideoView.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake while the video plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_playback_help_175);
		// Only the value "0" forces portrait; any other value leaves the default orientation.
		if (DataHolder.getInstance().getCampData() != null && DataHolder.getInstance().getCampData().getHelp_video_orientation().equals("0")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		btnClose = (ImageButton) findViewById(R.id.btnClose);
		mMediaControllerLock = new ReentrantLock();
		mMediaPlayerLock = new ReentrantLock();
		prepareViewForMediaPlayer();

		videoHelp175Model = getIntent().getParcelableExtra(MOVIE);
		mShouldPlayImmediately = true;
		// Initialize gesture detector
		mSimpleListener = new SimpleOnGestureListener();
		// Fed from onTouchEvent. A confirmed single tap toggles the controller and the close
		// button.
		mGestureDetector = new GestureDetector(getApplicationContext(), mSimpleListener);
		mGestureDetector.setOnDoubleTapListener(new OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Stays false while no controller exists yet, so the touch is reported as not
				// handled.
				boolean res = false;
				mMediaControllerLock.lock();
				if (mMediaController != null) {
					if (mMediaController.isShowing()) {
						mMediaController.hide();
						btnClose.setVisibility(View.GONE);
					} else {
						mMediaController.show();
						btnClose.setVisibility(View.VISIBLE);
					}
					res = true;
				}
				mMediaControllerLock.unlock();
				return res;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls Activity's onBackPressed directly, skipping this class's override, so
				// prepareForTermination is not run before finishing here.
				encryptVideoFile();
				callCampaign();
				FullscreenPlaybackHelp175.super.onBackPressed();
			}
		});
	}

	/**
	 * Creates a MediaPlayer set to play in the Surface this Activity is using
	 */
	private void createMediaPlayer() {
		// Takes the player lock and then the controller lock, and holds both while the two fields
		// are replaced.
		mMediaPlayerLock.lock();
		mMediaControllerLock.lock();
		try {
			mMediaPlayer = new MediaPlayer();
			// A new controller is built for every player; onPrepared attaches it once preparation
			// completes.
			mMediaController = new BackMediaController(FullscreenPlaybackHelp175.this);
			mMediaPlayer.setDataSource(videoHelp175Model.getMoviePath());
			mMediaPlayer.setDisplay(mHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Preparation completes asynchronously and is reported to onPrepared, or to onError on
			// failure.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while creating the MediaPlayer: " + e.toString());
			// On any failure, for example a missing model or an unreadable path, playback is torn
			// down and the activity closes.
			prepareForTermination();
			destroyMediaPlayer();
			finish();
		}
		mMediaControllerLock.unlock();
		mMediaPlayerLock.unlock();
	}

	/**
	 * Manages the touch event to show/hide the MediaController (if the
	 * MediaPlayer and consequently the MediaController is not null)
	 *
	 * @param ev
	 *            The generated {@link MotionEvent}
	 *
	 * @return <code>true</code> If the event has been handled,
	 *         <code>false</code> otherwise
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch on the activity goes through the gesture detector; its result says whether
		// the event was consumed.
		return mGestureDetector.onTouchEvent(ev);
	}

	/**
	 * Playback control handed to the MediaController, backed by the
	 * MediaPlayer of this Activity
	 *
	 * @see MediaController.MediaPlayerControl
	 */
	private MediaPlayerControl player_interface = new MediaPlayerControl() {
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
		public int getBufferPercentage() {
			// Always reports full buffering, so the seek bar shows no buffered range.
			return 100;
		}

		@Override
		public int getCurrentPosition() {
			// The player is released in onPause while the controller may still call in, so every
			// accessor checks for null under the lock.
			mMediaPlayerLock.lock();
			int toReturn = 0;
			if (mMediaPlayer != null) {

				toReturn = mMediaPlayer.getCurrentPosition();
			}
			mMediaPlayerLock.unlock();
			return toReturn;
		}

		@Override
		public int getDuration() {
			mMediaPlayerLock.lock();
			int toReturn = 0;
			if (mMediaPlayer != null) {
				toReturn = mMediaPlayer.getDuration();
			}
			mMediaPlayerLock.unlock();
			return toReturn;
		}

		@Override
		public boolean isPlaying() {
			mMediaPlayerLock.lock();
			boolean toReturn = false;
			if (mMediaPlayer != null) {
				toReturn = mMediaPlayer.isPlaying();
			}
			mMediaPlayerLock.unlock();
			return toReturn;
		}

		@Override
		public void pause() {
			mMediaPlayerLock.lock();
			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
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
				} catch (Exception e) {
					Log.e(LOGTAG, "Could not seek to position");
				}
			}
			mMediaPlayerLock.unlock();
		}

		@Override
		public void start() {
			mMediaPlayerLock.lock();
			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.start();
				} catch (Exception e) {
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

	// ---------------------------------------
	// Implementation of OnPreparedListener
	// interface
	// ---------------------------------------

	/**
	 * Callback from the MediaPlayer. If we receive it, it means that the
	 * MediaPlayer has been prepared and we could start the video playback
	 *
	 * @see MediaPlayer.OnPreparedListener
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mMediaControllerLock.lock();
		mMediaPlayerLock.lock();
		// Does nothing if onPause already cleared the view or the player before preparation
		// finished.
		if ((mMediaController != null) && (mVideoView != null) && (mMediaPlayer != null) && (mVideoView.getParent() != null)) {
			mMediaController.setMediaPlayer(player_interface);

			// Anchors the controller to the VideoView's parent when that parent is a View,
			// otherwise to the VideoView itself.
			View anchorView = this.mVideoView.getParent() instanceof View ? (View) this.mVideoView.getParent()
					: this.mVideoView;
			mMediaController.setAnchorView(anchorView);
			mVideoView.setMediaController(mMediaController);
			mMediaController.setEnabled(true);

			try {
				// Seeks to 0 on first start, or to the position saved by the last pause or state
				// restore.
				mMediaPlayer.seekTo(mSeekPosition); // Resume from the saved
				// position

			} catch (Exception e) {
				Log.e(LOGTAG, "Could not seek to a position");
			}

			if (mShouldPlayImmediately) {
				try {
					mMediaPlayer.start();
					mShouldPlayImmediately = false;
				} catch (Exception e) {
					Log.e(LOGTAG, "Could not start playback");
				}
			}
			// The controller and the close button are shown after every successful preparation,
			// playing or not.
			mMediaController.show();
			btnClose.setVisibility(View.VISIBLE);
		}
		mMediaPlayerLock.unlock();
		mMediaControllerLock.unlock();

	}

	// ---------------------------------------------
	// Implementation of OnVideoSizeChangedListener
	// interface
	// ---------------------------------------------

	/**
	 * No implementation yet
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// No implementation yet
	}

	/**
	 * Method used to destroy the MediaPlayer and to release its resources
	 */
	private void destroyMediaPlayer() {

		// The controller is cleared first, then the player, each under its own lock.
		mMediaControllerLock.lock();
		if (mMediaController != null) {
			mMediaController.removeAllViews();
			mMediaController = null;
		}
		mMediaControllerLock.unlock();

		mMediaPlayerLock.lock();
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
				Log.e(LOGTAG, "Could not stop playback");
			}
			// Release runs even when stop throws, so the player's resources are freed either way.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayerLock.unlock();
	}

	/**
	 * Method used to destroy the View and to release its resources
	 */
	private void destroyView() {
		// Nulling these makes onPrepared skip attaching a stale player; onResume fetches them
		// again.
		mVideoView = null;
		mHolder = null;
	}

	@Override
	protected void onDestroy() {
		// Saves the position and result before the base class tears down. The locks are nulled
		// last, so nothing may use them after this.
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
		if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
			createMediaPlayer();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Hides the MediaController, stores the current seek position, pauses the
	 * playback and sets the result of this Activity
	 */
	private void prepareForTermination() {
		// Hide MediaController
		mMediaControllerLock.lock();
		if (mMediaController != null) {
			mMediaController.hide();
			btnClose.setVisibility(View.GONE);
			mMediaController.removeAllViews();
		}
		mMediaControllerLock.unlock();

		mMediaPlayerLock.lock();
		if (mMediaPlayer != null) {
			// The position is read before pausing. "playing" records the state before the pause
			// and is returned to the caller.
			mSeekPosition = mMediaPlayer.getCurrentPosition();
			boolean playing = mMediaPlayer.isPlaying();
			if (playing) {
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
					Log.e(LOGTAG, "Could not pause playback");
				}
			}

			// The result is set only while a player exists: movieName, currentSeekPosition (ms)
			// and the earlier playing state.
			Intent result = new Intent();
			result.putExtra("movieName", videoHelp175Model.getMovieName());
			result.putExtra("currentSeekPosition", mSeekPosition);
			result.putExtra("playing", playing);
			setResult(RESULT_OK, result);
		}
		mMediaPlayerLock.unlock();
	}

	/**
	 * On back pressed we send back the current seek position of the
	 * MediaPlayer if available and reopen the campaign
	 */


	@Override
	public void onBackPressed() {
		// Order: save position and result, rename the video file, open MainActivity, then finish.
		prepareForTermination();
		encryptVideoFile();
		callCampaign();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Everything is released on pause. The player is rebuilt when onResume registers the
		// surface callback again.
		super.onPause();
		prepareForTermination();
		destroyMediaPlayer();
		destroyView();
	}

	// --------------------------------------
	// Implementation of Callback interface
	// for SurfaceHolder
	// --------------------------------------

	/**
	 * Callback from the SurfaceHolder... it is called just after the Surface is
	 * created. Notify this event to create a new MediaPlayer
	 *
	 * @see SurfaceHolder.Callback
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs every time the surface appears, so each new surface gets a fresh MediaPlayer.
		createMediaPlayer();
	}

	/**
	 * No implementation yet
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// No implementation yet
	}

	/**
	 * No implementation yet
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// No implementation yet
	}

	// --------------------------------------
	// Implementation of OnErrorListener
	// interface
	// --------------------------------------
	/**
	 * Or this MediaPlayer is forced to stop after an error, or it generates a
	 * default error after an error or it is called when some particular errors
	 * occur during the creation of the MediaPlayer object.
	 *
	 * @see MediaPlayer.OnErrorListener
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Only errors from the current player are handled. Returning false for other players lets
		// MediaPlayer fall through to its completion listener.
		if (mp == mMediaPlayer) {
			// Manage the error
			String error = "";
			switch (what) {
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
			Log.e(LOGTAG, "Error while opening the file for fullscreen. Unloading the media player (" + error + ", "
					+ extra + ")");
			prepareForTermination();
			destroyMediaPlayer();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Called when the end of a media source has been reached during playback.
	 *
	 * @param mp
	 *            the MediaPlayer that reached the end of the file
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Re-hides the video file, opens MainActivity with the campaign data and closes this activity.
		encryptVideoFile();
		callCampaign();
		finish();
	}

	// ---------------------------------
	// State saving methods
	// ---------------------------------
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores two milliseconds less than the saved position: 5000 is stored as 4998, and a
		// position of 0 as -2.
		outState.putInt("seekPosition", mSeekPosition - 2);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate and before onResume, so the next onPrepared seeks to this value.
		mSeekPosition = savedInstanceState.getInt("seekPosition");
	}

	/**
	 * Acts only on paths that contain a "/" and do not contain the app content URI. It renames
	 * "dir/name.mp4" in place to "dir/" + md5("name.mp4") + ".pdf". The name only has to contain
	 * ".mp4", not end with it.
	 */
	public void encryptVideoFile(){
		if(!videoHelp175Model.getMoviePath().contains(DataHolder.getInstance().getAppContentURI()) && videoHelp175Model.getMoviePath().contains("/")){
			String parts[] = new String[2];
			int index  = videoHelp175Model.getMoviePath().lastIndexOf("/");
			if(index != -1){
				parts[0] = videoHelp175Model.getMoviePath().substring(0, index);
				parts[1] = videoHelp175Model.getMoviePath().substring(index+1);
			}
			if(parts[1].contains(".mp4")){
				File videoFile = new File(parts[0]+"/"+parts[1]);
				String newFileName = CommonAndroidUtilities.md5(parts[1]);
				newFileName = newFileName+".pdf";
				parts[1] = newFileName;
				File dest = new File(parts[0]+"/"+parts[1]);
				videoFile.renameTo(dest);
			}
		}
	}

	/**
	 * Reopens MainActivity only when DataHolder still holds campaign data.
	 */
	public void callCampaign(){
		if(DataHolder.getInstance().getCampData() != null){
			Intent intent = new Intent(FullscreenPlaybackHelp175.this, MainActivity.class);
			intent.putExtra("camp_data", DataHolder.getInstance().getCampData());
			startActivity(intent);
		}
	}

	/**
	 * Keeps the close button's visibility tied to the controller, including when the controller
	 * hides itself after its timeout.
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
}
