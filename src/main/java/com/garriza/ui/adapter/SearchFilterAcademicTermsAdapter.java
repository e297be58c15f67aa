/*
 * Shows search filter items as tappable chips in a RecyclerView, each chip being the tv_name
 * TextView of an inflated advancedsearchitem row. A tap flips the selected flag on the item in the
 * list given to the constructor and restyles the chip on the spot, so the model and the visible
 * chip change together and no notify call is needed. Whoever holds that same list sees the current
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

public class SearchFilterAcademicTermsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each instance keeps the inflater of the context it was built with.
     */
    private LayoutInflater inflater = null;
    private List<AdvanceSearchCommonItem> advanceSearchItems;
    private Context context;

    /**
     * The list is kept by reference, and the adapter writes the selection state into its items.
     */
    public SearchFilterAcademicTermsAdapter(Context context, List<AdvanceSearchCommonItem> advanceSearchItems) {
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
        // Binding sets the name and styles the row from isSelected; the click handler restyles it
        // on each tap.
        itemHolder.names.setText(advanceSearchItems.get(position).getName());
        if (advanceSearchItems.get(position).isSelected()) {
            // Selected items get black text on the selected rounded border. Unselected items get
            // the default filter text color on the unselected border. The click handler below
            // applies the same two looks.
            itemHolder.names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
            itemHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);
        } else {
            itemHolder.names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            itemHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }
        // The listener captures the position from bind time and is replaced at every bind, so a
        // recycled holder toggles the item it now shows. Example: the first tap on an unselected
        // item turns it black with the selected border, and a second tap brings back the default
        // look.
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
     * Caches the chip's tv_name TextView so each bind skips the view lookup.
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
