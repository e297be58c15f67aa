/*
 * Owns four MediaPlayers, each made by play, which returns null for an empty path or any setup
 * error, so every later use checks for null. playPage runs on creation and on every page change.
 * It frees the page and background players, cancels any pending segment stop, then either seeks
 * the shared one-audio player or builds a new page player. A main-looper Handler pauses the
 * one-audio segment at its stop time. onPause pauses all four players, onResume restarts only the
 * two looping ones, and onDestroy releases them all.
 */
package com.garriza.campaign1140.view.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign1140.CampaignLauncher;
import com.garriza.campaign1140.R;
import com.garriza.campaign1140.adapter.BookPagerAdapter;
import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.Exercise;
import com.garriza.campaign1140.utils.ColorDialog;

import java.io.IOException;

/**
 * The story book: one page per exercise of the "camp_data" extra. The global audio loops
 * underneath; a page plays its own mp3, or with "is_one_audio" its segment of the one book audio,
 * and loops its background sound. The menu's colour picker sets the page background.
 */
public class MainCampaign1140Activity extends AppCompatActivity {
    /**
     * Indexed by DataHolder's current colour, so that value must stay within 0..8.
     */
    static final int[] COLORS = {R.color.camp1140_color1, R.color.camp1140_color2, R.color.camp1140_color3,
            R.color.camp1140_color4, R.color.camp1140_color5, R.color.camp1140_color6, R.color.camp1140_color7,
            R.color.camp1140_color8, R.color.camp1140_color9};
    private CampData campData;
    private ViewPager pager;
    private TextView tvPageNumber;
    private MediaPlayer globalPlayer, pagePlayer, backgroundPlayer, oneAudioPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by playPage to end a page's segment; it is removed before each new page and on
     * destroy, so it never cuts a later segment short.
     */
    private final Runnable stopSegment = new Runnable() {
        @Override
        public void run() {
            if (oneAudioPlayer != null && oneAudioPlayer.isPlaying()) oneAudioPlayer.pause();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercises() == null || campData.getExercises().isEmpty()) {
            finish();
            return;
        }
        // An orientation of 1 means landscape; any other value, 0 included, gives portrait.
        setRequestedOrientation(campData.getOrientaion() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main_campaign1140);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(campData.getCampaignName());
        }
        tvPageNumber = findViewById(R.id.tvPageNumber);
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new BookPagerAdapter(getSupportFragmentManager(), campData.getExercises()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                playPage(position);
            }
        });
        showColor();
        // The global audio loops for the life of the activity, and page changes never touch it.
        globalPlayer = play(campData.getGlobal_audio_uri(), true);
        if (campData.getIs_one_audio() == 1) {
            // Started unlooped here, and then at once seeked to page one's start by playPage(0).
            oneAudioPlayer = play(campData.getOne_audio_url(), false);
        }
        playPage(0);
    }

    private void playPage(int position) {
        Exercise exercise = campData.getExercises().get(position);
        tvPageNumber.setText((position + 1) + "/" + campData.getExercises().size());
        // pagePlayer is nulled because in one-audio mode no new one is made, whereas
        // backgroundPlayer is always reassigned below.
        release(pagePlayer);
        release(backgroundPlayer);
        pagePlayer = null;
        handler.removeCallbacks(stopSegment);
        if (oneAudioPlayer != null) {
            // the page's part of the one audio: from its start second to its stop second
            float start = seconds(exercise.getAudio_start_seconds(), 0);
            oneAudioPlayer.seekTo((int) (start * 1000));
            oneAudioPlayer.start();
            float stop = seconds(exercise.getAudio_stop_seconds(), -1);
            // Example: a start of "2.5" seeks to 2500 ms, and a stop of "6" posts the pause 3500
            // ms later; a missing stop gives -1, so no pause is posted and playback runs on into
            // the following pages' parts.
            if (stop > start) handler.postDelayed(stopSegment, (long) ((stop - start) * 1000));
        } else {
            pagePlayer = play(exercise.getAudioUri(), false);
        }
        String sound = exercise.getBackgroundSoundUri();
        // A name without "http" is joined to DataHolder's base URI, so base "/data/book/" and
        // "rain.mp3" give "/data/book/rain.mp3"; null or empty stays as it is, and play then
        // returns null.
        backgroundPlayer = play(sound == null || sound.equals("") || sound.contains("http") ? sound : DataHolder.getInstance().getBaseUri() + sound, true);
    }

    /**
     * Parses a seconds string such as "1.5"; null or non-numeric text gives the fallback.
     */
    private static float seconds(String value, float otherwise) {
        try {
            return Float.parseFloat(value);
        } catch (NullPointerException | NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * prepare() is synchronous, so a returned player is already playing; on failure the half-built
     * player is released before null is returned.
     */
    private static MediaPlayer play(String path, boolean loop) {
        if (path == null || path.equals("")) {
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(loop);
            player.prepare();
            player.start();
            return player;
        } catch (IOException | RuntimeException e) {
            player.release();
            return null;
        }
    }

    private static void release(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    private void showColor() {
        // Runs again whenever the colour dialog is dismissed, reading DataHolder's current colour
        // afresh.
        pager.setBackgroundColor(getResources().getColor(COLORS[DataHolder.getInstance().getCurrentColor()]));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item's id is the resource id that onOptionsItemSelected tests for.
        menu.add(Menu.NONE, R.id.action_color, Menu.NONE, "Colour");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_color) {
            ColorDialog dialog = new ColorDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showColor();
                }
            });
            dialog.show();
        } else {
            // Any other item, such as the up arrow, acts as Back.
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the looping players restart, so a page's own audio or one-audio segment paused in
        // onPause stays paused.
        if (globalPlayer != null) globalPlayer.start();
        if (backgroundPlayer != null) backgroundPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (MediaPlayer player : new MediaPlayer[]{globalPlayer, pagePlayer, backgroundPlayer, oneAudioPlayer}) {
            if (player != null && player.isPlaying()) player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending stop is removed before the one-audio player is released, so the runnable
        // cannot call isPlaying on a released player.
        handler.removeCallbacks(stopSegment);
        release(globalPlayer);
        release(pagePlayer);
        release(backgroundPlayer);
        release(oneAudioPlayer);
    }
}
