/*
 * Plays a help video full screen from the path in a parcelable intent extra, drawing a MediaPlayer
 * on a VideoView's surface and toggling a media controller and close button with single taps. The
 * player is built once the surface exists (surfaceCreated or onResume), wired to the controller in
 * onPrepared, and torn down in onPause, onDestroy, on errors or on a failed creation. Before
 * teardown, prepareForTermination records the position and playing state and posts them as the
 * activity result. Two reentrant locks guard the player and controller fields across these
 * callbacks. Leaving by back, the close button or completion starts MainActivity when campaign
 * data exists, and back and close also rename the local .mp4.
 */
package com.garriza.campaign188;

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

public class FullscreenPlaybackHelp188 extends Activity implements MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener {
	private static final String LOGTAG = "FullscreenPlayback188";
	/**
	 * Read from the MOVIE extra in onCreate; supplies the path to play and the movie name put in
	 * the result.
	 */
	private VideoHelp188Model videoHelp188Model;
	/**
	 * Intent extra key under which the caller passes the video model.
	 */
	public static final String MOVIE = "videoHelp188Model";
	private ImageButton btnClose;
	private VideoView mVideoView = null;
	private MediaPlayer mMediaPlayer = null;
	private SurfaceHolder mHolder = null;
	private BackMediaController mMediaController = null;
	/**
	 * Position in milliseconds that onPrepared seeks to; recorded by prepareForTermination and
	 * restored from saved state.
	 */
	private int mSeekPosition = 0;
	private GestureDetector mGestureDetector = null;
	/**
	 * Set in onCreate and cleared after the first successful start, so only the first preparation
	 * starts playback by itself; a player rebuilt after onPause seeks to the saved spot and waits
	 * for the play control.
	 */
	private boolean mShouldPlayImmediately = false;
	private GestureDetector.SimpleOnGestureListener mSimpleListener = null;
	/**
	 * Guard mMediaPlayer and mMediaController respectively; being reentrant, a thread holding one
	 * can call cleanup helpers that lock it again.
	 */
	private ReentrantLock mMediaPlayerLock = null;
	private ReentrantLock mMediaControllerLock = null;


	/**
	 * Called from onCreate and again from onResume, because onPause clears these references.
	 */
	protected void prepareViewForMediaPlayer() {
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mHolder = mVideoView.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen from dimming while the video plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_playback_help_188);
		// Portrait is locked only when campaign data is loaded and its help video orientation is
		// "0"; otherwise the orientation is left unchanged.
		if(DataHolder.getInstance().getCampData() != null && DataHolder.getInstance().getCampData().getHelp_video_orientation().equals("0"))
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		btnClose = (ImageButton)findViewById(R.id.btnClose);
		// Created before anything that locks them can run: surfaceCreated and the tap handler both
		// use them.
		mMediaControllerLock = new ReentrantLock();
		mMediaPlayerLock = new ReentrantLock();
		prepareViewForMediaPlayer();
		Intent intent = getIntent();
		videoHelp188Model = intent.getParcelableExtra(MOVIE);
		mShouldPlayImmediately = true;
		mSimpleListener = new GestureDetector.SimpleOnGestureListener();
		// Plain listener; only the double-tap listener set below reacts, and onTouchEvent feeds it
		// every touch.
		mGestureDetector = new GestureDetector(getApplicationContext(), mSimpleListener);
		mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				boolean result = false;
				// Returns false while no controller exists yet, so the tap is reported unhandled.
				mMediaControllerLock.lock();
				if(mMediaController != null) {
					if(mMediaController.isShowing()) {
						mMediaController.hide();
						btnClose.setVisibility(View.GONE);
					}
					else {
						mMediaController.show();
						btnClose.setVisibility(View.VISIBLE);
					}
					result = true;
				}
				mMediaControllerLock.unlock();
				return result;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}

		});

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes straight to the superclass back handling, so the onBackPressed override is
				// not run here; its rename and campaign launch are done explicitly first.
				encryptVideoFile();
				callCampaign();
				FullscreenPlaybackHelp188.super.onBackPressed();
			}
		});
	}

	private void createMediaPlayer() {
		mMediaPlayerLock.lock();
		mMediaControllerLock.lock();
		try {
			// A new player and controller replace the fields each time; onPause releases the
			// previous pair before onResume or surfaceCreated gets here again.
			mMediaPlayer = new MediaPlayer();
			mMediaController = new BackMediaController(this);
			mMediaPlayer.setDataSource(videoHelp188Model.getMoviePath());
			mMediaPlayer.setDisplay(mHolder);
			// Preparation finishes later; onPrepared then attaches the controller, seeks and maybe
			// starts.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			Log.e("FullscreenPlayback188", "Error while creating the MediaPlayer: " + e.toString());
			prepareForTermination();
			destroyMediaPlayer();
			finish();
		}
		mMediaControllerLock.unlock();
		mMediaPlayerLock.unlock();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mMediaControllerLock.lock();
		mMediaPlayerLock.lock();
		if(mMediaController != null && mVideoView != null && mMediaPlayer != null) {
			// Nothing is wired until the VideoView has a parent; the controller anchors to that
			// parent when it is a View, else to the VideoView itself.
			if(mVideoView.getParent() != null) {
				mMediaController.setMediaPlayer(player_interface);
				View anchorView = mVideoView.getParent() instanceof View ? (View) mVideoView .getParent() : mVideoView;
				mMediaController.setAnchorView(anchorView);
				mVideoView.setMediaController(mMediaController);
				mMediaController.setEnabled(true);
				try {
					// Seeks to 0 on a fresh start, or to the spot recorded before the previous
					// player was released.
					mMediaPlayer.seekTo(mSeekPosition);
				} catch (Exception e) {
					Log.e("FullscreenPlayback188", "Could not seek to a position");
				}
				if(mShouldPlayImmediately) {
					try {
						mMediaPlayer.start();
						mShouldPlayImmediately = false;
					} catch (Exception e) {
						Log.e("FullscreenPlayback188", "Could not start playback");
					}
				}
				// BackMediaController.show already makes the close button visible, so the next
				// line repeats it.
				mMediaController.show();
				 btnClose.setVisibility(View.VISIBLE);
			}
		}
		mMediaPlayerLock.unlock();
		mMediaControllerLock.unlock();
	}

	// Playback control handed to the media controller; every access to the player is guarded by mMediaPlayerLock
	private MediaController.MediaPlayerControl player_interface = new MediaController.MediaPlayerControl() {

		// Pausing and seeking both ways are always allowed; buffering is reported as 100 percent
		// and the audio session as 0.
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

		@Override
		public int getCurrentPosition() {
			mMediaPlayerLock.lock();
			// Reports 0 while no player exists, for example after onPause released it.
			int currentPosition = (mMediaPlayer != null) ? mMediaPlayer.getCurrentPosition() : 0;
			mMediaPlayerLock.unlock();
			return currentPosition;
		}

		@Override
		public int getDuration() {
			mMediaPlayerLock.lock();
			int duration = (mMediaPlayer != null) ? mMediaPlayer.getDuration() : 0;
			mMediaPlayerLock.unlock();
			return duration;
		}

		@Override
		public boolean isPlaying() {
			mMediaPlayerLock.lock();
			boolean isPlaying = (mMediaPlayer != null) ? mMediaPlayer.isPlaying() : false;
			mMediaPlayerLock.unlock();
			return isPlaying;
		}

		@Override
		public void pause() {
			mMediaPlayerLock.lock();
			if(mMediaPlayer != null) {
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
					Log.e("FullscreenPlayback188", "Could not pause playback");
				}
			}
			mMediaPlayerLock.unlock();
		}

		@Override
		public void seekTo(int millis) {
			mMediaPlayerLock.lock();
			if(mMediaPlayer != null) {
				try {
					mMediaPlayer.seekTo(millis);
				} catch (Exception e) {
					Log.e("FullscreenPlayback188", "Could not seek to position");
				}
			}
			mMediaPlayerLock.unlock();
		}

		@Override
		public void start() {
			mMediaPlayerLock.lock();
			if(mMediaPlayer != null) {
				try {
					mMediaPlayer.start();
				} catch (Exception e) {
					Log.e("FullscreenPlayback188", "Could not start playback");
				}
			}
			mMediaPlayerLock.unlock();
		}

	};

	/**
	 * Each half runs under its own lock; a failing stop is only logged, so release still runs and
	 * the field is cleared.
	 */
	private void destroyMediaPlayer() {
		mMediaControllerLock.lock();
		if(mMediaController != null) {
			mMediaController.removeAllViews();
			mMediaController = null;
		}
		mMediaControllerLock.unlock();

		mMediaPlayerLock.lock();
		if(mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
				Log.e("FullscreenPlayback188", "Could not stop playback");
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayerLock.unlock();
	}

	/**
	 * onResume fetches these again through prepareViewForMediaPlayer.
	 */
	private void destroyView() {
		mVideoView = null;
		mHolder = null;
	}

	@Override
	protected void onDestroy() {
		// The result is recorded while the player still exists; only then is it released and the
		// locks dropped.
		prepareForTermination();
		super.onDestroy();
		destroyMediaPlayer();
		mMediaPlayerLock = null;
		mMediaControllerLock = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause drops the view references, so they are fetched again here. The player is
		// recreated here if the surface is still valid, otherwise by the new surface callback.
		prepareViewForMediaPlayer();
		if(mHolder.getSurface().isValid())
			createMediaPlayer();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * With no player nothing is recorded and no result is set, so any earlier result stays.
	 */
	private void prepareForTermination() {
		mMediaControllerLock.lock();
		if(mMediaController != null) {
			mMediaController.hide();
			 btnClose.setVisibility(View.GONE);
			mMediaController.removeAllViews();
		}
		mMediaControllerLock.unlock();

		mMediaPlayerLock.lock();
		if(mMediaPlayer != null) {
			// Saved so the next onPrepared resumes from here.
			mSeekPosition = mMediaPlayer.getCurrentPosition();
			boolean isPlaying = mMediaPlayer.isPlaying();
			if(isPlaying) {
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
					Log.e("FullscreenPlayback188", "Could not pause playback");
				}
			}
			Intent data = new Intent();
			data.putExtra("movieName", videoHelp188Model.getMovieName());
			data.putExtra("currentSeekPosition", mSeekPosition);
			data.putExtra("playing", isPlaying);
			setResult(Activity.RESULT_OK, data);
		}
		mMediaPlayerLock.unlock();
	}

	@Override
	public void onBackPressed() {
		// The result is set while the player still exists, then the file is renamed and
		// MainActivity started before the superclass handles back.
		prepareForTermination();
		encryptVideoFile();
		callCampaign();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause releases the player and drops the views; running prepareForTermination first
		// keeps the position for onResume.
		prepareForTermination();
		destroyMediaPlayer();
		destroyView();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// On first launch onResume finds no valid surface yet, so playback is set up from here.
		createMediaPlayer();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean isHandled = false;
		// Only errors from the current player are handled; errors from any other player return
		// false.
		if(mp == mMediaPlayer) {
			isHandled = true;
			String what_error = "";
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				what_error = "The video is streamed and its container is not valid for progressive playback";
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				what_error = "Media server died";
				break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				what_error = "Unspecified media player error";
				break;
			default:
				what_error = "Unknown error " + what;
				break;
			}
			// The code text and extra value are logged, then the screen closes the same way as a
			// failed creation.
			Log.e(LOGTAG, "Error while opening the file for fullscreen. Unloading the media player (" + what_error + ", " + extra + ")");
			prepareForTermination();
			destroyMediaPlayer();
			finish();
		}
		return isHandled;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// MainActivity starts only when campaign data exists; unlike back and close, no rename
		// happens here.
		callCampaign();
	finish();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the recorded position minus 2; onRestoreInstanceState puts it back in
		// mSeekPosition for the next onPrepared.
		outState.putInt("seekPosition", mSeekPosition - 2);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mSeekPosition = savedInstanceState.getInt("seekPosition");
	}

	/**
	 * Ties the close button to the controller, so it also disappears whenever the controller hides
	 * itself after its timeout.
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

	// Hides a local .mp4 by renaming it to the MD5 of its file name with a .pdf extension
	public void encryptVideoFile() {
		// A path containing the app content URI or lacking a slash is left alone; with a slash
		// present, lastIndexOf cannot return -1, so both parts get set. Example: dir/clip.mp4
		// becomes dir/ plus the MD5 of "clip.mp4" plus ".pdf".
		if (!videoHelp188Model.getMoviePath().contains(DataHolder.getInstance().getAppContentURI()) && videoHelp188Model.getMoviePath().contains("/")) {
			String _fileloc[] = new String[2];
			int _ind = videoHelp188Model.getMoviePath().lastIndexOf("/");
			if (_ind != -1) {
				_fileloc[0] = videoHelp188Model.getMoviePath().substring(0, _ind);
				_fileloc[1] = videoHelp188Model.getMoviePath().substring(_ind + 1);
			}
			if (_fileloc[1].contains(".mp4")) {
				File _orgFile = new File(_fileloc[0] + "/" + _fileloc[1]);
				String _encryptedName = CommonAndroidUtilities.md5(_fileloc[1]) + ".pdf";
				_orgFile.renameTo(new File(_fileloc[0] + "/" + _encryptedName));
			}
		}
	}

	/**
	 * Does nothing without campaign data; otherwise copies its heading audio into DataHolder and
	 * starts MainActivity, leaving the caller to close this screen.
	 */
	public void callCampaign(){
		if(DataHolder.getInstance().getCampData()!=null) {
			DataHolder.getInstance().setHeading_audio(DataHolder.getInstance().getCampData().getHeading_audio());
			Intent intent = new Intent(this, MainActivity.class);
			DataHolder.getInstance().setCampData(DataHolder.getInstance().getCampData());
			startActivity(intent);

		}
	}


}
