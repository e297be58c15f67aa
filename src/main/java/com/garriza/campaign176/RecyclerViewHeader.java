/*
 * Builds the question block above the option list and keeps its answer box in step with the user's
 * pick. fromXml inflates a layout into a fresh vertical header, setQuestion fills it from one
 * exercise, and attachTo inserts it before the list and remembers the list. updateAnswerBox starts
 * listening only once attachTo has run and the list has an adapter; after that, each full notify
 * redraws the box. setQuestion must run before the answer-box methods, since they read the stored
 * exercise.
 */
package com.garriza.campaign176;

import android.media.MediaPlayer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * The question above the rows: heading (with its audio), question text and image, and the answer
 * box that shows the picked row, right or wrong.
 */
public class RecyclerViewHeader extends LinearLayout {

    private Exercise exercise;
    private RecyclerView recyclerView;
    /**
     * Set once the adapter observer is registered, so repeated updateAnswerBox calls do not stack
     * observers.
     */
    private boolean followsList;

    RecyclerViewHeader(FragmentActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }

    public static RecyclerViewHeader fromXml(FragmentActivity activity, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(activity);
        // Attaching to the header makes the layout's views its children, so findViewById on the
        // header finds them.
        LayoutInflater.from(activity).inflate(layoutRes, header, true);
        return header;
    }

    public void setQuestion(final Exercise exercise) {
        this.exercise = exercise;
        ((TextView) findViewById(R.id.tvQuestionHeading)).setText(Html.fromHtml(exercise.getQuestion_heading()));
        ((TextView) findViewById(R.id.tvQuestionText)).setText(Html.fromHtml(exercise.getQuestion_text()));
        ImageView ivQuestionImage = (ImageView) findViewById(R.id.ivQuestionImage);
        // A null image address hides the image view, and the loader is called only when an address
        // exists.
        ivQuestionImage.setVisibility(exercise.getQuestion_image_uri() == null ? GONE : VISIBLE);
        if (exercise.getQuestion_image_uri() != null)
            ImageLoader.getInstance().displayImage(exercise.getQuestion_image_uri(), ivQuestionImage);
        View headingAudio = findViewById(R.id.imv_Question_Heading_Audio);
        // The speaker icon shows only when the audio value names an existing file; an empty value
        // hides it.
        headingAudio.setVisibility(new File(exercise.getHeading_audio_uri()).isFile() ? VISIBLE : GONE);
        headingAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer-sound player is reset first so it does not play over the heading
                // audio.
                PlayingAudio.getInstance().resetMediaPlayer();
                PlayingAudio2.getInstance().playMediaPlayer(exercise.getHeading_audio_uri(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        });
    }

    /**
     * Puts the header just above the list, in the list's parent.
     */
    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        // Inserting at the list's index pushes the list one slot down. The header spans the full
        // width and wraps its height.
        parent.addView(this, parent.indexOfChild(recyclerView),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the picked row in the answer box and, from then on, follows the list's changes.
     */
    public void updateAnswerBox() {
        // Registration waits until the list and its adapter both exist. An earlier call only
        // redraws the box and tries to register again next time.
        if (!followsList && recyclerView != null && recyclerView.getAdapter() != null) {
            followsList = true;
            recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // The flag is already set here, so this call only redraws the box.
                    updateAnswerBox();
                }
            });
        }
        TextView tvAnswerBox = (TextView) findViewById(R.id.tvAnswerBox);
        String answer = exercise.getUserAnswer();
        // With right answer "Paris", a pick of "Paris" colours the box right and "Rome" colours it
        // wrong. null leaves it empty and transparent.
        tvAnswerBox.setText(answer == null ? "" : Html.fromHtml(answer));
        if (answer == null)
            tvAnswerBox.setBackgroundResource(android.R.color.transparent);
        else
            tvAnswerBox.setBackgroundResource(answer.equals(exercise.getRight_answer()) ? R.color.right_ans_color176 : R.color.wrong_ans_color176);
    }

    public void resetAnswer() {
        // The pick is cleared on the shared exercise object, so the adapter and this box see the
        // same null.
        exercise.setUserAnswer(null);
        updateAnswerBox();
    }
}
