/*
 * Shows one question as a RecyclerView driven by QuestionAdapter and grades the order the user
 * arranged. The Exercise comes in through the arguments Bundle, and the adapter and the grading
 * both read and change that Exercise. MainActivity calls onCheckButtonClick as the page's action.
 * The attempted and right flags it sets are what MainActivity reports to ExerciseTest.
 */
package com.example.campaign153;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.Exercise;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.result.DataHolderResult;

/**
 * One question page: its heading and the items to put in order (QuestionAdapter).
 */
public class ExerciseFragment extends Fragment {

    /**
     * Arguments key shared by newFragment and onCreate.
     */
    private static final String KEY_EXERCISE = "exercise";
    /**
     * Read by QuestionAdapter to size the question image.
     */
    public static Display display;
    /**
     * Its attempted, correct and answer-check flags change here and in the adapter.
     */
    private Exercise exercise;
    private QuestionAdapter questionAdapter;

    public static ExerciseFragment newFragment(Exercise exercise) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXERCISE, exercise);
        ExerciseFragment fragment = new ExerciseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be made through newFragment; without arguments this throws.
        exercise = getArguments().getParcelable(KEY_EXERCISE);
        // Static and overwritten by each fragment's onCreate, so it holds the display of the last
        // fragment created.
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvQuestions = (RecyclerView) inflater.inflate(R.layout.camp153_exercise_fragment, container, false);
        rvQuestions.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created with the view; onPause, onResume and onDestroyView use its banner and so need
        // the view to exist.
        questionAdapter = new QuestionAdapter(getActivity(), exercise);
        rvQuestions.setAdapter(questionAdapter);
        return rvQuestions;
    }

    @Override
    public void onPause() {
        questionAdapter.bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        questionAdapter.bannerAddViewOne.resume();
    }

    @Override
    public void onDestroyView() {
        questionAdapter.bannerAddViewOne.destroy();
        super.onDestroyView();
    }

    /**
     * Shows every item right or wrong and sounds the result (a test only records it): the order is
     * right when each place k holds question[answer[k]-1].
     */
    public void onCheckButtonClick() {
        boolean right = true;
        // Example: answer ["2","1"], default [A,B], changed [B,A]: place 0 needs default[1]=B and
        // finds B, place 1 needs default[0]=A and finds A, so right. Each answer must parse as a
        // number from 1 to the default length.
        for (int i = 0; i < exercise.getAnswer().size(); i++) {
            int answer = Integer.parseInt(exercise.getAnswer().get(i));
            // &= keeps comparing every place rather than stopping at the first wrong one.
            right &= exercise.getDefaultQuestion()[answer - 1].equals(exercise.getChangedQuestion().get(i));
        }
        // Set before the test-mode return so a test still records the answer for ExerciseTest.
        exercise.setAttempted(true);
        exercise.setCorrectlyAttempted(right);
        if (DataHolderResult.getInstance().isTestMode()) return;
        exercise.setAnswerCheck(true);
        questionAdapter.notifyDataSetChanged();
        // Stops the other player so the feedback sound is heard alone.
        PlayingAudio2.getInstance().resetMediaPlayer();
        PlayingAudio.getInstance().playMediaPlayer(getActivity(), right ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
    }
}
