/*
 * Shows one pronunciation exercise: the exercise word, a reference recording to listen to,
 * controls to record and replay the user's own voice, and a banner ad. One click listener drives
 * all six buttons. Each branch sets the buttons' visibility and enabled state, then starts or
 * stops audio through a lazily created MediaPlayer and a reused MediaRecorder. The recording path
 * is fixed in onCreate from the fragment's arguments, and whether that file exists decides if
 * replay is offered. The view opens with recording disabled until the reference audio is stopped,
 * and onDestroyView releases the player, recorder and ad.
 */
package com.garriza.campaign144;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioFragment extends Fragment {
    /**
     * Bundle keys under which newFragment stores the exercise, its position and the campaign name;
     * onCreate reads them back with the same keys.
     */
    public static final String PAR_KEY = "exercise_content";
    public static final String FRAGMENT_INDEX = "fragment_index";
    public static final String CAMPAIGN_NAME_KEY = "CAMPAIGN_NAME";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to pick
     * out the microphone request.
     */
    private static final int RECORD_VOICE_PERMISSION_CODE = 101;
    /**
     * Created on demand by a play tap and shared by reference and user playback; stopAudio either
     * resets it for reuse or releases it and sets it to null.
     */
    MediaPlayer mPlayer;
    /**
     * Created on the first recording and reset after each stop, so later recordings reuse the same
     * instance; it is released in onDestroyView.
     */
    MediaRecorder mRecorder;
    AlertDialog.Builder builder;
    Exercise exercise;
    private TextView tvWord;
    private ImageView ivPlayPreRecording, ivStopPreRecording;
    private TextView tvRecord, tvPlayRecordedAudio;
    /**
     * Full path of the user's recording file, set once in onCreate; recording writes to it,
     * playback reads it, and its existence decides whether replay is shown.
     */
    private String userRecordedAudioPath;
    /**
     * Set true only after a successful start(), so stopUserRecording calls stop() only on a
     * recorder that actually started.
     */
    private boolean recording = false;
    private LinearLayout llView3;
    /**
     * Time of the last accepted tap, from elapsedRealtime, used by the click listener to drop taps
     * that come too quickly.
     */
    private long mLastClickTime = 0;
    boolean audioRecordEnable = true;
    private boolean recordPermissionRequested = false;
    private AdView bannerAddViewOne;
    private View adContainer;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Debounce: a tap less than 500 ms after the last accepted one is ignored and does not
            // move the timestamp, e.g. a tap accepted at 10000 ms, then one at 10300 ms (300 <
            // 500) is dropped, and one at 10600 ms is accepted.
            if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Only the two play buttons need a player, so it is created here on demand; the other
            // branches work with whatever player already exists.
            if (id == R.id.ivPlayPreRecording || id == R.id.ivPlayUserAudio)
                if (mPlayer == null)
                    mPlayer = new MediaPlayer();

            // Playing the reference audio disables recording and user replay so only one source
            // plays at a time; stopAudio first resets an idle player so a new data source can be
            // set.
            if (id == R.id.ivPlayPreRecording) {//play prerecorded audio here by using uri

                ivStopPreRecording.setEnabled(true);
                ivPlayPreRecording.setVisibility(View.INVISIBLE);
                ivStopPreRecording.setVisibility(View.VISIBLE);
                ivStartRecordingUserAudio.setEnabled(false);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);
                stopAudio();

                // Other audio is stopped through the host only when the host is a MainActivity;
                // any other host skips this step.
                if (getActivity() instanceof MainActivity) {
                    //stop previous playing audio
                    ((MainActivity) getActivity()).stopPreviousPlayingAudio();
                }
                ivPlayUserAudio.setVisibility(View.VISIBLE);
                ivPlayUserAudio.setEnabled(false);
                ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
                ivStopUserAudio.setVisibility(View.INVISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
                // If stopAudio found the player still playing, it released it and nulled the
                // field, so this tap then only stops playback.
                if (mPlayer != null)
                    playPreRecordedAudioUri(mPlayer);
            } else if (id == R.id.ivStopPreRecording) {

                // Tapping stop on the reference audio is what first enables the record button
                // after updateViewInit; updateView then returns every control to its idle state.
                ivPlayPreRecording.setVisibility(View.VISIBLE);
                ivStopPreRecording.setVisibility(View.INVISIBLE);
                ivStartRecordingUserAudio.setEnabled(true);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_camp144_record);

                if (getActivity() instanceof MainActivity) {
                    //stop previous playing audio
                    ((MainActivity) getActivity()).stopPreviousPlayingAudio();
                }
                stopAudio();
                updateView();
            } else if (id == R.id.ivStartRecordingUserAudio) {
                // Below Android M the permission is granted at install, so recording starts at
                // once; from M on it is checked at run time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        startRecording();
                    } else {
                        // The rationale flag is true only after an earlier denial. The first tap on
                        // this screen always shows the system prompt; after that, when the flag is
                        // false, the user is sent to the app settings instead.
                        if (!recordPermissionRequested || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                            recordPermissionRequested = true;
                            // The answer arrives in onRequestPermissionsResult, which only reports
                            // a denial; once granted, the user taps record again to start.
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_VOICE_PERMISSION_CODE);
                        } else {
                            // permission can't be requested here, offer the app settings instead
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Permission to access \"Microphone\" required to record voice");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    launchSettings();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // The dialog's buttons exist only after show(), so they are fetched
                            // afterwards; setAllCaps(false) keeps their labels as written.
                            AlertDialog alert = builder.create();
                            alert.show();
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                        }
                    }
                } else {
                    //Nothing to do, Permission Granted on install.
                    startRecording();
                }
            } else if (id == R.id.ivStopUserRecording) {
                try {
                    // Stopping a recording restores the record and listen buttons and shows the
                    // replay row when the file exists; any exception here is only logged.
                    ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
                    ivStopUserRecording.setVisibility(View.INVISIBLE);
                    ivPlayPreRecording.setEnabled(true);
                    ivPlayPreRecording.setImageResource(R.drawable.camp144_listen);
                    isUserAudioRecorded();
                    tvRecord.setText(getResources().getString(R.string.camp144_record));
                    stopUserRecording();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (id == R.id.ivPlayUserAudio) {
                // Replaying the user's take disables listening and recording while it plays; the
                // stop button or the completion listener restores them through updateView.
                ivPlayUserAudio.setVisibility(View.INVISIBLE);
                ivStopUserAudio.setVisibility(View.VISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_stop_playing));
                stopAudio();
                ivPlayPreRecording.setVisibility(View.VISIBLE);
                ivStopPreRecording.setVisibility(View.INVISIBLE);
                ivPlayPreRecording.setEnabled(false);
                ivPlayPreRecording.setImageResource(0);
                ivPlayPreRecording.setImageResource(R.drawable.camp144_listendisable);
                ivStartRecordingUserAudio.setEnabled(false);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);
                playUserRecordedAudio(userRecordedAudioPath);
                ivPlayUserAudio.setEnabled(true);
                ivStopUserAudio.setEnabled(true);
            } else if (id == R.id.ivStopUserAudio) {
                ivPlayUserAudio.setVisibility(View.VISIBLE);
                ivStopUserAudio.setVisibility(View.INVISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
                // updateView re-enables all controls and, through isUserAudioRecorded, leaves
                // replay enabled only when the recording file exists.
                stopAudio();
                updateView();
                ivStopUserAudio.setEnabled(true);
                ivPlayUserAudio.setEnabled(true);
            }
        }
    };
    /**
     * Controls for the user's own take, start or stop recording and play or stop replay, bound in
     * setupViews.
     */
    ImageView ivPlayUserAudio, ivStopUserAudio,
            ivStartRecordingUserAudio, ivStopUserRecording;
    private String campaignName = "";

    /**
     * static method to get new fragment instance, or null when there is no exercise
     */
    public static AudioFragment newFragment(Exercise exercise, int index, String campaignName) {
        AudioFragment fragment = null;
        // A null exercise yields null, so callers must check the result before using it.
        if (exercise != null) {
            //create new fragment
            fragment = new AudioFragment();
            //create new bundle
            Bundle bundle = new Bundle();
            //set exercise obj to bundle
            bundle.putParcelable(PAR_KEY, exercise);
            //set fragment index
            bundle.putInt(FRAGMENT_INDEX, index);
            bundle.putString(CAMPAIGN_NAME_KEY, campaignName);
            //set bundle to fragment
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());
        //get parcelable content from bundle
        this.exercise = getArguments().getParcelable(PAR_KEY);
        int index = getArguments().getInt(FRAGMENT_INDEX);
        this.campaignName = getArguments().getString(CAMPAIGN_NAME_KEY);
        bannerAddViewOne = new AdView(getActivity());
        // The path joins the base URI, "content/", the fragment index and the campaign name, e.g.
        // index 3 with campaign name "Fruits" gives <base>content/3Fruits.3gpp, so each page of
        // each campaign has its own file.
        userRecordedAudioPath = DataHolder.getInstance().getBaseUri() + "content/" + index + campaignName + ".3gpp";
        DataHolder.getInstance().storeUserRecodingPaths(userRecordedAudioPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.camp144_audio_fragment_screen, container, false);
        // setupViews must run first because registerListners, setContent and the state methods all
        // use the fields it fills.
        setupViews(inflatedView);
        registerListners();
        setContent();
        initializeAudioRecorder();
        isUserAudioRecorded();
        // Runs last and overrides the replay state set by isUserAudioRecorded: the reference stop
        // button shows, and recording and replay stay disabled until it is tapped.
        updateViewInit();
        return inflatedView;
    }

    public void setupViews(View inflatedView) {
        tvWord = (TextView) inflatedView.findViewById(R.id.tvPronunciationWords);
        // setTextSize(float) takes scaled pixels, so the word follows the user's font scale.
        tvWord.setTextSize(26);
        ivPlayPreRecording = (ImageView) inflatedView.findViewById(R.id.ivPlayPreRecording);
        ivStopPreRecording = (ImageView) inflatedView.findViewById(R.id.ivStopPreRecording);
        ivStartRecordingUserAudio = (ImageView) inflatedView.findViewById(R.id.ivStartRecordingUserAudio);
        ivStopUserRecording = (ImageView) inflatedView.findViewById(R.id.ivStopUserRecording);
        ivPlayUserAudio = (ImageView) inflatedView.findViewById(R.id.ivPlayUserAudio);
        ivStopUserAudio = (ImageView) inflatedView.findViewById(R.id.ivStopUserAudio);
        tvRecord = (TextView) inflatedView.findViewById(R.id.tvRecord);
        tvPlayRecordedAudio = (TextView) inflatedView.findViewById(R.id.tvPlayRecordedAudio);
        llView3 = (LinearLayout) inflatedView.findViewById(R.id.llView3);

        adContainer = inflatedView.findViewById(R.id.adViewBanner_144Camp);
        // The AdView made in onCreate is destroyed and replaced, so each new view hierarchy gets
        // its own banner rather than one still tied to an old parent.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        bannerAddViewOne = new AdView(getActivity());
        bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);
        // The ad unit id is read back from the shared AdMobAdUnitIds, so setAdUnitInformation must
        // run before getAddUnitId.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getBookPublisherId(),
                1, 144);
        String adUnitId = AdMobAdUnitIds.getInstance().getAddUnitId();
        bannerAddViewOne.setAdUnitId(adUnitId);
        // The layout's banner container must be a RelativeLayout, or this cast throws.
        RelativeLayout bannerOne = (RelativeLayout) adContainer;
        bannerOne.addView(bannerAddViewOne);

    }

    /**
     * Registers the single shared listener on all six buttons; it dispatches by view id.
     */
    public void registerListners() {
        ivPlayPreRecording.setOnClickListener(onClickListener);
        ivStopPreRecording.setOnClickListener(onClickListener);
        ivStartRecordingUserAudio.setOnClickListener(onClickListener);
        ivStopUserRecording.setOnClickListener(onClickListener);
        ivPlayUserAudio.setOnClickListener(onClickListener);
        ivStopUserAudio.setOnClickListener(onClickListener);
    }

    public void setContent() {
        // The word is parsed as HTML, so markup in it shows as styled text.
        tvWord.setText(Html.fromHtml(exercise.getWord()));
    }

    public void initializeAudioRecorder() {
    }

    private void startRecording() {
        // Switches the controls to recording mode before configuring the recorder; when
        // audioRecordEnable is false nothing changes.
        if (audioRecordEnable) {
            ivStartRecordingUserAudio.setVisibility(View.INVISIBLE);
            ivStopUserRecording.setVisibility(View.VISIBLE);
            tvRecord.setText(getResources().getString(R.string.camp144_stop));
            ivStopPreRecording.setVisibility(View.INVISIBLE);
            ivPlayPreRecording.setVisibility(View.VISIBLE);
            ivPlayPreRecording.setEnabled(false);
            ivPlayPreRecording.setImageResource(R.drawable.camp144_listendisable);
            ivPlayUserAudio.setEnabled(false);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
            try {
                if (mRecorder == null) {
                    mRecorder = new MediaRecorder();
                }
                // MediaRecorder needs this order: source, then format, then encoder and output
                // file, then prepare and start; any other order throws IllegalStateException.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(userRecordedAudioPath);
                mRecorder.prepare();
                mRecorder.start();   // Recording is now started
                recording = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recording = false;
                mRecorder.reset();
                updateView();
            } catch (IOException e) {
                e.printStackTrace();
                recording = false;
                mRecorder.reset();
                updateView();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each pass overwrites allowed, so only the last entry of grantResults decides; with the
        // one permission requested that is its result, and an empty array leaves allowed false and
        // shows the denial toast.
        boolean allowed = false;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_VOICE_PERMISSION_CODE) {
            for (int i = 0; i < grantResults.length; i++)
                allowed = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!allowed)
                Toast.makeText(getActivity(), "You have denied permission", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Removes this exercise's recording file when one exists.
     */
    public void deletePreDownloadedFile() {
        File file = new File(userRecordedAudioPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Puts every control in its idle state; the final isUserAudioRecorded call then disables
     * replay again if no recording file exists.
     */
    public void updateView() {
        ivPlayPreRecording.setVisibility(View.VISIBLE);
        ivPlayPreRecording.setEnabled(true);
        ivStopPreRecording.setVisibility(View.INVISIBLE);
        ivPlayPreRecording.setImageResource(R.drawable.camp144_listen);
        ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
        ivStopUserRecording.setVisibility(View.INVISIBLE);
        ivStartRecordingUserAudio.setEnabled(true);
        tvRecord.setText(getResources().getString(R.string.camp144_record));
        ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_record);
        ivPlayUserAudio.setVisibility(View.VISIBLE);
        ivStopUserAudio.setVisibility(View.INVISIBLE);
        tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
        ivPlayUserAudio.setImageResource(R.drawable.camp144_play);
        isUserAudioRecorded();
    }

    /**
     * Unlike updateView, this leaves replay disabled even when a recording exists; the file only
     * decides whether the replay row is visible.
     */
    public void updateViewInit() {
        ivPlayPreRecording.setVisibility(View.INVISIBLE);
        ivStopPreRecording.setVisibility(View.VISIBLE);
        ivStopPreRecording.setImageResource(R.drawable.camp144_listen_stop);
        ivStopPreRecording.setEnabled(true);
        ivStopUserRecording.setVisibility(View.INVISIBLE);
        ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
        ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);
        ivStartRecordingUserAudio.setEnabled(false);
        tvRecord.setText(getResources().getString(R.string.camp144_record));
        ivStopUserAudio.setVisibility(View.INVISIBLE);
        ivPlayUserAudio.setVisibility(View.VISIBLE);
        ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        ivPlayUserAudio.setEnabled(false);
        tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
        if (new File(userRecordedAudioPath).exists()) {
            llView3.setVisibility(View.VISIBLE);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        } else {
            llView3.setVisibility(View.INVISIBLE);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        }

    }

    /**
     * Sets the exercise's reference URI as the data source when it is non-empty, then prepares
     * synchronously and starts; the player must be idle, which the earlier stopAudio call ensures.
     */
    public void playPreRecordedAudioUri(MediaPlayer mPlayer) {
        if (mPlayer != null) {
            setMediaCompletionListener();
            try {
                if (exercise.getPre_recorded_audio_uri() != null && !exercise.getPre_recorded_audio_uri().equals("")) {
                    mPlayer.setDataSource(exercise.getPre_recorded_audio_uri());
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

    /**
     * Plays the recording through a file descriptor; the stream can be closed right after
     * setDataSource returns. If no file exists, an empty one is created before it is opened.
     */
    public void playUserRecordedAudio(String url) {
        if (mPlayer != null) {
            setMediaCompletionListener();
            try {
                File file = new File(url);
                if (!file.exists())
                    file.createNewFile();
                FileInputStream fis = new FileInputStream(file);
                mPlayer.setDataSource(fis.getFD());
                fis.close();
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the file check to the screen: the replay row and play button are shown and enabled
     * only when the recording file exists.
     */
    public void isUserAudioRecorded() {
        File recordingFile = new File(userRecordedAudioPath);
        if (recordingFile.exists()) {
            llView3.setVisibility(View.VISIBLE);
            ivPlayUserAudio.setEnabled(true);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_play);
        } else {
            llView3.setVisibility(View.INVISIBLE);
            ivPlayUserAudio.setEnabled(false);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        }
    }

    /**
     * Called before each new playback so that setDataSource finds the player idle.
     */
    public void stopAudio() {
        if (mPlayer != null) {
            try {
                // A playing player is stopped, released and dropped. Any other player is reset
                // to idle and stays in the field to be reused.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                } else {
                    mPlayer.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only while a recording runs; stop() throws when no valid audio was captured, and the
     * catch lets the flag still be cleared below.
     */
    public void stopUserRecording() {
        if (mRecorder != null && recording) {
            try {
                mRecorder.stop();
                // reset returns the recorder to its initial state so startRecording can configure
                // it again.
                mRecorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivPlayUserAudio.setEnabled(true);
            recording = false;
        }
    }

    public void setMediaCompletionListener() {
        // The listener uses the field mPlayer, not its argument; on completion it restores the
        // controls and resets the player to idle for the next play tap.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer v) {
                updateView();
                mPlayer.stop();
                mPlayer.reset();
            }
        });
    }

    /**
     * Opens this app's details page in system settings, addressed by a package URI built from the
     * activity's package name.
     */
    private void launchSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(i);
    }

    @Override
    public void onDestroyView() {
        // stopUserRecording runs first, so an active recording is stopped before its recorder is
        // released.
        stopUserRecording();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
            bannerAddViewOne = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The banner pauses with the fragment and is resumed in onResume.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAddViewOne != null) {
            bannerAddViewOne.resume();
        }
        // An ad is requested only when AdMob is marked valid (value 1), the book's publisher is
        // not restricted and campaign 144 is not restricted; otherwise the banner stays empty.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(144)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }
        // The container is shown after a successful load and removed from the layout with GONE on
        // failure.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }

        });
    }

}
