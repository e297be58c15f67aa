/*
 * Fills the header above a grid from one exercise and inserts it into the grid's parent. fromXml
 * inflates a layout whose root must be this class, or the cast fails. setHeaderData renders the
 * heading and, unless DataHolder flags separate question text, joins every question into HTML
 * lines.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign175.Model.Exercise;
import com.garriza.campaign175.Model.Question;

/**
 * The header above the letter grid: the exercise heading and, unless the questions have their own
 * pager (is_separate_question_text 1), the words to find.
 */
public class RecyclerViewHeader extends LinearLayout {

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RecyclerViewHeader fromXml(FragmentActivity activity, int layoutRes) {
        return (RecyclerViewHeader) View.inflate(activity, layoutRes, null);
    }

    public void setHeaderData(Exercise exercise) {
        ((TextView) findViewById(R.id.tvHead)).setText(Html.fromHtml(exercise.getAboutExercise()));
        TextView questions = findViewById(R.id.tv_option);
        // With separate question text the list view is hidden, and the method returns before
        // building any text.
        if (DataHolder.getInstance().getIs_separate_question_text() == 1) {
            questions.setVisibility(View.GONE);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Question question : exercise.getQuestions()) {
            // A <br> goes only between entries, so two questions give "Q1. A<br>Q2. B" with no
            // trailing break.
            if (text.length() > 0) {
                text.append("<br>");
            }
            // The "Q" number prefix is dropped only when the hide flag is exactly 1.
            if (DataHolder.getInstance().getIs_question_number_hide() != 1) {
                text.append("Q").append(question.getQuestionNumber()).append(". ");
            }
            text.append(question.getQuestionText());
        }
        questions.setText(Html.fromHtml(text.toString()));
    }

    /** Places the header right above the grid, inside the grid's parent. */
    public void attachTo(RecyclerView recyclerView) {
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        // Inserting at the grid's own index pushes the grid one slot down, so the header sits
        // directly before it.
        parent.addView(this, parent.indexOfChild(recyclerView));
    }
}
