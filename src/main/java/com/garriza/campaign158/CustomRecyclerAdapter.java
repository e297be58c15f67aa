/*
 * Shows every entry of a string array except the first as a row of touchable MathView options in a
 * RecyclerView and reports the touched option to a MyClickListener. List positions are therefore
 * shifted by one against the array, and onBindViewHolder and getItemCount keep that shift in step.
 */
package com.garriza.campaign158;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.MathView;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomRecyclerAdapter.ViewHolder> {
    private String[] data;
    private MyRecyclerItemClickListener.MyClickListener myClickListener;
    private Context context;

    /**
     * data must hold at least one entry, because entry 0 is never shown.
     */
    CustomRecyclerAdapter(Context context, String[] data, MyRecyclerItemClickListener.MyClickListener myClickListener) {
        this.context = context;
        this.data = data;
        this.myClickListener = myClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_ans_dialog_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // the first entry of data is not an option
        String optionsStr = data[position + 1];
        // The option text is wrapped in a centred white div at a default font size of 20 before
        // MathView renders it.
        holder.tvOptionTextView.getSettings().setDefaultFontSize(20);
        holder.tvOptionTextView.setText("<div style='padding-top:1%;color:white;text-align:center '>" + optionsStr + "</div>");
        holder.tvOptionTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener gets the index into data (position + 1), not the adapter position.
                // onTouch fires for every touch event, so onClick is called only on ACTION_DOWN.
                // Returning false lets the view handle the touch as well.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    myClickListener.onClick(v, position + 1);
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // For example, data {"Q", "A", "B", "C"} gives 3 rows: row 0 shows "A" and reports index
        // 1.
        return data.length - 1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        MathView tvOptionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's tvMathOptionsTextView view must be a MathView for this cast to
            // succeed.
            tvOptionTextView = (MathView) itemView.findViewById(R.id.tvMathOptionsTextView);
        }
    }

}
