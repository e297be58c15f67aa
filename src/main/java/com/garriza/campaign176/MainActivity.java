/*
 * Reads the campaign data from the launching intent, sets the title, and lets
 * ExercisePagerActivity build one ExerciseFragment page per exercise. onAction, tied to the Reset
 * button, clears the shown page's answer and options.
 */
package com.garriza.campaign176;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.commonResources.ExercisePagerActivity;

/**
 * One ExerciseFragment per exercise ("camp_data"); the arrows move between pages, Reset clears
 * the shown page's answer.
 */
public class MainActivity extends ExercisePagerActivity {

    private CampaignContent campData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Without data or an exercise list the screen closes before the layout or the pager is set
        // up.
        if (campData == null || campData.getExercises() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main176);
        getSupportActionBar().setTitle(campData.getCampaign_name());
        setUpPager(R.id.btReset);
    }

    @Override
    protected int count() {
        return campData.getExercises().size();
    }

    @Override
    protected Fragment page(int position) {
        return ExerciseFragment.newFragment(campData.getExercises().get(position));
    }

    @Override
    protected void onAction(Fragment shown) {
        ExerciseFragment fragment = (ExerciseFragment) shown;
        // The shown page must be an ExerciseFragment; both resets act on that fragment's own
        // exercise.
        fragment.resetFragment(fragment.exercise);
        fragment.resetOptions(fragment.exercise);
    }
}
