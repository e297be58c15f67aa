/*
 * Shows board filter items as toggle chips in a RecyclerView, one advancedsearchitem row per item,
 * with its tv_name TextView as the chip. Tapping a chip flips that item's selected flag in the
 * list given to the constructor and repaints the chip right away. Because the model and the view
 * change together, no notify call is needed, and any other holder of the list sees the new
 * selection.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.AdvancedSearchModule.AdvanceSearchCommonItem;
import com.garriza.rebook.R;

import java.util.List;

public class SearchFilterBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each instance keeps its own inflater, taken from the context it was built with.
     */
    private LayoutInflater inflater = null;
    private List<AdvanceSearchCommonItem> advanceSearchItems;
    private Context context;

    /**
     * The list is stored by reference, and its items' selected flags are written in place as chips
     * are tapped.
     */
    public SearchFilterBoardAdapter(Context context, List<AdvanceSearchCommonItem> advanceSearchItems) {
        this.advanceSearchItems = advanceSearchItems;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.advancedsearchitem, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder itemHolder = (ViewHolder) viewHolder;
        // Binding sets the name and applies the selected or unselected look from isSelected.
        itemHolder.board_names.setText(advanceSearchItems.get(position).getName());
        if (advanceSearchItems.get(position).isSelected()) {
            // Selected means black text with the selected rounded border; otherwise the default
            // filter text color with the unselected border. The click handler reuses these exact
            // pairs.
            itemHolder.board_names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
            itemHolder.board_names.setBackgroundResource(R.drawable.rounder_border_selected);
        } else {
            itemHolder.board_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            itemHolder.board_names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }
        // A new listener bound to this position is attached on each bind, so a recycled holder
        // toggles its current item. Example: tapping an unselected board sets it selected and
        // black, and tapping it again clears it back to the default style.
        itemHolder.board_names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!advanceSearchItems.get(position).isSelected()) {
                    advanceSearchItems.get(position).setSelected(true);
                    itemHolder.board_names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
                    itemHolder.board_names.setBackgroundResource(R.drawable.rounder_border_selected);
                } else {
                    advanceSearchItems.get(position).setSelected(false);
                    itemHolder.board_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
                    itemHolder.board_names.setBackgroundResource(R.drawable.rounder_border_unselected);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return advanceSearchItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the looked-up tv_name TextView for one chip so binding skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView board_names;

        public ViewHolder(View view) {
            super(view);
            this.board_names = (TextView) view
                    .findViewById(R.id.tv_name);
        }
    }
}
