/*
 * Shows one exercise page: a heading, the question text and image, the answer as parsed views or
 * HTML, and the answer image. It offers replay buttons for the heading, question and answer audio,
 * a solution video button, and a record-and-play flow for the user's own voice. newFragment packs
 * the Exercise, index and campaign name into arguments, and onCreate reads them back and derives
 * the recording's file path. onCreateView builds and fills the views, then matches the play
 * controls to whether that file exists. A single debounced click listener creates the two
 * MediaPlayers lazily and, before each action, stops the other audio and disables the conflicting
 * buttons. Completion listeners and the stop buttons turn those buttons back on, a banner ad
 * follows the view lifecycle, and onDestroy releases the recorder and both players.
 */
package com.garriza.campaign195;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign195.parser.StringParsing;
import com.garriza.campaign8.CampaignLauncher;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Fragment itself is the click listener only for the two zoom buttons; every other button goes
 * through the onClickListener field.
 */
public class AudioFragment extends Fragment implements View.OnClickListener {

	/**
	 * Argument keys: newFragment writes them and onCreate reads them back under the same names.
	 */
	public static final String FRAGMENT_INDEX = "fragment_index";
	public static final String CAMPAIGN_NAME_KEY = "CAMPAIGN_NAME";
	public static final String PAR_KEY = "exercise_content";
	/**
	 * Intent extra key under which gotoZoomActivity passes the image URI to ImageViewActivity.
	 */
	public static final String ZOOM_IMAGE_URI = "zoomImageUri";
	/**
	 * True only after mRecorder.start() has succeeded, until stopUserRecording or onDestroy clears
	 * it; stopUserRecording calls stop() only while this is set.
	 */
	private boolean recording = false;
	Exercise exercise;
	Question question = null;
	Answers answers = null;
	private StepAnswerRecyclerViewAdapter stepAnswerRecyclerViewAdapter;
	private RecyclerView rv_steps_answer;
	private WebView wv_Answer;

	/**
	 * Shared by heading audio, question audio and playback of the user's recording, so starting
	 * one of these first calls stopAudio to reset it.
	 */
	MediaPlayer mPlayer;
	/**
	 * Used only for the answer audio, so that button can toggle between play and stop through
	 * isAnsAudioPlaying.
	 */
	MediaPlayer mPlayerAnswer;
	private ImageView ivHeadingReplay;
	private ImageView ivQuestionReplay, ivAnswerReplay, ivAnswerReplay_Video;
	private LinearLayout llAnswer;
	private ScrollView scAnswer;

	private TextView tv_start_recording, tv_play_recording, tvQuestion, tvHeadingTitle, tv_answer;
	private ImageButton iv_start_Recording, iv_stop_Recording;
	MediaRecorder mRecorder;
	private ImageButton iv_play_Recording;
	private View blankView;
	private ImageButton iv_stop_Playing;
	private LinearLayout llHeadingTitle;
	private LinearLayout llQuestion;
	private FrameLayout flQuestionImage;
	private ImageView imvQuestionImage;
	private ImageButton ibQuestionZoom;
	private FrameLayout flAnswerImage;
	private ImageView imvAnswerImage;
	private ImageButton ibAnswerZoom;
	/**
	 * Time of the last click the shared listener accepted, from SystemClock.elapsedRealtime().
	 */
	private long mLastClickTime = 0;
	/**
	 * Created once in onCreate and reused for the permission dialog; each denied tap sets the
	 * message and buttons again before showing it.
	 */
	AlertDialog.Builder builder;
	/**
	 * Fixed per fragment in onCreate; recording, playback, the existence check and deletion all
	 * use this one path.
	 */
	private String userRecordedAudioPath;

	/**
	 * True while a new recording may start; setAudioRecorder clears it on start, so a second tap
	 * on record does nothing until stop or onResume sets it back.
	 */
	boolean audioRecordEnable = true;

	private View adContainer;
	/**
	 * Set only after answer audio has started; the answer replay button stops playback when this
	 * is true and starts it when false.
	 */
	boolean isAnsAudioPlaying = false;

	private AdView bannerAddViewOne;

	int fragmentIndex;
	private String campaignName = "";

	/**
	 * Returns null when exercise is null, so callers must check the result; onCreate relies on the
	 * arguments set here being present.
	 */
	public static AudioFragment newFragment(Exercise exercise, int fragmentIndex, String campaignName) {

		AudioFragment par = null;
		Bundle args = null;

		if (exercise != null) {
			par = new AudioFragment();
			args = new Bundle();
			args.putParcelable(PAR_KEY, exercise);
			args.putInt(FRAGMENT_INDEX, fragmentIndex);
			args.putString(CAMPAIGN_NAME_KEY, campaignName);
			par.setArguments(args);
		}

		return par;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		builder = new AlertDialog.Builder(getActivity());
		Bundle bundle = getArguments();
		// Everything else in the fragment reads question and answer data from this parcelled
		// Exercise.
		exercise = bundle.getParcelable(PAR_KEY);
		question = exercise.getQuestion();
		answers = exercise.getAnswers();
		// Created eagerly; setAudioRecorder makes a new one if onDestroy has released this one.
		mRecorder = new MediaRecorder();
		fragmentIndex = getArguments().getInt(FRAGMENT_INDEX);
		campaignName = getArguments().getString(CAMPAIGN_NAME_KEY);

		// Placeholder only: setupViews destroys this AdView and installs a fresh one each time the
		// view is built.
		bannerAddViewOne = new AdView(getActivity());

		// The name joins the base URI, index and campaign name with no separator, e.g. base
		// "dir/", index 3 and name "abc" give "dir/3abc.3gpp"; the file lands inside the base
		// directory only if the base ends with a separator.
		userRecordedAudioPath = DataHolder.getInstance().getBaseUri() + fragmentIndex + campaignName + ".3gpp";
		DataHolder.getInstance().storeUserRecodingPaths(userRecordedAudioPath);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_camp195_exercise, container, false);
		// setupViews must run first, because registerListners, setContent and isUserAudioRecorded
		// all use the view fields it assigns.
		setupViews(view);
		registerListners();
		setContent();
		initializeAudioRecorder();
		isUserAudioRecorded();

		return view;
	}

	public void initializeAudioRecorder() {

	}

	/**
	 * Binds views, sets up the step list, hides replay buttons whose audio URI is empty, and
	 * attaches a new banner AdView to the ad container.
	 */
	public void setupViews(View view) {

		llHeadingTitle = (LinearLayout) view.findViewById(R.id.ll_Heading_Title);
		llQuestion = (LinearLayout) view.findViewById(R.id.ll_Question);
		llAnswer = (LinearLayout) view.findViewById(R.id.ll_Answer);
		wv_Answer = (WebView) view.findViewById(R.id.wv_Answer);
		tv_play_recording = (TextView) view.findViewById(R.id.tv_play_recording);
		blankView = view.findViewById(R.id.blankeview);
		tv_start_recording = (TextView) view.findViewById(R.id.tv_start_recording);
		iv_start_Recording = (ImageButton) view.findViewById(R.id.iv_start_Recording);
		iv_stop_Recording = (ImageButton) view.findViewById(R.id.iv_stop_Recording);
		iv_play_Recording = (ImageButton) view.findViewById(R.id.iv_play_Recording);
		iv_stop_Playing = (ImageButton) view.findViewById(R.id.iv_stop_Playing);
		ivAnswerReplay = (ImageView) view.findViewById(R.id.ivAnswerReplay);
		ivAnswerReplay_Video = (ImageView) view.findViewById(R.id.ivAnswerReplay_Video);
		ivQuestionReplay = (ImageView) view.findViewById(R.id.ivQuestionReplay);
		ivHeadingReplay = (ImageView) view.findViewById(R.id.ivHeadingReplay);
		scAnswer = (ScrollView) view.findViewById(R.id.sc_answer);
		flQuestionImage = (FrameLayout) view.findViewById(R.id.fl_Question_Image);
		imvQuestionImage = (ImageView) view.findViewById(R.id.imv_Question_Image);
		ibQuestionZoom = (ImageButton) view.findViewById(R.id.ib_Question_Zoom);
		flAnswerImage = (FrameLayout) view.findViewById(R.id.fl_Answer_Image);
		imvAnswerImage = (ImageView) view.findViewById(R.id.imv_Answer_Image);
		ibAnswerZoom = (ImageButton) view.findViewById(R.id.ib_Answer_Zoom);

		// setting recycler view
		rv_steps_answer = (RecyclerView) view.findViewById(R.id.rv_steps_answer);
		stepAnswerRecyclerViewAdapter = new StepAnswerRecyclerViewAdapter(getActivity(), exercise);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
				false);
		rv_steps_answer.setLayoutManager(linearLayoutManager);
		rv_steps_answer.setAdapter(stepAnswerRecyclerViewAdapter);

		if (isTablet(getActivity())) {
			// Converts 300 dp to pixels, rounding to the nearest pixel: at density 2.0, 300 * 2.0
			// + 0.5 = 600.5, which truncates to 600 px. Both image views share this one
			// LayoutParams object.
			int size = (int) (300 * getContext().getResources().getDisplayMetrics().density + 0.5f);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size);
			imvQuestionImage.setLayoutParams(layoutParams);
			imvAnswerImage.setLayoutParams(layoutParams);
		}

		// Only an exactly empty URI hides the button; a null URI leaves it visible. INVISIBLE
		// keeps the button's space in the layout, whereas GONE, used for the question button, does
		// not.
		if ("".equals(DataHolder.getInstance().getQuestionHeadingAudioUri())) {
			ivHeadingReplay.setVisibility(View.INVISIBLE);
		}

		if ("".equals(exercise.getQuestion().getQuestion_audio_uri())) {
			ivQuestionReplay.setVisibility(View.GONE);
		}
		if ("".equals((exercise.getAnswers().getAnswer_audio_uri()))) {
			ivAnswerReplay.setVisibility(View.INVISIBLE);
		}

		// The video button appears only for a non-null, non-empty solution video URL.
		if ((exercise.getAnswers().getSolution_video_url() != null) && !exercise.getAnswers().getSolution_video_url().equals("")) {
			ivAnswerReplay_Video.setVisibility(View.VISIBLE);
		} else {
			ivAnswerReplay_Video.setVisibility(View.GONE);
		}

		adContainer = view.findViewById(R.id.adViewBanner_195Camp);
		// Replaces any earlier AdView so that only one banner is ever added to the container for
		// this view.
		if (bannerAddViewOne != null) {
			bannerAddViewOne.destroy();
		}
		bannerAddViewOne = new AdView(getActivity());
		AdSize adSize = AdSize.SMART_BANNER;
		bannerAddViewOne.setAdSize(adSize);

		// The ad unit is set up from the book publisher id before getAddUnitId is read, so these
		// two calls must stay in this order.
		AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getBookPublisherId(), 1,
				195);
		String unitId = AdMobAdUnitIds.getInstance().getAddUnitId();
		bannerAddViewOne.setAdUnitId(unitId);
		((RelativeLayout) adContainer).addView(bannerAddViewOne);

	}

	/**
	 * Replay, record and play buttons use the debounced onClickListener; the zoom buttons use this
	 * Fragment's own onClick, which has no debounce.
	 */
	public void registerListners() {

		ivHeadingReplay.setOnClickListener(onClickListener);
		ivQuestionReplay.setOnClickListener(onClickListener);
		ivAnswerReplay.setOnClickListener(onClickListener);
		ivAnswerReplay_Video.setOnClickListener(onClickListener);
		iv_start_Recording.setOnClickListener(onClickListener);
		iv_stop_Recording.setOnClickListener(onClickListener);

		iv_play_Recording.setOnClickListener(onClickListener);
		iv_stop_Playing.setOnClickListener(onClickListener);
		ibQuestionZoom.setOnClickListener(this);
		ibAnswerZoom.setOnClickListener(this);
	}

	/**
	 * Fills the heading, question and answer areas with StringParsing at 28/22 sp (tablet/phone)
	 * for white bold text and 24/20 for black answer text. The answer block here is repeated in
	 * enableRecordingAndShowAns and in the stop-recording branch, so any change must be made in
	 * all three places.
	 */
	public void setContent() {
		llHeadingTitle.removeAllViews();
		StringParsing sp1 = new StringParsing();
		if (isTablet(getActivity())) {
			sp1.setTextSize(28);
		} else {
			sp1.setTextSize(22);
		}
		sp1.setTextStyle(Typeface.BOLD);
		sp1.setTextColor(getActivity().getResources().getColor(R.color.white));
		sp1.parse(getActivity(), llHeadingTitle, DataHolder.getInstance().getExerciseTitle(), false, 0);
		if ((exercise.getQuestion().getQuestion_text() != null) && !"".equals(exercise.getQuestion().getQuestion_text())) {
			llQuestion.removeAllViews();
			StringParsing sp2 = new StringParsing();
			if (isTablet(getActivity())) {
				sp2.setTextSize(28);
			} else {
				sp2.setTextSize(22);
			}
			sp2.setTextStyle(Typeface.BOLD);
			sp2.setTextColor(getActivity().getResources().getColor(R.color.white));
			sp2.parse(getActivity(), llQuestion, exercise.getQuestion().getQuestion_text(), true, fragmentIndex);
		} else {
			llQuestion.setVisibility(View.GONE);
		}

		if ((exercise.getQuestion().getQuestionImageUri() != null) && !"".equals(exercise.getQuestion().getQuestionImageUri())) {
			ImageLoader.getInstance().displayImage(exercise.getQuestion().getQuestionImageUri(), imvQuestionImage);
		} else {
			flQuestionImage.setVisibility(View.GONE);
		}

		if (exercise.getAnswers().getAnswer_text() != null && !exercise.getAnswers().getAnswer_text().equals("")) {
			// An is_web_view value of 1 renders the answer text as HTML in the WebView with
			// JavaScript on; any other value parses it into llAnswer.
			if (exercise.getAnswers().getIs_web_view() == 1) {
				llAnswer.setVisibility(View.GONE);
				wv_Answer.setVisibility(View.VISIBLE);
				WebSettings webSettings = wv_Answer.getSettings();
				webSettings.setJavaScriptEnabled(true);

				if (isTablet(getActivity())) {
					webSettings.setDefaultFontSize(24);
				} else {
					webSettings.setDefaultFontSize(20);
				}
				wv_Answer.loadData(exercise.getAnswers().getAnswer_text(), "text/html; charset=utf-8", "UTF-8");
			} else {
				llAnswer.setVisibility(View.VISIBLE);
				wv_Answer.setVisibility(View.GONE);
				llAnswer.removeAllViews();
				StringParsing sp3 = new StringParsing();
				if (isTablet(getActivity())) {
					sp3.setTextSize(24);
				} else {
					sp3.setTextSize(20);
				}
				sp3.setTextGravity(Gravity.LEFT);
				sp3.setTextColor(getActivity().getResources().getColor(R.color.black));
				sp3.parse(getActivity(), llAnswer, exercise.getAnswers().getAnswer_text(), false, 0);
			}
		} else {
			// When there is no answer text, both answer views are hidden, so only the answer
			// image, if any, shows.
			llAnswer.setVisibility(View.GONE);
			wv_Answer.setVisibility(View.GONE);
		}

		Log.d("ansvalue", "ansvalue" + exercise.getAnswers().getAnswerImageUri());
		if ((exercise.getAnswers().getAnswerImageUri() != null) && !"".equals(exercise.getAnswers().getAnswerImageUri())) {
			ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
		} else {
			flAnswerImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Run from both completion listeners after audio ends. It re-enables the replay and record
	 * buttons, restores the record label, rebuilds only the question text, then lets
	 * isUserAudioRecorded reset the play and stop-playing buttons.
	 */
	public void updateView() {
		ivQuestionReplay.setEnabled(true);
		ivAnswerReplay.setEnabled(true);
		ivHeadingReplay.setEnabled(true);
		iv_start_Recording.setVisibility(View.VISIBLE);
		tv_start_recording.setText(getResources().getString(R.string.camp195_record));
		iv_start_Recording.setEnabled(true);
		llQuestion.removeAllViews();
		StringParsing sp1 = new StringParsing();
		if (isTablet(getActivity())) {
			sp1.setTextSize(28);
		} else {
			sp1.setTextSize(22);
		}
		sp1.setTextStyle(Typeface.BOLD);
		sp1.setTextColor(getActivity().getResources().getColor(R.color.white));
		sp1.parse(getActivity(), llQuestion, exercise.getQuestion().getQuestion_text(), true, fragmentIndex);
		isUserAudioRecorded();
	}

	@Override
	public void onResume() {
		// Every resume calls enableRecordingAndShowAns, which stops any recording still running
		// and shows the answer again.
		super.onResume();
		bannerAddViewOne.resume();
		enableRecordingAndShowAns();
		// The banner loads only when the AdMob flag equals 1 and neither the publisher id nor
		// campaign 195 is restricted; otherwise the container keeps whatever visibility it had.
		if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
				&& !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
				&& !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(195)) {
			bannerAddViewOne.loadAd(new AdRequest.Builder().build());
		}

		// A new listener is set on every resume, replacing the previous one. It hides the ad
		// container when loading fails and shows it once an ad loads.
		bannerAddViewOne.setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {

			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				adContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLoaded() {

				adContainer.setVisibility(View.VISIBLE);
			}

			// endof AdListener
		});
	}

	@Override
	public void onPause() {
		bannerAddViewOne.pause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The AdView belongs to the view hierarchy, so it is destroyed here; setupViews makes a
		// new one if the view is created again.
		if (bannerAddViewOne != null) {
			bannerAddViewOne.destroy();
			bannerAddViewOne = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// All three media objects are released here, not in onDestroyView, so they outlive a view
		// rebuild but not the fragment.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
			recording = false;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayerAnswer != null) {
			mPlayerAnswer.release();
			mPlayerAnswer = null;
		}
		super.onDestroy();
	}

	// /////////////////////////////////////////////// MEDIA PLAYER METHODS //////////////////////////////////////

	public void playHeadingAudioUri(MediaPlayer mPlayer) {
		// The parameter hides the field of the same name, but setMediaCompletionListener sets the
		// listener on the field, so callers pass the field. When the URI is null or empty,
		// setDataSource is skipped and prepare() on the idle player throws IllegalStateException,
		// which is only printed.
		if (mPlayer != null) {
			setMediaCompletionListener();
			try {
				if (DataHolder.getInstance().getQuestionHeadingAudioUri() != null &&
						!DataHolder.getInstance().getQuestionHeadingAudioUri().equals("")) {
					mPlayer.setDataSource(DataHolder.getInstance().getQuestionHeadingAudioUri());
				}
				mPlayer.prepare();
				mPlayer.start();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void playQuestionAudioUri(MediaPlayer mPlayer) {
		// Works like playHeadingAudioUri, but uses the question's audio URI.
		if (mPlayer != null) {
			setMediaCompletionListener();
			try {
				if (exercise.getQuestion().getQuestion_audio_uri() != null &&
						!exercise.getQuestion().getQuestion_audio_uri().equals("")) {
					mPlayer.setDataSource(exercise.getQuestion().getQuestion_audio_uri());
				}
				mPlayer.prepare();
				mPlayer.start();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void playAnswerAudioUri(MediaPlayer mPlayerAnswer) {
		// isAnsAudioPlaying is set only after start() returns, so a failed prepare leaves it false
		// and the next tap tries to play again.
		if (mPlayerAnswer != null) {
			setMediaCompletionListenerForAns();
			try {
				if (exercise.getAnswers().getAnswer_audio_uri() != null &&
						!exercise.getAnswers().getAnswer_audio_uri().equals("")) {
					mPlayerAnswer.setDataSource(exercise.getAnswers().getAnswer_audio_uri());
				}
				mPlayerAnswer.prepare();
				mPlayerAnswer.start();
				isAnsAudioPlaying = true;

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void playUserRecordedAudio(String uri) {
		// Expects mPlayer to be idle; the click handler calls stopAudio right before this to reset
		// it. Any failure, such as a missing file, is only printed.
		if (mPlayer != null) {
			setMediaCompletionListener();
			try {
				mPlayer.setDataSource(uri);
				mPlayer.prepare();
				mPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The play controls follow the file on disk. If it exists they are shown and the stop-playing
	 * button is hidden; if not, they and the stop-playing button are hidden.
	 */
	public void isUserAudioRecorded() {
		// Checked against the disk on every call, so if a recording never produced a file, the
		// play controls stay hidden.
		File f = new File(userRecordedAudioPath);
		if (f.exists()) {
			blankView.setVisibility(View.VISIBLE);
			blankView.setBackgroundColor(getResources().getColor(R.color.hololightblue));
			iv_play_Recording.setVisibility(View.VISIBLE);
			iv_play_Recording.setEnabled(true);
			tv_play_recording.setVisibility(View.VISIBLE);
			tv_play_recording.setText(getResources().getString(R.string.camp195_play));
			iv_stop_Playing.setVisibility(View.INVISIBLE);
		} else {
			blankView.setBackgroundColor(getResources().getColor(R.color.white));
			iv_play_Recording.setVisibility(View.INVISIBLE);
			tv_play_recording.setVisibility(View.INVISIBLE);
			iv_stop_Playing.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Removes the user's recording at userRecordedAudioPath if it exists; the boolean result of
	 * delete() is ignored.
	 */
	public void deletePreDownloadedFile() {

		File downloadfile = new File(userRecordedAudioPath);
		if (downloadfile.exists()) {
			downloadfile.delete();
		}
	}

	public void stopAudio() {
		if (mPlayer != null) {
			try {
				// Stop runs only while playing, and reset always runs. Reset returns the player to
				// idle so the next play method can call setDataSource again, also when an earlier
				// prepare did not succeed.
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				mPlayer.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopAudioForAnsReplay() {
		// Unlike stopAudio, this resets and clears the flag only while audio is playing. If the
		// answer audio already ended, the completion listener has done both.
		if (mPlayerAnswer != null) {
			try {
				if (mPlayerAnswer.isPlaying()) {
					mPlayerAnswer.stop();
					mPlayerAnswer.reset();
					isAnsAudioPlaying = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopUserRecording() {
		// stop() can throw, for example when called very soon after start(). The exception is only
		// printed, and reset() still runs so setAudioRecorder can configure the recorder again.
		if (mRecorder != null && recording) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecorder.reset();
			recording = false;
		}
	}

	public void setMediaCompletionListener() {
		// When playback ends, updateView restores the controls, and stop() plus reset() return the
		// player to idle, ready for the next setDataSource.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				updateView();
				mPlayer.stop();
				mPlayer.reset();
			}
		});
	}

	public void setMediaCompletionListenerForAns() {
		// Also clears isAnsAudioPlaying, so the next tap on the answer replay button plays the
		// audio again instead of trying to stop it.
		mPlayerAnswer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				updateView();
				mPlayerAnswer.stop();
				mPlayerAnswer.reset();
				isAnsAudioPlaying = false;
			}
		});
	}

	private void launchSettings() {
		// Opens the system details screen for this app, where the user can grant the microphone
		// permission that setAudioRecorder checks for.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
		startActivity(intent);
	}

	/**
	 * Called from onResume. It stops a running recording, clears the recording flags and shows again the answer that
	 * setAudioRecorder hides while recording.
	 */
	public void enableRecordingAndShowAns() {
		audioRecordEnable = true;
		// Does nothing unless a recording is running, so calling this on every resume is harmless
		// when nothing is being recorded.
		stopUserRecording();
		recording = false;
		iv_start_Recording.setEnabled(true);

		// Same answer rendering as in setContent; the answer image below is set VISIBLE explicitly
		// because setAudioRecorder hid it.
		if (exercise.getAnswers().getAnswer_text() != null && !exercise.getAnswers().getAnswer_text().equals("")) {
			if (exercise.getAnswers().getIs_web_view() == 1) {
				llAnswer.setVisibility(View.GONE);
				wv_Answer.setVisibility(View.VISIBLE);
				WebSettings webSettings = wv_Answer.getSettings();
				webSettings.setJavaScriptEnabled(true);

				if (isTablet(getActivity())) {
					webSettings.setDefaultFontSize(24);
				} else {
					webSettings.setDefaultFontSize(20);
				}
				wv_Answer.loadData(exercise.getAnswers().getAnswer_text(), "text/html; charset=utf-8", "UTF-8");
			} else {
				llAnswer.setVisibility(View.VISIBLE);
				wv_Answer.setVisibility(View.GONE);
				llAnswer.removeAllViews();
				StringParsing sp3 = new StringParsing();
				if (isTablet(getActivity())) {
					sp3.setTextSize(24);
				} else {
					sp3.setTextSize(20);
				}
				sp3.setTextGravity(Gravity.LEFT);
				sp3.setTextColor(getActivity().getResources().getColor(R.color.black));
				sp3.parse(getActivity(), llAnswer, exercise.getAnswers().getAnswer_text(), false, 0);
			}
		} else {
			llAnswer.setVisibility(View.GONE);
			wv_Answer.setVisibility(View.GONE);
		}

		if ((exercise.getAnswers().getAnswerImageUri() != null) && !"".equals(exercise.getAnswers().getAnswerImageUri())) {
			flAnswerImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
		} else {
			flAnswerImage.setVisibility(View.GONE);
		}
	}

	// /////////////////////////////////////////// ONCLICKLISTENER METHODS ///////////////////////////////////

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Handles every replay, record and play button in one place, using the view id to
			// choose the branch.
			int i = v.getId();
			// ignore repeated taps within 500 ms
			if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
				return;
			}
			// Only accepted taps update the timestamp. With taps at 0, 300 and 600 ms, the tap at
			// 300 is dropped (300 < 500) and the tap at 600 is handled (600 - 0 >= 500).
			mLastClickTime = SystemClock.elapsedRealtime();

			// Both players are created on the first audio tap, whichever button it was, and then
			// reused until onDestroy releases them.
			if (i == R.id.ivHeadingReplay || i == R.id.ivQuestionReplay || i == R.id.ivAnswerReplay || i == R.id.iv_play_Recording) {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				}
				if (mPlayerAnswer == null) {
					mPlayerAnswer = new MediaPlayer();
				}
			}

			// Stops both players before playing and keeps recording disabled; the completion
			// listener's updateView turns it back on.
			if (i == R.id.ivHeadingReplay) {
				stopAudio();
				stopAudioForAnsReplay();
				iv_start_Recording.setEnabled(false);

				if (mPlayer != null) {
					playHeadingAudioUri(mPlayer);
				}

			} else if (i == R.id.ivQuestionReplay) {
				stopAudio();
				stopAudioForAnsReplay();
				iv_start_Recording.setEnabled(false);

				if (mPlayer != null) {
					playQuestionAudioUri(mPlayer);
				}
			} else if (i == R.id.ivAnswerReplay) {
				stopAudio();
				if (!isAnsAudioPlaying) {
					if (mPlayerAnswer != null) {
						playAnswerAudioUri(mPlayerAnswer);
						iv_start_Recording.setEnabled(false);
					}
				} else {
					stopAudioForAnsReplay();
					iv_start_Recording.setEnabled(true);

				}
			} else if (i == R.id.ivAnswerReplay_Video) {
				// Only mPlayer is stopped here, so answer audio already playing keeps running
				// while the video opens.
				stopAudio();
				openMediaPlayer(exercise.getAnswers().getSolution_video_url(), exercise.getAnswers().getContent_solution_video_url());

			} else if (i == R.id.iv_start_Recording) {
				setAudioRecorder();
			} else if (i == R.id.iv_stop_Recording) {

				// Stops the recording and restores the normal screen. The cast requires the host
				// activity to be MainActivity; the answer and image are shown again, and
				// isUserAudioRecorded sets the play controls from the file on disk before the
				// recorder is stopped.
				try {
					((MainActivity) getActivity()).enableResetButton();
					iv_start_Recording.setVisibility(View.VISIBLE);
					iv_stop_Recording.setVisibility(View.INVISIBLE);

					if (exercise.getAnswers().getAnswer_text() != null && !exercise.getAnswers().getAnswer_text().equals("")) {
						if (exercise.getAnswers().getIs_web_view() == 1) {
							llAnswer.setVisibility(View.GONE);
							wv_Answer.setVisibility(View.VISIBLE);
							WebSettings webSettings = wv_Answer.getSettings();
							webSettings.setJavaScriptEnabled(true);

							if (isTablet(getActivity())) {
								webSettings.setDefaultFontSize(24);
							} else {
								webSettings.setDefaultFontSize(20);
							}
							wv_Answer.loadData(exercise.getAnswers().getAnswer_text(), "text/html; charset=utf-8", "UTF-8");
						} else {
							llAnswer.setVisibility(View.VISIBLE);
							wv_Answer.setVisibility(View.GONE);
							llAnswer.removeAllViews();
							StringParsing sp3 = new StringParsing();
							if (isTablet(getActivity())) {
								sp3.setTextSize(24);
							} else {
								sp3.setTextSize(20);
							}
							sp3.setTextGravity(Gravity.LEFT);
							sp3.setTextColor(getActivity().getResources().getColor(R.color.black));
							sp3.parse(getActivity(), llAnswer, exercise.getAnswers().getAnswer_text(), false, 0);
						}
					} else {
						llAnswer.setVisibility(View.GONE);
						wv_Answer.setVisibility(View.GONE);
					}

					if ((exercise.getAnswers().getAnswerImageUri() != null) && !"".equals(exercise.getAnswers().getAnswerImageUri())) {
						flAnswerImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
					} else {
						flAnswerImage.setVisibility(View.GONE);
					}

					tv_start_recording.setText(getResources().getString(R.string.camp195_record));
					blankView.setVisibility(View.VISIBLE);
					blankView.setBackgroundColor(getResources().getColor(R.color.hololightblue));
					iv_play_Recording.setVisibility(View.VISIBLE);
					iv_play_Recording.setEnabled(true);
					audioRecordEnable = true;
					ivQuestionReplay.setEnabled(true);
					ivAnswerReplay.setEnabled(true);
					ivHeadingReplay.setEnabled(true);
					isUserAudioRecorded();
					stopUserRecording();

				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (i == R.id.iv_play_Recording) {
				// While the user's recording plays, every other audio button and recording stay
				// disabled; they come back through stop-playing or updateView at the end of
				// playback.
				iv_play_Recording.setVisibility(View.INVISIBLE);
				iv_stop_Playing.setVisibility(View.VISIBLE);
				tv_play_recording.setText(getResources().getString(R.string.camp195_stop_playing));
				iv_start_Recording.setEnabled(false);
				ivQuestionReplay.setEnabled(false);
				ivAnswerReplay.setEnabled(false);
				ivHeadingReplay.setEnabled(false);
				stopAudio();
				stopAudioForAnsReplay();
				playUserRecordedAudio(userRecordedAudioPath);
			} else if (i == R.id.iv_stop_Playing) {
				iv_play_Recording.setVisibility(View.VISIBLE);
				iv_stop_Playing.setVisibility(View.INVISIBLE);
				tv_play_recording.setText(getResources().getString(R.string.camp195_play));
				iv_start_Recording.setEnabled(true);
				ivQuestionReplay.setEnabled(true);
				ivAnswerReplay.setEnabled(true);
				ivHeadingReplay.setEnabled(true);
				stopAudio();
				stopAudioForAnsReplay();
			}

		}
	};

	/**
	 * Checks the microphone permission on every tap; when it is denied, the dialog offers the
	 * settings screen or shows a toast. When granted and audioRecordEnable is set, it switches the
	 * screen into recording mode: reset disabled, answer hidden and other buttons disabled.
	 */
	private void setAudioRecorder() {

		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_DENIED) {

			builder.setMessage("Permission required to record audio");
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					launchSettings();
				}
			});
			builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getActivity(), "Audio Recording Permission Required", Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
		} else {
			if (audioRecordEnable) {
				audioRecordEnable = false;
				((MainActivity) getActivity()).disableResetButton();
				iv_start_Recording.setVisibility(View.INVISIBLE);
				iv_stop_Recording.setVisibility(View.VISIBLE);
				llAnswer.setVisibility(View.GONE);
				wv_Answer.setVisibility(View.GONE);
				flAnswerImage.setVisibility(View.GONE);
				tv_start_recording.setText(getResources().getString(R.string.camp195_stop));
				iv_play_Recording.setEnabled(false);
				ivQuestionReplay.setEnabled(false);
				ivAnswerReplay.setEnabled(false);
				ivHeadingReplay.setEnabled(false);

				try {
					if (mRecorder == null) {
						mRecorder = new MediaRecorder();
					}
					// MediaRecorder requires this order: audio source, output format, encoder,
					// output file, then prepare() and start(). Each recording writes to the same
					// path.
					mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					mRecorder.setOutputFile(userRecordedAudioPath);
					mRecorder.prepare();
					mRecorder.start();
					recording = true;

				} catch (IllegalStateException ise) {
					ise.printStackTrace();
					recording = false;
				} catch (IOException ioe) {
					ioe.printStackTrace();
					recording = false;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each zoom button opens ImageViewActivity with its own image URI, the question's or the
		// answer's.
		int id = v.getId();
		if (id == R.id.ib_Question_Zoom) {
			gotoZoomActivity(exercise.getQuestion().getQuestionImageUri());
		} else if (id == R.id.ib_Answer_Zoom) {
			gotoZoomActivity(exercise.getAnswers().getAnswerImageUri());
		}
	}

	private void gotoZoomActivity(String zoomImageUri) {
		Intent intent = new Intent(getActivity(), ImageViewActivity.class);
		intent.putExtra(ZOOM_IMAGE_URI, zoomImageUri);
		startActivity(intent);
	}

	public boolean isTablet(Context context) {
		// Keeps only the screen-size bits of screenLayout, so the large and xlarge size classes
		// both count as a tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private void openMediaPlayer(String solution_video_url, String content_solution_video_url) {
		Movie moviePlayer;
		// Wraps the content video URL as {"uri": ...} and hands it, with the base URI, to
		// CampaignLauncher. The Movie and FullscreenPlayback branch runs only if building that
		// object fails.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uri", content_solution_video_url);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		if (jsonObject != null) {
			CampaignLauncher campaignLauncher = new CampaignLauncher();
			campaignLauncher.runCampaign(DataHolder.getInstance().getBaseUri(), jsonObject, getActivity());
		} else {
			moviePlayer = new Movie();
			moviePlayer.setMoviePath(solution_video_url);
			File file = new File(solution_video_url);
			if (!file.exists()) {
				String[] info = new String[2];
				// Splits the path at its last "/", e.g. "dir/clip.mp4" gives "dir" and "clip.mp4";
				// an .mp4 name is then replaced by its md5 plus ".pdf".
				int index = solution_video_url.lastIndexOf("/");
				if (index != -1) {
					info[0] = solution_video_url.substring(0, index);
					info[1] = solution_video_url.substring(index + 1);
				}
				if (info[1].contains(".mp4")) {
					info[1] = CommonAndroidUtilities.md5(info[1]) + ".pdf";
					solution_video_url = info[0] + "/" + info[1];
				}
				file = new File(solution_video_url);
				if (file.exists()) {
					// If that file exists, it is renamed to the content video URL under the base
					// URI. The Movie keeps the path it was given before these steps.
					file.renameTo(new File(DataHolder.getInstance().getBaseUri() + "/" + content_solution_video_url));
				}
			}
			Intent mpPlayer = new Intent(getActivity(), FullscreenPlayback.class);
			mpPlayer.putExtra("movie", moviePlayer);
			startActivity(mpPlayer);
		}

	}
}
