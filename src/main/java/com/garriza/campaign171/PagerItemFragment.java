/*
 * Renders one multiple-choice question and keeps the user's picks in the Question's own list.
 * Option rows are added in option order, so a row's child index equals its option index, and
 * selectOption and showOptions rely on that. Check compares the picks with the right answers. In
 * learn mode the page colours its options and plays a sound at once. In a test it only records the
 * result, and colours appear once the activity sets showRightAns.
 */
package com.garriza.campaign171;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Option;
import com.garriza.campaign171.model.Question;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One MCQ page: heading, question text and image, and its options. A tap selects an option (one
 * when the question has one right answer); Check grades the selection.
 */
public class PagerItemFragment extends Fragment {

    private static final String KEY_EXERCISE = "exercise";
    /**
     * Set after a test's result: graded pages of a test show right and wrong too.
     */
    public static boolean showRightAns = false;
    private Exercise exercise;
    private LinearLayout llOptions;

    public static PagerItemFragment newInstance(Exercise exercise) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXERCISE, exercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exercise = getArguments().getParcelable(KEY_EXERCISE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_pager_item171, container, false);
        Question question = exercise.getQuestion();
        ((TextView) root.findViewById(R.id.tvAboutExercise)).setText(Html.fromHtml(exercise.getAboutExercise()));
        ((TextView) root.findViewById(R.id.tvQuestionText)).setText(Html.fromHtml("Q" + question.getQuestionNumber() + ". "
                + (question.getQuestionText() == null ? "" : question.getQuestionText())));
        showImage((ImageView) root.findViewById(R.id.ivQuestionImage), question.getQuestionImage());
        View headingAudio = root.findViewById(R.id.imv_Question_Heading_Audio);
        // An empty or missing audio path is not a file, so the button is hidden.
        headingAudio.setVisibility(new File(exercise.getHeading_audio()).isFile() ? View.VISIBLE : View.GONE);
        headingAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().resetMediaPlayer();
                PlayingAudio2.getInstance().playMediaPlayer(exercise.getHeading_audio(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        });
        llOptions = (LinearLayout) root.findViewById(R.id.llOptions);
        for (int i = 0; i < question.getOptions().size(); i++) {
            Option option = question.getOptions().get(i);
            View row = inflater.inflate(R.layout.option_item171, llOptions, false);
            ((TextView) row.findViewById(R.id.tvOptionText)).setText(option.getOptionText() == null ? "" : Html.fromHtml(option.getOptionText()));
            showImage((ImageView) row.findViewById(R.id.ivOptionImage), option.getOptionImage());
            // A final copy is needed for the listener to capture this row's index.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(index);
                }
            });
            llOptions.addView(row);
        }
        // Colours restored picks, and grades if the question was already checked.
        showOptions();
        return root;
    }

    private void showImage(ImageView imageView, String uri) {
        imageView.setVisibility(uri == null ? View.GONE : View.VISIBLE);
        if (uri != null) ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /**
     * Once checked, the picks are frozen. A single-answer question behaves like radio buttons,
     * because the old pick is cleared first. With several right answers, taps toggle: for right
     * {1,3}, tapping 0 then 2 keeps both. Boxing the value with Integer.valueOf makes remove drop
     * that option rather than the element at that position.
     */
    private void selectOption(int index) {
        Question question = exercise.getQuestion();
        if (question.isChecked()) return;
        if (question.getUserAnswer().contains(index)) {
            question.getUserAnswer().remove(Integer.valueOf(index));
        } else {
            if (question.getRightAnswer().length == 1) question.getUserAnswer().clear();
            question.setUserSelection(index);
        }
        showOptions();
    }

    /**
     * Right when the selection is exactly the right answers. Learn mode shows and sounds it at
     * once; a test only records it. Nothing happens before a selection or a second time.
     */
    public void onCheckButtonClick() {
        Question question = exercise.getQuestion();
        if (question.isChecked() || question.getUserAnswer().isEmpty()) return;
        // Copies the picks into arrays so order does not matter: picks [3,1] against right [1,3]
        // sort to equal arrays.
        int[] selected = new int[question.getUserAnswer().size()];
        for (int i = 0; i < selected.length; i++) selected[i] = question.getUserAnswer().get(i);
        // The clone keeps sorting from reordering the question's own right-answer array.
        int[] right = question.getRightAnswer().clone();
        Arrays.sort(selected);
        Arrays.sort(right);
        question.setIsChecked(true);
        question.setCorrectlyAttempted(Arrays.equals(selected, right));
        // In a test, no colour or sound gives the result away.
        if (DataHolderResult.getInstance().isTestMode()) return;
        showOptions();
        PlayingAudio2.getInstance().resetMediaPlayer();
        PlayingAudio.getInstance().playMediaPlayer(getActivity(),
                question.isCorrectlyAttempted() ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
    }

    /**
     * Colours the options: picked ones grey, then, once graded and shown, picked ones right or
     * wrong and (after a test, with test_with_correct_answer 1) the right ones too.
     */
    private void showOptions() {
        Question question = exercise.getQuestion();
        // Test pages are graded on screen only after the result sets showRightAns.
        boolean graded = question.isChecked() && (!DataHolderResult.getInstance().isTestMode() || showRightAns);
        boolean showRight = graded && showRightAns && DataHolder.getInstance().getTest_with_correct_answer() == 1;
        ArrayList<Integer> right = new ArrayList<>();
        for (int answer : question.getRightAnswer()) right.add(answer);
        for (int i = 0; i < llOptions.getChildCount(); i++) {
            // Child index i is option i because the rows were added in order.
            boolean picked = question.getUserAnswer().contains(i);
            int color = android.R.color.transparent;
            // A graded pick takes precedence, then an unpicked right answer when shown, then plain
            // selection.
            if (graded && picked) color = right.contains(i) ? R.color.right_ans_color171 : R.color.wrong_ans_color171;
            else if (showRight && right.contains(i)) color = R.color.right_ans_color171;
            else if (picked) color = R.color.selected_option_color171;
            llOptions.getChildAt(i).setBackgroundResource(color);
        }
    }
}
