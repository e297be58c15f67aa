/*
 * Runs one campaign's exercises as swipeable pages, one PagerItemFragment per exercise, read from
 * the CampData passed in the intent. The play mode picks test or learn mode in the shared
 * DataHolderResult. In a test, an ExerciseTest is started with the time from DataHolder. That test
 * reads progress back through count, answer, text, clearAnswers and showQuestion. Check passes to
 * the shown fragment. Each page change stops both audio players before the new page's heading
 * audio starts.
 */
package com.garriza.campaign158;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.ExercisePagerActivity;
import com.example.commonResources.ExerciseTest;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign158.model.CampData;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.campaign158.model.Question;
import com.garriza.result.DataHolderResult;

import java.util.ArrayList;

/**
 * Pages through the exercises of "camp_data" (one PagerItemFragment each) with arrow buttons;
 * Check checks the page shown. Play mode 2 is a test (ExerciseTest: timed, ends on its result), any
 * other value learn mode. A page plays its question heading audio when it comes up.
 */
public class MainActivity extends ExercisePagerActivity implements ExerciseTest.Questions {

    private ArrayList<Exercise> exercises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main158);
        CampData campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        exercises = campData.getExercises();
        setTitle(Html.fromHtml(campData.getCampaignName()));
        // Exactly one of the two flags is set: play mode 2 gives test mode, and any other value
        // gives learn mode.
        DataHolderResult.getInstance().setTestMode(campData.getPlayMode() == 2);
        DataHolderResult.getInstance().setLearnMode(campData.getPlayMode() != 2);
        // The flag is static, so a value left by an earlier result screen would carry over; it is
        // cleared before the pages are built.
        RecyclerViewAdapter.showRightAns = false;
        setUpPager(R.id.btCheck);
        // Plays the first page's heading audio at start.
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
        Question q = exercises.get(question).getQuestion();
        // Returns -1 when not yet checked, 1 when correct and 0 when wrong.
        return !q.isChecked() ? -1 : q.isCorrectlyAttempted() ? 1 : 0;
    }

    @Override
    public String text(int question) {
        return exercises.get(question).getAboutExercise();
    }

    /**
     * Each part goes back to option 0, the placeholder, and every check flag is cleared, so a
     * retest starts with blank boxes.
     */
    @Override
    public void clearAnswers() {
        for (Exercise exercise : exercises) {
            exercise.getQuestion().setIsChecked(false);
            for (Part part : exercise.getQuestion().getQuestionParts()) {
                part.setIsChecked(false);
                part.setUserAnswer(0);
            }
        }
    }

    /** With the answers shown, the page is checked as on its return from the result. */
    @Override
    public void showQuestion(int question) {
        RecyclerViewAdapter.showRightAns = false;
        // Rebuilds the pages so they rebind with the reset flag before the pager moves to the
        // question.
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(question);
        if (ExerciseTest.isAnswersShown()) {
            ((PagerItemFragment) pagerAdapter.instantiateItem(pager, question)).updateResourceOnReturn();
        }
    }

    @Override
    protected Fragment page(int position) {
        return PagerItemFragment.newInstance(exercises.get(position));
    }

    @Override
    protected void onAction(Fragment shown) {
        ((PagerItemFragment) shown).onCheckButtonClick();
        // Only in a test is the question marked checked here, which is what answer() reports to
        // ExerciseTest.
        if (exerciseTest != null) {
            exercises.get(pager.getCurrentItem()).getQuestion().setIsChecked(true);
        }
    }

    @Override
    protected void onPageShown(int position) {
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
        // Guards the index and skips pages without heading audio; the players were already reset,
        // so an earlier page's sound stops either way.
        if (position < exercises.size() && exercises.get(position).getQuestion_heading_audio_uri() != null) {
            PlayingAudio2.getInstance().playMediaPlayer(exercises.get(position).getQuestion_heading_audio_uri(), null);
        }
    }
}
