/*
 * Plays one video fullscreen by drawing a MediaPlayer onto the VideoView's surface, with a
 * MediaController and a close button that single taps show or hide. The player is built once the
 * surface exists (in surfaceCreated, or in onResume if the surface outlived a pause), prepared
 * asynchronously, and then in onPrepared attached to the controller, moved to the saved position
 * and started. Two reentrant locks guard the player and controller fields, which the lifecycle
 * callbacks, the tap listener and the control interface all touch. Back, the close button and
 * playback completion rename the video file and start MainActivity with the campaign data, while
 * onPause records the position, sets a result and tears the player down.
 */
package com.garriza.campaign106;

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
 * The activity is itself the surface callback and every MediaPlayer listener, so all callbacks
 * share the fields below.
 */
public class FullscreenPlaybackHelp106 extends Activity implements
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	/** The VideoView control. */
	private VideoView mVideoView = null;

	/** Logging. */
	private static final String LOGTAG = "FullscreenPlayback106";
	/** The actual media player control. */
	private MediaPlayer mMediaPlayer = null;
	/** Surface holder for layouting the media player. */
	private SurfaceHolder mHolder = null;
	/** Whether the surface exists, between surfaceCreated and surfaceDestroyed. */
	private boolean mSurfaceReady = false;
	/** The player controls for fullscreen. */
	private BackMediaController mMediaController = null;
	/** The seek position used to restore a playback after an activity lifecycle. */
	private int mSeekPosition = 0;
	/**
	 * The gesture detector istance to handle onTap events
	 */
	private GestureDetector mGestureDetector = null;
	/**
	 * Kept in step with the controller: BackMediaController.show/hide and the tap listener set its
	 * visibility, and clicking it ends playback the same way back does.
	 */
	private ImageButton btnClose;
	/**
	 * Flag indicating if the video should start at the time the player is set
	 * up
	 */
	private boolean mShouldPlayImmediately = false;
	/**
	 * simple detector needed to initialize the GestureDetector. Not directly
	 * used by the application
	 */
	private GestureDetector.SimpleOnGestureListener mSimpleListener = null;
	/** Lock used for controlling the media player. */
	private ReentrantLock mMediaPlayerLock = null;
	/** Lock used for controlling the media controller. */
	private ReentrantLock mMediaControllerLock = null;
	/**
	 * Read from the intent extra keyed by MOVIE; it supplies the path for setDataSource and for
	 * renaming, and the name returned in the result intent.
	 */
	private VideoHelp106Model videoHelp106Model;
	/**
	 * The {@link MediaController.MediaPlayerControl} interface used by the
	 * {@link MediaController} in order to control the {@link MediaPlayer}.
	 */
	private MediaController.MediaPlayerControl player_interface = new MediaController.MediaPlayerControl() {
		@Override
		public int getCurrentPosition() {
			// Reports 0 while no player exists, for example between destroyMediaPlayer and the
			// next createMediaPlayer.
			int result = 0;
			mMediaPlayerLock.lock();
			if (null != mMediaPlayer) {
				result = mMediaPlayer.getCurrentPosition();
			}
			mMediaPlayerLock.unlock();
			return result;
		}

		@Override
		public int getDuration() {
			int result = 0;
			mMediaPlayerLock.lock();
			if (null != mMediaPlayer) {
				result = mMediaPlayer.getDuration();
			}
			mMediaPlayerLock.unlock();
			return result;
		}

		@Override
		public boolean isPlaying() {
			boolean result = false;
			mMediaPlayerLock.lock();
			if (null != mMediaPlayer) {
				result = mMediaPlayer.isPlaying();
			}
			mMediaPlayerLock.unlock();
			return result;
		}

		@Override
		public void pause() {
			mMediaPlayerLock.lock();
			if (null != mMediaPlayer) {
				// MediaPlayer throws IllegalStateException when called in the wrong state; here
				// that is only logged, and the call has no effect.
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
			if (null != mMediaPlayer) {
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
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.start();
				} catch (Exception e) {
					Log.e(LOGTAG, "Could not start playback");
				}
			}
			mMediaPlayerLock.unlock();
		}

		@Override
		public boolean canPause() {
			// Always true, so the controller shows its pause and seek buttons.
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
			// A constant 100 makes the controller draw its secondary progress as full.
			return 100;
		}
	};

	/**
	 * Extension of the MediaController for supporting a back button for exiting
	 * the fullscreen mode.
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
			// Showing or hiding the controller also shows or hides the close button, so the two
			// appear together.
			btnClose.setVisibility(View.VISIBLE);
		}

		@Override
		public void hide() {
			super.hide();
			btnClose.setVisibility(View.GONE);
		}
	}

	/** Constant used for referencing the path to the media content */
	public static final String MOVIE = "videoHelp106Model";

	/**
	 * Called from onCreate and again from onResume, because destroyView in onPause clears both the
	 * view and holder fields.
	 */
	protected void prepareViewForMediaPlayer() {
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mHolder = mVideoView.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_playback_help_106);
		// Forces portrait only when campaign data exists and its help_video_orientation is the
		// string "0"; otherwise the requested orientation is left unchanged.
		if (DataHolder.getInstance().getCampData() != null && DataHolder.getInstance().getCampData().getHelp_video_orientation().equals("0"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		btnClose = (ImageButton) findViewById(R.id.btnClose);
		// Both locks must exist before any surface callback or touch reaches code that locks them.
		mMediaControllerLock = new ReentrantLock();
		mMediaPlayerLock = new ReentrantLock();
		prepareViewForMediaPlayer();
		videoHelp106Model = getIntent().getParcelableExtra(MOVIE);
		// The first onPrepared starts playback and then clears this flag, so a player rebuilt
		// after a pause only seeks to the saved position and waits for the user to press play.
		mShouldPlayImmediately = true;
		// The constructor needs a listener; the real handling is done by the double-tap listener
		// set below.
		mSimpleListener = new GestureDetector.SimpleOnGestureListener();
		mGestureDetector = new GestureDetector(getApplicationContext(),
				mSimpleListener);
		mGestureDetector
				.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent event) {
						// Returns false when no controller exists yet, so the tap is not consumed.
						boolean result = false;
						mMediaControllerLock.lock();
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

					@Override
					public boolean onDoubleTap(MotionEvent event) {
						return false;
					}

					@Override
					public boolean onDoubleTapEvent(MotionEvent event) {
						return false;
					}
				});

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is recorded before the file is renamed and MainActivity is started.
				prepareForTermination();
				encryptVideoFile();
				callCampaign();
				// This calls the Activity implementation directly, so this class's onBackPressed
				// is skipped here; the result is set above. Teardown still happens in
				// onPause.
				FullscreenPlaybackHelp106.super.onBackPressed();

			}
		});

	}

	/**
	 * Creates the media player and controller.
	 */
	private void createMediaPlayer() {
		// Both locks are held while the fields are replaced; being reentrant, they also let the
		// failure path below call prepareForTermination and destroyMediaPlayer, which take them
		// again.
		mMediaPlayerLock.lock();
		mMediaControllerLock.lock();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaController = new BackMediaController(this);
			mMediaPlayer.setDataSource(videoHelp106Model.getMoviePath());
			mMediaPlayer.setDisplay(mHolder);
			// prepareAsync returns at once and onPrepared runs later; any exception here, such as
			// from a bad path, goes to the catch, which releases everything and finishes the
			// activity.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while creating the MediaPlayer: "
					+ e.toString());
			prepareForTermination();
			destroyMediaPlayer();
			finish();
		}
		mMediaControllerLock.unlock();
		mMediaPlayerLock.unlock();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, and its return value decides whether the event
		// counts as consumed.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		mMediaControllerLock.lock();
		mMediaPlayerLock.lock();
		// If onPause has already torn down the view or player before preparation ends, nothing is
		// wired and the prepared player is ignored.
		if (null != mMediaController && null != mVideoView
				&& null != mMediaPlayer && null != mVideoView.getParent()) {
			mMediaController.setMediaPlayer(player_interface);
			// The anchor is the VideoView's parent when that parent is a View, and the VideoView
			// itself otherwise.
			View anchorView = mVideoView.getParent() instanceof View ? (View) mVideoView
					.getParent() : mVideoView;
			mMediaController.setAnchorView(anchorView);
			mVideoView.setMediaController(mMediaController);
			mMediaController.setEnabled(true);
			try {
				// seek to the saved position in the file
				mMediaPlayer.seekTo(mSeekPosition);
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
			mMediaController.show();
			btnClose.setVisibility(View.VISIBLE);
		}
		mMediaPlayerLock.unlock();
		mMediaControllerLock.unlock();
	}

	/**
	 * Releases the controller first and then stops and releases the player, each under its own
	 * lock; because the fields are set to null, a second call finds nothing to release.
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
			} catch (Exception e) {
				Log.e(LOGTAG, "Could not stop playback");
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayerLock.unlock();
	}

	private void destroyView() {
		// With these cleared, an onPrepared that arrives late skips its wiring.
		mVideoView = null;
		mHolder = null;
	}

	@Override
	protected void onDestroy() {
		// Records the result before releasing; the locks are nulled last, so no code may lock them
		// after this.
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
		// A surface that outlived the pause fires no surfaceCreated, so the player is built here.
		if (mSurfaceReady) {
			createMediaPlayer();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Sets a result only while a player exists: if it is at 42000 ms and playing, the intent
	 * carries currentSeekPosition 42000 and playing true, and the next onPrepared seeks to 42000.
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
			boolean playing = mMediaPlayer.isPlaying();
			if (playing) {
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
					Log.e(LOGTAG, "Could not pause playback");
				}
			}
			// pass the status of the movie to the caller
			Intent intent = new Intent();
			intent.putExtra("movieName", videoHelp106Model.getMovieName());
			intent.putExtra("currentSeekPosition", mSeekPosition);
			intent.putExtra("playing", playing);
			setResult(RESULT_OK, intent);
		}
		mMediaPlayerLock.unlock();
	}

	@Override
	public void onBackPressed() {
		// Uses the same order as the close button: record the result, rename the file, start
		// MainActivity, then let Activity finish.
		prepareForTermination();
		encryptVideoFile();
		callCampaign();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Records the position, then releases the player, controller and view references; onResume
		// and the surface callbacks build them again.
		super.onPause();
		prepareForTermination();
		destroyMediaPlayer();
		destroyView();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		createMediaPlayer();
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Only the flag is cleared; the player itself is released in onPause.
		mSurfaceReady = false;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		// Errors from a player other than the current one are not handled here; returning true
		// means the completion listener is not called. For example, MEDIA_ERROR_SERVER_DIED with
		// extra 0 logs "(Media server died, 0)" before the player is released and the activity
		// finishes.
		if (mediaPlayer == mMediaPlayer) {
			// Print error messages
			StringBuilder builder = new StringBuilder();
			builder.append("Error while opening the file for fullscreen. Unloading the media player (");
			// Switch what
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				builder.append("The video is streamed and its container is not valid for progressive playback");
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				builder.append("Media server died");
				break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				builder.append("Unspecified media player error");
				break;
			default:
				builder.append("Unknown error ").append(what);
			}
			builder.append(", ").append(extra).append(")");
			// Close surface view
			Log.e(LOGTAG, builder.toString());
			prepareForTermination();
			destroyMediaPlayer();
			FullscreenPlaybackHelp106.this.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Runs the same renaming and MainActivity launch as back, without calling
		// prepareForTermination; the player is released later in onPause.
		encryptVideoFile();
		callCampaign();
		this.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves two less than the recorded position, so 42000 is saved as 41998, and
		// onRestoreInstanceState reads it back into mSeekPosition.
		outState.putInt("seekPosition", mSeekPosition - 2);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mSeekPosition = savedInstanceState.getInt("seekPosition");
	}

	/**
	 * Acts only when the path has a slash and does not contain the app content URI. The path is
	 * split at its last slash, and a file name containing ".mp4" is renamed in the same directory
	 * to its md5 plus ".pdf", so "/x/clip.mp4" becomes "/x/" followed by the md5 of "clip.mp4" and
	 * ".pdf".
	 */
	public void encryptVideoFile() {
		if (!videoHelp106Model.getMoviePath().contains(
				DataHolder.getInstance().getAppContentURI())
				&& videoHelp106Model.getMoviePath().contains("/")) {
			String arr[] = new String[2];
			int index = videoHelp106Model.getMoviePath().lastIndexOf("/");
			if (index != -1) {
				arr[0] = videoHelp106Model.getMoviePath().substring(0, index);
				arr[1] = videoHelp106Model.getMoviePath().substring(index + 1);
			}
			if (arr[1].contains(".mp4")) {
				File from = new File(arr[0] + "/" + arr[1]);
				arr[1] = CommonAndroidUtilities.md5(arr[1]) + ".pdf";
				File to = new File(arr[0] + "/" + arr[1]);
				from.renameTo(to);
			}
		}

	}

	/**
	 * Does nothing without campaign data; otherwise it copies the campaign's heading audio into
	 * DataHolder and starts MainActivity with the data in the "camp_data" extra.
	 */
	public void callCampaign() {
		if (DataHolder.getInstance().getCampData() != null) {
			DataHolder.getInstance().setHeading_audio(
					DataHolder.getInstance().getCampData().getHeading_audio());
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("camp_data", DataHolder.getInstance().getCampData());
			startActivity(intent);
		}
	}
}
