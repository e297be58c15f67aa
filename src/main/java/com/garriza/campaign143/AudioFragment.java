/*
 * Shows one exercise page: a heading, question text and image, and an answer shown either in a
 * WebView or as parsed text. Replay buttons play the heading, question and answer audio, another
 * button opens the solution video, and the user can record a voice answer to a file and play it
 * back. newFragment packs the exercise, page index and campaign name into the arguments; onCreate
 * reads them back and derives the recording path; onCreateView builds the views, wires the
 * listeners and fills the content; onResume shows the answer again and loads the banner ad.
 * mPlayer is shared by heading, question and recording playback, while mPlayerAnswer plays only
 * the answer audio. Both are created on the first click of a play button and released in onDestroy
 * along with the recorder.
 */
package com.garriza.campaign143;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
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

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign143.parser.StringParsing;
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

public class AudioFragment extends Fragment implements OnClickListener {

    /**
     * Keys of the arguments bundle that newFragment writes and onCreate reads back.
     */
    public static final String PAR_KEY = "exercise_content";
    public static final String FRAGMENT_INDEX = "fragment_index";
    public static final String CAMPAIGN_NAME_KEY = "CAMPAIGN_NAME";
    /**
     * Intent extra key under which gotoZoomActivity passes an image URI to ImageViewActivity.
     */
    public static final String ZOOM_IMAGE_URI = "zoomImageUri";
    private LinearLayout llHeadingTitle, llQuestion, llAnswer;
    Exercise exercise;
    private ImageButton iv_start_Recording, iv_stop_Recording, iv_play_Recording, iv_stop_Playing;
    private ImageView ivQuestionReplay, ivAnswerReplay, ivAnswerReplay_Video, ivHeadingReplay;
    private WebView wv_Answer;
    private TextView tv_play_recording, tv_start_recording;
    private View blankView;
    private FrameLayout flQuestionImage, flAnswerImage;
    private ImageView imvQuestionImage, imvAnswerImage;
    private ImageButton ibQuestionZoom, ibAnswerZoom;

    /**
     * True only after mRecorder.start() has succeeded, until stopUserRecording clears it;
     * stopUserRecording checks it so that stop() is never called on a recorder that is not
     * running.
     */
    private boolean recording = false;
    Question question = null;
    Answers answers = null;
    /**
     * Created in onCreate, created again by startRecording if it is null, and released in
     * onDestroy.
     */
    MediaRecorder mRecorder;
    /**
     * Shared by heading, question and user-recording playback, so starting any one of them stops
     * the others first through stopAudio.
     */
    MediaPlayer mPlayer;
    /**
     * Plays only the answer audio and is tracked separately through isAnsAudioPlaying.
     */
    MediaPlayer mPlayerAnswer;
    AlertDialog.Builder builder;
    int fragmentIndex;
    private TextView tvHeadingTitle;
    private TextView tvQuestion;
    private TextView tv_answer;
    private ScrollView scAnswer;
    /**
     * elapsedRealtime of the last click the debounced listener accepted; rejected clicks do not
     * update it.
     */
    private long mLastClickTime = 0;
    /**
     * Guards startRecording against a second start: startRecording clears it, and it is set again
     * by the stop-recording click and by enableRecordingAndShowAns.
     */
    boolean audioRecordEnable = true;
    /**
     * Lets the answer replay button act as a toggle: set only after start() succeeds, cleared when
     * the answer player is stopped or completes.
     */
    boolean isAnsAudioPlaying = false;

    private static final int RECORD_VOICE_PERMISSION_CODE = 101;

    /**
     * Path of this page's recording file; isUserAudioRecorded decides from this file's existence
     * whether the play controls are shown.
     */
    private String userRecordedAudioPath;
    private String campaignName = "";

    /**
     * Replaced in setupViews, loaded in onResume, and destroyed and set to null in onDestroyView.
     */
    private AdView bannerAddViewOne;
    private View adContainer;

    // Creates the fragment for the given exercise, or null when there is none
    public static AudioFragment newFragment(Exercise content, int index, String campName) {
        if (content != null) {
            AudioFragment fragment = new AudioFragment();
            // Values go into the arguments bundle rather than fields, so the framework restores
            // them when it re-creates the fragment; onCreate reads them back under the same keys.
            Bundle bdl = new Bundle();
            bdl.putParcelable(PAR_KEY, content);
            bdl.putInt(FRAGMENT_INDEX, index);
            bdl.putString(CAMPAIGN_NAME_KEY, campName);
            fragment.setArguments(bdl);
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());

        // The arguments must contain an exercise; every later method dereferences exercise,
        // question and answers without a null check.
        exercise = getArguments().getParcelable(PAR_KEY);
        question = exercise.getQuestion();
        answers = exercise.getAnswers();
        mRecorder = new MediaRecorder();
        fragmentIndex = getArguments().getInt(FRAGMENT_INDEX);
        campaignName = getArguments().getString(CAMPAIGN_NAME_KEY);

        // Temporary instance; setupViews destroys it and creates the one that is actually shown.
        bannerAddViewOne = new AdView(getActivity());

        // The base URI is concatenated with no separator, so for base "/sdcard/app/", index 3 and
        // campaign "Demo" the path is "/sdcard/app/3Demo.3gpp".
        userRecordedAudioPath = DataHolder.getInstance().getBaseUri() +
                fragmentIndex + campaignName + ".3gpp";

        // Passes the path to the package's own DataHolder, which is a separate class from
        // com.example.commonResources.DataHolder used in onResume.
        DataHolder.getInstance().storeUserRecodingPaths(userRecordedAudioPath);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.camp143_audio_fragment_screen, container, false);

        // Order matters: setupViews assigns the view fields that registerListners and setContent
        // use, and isUserAudioRecorded runs last so a recording file left from earlier shows the
        // play controls right away.
        setupViews(v);
        registerListners();
        setContent();
        initializeAudioRecorder();
        isUserAudioRecorded();

        return v;
    }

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

        // On large screens both images get a fixed height of 300 dp in pixels; at density 2.0 that
        // is (int)(300 * 2.0 + 0.5) = 600. The same LayoutParams object is shared by both images.
        if (isTablet(getActivity())) {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            int pixels = (int) (300 * scale + 0.5f);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels);
            imvQuestionImage.setLayoutParams(lp);
            imvAnswerImage.setLayoutParams(lp);
        }

        // Only an exact empty string hides these buttons. Heading replay becomes INVISIBLE and
        // keeps its space, while question replay becomes GONE.
        if ("".equals(DataHolder.getInstance().getQuestionHeadingAudioUri()))
            ivHeadingReplay.setVisibility(View.INVISIBLE);
        if ("".equals(exercise.getQuestion().getQuestion_audio_uri()))
            ivQuestionReplay.setVisibility(View.GONE);
        if ("".equals(exercise.getAnswers().getAnswer_audio_uri()))
            ivAnswerReplay.setVisibility(View.INVISIBLE);
        // The video button is shown only for a non-null, non-empty solution video URL.
        if (exercise.getAnswers().getSolution_video_url() != null && !(exercise.getAnswers().getSolution_video_url().equals(""))) {

            ivAnswerReplay_Video.setVisibility(View.VISIBLE);
        } else {
            ivAnswerReplay_Video.setVisibility(View.GONE);

        }

        // Destroys the AdView made in onCreate and creates a SMART_BANNER in its place.
        // AdMobAdUnitIds is configured with the book publisher id and the fixed arguments 1 and
        // 143 before its unit id is read. No ad is requested here; onResume does that.
        adContainer = view.findViewById(R.id.adViewBanner_143Camp);
        if (bannerAddViewOne != null)
            bannerAddViewOne.destroy();
        bannerAddViewOne = new AdView(getActivity());
        bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);

        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(),
                DataHolder.getInstance().getBookPublisherId(), 1, 143);
        String addUnitid = AdMobAdUnitIds.getInstance().getAddUnitId();
        bannerAddViewOne.setAdUnitId(addUnitid);

        ((RelativeLayout) adContainer).addView(bannerAddViewOne);
    }

    /**
     * Playback and recording buttons go to the debounced onClickListener field, while the two zoom
     * buttons go to this fragment's own onClick, which has no debounce.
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
     * The heading title is always parsed; the question text, question image, answer and answer
     * image are each shown only when their value is non-null and non-empty, and hidden otherwise.
     */
    public void setContent() {
        llHeadingTitle.removeAllViews();
        StringParsing header = new StringParsing();
        if (isTablet(getActivity())) {
            header.setTextSize(28);
        } else {
            header.setTextSize(22);
        }
        header.setTextStyle(Typeface.BOLD);
        header.setTextColor(getActivity().getResources().getColor(R.color.white));
        // The heading is parsed with flag false and 0, while the question below passes true and
        // the page index.
        header.parse(getActivity(), llHeadingTitle, DataHolder.getInstance().getExerciseTitle(), false, 0);

        if (exercise.getQuestion().getQuestion_text() != null && !"".equals(exercise.getQuestion().getQuestion_text())) {
            llQuestion.removeAllViews();
            StringParsing qTitle = new StringParsing();

            if (isTablet(getActivity())) {
                qTitle.setTextSize(28);
            } else {
                qTitle.setTextSize(22);
            }

            qTitle.setTextStyle(Typeface.BOLD);
            qTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
            qTitle.parse(getActivity(), llQuestion, exercise.getQuestion().getQuestion_text(), true, fragmentIndex);
        } else
            llQuestion.setVisibility(View.GONE);

        if (exercise.getQuestion().getQuestionImageUri() != null && !"".equals(exercise.getQuestion()
                .getQuestionImageUri())) {
            ImageLoader.getInstance().displayImage(exercise.getQuestion().getQuestionImageUri(), imvQuestionImage);
        } else {
            flQuestionImage.setVisibility(View.GONE);
        }

        // The same answer rendering, with a WebView when is_web_view is 1 and parsed black,
        // left-aligned text otherwise, is repeated in enableRecordingAndShowAns and in the
        // stop-recording click, so a change to it must be made in all three places.
        if (exercise.getAnswers().getAnswer_text() != null && !(exercise.getAnswers().getAnswer_text()).equals("")) {

            if (exercise.getAnswers().getIs_web_view() == 1) {

                llAnswer.setVisibility(View.GONE);
                wv_Answer.setVisibility(View.VISIBLE);
                WebSettings webSettings = wv_Answer.getSettings();
                // JavaScript is turned on before loadData so that scripts in the answer HTML run;
                // the default font size is 24 on large screens and 20 otherwise.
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

                StringParsing ans = new StringParsing();
                if (isTablet(getActivity())) {
                    ans.setTextSize(24);
                } else {
                    ans.setTextSize(20);
                }

                ans.setTextGravity(Gravity.LEFT);
                ans.setTextColor(getActivity().getResources().getColor(R.color.black));
                ans.parse(getActivity(), llAnswer, exercise.getAnswers().getAnswer_text(), false, 0);
            }


        } else {
            llAnswer.setVisibility(View.GONE);
            wv_Answer.setVisibility(View.GONE);
        }

        Log.d("ansvalue", "ansvalue" + exercise.getAnswers().getAnswerImageUri());
        // When there is no answer image, its frame is hidden; enableRecordingAndShowAns and the
        // stop-recording click can show it again.
        if (exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri())) {
            ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
        } else {
            flAnswerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while audioRecordEnable is false. Otherwise it switches to the stop button,
     * hides every answer view, disables play and replay, and starts recording. The host activity
     * must be a MainActivity, or the cast throws ClassCastException.
     */
    private void startRecording() {

        if (audioRecordEnable) {
            audioRecordEnable = false;
            ((MainActivity) getActivity()).disableResetButton();
            iv_start_Recording.setVisibility(View.INVISIBLE);
            iv_stop_Recording.setVisibility(View.VISIBLE);

            llAnswer.setVisibility(View.GONE);
            wv_Answer.setVisibility(View.GONE);
            flAnswerImage.setVisibility(View.GONE);

            tv_start_recording.setText(getResources().getString(R.string.camp144_stop));

            iv_play_Recording.setEnabled(false);
            ivQuestionReplay.setEnabled(false);
            ivAnswerReplay.setEnabled(false);
            ivHeadingReplay.setEnabled(false);
            //recording start

            try {

                // The recorder may have been released and set to null in onDestroy, so a fresh one
                // is made if needed.
                if (mRecorder == null)
                    mRecorder = new MediaRecorder();

                /*
                 * Set the audio source type
				 */
                mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				/*
				 * Set the Audio Format
				 */
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				/*
				 * Sets the audio encoder to be used for recording
				 */
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				/*
				 * Set the file to be recorded
				 */
                mRecorder.setOutputFile(userRecordedAudioPath);
				/*
				 * Prepare the recorder
				 */
                mRecorder.prepare();
				/*
				 * Begins recording
				 */
                mRecorder.start();
                // Set only after start() returns, so a failure in any step above leaves recording
                // false.
                recording = true;

            } catch (IllegalStateException ise) {
                ise.printStackTrace();
                recording = false;
                mRecorder.reset();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                recording = false;
                mRecorder.reset();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RECORD_VOICE_PERMISSION_CODE) {
            boolean permissionGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                permissionGranted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            if (!permissionGranted)
                Toast.makeText(getActivity(), "You have denied permission", Toast.LENGTH_SHORT).show();

        }
    }

    public void initializeAudioRecorder() {

    }

    /**
     * Runs when either player completes. It re-enables the replay and record controls, re-parses
     * the question text into llQuestion, and lets isUserAudioRecorded reset the play and
     * stop-playing buttons.
     */
    public void updateView() {

        ivQuestionReplay.setEnabled(true);
        ivAnswerReplay.setEnabled(true);
        ivHeadingReplay.setEnabled(true);
        iv_start_Recording.setVisibility(View.VISIBLE);
        tv_start_recording.setText(getResources().getString(R.string.camp144_record));
        iv_start_Recording.setEnabled(true);
        llQuestion.removeAllViews();
        StringParsing qTitle = new StringParsing();

        if (isTablet(getActivity())) {
            qTitle.setTextSize(28);
        } else {
            qTitle.setTextSize(22);
        }

        qTitle.setTextStyle(Typeface.BOLD);
        qTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        qTitle.parse(getActivity(), llQuestion, exercise.getQuestion().getQuestion_text(), true, fragmentIndex);
        isUserAudioRecorded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any recording still in progress and shows the answer again whenever the page
        // resumes.
        enableRecordingAndShowAns();
        if (bannerAddViewOne != null)
            bannerAddViewOne.resume();

        // An ad is requested only when the shared flag equals 1 and neither the book publisher id
        // nor campaign 143 is restricted. This is the commonResources DataHolder, while the
        // publisher id comes from the package's own DataHolder.
        int isValidForAdMob = com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob();
        if ((isValidForAdMob == 1)
                && (!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()))
                && (!com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(143))) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }

        // The listener shows the ad container on load and hides it on failure, so the banner area
        // takes no space when no ad arrives.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    public void onPause() {
        // The ad view is paused before super.onPause and, in onDestroyView, destroyed before
        // super.onDestroyView.
        if (bannerAddViewOne != null)
            bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
            // Set to null so that the next onCreateView, through setupViews, builds a fresh
            // AdView.
            bannerAddViewOne = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops a running recording before the recorder is released; every player and recorder is
        // set to null after release so later null checks skip it.
        stopUserRecording();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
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

    /**
     * The completion listener is always installed on mPlayer, whatever player is passed; the click
     * handler passes mPlayer. When the heading URI is null or empty, no data source is set, and
     * the IllegalStateException from prepare is caught and printed.
     */
    public void playHeadingAudioUri(MediaPlayer mp) {

        if (mp != null) {
            setMediaCompletionListener();
            try {

                if (DataHolder.getInstance().getQuestionHeadingAudioUri() != null && !(DataHolder
                        .getInstance().getQuestionHeadingAudioUri
                                ().equals("")))
                    mp.setDataSource(DataHolder.getInstance().getQuestionHeadingAudioUri());

                // prepare() is synchronous, so a local file or a remote URI is loaded on the
                // calling thread before playback starts.
                mp.prepare();
                mp.start();

            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the heading playback, using the question's audio URI and the mPlayer completion
     * listener.
     */
    public void playQuestionAudioUri(MediaPlayer mp) {

        if (mp != null) {
            setMediaCompletionListener();
            try {

                if (exercise.getQuestion().getQuestion_audio_uri() != null && !(exercise.getQuestion()
                        .getQuestion_audio_uri().equals("")))
                    mp.setDataSource(exercise.getQuestion().getQuestion_audio_uri());

                mp.prepare();
                mp.start();

            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

        }
    }

    /**
     * Uses the answer completion listener, which also clears isAnsAudioPlaying when the clip ends.
     */
    public void playAnswerAudioUri(MediaPlayer mp) {

        if (mp != null) {
            setMediaCompletionListenerForAns();
            try {

                if (exercise.getAnswers().getAnswer_audio_uri() != null && !(exercise.getAnswers()
                        .getAnswer_audio_uri().equals("")))
                    mp.setDataSource(exercise.getAnswers().getAnswer_audio_uri());

                mp.prepare();
                mp.start();

                // Set only after start() returns without throwing, so a failed start leaves the
                // toggle in its not-playing state.
                isAnsAudioPlaying = true;


            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Plays the file through the shared mPlayer rather than a parameter. Any exception is caught,
     * and the UI then stays in its playing state until stop playing is pressed.
     */
    public void playUserRecordedAudio(String userRecordedAbsPath) {
        if (mPlayer != null) {
            setMediaCompletionListener();
            try {
                mPlayer.setDataSource(userRecordedAbsPath);
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The existence of the file on disk is the only sign used that the user has recorded, so a
     * file left from an earlier session counts as well.
     */
    public void isUserAudioRecorded() {
        File audiofile = new File(userRecordedAudioPath);
        if (audiofile.exists()) {
            blankView.setVisibility(View.VISIBLE);
            blankView.setBackgroundColor(getResources().getColor(R.color.hololightblue));
            iv_play_Recording.setVisibility(View.VISIBLE);
            iv_play_Recording.setEnabled(true);
            tv_play_recording.setVisibility(View.VISIBLE);
            tv_play_recording.setText(getResources().getString(R.string.camp144_play));
            iv_stop_Playing.setVisibility(View.INVISIBLE);

        } else {
            blankView.setBackgroundColor(getResources().getColor(R.color.white));
            iv_play_Recording.setVisibility(View.INVISIBLE);
            tv_play_recording.setVisibility(View.INVISIBLE);
            iv_stop_Playing.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes this page's recording if it exists; the result of delete() is ignored.
     */
    public void deletePreDownloadedFile() {
        File fileDelete = new File(userRecordedAudioPath);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
    }


    /**
     * stop() and reset() run only while the player is playing. reset() returns it to the idle
     * state that setDataSource needs on the next play call.
     */
    public void stopAudio() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as stopAudio for the answer player; it also clears the toggle flag so the next answer
     * click plays again.
     */
    public void stopAudioForAnsReplay() {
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

    /**
     * MediaRecorder.stop() throws a RuntimeException when no valid audio was captured, for example
     * when stop follows start immediately. That is caught, and recording is cleared in either
     * case.
     */
    public void stopUserRecording() {
        if (mRecorder != null && recording == true) {
            try {
                mRecorder.stop();
                mRecorder.reset();

            } catch (Exception e) {
                e.printStackTrace();
            }
            recording = false;
        }
    }

    /**
     * Replaces the listener on each play call. On completion, updateView restores the idle UI,
     * then stop and reset return mPlayer to idle for the next data source.
     */
    public void setMediaCompletionListener() {
        mPlayer.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mpQAudio) {
                updateView();
                mPlayer.stop();
                mPlayer.reset();
            }
        });
    }

    public void setMediaCompletionListenerForAns() {
        mPlayerAnswer.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mpQAudio) {
                updateView();
                mPlayerAnswer.stop();
                mPlayerAnswer.reset();
                isAnsAudioPlaying = false;
            }
        });
    }

    /**
     * Debounced handler: with a click accepted at 10 000 ms, a click at 10 300 ms is ignored (300
     * < 500) and a click at 10 600 ms is accepted.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            final int id = view.getId();
            // Ignore clicks that follow the previous one too quickly
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();

            // Both players are created lazily, and only for the four buttons that play audio; the
            // stop-playing branch relies on stopAudio's null checks.
            if (id == R.id.ivHeadingReplay || id == R.id.ivQuestionReplay || id == R.id
                    .ivAnswerReplay || id == R.id.iv_play_Recording) {
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                }
                if (mPlayerAnswer == null) {
                    mPlayerAnswer = new MediaPlayer();
                }
            }
            // Heading and question replay stop both players before playing, and disable record
            // until updateView re-enables it on completion.
            if (id == R.id.ivHeadingReplay) {
                stopAudio();
                stopAudioForAnsReplay();
                iv_start_Recording.setEnabled(false);
                if (mPlayer != null) {
                    playHeadingAudioUri(mPlayer);
                }
            } else if (id == R.id.ivQuestionReplay) {
                stopAudio();
                stopAudioForAnsReplay();
                iv_start_Recording.setEnabled(false);
                if (mPlayer != null)
                    playQuestionAudioUri(mPlayer);
            } else if (id == R.id.ivAnswerReplay) {

                // Answer replay stops the shared player, then either stops the answer audio and
                // re-enables record, or starts it and disables record.
                stopAudio();
                if (isAnsAudioPlaying) {
                    stopAudioForAnsReplay();
                    iv_start_Recording.setEnabled(true);
                } else {
                    if (mPlayerAnswer != null) {
                        playAnswerAudioUri(mPlayerAnswer);
                        iv_start_Recording.setEnabled(false);
                    }
                }

            } else if (id == R.id.ivAnswerReplay_Video) {
                // Stops the shared player before opening the solution video.
                stopAudio();
                openMediaPlayer(exercise.getAnswers().getSolution_video_url(), exercise.getAnswers().getContent_solution_video_url());

            } else if (id == R.id.iv_start_Recording) {
                // Below Android M the permission is granted at install time, so recording starts
                // at once. From M on it starts only if the permission is already granted;
                // otherwise the system prompt appears when a rationale should be shown, and the
                // settings dialog appears in every other case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                        startRecording();
                    else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission
                                .RECORD_AUDIO)) {
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                    RECORD_VOICE_PERMISSION_CODE);
                        } else {
                            // shouldShowRequestPermissionRationale is also false before the
                            // permission has ever been requested, so on the first tap this dialog
                            // is shown instead of the system prompt.
                            AlertDialog.Builder getPermissionAlertDialog = new AlertDialog
                                    .Builder(getActivity());
                            getPermissionAlertDialog.setMessage("Permission to access \"Microphone\" required to record voice");
                            getPermissionAlertDialog.setCancelable(false);
                            getPermissionAlertDialog.setPositiveButton("Go to Settings", new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    launchSettings();
                                }
                            });
                            getPermissionAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = getPermissionAlertDialog.create();
                            alert.show();

                            // getButton returns the dialog's buttons only after show() has been
                            // called, which is why setAllCaps follows alert.show().
                            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            pbutton.setAllCaps(false);

                            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                            nbutton.setAllCaps(false);
                        }
                    }
                } else {
                    startRecording();

                }
            } else if (id == R.id.iv_stop_Recording) {
                //recording stop//
                try {
                    ((MainActivity) getActivity()).enableResetButton();
                    // Restores the record button and shows the answer again, then re-arms
                    // recording. isUserAudioRecorded runs before stopUserRecording, which finally
                    // stops and resets the recorder.
                    iv_start_Recording.setVisibility(View.VISIBLE);
                    iv_stop_Recording.setVisibility(View.INVISIBLE);

                    // Same answer rendering as in setContent, run again because startRecording hid
                    // every answer view.
                    if ((exercise.getAnswers().getAnswer_text() != null) && (!"".equals(exercise.getAnswers().getAnswer_text()))) {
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
                            StringParsing ansObj = new StringParsing();

                            if (isTablet(getActivity())) {
                                ansObj.setTextSize(24);
                            } else {
                                ansObj.setTextSize(20);
                            }

                            ansObj.setTextGravity(Gravity.LEFT);
                            ansObj.setTextColor(getActivity().getResources().getColor(R.color.black));
                            ansObj.parse(getActivity(), llAnswer, exercise.getAnswers().getAnswer_text(), false, 0);
                        }
                    } else {
                        llAnswer.setVisibility(View.GONE);
                        wv_Answer.setVisibility(View.GONE);
                    }

                    if (exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri
                            ())) {
                        flAnswerImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
                    } else {
                        flAnswerImage.setVisibility(View.GONE);
                    }

                    tv_start_recording.setText(getResources().getString(R.string.camp144_record));
                    blankView.setVisibility(View.VISIBLE);
                    blankView.setBackgroundColor(getResources().getColor(R.color.hololightblue));
                    iv_play_Recording.setVisibility(View.VISIBLE);
                    iv_play_Recording.setEnabled(true);
                    // Re-arms startRecording for the next record tap.
                    audioRecordEnable = true;

                    ivQuestionReplay.setEnabled(true);
                    ivAnswerReplay.setEnabled(true);
                    ivHeadingReplay.setEnabled(true);
                    isUserAudioRecorded();
                    stopUserRecording();

                }
                catch (RuntimeException e) {
                    e.printStackTrace();

                }
                catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (id == R.id.iv_play_Recording) {
                // Swaps play for stop-playing and disables the other controls. Playback of the
                // recording then starts, and on completion updateView and isUserAudioRecorded
                // restore these controls.
                iv_play_Recording.setVisibility(View.INVISIBLE);
                iv_stop_Playing.setVisibility(View.VISIBLE);
                tv_play_recording.setText(getResources().getString(R.string.camp144_stop_playing));
                iv_start_Recording.setEnabled(false);
                ivQuestionReplay.setEnabled(false);
                ivAnswerReplay.setEnabled(false);
                ivHeadingReplay.setEnabled(false);
                stopAudio();
                stopAudioForAnsReplay();
                playUserRecordedAudio(userRecordedAudioPath);
            } else if (id == R.id.iv_stop_Playing) {
                // Reverses every change made by the play-recording click, then stops both players.
                iv_play_Recording.setVisibility(View.VISIBLE);
                iv_stop_Playing.setVisibility(View.INVISIBLE);
                tv_play_recording.setText(getResources().getString(R.string.camp144_play));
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
     * Opens the system app-details screen for this package, where the microphone permission can be
     * changed.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Called from onResume: re-arms recording, stops any recording still in progress, re-enables
     * record, and shows the answer text and image.
     */
    public void enableRecordingAndShowAns() {

        audioRecordEnable = true;

        stopUserRecording();
        recording = false;

        iv_start_Recording.setEnabled(true);

        if (exercise.getAnswers().getAnswer_text() != null && !(exercise.getAnswers()
                .getAnswer_text().equals(""))) {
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

                StringParsing ansObj = new StringParsing();
                if (isTablet(getActivity()))
                    ansObj.setTextSize(24);
                else
                    ansObj.setTextSize(20);

                ansObj.setTextGravity(Gravity.LEFT);
                ansObj.setTextColor(getActivity().getResources().getColor(R.color.black));
                ansObj.parse(getActivity(), llAnswer, exercise.getAnswers().getAnswer_text(), false, 0);
            }
        } else {
            llAnswer.setVisibility(View.GONE);
            wv_Answer.setVisibility(View.GONE);
        }

        if (exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers()
                .getAnswerImageUri())) {
            flAnswerImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
        } else {
            flAnswerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ib_Question_Zoom) {
            gotoZoomActivity(exercise.getQuestion().getQuestionImageUri());
        } else if (id == R.id.ib_Answer_Zoom) {
            gotoZoomActivity(exercise.getAnswers().getAnswerImageUri());
        }
    }

    private void gotoZoomActivity(final String imgUri) {
        final Intent intent = new Intent(getActivity(), ImageViewActivity.class);
        intent.putExtra(ZOOM_IMAGE_URI, imgUri);
        startActivity(intent);
    }

    /**
     * Masks the screen-size bits and treats LARGE (3) and XLARGE (4) as tablets, while NORMAL (2)
     * and SMALL (1) are not.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Wraps contentVideoUrl as {"uri": ...} and hands it, with the base URI, to CampaignLauncher.
     * The Movie branch runs only when put() threw and jObj was set to null.
     */
    private void openMediaPlayer(String path, String contentVideoUrl) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("uri", contentVideoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            jObj = null;
        }

        if (jObj != null) {
            CampaignLauncher launcher = new CampaignLauncher();
            launcher.runCampaign(DataHolder.getInstance().getBaseUri(), jObj, getActivity());
        } else {
            // The Movie keeps the path as passed. If no file is at that path, a name containing
            // ".mp4" is replaced by its md5 plus ".pdf": "/a/b/clip.mp4" becomes "/a/b/" +
            // md5("clip.mp4") + ".pdf". If that file exists, it is renamed to the base URI plus
            // "/" plus contentVideoUrl.
            Movie movie = new Movie();
            movie.setMoviePath(path);

            File checkFile = new File(path);
            if (!checkFile.exists()) {
                String[] parts = new String[2];
                int index = path.lastIndexOf("/");
                if (index != -1) {
                    parts[0] = path.substring(0, index);
                    parts[1] = path.substring(index + 1);
                }
                if (parts[1].contains(".mp4")) {
                    parts[1] = CommonAndroidUtilities.md5(parts[1]) + ".pdf";
                    path = parts[0] + "/" + parts[1];
                }
                File f1 = new File(path);
                if (f1.exists()) {
                    f1.renameTo(new File(DataHolder.getInstance().getBaseUri() + "/" + contentVideoUrl));
                }
            }

            // FullscreenPlayback receives the Movie under the "movie" extra, holding the path set
            // before any renaming above.
            Intent intent2 = new Intent(getActivity(), FullscreenPlayback.class);
            intent2.putExtra("movie", movie);
            startActivity(intent2);
        }
    }
}
