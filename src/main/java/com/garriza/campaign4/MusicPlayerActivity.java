/*
 * Plays one MyAudio that arrives in the launching Intent, with play/pause, two-second seek
 * buttons, a seek bar, time labels and a banner ad. onCreate binds the views, creates the
 * MediaPlayer and calls playSong. playSong prepares the player on a background thread, then starts
 * it on the UI thread and begins a Handler loop that refreshes the labels and seek bar every 500
 * ms. Dragging the seek bar suspends that loop. Back navigation and onDestroy release the player
 * and set mp to null, which the loop and the pending UI callback check before doing anything.
 * onPause and onResume pause and restart playback around the lifecycle.
 */
package com.garriza.campaign4;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.AdMobAdUnitIds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class MusicPlayerActivity extends AppCompatActivity {
    /**
     * Extra key for the MyAudio; CampaignLauncher puts the audio under this same "audio" name.
     */
    public static final String AUDIO = "audio";
    public static final String TAG = MusicPlayerActivity.class.getName();

    //region variable declarations
    private ImageButton btnPlay;
    private ImageButton btnForward;
    private ImageButton btnBackward;
    private SeekBar songProgressBar;
    private TextView songTitleLabel;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    // Media Player
    private MediaPlayer mp;
    // Handler to update UI timer, progress bar etc,.
    private final Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * Each forward or backward tap moves the position by 2000 ms, clamped to the track bounds.
     */
    private final int seekForwardTime = 2000; // 2000 milliseconds
    private final int seekBackwardTime = 2000; // 2000 milliseconds
    /**
     * Set only when onPause paused a player that was actually playing, so onResume restarts
     * playback the lifecycle interrupted but leaves a user pause alone.
     */
    private boolean isMediaPlayerPause = false;
    /**
     * Set by the update loop when the two time labels match, and cleared when play is tapped.
     */
    private boolean onCompletionStatus;

    private AdView bannerAddViewOne;
    private View adContainer;

    private MyAudio myAudio;
    private RelativeLayout rlContent;
    private LinearLayout llProgress;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player);

        Intent intent = getIntent();
        myAudio = intent.getParcelableExtra(AUDIO);
        // With no audio the method returns before any field is bound; onResume and onPause both
        // check for null, so the empty screen survives lifecycle changes.
        if(myAudio == null) {
            return;
        }

        bannerAddViewOne = new AdView(this);
        setupActionBar(myAudio.getCampaignName());

        rlContent = findViewById(R.id.rlContent);
        llProgress = findViewById(R.id.llProgress);
        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        btnForward = (ImageButton) findViewById(R.id.btnForward);
        btnBackward = (ImageButton) findViewById(R.id.btnBackward);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songTitleLabel = (TextView) findViewById(R.id.songTitle);
        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        adContainer = findViewById(R.id.adViewBanner_4Camp);

        bannerAddViewOne = new AdView(this);
        bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);
        // Picks the ad unit for the publisher id that CampaignLauncher stored; this must run
        // before getAddUnitId is read on the next line.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getBookPublisherId(), 1, 4);
        String unitName  = AdMobAdUnitIds.getInstance().getAddUnitId();
        bannerAddViewOne.setAdUnitId(unitName);
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        // Mediaplayer
        mp = new MediaPlayer();
        // Keeps the screen awake only while audio is playing.
        mp.setScreenOnWhilePlaying(true);
        utils = new Utilities();

        // Listeners
        songProgressBar.setOnSeekBarChangeListener(onSeekBarChangeListener);// Important

        // Toggles between pause and start and swaps the icon to match, so the icon always shows
        // the action the next tap will take.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        // Changing button image to play button
                        btnPlay.setImageResource(R.drawable.audio_player_btn_play);
                    }
                } else {
                    // Resume song
                    if (mp != null) {
                        mp.start();
                        // Changing button image to pause button
                        btnPlay.setImageResource(R.drawable.audio_player_btn_pause);

                        if (onCompletionStatus) {
                            onCompletionStatus = false;
                        }
                    }
                }
            }
        });

        // Clamps at the end of the track: at 59000 ms of a 60000 ms track, 59000 + 2000 exceeds
        // the duration, so it seeks to 60000.
        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get current song position
                int currentPosition = mp.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if (currentPosition + seekForwardTime <= mp.getDuration()) {
                    // forward song
                    mp.seekTo(currentPosition + seekForwardTime);
                } else {
                    // forward to end position
                    mp.seekTo(mp.getDuration());
                }
            }
        });

        // Clamps at the start: at 1500 ms, 1500 - 2000 is negative, so it seeks to 0.
        btnBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get current song position
                int currentPosition = mp.getCurrentPosition();
                // check if seekBackward time is greater than 0 sec
                if (currentPosition - seekBackwardTime >= 0) {
                    // rewind song
                    mp.seekTo(currentPosition - seekBackwardTime);
                } else {
                    // backward to starting position
                    mp.seekTo(0);
                }
            }
        });

        playSong(myAudio);
    }

    /**
     * Function to play a song
     * */
    public void playSong(final MyAudio myAudio){
        if(myAudio == null) {
            return;
        }
        // The background thread works on the player instance that exists now, even if the field is
        // set to null while it runs.
        final MediaPlayer player = mp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Records whether preparation succeeded; the final copy made afterwards lets the
                // UI-thread runnable read it.
                boolean prepared = false;
                try {
                    // Play song
                    player.reset();
                    player.setDataSource(myAudio.getUri());
                    // MediaPlayer.prepare blocks until the source is ready, which is why this runs
                    // off the UI thread.
                    player.prepare();
                    prepared = true;
                } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                final boolean ready = prepared;
                MusicPlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been closed during preparation, which releases the
                        // player and sets mp to null; in that case nothing is shown or started.
                        if (mp == null) {
                            return;
                        }
                        // On failure only the spinner is hidden; rlContent is made visible only on
                        // the success path below.
                        if (!ready) {
                            llProgress.setVisibility(View.GONE);
                            Toast.makeText(MusicPlayerActivity.this, "Unable to play this audio.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                       rlContent.setVisibility(View.VISIBLE);
                       llProgress.setVisibility(View.GONE);
                        mp.start();
                        // Displaying Song title
                        String title = myAudio.getTitle();

                        // A null or empty title hides the label instead of showing blank space.
                        if(title != null && !title.equals("")){
                            songTitleLabel.setText(Html.fromHtml(title));
                        }else{
                            songTitleLabel.setVisibility(View.GONE);
                        }
                        // Changing Button Image to pause image
                        btnPlay.setImageResource(R.drawable.audio_player_btn_pause);
                        // set Progress bar values
                        songProgressBar.setProgress(0);
                        // A maximum of 100 matches the percentage that getProgressPercentage
                        // returns for the bar.
                        songProgressBar.setMax(100);
                        // Updating progress bar
                        updateProgressBar();
                    }
                });
            }
        }).start();
    }

    /**
     * Update timer on seekbar
     * */
    public void updateProgressBar() {
        // The first tick comes 100 ms after the call; from then on the task reschedules itself
        // every 500 ms.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Runnable that updates the timer labels and the progress bar
     * */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Once the player is released the task returns without rescheduling, which ends the
            // loop.
            if ((mp == null)) {
                return;
            }
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            // Displaying Total Duration time
            songTotalDurationLabel.setText(""
                    + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText(""
                    + utils.milliSecondsToTimer(currentDuration));
            // compare both the times; if equal then show play button
            String songTotal = songTotalDurationLabel.getText().toString();
            String songCurrent = songCurrentDurationLabel.getText().toString();
            // Completion is found by comparing the formatted labels, so the icon changes to play
            // whenever both times format to the same text.
            if (songCurrent.equals(songTotal)) {
                onCompletionStatus = true;
                btnPlay.setImageResource(R.drawable.audio_player_btn_play);
            }
            // Updating progress bar
            int progress = (utils.getProgressPercentage(currentDuration,
                    totalDuration));
            songProgressBar.setProgress(progress);
            // Running this thread after 500 milliseconds
            mHandler.postDelayed(this, 500);
        }
    };

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the superclass call; the player is then reset, released
        // and set to null so that pending runnables stop.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroy();
        // stop the media player if not null then release the media player object
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    /**
     * When user starts moving the progress handler
     * 當用戶開始移動進度處理
     * */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Stops the update loop so it does not move the thumb while the user drags it.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // remove message Handler from updating progress bar
            mHandler.removeCallbacks(mUpdateTimeTask);
        }

        /**
         * When user stopped moving the progress handler
         * 停止移動進度處理程序時
         * */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Converts the bar position back to milliseconds through utils, seeks there, and
            // restarts the loop.
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = mp.getDuration();
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
            // forward or backward to certain seconds
            mp.seekTo(currentPosition);
            // update timer progress again
            updateProgressBar();
        }

        // Left empty so that seeking happens only when the drag ends, not on every step.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    @Override
    public void onBackPressed() {
        // Releases the player and stops the update loop before the activity finishes, so no tick
        // touches a released player.
        if(mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow enabled in setupActionBar goes through onBackPressed, so the player is
        // released the same way.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public ActionBar setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Turns on the up arrow handled in onOptionsItemSelected; the title is rendered from HTML
        // like the song title.
        actionBar.setDisplayHomeAsUpEnabled(true); // show action bar icon
        actionBar.setTitle(Html.fromHtml(title));
        return actionBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only playback that onPause stopped, and clears the flag so a later resume does
        // not start it again.
        if (isMediaPlayerPause) {
            if (mp != null) {
                if (!mp.isPlaying()) {
                    mp.start();
                    btnPlay.setImageResource(R.drawable.audio_player_btn_pause);
                    isMediaPlayerPause = false;
                }
            }
        }
        // The ad view is null only when onCreate returned early because no audio was given.
        if (bannerAddViewOne == null) {
            return;
        }
        bannerAddViewOne.resume();
        // These checks use the shared commonResources DataHolder, not this package's one; all
        // three must pass before an ad is requested, otherwise no request is made.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
            if (!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()))  {
                if (!com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(4)) {
                    AdRequest bannerAddRequestOne = new AdRequest.Builder().build();
                    bannerAddViewOne.loadAd(bannerAddRequestOne);
                }
            }
        }
        // A new listener is set on each resume, replacing the old one; it shows the ad container
        // when an ad loads and hides it when loading fails.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called when an ad finishes loading
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Called to notify that an ad request failed
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                // Called when an ad is clicked.
            }

            @Override
            public void onAdClosed() {
                // Called when the user is about to return to the app after tapping on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Called when an ad leaves an application (e.g., launching the Play Store).
            }

            @Override
            public void onAdOpened() {
                // Called when an ad opens an overlay that covers the screen.
            }
        });
    }

    @Override
    protected void onPause() {
        // The banner is paused before the superclass call, mirroring onResume, which resumes it
        // after.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.pause();
        }
        super.onPause();
        if (mp != null) {
            // Only a player that is playing is paused and flagged, so a user-paused track stays
            // paused after onResume.
            if (mp.isPlaying()) {
                mp.pause();
                btnPlay.setImageResource(R.drawable.audio_player_btn_play);
                isMediaPlayerPause = true;
            }
        }
    }
}
