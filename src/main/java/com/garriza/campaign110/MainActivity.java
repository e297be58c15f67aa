/*
 * Plays a picture book with up to three MediaPlayers at once. globalPlayer lasts the whole visit.
 * pagePlayer and backgroundPlayer belong to the page shown, and playPage releases and recreates
 * them on every page change. onPause pauses whatever is playing, onResume restarts only the two
 * looping players, and onDestroy releases all three. play() returns null instead of throwing, and
 * every use of a player checks for null.
 */
package com.garriza.campaign110;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;

/**
 * The picture book: one page per exercise of the "camp_data" extra. The book's global audio loops
 * underneath; each page plays its own audio once and loops its background sound.
 */
public class MainActivity extends AppCompatActivity {
    private CampData campData;
    private TextView tvPageNumber;
    private MediaPlayer globalPlayer, pagePlayer, backgroundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Ends before any layout is set, since playPage(0) needs at least one page.
        if (campData == null || campData.getExercises() == null || campData.getExercises().isEmpty()) {
            finish();
            return;
        }
        // 1 locks landscape; any other value locks portrait.
        setRequestedOrientation(campData.getOrientaion() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main110);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(campData.getCampaignName());
        }
        tvPageNumber = findViewById(R.id.tvPageNumber);
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new BookPagerAdapter(getSupportFragmentManager(), campData.getExercises()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change swaps the page audio and background sound.
                playPage(position);
            }
        });
        globalPlayer = play(campData.getGlobal_audio_uri(), true);
        // ViewPager does not call onPageSelected for the initial page, so page 0 is started here.
        playPage(0);
    }

    private void playPage(int position) {
        Exercise exercise = campData.getExercises().get(position);
        // Position 0 of 5 pages shows "1/5".
        tvPageNumber.setText((position + 1) + "/" + campData.getExercises().size());
        // The previous page's players are released before replacement, so their sound stops and
        // their resources are freed.
        release(pagePlayer);
        release(backgroundPlayer);
        pagePlayer = play(exercise.getAudioUri(), false);
        String sound = exercise.getBackgroundSoundUri();
        // Null and "" pass through, and play() turns them into no player; "http" values are kept;
        // a bare name gets the base URI in front with no separator added.
        backgroundPlayer = play(sound == null || sound.equals("") || sound.contains("http") ? sound : DataHolder.getInstance().getBaseUri() + sound, true);
    }

    /**
     * Returns the started player, or null when there is nothing to play or the file cannot be read.
     */
    static MediaPlayer play(String path, boolean loop) {
        if (path == null || path.equals("")) {
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(loop);
            // prepare() is synchronous, so the player can start as soon as it returns.
            player.prepare();
            player.start();
            return player;
        } catch (IOException | RuntimeException e) {
            // The failed player is released so it holds no resources; the caller gets null and
            // that sound is skipped.
            player.release();
            return null;
        }
    }

    private static void release(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, acts as Back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pagePlayer is not restarted, so page audio cut off by onPause stays paused.
        if (globalPlayer != null) globalPlayer.start();
        if (backgroundPlayer != null) backgroundPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (MediaPlayer player : new MediaPlayer[]{globalPlayer, pagePlayer, backgroundPlayer}) {
            // Only playing players are paused.
            if (player != null && player.isPlaying()) player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // All three players are released; release skips any that are null.
        super.onDestroy();
        release(globalPlayer);
        release(pagePlayer);
        release(backgroundPlayer);
    }
}
