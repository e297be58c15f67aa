/*
 * Feeds one exercise into a RecyclerView with a header row followed by one row per question part.
 * Fill-up rows show the option index stored in the Part, and a tap on an unchecked box opens a
 * dialog listing the options. Choosing one writes the index back into the Part and rebinds only
 * that row. The static showRightAns, together with DataHolder's test_with_correct_answer, decides
 * whether a box shows the user's choice or the right one.
 */
package com.garriza.campaign158;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row 0 is the exercise heading (text, image, question number); row i is part i-1: its text and,
 * for a fill-up, a box showing the chosen option that opens the option list. A checked part's box
 * is coloured right or wrong.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /** Set once a test's result is back: boxes then show the right option. */
    public static boolean showRightAns = false;
    private Context context;
    private Exercise exercise;

    public RecyclerViewAdapter(Context context, Exercise exercise) {
        this.context = context;
        this.exercise = exercise;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.recycler_view_header158, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.recycler_view_item158, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.tvAboutExercise.setText(Html.fromHtml(exercise.getAboutExercise()));
            header.tvQuestionNumber.setText("Q" + exercise.getQuestion().getQuestionNumber() + ".");
            // The question number is hidden when is_question_number_hide is 1.
            header.tvQuestionNumber.setVisibility(DataHolder.getInstance().getIs_question_number_hide() == 1 ? View.GONE : View.VISIBLE);
            header.ivHeadingImage.setVisibility(exercise.getQuestion_heading_image_uri() == null ? View.GONE : View.VISIBLE);
            if (exercise.getQuestion_heading_image_uri() != null) {
                ImageLoader.getInstance().displayImage(exercise.getQuestion_heading_image_uri(), header.ivHeadingImage);
            }
            return;
        }
        // Positions are shifted by the header: position 3 maps to part index 2.
        final Part part = exercise.getQuestion().getQuestionParts().get(position - 1);
        ItemViewHolder item = (ItemViewHolder) holder;
        item.tvPartText.setText(part.getQuestionText() == null ? "" : Html.fromHtml(part.getQuestionText()));
        item.tvAnswer.setVisibility(part.isHavingFillup() ? View.VISIBLE : View.GONE);
        if (!part.isHavingFillup()) {
            return;
        }
        // The right option replaces the user's only after a result (showRightAns) and when
        // test_with_correct_answer is 1.
        boolean showRight = showRightAns && DataHolder.getInstance().getTest_with_correct_answer() == 1;
        // The value is used directly as an index into options, so an unanswered part (userAnswer
        // 0) shows the placeholder options[0].
        item.tvAnswer.setText(Html.fromHtml(part.getOptions()[showRight ? part.getRightAnswer() : part.getUserAnswer()]));
        // A checked part is coloured by comparing the chosen index with the right one.
        if (part.isChecked()) {
            item.tvAnswer.setBackgroundColor(context.getResources().getColor(part.getUserAnswer() == part.getRightAnswer()
                    ? R.color.right_ans_color158 : R.color.wrong_ans_color158));
            // Views are recycled, so the listener must be cleared explicitly, or a checked box
            // could still open the option list.
            item.tvAnswer.setOnClickListener(null);
        } else {
            // The default box background is restored because a recycled view may still carry a
            // right or wrong colour.
            item.tvAnswer.setBackgroundResource(android.R.drawable.editbox_background);
            item.tvAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptions(part, position);
                }
            });
        }
    }

    /**
     * Builds a dialog holding a list of all the part's options. The index the list reports becomes
     * the part's user answer, so it must line up with the options array.
     */
    private void showOptions(final Part part, final int position) {
        RecyclerView rvOptions = new RecyclerView(context);
        rvOptions.setLayoutManager(new LinearLayoutManager(context));
        // The dialog is created before the adapter so the click handler can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(rvOptions).create();
        rvOptions.setAdapter(new CustomRecyclerAdapter(context, part.getOptions(), new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int index) {
                part.setUserAnswer(index);
                dialog.dismiss();
                // Only this row rebinds, which redraws its box with the new choice.
                notifyItemChanged(position);
            }

            @Override
            public void onLongClick(View view, int index) {
            }
        }));
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the header, so an exercise with 3 parts has 4 rows.
        return exercise.getQuestion().getQuestionParts().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvAboutExercise;
        TextView tvQuestionNumber;
        ImageView ivHeadingImage;

        HeaderViewHolder(View view) {
            super(view);
            tvAboutExercise = view.findViewById(R.id.tvAboutExercise);
            tvQuestionNumber = view.findViewById(R.id.tvQuestionNumber);
            ivHeadingImage = view.findViewById(R.id.ivHeadingImage);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvPartText;
        TextView tvAnswer;

        ItemViewHolder(View view) {
            super(view);
            tvPartText = view.findViewById(R.id.tvPartText);
            tvAnswer = view.findViewById(R.id.tvPartAnswer);
        }
    }
}
