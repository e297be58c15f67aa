/*
 * Shows an answer's steps as a list that grows. The item count is capped by the current step
 * position stored in Answers, and the Next button on the last visible row moves that position
 * forward and redraws. The position lives in the Answers object, not in the adapter, so any
 * adapter built on the same Exercise sees the same progress.
 */
package com.garriza.campaign195;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign195.parser.StringParsing;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The answer's steps up to the current one (text, image, audio); the last shown step offers the
 * next one while there is one.
 */
public class StepAnswerRecyclerViewAdapter extends RecyclerView.Adapter<StepAnswerRecyclerViewAdapter.StepHolder> {
    private final FragmentActivity activity;
    private final Answers answers;

    public StepAnswerRecyclerViewAdapter(FragmentActivity activity, Exercise exercise) {
        this.activity = activity;
        this.answers = exercise.getAnswers();
    }

    /**
     * A null step list counts as zero steps.
     */
    private int stepCount() {
        return answers.getStepsAnswers() == null ? 0 : answers.getStepsAnswers().size();
    }

    @Override
    public int getItemCount() {
        // Shows steps 0 through current, capped at the number of steps. E.g. current 1 with 3
        // steps gives 2 rows, current 5 with 3 steps gives 3 rows, and no steps gives 0.
        return Math.min(answers.getCurrentStepPosition() + 1, stepCount());
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(activity).inflate(R.layout.camp195_step_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        final StepsAnswer step = answers.getStepsAnswers().get(position);
        // Rows are recycled, so the text views of the previous step are removed before parsing
        // adds new ones.
        holder.text.removeAllViews();
        StringParsing parsing = new StringParsing();
        parsing.setTextSize(20);
        parsing.setTextColor(activity.getResources().getColor(R.color.black));
        parsing.parse(activity, holder.text, step.getStep_answer_text(), false, 0);
        holder.image.setVisibility(step.getStep_answerImageUri() == null ? View.GONE : View.VISIBLE);
        if (step.getStep_answerImageUri() != null) {
            ImageLoader.getInstance().displayImage(step.getStep_answerImageUri(), holder.image);
        }
        holder.audio.setVisibility(step.getStep_answer_audio_uri() == null ? View.GONE : View.VISIBLE);
        holder.audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().playMediaPlayer(step.getStep_answer_audio_uri(), null);
            }
        });
        // Next shows only on the last visible row, and only while a later step exists. E.g. with 3
        // steps and current 1, row 1 shows it; at current 2 no row does.
        holder.next.setVisibility(position == getItemCount() - 1 && position < stepCount() - 1 ? View.VISIBLE : View.GONE);
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the shared position forward and rebinds every row, so getItemCount grows
                // by one and the button moves to the new last row.
                answers.setCurrentStepPosition(answers.getCurrentStepPosition() + 1);
                notifyDataSetChanged();
            }
        });
    }

    static class StepHolder extends RecyclerView.ViewHolder {
        final LinearLayout text;
        final ImageView image;
        final ImageButton audio;
        final Button next;

        StepHolder(View view) {
            super(view);
            text = view.findViewById(R.id.ll_step_text);
            image = view.findViewById(R.id.iv_step_image);
            audio = view.findViewById(R.id.ib_step_audio);
            next = view.findViewById(R.id.bt_next_step);
        }
    }
}
