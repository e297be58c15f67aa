package com.example.campaign153;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.campaign153.model.CampaignContent;
import com.example.commonResources.ExercisePagerActivity;

/**
 * One page per question ("camp_data"); the arrows move between pages, Check grades the shown one.
 */
public class MainActivity extends ExercisePagerActivity {

    private CampaignContent campData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercises() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main153);
        getSupportActionBar().setTitle(campData.getCampaign_name());
        setUpPager(R.id.btCheck);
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
        ((ExerciseFragment) shown).onCheckButtonClick();
    }
}
