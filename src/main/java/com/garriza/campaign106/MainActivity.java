/*
 * Shows each question of the "camp_data" CampData on its own ViewPager page, each page a fresh
 * PagerItemFragment built from the Exercise at that position. Before the pager is set up, it
 * writes test or learn mode into the shared DataHolderResult, with exactly one of the two true.
 */
package com.garriza.campaign106;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign106.model.CampData;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One PagerItemFragment per question of the "camp_data" CampData. play_mode 1 is a test (no right or
 * wrong shown); any other value is learn mode.
 */
public class MainActivity extends AppCompatActivity {
    private CampData campData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Finishes without a layout when the extra or its question list is missing. An empty list
        // still opens, with no pages.
        if (campData == null || campData.getExerciseData() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity106_main);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Both flags come from one comparison: play_mode 1 gives test true and learn false, while
        // 0 or 2 gives the reverse.
        DataHolderResult.getInstance().setTestMode(campData.getPlayMode() == 1);
        DataHolderResult.getInstance().setLearnMode(campData.getPlayMode() != 1);
        getSupportActionBar().setTitle(campData.getCampaignName());
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PagerItemFragment.newInstance(campData.getExerciseData().get(position));
            }

            @Override
            public int getCount() {
                return campData.getExerciseData().size();
            }
        });
    }

    /** Plays the heading audio (the heading's audio button). */
    public void playAudio() {
        // Reads the heading audio from this package's DataHolder, not from campData. With no audio
        // set, the call does nothing.
        if (DataHolder.getInstance().getHeading_audio() != null) {
            PlayingAudio2.getInstance().playMediaPlayer(DataHolder.getInstance().getHeading_audio(), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }
}
