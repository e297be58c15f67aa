/*
 * Supplies GridView cells for one exercise, one per Cell in its cell list, and reuses rows through
 * a ViewHolder kept as the view's tag. A cell whose default value is "_" is a blank: it shows the
 * user's entry inside a frame whose background reflects whether it is the current fill target and
 * its correctness state. Any other cell shows its default value as plain text. The exercise's
 * current fill position and fill-position list are read on every getView call, so a redraw picks
 * up changes to them.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;

import java.util.ArrayList;

public class CustomQuestionGridViewAdapter extends BaseAdapter {
    private ArrayList<Cell> cells;
    private Context context;
    private Exercise exercise;

    public CustomQuestionGridViewAdapter(Context context, Exercise exercise) {
        this.context = context;
        this.exercise = exercise;
        // The cell list is taken once here, and getCount, getItem and getView all read it by
        // index.
        this.cells = this.exercise.getCells();
    }

    public int getCount() {
        return this.cells.size();
    }

    public Object getItem(int position) {
        return this.cells.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public FrameLayout frameLayout;
        public TextView tvEditText;
        public TextView tvQuestion;

        public ViewHolder() {
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Cell question_instance = this.cells.get(position);
        // Only a new row is inflated and has its views looked up; a recycled row gets the same
        // views back from its tag.
        if (row == null) {
            holder = new ViewHolder();
            row = inflater.inflate(R.layout.grid_item, null);
            holder.tvQuestion = (TextView) row.findViewById(R.id.tv_Question_Text);
            holder.tvEditText = (TextView) row.findViewById(R.id.et_Fill_Text);
            holder.frameLayout = (FrameLayout) row.findViewById(R.id.fl_view);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // A non-empty entered value sets this text and its colour; otherwise the text is cleared.
        if (!(question_instance.getEnterUserValue() == null || question_instance.getEnterUserValue().equals(""))) {
            holder.tvEditText.setTextColor(this.context.getResources().getColor(R.color.textColorSecondary188));
            holder.tvEditText.setText(question_instance.getEnterUserValue());
        } else {
            holder.tvEditText.setText("");
        }
        // "_" marks a blank to fill. getDefaultValue must not be null, because equals is called on
        // it.
        if (question_instance.getDefaultValue().equals("_")) {
            holder.tvEditText.setVisibility(View.VISIBLE);
            holder.tvQuestion.setVisibility(View.GONE);
            holder.frameLayout.setVisibility(View.VISIBLE);
            // getFillPosition holds grid positions as strings, indexed by the current fill slot,
            // and -1 means no slot is current. Example: with fill positions ["2","5"] and current
            // slot 1, the cell at position 5 gets the bordered drawable and other blanks get the
            // plain one.
            if (this.exercise.getCurrentFillPosition() != -1) {
                if (Integer.parseInt(this.exercise.getFillPosition().get(this.exercise.getCurrentFillPosition())) == position) {
                    holder.frameLayout.setBackgroundResource(R.drawable.tv_test_border_188);
                } else {
                    holder.frameLayout.setBackgroundResource(R.drawable.tv_test_188);
                }
            }
            // The test background set above is a base that the checks below overwrite. States 0
            // and 2 both draw the wrong style, and state 1 draws the right style. Any other state
            // keeps the test background.
            if (question_instance.getUserEnteredValueCorrect() == 0 && this.exercise.getCurrentFillPosition() != -1) {
                if (Integer.parseInt(this.exercise.getFillPosition().get(this.exercise.getCurrentFillPosition())) == position) {
                    holder.frameLayout.setBackgroundResource(R.drawable.tv_wrong_border_188);
                } else {
                    holder.frameLayout.setBackgroundResource(R.drawable.tv_wrong_188);
                }
            }
            if (question_instance.getUserEnteredValueCorrect() == 1) {
                if (this.exercise.getCurrentFillPosition() != -1) {
                    if (Integer.parseInt(this.exercise.getFillPosition().get(this.exercise.getCurrentFillPosition())) == position) {
                        holder.frameLayout.setBackgroundResource(R.drawable.tv_right_border_188);
                    } else {
                        holder.frameLayout.setBackgroundResource(R.drawable.tv_right_188);
                    }
                }
            } else if (question_instance.getUserEnteredValueCorrect() == 2 && this.exercise.getCurrentFillPosition() != -1) {
                if (Integer.parseInt(this.exercise.getFillPosition().get(this.exercise.getCurrentFillPosition())) == position) {
                    holder.frameLayout.setBackgroundResource(R.drawable.tv_wrong_border_188);
                } else {
                    holder.frameLayout.setBackgroundResource(R.drawable.tv_wrong_188);
                }
            }
        } else {
            // A fixed cell shows its default value as text and hides the entry view.
            holder.tvQuestion.setText(this.cells.get(position).getDefaultValue());
            holder.tvQuestion.setVisibility(View.VISIBLE);
            holder.tvEditText.setBackground(null);
            holder.tvEditText.setVisibility(View.GONE);
        }
        return row;
    }
}
