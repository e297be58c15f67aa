package com.garriza.campaign171;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.commonResources.ExercisePagerActivity;
import com.garriza.campaign171.model.CampData;
import com.garriza.campaign171.model.Question;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.Result;

import java.util.ArrayList;

/**
 * One page per question ("camp_data"). play_mode 1 is a test: answers are graded silently and,
 * once every question is checked, the result opens (FilterDialog, then ResultActivity); from there
 * a question row comes back to its page with the answers shown, a retest starts again.
 */
public class MainActivity extends ExercisePagerActivity implements Communicator {

    private CampData campData;
    private FilterDialog filterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercises() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main171);
        getSupportActionBar().setTitle(campData.getCampaignName());
        DataHolderResult.getInstance().setCampaignType(171);
        DataHolderResult.getInstance().setTestMode(campData.getPlayMode() == 1);
        DataHolderResult.getInstance().setLearnMode(campData.getPlayMode() != 1);
        PagerItemFragment.showRightAns = false;
        setUpPager(R.id.btCheck);
    }

    @Override
    protected int count() {
        return campData.getExercises().size();
    }

    @Override
    protected Fragment page(int position) {
        return PagerItemFragment.newInstance(campData.getExercises().get(position));
    }

    @Override
    protected void onAction(Fragment shown) {
        ((PagerItemFragment) shown).onCheckButtonClick();
        if (DataHolderResult.getInstance().isTestMode()) {
            if (allChecked()) showResult();
            else pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    private boolean allChecked() {
        for (int i = 0; i < campData.getExercises().size(); i++) {
            if (!campData.getExercises().get(i).getQuestion().isChecked()) return false;
        }
        return true;
    }

    /**
     * One result row per question (1 right, 0 wrong), each mapped to its page.
     */
    private void showResult() {
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> answers = new ArrayList<>();
        ArrayList<Integer> pages = new ArrayList<>();
        for (int i = 0; i < campData.getExercises().size(); i++) {
            Question question = campData.getExercises().get(i).getQuestion();
            questions.add(question.getQuestionText() == null ? "" : question.getQuestionText());
            answers.add(question.isCorrectlyAttempted() ? 1 : 0);
            pages.add(i);
        }
        result.setQuestions(questions);
        result.setUserAnswers(answers);
        result.setFragmentIndexOfQuestion(pages);
        filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playResultAudio);
        filterDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (campData == null) return;
        DataHolderResult result = DataHolderResult.getInstance();
        if (result.isTakeReTest()) {
            result.setTakeReTest(false);
            for (int i = 0; i < campData.getExercises().size(); i++) {
                Question question = campData.getExercises().get(i).getQuestion();
                question.setRightAnswer(question.getRightAnswer());
                question.setIsChecked(false);
                question.setCorrectlyAttempted(false);
            }
            PagerItemFragment.showRightAns = false;
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(0);
        } else if (result.isListItemPressed()) {
            result.setListItemPressed(false);
            PagerItemFragment.showRightAns = true;
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(result.getIndexOfFragment());
        }
    }

    @Override
    public void updateResource() {
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnYes() {
    }

    @Override
    public void dialogResponseOnNo() {
    }

    @Override
    public void communicate() {
    }
}
