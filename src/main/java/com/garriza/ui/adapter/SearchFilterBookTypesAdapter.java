/*
 * Shows book-type filter items as chips in a RecyclerView, inflating advancedsearchitem for each
 * item and using its tv_name TextView. A tap toggles the item's selected flag inside the list
 * passed to the constructor and restyles the chip at once. Nothing is notified, since the model
 * and the chip are updated together, and the chosen types can be read from the same list by
 * whoever holds it.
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

public class SearchFilterBookTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each instance holds its own inflater, built from the context it was given.
     */
    private LayoutInflater inflater = null;
    private List<AdvanceSearchCommonItem> advanceSearchItems;
    private Context context;

    /**
     * The list is kept as given, not copied, because the adapter records each selection in its
     * items.
     */
    public SearchFilterBookTypesAdapter(Context context, List<AdvanceSearchCommonItem> advanceSearchItems) {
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
        // Binding sets the name, and the colors and background from isSelected.
        itemHolder.names.setText(advanceSearchItems.get(position).getName());
        if (advanceSearchItems.get(position).isSelected()) {
            // There are two looks: black text on the selected rounded border, or the default
            // filter text color on the unselected border. The tap handler switches between the
            // same two.
            itemHolder.names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
            itemHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);
        } else {
            itemHolder.names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            itemHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }
        // The handler uses the position captured at bind time and is attached again on every bind,
        // so recycled rows stay tied to the item they show. Example: one tap selects an unselected
        // type and turns it black, and a second tap deselects it.
        itemHolder.names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!advanceSearchItems.get(position).isSelected()) {
                    advanceSearchItems.get(position).setSelected(true);
                    itemHolder.names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
                    itemHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);
                } else {
                    advanceSearchItems.get(position).setSelected(false);
                    itemHolder.names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
                    itemHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);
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
     * Holds the tv_name TextView found once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView names;

        public ViewHolder(View view) {
            super(view);
            this.names = (TextView) view
                    .findViewById(R.id.tv_name);
        }
    }
}
