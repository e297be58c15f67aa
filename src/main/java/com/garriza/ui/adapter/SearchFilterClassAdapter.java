/*
 * Shows class filter items as toggle chips in a RecyclerView, each an advancedsearchitem row whose
 * tv_name TextView is the chip. Tapping flips the item's selected flag in the list handed to the
 * constructor and repaints the chip immediately. Because model and view change together, no notify
 * call is made, and the selection can be read back from the shared list.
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

public class SearchFilterClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each instance holds the inflater obtained from the context it was built with.
     */
    private LayoutInflater inflater = null;
    private List<AdvanceSearchCommonItem> advanceSearchItemsClasses;
    private Context context;
    private int lastPosition = -1;

    /**
     * The list is held by reference, so selections made here are visible to any other holder of
     * that list.
     */
    public SearchFilterClassAdapter(Context context, List<AdvanceSearchCommonItem> advanceSearchItems) {
        this.advanceSearchItemsClasses = advanceSearchItems;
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
        // Binding sets the name and applies the selected color and border from isSelected.
        itemHolder.class_names.setText(advanceSearchItemsClasses.get(position).getName());
        // A single boolean picks both the text color (black, or the default filter color) and the
        // border (selected or unselected), which matches the pairs the tap handler applies.
        boolean selected = advanceSearchItemsClasses.get(position).isSelected();
        itemHolder.class_names.setTextColor(context.getResources().getColor(selected ? com.paytm.pgsdk.R.color.black : R.color.advanced_filter_default_text));
        itemHolder.class_names.setBackgroundResource(selected ? R.drawable.rounder_border_selected : R.drawable.rounder_border_unselected);
        // The listener is tied to this bind's position and replaced at each bind, so a recycled
        // holder toggles its own item. Example: a tap on an unselected class selects it with black
        // text, and the next tap restores the default look.
        itemHolder.class_names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!advanceSearchItemsClasses.get(position).isSelected()) {
                    advanceSearchItemsClasses.get(position).setSelected(true);
                    itemHolder.class_names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
                    itemHolder.class_names.setBackgroundResource(R.drawable.rounder_border_selected);
                } else {
                    advanceSearchItemsClasses.get(position).setSelected(false);
                    itemHolder.class_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
                    itemHolder.class_names.setBackgroundResource(R.drawable.rounder_border_unselected);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return advanceSearchItemsClasses.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the chip TextView so binding avoids repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_names;

        public ViewHolder(View view) {
            super(view);
            this.class_names = (TextView) view
                    .findViewById(R.id.tv_name);
        }
    }
}
