/*
 * Reads the campaign from the launching intent, finishes at once if it has no chapters, and pages
 * through them in a ViewPager whose adapter builds each chapter page on demand. A page selection,
 * the return from the intro video, and a start without a video each go through replayAudio.
 * replayAudio stops the shared PlayingAudio player and starts the current chapter's mp3. Chapter
 * headings use the separate PlayingAudio2 player. Both players pause with the activity and are
 * released when it is destroyed.
 */
package com.garriza.campaign114;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;

/**
 * The chapter reader: one ChapterFragment per chapter of the "camp_data" extra. A chapter's mp3
 * plays when it is shown; the intro video, if any, plays first.
 */
public class MainActivity extends AppCompatActivity {
    private static final int INTRO_VIDEO_REQUEST = 1;
    private CampaignContent campData;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Returning right after finish is required, because pager is never set on this path and
        // everything below uses it.
        if (campData == null || campData.getChapterContents() == null || campData.getChapterContents().isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main114);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(campData.getCampaign_name());
        }
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its chapter plus the tap type read from DataHolder at the moment
                // the page is created.
                return ChapterFragment.newFragment(campData.getChapterContents().get(position), DataHolder.getInstance().getTap_type());
            }

            @Override
            public int getCount() {
                return campData.getChapterContents().size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position argument is not passed on; replayAudio reads the current item from
                // the pager instead.
                replayAudio(null);
            }
        });
        // savedInstanceState is null only on a fresh start, so the intro video is not replayed
        // after recreation; in that case, and when there is no video, the chapter audio starts at
        // once.
        if (savedInstanceState == null && campData.getVideo_uri() != null) {
            Movie movie = new Movie();
            movie.setMoviePath(campData.getVideo_uri());
            // The result code is ignored: returning under this request code, however the video
            // ended, starts the chapter audio.
            startActivityForResult(new Intent(this, FullscreenPlayback.class).putExtra(FullscreenPlayback.MOVIE, movie), INTRO_VIDEO_REQUEST);
        } else {
            replayAudio(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTRO_VIDEO_REQUEST) {
            replayAudio(null);
        }
    }

    /**
     * Shows the next chapter (a tap on the chapter when the campaign's tap type is "swipe").
     */
    public void swipePage() {
        // ViewPager clamps the index to the adapter's range, so on the last chapter the page stays
        // where it is.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    /**
     * The View parameter is unused and callers here pass null; the mp3 comes from the chapter at
     * the pager's current item.
     */
    public void replayAudio(View view) {
        play(PlayingAudio.getInstance(), campData.getChapterContents().get(pager.getCurrentItem()).getContent_mp3_uri());
    }

    public void replayHeadingAudio(View view) {
        // Uses the title mp3 on PlayingAudio2, so heading playback does not stop the content audio
        // on PlayingAudio.
        play(PlayingAudio2.getInstance(), campData.getChapterContents().get(pager.getCurrentItem()).getContentTitle_mp3_uri());
    }

    private static void play(PlayingAudio player, String path) {
        // Releasing before the null check means a chapter with no mp3 is silent instead of still
        // playing the previous chapter's audio.
        player.releaseMediaPlayer();
        if (path != null) {
            player.playMediaPlayer(path, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, here only the up arrow enabled in onCreate, acts as Back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only; the players are released in onDestroy.
        PlayingAudio.getInstance().pauseMediaPlayer();
        PlayingAudio2.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayingAudio.getInstance().releaseMediaPlayer();
        PlayingAudio2.getInstance().releaseMediaPlayer();
    }
}
