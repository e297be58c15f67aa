/*
 * Lists a Result as one tappable row per question. Each row is a plain TextView built in code, so
 * no layout file is inflated. Binding reads the question text and the answer state at the same
 * index, and a click goes back through the ViewHolder to the OptionClickListener given at
 * construction.
 */
package com.garriza.result;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row per question of the result: its number and text, green when answered right, red
 * otherwise. A tap on a row reports its position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private final ResultActivity activity;
    private final Result result;
    private final OptionClickListener optionClickListener;

    public interface OptionClickListener {
        void onOptionSelected(int position);
    }

    public RecyclerViewAdapter(ResultActivity activity, Result result, OptionClickListener optionClickListener) {
        this.activity = activity;
        this.result = result;
        this.optionClickListener = optionClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(24, 24, 24, 24);
        textView.setTextSize(18);
        textView.setTextColor(Color.WHITE);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the value 1 counts as right; 0 or any other value paints the row red. userAnswers
        // must hold at least as many entries as questions, because the index comes from the
        // questions list.
        boolean right = result.getUserAnswers().get(position) == 1;
        // Numbering is 1-based: position 0 shows "Q1 " followed by the first question.
        holder.textView.setText("Q" + (position + 1) + " " + result.getQuestions().get(position));
        holder.textView.setBackgroundColor(right ? Color.rgb(56, 142, 60) : Color.rgb(211, 47, 47));
    }

    @Override
    public int getItemCount() {
        // The row count comes from the questions alone.
        return result.getQuestions().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, not the position it was bound with.
            optionClickListener.onOptionSelected(getAdapterPosition());
        }
    }
}
