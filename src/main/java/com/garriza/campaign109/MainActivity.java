/*
 * Runs the exercise pager for this campaign and answers ExerciseTest's questions about it.
 * onCreate reads the campaign from the intent and writes the test and learn flags to
 * DataHolderResult before the pager is set up, so pages built afterwards see the mode. In test
 * mode it then starts an ExerciseTest. The test reads count, answer and text, and can call
 * clearAnswers and showQuestion. onAction passes Check to the page shown, and onPageShown swaps
 * the audio each time a page comes up.
 */
package com.garriza.campaign109;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.ExercisePagerActivity;
import com.example.commonResources.ExerciseTest;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign109.model.CampData;
import com.garriza.campaign109.model.Exercise;
import com.garriza.result.DataHolderResult;

import java.util.ArrayList;

/**
 * Pages through the exercises of "camp_data" (one PagerItemFragment each) with arrow buttons;
 * Check checks the page shown. Play mode 2 is a test (ExerciseTest: timed, ends on its result), any
 * other value learn mode. A page plays its heading audio when it comes up. The title is the
 * campaign's name, else its list title.
 */
public class MainActivity extends ExercisePagerActivity implements ExerciseTest.Questions {

    private ArrayList<Exercise> exercises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main109);
        CampData campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        exercises = campData.getExerciseData();
        // The list title is used only when the campaign name is exactly "" and a list title
        // exists. Either string goes through Html.fromHtml, so markup in it renders.
        setTitle(Html.fromHtml(campData.getCampaignName().equals("") && DataHolder.getInstance().getCampaign_list_title() != null
                ? DataHolder.getInstance().getCampaign_list_title() : campData.getCampaignName()));
        // The two flags are always set as opposites from the same play mode.
        DataHolderResult.getInstance().setTestMode(campData.getPlayMode() == 2);
        DataHolderResult.getInstance().setLearnMode(campData.getPlayMode() != 2);
        setUpPager(R.id.btCheck);
        // The first page gets its audio here directly.
        onPageShown(0);
        if (campData.getPlayMode() == 2) {
            DataHolderResult.getInstance().setCampaignType(0);
            exerciseTest = new ExerciseTest(this, this, (TextView) findViewById(R.id.tvTestTime), DataHolder.getInstance().getTestTimeValue(), 0, null);
            exerciseTest.start();
        }
    }

    @Override
    public int count() {
        return exercises.size();
    }

    @Override
    public int answer(int question) {
        // -1 while unchecked, 1 when checked with every blank right, 0 when checked with any blank
        // wrong.
        return !exercises.get(question).isChecked() ? -1 : exercises.get(question).isCorrectlyAttempted() ? 1 : 0;
    }

    @Override
    public String text(int question) {
        // A null question gives ""; markup is stripped to plain text for the test.
        return Html.fromHtml(exercises.get(question).getQuestion() == null ? "" : exercises.get(question).getQuestion()).toString();
    }

    @Override
    public void clearAnswers() {
        for (Exercise exercise : exercises) {
            // A fresh array of null entries, one per blank, so every box comes up empty again.
            exercise.setUserAnswers(new String[exercise.getTotalBlanks()]);
            exercise.setChecked(false);
        }
    }

    @Override
    public void showQuestion(int question) {
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(question);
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
        // Both players are reset before the new page's audio starts; a page without audio plays
        // nothing.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
        if (position < exercises.size() && exercises.get(position).getAudio_uri() != null) {
            PlayingAudio2.getInstance().playMediaPlayer(exercises.get(position).getAudio_uri(), null);
        }
    }
}
