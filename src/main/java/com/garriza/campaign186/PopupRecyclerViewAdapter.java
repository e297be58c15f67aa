/*
 * Lists the options of one sub-question and colours each row's background from the cell at the
 * same index: status 0 is default, 1 is right and 2 is wrong. Each view holder remembers the
 * position it was last bound to. When its text is tapped, it reports that index through
 * PopupViewClickListener. The adapter only reads statuses; whoever implements the listener changes
 * them and calls notifyItemChanged, so the row is rebound in its new colour.
 */
package com.garriza.campaign186;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Cell;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

public class PopupRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SubQuestions currentSubQuestion;
    private Context context;
    private Question currentQuestion;
    private PopupViewClickListener popupViewClickListener;
    /**
     * Holds only the cell of the row bound most recently.
     */
    private Cell cell;

    /**
     * Sets only the context, while getItemCount and onBindViewHolder read currentSubQuestion,
     * which the four-argument constructor provides.
     */
    public PopupRecyclerViewAdapter(Context context) {
    this.context=context;
    }

    public PopupRecyclerViewAdapter(Context context, Question currentQuestion, SubQuestions currentSubQuestion, PopupViewClickListener popupViewClickListener) {
        this.context=context;
        this.currentQuestion=currentQuestion;
        this.currentSubQuestion=currentSubQuestion;
        this.popupViewClickListener=popupViewClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_popup_item,parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder=(ItemViewHolder)holder;
        // Holders are reused, so the position is stored on every bind and a click reports the row
        // the holder shows now.
        itemHolder.setPosition(position);
        String option=currentSubQuestion.getOptions().get(position);
        TextView tv_option = itemHolder.tv_list_item;
        tv_option.setText(option);
        // Options and cells are matched by index, so the cell list must be at least as long as the
        // options list.
        cell=currentSubQuestion.getCells().get(position);
        // A status outside 0 to 2 sets no filter, so the row keeps whatever tint its reused holder
        // had.
        switch (cell.getStatus()){
            case 0:
                //  default state
                tv_option.getBackground().setColorFilter( context.getResources().getColor(R.color.default_state_background_cell), PorterDuff.Mode.MULTIPLY);
                break;
            case 1:
                //  right ans state
                tv_option.getBackground().setColorFilter(context.getResources().getColor(R.color.right_ans_color175), PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                // wrong ans state
                tv_option.getBackground().setColorFilter( context.getResources().getColor(R.color.wrong_ans_color175), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per option.
        return (currentSubQuestion.getOptions().size());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_list_item;
        private int position;

        public ItemViewHolder(View itemView ) {
            super(itemView);
            tv_list_item=(TextView)itemView.findViewById(R.id.tv_option);
            tv_list_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            popupViewClickListener.onOptionSelected(position);
        }
        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Implemented in PopupFragment, which receives the index of the tapped option.
     */
    interface PopupViewClickListener{
        void onOptionSelected(int position);
    }

}
