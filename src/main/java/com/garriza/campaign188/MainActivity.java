/*
 * Reads the campaign from the process-wide DataHolder and shows one exercise at a time, indexed by
 * selectedItem. showExercise binds both grids to that exercise and keeps cellsAdapter on
 * exercises.get(selectedItem). The two item listeners then change that Exercise's marker (current
 * blank index and cell index) and its Cell objects in place, and ask the cell adapter to redraw.
 * Heading audio, when present, starts once in onCreate and is reset in onStop.
 */
package com.garriza.campaign188;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign188.model.CampData;
import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Fill the grid: each exercise shows its heading, picture (tap to zoom) and the question text as
 * a grid of characters with blanks; a tapped option goes into the marked blank, which then shows
 * right or wrong, and after a right one the next blank is marked. A tapped blank becomes the
 * marked one. The arrows move between exercises.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The exercises are changed in place, so filled values and the marker are still there after
     * moving away from an exercise and back.
     */
    private ArrayList<Exercise> exercises;
    private int selectedItem = 0;
    private TextView tvHeading, tvOptionText;
    private ImageView ivQuestion;
    private GridView gvCells, gvOptions;
    /**
     * Replaced on every showExercise. Both listeners call notifyDataSetChanged on it so the grid
     * rereads its Cells.
     */
    private CustomQuestionGridViewAdapter cellsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CampData campData = DataHolder.getInstance().getCampData();
        setContentView(R.layout.activity_main188);
        if (campData.getCampaignName() != null) {
            setTitle(Html.fromHtml(campData.getCampaignName()));
        }
        exercises = campData.getExerciseData();
        if (DataHolder.getInstance().getAboutExercise() != null) {
            ((TextView) findViewById(R.id.tv_about_exercise)).setText(Html.fromHtml(DataHolder.getInstance().getAboutExercise()));
        }
        tvHeading = findViewById(R.id.tv_question_text);
        tvOptionText = findViewById(R.id.tv_option);
        ivQuestion = findViewById(R.id.iv_option);
        gvCells = findViewById(R.id.gv_cells);
        gvOptions = findViewById(R.id.gv_options);
        ivQuestion.setOnClickListener(this);
        findViewById(R.id.ibLeft).setOnClickListener(this);
        findViewById(R.id.ibRight).setOnClickListener(this);
        gvCells.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Exercise exercise = exercises.get(selectedItem);
                // fillPosition holds cell indices as strings, so the tapped index is turned into a
                // string and looked up. E.g. with fillPosition ["3","7"], a tap on cell 7 gives
                // blank 1. A tap on any other cell gives -1 and changes nothing.
                int blank = exercise.getFillPosition().indexOf(String.valueOf(position));
                if (blank != -1) {
                    exercise.setCurrentFillPosition(blank);
                    exercise.setCurrentSelectedCellPosition(position);
                    cellsAdapter.notifyDataSetChanged();
                }
            }
        });
        gvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fillBlank((String) parent.getItemAtPosition(position));
            }
        });
        // Runs after the views are looked up, because it writes into them.
        showExercise(0);
        if (DataHolder.getInstance().getHeading_audio() != null) {
            // The completion listener is empty, so the audio plays to its end or until onStop
            // resets the player.
            PlayingAudio2.getInstance().playMediaPlayer(DataHolder.getInstance().getHeading_audio(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        }
    }

    private void showExercise(int position) {
        selectedItem = position;
        Exercise exercise = exercises.get(position);
        String heading = exercise.getQuestionHeading() == null ? "" : exercise.getQuestionHeading();
        // With a number present the heading reads "number. heading", e.g. "2. Fill in". A missing
        // heading counts as empty.
        tvHeading.setText(Html.fromHtml(exercise.getQuestionNumber() == null ? heading : exercise.getQuestionNumber() + ". " + heading));
        tvOptionText.setText(exercise.getOptionText() == null ? "" : Html.fromHtml(exercise.getOptionText()));
        ivQuestion.setVisibility(exercise.getImageUrl() == null ? View.GONE : View.VISIBLE);
        if (exercise.getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(exercise.getImageUrl(), ivQuestion);
        }
        cellsAdapter = new CustomQuestionGridViewAdapter(this, exercise);
        gvCells.setAdapter(cellsAdapter);
        gvOptions.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, exercise.getAnsweroptions()));
        // The arrows hide at the two ends, so onClick never asks showExercise for an index outside
        // 0 to size-1.
        findViewById(R.id.ibLeft).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.ibRight).setVisibility(position == exercises.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /** Puts the option into the marked blank; a right one moves the mark to the next open blank. */
    private void fillBlank(String option) {
        Exercise exercise = exercises.get(selectedItem);
        // -1 means no blank is marked, so the tapped option is ignored.
        if (exercise.getCurrentFillPosition() == -1) {
            return;
        }
        // Maps the marked blank to its cell, e.g. blank 1 with fillPosition ["3","7"] gives cell
        // 7. The entry must parse as an int within the cell list.
        int cellPosition = Integer.parseInt(exercise.getFillPosition().get(exercise.getCurrentFillPosition()));
        Cell cell = exercise.getCells().get(cellPosition);
        cell.setEnterUserValue(option);
        // The comparison ignores case and uses rightAnswer at the cell index, not the blank index.
        // The cell stores 1 for right and 2 for wrong.
        boolean right = option.equalsIgnoreCase(exercise.getRightAnswer().get(cellPosition));
        cell.setUserEnteredValueCorrect(right ? 1 : 2);
        // Runs only after a right answer. It scans the blanks in order and marks the first one
        // whose cell is not yet right, which can be an earlier blank that is wrong or empty. If
        // every blank is right, the marker stays on the blank just filled.
        for (int i = 0; right && i < exercise.getFillPosition().size(); i++) {
            int next = Integer.parseInt(exercise.getFillPosition().get(i));
            if (exercise.getCells().get(next).getUserEnteredValueCorrect() != 1) {
                exercise.setCurrentFillPosition(i);
                exercise.setCurrentSelectedCellPosition(next);
                break;
            }
        }
        cellsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibLeft) {
            showExercise(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {
            showExercise(selectedItem + 1);
        } else if (v.getId() == R.id.iv_option) {
            startActivity(new Intent(this, ImageViewActivity.class).putExtra("zoomImageUri", exercises.get(selectedItem).getImageUrl()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the heading audio when the activity leaves the screen. It does not restart on
        // return, because playback only starts in onCreate.
        PlayingAudio2.getInstance().resetMediaPlayer();
    }
}
