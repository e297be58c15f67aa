/*
 * Shows one question as a scrolling list and applies option taps and the Check action to that
 * page's Question. newInstance stores the Exercise in the arguments, and onCreate reads it back.
 * onCreateView builds the list with an adapter that reports taps back through onOptionSelected.
 * onOptionSelected and onCheckButtonClick both change the Question in place and refresh the whole
 * adapter. Once the question has been checked, neither method changes anything more.
 */
package com.garriza.campaign118;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign118.model.Question;
import com.garriza.result.DataHolderResult;

/**
 * One question page: the question and its options in a list. A tap selects an option (several when
 * the question has several right answers); Check marks the choice right or wrong. In a test the
 * result is only recorded on the question.
 */
public class PagerItemFragment extends Fragment implements RecyclerViewAdapter.OptionClickListener {

    private static final String EXERCISE = "fragment_index";
    /** Read by RecyclerViewAdapter to size the pictures; set by every page's onCreate. */
    public static Display display;
    private Exercise currentExercise;
    private RecyclerViewAdapter mAdapter;

    public static Fragment newInstance(Exercise exercise) {
        Bundle args = new Bundle();
        args.putParcelable(EXERCISE, exercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() holds the Exercise only when the fragment was built by newInstance; built
        // any other way, this line fails on a null Bundle.
        currentExercise = getArguments().getParcelable(EXERCISE);
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecyclerViewAdapter(getActivity(), currentExercise, this);
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onOptionSelected(int optionIndex) {
        Question question = currentExercise.getQuestion();
        if (question.isQuesChecked()) {
            return;
        }
        // A tap on an option that is already chosen deselects it. remove(Integer) removes the
        // value itself; remove(int) would instead drop the element at that position.
        if (question.getUserAnswer().contains(optionIndex)) {
            question.getUserAnswer().remove(Integer.valueOf(optionIndex));
        } else {
            // With fewer than two right answers the question is single choice, so the earlier pick
            // is cleared: tapping option 2 after option 0 leaves [2]. With two or more right
            // answers the picks add up.
            if (question.getRightAnswer().length < 2) {
                question.getUserAnswer().clear();
            }
            question.setUserSelection(optionIndex);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onCheckButtonClick() {
        Question question = currentExercise.getQuestion();
        // A question is never graded twice, and an empty selection is ignored.
        if (question.isQuesChecked() || question.getUserAnswer().isEmpty()) {
            return;
        }
        // Right only when the selection has as many entries as there are right answers and
        // contains each of them. With right answers {1,3}, the selection [3,1] is right, while [1]
        // and [1,3,4] are not.
        boolean right = question.getUserAnswer().size() == question.getRightAnswer().length;
        for (int rightAnswer : question.getRightAnswer()) {
            right &= question.getUserAnswer().contains(rightAnswer);
        }
        // When the exercise's flag is 1, any non-empty selection counts as right.
        right |= currentExercise.getAnyAnsMayCorrect() == 1;
        question.setCorrectlyAttempted(right);
        question.setQuesChecked(true);
        // In a test the grade is stored but no sound plays and the list is not refreshed.
        if (DataHolderResult.getInstance().isTestMode()) {
            return;
        }
        // Outside a test every option is flagged checked before the list is redrawn.
        for (Option option : question.getOptions()) {
            option.setChecked(true);
        }
        PlayingAudio.getInstance().playMediaPlayer(getActivity(), right ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
        mAdapter.notifyDataSetChanged();
    }
}
