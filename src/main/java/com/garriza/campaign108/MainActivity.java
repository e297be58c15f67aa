/*
 * Shows the exercises of the "camp_data" extra one at a time and marks the option tapped.
 * showExercise rebuilds the whole screen for an index and stores that index in position. onClick
 * reads position both to step with the arrows and to find the exercise whose answer it records.
 * The chosen answer is kept in the Exercise itself, so coming back to a question redraws its green
 * or red option. A missing extra, or one with no exercises, ends the activity before any layout is
 * set.
 */
package com.garriza.campaign108;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign108.model.CampData;
import com.garriza.campaign108.model.Exercise;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The exercise heading over one question at a time (text, and its picture when it has one) and its
 * options; a tapped option turns green (right) or red (wrong) with the matching sound.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private CampData campData;
    /**
     * Index of the exercise on screen; only showExercise sets it.
     */
    private int position;
    private TextView tvQuestion;
    private ImageView ivQuestion, ivLeftSwipe, ivRightSwipe;
    private LinearLayout llOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra("camp_data");
        // Checked before the layout is set, so an empty list never reaches showExercise(0), whose
        // get(0) would throw.
        if (campData == null || campData.getExerciseData().isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity108_main);
        // ImageLoader has to be initialised before showExercise calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        getSupportActionBar().setTitle(campData.getCampaignName());
        ((TextView) findViewById(R.id.tvHeading)).setText(campData.getExerciseHeading());
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        ivQuestion = (ImageView) findViewById(R.id.ivQuestion);
        llOptions = (LinearLayout) findViewById(R.id.llOptions);
        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
        ivLeftSwipe.setOnClickListener(this);
        ivRightSwipe.setOnClickListener(this);
        showExercise(0);
    }

    private void showExercise(int index) {
        position = index;
        Exercise exercise = campData.getExerciseData().get(index);
        tvQuestion.setText(exercise.getQuestion());
        ivQuestion.setVisibility(exercise.hasImage() ? View.VISIBLE : View.GONE);
        if (exercise.hasImage()) {
            ImageLoader.getInstance().displayImage(exercise.getImageUri(), ivQuestion);
        }
        // The same container serves every question, so the previous question's options are dropped
        // first.
        llOptions.removeAllViews();
        for (String option : exercise.getOptions()) {
            TextView tvOption = new TextView(this);
            tvOption.setText(option);
            tvOption.setTextSize(20);
            tvOption.setPadding(24, 24, 24, 24);
            tvOption.setOnClickListener(this);
            // Only the option equal to the saved answer is coloured, using the same
            // trim-then-compare rule as onClick: a saved " Paris" against the right answer "Paris"
            // shows green.
            if (option.equals(exercise.getUserAnswer())) {
                tvOption.setBackgroundResource(option.trim().equals(exercise.getRightAnswer()) ? R.drawable.green : R.drawable.red);
            }
            llOptions.addView(tvOption);
        }
        // An invisible arrow takes no taps, which keeps position within the list: with 3
        // exercises, index 2 hides the right arrow because 2 < 2 is false.
        ivLeftSwipe.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        ivRightSwipe.setVisibility(index < campData.getExerciseData().size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity; any other view that reaches here is taken to be an
        // option TextView.
        if (v == ivLeftSwipe) {
            showExercise(position - 1);
        } else if (v == ivRightSwipe) {
            showExercise(position + 1);
        } else {
            // Clears the colour of an earlier pick so only the latest tap stays marked.
            for (int i = 0; i < llOptions.getChildCount(); i++) {
                llOptions.getChildAt(i).setBackgroundResource(0);
            }
            Exercise exercise = campData.getExerciseData().get(position);
            // The option text is stored untrimmed; trimming happens only when comparing, and the
            // right answer was already trimmed by its setter.
            exercise.setUserAnswer(((TextView) v).getText().toString());
            boolean right = exercise.getUserAnswer().trim().equals(exercise.getRightAnswer());
            v.setBackgroundResource(right ? R.drawable.green : R.drawable.red);
            PlayingAudio.getInstance().playMediaPlayer(this, right ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
        }
    }
}
