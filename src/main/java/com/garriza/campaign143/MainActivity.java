/*
 * Supplies AudioPagerActivity with its pages. The exercise list and campaign name come from the
 * CampaignContent extra, the page count is the list size, and each page is an AudioFragment built
 * from one exercise, its index and the name. Both fields are filled before setUpPager is called,
 * so the page callbacks already have data.
 */
package com.garriza.campaign143;

import android.os.Bundle;

import com.example.commonResources.AudioPagerActivity;

import java.util.ArrayList;

/**
 * The question cards of the "camp_data" campaign in a pager, one AudioFragment each.
 */
public class MainActivity extends AudioPagerActivity<AudioFragment> {
    private ArrayList<Exercise> exercises;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp143_activity_main);
        CampaignContent content = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        exercises = content.getExercises();
        name = content.getCampaign_name();
        setUpPager(name);
    }

    @Override
    protected AudioFragment newFragment(int position) {
        return AudioFragment.newFragment(exercises.get(position), position, name);
    }

    @Override
    protected int getPageCount() {
        return exercises.size();
    }

    @Override
    protected void stopAudio(AudioFragment fragment) {
        fragment.stopAudio();
        fragment.stopAudioForAnsReplay();
    }

    @Override
    protected void resetRecording(AudioFragment fragment) {
        fragment.deletePreDownloadedFile();
        fragment.isUserAudioRecorded();
    }
}
