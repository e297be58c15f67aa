/*
 * Plays one help video full screen on a MediaPlayer drawn into the layout's VideoView surface,
 * then returns the user to the campaign screen. onResume registers the surface callback and
 * creates the player at once if the surface is already valid; otherwise surfaceCreated creates it
 * later. onPrepared then attaches the controller, seeks to the saved position and starts playback.
 * Two reentrant locks guard the player and controller fields, which touch callbacks, the
 * controller's player interface and teardown all use. onPause, onDestroy and player errors release
 * the player, while back, the close button and completion rename the video file and relaunch
 * MainActivity when campaign data exists.
 */
package com.garriza.campaign179;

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

public class FullscreenPlaybackHelp179 extends Activity implements
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener {

	private VideoView mVideoView = null;
	private MediaPlayer mMediaPlayer = null;
	private SurfaceHolder mHolder = null;
	private BackMediaController mMediaController = null;
	/**
	 * Playback position in milliseconds to resume from; prepareForTermination and
	 * onRestoreInstanceState write it and onPrepared applies it.
	 */
	private int mSeekPosition = 0;
	private GestureDetector mGestureDetector = null;
	/**
	 * Set in onCreate and cleared after the first successful start, so a player rebuilt after a
	 * pause is prepared and seeked but not started automatically.
	 */
	private boolean mShouldPlayImmediately = false;
	private GestureDetector.SimpleOnGestureListener mSimpleListener = null;
	/**
	 * Guards mMediaPlayer; it is reentrant, so teardown helpers can run while createMediaPlayer
	 * still holds it.
	 */
	private ReentrantLock mMediaPlayerLock = null;
	private ReentrantLock mMediaControllerLock = null;

	private static final String LOGTAG = "FullscreenPlayback179";
	public static final String MOVIE = "videoHelp179Model";

	private VideoHelp179Model videoHelp179Model;
	private ImageButton btnClose;

	/**
	 * Registers this activity as the surface callback so surfaceCreated can build the player once
	 * the surface exists; onResume calls it again because onPause nulls the view.
	 */
	protected void prepareViewForMediaPlayer() {
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mHolder = mVideoView.getHolder();
		mHolder.addCallback(this);
	}

	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_playback_help_179);
		//[*** set the orientation according to json input  ***]
		if (DataHolder.getInstance().getCampData() != null && DataHolder.getInstance().getCampData().getHelp_video_orientation()
				.equals("0")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		btnClose = (ImageButton) findViewById(R.id.btnClose);
		mMediaControllerLock = new ReentrantLock();
		mMediaPlayerLock = new ReentrantLock();
		prepareViewForMediaPlayer();

		videoHelp179Model = getIntent()
				.getParcelableExtra(MOVIE);
		mShouldPlayImmediately = true;

		// create the gesture controller that discriminates between tap and
		// other
		// gestures
		mSimpleListener = new GestureDetector.SimpleOnGestureListener();
		mGestureDetector = new GestureDetector(getApplicationContext(),
				mSimpleListener);
		// Single taps confirmed as not part of a double tap toggle the controller and the close
		// button together.
		mGestureDetector
				.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
					// toggle the displayed controller (if user taps, displays
					// if hidden and hides it if shown)
					@Override
					public boolean onSingleTapConfirmed(MotionEvent ev) {
						boolean ret = false;
						mMediaControllerLock.lock();
						if (mMediaController != null) {
							// user wants to show
							if (mMediaController.isShowing() == false) {
								mMediaController.show();
								btnClose.setVisibility(View.VISIBLE);
							} else {
								mMediaController.hide();
								btnClose.setVisibility(View.GONE);

							}
							// The tap is consumed only when a controller exists, so taps before
							// the player is built are reported as unhandled.
							ret = true;
						}
						mMediaControllerLock.unlock();
						return ret;
					}

					// not interested in these events
					@Override
					public boolean onDoubleTap(MotionEvent ev) {
						return false;
					}

					@Override
					public boolean onDoubleTapEvent(MotionEvent ev) {
						return false;
					}
				});
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calling super.onBackPressed bypasses this class's own onBackPressed, so closing
				// this way renames the file and opens the campaign without running
				// prepareForTermination.
				encryptVideoFile();
				callCampaign();
				FullscreenPlaybackHelp179.super.onBackPressed();

			}
		});

	}

	/**
	 * Controller that keeps the close button's visibility in step with its own whenever show or
	 * hide is called.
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
	 * Builds a fresh player and controller while holding both locks, points the player at the
	 * model's movie path and the surface, and starts asynchronous preparation that ends in
	 * onPrepared.
	 */
	private void createMediaPlayer() {
		mMediaPlayerLock.lock();
		mMediaControllerLock.lock();

		try {
			mMediaPlayer = new MediaPlayer();
			mMediaController = new BackMediaController(this);

			mMediaPlayer.setDataSource(videoHelp179Model.getMoviePath());
			mMediaPlayer.setDisplay(mHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e(LOGTAG,
					"Error while creating the MediaPlayer: " + e.toString());
			prepareForTermination();
			destroyMediaPlayer();
			// ask the activity to exit
			finish();
		}

		mMediaControllerLock.unlock();
		mMediaPlayerLock.unlock();

	}

	/**
	 * Every touch goes through the gesture detector, which acts only on confirmed single taps.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Runs when asynchronous preparation finishes, and does nothing if teardown has already
	 * cleared the player, the controller or the view.
	 */
	public void onPrepared(MediaPlayer mp) {
		mMediaControllerLock.lock();
		mMediaPlayerLock.lock();

		if (mMediaController != null && mVideoView != null
				&& mMediaPlayer != null && mVideoView.getParent() != null) {
			mMediaController.setMediaPlayer(player_interface);

			// Anchors the controller to the VideoView's parent view, falling back to the VideoView
			// itself.
			View parent = (View) (mVideoView.getParent() instanceof View ? mVideoView
					.getParent() : mVideoView);
			mMediaController.setAnchorView(parent);

			mVideoView.setMediaController(mMediaController);
			mMediaController.setEnabled(true);

			try {
				// Resumes from the saved position, which is 0 on first launch.
				mMediaPlayer.seekTo(mSeekPosition);
			} catch (Exception e) {
				Log.e(LOGTAG, "Could not seek to a position");
			}

			if (mShouldPlayImmediately == true) {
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
	 * Adapter the controller uses to drive the player; each player call takes the player lock and
	 * treats a released player as stopped at position 0.
	 */
	private MediaController.MediaPlayerControl player_interface = new MediaController.MediaPlayerControl() {
		public boolean canPause() {
			return true;
		}

		public boolean canSeekBackward() {
			return true;
		}

		public boolean canSeekForward() {
			return true;
		}

		// Buffering is reported as complete regardless of the player's real state.
		public int getBufferPercentage() {
			return 100;
		}

		public int getCurrentPosition() {
			int ret = 0;

			mMediaPlayerLock.lock();

			if (mMediaPlayer != null) {
				ret = mMediaPlayer.getCurrentPosition();
			}

			mMediaPlayerLock.unlock();

			return ret;
		}

		public int getDuration() {
			int ret = 0;

			mMediaPlayerLock.lock();

			if (mMediaPlayer != null) {
				ret = mMediaPlayer.getDuration();
			}

			mMediaPlayerLock.unlock();

			return ret;
		}

		public boolean isPlaying() {
			boolean ret = false;

			mMediaPlayerLock.lock();

			if (mMediaPlayer != null) {
				ret = mMediaPlayer.isPlaying();
			}

			mMediaPlayerLock.unlock();

			return ret;
		}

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

		public void seekTo(int position) {
			mMediaPlayerLock.lock();

			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.seekTo(position);
				} catch (Exception e) {
					Log.e(LOGTAG, "Could not seek to position");
				}
			}

			mMediaPlayerLock.unlock();
		}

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

	/**
	 * Drops the controller first, then stops and releases the player, each under its own lock; a
	 * second call finds both fields null and does nothing.
	 */
	private void destroyMediaPlayer() {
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
			// release runs even when stop throws, because the exception is caught above.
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
	 * The locks are nulled last, after every helper that takes them has run.
	 */
	protected void onDestroy() {
		prepareForTermination();
		super.onDestroy();
		destroyMediaPlayer();
		mMediaPlayerLock = null;
		mMediaControllerLock = null;
	}

	protected void onResume() {
		super.onResume();
		// Re-registers the holder callback because onPause dropped the view. If the surface
		// survived the pause, the player is built here; otherwise the next surfaceCreated builds it.
		prepareViewForMediaPlayer();
		if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
			createMediaPlayer();
		}
	}

	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
	}

	/**
	 * Hides the controller, pauses a playing player and puts movieName, currentSeekPosition and
	 * playing into the activity result.
	 */
	private void prepareForTermination() {
		mMediaControllerLock.lock();

		if (mMediaController != null) {
			mMediaController.hide();
			btnClose.setVisibility(View.GONE);
			mMediaController.removeAllViews();
		}

		mMediaControllerLock.unlock();

		mMediaPlayerLock.lock();
		if (mMediaPlayer != null) {
			// Read before pausing; for example, stopping at 42000 ms while playing yields
			// currentSeekPosition 42000 and playing true.
			mSeekPosition = mMediaPlayer.getCurrentPosition();
			boolean hasToPlay = mMediaPlayer.isPlaying();

			if (hasToPlay) {
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
					Log.e(LOGTAG, "Could not pause playback");
				}
			}

			Intent intent = new Intent();
			intent.putExtra("movieName", videoHelp179Model.getMovieName());
			intent.putExtra("currentSeekPosition", mSeekPosition);
			intent.putExtra("playing", hasToPlay);
			setResult(RESULT_OK, intent);
		}
		mMediaPlayerLock.unlock();
	}

	/**
	 * Same as the close button, but the result is recorded and playback paused first.
	 */
	public void onBackPressed() {

		prepareForTermination();
		encryptVideoFile();
		callCampaign();
		super.onBackPressed();
	}

	/**
	 * The player and view are torn down on every pause; onResume rebuilds them and onPrepared
	 * seeks back to the position recorded here.
	 */
	protected void onPause() {
		super.onPause();
		prepareForTermination();
		destroyMediaPlayer();
		destroyView();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		createMediaPlayer();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Errors from a player other than the current one are ignored and return false.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		String errorMessage = "";
		boolean retVal = false;

		if (mp == mMediaPlayer) {
			switch (what) {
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
			}

			Log.e(LOGTAG, "Error while opening the file for fullscreen. "
					+ "Unloading the media player (" + errorMessage + ", "
					+ extra + ")");
			prepareForTermination();
			destroyMediaPlayer();
			// ask the activity to exit
			this.finish();
			// Returning true marks the error as handled, so MediaPlayer does not go on to call
			// onCompletion.
			retVal = true;
		}

		return retVal;
	}

	/**
	 * The player itself is released later, in onPause, as the activity finishes.
	 */
	public void onCompletion(MediaPlayer mp) {
		encryptVideoFile();
		callCampaign();
		finish();
	}

	/**
	 * The position is stored 2 ms earlier, so 5000 is saved as 4998 and restored into
	 * mSeekPosition by onRestoreInstanceState.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// save the current seek position, slightly decreased
		outState.putInt("seekPosition", mSeekPosition - 2);
	}

	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		mSeekPosition = bundle.getInt("seekPosition");
	}

	/**
	 * Renames the played file only when its path lacks the app content URI and contains a slash. A
	 * name containing .mp4 becomes the result of CommonAndroidUtilities.md5 on that name plus
	 * .pdf, in the same directory.
	 */
	public void encryptVideoFile() {

		String[] mvVal = { "", "" };
		if (!videoHelp179Model.getMoviePath().contains(
				DataHolder.getInstance().getAppContentURI())
				&& videoHelp179Model.getMoviePath().contains("/")) {
			File mOldVideo, mNewVideo;
			// Splits at the last slash; for example, /a/b/clip.mp4 gives directory /a/b and name
			// clip.mp4.
			int i = videoHelp179Model.getMoviePath().lastIndexOf("/");
			if (i != -1) {

				mvVal[0] = videoHelp179Model.getMoviePath().substring(0, i);
				mvVal[1] = videoHelp179Model.getMoviePath()
						.substring(i + 1);
			}

			if (mvVal[1].contains(".mp4")) {
				mOldVideo = new File(mvVal[0] + "/" + mvVal[1]);
				mvVal[1] = CommonAndroidUtilities.md5(mvVal[1]) + ".pdf";
				mNewVideo = new File(mvVal[0] + "/" + mvVal[1]);
				mOldVideo.renameTo(mNewVideo);
			}
		}

	}

	/**
	 * MainActivity is started only when DataHolder holds campaign data; otherwise nothing is
	 * launched.
	 */
	public void callCampaign() {
		if (DataHolder.getInstance().getCampData() != null) {
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("camp_data", DataHolder.getInstance().getCampData());
			startActivity(i);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

}
