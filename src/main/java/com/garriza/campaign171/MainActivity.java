/*
 * Hosts the multiple-choice pages of one campaign and answers ExerciseTest's questions about them.
 * Play mode 1 turns on test mode in DataHolderResult and starts an ExerciseTest. Pages grade their
 * own questions, and this activity reports them by index. The static
 * PagerItemFragment.showRightAns is set here and read by every page when it colours its options.
 */
package com.garriza.campaign171;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.commonResources.ExercisePagerActivity;
import com.example.commonResources.ExerciseTest;
import com.garriza.campaign171.model.CampData;
import com.garriza.campaign171.model.Question;
import com.garriza.result.DataHolderResult;

/**
 * One page per question ("camp_data"). play_mode 1 is a test: answers are graded silently and,
 * once every question is checked, the test ends on its result and is stored (ExerciseTest); from
 * there a question row comes back to its page with the answers shown, a retest starts again.
 */
public class MainActivity extends ExercisePagerActivity implements ExerciseTest.Questions {

    private CampData campData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Without campaign data there are no pages to build, so the activity closes before
        // inflating anything.
        if (campData == null || campData.getExercises() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main171);
        getSupportActionBar().setTitle(campData.getCampaignName());
        DataHolderResult.getInstance().setCampaignType(171);
        DataHolderResult.getInstance().setTestMode(campData.getPlayMode() == 1);
        DataHolderResult.getInstance().setLearnMode(campData.getPlayMode() != 1);
        // The static flag would otherwise keep a previous result's value.
        PagerItemFragment.showRightAns = false;
        setUpPager(R.id.btCheck);
        if (campData.getPlayMode() == 1) {
            exerciseTest = new ExerciseTest(this, this, null, 0, 0, null);
            exerciseTest.start();
        }
    }

    @Override
    protected Fragment page(int position) {
        return PagerItemFragment.newInstance(campData.getExercises().get(position));
    }

    @Override
    protected void onAction(Fragment shown) {
        ((PagerItemFragment) shown).onCheckButtonClick();
    }

    @Override
    public int count() {
        return campData.getExercises().size();
    }

    /** 1 right, 0 wrong, -1 not checked. */
    @Override
    public int answer(int question) {
        Question q = campData.getExercises().get(question).getQuestion();
        return !q.isChecked() ? -1 : q.isCorrectlyAttempted() ? 1 : 0;
    }

    @Override
    public String text(int question) {
        return campData.getExercises().get(question).getQuestion().getQuestionText();
    }

    @Override
    public void clearAnswers() {
        // Clears only the check state and the correctness; the options a user picked stay in each
        // question.
        for (int i = 0; i < campData.getExercises().size(); i++) {
            Question question = campData.getExercises().get(i).getQuestion();
            question.setRightAnswer(question.getRightAnswer());
            question.setIsChecked(false);
            question.setCorrectlyAttempted(false);
        }
    }

    @Override
    public void showQuestion(int question) {
        // The flag follows the result screen, and the pages are rebuilt so their colouring
        // reflects it before the jump.
        PagerItemFragment.showRightAns = ExerciseTest.isAnswersShown();
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(question);
    }
}
