/*
 * Builds one exercise page from the Exercise in its arguments and from campaign-wide settings in
 * DataHolder and DataHolderResult. onCreateView draws the page with any earlier answers. It also
 * paints the result colours when the exercise is already checked and results may be shown.
 * onCheckButtonClick, reached through the activity's Check button, reads every box back into the
 * exercise and scores each blank with isRight. It then records the per-blank statuses that
 * showResult paints. onClick handles the clue image, the hint and the solution.
 */
package com.garriza.campaign109;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.ExerciseTest;
import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign109.model.Clue;
import com.garriza.campaign109.model.Exercise;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One fill-in-the-blanks page: headings, the question text and/or pictures, one box per blank and
 * the clues (rows that show their text when tapped, or pictures that a tap moves on). Check
 * compares each box with its right answer, or any accepted answer of that blank when there are
 * several; validation type 1 takes any answer. Learn mode colours the boxes and plays a sound,
 * a test only records the result and colours them once its result is seen.
 */
public class PagerItemFragment extends Fragment implements View.OnClickListener {

    /**
     * Only a Bundle key for the exercise; its text carries no meaning.
     */
    private static final String EXERCISE = "fragment_index";
    private Exercise currentExercise;
    /**
     * Child i is the box for blank i; onCheckButtonClick and showResult both rely on that index
     * match, so only the boxes go in here.
     */
    private LinearLayout llBlanks;
    private ImageView ivClue;
    private View btnHint;
    private View btnSolution;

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
        // Fragment arguments are kept when the fragment is recreated, so the exercise comes back
        // with it.
        currentExercise = getArguments().getParcelable(EXERCISE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_item109, container, false);
        showText((TextView) rootView.findViewById(R.id.tvExerciseHeading), DataHolder.getInstance().getExerciseHeading());
        // A hide flag of 1 suppresses the question heading; showText then hides the view.
        showText((TextView) rootView.findViewById(R.id.tvQuestionHeading),
                DataHolder.getInstance().isQuestionHeadingHide() == 1 ? null : currentExercise.getQuestion_heading());
        showText((TextView) rootView.findViewById(R.id.tvQuestion), currentExercise.getQuestion());
        LinearLayout llImages = rootView.findViewById(R.id.llQuestionImages);
        // A null list means the question has no pictures.
        if (currentExercise.getQuestionImagesUri() != null) {
            for (String uri : currentExercise.getQuestionImagesUri()) {
                ImageView image = new ImageView(getActivity());
                image.setAdjustViewBounds(true);
                llImages.addView(image);
                ImageLoader.getInstance().displayImage(uri, image);
            }
        }
        llBlanks = rootView.findViewById(R.id.llBlanks);
        // userAnswers must have at least getTotalBlanks() entries; clearAnswers makes it exactly
        // that long. A null entry shows an empty box.
        for (int i = 0; i < currentExercise.getTotalBlanks(); i++) {
            EditText box = new EditText(getActivity());
            box.setSingleLine();
            // Boxes are numbered "1.", "2." and so on as hints, unless the hide flag is 1.
            box.setHint(DataHolder.getInstance().IsOptionNumberHide() == 1 ? "" : (i + 1) + ".");
            box.setText(currentExercise.getUserAnswers()[i]);
            llBlanks.addView(box);
        }
        final ArrayList<Clue> clues = currentExercise.getClues();
        ivClue = rootView.findViewById(R.id.ivClue);
        ListView lvClues = rootView.findViewById(R.id.lvClues);
        // With image_clue 1 a single image shows one clue at a time, starting from the saved
        // index; otherwise all clues go into the list.
        if (clues != null && currentExercise.getImage_clue() == 1) {
            ivClue.setVisibility(View.VISIBLE);
            ivClue.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(clues.get(currentExercise.getClue_image_current_index()).getClue_image(), ivClue);
        } else if (clues != null) {
            lvClues.setVisibility(View.VISIBLE);
            final ClueBaseAdapter clueAdapter = new ClueBaseAdapter(getActivity(), clues);
            lvClues.setAdapter(clueAdapter);
            lvClues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap is recorded on the clue itself, and the list is redrawn so the
                    // adapter can reflect it.
                    clues.get(position).setClick_position(position);
                    clueAdapter.notifyDataSetChanged();
                }
            });
        }
        btnHint = rootView.findViewById(R.id.btnHint);
        btnSolution = rootView.findViewById(R.id.btnSolution);
        btnHint.setOnClickListener(this);
        btnSolution.setOnClickListener(this);
        // Hints are offered only in learn mode and only when the exercise has a hint URI.
        btnHint.setVisibility(DataHolderResult.getInstance().isLearnMode() && currentExercise.getHintUri() != null ? View.VISIBLE : View.GONE);
        // Kept hidden until showResult decides on it.
        btnSolution.setVisibility(View.GONE);
        // A page that is rebuilt after being checked is recoloured in learn mode, and in a test
        // only once ExerciseTest reports the answers shown.
        if (currentExercise.isChecked() && (DataHolderResult.getInstance().isLearnMode() || ExerciseTest.isAnswersShown())) {
            showResult();
        }
        return rootView;
    }

    private void showText(TextView textView, String text) {
        // Null hides the view; otherwise the text is rendered as HTML.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        textView.setText(text == null ? "" : Html.fromHtml(text));
    }

    public void onCheckButtonClick() {
        ArrayList<Integer> ansStatus = new ArrayList<>();
        boolean allRight = true;
        for (int i = 0; i < currentExercise.getTotalBlanks(); i++) {
            // Box text is written back before scoring, so the answer survives the page being
            // rebuilt.
            currentExercise.updateUserAnswer(i, ((EditText) llBlanks.getChildAt(i)).getText().toString());
            boolean right = isRight(i, currentExercise.getUserAnswers()[i]);
            ansStatus.add(right ? 1 : 0);
            // allRight stays true only if every blank is right; with zero blanks it stays true.
            allRight &= right;
        }
        currentExercise.setAnsStatus(ansStatus);
        currentExercise.setAttempted(true);
        currentExercise.setChecked(true);
        currentExercise.setCorrectlyAttempted(allRight);
        // In a test the result is only recorded, with no colours or sound until the answers are
        // shown.
        if (DataHolderResult.getInstance().isTestMode()) {
            return;
        }
        showResult();
        PlayingAudio.getInstance().playMediaPlayer(getActivity(), allRight ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
    }

    private boolean isRight(int blank, String answer) {
        if (currentExercise.getValidationType() == 1) {
            // Any non-empty text counts, including a single space.
            return !answer.equals("");
        }
        // Accepted answers for this blank come from its multiple-answer list when the flag is 1,
        // else from the single right answer at the same index. With {"colour", "color"} and no
        // case sensitivity, "Color" is accepted.
        String[] accepted = currentExercise.getIsMultipleAnswer() == 1
                ? currentExercise.getMultipleRightAnswers().get(blank).getMultipleRightAnswer()
                : new String[]{currentExercise.getRightAnswer()[blank]};
        for (String rightAnswer : accepted) {
            if (currentExercise.getAnswer_case_sensitive() == 1 ? rightAnswer.equals(answer) : rightAnswer.equalsIgnoreCase(answer)) {
                return true;
            }
        }
        return false;
    }

    private void showResult() {
        // ansStatus has one entry per blank, set by onCheckButtonClick, so it lines up with the
        // boxes; 1 paints the right colour, 0 the wrong one.
        for (int i = 0; i < currentExercise.getAnsStatus().size(); i++) {
            llBlanks.getChildAt(i).setBackgroundColor(getResources().getColor(
                    currentExercise.getAnsStatus().get(i) == 1 ? R.color.right_ans_color109 : R.color.wrong_ans_color109));
        }
        // The solution is offered only when every blank is right and a solution URI exists.
        btnSolution.setVisibility(currentExercise.isCorrectlyAttempted() && currentExercise.getSolutionUri() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == ivClue) {
            // Wraps around: with 3 clues at index 2, (2 + 1) % 3 gives 0. The index is kept in the
            // exercise, so a rebuilt page resumes from it.
            int next = (currentExercise.getClue_image_current_index() + 1) % currentExercise.getClues().size();
            currentExercise.setClue_image_current_index(next);
            ImageLoader.getInstance().displayImage(currentExercise.getClues().get(next).getClue_image(), ivClue);
        } else if (view == btnHint) {
            HintSolutionDialogFragment.newInstance(currentExercise.getHintUri()).show(getActivity().getFragmentManager(), "");
        } else if (currentExercise.getMedia_types() == 2) {
            Movie movie = new Movie();
            movie.setMoviePath(currentExercise.getSolutionUri());
            startActivity(new Intent(getActivity(), FullscreenPlayback.class).putExtra(FullscreenPlayback.MOVIE, movie));
        } else {
            HintSolutionDialogFragment.newInstance(currentExercise.getSolutionUri()).show(getActivity().getFragmentManager(), "");
        }
    }
}
