/*
 * Plays campaign 153 as a pager of ExerciseFragment pages over the CampaignContent passed in the
 * CAMPDATA extra. Play mode 2 sets DataHolderResult to test mode and starts an ExerciseTest, to
 * which this activity answers through the Questions interface. Any other mode is learn mode, with
 * no timer. Answers come from the flags each Exercise holds, which the fragments set on Check.
 */
package com.example.campaign153;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.campaign153.model.CampaignContent;
import com.example.campaign153.model.Exercise;
import com.example.commonResources.ExercisePagerActivity;
import com.example.commonResources.ExerciseTest;
import com.garriza.result.DataHolderResult;

import java.util.Collections;

/**
 * One page per question ("camp_data"); the arrows move between pages, Check grades the shown one.
 * Play mode 2 is a test (ExerciseTest: timed, ends on its result); 153 names no test time, so it has
 * the 30 minutes that the other tests fall back to.
 */
public class MainActivity extends ExercisePagerActivity implements ExerciseTest.Questions {

    private CampaignContent campData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Without content there is nothing to page, so the activity closes before any layout or
        // pager is set up.
        if (campData == null || campData.getExercises() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main153);
        getSupportActionBar().setTitle(campData.getCampaign_name());
        // The two modes are set as opposites: mode 2 is test only, every other value learn only.
        DataHolderResult.getInstance().setTestMode(campData.getPlayMode() == 2);
        DataHolderResult.getInstance().setLearnMode(campData.getPlayMode() != 2);
        // The Check button is the pager's action button, so its clicks reach onAction.
        setUpPager(R.id.btCheck);
        if (campData.getPlayMode() == 2) {
            DataHolderResult.getInstance().setCampaignType(0);
            // A book id of 0 and a null page make the stored test's trackable name 0.
            exerciseTest = new ExerciseTest(this, this, (TextView) findViewById(R.id.tvTestTime), 30, 0, null);
            exerciseTest.start();
        }
    }

    @Override
    public int count() {
        return campData.getExercises().size();
    }

    @Override
    public int answer(int question) {
        Exercise exercise = campData.getExercises().get(question);
        // Example: not attempted gives -1, attempted and right gives 1, attempted and wrong gives
        // 0.
        return !exercise.isAttempted() ? -1 : exercise.isCorrectlyAttempted() ? 1 : 0;
    }

    @Override
    public String text(int question) {
        return campData.getExercises().get(question).getQuestion_heading();
    }

    /** Each question's items go back to their first order. */
    @Override
    public void clearAnswers() {
        for (Exercise exercise : campData.getExercises()) {
            exercise.setAttempted(false);
            exercise.getChangedQuestion().clear();
            // A null default leaves the changed list empty.
            if (exercise.getDefaultQuestion() != null) Collections.addAll(exercise.getChangedQuestion(), exercise.getDefaultQuestion());
        }
    }

    @Override
    public void showQuestion(int question) {
        for (Exercise exercise : campData.getExercises()) {
            // Checked answers are shown only after a test ends or from a result row, and only on
            // attempted questions.
            exercise.setAnswerCheck(ExerciseTest.isAnswersShown() && exercise.isAttempted());
        }
        // The pager adapter answers POSITION_NONE, so this rebuilds every page with the new
        // answer-check flags.
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(question);
    }

    @Override
    protected Fragment page(int position) {
        return ExerciseFragment.newFragment(campData.getExercises().get(position));
    }

    /**
     * The pager holds only ExerciseFragment pages, so the cast holds.
     */
    @Override
    protected void onAction(Fragment shown) {
        ((ExerciseFragment) shown).onCheckButtonClick();
    }
}
