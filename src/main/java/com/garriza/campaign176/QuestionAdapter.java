/*
 * Lists the exercise's option strings as HTML rows. A tap stores the row's text as the user answer
 * and resets the player the header uses for heading audio. It then plays the right or wrong sound
 * by comparing the text with the right answer, and sends a full data change, which the header
 * observes to refresh its answer box.
 */
package com.garriza.campaign176;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;

/**
 * The rows to pick the answer from; a tap puts the row in the answer box and sounds right or wrong.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.RowHolder> {

    private final FragmentActivity activity;
    private Exercise exercise;

    public QuestionAdapter(FragmentActivity activity, Exercise exercise) {
        this.activity = activity;
        this.exercise = exercise;
    }

    /**
     * Only swaps the source; the caller must notify a change before rows redraw.
     */
    public void reSetList(Exercise exercise) {
        this.exercise = exercise;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.camp176_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.tvQuestionItem.setText(Html.fromHtml(exercise.getOptions().get(position)));
    }

    @Override
    public int getItemCount() {
        return exercise.getOptions().size();
    }

    class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvQuestionItem;

        RowHolder(View itemView) {
            super(itemView);
            tvQuestionItem = (TextView) itemView.findViewById(R.id.tvQuestionItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition indexes the same options list the rows were bound from.
            String answer = exercise.getOptions().get(getLayoutPosition());
            exercise.setUserAnswer(answer);
            // The heading audio player is reset first so the two sounds do not overlap.
            PlayingAudio2.getInstance().resetMediaPlayer();
            PlayingAudio.getInstance().playMediaPlayer(activity,
                    answer.equals(exercise.getRight_answer()) ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
            // The header's observer reacts to onChanged, so this full notify is what updates its
            // answer box.
            notifyDataSetChanged();
        }
    }
}
