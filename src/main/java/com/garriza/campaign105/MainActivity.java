/*
 * Reads a CampData from the "camp_data" extra and shows its questions one at a time, with left and
 * right arrows moving between them. showExercise redraws the question and rebuilds the option grid
 * on every move, restoring an earlier pick from the Exercise's userAnswer and ansStatus. onClick
 * tells arrow taps from option taps by view identity. An option tap records the answer on the
 * Exercise and plays PlayingAudio's right or wrong sound. Heading audio runs through
 * PlayingAudio2, which onDestroy resets.
 */
package com.garriza.campaign105;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign105.model.CampData;
import com.garriza.campaign105.model.Constant;
import com.garriza.campaign105.model.Exercise;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One question at a time (text, or a picture for type "image") with its options in columnCount
 * columns; a tapped option turns green (ansStatus 1) or red (ansStatus 2) with the matching sound.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private CampData campData;
    private int position;
    private TextView tvQuestion;
    private ImageView ivQuestion, ivLeftSwipe, ivRightSwipe;
    private GridLayout glOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra("camp_data");
        // Leaves at once when there is nothing to show, because showExercise(0) needs at least one
        // exercise.
        if (campData == null || campData.getExerciseData().isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity105_main);
        // The shared ImageLoader must be initialised before showExercise asks it for a question
        // image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        getSupportActionBar().setTitle(campData.getCampaignName());
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        ivQuestion = (ImageView) findViewById(R.id.ivQuestion);
        glOptions = (GridLayout) findViewById(R.id.glOptions);
        // A zero or negative column_count is clamped to one column.
        glOptions.setColumnCount(Math.max(1, campData.getColumnCount()));
        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
        ivLeftSwipe.setOnClickListener(this);
        ivRightSwipe.setOnClickListener(this);
        showExercise(0);
    }

    private void showExercise(int index) {
        position = index;
        Exercise exercise = campData.getExerciseData().get(index);
        // Any type other than the image constant shows the question string as text.
        boolean image = Constant.QUESTIONTYPEIMAGE.equalsIgnoreCase(exercise.getQuestionType());
        tvQuestion.setText(image ? "" : exercise.getQuestion());
        ivQuestion.setVisibility(image ? View.VISIBLE : View.GONE);
        if (image) {
            // For image questions, the question string itself is the image address.
            ImageLoader.getInstance().displayImage(exercise.getQuestion(), ivQuestion);
        }
        glOptions.removeAllViews();
        for (String option : exercise.getOptions()) {
            TextView tvOption = new TextView(this);
            tvOption.setText(option);
            tvOption.setTextSize(20);
            tvOption.setPadding(24, 24, 24, 24);
            tvOption.setOnClickListener(this);
            if (option.trim().equals(exercise.getUserAnswer())) {
                // Marks the option whose text matches the saved answer: ansStatus 1 gives green,
                // and any other value gives red.
                tvOption.setBackgroundResource(exercise.getAnsStatus() == 1 ? R.drawable.green : R.drawable.red);
            }
            glOptions.addView(tvOption);
        }
        // INVISIBLE rather than GONE keeps the arrows' space, so the layout does not shift at the
        // first and last question.
        ivLeftSwipe.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        ivRightSwipe.setVisibility(index < campData.getExerciseData().size() - 1 ? View.VISIBLE : View.INVISIBLE);
        if (exercise.getHeading_audio() != null) {
            PlayingAudio2.getInstance().playMediaPlayer(exercise.getHeading_audio(), null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivLeftSwipe) {
            showExercise(position - 1);
        } else if (v == ivRightSwipe) {
            showExercise(position + 1);
        } else {
            Exercise exercise = campData.getExerciseData().get(position);
            // Every option's frame is cleared first, so only the latest pick stays highlighted.
            for (int i = 0; i < glOptions.getChildCount(); i++) {
                glOptions.getChildAt(i).setBackgroundResource(0);
            }
            // Any other clicked view is an option TextView, so the cast holds, and the answer is
            // its displayed text.
            exercise.setUserAnswer(((TextView) v).getText().toString());
            exercise.setIsChecked(true);
            // This is an exact, case-sensitive match. For example, with right answer "Cat", a tap
            // on "cat" gives ansStatus 2, a red frame and the incorrect sound.
            boolean right = exercise.getUserAnswer().equals(exercise.getRightAnswer());
            exercise.setAnsStatus(right ? 1 : 2);
            v.setBackgroundResource(right ? R.drawable.green : R.drawable.red);
            PlayingAudio.getInstance().playMediaPlayer(this, right ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }
}
