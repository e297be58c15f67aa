package com.garriza.campaign158;

import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.Fragment;

import com.example.commonResources.ExercisePagerActivity;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign158.model.CampData;
import com.garriza.campaign158.model.Exercise;
import com.garriza.result.DataHolderResult;

import java.util.ArrayList;

/**
 * Pages through the exercises of "camp_data" (one PagerItemFragment each) with arrow buttons;
 * Check checks the page shown. Play mode 2 is a test, any other value learn mode. A page plays its
 * question heading audio when it comes up.
 */
public class MainActivity extends ExercisePagerActivity {

    private ArrayList<Exercise> exercises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main158);
        CampData campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        exercises = campData.getExercises();
        setTitle(Html.fromHtml(campData.getCampaignName()));
        DataHolderResult.getInstance().setTestMode(campData.getPlayMode() == 2);
        DataHolderResult.getInstance().setLearnMode(campData.getPlayMode() != 2);
        RecyclerViewAdapter.showRightAns = false;
        setUpPager(R.id.btCheck);
        onPageShown(0);
    }

    @Override
    protected int count() {
        return exercises.size();
    }

    @Override
    protected Fragment page(int position) {
        return PagerItemFragment.newInstance(exercises.get(position));
    }

    @Override
    protected void onAction(Fragment shown) {
        ((PagerItemFragment) shown).onCheckButtonClick();
    }

    @Override
    protected void onPageShown(int position) {
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
        if (position < exercises.size() && exercises.get(position).getQuestion_heading_audio_uri() != null) {
            PlayingAudio2.getInstance().playMediaPlayer(exercises.get(position).getQuestion_heading_audio_uri(), null);
        }
    }
}
