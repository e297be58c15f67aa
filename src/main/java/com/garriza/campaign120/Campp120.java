/*
 * Runs a grid-filling campaign. onCreate sets the shared result flags from the exercise mode,
 * wires the two grids and both arrows, shows the first exercise and, in mode 2, starts an
 * ExerciseTest. All the handlers share the current Exercise and its index. showExercise swaps them
 * and rebuilds both adapters, and fillSlot writes the picked slot's answer and status into that
 * Exercise. ExerciseTest calls back through count, answer, text, clearAnswers and showQuestion,
 * which read or reset the answers of every exercise.
 */
package com.garriza.campaign120;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.commonResources.ExerciseTest;
import com.example.commonResources.ExerciseTestActivity;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the exercises of "camp_data" one at a time: the question's cells in one grid, the answer
 * options in another. A tap on an empty cell picks it, a tap on an option fills it: in learn mode
 * the cell turns right or wrong at once, in a test (mode 2) it is only marked answered (graded
 * silently) and the test runs through ExerciseTest: its time counts down, it ends on its result and
 * is stored; a result row comes back to its exercise with the cells shown right or wrong.
 */
public class Campp120 extends ExerciseTestActivity implements View.OnClickListener, ExerciseTest.Questions {

    /**
     * Answers are written into the Exercise objects held here, so they are still there when the
     * user moves away from a page and back.
     */
    private CampData campData;
    /**
     * Position of the shown exercise; the arrows move it by one.
     */
    private int index;
    private Exercise exercise;
    private GridQuestionViewAdapter questionAdapter;
    private TextView tvQuestionText;
    private ImageView ivQuestion;
    private GridView gvQuestion;
    private GridView gvAnswer;
    private ImageButton ibLeft;
    private ImageButton ibRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campp120);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        setTitle(Html.fromHtml(campData.getCampaignName()));
        DataHolderResult.getInstance().setCampaignType(120);
        // Test mode and learn mode come from the same mode value as opposites, so exactly one of
        // them is true.
        DataHolderResult.getInstance().setTestMode(DataHolder.getInstance().getExerciseMode() == 2);
        DataHolderResult.getInstance().setLearnMode(DataHolder.getInstance().getExerciseMode() != 2);
        ((TextView) findViewById(R.id.tvExerciseHeading)).setText(Html.fromHtml(campData.getExerciseHeading()));
        tvQuestionText = findViewById(R.id.tvQuestionText);
        ivQuestion = findViewById(R.id.ivQuestion);
        gvQuestion = findViewById(R.id.gvQuestion);
        gvAnswer = findViewById(R.id.gvAnswer);
        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        gvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a cell whose text is empty is a slot; tapping a given cell changes nothing.
                if (exercise.getQuestionoptions().get(position).equals("")) {
                    exercise.setClickedPosition(position);
                    questionAdapter.notifyDataSetChanged();
                }
            }
        });
        gvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills whichever slot was picked last; with no slot picked, fillSlot drops the
                // tap.
                fillSlot(exercise.getAnsweroptions().get(position));
            }
        });
        // campData needs at least one exercise, or get(0) throws.
        showExercise(0);
        if (DataHolder.getInstance().getExerciseMode() == 2) {
            // Only mode 2 creates a test. Its time value and its book and trackable names come
            // from the shared DataHolder.
            exerciseTest = new ExerciseTest(this, this, findViewById(R.id.tvTestTime), DataHolder.getInstance().getTestTimeValue(),
                    DataHolder.getInstance().getBookId(), DataHolder.getInstance().getTrackableName());
            exerciseTest.start();
        }
        if (campData.getHeading_audio() != null) {
            PlayingAudio2.getInstance().playMediaPlayer(campData.getHeading_audio(), null);
        }
    }

    private void showExercise(int position) {
        index = position;
        exercise = campData.getExerciseData().get(position);
        tvQuestionText.setVisibility(exercise.getQuestionText() == null ? View.GONE : View.VISIBLE);
        tvQuestionText.setText(exercise.getQuestionText() == null ? "" : Html.fromHtml(exercise.getQuestionText()));
        ivQuestion.setVisibility(exercise.getImageUrl() == null ? View.GONE : View.VISIBLE);
        if (exercise.getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(exercise.getImageUrl(), ivQuestion);
        }
        // A new adapter for each exercise binds that exercise's cells. The column count equals the
        // cell count, so all the question cells sit in one row.
        questionAdapter = new GridQuestionViewAdapter(exercise, this);
        gvQuestion.setNumColumns(exercise.getQuestionoptions().size());
        gvQuestion.setAdapter(questionAdapter);
        gvAnswer.setAdapter(new GridViewAdapter(exercise, this));
        // The arrows are hidden at the ends, which keeps index - 1 and index + 1 inside the list
        // for onClick.
        ibLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        ibRight.setVisibility(position == campData.getExerciseData().size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void fillSlot(String answer) {
        int slot = exercise.getClickedPosition();
        // The tap is dropped when no slot is picked (-1) or the test is over. && binds tighter
        // than ||, so the ended check runs only when a test exists.
        if (slot < 0 || exerciseTest != null && exerciseTest.isEnded()) {
            return;
        }
        exercise.getUserAnswer().set(slot, answer);
        // Compared ignoring case: "Cat" in a slot whose right answer is "cat" counts as right.
        boolean right = exercise.getRightanswer().get(slot).equalsIgnoreCase(answer);
        if (DataHolderResult.getInstance().isTestMode()) {
            // Test statuses use "3" and "4" so that the cell looks only answered until
            // showQuestion turns them into "1" and "2".
            exercise.getUserAnswerStatus().set(slot, right ? "3" : "4");
            exerciseTest.answered();
        } else {
            exercise.getUserAnswerStatus().set(slot, right ? "1" : "2");
            PlayingAudio.getInstance().playMediaPlayer(this, right ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
        }
        // Only the question grid is refreshed, because the answer options do not change.
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            showExercise(index - 1);
        } else if (view.getId() == R.id.ibRight) {
            showExercise(index + 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both players are reset when the screen stops, so no audio keeps playing behind it.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }

    @Override
    public int count() {
        return campData.getExerciseData().size();
    }

    /** -1 while a slot is empty, 0 when a slot is wrong, else 1. */
    @Override
    public int answer(int question) {
        // Statuses ["0",""] give -1, ["0","3","4"] give 0, and ["0","1"] give 1. The test codes
        // "3" and "4" count as right and wrong here just as "1" and "2" do.
        ArrayList<String> status = campData.getExerciseData().get(question).getUserAnswerStatus();
        return status.contains("") ? -1 : status.contains("4") || status.contains("2") ? 0 : 1;
    }

    @Override
    public String text(int question) {
        return campData.getExerciseData().get(question).getQuestionText();
    }

    @Override
    public void clearAnswers() {
        // Only slot cells are emptied, in every exercise; given cells keep their text and status.
        for (Exercise exercise : campData.getExerciseData()) {
            for (int slot = 0; slot < exercise.getQuestionoptions().size(); slot++) {
                if (exercise.getQuestionoptions().get(slot).equals("")) {
                    exercise.getUserAnswer().set(slot, "");
                    exercise.getUserAnswerStatus().set(slot, "");
                }
            }
        }
    }

    /** No slot stays picked; once the answers are shown, the test's slots turn right or wrong. */
    @Override
    public void showQuestion(int question) {
        for (Exercise exercise : campData.getExerciseData()) {
            // The picked slot is cleared on every exercise, not only on the one about to be shown.
            exercise.setClickedPosition(-1);
            // A test status list ["0","3","4"] becomes ["0","1","2"] here.
            if (ExerciseTest.isAnswersShown()) {
                Collections.replaceAll(exercise.getUserAnswerStatus(), "3", "1");
                Collections.replaceAll(exercise.getUserAnswerStatus(), "4", "2");
            }
        }
        showExercise(question);
    }
}
