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

/**
 * A toggle list of book-type filters. The selected state lives on the items of the caller's list,
 * which is kept by reference, so selections can be read back from that list.
 */
public class SearchFilterBookTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The static inflater is replaced by each new instance, so all instances share the inflater of
     * the adapter built last.
     */
    private static LayoutInflater inflater = null;
    private List<AdvanceSearchCommonItem> advanceSearchItems;
    private Context context;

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
        // Binding sets only the name. Colors and background change only in the click handler, not
        // from isSelected.
        itemHolder.names.setText(advanceSearchItems.get(position).getName());
        itemHolder.names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isSelected and switches this row between the selected and
                // unselected text color and border.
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
        // The id is the position, so it changes whenever the list is reordered.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView names;

        public ViewHolder(View view) {
            super(view);
            this.names = (TextView) view
                    .findViewById(R.id.tv_name);
        }
    }
}
